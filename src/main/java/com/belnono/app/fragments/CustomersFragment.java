/*
 * Lists the customers from the local database in a RecyclerView, ordered so that today's route
 * comes first, and lets the user filter, search and regroup them. setUpViews reorders the database
 * list into allCustomers, copies it into displayedCustomers and hands that list to
 * CustomersAdapter. Every later change clears and refills displayedCustomers in place, then calls
 * notifyDataSetChanged. allCustomers keeps the full ordered set that the text filter works from,
 * while the search button and the payment spinner act on a database query or on whatever is
 * currently displayed. Clicks open the register, map, detail or editor screens through the
 * navigator.
 */
package com.belnono.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;

import app.adapters.CustomersAdapter;
import app.adapters.StringSpinnerAdapter2;

import app.checkout.CustomerDetailFragment;
import app.checkout.CustomerMapFragment;
import app.checkout.CustomerRegisterFragment;
import app.checkout.CustomersMapFragment;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.utils.AppUtils;

public class CustomersFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced in onCreate from the "column-count" argument; 1 or less gives a vertical list,
     * anything larger gives a grid with that many columns.
     */
    private int columnCount = 1;
    /**
     * Passed to CustomersAdapter once and afterwards only cleared and refilled, never reassigned,
     * so the instance given to the adapter is the one that changes.
     */
    private List<Customer> displayedCustomers;
    private CustomersAdapter customersAdapter;

    EditText searchInput;
    ImageButton searchButton;
    /**
     * The full day-ordered list built in setUpViews; the text filter always starts from it, so
     * filtering drops any spinner reordering.
     */
    private List<Customer> allCustomers;
    LinearLayout createCustomerLayout, customerMapLayout;
    private TextView daysCustomersText;
    /**
     * Backs the spinner and gets a balance appended to the selected label; Arrays.asList gives a
     * fixed-size list, so set works but add or remove would throw.
     */
    private List<String> paymentTypes;
    /**
     * A separate copy of the plain labels, so each selection builds its label from the original
     * text: label L becomes "L 120.0" every time instead of growing to "L 120.0 95.0".
     */
    private List<String> originalPaymentTypes;
    private Spinner paymentSpinner;
    private StringSpinnerAdapter2 paymentSpinnerAdapter;

    /**
     * The column count stored here is read back in onCreate under the same key.
     */
    public static CustomersFragment newInstance(int columnCount) {
        CustomersFragment fragment = new CustomersFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    // Moves the customers of the given category to the top, keeping the rest after them.
    private void sortByCategory(int category) {
        // Two passes over the current list: the first collects the matches in their present order,
        // the second appends the rest. For categories [2, 1, 2] and category 2 the order becomes
        // c0, c2, c1.
        List<Customer> sortedCustomers = new ArrayList<>();
        for (int i = 0; i < displayedCustomers.size(); ++i) {
            Customer customer = displayedCustomers.get(i);
            if (customer.getCustomerCategory().getId() == category) {
                sortedCustomers.add(customer);
            }
        }

        for (int i = 0; i < displayedCustomers.size(); ++i) {
            Customer customer = displayedCustomers.get(i);
            // The contains check, which relies on Customer equality, keeps a matching customer
            // from being added a second time.
            if (!sortedCustomers.contains(customer)) {
                sortedCustomers.add(customer);
            }
        }

        // The list is refilled in place rather than replaced, and the adapter is notified
        // afterwards.
        displayedCustomers.clear();
        displayedCustomers.addAll(sortedCustomers);
        customersAdapter.notifyDataSetChanged();
    }

    /**
     * Expects day 1 for Monday through 7 for Sunday, as computed in setUpViews; any other value
     * leaves only the count. For example, day 3 with 4 customers gives "Wednesday's\n Customers:
     * 4".
     */
    private void setDayHeader(int day, int customers) {
        String value = "";

        switch (day) {
            case 1:
                value = "Monday's\n Customers: ";
                break;
            case 2:
                value = "Tuesday's\n Customers: ";
                break;
            case 3:
                value = "Wednesday's\n Customers: ";
                break;
            case 4:
                value = "Thursday's\n Customers: ";
                break;
            case 5:
                value = "Friday's\n Customers: ";
                break;
            case 6:
                value = "Saturday's\n Customers: ";
                break;
            case 7:
                value = "Sunday's\n Customers: ";
                break;
        }

        value += String.valueOf(customers);
        daysCustomersText.setText(value);
    }

    /**
     * Sums getBalance over the displayed customers of the matching category id, so a filtered list
     * gives a filtered total, and no match gives 0.
     */
    private double getCategoryBalance(int category) {
        double balance = 0;
        for (int i = 0; i < displayedCustomers.size(); ++i) {
            Customer customer = displayedCustomers.get(i);
            if (customer.getCustomerCategory().getId() == category) {
                balance += customer.getBalance();
            }
        }

        return balance;
    }

    public void openCustomerDetail(Customer selected) {
        getNavigator().replaceFragment(CustomerDetailFragment.newInstanceById(selected.getId()), true, true);
    }

    public void openCustomerEditor(Customer selected) {
        // A null selection does nothing.
        if (selected != null) {
            getNavigator().replaceFragment(CustomerMapFragment.newInstance(selected), true, true);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customers;
    }

    @Override
    protected void setUpViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_customers));

        Activity context = getActivity();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.customers_list);
        daysCustomersText = view.findViewById(R.id.dayscust_text);
        searchInput = view.findViewById(R.id.cu_search_customer);
        paymentSpinner = view.findViewById(R.id.sp_paymenttype);
        // Two separate arrays are loaded, so setting a label in paymentTypes never alters
        // originalPaymentTypes.
        paymentTypes = Arrays.asList(getResources().getStringArray(R.array.payments_type));
        originalPaymentTypes = Arrays.asList(getResources().getStringArray(R.array.payments_type));
        paymentSpinnerAdapter = new StringSpinnerAdapter2(getActivity().getApplicationContext(), paymentTypes);
        paymentSpinner.setAdapter(paymentSpinnerAdapter);
        searchButton = view.findViewById(R.id.btn_search_customer);
        searchButton.setOnClickListener(this);

        // Set the LayoutManager that this RecyclerView will use.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // Starts as the raw database list and is refilled below with the day-ordered list before
        // the adapter is created.
        displayedCustomers = getDatabase().getCustomers();
        Calendar calendar = Calendar.getInstance();
        // Monday = 1 ... Sunday = 7
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Saturday as 7; this shift gives Monday 2 to 1, Saturday
        // 7 to 6 and Sunday 1 to 7.
        if (currentDayOfWeek == 1) {
            currentDayOfWeek = 7;
        } else {
            currentDayOfWeek -= 1;
        }

        // Today's approved customers first, then today's unapproved ones, then everyone else.
        allCustomers = new ArrayList<>();
        int day = currentDayOfWeek;
        String dayStr = String.valueOf(day);
        int customers = 0;
        // The first pass takes today's approved customers and counts them; that count is the one
        // shown in the header.
        for (int i = 0, len = displayedCustomers.size(); i < len; ++i) {
            Customer customer = displayedCustomers.get(i);
            if (customer.getCustomerDays().contains(dayStr) && customer.getIs_approved() == 1) {
                allCustomers.add(customer);
                ++customers;
            }
        }

        // The header is set before the unapproved pass, so it never includes unapproved customers.
        setDayHeader(day, customers);

        for (int i = 0, len = displayedCustomers.size(); i < len; ++i) {
            Customer customer = displayedCustomers.get(i);
            if (customer.getCustomerDays().contains(dayStr) && customer.getIs_approved() == 0) {
                allCustomers.add(customer);
            }
        }

        // The third pass appends everyone not yet added; the contains check keeps today's
        // customers from appearing twice.
        for (int i = 0, len = displayedCustomers.size(); i < len; ++i) {
            Customer customer = displayedCustomers.get(i);
            if (!allCustomers.contains(customer)) {
                allCustomers.add(customer);
            }
        }

        displayedCustomers.clear();
        displayedCustomers.addAll(allCustomers);

        customersAdapter = new CustomersAdapter(displayedCustomers, this);
        recyclerView.setAdapter(customersAdapter);

        createCustomerLayout = (LinearLayout) view.findViewById(R.id.ll_create_customer);
        customerMapLayout = (LinearLayout) view.findViewById(R.id.ll_customer_map);
        createCustomerLayout.setOnClickListener(this);
        customerMapLayout.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores allCustomers, and three or more characters filter
                // allCustomers through AppUtils.filterCustomers. With one or two characters the
                // list stays cleared, so nothing is shown until a third character is typed.
                displayedCustomers.clear();
                if (s.toString().equalsIgnoreCase("")) {
                    displayedCustomers.addAll(allCustomers);
                } else {
                    if (s.toString().length() >= 3) {
                        displayedCustomers.addAll(AppUtils.filterCustomers(allCustomers, s.toString()));
                    }
                }
                customersAdapter.notifyDataSetChanged();
            }
        });

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is ignored, and the position is used directly as the category id.
                // Selecting position 2 sums and lifts the customers of category 2, so the
                // payments_type array order must line up with category ids.
                if (position == 0) return;
                double balance = getCategoryBalance(position);
                // The label is rebuilt from originalPaymentTypes so the balance is not stacked
                // onto an earlier one.
                String updatedTitle = originalPaymentTypes.get(position) + " " + String.valueOf(balance);
                paymentTypes.set(position, updatedTitle);
                paymentSpinnerAdapter.notifyDataSetChanged();
                // Sorts the currently displayed list, which may already be filtered by the search
                // text.
                sortByCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ll_create_customer == v.getId()) {
            // Opens the register screen with customer id -1.
            getNavigator().replaceFragment(CustomerRegisterFragment.newInstanceWithCustomerId(-1), true, true);
        }

        // Unlike the text watcher, which filters in memory, the button queries the database. Empty
        // input only shows a toast and leaves the list unchanged. The results do not touch
        // allCustomers, so editing the text later restores the full ordered list.
        if (R.id.btn_search_customer == v.getId()) {
            String name = searchInput.getText().toString();
            if (name.length() > 0) {
                displayedCustomers.clear();
                displayedCustomers.addAll(getDatabase().searchCustomers(name));
                customersAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), getString(R.string.enter_customer_name), Toast.LENGTH_LONG).show();
            }
        }

        if (R.id.ll_customer_map == v.getId()) {
            getNavigator().selectTab(1);
            getNavigator().replaceFragment(CustomersMapFragment.newInstance(), true, true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard when this screen stops.
        AppUtils.hideKeyboard(getActivity());
    }

}
