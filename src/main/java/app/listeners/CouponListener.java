package app.listeners;

import com.belnono.app.models.OrderItem;

/** A click on an order line. */
public interface CouponListener {
    void onItemSelected(OrderItem orderItem);
}
