package bankstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.SerializableRecord;
import unnamed.Serializer;

/**
 * Stand-in of the bank's server (stubs/), for running and testing the app here; never part of
 * the app. It listens on loopback at the app's URL property (src/main/assets/jadprops.txt) and
 * answers the app's requests from the data in stubs/bank-data.txt:
 * <ul>
 * <li>the POST body is one raw line: "LogOn" + client key + " " + cipher at login, else
 * session id + " " + cipher;</li>
 * <li>the cipher holds "rid 0 verb params...", values quoted as the app's Quoting does;</li>
 * <li>the reply is Base64(AES(session key, the record's bytes as the app's Serializer writes
 * them)), or "error=sessionExpire" for an unknown or expired session.</li>
 * </ul>
 * Its SMS side (sms) answers the same requests sent by SMS, for the phone network of the tests.
 * Start: java -cp ... bankstub.BankServer [data file] (README, "Stand-ins in stubs/").
 */
public final class BankServer {

    static final class Session {
        final String id;
        final byte[] key;
        final BankData.User user;
        volatile long lastUse;

        Session(String id, byte[] key, BankData.User user) {
            this.id = id;
            this.key = key;
            this.user = user;
            this.lastUse = System.currentTimeMillis();
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** SMS requests carry no session id: a phone's login binds its number to its session, kept once expired. */
    private final Map<String, Session> phoneSessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ServerKey serverKey;
    private final Bank bank;
    private final long sessionMillis;
    private final HttpServer http;

    private BankServer(BankData data, int port) throws IOException, GeneralSecurityException {
        data.history();
        serverKey = new ServerKey(data.setting("serverKey"));
        bank = new Bank(data);
        sessionMillis = Long.parseLong(data.setting("sessionMinutes")) * 60000L;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    /**
     * Reads the data file and starts listening on 127.0.0.1:port (0 picks a free port).
     */
    public static BankServer start(Path dataFile, int port) throws IOException, GeneralSecurityException {
        BankServer server = new BankServer(BankData.read(dataFile), port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/bank-data.txt");
        BankData read = BankData.read(data);
        int port = Integer.parseInt(read.setting("port"));
        BankServer server = new BankServer(read, port);
        server.http.start();
        System.out.println("bank stand-in listening on http://127.0.0.1:" + server.getPort() + "/ with data " + data);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = "";
        } else {
            reply = handle(read(exchange.getRequestBody()));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        // The body is the raw line: not form-decoded, since Base64's '+' would become a space.
        return buffer.toString(StandardCharsets.US_ASCII).trim();
    }

    /**
     * One request body to its reply body.
     */
    String handle(String body) {
        if (body.startsWith("LogOn")) {
            return logOn(body);
        }
        int space = body.indexOf(' ');
        Session session = space < 0 ? null : sessions.get(body.substring(0, space));
        long now = System.currentTimeMillis();
        if (session == null || now - session.lastUse > sessionMillis) {
            if (session != null) {
                sessions.remove(session.id);
            }
            return "error=sessionExpire";
        }
        String plain;
        try {
            plain = ServerKey.decrypt(session.key, body.substring(space + 1));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Another key than the session's: the app was started anew and must log in again.
            return "error=sessionExpire";
        }
        session.lastUse = now;
        String[] tokens = tokens(plain);
        SerializableRecord reply;
        if (tokens.length > 1 && tokens[1].equals("logout")) {
            sessions.remove(session.id);
            reply = Records.make(unnamed.RtgsTransferDto.class, "referenceId", session.id);
        } else {
            reply = bank.answer(session.user, tokens);
        }
        return seal(session.key, reply);
    }

    /**
     * The SMS side: one request SMS ("$" + id + bank name + version + "#" + payload) from a phone
     * to the text of the reply SMS, "A" + rid + " " + the body an HTTP reply would have. Null when
     * the request can't be read, so no reply can name its rid.
     */
    public String sms(String phone, String text) {
        int hash = text.indexOf('#');
        if (!text.startsWith("$") || hash < 0) {
            return null;
        }
        String payload = text.substring(hash + 1);
        int space = payload.indexOf(' ');
        try {
            byte[] key;
            String body;
            if (payload.startsWith("LogOn")) {
                key = serverKey.agree(payload.substring(5, space));
                body = handle(payload);
                for (Session session : sessions.values()) {
                    if (java.util.Arrays.equals(session.key, key)) {
                        phoneSessions.put(phone, session);
                    }
                }
            } else {
                Session session = phoneSessions.get(phone);
                if (session == null) {
                    return null;
                }
                key = session.key;
                body = handle(session.id + " " + payload);
            }
            String plain = ServerKey.decrypt(key, payload.substring(space + 1));
            return "A" + plain.substring(0, plain.indexOf(' ')) + " " + body;
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private String logOn(String body) {
        int space = body.indexOf(' ');
        if (space < 0) {
            return "";
        }
        byte[] key;
        String plain;
        try {
            key = serverKey.agree(body.substring(5, space));
            plain = ServerKey.decrypt(key, body.substring(space + 1));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Nothing can be encrypted for a client whose key does not work.
            return "";
        }
        String[] tokens = tokens(plain);
        if (tokens.length < 6 || !tokens[1].equals("login")) {
            return seal(key, Bank.error("invalidRequest"));
        }
        SerializableRecord reply;
        try {
            BankData.User user = bank.logIn(tokens[2], tokens[3], tokens[4], tokens[5]);
            String id = newSessionId();
            sessions.put(id, new Session(id, key, user));
            reply = bank.loginReply(user, id);
        } catch (Bank.Refusal refusal) {
            reply = Bank.error(refusal.getMessage());
        }
        return seal(key, reply);
    }

    private String newSessionId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            id.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
        }
        return id.toString();
    }

    private static String seal(byte[] key, SerializableRecord record) {
        try {
            return ServerKey.encrypt(key, Serializer.serialize(record));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "rid 0 verb params..." without the rid, split on single spaces (empty values kept) and
     * unquoted as the app's Quoting quotes: \0 backslash, \1 space, \2 #, \3 :, \4 comma.
     */
    static String[] tokens(String plain) {
        String text = plain.substring(plain.indexOf(' ') + 1);
        String[] tokens = text.split(" ", -1);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = unquote(tokens[i]);
        }
        return tokens;
    }

    private static String unquote(String token) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if (c == '\\' && i + 1 < token.length() && token.charAt(i + 1) >= '0' && token.charAt(i + 1) <= '4') {
                out.append("\\ #:,".charAt(token.charAt(++i) - '0'));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
