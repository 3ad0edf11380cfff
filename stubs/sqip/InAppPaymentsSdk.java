package sqip;

/**
 * Stand-in for Square In-App Payments' InAppPaymentsSdk (not served, a payment service): holds the
 * Square application id, "REPLACE_ME" until one is set.
 */
public final class InAppPaymentsSdk {
    public static final InAppPaymentsSdk INSTANCE = new InAppPaymentsSdk();
    private static String squareApplicationId = "REPLACE_ME";

    private InAppPaymentsSdk() {
    }

    public static String getSquareApplicationId() {
        return squareApplicationId;
    }

    public static void setSquareApplicationId(String applicationId) {
        squareApplicationId = applicationId;
    }
}
