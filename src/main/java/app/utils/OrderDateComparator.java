package app.utils;

import com.belnono.app.models.Order;

import java.util.Comparator;

/** Orders by delivery date ("yyyy-MM-dd…" sorts as text; none first), then by id. */
public class OrderDateComparator implements Comparator<Order> {
    @Override
    public int compare(Order a, Order b) {
        String dateA = a.getDelivery_date() == null ? "" : a.getDelivery_date();
        String dateB = b.getDelivery_date() == null ? "" : b.getDelivery_date();
        int byDate = dateA.compareTo(dateB);
        return byDate != 0 ? byDate : Long.compare(a.getId(), b.getId());
    }
}
