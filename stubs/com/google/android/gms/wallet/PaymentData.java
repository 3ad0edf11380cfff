package com.google.android.gms.wallet;

import android.content.Intent;

/** Stand-in for Play services' PaymentData (Google Pay; not served): the paid token, if any. */
public final class PaymentData {
    /** The result extra that holds the payment token. */
    public static final String EXTRA_PAYMENT_TOKEN = "com.google.android.gms.wallet.PaymentToken";

    private final PaymentMethodToken paymentMethodToken;

    private PaymentData(String token) {
        this.paymentMethodToken = new PaymentMethodToken(token);
    }

    /** Null when the result holds no payment. */
    public static PaymentData getFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_TOKEN);
        return token == null ? null : new PaymentData(token);
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
