// Stand-in for the app's HTTP server (the real one can't be had here): plain Java on the JDK's
// com.sun.net.httpserver, no other dependency, all state in memory, bound to 127.0.0.1 only.
// It answers the paths that api.ApiService declares and does the work each call asks for.
// Run: java stubs/com/evlara/tv/stubs/ApiStubServer.java 8080   (or from target/test-classes).
// Tests start it in-process: new ApiStubServer(0).start(), then point the app at baseUrl().
package com.evlara.tv.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ApiStubServer {
    /** Seeded account, also what the start command logs in with. */
    public static final String DEMO_ACCOUNT = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo-password";

    public static final class Account {
        public final long id;
        public final String account;
        public String password;
        public String role;
        public String dueTime;
        public int maxDeviceCount = 2;
        public Map<String, Object> subscription;
        public final Set<String> activeDevices = new LinkedHashSet<>();

        Account(long id, String account, String password, String role, String dueTime) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.role = role;
            this.dueTime = dueTime;
        }
    }

    /** A QR ticket (login or purchase): 1 = waiting, 2 = done, 0 = gone. */
    static final class Ticket {
        int status = 1;
        Account account;
        final long createdAt = System.currentTimeMillis();
    }

    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new LinkedHashMap<>();
    private final Map<String, Account> devices = new LinkedHashMap<>();
    private final Map<String, Ticket> loginTickets = new LinkedHashMap<>();
    private final Map<String, Ticket> purchaseTickets = new LinkedHashMap<>();
    private final Set<String> paidGooglePurchases = new LinkedHashSet<>();
    /** Every request as it came, for tests: its path and its headers (read them with getFirst). */
    public final List<Map.Entry<String, com.sun.net.httpserver.Headers>> requests = new CopyOnWriteArrayList<>();
    /** The ACL files that the list offers, by name: {updatedAt, text} (setAclFile changes them). */
    private final Map<String, String[]> aclFiles = new LinkedHashMap<>();
    /** The latest release: versionCode, versionNum, isForceUpgrade, changeLog (setLatestRelease changes it). */
    private Object[] release = {"10.0.0", 26112001, false, List.of("Stand-in release")};
    /** The file behind every release's download link (/downloads/app.apk). */
    public static final byte[] APK = "APK from the stand-in".getBytes(StandardCharsets.UTF_8);
    /** Every uploaded log: {userId, content, platform, device}. */
    public final List<Map<String, Object>> uploadedLogs = new CopyOnWriteArrayList<>();

    public ApiStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        addAccount(DEMO_ACCOUNT, DEMO_PASSWORD, "TRIER", Instant.now().plus(7, ChronoUnit.DAYS));
        setAclFile("bypass-china.acl", "2026-01-01T00:00:00Z", "# bypass-china from the stand-in\n[proxy_all]\n\n[bypass_list]\n10.0.0.0/8\n192.168.0.0/16\n");
        setAclFile("gfwlist.acl", "2026-01-01T00:00:00Z", "# gfwlist from the stand-in\n[bypass_all]\n\n[proxy_list]\n(^|\\.)example\\.org$\n");
        setAclFile("bypass-lan.acl", "2026-01-01T00:00:00Z", "# bypass-lan from the stand-in\n[proxy_all]\n\n[bypass_list]\n10.0.0.0/8\n");
    }

    public ApiStubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- control, for tests and the start command only ----

    public synchronized Account addAccount(String account, String password, String role, Instant dueTime) {
        Account a = new Account(ids.incrementAndGet(), account, password, role, format(dueTime));
        accounts.put(account, a);
        return a;
    }

    /** Confirms a QR login ticket for the account, as scanning it with the phone app would. */
    public synchronized boolean confirmQrLogin(String ticketToken, String account) {
        Ticket t = loginTickets.get(ticketToken);
        Account a = accounts.get(account);
        if (t == null || a == null || t.status != 1) return false;
        t.account = a;
        t.status = 2;
        return true;
    }

    /** Marks a QR purchase session paid: its account becomes a member for 30 more days. */
    public synchronized boolean markPurchasePaid(String sessionToken) {
        Ticket t = purchaseTickets.get(sessionToken);
        if (t == null || t.status != 1) return false;
        t.status = 2;
        extend(t.account);
        return true;
    }

    /** Lets signIn accept a Google Play purchase whose purchase data contains this token. */
    public synchronized void markGooglePurchasePaid(String purchaseToken) {
        paidGooglePurchases.add(purchaseToken);
    }

    /** Sets the latest release that api/latest-releases answers (at first the app's own version, 10.0.0 / 26112001). */
    public synchronized void setLatestRelease(String versionCode, int versionNum, boolean forceUpgrade, List<String> changeLog) {
        release = new Object[]{versionCode, versionNum, forceUpgrade, changeLog};
    }

    /** Offers an ACL file in the list (or changes it): its update time ("yyyy-MM-dd'T'HH:mm:ss'Z'") and text. */
    public synchronized void setAclFile(String name, String updatedAt, String text) {
        aclFiles.put(name, new String[]{updatedAt, text});
    }

    /** Drops a device from every account's active devices, as when the server ends its session: its heartbeat says inactive. */
    public synchronized void dropDevice(String device) {
        accounts.values().forEach(a -> a.activeDevices.remove(device));
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    // ---- the API ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Account user = tokens.get(bearer(ex));
            String device = ex.getRequestHeaders().getFirst("device-identifier");
            String[] seg = path.substring(1).split("/");
            requests.add(Map.entry(path, ex.getRequestHeaders()));

            if (path.startsWith("/control/")) {
                control(ex, path, q);
            } else if (path.startsWith("/acl/") && method.equals("GET")) {
                String[] file = aclFiles.get(path.substring("/acl/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/plain", file[1].getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/downloads/app.apk") && method.equals("GET")) {
                send(ex, 200, "application/vnd.android.package-archive", APK);
            } else if (path.startsWith("/flags/") && path.endsWith(".png") && method.equals("GET")) {
                // The channels' flag images (countryFlag URLs): one small PNG for every country.
                send(ex, 200, "image/png", FLAG_PNG);
            } else if (path.equals("/api/login") && method.equals("POST")) {
                Map<String, Object> r = Json.object(body);
                List<Object> missing = missing(r, "account", "password");
                Account a = accounts.get(str(r.get("account")));
                if (!missing.isEmpty()) {
                    error(ex, "001", "Account and password are required", missing);
                } else if (a == null || !a.password.equals(str(r.get("password")))) {
                    error(ex, "005", "Wrong account or password", List.of());
                } else {
                    data(ex, user(a, newToken(a)));
                }
            } else if (path.equals("/api/devices/register") && method.equals("POST")) {
                Map<String, Object> r = Json.object(body);
                String id = device != null ? device : str(r.get("deviceToken"));
                Account a = devices.get(id);
                if (a == null) {
                    a = addAccount("tv-" + ids.get(), UUID.randomUUID().toString(), "TRIER", Instant.now().plus(1, ChronoUnit.DAYS));
                    devices.put(id, a);
                }
                data(ex, user(a, newToken(a)));
            } else if (path.equals("/api/login/qr") && method.equals("POST")) {
                String token = UUID.randomUUID().toString();
                loginTickets.put(token, new Ticket());
                data(ex, map("token", token, "url", baseUrl() + "/qr/login/" + token));
            } else if (path.equals("/api/login/qr/status") && method.equals("POST")) {
                Ticket t = loginTickets.get(str(Json.object(body).get("token")));
                if (t != null && t.status == 1 && System.currentTimeMillis() - t.createdAt > 180_000) t.status = 0;
                if (t == null || t.status == 0) {
                    data(ex, map("status", 0, "userInformation", null));
                } else if (t.status == 1) {
                    data(ex, map("status", 1, "userInformation", null));
                } else {
                    t.status = 0; // one login per ticket
                    data(ex, map("status", 2, "userInformation", user(t.account, newToken(t.account))));
                }
            } else if (path.equals("/api/latest-releases/" + last(seg)) && method.equals("GET")) {
                data(ex, map("platform", last(seg), "versionCode", release[0], "versionNum", release[1], "isForceUpgrade", release[2],
                        "changeLog", release[3],
                        "downloadDetail", map("fileSize", String.valueOf(APK.length), "downloadLink", baseUrl() + "/downloads/app.apk")));
            } else if (path.equals("/api/channel-levels") && method.equals("GET")) {
                data(ex, List.of(channelLevels(false)));
            } else if (path.equals("/api/packages") && method.equals("GET")) {
                data(ex, List.of(
                        map("id", 1, "name", "Month", "deviceCount", 2, "availableDays", 30, "currency", "USD", "listPrice", 9.99,
                                "price", 9.99, "unitPrice", 9.99, "sku", "panda_month", "timeUnit", "MONTH", "timeQuantity", 1,
                                "isRecommended", false, "rank", 1, "isSubscription", true, "googlePlay", true),
                        map("id", 2, "name", "Year", "deviceCount", 5, "availableDays", 365, "currency", "USD", "listPrice", 119.88,
                                "price", 59.99, "unitPrice", 5.0, "discount", "50%", "sku", "panda_year", "timeUnit", "YEAR",
                                "timeQuantity", 1, "isRecommended", true, "rank", 2, "isSubscription", true, "googlePlay", true)));
            } else if (path.equals("/api/domains") && method.equals("GET")) {
                // The real server sends this list encrypted; the stand-in sends it as plain JSON text.
                data(ex, Json.write(map("api", List.of(baseUrl()), "web", List.of())));
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (user == null) {
                // Every other call needs a valid token.
                send(ex, 403, "application/json", "{\"code\":\"005\",\"message\":\"Forbidden\",\"errorFields\":[]}".getBytes(StandardCharsets.UTF_8));
            } else {
                authed(ex, method, path, seg, q, body, user, device == null ? "" : device);
            }
        } catch (RuntimeException e) {
            error(ex, 500, "500", String.valueOf(e), List.of());
        } finally {
            ex.close();
        }
    }

    private void authed(HttpExchange ex, String method, String path, String[] seg, Map<String, String> q, String body,
                        Account user, String device) throws IOException {
        if (path.equals("/api/user") && method.equals("GET")) {
            data(ex, user(user, tokenOf(user, bearer(ex))));
        } else if (path.equals("/api/logout") && method.equals("POST")) {
            tokens.remove(bearer(ex));
            user.activeDevices.remove(device);
            data(ex, true);
        } else if (path.equals("/api/user/channel-levels") && method.equals("GET")) {
            data(ex, List.of(channelLevels(true)));
        } else if (path.equals("/api/acl-files") && method.equals("GET")) {
            List<Object> list = new ArrayList<>();
            aclFiles.forEach((name, file) -> list.add(map("name", name, "updatedAt", file[0], "url", baseUrl() + "/acl/" + name)));
            data(ex, list);
        } else if (path.equals("/api/logs") && method.equals("POST")) {
            Map<String, Object> r = Json.object(body);
            if (str(r.get("content")).isEmpty()) {
                error(ex, "001", "Empty log", List.of(map("field", "content", "message", "empty")));
                return;
            }
            r.put("device", device);
            uploadedLogs.add(r);
            data(ex, true);
        } else if (path.equals("/api/heartbeat") && method.equals("GET")) {
            data(ex, map("isDeviceActive", user.activeDevices.contains(device), "isUserExpired", expired(user),
                    "timestampOfNextHeartBeat", 300));
        } else if (seg.length == 4 && path.startsWith("/api/channels/") && seg[3].equals("connect") && method.equals("POST")) {
            connect(ex, user, device, Integer.parseInt(seg[2]), q.get("smartId"));
        } else if (seg.length == 4 && path.startsWith("/api/channels/") && seg[3].equals("disconnect") && method.equals("POST")) {
            user.activeDevices.remove(device);
            data(ex, true);
        } else if (path.equals("/api/purchase/qr") && method.equals("POST")) {
            String token = UUID.randomUUID().toString();
            Ticket t = new Ticket();
            t.account = user;
            purchaseTickets.put(token, t);
            data(ex, map("token", token, "url", baseUrl() + "/qr/purchase/" + token));
        } else if (path.startsWith("/api/purchase/qr/") && method.equals("GET")) {
            Ticket t = purchaseTickets.get(last(seg));
            int status = t == null || t.account != user ? 0 : t.status;
            data(ex, map("status", status, "userInformation", status == 2 ? user(user, bearer(ex)) : null));
        } else if (path.equals("/api/purchase/google-play") && method.equals("POST")) {
            Map<String, Object> r = Json.object(body);
            String purchaseData = str(r.get("inAppPurchaseData"));
            String token = paidGooglePurchases.stream().filter(purchaseData::contains).findFirst().orElse(null);
            if (token == null) {
                error(ex, "006", "Purchase not verified", List.of());
            } else {
                paidGooglePurchases.remove(token);
                extend(user);
                user.subscription = map("subscriptionId", (int) user.id, "platformId", "google-play",
                        "platformName", "Google Play", "endTime", user.dueTime, "packageName", "panda_month");
                data(ex, user(user, bearer(ex)));
            }
        } else if (path.equals("/api/subscription") && method.equals("GET")) {
            if (user.subscription == null) {
                error(ex, "004", "No subscription", List.of());
            } else {
                data(ex, user.subscription);
            }
        } else if (path.equals("/api/subscription/cancel") && method.equals("POST")) {
            if (user.subscription == null || !String.valueOf(user.subscription.get("subscriptionId")).equals(q.get("subscriptionId"))) {
                error(ex, "004", "No subscription", List.of());
            } else {
                user.subscription = null;
                data(ex, true);
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void connect(HttpExchange ex, Account user, String device, int channelId, String smartId) throws IOException {
        Map<String, Object> channel = channel(channelId);
        if (expired(user)) {
            error(ex, user.role.equals("TRIER") ? "007" : "008", "Subscription expired", List.of());
            return;
        }
        if (channel == null) {
            error(ex, "006", "Channel refused", List.of());
            return;
        }
        boolean limit = !user.activeDevices.contains(device) && user.activeDevices.size() >= user.maxDeviceCount;
        if (!limit) user.activeDevices.add(device);
        // source: this connection's session token (the app hands it to ss-local); target: the server it goes to.
        Map<String, Object> meta = map("protocol", "SS", "source", limit ? "" : UUID.randomUUID().toString(),
                "target", limit ? "" : channel.get("gateway"), "isReachMaxLimit", limit, "expiredTime", user.dueTime,
                "deviceName", device, "deviceCount", user.maxDeviceCount, "activeDeviceCount", user.activeDevices.size(),
                "smartConnectionChannelId", channelId <= 0 ? "1" : "", "smartConnectionChannelName", channelId <= 0 ? "Tokyo" : "",
                "smartConnectionChannelFlag", channelId <= 0 ? "JP" : "", "smartModeAcl", List.of("gfwlist"));
        // The real server sends the config encrypted; the stand-in sends the ChannelConfig JSON as plain text.
        Object config = limit ? null : Json.write(map("id", channelId, "name", channel.get("name"), "gateway", channel.get("gateway"),
                "server", List.of("127.0.0.1"), "dns_server", List.of("127.0.0.1"), "server_port", 8388,
                "password", "stand-in", "method", "aes-256-gcm", "timeout", "600", "channel_session_id", UUID.randomUUID().toString()));
        send(ex, 200, "application/json", Json.write(map("data", config, "meta", meta)).getBytes(StandardCharsets.UTF_8));
    }

    // ---- data ----

    private static final List<Map<String, Object>> CHANNELS = List.of(
            map("id", 1, "name", "Tokyo", "countryCode", "JP", "countryFlag", "JP", "gateway", "127.0.0.1", "rank", 1, "signalLevel", 3, "type", "NORMAL"),
            map("id", 2, "name", "Osaka", "countryCode", "JP", "countryFlag", "JP", "gateway", "127.0.0.1", "rank", 2, "signalLevel", 2, "type", "NORMAL"),
            map("id", 3, "name", "Frankfurt", "countryCode", "DE", "countryFlag", "DE", "gateway", "127.0.0.1", "rank", 3, "signalLevel", 2, "type", "NORMAL"));

    private static Map<String, Object> channel(int id) {
        if (id <= 0) return CHANNELS.get(0); // smart connection: the stand-in picks the first channel
        return CHANNELS.stream().filter(c -> c.get("id").equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> channelLevels(boolean withUser) {
        return map("groupType", "LEVEL",
                "favoriteChannels", withUser ? List.of(flagged(CHANNELS.get(0))) : List.of(),
                "recommendChannels", List.of(flagged(CHANNELS.get(0))),
                "independentChannels", List.of(flagged(CHANNELS.get(2))),
                "levelRelationshipList", List.of(map("id", 10, "name", "Asia", "level", 1, "rank", 1,
                        "levels", List.of(map("id", 11, "name", "Japan", "code", "JP", "countryFlag", flagUrl("JP"), "level", 2, "rank", 1,
                                "relationChannels", List.of(flagged(CHANNELS.get(0)), flagged(CHANNELS.get(1))))),
                        "relationChannels", List.of())));
    }

    /** A 1x1 PNG, the flag image served for every country. */
    private static final byte[] FLAG_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private String flagUrl(String country) {
        return baseUrl() + "/flags/" + country + ".png";
    }

    /** The channel as the channel lists send it: its countryFlag is the URL of its flag image. */
    private Map<String, Object> flagged(Map<String, Object> channel) {
        Map<String, Object> copy = new LinkedHashMap<>(channel);
        copy.put("countryFlag", flagUrl((String) channel.get("countryFlag")));
        return copy;
    }

    private Map<String, Object> user(Account a, String token) {
        long leftDays = Math.max(0, ChronoUnit.DAYS.between(Instant.now(), Instant.parse(a.dueTime)));
        return map("id", a.id, "userNumber", a.id, "email", a.account.contains("@") ? a.account : null, "emailChecked", false,
                "role", a.role, "registerAt", "2026-01-01T00:00:00Z", "accessToken", token, "expireAt", a.dueTime,
                "dueTime", a.dueTime, "maxDeviceCount", a.maxDeviceCount, "leftDays", (int) leftDays);
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private String tokenOf(Account a, String token) {
        return token != null && tokens.get(token) == a ? token : newToken(a);
    }

    private void extend(Account a) {
        Instant from = expired(a) ? Instant.now() : Instant.parse(a.dueTime);
        a.dueTime = format(from.plus(30, ChronoUnit.DAYS));
        a.role = "MEMBER";
    }

    private static boolean expired(Account a) {
        return Instant.parse(a.dueTime).isBefore(Instant.now());
    }

    private static String format(Instant t) {
        return t.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    // ---- control over HTTP (tests / start command): POST /control/... ----

    private void control(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        boolean ok;
        switch (path) {
            case "/control/accounts":
                addAccount(q.get("account"), q.get("password"), q.getOrDefault("role", "TRIER"),
                        q.containsKey("dueTime") ? Instant.parse(q.get("dueTime")) : Instant.now().plus(7, ChronoUnit.DAYS));
                ok = true;
                break;
            case "/control/qr-login/confirm":
                ok = confirmQrLogin(q.get("token"), q.getOrDefault("account", DEMO_ACCOUNT));
                break;
            case "/control/purchase/paid":
                ok = markPurchasePaid(q.get("token"));
                break;
            case "/control/qr-login/pending":
                // The newest open ticket, so the start command can confirm what the screen shows.
                String open = null;
                for (Map.Entry<String, Ticket> e : loginTickets.entrySet()) {
                    if (e.getValue().status == 1) open = e.getKey();
                }
                data(ex, open == null ? "" : open);
                return;
            default:
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        data(ex, ok);
    }

    // ---- HTTP helpers ----

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7) : null;
    }

    private static void data(HttpExchange ex, Object data) throws IOException {
        send(ex, 200, "application/json", Json.write(map("data", data)).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, String code, String message, List<?> fields) throws IOException {
        error(ex, 400, code, message, fields);
    }

    private static void error(HttpExchange ex, int status, String code, String message, List<?> fields) throws IOException {
        send(ex, status, "application/json", Json.write(map("code", code, "message", message, "errorFields", fields))
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<Object> missing(Map<String, Object> r, String... keys) {
        List<Object> out = new ArrayList<>();
        for (String k : keys) {
            if (str(r.get(k)).isEmpty()) out.add(map("field", k, "message", "required"));
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) out.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String last(String[] seg) {
        return seg[seg.length - 1];
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Just enough JSON: objects, arrays, strings, numbers, booleans and null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) {
            Object v = text.isBlank() ? null : new Json(text).value();
            return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        char e = s.charAt(i++);
                        switch (e) {
                            case 'n': b.append('\n'); break;
                            case 't': b.append('\t'); break;
                            case 'r': b.append('\r'); break;
                            case 'b': b.append('\b'); break;
                            case 'f': b.append('\f'); break;
                            case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: b.append(e);
                        }
                    } else {
                        b.append(ch);
                    }
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.contains(".") || word.contains("e") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
            }
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) {
                    if (k > 0) b.append(',');
                    write(b, ((List<?>) v).get(k));
                }
                b.append(']');
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiStubServer s = new ApiStubServer(port).start();
        System.out.println("API stand-in on " + s.baseUrl() + " (account " + DEMO_ACCOUNT + " / " + DEMO_PASSWORD + ")");
    }
}
