package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The e-invoice carrier server: calls relayed to the e-invoice platform ("einvoice/relay/
 * send_payload", request_parameter {api_name, request_data}), answered {payload: "<JSON text>"}.
 * "/Einvoice/verify_mobile_barcode" tells whether a mobile barcode is a carrier the platform
 * knows (seed's "einvoice_carriers").
 */
final class EinvoiceApi implements ApiModule {

    private final Set<String> carriers = new HashSet<>();

    EinvoiceApi(JsonObject seed) {
        for (JsonElement element : seed.getAsJsonArray("einvoice_carriers")) {
            carriers.add(element.getAsString());
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("einvoice/relay/send_payload", this::sendPayload);
    }

    private Object sendPayload(Call call) throws ApiError {
        if (!"/Einvoice/verify_mobile_barcode".equals(call.string("api_name"))) {
            throw new ApiError("API_NOT_FOUND", "This service is not available.", "unknown api_name " + call.string("api_name"));
        }
        JsonObject requestData = call.parameters().getAsJsonObject("request_data");
        JsonObject mobileBarcode = new JsonObject();
        mobileBarcode.addProperty("is_exist", requestData != null && requestData.has("barcode") && carriers.contains(requestData.get("barcode").getAsString()));
        JsonObject payload = new JsonObject();
        payload.add("mobile_barcode", mobileBarcode);
        JsonObject results = new JsonObject();
        results.addProperty("payload", BackendServer.GSON.toJson(payload));
        return results;
    }
}
