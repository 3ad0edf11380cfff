package com.google.android.gms.wallet;

/** Stand-in for Play services' PaymentMethodToken (Google Pay; not served). */
public final class PaymentMethodToken {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
