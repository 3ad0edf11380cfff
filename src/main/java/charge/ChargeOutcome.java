package charge;

/**
 * How charging a card nonce through the charge server ended: paid, refused with the server's
 * message, or the server was not reached.
 */
public class ChargeOutcome {
    public final boolean success;
    public final boolean networkError;
    public final String message;

    private ChargeOutcome(boolean success, boolean networkError, String message) {
        this.success = success;
        this.networkError = networkError;
        this.message = message;
    }

    public static ChargeOutcome success() {
        return new ChargeOutcome(true, false, null);
    }

    public static ChargeOutcome failure(String message) {
        return new ChargeOutcome(false, false, message);
    }

    public static ChargeOutcome networkError() {
        return new ChargeOutcome(false, true, null);
    }
}
