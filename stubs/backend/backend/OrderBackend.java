package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * The online-ordering system's backend (a second server of the brand's), served beside the CRM
 * stand-in on loopback: the members' orders by customer (GET /backend/mobileOrder/customerId/{id},
 * paged by size and offset, only with the right x-auth-api-key), an order's web page
 * (/order/detail/{store}/order/{id}/...) and the ordering page a signed form opens (POST
 * /order/web with sign=...). Seeded from seed.json's "order_backend".
 */
public final class OrderBackend {

    private final String apiKey;
    private final List<JsonObject> orders = new ArrayList<>();

    OrderBackend(JsonObject seed) {
        JsonObject backend = seed.getAsJsonObject("order_backend");
        apiKey = backend.get("api_key").getAsString();
        for (JsonElement element : backend.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("days_ago")) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -order.remove("days_ago").getAsInt());
                day.set(Calendar.HOUR_OF_DAY, 12);
                day.set(Calendar.MINUTE, 30);
                day.set(Calendar.SECOND, 0);
                order.addProperty("reservationTime", day.getTimeInMillis() / 1000);
            }
            orders.add(order);
        }
    }

    /**
     * The orders it holds; the ordering system adds to them as customers order.
     */
    public List<JsonObject> orders() {
        return orders;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/backend/mobileOrder/customerId/")) {
                orderList(exchange, path.substring("/backend/mobileOrder/customerId/".length()));
            } else if (path.startsWith("/order/detail/")) {
                orderPage(exchange, path.substring("/order/detail/".length()).split("/"));
            } else if (path.equals("/order/web") && "POST".equals(exchange.getRequestMethod())) {
                orderingPage(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "application/json", "{\"message\":\"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * {data, total}: one page of the customer's orders, newest reservation first; a customer
     * without orders is answered 404, a wrong or missing API key 401.
     */
    private void orderList(HttpExchange exchange, String customerId) throws IOException {
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-auth-api-key"))) {
            send(exchange, 401, "application/json", "{\"message\":\"invalid api key\"}");
            return;
        }
        String memberNo = URLDecoder.decode(customerId, StandardCharsets.UTF_8);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            if (memberNo.equals(order.getAsJsonObject("customer").get("member_no").getAsString())) {
                found.add(order);
            }
        }
        if (found.isEmpty()) {
            send(exchange, 404, "application/json", "{\"message\":\"no orders\"}");
            return;
        }
        found.sort(Comparator.comparingLong((JsonObject order) -> order.get("reservationTime").getAsLong()).reversed());
        int size = Integer.parseInt(query(exchange, "size", "50"));
        int offset = Integer.parseInt(query(exchange, "offset", "0"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && page.size() < size; i++) {
            page.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        answer.addProperty("total", found.size());
        send(exchange, 200, "application/json", BackendServer.GSON.toJson(answer));
    }

    /**
     * The web page of the order with that store and id: its store, items and amount.
     */
    private void orderPage(HttpExchange exchange, String[] segments) throws IOException {
        for (JsonObject order : orders) {
            if (segments.length >= 3 && order.get("id").getAsString().equals(segments[2])
                    && order.getAsJsonObject("store").get("cname").getAsString().equals(segments[0])) {
                StringBuilder html = new StringBuilder("<html><body><h1>Order " + order.get("id").getAsString() + "</h1><p>"
                        + order.getAsJsonObject("store").get("name").getAsString() + "</p><ul>");
                for (JsonElement product : order.getAsJsonArray("products")) {
                    JsonObject item = product.getAsJsonObject();
                    html.append("<li>").append(item.get("name").getAsString()).append(" x ")
                            .append(item.get("quantity").getAsInt()).append("</li>");
                }
                html.append("</ul><p>Total NT$")
                        .append(order.getAsJsonArray("payments").get(0).getAsJsonObject().get("amount").getAsInt())
                        .append("</p></body></html>");
                send(exchange, 200, "text/html; charset=utf-8", html.toString());
                return;
            }
        }
        send(exchange, 404, "text/html; charset=utf-8", "<html><body>Order not found</body></html>");
    }

    /**
     * The ordering page for the member the form's "sign" names: sign is the URL-encoded
     * "base64(JSON {member_no, mobile, name}).signature"; a form without it is answered 400.
     */
    private void orderingPage(HttpExchange exchange, String form) throws IOException {
        String sign = null;
        for (String field : form.split("&")) {
            if (field.startsWith("sign=")) {
                sign = URLDecoder.decode(field.substring("sign=".length()), StandardCharsets.UTF_8);
            }
        }
        if (sign == null || sign.indexOf('.') < 0) {
            send(exchange, 400, "text/html; charset=utf-8", "<html><body>Missing sign</body></html>");
            return;
        }
        JsonObject member = JsonParser.parseString(new String(
                Base64.getDecoder().decode(sign.substring(0, sign.indexOf('.'))), StandardCharsets.UTF_8)).getAsJsonObject();
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Mia Cucina online ordering</h1><p>Ordering as "
                + member.get("name").getAsString() + " (" + member.get("mobile").getAsString() + "), member "
                + member.get("member_no").getAsString() + "</p></body></html>");
    }

    private static String query(HttpExchange exchange, String name, String fallback) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return fallback;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
