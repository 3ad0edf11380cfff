package app.checkout;

import com.belnono.app.models.Customer;

/**
 * The customer whose order is being taken, for the product lists to price by (their special
 * prices). The two names are the ones the lists read; none is set until a screen picks one.
 */
public class CustomerSession {
    public static Customer customer, selectedCustomer;
}
