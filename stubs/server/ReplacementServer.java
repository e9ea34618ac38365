// Replacement server: stand-in for the app's backend (util/ApiUrls), written from the app's own callers.
// HTTPS with a PKCS12 keystore; checks the timestamp/token signature (NativeCalls), parses the query and the
// multipart photo upload, serves /files/ and the valet order page, and hands every API call to Backend.
// Usage: java -cp <classes>:gson-2.10.1.jar server.ReplacementServer <port> <keystore.p12> <storepass> <seed.json>
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

    static final String PREFIX = "/emp_v4.2/";

    final Backend backend;
    final Path filesDir;

    ReplacementServer(Backend backend, Path filesDir) {
        this.backend = backend;
        this.filesDir = filesDir;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: ReplacementServer <port> <keystore.p12> <storepass> <seed.json>");
            System.exit(2);
        }
        Path seed = Paths.get(args[3]).toAbsolutePath();
        ReplacementServer srv = new ReplacementServer(new Backend(Files.readString(seed, StandardCharsets.UTF_8)),
                seed.getParent().resolve("files"));

        char[] pass = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", srv::handle);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        System.out.println("READY " + https.getAddress().getPort());
        System.out.flush();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Backend.Req req = new Backend.Req();
            req.base = "https://" + ex.getRequestHeaders().getFirst("Host");
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
            } else if (path.equals(PREFIX + "H5/ValetOrder.html")) {
                send(ex, 200, "text/html; charset=utf-8", backend.valetOrderPage(req).getBytes(StandardCharsets.UTF_8));
            } else if (!path.equals("/checkVersion") && !path.startsWith(PREFIX)) {
                sendJson(ex, Backend.fail("unknown request: " + path));
            } else if (!signed(ex)) {
                sendJson(ex, Backend.fail("bad request signature"));
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(ex.getRequestBody());
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, type, req);
                } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
                }
                String name = path.equals("/checkVersion") ? "checkVersion" : path.substring(PREFIX.length());
                sendJson(ex, backend.call(name, req));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, Backend.fail("bad request: " + e));
        } finally {
            ex.close();
        }
    }

    /** token must be the lower-case hex MD5 of "androidEmp" + timestamp, as NativeCalls.EncryptStr signs it. */
    static boolean signed(HttpExchange ex) {
        String ts = ex.getRequestHeaders().getFirst("timestamp");
        String token = ex.getRequestHeaders().getFirst("token");
        return ts != null && token != null && !ts.isEmpty() && token.equals(md5("androidEmp" + ts));
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Percent-decodes each value as UTF-8; a value that is not valid percent-encoding is taken as it came. */
    static void parseQuery(String raw, Map<String, String> out) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, parts with a filename to files. */
    static void parseMultipart(byte[] body, String contentType, Backend.Req req) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary line
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerParam(head, "name");
            if (name != null) {
                if (headerParam(head, "filename") != null) {
                    req.files.put(name, data);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] data = name.startsWith("upload/") ? backend.upload(name.substring(7)) : null;
        Path file = filesDir.resolve(name).normalize();
        if (data == null && file.startsWith(filesDir) && Files.isRegularFile(file)) {
            data = Files.readAllBytes(file);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
