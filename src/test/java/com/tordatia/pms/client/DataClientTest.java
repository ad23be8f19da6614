/*
 * Exercises DataClient end to end against a PmsDataServer that setUp starts on port 0. setUp also
 * builds a fresh client with no credentials through DataClientFactory, and tearDown closes that
 * client before stopping the server. Tests seed devices and events directly on the server with
 * addDevice and addEvent, then read them back through the client, so each test relies on the empty
 * server state setUp gives it. One test runs its own JDK HttpServer to count client connections.
 * The last checks that every guarded call throws IllegalStateException once the client is closed.
 */
package com.tordatia.pms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordatia.pms.core.Annotation;
import com.tordatia.pms.core.BloodPressure;
import com.tordatia.pms.core.BloodSugar;
import com.tordatia.pms.core.Device;
import com.tordatia.pms.core.Group;
import com.tordatia.pms.core.Patient;
import com.tordatia.pms.core.PatientEcgAnnottedEvent;
import com.tordatia.pms.core.PatientGroup;
import com.tordatia.pms.core.SPO2;
import com.tordatia.pms.core.User;
import com.tordatia.pms.stub.PmsDataServer;
import com.valvaro.pms.server.pojo.ImportFile;
import com.valvaro.pms.server.pojo.ResponseRegisterUser;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.ws.rs.NotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DataClient against the stand-in PMS data service on a free port, as a caller uses it. */
public class DataClientTest {

    /**
     * Recreated before each test, so ids and seeded rows never leak between tests.
     */
    private PmsDataServer server;
    private DataClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and getServiceRootUrl then carries the real
        // one.
        server = new PmsDataServer(0);
        // Null credentials are enough for most calls, but logIn on this client returns null, as
        // the users test checks.
        client = connect(null, null);
    }

    @After
    public void tearDown() {
        client.close();
        server.stop();
    }

    /**
     * Each extra client made here must be closed by its caller; tearDown closes only the field.
     */
    private DataClient connect(String userId, String password) {
        return DataClientFactory.create(
                new DataClientConfig(server.getServiceRootUrl(), userId, password));
    }

    private Patient newPatient(String name) throws Exception {
        Patient p = new Patient();
        p.setName(name);
        // The id from addPatient is written back into the same object, so later modifyPatient
        // calls and device links use the stored id.
        p.setId(client.addPatient(p));
        return p;
    }

    /**
     * Maps each item to one key so whole result lists compare, in order, with a single
     * assertEquals.
     */
    private static <T> List<Object> ids(List<T> items, java.util.function.Function<T, Object> id) {
        return items.stream().map(id).collect(Collectors.toList());
    }

    @Test
    public void usersRegisterModifyAndLogIn() throws Exception {
        User user = new User();
        user.setId("anna");
        user.setPassword("one");
        ResponseRegisterUser reply = client.registUser(user);
        assertEquals(0, reply.getCode());
        assertEquals("anna", reply.getUserId());
        // Registering the same id a second time is reported as code 1, not thrown.
        assertEquals(1, client.registUser(user).getCode());
        user.setPassword("two");
        assertEquals(0, client.modifyUser(user).getCode());

        User noId = new User();
        // A user without an id gets a null reply from both register and modify.
        assertNull(client.registUser(noId));
        assertNull(client.modifyUser(noId));

        DataClient ok = connect("anna", "two");
        assertEquals("anna", ok.logIn().getId());
        ok.close();
        // The password was changed from "one" to "two" above, so the old one fails and logIn
        // returns null.
        DataClient bad = connect("anna", "one");
        assertNull(bad.logIn());
        bad.close();
        assertNull(client.logIn());
    }

    @Test
    public void patientsAndEvents() throws Exception {
        Patient anna = newPatient("Anna Berg");
        Patient ben = newPatient("Ben Ode");
        assertEquals("Anna Berg", client.getPatientById(anna.getId()).getName());
        // An unknown id gives null rather than an exception.
        assertNull(client.getPatientById(999));
        assertEquals(2, client.getAllPatients().size());

        anna.setName("Anna Lind");
        assertEquals(0, client.modifyPatient(anna).getCode());
        Patient query = new Patient();
        query.setName("Lind");
        // Searching for "Lind" finds the renamed patient only, so the match is on part of the
        // name.
        assertEquals(Arrays.asList(anna.getId()), ids(client.searchPatient(query), Patient::getId));

        server.addDevice("D1", ben.getId(), true);
        server.addDevice("D2", anna.getId(), false);
        // Only D1 is flagged true, so only its patient Ben counts as having real-time ECG.
        assertEquals(Arrays.asList(ben.getId()),
                ids(client.getPatientsWithRealTimeEcg(), Patient::getId));

        server.addEvent(anna.getId(), 1000, "early");
        server.addEvent(anna.getId(), 2000, "inside");
        server.addEvent(ben.getId(), 2000, "other patient");
        // The window from 1500 to 2500 drops Anna's event at 1000 and Ben's event at 2000, leaving
        // only "inside".
        assertEquals(Arrays.asList("inside"), ids(client.getPatientEvents(anna.getId(),
                new Date(1500), new Date(2500)), e -> e.getType()));
    }

    @Test
    public void devices() throws Exception {
        int pid = newPatient("Carl").getId();
        server.addDevice("D1", null, true);
        server.addDevice("D2", null, false);
        assertEquals(2, client.getAllDevices().size());
        assertEquals(Arrays.asList("D1"), ids(client.getOnlineDevices(), Device::getId));
        assertNull(client.getDeviceById("D9"));

        Device d = client.getDeviceById("D2");
        d.setName("bed 4");
        d.setOnline(true);
        // The new name is read back from the server, so configureDevice persists the device.
        client.configureDevice(d);
        assertEquals("bed 4", client.getDeviceById("D2").getName());
        d.setId("D9");
        try {
            client.configureDevice(d);
            fail();
        } catch (ServerProcessingException ex) {
            assertEquals(404, ex.getStatus());
        }

        d.setId("D1");
        d.setPatientId(pid);
        assertNotNull(client.configureDevicePatient(d));
        assertEquals(Integer.valueOf(pid), client.getDeviceById("D1").getPatientId());
    }

    @Test
    public void configureDeviceReleasesItsConnectionWhenTheReplyHasABody() throws Exception {
        // A service that answers the PUT with a body; each client port is one connection.
        Set<Integer> ports = ConcurrentHashMap.newKeySet();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the client's source port per request; each distinct port means a separate
        // connection.
        http.createContext("/", ex -> {
            ports.add(ex.getRemoteAddress().getPort());
            // Drains the request body before answering, so nothing unread is left on the
            // connection.
            ex.getRequestBody().readAllBytes();
            // The fixed length 2 matches the two bytes of "{}" written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        http.start();
        DataClient own = DataClientFactory.create(new DataClientConfig(
                "http://127.0.0.1:" + http.getAddress().getPort() + "/", null, null));
        Device d = new Device();
        d.setId("D1");
        for (int i = 0; i < 8; i++) {
            own.configureDevice(d);
        }
        own.close();
        http.stop(0);
        // An unreleased reply keeps its connection busy, so every call would need a new one.
        assertTrue(ports.size() < 8);
    }

    @Test
    public void groupsAndPatientGroups() throws Exception {
        Patient anna = newPatient("Anna");
        Patient ben = newPatient("Ben");
        Group ward = new Group();
        ward.setName("ward 1");
        // addGroup returns the stored group; reassigning ward picks up the id that the later calls
        // need.
        ward = client.addGroup(ward);
        ward.setName("ward A");
        assertEquals("ward A", client.modifyGroup(ward).getName());
        assertEquals(Arrays.asList("ward A"), ids(client.getAllGroups(), Group::getName));

        PatientGroup member = new PatientGroup();
        member.setGroupId(ward.getId());
        member.setPatientId(anna.getId());
        member = client.addPatientGroup(member);
        member.setPatientId(ben.getId());
        // The same object is reused. After pointing it at Ben, the new record's id is copied in,
        // so the delete below removes Ben's link and leaves Anna's.
        member.setId(client.addPatientGroup(member).getId());
        assertEquals(2, client.seachGroupPatients(ward.getId()).size());
        client.deletePatientGroup(member);
        assertEquals(Arrays.asList(anna.getId()),
                ids(client.seachGroupPatients(ward.getId()), Patient::getId));

        server.addDevice("D1", anna.getId(), true);
        server.addDevice("D2", ben.getId(), true);
        server.addDevice("D3", anna.getId(), false);
        // The result is devices, not patients: D1 is Anna's online device, D3 is offline, and Ben
        // was not asked for.
        assertEquals(Arrays.asList("D1"), ids(client.seachGroupOnlinePatients(
                Arrays.asList(anna.getId())), Device::getId));

        assertEquals(ward.getId(), client.deleteGroup(ward).getId());
        assertTrue(client.getAllGroups().isEmpty());
        try {
            // After the group is deleted, listing its patients throws
            // javax.ws.rs.NotFoundException.
            client.seachGroupPatients(ward.getId());
            fail();
        } catch (NotFoundException expected) {
        }
    }

    @Test
    public void ecgAnnotations() throws Exception {
        int pid = newPatient("Dora").getId();
        server.addDevice("D1", pid, true);
        assertTrue(client.savePatientEcgAnnotateEvent(pid, "D1", new Date(5000)));
        assertTrue(client.savePatientEcgAnnotateEvent(pid, "D1", new Date(9000)));
        List<PatientEcgAnnottedEvent> found =
                client.findPatientEcgAnnotateEvent(pid, new Date(4000), new Date(6000));
        assertEquals(Arrays.asList(5000L), ids(found, PatientEcgAnnottedEvent::getTime));
        assertEquals("D1", found.get(0).getDeviceId());

        // A lookup at the exact time 9000 returns the annotation with its patient and device.
        Annotation a = client.getAnnotation(pid, new Date(9000));
        assertEquals(Integer.valueOf(pid), a.getPatientId());
        assertEquals("D1", a.getDeviceId());
        assertEquals(9000, a.getTime());
    }

    @Test
    public void measurementsSavedAndReadByTimeRange() throws Exception {
        int pid = newPatient("Eva").getId();
        BloodPressure bp = new BloodPressure();
        bp.setPatientId(pid);
        bp.setSystolic(120);
        bp.setDiastolic(80);
        // The time argument is stamped on the returned record. The second reading at 3000 falls
        // outside the 500 to 2000 window below.
        assertEquals(1000, client.addBloodPressuere(bp, 1000).getTime());
        client.addBloodPressuere(bp, 3000);
        List<BloodPressure> bps = client.getBloodPressures(pid, new Date(500), new Date(2000));
        assertEquals(Arrays.asList(1000L), ids(bps, BloodPressure::getTime));
        assertEquals(80, bps.get(0).getDiastolic());

        SPO2 spo2 = new SPO2();
        spo2.setPatientId(pid);
        spo2.setValue(97);
        assertEquals(0, client.addSPO2(spo2, 1000).getCode());
        client.addSPO2(spo2, 3000);
        assertEquals(Arrays.asList(3000L),
                ids(client.getSPO2(pid, new Date(2000), new Date(4000)), SPO2::getTime));

        BloodSugar sugar = new BloodSugar();
        sugar.setPatientId(pid);
        sugar.setValue(5.4);
        assertEquals(0, client.saveBloodSugar(sugar, new Date(1000)).getCode());
        client.saveBloodSugar(sugar, new Date(3000));
        List<BloodSugar> sugars =
                client.searchBloodSugar(sugar, new Date(0), new Date(2000)).getBloodSugars();
        assertEquals(Arrays.asList(1000L), ids(sugars, BloodSugar::getTime));
        assertEquals(5.4, sugars.get(0).getValue(), 0);
    }

    @Test
    public void csvExportListAndImport() throws Exception {
        int pid = newPatient("Finn").getId();
        assertTrue(client.exportCsv(pid, new Date(1000), new Date(2000)));
        assertTrue(client.export(pid, new Date(5000), new Date(6000)));
        List<ImportFile> files = client.listFiles(pid, new Date(0), new Date(3000));
        // Only the CSV made for 1000 to 2000 is listed, named start-end-patientId.csv.
        assertEquals(Arrays.asList("1000-2000-" + pid + ".csv"),
                ids(files, ImportFile::getFileName));
        assertTrue(client.importCsv(pid, files.get(0).getFileName()));
        // A correctly shaped name for a file that was never exported gives false.
        assertFalse(client.importCsv(pid, "3000-4000-" + pid + ".csv"));
        try {
            // A name without the dash-separated parts throws ArrayIndexOutOfBoundsException
            // instead of returning false.
            client.importCsv(pid, "1000");
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void connectionMonitorAndBuilders() throws Exception {
        assertTrue(client.isConnect());
        client.modify();
        // After modify(), the server's monitored list holds exactly these two values, in this
        // order.
        assertEquals(Arrays.asList(50002, 50003), server.getMonitored());
        assertNotNull(client.realTimeEcg());
        assertNotNull(client.heartRates());
        // Each ecg() call builds a new object.
        assertNotSame(client.ecg(), client.ecg());
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so client methods declaring Exception
     * fit in lambdas.
     */
    private interface Call {
        void run() throws Exception;
    }

    @Test
    public void closedClientRefusesEveryGuardedCall() throws Exception {
        Date t = new Date(0);
        // Null and empty arguments are harmless here, because each call must throw
        // IllegalStateException before it uses them.
        client.close();
        Call[] calls = {
            () -> client.logIn(), () -> client.getPatientById(1), () -> client.getAllPatients(),
            () -> client.getPatientsWithRealTimeEcg(), () -> client.getDeviceById("D1"),
            () -> client.getAllDevices(), () -> client.getOnlineDevices(),
            () -> client.configureDevice(new Device()), () -> client.realTimeEcg(),
            () -> client.ecg(), () -> client.heartRates(), () -> client.registUser(new User()),
            () -> client.addGroup(new Group()), () -> client.modifyGroup(new Group()),
            () -> client.deleteGroup(new Group()), () -> client.getAllGroups(),
            () -> client.searchPatient(new Patient()), () -> client.addPatientGroup(null),
            () -> client.deletePatientGroup(null), () -> client.addPatient(new Patient()),
            () -> client.modifyPatient(new Patient()), () -> client.seachGroupPatients(1L),
            () -> client.seachGroupOnlinePatients(null), () -> client.getPatientEvents(1, t, t),
            () -> client.exportCsv(1, t, t), () -> client.export(1, t, t),
            () -> client.importCsv(1, "1-2"), () -> client.isConnect(),
            () -> client.savePatientEcgAnnotateEvent(1, "D1", t),
            () -> client.findPatientEcgAnnotateEvent(1, t, t), () -> client.getAnnotation(1, t),
            () -> client.addBloodPressuere(null, 0), () -> client.configureDevicePatient(null),
            () -> client.getBloodPressures(1, t, t), () -> client.addSPO2(null, 0),
            () -> client.getSPO2(1, t, t), () -> client.modifyUser(new User()),
            () -> client.modify(), () -> client.saveBloodSugar(null, t),
            () -> client.searchBloodSugar(null, t, t),
        };
        for (Call call : calls) {
            try {
                call.run();
                // fail() throws AssertionError, which the catch below does not take, so a call
                // that returns normally fails the test.
                fail();
            } catch (IllegalStateException expected) {
            }
        }
    }
}
