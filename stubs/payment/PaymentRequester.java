package payment;

import android.content.Context;

import java.text.ParseException;

/**
 * Stand-in for the PayTabs payment request that charges a saved card (a billing service that
 * can't be had here). It answers every request unpaid: no success code and no transaction.
 */
public class PaymentRequester {

    public PaymentRequester(Context context) {
    }

    /** Posts the form fields and returns the gateway's JSON reply. */
    public String send(String form) throws ParseException {
        return "{\"response_code\":\"0\",\"result\":\"Unpaid: the payment service is not available\",\"transaction_id\":\"\"}";
    }
}
