// Stands in for the vendor's cloud server: accounts, devices, messages, and the device port its
// hubs connect to. Speaks the app's protocol (PROTOCOL.md): TLS, one JSON array per line.
// All state is kept in memory.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import static stubs.Io.closeQuietly;
import static stubs.Io.thread;

public class CloudServer {

    static final String STORE_PASS = "meetstub";
    /** Firmware the server offers; devices start one version below. */
    static final String FIRMWARE = "1.0.1";
    static final String FIRST_VERSION = "1.0.0";
    /** resetTime is when the litter is due for a change: this many days after a reset. */
    static final int LITTER_DAYS = 30;
    static final long DEVICE_DELAY_MS = 1000;

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final SecureRandom random = new SecureRandom();
    private final ScheduledThreadPoolExecutor timer;

    private int appPort;
    private int devPort;
    private ServerSocket appServer;
    private ServerSocket devServer;

    // State, guarded by this.
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> owners = new HashMap<>();
    private final Map<String, Socket> hubs = new HashMap<>();
    private final List<Msg> announcements = new ArrayList<>();
    private final List<Conn> conns = new ArrayList<>();
    private final List<String> methods = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1;
    private int nextMsgId = 1;

    static class Account {
        int id;
        String ident;
        String password;
        String authKey;
        final Map<String, Device> devices = new LinkedHashMap<>();
        final List<Msg> history = new ArrayList<>();
        final Set<Integer> readAnnouncements = new HashSet<>();
    }

    static class Device {
        String mac;
        String alias;
        String cleanMode = "0";
        String lightState = "0";
        String version = FIRST_VERSION;
        int weight;
        String isFull = "0";
        String wifiName;
        String lastShitTime;
        int shitNumber;
        String resetTime;
        boolean isCleaning;
    }

    static class Msg {
        int id;
        String message;
        String event;
        Instant created;
        Instant updated;
        boolean didRead;
    }

    /** One app connection; replies and pushes are written under its lock. */
    static class Conn {
        final Socket socket;
        final OutputStream out;
        Account account;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closeQuietly(socket);
        }
    }

    /** An error reply: status and text. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String text) {
            super(text);
            this.status = status;
        }
    }

    private CloudServer() {
        timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cloud-timer");
                t.setDaemon(true);
                return t;
            }
        });
        timer.setKeepAliveTime(1, TimeUnit.SECONDS);
        timer.allowCoreThreadTimeOut(true);
    }

    public static CloudServer start(int appPort, int devPort) throws Exception {
        CloudServer server = new CloudServer();
        server.open(appPort, devPort);
        return server;
    }

    /** Listens again on the same ports after stop(), keeping accounts, devices and messages. */
    public void restart() throws Exception {
        open(appPort, devPort);
    }

    public int getAppPort() {
        return appPort;
    }

    public int getDevPort() {
        return devPort;
    }

    public static void main(String[] args) throws Exception {
        int app = args.length > 0 ? Integer.parseInt(args[0]) : 7496;
        int dev = args.length > 1 ? Integer.parseInt(args[1]) : 7494;
        CloudServer server = start(app, dev);
        System.out.println("CloudServer: app port " + server.getAppPort() + " (TLS), device port " + server.getDevPort());
        Thread.currentThread().join();
    }

    private void open(int appPort, int devPort) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile())) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        SSLServerSocket app = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket();
        app.setReuseAddress(true);
        app.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), appPort));
        ServerSocket dev = new ServerSocket();
        dev.setReuseAddress(true);
        try {
            dev.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), devPort));
        } catch (IOException e) {
            app.close();
            throw e;
        }
        appServer = app;
        devServer = dev;
        this.appPort = app.getLocalPort();
        this.devPort = dev.getLocalPort();
        thread("cloud-app-accept", new Runnable() {
            @Override
            public void run() {
                accept(appServer, true);
            }
        });
        thread("cloud-dev-accept", new Runnable() {
            @Override
            public void run() {
                accept(devServer, false);
            }
        });
    }

    private static File keyFile() {
        File f = new File(System.getProperty("stubs.dir", "stubs/server"), "cloud.p12");
        return f.exists() ? f : new File("cloud.p12");
    }

    /** Closes the listeners and every connection; the state stays for restart(). */
    public void stop() {
        closeQuietly(appServer);
        closeQuietly(devServer);
        dropAllConnections();
        List<Socket> hubSockets;
        synchronized (this) {
            hubSockets = new ArrayList<>(hubs.values());
        }
        for (Socket s : hubSockets) {
            closeQuietly(s);
        }
    }

    /** Closes every app connection, as if the server went away; the listeners stay open. */
    public void dropAllConnections() {
        List<Conn> all;
        synchronized (this) {
            all = new ArrayList<>(conns);
        }
        for (Conn c : all) {
            c.close();
        }
    }

    // ---- seeding and inspection for tests ----

    public synchronized void addAnnouncement(String text) {
        announcements.add(newMsg(text, null));
    }

    /** Adds a history message to the account with this email or phone (no push). */
    public synchronized void addHistory(String email, String event, String text) {
        Account acc = accounts.get(email);
        if (acc == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        acc.history.add(newMsg(text, event));
    }

    /** Makes an account as register does, and returns its token. */
    public synchronized String addUser(String ident, String password) {
        return newAccount(ident, password).authKey;
    }

    /** Gives the account a device as Meet.add does, whether or not its hub is online. */
    public synchronized void addDevice(String ident, String mac, String alias) {
        own(accounts.get(ident), mac, null, alias);
    }

    /** Every method name received so far, in order. */
    public synchronized List<String> methodsReceived() {
        return new ArrayList<>(methods);
    }

    /** The last code sent by SMS to this phone or email, as its owner would read it. */
    public synchronized String lastCode(String ident) {
        return codes.get(ident);
    }

    public synchronized boolean isOnline(String mac) {
        return hubs.containsKey(mac);
    }

    /** What the device's sensors report: the cat's weight and whether the bin is full. */
    public void setDeviceSensors(String mac, int weight, boolean full) {
        Account owner;
        synchronized (this) {
            owner = owners.get(mac);
            if (owner == null) {
                throw new IllegalArgumentException("no device " + mac);
            }
            Device d = owner.devices.get(mac);
            d.weight = weight;
            boolean wasFull = !"0".equals(d.isFull);
            d.isFull = full ? "1" : "0";
            if (!full || wasFull) {
                return;
            }
        }
        deviceEvent(owner, mac, "push-shit-full-warning", "is full, please empty the bin");
    }

    // ---- app port ----

    /** Serves each connection to the app port or to the device port on a thread of its own. */
    private void accept(ServerSocket server, final boolean app) {
        while (!server.isClosed()) {
            final Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            thread(app ? "cloud-app" : "cloud-dev", new Runnable() {
                @Override
                public void run() {
                    if (app) {
                        serveApp((SSLSocket) s);
                    } else {
                        serveHub(s);
                    }
                }
            });
        }
    }

    private void serveApp(SSLSocket s) {
        Conn conn = null;
        try {
            s.setTcpNoDelay(true);
            conn = new Conn(s);
            synchronized (this) {
                conns.add(conn);
            }
            // The client adds TLS on its first write, so the handshake comes before anything else.
            s.startHandshake();
            conn.send("[-1,0,\"welcome\"]");
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    handle(conn, line);
                }
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            if (conn != null) {
                synchronized (this) {
                    conns.remove(conn);
                }
            }
            closeQuietly(s);
        }
    }

    private void handle(Conn conn, String line) {
        JsonArray req;
        try {
            req = JsonParser.parseString(line).getAsJsonArray();
        } catch (RuntimeException e) {
            return;
        }
        if (req.size() < 2 || !req.get(0).isJsonPrimitive() || !req.get(0).getAsJsonPrimitive().isNumber()) {
            return;
        }
        int id = req.get(0).getAsInt();
        String method = req.get(1).isJsonPrimitive() ? req.get(1).getAsString() : "?";
        synchronized (this) {
            methods.add(method);
        }
        JsonArray reply = new JsonArray();
        reply.add(id);
        try {
            JsonElement payload = call(conn, method, req);
            reply.add(0);
            reply.add("");
            reply.add(payload);
        } catch (Fail f) {
            reply.add(f.status);
            reply.add(f.getMessage());
        } catch (RuntimeException e) {
            reply.add(400);
            reply.add("Invalid arguments for " + method);
        }
        conn.send(reply.toString());
    }

    private JsonElement call(Conn conn, String method, JsonArray req) throws Fail {
        switch (method) {
            case "Info.tree":
                JsonObject info = new JsonObject();
                info.addProperty("time", ISO.format(Instant.now()));
                return info;
            case "User.login":
                return login(conn, str(req, 2), str(req, 3));
            case "User.register":
                return register(conn, req.get(2).getAsJsonObject());
            case "User.loginByToken":
                return loginByToken(conn, str(req, 2));
            case "User.sendSms":
                return sendSms(str(req, 2));
            case "User.resetPassword":
                return resetPassword(req.get(2).getAsJsonObject());
            default:
                break;
        }
        if (!method.startsWith("Meet.") && !method.equals("Device.alias")) {
            throw new Fail(404, "Unknown method " + method);
        }
        Account acc;
        synchronized (this) {
            acc = conn.account;
        }
        if (acc == null) {
            throw new Fail(401, "Authorization is required");
        }
        switch (method) {
            case "Meet.tree":
                return tree(acc);
            case "Meet.detail":
                return detail(acc, str(req, 2));
            case "Meet.refreshInformation":
                return refreshInformation(acc, str(req, 2));
            case "Meet.setProperty":
                return setProperty(acc, str(req, 2), str(req, 3), req.get(4).getAsInt());
            case "Meet.clean":
                return clean(acc, str(req, 2));
            case "Meet.reset":
                return reset(acc, str(req, 2));
            case "Meet.checkVersion":
                return checkVersion(acc, str(req, 2));
            case "Meet.upgrade":
                return upgrade(acc, str(req, 2), str(req, 3));
            case "Meet.remove":
                return remove(acc, str(req, 2));
            case "Device.alias":
                return alias(acc, str(req, 2), str(req, 3));
            case "Meet.add":
                return add(acc, str(req, 2), str(req, 3), str(req, 4));
            case "Meet.history":
                return messages(acc, acc.history, req.get(2).getAsJsonObject(), false);
            case "Meet.announcement":
                return messages(acc, announcements, req.get(2).getAsJsonObject(), true);
            case "Meet.historySetRead":
                return setRead(acc, req.get(2).getAsInt(), req.get(3).getAsBoolean(), false);
            case "Meet.announcementSetRead":
                return setRead(acc, req.get(2).getAsInt(), req.get(3).getAsBoolean(), true);
            default:
                throw new Fail(404, "Unknown method " + method);
        }
    }

    private static String str(JsonArray a, int i) {
        if (i >= a.size() || a.get(i).isJsonNull()) {
            return null;
        }
        return a.get(i).getAsString();
    }

    // ---- users ----

    private synchronized JsonElement login(Conn conn, String ident, String password) throws Fail {
        Account acc = ident == null ? null : accounts.get(ident);
        if (acc == null) {
            throw new Fail(404, "User is not found");
        }
        if (!acc.password.equals(password)) {
            throw new Fail(400, "Your password/identification pair is mismatched");
        }
        conn.account = acc;
        return userJson(acc);
    }

    private synchronized JsonElement register(Conn conn, JsonObject form) throws Fail {
        boolean byPhone = !form.has("email");
        String ident = form.get(byPhone ? "phone" : "email").getAsString();
        String password = form.get("password").getAsString();
        if (accounts.containsKey(ident)) {
            throw new Fail(400, ident.contains("@") ? "Email address already taken by other users"
                    : "Phone number already taken by other users");
        }
        checkStrong(password);
        checkCode(ident, form);
        Account acc = newAccount(ident, password);
        conn.account = acc;
        return userJson(acc);
    }

    private synchronized Account newAccount(String ident, String password) {
        Account acc = new Account();
        acc.id = nextUserId++;
        acc.ident = ident;
        acc.password = password;
        acc.authKey = newToken();
        accounts.put(ident, acc);
        tokens.put(acc.authKey, acc);
        return acc;
    }

    private synchronized JsonElement loginByToken(Conn conn, String token) throws Fail {
        Account acc = token == null ? null : tokens.get(token);
        if (acc == null) {
            throw new Fail(400, "Invalid token");
        }
        conn.account = acc;
        return userJson(acc);
    }

    private synchronized JsonElement sendSms(String ident) throws Fail {
        if (ident == null || ident.isEmpty()) {
            throw new Fail(400, "Phone number is required");
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", "sms code send success");
        o.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        codes.put(ident, o.get("code").getAsString());
        return o;
    }

    private synchronized JsonElement resetPassword(JsonObject form) throws Fail {
        Account acc = accounts.get(form.get("phone").getAsString());
        if (acc == null) {
            throw new Fail(404, "User is not found");
        }
        String password = form.get("password").getAsString();
        checkStrong(password);
        checkCode(acc.ident, form);
        acc.password = password;
        return userJson(acc);
    }

    /** The form must carry the last code sent to this phone or email; a code is used once. */
    private synchronized void checkCode(String ident, JsonObject form) throws Fail {
        String sent = codes.get(ident);
        if (sent == null || !form.has("code") || !sent.equals(form.get("code").getAsString())) {
            throw new Fail(400, "Invalid verification code");
        }
        codes.remove(ident);
    }

    private static void checkStrong(String password) throws Fail {
        if (password.length() < 6) {
            throw new Fail(400, "Your password is not strong enough for the lowest safety standard");
        }
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    private static JsonObject userJson(Account acc) {
        boolean email = acc.ident.contains("@");
        JsonObject o = new JsonObject();
        o.addProperty("id", acc.id);
        o.addProperty("email", email ? acc.ident : null);
        o.addProperty("phone", email ? null : acc.ident);
        o.addProperty("fullname", acc.ident);
        o.addProperty("auth_key", acc.authKey);
        o.addProperty("gender", (String) null);
        o.addProperty("birthday", (String) null);
        o.addProperty("address", (String) null);
        o.addProperty("timezone", (String) null);
        o.addProperty("email_activated", true);
        return o;
    }

    // ---- devices ----

    private synchronized Device device(Account acc, String mac) throws Fail {
        Device d = mac == null ? null : acc.devices.get(mac);
        if (d == null) {
            throw new Fail(404, "Target entity is not found");
        }
        return d;
    }

    private synchronized JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("mac", d.mac);
        o.addProperty("ssid", macText(d.mac));
        o.addProperty("alias", d.alias);
        o.addProperty("online", hubs.containsKey(d.mac));
        o.addProperty("cleanMode", d.cleanMode);
        o.addProperty("lightState", d.lightState);
        o.addProperty("version", d.version);
        o.addProperty("weight", d.weight);
        o.addProperty("isFull", d.isFull);
        o.addProperty("wifiName", d.wifiName);
        o.addProperty("lastShitTime", d.lastShitTime);
        o.addProperty("shitNumber", d.shitNumber);
        o.addProperty("resetTime", d.resetTime);
        o.addProperty("isCleaning", d.isCleaning);
        return o;
    }

    /** "A1B2C3D4E5F6" as "A1:B2:C3:D4:E5:F6", the form the device screen shows. */
    private static String macText(String mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(mac, i, Math.min(i + 2, mac.length()));
        }
        return sb.toString();
    }

    private synchronized JsonElement tree(Account acc) {
        JsonArray a = new JsonArray();
        for (Device d : acc.devices.values()) {
            a.add(deviceJson(d));
        }
        return a;
    }

    private synchronized JsonElement detail(Account acc, String mac) throws Fail {
        return deviceJson(device(acc, mac));
    }

    private synchronized JsonElement refreshInformation(Account acc, String mac) throws Fail {
        Device d = device(acc, mac);
        boolean online = hubs.containsKey(mac);
        JsonObject o = new JsonObject();
        // No result block when the device can't be asked: the app reads that as offline.
        if (online) {
            JsonObject r = new JsonObject();
            r.addProperty("isCleaning", d.isCleaning);
            r.addProperty("hardware", d.version);
            r.addProperty("weight", d.weight);
            r.addProperty("shitNumber", d.shitNumber);
            r.addProperty("isFull", d.isFull);
            r.addProperty("lightState", d.lightState);
            r.addProperty("cleanMode", d.cleanMode);
            o.add("result", r);
        }
        JsonObject props = new JsonObject();
        props.addProperty("status", online ? 1 : 0);
        o.add("props", props);
        o.addProperty("hub", mac);
        return o;
    }

    private synchronized JsonElement setProperty(Account acc, String mac, String name, int value) throws Fail {
        Device d = device(acc, mac);
        if (!hubs.containsKey(mac)) {
            throw new Fail(404, "Target device is not online");
        }
        if ("lightState".equals(name)) {
            d.lightState = String.valueOf(value);
        } else if ("cleanMode".equals(name)) {
            d.cleanMode = String.valueOf(value);
        } else {
            throw new Fail(400, "Unknown property " + name);
        }
        return deviceJson(d);
    }

    private synchronized JsonElement clean(final Account acc, final String mac) throws Fail {
        Device d = device(acc, mac);
        if (!hubs.containsKey(mac)) {
            throw new Fail(504, "Operation timeout");
        }
        d.isCleaning = true;
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                finishClean(acc, mac);
            }
        }, DEVICE_DELAY_MS, TimeUnit.MILLISECONDS);
        return deviceJson(d);
    }

    private void finishClean(Account acc, String mac) {
        synchronized (this) {
            Device d = acc.devices.get(mac);
            if (d == null) {
                return;
            }
            d.isCleaning = false;
            d.shitNumber++;
            d.lastShitTime = ISO.format(Instant.now());
        }
        push(acc, "finishCleanState:" + mac);
        deviceEvent(acc, mac, "push-shit", "has finished cleaning");
    }

    private synchronized JsonElement reset(Account acc, String mac) throws Fail {
        Device d = device(acc, mac);
        d.resetTime = litterDue();
        return deviceJson(d);
    }

    private static String litterDue() {
        return ISO.format(Instant.now().plusSeconds(LITTER_DAYS * 24L * 3600L));
    }

    private synchronized JsonElement checkVersion(Account acc, String mac) throws Fail {
        Device d = device(acc, mac);
        JsonObject o = new JsonObject();
        o.addProperty("canUpgrade", !FIRMWARE.equals(d.version));
        o.addProperty("version", FIRMWARE);
        return o;
    }

    private synchronized JsonElement upgrade(final Account acc, final String mac, final String version) throws Fail {
        device(acc, mac);
        if (!hubs.containsKey(mac)) {
            throw new Fail(404, "Target device is not online");
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                finishUpgrade(acc, mac, version);
            }
        }, DEVICE_DELAY_MS, TimeUnit.MILLISECONDS);
        JsonObject o = new JsonObject();
        o.addProperty("mac", mac);
        o.addProperty("version", version);
        return o;
    }

    private void finishUpgrade(Account acc, String mac, String version) {
        boolean ok;
        synchronized (this) {
            Device d = acc.devices.get(mac);
            if (d == null) {
                return;
            }
            // Only the firmware the server offers exists, and the device must still be there.
            ok = FIRMWARE.equals(version) && hubs.containsKey(mac);
            if (ok) {
                d.version = version;
            }
        }
        push(acc, (ok ? "push-ready-upgrade-success:" : "push-ready-upgrade-fail:") + mac);
    }

    private synchronized JsonElement remove(Account acc, String mac) throws Fail {
        device(acc, mac);
        acc.devices.remove(mac);
        owners.remove(mac);
        return tree(acc);
    }

    private synchronized JsonElement alias(Account acc, String mac, String name) throws Fail {
        Device d = device(acc, mac);
        d.alias = name;
        return deviceJson(d);
    }

    private synchronized JsonElement add(Account acc, String mac, String wifiName, String alias) throws Fail {
        if (mac == null || !hubs.containsKey(mac)) {
            throw new Fail(404, "Target device is not online");
        }
        if (owners.containsKey(mac)) {
            throw new Fail(409, "Target entity is already added");
        }
        return deviceJson(own(acc, mac, wifiName, alias));
    }

    /** A new device of the account, its litter due in LITTER_DAYS. */
    private synchronized Device own(Account acc, String mac, String wifiName, String alias) {
        Device d = new Device();
        d.mac = mac;
        d.alias = alias;
        d.wifiName = wifiName;
        d.resetTime = litterDue();
        acc.devices.put(mac, d);
        owners.put(mac, acc);
        return d;
    }

    // ---- messages ----

    private Msg newMsg(String text, String event) {
        Msg m = new Msg();
        m.id = nextMsgId++;
        m.message = text;
        m.event = event;
        m.created = Instant.now();
        m.updated = m.created;
        return m;
    }

    /** Messages created at or after startsFrom, newest first, at most pageSize. */
    private synchronized JsonElement messages(Account acc, List<Msg> list, JsonObject page, boolean global) {
        Instant from = page.has("startsFrom") ? Instant.parse(page.get("startsFrom").getAsString()) : Instant.EPOCH;
        int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
        List<Msg> sorted = new ArrayList<>(list);
        Collections.reverse(sorted);
        JsonArray a = new JsonArray();
        for (Msg m : sorted) {
            if (a.size() >= size) {
                break;
            }
            if (m.created.isBefore(from)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("message", m.message);
            o.addProperty("event", m.event);
            o.addProperty("created_at", ISO.format(m.created));
            o.addProperty("updated_at", ISO.format(m.updated));
            boolean read = global ? acc.readAnnouncements.contains(m.id) : m.didRead;
            o.addProperty("didRead", read ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private synchronized JsonElement setRead(Account acc, int id, boolean read, boolean global) throws Fail {
        for (Msg m : global ? announcements : acc.history) {
            if (m.id == id) {
                if (global) {
                    if (read) {
                        acc.readAnnouncements.add(id);
                    } else {
                        acc.readAnnouncements.remove(id);
                    }
                } else {
                    m.didRead = read;
                    m.updated = Instant.now();
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("didRead", read ? 1 : 0);
                return o;
            }
        }
        throw new Fail(404, "Target entity is not found");
    }

    /** A device event: a history message for the owner and a push naming the device. */
    private void deviceEvent(Account acc, String mac, String event, String text) {
        synchronized (this) {
            Device d = acc.devices.get(mac);
            String name = d != null && d.alias != null ? d.alias : mac;
            acc.history.add(newMsg(name + " " + text, event));
        }
        push(acc, event + ":" + mac);
    }

    private void push(Account acc, String text) {
        JsonArray a = new JsonArray();
        a.add(0);
        a.add(0);
        a.add("");
        a.add(text);
        List<Conn> to = new ArrayList<>();
        synchronized (this) {
            for (Conn c : conns) {
                if (c.account == acc) {
                    to.add(c);
                }
            }
        }
        for (Conn c : to) {
            c.send(a.toString());
        }
    }

    // ---- device port: a hub sends its MAC as one line and stays connected ----

    private void serveHub(Socket s) {
        String mac = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            mac = in.readLine();
            if (mac == null) {
                return;
            }
            mac = mac.trim();
            Socket old;
            synchronized (this) {
                old = hubs.put(mac, s);
            }
            closeQuietly(old);
            while (in.readLine() != null) {
                // nothing else is expected; wait for the hub to go away
            }
        } catch (IOException e) {
            // hub gone
        } finally {
            closeQuietly(s);
            if (mac != null) {
                Account owner = null;
                synchronized (this) {
                    if (hubs.get(mac) == s) {
                        hubs.remove(mac);
                        owner = owners.get(mac);
                    }
                }
                if (owner != null) {
                    deviceEvent(owner, mac, "push-offline", "is offline");
                }
            }
        }
    }
}
