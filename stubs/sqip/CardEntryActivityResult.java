package sqip;

/** Stand-in for Square In-App Payments' CardEntryActivityResult (not served): paid or cancelled. */
public final class CardEntryActivityResult {
    private final boolean success;

    CardEntryActivityResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCanceled() {
        return !success;
    }
}
