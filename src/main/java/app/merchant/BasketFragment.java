package app.merchant;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;

import java.util.List;

import app.adapters.DealOrderAdapter;
import app.base.BaseFragment;
import app.data.RealmRepository;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;
import app.utils.AppUtils;
import io.realm.RealmList;

/**
 * The basket: the lines of the current order, with the basket item going on to checkout.
 * setQuantity is how the product screens put a product in the basket.
 */
public class BasketFragment extends BaseFragment implements OrderListener, RefreshListener {

    private RefreshListener callback;
    private RecyclerView recyclerView;

    public static BasketFragment newInstance(RefreshListener listener) {
        BasketFragment fragment = new BasketFragment();
        fragment.setArguments(new Bundle());
        fragment.callback = listener;
        return fragment;
    }

    /**
     * Sets a product's quantity in the basket, the order saved last; 0 takes its line out. A deal's
     * lines carry the deal's id and put the deal in the order once, other lines carry "0".
     */
    public static void setQuantity(RealmRepository repository, Product product, int quantity, Deals deal) {
        Order order = repository.getOrder();
        if (order == null) {
            order = new Order();
            order.setOrderItems(new RealmList<>());
            order.setDealsArray(new RealmList<>());
        }
        String dealId = deal != null ? String.valueOf(deal.getId()) : "0";
        OrderItem line = null;
        for (OrderItem item : order.getOrderItems()) {
            if (item.getProduct() != null && item.getProduct().getId() == product.getId() && dealId.equals(item.getDeal())) {
                line = item;
            }
        }
        if (quantity <= 0) {
            order.getOrderItems().remove(line);
        } else {
            if (line == null) {
                line = new OrderItem(quantity, product);
                line.setDeal(dealId);
                line.setItemDeal(deal);
                order.getOrderItems().add(line);
            }
            line.setQuantity(quantity);
            line.setUnitPrice(product.getPrice());
            line.setTotalPrice(product.getPrice() * quantity);
            boolean dealListed = deal == null;
            for (Deals listed : order.getDealsArray()) {
                dealListed = dealListed || listed.getId() == deal.getId();
            }
            if (!dealListed) {
                order.getDealsArray().add(deal);
            }
        }
        repository.saveOrder(order);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_categories;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getBackHandler().setBackListener(this);
        view.findViewById(R.id.layout_search).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        onRefresh();
    }

    /** Shows the basket's lines again, after a screen opened from here returns. */
    @Override
    public void onRefresh() {
        Order order = getDatabase().getOrder();
        List<Company> companies = getDatabase().getCompanies();
        // An empty basket gets no adapter.
        if (order != null && order.getOrderItems().size() > 0) {
            recyclerView.setAdapter(new DealOrderAdapter(getActivity(), order.getOrderItems(), companies.isEmpty() ? null : companies.get(0)));
        } else {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_bucket, menu);
    }

    /** The basket item checks out, through address confirmation when no delivery address is set. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_basket) {
            if (AppUtils.hasDeliveryAddress()) {
                getMainActivity().openFragment(CheckoutScreen.newInstance(this), true, true);
            } else {
                getMainActivity().openFragment(AddressConfirmScreen.newInstance(this), true, true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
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
}
