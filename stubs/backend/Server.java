// Stand-in for the app's backend (not part of the app): HTTPS on 127.0.0.1:443 for every placeholder host in
// stubs/hosts. State lives in memory, loaded at start from stubs/backend/seed.json (property backend.seed).
// Certificate: PKCS12 keystore stubs/backend/backend.p12, password "backend" (property backend.keystore); the
// same file is the test/start JVMs' javax.net.ssl.trustStore. Run: java -cp fastjson.jar:pinyin4j.jar:classes backend.Server
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    static final String PASSWORD = "backend";
    static final Map<String, byte[]> files = new HashMap<>();
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on 127.0.0.1:" + port());
        Thread.currentThread().join();
    }

    /** Starts the server unless something already answers on its port (another class loader's copy, say). */
    public static synchronized void ensureStarted() {
        if (server != null || answers()) return;
        final Throwable[] error = new Throwable[1];
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    start();
                } catch (java.net.BindException e) {
                    // lost a race with another class loader's copy
                } catch (Throwable e) {
                    error[0] = e;
                }
            }
        });
        t.setDaemon(true); // the server's dispatcher thread inherits this
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) throw new IllegalStateException("backend did not start", error[0]);
    }

    static int port() { return Integer.getInteger("backend.port", 443); }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port()), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void start() throws Exception {
        Api.load(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/backend/backend.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "backend");
            th.setDaemon(true);
            return th;
        }));
        s.createContext("/", Server::handle);
        s.start();
        server = s;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Req r = new Req(ex);
            int api = path.indexOf("/api/");
            if (api >= 0 && (path.startsWith("/hamster-api/") || path.startsWith("/app-api/"))) {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(Api.call(path.substring(api + 5), r), SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sms")) {
                send(ex, 200, "text/plain;charset=UTF-8", String.valueOf(Api.smsOutbox(r.s("phone"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".html") || path.contains("/h5/") || path.contains("/shu/html")) {
                String html = Pages.render(path, r);
                if (html == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (html.startsWith("redirect:")) {
                    ex.getResponseHeaders().set("Location", html.substring(9));
                    send(ex, 302, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                byte[] b;
                synchronized (files) {
                    b = files.get(path);
                }
                String lower = path.toLowerCase();
                String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png";
                send(ex, 200, type, b != null ? b : placeholder(path));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A solid square whose colour follows the path; locked medals are grey. */
    static byte[] placeholder(String path) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = path.contains("locked") ? Color.LIGHT_GRAY : Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One request: query and form/multipart fields merged into params; uploaded files kept apart. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> upload = new HashMap<>();
        final Map<String, String> uploadName = new HashMap<>();
        String token;

        Req(HttpExchange ex) throws Exception {
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            byte[] body = buf.toByteArray();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0 && body[0] == '{') {
                for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet())
                    p.put(e.getKey(), String.valueOf(e.getValue()));
            } else form(new String(body, StandardCharsets.UTF_8));
            token = p.containsKey("token") ? p.get("token") : ex.getRequestHeaders().getFirst("token");
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String h = part.substring(0, head);
                String v = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(h);
                if (!name.find()) continue;
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
                if (file.find()) {
                    upload.put(name.group(1), v.getBytes(StandardCharsets.ISO_8859_1));
                    uploadName.put(name.group(1), file.group(1));
                } else {
                    p.put(name.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String s(String k) {
            return p.get(k);
        }

        boolean has(String k) {
            return p.get(k) != null && !p.get(k).isEmpty() && !"null".equals(p.get(k));
        }

        int i(String k, int def) {
            try {
                return has(k) ? Integer.parseInt(p.get(k).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user the token belongs to; a missing, unknown or expired token ends the call with 401. */
        JSONObject me() {
            return Api.user(token);
        }
    }
}
