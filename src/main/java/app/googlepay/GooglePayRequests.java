/*
 * Builds Google Pay API 2.0 JSON requests for card payments and turns them into the wallet
 * library's request objects. Both public methods start from the card-only base that cardRequest
 * returns, so the readiness check and the payment request name the same auth methods and card
 * networks. buildRequest then adds tokenization through the square gateway for the given merchant
 * id, plus a final price and currency. The readiness request leaves both of those out.
 */
package app.googlepay;

import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.TransactionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google Pay requests of the checkout screens: card payments, tokenized by Square for the
 * merchant.
 */
public final class GooglePayRequests {

    /**
     * Holds static helpers only, and the private constructor stops instances being made.
     */
    private GooglePayRequests() {
    }

    /** Asks whether the device can pay by card with Google Pay. */
    public static IsReadyToPayRequest isReadyToPayRequest() {
        return IsReadyToPayRequest.fromJson(cardRequest().toString());
    }

    /** The payment request for the transaction, its card token meant for merchantId. */
    public static PaymentDataRequest buildRequest(String merchantId, TransactionInfo transaction) {
        JSONObject request = cardRequest();
        try {
            // The card method is element 0 of the array, the only one cardRequest adds, and its
            // token is produced by the square gateway for merchantId.
            request.getJSONArray("allowedPaymentMethods").getJSONObject(0).put("tokenizationSpecification",
                    new JSONObject().put("type", "PAYMENT_GATEWAY").put("parameters",
                            new JSONObject().put("gateway", "square").put("gatewayMerchantId", merchantId)));
            request.put("transactionInfo", new JSONObject().put("totalPriceStatus", "FINAL")
                    .put("totalPrice", transaction.getTotalPrice()).put("currencyCode", transaction.getCurrencyCode()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The edited JSON is turned into text and parsed back into the wallet library's request
        // type.
        return PaymentDataRequest.fromJson(request.toString());
    }

    private static JSONObject cardRequest() {
        try {
            return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(new JSONObject().put("type", "CARD")
                            .put("parameters", new JSONObject()
                                    .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                                    .put("allowedCardNetworks", new JSONArray().put("VISA").put("MASTERCARD")))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
