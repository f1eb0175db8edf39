// Stand-in for the game's SDK backend and real-name server (which this project cannot have):
// one request as a stand-in received it, kept for the tests.
package stubs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReceivedRequest {

    public final String method;
    public final String host;
    public final String path;
    /** Decoded query and form parameters under the names they were sent with. */
    public final Map<String, String> params;
    /** The Authorization header, or null. */
    public final String authorization;

    ReceivedRequest(String method, String host, String path, Map<String, String> params, String authorization) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        this.authorization = authorization;
    }

    /** The parameter under its plain name, else under its raymond_ name; null when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value != null ? value : params.get("raymond_" + name);
    }

    /** The bearer token of the Authorization header, or null. */
    public String bearer() {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return authorization.substring(7).trim();
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params
                + (authorization != null ? " [" + authorization + "]" : "");
    }

    /** Adds the pairs of a k=v&k=v text (query or form body), URL-decoded. */
    static void decodeInto(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
