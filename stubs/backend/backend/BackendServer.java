/*
 * A small local replacement for the brand's CRM backend, which can't be had. It speaks the app's
 * MMRM protocol on http://127.0.0.1:18089/api/: each request is a POST to "<module>/<action>"
 * whose JSON body {"represent": "<base64 JSON>.<signature>"} carries
 * {"request_parameter": {...}, "member_access_token": "..."}; each answer is
 * {"rc": "C01", "rm": ..., "rm_detail": ..., "results": ...}. The brand's web pages are served
 * at http://127.0.0.1:18089/pages/. State lives in memory, seeded from
 * stubs/backend/seed.json, and every answer is computed from the request and that state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in's HTTP server. Endpoints come from one {@link ApiModule} per backend
 * module (CMS, config, terms, ...), each registering its "module/action" paths; a path nobody
 * registered answers HTTP 404.
 */
public final class BackendServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18089;

    /** Every API path starts with this; the rest is "module/action", e.g. "cms/search_list_item". */
    public static final String API_PREFIX = "/api/";

    /** The seed file, relative to the working directory (the project root under Maven). */
    public static final Path SEED_FILE = Path.of("stubs", "backend", "seed.json");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer running;

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Members members;
    private final PushApi push;
    private final ConfigApi config;
    private final PointApi points;
    private final TapPayWalletApi wallet;
    private final ShopApi shop;
    private final AddressApi addresses;
    private final MissionApi missions;
    private final SubscriptionApi subscriptions;
    private final OrderBackend orderBackend;
    private final ShopOrderApi orders;
    private final HttpServer server;
    private final ExecutorService executor;

    /**
     * Starts the server once per JVM, seeded from seed.json, and returns the running instance.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(loadSeed());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /**
     * Runs the server until the process is stopped, for trying it by hand (curl).
     */
    public static void main(String[] args) {
        BackendServer server = start();
        System.out.println("Backend stand-in listening on " + server.getBaseUrl());
    }

    private BackendServer(JsonObject seed) throws IOException {
        members = new Members(seed);
        push = new PushApi(seed, members);
        config = new ConfigApi(seed);
        TermApi terms = new TermApi(seed);
        points = new PointApi(seed, members);
        RelayApi relay = new RelayApi();
        wallet = new TapPayWalletApi(members, relay);
        shop = new ShopApi(seed, members);
        addresses = new AddressApi(seed, members);
        LevelApi levels = new LevelApi(seed, members);
        missions = new MissionApi(seed, members);
        CouponApi coupons = new CouponApi(seed, members, points);
        subscriptions = new SubscriptionApi(seed, members);
        wallet.onPaid(payment -> {
            String card = payment.get("card_number").getAsString();
            subscriptions.paid(payment.get("order_no").getAsString(), card.substring(Math.max(0, card.length() - 4)), "Credit card");
        });
        orderBackend = new OrderBackend(seed);
        orders = new ShopOrderApi(members, shop);
        wallet.onPaid(orders::paid);
        for (ApiModule module : List.of(new CmsApi(seed), config, terms, push,
                new BrandApi(seed), new StoreApi(seed), new MenuApi(seed), new MemberApi(seed, terms, levels, points), missions, points,
                new RewardApi(members, points, coupons), new PointActivityApi(seed, members, points), new TransactionApi(members), levels, new EinvoiceApi(seed),
                shop, addresses, coupons, relay, new PaymentPasswordApi(), wallet, subscriptions, orders)) {
            module.register(this);
        }
        // One worker: requests are handled one at a time, so module state needs no locking.
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.createContext("/backend/", orderBackend::handle);
        server.createContext("/order/", orderBackend::handle);
        server.createContext(WebPages.PREFIX, new WebPages(seed, members));
        server.createContext("/bank/", wallet::bankPage);
        server.start();
    }

    /**
     * The members and their sessions, shared by every module.
     */
    public Members members() {
        return members;
    }

    /**
     * The members' points, for modules (and tests) that give or use them.
     */
    public PointApi points() {
        return points;
    }

    /**
     * The members' card wallets, for the bank and the store counters the tests play.
     */
    public TapPayWalletApi wallet() {
        return wallet;
    }

    /**
     * The shop: the members' carts, and the stores' menus.
     */
    public ShopApi shop() {
        return shop;
    }

    /**
     * The members' saved addresses.
     */
    public AddressApi addresses() {
        return addresses;
    }

    /**
     * The missions and the members' progress in them, for tests that make a member do a task.
     */
    public MissionApi missions() {
        return missions;
    }

    /**
     * The members' subscriptions and their orders.
     */
    public SubscriptionApi subscriptions() {
        return subscriptions;
    }

    /**
     * The online-ordering system's backend, served on the same port.
     */
    public OrderBackend orderBackend() {
        return orderBackend;
    }

    /**
     * The members' shop orders.
     */
    public ShopOrderApi orders() {
        return orders;
    }

    /**
     * The devices' registered push tokens.
     */
    public PushApi push() {
        return push;
    }

    /**
     * Changes a config value, as the brand's staff would in the backend (e.g. a new
     * android_app_latest_version).
     */
    public void setConfig(String key, String value) {
        config.put(key, value);
    }

    /**
     * Adds an endpoint at path "module/action" (without the "/api/" prefix); a later registration
     * of the same path replaces the earlier one.
     */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * The URL the app's api_url points at: "http://127.0.0.1:18089/api/".
     */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + PORT + API_PREFIX;
    }

    /**
     * The address of one of the brand's web pages (see {@link WebPages}), e.g. "faq.html".
     */
    public String getPageUrl(String name) {
        return "http://" + HOST + ":" + PORT + WebPages.PREFIX + name;
    }

    /**
     * Sets the backend's clock, which its "now" is read from (a test's fixed time); the system
     * clock is back once the server stops.
     */
    public void setClock(Clock clock) {
        Dates.clock = clock;
    }

    /**
     * Stops the server and drops its state; the next {@link #start()} starts afresh from the seed.
     */
    public void stop() {
        synchronized (BackendServer.class) {
            server.stop(0);
            executor.shutdownNow();
            Dates.clock = Clock.systemUTC();
            if (running == this) {
                running = null;
            }
        }
    }

    /**
     * Reads the seed from {@link #SEED_FILE}, or else from "seed.json" on the class path.
     */
    static JsonObject loadSeed() throws IOException {
        if (Files.exists(SEED_FILE)) {
            return JsonParser.parseString(Files.readString(SEED_FILE, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found at " + SEED_FILE.toAbsolutePath() + " nor on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = path.startsWith(API_PREFIX) ? endpoints.get(path.substring(API_PREFIX.length())) : null;
            if (endpoint == null) {
                send(exchange, 404, "{\"error\":\"no endpoint at " + path + "\"}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"use POST\"}");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Call call;
            try {
                call = Call.decode(body);
            } catch (RuntimeException e) {
                send(exchange, 400, "{\"error\":\"the body is not a signed MMRM request\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                Object results = endpoint.handle(call);
                String code = "C01";
                String message = "Success";
                if (results instanceof Reply) {
                    code = ((Reply) results).code;
                    message = ((Reply) results).message;
                    results = ((Reply) results).results;
                }
                answer.addProperty("rc", code);
                answer.addProperty("rm", message);
                answer.addProperty("rm_detail", "");
                answer.add("results", GSON.toJsonTree(results));
            } catch (ApiError e) {
                answer.addProperty("rc", e.getCode());
                answer.addProperty("rm", e.getMessage());
                answer.addProperty("rm_detail", e.getDetail());
            }
            send(exchange, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, GSON.toJson(Map.of("error", String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
