package app.pendingorders;

/**
 * Tracking an order: the open orders shown on the pending-orders screen, each with its status,
 * addresses and times on the map, and its driver with a call button, refreshed every minute.
 */
public class TrackOrderScreen extends PendingOrdersFragment {

    public static TrackOrderScreen newInstance() {
        return new TrackOrderScreen();
    }
}
