/*
 * Receives a GoTroveProduct with its position, quantity and total text.
 */
package app.listeners;

import com.belnono.app.models.GoTroveProduct;

public interface CartListener {
    void onProductSelected(GoTroveProduct product, int position, int quantity, String total);
}
