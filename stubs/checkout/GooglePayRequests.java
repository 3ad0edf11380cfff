/*
 * Stand-in for Square In-App Payments' GooglePay (not served, a payment service), under the name
 * the app uses. It answers unpaid: no nonce is made from a Google Pay token, the answer is a usage
 * error, handed to the callback on the main thread as Square's calls do.
 */
package checkout;

import android.os.Handler;
import android.os.Looper;

public final class GooglePayRequests {

    private GooglePayRequests() {
    }

    public static AsyncCall<SessionResult> createSession(String googlePayToken) {
        return new AsyncCall<SessionResult>() {
            @Override
            public SessionResult execute() {
                return new SessionResult(null, new SessionResult.SessionError(SessionResult.ErrorType.USAGE_ERROR,
                        "Google Pay is not available: the payment was not made."));
            }

            @Override
            public void enqueue(CallCallback<SessionResult> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(execute()));
            }

            @Override
            public AsyncCall<SessionResult> clone() {
                return createSession(googlePayToken);
            }
        };
    }
}
