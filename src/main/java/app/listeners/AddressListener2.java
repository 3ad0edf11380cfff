package app.listeners;

/** Tells a screen that its address changed. */
public interface AddressListener2 {
    void onAddressUpdated();
}
