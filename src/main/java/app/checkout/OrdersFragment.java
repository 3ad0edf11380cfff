/*
 * Lists the customer's orders together with the outstanding amount, coupon balance, reward points
 * and assets. bindViews sets up an empty list and then either asks the API for the last two months
 * when the session is logged in, or shows stored orders that have items. A local
 * "updateNotification" broadcast, which is listened for only between onResume and onPause, reloads
 * a 24-month window. Row actions from the adapter reach onOrderAction, which opens an invoice,
 * checkout or chat screen. The company and translated labels are loaded in onCreate; labels and
 * icon tints are applied on resume.
 */
package app.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belnono.app.BaseApplication;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.local.CustomerAsset;
import com.belnono.app.models.local.CustomerItemResponse;
import com.belnono.app.models.local.Invoices;
import com.belnono.app.models.local.PaymentDetails;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.CustomerAssetAdapter;
import app.adapters.OrderListAdapter;
import app.base.BaseFragment;
import app.merchant.ChatFactory;
import io.realm.Sort;
import app.network.ResponseCallback;
import app.data.AppDataStore;
import app.utils.AppUtils;
import app.utils.OrderDateComparator;
import app.utils.SessionManager;
import app.listeners.AddressListener2;
import app.listeners.OrderListener;
import checkout.InvoiceFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrdersFragment extends BaseFragment implements OrderListAdapter.OrderActionListener, OrderListener, AddressListener2 {
    private RecyclerView ordersList,assetsList;
    private OrderListAdapter ordersAdapter;
    private CustomerAssetAdapter assetsAdapter;
    private TextView totalOutstandingText,totalCouponText,totalPointsText;
    private LinearLayout outstandingLayout,assetsLayout, pointsLayout;
    /**
     * Filled only when a language other than English is stored; it is shared with each adapter
     * built here.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver refreshReceiver;
    private AppDataStore prefs;
    private String language;
    private ImageView couponIcon, amountIcon, pointsIcon;
    private RedeemPoints redeemPoints;


    public static OrdersFragment newInstance() {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaced by the response list in loadOrders, reset in bindViews, and refilled in place by
     * loadLocalOrders.
     */
    private List<Order> orders = new ArrayList<>();
    private List<Invoices> invoices = new ArrayList<>();
    private List<CustomerAsset> assets = new ArrayList<>();
    private PaymentDetails paymentDetails;
    private Company company;

    // reformats the date with the US locale when the app language is Arabic
    private String localizeDate(String dateStr) {
        // Only Arabic triggers the rewrite: the text is parsed as yyyy-MM-dd with the default
        // locale and formatted again with Locale.US. Any other language returns the input
        // unchanged. prefs must already be set.
        if (prefs.getLanguageName(getActivity()).equalsIgnoreCase("Arabic")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;

            try {
                date = dateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dateStr = displayFormat.format(date);
        }

        return dateStr;
    }

    private int getPrimaryColor() {
        // Gray fallback used when there is no company or its primary colour string is empty;
        // otherwise the company string is parsed as a colour.
        int defaultColor = Color.parseColor("#4a4a4a");

        if (company != null && company.getColorPrimary().length() > 0) {
            defaultColor = Color.parseColor(company.getColorPrimary());
        }

        return defaultColor;
    }

    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();

        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Today's date as yyyy-MM-dd in the default locale; loadOrders passes it through localizeDate.
     */
    private String today() {
        Date today = Calendar.getInstance().getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(today);
    }

    /**
     * Both bounds are localized, a blocking progress is shown, and then the API call is made. On a
     * failed or empty response only the progress is hidden.
     */
    private void loadOrders(String startDate, String endDate) {
        startDate = localizeDate(startDate);
        endDate = localizeDate(endDate);

        showProgress(getString(R.string.submitting_request), false);



        getApiService().getCustomerItems(startDate, endDate, new ResponseCallback<CustomerItemResponse>() {
            @Override
            public void onResponse(CustomerItemResponse response, boolean success, String errorMessage) {
                hideProgress();

                if (success && response != null) {
                    orders = response.getScheduled_orders();
                    invoices = response.getInvoices();
                    paymentDetails = response.getPaymentDetails();

                    // Assets are cleared and refilled instead of replaced, so the same list object
                    // is kept.
                    if(assets != null){
                        assets.clear();
                        assets.addAll(response.getCustomerAssets());
                    }

                    // Adapters, asset visibility and totals are refreshed only when at least one
                    // order came back; with zero orders the screen keeps what it showed before.
                    if (orders.size() > 0) {
                        // Sorting with the comparator and then reversing leaves the orders in the
                        // opposite of the comparator's order.
                        Collections.sort(orders, new OrderDateComparator());
                        Collections.reverse(orders);

                        ordersAdapter = new OrderListAdapter(getActivity(), orders, company, labels, OrdersFragment.this);
                        ordersList.setAdapter(ordersAdapter);

                        assetsAdapter = new CustomerAssetAdapter(getActivity(), assets, labels, company);
                        assetsList.setAdapter(assetsAdapter);

                        if(assets != null && assets.size() > 0){
                            assetsLayout.setVisibility(View.VISIBLE);
                        }else {
                            assetsLayout.setVisibility(View.GONE);
                        }

                        // The outstanding row is shown only for a company whose type name equals
                        // "Water", ignoring case.
                        if(company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")){
                            outstandingLayout.setVisibility(View.VISIBLE);
                        }else{
                            outstandingLayout.setVisibility(View.GONE);
                        }

                        if(company != null){
                            // Amounts carry the company's currency code; without a company a fixed
                            // code is appended.
                            totalOutstandingText.setText(AppUtils.formatAmount(paymentDetails.getOutstandingAmount()) +" "+company.getCompany_currency().getCurrencyCode());
                            totalCouponText.setText(AppUtils.formatAmount(paymentDetails.getCoupon_book_balance())+" "+company.getCompany_currency().getCurrencyCode());
                        }else{
                            totalOutstandingText.setText(AppUtils.formatAmount(paymentDetails.getOutstandingAmount()) +" AED");
                            totalCouponText.setText(AppUtils.formatAmount(paymentDetails.getCoupon_book_balance())+" AED");
                        }
                    }

                }
            }
        });
    }

    /**
     * Moves i months from now, back when i is negative; Calendar clamps the day, so stepping back
     * one month from the 31st lands on the last day of a shorter month.
     */
    private String dateMonthsFromNow(int i) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());

        calendar.add(Calendar.MONTH, i);

        Date date = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The company is loaded before bindViews so that adapters and colours can use it; prefs
        // comes before loadLanguage, which reads it.
        loadCompany();
        prefs = new AppDataStore(getActivity());
        loadLanguage();

        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A refresh widens the window to 24 months back, compared with 2 months for the
                // first load in bindViews.
                loadOrders(dateMonthsFromNow(-24), today());
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event name is built from the company's full name, so it is tracked only when a
        // company is loaded.
        if (company != null) BaseApplication.trackEvent(getActivity(), company.getFullName()+"_orders_screen", "orders_screen_status", "start");
    }

    private void loadLanguage() {
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguageName(getActivity());

        // Same rule as the menu screen: English, id 0 or id -1 leave labels empty.
        if (!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDbHelper() != null) {
                if (labels != null) labels.clear();
                labels = getDbHelper().getLanguageLabels("207", languageId);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items that other components added to the options menu while this screen is
        // shown.
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (company != null) BaseApplication.trackEvent(getActivity(), company.getFullName()+"_orders_screen", "orders_screen_status", "end");
    }

    @Override
    public void onOrderAction(long orderId, int action) {
        if (action == 1) {
            Invoices invoice = new Invoices();

            if (orderId > 0) {
                for (int i = 0; i < invoices.size(); i++) {
                    if (invoices.get(i).getId() == orderId) {
                        invoice = invoices.get(i);
                    }
                }
            }

            Gson gson = new Gson();
            String json = gson.toJson(invoice);

            getNavigator().addFragment(InvoiceFragment.newInstance(json), true, true);


        } else if (action == 2) {
            PreferencesManager.putString("bid_order_number", String.valueOf(orderId));
            getNavigator().addFragment(CheckoutFragment3.newInstanceSkipDiscard(), true, true);
        } else if (action == 3) {
            getNavigator().addFragment(ChatFactory.newInstance(orderId + "", this), true, true);
        }
    }

    public int getSecondaryTextColor() {
        // Gray fallback unless the company gives a non-empty secondary text colour.
        int defaultColor = Color.parseColor("#919191");

        if (company != null && company.getSecondaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getSecondaryTextColour());
        }

        return defaultColor;
    }

    public void applyTextColor(TextView textView) {
        textView.setTextColor(getSecondaryTextColor());
    }

    @Override
    protected void bindViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        MainActivity.updateToolbar(getString(R.string.my_orders), false,true);
        // A new empty list, so the first adapter starts with no rows until loadOrders or
        // loadLocalOrders fills it.
        orders = new ArrayList<>();
        // Registers this fragment for back handling; goBack removes it again.
        getHostActivity().setBackListener(this);
        ordersAdapter = new OrderListAdapter(getActivity(), orders, company, labels, this);
        ordersList = view.findViewById(R.id.orders_list);

        ordersList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ordersList.setNestedScrollingEnabled(false);

        ordersList.setAdapter(ordersAdapter);

        assetsList = view.findViewById(R.id.cd_asset_list);
        assetsList.setHasFixedSize(true);
        assetsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        assetsList.setNestedScrollingEnabled(false);


        outstandingLayout = (LinearLayout) view.findViewById(R.id.layout_outstanding);
        assetsLayout = (LinearLayout) view.findViewById(R.id.ll_assets);
        pointsLayout = (LinearLayout) view.findViewById(R.id.points_layout);

        amountIcon = (ImageView) view.findViewById(R.id.img_amount);
        couponIcon = (ImageView) view.findViewById(R.id.img_coupon);
        pointsIcon = (ImageView) view.findViewById(R.id.img_points);

        totalOutstandingText = (TextView) view.findViewById(R.id.tv_total_outstanding);
        totalPointsText = (TextView) view.findViewById(R.id.tv_total_points);
        totalCouponText = (TextView) view.findViewById(R.id.tv_total_coupon);

        // The points row appears only when the company's reward flag is 1. The balance then comes
        // from the stored redeem-points object if its own flag is set, otherwise it shows "0".
        if (company != null && company.getIs_reward_points() == 1) {
            pointsLayout.setVisibility(View.VISIBLE);

            redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);

            if (redeemPoints != null && redeemPoints.isIs_reward_points()) {
                totalPointsText.setText(redeemPoints.getPoints_balance());
            } else {
                totalPointsText.setText("0");
            }
        } else {
            pointsLayout.setVisibility(View.GONE);
            totalPointsText.setText("0");
        }

        applyTextColor(totalPointsText);
        applyTextColor(totalCouponText);
        applyTextColor(totalOutstandingText);

        // A logged-in session loads from the API; otherwise only locally stored orders are shown,
        // and assets and totals are left untouched.
        if (SessionManager.getInstance().isLoggedIn()) {
            loadOrders(dateMonthsFromNow(-2), today());
        } else {
            loadLocalOrders();
        }
    }

    private void loadLocalOrders() {
        // Clears the current list in place and then reads stored orders in ascending order. It
        // keeps only the orders with at least one item, so a stored order with null or empty items
        // never appears.
        List<Order> orderList = new ArrayList<>();
        if (orders != null) orders.clear();

        orderList = getDbHelper().getOrders(Sort.ASCENDING);

        if (orderList.size() > 0) {

            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).getOrderItems() != null && orderList.get(i).getOrderItems().size() > 0) {
                    orders.add(orderList.get(i));
                }
            }
        }

        ordersAdapter = new OrderListAdapter(getActivity(), orders, company, labels, this);
        ordersList.setAdapter(ordersAdapter);
    }

    private void tintIcons() {
        // Runs on resume; every icon gets the primary colour, or the gray fallback when no company
        // is loaded.
        ImageViewCompat.setImageTintList(amountIcon, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(couponIcon, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(pointsIcon, ColorStateList.valueOf(getPrimaryColor()));
    }

    @Override
    public void onAddressUpdated() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so broadcasts that arrive while paused don't trigger a
        // reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("updateNotification"));
        refreshLabels();
        tintIcons();

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    private void refreshLabels() {
        if (labels != null && labels.size() > 0) {

            // The my_orders string itself serves as the lookup key for the translated toolbar
            // title; the adapter is then redrawn so its rows use the labels.
            MainActivity.updateToolbar(AppUtils.getLabel(getString(R.string.my_orders), labels), false,true);

            if (ordersAdapter != null) ordersAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    public void goBack() {
        // The back listener is cleared before control passes to the activity's own back handling.
        getHostActivity().setBackListener(null);
        if (getActivity() != null) getActivity().onBackPressed();
    }
}
