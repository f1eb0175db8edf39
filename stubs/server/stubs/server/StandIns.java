// Stand-ins for the game's SDK backend and real-name server (servers this project cannot have):
// starts both and points this JVM's runs at them with the https proxy properties, a TLS certificate
// for both servers' hosts and a trust store naming its issuer, so the unmodified URLs reach them.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HeldCertificate;

public final class StandIns {

    /** The data file, relative to the project (Maven's basedir). */
    public static final String DATA_FILE = "stubs/server/standin-data.json";

    private static final String STORE_PASSWORD = "standin";
    private static final String[] PROPERTIES = {
            "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    // Held so the level set on it stays (MockWebServer logs every exchange at INFO).
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static BackendStandIn backend;
    private static RealNameStandIn realName;
    private static File trustStore;
    private static final Map<String, String> previous = new HashMap<>();

    private StandIns() {
    }

    /**
     * Starts both stand-ins and points this JVM at them; does nothing if they run already. Call it
     * from @Before or the test itself, not @BeforeClass: OkHttp fixes its platform when first
     * loaded (MockWebServer loads it), and under Robolectric that must come after the test's setup
     * installed Conscrypt. Call it before the app builds its first OkHttp client too (SslHelper
     * reads the trust store then).
     */
    public static synchronized void start() throws Exception {
        if (backend != null) {
            return;
        }
        if (StandIns.class.getClassLoader().getClass().getName().contains("robolectric")
                && !"Conscrypt".equals(Security.getProviders()[0].getName())) {
            throw new IllegalStateException("StandIns.start() ran before Robolectric installed Conscrypt:"
                    + " call it from @Before or the test, not @BeforeClass");
        }
        JsonObject data = readData();
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);

        HeldCertificate issuer = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("Stand-in issuer")
                .build();
        HeldCertificate serverCertificate = new HeldCertificate.Builder()
                .commonName(BackendStandIn.HOST)
                .addSubjectAlternativeName(BackendStandIn.HOST)
                .addSubjectAlternativeName(BackendStandIn.TEST_HOST)
                .addSubjectAlternativeName(RealNameStandIn.HOST)
                .signedBy(issuer)
                .build();
        // The server's TLS context is built here without OkHttp's platform code: OkHttp fixes its
        // platform on first use, which must come after Robolectric installs Conscrypt (when a test
        // starts), even if start() runs in @BeforeClass.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("standin-server", serverCertificate.keyPair().getPrivate(), STORE_PASSWORD.toCharArray(),
                new Certificate[]{serverCertificate.certificate(), issuer.certificate()});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        RealNameStandIn r = new RealNameStandIn(data);
        BackendStandIn b = new BackendStandIn(data, r);
        b.start(serverContext.getSocketFactory());

        File store = File.createTempFile("standin-trust", ".p12");
        store.deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("standin-issuer", issuer.certificate());
        try (OutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, STORE_PASSWORD.toCharArray());
        }

        previous.clear();
        for (String name : PROPERTIES) {
            previous.put(name, System.getProperty(name));
        }
        backend = b;
        realName = r;
        trustStore = store;
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(b.port()));
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        forgetDefaultTrustManager();
        System.out.println("[stand-ins] https through 127.0.0.1:" + b.port());
    }

    /** Stops both and puts the properties back as they were. */
    public static synchronized void stop() throws IOException {
        if (backend == null) {
            return;
        }
        backend.stop();
        backend = null;
        realName = null;
        for (String name : PROPERTIES) {
            String value = previous.get(name);
            if (value == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, value);
            }
        }
        forgetDefaultTrustManager();
        trustStore.delete();
        trustStore = null;
    }

    public static synchronized boolean isStarted() {
        return backend != null;
    }

    /** The SDK backend stand-in (null until start). */
    public static synchronized BackendStandIn backend() {
        return backend;
    }

    /** The real-name stand-in (null until start). */
    public static synchronized RealNameStandIn realName() {
        return realName;
    }

    /** Clears the state and recorded requests of both. */
    public static synchronized void reset() {
        if (backend != null) {
            backend.reset();
            realName.reset();
        }
    }

    private static JsonObject readData() throws IOException {
        File file = new File(System.getProperty("basedir", "."), DATA_FILE);
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Read leniently: the file starts with a comment.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Conscrypt (Robolectric's first provider) keeps the default trust manager in a static field:
     * cleared, the next SSLContext.init(null, null, null) reads the trust store properties again.
     */
    private static void forgetDefaultTrustManager() {
        Set<ClassLoader> loaders = new LinkedHashSet<>();
        loaders.add(StandIns.class.getClassLoader());
        if (Thread.currentThread().getContextClassLoader() != null) {
            loaders.add(Thread.currentThread().getContextClassLoader());
        }
        loaders.add(ClassLoader.getSystemClassLoader());
        for (ClassLoader loader : loaders) {
            try {
                Class<?> c = Class.forName("org.conscrypt.SSLParametersImpl", true, loader);
                Field field = c.getDeclaredField("defaultX509TrustManager");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ClassNotFoundException e) {
                // no Conscrypt on this loader: the JDK's provider reads the properties itself
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
