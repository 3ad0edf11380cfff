package app.listeners;

/** Square charge: the charge server host is not set for this order. */
public interface SearchListener {
    void onHostNotSet(String orderId);
}
