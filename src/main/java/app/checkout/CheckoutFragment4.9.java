package app.checkout;

import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.MeasurementUnitAdapter;
import app.adapters.PaymentAdapter;
import app.adapters.ProductListAdapter;
import base.BaseFragment;
import com.google.android.gms.maps.GoogleMap;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import java.util.ArrayList;
import java.util.List;

import dialogs.AddressLookup;
import gateway.GatewayClient;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.AddressListener;
import listeners.BrandSelectListener;
import listeners.CartListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.MapListener;
import listeners.OnAddressTypeClickListener;
import listeners.OnCartClickListener;
import listeners.OnDatePickListener;
import listeners.PaymentListener;
import listeners.SearchListener;

/**
 * Checkout screen that gathers the cart, coupon books and payment results into one Order and
 * submits it. It implements many listener interfaces, and several of their callbacks do nothing
 * here.
 */
public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OnCartClickListener,
        CategorySelectListener, BrandSelectListener, OnDatePickListener, CouponListener, OnAddressTypeClickListener,
        AddressListener,
        CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher  , SearchListener, CartListener, MapListener {

    private double amount = 0;
    private LinearLayout discountLayout;
    private GoogleMap map;
    private LinearLayout confirmStepLayout;
    private Spinner brandFilterSpinner;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private List<MeasurementUnit> measurementUnits;
    private List<MeasurementUnit> filteredUnits;
    private RecyclerView productList;
    private EditText codInput;
    private ProductListAdapter cartRepository;
    private LinearLayout cardLayout;
    private List<Gateway> gateways;
    public Company company;
    private TextView itemSubtotalLabel;
    private TextView couponSubtotalLabel;
    private TextView orderSubtotalLabel;
    private TextView taxLabel;
    private TextView afterTaxText;
    private TextView summaryLabel;
    private TextView noteLabel;
    private EditText promoInput;
    private String orderNote;
    private GatewayClient addressHelper;
    private RecyclerView gatewayList;
    private String lastAddress;
    private CardView summaryCard;
    private long selectedItemId;
    private LinearLayout optionsLayout;
    private PaymentAdapter gatewayAdapter;
    private LinearLayout detailsLayout;
    private List<Product> products = new ArrayList<>();
    private String promoCode = "";
    private String couponTotalText = "";
    private String itemCountLabel2 = "";
    private int accentColor = 0;
    private double totalAmount = 0.0;
    private String transactionId = "";
    private String paymentToken = "";
    private String paymentPassword = "";
    private int quantity = 0;
    private int selectedPosition = 0;
    private Order order = new Order();

    @Override
    public void onProductQuantityChanged(GoTroveProduct product, int quantity, int accentColor, String amount) {
        // Any existing order items are dropped before the new quantity is applied, so the order
        // holds no items until they are rebuilt.
        if (order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        this.quantity = quantity;
        this.accentColor = accentColor;
        // The amount arrives as text. Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        this.amount = Double.parseDouble(amount);
        applyQuantity(this.accentColor, this.amount);

    }

    @Override
    public void onProductViewsChanged(Product product, ArrayList<View> views, int position, int count, int mode) {

    }


    /**
     * Rebuilds the unit filter from the current products. measurementUnits ends up with each unit
     * once, compared by equals. filteredUnits gets one entry per product, duplicates included.
     */
    private class LoadProductsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < products.size(); i++) {
                MeasurementUnit measurementUnit = new MeasurementUnit();
                measurementUnit = products.get(i).getMeasurementUnit();
                // A unit with id 0 is left out of both lists.
                if (measurementUnit.getId() != 0) {
                    if (!measurementUnits.contains(measurementUnit)) {
                        measurementUnits.add(measurementUnit);
                    }
                    filteredUnits.add(measurementUnit);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner only gets an adapter and a selection listener when at least one unit was
            // found. The product list is shown again either way.
            if (measurementUnits.size() != 0) {
                measurementUnitAdapter = new MeasurementUnitAdapter(getActivity(), measurementUnits, company);
                brandFilterSpinner.setAdapter(measurementUnitAdapter);
                brandFilterSpinner.setOnItemSelectedListener(unitSelectedListener);
            }
            productList.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are emptied before the background pass, so repeated runs don't stack
            // entries.
            measurementUnits.clear();
            filteredUnits.clear();
            productList.setVisibility(View.GONE);

        }
    }


    private void clearOrderView() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gotrov_order;
    }


    @Override
    public void onOrderItemUpdated(OrderItem orderItem) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }


    // Sends the payment request and maps the returned response code to a message.
    private class PaymentRequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // The order id and total are sent as text built by string concatenation. For example,
            // a total of 25.0 goes out as "25.0".
            return buildPaymentRequest(order.getId() + "", totalAmount + "",
                    order.getCustomer().getMobileNumber(), paymentToken, paymentPassword);

        }


        @Override
        protected void onPostExecute(String s) {

            // Progress is hidden first, so it also goes away when the response is null or can't be
            // parsed. In those cases nothing else happens.
            hideProgress();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String response_code = "Response Code: " + jsonObject.get("response_code").toString() + "\n";
                    String result = "Result: " + jsonObject.get("result").toString() + "\n";
                    String transaction_id = jsonObject.get("transaction_id").toString();
                    // The token and password are only cleared after response_code, result and
                    // transaction_id have all been read. If any key is missing, get throws
                    // JSONException and they are left as they were.
                    paymentPassword = "";
                    paymentToken = "";
                    transactionId = jsonObject.get("transaction_id").toString();
                    // Only code "100" submits the order. Codes "700" and "800" share one message,
                    // and any code not listed gets the generic failure message.
                    if (jsonObject.get("response_code").toString().equalsIgnoreCase("100")) {
                        submitOrder(1);
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("800") ||
                            jsonObject.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("808")) {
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


    // Sums the order items and coupon books into the order's totals.
    private class OrderTotalsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            List<OrderItem> orderItems = order.getOrderItems();
            order.getCoupons();
            // Each run recomputes every total from scratch. The total price is reset to 0 before
            // summing so that repeated runs don't accumulate.
            if (order != null) {
                double totalPrice = 0.0;
                long totalQty = 0;
                double taxPrice = 0.0;
                double afterPrice = 0.0;
                double couponPrice = 0.0;
                double couponatfertax = 0.0;
                order.setTotalPrice(0);
                for (OrderItem items : orderItems) {
                    totalQty += items.getQuantity();
                    totalPrice += items.getFinalPrice();
                    // Item tax is a percentage of the final price. For example, a final price of
                    // 200 at tax 15 adds 200 × 15 / 100 = 30.
                    taxPrice += items.getTax() * items.getFinalPrice() / 100;
                    afterPrice += items.getAfterTax();
                    order.setTotalPrice(order.getTotalPrice() + items.getTotalPrice());
                }
                // Despite the field name, this holds the items' after-tax sum as text. It is shown
                // in itemSubtotalLabel.
                promoCode = String.valueOf(afterPrice);

                // A null coupon book list counts as no coupon books.
                if (order.getCouponBooks() != null) {
                    for (CouponBook books : order.getCouponBooks()) {
                        // Coupon book tax is added as an amount, not as a percentage.
                        taxPrice += books.getPriceTax();
                        couponPrice += books.getUnitPrice();
                        couponatfertax += books.getPriceAfterTax();

                    }
                }
                couponTotalText = String.valueOf(couponatfertax);
                itemCountLabel2 = String.valueOf(totalQty);
                order.setTotalQty(totalQty);
                order.setTotalTax(taxPrice);
                // The total after discount is the item final prices plus the coupon unit prices.
                // The after-tax total is the item after-tax sum plus the coupon after-tax sum.
                order.setTotalAfterDiscount(totalPrice + couponPrice);
                order.setAfterTax(afterPrice + couponatfertax);


            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // The labels are only touched while the fragment is still attached to an activity,
            // because the task can finish after the screen is gone.
            if (isAdded() && getActivity() != null) {
                itemSubtotalLabel.setText(promoCode);
                couponSubtotalLabel.setText(couponTotalText);
                taxLabel.setText(String.valueOf(order.getTotalTax()));
                afterTaxText.setText(String.valueOf(order.getTotalTax()));
                orderSubtotalLabel.setText(String.valueOf(order.getTotalAfterDiscount()));
                updateTotals();
            }
        }
    }


    /**
     * Looks up a transaction id for lastAddress. A non-null result is stored and the order is
     * submitted with the same argument used for payment code "100".
     */
    private class PaymentStatusTask extends AsyncTask<String , String , String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String data = addressHelper.fetchTransactionId(lastAddress);
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            // A null result only hides the progress and leaves transactionId unchanged.
            if (s != null) {
                transactionId = s;
                submitOrder(1);
            }
        }
    }






}
