package app.merchant;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ProductAdapter2;
import app.base.BaseFragment;
import app.data.AppDataStore;
import app.data.AppState;
import app.listeners.DateListener;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;

/**
 * The products of the deal chosen last (AppDataStore.getSelectedDeal): the selected merchant's
 * products, put in the basket as the deal's lines. A product's picture opens its detail. The
 * other product lists of the merchant screens are made the same way and choose their products.
 */
public class ProductListFragment extends BaseFragment implements OrderListener, DateListener, TextWatcher {

    private RefreshListener callback;
    protected AppDataStore store;
    protected RecyclerView recyclerView;
    protected ProductAdapter2 adapter;
    /** The deal the products are chosen for; null puts them in the basket as plain lines. */
    protected Deals deal;

    public static ProductListFragment newInstance(RefreshListener listener) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(new Bundle());
        fragment.callback = listener;
        return fragment;
    }

    protected void setCallback(RefreshListener listener) {
        callback = listener;
    }

    protected List<Product> loadProducts() {
        deal = store.getSelectedDeal();
        return getDatabase().getProducts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_categories;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getBackHandler().setBackListener(this);
        store = new AppDataStore(getActivity());
        EditText searchInput = view.findViewById(R.id.edit_search);
        searchInput.setHint("Search");
        searchInput.addTextChangedListener(this);
        recyclerView = view.findViewById(R.id.recycler_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        showProducts(loadProducts());
    }

    protected void showProducts(List<Product> products) {
        List<Company> companies = getDatabase().getCompanies();
        adapter = new ProductAdapter2(getActivity(), new ArrayList<>(products), this, companies.isEmpty() ? null : companies.get(0), new ArrayList<>(), false);
        recyclerView.setAdapter(adapter);
    }

    /** quantity is the row's new quantity, or 110001 for a tap on the product's picture. */
    @Override
    public void onProductAction(Product product, int position, int quantity) {
        if (quantity == 110001) {
            AppState.selectedProduct = product;
            ProductDetailFragment detail = ProductDetailFragment.newInstance(callback);
            detail.deal = deal;
            getMainActivity().addFragment(detail, true, true);
        } else {
            BasketFragment.setQuantity(getDatabase(), product, quantity, deal);
        }
    }

    @Override
    public void goBack() {
        if (getActivity() != null) {
            if (callback != null) {
                callback.onRefresh();
            }
            getBackHandler().setBackListener(null);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
