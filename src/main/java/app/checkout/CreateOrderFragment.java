package app.checkout;

import android.os.Bundle;

import com.belnono.app.models.Product;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ProductAdapter2;
import app.listeners.RefreshListener;
import app.merchant.ProductListFragment;

/**
 * The products of one category of the selected merchant, put in the basket from here. Opened
 * from a promotion, it shows the promoted product at the promotion's price, one already chosen.
 */
public class CreateOrderFragment extends ProductListFragment {

    private long categoryId;
    private long productId = -1;
    private String promotionPrice;

    public static CreateOrderFragment newInstance(long categoryId, RefreshListener listener) {
        CreateOrderFragment fragment = new CreateOrderFragment();
        fragment.setArguments(new Bundle());
        fragment.categoryId = categoryId;
        fragment.setCallback(listener);
        return fragment;
    }

    public static CreateOrderFragment newInstance(long categoryId, long productId, long promotionId, String promotionPrice, RefreshListener listener) {
        CreateOrderFragment fragment = newInstance(categoryId, listener);
        fragment.productId = productId;
        fragment.promotionPrice = promotionPrice;
        return fragment;
    }

    @Override
    protected List<Product> loadProducts() {
        List<Product> products = new ArrayList<>();
        for (Product product : getDatabase().getProductsByCategory(categoryId)) {
            if (productId == -1) {
                products.add(product);
            } else if (product.getId() == productId) {
                // A copy at the promotion's price, so the basket line is priced as shown.
                Product promoted = new Gson().fromJson(new Gson().toJson(product), Product.class);
                promoted.setPrice(Double.parseDouble(promotionPrice));
                products.add(promoted);
                ProductAdapter2.selectedPosition = 0;
            }
        }
        return products;
    }

    @Override
    protected void showProducts(List<Product> products) {
        super.showProducts(products);
        if (productId != -1) {
            adapter.setOverridePrice(promotionPrice);
        }
    }
}
