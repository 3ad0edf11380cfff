package com.google.android.gms.wallet;

/** Stand-in for Play services' PaymentDataRequest (Google Pay; not served): the request JSON. */
public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
