/*
 * Square In-App Payments' Callback (stand-in: sqip.Callback) under the name the app's AsyncCall
 * callers use.
 */
package checkout;

public interface CallCallback<T> extends sqip.Callback<T> {
}
