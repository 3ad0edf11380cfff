/*
 * Shows orders in a RecyclerView backed by the orders list, filled from the API response at setup
 * or reloaded from the local database when an update event arrives. Both loaders number the orders
 * from 1 in load order, snapshot them into allOrders and call sortOrders(0). Each sort therefore
 * starts again from the full snapshot rather than from the previous result. sortOrders moves
 * delivered orders aside, orders the rest and appends the delivered ones. Taps on an order come
 * back through onOrderAction and open either the customer map or the order editor.
 */
package com.belnono.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.dayend.ProductDetail;

import app.adapters.OrderAdapter2;

import app.checkout.CreateOrderFragment2;
import app.checkout.CustomerMapFragment;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.ResponseCallback;

import events.OrdersUpdateListener;

import app.utils.AppUtils;
import app.utils.OrderAlternateComparator;
import app.utils.OrderDefaultComparator;
import app.utils.OrderDateComparator;

import app.listeners.OrderActionListener;

public class OrdersFragment extends BaseFragment implements OrderActionListener, View.OnClickListener, OrdersUpdateListener, ResponseCallback<List<Order>> {

    private int columnCount = 1;
    private OrderAdapter2 ordersAdapter;
    Button newOrderButton;
    /**
     * The list given to OrderAdapter2; it is cleared and refilled, never reassigned.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Snapshot of the last load, replaced by a new list on each load and used to reset orders
     * before every sort.
     */
    List<Order> allOrders = new ArrayList<>();

    // Sorts the open orders by the chosen action; delivered orders are kept at the end.
    private void sortOrders(int action, List<ProductDetail> productDetail, List<Order> customerOrders) {
        List<Order> completedOrders = new ArrayList<>();
        List<Order> ordersForCustomers = new ArrayList<>();

        // When the snapshot is empty, the sort works on whatever orders already holds.
        if (allOrders != null && allOrders.size() > 0) {
            orders.clear();
            orders.addAll(allOrders);
        }

        for (int i = 0; i < orders.size(); ++i) {
            Order order = orders.get(i);
            // An order counts as completed when its status id is 3 or its status name equals
            // "Delivered", ignoring case.
            if (order.getStatus().getId() == 3 || order.getStatus().getName().equalsIgnoreCase("Delivered")) {
                completedOrders.add(order);
            } else {
                ordersForCustomers.add(order);
            }
        }

        orders.clear();
        orders.addAll(ordersForCustomers);

        // Action 0 uses the default comparator, 1 the alternate one, 2 the product-based order
        // from AppUtils, and 3 the date comparator. For these four the completed orders are
        // appended after the sorted open ones.
        if (action == 0) {
            Collections.sort(orders, new OrderDefaultComparator());
            orders.addAll(completedOrders);
            ordersAdapter.notifyDataSetChanged();
        } else if (action == 1) {
            Collections.sort(orders, new OrderAlternateComparator());
            orders.addAll(completedOrders);
            ordersAdapter.notifyDataSetChanged();
        } else if (action == 2) {
            List<Order> newList = new ArrayList<>();
            // The product sort returns a new list, which is copied back into orders.
            newList.addAll(AppUtils.sortOrdersByProducts(orders, productDetail));
            orders.clear();
            orders.addAll(newList);
            orders.addAll(completedOrders);
            ordersAdapter.notifyDataSetChanged();
        } else if (action == 3) {
            Collections.sort(orders, new OrderDateComparator());
            orders.addAll(completedOrders);
            ordersAdapter.notifyDataSetChanged();
        } else if (action == 4 || action == 5) {
            // Actions 4 and 5 show customerOrders when it is non-empty. Otherwise the list stays
            // as the open orders only, without the completed ones appended.
            if (customerOrders != null && customerOrders.size() > 0) {
                orders.clear();
                orders.addAll(customerOrders);
            }
            ordersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrdersUpdated(boolean updated) {
        orders.clear();
        orders.addAll(getDatabase().getOrders());
        // indexId runs from 1 in database order and is assigned before sorting, so it keeps the
        // load position after reordering; three orders get 1, 2, 3.
        for(int i = 0; i<orders.size(); i++) {
            Order order = orders.get(i);
            order.setIndexId(i + 1);
        }
        allOrders = new ArrayList<>();
        allOrders.addAll(orders);
        sortOrders(0,null,null);
        ordersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(List<Order> data, boolean status, String message) {
        // A failed or null response leaves the current list untouched.
        if (!status || data == null) {
            return;
        }
        orders.clear();
        orders.addAll(data);
        for(int i = 0; i<orders.size(); i++) {
            Order order = orders.get(i);
            order.setIndexId(i + 1);
        }
        allOrders = new ArrayList<>();
        allOrders.addAll(orders);
        sortOrders(0, null, null);
        ordersAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orders;
    }

    @Override
    protected void setUpViews(View view, Bundle savedInstanceState) {
        if (getHostActivity() != null){
            getHostActivity().updateToolbar(getString(R.string.title_orders), true, false);
        }
        getActivity().setTitle(getString(R.string.title_orders));

        Activity context = getActivity();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orders_list);

        // Set the LayoutManager that this RecyclerView will use.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // The adapter is attached to the empty list before the fetch; the results arrive later
        // through onResponse.
        ordersAdapter = new OrderAdapter2(orders, this,getActivity());
        recyclerView.setAdapter(ordersAdapter);

        // This fragment receives the fetched orders through its onResponse.
        getApiService().fetchOrders(this, this);

        newOrderButton = view.findViewById(R.id.fo_btn_new_order);
        newOrderButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public void onOrderAction(Order order, int action) {
        // Action 1 opens the customer map when the order has a customer; any other action opens
        // the order editor for getmId.
        if (action == 1) {
            if (order.getCustomer() != null) {
                Customer temp = order.getCustomer();
                if (temp != null) {
                    getNavigator().replaceFragment(CustomerMapFragment.newInstance(temp), true, true);
                }
            }
        } else {
            CreateOrderFragment2 fr = CreateOrderFragment2.newInstanceForOrderId(order.getmId());
            getNavigator().replaceFragment(fr,true,true);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.fo_btn_new_order == v.getId())
            getNavigator().replaceFragment(CreateOrderFragment2.newInstance(), true, true);
    }
}
