/*
 * Stand-in for the game's servers and the message server, which are not rebuilt here. Run as a
 * single source file (java StandInServer.java KEYSTORE PASSWORD DATA_DIR); it listens on
 * 127.0.0.1, port 443 (https), and answers from the data files in DATA_DIR:
 *   GET  /game/qqinfo/<gameid>                       games/<gameid>.json, 404 for another game
 *   GET  /user/checktoken/<gameid>/<userid>/<token>  {"status":"1"} when tokens.txt holds the
 *                                                    line "gameid userid token", else "0"
 *   POST /index.php/Public/getmsg  (devicetoken=…)   the message that messages.properties holds
 *                                                    for that device, empty when none
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {
    private final Path data;

    StandInServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        StandInServer handler = new StandInServer(Paths.get(args[2]));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        System.out.println("stand-in servers on 127.0.0.1:443");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        try {
            if ("GET".equals(method) && parts.length == 4 && "game".equals(parts[1])
                    && "qqinfo".equals(parts[2]) && parts[3].matches("\\d+")) {
                Path game = data.resolve("games").resolve(parts[3] + ".json");
                if (Files.isRegularFile(game)) {
                    send(exchange, 200, "application/json", Files.readString(game).trim());
                } else {
                    send(exchange, 404, "text/plain", "no such game");
                }
            } else if ("GET".equals(method) && parts.length == 6 && "user".equals(parts[1])
                    && "checktoken".equals(parts[2])) {
                String wanted = parts[3] + " " + parts[4] + " " + parts[5];
                boolean valid = Files.readAllLines(data.resolve("tokens.txt")).stream()
                        .map(String::trim).anyMatch(wanted::equals);
                send(exchange, 200, "application/json", "{\"status\":\"" + (valid ? "1" : "0") + "\"}");
            } else if ("POST".equals(method) && "/index.php/Public/getmsg".equals(exchange.getRequestURI().getPath())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String device = "";
                for (String pair : body.split("&")) {
                    if (pair.startsWith("devicetoken=")) {
                        device = URLDecoder.decode(pair.substring("devicetoken=".length()), StandardCharsets.UTF_8);
                    }
                }
                Properties messages = new Properties();
                try (Reader in = Files.newBufferedReader(data.resolve("messages.properties"))) {
                    messages.load(in);
                }
                send(exchange, 200, "text/plain; charset=UTF-8", messages.getProperty(device, ""));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
