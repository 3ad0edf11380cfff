package app.checkout;

/**
 * The courier order screen that DashboardFragment opens. Its members (the click handler and the
 * helpers) were one part of the CheckoutFragment5 screen and now stand there.
 */
public class CourierOrderScreen extends CheckoutFragment5 {

    public static CourierOrderScreen newInstance() {
        return new CourierOrderScreen();
    }
}
