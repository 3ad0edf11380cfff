/*
 * Receives a customer id as a single long value.
 */
package app.listeners;

public interface CustomerIdListener {
    void onCustomerId(long id);
}
