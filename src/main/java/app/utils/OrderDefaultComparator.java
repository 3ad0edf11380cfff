package app.utils;

import com.belnono.app.models.Order;

import java.util.Comparator;

/** Orders in the order they were made: by id. */
public class OrderDefaultComparator implements Comparator<Order> {
    @Override
    public int compare(Order a, Order b) {
        return Long.compare(a.getId(), b.getId());
    }
}
