/*
 * Stand-in for the app's back-end service, for runs and tests on this machine only: a small HTTPS
 * server that answers at the one URL the app posts to (the ideacaf.serviceUrl setting), picking the
 * handler by the request's root element name. It keeps a session per client by cookie, as the real
 * service must (several requests carry only an OTP). Errors go back as <Error>message</Error>.
 */
package stub.server;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class StubServer {
    /** Answers one request; the session map lives as long as the client's cookie. */
    public interface Handler {
        String handle(String requestXml, Map<String, Object> session) throws Exception;
    }

    /** A refusal that the client is shown as the server's own message. */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    public static final String URL_SETTING = "ideacaf.serviceUrl";
    private static final Pattern ROOT = Pattern.compile("<([A-Za-z_][\\w.-]*)");
    private static StubServer running;

    public final Properties config = new Properties();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private SSLServerSocket server;
    /** Text messages the service "sent" (OTPs and the like), oldest first, each {number, text}. */
    public final List<String[]> outbox = new CopyOnWriteArrayList<>();

    private StubServer() throws Exception {
        try (InputStream in = new FileInputStream("stubs/server/server.properties")) {
            config.load(in);
        }
        new VersionHandlers(this).register(handlers);
        new RvHandlers(this).register(handlers);
        new KycHandlers(this).register(handlers);
        new ActivationHandlers(this).register(handlers);
        new AgentHandlers(this).register(handlers);
        new ForeignHandlers(this).register(handlers);
        new CustomerHandlers(this).register(handlers);
    }

    /** The rows of a data file in stubs/server/data/ with at least the given columns, trimmed; # lines are comments. */
    static List<String[]> dataRows(String file, int columns) throws java.io.IOException {
        List<String[]> rows = new java.util.ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/server/data/" + file))) {
            String[] row = line.split(",", -1);
            if (!line.startsWith("#") && row.length >= columns) {
                for (int i = 0; i < row.length; i++) {
                    row[i] = row[i].trim();
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** "Sends" a text message: it is printed and kept in the outbox for a run to read. */
    public void sendSms(String mobileNumber, String text) {
        outbox.add(new String[] {mobileNumber, text});
        System.out.println("SMS to " + mobileNumber + ": " + text);
    }

    /** Starts the server at the URL the setting names (once per JVM) and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            URI uri = new URI(System.getProperty(URL_SETTING));
            StubServer stub = new StubServer();
            stub.listen(uri);
            running = stub;
        }
        return running;
    }

    private void listen(URI uri) throws Exception {
        char[] password = config.getProperty("keystorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(config.getProperty("keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(uri.getPort(), 50, InetAddress.getByName(uri.getHost()));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> exchange(client, uri.getPath())).start();
                } catch (java.io.IOException ex) {
                    return;
                }
            }
        }, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** One HTTP/1.1 request per connection: a POST of XML to the service path. */
    private void exchange(Socket client, String path) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            String sessionId = null;
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                String name = header.substring(0, header.indexOf(':')).trim();
                String value = header.substring(header.indexOf(':') + 1).trim();
                if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                } else if (name.equalsIgnoreCase("Cookie")) {
                    sessionId = sessionId(value);
                }
            }
            byte[] body = new byte[length];
            for (int read = 0, n; read < length && (n = in.read(body, read, length - read)) != -1; read += n) {
            }

            StringBuilder headers = new StringBuilder();
            if (sessionId == null || !sessions.containsKey(sessionId)) {
                sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, new ConcurrentHashMap<>());
                headers.append("Set-Cookie: SESSIONID=").append(sessionId).append("; Path=/\r\n");
            }
            String status = "200 OK";
            byte[] answer;
            if (requestLine.length < 2 || !requestLine[0].equals("POST") || !requestLine[1].equals(path)) {
                status = "404 Not Found";
                answer = new byte[0];
            } else {
                answer = answer(new String(body, StandardCharsets.UTF_8), sessions.get(sessionId)).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                    + answer.length + "\r\nConnection: close\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(answer);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    String answer(String body, Map<String, Object> session) {
        Matcher root = ROOT.matcher(body.replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""));
        Handler handler = root.find() ? handlers.get(root.group(1)) : null;
        if (handler == null) {
            return "<Error>Unknown request</Error>";
        }
        try {
            return handler.handle(body, session);
        } catch (Refusal refusal) {
            return "<Error>" + refusal.getMessage() + "</Error>";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "<Error>Service error</Error>";
        }
    }

    private static String sessionId(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String cookie : cookieHeader.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("SESSIONID")) {
                return pair[1];
            }
        }
        return null;
    }
}
