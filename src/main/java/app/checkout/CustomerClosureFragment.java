/*
 * Shows one customer's invoice transactions, delivered assets and redeemed coupons, lets the user
 * narrow them to a date range, and records a payment or closes the account against the outstanding
 * amount. initViews binds the views, creates three adapters over the shared item lists, loads the
 * customer from the local database and requests the customer's items from the API. The response
 * goes through updateLists, which fills the lists and calls resetDateRange; that in turn calls
 * filterByDateRange, which rebuilds the lists from the stored response. The pay and deactivate
 * buttons validate the amount fields and call deactivateCustomer, then update the local customer's
 * approval flag and balance.
 */
package app.checkout;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.DeactivateCustomerResponse;
import com.belnono.app.models.local.CustomerAsset;
import com.belnono.app.models.local.CustomerCouponCode;
import com.belnono.app.models.local.CustomerItemResponse;
import com.belnono.app.models.local.InvoicesTransaction;
import com.belnono.app.models.local.OrderItemDetail;
import com.belnono.app.models.local.PaymentDetails;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.CouponAdapter;
import app.adapters.CustomerAssetAdapter;
import app.adapters.CustomerAutoCompleteAdapter;
import app.adapters.CustomerDetailAdapter;
import app.adapters.PaymentTypeAdapter;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.data.AppDataStore;
import app.listeners.CustomerIdListener;
import app.utils.AppUtils;
import app.utils.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Customer Detail
 */

public class CustomerClosureFragment extends BaseFragment implements View.OnClickListener,TextWatcher, CustomerIdListener {
    /**
     * Bundle key that newInstance writes the id under and initViews reads it back from.
     */
    private static final String ARG_CUSTOMER_ID = "customer_id";

    private Button historyButton;
    private Button updateButton;
    private Button orderButton;
    private Button loadHistoryButton;
    private Button deactivateButton, paidButton;
    private Button payButton;
    private RecyclerView orderList;
    private RecyclerView assetList;
    private RecyclerView couponList;
    private CustomerDetailAdapter orderAdapter;
    private CustomerAssetAdapter assetAdapter;
    private CouponAdapter couponAdapter;
    private TextView fromDateText;
    private TextView toDateText;
    private RelativeLayout expandableArea;
    private EditText paymentReceivedInput;
    private EditText paidOutInput;
    private TextView totalOutstandingText;
    private EditText checkNoInput;

    /**
     * Taken from the fragment arguments in initViews; if the key is absent it keeps its default 0,
     * and that 0 is what getCustomerItems and the button handlers receive.
     */
    private long customerId;
    private Customer customer;
    /**
     * Whole API response, kept so filterByDateRange can rebuild the three lists from it on every
     * date change; while it is null the filter returns without doing anything.
     */
    private CustomerItemResponse customerItem;
    private TextView customerIdText;
    private TextView customerNameText;
    private TextView contactNumberText;
    private TextView customerAddressText;
    private TextView emptiesDepositText;
    private Spinner paymentCategorySpinner;
    private TextInputLayout checkNoLayout;
    private TextInputLayout paymentReceivedLayout;
    private TextInputLayout payoutLayout;
    private TextView orderListTitle;
    private TextView assetListTitle;
    private TextView couponListTitle;
    /**
     * Taken from the API response; null hides the outstanding section and makes the pay and
     * deactivate buttons do nothing.
     */
    private PaymentDetails paymentDetails;
    private LinearLayout orderListLayout;
    private LinearLayout assetListLayout;
    private LinearLayout couponListLayout;
    private LinearLayout outstandingLayout;
    /**
     * First company row from the local database, or null; supplies the currency code and theme
     * colours, each of which has a fixed fallback when this is null.
     */
    private Company company;
    private AppDataStore themeHelper;
    private AutoCompleteTextView customerSearch;

    /**
     * These lists are handed to the adapters in initViews and afterwards only changed in place
     * with clear and add, followed by notifyDataSetChanged.
     */
    private List<OrderItemDetail> orderItems = new ArrayList<>();
    private List<CustomerAsset> assetItems = new ArrayList<>();
    private List<CustomerCouponCode> couponItems = new ArrayList<>();

    /**
     * Copies the response lists in, then narrows them through resetDateRange, so what the user
     * sees is the last day of data rather than everything returned. Because the outstanding text
     * is set after resetDateRange, it replaces the filtered sum that filterByDateRange wrote. It
     * also decides which amount field is editable: the validators look only at isFocusable, so
     * this choice controls which field they check.
     */
    private void updateLists(List<InvoicesTransaction> transactions, List<CustomerAsset> assets, List<CustomerCouponCode> coupons) {
        orderItems.clear();
        orderItems.addAll(transactions);

        assetItems.clear();
        assetItems.addAll(assets);

        couponItems.clear();
        couponItems.addAll(coupons);

        orderAdapter.notifyDataSetChanged();
        // Reset the date filter to its default range when data are updated by the API.
        resetDateRange();
        assetAdapter.notifyDataSetChanged();
        couponAdapter.notifyDataSetChanged();
        // Without payment details there is nothing to settle, so the whole outstanding section is
        // hidden and neither input's focusability is changed.
        if (this.paymentDetails != null) {
            outstandingLayout.setVisibility(View.VISIBLE);
            if(company!=null){
                totalOutstandingText.setText(AppUtils.formatAmount(paymentDetails.getOutstandingAmount()) + " " + company.getCompany_currency().getCurrencyCode());
            }
            else{
                totalOutstandingText.setText(AppUtils.formatAmount(paymentDetails.getOutstandingAmount()) + " AED");
            }
            // deposite will be positive so for customer thry to receive cash
            if (paymentDetails.getOutstandingAmount() > 0.0) {

                // The test is strictly greater than zero: an outstanding amount of 120.5 enables
                // Payment Received, while 0 or -40 fall into the else branch and enable Paid Out
                // instead.
                paymentReceivedInput.setFocusable(true);
                paymentReceivedInput.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                paymentReceivedLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                paymentReceivedInput.setBackground(getResources().getDrawable(R.drawable.round_fields));
                paymentReceivedLayout.setBackground(getResources().getDrawable(R.drawable.round_fields));

                // Making the field non-focusable is what actually disables it for validation; the
                // grey colour is only the visual cue.
                paidOutInput.setFocusable(false);
                paidOutInput.setBackgroundColor(getResources().getColor(R.color.bg_color_gray));
                payoutLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_gray));

            }
            // deposite will be -ve so for customer thry to paid out cash
            else {

                paidOutInput.setFocusable(true);
                paidOutInput.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                payoutLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                paymentReceivedInput.setFocusable(false);
                paymentReceivedInput.setBackgroundColor(getResources().getColor(R.color.bg_color_gray));
                paymentReceivedLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_gray));

            }
        } else {
            outstandingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the three lists from customerItem using the Calendar objects stored as tags on the
     * two date fields, keeping items whose timestamp lies within the range including both ends.
     * Whole timestamps are compared, time of day included: with the default range of yesterday
     * 15:00 to today 15:00, a transaction created yesterday at 09:00 is dropped. It returns early
     * if either tag is missing or no response has arrived yet.
     */
    private void filterByDateRange() {
        if (
                fromDateText.getTag() == null ||
                        toDateText.getTag() == null ||
                        customerItem == null
        ) return;
        Calendar startDate = (Calendar) fromDateText.getTag();
        Calendar endDate = (Calendar) toDateText.getTag();
        // Give some feedback about invalid date range
        if (!startDate.getTime().before(endDate.getTime()) && !startDate.getTime().equals(endDate.getTime())) {
            Toast.makeText(getActivity(), "End date must be after start date.", Toast.LENGTH_SHORT).show();
            return;
        }

        orderItems.clear();
        assetItems.clear();
        couponItems.clear();

        double totalOutstandingAmount = 0.0;

        // re-fill orders
        for (InvoicesTransaction t : customerItem.getInvoicesTransactions()){
            Calendar createdDate = t.getCreatedDateCalenderInstance();
            if ((createdDate.getTime().after(startDate.getTime()) || createdDate.getTime().equals(startDate.getTime())) &&
                    (createdDate.getTime().before(endDate.getTime()) || createdDate.getTime().equals(endDate.getTime()))) {
                orderItems.add(t);
                totalOutstandingAmount = totalOutstandingAmount + t.getAmountAfterTax();
            }
        }

        // re-fill assets
        for (CustomerAsset asset : customerItem.getCustomerAssets()) {
            Calendar deliverOn = asset.getDeliverOnCalenderInstance();
            if ((deliverOn.getTime().after(startDate.getTime()) || deliverOn.getTime().equals(startDate.getTime())) &&
                    (deliverOn.getTime().before(endDate.getTime()) || deliverOn.getTime().equals(endDate.getTime()))) {
                assetItems.add(asset);
            }
        }

        // re-fill coupons
        for (CustomerCouponCode coupon : customerItem.getCustomerCouponCodes()){
            Calendar redeemedOn = coupon.getRedeemedOnCalenderInstance();
            if ((redeemedOn.getTime().after(startDate.getTime()) || redeemedOn.getTime().equals(startDate.getTime())) &&
                    (redeemedOn.getTime().before(endDate.getTime()) || redeemedOn.getTime().equals(endDate.getTime()))) {
                couponItems.add(coupon);
            }
        }
        // The asset and coupon sections show only when their filtered list has entries, the same
        // rule setHistoryCollapsed applies on expand; the order section is not toggled here.
        if(assetItems!=null && assetItems.size()>0){
            assetList.setVisibility(View.VISIBLE);
            assetListTitle.setVisibility(View.VISIBLE);
            assetListLayout.setVisibility(View.VISIBLE);
        }else{
            assetList.setVisibility(View.GONE);
            assetListTitle.setVisibility(View.GONE);
            assetListLayout.setVisibility(View.GONE);
        }
        if(couponItems!=null && couponItems.size()>0){
            couponList.setVisibility(View.VISIBLE);
            couponListTitle.setVisibility(View.VISIBLE);
            couponListLayout.setVisibility(View.VISIBLE);
        }else{
            couponList.setVisibility(View.GONE);
            couponListTitle.setVisibility(View.GONE);
            couponListLayout.setVisibility(View.GONE);
        }

        orderAdapter.notifyDataSetChanged();
        assetAdapter.notifyDataSetChanged();
        couponAdapter.notifyDataSetChanged();
        totalOutstandingText.setText(AppUtils.formatAmount(totalOutstandingAmount));
    }

    /**
     * A null or empty company list leaves company null, so every colour and currency lookup uses
     * its fallback.
     */
    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();
        if(companies!=null && companies.size()>0){
            company = companies.get(0);
        }
    }

    /**
     * @param customerId the customer's id.
     * @return A new instance of fragment Customer Detail.
     */
    public static CustomerClosureFragment newInstance(long customerId) {
        CustomerClosureFragment fragment = new CustomerClosureFragment();
        Bundle args = new Bundle();
        // Putting the id in the arguments bundle rather than a field lets the framework restore it
        // when it recreates the fragment.
        args.putLong(ARG_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    public CustomerClosureFragment() {
        // Required empty public constructor
    }

    ///////////////////////////////
    // Life Cycle
    ///////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all, which is where the menu is cleared.
        setHasOptionsMenu(true);
        loadCompany();
        // Used only to supply the theme colour to the two date pickers in onClick.
        themeHelper = new AppDataStore(getActivity());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_closure;
    }


    /**
     * A null customer leaves every field unchanged, and a null address leaves whatever address
     * text was shown before, for example that of a customer picked earlier in the search.
     */
    private void showCustomer() {
        if(customer!=null){
            customerIdText.setText(String.valueOf(customer.getId()));
            customerNameText.setText(customer.getName());
            contactNumberText.setText(customer.getPhoneNumber());
            if(customer.getAddress()!=null)
                customerAddressText.setText(customer.getAddress());
        }


    }
    /**
     * Sets the range to exactly one day ending now: the end tag is the current Calendar and the
     * start is the same moment minus one day, both keeping the current time of day. setText also
     * fires afterTextChanged, and because the end text is set before its tag, that first filter
     * pass still sees the old tag; the explicit call at the end runs with both new tags. Month
     * abbreviations follow the default locale.
     */
    private void resetDateRange()
    {
        Calendar today = Calendar.getInstance();

        Date todayDate = today.getTime();
        SimpleDateFormat dmyHumanFormat = new SimpleDateFormat("MMM dd, yyyy");
        String dmyHuman = dmyHumanFormat.format(todayDate);

        // Set the today's date to end date field
        toDateText.setText(dmyHuman);
        toDateText.setTag(today);

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -1);
        Date startDateText = startDate.getTime();
        dmyHuman = dmyHumanFormat.format(startDateText);

        fromDateText.setText(dmyHuman);
        fromDateText.setTag(startDate);

        // Mark dates that lie outside the time range as hidden
        filterByDateRange();
    }

    /**
     * Applies company colours, or their fallbacks, to the history button, the list title and the
     * date and outstanding labels; the labels without fields are looked up in the given root view.
     */
    private void applyThemeColors(View view) {
        setButtonColor(historyButton);
        setPrimaryTextColor(orderListTitle);
        setPrimaryTextColor((TextView) view.findViewById(R.id.fromDateLable));
        setSecondaryTextColor(fromDateText);

        setPrimaryTextColor((TextView) view.findViewById(R.id.toDateLable));
        setSecondaryTextColor(toDateText);

        setPrimaryTextColor((TextView) view.findViewById(R.id.txt_label_total_outstanding));
        setSecondaryTextColor(totalOutstandingText);
    }

    /**
     * Whether the typed amount matches the outstanding amount to the cent. Text that is no number
     * does not.
     */
    private boolean settles(EditText input) {
        try {
            return AppUtils.formatAmount(Math.abs(paymentDetails.getOutstandingAmount()))
                    .equals(AppUtils.formatAmount(Double.parseDouble(input.getText().toString())));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return Parameters valid for payment?
     */
    private boolean validateStrictPayment() {
        // Strict check used by the deactivate button: whichever amount field is focusable must be
        // filled and must match the absolute outstanding amount. Each failing check sets an error
        // on its field, but only the message of the last failing check reaches the toast, so a
        // missing cheque number hides a wrong amount in the toast.
        boolean valid = true;
        String message = "";


        //  payment received outstanding -> cash Received
        if (paymentReceivedInput.isFocusable()) {
            if (paymentReceivedInput.getText().toString().equalsIgnoreCase("")) {
                valid = false;
                message = "Please enter Payment Received";
                paymentReceivedInput.setError(message);
            } else {
                // received amount must settle the outstanding amount completely
                if (settles(paymentReceivedInput)) {
                    valid = true;
                    message = "";
                }
                else {
                    valid = false;
                    message = "Outstanding amount must be settled completely";
                    paymentReceivedInput.setError(message);
                }
            }
        } else if (paidOutInput.isFocusable()) {
            if (paidOutInput.getText().toString().equalsIgnoreCase("")) {
                valid = false;
                message = "Please enter Paid Out Amount";
                paidOutInput.setError(message);
            } else {
                // paid out amount must settle the outstanding amount completely
                if (settles(paidOutInput)) {
                    valid = true;
                    message = "";
                }
                else {
                    valid = false;
                    message = "Outstanding amount must be settled completely";
                    paidOutInput.setError(message);
                }

            }
        }


        // Position 1 is the category for which the spinner listener shows the cheque number field.
        if (paymentCategorySpinner.getSelectedItemPosition() == 1) {
            if (checkNoInput.getText().toString().trim().length() == 0) {
                valid = false;
                message = "Please enter cheque # ";
                checkNoInput.setError("Please enter cheque # ");
            }
        }


        if (!valid) {
            // Give some feedback about the invalid input
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * @return Parameters valid for payment?
     */
    private boolean validatePayment() {
        // Lenient check used by the pay button: the focusable amount field must only be non-empty,
        // so any amount is accepted; the cheque rule is the same as in the strict version.
        boolean valid = true;
        String message = "";


        //  payment received outstanding -> cash Received
        if (paymentReceivedInput.isFocusable()) {
            if (paymentReceivedInput.getText().toString().equalsIgnoreCase("")) {
                valid = false;
                message = "Please enter Payment Received";
                paymentReceivedInput.setError(message);
            }
        } else if (paidOutInput.isFocusable()) {
            if (paidOutInput.getText().toString().equalsIgnoreCase("")) {
                valid = false;
                message = "Please enter Paid Out Amount";
                paidOutInput.setError(message);
            }
        }

        if (paymentCategorySpinner.getSelectedItemPosition() == 1) {
            if (checkNoInput.getText().toString().trim().length() == 0) {
                valid = false;
                message = "Please enter cheque # ";
                checkNoInput.setError("Please enter cheque # ");
            }
        }

        if (!valid) {
            // Give some feedback about the invalid input
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        return valid;
    }


    ///////////////////////////////
    // Menu
    ///////////////////////////////

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing leaves this screen with no options menu items, whatever earlier screens added.
        super.onCreateOptionsMenu(menu, inflater);
        // Clear menu
        menu.clear();
    }

    /**
     * Falls back to a fixed colour unless the company defines a non-empty one; a malformed company
     * value makes Color.parseColor throw IllegalArgumentException.
     */
    public int getPrimaryTextColor(){
        int colorPrimary = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length()>0) {
            colorPrimary = Color.parseColor(company.getPrimaryTextColour());
        }
        return  colorPrimary;
    }

    public int getSecondaryTextColor(){
        int colorPrimary = Color.parseColor("#919191");
        if (company != null && company.getSecondaryTextColour().length()>0) {
            colorPrimary = Color.parseColor(company.getSecondaryTextColour());
        }
        return  colorPrimary;
    }

    /**
     * Same fallback rule as the text colours, using the company's primary colour for the button
     * background.
     */
    public void setButtonColor(Button btn){

        int colorPrimary = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length()>0) {
            colorPrimary = Color.parseColor(company.getColorPrimary());
        }
        btn.setBackgroundColor(colorPrimary);
    }

    public void setPrimaryTextColor(TextView txt){
        txt.setTextColor(getPrimaryTextColor());
    }

    public void setSecondaryTextColor(TextView txt){
        txt.setTextColor(getSecondaryTextColor());
    }

    ///////////////////////////////
    // Layout Updates
    ///////////////////////////////

    public  void setHistoryCollapsed(boolean collapse){


        // Collapsing hides every list, title and the expandable area. Expanding shows the order
        // list with its title hidden, and shows the asset and coupon sections only when their
        // lists are non-empty, so an expand after a narrow filter can still show just the orders.
        if (collapse) {
            orderList.setVisibility(View.GONE);
            assetList.setVisibility(View.GONE);
            couponList.setVisibility(View.GONE);


            orderListTitle.setVisibility(View.GONE);
            assetListTitle.setVisibility(View.GONE);
            couponListTitle.setVisibility(View.GONE);

            expandableArea.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.GONE);
            assetListLayout.setVisibility(View.GONE);
            couponListLayout.setVisibility(View.GONE);
            historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_down_arrow, 0);
        } else {

            orderListLayout.setVisibility(View.VISIBLE);
            orderListTitle.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);

            if(assetItems!=null && assetItems.size()>0){
                assetList.setVisibility(View.VISIBLE);
                assetListTitle.setVisibility(View.VISIBLE);
                assetListLayout.setVisibility(View.VISIBLE);
            }else{
                assetList.setVisibility(View.GONE);
                assetListTitle.setVisibility(View.GONE);
                assetListLayout.setVisibility(View.GONE);
            }
            if(couponItems!=null && couponItems.size()>0){
                couponList.setVisibility(View.VISIBLE);
                couponListTitle.setVisibility(View.VISIBLE);
                couponListLayout.setVisibility(View.VISIBLE);
            }else{
                couponList.setVisibility(View.GONE);
                couponListTitle.setVisibility(View.GONE);
                couponListLayout.setVisibility(View.GONE);
            }

            expandableArea.setVisibility(View.VISIBLE);
            historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_down_arrow, 0);
        }
    }

    ///////////////////////////////
    // Callbacks
    ///////////////////////////////

    @Override
    public void onCustomerId(long customerId) {

    }

    /**
     * Binds all views, builds the three adapters, wires click, text and spinner listeners, then
     * starts the item request. The adapters are created before the request, so updateLists can
     * notify them when the response comes back.
     */
    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // Set title
        getActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.history), false);
        // Keeps filterByDateRange a no-op until the new response arrives, so text changes on the
        // date fields cannot filter stale data.
        customerItem = null;

        // Read view elements
        totalOutstandingText = root.findViewById(R.id.tv_total_outstanding);
        paymentReceivedInput = root.findViewById(R.id.et_payment_received);
        paidOutInput = root.findViewById(R.id.et_paid_out);

        customerIdText = root.findViewById(R.id.customer_id);;
        customerNameText = root.findViewById(R.id.customer_name);;
        contactNumberText = root.findViewById(R.id.contact_number);;
        customerAddressText = root.findViewById(R.id.customer_address);;
        emptiesDepositText = root.findViewById(R.id.cd_empties_deposit);;

        historyButton = root.findViewById(R.id.btn_customer_history);
        updateButton = root.findViewById(R.id.btn_customer_update);
        orderButton = root.findViewById(R.id.btn_customer_order);
        loadHistoryButton = root.findViewById(R.id.btn_load_complete_history);
        expandableArea = root.findViewById(R.id.expendable_area);
        deactivateButton = root.findViewById(R.id.btn_customer_deactivate);
        paymentCategorySpinner = root.findViewById(R.id.sp_payment_categary);
        checkNoLayout = root.findViewById(R.id.til_check_no);
        checkNoInput = root.findViewById(R.id.et_check_no);
        paymentReceivedLayout = root.findViewById(R.id.til_payment_received);
        payoutLayout = root.findViewById(R.id.til_payout);
        orderListTitle = root.findViewById(R.id.txt_order_list);
        assetListTitle = root.findViewById(R.id.txt_asset_list);
        couponListTitle = root.findViewById(R.id.txt_cc_list);
        payButton = root.findViewById(R.id.btn_pay);
        toDateText = root.findViewById(R.id.toDateValue);
        fromDateText = root.findViewById(R.id.fromDateValue);
        orderListLayout = root.findViewById(R.id.ll_txt_order_list);
        assetListLayout = root.findViewById(R.id.ll_txt_asset_list);
        couponListLayout = root.findViewById(R.id.ll_txt_cc_list);
        paidButton = root.findViewById(R.id.btn_paid);
        customerSearch = root.findViewById(R.id.co_search_customer);

        orderList = root.findViewById(R.id.cd_order_list);
        // Turning off nested scrolling keeps the list from scrolling on its own inside a scrolling
        // parent.
        orderList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        orderList.setLayoutManager(layoutManager);
        orderList.setNestedScrollingEnabled(false);
        // The company passed here is whatever loadCompany found, possibly null.
        orderAdapter = new CustomerDetailAdapter(getActivity(), orderItems,company, null, this);
        orderList.setAdapter(orderAdapter);

        assetList = root.findViewById(R.id.cd_asset_list);
        assetList.setHasFixedSize(true);
        RecyclerView.LayoutManager assetLayoutManager = new LinearLayoutManager(getActivity());
        assetList.setLayoutManager(assetLayoutManager);
        assetList.setNestedScrollingEnabled(false);
        assetAdapter = new CustomerAssetAdapter(getActivity(), assetItems, null,company);
        assetList.setAdapter(assetAdapter);

        couponList = root.findViewById(R.id.cd_cc_list);
        couponList.setHasFixedSize(true);
        RecyclerView.LayoutManager couponLayoutManager = new LinearLayoutManager(getActivity());
        couponList.setLayoutManager(couponLayoutManager);
        couponList.setNestedScrollingEnabled(false);
        couponAdapter = new CouponAdapter(getActivity(), couponItems, null,company);
        couponList.setAdapter(couponAdapter);


        // The history area starts hidden; a successful response expands it through
        // setHistoryCollapsed(false).
        expandableArea.setVisibility(View.GONE);

        outstandingLayout = (LinearLayout) root.findViewById(R.id.layout_outstanding);

        // Add callbacks
        historyButton.setOnClickListener(this);

        //add callbacks
        deactivateButton.setOnClickListener(this);
        paidButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        toDateText.setOnClickListener(this);
        fromDateText.setOnClickListener(this);
        // Any text change on either date field re-runs the filter through afterTextChanged.
        toDateText.addTextChangedListener(this);
        fromDateText.addTextChangedListener(this);


        // Prepare customer search
        CustomerAutoCompleteAdapter customerAdapter = new CustomerAutoCompleteAdapter(getActivity(), getDbHelper(), new CreateOrderFragment2.CustomerSelectionListener() {
            @Override
            public void onCustomerSelected(Customer customer) {
                // Dismiss dropdown and reset search field
                customerSearch.dismissDropDown();
                customerSearch.clearListSelection();
                customerSearch.setText("");
                KeyboardUtils.hideKeyboard(getActivity(), customerSearch);
                CustomerClosureFragment.this.customer = customer;
                showCustomer();

            }

            @Override
            public void onCustomerCleared() {

            }
        });
        customerSearch.setAdapter(customerAdapter);

        // The customer is read from the local database by the argument id, and its details are
        // shown before the network request starts.
        if(getArguments().containsKey(ARG_CUSTOMER_ID)){
            customerId = getArguments().getLong(ARG_CUSTOMER_ID);
            this.customer = getDbHelper().getCustomer(customerId);
            showCustomer();
        }


        // The dialog is hidden in the callback whether or not the request succeeds; on failure
        // nothing else happens, so the lists stay empty and the history area stays collapsed.
        showProgressDialog(getString(R.string.submitting_request), false);
        getApiService().getCustomerItems(customerId, new ResponseCallback<CustomerItemResponse>() {
            @Override
            public void onResponse(CustomerItemResponse result, boolean success, String message) {
                hideProgressDialog();
                if (success && result != null) {
                    // customerItem and paymentDetails must be assigned before updateLists, because
                    // its call to filterByDateRange needs customerItem and its outstanding display
                    // reads paymentDetails.
                    customerItem = (CustomerItemResponse) result;
                    paymentDetails = result.getPaymentDetails();
                    updateLists(result.getInvoicesTransactions(), result.getCustomerAssets(), result.getCustomerCouponCodes());

                    setHistoryCollapsed(false);
                }
            }
        });

        // Every selection clears the cheque number, so switching category and back requires
        // entering it again.
        paymentCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Cheque number is only needed for the second payment category
                if (position == 0) {
                    checkNoLayout.setVisibility(View.GONE);
                    checkNoInput.setText("");
                } else if (position == 1) {
                    checkNoLayout.setVisibility(View.VISIBLE);
                    checkNoInput.setText("");
                } else {
                    checkNoLayout.setVisibility(View.GONE);
                    checkNoInput.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The selected position plus one is what onClick sends to the API as the payment category,
        // e.g. position 1 is sent as 2.
        paymentCategorySpinner.setAdapter(new PaymentTypeAdapter(getActivity()));

        applyThemeColors(root);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; unknown ids do nothing.
        int id = v.getId();
        switch (id) {

            case R.id.btn_pay:
                // Runs only when the local customer's is_approved is non-zero, and silently does
                // nothing while payment details are missing. It uses the lenient validation and
                // sends both amount texts, the category, the cheque text and flag 1.
                if (getDbHelper().getCustomer(customerId).getIs_approved() != 0) {
                    if (paymentDetails != null) {
                        if (validatePayment()) {
                            showProgressDialog(getString(R.string.submitting_request), false);
                            getApiService().deactivateCustomer(customerId, paymentReceivedInput.getText().toString(), paidOutInput.getText().toString(),
                                    paymentCategorySpinner.getSelectedItemPosition() + 1,
                                    checkNoInput.getText().toString(), 1, new ResponseCallback<DeactivateCustomerResponse>() {
                                        @Override
                                        public void onResponse(DeactivateCustomerResponse result, boolean success, String message) {
                                            hideProgressDialog();
                                            if (success && result != null) {
                                                DeactivateCustomerResponse response = (DeactivateCustomerResponse) result;

                                                Toast.makeText(getActivity(), "Payment Received", Toast.LENGTH_LONG).show();
                                                Customer requestedCustomer = getDbHelper().getCustomer(customerId);
                                                requestedCustomer.setIs_approved(1);
                                                // The balance from the response is stored as a
                                                // string through concatenation with an empty string.
                                                requestedCustomer.setBalance(""+response.getCustomer().getBalance());
                                                getDbHelper().updateCustomer(requestedCustomer);

                                            } else {
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Customer already inactive", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btn_customer_order:
                getNavigator().replaceFragment(CreateOrderFragment2.newInstance(), true, false);
                // falls through to the deactivation handling
            case R.id.btn_customer_deactivate:
                // Same request as the pay button but with strict validation and flag 0, and
                // success sets is_approved to 0. For example, with 75 outstanding, typing 70 fails
                // validation and no request is sent.
                if (getDbHelper().getCustomer(customerId).getIs_approved() != 0) {
                    if (paymentDetails != null) {
                        if (validateStrictPayment()) {
                            showProgressDialog(getString(R.string.submitting_request), false);
                            getApiService().deactivateCustomer(customerId, paymentReceivedInput.getText().toString(), paidOutInput.getText().toString(),
                                    paymentCategorySpinner.getSelectedItemPosition() + 1,
                                    checkNoInput.getText().toString(), 0, new ResponseCallback<DeactivateCustomerResponse>() {
                                        @Override
                                        public void onResponse(DeactivateCustomerResponse result, boolean success, String message) {
                                            hideProgressDialog();
                                            if (success && result != null) {
                                                DeactivateCustomerResponse response = (DeactivateCustomerResponse) result;

                                                Toast.makeText(getActivity(), "Customer Deactivated Successfully", Toast.LENGTH_LONG).show();
                                                Customer requestedCustomer = getDbHelper().getCustomer(customerId);
                                                requestedCustomer.setIs_approved(0);
                                                requestedCustomer.setBalance(""+response.getCustomer().getBalance());
                                                getDbHelper().updateCustomer(requestedCustomer);

                                            } else {
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Customer already inactive", Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.btn_customer_history:
                // Collapses when the area is currently visible and expands when it is hidden.
                setHistoryCollapsed(expandableArea.getVisibility() == View.VISIBLE);
                break;

            case R.id.btn_customer_update:
                // Opens the registration screen for the same customerId so the customer's data can
                // be edited.
                getNavigator().replaceFragment(CustomerRegisterFragment.newInstanceWithCustomerId(customerId), true, true);
                break;

            case R.id.fromDateValue:
                // Show date picker for "from" date
                AppUtils.showDatePicker(getActivity(), fromDateText, "MMM dd, yyyy", themeHelper.getThemeColor(getActivity()));
                break;
            case R.id.toDateValue:
                // Show date picker for "to" date
                AppUtils.showDatePicker(getActivity(), toDateText, "MMM dd, yyyy", themeHelper.getThemeColor(getActivity()));
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for both date fields, including the setText calls inside resetDateRange, so every
        // date change rebuilds the lists.
        filterByDateRange();
    }

}
