// Stand-in for the game's SDK backend (https://app.nimbusplay.example/ and testapp.…), a server
// this project cannot have. It answers the paths of ApiUrls from the requests and a
// little state in memory, logs every request it receives and keeps them for the tests. As the
// https proxy it also hands the real-name server's requests to RealNameStandIn.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public final class BackendStandIn {

    /** The hosts this stand-in answers for (ApiUrls: normal and testMode). */
    public static final String HOST = "app.nimbusplay.example";
    public static final String TEST_HOST = "testapp.nimbusplay.example";

    /** errno of a refusal; the message says why. */
    public static final int REFUSED = 400;

    public static final int LOGIN_EMAIL = 1;
    public static final int LOGIN_GUEST = 2;
    public static final int LOGIN_GOOGLE = 3;
    public static final int LOGIN_FACEBOOK = 4;

    private static final int EXPIRES_IN = 7200;

    /** An account as the backend keeps it. */
    public static final class Account {
        public final String userId;
        public volatile String userName;
        public volatile String email;
        public volatile String password;
        public volatile String googleId;
        public volatile String facebookId;
        public volatile String deviceId;
        public volatile int loginType;
        /** game_user_token of the latest sign-in. */
        public volatile String gameUserToken;

        Account(String userId, int loginType) {
            this.userId = userId;
            this.loginType = loginType;
        }
    }

    /** An order made by api/order/create. status: created, paid or cancelled. */
    public static final class Order {
        public final String orderSn;
        public final String userId;
        public final Map<String, String> fields;
        public volatile String status = "created";
        public volatile String purchaseToken;
        public volatile String packageName;
        public volatile String money;
        public volatile String cancelMessage;

        Order(String orderSn, String userId, Map<String, String> fields) {
            this.orderSn = orderSn;
            this.userId = userId;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String skuId() {
            return fields.get("sku_id");
        }
    }

    private enum TokenState { CURRENT, EXPIRED, REPLACED }

    private static final class Token {
        final String userId;
        TokenState state = TokenState.CURRENT;

        Token(String userId) {
            this.userId = userId;
        }
    }

    /** Carries the answer out of a handler that refuses. */
    private static final class Answer extends Exception {
        final MockResponse response;

        Answer(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    private final JsonObject data;
    private final RealNameStandIn realName;
    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();

    private final List<ReceivedRequest> received = new ArrayList<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> guestByDevice = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passphrases = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final List<Map<String, String>> durations = new ArrayList<>();
    private final List<Map<String, String>> deviceReports = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextOrder = 1;
    private boolean refusePayment;

    BackendStandIn(JsonObject data, RealNameStandIn realName) {
        this.data = data;
        this.realName = realName;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }

            @Override
            public MockResponse peek() {
                // Every connection comes through the proxy: CONNECT first, then TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
    }

    void start(SSLSocketFactory sslSocketFactory) throws IOException {
        server.useHttps(sslSocketFactory, true);
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.out.println("[backend] stand-in listening on 127.0.0.1:" + server.getPort());
    }

    void stop() throws IOException {
        server.shutdown();
    }

    /** The port the https proxy properties point at. */
    public int port() {
        return server.getPort();
    }

    // ---- for the tests ----

    /** The code last "mailed" to this email for this type (1 sign-up, 3 reset), or null. */
    public synchronized String lastCode(String email, int type) {
        return codes.get(type + ":" + email);
    }

    /** Every request received so far (CONNECT included), oldest first. */
    public synchronized List<ReceivedRequest> requests() {
        return new ArrayList<>(received);
    }

    /** The requests received for a path such as "/api/config". */
    public synchronized List<ReceivedRequest> requests(String path) {
        List<ReceivedRequest> list = new ArrayList<>();
        for (ReceivedRequest r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The last request received for a path, or null. */
    public synchronized ReceivedRequest lastRequest(String path) {
        List<ReceivedRequest> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized void clearRequests() {
        received.clear();
    }

    public synchronized Order order(String orderSn) {
        return orders.get(orderSn);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized Account account(String userId) {
        return accounts.get(userId);
    }

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Feedback received: user_id, email, content (decoded) and the server/role fields sent. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Role reports received: user_id and the fields of api/role/report. */
    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    /** Durations received: user_id, server_id, role_id, duration. */
    public synchronized List<Map<String, String>> durations() {
        return new ArrayList<>(durations);
    }

    /** Device reports received: device_id, is_first. */
    public synchronized List<Map<String, String>> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    /** Makes an access token answer 401 until the client refreshes it; false if never given. */
    public synchronized boolean expireToken(String accessToken) {
        Token token = tokens.get(accessToken);
        if (token == null || token.state != TokenState.CURRENT) {
            return false;
        }
        token.state = TokenState.EXPIRED;
        return true;
    }

    /** The next google/payment is refused once, as when the server cannot verify it yet. */
    public synchronized void refuseNextPayment() {
        refusePayment = true;
    }

    /** Forgets everything: accounts, tokens, codes, orders, reports and recorded requests. */
    public synchronized void reset() {
        refusePayment = false;
        received.clear();
        accounts.clear();
        tokens.clear();
        guestByDevice.clear();
        codes.clear();
        passphrases.clear();
        orders.clear();
        feedbacks.clear();
        roleReports.clear();
        durations.clear();
        deviceReports.clear();
    }

    // ---- the server ----

    private synchronized MockResponse answer(RecordedRequest request) {
        String method = request.getMethod();
        String host = request.getHeader("Host");
        if (host == null) {
            host = request.getHeader(":authority");
        }
        // A CONNECT's target (host:port) is in the request line only; getPath() says "/" there.
        String target = "CONNECT".equals(method) ? request.getRequestLine().split(" ")[1] : request.getPath();
        String path = target;
        Map<String, String> params = new LinkedHashMap<>();
        if (!"CONNECT".equals(method) && target != null) {
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                ReceivedRequest.decodeInto(target.substring(q + 1), params);
            }
            String contentType = request.getHeader("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                ReceivedRequest.decodeInto(request.getBody().clone().readString(StandardCharsets.UTF_8), params);
            }
        }
        ReceivedRequest r = new ReceivedRequest(method, host == null ? "" : host, path, params, request.getHeader("Authorization"));
        if (!"CONNECT".equals(method) && RealNameStandIn.HOST.equals(host)) {
            return realName.answer(r);
        }
        received.add(r);

        MockResponse response;
        if ("CONNECT".equals(method)) {
            String to = target.replaceFirst(":\\d+$", "");
            if (to.equals(HOST) || to.equals(TEST_HOST) || (to.equals(RealNameStandIn.HOST) && realName.isReachable())) {
                response = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            } else {
                response = new MockResponse().setResponseCode(403);
            }
            System.out.println("[backend] CONNECT " + target + " -> " + response.getStatus());
            return response;
        }
        try {
            response = route(path, r);
        } catch (Answer a) {
            response = a.response;
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = result(500, 500, "stand-in error: " + e, JsonNull.INSTANCE);
        }
        System.out.println("[backend] " + r + " -> " + response.getStatus() + " " + response.getBody().clone().readUtf8());
        return response;
    }

    private MockResponse route(String path, ReceivedRequest r) throws Answer {
        switch (path) {
            case "/api/report/device": return reportDevice(r);
            case "/api/config": return ok(data.get("config"));
            case "/api/guest/signIn": return guestSignIn(r);
            case "/api/email/sendCode": return sendCode(r);
            case "/api/email/signUp": return emailSignUp(r);
            case "/api/email/signIn": return emailSignIn(r);
            case "/api/email/verifyCode": return verifyCode(r);
            case "/api/user/retrievePassword": return retrievePassword(r);
            case "/api/google/signIn": return idSignIn(r, LOGIN_GOOGLE);
            case "/api/facebook/signIn": return idSignIn(r, LOGIN_FACEBOOK);
            case "/api/refresh/token": return refreshToken(r);
            case "/api/account/info": return accountInfo(r);
            case "/api/user/bindGoogle": return bind(r, LOGIN_GOOGLE);
            case "/api/user/bindFacebook": return bind(r, LOGIN_FACEBOOK);
            case "/api/order/create": return createOrder(r);
            case "/google/payment": return googlePayment(r);
            case "/api/order/cancel": return cancelOrder(r);
            case "/api/user/feedback": return feedback(r);
            case "/api/role/report": return roleReport(r);
            case "/api/role/duration": return roleDuration(r);
            case "/api/questionnaire/checkWrite": return questionnaire(r);
            case "/api/login/report": return loginReport(r);
            default: return result(404, 404, "no such path: " + path, JsonNull.INSTANCE);
        }
    }

    private MockResponse reportDevice(ReceivedRequest r) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("device_id", deviceId(r));
        report.put("is_first", r.param("is_first"));
        deviceReports.add(report);
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse guestSignIn(ReceivedRequest r) throws Answer {
        String device = deviceId(r);
        if (empty(device)) {
            throw refuse("The device cannot be identified.");
        }
        String userId = guestByDevice.get(device);
        int flag = 2;
        if (userId == null) {
            Account account = newAccount(LOGIN_GUEST);
            account.userName = "guest_" + account.userId;
            account.deviceId = device;
            guestByDevice.put(device, account.userId);
            userId = account.userId;
            flag = 1;
        }
        return ok(login(accounts.get(userId), flag));
    }

    private MockResponse sendCode(ReceivedRequest r) throws Answer {
        String email = need(r, "email");
        String type = need(r, "type");
        if ("1".equals(type)) {
            if (accountByEmail(email) != null) {
                throw refuse("This email is already registered.");
            }
        } else if ("3".equals(type)) {
            if (accountByEmail(email) == null) {
                throw refuse("This email is not registered.");
            }
        } else {
            throw refuse("Unknown code type.");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(type + ":" + email, code);
        System.out.println("[backend] the mail to " + email + " (type " + type + "): your code is " + code);
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse emailSignUp(ReceivedRequest r) throws Answer {
        String email = need(r, "email");
        String password = need(r, "password");
        String code = need(r, "code");
        if (accountByEmail(email) != null) {
            throw refuse("This email is already registered.");
        }
        if (!code.equals(codes.get("1:" + email))) {
            throw refuse("The verification code is wrong.");
        }
        codes.remove("1:" + email);
        Account account = newAccount(LOGIN_EMAIL);
        account.email = email;
        account.userName = email;
        account.password = password;
        return ok(login(account, 1));
    }

    private MockResponse emailSignIn(ReceivedRequest r) throws Answer {
        String email = need(r, "email");
        String password = need(r, "password");
        Account account = accountByEmail(email);
        if (account == null) {
            throw refuse("This email is not registered.");
        }
        if (!password.equals(account.password)) {
            throw refuse("The password is wrong.");
        }
        return ok(login(account, 2));
    }

    private MockResponse verifyCode(ReceivedRequest r) throws Answer {
        String email = need(r, "email");
        String code = need(r, "code");
        if (!code.equals(codes.get("3:" + email))) {
            throw refuse("The verification code is wrong.");
        }
        codes.remove("3:" + email);
        String passphrase = randomToken(16);
        passphrases.put(email, passphrase);
        JsonObject o = new JsonObject();
        o.addProperty("passphrase", passphrase);
        return ok(o);
    }

    private MockResponse retrievePassword(ReceivedRequest r) throws Answer {
        String email = need(r, "email");
        String passphrase = need(r, "passphrase");
        String password = need(r, "password");
        Account account = accountByEmail(email);
        if (account == null || !passphrase.equals(passphrases.get(email))) {
            throw refuse("The reset passphrase is not valid.");
        }
        passphrases.remove(email);
        account.password = password;
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse idSignIn(ReceivedRequest r, int type) throws Answer {
        String id = need(r, "id_token");
        Account account = boundTo(type, id);
        int flag = 2;
        if (account == null) {
            account = newAccount(type);
            account.userName = (type == LOGIN_GOOGLE ? "google_" : "facebook_") + account.userId;
            setBound(account, type, id);
            flag = 1;
        }
        return ok(login(account, flag));
    }

    /** A replaced token refreshes like an expired one: a returning guest comes back with its first token. */
    private MockResponse refreshToken(ReceivedRequest r) throws Answer {
        String bearer = r.bearer();
        Token token = bearer == null ? null : tokens.get(bearer);
        if (token == null) {
            throw tokenAnswer(402, "The token is not valid.");
        }
        token.state = TokenState.REPLACED;
        JsonObject o = new JsonObject();
        o.addProperty("access_token", newToken(token.userId));
        return ok(o);
    }

    private MockResponse accountInfo(ReceivedRequest r) throws Answer {
        Account account = bearerAccount(r);
        int asked = parseInt(r.param("login_type"));
        return ok(userInfo(account, hasWay(account, asked) ? asked : account.loginType));
    }

    private MockResponse bind(ReceivedRequest r, int type) throws Answer {
        Account account = bearerAccount(r);
        String id = need(r, "id_token");
        Account holder = boundTo(type, id);
        if (holder != null && holder != account) {
            throw refuse("This account is already bound to another user.");
        }
        String current = type == LOGIN_GOOGLE ? account.googleId : account.facebookId;
        if (current != null && !current.equals(id)) {
            throw refuse("This user is already bound to another account.");
        }
        setBound(account, type, id);
        if (account.loginType == LOGIN_GUEST) {
            account.loginType = type;
        }
        return ok(userInfo(account, account.loginType));
    }

    private MockResponse createOrder(ReceivedRequest r) throws Answer {
        Account account = bearerAccount(r);
        String sku = need(r, "sku_id");
        if (price(sku) == null) {
            throw refuse("Unknown product: " + sku);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : new String[]{"game_server", "role_id", "role_name", "goods_name", "sku_id", "cp_order_sn", "ext"}) {
            fields.put(name, r.param(name));
        }
        String orderSn = String.format("GS%08d", nextOrder++);
        orders.put(orderSn, new Order(orderSn, account.userId, fields));
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", orderSn);
        return ok(o);
    }

    private MockResponse googlePayment(ReceivedRequest r) throws Answer {
        String orderSn = need(r, "game_sn");
        String purchaseToken = need(r, "token");
        Order order = orders.get(orderSn);
        if (refusePayment) {
            refusePayment = false;
            throw refuse("The purchase could not be verified.");
        }
        if (order == null) {
            throw refuse("Unknown order: " + orderSn);
        }
        if ("cancelled".equals(order.status)) {
            throw refuse("The order was cancelled.");
        }
        if ("paid".equals(order.status) && !purchaseToken.equals(order.purchaseToken)) {
            throw refuse("The order is already paid.");
        }
        String money = price(order.skuId());
        order.status = "paid";
        order.purchaseToken = purchaseToken;
        order.packageName = r.param("game_package_name");
        order.money = money == null ? "-1" : money;
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", order.orderSn);
        o.addProperty("money", order.money);
        return ok(o);
    }

    private MockResponse cancelOrder(ReceivedRequest r) throws Answer {
        Account account = bearerAccount(r);
        String orderSn = need(r, "game_sn");
        Order order = orders.get(orderSn);
        if (order == null || !order.userId.equals(account.userId)) {
            throw refuse("Unknown order: " + orderSn);
        }
        if ("paid".equals(order.status)) {
            throw refuse("The order is already paid.");
        }
        order.status = "cancelled";
        order.cancelMessage = r.param("message");
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse feedback(ReceivedRequest r) throws Answer {
        Account account = bearerAccount(r);
        String email = need(r, "email");
        String content;
        try {
            content = new String(Base64.getMimeDecoder().decode(need(r, "content")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw refuse("The feedback could not be read.");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("user_id", account.userId);
        f.put("email", email);
        f.put("content", content);
        for (String name : new String[]{"server_id", "server_name", "role_id", "role_name"}) {
            if (r.param(name) != null) {
                f.put(name, r.param(name));
            }
        }
        feedbacks.add(f);
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse roleReport(ReceivedRequest r) throws Answer {
        Account account = bearerAccount(r);
        Map<String, String> report = new LinkedHashMap<>();
        report.put("user_id", account.userId);
        for (String name : new String[]{"server_id", "server_name", "role_id", "role_name", "role_level", "power", "union", "server_start_time", "type"}) {
            report.put(name, r.param(name));
        }
        roleReports.add(report);
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse roleDuration(ReceivedRequest r) throws Answer {
        // The token comes in the query (TokenInterceptor then adds no bearer).
        Account account = tokenAccount(r.params.get("token"));
        Map<String, String> d = new LinkedHashMap<>();
        d.put("user_id", account.userId);
        d.put("server_id", r.param("server_id"));
        d.put("role_id", r.param("role_id"));
        d.put("duration", need(r, "duration"));
        durations.add(d);
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse questionnaire(ReceivedRequest r) throws Answer {
        bearerAccount(r);
        String roleId = r.param("role_id");
        JsonObject urls = data.getAsJsonObject("questionnaires");
        JsonObject o = new JsonObject();
        if (roleId != null && urls != null && urls.has(roleId)) {
            o.addProperty("is_take_survey", 1);
            o.addProperty("url", urls.get(roleId).getAsString());
        } else {
            o.addProperty("is_take_survey", 0);
            o.addProperty("url", "");
        }
        return ok(o);
    }

    private MockResponse loginReport(ReceivedRequest r) throws Answer {
        bearerAccount(r);
        JsonObject o = new JsonObject();
        JsonElement notices = data.get("notices");
        o.add("notice_list", notices == null ? new JsonArray() : notices);
        return ok(o);
    }

    // ---- helpers ----

    private Account newAccount(int loginType) {
        Account account = new Account(String.valueOf(nextUserId++), loginType);
        accounts.put(account.userId, account);
        return account;
    }

    private JsonObject login(Account account, int userFlag) {
        account.gameUserToken = randomToken(16);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", newToken(account.userId));
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("game_user_token", account.gameUserToken);
        o.addProperty("user_flag", userFlag);
        o.addProperty("user_id", account.userId);
        o.addProperty("user_name", account.userName);
        return o;
    }

    private JsonObject userInfo(Account account, int loginType) {
        JsonObject o = new JsonObject();
        o.addProperty("email", account.email == null ? "" : account.email);
        o.addProperty("is_bind_facebook", account.facebookId != null ? 1 : 0);
        o.addProperty("is_bind_google", account.googleId != null ? 1 : 0);
        o.addProperty("login_type", loginType);
        o.addProperty("user_id", account.userId);
        o.addProperty("user_name", account.userName);
        return o;
    }

    private boolean hasWay(Account account, int type) {
        switch (type) {
            case LOGIN_EMAIL: return account.email != null;
            case LOGIN_GUEST: return account.loginType == LOGIN_GUEST;
            case LOGIN_GOOGLE: return account.googleId != null;
            case LOGIN_FACEBOOK: return account.facebookId != null;
            default: return false;
        }
    }

    /** The id token stands for the id it proves (the sign-in stand-ins give one per user). */
    private Account boundTo(int type, String id) {
        for (Account a : accounts.values()) {
            if (id.equals(type == LOGIN_GOOGLE ? a.googleId : a.facebookId)) {
                return a;
            }
        }
        return null;
    }

    private void setBound(Account account, int type, String id) {
        if (type == LOGIN_GOOGLE) {
            account.googleId = id;
        } else {
            account.facebookId = id;
        }
    }

    private String newToken(String userId) {
        String token = randomToken(24);
        tokens.put(token, new Token(userId));
        return token;
    }

    private Account bearerAccount(ReceivedRequest r) throws Answer {
        return tokenAccount(r.bearer());
    }

    private Account tokenAccount(String value) throws Answer {
        Token token = value == null ? null : tokens.get(value);
        if (token == null) {
            throw tokenAnswer(402, "Please sign in again.");
        }
        if (token.state != TokenState.CURRENT) {
            throw tokenAnswer(401, "The token has expired or was replaced.");
        }
        return accounts.get(token.userId);
    }

    private String deviceId(ReceivedRequest r) {
        String device = r.param("device_unique_id");
        return empty(device) ? r.param("android_id") : device;
    }

    private String price(String sku) {
        JsonObject prices = data.getAsJsonObject("sku_prices");
        return sku == null || prices == null || !prices.has(sku) ? null : prices.get(sku).getAsString();
    }

    private String need(ReceivedRequest r, String name) throws Answer {
        String value = r.param(name);
        if (empty(value)) {
            throw refuse("Missing parameter: " + name);
        }
        return value;
    }

    private String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static MockResponse ok(JsonElement data) {
        return result(200, 200, "success", data);
    }

    private static Answer refuse(String message) {
        return new Answer(result(200, REFUSED, message, JsonNull.INSTANCE));
    }

    private static Answer tokenAnswer(int code, String message) {
        return new Answer(result(code, code, message, JsonNull.INSTANCE));
    }

    private static MockResponse result(int httpCode, int errno, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return new MockResponse().setResponseCode(httpCode)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(o.toString());
    }
}
