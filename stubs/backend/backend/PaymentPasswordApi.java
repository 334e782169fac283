package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The member's payment password (kept as "payment_password" in the member's record): whether one
 * is set, setting the first one, changing it with the current one, resetting it with the login
 * password, and verifying it. A payment password is 6 digits.
 */
final class PaymentPasswordApi implements ApiModule {

    private static final String FORMAT = "^[0-9]{6}$";

    private Members members;

    @Override
    public void register(BackendServer server) {
        members = server.members();
        server.register("member/check_payment_password", call -> Map.of("is_set", members.require(call).has("payment_password")));
        server.register("member/init_payment_password", this::init);
        server.register("member/update_payment_password", this::update);
        server.register("member/reset_payment_password", this::reset);
        server.register("member/verify_payment_password", call -> {
            verify(members.require(call), call.string("payment_password"));
            return null;
        });
    }

    private Object init(Call call) throws ApiError {
        JsonObject member = members.require(call);
        if (member.has("payment_password")) {
            throw new ApiError("PAYMENT_PASSWORD_EXISTS", "You have already set a payment password.");
        }
        return set(member, call.string("payment_password"));
    }

    private Object update(Call call) throws ApiError {
        JsonObject member = members.require(call);
        verify(member, call.string("payment_password"));
        return set(member, call.string("new_payment_password"));
    }

    private Object reset(Call call) throws ApiError {
        JsonObject member = members.require(call);
        if (!member.get("password").getAsString().equals(call.string("password"))) {
            throw new ApiError("PASSWORD_INCORRECT", "The login password is incorrect.");
        }
        return set(member, call.string("new_payment_password"));
    }

    private static Object set(JsonObject member, String paymentPassword) throws ApiError {
        if (!paymentPassword.matches(FORMAT)) {
            throw new ApiError("PAYMENT_PASSWORD_FORMAT", "The payment password must be 6 digits.");
        }
        member.addProperty("payment_password", paymentPassword);
        return new Reply("Your payment password has been saved.", null);
    }

    /**
     * Checks the member's payment password; the wallet's pay codes need it too.
     */
    static void verify(JsonObject member, String paymentPassword) throws ApiError {
        if (!member.has("payment_password")) {
            throw new ApiError("PAYMENT_PASSWORD_NOT_SET", "Please set a payment password first.");
        }
        if (!member.get("payment_password").getAsString().equals(paymentPassword)) {
            throw new ApiError("PAYMENT_PASSWORD_INCORRECT", "The payment password is incorrect.");
        }
    }
}
