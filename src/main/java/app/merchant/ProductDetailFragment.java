package app.merchant;

import android.os.Bundle;
import android.view.View;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Product;

import java.util.Collections;
import java.util.List;

import app.data.AppState;
import app.listeners.RefreshListener;

/**
 * One product, AppState.selectedProduct, shown with its picture, description and price, and put
 * in the basket from here.
 */
public class ProductDetailFragment extends ProductListFragment {

    public static ProductDetailFragment newInstance(RefreshListener listener) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(new Bundle());
        fragment.setCallback(listener);
        return fragment;
    }

    @Override
    protected List<Product> loadProducts() {
        return Collections.singletonList(AppState.selectedProduct);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        view.findViewById(R.id.layout_search).setVisibility(View.GONE);
    }

    /** The picture is already the one shown here. */
    @Override
    public void onProductAction(Product product, int position, int quantity) {
        if (quantity != 110001) {
            super.onProductAction(product, position, quantity);
        }
    }
}
