package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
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
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoginServerStandIn(final String number) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/authUrl", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = UUID.randomUUID().toString();
                keys.put(token, JSON.parseObject(read(exchange)).getString("randomKey"));
                JSONObject data = new JSONObject();
                data.put("authUrl", url("/accessCode/" + token));
                JSONObject responseData = new JSONObject();
                responseData.put("data", data);
                JSONObject answer = new JSONObject();
                answer.put("responseData", responseData);
                reply(exchange, 200, answer.toJSONString());
            }
        });
        server.createContext("/accessCode/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = keys.remove(exchange.getRequestURI().getPath().substring("/accessCode/".length()));
                if (key == null) {
                    reply(exchange, 403, "");
                    return;
                }
                JSONObject plain = new JSONObject();
                plain.put("accessCode", UUID.randomUUID().toString().replace("-", ""));
                plain.put("number", number);
                JSONObject answer = new JSONObject();
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                    answer.put("data", Base64.getEncoder().encodeToString(
                            cipher.doFinal(plain.toJSONString().getBytes(StandardCharsets.UTF_8))));
                } catch (Exception e) {
                    reply(exchange, 500, e.toString());
                    return;
                }
                System.out.println("server: access code " + plain.toJSONString());
                reply(exchange, 200, answer.toJSONString());
            }
        });
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject report = JSON.parseObject(read(exchange));
                String line = "server: report " + report.getString("errorMessage") + " | url " + report.getString("url")
                        + " | " + decode(report.getString("primaryInfo")) + " | " + decode(report.getString("secondaryInfo"));
                System.out.println(line);
                reports.add(line);
                reply(exchange, 200, "{}");
            }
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
        InputStream in = exchange.getRequestBody();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
