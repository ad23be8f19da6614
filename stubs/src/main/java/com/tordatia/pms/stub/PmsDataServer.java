/*
 * Stand-in for the PMS (patient-monitoring) data service that com.tordatia.pms.client.DataClient
 * calls; the real service can't be had here. It keeps everything in memory and serves every path
 * and method DataClient uses, on 127.0.0.1 and a given or free port:
 *   java -cp target/classes:$(cat target/cp.txt) com.tordatia.pms.stub.PmsDataServer [port]
 * Devices and patient events come from the monitors in the field, which no DataClient call makes:
 * addDevice and addEvent play that part.
 */
package com.tordatia.pms.stub;

import com.fasterxml.jackson.jr.ob.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import com.valvaro.pms.server.pojo.ImportFile;
import com.valvaro.pms.server.pojo.ResponseCode;
import com.valvaro.pms.server.pojo.ResponseRegisterUser;
import com.valvaro.pms.server.pojo.ResponseSearchBloodSugar;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.JAXB;

public class PmsDataServer {

    private interface Handler {
        Object handle(Matcher path, HttpExchange ex, String body) throws IOException;
    }

    /** Ends a request with an HTTP error status. */
    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private long nextId = 1;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Patient> patients = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<Long, PatientGroup> members = new LinkedHashMap<>();
    private final List<PatientEvent> events = new ArrayList<>();
    private final List<PatientEcgAnnottedEvent> annotated = new ArrayList<>();
    private final List<BloodPressure> pressures = new ArrayList<>();
    private final List<SPO2> spo2s = new ArrayList<>();
    private final List<BloodSugar> sugars = new ArrayList<>();
    private final Map<Integer, List<String>> files = new LinkedHashMap<>();
    private List<Integer> monitored = new ArrayList<>();

    public PmsDataServer(int port) throws IOException {
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The service root to give DataClientConfig. */
    public String getServiceRootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addDevice(String id, Integer patientId, boolean online) {
        Device d = new Device();
        d.setId(id);
        d.setPatientId(patientId);
        d.setOnline(online);
        devices.put(id, d);
    }

    public synchronized void addEvent(int patientId, long time, String type) {
        PatientEvent e = new PatientEvent();
        e.setId(nextId++);
        e.setPatientId(patientId);
        e.setTime(time);
        e.setType(type);
        events.add(e);
    }

    /** The patient ids last posted to "monitor". */
    public synchronized List<Integer> getMonitored() {
        return monitored;
    }

    private void routes() {
        on("POST", "login", (m, ex, body) -> {
            User login = JSON.std.beanFrom(User.class, body);
            User user = users.get(login.getId());
            if (user == null || !user.getPassword().equals(login.getPassword())) {
                throw new Status(401);
            }
            User reply = new User();
            reply.setId(user.getId());
            return reply;
        });
        on("GET", "patients", (m, ex, body) -> new ArrayList<>(patients.values()));
        on("GET", "patients/(\\d+)", (m, ex, body) -> patient(m.group(1)));
        on("GET", "patients/(\\d+)/events", (m, ex, body) -> {
            patient(m.group(1));
            return inRange(events, PatientEvent::getPatientId, PatientEvent::getTime, m.group(1), ex);
        });
        on("GET", "rtecg", (m, ex, body) -> patients.values().stream()
                .filter(p -> devices.values().stream()
                        .anyMatch(d -> d.isOnline() && p.getId().equals(d.getPatientId())))
                .collect(Collectors.toList()));
        on("GET", "devices", (m, ex, body) -> new ArrayList<>(devices.values()));
        on("GET", "devices/online", (m, ex, body) -> devices.values().stream()
                .filter(Device::isOnline).collect(Collectors.toList()));
        on("GET", "devices/([^/]+)", (m, ex, body) -> device(m.group(1)));
        on("PUT", "devices/([^/]+)", (m, ex, body) -> {
            device(m.group(1));
            Device d = JSON.std.beanFrom(Device.class, body);
            d.setId(m.group(1));
            devices.put(d.getId(), d);
            return null;
        });
        on("POST", "devices/config/([^/]+)", (m, ex, body) -> {
            Device d = device(m.group(1));
            Integer patientId = JSON.std.beanFrom(Device.class, body).getPatientId();
            if (patientId != null) {
                patient(patientId.toString());
            }
            d.setPatientId(patientId);
            return code(0, "configured");
        });
        on("POST", "regist", (m, ex, body) -> {
            User u = JSON.std.beanFrom(User.class, body);
            return registered(u, users.putIfAbsent(u.getId(), u) == null, "user exists");
        });
        on("POST", "regist/modify", (m, ex, body) -> {
            User u = JSON.std.beanFrom(User.class, body);
            return registered(u, users.replace(u.getId(), u) != null, "no such user");
        });
        on("GET", "group", (m, ex, body) -> new ArrayList<>(groups.values()));
        on("POST", "group/add", (m, ex, body) -> {
            Group g = JSON.std.beanFrom(Group.class, body);
            g.setId(nextId++);
            groups.put(g.getId(), g);
            return g;
        });
        on("POST", "group/modify", (m, ex, body) -> {
            Group g = JSON.std.beanFrom(Group.class, body);
            group(g.getId()).setName(g.getName());
            return groups.get(g.getId());
        });
        on("POST", "group/delete", (m, ex, body) -> {
            Group g = group(JSON.std.beanFrom(Group.class, body).getId());
            groups.remove(g.getId());
            members.values().removeIf(pg -> pg.getGroupId().equals(g.getId()));
            return g;
        });
        on("POST", "patientGroup/searchPatient", (m, ex, body) -> {
            String name = JSON.std.beanFrom(Patient.class, body).getName();
            return patients.values().stream()
                    .filter(p -> name == null || p.getName() != null && p.getName().contains(name))
                    .collect(Collectors.toList());
        });
        on("POST", "patientGroup/add", (m, ex, body) -> {
            PatientGroup pg = JSON.std.beanFrom(PatientGroup.class, body);
            group(pg.getGroupId());
            patient(String.valueOf(pg.getPatientId()));
            pg.setId(nextId++);
            members.put(pg.getId(), pg);
            return pg;
        });
        on("POST", "patientGroup/delete", (m, ex, body) -> {
            PatientGroup pg = members.remove(JSON.std.beanFrom(PatientGroup.class, body).getId());
            if (pg == null) {
                throw new Status(404);
            }
            return pg;
        });
        on("POST", "patientGroup/addPatient", (m, ex, body) -> {
            Patient p = JSON.std.beanFrom(Patient.class, body);
            p.setId((int) nextId++);
            patients.put(p.getId(), p);
            return p.getId();
        });
        on("POST", "patientGroup/modifyPatientJson", (m, ex, body) -> {
            Patient p = JSON.std.beanFrom(Patient.class, body);
            patient(String.valueOf(p.getId())).setName(p.getName());
            return code(0, "modified");
        });
        on("GET", "patientGroup/seachGroupPatientsJSON/(\\d+)", (m, ex, body) -> {
            Long groupId = group(Long.valueOf(m.group(1))).getId();
            return members.values().stream().filter(pg -> pg.getGroupId().equals(groupId))
                    .map(pg -> patients.get(pg.getPatientId())).distinct()
                    .collect(Collectors.toList());
        });
        on("POST", "patientGroup/seachGroupOnlinePatients", (m, ex, body) -> {
            List<Integer> ids = JSON.std.listOfFrom(Integer.class, body);
            return devices.values().stream()
                    .filter(d -> d.isOnline() && ids.contains(d.getPatientId()))
                    .collect(Collectors.toList());
        });
        on("POST", "monitor", (m, ex, body) -> {
            monitored = JSON.std.listOfFrom(Integer.class, body);
            return code(0, "monitoring " + monitored);
        });
        on("GET", "isConnect", (m, ex, body) -> true);
        // A file is kept by name only: "<start>-<end>-<patient>.csv", the range in milliseconds.
        on("GET", "file/(?:exportCsv|export)/(\\d+)", (m, ex, body) -> {
            patient(m.group(1));
            files.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new ArrayList<>())
                    .add(start(ex) + "-" + end(ex) + "-" + m.group(1) + ".csv");
            return true;
        });
        on("GET", "file/importCsv/(\\d+)", (m, ex, body) -> {
            patient(m.group(1));
            String prefix = start(ex) + "-" + end(ex) + "-";
            return files.getOrDefault(Integer.valueOf(m.group(1)), List.of()).stream()
                    .anyMatch(f -> f.startsWith(prefix));
        });
        on("GET", "file/listFile/(\\d+)", (m, ex, body) -> {
            patient(m.group(1));
            List<ImportFile> list = new ArrayList<>();
            for (String f : files.getOrDefault(Integer.valueOf(m.group(1)), List.of())) {
                String[] range = f.split("-");
                if (Long.parseLong(range[0]) >= start(ex) && Long.parseLong(range[1]) <= end(ex)) {
                    ImportFile file = new ImportFile();
                    file.setId((long) list.size() + 1);
                    file.setFileName(f);
                    list.add(file);
                }
            }
            return list;
        });
        on("POST", "patientEvent/annotate/(\\d+)", (m, ex, body) -> {
            PatientEcgAnnottedEvent e = new PatientEcgAnnottedEvent();
            e.setPatientId(patient(m.group(1)).getId());
            e.setDeviceId(device((String) JSON.std.anyFrom(body)).getId());
            e.setTime(start(ex));
            e.setId(nextId++);
            annotated.add(e);
            return true;
        });
        on("GET", "patientEvent/(\\d+)/annotate", (m, ex, body) -> {
            patient(m.group(1));
            return inRange(annotated, PatientEcgAnnottedEvent::getPatientId,
                    PatientEcgAnnottedEvent::getTime, m.group(1), ex);
        });
        on("GET", "annotations/get/(\\d+)", (m, ex, body) -> {
            Integer patientId = patient(m.group(1)).getId();
            for (PatientEcgAnnottedEvent e : annotated) {
                if (e.getPatientId().equals(patientId) && e.getTime() == start(ex)) {
                    Annotation a = new Annotation();
                    a.setId(e.getId());
                    a.setPatientId(patientId);
                    a.setDeviceId(e.getDeviceId());
                    a.setTime(e.getTime());
                    return a;
                }
            }
            throw new Status(404);
        });
        on("POST", "bloodPressure/add/(\\d+)", (m, ex, body) -> {
            BloodPressure bp = JSON.std.beanFrom(BloodPressure.class, body);
            patient(String.valueOf(bp.getPatientId()));
            bp.setId(nextId++);
            bp.setTime(Long.parseLong(m.group(1)));
            pressures.add(bp);
            return bp;
        });
        on("GET", "bloodPressure/get/(\\d+)/(\\d+)/(\\d+)", (m, ex, body) -> inRange(pressures,
                BloodPressure::getPatientId, BloodPressure::getTime, m, ex));
        on("POST", "spo2/add/(\\d+)", (m, ex, body) -> {
            SPO2 s = JSON.std.beanFrom(SPO2.class, body);
            patient(String.valueOf(s.getPatientId()));
            s.setId(nextId++);
            s.setTime(Long.parseLong(m.group(1)));
            spo2s.add(s);
            return code(0, "saved");
        });
        on("GET", "spo2/get/(\\d+)/(\\d+)/(\\d+)", (m, ex, body) -> inRange(spo2s,
                SPO2::getPatientId, SPO2::getTime, m, ex));
        on("POST", "bloodSugar/add/(\\d+)", (m, ex, body) -> {
            BloodSugar s = JSON.std.beanFrom(BloodSugar.class, body);
            patient(String.valueOf(s.getPatientId()));
            s.setId(nextId++);
            s.setTime(Long.parseLong(m.group(1)));
            sugars.add(s);
            return code(0, "saved");
        });
        on("POST", "bloodSugar/search/(\\d+)/(\\d+)", (m, ex, body) -> {
            Integer patientId = JSON.std.beanFrom(BloodSugar.class, body).getPatientId();
            patient(String.valueOf(patientId));
            ResponseSearchBloodSugar reply = new ResponseSearchBloodSugar();
            reply.setMessage("found");
            reply.setBloodSugars(sugars.stream().filter(s -> s.getPatientId().equals(patientId)
                    && s.getTime() >= Long.parseLong(m.group(1))
                    && s.getTime() <= Long.parseLong(m.group(2))).collect(Collectors.toList()));
            return reply;
        });
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Object[] {method, Pattern.compile("/*" + path + "/*"), handler});
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int status = 404;
        String type = "text/plain";
        String text = "";
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(ex.getRequestURI().getPath());
                if (route[0].equals(ex.getRequestMethod()) && m.matches()) {
                    Object reply = ((Handler) route[2]).handle(m, ex, body);
                    status = 200;
                    if (reply instanceof Annotation) {
                        StringWriter xml = new StringWriter();
                        JAXB.marshal(reply, xml);
                        type = "application/xml";
                        text = xml.toString();
                    } else if (reply instanceof Boolean) {
                        text = reply.toString();
                    } else if (reply != null) {
                        type = "application/json";
                        text = JSON.std.asString(reply);
                    }
                    break;
                }
            }
        } catch (Status s) {
            status = s.code;
        } catch (RuntimeException | IOException e) {
            status = 400;
            text = String.valueOf(e);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Patient patient(String id) {
        Patient p = patients.get(Integer.valueOf(id));
        if (p == null) {
            throw new Status(404);
        }
        return p;
    }

    private Device device(String id) {
        Device d = devices.get(id);
        if (d == null) {
            throw new Status(404);
        }
        return d;
    }

    private Group group(Long id) {
        Group g = groups.get(id);
        if (g == null) {
            throw new Status(404);
        }
        return g;
    }

    private static ResponseCode code(int code, String message) {
        ResponseCode reply = new ResponseCode();
        reply.setCode(code);
        reply.setMessage(message);
        return reply;
    }

    private static ResponseRegisterUser registered(User user, boolean done, String failure) {
        ResponseRegisterUser reply = new ResponseRegisterUser();
        reply.setUserId(user.getId());
        reply.setCode(done ? 0 : 1);
        reply.setMessage(done ? "ok" : failure);
        return reply;
    }

    private static long start(HttpExchange ex) {
        return Long.parseLong(ex.getRequestHeaders().getFirst("X-MLNX-ECG-Start"));
    }

    private static long end(HttpExchange ex) {
        return Long.parseLong(ex.getRequestHeaders().getFirst("X-MLNX-ECG-End"));
    }

    /** The items of a patient whose time lies in the range of the X-MLNX-ECG-Start/End headers. */
    private <T> List<T> inRange(List<T> items, Function<T, Integer> patientOf,
            ToLongFunction<T> timeOf, String patientId, HttpExchange ex) {
        return inRange(items, patientOf, timeOf, Integer.valueOf(patientId), start(ex), end(ex));
    }

    /** The items of a patient whose time lies in the range of the path: patient/start/end. */
    private <T> List<T> inRange(List<T> items, Function<T, Integer> patientOf,
            ToLongFunction<T> timeOf, Matcher path, HttpExchange ex) {
        patient(path.group(1));
        return inRange(items, patientOf, timeOf, Integer.valueOf(path.group(1)),
                Long.parseLong(path.group(2)), Long.parseLong(path.group(3)));
    }

    private static <T> List<T> inRange(List<T> items, Function<T, Integer> patientOf,
            ToLongFunction<T> timeOf, Integer patientId, long start, long end) {
        return items.stream().filter(i -> patientId.equals(patientOf.apply(i))
                && timeOf.applyAsLong(i) >= start && timeOf.applyAsLong(i) <= end)
                .collect(Collectors.toList());
    }

    public static void main(String[] args) throws IOException {
        PmsDataServer server = new PmsDataServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        synchronized (server) {
            User demo = new User();
            demo.setId("demo");
            demo.setPassword("demo");
            server.users.put(demo.getId(), demo);
            Patient patient = new Patient();
            patient.setId((int) server.nextId++);
            patient.setName("Demo Patient");
            server.patients.put(patient.getId(), patient);
            server.addDevice("D1", patient.getId(), true);
            server.addEvent(patient.getId(), System.currentTimeMillis(), "ECG_ALARM");
        }
        System.out.println("PMS data service stand-in at " + server.getServiceRootUrl()
                + " (user demo/demo, patient 1, device D1)");
    }
}
