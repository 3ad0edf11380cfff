package sqip;

/** Stand-in for Square In-App Payments' CardDetails (not served): the nonce of an entered card. */
public final class CardDetails {
    private final String nonce;

    public CardDetails(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
