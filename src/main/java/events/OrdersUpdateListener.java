package events;

/** Told when the locally stored orders change. */
public interface OrdersUpdateListener {
    void onOrdersUpdated(boolean updated);
}
