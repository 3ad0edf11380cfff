/*
 * Lists the products of the merchant stored in AppDataStore, fetched with getMerchantData.
 * Otherwise it behaves as ProductListFragment, and it never sets a deal, so quantities go into the
 * basket as plain lines.
 */
package app.merchant;

import android.os.Bundle;
import android.widget.Toast;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the merchant stored last (AppDataStore.getMerchant), fetched from the back end,
 * put in the basket from here.
 */
public class ProductsScreen extends ProductListFragment {

    public static ProductsScreen newInstance() {
        ProductsScreen fragment = new ProductsScreen();
        fragment.setArguments(new Bundle());
        fragment.setCallback(null);
        return fragment;
    }

    @Override
    protected List<Product> loadProducts() {
        showProgress(getString(R.string.submitting_request), false);
        getApiService().getMerchantData(store.getMerchant().getId(), (data, success, message) -> {
            hideProgress();
            if (success && data.getProducts() != null) {
                showProducts(data.getProducts());
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
        // The list starts empty, and the callback fills it through showProducts once the products
        // arrive.
        return new ArrayList<>();
    }
}
