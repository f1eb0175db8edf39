// Stand-in for the real-name server (https://member.sdk.example/idcard/…), a server this project
// cannot have. Reached through the backend stand-in, the https proxy: it records id card and name
// per openid, logs every request it receives and keeps them for the tests.
package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class RealNameStandIn {

    public static final String HOST = "member.sdk.example";

    private final JsonObject apps;
    private final List<ReceivedRequest> received = new ArrayList<>();
    private final Map<String, String[]> records = new HashMap<>();
    private volatile boolean reachable = true;

    RealNameStandIn(JsonObject data) {
        this.apps = data.has("realname_apps") ? data.getAsJsonObject("realname_apps") : new JsonObject();
    }

    // ---- for the tests ----

    /** false: connections to the real-name server are refused (as if it were unreachable). */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
        System.out.println("[real-name] stand-in " + (reachable ? "reachable" : "unreachable"));
    }

    public boolean isReachable() {
        return reachable;
    }

    /** The id card on record for this openid, or null. */
    public synchronized String idcardOf(String openid) {
        String[] record = records.get(openid);
        return record == null ? null : record[0];
    }

    /** The name on record for this openid, or null. */
    public synchronized String nameOf(String openid) {
        String[] record = records.get(openid);
        return record == null ? null : record[1];
    }

    /** Stores a record as a user_check would (e.g. a test's starting point). */
    public synchronized void record(String openid, String idcard, String name) {
        records.put(openid, new String[]{idcard, name});
    }

    public synchronized List<ReceivedRequest> requests() {
        return new ArrayList<>(received);
    }

    /** Forgets the records and the recorded requests. */
    public synchronized void reset() {
        received.clear();
        records.clear();
    }

    // ---- the server ----

    /** Answers a request the backend stand-in's proxy received for HOST. */
    MockResponse answer(ReceivedRequest r) {
        int status = 200;
        String body;
        synchronized (this) {
            received.add(r);
            if ("/idcard/user_request".equals(r.path)) {
                body = userRequest(r).toString();
            } else if ("/idcard/user_check".equals(r.path)) {
                body = userCheck(r).toString();
            } else {
                status = 404;
                body = "no such path";
            }
        }
        System.out.println("[real-name] " + r + " -> " + status + " " + body);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain")
                .setBody(body);
    }

    private JsonObject userRequest(ReceivedRequest r) {
        JsonObject refusal = check(r, new String[]{"app", "type", "openid", "timestamp"});
        if (refusal != null) {
            return refusal;
        }
        String[] record = records.get(r.params.get("openid"));
        JsonObject o = answer(1, "success");
        o.addProperty("idcard", record == null ? "" : record[0]);
        o.addProperty("name", record == null ? "" : record[1]);
        return o;
    }

    private JsonObject userCheck(ReceivedRequest r) {
        JsonObject refusal = check(r, new String[]{"app", "type", "openid", "idcard", "name", "timestamp"});
        if (refusal != null) {
            return refusal;
        }
        String openid = r.params.get("openid");
        String idcard = r.params.get("idcard");
        String name = r.params.get("name");
        if (idcard.isEmpty()) {
            return answer(-6001203, "id card number is wrong");
        }
        if (name.isEmpty()) {
            return answer(-6001204, "name is wrong");
        }
        for (Map.Entry<String, String[]> e : records.entrySet()) {
            if (!e.getKey().equals(openid) && e.getValue()[0].equalsIgnoreCase(idcard)) {
                return answer(-6502041, "id card is bound to another account");
            }
        }
        records.put(openid, new String[]{idcard, name});
        return answer(1, "success");
    }

    /**
     * Parameters present, and the sign as the client computes it: MD5 hex of the parameters in
     * their order, k=v&…, with key=&lt;app key&gt; in place of sign, characters 2 to 30. Apps
     * without a key in the data file are not checked.
     */
    private JsonObject check(ReceivedRequest r, String[] names) {
        Map<String, String> signed = new LinkedHashMap<>();
        for (String name : names) {
            String value = r.params.get(name);
            if (value == null) {
                return answer(-6001001, "missing parameter " + name);
            }
            signed.put(name, value);
        }
        String sign = r.params.get("sign");
        if (sign == null) {
            return answer(-6001001, "missing parameter sign");
        }
        String app = signed.get("app");
        if (!apps.has(app)) {
            System.out.println("[real-name] no key on file for app " + app + ": sign not checked");
            return null;
        }
        signed.put("key", apps.get(app).getAsString());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        String md5 = md5Hex(text.toString());
        if (!md5.substring(2, 30).equals(sign)) {
            return answer(-6003001, "sign is wrong");
        }
        return null;
    }

    private static JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("return_code", code);
        o.addProperty("return_msg", message);
        return o;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
