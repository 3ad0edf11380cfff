package app.config;

import android.util.Log;

/**
 * The Square payment set-up: the Google Pay merchant id (none in this build) and the server that
 * charges a card nonce, which the app points at its back end (whose stand-in answers unpaid).
 */
public class ServerConfig {

    static String merchantId = "";
    /** The base URL of the server that charges a card nonce (ChargeService); "" when there is none. */
    public static String chargeHost = "";

    public static boolean isMerchantIdSet() {
        return !merchantId.isEmpty();
    }

    public static boolean isHostSet() {
        return !chargeHost.isEmpty();
    }

    /** With no charge server the nonce is only logged, for charging it by hand. */
    public static void setHost(String nonce) {
        Log.i("ServerConfig", "No charge server is set: nonce " + nonce + " was not charged");
    }
}
