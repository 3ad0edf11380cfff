package app.listeners;

/** Back navigation handed by MainActivity to the screen on top. */
public interface OrderListener {
    void goBack();
}
