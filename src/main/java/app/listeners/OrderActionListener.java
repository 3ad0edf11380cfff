/*
 * Receives an Order together with an integer code for the action.
 */
package app.listeners;

import com.belnono.app.models.Order;

public interface OrderActionListener {
    void onOrderAction(Order order, int action);
}
