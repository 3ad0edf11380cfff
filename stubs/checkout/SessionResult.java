/*
 * Stand-in for Square In-App Payments' GooglePayNonceResult (not served), under the name the app
 * uses: the card nonce Square made from a Google Pay token, or why it made none.
 */
package checkout;

public final class SessionResult {

    public enum ErrorType {
        NO_NETWORK, USAGE_ERROR, UNSUPPORTED_SDK_VERSION
    }

    public static final class Session {
        private final String id;

        Session(String id) {
            this.id = id;
        }

        /** The card nonce to charge. */
        public String getId() {
            return id;
        }
    }

    public static final class SessionError {
        private final ErrorType type;
        private final String message;

        SessionError(ErrorType type, String message) {
            this.type = type;
            this.message = message;
        }

        public ErrorType getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Session session;
    private final SessionError error;

    SessionResult(Session session, SessionError error) {
        this.session = session;
        this.error = error;
    }

    public boolean isSuccess() {
        return session != null;
    }

    public boolean isError() {
        return error != null;
    }

    public Session getSession() {
        return session;
    }

    public SessionError getError() {
        return error;
    }
}
