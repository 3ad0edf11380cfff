package app.listeners;

import com.belnono.app.models.Product;

/** A product row's quantity change or action, with the row position. */
public interface DateListener {
    void onProductAction(Product product, int position, int quantity);
}
