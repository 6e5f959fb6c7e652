package com.galtetec.logserver;

import com.galtetec.lrsmallsdk.small.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's log server, on the JDK's HttpServer at the setting lr.log_url. It
 * checks each post's sign (md5 of the other fields sorted by key as k=v joined by &, followed by
 * lr.app_secret), prints it, keeps it for take, and answers code 0, or 1 for a wrong sign.
 */
public class LogServer {
    private static final BlockingQueue<Post> posts = new LinkedBlockingQueue<>();
    private static HttpServer server;

    /** A post received: its path, its fields without sign, and whether the sign was right. */
    public record Post(String path, Map<String, String> fields, boolean signed) { }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(Constant.URL_LOG_COMMON);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                receive(exchange);
            }
        });
        server.start();
    }

    /** The next post received, or null when none comes within timeoutMillis. */
    public static Post take(long timeoutMillis) throws InterruptedException {
        return posts.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private static void receive(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new TreeMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String sign = fields.remove("sign");
        StringJoiner signed = new StringJoiner("&");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.add(field.getKey() + "=" + field.getValue());
        }
        boolean ok = md5(signed + System.getProperty("lr.app_secret", "")).equals(sign);
        String path = exchange.getRequestURI().getPath();
        System.out.println("log server: " + path + (ok ? " accepted " : " wrong sign ") + fields);
        posts.add(new Post(path, fields, ok));
        byte[] reply = (ok ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":1,\"msg\":\"wrong sign\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
