package app.listeners;

import com.belnono.app.models.Product;

/** A picked product's quantity, with its price and measures. */
public interface PaymentListener {
    void onQuantityChanged(Product product, int position, int quantity, double price, double weight, double stock, double mode);
}
