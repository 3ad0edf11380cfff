package app.checkout;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.location.Location;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.Route;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.paytabs.PayTabsDetails;
import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.VehicleCoverAdapter;
import app.googlepay.GooglePayRequests;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.payments.GatewayClient;
import app.dialogs.AddressLookup;
import app.utils.AppUtils;
import app.utils.ProductComparator;
import app.utils.SessionManager;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listeners.AddressListener;
import app.listeners.AddressListener2;
import app.listeners.BrandSelectListener;
import app.listeners.CartListener;
import app.listeners.CategorySelectListener;
import app.listeners.CouponListener;
import app.listeners.DateListener;
import app.listeners.MapListener;
import app.listeners.OrderListener;
import app.listeners.PaymentListener;
import app.listeners.SearchListener;

public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener
, BrandSelectListener, DateListener, CouponListener,
        AddressListener , AddressListener2 , CompoundButton.OnCheckedChangeListener , PaymentListener , AddressLookup.PaymentListener,
        TextWatcher , SearchListener , CartListener , MapListener{

    public Company company;
    private int vehicleType = 0;

    private LinearLayout addressLayout;
    private LinearLayout dateRowLayout;
    private LinearLayout cartLayout;
    private LinearLayout categoriesLayout;
    private LinearLayout productLayout;
    private LinearLayout cardLayout;
    private LinearLayout confirmLayout;
    private LinearLayout cartStepLayout;
    private LinearLayout addressStepLayout;
    private LinearLayout dateStepLayout ;
    private LinearLayout confirmStepLayout;
    private LinearLayout checkoutLayout;
    private LinearLayout addressLayoutTwo;
    private LinearLayout discountLayout;
    private LinearLayout loadingLayout;

    private TextView deliveryTimeText;
    private TextView deliveryTimeText2;
    private TextView balanceText;
    private EditText codInput;
    private TextView cashLabel;
    private TextView paystackLabel;
    private EditText etPhone;
    private TextView cardLabel;
    private TextView orderSubtotalLabel;
    private TextView fromTimeLabel;
    private TextView pickupDateText;
    private TextView taxLabel;
    private TextView afterTaxText;
    private TextView itemCountLabel;
    private TextView itemAmountLabel;
    private EditText notesInput;
    private TextView addressText;
    private TextView addressLabel2;
    private TextView gatewayNoteLabel;
    private TextView gatewayTitleLabel;
    private TextView gatewayAmountLabel;
    private TextView checkoutTotal;
    private TextView stepSevenLabel;
    private EditText receiverNameInput;

    private EditText amountInput;
    private EditText amountInputTwo;
    private EditText mlKitNotesInput;

    private ImageView addItemButton;
    private ImageView backButton;
    private ImageView cardIcon;
    private ImageView cardPaymentIcon;
    private ImageView paymentIcon;
    private ImageView deliveryImage;

    private CountryCodePicker countryCodePicker;

    private CardView addressCard;
    private CardView addressHolder;
    private CardView categoryExpandableCard;
    private CardView cardCheckCard;
    private CardView cardPaymentContainer;
    private CardView cvBottomC;
    private CardView cvBottomE;
    private CardView cvWhiteC;
    private CardView cvWhiteD;
    private CardView cvTwelve;

    private Typeface boldTypeface;
    private Typeface boldTypeface2;
    private CityAdapter cityAdapter;
    private QuantityView quantityView;
    private RecyclerView brandRecycler;
    private VehicleCoverAdapter addressStore;
    private Spinner chargeCitySpinner;
    private CouponBookAdapter adapterHolder;
    private ProductListAdapter cartRepository;
    private RecyclerView couponsRecycler;
    private GatewayClient addressHelper;
    private List<Gateway> gateways;
    private PaymentsClient paymentsClient;
    private Customer customer;

    private int destinationCityId = 0;
    /**
     * 0 means cash and 1 means online; it is sent as the text "0" or "1".
     */
    private int onlinePaymentEnabled = 0;
    private PromoObject promo;
    private Location deliveryLocation;
    private Location pickupLocation;
    private String deliveryAddress;
    private String pickupAddress;
    private String locality;
    private String sublocality;
    private String cityName = "";
    private long promoId;
    /**
     * Sent unchanged as is_p2p.
     */
    private int deliveryType = -1;
    /**
     * Gateway index: 0 PayTabs, 1 PayPal, 2 BrainTree, 3 Square, 4 Paystack, -1 none chosen.
     */
    private int deliveryIndex = 0;
    private boolean hasPromo = false;
    private boolean selectionMade = false;
    private List<GoTroveProduct> goTroveProducts = new ArrayList<>();
    private int addressType2 = 0;
    private int addressType = 0;
    private boolean pickupEnabled = true;
    private String deliveryMode = "S";

    private String itemCountLabel2 = "";
    private double latitudeValue = 0.0;
    private double longitudeValue = 0.0;
    private double totalAmount = 0.0;
    private String transactionId = "";
    private Order order = new Order();
    private Order quoteOrder = new Order();
    private String paymentToken = "";
    private String paymentPassword = "";
    private String currencyCode = "AED";
    private int accentColor;
    private double orderTotal = 0.0;

    private void payWithGooglePay() {
        PaymentDataRequest request = GooglePayRequests.buildRequest(
                "YOUR_MERCHANT_ID",
                TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice("1.00")
                        .setCurrencyCode("USD")
                        .build()
        );
        // The result comes back to the activity's onActivityResult under request code 3001.
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), getActivity(), 3001);
    }

    /**
     * Marks online payment and recolors the card and cash options. deliveryIndex is reset to -1
     * first, so an earlier gateway choice is not kept.
     */
    private void selectOnlinePayment() {
        onlinePaymentEnabled = 1;
        this.applyPrimaryCardColor(this.cardCheckCard);
        this.cardLabel.setTextColor(this.getResources().getColor(R.color.white));
        this.cardPaymentContainer.setCardBackgroundColor(this.getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(this.cardIcon, ColorStateList.valueOf((int) this.getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(this.cardPaymentIcon, ColorStateList.valueOf((int) this.accentColor));
        this.applyPrimaryTextColor(this.cashLabel);
        this.deliveryIndex = -1;
        // With several gateways, the picker is shown and deliveryIndex stays -1 until the user
        // picks one.
        if (this.gateways.size() > 1) {
            this.cvTwelve.setVisibility(View.VISIBLE);
            return;
        }
        // With a single gateway, pick its index directly
        String gatewayName = this.gateways.get(0).getGateway_name();
        if (gatewayName.equalsIgnoreCase("PayTabs")) {
            this.deliveryIndex = 0;
            return;
        }
        if (gatewayName.equalsIgnoreCase("PayPal")) {
            this.deliveryIndex = 1;
            return;
        }
        if (gatewayName.equalsIgnoreCase("BrainTree")) {
            this.deliveryIndex = 2;
            return;
        }
        if (gatewayName.equalsIgnoreCase("Square")) {
            this.deliveryIndex = 3;
            return;
        }
        if (gatewayName.equalsIgnoreCase("Paystack")) {
            this.deliveryIndex = 4;
        }
    }

    private void bindStepLabels(View rootView) {
        this.deliveryTimeText2 = (TextView) rootView.findViewById(R.id.txt_step_one);
        this.paystackLabel = (TextView) rootView.findViewById(R.id.txt_step_two);
        this.gatewayNoteLabel = (TextView) rootView.findViewById(R.id.txt_step_three);
        this.gatewayTitleLabel = (TextView) rootView.findViewById(R.id.txt_step_four);
        this.gatewayAmountLabel = (TextView) rootView.findViewById(R.id.txt_step_five);
        this.checkoutTotal = (TextView) rootView.findViewById(R.id.txt_step_six);
        this.stepSevenLabel = (TextView) rootView.findViewById(R.id.txt_step_seven);
    }

    /**
     * Hides all seven content sections so the caller can show exactly one step.
     */
    private void hideAllSections() {
        this.cartLayout.setVisibility(View.GONE);
        this.addressLayout.setVisibility(View.GONE);
        this.dateRowLayout.setVisibility(View.GONE);
        this.categoriesLayout.setVisibility(View.GONE);
        this.productLayout.setVisibility(View.GONE);
        this.cardLayout.setVisibility(View.GONE);
        this.confirmLayout.setVisibility(View.GONE);
    }

    /**
     * "#.00" always prints two decimals but no leading zero, e.g. 12.5 gives "12.50" and 0.5 gives
     * ".50".
     */
    private void updateTotals() {
        DecimalFormat format = new DecimalFormat("#.00");
        orderSubtotalLabel.setText(format.format(this.order.getTotalPrice()));
        orderSubtotalLabel.setTypeface(this.boldTypeface2);
        this.taxLabel.setText(format.format(this.order.getTotalTax()));
        this.taxLabel.setTypeface(this.boldTypeface2);
        this.afterTaxText.setText(format.format(this.order.getAfterTax()));
        this.afterTaxText.setTypeface(this.boldTypeface2);
        checkoutLayout.setVisibility(View.GONE);
        balanceText.setText("Balance : " + format.format(this.order.getAfterTax()));
        balanceText.setTypeface(this.boldTypeface2);
        itemCountLabel.setText(itemCountLabel2 + " items");
        itemCountLabel.setTypeface(this.boldTypeface2);
        // Totals and amount inputs update only when the cart has products; with an empty cart they
        // keep their previous values.
        if (this.goTroveProducts.size() > 0) {
            // Formatting and parsing back rounds to two places; the inputs then show the double's
            // own text, e.g. "12.50" parses to 12.5 and prints "12.5".
            orderTotal = Double.valueOf(format.format(order.getAfterTax()));
            Log.d("UnitPrice", "---------------------------Order Amount : "+orderTotal);
            itemAmountLabel.setText("Total " + AppUtils.formatAmount(orderTotal) + " " + this.company.getCompany_currency().getCurrencyCode());
            itemAmountLabel.setTypeface(this.boldTypeface);
            totalAmount = orderTotal;
            amountInputTwo.setText(orderTotal + "");
            amountInput.setText(orderTotal + "");
        }

    }

    private void checkPayTabsConfig(double amount) {
        List<PayTabsDetails> details = this.payTabsHelper().getDetails();
        if (details.size() != 0) {
            details.get(0).getName();
            details.get(0).getSecret();
        } else {
            this.getString(R.string.paytab_email);
            this.getString(R.string.paytab_key);
        }
    }

    // quote == 2 requests a quote instead of placing the order
    private void submitOrder(int quote) {
        if (this.order == null) {
            return;
        }
        // Java assigns the reference, so quoteOrder and order then name the same Order object
        // until order is reassigned in the response callback.
        if (quote == 1) {
            this.quoteOrder = this.order;
        }
        showProgress(getString(R.string.submitting_request), false);
        OrderDTO orderDto = new OrderDTO();
        OrderItemDTO item = null;
        orderDto.setOrderId(order.getId());
        orderDto.setRecurring(0);
        this.order.setRecurring(0);
        for (OrderItem itemObj : this.order.getOrderItems()) {
            item = new OrderItemDTO();
            item.setProductId(itemObj.getGoTroveProduct().getId());
            item.setQuantity(itemObj.getQuantity());
            if(itemObj.getDiscount() != null)
                item.setDiscountId(itemObj.getDiscount().getId());
           item.setDepositAmount(itemObj.getDepositAmount());
           item.setIs_extra(itemObj.getIs_extra());
           item.setIs_temp(itemObj.getIs_temp());
           item.setIs_regular(itemObj.getIs_regular());
           item.setNo_of_days(itemObj.getNo_of_days());
            item.setWeight(itemObj.getItemWeight());
            item.setSize(itemObj.getItemSize());
            // Packs position and size into one colon-separated field, e.g. 25.2, 55.3 and size "M"
            // give "25.2:55.3:M"; if no position was set the prefix is "0.0:0.0:".
            item.setOrder_item_size(latitudeValue+":"+longitudeValue+":"+itemObj.getItemSize());
           orderDto.getItems().add(item);
        }
        List bookArray = new ArrayList();
        if (this.order.getCouponBooks() != null) {
            for (CouponBook book : this.order.getCouponBooks()) {
                bookArray.add(String.valueOf(book.getId()));
            }
        }
        List couponsArray = new ArrayList();
        if (this.order.getCoupons() != null) {
            for (Coupon coupon : this.order.getCoupons()) {
                couponsArray.add(String.valueOf(coupon.getId()));
            }
        }
        Gson gson = new Gson();
        // Every backslash is stripped from the Gson output, including any escapes Gson wrote
        // inside string values, before the JSON text is stored on the DTO.
        orderDto.setItemsString(gson.toJson(orderDto.getItems()).replace("\\", ""));
        // Book and coupon ids are added as strings, so two books with ids 12 and 15 serialize as
        // ["12","15"]; a null or empty list gives "[]".
        orderDto.setBooksJson(gson.toJson(bookArray).replace("\\", ""));
        orderDto.setCouponsJson(gson.toJson(couponsArray).replace("\\", ""));
        // The country code and the typed number are joined with no separator, e.g. "+971" and
        // "501234567" give "+971501234567"; the digits are sent exactly as typed.
        orderDto.setReceiver_phone(countryCodePicker.getSelectedCountryCodeWithPlus() + etPhone.getText().toString());
        orderDto.setIs_p2p(this.deliveryType);
        // addressType picks the receiver: 1 uses the customer's home fields, 2 the work fields, 3
        // the map-picked deliveryLocation with the text shown in addressText. Any other value uses
        // the fallback location. If the chosen location is null, no receiver fields are set.
        // Appending "" turns a null value into the text "null".
        if (this.addressType == 1) {
            orderDto.setReceiver_latitude(customer.getLatitude() + "");
            orderDto.setReceiver_longitude(customer.getLongitude() + "");
            orderDto.setReceiver_address(customer.getAddress() + "");
        } else if (this.addressType == 2) {
            orderDto.setReceiver_latitude(customer.getWork_latitude() + "");
            orderDto.setReceiver_longitude(customer.getWork_longitude() + "");
            orderDto.setReceiver_address(customer.getWork_address() + "");
        } else if (this.addressType == 3) {
            if (deliveryLocation != null) {
                orderDto.setReceiver_latitude(deliveryLocation.getLatitude() + "");
                orderDto.setReceiver_longitude(deliveryLocation.getLongitude() + "");
                orderDto.setReceiver_address(addressText.getText().toString() + "");
            }
        } else {
            if (fallbackLocation != null) {
                orderDto.setReceiver_latitude(fallbackLocation.getLatitude() + "");
                orderDto.setReceiver_longitude(fallbackLocation.getLongitude() + "");
                orderDto.setReceiver_address(deliveryAddress + "");
            }
        }
        // With pickup off, the pickup fields go as empty strings and the general latitude,
        // longitude and address stay unset. With pickup on, addressType2 picks the source using
        // the same 1/2/3 scheme, and the pickup point also fills those general fields.
        if (!pickupEnabled) {
            orderDto.setIspickup(0);
            orderDto.setPickup_latitude("");
            orderDto.setPickup_longitude("");
            orderDto.setPickup_address("");
        } else {

            orderDto.setIspickup(1);
            if (this.addressType2 == 1) {
                orderDto.setPickup_latitude(customer.getLatitude() + "");
                orderDto.setPickup_longitude(customer.getLongitude() + "");
                orderDto.setPickup_address(customer.getAddress() + "");
                orderDto.setLatitude(customer.getLatitude()+"");
                orderDto.setLongitude(customer.getLongitude()+"");
                orderDto.setAddress(customer.getAddress());
            } else if (this.addressType2 == 2) {
                orderDto.setPickup_latitude(customer.getWork_latitude() + "");
                orderDto.setPickup_longitude(customer.getWork_longitude() + "");
                orderDto.setPickup_address(customer.getWork_address() + "");
                orderDto.setLatitude(customer.getWork_latitude()+"");
                orderDto.setLongitude(customer.getWork_longitude()+"");
                orderDto.setAddress(customer.getWork_address());
            } else if (this.addressType2 == 3) {
                if (pickupLocation != null) {
                    orderDto.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDto.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDto.setPickup_address(addressLabel2.getText().toString() + "");
                    orderDto.setLatitude(pickupLocation.getLatitude()+"");
                    orderDto.setLongitude(pickupLocation.getLongitude()+"");
                    orderDto.setAddress(addressLabel2.getText().toString());
                }
            } else {
                if (pickupLocation != null) {
                    orderDto.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDto.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDto.setPickup_address(pickupAddress + "");
                    orderDto.setLatitude(pickupLocation.getLatitude()+"");
                    orderDto.setLongitude(pickupLocation.getLongitude()+"");
                    orderDto.setAddress(addressLabel2.getText().toString());
                }
            }
        }
        orderDto.setPickup_date(pickupDateText.getText().toString());
        orderDto.setPickup_time_from(fromTimeLabel.getText().toString());
        orderDto.setPickup_time_to(deliveryTimeText.getText().toString());
        orderDto.setVehicle_type(vehicleType);
        orderDto.setReceiver_name(receiverNameInput.getText().toString());
        // A quote always sends destination city 0; only a real order sends destinationCityId.
        if(quote == 2)
            orderDto.setDestination_city_id(0);
        else
        orderDto.setDestination_city_id(destinationCityId);
        Log.d("GetQuote", "----------------------------ID: " + orderDto.getDestination_city_id());
        orderDto.setPayee(deliveryMode);
        // The COD amount is sent as raw text and is not checked to be numeric; empty input sends
        // "0".
        if(codInput.getText().toString() != null && !codInput.getText().toString().isEmpty()) {
            if (codInput.getText().toString().length() > 0)
                orderDto.setTo_be_received_cod(codInput.getText().toString());
            else
                orderDto.setTo_be_received_cod("0");
        }else
            orderDto.setTo_be_received_cod("0");
        orderDto.setLocality(locality);
        orderDto.setSublocality(sublocality);
        // Cash orders clear every payment credential and the currency, so values left from an
        // earlier online attempt are not sent. For online orders, null or the literal text "null"
        // is turned into "".
        if(onlinePaymentEnabled == 0){
            paymentToken = "";
            transactionId = "";
            paymentPassword = "";
            currencyCode = "";
        }else{
            if (paymentPassword == null || paymentPassword.equalsIgnoreCase("null") || TextUtils.isEmpty(paymentPassword))
                paymentPassword = "";
            if (transactionId == null || transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(transactionId))
                transactionId = "";
        }
        orderDto.setIsOnlinePayment(onlinePaymentEnabled + "");
        // deliveryIndex follows the mapping set in selectOnlinePayment. Only 0 (PayTabs) and 1
        // (PayPal) send order_amount, and for 1 the transaction id moves to the PayPal field while
        // the generic payment fields are blanked.
        if(deliveryIndex == 0){
            orderDto.setCustomer_password(paymentPassword);
            orderDto.setPayment_token(paymentToken);
            orderDto.setPayment_currency(currencyCode);
            orderDto.setTransaction_id(transactionId);
            orderDto.setOrder_amount(orderTotal);
        }else if(deliveryIndex == 1){
            orderDto.setCustomer_password("");
            orderDto.setPayment_token("");
            orderDto.setPayment_currency("");
            orderDto.setTransaction_id("");
            orderDto.setPayment_paypal_transaction_id(transactionId);
            orderDto.setOrder_amount(orderTotal);
        }else{
            orderDto.setCustomer_password(paymentPassword);
            orderDto.setPayment_token(paymentToken);
            orderDto.setPayment_currency(currencyCode);
            orderDto.setTransaction_id(transactionId);
        }
        // promo_id is read only when the arguments hold "product_id"; if promo_id itself is
        // absent, Bundle.getLong gives 0. The cast to int keeps only the low 32 bits.
        if (getArguments() != null) {
            if (getArguments().containsKey("product_id")) {
                promoId = getArguments().getLong("promo_id");
                orderDto.setPromoId((int) promoId);
            }
        }
        orderDto.setDeliver_on(pickupDateText.getText().toString());

        // Only the first space-separated token of each time label is kept, e.g. "10:30 AM" becomes
        // "10:30"; an empty label becomes "00:00:00". Each result is appended to the deliver_on
        // date after a space.
        String time1 = fromTimeLabel.getText().toString();
        if(!time1.isEmpty()){
            time1 = time1.split(" ")[0];
        }else
            time1 = "00:00:00";
        String time2 = deliveryTimeText.getText().toString();
        if(!time2.isEmpty()){
            time2 = time2.split(" ")[0];
        }else
            time2 = "00:00:00";

        orderDto.setAvailable_time_from(orderDto.getDeliver_on()+" "+time1);
        orderDto.setAvailable_time_to(orderDto.getDeliver_on()+" "+time2);
        String notes;
        // Which notes box is read depends on the company's MLKit flag; empty notes leave the DTO's
        // notes unset.
        if(company.getIsMLKitenable() == 1){
            notes = mlKitNotesInput.getText().toString();
        }else{
            notes = notesInput.getText().toString();
        }
        if (!TextUtils.isEmpty(notes))
            orderDto.setNotes(notes);
        Log.d("OrderData", "---------------------Order Data: " + orderDto.toString());
        // A route id is sent only when the customer has a route.
        Route route = customer.getRoute();
        if (route != null)
            orderDto.setRouteId(route.getId());
        if(quote == 2){
            orderDto.setIs_quote(1);
        }else
            orderDto.setIs_quote(0);
        orderService().submitOrderDto(orderDto, this.order, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order responseOrder, boolean success, String errorMessage) {
                hideProgress();
                // After a successful submit, back and add-item are disabled so the cart cannot
                // change. A failure re-enables only add-item.
                if (success && responseOrder != null) {
                    backButton.setEnabled(false);
                    addItemButton.setEnabled(false);
                    // The server's order replaces the local one and becomes the basis for the next
                    // submit.
                    order = responseOrder;

                    if(quote == 2){
                        if(goTroveProducts != null)
                            goTroveProducts.clear();
                        // For a quote, the product list is replaced by the products the server
                        // returned. It is sorted with ProductComparator and then reversed, giving
                        // the comparator's descending order.
                        goTroveProducts.addAll(responseOrder.getGoTroveProduct());
                        updateCityCharges();
                        Collections.sort(goTroveProducts, new ProductComparator());
                        Collections.reverse(goTroveProducts);
                        // The adapter is rebuilt and the product step is shown only if the quote
                        // returned products; with none, the screen stays as it was.
                        if(goTroveProducts.size() > 0) {
                            cartRepository = new ProductListAdapter(getActivity(), getActivity(), goTroveProducts,CheckoutFragment4.this, company, cityName);
                            if(hasPromo){
                                cartRepository.setPromo(promo);
                            }
                            couponsRecycler.setAdapter(cartRepository);

                            loadingLayout.setVisibility(View.GONE);
                            hideAllSections();
                            cvBottomE.setVisibility(View.VISIBLE);
                            discountLayout.setVisibility(View.VISIBLE);
                            productLayout.setVisibility(View.VISIBLE);
                            animatePulse(discountLayout);
                            highlightStepIcon(deliveryImage);
                            colorStepCards(4);
                        }
                    }else {
                        // For a placed order, the server's message is shown when online; offline,
                        // the order is reported as saved locally.
                        if (SessionManager.getInstance().isOnline())
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                        AppUtils.ordersUpdated = true;
                        getActivity().onBackPressed();
                    }
                } else {
                    addItemButton.setEnabled(true);
                }
            }
        });
    }
}
