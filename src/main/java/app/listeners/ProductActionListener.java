/*
 * Receives a Product with its position and an integer action code.
 */
package app.listeners;

import com.belnono.app.models.Product;

public interface ProductActionListener {
    void onProductAction(Product product, int position, int action);
}
