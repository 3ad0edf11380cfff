package sqip;

/** Stand-in for Square In-App Payments' CardEntryActivityCommand (not served): how card entry ends. */
public abstract class CardEntryActivityCommand {
    private CardEntryActivityCommand() {
    }

    public static final class Success extends CardEntryActivityCommand {
    }

    public static final class Failure extends CardEntryActivityCommand {
        private final String message;

        public Failure(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
