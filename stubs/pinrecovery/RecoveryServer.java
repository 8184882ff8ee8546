// Stand-in for the PIN recovery web service that EnterPinActivity posts to: it sends no email,
// it appends each message to a local outbox file. Plain JDK, no Android classes.
package pinrecovery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes POST requests with a URL-encoded form body {@code to=<email>&message=<text>} on any path
 * (the app uses /pinrecover/index.php) and delivers the message to the outbox file: the system
 * property {@code outbox}, by default target/outbox.txt. Answers 200 "PIN sent to <to>", 400 when
 * {@code to} is missing, 405 for other methods.
 *
 * <p>Run: {@code java -cp target/classes pinrecovery.RecoveryServer [port]} (port: the argument,
 * else the system property {@code port}, else 8089). It listens on 127.0.0.1 only.
 */
public final class RecoveryServer {

    public static final int DEFAULT_PORT = 8089;

    private RecoveryServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0
                ? Integer.parseInt(args[0])
                : Integer.getInteger("port", DEFAULT_PORT);
        HttpServer server = start(port);
        System.out.println("PIN recovery server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/pinrecover/index.php, outbox " + outboxPath().toAbsolutePath());
    }

    /** Starts the server on 127.0.0.1 and the given port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        final Path outbox = outboxPath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, outbox));
        server.start();
        return server;
    }

    public static void stop(HttpServer server) {
        server.stop(0);
    }

    private static Path outboxPath() {
        return Paths.get(System.getProperty("outbox", "target/outbox.txt"));
    }

    private static void handle(HttpExchange exchange, Path outbox) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                reply(exchange, 405, "Use POST");
                return;
            }
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            String to = form.get("to");
            if (to == null || to.trim().isEmpty()) {
                reply(exchange, 400, "Missing 'to' address");
                return;
            }
            String message = form.containsKey("message") ? form.get("message") : "";
            deliver(outbox, to, message);
            reply(exchange, 200, "PIN sent to " + to);
        } finally {
            exchange.close();
        }
    }

    /** Appends one message to the outbox: a "To:" line, the message, then a separator line. */
    private static synchronized void deliver(Path outbox, String to, String message)
            throws IOException {
        Path parent = outbox.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        String entry = "To: " + to + "\n" + message + "\n----\n";
        Files.write(outbox, entry.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Decodes an application/x-www-form-urlencoded body; a repeated name keeps its first value. */
    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!form.containsKey(name)) {
                form.put(name, value);
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
