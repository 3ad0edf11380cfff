package app.checkout;

import android.location.Location;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.VehicleType;

import app.adapters.BrandAdapter3;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CheckoutData;
import app.adapters.MeasurementUnitAdapter;
import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import app.adapters.ProductPickupAdapter;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.gateway.GatewayClient;
import app.listeners.AddressListener;
import app.listeners.AddressListener2;
import app.listeners.BrandSelectListener;
import app.listeners.CategorySelectListener;
import app.listeners.CouponListener;
import app.listeners.DateListener;
import app.listeners.MapListener;
import app.listeners.OrderListener;
import app.listeners.PaymentListener;
import app.listeners.SearchListener;
import app.lookup.AddressLookup;
import app.network.ResponseCallback;

/**
 * Checkout screen that gathers the order, fills the category, brand, product and measurement unit
 * pickers, recomputes totals in the background and runs card payment. Many listener callbacks are
 * implemented as no-ops.
 */
public class CheckoutFragment5 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener,
        AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher,
        SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ml_order;
    }

    private int selectedCountry;
    private LinearLayout amountLayout;
    private Spinner measurementUnitSpinner;
    private LinearLayout pointsSection;
    private Spinner brandSpinner;
    private Spinner packingUnitSpinner;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private CheckoutData checkoutData;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private RelativeLayout addressContainer;
    private SwitchCompat couponSwitch;
    public Company company;
    private RecyclerView productRecycler;
    private String currencyCode;
    private TextView pickupAddressText;
    private LinearLayout couponLayout;
    private String countryCode;
    private CategoryAdapter3 categoryAdapter;
    private BrandAdapter3 brandAdapter;
    private ProductPickupAdapter productAdapter;
    private CardView paymentCard;
    private EditText receiverPhoneInput;
    private FloatingActionButton currentLocationButton;
    private List<Category> categories;
    private GatewayClient invoiceService;
    private String invoiceId;
    private List<InventoryPackingUnit> packingUnits;
    private GoogleMap googleMap;
    private FeatureCoverFlow categoryCoverFlow;
    private List<InventoryPackingUnit> inventoryUnits;
    private FeatureCoverFlow categoryCoverFlow2;
    private TextView totalPriceText;
    private LinearLayout orderStepLayout;
    private List<Brand> brands;
    private long productId;
    private TextView orderDateText;
    private List<MeasurementUnit> measurementUnits;
    private Location currentLocation;
    private List<MeasurementUnit> selectedMeasurementUnits;
    private List<VehicleType> vehicleTypes;
    private LinearLayout paymentLayout;
    private String promoCode;
    private ToggleSwitch deliveryModeToggle;
    private CardView couponCard;
    private int measurementUnitId = 0;
    private int selectedDeliveryType = 0;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private String totalQtyText = "";
    private double couponDiscount = 0;
    private boolean hasMultipleCategories = false;
    private int onlinePaymentFlag = 0;
    private double totalAmount = 0;
    private String transactionId = "";
    private String cardToken = "";
    private String customerPassword = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private String addressText = "";
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int productPosition2 = 0;
    private int selectedPaymentType = 0;
    private Order order = new Order();

    /**
     * Card payment: fetches an access code for the current order, then validates the card with it.
     * The progress dialog stays up after a successful access code response, because
     * validateCardAndPay continues the flow. It is hidden here only when the response object is
     * null.
     */
    public void startPayment(final String cardNumber, final int expiryMonth, final int expiryYear, final String cvv) {
        // showProgress touches views, so it is posted to the UI thread and works whichever thread
        // calls startPayment.
        getActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        showProgress(getString(R.string.loading), false);
                    }
                }
        );

        // Get access token
        getRepository().requestAccessCode(order.getId(), new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object responseObject, boolean success, String error) {
                // Wait for this call to get access token and then only proceed with the process
                if (success && responseObject != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(responseObject.toString());
                        String s = jsonResponse.getString("access_code");

                        // If everything goes well, access token will be returned
                        String cardNo1 = cardNumber.replace(" ", "");
                        validateCardAndPay(cardNo1.trim(), expiryMonth, expiryYear, cvv, s);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(responseObject == null){
                    hideProgress();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetViews() {
    }

    private void resetSelection() {
    }

    @Override
    public void onProductAdded(Product cProduct, int quantityToAdd, int mode) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onOrderItemChanged(OrderItem cartItem) {

    }

    /**
     * Fetches a transaction id for invoiceId off the main thread. A non-null id is stored and the
     * order is submitted with 1. A null id only hides the progress dialog.
     */
    private class InvoiceLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            return invoiceService.requestTransaction(invoiceId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            hideProgress();
            if (s != null) {
                transactionId = s;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);
        }

    }

    /**
     * Sends the payment request off the main thread and acts on the response code once back on the
     * UI thread.
     */
    private class PaymentResponseTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Id and amount are passed as strings by concatenation, so an amount of 100 is sent as
            // "100.0".
            return requestPaymentToken(order.getId() + "", totalAmount + "", order.getCustomer().getMobileNumber(), cardToken, customerPassword);
        }

        @Override
        protected void onPostExecute(String s) {
            hideProgress();

            if (s != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    String paymentResponse = "";

                    paymentResponse = "Response Code: " + jsonResponse.get("response_code").toString() + "\n";
                    paymentResponse += "Result: " + jsonResponse.get("result").toString() + "\n";
                    // response_code, result and transaction_id must all be present. If any is
                    // missing, the JSONException skips the rest, including the credential reset
                    // below.
                    String t_id = jsonResponse.get("transaction_id").toString();

                    // Password and card token are wiped after every complete response, whatever
                    // the code, so any retry has to supply them again.
                    customerPassword = "";
                    cardToken = "";
                    transactionId = jsonResponse.get("transaction_id").toString();

                    // Only code "100" submits the order. Every other code shows a message and
                    // leaves the order unsubmitted.
                    if (jsonResponse.get("response_code").toString().equalsIgnoreCase("100")) {
                        submitOrder(1);
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("800") || jsonResponse.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();

                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();

                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("808")) {
                        Toast.makeText(getActivity(), "There seems to be a problem connecting to the bank, Kindly try again in a few moments.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * Rebuilds the measurement unit lists from products. The lists are cleared and the product
     * list is hidden on the UI thread before the background pass starts, and the list is shown
     * again afterwards.
     */
    private class LoadProductsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < products.size(); i++) {
                MeasurementUnit measurementUnit = new MeasurementUnit();
                measurementUnit = products.get(i).getMeasurementUnit();
                // Products whose unit id is 0 contribute no unit.
                if (measurementUnit.getId() != 0) {
                    // measurementUnits holds each unit once, judged by equals.
                    // selectedMeasurementUnits keeps one entry per product, duplicates included.
                    if(!measurementUnits.contains(measurementUnit))
                        measurementUnits.add(measurementUnit);
                    selectedMeasurementUnits.add(measurementUnit);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner keeps its previous adapter and listener when no product has a unit.
            if (measurementUnits.size() != 0) {
                measurementUnitAdapter = new MeasurementUnitAdapter(getActivity(), measurementUnits, company);
                measurementUnitSpinner.setAdapter(measurementUnitAdapter);
                measurementUnitSpinner.setOnItemSelectedListener(measurementSelectedListener);
            }
            productRecycler.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            measurementUnits.clear();
            selectedMeasurementUnits.clear();
            productRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the first product whose id equals productId, together with the index of its category
     * and its brand. Any index that is not found stays 0.
     */
    private class SelectProductTask extends AsyncTask<Void, Void, Void> {

        private int product_position, cat_position, brand_position;

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < products.size(); i++) {

                Product product = products.get(i);
                if (product.getId() == productId) {
                    product_position = i;
                    for (int j = 0; j < categories.size(); j++) {
                        // Matching is by id, so the index refers to the categories list as it is
                        // at this moment.
                        if (categories.get(j).getId() == product.getCategory().getId()) {
                            cat_position = j;
                            break;
                        }
                    }

                    for (int k = 0; k < brands.size(); k++) {
                        if (brands.get(k).getId() == product.getBrand().getId()) {
                            brand_position = k;
                            break;
                        }
                    }
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            categoryCoverFlow.z(vehicleTypes.size());
            // The found category and brand indexes become the current selection before products
            // are loaded.
            categoryIndex = cat_position;
            brandIndex = brand_position;

            // Lets find Products
            loadProducts();

            // This loop does not break, so the last matching product sets the position.
            // measurementUnitId changes only when that product has a unit.
            for (int i = 0; i < products.size(); i++) {

                Product product = products.get(i);
                if (product.getId() == productId) {
                    product_position = i;
                    if (product.getMeasurementUnit() != null) {
                        measurementUnitId = (int) product.getMeasurementUnit().getId();
                    }
                }
            }
            allProducts.addAll(products);
            productPosition2 = product_position;

            // Each adapter gets its selection first and is refreshed afterwards, so the highlight
            // is drawn from the new position.
            categoryAdapter.setSelectedPosition(categoryIndex);
            categoryAdapter.notifyDataSetChanged();

            brandAdapter.setSelectedPosition(brandIndex);
            brandAdapter.notifyDataSetChanged();

            productAdapter.setSelectedPosition(productPosition2);
            productAdapter.setSelectedProductId(productId);
            productAdapter.setPromoCode(promoCode);
            productAdapter.notifyDataSetChanged();

            int cat_position = categoryIndex;
            Log.d("ProductCat", "----------------cat_position before: " + cat_position);
            // A position one past the last category wraps back to the first
            if(cat_position == categories.size())
                cat_position = cat_position -categories.size();
            Log.d("ProductCat", "----------------cat_position after: " + cat_position);

            // With 5 categories, an index of 5 becomes 0 here. Any other index passes through
            // unchanged.
            categoryCoverFlow2.z(cat_position);
            categoryCoverFlow2.A(cat_position);
            categoryCoverFlow2.setSeletedItemPosition(cat_position);

            // Set before the unit lists are rebuilt.
            hasMultipleCategories = true;
            new LoadProductsTask().execute();
            updateListVisibility();
        }
    }

    /**
     * Recomputes order totals from the items and coupon books off the main thread, then refreshes
     * the price summary on the UI thread.
     */
    private class OrderTotalTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            long total_qty = 0;
            double total_price = 0, total_tax = 0, total_price_taxed = 0;
            List<OrderItem> orderItems = order.getOrderItems();
            order.getCoupons();
            if (order == null) {
                return null;
            }
            // The running total restarts at zero, so recomputing does not add the items a second
            // time.
            order.setTotalPrice(0);
            // Loop through the order items

            for (OrderItem orderItem : orderItems) {

                // Calculate the total price and quantity
                total_qty += orderItem.getQuantity();
                total_price += orderItem.getFinalPrice();		// Before tax
                // Item tax is a percentage of the final price: a final price of 200 at tax 15 adds
                // 30.
                total_tax += (orderItem.getFinalPrice() * orderItem.getTax()) / 100.00;
                total_price_taxed += orderItem.getAfterTax();
                order.setTotalPrice(order.getTotalPrice() + orderItem.getTotalPrice());
            }

            double total_booklet_amount = 0;
            double total_booklet_amount_taxed = 0;
            // A null coupon book list counts as no books. Book tax is added as an amount, not as a
            // percentage.
            if (order.getCouponBooks() != null) {
                for (CouponBook c : order.getCouponBooks()) {
                    total_tax += c.getPriceTax();
                    total_booklet_amount += c.getUnitPrice();
                    total_booklet_amount_taxed += c.getPriceAfterTax();
                }
            }

            totalQtyText = String.valueOf(total_qty);
            order.setTotalQty(total_qty);
            order.setTotalTax(total_tax);
            // Pre-tax total of items plus book unit prices, for example items 200 and one book at
            // 50 give 250.
            order.setTotalAfterDiscount(total_price + total_booklet_amount);
            // After-tax total is summed from each item's and each book's own after-tax value. It
            // is not derived from total_tax.
            order.setAfterTax(total_price_taxed + total_booklet_amount_taxed);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The task can finish after the fragment has been detached, so the summary is only
            // updated while it is still attached.
            if (!isAdded() || getActivity() == null) return;
            updatePriceSummary();
        }
    }

}
