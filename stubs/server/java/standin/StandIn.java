/* Stand-in server: answers the app's backend (*.example) and the sites it reads, from seed data, through the JVM
 * proxy setting. Plain HTTP comes as proxy requests ("GET http://host/path"); https comes as "CONNECT host:443",
 * answered with TLS on a certificate made at start with the JDK's keytool and trusted through javax.net.ssl.trustStore.
 * A plain ServerSocket: the JDK's HttpServer takes proxy GETs but drops CONNECT. */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StandIn {
    /** The names the certificate covers: the https hosts the app calls. */
    static final String SAN = "dns:*.example,dns:service.example,dns:apps.example,dns:api.weixin.qq.com,"
            + "dns:android.myapp.com";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static StandIn running;

    private final List<Site> sites = Sites.all();
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final SSLSocketFactory tls;

    private StandIn(File keys) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(keys, "server.p12"))) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
    }

    /**
     * Starts the server (once; later calls return the running one) and points the JVM at it: http.proxyHost/Port,
     * https.proxyHost/Port, javax.net.ssl.trustStore. Call it before anything in the JVM makes its first TLS
     * connection: the JVM reads the trust store once. Each class loader that loads this class (a Robolectric sandbox)
     * has a server of its own, so a call re-points the JVM at this loader's server.
     */
    public static synchronized StandIn start() {
        try {
            File keys = keys();
            if (running == null) {
                StandIn s = new StandIn(keys);
                s.reset();
                Thread accept = new Thread(s::accept, "standin-accept");
                accept.setDaemon(true);
                accept.start();
                running = s;
            }
            String port = String.valueOf(running.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("javax.net.ssl.trustStore", new File(keys, "trust.p12").getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return running;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static synchronized StandIn get() {
        return running;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Reloads every site's seed data. */
    public synchronized void reset() {
        for (Site site : sites) site.reset();
    }

    public void stop() throws IOException {
        synchronized (StandIn.class) {
            if (running == this) running = null;
        }
        server.close();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().port());
        Thread.currentThread().join();
    }

    /** The key store and trust store, made once per JVM (the trust store can't change after the first TLS use). */
    private static File keys() throws Exception {
        String made = System.getProperty("standin.keys");
        if (made != null) return new File(made);
        File dir = Files.createTempDirectory("standin").toFile();
        File server = new File(dir, "server.p12"), trust = new File(dir, "trust.p12");
        dir.deleteOnExit();
        server.deleteOnExit();
        trust.deleteOnExit();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=standin", "-ext", "SAN=" + SAN, "-storetype", "PKCS12",
                "-keystore", server.getPath(), "-storepass", new String(PASSWORD), "-noprompt")
                .redirectErrorStream(true).redirectOutput(new File(dir, "keytool.log")).start();
        new File(dir, "keytool.log").deleteOnExit();
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + new File(dir, "keytool.log"));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(server)) {
            store.load(in, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", store.getCertificate("standin"));
        try (OutputStream out = new FileOutputStream(trust)) {
            trusted.store(out, PASSWORD);
        }
        System.setProperty("standin.keys", dir.getPath());
        return dir;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> {
                    try (Socket s = socket) {
                        s.setSoTimeout(10_000);
                        handle(s);
                    } catch (Exception e) {
                        System.err.println("standin: " + e);
                    }
                });
            } catch (IOException e) {
                if (!server.isClosed()) System.err.println("standin: " + e);
            }
        }
    }

    /** Answers one request on the socket (one a connection: every reply says Connection: close). */
    private void handle(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        String[] line = readLine(in).split(" ");
        if (line.length < 3) return;
        Map<String, String> headers = new HashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
        }
        if (line[0].equals("CONNECT")) {
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            socket.getOutputStream().flush();
            try (SSLSocket tunnel = (SSLSocket) tls.createSocket(socket, null, socket.getPort(), true)) {
                tunnel.setUseClientMode(false);
                handle(tunnel);
            }
            return;
        }
        String target = line[1], host = headers.getOrDefault("host", "");
        int scheme = target.indexOf("://");
        if (scheme > 0) {
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        int q = target.indexOf('?');
        String length = headers.get("content-length");
        byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
        new DataInputStream(in).readFully(body);
        Req req = new Req(line[0], host, q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1),
                headers, body);
        write(socket.getOutputStream(), answer(req), !req.method().equals("HEAD"));
    }

    private synchronized Reply answer(Req req) {
        try {
            for (Site site : sites) {
                Reply reply = site.serve(req);
                if (reply != null) return reply;
            }
        } catch (Exception e) {
            System.err.println("standin: " + req);
            e.printStackTrace();
            return Reply.status(500);
        }
        boolean image = req.path().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)");
        return image ? Reply.png(0xB0B0B0) : Reply.status(404);
    }

    private static void write(OutputStream out, Reply reply, boolean withBody) throws IOException {
        String head = "HTTP/1.1 " + reply.status + (reply.status < 400 ? " OK" : " Error") + "\r\nContent-Type: "
                + reply.type + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) out.write(reply.body);
        out.flush();
    }

    /** A line of the request head, without its CR LF; read a byte at a time so nothing past the head is taken. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1.name());
    }
}
