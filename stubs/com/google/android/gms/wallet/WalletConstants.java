package com.google.android.gms.wallet;

/** Stand-in for Play services' WalletConstants (Google Pay; not served). */
public final class WalletConstants {
    public static final int ENVIRONMENT_TEST = 3;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
