package app.listeners;

/** Asks the host to refresh (MainActivity recounts the cart). */
public interface RefreshListener {
    void onRefresh();
}
