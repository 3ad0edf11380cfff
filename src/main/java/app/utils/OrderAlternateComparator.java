/*
 * Sorts orders alphabetically by customer name, ignoring case.
 */
package app.utils;

import com.belnono.app.models.Order;

import java.util.Comparator;

/** Orders by their customer's name, ignoring case. */
public class OrderAlternateComparator implements Comparator<Order> {
    @Override
    public int compare(Order a, Order b) {
        return name(a).compareToIgnoreCase(name(b));
    }

    private static String name(Order order) {
        // A missing customer or name counts as empty, so those orders sort before named ones.
        return order.getCustomer() == null || order.getCustomer().getName() == null ? "" : order.getCustomer().getName();
    }
}
