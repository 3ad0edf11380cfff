/*
 * Runs a checkout screen that builds, saves and delivers one order for one customer. setupViews
 * finds the order or customer from the arguments and, when only a customer is known, asks the
 * server to create an order. showOrder then binds the lists, labels and button states. Products
 * picked on another screen come back as a sticky EventBus list to onEvent, and coupon books are
 * added in onClick. Every change starts a RecalculateTotalsTask, whose onPostExecute fills the
 * labels and calls updateTotals. saveOrder sends the edited order, and confirmOrder delivers it
 * online or stores it offline; confirmOrder reads the grand-total label that updateTotals wrote.
 */
package app.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.maps.model.LatLng;
import com.belnono.app.activities.BarCodeScannerActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.Status;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.models.enums.PaymentType;
import com.belnono.app.models.local.VerfiyBookResponse;

import app.adapters.CouponBookAdapter;
import app.adapters.CouponBookAdapter2;
import app.adapters.OrderItemAdapter2;
import app.adapters.StringSpinnerAdapter;

import app.base.BaseFragment;

import io.realm.RealmList;

import app.network.ResponseCallback;

import app.helpers.ChoiceListener;
import app.permissions.PermissionUtil;

import app.utils.AppUtils;
import app.utils.SessionManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.listeners.AddressListener;
import app.listeners.CouponListener;
import app.listeners.OrderListener;

/**
 * The fragment is its own click, coupon, order, address and geocoding callback, so the adapters
 * and ChoiceListener it creates call straight back into the methods below.
 */
public class CreateOrderFragment2 extends BaseFragment implements CouponListener, View.OnClickListener, OrderListener, AddressListener, ChoiceListener.AddressCallback {

    /**
     * Static, so it is shared by every instance. Each factory method overwrites it, and the most
     * recent factory call decides, for any live instance, whether createOrderForCustomer copies
     * the customer's available asset quantity.
     */
    private static boolean assetQtyEnabled;
    Customer customer;
    TextView orderNumberText;
    ImageView saveIcon;
    ImageView confirmIcon;
    ImageView printIcon;
    EditText receivedAmountField;
    RelativeLayout orderItemsLayout;
    private OrderItemAdapter2 orderItemsAdapter;
    private CouponBookAdapter bookSpinnerAdapter;
    private CouponBookAdapter2 couponBookAdapter;
    RecyclerView orderList;
    private RecyclerView bookList;
    TextView customerNameText;
    private TextView subtotalText;
    private TextView totalAmountText;
    private String address;
    private String latitude;
    private String longitude;
    TextView addressText;
    /**
     * Handed to SelectProductFragment when items are added or edited. It stays 0 unless
     * createOrderForCustomer succeeds with assetQtyEnabled set and the returned order carries a
     * customer.
     */
    private int availableAssetQty;

    /**
     * Chooses between save mode and confirm mode in updateOrderControls. It is set true when a
     * server order is created or an item is added, and false after a successful save or when there
     * is no order.
     */
    private boolean orderLoaded;

    Order order;
    /**
     * Static and shared across instances; onCreate resets it to false and createOrderForCustomer
     * sets it to true.
     */
    private static boolean customerSubmitting;
    TextView emptyViewText;
    private TextView emptyBooksText;
    private TextView quantityText;
    TextView priceText;
    private TextView totalText;
    private TextView taxText;
    private TextView totalWithTaxText;
    ImageView addressIcon;
    private TextView phoneText;
    RelativeLayout customerDetailLayout;
    TextView customerTypeText;
    private TextView creditLevelText;
    TextView creditLevelLabel;
    TextView vatIdText;
    private TextView grandTotalText;
    private Button addItemButton;
    private TextView previousBalanceText;
    private TextView creditLimitText;
    private TextView creditLimitLabel;
    private LinearLayout orderSummaryLayout;
    private LinearLayout creditLimitRow;
    private LinearLayout creditLevelRow;
    private RelativeLayout signatureToggleLayout;
    private LinearLayout signaturePadContainer;
    private LinearLayout finalButtonsLayout;
    private Button addBookButton;
    private Spinner bookSpinner;
    /**
     * Backs the book spinner, so a spinner position is used directly as an index into this list.
     * refreshCouponBooks reloads it from the database together with the spinner adapter.
     */
    private List<CouponBook> couponBooks;
    private TextInputLayout receivedAmountLayout;
    /**
     * Reloaded in showCustomer for the order's customer when that customer's id is zero or more.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    /**
     * The customer's total minus paid; showCustomer falls back to 0.00 if reading either value
     * throws.
     */
    private double outstandingBalance;
    private TextInputLayout checkNoLayout;
    private EditText checkNoField;

    private Spinner paymentCategorySpinner ;
    private CheckBox recurringCheckBox;

    @Override
    public void goBack() {
        // Nothing happens while the fragment has no activity. The discard prompt appears only when
        // both the item list and the book list exist and are empty; an order with content, a null
        // list or no order at all leaves at once.
        if (getActivity() != null) {
            if (order != null && order.getOrderItems() != null && order.getOrderItems().size() == 0 && order.getCouponBooks() != null && order.getCouponBooks().size() == 0) {
                if (isDetached())
                    return;
                // The dialog is skipped if the fragment has already been detached, since building
                // it needs a live activity.
                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog).setMessage(getString(R.string.exit)).setTitle(getString(R.string.discard_order)).setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        showProgressDialog(getString(R.string.submitting_request), false);
                        // The response is not checked for success: the local copy is deleted and
                        // the screen closed whether or not the server cancelled the order.
                        getApiService().cancelOrder(order.getId(), new ResponseCallback<Object>() {
                            @Override
                            public void onResponse(Object result, boolean success, String message) {

                                hideProgressDialog();
                                getDatabaseHelper().deleteOrder(order.getId());
                                dialog.dismiss();
                                // The back-press handler registered in onResume and setupViews is
                                // cleared before asking the activity to go back, so this back
                                // press is not routed to goBack again.
                                getMainActivity().setBackPressHandler(null);
                                getActivity().onBackPressed();
                            }
                        });
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                // The same handler is cleared on the direct exit path before the activity handles
                // back itself.
                getMainActivity().setBackPressHandler(null);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }

    }

    @Override
    public void onAddressResolved(String address) {
        // Holds the geocoded text that createOrder, deliverOrder or the offline order later
        // receive. It is an empty string from onCreate until the first lookup answers.
        this.address = address;
    }

    /**
     * Empty arguments: setupViews then relies on the customer returned by getCurrentCustomer, and
     * no order exists until the server creates one.
     */
    public static CreateOrderFragment2 newInstance() {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        assetQtyEnabled = true;
        return fragment;
    }


    /**
     * The id is a local database id and is resolved in setupViews through getOrderByLocalId; the
     * stored order's customer replaces the current customer.
     */
    public static CreateOrderFragment2 newInstanceForOrderId(long orderId) {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle b = new Bundle();
        b.putLong("order_id", orderId);
        fragment.setArguments(b);
        assetQtyEnabled = true;
        return fragment;
    }

    /**
     * setupViews reads this customer id only when getCurrentCustomer returned null. The flag is
     * written to the shared static, not to the arguments.
     */
    public static CreateOrderFragment2 newInstanceForCustomerId(long customerId, boolean assetQEnabled) {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle b = new Bundle();
        b.putLong("customer_id", customerId);
        fragment.setArguments(b);
        assetQtyEnabled = assetQEnabled;
        return fragment;
    }

    /**
     * The order travels in the argument bundle as a Serializable, and it takes precedence over
     * every other argument in setupViews.
     */
    public static CreateOrderFragment2 newInstanceForOrder(Order order) {
        CreateOrderFragment2 fragment = new CreateOrderFragment2();
        Bundle b = new Bundle();
        b.putSerializable("order_obj", order);
        fragment.setArguments(b);

        assetQtyEnabled = true;
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The checks are separate ifs rather than an else chain, and each compares the clicked view's
     * id with one control.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_add_book == v.getId()) {
            int selectedPosition = bookSpinner.getSelectedItemPosition();
            // The size check rejects positions past the end of the list; index errors thrown by
            // get are caught at the end of this block and only logged.
            if (couponBooks.size() > selectedPosition) {
                try {
                    CouponBook selectedBook = couponBooks.get(selectedPosition);
                    if (SessionManager.getInstance().isOnline()) {
                        if (selectedBook != null) {
                            // The book id is the serial number sent for verification.
                            final long serialNo = selectedBook.getId();
                            showProgressDialog(getString(R.string.submitting_request), false);
                            getApiService().verifyBook(serialNo, new ResponseCallback<VerfiyBookResponse>() {
                                @Override
                                public void onResponse(VerfiyBookResponse result, boolean success, String message) {
                                    hideProgressDialog();
                                    if (success && result != null) {
                                        // An isSold value of 0 marks the book as free to sell; any
                                        // other value shows the sold message.
                                        final int enabled = result.getIsSold();
                                        if (enabled == 0) {
                                            // The spinner selection is read again when the
                                            // response arrives instead of reusing the book chosen
                                            // before the request.
                                            CouponBook selectedBook = couponBooks.get(bookSpinner.getSelectedItemPosition());
                                            // check if this book is already added
                                            if (order.getCouponBooks() != null && order.getCouponBooks().contains(selectedBook)) {
                                                Toast.makeText(getActivity(), getString(R.string.book_already_added), Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            if (order.getCouponBooks() == null)
                                                Toast.makeText(getActivity(), getString(R.string.book_not_available), Toast.LENGTH_LONG).show();
                                            else {
                                                // The order's own book list is changed in place;
                                                // refreshCouponBooks then rebuilds both adapters,
                                                // recomputes the book subtotal and restarts the
                                                // totals.
                                                order.getCouponBooks().add(selectedBook);
                                                refreshCouponBooks();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Book already sold", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    } else {
                        // On the offline path the same duplicate and null checks on the book list
                        // apply as on the online path.
                        if (selectedBook.getIsSold() == 0) {
                            if (order.getCouponBooks() == null) {
                                Toast.makeText(getActivity(), getString(R.string.book_not_available), Toast.LENGTH_LONG).show();
                            } else if (order.getCouponBooks().contains(selectedBook)) {
                                Toast.makeText(getActivity(), getString(R.string.book_already_added), Toast.LENGTH_LONG).show();
                            } else {
                                order.getCouponBooks().add(selectedBook);
                                refreshCouponBooks();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Book is already sold.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

        }

        if (R.id.co_save == v.getId()) {
            // The back handler is cleared before saving; onResume sets it again when the screen
            // returns.
            getMainActivity().setBackPressHandler(null);
            saveOrder();
        }

        if (R.id.co_add_item == v.getId()) {
            // Registering before the picker opens lets the sticky List<OrderItem> posted by the
            // picker reach onEvent, which unregisters again. Both order and its customer must be
            // set here, since both are dereferenced.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            getMainActivity().setBackPressHandler(null);
            List<OrderItem> list = new ArrayList<>();
            // The picker gets a copy of the current items, so it cannot change the order's own
            // list directly.
            list.addAll(order.getOrderItems());
            getNavigator().showFragment(SelectProductFragment.newInstanceForCustomer(order.getCustomer().getId(), availableAssetQty, true, list), true, true);
        }

        if (R.id.co_customer_address == v.getId()) {
            if (order != null && order.getCustomer() != null) {
                Customer customer = order.getCustomer();
                if (customer != null) {
                    getMainActivity().setBackPressHandler(null);
                    // The map screen opens for the order's customer; with no order or no customer,
                    // the click does nothing.
                    getNavigator().showFragment(CustomerMapFragment.newInstance(customer), true, true);
                } else {
                    Toast.makeText(getActivity(), "No Customer Found.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (R.id.co_print == v.getId()) {
            // An id of -1 or an unsynced order is refused, so only orders the server has stored
            // can be printed.
            if (order.getId() == -1 || !order.isSynced()) {
                Toast.makeText(getActivity(), "Local order cannot be printed.", Toast.LENGTH_LONG).show();
                return;
            }
            String url = AppUtils.getPrintData(order);
            ReceiptDialogFragment dialog = new ReceiptDialogFragment();
            // The print data is handed over through a static setter before the dialog is shown,
            // not through the dialog's arguments.
            ReceiptDialogFragment.setPrintData(url);
            dialog.show(getFragmentManager(), "dialog");
        }

        if (R.id.co_confirmed == v.getId()) {
            getMainActivity().setBackPressHandler(null);
            confirmOrder();
        }

        if (R.id.layout_signature_expandable == v.getId()) {
            // A plain show-or-hide toggle; no state other than the container's visibility is kept.
            if (signaturePadContainer.getVisibility() == View.VISIBLE) {
                // Collapse
                signaturePadContainer.setVisibility(View.GONE);
            } else {
                // Expand
                signaturePadContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);
        // Location updates start only once the base class reports the client connected; onResume
        // also starts them.
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        super.onConnectionSuspended(cause);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty strings stand for no location yet, and createOrder or deliverOrder sends them as
        // they are if no fix or address has arrived.
        address = "";
        latitude = "";
        longitude = "";
        customerSubmitting = false;
        // The client is built here and again in onResume when location permission is held, and it
        // is disconnected in onDestroy.
        buildGoogleApiClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectGoogleApiClient();
        getMainActivity().setBackPressHandler(null);

    }


    /**
     * Delivered on the main thread, and a sticky event reaches this subscriber as soon as it
     * registers. Unregistering first keeps a later post from adding the same items twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(List<OrderItem> event) {
        EventBus.getDefault().unregister(this);
        if (order != null) {
            if (event.size() > 0) {
                for (int i = 0; i < event.size(); i++) {
                    // addOrderItem starts its own RecalculateTotalsTask, so a list of three items
                    // queues three recalculations.
                    addOrderItem(event.get(i));
                    try {
                        String productName = event.get(i).getProduct().getName();
                        if (productName.contains("Gallon") || productName.contains("Galon") || productName.contains("Gln")) {
                            int qty = (int) event.get(i).getQuantity();
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }
        // Clears every sticky event on the default bus, of every type, not only the item list just
        // handled.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // The base class updates currentLocation; coordinates are stored as strings and the
        // address lookup follows each fix.
        if (currentLocation != null) {
            latitude = String.valueOf(currentLocation.getLatitude());
            longitude = String.valueOf(currentLocation.getLongitude());
            lookupAddress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop on pause and start again in onResume.
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera check that opens the barcode scanner asks with REQUEST_CAMERA. A denied
        // request or a cancelled one (empty results) does nothing.
        if (requestCode == PermissionUtil.REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openBarcodeScanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment takes back presses again after returning from the picker, the map or the
        // receipt dialog.
        getMainActivity().setBackPressHandler(this);

        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters in case the picker was left without posting items, so no stale
            // subscription outlives the visit.
            EventBus.getDefault().unregister(this);
        }
        // The client is rebuilt only with location permission, but startLocationUpdates is called
        // either way.
        if (PermissionUtil.hasLocationPermission(this))
            buildGoogleApiClient();
        startLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemSelected(OrderItem orderItem) {
        if (order != null) {
            // Items can be edited only while the status id is below 3; for later statuses a tap
            // does nothing.
            if (order.getStatus().getId() < 3) {
                getMainActivity().setBackPressHandler(null);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                List<OrderItem> list = new ArrayList<>();
                list.addAll(order.getOrderItems());
                // The picker opens with the tapped product and its current quantity, and the
                // result comes back through onEvent like an added item.
                getNavigator().showFragment(SelectProductFragment.newInstance(order.getCustomer().getId(), availableAssetQty, orderItem.getProduct().getId(), orderItem.getQuantity(), true, list), true, true);
            }
        }
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // The current customer is read first, so the customer_id argument is used only when no
        // current customer exists.
        customer = getDatabaseHelper().getCurrentCustomer();
        getMainActivity().setBackPressHandler(this);
        getActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.title_create_order), false);
        customerDetailLayout = (RelativeLayout) view.findViewById(R.id.co_customer_detail);
        orderNumberText = (TextView) view.findViewById(R.id.co_order_number);
        customerNameText = (TextView) view.findViewById(R.id.co_customer_name);
        addressText = (TextView) view.findViewById(R.id.tv_cust_address);
        addressIcon = (ImageView) view.findViewById(R.id.co_customer_address);
        quantityText = (TextView) view.findViewById(R.id.co_qty);
        priceText = (TextView) view.findViewById(R.id.co_price);
        totalText = (TextView) view.findViewById(R.id.co_total);
        totalWithTaxText = (TextView) view.findViewById(R.id.txt_totalamountwithTax);
        taxText = (TextView) view.findViewById(R.id.txt_total_tax);
        customerTypeText = (TextView) view.findViewById(R.id.co_customer_type);
        phoneText = (TextView) view.findViewById(R.id.co_number);
        emptyViewText = (TextView) view.findViewById(R.id.empty_view);
        emptyBooksText = (TextView) view.findViewById(R.id.empty_books);
        creditLevelText = (TextView) view.findViewById(R.id.txt_credit_level);
        creditLevelLabel = (TextView) view.findViewById(R.id.label_credit_level);
        vatIdText = (TextView) view.findViewById(R.id.customer_vatId);
        grandTotalText = (TextView) view.findViewById(R.id.txt_total_with_taxs);
        orderItemsLayout = (RelativeLayout) view.findViewById(R.id.order_items_layout);
        previousBalanceText = (TextView) view.findViewById(R.id.txt_previous_balance);
        creditLimitText = (TextView) view.findViewById(R.id.txt_credit_limit);
        creditLimitLabel = (TextView) view.findViewById(R.id.label_credit_limit);
        orderSummaryLayout = (LinearLayout) view.findViewById(R.id.orderSummary);
        creditLimitRow = (LinearLayout) view.findViewById(R.id.ll_label_credit_limit);
        creditLevelRow = (LinearLayout) view.findViewById(R.id.ll_label_credit_level);
        signatureToggleLayout = (RelativeLayout) view.findViewById(R.id.layout_signature_expandable);
        signaturePadContainer = (LinearLayout) view.findViewById(R.id.ll_signature_pad_container);
        finalButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_final_buttons);


        saveIcon = (ImageView) view.findViewById(R.id.co_save);
        confirmIcon = (ImageView) view.findViewById(R.id.co_confirmed);
        printIcon = (ImageView) view.findViewById(R.id.co_print);
        addItemButton = (Button) view.findViewById(R.id.co_add_item);
        addBookButton = (Button) view.findViewById(R.id.btn_add_book);
        receivedAmountField = (EditText) view.findViewById(R.id.et_received_amount);
        paymentCategorySpinner = (Spinner) view.findViewById(R.id.sp_payment_categary);
        recurringCheckBox = (CheckBox) view.findViewById(R.id.co_recurring);
        checkNoField = (EditText) view.findViewById(R.id.et_check_no);
        subtotalText = (TextView) view.findViewById(R.id.suttotalTxt);
        totalAmountText = (TextView) view.findViewById(R.id.txt_totalamount);
        bookSpinner = (Spinner) view.findViewById(R.id.sp_books);
        // The checks on order being null keep an order that this instance already holds when the
        // view is rebuilt after returning from another screen.
        if (getArguments().containsKey("order_obj") && order == null) {
            order = (Order) getArguments().getSerializable("order_obj");
            customer = order.getCustomer();
        }
        if (getArguments().containsKey("order_id") && order == null) {
            // The id must match a stored order, since its customer is read at once.
            order = getDatabaseHelper().getOrderByLocalId(getArguments().getLong("order_id"));
            customer = order.getCustomer();
        }
        if (getArguments().containsKey("customer_id") && customer == null) {
            customer = getDatabaseHelper().getCustomer(getArguments().getLong("customer_id"));
        }
        receivedAmountLayout = (TextInputLayout) view.findViewById(R.id.til_received_amount);
        checkNoLayout = (TextInputLayout) view.findViewById(R.id.til_check_no);
        // The spinner lists every stored book, including books already added to this order.
        couponBooks = getDatabaseHelper().getCouponBooks();
        bookSpinnerAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        bookSpinner.setAdapter(bookSpinnerAdapter);

        saveIcon.setOnClickListener(this);
        addItemButton.setOnClickListener(this);
        addressIcon.setClickable(true);
        addressIcon.setOnClickListener(this);
        confirmIcon.setOnClickListener(this);
        printIcon.setOnClickListener(this);
        signatureToggleLayout.setOnClickListener(this);
        addBookButton.setOnClickListener(this);
        orderList = (RecyclerView) view.findViewById(R.id.co_order_list);
        bookList = (RecyclerView) view.findViewById(R.id.co_books_list);
        orderList.setHasFixedSize(true);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is switched off on both lists so that they scroll with the screen's
        // outer container instead of on their own.
        orderList.setNestedScrollingEnabled(false);
        bookList.setHasFixedSize(true);
        bookList.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookList.setNestedScrollingEnabled(false);
        // A customer with no order yet gets a new order created on the server. A loaded order, or
        // the one this screen made before the product picker was shown, is kept.
        if (customer != null && order == null) {
            showProgressDialog(getString(R.string.submitting_request), false);
            createOrderForCustomer(customer);
        }
        // Runs even while the order is still being created; with order null it only hides the
        // items layout until the create callback calls showOrder again.
        showOrder();
    }

    private void addOrderItem(OrderItem orderItem) {
        if (order != null && orderItem != null) {
            // Setting orderLoaded switches the screen to save mode the next time
            // updateOrderControls runs through showOrder.
            orderLoaded = true;
            order.getOrderItems().add(orderItem);
            if (orderItemsAdapter != null) {
                // The adapter already wraps the same list object, so a notify is enough here and
                // no rebinding is needed.
                orderItemsAdapter.notifyDataSetChanged();
            }
            new RecalculateTotalsTask().execute();
        }
    }

    private void createOrderForCustomer(Customer customer) {
        customerSubmitting = true;
        showProgressDialog(getString(R.string.submitting_request), false);
        long userId = getDatabaseHelper().getUserId();
        if (customer != null) {
            // The address and coordinates are whatever arrived before this call, possibly the
            // empty strings from onCreate.
            getApiService().createOrder(false, userId, customer.getId(), address, latitude, longitude, new ResponseCallback<Order>() {
                @Override
                public void onResponse(Order order, boolean success, String message) {
                    hideProgressDialog();
                    // On failure the order stays null, so the screen keeps its items layout hidden
                    // and only shows the toast.
                    if (success) {
                        // A freshly created order starts in save mode: save is enabled and confirm
                        // is disabled.
                        orderLoaded = true;
                        CreateOrderFragment2.this.order = order;
                        if (order.getCustomer() != null && assetQtyEnabled) {
                            availableAssetQty = order.getCustomer().getAvlAssetCustQty();
                        }
                        // showOrder touches views, so it runs only if the fragment is still
                        // attached when the response arrives.
                        if (isAdded()) {
                            showOrder();
                        }
                    } else {
                        Toast.makeText(CreateOrderFragment2.this.getActivity(), "Customer is inActive, Please wait for approval", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
        }
    }

    private void showOrder() {

        // Adapters and button states are rebuilt first so that the labels below describe the same
        // order.
        updateOrderControls();

        if (order != null) {
            quantityText.setText("" + String.valueOf(order.getTotalQty()));
            priceText.setText(String.valueOf(order.getTotalAfterDiscount()));
            orderNumberText.setText(String.valueOf(order.getIdOrMId()));
            if (order != null && order.getCouponBooks() != null) {
                double bookPrice = 0.0;
                // The book subtotal is the sum of after-tax book prices; books priced 50.0 and
                // 25.5 give the text 75.5, which updateTotals later parses as a number.
                for (CouponBook couponBook : order.getCouponBooks()) {
                    bookPrice += couponBook.getPriceAfterTax();
                }
                subtotalText.setText("" + bookPrice);
            }

            orderList.setVisibility(View.VISIBLE);
            // Only the empty-items hint is switched both ways; the empty-books hint is only hidden
            // when books exist.
            if (order.getOrderItems().size() == 0) {
                emptyViewText.setVisibility(View.VISIBLE);
            } else {
                emptyViewText.setVisibility(View.GONE);
            }
            if (order.getCouponBooks() != null && order.getCouponBooks().size() > 0) {
                emptyBooksText.setVisibility(View.GONE);
            }
            showCustomer(order.getCustomer());
            priceText.setText(String.format(getString(R.string.price_aed), order.getTotalAfterDiscount()));
            totalText.setText(String.format(getString(R.string.total_price_aed), order.getTotalAfterDiscount()));
            quantityText.setText("" + String.valueOf(order.getTotalQty()));
            // Zero or negative tax and after-tax values show -- instead of an amount.
            if (order.getTotalTax() <= 0) {
                taxText.setText("--");
            } else {
                taxText.setText(String.format(getString(R.string.total_price_aed), order.getTotalTax()));
            }
            if (order.getAfterTax() <= 0) {
                totalWithTaxText.setText("--");
            } else {
                totalWithTaxText.setText(String.format(getString(R.string.total_price_aed), order.getAfterTax()));
            }
            // The recurring box is cleared every time the order is shown, so saveOrder sends 0
            // unless it is ticked again after the last refresh.
            recurringCheckBox.setChecked(false);
            // The labels set above come from the stored totals; the task recomputes them from the
            // items and then fills in the grand total.
            new RecalculateTotalsTask().execute();
        }
    }

    private void lookupAddress() {
        // Geocoding runs only online, with the fragment passed as callback; onAddressResolved
        // stores the answer.
        if (SessionManager.getInstance().isOnline()) {
            new ChoiceListener(this).fetchAddress(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
    }

    private void showCustomer(Customer customer) {
        if (customer != null) {
            // The shown customer becomes the field that confirmOrder later checks for the credit
            // rule.
            this.customer = customer;
            customerNameText.setText(customer.getName());
            vatIdText.setText("VAT ID: " + customer.getVatId());
            // The VAT line is hidden when the id is empty; the id must not be null here.
            vatIdText.setVisibility(customer.getVatId().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
            phoneText.setText(customer.getPhoneNumber());
            if (customer.getCustomerType() != null)
                customerTypeText.setText(customer.getCustomerType().getName());

            try {
                outstandingBalance = customer.getTotal() - customer.getPaid();
            } catch (Exception e) {
                e.printStackTrace();
                outstandingBalance = 0.00;
            }
            // updateTotals and confirmOrder parse this label with Double.parseDouble, so
            // formatAmount has to produce a plain number with a dot separator.
            previousBalanceText.setText(AppUtils.formatAmount(customer.getBalance()));
            // categories 3 and 4 are credit customers
            if (customer.getCustomerCategory() != null && (customer.getCustomerCategory().getId() == 3 || customer.getCustomerCategory().getId() == 4)) {
                creditLimitText.setText(String.valueOf(customer.getCreditLimit()));
                creditLimitText.setVisibility(View.VISIBLE);
                creditLimitLabel.setVisibility(View.VISIBLE);
                creditLimitRow.setVisibility(View.VISIBLE);
                creditLevelText.setText(String.valueOf(customer.getCreditLevel()));
                creditLevelLabel.setVisibility(View.VISIBLE);
                creditLevelText.setVisibility(View.VISIBLE);
                creditLevelRow.setVisibility(View.VISIBLE);
            } else {
                creditLimitText.setVisibility(View.GONE);
                creditLimitLabel.setVisibility(View.GONE);
                // The rows become INVISIBLE rather than GONE, so they keep their space while their
                // label and value are removed.
                creditLimitRow.setVisibility(View.INVISIBLE);
                creditLevelLabel.setVisibility(View.GONE);
                creditLevelText.setVisibility(View.GONE);
                creditLevelRow.setVisibility(View.INVISIBLE);
            }
            if (customer.getAddress() != null) {
                addressText.setText(customer.getAddress());
            }
            customerDetailLayout.setVisibility(View.VISIBLE);
            // Uses the order's customer, not the parameter, so order must be set whenever this
            // runs.
            if(order.getCustomer().getId() >= 0){
                specialPrices = getDatabaseHelper().getSpecialPrices(order.getCustomer().getId());
            }
            if (customer.getCustomerCategory() != null && customer.getCustomerCategory().getName() != null ) {
                // The payment spinner is built from the customer category name, and that category
                // decides whether the cheque number field is shown.
                StringSpinnerAdapter payment = new StringSpinnerAdapter(getActivity(), customer.getCustomerCategory().getName());
                paymentCategorySpinner.setAdapter(payment);
                if( customer.getCustomerCategory().getName().equalsIgnoreCase("Cheque")){
                    checkNoLayout.setVisibility(View.VISIBLE);
                }else{
                    checkNoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Decides the screen mode. A status id of 3 or more is read-only with only print enabled;
     * otherwise orderLoaded true means save mode and false means confirm mode. Save mode hides the
     * summary, signature and final buttons; otherwise they show, the summary only below status 3.
     * A new order is therefore in save mode and switches to confirm mode after a successful save.
     */
    private void updateOrderControls() {
        if (order == null) {
            orderItemsLayout.setVisibility(View.GONE);
            orderLoaded = false;
        } else {
            // New adapters wrap the order's live lists, so later in-place changes only need a
            // notify.
            orderItemsAdapter = new OrderItemAdapter2(order.getOrderItems(), this);
            orderList.setAdapter(orderItemsAdapter);

            couponBookAdapter = new CouponBookAdapter2(order.getCouponBooks(), this);
            bookList.setAdapter(couponBookAdapter);

            orderItemsLayout.setVisibility(View.VISIBLE);
            if (order.getStatus().getId() >= 3) {
                confirmIcon.setEnabled(false);
                saveIcon.setEnabled(false);
                addItemButton.setEnabled(false);
                printIcon.setEnabled(true);
                orderSummaryLayout.setVisibility(View.GONE);
            } else if (orderLoaded) {
                printIcon.setEnabled(false);
                confirmIcon.setEnabled(false);
                saveIcon.setEnabled(true);
            } else {
                printIcon.setEnabled(false);
                confirmIcon.setEnabled(true);
                saveIcon.setEnabled(false);
            }
            if (saveIcon.isEnabled()) {
                orderSummaryLayout.setVisibility(View.GONE);
                signatureToggleLayout.setVisibility(View.GONE);
                finalButtonsLayout.setVisibility(View.GONE);
            } else {
                if (order.getStatus().getId() < 3) {
                    orderSummaryLayout.setVisibility(View.VISIBLE);
                }
                signatureToggleLayout.setVisibility(View.VISIBLE);
                finalButtonsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openBarcodeScanner() {
        Intent intent = new Intent(getActivity(), BarCodeScannerActivity.class);
        // The scanner starts with request code 101; onActivityResult only hands the result to the
        // superclass.
        startActivityForResult(intent, 101);
    }

    /**
     * Recomputes quantity and totals from the items and coupons, writes them onto the order, then
     * shows them. execute() queues tasks on the default serial executor, so tasks started one
     * after another finish in order and the last one decides what is shown.
     */
    private class RecalculateTotalsTask extends AsyncTask<Void, Void, Void> {

        /**
         * A copy of the items taken on the main thread, so items added while the task runs do not
         * change the list it walks.
         */
        private List<OrderItem> itemsSnapshot;

        @Override
        protected void onPreExecute() {
            itemsSnapshot = new ArrayList<>(order.getOrderItems());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The item list is copied on the main thread in onPreExecute, so this task requires
            // order to be set.
            List<OrderItem> orderItems = itemsSnapshot;
            List<Coupon> couponList = order.getCoupons();
            if (order != null) {
                // Three sums are kept: final prices, after-tax prices and quantities. Items with
                // final prices 10 and 15 and after-tax prices 10.5 and 15.75 give 25, 26.25 and
                // their summed quantity.
                long quantity = 0;
                double eachWeightPrice = 0;
                double discountedPrice = 0;
                order.setTotalPrice(0);
                for (OrderItem item : orderItems) {
                    quantity += item.getQuantity();
                    discountedPrice += item.getFinalPrice();
                    eachWeightPrice += item.getAfterTax();
                    // Total price is reset to 0 and grows through the order's getter and setter,
                    // so it ends as the sum of the item total prices.
                    order.setTotalPrice(order.getTotalPrice() + item.getTotalPrice());
                }
                double totalWorthCoupons = 0;
                if (couponList != null) {
                    for (Coupon coupon : couponList) {
                        totalWorthCoupons += coupon.getWorth();
                    }
                }
                double totalAmount;
                // The clamp applies before coupon worth is subtracted, so final prices summing to
                // 3 with coupons worth 5 give a total of -2.
                if (discountedPrice < 0) {
                    discountedPrice = 0;
                }
                totalAmount = discountedPrice - totalWorthCoupons;
                order.setTotalQty(quantity);
                order.setTotalAfterDiscount(totalAmount);
                // offline: tax totals are computed locally
                if (!SessionManager.getInstance().isOnline()) {
                    // Online, afterTax and totalTax are not touched and keep the values the order
                    // already carries. Offline, the example above gives afterTax 26.25 and tax
                    // 26.25 - 25 = 1.25.
                    order.setAfterTax(eachWeightPrice);
                    // totalAfterDiscount already holds the value from this run.
                    order.setTotalTax(order.getAfterTax() - order.getTotalAfterDiscount());
                }

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // The result is dropped if the fragment lost its activity while the task ran, since
            // getString and the views need it.
            if (isAdded() && getActivity() != null) {
                priceText.setText(String.format(getString(R.string.price_aed), order.getTotalAfterDiscount()));
                totalText.setText(String.format(getString(R.string.total_price_aed), order.getTotalAfterDiscount()));
                quantityText.setText("" + String.valueOf(order.getTotalQty()));
                if (order.getTotalTax() <= 0) {
                    taxText.setText("--");
                } else {
                    taxText.setText(String.format(getString(R.string.total_price_aed), order.getTotalTax()));
                }
                if (order.getAfterTax() <= 0) {
                    totalWithTaxText.setText("--");
                } else {
                    totalWithTaxText.setText(String.format(getString(R.string.total_price_aed), order.getAfterTax()));
                }
                // The grand total depends on the after-tax value just written, so it is updated
                // last.
                updateTotals();
            }
        }
    }

    private void updateTotals() {
        double total;
        if (order != null) {
            total = order.getTotalAfterDiscount();
        } else {
            total = 0;
        }
        // US symbols force a dot separator, so the text stays readable by Double.parseDouble. The
        // pattern drops a leading zero, so 0.5 is written as .50, which still parses.
        DecimalFormat priceFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Order total plus book subtotal plus previous balance, for example 25 + 75.5 + 12 =
        // 112.50. A label that is not a plain number makes parseDouble throw.
        totalAmountText.setText("" + priceFormat.format(total + Double.parseDouble(subtotalText.getText().toString()) + Double.parseDouble(previousBalanceText.getText().toString())));
        if (order != null) {
            // When there is no after-tax amount, the grand total holds only books and balance.
            // confirmOrder reads this text as the amount due.
            if (order.getAfterTax() <= 0) {
                grandTotalText.setText("" + priceFormat.format(Double.parseDouble(subtotalText.getText().toString()) + Double.parseDouble(previousBalanceText.getText().toString())));
            } else {
                double aftertax = order.getAfterTax();
                // With after-tax data the grand total uses it instead of the discounted total, for
                // example 26.25 + 75.5 + 12 = 113.75.
                grandTotalText.setText("" + priceFormat.format(aftertax + Double.parseDouble(subtotalText.getText().toString()) + Double.parseDouble(previousBalanceText.getText().toString())));
            }
        }
    }

    private void saveOrder() {
        if (order != null) {
            showProgressDialog(getString(R.string.submitting_request), false);
            OrderDTO dto = new OrderDTO();
            dto.setOrderId(order.getId());
            // The recurring flag is written both to the request and to the local order, as 1 when
            // ticked and 0 otherwise.
            dto.setRecurring(recurringCheckBox.isChecked()?1:0);
            order.setRecurring(recurringCheckBox.isChecked()?1:0);
            for (OrderItem item : order.getOrderItems()) {
                OrderItemDTO itemDTO = new OrderItemDTO();
                itemDTO.setProductId(item.getProduct().getId());
                itemDTO.setQuantity(item.getQuantity());
                // A discount id is sent only when the item has a discount.
                if (item.getDiscount() != null) {
                    itemDTO.setDiscountId(item.getDiscount().getId());
                }
                itemDTO.setDepositAmount(item.getDepositAmount());

                itemDTO.setIs_extra(item.getIs_extra());
                itemDTO.setIs_temp(item.getIs_temp());
                itemDTO.setIs_regular(item.getIs_regular());
                itemDTO.setNo_of_days(item.getNo_of_days());

                dto.getItems().add(itemDTO);

            }

            // Books and coupons are sent as lists of id strings, and an absent list becomes an
            // empty one.
            List<String> couponBookIds = new ArrayList<>();
            if (order.getCouponBooks() != null) {
                for (CouponBook book : order.getCouponBooks()) {
                    couponBookIds.add(String.valueOf(book.getId()));
                }
            }

            List<String> couponIds = new ArrayList<>();
            if (order.getCoupons() != null) {
                for (Coupon coupon : order.getCoupons()) {
                    couponIds.add(String.valueOf(coupon.getId()));
                }
            }


            Gson gson = new Gson();
            // Every backslash is removed from each JSON text, including any inside string values,
            // before it is placed on the request.
            dto.setItemsString(gson.toJson(dto.getItems()).replace("\\", ""));
            dto.setBooksJson(gson.toJson(couponBookIds).replace("\\", ""));
            dto.setCouponsJson(gson.toJson(couponIds).replace("\\", ""));

            getApiService().updateOrder(dto, order, new ResponseCallback<Order>() {
                @Override
                public void onResponse(Order order, boolean success, String message) {
                    hideProgressDialog();
                    if (success && order != null) {
                        // After a save, adding items and books is blocked and orderLoaded false
                        // moves the screen to confirm mode in showOrder.
                        addBookButton.setEnabled(false);
                        addItemButton.setEnabled(false);
                        orderLoaded = false;
                        // keep the stock values of the current items on the returned order
                        for (int i = 0; i < order.getOrderItems().size(); i++) {
                            // Items are matched by index, so the returned order must list its
                            // items in the same order as the current one and must not have more of
                            // them.
                            order.getOrderItems().get(i).getProduct().setInStock(CreateOrderFragment2.this.order.getOrderItems().get(i).getProduct().getInStock());
                        }
                        CreateOrderFragment2.this.order = order;
                        CreateOrderFragment2.this.showOrder();
                        if (SessionManager.getInstance().isOnline()) {
                            Toast.makeText(getActivity(), getString(R.string.order_saved), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                            // Offline saves enable print at once, although the print click still
                            // refuses an order that is not synced.
                            printIcon.setEnabled(true);
                        }

                    } else {
                        // On failure, both add buttons are switched on again so the order can
                        // still be edited.
                        addBookButton.setEnabled(true);
                        addItemButton.setEnabled(true);
                    }
                }
            });

        }
    }

    private void confirmOrder() {

        // An empty received amount stops confirmation with a field error before any other check
        // runs.
        if (receivedAmountField.getText().toString().trim().length() == 0){
            receivedAmountField.setError(getString(R.string.error_field_required));
           receivedAmountField.requestFocus();
            return;
        }
        // The cheque number is required only when the selected payment category is Cheque,
        // compared without regard to case.
        if (paymentCategorySpinner.getSelectedItem() != null && paymentCategorySpinner.getSelectedItem().toString().equalsIgnoreCase("Cheque")
                && checkNoField.getText().length() == 0){
            checkNoField.setError(getString(R.string.error_field_required));
            checkNoField.requestFocus();
            return;
        }
        // The amount due is read back from the grand-total label written by updateTotals, and an
        // empty label counts as 0.
        double totalPrice = Double.parseDouble(grandTotalText.getText().toString().length() > 0 ? grandTotalText.getText().toString():"0");
        double receivedAmount = Double.parseDouble(receivedAmountField.getText().toString().length()>0 ? receivedAmountField.getText().toString():"0");
        // credit customers must pay whatever exceeds their credit level
        if(customer.getCustomerCategory() != null && (customer.getCustomerCategory().getId() == 3 || customer.getCustomerCategory().getId() == 4) && order.getCustomer() != null && totalPrice > order.getCustomer().getCreditLevel()){
            // For credit customers whose due amount passes their credit level, a limit of zero or
            // less leaves the due amount as it is. A negative level adds its size: 500 due at
            // level -50 needs 550. A positive level is subtracted: 500 due at level 200 needs at
            // least 300 received.
            if(order.getCustomer().getCreditLimit() <= 0){

            }else if(order.getCustomer().getCreditLevel() < 0){
                totalPrice = totalPrice + ((order.getCustomer().getCreditLevel()) * -1) ;
            }else{
                totalPrice = totalPrice - order.getCustomer().getCreditLevel();
            }
            if(receivedAmount < totalPrice){
                receivedAmountField.setError(String.format(getString(R.string.error_exceeding_limit),totalPrice));
                receivedAmountField.requestFocus();
                return;
            }
        }



        // Each item is checked against the first stored product with the same id; a quantity of 12
        // against 10 in stock stops with a toast. Items whose product is not stored pass.
        List<Product> products = getDatabaseHelper().getProducts();
        if(order.getOrderItems().size() > 0){
            for (int j = 0 ; j  < order.getOrderItems().size() ; j++){
                for (int i = 0 ; i < products.size() ; i++){
                    if(order.getOrderItems().get(j).getProduct().getId() == products.get(i).getId()){
                        if(order.getOrderItems().get(j).getQuantity() > products.get(i).getInStock()){
                            String  productName = products.get(i).getName();
                            Toast.makeText(getActivity(), "No enough " + productName + " available",Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            break;
                        }
                    }
                }
            }
        }

        // The spinner must have a selection here, since its item is dereferenced without a check.
        order.setPaymentType(new PaymentType((paymentCategorySpinner.getSelectedItem()).toString()));
        paymentTypeCode((paymentCategorySpinner.getSelectedItem()).toString());
        if (SessionManager.getInstance().isOnline()) {
            showProgressDialog(getString(R.string.submitting_request), false);
            // The received amount, the payment code, the trimmed cheque number and the last known
            // address and coordinates are sent with the delivery.
            getApiService().deliverOrder(order.getId(), Double.parseDouble(receivedAmountField.getText().toString()), paymentTypeCode((paymentCategorySpinner.getSelectedItem()).toString()),
                    checkNoField.getText().toString().trim(), address, latitude, longitude, new ResponseCallback<Order>() {

                        @Override
                        public void onResponse(Order resultOrder, boolean success, String message) {
                            if (success && resultOrder != null) {
                                RealmList<OrderItem> orderItems = resultOrder.getOrderItems();
                                for (int i = 0; i < orderItems.size(); i++) {
                                    OrderItem orderItem = orderItems.get(i);
                                    if (orderItem.getDiscount() == null) {
                                        continue;
                                    }
                                    if (orderItem.getProduct() == null) {
                                        continue;
                                    }
                                    if (orderItem.getProduct() == null) {
                                        continue;
                                    }
                                    orderItems.get(i).getProduct().setInStock(orderItem.getProduct().getInStock());
                                }
                                // The returned order is stored locally with the selected payment
                                // label before it replaces the screen's order.
                                resultOrder.setOrderItems(orderItems);
                                resultOrder.setPaymentMethod((paymentCategorySpinner.getSelectedItem()).toString());
                                getDatabaseHelper().saveOrder(resultOrder);
                                hideProgressDialog();
                                CreateOrderFragment2.this.order = resultOrder;
                                showOrder();
                                printIcon.setEnabled(true);
                            } else {
                                hideProgressDialog();
                                try {
                                    // Error messages are read as JSON with a msg field. toString
                                    // on a string element keeps its quotes, so the toast shows the
                                    // quoted text. HTML content gets a generic message, and any
                                    // parse failure or missing field falls back to the raw
                                    // message.
                                    JsonObject response = new Gson().fromJson(message, JsonObject.class);
                                    String msg = response.get("msg").toString();
                                    if (msg.contains("<html>"))
                                        Toast.makeText(CreateOrderFragment2.this.getActivity(), "Server response incorrect", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(CreateOrderFragment2.this.getActivity(), msg, Toast.LENGTH_SHORT).show();

                                } catch (Exception ex) {
                                    Toast.makeText(CreateOrderFragment2.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } else {
            // Offline, the delivery details are stored on the order itself, marked with a deliver
            // status and as not synced, saved locally, and the screen closes.
            order.setCheckNo(checkNoField.getText().toString().trim());
            order.setLat(latitude);
            order.setLng(longitude);
            order.setAddress(address);
            order.setPayment_type(paymentTypeCode((paymentCategorySpinner.getSelectedItem()).toString()));
            order.setReceivedPayment(Double.parseDouble(receivedAmountField.getText().toString()));
            order.setOfflineStatus(Status.createDeliverStatus());
            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_SHORT).show();
            order.setSynced(false);
            getDatabaseHelper().saveOrder(order);
            getActivity().onBackPressed();
        }
    }

    // maps a payment category label to its numeric payment type code
    private int paymentTypeCode(String selectedItem) {
       // Labels match without regard to case, so "cheque" gives 2, and any label not listed gives
       // 0.
       if(selectedItem.equalsIgnoreCase("Cash")){
          return 1;
       }else if(selectedItem.equalsIgnoreCase("Cheque")){
           return 2;
       }else if(selectedItem.equalsIgnoreCase("Personal Credit")){
           return 3;
       }else if(selectedItem.equalsIgnoreCase("Company Credit")){
           return 4;
       }else if(selectedItem.equalsIgnoreCase("Coupon Book")){
           return 5;
       }else{
           return 0;
       }
    }

    @Override
    public void removeCouponBook(CouponBook couponBook,int position) {
        // Removal is by position; a position at or past the end of the list is ignored.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            refreshCouponBooks();
        }
    }
    /**
     * Rebuilds the list adapter and the spinner adapter, recomputes the book subtotal and restarts
     * the totals. Both order and its book list must be set, since the loop dereferences them.
     */
    private void refreshCouponBooks() {
        couponBookAdapter = new CouponBookAdapter2(order.getCouponBooks(), this);
        bookList.setAdapter(couponBookAdapter);

        couponBooks = getDatabaseHelper().getCouponBooks();
        bookSpinnerAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        bookSpinner.setAdapter(bookSpinnerAdapter);
        if (order != null && order.getCouponBooks() != null && order.getCouponBooks().size()>0) {
            emptyBooksText.setVisibility(View.GONE);
        }
        double bookPrice = 0.0;
        for (CouponBook couponBook : order.getCouponBooks()) {
            bookPrice += couponBook.getPriceAfterTax();
        }
        // Books priced 40 and 60 produce the text 100.0, which updateTotals can parse.
        subtotalText.setText("" + bookPrice);
        new RecalculateTotalsTask().execute();

    }

    /**
     * Callbacks for a customer being chosen or cleared; only the declarations are given here.
     */
    public interface CustomerSelectionListener {

        void onCustomerSelected(Customer customer);

        void onCustomerCleared();
    }

}
