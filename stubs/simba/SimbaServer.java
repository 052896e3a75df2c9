// Stand-in for the game's Simba backend (a game server that can't be had here): a small HTTP
// server on loopback serving the paths of SimbaConfig's URLs, in memory. It issues tokens at
// login and refresh, checks the Bearer token of pay, order and archive calls, accepts a purchase
// only when the HMS billing stand-in holds its token as purchased, and keeps archives per user.
package simba;

import com.huawei.hms.HmsStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SimbaServer {
    private final HttpServer server;
    /** Token to the platformId it was issued to. */
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> payTokens = new HashMap<>();
    private final Map<String, String> starTokens = new HashMap<>();
    /** Accepted purchases by outTradeNo, each with its user and whether it was delivered. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Object> archives = new HashMap<>();

    private SimbaServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on a free loopback port. */
    public static SimbaServer start() throws IOException {
        SimbaServer simba = new SimbaServer();
        simba.server.start();
        return simba;
    }

    /** The value for the system property simba.server, such as http://127.0.0.1:PORT. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        Object response;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                response = answer(exchange, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            }
            status = response instanceof Integer ? (Integer) response : 200;
        } catch (JSONException e) {
            status = 400;
            response = null;
        }
        byte[] bytes = (status == 200 ? response.toString() : "{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON reply to a request, or an HTTP status code when it is refused. */
    private Object answer(HttpExchange exchange, JSONObject request) throws JSONException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        switch (route) {
            case "POST /sdk/api/v1/login":
                return issueTokens(request.getString("platformId"));
            case "POST /sdk/api/v1/refresh-tokens": {
                String user = refreshTokens.get(request.getString("refreshToken"));
                return user == null ? 401 : issueTokens(user);
            }
            case "POST /api/v1/pay/orders":
            case "GET /api/v1/orders/unfinished":
            case "GET /api/v1/orders/completed":
            case "POST /api/v1/orders/c-finished": {
                String user = bearer(exchange, payTokens);
                return user == null ? 401 : payCall(route, user, request);
            }
            case "GET /api/v1/archives":
            case "POST /api/v1/archives": {
                String user = bearer(exchange, starTokens);
                if (user == null) {
                    return 401;
                }
                if (route.startsWith("POST")) {
                    archives.put(user, request.get("body"));
                    return new JSONObject().put("platformId", user).put("body", request.get("body"));
                }
                return archives.containsKey(user) ? new JSONObject().put("body", archives.get(user)) : 404;
            }
            default:
                return 404;
        }
    }

    private Object payCall(String route, String user, JSONObject request) throws JSONException {
        if (route.equals("POST /api/v1/pay/orders")) {
            String receipt = request.getString("receipt");
            if (!HmsStandIn.isPurchased(receipt)) {
                return 403;
            }
            for (JSONObject order : orders.values()) {
                if (order.getString("receipt").equals(receipt)) {
                    return new JSONObject().put("body", order);
                }
            }
            JSONObject order = new JSONObject()
                    .put("outTradeNo", UUID.randomUUID().toString().replace("-", ""))
                    .put("userId", user)
                    .put("propCode", request.getString("propCode"))
                    .put("receipt", receipt)
                    .put("delivered", false);
            orders.put(order.getString("outTradeNo"), order);
            return new JSONObject().put("body", order);
        }
        if (route.equals("POST /api/v1/orders/c-finished")) {
            JSONObject order = orders.get(request.getString("outTradeNo"));
            if (order == null || !order.getString("userId").equals(user)) {
                return 404;
            }
            return new JSONObject().put("body", order.put("delivered", true));
        }
        boolean delivered = route.endsWith("completed");
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.getString("userId").equals(user) && order.getBoolean("delivered") == delivered) {
                list.put(order);
            }
        }
        return new JSONObject().put("body", new JSONObject().put("orders", list));
    }

    private JSONObject issueTokens(String platformId) throws JSONException {
        String refresh = UUID.randomUUID().toString();
        String star = UUID.randomUUID().toString();
        String pay = UUID.randomUUID().toString();
        refreshTokens.put(refresh, platformId);
        starTokens.put(star, platformId);
        payTokens.put(pay, platformId);
        return new JSONObject()
                .put("refreshToken", refresh)
                .put("accessToken", UUID.randomUUID().toString())
                .put("subject", "HuaWei_" + platformId)
                .put("serviceTokens", new JSONObject().put("*", star).put("pay", pay));
    }

    /** The user whose token the request's "Authorization: Bearer ..." header carries. */
    private static String bearer(HttpExchange exchange, Map<String, String> tokens) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
    }
}
