/*
 * Wraps a RESTEasy JAX-RS client to call the PMS data service over HTTP. Java beans are turned
 * into JSON with jackson-jr, and the replies are turned back into beans or lists. Every request is
 * resolved against one root WebTarget built in the constructor, and most methods first call
 * abortIfClosed so nothing is sent after close() shuts the client. The earlier methods translate
 * JAX-RS failures: a transport ProcessingException becomes IOException, an error status becomes
 * ServerProcessingException, and a not-found or unauthorized status becomes a null result, while
 * the later methods let JAX-RS exceptions pass through unchanged. Time ranges travel as epoch
 * milliseconds, either in the X-MLNX-ECG-Start and X-MLNX-ECG-End headers or as path segments.
 */
package com.tordatia.pms.client;

import com.fasterxml.jackson.jr.ob.JSON;
import com.fasterxml.jackson.jr.ob.JSONObjectException;
import com.valvaro.pms.server.pojo.ImportFile;
import com.valvaro.pms.server.pojo.ResponseCode;
import com.valvaro.pms.server.pojo.ResponseRegisterUser;
import com.valvaro.pms.server.pojo.ResponseSearchBloodSugar;
import com.tordatia.pms.client.data.EcgRequestBuilder;
import com.tordatia.pms.client.data.HeartRateRequestBuilder;
import com.tordatia.pms.client.data.RealTimeEcgRequestBuilder;
import com.tordatia.pms.core.Annotation;
import com.tordatia.pms.core.BloodPressure;
import com.tordatia.pms.core.BloodSugar;
import com.tordatia.pms.core.Device;
import com.tordatia.pms.core.Group;
import com.tordatia.pms.core.Patient;
import com.tordatia.pms.core.PatientEcgAnnottedEvent;
import com.tordatia.pms.core.PatientEvent;
import com.tordatia.pms.core.PatientGroup;
import com.tordatia.pms.core.SPO2;
import com.tordatia.pms.core.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.client.jaxrs.ResteasyClient;

/**
 * Client of PMS data service.
 */
public class DataClient {

    /**
     * Owned by this instance; closing it is what marks the whole DataClient as closed.
     */
    private final ResteasyClient restClient;
    /**
     * Supplies the service root URL and, for logIn, the userId and password fields.
     */
    private final DataClientConfig config;
    /**
     * Resolved once here; every endpoint path and every request builder is derived from this
     * target, so a different root URL needs a new DataClient.
     */
    private final WebTarget serviceRoot;
    
    /**
     * Package-private, so instances are created from within this package with an already built
     * client.
     */
    DataClient(ResteasyClient restClient, DataClientConfig config) {
        this.restClient = restClient;
        this.config = config;
        this.serviceRoot = restClient.target(config.getServiceRootUrl());
    }
    
    /**
     * Close the DataClient and all associated resources.
     * After the DataClient is closed, instance stop responding and methods on this instance
     * result in {@link IllegalStateException} being thrown.
     */
    public void close() {
        // After this, isClosed on the client reports true, which is what abortIfClosed checks in
        // the guarded methods.
        restClient.close();
    }
    
    /**
     * Reads the client's own closed state rather than a separate flag, so the client and this
     * DataClient cannot disagree about being closed.
     */
    private void abortIfClosed() {
        if (restClient.isClosed()) {
            throw new IllegalStateException("Client has been closed");
        }
    }
    /**
     * Use {@code config} userId and password to log in to data service.
     * If userId is null then no actual authentication happens, and null is always returned.
     * @return
     * The user if login succeeds, or null if login fails.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public User logIn() throws ServerProcessingException, IOException {
        abortIfClosed();
        User user = null;
        // With no userId nothing is sent and null is returned, which the caller cannot tell apart
        // from a failed login.
        if (config.userId != null) {
            User login = new User();
            login.setId(config.userId);
            login.setPassword(config.password);
            WebTarget target = serviceRoot.path("login");
            try {
                // The User bean is serialized to a JSON string and posted; asking for String.class
                // makes JAX-RS throw WebApplicationException for a non-success status before any
                // parsing.
                String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE)
                        .post(Entity.json(JSON.std.asString(login)), String.class);
                
                user = JSON.std.beanFrom(User.class, jsonResponse);
            } catch (WebApplicationException ex) {
                // A 401 reply is treated as wrong credentials: the exception is swallowed and user
                // stays null, while any other error status carries its Response into
                // ServerProcessingException.
                if (ex.getResponse().getStatusInfo() != Response.Status.UNAUTHORIZED) {
                    throw new ServerProcessingException(ex.getResponse());
                }
            } catch (ProcessingException ex) {
                // ProcessingException covers connection and I/O failures where no usable reply was
                // read, so callers see them as a checked IOException.
                throw new IOException(ex);
            }
        }
        return user;
    }
    
    /**
     * Get patient information by ID.
     * @param patientId
     * The patient's ID.
     * @return
     * The patient information, or null if patient not found.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public Patient getPatientById(int patientId) throws ServerProcessingException, IOException {
        abortIfClosed();
        // The integer is formatted straight into the path, e.g. 42 gives patients/42.
        WebTarget target = serviceRoot.path(String.format("patients/%d", patientId));
        Patient patient = null;
        try {
            String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE)
                    .get(String.class);
            
            patient = JSON.std.beanFrom(Patient.class, jsonResponse);
        } catch (WebApplicationException ex) {
            // A 404 means no such patient, so null is returned instead of an exception.
            if (ex.getResponse().getStatusInfo() != Response.Status.NOT_FOUND) {
                throw new ServerProcessingException(ex.getResponse());
            }
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
        return patient;
    }
    
    /**
     * Get a list of all patients
     * @return
     * A list of all patients.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public List<Patient> getAllPatients() throws ServerProcessingException, IOException {
        abortIfClosed();
        WebTarget target = serviceRoot.path("patients");
        try {
            String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE)
                    .get(String.class);
            
            // jackson-jr maps the JSON array element by element into Patient beans; an empty array
            // yields an empty list.
            return JSON.std.listOfFrom(Patient.class, jsonResponse);
        } catch (WebApplicationException ex) {
            throw new ServerProcessingException(ex.getResponse());
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
    }
    
    /**
     * Get a list of all patients with real-time ECG samples
     * @return
     * A list of all patients with real- time ECG samples.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public List<Patient> getPatientsWithRealTimeEcg() throws ServerProcessingException, IOException {
        abortIfClosed();
        // Same translation as getAllPatients, but this endpoint lists only patients that have
        // real-time ECG samples.
        WebTarget target = serviceRoot.path("rtecg");
        try {
            String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE)
                    .get(String.class);
            
            return JSON.std.listOfFrom(Patient.class, jsonResponse);
        } catch (WebApplicationException ex) {
            throw new ServerProcessingException(ex.getResponse());
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
    }
    
    /**
     * Get a device by ID.
     * @param deviceId
     * The device's unique ID.
     * @return
     * The device, or null if not found.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public Device getDeviceById(String deviceId) throws ServerProcessingException, IOException {
        abortIfClosed();
        // The id is inserted as-is with %s, so its characters become part of the path, e.g. ABC
        // gives devices/ABC.
        WebTarget target = serviceRoot.path(String.format("devices/%s", deviceId));
        Device device = null;
        try {
            String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
            device = JSON.std.beanFrom(Device.class, jsonResponse);
        }catch (WebApplicationException ex) {
            // Same not-found rule as getPatientById: 404 yields null.
            if (ex.getResponse().getStatusInfo() != Response.Status.NOT_FOUND) {
                throw new ServerProcessingException(ex.getResponse());
            }
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
        return device;
    }
    
    /**
     * Get a list of all devices.
     * @return
     * A list of all devices.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public List<Device> getAllDevices() throws ServerProcessingException, IOException {
        abortIfClosed();
        WebTarget target = serviceRoot.path("devices");
        try {
            String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
            return JSON.std.listOfFrom(Device.class, jsonResponse);
        }catch (WebApplicationException ex) {
            throw new ServerProcessingException(ex.getResponse());
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
    }
    
    /**
     * Get a list of all online devices.
     * @return
     * A list of online devices.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public List<Device> getOnlineDevices() throws ServerProcessingException, IOException {
        abortIfClosed();
        // Same translation as getAllDevices; only the path differs.
        WebTarget target = serviceRoot.path("devices/online");
        try {
            String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
            return JSON.std.listOfFrom(Device.class, jsonResponse);
        }catch (WebApplicationException ex) {
            throw new ServerProcessingException(ex.getResponse());
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
    }
    
    /**
     * Configure device.
     * @param device
     * Device configuration.
     * @throws ServerProcessingException
     * @throws java.io.IOException
     */
    public void configureDevice(Device device) throws ServerProcessingException, IOException {
        abortIfClosed();
        // The update is a PUT to the same path getDeviceById reads, keyed by device.getId(); a
        // null device throws NullPointerException before any request.
        WebTarget target = serviceRoot.path(String.format("devices/%s", device.getId()));
        try {
            // No response type is given, so an error status does not throw here; the status is
            // checked by hand below instead.
            Response response = target.request().put(Entity.json(JSON.std.asString(device)));
            // Closed at once, so the connection is released whether or not the reply has a body.
            response.close();
            // Only 200 counts as success; any other code, including 204, becomes
            // ServerProcessingException.
            if (response.getStatus() != Response.Status.OK.getStatusCode()) {
                throw new ServerProcessingException(response);
            }
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
    }
    
    /**
     * Creates a new Real Time Ecg data request builder instance.
     * @return
     * Real Time Ecg data request builder instance.
     */
    public RealTimeEcgRequestBuilder realTimeEcg() {
        abortIfClosed();
        // Each builder gets the shared root target, so its later requests go through this client;
        // the closed check is made only here, when the builder is created.
        return new RealTimeEcgRequestBuilder(serviceRoot);
    }
    
    /**
     * Creates a new ECG data request builder instance.
     * @return
     * Ecg data request builder instance.
     */
    public EcgRequestBuilder ecg() {
        abortIfClosed();
        return new EcgRequestBuilder(serviceRoot);
    }
    
    /**
     * Creates a new HeartRate data request builder instance.
     * @return
     * HeartRate data request builder instance.
     */
    public HeartRateRequestBuilder heartRates() {
        abortIfClosed();
        return new HeartRateRequestBuilder(serviceRoot);
    }
    
    /**
     * With a null id nothing is sent and null is returned. Errors are not translated here, so an
     * error status surfaces as an unchecked WebApplicationException.
     */
    public ResponseRegisterUser   registUser(User user) throws ServerProcessingException, IOException{
        abortIfClosed();
        ResponseRegisterUser ru = null;
        if (user.getId()!= null) {
        WebTarget target=serviceRoot.path("regist");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(user)),String.class);
        ru = JSON.std.beanFrom(ResponseRegisterUser.class, jsonResponse);
        }
        
        return ru;
    }

    /**
     * Create, modify and delete each post the whole Group bean as JSON and parse the reply into a
     * new Group; JAX-RS exceptions are not caught in these methods.
     */
    public Group addGroup(Group group) throws JSONObjectException, IOException {
         abortIfClosed();
         WebTarget target = serviceRoot.path("group/add");
         String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(group)), String.class);
         Group g = JSON.std.beanFrom(Group.class, jsonResponse);
         return g;
        
    }

    public Group modifyGroup(Group group) throws JSONObjectException, IOException {
         abortIfClosed();
        WebTarget target = serviceRoot.path("group/modify");
         String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(group)), String.class);
         Group g = JSON.std.beanFrom(Group.class, jsonResponse);
         return g;
    }
    
    public Group deleteGroup(Group group)throws JSONObjectException, IOException {
         abortIfClosed();
        WebTarget target = serviceRoot.path("group/delete");
         String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(group)), String.class);
         Group g = JSON.std.beanFrom(Group.class, jsonResponse);
         return g;
    }

    public List<Group> getAllGroups() throws JSONObjectException, IOException {
        abortIfClosed();
        // The group list uses the singular segment group, unlike patients and devices.
        WebTarget target = serviceRoot.path("group");
         String jsonResponse = target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
         return JSON.std.listOfFrom(Group.class, jsonResponse);
    }
    
    /**
     * The Patient is sent in the body as a search filter, and the reply is a JSON array of
     * matching patients.
     */
    public List<Patient> searchPatient(Patient patient) throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target=serviceRoot.path("patientGroup/searchPatient");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(patient)),String.class);
        return JSON.std.listOfFrom(Patient.class, jsonResponse);
    }

    public PatientGroup addPatientGroup(PatientGroup patientGroup) throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target=serviceRoot.path("patientGroup/add");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(patientGroup)),String.class);
        return JSON.std.beanFrom(PatientGroup.class, jsonResponse);
    }
    
    public PatientGroup deletePatientGroup(PatientGroup patientGroup) throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target=serviceRoot.path("patientGroup/delete");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(patientGroup)),String.class);
        return JSON.std.beanFrom(PatientGroup.class, jsonResponse);
    }
    /**
     * The reply body is parsed as a bare JSON value into an Integer.
     */
    public Integer addPatient(Patient patient) throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target=serviceRoot.path("patientGroup/addPatient");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(patient)),String.class);
        return JSON.std.beanFrom(Integer.class, jsonResponse);
    }
    public ResponseCode modifyPatient(Patient patient) throws JSONObjectException, IOException {
        abortIfClosed();
        // The reply is read as a ResponseCode bean rather than an updated Patient.
        WebTarget target=serviceRoot.path("patientGroup/modifyPatientJson");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(patient)),String.class);
        return JSON.std.beanFrom(ResponseCode.class, jsonResponse);
    }

    public List<Patient> seachGroupPatients(Long groupId) throws JSONObjectException, IOException {
       abortIfClosed();
       // groupId is a Long unboxed for Long.toString, so a null id throws NullPointerException
       // before any request; 5 gives patientGroup/seachGroupPatientsJSON/5.
       WebTarget target=serviceRoot.path(String.format("patientGroup/seachGroupPatientsJSON/%s",Long.toString(groupId)));
       String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
       return JSON.std.listOfFrom(Patient.class, jsonResponse);
    }
    
    public List<Device> seachGroupOnlinePatients(List<Integer> patientIds) throws JSONObjectException, IOException {
       abortIfClosed();
       WebTarget target=serviceRoot.path("patientGroup/seachGroupOnlinePatients");
       // The ids are posted as a JSON array, e.g. [3,4], and the reply is read as Device beans,
       // not patients.
       String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(patientIds)),String.class);
       return JSON.std.listOfFrom(Device.class, jsonResponse);
    }

    public List<PatientEvent> getPatientEvents(int pid, Date start, Date end) throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target=serviceRoot.path(String.format("patients/%d/events",pid));
        // The range goes in headers as epoch milliseconds turned into strings, e.g. a start Date
        // at 1000 ms sends X-MLNX-ECG-Start: 1000; a null start or end throws
        // NullPointerException.
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE)
                .header("X-MLNX-ECG-Start", Long.toString(start.getTime()))
                .header("X-MLNX-ECG-End", Long.toString(end.getTime())).get(String.class);
        System.out.println(jsonResponse);
        
        return JSON.std.listOfFrom(PatientEvent.class, jsonResponse);
    }

    public boolean exportCsv(int patientId, Date startTimestamp, Date endTimestamp) throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target = serviceRoot.path(String.format("file/exportCsv/%d", patientId));
        // The long values are passed as header objects and turned into text by the client; the
        // reply body is read directly as a Boolean.
        boolean result = target.request().header("X-MLNX-ECG-Start", startTimestamp.getTime())
                .header("X-MLNX-ECG-End", endTimestamp.getTime())
                .get(Boolean.class);
        
        return result;
    }
    
    public boolean export(int patientId, Date startTimestamp, Date endTimestamp) throws JSONObjectException, IOException {
        abortIfClosed();
        // Same headers and Boolean reply as exportCsv; only the path segment differs.
        WebTarget target = serviceRoot.path(String.format("file/export/%d", patientId));
        boolean result = target.request().header("X-MLNX-ECG-Start", startTimestamp.getTime())
                .header("X-MLNX-ECG-End", endTimestamp.getTime())
                .get(Boolean.class);
        return result;
    }
    
    public boolean importCsv(int patientId, String fileName) throws JSONObjectException, IOException {
        abortIfClosed();
        // The file name must hold two epoch-millisecond values joined by a dash; for 1000-2000,
        // strs is [1000, 2000], giving start 1000 and end 2000, and any parts after a second dash
        // are ignored.
        String[] strs = fileName.split("-");
        // A non-numeric part throws NumberFormatException, and a name without a dash throws
        // ArrayIndexOutOfBoundsException, both before any request.
        Date startTimestamp = new Date(Long.parseLong(strs[0]));
        Date endTimestamp = new Date(Long.parseLong(strs[1]));
        WebTarget target = serviceRoot.path(String.format("file/importCsv/%d", patientId));
        // The parsed range goes out in the same headers the export methods use, sent as a GET.
        boolean result = target.request().header("X-MLNX-ECG-Start", startTimestamp.getTime())
                .header("X-MLNX-ECG-End", endTimestamp.getTime())
                .get(Boolean.class);
        return result; 
    }

    public List<ImportFile> listFiles(int patientId, Date startTimestamp, Date endTimestamp) throws JSONObjectException, IOException {
        // The same header range as the export methods selects the files, and the reply is parsed
        // into ImportFile beans.
        WebTarget target=serviceRoot.path(String.format("file/listFile/%d", patientId));
        String returnJson=target.request(MediaType.APPLICATION_JSON_TYPE)
                .header("X-MLNX-ECG-Start", startTimestamp.getTime())
                .header("X-MLNX-ECG-End", endTimestamp.getTime())
                .get(String.class);
        return JSON.std.listOfFrom(ImportFile.class, returnJson);
    } 

    public boolean isConnect() throws JSONObjectException, IOException {
        abortIfClosed();
        WebTarget target = serviceRoot.path("isConnect");
        // The body is read as a Boolean; a transport failure surfaces as ProcessingException
        // rather than as a false result.
        return target.request().get(Boolean.class);
    }

    public boolean savePatientEcgAnnotateEvent(int pid, String deviceId, Date date) throws JSONObjectException, IOException {

        abortIfClosed();
        // The patient id goes in the path, the instant in the start header, and the device id is
        // the posted body.
        WebTarget target=serviceRoot.path(String.format("patientEvent/annotate/%d", pid));
        // JSON.std.asString on a String yields a JSON string literal, so the body is the quoted
        // device id.
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).header("X-MLNX-ECG-Start", date.getTime()).post(Entity.json(JSON.std.asString(deviceId)),String.class);
        return JSON.std.beanFrom(Boolean.class, jsonResponse);

    }

    public List<PatientEcgAnnottedEvent> findPatientEcgAnnotateEvent(int patientId, Date startTimestamp, Date endTimestamp) throws JSONObjectException, IOException {
        abortIfClosed();
        // The id sits before annotate here, while savePatientEcgAnnotateEvent puts it after; the
        // two paths are not interchangeable.
        WebTarget target=serviceRoot.path(String.format("patientEvent/%d/annotate", patientId));
        String response=target.request(MediaType.APPLICATION_JSON_TYPE)
                .header("X-MLNX-ECG-Start", startTimestamp.getTime())
                .header("X-MLNX-ECG-End", endTimestamp.getTime())
                .get(String.class);
        return JSON.std.listOfFrom(PatientEcgAnnottedEvent.class, response);
    }

    public Annotation getAnnotation(int patientId, Date date) {
        
        abortIfClosed();
        WebTarget target=serviceRoot.path(String.format("annotations/get/%d", patientId));
        // This request asks for XML and lets JAX-RS unmarshal Annotation directly, with no
        // jackson-jr step; only the start header is sent.
        return target.request(MediaType.APPLICATION_XML_TYPE).header("X-MLNX-ECG-Start", date.getTime()).get(Annotation.class);

    }

    public BloodPressure addBloodPressuere(BloodPressure bloodPressure, long time) throws JSONObjectException, IOException {
        abortIfClosed();
        // The time is a path segment, e.g. 1500 gives bloodPressure/add/1500, while the reading
        // itself is the posted JSON body.
        WebTarget target=serviceRoot.path(String.format("bloodPressure/add/%s", time));
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(bloodPressure)),String.class);
        return JSON.std.beanFrom(BloodPressure.class, jsonResponse);
    }
    
        /**
         * Unlike configureDevice, this POSTs to devices/config/{id} and returns the raw reply
         * text; only transport failures are translated, so an error status throws
         * WebApplicationException.
         */
        public String configureDevicePatient(Device device) throws ServerProcessingException, IOException {
        abortIfClosed();
        WebTarget target = serviceRoot.path(String.format("devices/config/%s", device.getId()));
        try {
            String response = target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(device)),String.class);  
            return response;
        } catch (ProcessingException ex) {
            throw new IOException(ex);
        }
    }
    
    public List<BloodPressure> getBloodPressures(int patientId,Date start,Date end) throws JSONObjectException, IOException{
        abortIfClosed();
        // Both ends of the range go in the path rather than in headers, e.g. patient 7 from 1000
        // to 2000 gives bloodPressure/get/7/1000/2000.
        WebTarget target=serviceRoot.path(String.format("bloodPressure/get/%s/%s/%s", patientId,start.getTime(),end.getTime()));
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
        return JSON.std.listOfFrom(BloodPressure.class, jsonResponse);
    }
    
    public ResponseCode   addSPO2(SPO2 bp,long time) throws JSONObjectException, IOException{
        abortIfClosed();
        // Same shape as addBloodPressuere, but the reply is read as a ResponseCode.
        WebTarget target=serviceRoot.path(String.format("spo2/add/%s", time));
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(bp)),String.class);      
        return JSON.std.beanFrom(ResponseCode.class, jsonResponse);
    }
    
    public List<SPO2> getSPO2(int patientId,Date start,Date end) throws JSONObjectException, IOException{
        abortIfClosed();
        // Same path layout as getBloodPressures, e.g. spo2/get/7/1000/2000.
        WebTarget target=serviceRoot.path(String.format("spo2/get/%s/%s/%s", patientId,start.getTime(),end.getTime()));
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
        return JSON.std.listOfFrom(SPO2.class, jsonResponse);
    }
    
     /**
      * Same rules as registUser: nothing is sent for a null id, and the reply is read as
      * ResponseRegisterUser.
      */
     public ResponseRegisterUser   modifyUser(User user) throws ServerProcessingException, IOException{
        abortIfClosed();
        ResponseRegisterUser ru = null;
        if (user.getId()!= null) {
        WebTarget target=serviceRoot.path("regist/modify");
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(user)),String.class);
        ru = JSON.std.beanFrom(ResponseRegisterUser.class, jsonResponse);
        }
        
        return ru;
    }
     
     public void modify() throws ServerProcessingException, IOException{
        abortIfClosed();
        // The list built below is posted to monitor as a JSON array; the reply is only printed and
        // nothing is returned.
        WebTarget target=serviceRoot.path("monitor");
        List<Integer> list=new ArrayList<Integer>();
        list.add(50002);
        list.add(50003);
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(list)),String.class);
        System.out.println(jsonResponse);
    }
     
    public ResponseCode saveBloodSugar(BloodSugar bs,Date date) throws JSONObjectException, IOException{
        abortIfClosed();
        // %d takes the long from getTime, e.g. bloodSugar/add/1500; a null date throws
        // NullPointerException.
        WebTarget target=serviceRoot.path(String.format("bloodSugar/add/%d", date.getTime()));
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(bs)),String.class);
        System.out.println(jsonResponse);
        return JSON.std.beanFrom(ResponseSearchBloodSugar.class, jsonResponse);
    }
    public ResponseSearchBloodSugar searchBloodSugar(BloodSugar bs,Date startTime,Date endTime) throws JSONObjectException, IOException{
        abortIfClosed();
        // The range is two path segments, e.g. bloodSugar/search/1000/2000, and the posted
        // BloodSugar bean serves as the search filter.
        WebTarget target=serviceRoot.path(String.format("bloodSugar/search/%d/%d",startTime.getTime(),endTime.getTime()));
        String jsonResponse=target.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(JSON.std.asString(bs)),String.class);
        System.out.println(jsonResponse);
        return JSON.std.beanFrom(ResponseSearchBloodSugar.class, jsonResponse);
    }
}
