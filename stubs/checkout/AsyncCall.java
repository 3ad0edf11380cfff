/*
 * Stand-in for Square In-App Payments' Call (sqip.Call; not served), under the name the app uses:
 * one request, run once either now on the calling thread or with its result handed to a callback.
 */
package checkout;

public interface AsyncCall<T> {
    T execute();

    void enqueue(CallCallback<T> callback);

    /** A new call for the same request, since one call runs only once. */
    AsyncCall<T> clone();
}
