/*
 * Shows the lines and summed total of the order being edited, or else of the basket order,
 * together with the customer's address. Placing a new basket order first creates it on the back
 * end through initiateOrder. The lines and address are then sent through updateOrder. On success
 * the edit or the basket is cleared, and the placed order's id and charges are stored under
 * order_id and order_1 to order_4. The order is marked as placed, and the screen returns to the
 * edit's list screen or calls clearBackStack(1).
 */
package app.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.List;

import app.adapters.DealOrderAdapter;
import app.base.BaseFragment;
import app.data.AppDataStore;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;
import app.utils.AppUtils;

/**
 * Checkout of the basket, or of the open order being edited (AppDataStore.getEditOrder): its
 * lines, total and delivery address, placed as a cash-on-delivery order. The order's figures are
 * kept for the home screen's thank-you dialog, and the app returns there.
 */
public class CheckoutScreen extends BaseFragment implements OrderListener {

    private RefreshListener callback;
    private AppDataStore store;
    private Customer customer;
    private Order order;

    public static CheckoutScreen newInstance(RefreshListener listener) {
        CheckoutScreen fragment = new CheckoutScreen();
        fragment.setArguments(new Bundle());
        fragment.callback = listener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkout_screen;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        MainActivity.updateHeader(AppUtils.translate("Checkout", MainActivity.languageLabels), false, true);
        getMainActivity().setBackListener(this);
        store = new AppDataStore(getActivity());
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        // An order under edit comes before the saved basket. Both may be null, and then the screen
        // shows no lines and a zero total.
        order = store.getEditOrder() != null ? store.getEditOrder() : getDatabase().getOrder();
        List<Company> companies = getDatabase().getCompanies();
        double total = 0;
        if (order != null && order.getOrderItems().size() > 0) {
            RecyclerView lines = view.findViewById(R.id.recycler_basket);
            lines.setLayoutManager(new LinearLayoutManager(getActivity()));
            lines.setAdapter(new DealOrderAdapter(getActivity(), order.getOrderItems(), companies.isEmpty() ? null : companies.get(0)));
            for (OrderItem line : order.getOrderItems()) {
                // The total is the sum of each line's stored total price. For example, lines of
                // 2.50 and 4.00 add up to 6.50.
                total += line.getTotalPrice();
            }
        }
        ((TextView) view.findViewById(R.id.txt_total)).setText(AppUtils.translate("Total", MainActivity.languageLabels) + ": " + AppUtils.formatAmount(total));
        ((TextView) view.findViewById(R.id.txt_address)).setText(AppUtils.translate("Deliver to", MainActivity.languageLabels) + ": " + customer.getAddress());
        view.findViewById(R.id.btn_place_order).setOnClickListener(v -> placeOrder());
    }

    /** A basket becomes an order on the back end first; an order being edited has its id already. */
    private void placeOrder() {
        // Nothing is sent for a missing or empty order, and the user is told to add an item.
        if (order == null || order.getOrderItems().size() == 0) {
            Toast.makeText(getActivity(), AppUtils.translate("No items added. Please add a item.", MainActivity.languageLabels), Toast.LENGTH_LONG).show();
            return;
        }
        showProgress(getString(R.string.submitting_request), false);
        // A positive id means the order already exists on the back end, so creating it is skipped.
        if (order.getId() > 0) {
            submit(order);
        } else {
            // The created order only supplies the target to update. The lines still come from the
            // screen's own order.
            getApiService().initiateOrder(false, customer, (created, isSuccess, message) -> {
                if (isSuccess) {
                    submit(created);
                } else {
                    hideProgress();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void submit(Order target) {
        OrderDTO orderDTO = new OrderDTO();
        // Lines are read from the screen's order, not from target, so a newly created order
        // receives the basket's lines.
        for (OrderItem line : order.getOrderItems()) {
            OrderItemDTO item = new OrderItemDTO();
            item.setProductId(line.getProduct().getId());
            item.setQuantity(line.getQuantity());
            item.setDeal(line.getDeal());
            orderDTO.getItems().add(item);
        }
        orderDTO.setAddress(customer.getAddress());
        // Coordinates are sent as their String.valueOf text, so 51.5 becomes "51.5".
        orderDTO.setLatitude(String.valueOf(customer.getLatitude()));
        orderDTO.setLongitude(String.valueOf(customer.getLongitude()));
        getApiService().updateOrder(orderDTO, target, (placed, isSuccess, message) -> {
            hideProgress();
            // The reply can arrive after the fragment has left its activity, and then nothing on
            // screen is touched.
            if (!isAdded()) {
                return;
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            if (!isSuccess) {
                return;
            }
            // This is read before the edit is cleared below, because the return path after saving
            // depends on it.
            boolean edited = store.getEditOrder() != null;
            if (edited) {
                store.setEditOrder(null);
            } else {
                getDatabase().clearBasket();
            }
            store.putString("order_id", String.valueOf(placed.getId()));
            // A missing destination charge is stored as "0", and order_2 is set to "0" in every
            // case.
            store.putString("order_1", placed.getDestination_charges() != null ? placed.getDestination_charges() : "0");
            store.putString("order_2", "0");
            store.putString("order_3", placed.getOrder_total_amount_tax());
            store.putString("order_4", placed.getOrder_total_amount_after_tax());
            store.setOrderPlaced(getActivity(), true);
            getMainActivity().setBackListener(null);
            if (edited) {
                // The edit's list screen is shown again (back to its entry, or the root) before it
                // fetches the edited order, so the list arrives on a live screen.
                if (!getMainActivity().getSupportFragmentManager().popBackStackImmediate(callback.getClass().getSimpleName(), 0)) {
                    // This is the fallback when no back-stack entry carries the callback class's
                    // simple name.
                    getMainActivity().clearBackStack(1);
                }
                // On the edit path callback must be non-null, since it names the back-stack entry
                // and receives the refresh.
                callback.onRefresh();
                return;
            }
            if (callback != null) {
                callback.onRefresh();
            }
            // For a new order the callback is optional, and the screen leaves through
            // clearBackStack(1) either way.
            getMainActivity().clearBackStack(1);
        });
    }

    @Override
    public void goBack() {
        getMainActivity().setBackListener(null);
        getActivity().onBackPressed();
    }
}
