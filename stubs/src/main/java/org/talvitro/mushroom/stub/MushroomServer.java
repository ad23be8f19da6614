/*
 * Stand-in for the mushroom app's server, which can't be had here: its HTTP API (the form posts of
 * org.talvitro.mushroom.api.MushRoomHttp), the files the screens load (advert images and pages,
 * weather icons) and its WebSocket push server. Everything is kept in memory; sensors and weather
 * are simulated. SMS can't be sent: a verification code is logged and kept (getVerifyCode).
 *   java -cp target/classes:$(cat target/cp.txt) org.talvitro.mushroom.stub.MushroomServer [httpPort wsPort]
 */
package org.talvitro.mushroom.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Runs a local imitation of the mushroom app's backend: an HTTP server that answers form-encoded
 * POSTs with {code, msg, data} JSON and serves placeholder PNG and HTML files, and a WebSocket
 * server that pushes live readings. Each POST is decoded into a field map, dispatched by path to a
 * lambda in apis, and run while holding this object's monitor, so users, devices, clocks and codes
 * are changed by one request at a time. A handler reports an error by throwing Fail, whose code
 * and message replace the data. Most calls must pass signed, which needs the token handed out by
 * /user/login, and then own, which needs the device in that user's list. Readings and weather are
 * computed from the device id and the clock, never stored, and after start a single timer thread
 * calls Push.tick every pushPeriodMs.
 */
public class MushroomServer {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1 there.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Picked by day of year mod 7; each code here needs an ICON_TEXT entry, or textDay comes out
     * null.
     */
    private static final String[] ICONS = {"100", "101", "104", "305", "100", "306", "101"};
    /**
     * Maps an icon code to the text put in textDay and, for today, into the current weather's
     * text.
     */
    private static final Map<String, String> ICON_TEXT = new HashMap<>();

    static {
        ICON_TEXT.put("100", "晴");
        ICON_TEXT.put("101", "多云");
        ICON_TEXT.put("104", "阴");
        ICON_TEXT.put("305", "小雨");
        ICON_TEXT.put("306", "中雨");
    }

    /**
     * A registered account: id keys users and name (the mobile) keys usersByName; token is null
     * until login and again after loginOut, and while it is null every signed call fails.
     */
    private static class User {
        int id;
        String name, pass, token;
        /**
         * Ids of the devices this user added, in the order added; own and /device/list go by this
         * list.
         */
        final List<String> devices = new ArrayList<>();
    }

    /**
     * These defaults are what /device/getSetting returns before any /device/changeSet.
     */
    private static class Device {
        String id, code, name, isColorful = "N", state = "0", beginTime = "22:00", endTime = "06:00";
        boolean online = true;
        /**
         * Alarm clocks keyed by clockId; insertion order is the order /clock/list returns them in.
         */
        final Map<Integer, JSONObject> clocks = new LinkedHashMap<>();
    }

    /** What a push connection has asked for. */
    private static class Sub {
        /**
         * Null until a registration on this connection passes; tick skips connections where it is
         * null.
         */
        String deviceId;
        /**
         * Set once the adverts have ridden along on a message, so a connection gets them only on
         * its first message.
         */
        boolean advertsSent;
    }

    /**
     * An API error whose code and message go back to the app in place of data; serve and
     * Push.onMessage catch it.
     */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            // No cause, no suppression and no stack trace: it is thrown for every rejected
            // request, and only its code and message are ever read.
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /**
     * Takes the decoded form fields and returns the value put under "data" (null is allowed), or
     * throws Fail.
     */
    private interface Api {
        Object handle(Map<String, String> p);
    }

    /** A sleep time as the app sends it: HH:mm, or HH:mm:ss from the device settings' picker. */
    private static final String TIME = "\\d\\d:\\d\\d(:\\d\\d)?";

    /**
     * Verification codes keyed "mobile:type", one per pair; a newer request replaces the older
     * code.
     */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    /**
     * Linked, so registration order is kept; envirData averages over every entry here, not just
     * the caller's devices.
     */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /**
     * Copy-on-write because getFeedbacks hands this list out, and it is then read without the
     * monitor that guards the other maps.
     */
    private final List<String> feedbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Api> apis = new HashMap<>();
    private final Random random = new Random();
    /**
     * Ids only grow; clock ids come from one counter for all devices, so a clockId is unique
     * server-wide.
     */
    private int nextUserId = 1, nextDeviceId = 10001, nextClockId = 1;
    // settings for the home screen's cases: a refused push registration, a short forecast, no history
    private String pushRefusal;
    private int weatherDays = 7;
    private boolean historyEmpty;
    /**
     * Counted per request path, before routing, so 404s and file fetches are counted too.
     */
    private final Map<String, Integer> requests = new HashMap<>();

    private final HttpServer http;
    private final Push push;
    private final long pushPeriodMs;
    /**
     * A single thread, so two ticks never run at once.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    /**
     * @param httpPort     port of the API and the files, 0 for a free one
     * @param wsPort       port of the push server, 0 for a free one
     * @param pushPeriodMs time between two pushed readings
     */
    public MushroomServer(int httpPort, int wsPort, long pushPeriodMs) throws IOException {
        this.pushPeriodMs = pushPeriodMs;
        // Binds the loopback address only; with port 0 the system picks one, and httpUrl reads the
        // port actually bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::serve);
        push = new Push(new InetSocketAddress("127.0.0.1", wsPort));
        // Lets a new run bind a port that a previous run has just released.
        push.setReuseAddr(true);
        addApis();
    }

    public synchronized MushroomServer start() throws InterruptedException {
        http.start();
        push.start();
        // Waits until onStart or onError counts the latch down, at most 10 seconds, so readings
        // aren't scheduled before the push server has bound or failed.
        push.started.await(10, TimeUnit.SECONDS);
        // The first tick comes one period after start, then one every period.
        timer.scheduleAtFixedRate(push::tick, pushPeriodMs, pushPeriodMs, TimeUnit.MILLISECONDS);
        return this;
    }

    public void stop() throws InterruptedException {
        // The timer stops first so no tick sends while the push server shuts down; push.stop waits
        // up to 1000 ms for connections to close.
        timer.shutdownNow();
        http.stop(0);
        push.stop(1000);
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + push.getPort();
    }

    /** The last verification code sent to mobile for type (1 register, 2 find password), or null. */
    public synchronized String getVerifyCode(String mobile, int type) {
        // Keyed as in /user/getPhoneCode; once register or findPassword accepts the code it is
        // removed, and this gives null again.
        return codes.get(mobile + ":" + type);
    }

    /** A device going on or off line, as the real devices do. */
    public synchronized void setOnline(String deviceId, boolean online) {
        // The id must be of a registered device. The change shows on the next tick: that device's
        // connections get the disconnect message instead of readings.
        devices.get(deviceId).online = online;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }

    /** While msg is not null, push registrations are answered with code 7 and msg. */
    public synchronized void refusePush(String msg) {
        pushRefusal = msg;
    }

    /** How many days the weather forecast holds (7 unless set). */
    public synchronized void setWeatherDays(int days) {
        weatherDays = days;
    }

    /** While set, history (/envir/data) has no readings, the device's nor the area's. */
    public synchronized void setHistoryEmpty(boolean empty) {
        historyEmpty = empty;
    }

    /** How many requests this path has had (API calls and files). */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    public static void main(String[] args) throws Exception {
        // Ports default to 0, a free one each; readings are pushed every 5000 ms.
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        MushroomServer server = new MushroomServer(httpPort, wsPort, 5000).start();
        // Prints both URLs in the form of system properties to hand to the app.
        System.out.println("mushroom server: -Dmushroom.http=" + server.httpUrl() + " -Dmushroom.ws=" + server.wsUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private static final Pattern FILE = Pattern.compile("/(ad/\\d+|heweather/android/14/\\d+_[gw])\\.(png|html)");

    private void serve(HttpExchange ex) throws IOException {
        // Only the path is used for routing and counting; a query string is ignored.
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            requests.merge(path, 1, Integer::sum);
        }
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        Matcher file = FILE.matcher(path);
        Api api = apis.get(path);
        // Files answer only GET and the API only POST; any other method or path falls to the 404
        // branch. For "/ad/2.png", group 1 is "ad/2" and group 2 is "png".
        if ("GET".equals(ex.getRequestMethod()) && file.matches()) {
            if (file.group(2).equals("png")) {
                out = png(file.group(1));
                type = "image/png";
            } else {
                // The page is just its path, such as ad/1, as a heading.
                out = ("<html><body><h1>" + file.group(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            }
        } else if ("POST".equals(ex.getRequestMethod()) && api != null) {
            Map<String, String> p = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A pair with no '=' or with an empty name is dropped, and a repeated name keeps its
            // last value, so "a=1&a=2&b" gives {a=2}.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            // true keeps insertion order, so code, msg and data are written in that order.
            JSONObject result = new JSONObject(true);
            try {
                Object data;
                // Handlers run under the server's monitor, the same lock taken by the push side
                // and the public setters, so the state maps are never changed by two threads at
                // once.
                synchronized (this) {
                    data = api.handle(p);
                }
                result.put("code", "0");
                result.put("msg", "成功");
                result.put("data", data);
            } catch (Fail f) {
                // A Fail gives its own code and message and no data.
                result.put("code", f.code);
                result.put("msg", f.getMessage());
            }
            log(path + " " + p + " -> " + result);
            out = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            out = "{\"code\":\"404\",\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A plain placeholder picture: one colour, taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the name's hash, so a name always gets the same
        // colour; saturation and brightness are fixed.
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void log(String msg) {
        System.out.println("[mushroom server] " + msg);
    }

    /**
     * Missing and empty values are both rejected with code 1.
     */
    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail("1", "缺少参数 " + name);
        }
        return value;
    }

    /**
     * The range is inclusive. A missing value fails inside need with 缺少参数, while a non-number or a
     * value outside min..max fails with 参数错误, both with code 1.
     */
    private static int number(Map<String, String> p, String name, int min, int max) {
        try {
            int value = Integer.parseInt(need(p, name));
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("1", "参数错误 " + name);
    }

    /**
     * Gives 32 lowercase hex digits; b & 0xff turns a negative byte into 0..255 so each byte
     * prints as exactly two digits.
     */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The logged-in user whose token signs p: the MD5 of every field but sign and the unsigned
     * ones, sorted by name as name=value&..., then token=the user's token.
     */
    private User signed(Map<String, String> p, String... unsigned) {
        // userId is parsed first, so a missing or non-numeric userId fails with code 1 before any
        // signature check; an unknown id fails below with code 2.
        User user = users.get(Integer.valueOf(number(p, "userId", 0, Integer.MAX_VALUE)));
        // TreeMap sorts by name: {userId=1, deviceId=10001, sign=s} gives
        // "deviceId=10001&userId=1&", and "token=" plus the user's token is appended after that
        // trailing '&' before hashing.
        TreeMap<String, String> fields = new TreeMap<>(p);
        fields.remove("sign");
        for (String name : unsigned) {
            fields.remove(name);
        }
        StringBuilder text = new StringBuilder();
        fields.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        // A user without a token (never logged in, or logged out) fails whatever the sign is.
        if (user == null || user.token == null || !md5(text + "token=" + user.token).equals(p.get("sign"))) {
            throw new Fail("2", "签名错误");
        }
        return user;
    }

    private Device own(User user, String deviceId) {
        // Ownership is by this user's list only, so a device another user added counts as absent,
        // code 3.
        if (!user.devices.contains(deviceId)) {
            throw new Fail("3", "设备不存在");
        }
        return devices.get(deviceId);
    }

    private JSONObject clock(User user, Map<String, String> p) {
        // deviceId is checked before clockId, and only that device's clocks are searched, so a
        // clockId of another device of the same user is not found.
        JSONObject clock = own(user, need(p, "deviceId")).clocks.get(number(p, "clockId", 0, Integer.MAX_VALUE));
        if (clock == null) {
            throw new Fail("3", "闹钟不存在");
        }
        return clock;
    }

    private static void setClock(JSONObject clock, Map<String, String> p) {
        String week = need(p, "week");
        // Days 1 to 7 joined by commas, such as "1,3,5"; empty parts, 0, 8 and spaces fail, while
        // repeats like "1,1" pass.
        if (!week.matches("[1-7](,[1-7])*")) {
            throw new Fail("1", "参数错误 week");
        }
        // All fields are validated before the first put, so a bad field leaves the clock
        // unchanged.
        int hour = number(p, "hour", 0, 23), minute = number(p, "minute", 0, 59);
        clock.put("week", week);
        clock.put("hour", hour);
        clock.put("minute", minute);
        clock.put("remarks", p.getOrDefault("remarks", ""));
        // For hour 7 and minute 5 this gives "07:05".
        clock.put("clockStr", String.format("%02d:%02d", hour, minute));
    }

    /**
     * The short form used in lists and by scan: id and name only.
     */
    private static JSONObject device(Device d) {
        JSONObject json = new JSONObject(true);
        json.put("deviceId", d.id);
        json.put("deviceName", d.name);
        return json;
    }

    private void addApis() {
        apis.put("/user/getPhoneCode", p -> {
            String mobile = need(p, "mobile");
            int type = number(p, "type", 1, 2);
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("1", "手机号错误");
            }
            // Type 1 (register) needs an unknown number and type 2 (find password) a known one;
            // the comparison rejects the other two cases with code 4.
            if ((type == 1) == usersByName.containsKey(mobile)) {
                throw new Fail("4", type == 1 ? "手机号已注册" : "手机号未注册");
            }
            // Six digits with leading zeros, so 42 becomes "000042".
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + ":" + type, code);
            log("SMS to " + mobile + " (type " + type + "): verification code " + code);
            return null;
        });
        apis.put("/user/register", p -> {
            String name = need(p, "loginName"), pass = need(p, "loginPass");
            // Checked before the code, so a taken name doesn't use up the code.
            if (usersByName.containsKey(name)) {
                throw new Fail("4", "手机号已注册");
            }
            // useCode removes the code on success, so it can't register a second account.
            useCode(name, 1, need(p, "verifyCode"));
            User user = new User();
            user.id = nextUserId++;
            user.name = name;
            user.pass = pass;
            usersByName.put(name, user);
            users.put(user.id, user);
            return null;
        });
        apis.put("/user/findPassword", p -> {
            User user = usersByName.get(need(p, "loginName"));
            String pass = need(p, "loginPass");
            if (user == null) {
                throw new Fail("3", "手机号未注册");
            }
            // The code is looked up under the account's name, which is the mobile the code was
            // requested for.
            useCode(user.name, 2, need(p, "verifyCode"));
            user.pass = pass;
            return null;
        });
        apis.put("/user/login", p -> {
            User user = usersByName.get(need(p, "loginName"));
            if (user == null || !user.pass.equals(need(p, "loginPass"))) {
                throw new Fail("6", "用户名或密码错误");
            }
            // A fresh token on every login, so signatures made with an earlier token stop passing.
            user.token = UUID.randomUUID().toString().replace("-", "");
            JSONObject usr = new JSONObject(true);
            usr.put("userId", user.id);
            usr.put("loginName", user.name);
            usr.put("token", user.token);
            return usr;
        });
        apis.put("/user/loginOut", p -> {
            // Clearing the token ends the session: every later signed call from this user fails
            // until the next login.
            signed(p).token = null;
            return null;
        });

        apis.put("/device/register", p -> {
            User user = signed(p);
            String code = need(p, "deviceCode");
            // Duplicates are checked by deviceCode among this user's devices only; the same code
            // under another user, or again after removal, makes a new device with a new id.
            for (String id : user.devices) {
                if (devices.get(id).code.equals(code)) {
                    throw new Fail("4", "设备已添加");
                }
            }
            Device d = new Device();
            // Ids start at 10001, and the default name is the fixed prefix followed by the id.
            d.id = String.valueOf(nextDeviceId++);
            d.code = code;
            d.name = "蘑菇灯" + d.id;
            devices.put(d.id, d);
            user.devices.add(d.id);
            return null;
        });
        apis.put("/device/scan", p -> {
            // Any registered device can be looked up, whether the caller owns it or not.
            signed(p);
            Device d = devices.get(need(p, "deviceId"));
            if (d == null) {
                throw new Fail("3", "设备不存在");
            }
            return device(d);
        });
        apis.put("/device/remove", p -> {
            User user = signed(p);
            Device d = own(user, need(p, "deviceId"));
            // The device goes from this user's list and from the server, taking its clocks with
            // it.
            user.devices.remove(d.id);
            devices.remove(d.id);
            return null;
        });
        apis.put("/device/list", p -> {
            User user = signed(p);
            JSONArray list = new JSONArray();
            for (String id : user.devices) {
                list.add(device(devices.get(id)));
            }
            // Builds the full weather and copies three of its fields for the list screen.
            JSONObject now = weather();
            JSONObject weather = new JSONObject(true);
            for (String key : new String[]{"cityName", "temperature", "text"}) {
                weather.put(key, now.get(key));
            }
            JSONObject data = new JSONObject(true);
            data.put("devices", list);
            data.put("weather", weather);
            return data;
        });
        apis.put("/device/changeName", p -> {
            own(signed(p), need(p, "deviceId")).name = need(p, "name");
            return null;
        });
        apis.put("/device/getSetting", p -> {
            Device d = own(signed(p), need(p, "deviceId"));
            JSONObject set = new JSONObject(true);
            set.put("deviceId", d.id);
            set.put("isColorful", d.isColorful);
            set.put("state", d.state);
            set.put("beginTime", d.beginTime);
            set.put("endTime", d.endTime);
            return set;
        });
        apis.put("/device/changeSet", p -> {
            // "type" is left out of the signature text, so the app may send it without signing it.
            Device d = own(signed(p, "type"), need(p, "deviceId"));
            String colorful = need(p, "isColorful"), state = need(p, "state");
            String begin = need(p, "beginTime"), end = need(p, "endTime");
            // isColorful must be Y or N, state 0 or 3, and both times must match TIME, such as
            // "22:00" or "22:00:00"; nothing is stored unless all four pass.
            if (!colorful.matches("[YN]") || !state.matches("[03]") || !begin.matches(TIME) || !end.matches(TIME)) {
                throw new Fail("1", "参数错误");
            }
            d.isColorful = colorful;
            d.state = state;
            d.beginTime = begin;
            d.endTime = end;
            return null;
        });

        apis.put("/clock/list", p -> {
            JSONObject data = new JSONObject();
            // A copy of the device's clocks, in insertion order.
            data.put("alarmClocks", new ArrayList<>(own(signed(p), need(p, "deviceId")).clocks.values()));
            return data;
        });
        apis.put("/clock/add", p -> {
            Device d = own(signed(p), need(p, "deviceId"));
            JSONObject clock = new JSONObject(true);
            // The id is written before setClock validates, but nextClockId only advances when the
            // clock is stored, so a rejected clock uses up no id.
            clock.put("clockId", nextClockId);
            clock.put("deviceId", d.id);
            // New clocks start switched on.
            clock.put("switchStatus", 1);
            setClock(clock, p);
            d.clocks.put(nextClockId++, clock);
            return null;
        });
        apis.put("/clock/edit", p -> {
            JSONObject clock = clock(signed(p), p);
            setClock(clock, p);
            // On edit, switchStatus is required and must be 0 or 1.
            clock.put("switchStatus", number(p, "switchStatus", 0, 1));
            return null;
        });
        apis.put("/clock/remove", p -> {
            clock(signed(p), p);
            // clock() has already shown that deviceId is owned and clockId exists, so this lookup
            // and parse find the clock.
            devices.get(p.get("deviceId")).clocks.remove(Integer.valueOf(p.get("clockId")));
            return null;
        });
        apis.put("/clock/open", p -> {
            // Sets only the switch, 0 or 1, leaving time and days as they are.
            clock(signed(p), p).put("switchStatus", number(p, "open", 0, 1));
            return null;
        });

        // typeId 1 to 4 picks the period laid out in envirData.
        apis.put("/envir/data", p -> envirData(own(signed(p), need(p, "deviceId")), number(p, "typeId", 1, 4)));
        apis.put("/envir/weather", p -> {
            own(signed(p), need(p, "deviceId"));
            return weather();
        });
        apis.put("/set/about", p -> {
            signed(p);
            int type = number(p, "typeId", 1, 2);
            JSONObject about = new JSONObject(true);
            about.put("title", type == 1 ? "关于产品" : "关于我们");
            about.put("content", type == 1
                    ? "蘑菇管家: 蘑菇房的温度、湿度、气压和空气质量实时可见, 灯光与闹钟随手可调。"
                    : "我们为菇农做智能的蘑菇房设备和服务。");
            return about;
        });
        apis.put("/set/feedback", p -> {
            signed(p);
            // Feedback text is kept in arrival order for getFeedbacks.
            feedbacks.add(need(p, "contant"));
            return null;
        });
    }

    private void useCode(String mobile, int type, String code) {
        // A wrong or absent code fails with code 5 and leaves the stored code in place; a match
        // removes it, so each code works once.
        if (!code.equals(codes.get(mobile + ":" + type))) {
            throw new Fail("5", "验证码错误");
        }
        codes.remove(mobile + ":" + type);
    }

    // ---------------------------------------------------------------- simulated sensors and weather

    /** Reading of measure (0 temperature, 1 humidity, 2 air pressure, 3 air quality) at the hour t. */
    private static int reading(String deviceId, int measure, double t) {
        // Offsets per device come from its id's hash, so the same id always gives the same curves.
        int seed = Math.abs(deviceId.hashCode());
        // t is in local hours, so this phase repeats every 24 hours.
        double day = 2 * Math.PI * t / 24;
        // Days since the epoch mod 5, minus 2: a slow offset from -2 to 2 that steps once a day
        // and repeats every five days.
        int drift = (int) (t / 24) % 5 - 2;
        switch (measure) {
            case 0:
                // Temperature: with seed % 6 = 2 and drift 1 at local 6:00, where the sine is 1,
                // this gives 16 + 2 + 1 + 4 = 23.
                return 16 + seed % 6 + drift + (int) Math.round(4 * Math.sin(day));
            case 1:
                // Humidity moves against drift: with seed % 10 = 3 and drift 0 at local midnight,
                // where the cosine is 1, this gives 75 + 3 + 8 = 86.
                return 75 + seed % 10 - drift + (int) Math.round(8 * Math.cos(day));
            case 2:
                // Air pressure is constant per device, 100 to 102.
                return 100 + seed % 3;
            default:
                // Air quality uses 2 * day, so it cycles twice a day, swinging up to 150 either
                // side of 500 + seed % 200 + 20 * drift.
                return 500 + seed % 200 + 20 * drift + (int) Math.round(150 * Math.sin(2 * day));
        }
    }

    private static double hours(Calendar c) {
        // Adds the zone offset to the UTC millis so whole hours line up with the local clock: t %
        // 24 is the local hour of day.
        return (c.getTimeInMillis() + c.getTimeZone().getOffset(c.getTimeInMillis())) / 3600000.0;
    }

    /**
     * History of the period typeId (1 today from 6:00, hourly; 2 this week from Monday; 3 this
     * month; 4 this year), one value per slot, with the mean of all devices as the area's.
     */
    private JSONObject envirData(Device d, int typeId) {
        Calendar c = Calendar.getInstance();
        // Slots: 24 hours, 7 days, the days of the current month (30 in a 30-day month) or 12
        // months. historyEmpty gives 0, which leaves every list empty but keeps all keys.
        int slots = historyEmpty ? 0 : typeId == 1 ? 24 : typeId == 2 ? 7 : typeId == 3 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 12;
        // Hourly slots start at 6:00, so slot 23 is 5:00 the next day; day and month slots are
        // sampled at noon.
        c.set(Calendar.HOUR_OF_DAY, typeId == 1 ? 6 : 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (typeId == 2) {
            // Steps back to Monday: DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d +
            // 5) % 7 is 0 on Monday, 1 on Tuesday and 6 on Sunday.
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (typeId == 3) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (typeId == 4) {
            c.set(Calendar.MONTH, Calendar.JANUARY);
            // Each month is sampled on its 15th.
            c.set(Calendar.DAY_OF_MONTH, 15);
        }
        String[] names = {"temperature", "humidity", "airPressure", "airQuality"};
        JSONObject data = new JSONObject(true), area = new JSONObject(true);
        data.put("typeId", typeId);
        for (int m = 0; m < 4; m++) {
            List<Integer> own = new ArrayList<>(), all = new ArrayList<>();
            // Each measure walks its own copy from the same start, so the four lists line up slot
            // by slot.
            Calendar slot = (Calendar) c.clone();
            for (int i = 0; i < slots; i++) {
                double t = hours(slot);
                own.add(reading(d.id, m, t));
                double sum = 0;
                // devices always holds d, so the mean below never divides by zero.
                for (String id : devices.keySet()) {
                    sum += reading(id, m, t);
                }
                // The area's value is the rounded mean over every device on the server at that
                // slot.
                all.add((int) Math.round(sum / devices.size()));
                // The step matches the period: hours for today, months for the year, days
                // otherwise.
                slot.add(typeId == 1 ? Calendar.HOUR_OF_DAY : typeId == 4 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
            }
            data.put(names[m], own);
            area.put(names[m], all);
        }
        data.put("area", area);
        return data;
    }

    /** Today's weather and the coming days (7 unless set), from the date. */
    private JSONObject weather() {
        Calendar c = Calendar.getInstance();
        JSONArray days = new JSONArray();
        for (int i = 0; i < weatherDays; i++) {
            // Every value of a day derives from its day of year n.
            int n = c.get(Calendar.DAY_OF_YEAR);
            // For n = 100: n % 7 = 2 gives high 20, icon 104 and its textDay; n % 3 = 1 gives low
            // 20 - 6 - 1 = 13 and wind scale "2-3"; n is even, so the wind is 东南风.
            int high = 18 + n % 7;
            JSONObject day = new JSONObject(true);
            day.put("date", String.format("%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
            // The first entry is labelled as today, later ones by weekday name.
            day.put("week", i == 0 ? "今天" : WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            day.put("icon", ICONS[n % 7]);
            day.put("textDay", ICON_TEXT.get(ICONS[n % 7]));
            day.put("high", String.valueOf(high));
            day.put("low", String.valueOf(high - 6 - n % 3));
            day.put("windDirection", n % 2 == 0 ? "东南风" : "北风");
            day.put("windScale", (1 + n % 3) + "-" + (2 + n % 3));
            days.add(day);
            // Moves one calendar day on, across month and year ends.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Today's entry drives the current conditions.
        JSONObject today = days.getJSONObject(0);
        // With a high of 20: aqi 70, humidity 55 + 70 % 20 = 65, quality 良 since 70 is over 50,
        // and temperature 18.
        int aqi = 30 + today.getIntValue("high") * 2;
        JSONObject weather = new JSONObject(true);
        weather.put("cityName", "杭州");
        weather.put("temperature", String.valueOf(today.getIntValue("high") - 2));
        weather.put("humidity", String.valueOf(55 + aqi % 20));
        weather.put("aqi", String.valueOf(aqi));
        weather.put("quality", aqi <= 50 ? "优" : "良");
        weather.put("text", today.get("textDay"));
        weather.put("windScale", today.get("windScale"));
        weather.put("weatherList", days);
        return weather;
    }

    /** The adverts: their pictures and pages are served here too. */
    private JSONArray adverts() {
        JSONArray adverts = new JSONArray();
        String[] names = {"菌种上新", "菇房设备"};
        for (int i = 0; i < names.length; i++) {
            JSONObject advert = new JSONObject(true);
            advert.put("name", names[i]);
            // imgPath is relative to the server while urlPath is absolute; both match FILE, so
            // serve answers their fetches.
            advert.put("imgPath", "/ad/" + (i + 1) + ".png");
            advert.put("urlPath", httpUrl() + "/ad/" + (i + 1) + ".html");
            adverts.add(advert);
        }
        return adverts;
    }

    private static JSONObject advise(String advise, String intro) {
        JSONObject json = new JSONObject(true);
        json.put("advise", advise);
        json.put("intro", intro);
        return json;
    }

    /** A live reading of the device now, with advice on each measure and the light's colour 1 to 7. */
    private static JSONObject live(String deviceId) {
        // Same formulas as the history at the current hour, so a live reading agrees with today's
        // curve.
        double t = hours(Calendar.getInstance());
        int tmp = reading(deviceId, 0, t), hum = reading(deviceId, 1, t), air = reading(deviceId, 3, t);
        JSONObject more = new JSONObject(true);
        // Advice thresholds: air above 600, temperature outside 16 to 22, humidity outside 80 to
        // 90.
        more.put("air", advise(air > 600 ? "空气浑浊, 请通风换气" : "空气清新, 保持现状",
                "二氧化碳 " + air + "ppm, 宜在 600ppm 以下"));
        more.put("tmp", advise(tmp < 16 ? "温度偏低, 注意保温" : tmp > 22 ? "温度偏高, 注意降温" : "温度适宜",
                "当前 " + tmp + "℃, 出菇宜 16~22℃"));
        more.put("hum", advise(hum < 80 ? "湿度偏低, 请喷水增湿" : hum > 90 ? "湿度偏高, 注意通风" : "湿度适宜",
                "当前 " + hum + "%, 出菇宜 80~90%"));
        JSONObject info = new JSONObject(true);
        info.put("deviceId", deviceId);
        info.put("temperature", tmp);
        info.put("humidity", hum);
        info.put("airPressure", reading(deviceId, 2, t));
        info.put("indoorQuality", air);
        // The colour follows temperature: tmp - 12 clamped to 1..7, so 16 gives 4 and 25 gives 7.
        info.put("colorId", Math.max(1, Math.min(7, tmp - 12)));
        info.put("moreAdvise", more);
        return info;
    }

    // ---------------------------------------------------------------- push

    /**
     * Takes a PushRegisterInfo (userId, deviceId, terminalId, sign signed as in the HTTP API) and
     * then sends the device's readings, or {"do":"device","action":"disconnect"} while it is
     * offline, or {"code","msg"} for a bad registration. The first message of a connection also
     * carries the adverts in "data".
     */
    private class Push extends WebSocketServer {
        /**
         * Counted down by onStart, or by onError, so a failed bind doesn't hold start for the
         * whole timeout.
         */
        final CountDownLatch started = new CountDownLatch(1);

        Push(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // Every connection starts unregistered; its Sub lives as the connection's attachment.
            conn.setAttachment(new Sub());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Sub sub = conn.getAttachment();
            try {
                // Only the four named fields are read, and absent ones are null and get rejected
                // like any bad field; invalid JSON and other runtime failures end in the generic
                // code 1 reply below.
                JSONObject info = JSON.parseObject(message);
                Map<String, String> p = new HashMap<>();
                for (String key : new String[]{"userId", "deviceId", "terminalId", "sign"}) {
                    p.put(key, info.getString(key));
                }
                // Checked under the server's monitor, as HTTP handlers are; the refusal is tested
                // only after signature and ownership pass, so a bad sign still gets code 2 and a
                // foreign device code 3.
                synchronized (MushroomServer.this) {
                    own(signed(p), need(p, "deviceId"));
                    if (pushRefusal != null) {
                        throw new Fail("7", pushRefusal);
                    }
                }
                // A later valid registration on the same connection switches it to the new device.
                sub.deviceId = p.get("deviceId");
                // Answers at once rather than at the next tick.
                send(conn, sub);
            } catch (Fail f) {
                JSONObject err = new JSONObject(true);
                err.put("code", f.code);
                err.put("msg", f.getMessage());
                // An error still carries the adverts if it is the connection's first message; the
                // connection stays open and keeps its earlier device, if any.
                send(conn, sub, err);
            } catch (RuntimeException e) {
                send(conn, sub, JSON.parseObject("{\"code\":\"1\",\"msg\":\"注册信息错误\"}"));
            }
        }

        void tick() {
            for (WebSocket conn : getConnections()) {
                Sub sub = conn.getAttachment();
                // Connections that haven't registered get nothing.
                if (sub != null && sub.deviceId != null) {
                    try {
                        send(conn, sub);
                    } catch (WebsocketNotConnectedException e) {
                        // closed by the app since isOpen; thrown on, it would end all later ticks
                        log("push to a connection that has just closed: " + e);
                    }
                }
            }
        }

        private void send(WebSocket conn, Sub sub) {
            Device d;
            synchronized (MushroomServer.this) {
                // Only the lookup needs the server's monitor; the reading is computed outside it.
                d = devices.get(sub.deviceId);
            }
            if (d == null || !d.online) {
                // A removed device is treated like an offline one.
                send(conn, sub, JSON.parseObject("{\"do\":\"device\",\"action\":\"disconnect\"}"));
            } else {
                send(conn, sub, live(d.id));
            }
        }

        /**
         * Synchronized on the Push object, so the timer thread and a connection's thread can't
         * both attach the adverts or interleave their sends.
         */
        private synchronized void send(WebSocket conn, Sub sub, JSONObject msg) {
            if (!sub.advertsSent) {
                // The adverts ride on the connection's first message, whatever it is, and count as
                // sent even if the connection has closed.
                msg.put("data", adverts());
                sub.advertsSent = true;
            }
            // The connection can still close between this check and send; tick catches that case.
            if (conn.isOpen()) {
                conn.send(msg.toJSONString());
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            log("push error: " + ex);
            // Releases start's wait when binding fails instead of starting.
            started.countDown();
        }
    }
}
