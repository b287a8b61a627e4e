package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the one-key-login server (a sign-in service, not rebuilt): an HTTP server on
 * 127.0.0.1 at a port chosen at start. POST /authUrl {randomKey, appId} answers an auth URL of its
 * own for that key; one POST to that URL answers {"data": ...}, a fresh access code and the number
 * the server was started with (left out when null), as JSON encrypted with the key; a second POST
 * to it is refused (403). POST /report keeps and prints a failure report.
 */
public class LoginServerStandIn {
    public final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    public volatile String lastAccessCode;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoginServerStandIn(String number) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/authUrl", exchange -> {
            String token = UUID.randomUUID().toString();
            keys.put(token, JSON.parseObject(read(exchange)).getString("randomKey"));
            reply(exchange, 200, "{\"responseData\":{\"data\":{\"authUrl\":\"" + url("/accessCode/" + token) + "\"}}}");
        });
        server.createContext("/accessCode/", exchange -> {
            String key = keys.remove(exchange.getRequestURI().getPath().substring("/accessCode/".length()));
            if (key == null) {
                reply(exchange, 403, "");
                return;
            }
            JSONObject plain = new JSONObject();
            plain.put("accessCode", UUID.randomUUID().toString().replace("-", ""));
            plain.put("number", number);
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                String data = Base64.getEncoder().encodeToString(cipher.doFinal(plain.toJSONString().getBytes(StandardCharsets.UTF_8)));
                lastAccessCode = plain.getString("accessCode");
                System.out.println("server: access code " + plain.toJSONString());
                reply(exchange, 200, "{\"data\":\"" + data + "\"}");
            } catch (Exception e) {
                reply(exchange, 500, e.toString());
            }
        });
        server.createContext("/report", exchange -> {
            JSONObject report = JSON.parseObject(read(exchange));
            String line = "server: report " + report.getString("errorMessage") + " | url " + report.getString("url")
                    + " | " + decode(report.getString("primaryInfo")) + " | " + decode(report.getString("secondaryInfo"));
            System.out.println(line);
            reports.add(line);
            reply(exchange, 200, "{}");
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
