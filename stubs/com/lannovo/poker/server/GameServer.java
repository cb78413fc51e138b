/*
 * Serves /Mobile requests on the JDK HttpServer, merging query and body parameters and replying by
 * q. GameData returns the bundled game_data.json. FacebookLogin and GuestRegister return a player
 * whose id is the hash of the token or device id and whose name is "Player " or "Guest " plus it.
 * PaymentComplate echoes the productId of the Base64 purchase data. An empty or missing value, an
 * unknown q or a runtime exception gets status 400. A request with no Cookie header gets a new
 * numbered session cookie.
 */
package com.lannovo.poker.server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's server, on the JDK's HttpServer at 127.0.0.1 and the server.port
 * setting (8080 by default). It answers the Mobile requests the client makes; a bad request gets
 * status 400.
 */
public class GameServer implements HttpHandler {

    private static final List<String> BANNED = Arrays.asList("banned-token");
    private static final AtomicInteger sessions = new AtomicInteger();
    /** The Cookie header of the last request, or null when it carried none. */
    public static volatile String lastCookie;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(System.getProperty("server.port", "8080")));
        System.out.println("Game server on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Mobile", new GameServer());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (lastCookie == null) {
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + sessions.incrementAndGet() + "; Path=/");
        }

        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String reply;
        try {
            reply = answer(params);
        } catch (RuntimeException e) {
            reply = null;
        }

        byte[] body = (reply == null ? "{\"error\":\"bad request\"}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> params) {
        String q = String.valueOf(params.get("q"));
        switch (q) {
            case "GameData":
                try (InputStream in = GameServer.class.getResourceAsStream("game_data.json")) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            case "FacebookLogin":
                String token = params.get("token");
                if (token == null || token.isEmpty()) {
                    return null;
                }
                return login(token.hashCode() & 0x7fffffff, "Player " + token, BANNED.contains(token));
            case "GuestRegister":
                String deviceId = params.get("deviceId");
                return deviceId == null ? null : login(deviceId.hashCode() & 0x7fffffff, "Guest " + deviceId, false);
            case "PaymentComplate":
                String data = URLDecoder.decode(params.get("purchaseData"), StandardCharsets.UTF_8);
                JsonValue purchase = new JsonReader().parse(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
                JsonValue reply = new JsonValue(JsonValue.ValueType.object);
                reply.addChild("sku", new JsonValue(purchase.getString("productId")));
                return reply.toJson(JsonWriter.OutputType.json);
            default:
                return null;
        }
    }

    private static String login(long id, String name, boolean banned) {
        JsonValue player = new JsonValue(JsonValue.ValueType.object);
        player.addChild("id", new JsonValue(id));
        player.addChild("name", new JsonValue(name));
        JsonValue reply = new JsonValue(JsonValue.ValueType.object);
        reply.addChild("banned", new JsonValue(banned));
        reply.addChild("player", player);
        return reply.toJson(JsonWriter.OutputType.json);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
