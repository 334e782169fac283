package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The brand's web pages the app opens in its browser screens, served at /pages/name (outside
 * /api/): the seed's "pages" (name → title and body HTML), and "member.html", the page of the
 * member whose access token the request's X-MMRM-TOKEN header carries, with a link to the same page
 * under another host name (a partner site, which gets no token).
 */
final class WebPages implements HttpHandler {

    static final String PREFIX = "/pages/";
    /** The member page under another host name, as a partner site would have it. */
    static final String PARTNER_PAGE = "http://localhost:18089/pages/member.html";

    private final JsonObject pages;
    private final Members members;

    WebPages(JsonObject seed, Members members) {
        this.pages = seed.getAsJsonObject("pages");
        this.members = members;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
            if (name.equals("member.html")) {
                send(exchange, 200, html("My page", memberBody(exchange.getRequestHeaders().getFirst("X-MMRM-TOKEN"))));
            } else if (pages.has(name)) {
                JsonObject page = pages.getAsJsonObject(name);
                send(exchange, 200, html(page.get("title").getAsString(), page.get("body").getAsString()));
            } else {
                send(exchange, 404, html("Not found", "<p>There is no page here.</p>"));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * A greeting of the member the token belongs to, or a request to log in.
     */
    private String memberBody(String token) {
        try {
            JsonObject member = members.require(new Call(new JsonObject(), token == null ? "" : token));
            JsonElement name = member.get("name");
            return "<p>Hello, " + (name == null ? member.get("account").getAsString() : name.getAsString()) + "</p>"
                    + "<p><a href=\"" + PARTNER_PAGE + "\">Your page on our booking site</a></p>";
        } catch (ApiError e) {
            return "<p>Please log in to see your page.</p>";
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
