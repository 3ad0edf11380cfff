package app.config;

import android.util.Log;

/**
 * The Square payment set-up: the Google Pay merchant id and the host of the server that charges a
 * card nonce. This build has neither (payments are a stand-in that answers unpaid).
 */
public class ServerConfig {

    static String merchantId = "";
    static String chargeHost = "";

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
