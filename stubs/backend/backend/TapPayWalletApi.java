package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * TapPay wallet, reached through the relay ("/TapPayWallet/..."): each member's bound cards
 * (the member's "wallet_cards", each with its "pay_history"), the pay codes shown at a store's
 * counter, and the cards' payment history. It also plays TapPay's server: a card's prime (made by
 * the TapPay SDK stand-in) names the card. Binding a card passes the card issuer's check on the
 * bank's page ({@link #bankPage}, answered with {@link #confirmAtBank}); a store's till charges a
 * pay code ({@link #payAtCounter}); an order is paid online with a card ("/TapPayWallet/pay",
 * {@link #payment}).
 * Every answer's payload carries the wallet's own result, {"rcrm": {"RC": "C01", "RM": ...}}.
 */
public final class TapPayWalletApi implements ApiModule {

    static final int HISTORY_PAGE_SIZE = 10;

    /** Seconds a pay code stays valid. */
    static final int PAY_CODE_SECONDS = 120;

    /** Where the bank's page sends the cardholder when its check is done. */
    static final String BIND_FINISH_URL = "http://" + BackendServer.HOST + ":" + BackendServer.PORT + "/TapPayWallet/bind_card_finish";

    /** The issuing bank's page where the cardholder confirms a card being bound. */
    static final String BANK_PAGE_URL = "http://" + BackendServer.HOST + ":" + BackendServer.PORT + "/bank/card_verification";

    /** A card waiting for the bank's check, and its member. */
    private static final class PendingBind {
        final JsonObject member;
        final JsonObject card;

        PendingBind(JsonObject member, JsonObject card) {
            this.member = member;
            this.card = card;
        }
    }

    /** A pay code, the card it charges and when it expires. */
    private static final class PayCode {
        final JsonObject member;
        final String cardIdentifier;
        final long expiresAt;

        PayCode(JsonObject member, String cardIdentifier, long expiresAt) {
            this.member = member;
            this.cardIdentifier = cardIdentifier;
            this.expiresAt = expiresAt;
        }
    }

    private final Members members;
    private final RelayApi relay;
    private final Map<String, PendingBind> pendingBinds = new HashMap<>();
    private final Map<String, PayCode> payCodes = new HashMap<>();
    /** Each order's payment, by order number. */
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final List<Consumer<JsonObject>> paidListeners = new ArrayList<>();
    private final Random random = new Random();

    TapPayWalletApi(Members members, RelayApi relay) {
        this.members = members;
        this.relay = relay;
        for (JsonObject member : members.all().values()) {
            for (JsonObject card : cards(member)) {
                for (JsonElement payment : card.getAsJsonArray("pay_history")) {
                    Dates.resolve(payment.getAsJsonObject());
                    payment.getAsJsonObject().add("transaction_datetime", payment.getAsJsonObject().remove("datetime"));
                }
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        relay.relay("/TapPayWallet/get_card_list", this::getCardList);
        relay.relay("/TapPayWallet/bind_card", this::bindCard);
        relay.relay("/TapPayWallet/delete_card", this::deleteCard);
        relay.relay("/TapPayWallet/get_card_pay_code", this::getCardPayCode);
        relay.relay("/TapPayWallet/get_card_pay_history", this::getCardPayHistory);
        relay.relay("/TapPayWallet/pay", this::pay);
    }

    /**
     * The order's payment ({payment_number, order_no, status "paid" or "declined", amount,
     * card_number, ...}), or null when none was made.
     */
    public JsonObject payment(String orderNo) {
        return payments.get(orderNo);
    }

    /**
     * Tells the listener of each payment that goes through (e.g. the order it pays changes state).
     */
    public void onPaid(Consumer<JsonObject> listener) {
        paidListeners.add(listener);
    }

    /**
     * {payment_number}: charges the card that "card_token" and the bank info name for the order.
     * A prime names a card TapPay checked, kept for later payments when "remember" is "true"; a
     * card identifier names a card of the member's wallet or one TapPay kept. Any other card is
     * declined. A "payment_number" names the order's earlier payment, which is tried again.
     */
    private Object pay(Call call, JsonObject data) throws ApiError {
        JsonObject member = members.require(call);
        String orderNo = text(data, "order_no");
        JsonObject payment = payments.get(orderNo);
        if (payment != null && text(payment, "status").equals("paid")) {
            throw new ApiError("ORDER_ALREADY_PAID", "This order has already been paid.");
        }
        String paymentNumber = text(data, "payment_number");
        if (!paymentNumber.isEmpty() && (payment == null || !text(payment, "payment_number").equals(paymentNumber))) {
            throw new ApiError("PAYMENT_NOT_FOUND", "This payment can't be found.");
        }
        if (payment == null) {
            payment = new JsonObject();
            payment.addProperty("payment_number", "PM" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
            payment.addProperty("order_no", orderNo);
            payments.put(orderNo, payment);
        }
        payment.addProperty("member_id", member.get("member_id").getAsInt());
        payment.addProperty("payment_method_id", text(data, "payment_method_id"));
        payment.addProperty("amount", data.get("payment_amount").getAsInt());

        Map<String, String> bankInfo = new HashMap<>();
        if (data.has("bank_info")) {
            data.getAsJsonArray("bank_info").forEach(row -> bankInfo.put(text(row.getAsJsonObject(), "key"), text(row.getAsJsonObject(), "value")));
        }
        if (!member.has("remembered_cards")) {
            member.add("remembered_cards", new JsonObject());
        }
        JsonObject remembered = member.getAsJsonObject("remembered_cards");
        String token = text(data, "card_token");
        JsonObject card = null;
        JsonObject walletCard = null;
        if ("prime".equals(bankInfo.get("card_token_data_type"))) {
            JsonObject primeCard = readPrime(token);
            if (primeCard != null) {
                card = new JsonObject();
                card.addProperty("card_name", primeCard.get("issuer").getAsString());
                card.addProperty("card_number", primeCard.get("bin_code").getAsString() + "******" + primeCard.get("last_four").getAsString());
                if ("true".equals(bankInfo.get("remember"))) {
                    remembered.add(primeCard.get("card_identifier").getAsString(), card);
                }
            }
        } else if ("card_identifier".equals(bankInfo.get("card_token_data_type"))) {
            walletCard = findCard(member, token);
            card = walletCard != null && walletCard.get("card_status").getAsInt() == 1 ? walletCard
                    : remembered.has(token) ? remembered.getAsJsonObject(token) : null;
        }
        if (card == null) {
            payment.addProperty("status", "declined");
            throw new ApiError("CARD_DECLINED", "Your card was declined. Please try another card.");
        }
        payment.addProperty("status", "paid");
        payment.addProperty("card_number", text(card, "card_number"));
        if (walletCard != null) {
            record(walletCard, text(data, "store_name"), String.join(", ", strings(data.getAsJsonArray("merchandise"))), data.get("payment_amount").getAsInt());
        }
        for (Consumer<JsonObject> listener : paidListeners) {
            listener.accept(payment);
        }
        JsonObject payload = success();
        payload.addProperty("payment_number", text(payment, "payment_number"));
        return payload;
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        if (array != null) {
            array.forEach(item -> strings.add(item.getAsString()));
        }
        return strings;
    }

    /**
     * {card_data}: the member's bound cards, in the order bound.
     */
    private Object getCardList(Call call, JsonObject data) throws ApiError {
        JsonArray cards = new JsonArray();
        for (JsonObject card : cards(members.require(call))) {
            JsonObject shown = card.deepCopy();
            shown.remove("pay_history");
            cards.add(shown);
        }
        JsonObject payload = success();
        payload.add("card_data", cards);
        return payload;
    }

    /**
     * {payment_url}: the card the prime names waits for the issuing bank's check, on the page at
     * payment_url. A prime TapPay didn't make, or a card already bound, is refused.
     */
    private Object bindCard(Call call, JsonObject data) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject primeCard = readPrime(data.has("prime") ? data.get("prime").getAsString() : "");
        if (primeCard == null) {
            return failure("PRIME_INVALID", "The card could not be verified.");
        }
        String identifier = primeCard.get("card_identifier").getAsString();
        if (findCard(member, identifier) != null) {
            return failure("CARD_ALREADY_BOUND", "This card is already in your wallet.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("card_identifier", identifier);
        card.addProperty("card_name", primeCard.get("issuer").getAsString());
        card.addProperty("card_name_zh_tw", primeCard.get("issuer").getAsString());
        card.addProperty("card_number", primeCard.get("bin_code").getAsString() + "******" + primeCard.get("last_four").getAsString());
        card.addProperty("card_type", primeCard.get("type").getAsString());
        card.addProperty("bank_id", primeCard.get("bank_id").getAsString());
        card.addProperty("card_status", 1);
        card.add("pay_history", new JsonArray());
        String token = UUID.randomUUID().toString();
        pendingBinds.put(token, new PendingBind(member, card));
        JsonObject payload = success();
        payload.addProperty("payment_url", BANK_PAGE_URL + "?token=" + token);
        return payload;
    }

    /**
     * Unbinds the card; its pay codes can no longer be charged.
     */
    private Object deleteCard(Call call, JsonObject data) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject card = findCard(member, text(data, "card_identifier"));
        if (card == null) {
            return failure("CARD_NOT_FOUND", "This card is not in your wallet.");
        }
        member.getAsJsonArray("wallet_cards").remove(card);
        payCodes.values().removeIf(code -> code.member == member && code.cardIdentifier.equals(text(card, "card_identifier")));
        return success();
    }

    /**
     * {card_pay_code: {barcode, duration, show_duration}}: a new pay code for the card, given the
     * member's payment password; the card's earlier codes stop working.
     */
    private Object getCardPayCode(Call call, JsonObject data) throws ApiError {
        JsonObject member = members.require(call);
        try {
            PaymentPasswordApi.verify(member, call.string("payment_password"));
        } catch (ApiError e) {
            return failure(e.getCode(), e.getMessage());
        }
        String identifier = text(data, "card_identifier");
        JsonObject card = findCard(member, identifier);
        if (card == null) {
            return failure("CARD_NOT_FOUND", "This card is not in your wallet.");
        }
        if (card.get("card_status").getAsInt() != 1) {
            return failure("CARD_SUSPENDED", "This card can't be used for payments right now.");
        }
        payCodes.values().removeIf(code -> code.member == member && code.cardIdentifier.equals(identifier));
        String barcode;
        do {
            barcode = String.format("%08d%08d", random.nextInt(100_000_000), random.nextInt(100_000_000));
        } while (payCodes.containsKey(barcode));
        payCodes.put(barcode, new PayCode(member, identifier, System.currentTimeMillis() + PAY_CODE_SECONDS * 1000L));
        JsonObject code = new JsonObject();
        code.addProperty("barcode", barcode);
        code.addProperty("duration", String.valueOf(PAY_CODE_SECONDS));
        code.addProperty("show_duration", String.format("%02d:%02d", PAY_CODE_SECONDS / 60, PAY_CODE_SECONDS % 60));
        JsonObject payload = success();
        payload.add("card_pay_code", code);
        return payload;
    }

    /**
     * {card_pay_history, next}: one page (from "offset") of the card's payments, newest first;
     * next is the following page's offset, or -1 after the last page.
     */
    private Object getCardPayHistory(Call call, JsonObject data) throws ApiError {
        JsonObject card = findCard(members.require(call), text(data, "card_identifier"));
        if (card == null) {
            return failure("CARD_NOT_FOUND", "This card is not in your wallet.");
        }
        List<JsonObject> payments = new ArrayList<>();
        card.getAsJsonArray("pay_history").forEach(payment -> payments.add(payment.getAsJsonObject()));
        payments.sort(Comparator.comparing((JsonObject payment) -> text(payment, "transaction_datetime")).reversed());
        int offset = data.has("offset") ? data.get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < payments.size() && page.size() < HISTORY_PAGE_SIZE; i++) {
            page.add(payments.get(i));
        }
        JsonObject payload = success();
        payload.add("card_pay_history", page);
        payload.addProperty("next", offset + HISTORY_PAGE_SIZE < payments.size() ? offset + HISTORY_PAGE_SIZE : -1);
        return payload;
    }

    /**
     * The issuing bank's page (the payment_url of a bind): it tells the cardholder that the bank
     * is checking the card waiting there; the cardholder answers with {@link #confirmAtBank}.
     */
    void bankPage(HttpExchange exchange) throws IOException {
        try {
            PendingBind bind = pendingBinds.get(bindToken(exchange.getRequestURI().toString()));
            if (bind == null) {
                WebPages.send(exchange, 404, WebPages.html("Card verification", "<p>No card is waiting for your bank's check.</p>"));
            } else {
                String number = text(bind.card, "card_number");
                WebPages.send(exchange, 200, WebPages.html("Card verification", "<h1>" + text(bind.card, "card_name")
                        + "</h1><p>Your bank is checking the card ending in " + number.substring(number.length() - 4) + ".</p>"));
            }
        } finally {
            exchange.close();
        }
    }

    private static String bindToken(String paymentUrl) {
        return paymentUrl.substring(paymentUrl.indexOf("token=") + "token=".length());
    }

    /**
     * The cardholder answers the issuing bank's check on its page (the payment_url of a bind):
     * approved, the card joins the member's wallet. Returns where the page sends the cardholder
     * next, the bind's finish URL with status 0 (bound) or 1 (refused).
     */
    public String confirmAtBank(String paymentUrl, boolean approved) {
        PendingBind bind = pendingBinds.remove(bindToken(paymentUrl));
        if (bind == null) {
            throw new IllegalArgumentException("no card waits for the bank at " + paymentUrl);
        }
        if (!approved) {
            return BIND_FINISH_URL + "?status=1";
        }
        if (!bind.member.has("wallet_cards")) {
            bind.member.add("wallet_cards", new JsonArray());
        }
        bind.member.getAsJsonArray("wallet_cards").add(bind.card);
        return BIND_FINISH_URL + "?status=0";
    }

    /**
     * A store's till charges the card a shown pay code names: the payment joins the card's
     * history and the code is used up. Returns the transaction id.
     */
    public String payAtCounter(String barcode, String store, String item, int amount) {
        PayCode code = payCodes.remove(barcode);
        if (code == null || code.expiresAt < System.currentTimeMillis()) {
            throw new IllegalStateException("pay code " + barcode + " is not valid");
        }
        return record(findCard(code.member, code.cardIdentifier), store, item, amount);
    }

    /**
     * A payment made with the wallet card joins its history; returns its transaction id.
     */
    private static String record(JsonObject card, String store, String item, int amount) {
        JsonObject payment = new JsonObject();
        String transactionId = "TX" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        payment.addProperty("transaction_id", transactionId);
        payment.addProperty("transaction_bank", text(card, "card_name"));
        payment.addProperty("transaction_item", item);
        payment.addProperty("transaction_store", store);
        payment.addProperty("transaction_datetime", Dates.now());
        payment.addProperty("card_number", text(card, "card_number"));
        payment.addProperty("transaction_type", "normal");
        payment.addProperty("amount", amount);
        payment.addProperty("discount", 0);
        payment.addProperty("transaction_status", "Paid");
        card.getAsJsonArray("pay_history").add(payment);
        return transactionId;
    }

    /**
     * The card a prime names, or null when the prime is not one TapPay made.
     */
    private static JsonObject readPrime(String prime) {
        if (!prime.startsWith("prime_")) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(prime.substring("prime_".length())), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<JsonObject> cards(JsonObject member) {
        List<JsonObject> cards = new ArrayList<>();
        if (member.has("wallet_cards")) {
            member.getAsJsonArray("wallet_cards").forEach(card -> cards.add(card.getAsJsonObject()));
        }
        return cards;
    }

    private static JsonObject findCard(JsonObject member, String identifier) {
        for (JsonObject card : cards(member)) {
            if (text(card, "card_identifier").equals(identifier)) {
                return card;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonObject success() {
        return failure("C01", "Success");
    }

    /**
     * A payload with the wallet's result code and message only.
     */
    private static JsonObject failure(String code, String message) {
        JsonObject rcrm = new JsonObject();
        rcrm.addProperty("RC", code);
        rcrm.addProperty("RM", message);
        JsonObject payload = new JsonObject();
        payload.add("rcrm", rcrm);
        return payload;
    }
}
