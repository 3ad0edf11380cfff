package app.checkout;

/**
 * The checkout screen that the dashboard and the courier menu open. It is the CheckoutFragment4
 * screen, which branches on the company's ML Kit flag itself.
 */
public class CheckoutFragment extends CheckoutFragment4 {

    public static CheckoutFragment newInstance() {
        return new CheckoutFragment();
    }
}
