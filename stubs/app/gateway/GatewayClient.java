package app.gateway;

import android.content.Context;

/**
 * Stand-in for the PayPal REST client that looks up the transaction of a confirmed payment (a
 * billing service that can't be had here). It answers unpaid: there is never a transaction.
 */
public class GatewayClient {

    public GatewayClient(Context context, boolean live, String clientId, String secret) {
    }

    /** Returns the transaction id of the payment, or null when it was not paid. */
    public String getTransactionId(String paymentId) {
        return null;
    }
}
