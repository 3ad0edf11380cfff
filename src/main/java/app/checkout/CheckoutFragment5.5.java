package app.checkout;
import android.location.Location;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.LoadPackingUnit;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.PaymentTransactions;
import com.belnono.app.models.Route;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CheckoutData;
import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import app.data.AddressLookup;
import app.data.AppDataStore;
import app.fragments.BaseFragment;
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
import app.network.ResponseCallback;
import app.utils.AppUtils;
import app.utils.SessionManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen that builds the order request itself and handles the clicks, toggles, text
 * changes and selection callbacks that feed it.
 */
public class CheckoutFragment5 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    private FloatingActionButton cancelFab;
    private FloatingActionButton backFab;
    private ToggleSwitch deliveryTypeToggle;
    private TextView summaryLabel;

    private Customer customer;
    private LinearLayout emptyCartLayout;
    private RecyclerView itemsRecycler;
    private CategoryAdapter3 cartAdapter;
    private CheckoutData checkoutData;
    private EditText couponInput;
    private LinearLayout formLayout;
    private TextView couponText3;

    private TextView unitPriceText;
    private TextView totalText;
    private TextView pickupAddressText;
    private TextView pickupDateText;
    private TextView pickupTimeToText;
    private TextView discountAmount;
    private TextView addressText2;

    private TextView additionalValueText;
    private TextView cityLabel;
    private TextView countryLabel;
    private TextView declareValueText;
    private CardView aedOptionCard;
    private CardView deliveryCard;
    private CardView summaryCard;
    private RelativeLayout containerLayout;

    private EditText receiverNameField;
    private TextView destinationChargesText;


    private TextView addPriceText;
    private EditText receiverPhoneInput;
    private CountryCodePicker countryCodePicker;
    private EditText codField;
    private EditText declareAmountField;
    private Spinner brandSpinner2;
    private EditText deliveryApartmentField;
    private EditText notesField;
    private BrandSpinnerAdapter brandSpinnerAdapter;

    private SwitchCompat pointsSwitch;
    private EditText cardAmountInput;

    private SwitchCompat balanceSwitch;
    private EditText balanceAmountField;

    private LinearLayout senderLayout;
    private LinearLayout pointsLayout;
    private LinearLayout balanceLayout;


    private MapView mapView;


    public Company company;
    private LinearLayout cardPaymentLayout, cashPaymentLayout;

    private AppDataStore appDataStore;

    private List<VehicleType> vehicleTypes;
    private List<InventoryPackingUnit> inventoryPackingUnits;
    private List<InventoryPackingUnit> packingUnits;

    private TextView pickupTimeToText2;
    private TextView latLngText;

    private Location pickupLocation;
    private Location currentLocation2;
    private String currentAddress;
    private String cityName;
    private String cardNumber;
    private String cardHolder;

    private int minimumPrice = 0;
    private int selectedSize = 0;
    private int selectedOption = 0;
    private List<Miscellaneous> miscItems = new ArrayList<>();
    private List<LoadPackingUnit> loadPackingUnits = new ArrayList<>();
    private int itemCount = 0;
    private double couponDiscount = 0;
    private double itemHeight = 0.0;
    private double itemLength = 0.0;

    private int onlinePaymentFlag = 0;
    private int paymentMethod = 0;
    private String transactionId = "";
    private String cardToken = "";
    private String customerPassword = "";
    private String currencyCode2 = "AED";
    private double orderAmount = 0.0;

    private long promoId;
    private int p2pFlag = 1;
    private int bidAmount = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private int currentPage = 0;
    private int addressSource = 0;
    private int addressType = 0;
    private boolean isPickup = true;
    private String payee = "S";
    private Order order = new Order();
    private Order pendingOrder = new Order();

    /**
     * Builds an order request from the form and submits it to the backend.
     * <p>
     * A flag of 2 submits the order as a quote request and shows the returned
     * prices; any other value places the order and closes the screen.
     */
    private void submitOrder(int submitQuotedFlag) {

        // This check runs before the progress dialog opens, so an empty cart never leaves a
        // spinner showing. hideProgress is called only in the response callback.
        if (itemCount == 0) {
            Toast.makeText(getActivity(), AppUtils.getLabel("Please select items to place order", languageLabels), Toast.LENGTH_SHORT).show();
            return;
        }

        if (order == null) {
            return;
        }

        // A quote call saves the current order in pendingOrder. A placing call swaps pendingOrder
        // back into order, so the request is built from the order saved at the last quote, not
        // from the quote response the callback stored. pendingOrder starts as a new Order and is
        // not set to null here, so the else branch always replaces order.
        if (submitQuotedFlag == 2) {
            this.pendingOrder = order;
        } else {
            if (this.pendingOrder != null)
                this.order = this.pendingOrder;
        }

        showProgress(getString(R.string.submitting_request), false);


        OrderDTO orderDTO = new OrderDTO();
        orderDTO.setOrderId(order.getId());
        orderDTO.setRecurring(0);
        order.setRecurring(0);

        for (OrderItem orderItem : order.getOrderItems()) {
            OrderItemDTO orderItemDTO = new OrderItemDTO();
            orderItemDTO.setProductId(orderItem.getProduct().getId());
            orderItemDTO.setQuantity(orderItem.getQuantity());
            if (orderItem.getDiscount() != null) {
                orderItemDTO.setDiscountId(orderItem.getDiscount().getId());
            }
            orderItemDTO.setDepositAmount(orderItem.getDepositAmount());
            orderItemDTO.setIs_extra(orderItem.getIs_extra());
            orderItemDTO.setIs_temp(orderItem.getIs_temp());
            orderItemDTO.setIs_regular(orderItem.getIs_regular());
            orderItemDTO.setNo_of_days(orderItem.getNo_of_days());
            orderItemDTO.setWeight(orderItem.getItemWeight());

            orderItemDTO.setSize(orderItem.getItemSize());
            orderItemDTO.setSizes(orderItem.getSizes());

            // Encoded as "length:height:size" using the fragment-wide dimensions for every item.
            // For example, itemLength 2.0, itemHeight 1.5 and size "M" give "2.0:1.5:M". Doubles
            // always print with a decimal part.
            orderItemDTO.setOrder_item_size(itemLength + ":" + itemHeight + ":" + orderItem.getItemSize());

            orderDTO.getItems().add(orderItemDTO);
        }

        // Coupon book and coupon ids are sent as JSON string arrays, for example ["5","9"]. None
        // gives "[]".
        List<String> bIds = new ArrayList<>();
        if (order.getCouponBooks() != null) {
            for (CouponBook book : order.getCouponBooks()) {
                bIds.add(String.valueOf(book.getId()));
            }
        }

        List<String> cIds = new ArrayList<>();
        if (order.getCoupons() != null) {
            for (Coupon coupon : order.getCoupons()) {
                cIds.add(String.valueOf(coupon.getId()));
            }
        }

        Gson gson = new Gson();

        String items = gson.toJson(orderDTO.getItems());
        // Every backslash in the Gson output is removed before sending, so values must not depend
        // on JSON escape sequences. The same stripping is applied to books, coupons, packing units
        // and misc items.
        items = items.replace("\\", "");
        orderDTO.setItemsString(items);

        String books = gson.toJson(bIds);
        books = books.replace("\\", "");
        orderDTO.setBooksJson(books);

        String coupons = gson.toJson(cIds);
        coupons = coupons.replace("\\", "");
        orderDTO.setCouponsJson(coupons);

        // Set Receiver Phone
        String receiverPhone = countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneInput.getText().toString();
        orderDTO.setReceiver_phone(receiverPhone);


        int is_p2p = p2pFlag;
        orderDTO.setIs_p2p(is_p2p);


        // A non-empty coupon entry is prefixed to the pickup and order addresses with " | " as
        // separator. For example "ABC" and "Street 1" give "ABC | Street 1". An empty entry adds
        // nothing.
        String couponText = couponInput.getText().toString();
        String coupon = "";
        if (TextUtils.isEmpty(couponText)) {
            coupon = "";
        } else {
            coupon = couponText + " | ";
        }

        // The apartment text is prefixed to the receiver address the same way, as "apartment |
        // address".
        String apartmentText = deliveryApartmentField.getText().toString();
        String delApartment = "";
        if (TextUtils.isEmpty(apartmentText)) {
            delApartment = "";
        } else {
            delApartment = apartmentText + " | ";
        }

        //Set Receiver Location
        if (addressSource == 1) {
            orderDTO.setReceiver_latitude("" + customer.getLatitude() + "");
            orderDTO.setReceiver_longitude("" + customer.getLongitude() + "");
            orderDTO.setReceiver_address(delApartment + customer.getAddress());
        } else if (addressSource == 2) {
            orderDTO.setReceiver_latitude("" + customer.getWork_latitude() + "");
            orderDTO.setReceiver_longitude("" + customer.getWork_longitude() + "");
            orderDTO.setReceiver_address(delApartment + customer.getWork_address());
        } else if (addressSource == 3) {
            if (currentLocation2 != null) {
                orderDTO.setReceiver_latitude("" + currentLocation2.getLatitude() + "");
                orderDTO.setReceiver_longitude("" + currentLocation2.getLongitude() + "");
                orderDTO.setReceiver_address(delApartment + addressText2.getText().toString());
            }
        } else {
            if (currentLocation != null) {
                orderDTO.setReceiver_latitude("" + currentLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude("" + currentLocation.getLongitude() + "");
                orderDTO.setReceiver_address(delApartment + currentAddress);
            }
        }


        // Pickup fills both the pickup_* fields and the general latitude/longitude/address.
        // addressType follows the same 1/2/3/other mapping as the receiver.
        if (isPickup) {
            orderDTO.setIspickup(1);
            if (addressType == 1) {
                orderDTO.setPickup_latitude("" + customer.getLatitude() + "");
                orderDTO.setPickup_longitude("" + customer.getLongitude() + "");
                orderDTO.setPickup_address(coupon + customer.getAddress());

                orderDTO.setLatitude("" + customer.getLatitude() + "");
                orderDTO.setLongitude("" + customer.getLongitude() + "");
                orderDTO.setAddress(coupon + customer.getAddress());
            } else if (addressType == 2) {
                orderDTO.setPickup_latitude("" + customer.getWork_latitude() + "");
                orderDTO.setPickup_longitude("" + customer.getWork_longitude() + "");
                orderDTO.setPickup_address(coupon + customer.getWork_address());

                orderDTO.setLatitude("" + customer.getWork_latitude() + "");
                orderDTO.setLongitude("" + customer.getWork_longitude() + "");
                orderDTO.setAddress(coupon + customer.getWork_address());
            } else if (addressType == 3) {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(coupon + pickupAddressText.getText().toString());

                    orderDTO.setLatitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(coupon + pickupAddressText.getText().toString());
                }
            } else {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude("" + pickupLocation.getLongitude() + "");
                    // In this fallback, the pickup address carries the city name, while the
                    // general address carries the picked address text.
                    orderDTO.setPickup_address(coupon + cityName);

                    orderDTO.setLatitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(coupon + pickupAddressText.getText().toString());
                }
            }
        } else {
            // Without pickup, only the pickup_* fields are blanked. The general location fields
            // are left unset.
            orderDTO.setIspickup(0);
            orderDTO.setPickup_latitude("");
            orderDTO.setPickup_longitude("");
            orderDTO.setPickup_address("");
        }


        orderDTO.setPickup_date(AppUtils.toServerFormat(pickupDateText.getText().toString()));
        // The start of the pickup window is read from the discountAmount view.
        orderDTO.setPickup_time_from(AppUtils.toServerFormat(discountAmount.getText().toString()));
        orderDTO.setPickup_time_to(AppUtils.toServerFormat(pickupTimeToText.getText().toString()));

        // 1234 is not a real vehicle type and is sent as 0
        if (selectedSize == 1234) {
            orderDTO.setVehicle_type(0);
        } else {
            orderDTO.setVehicle_type(selectedSize);
        }

        orderDTO.setReceiver_name(receiverNameField.getText().toString());
        long cityId = brandSpinner2.getSelectedItemId();
        if (cityId != 0) {
            orderDTO.setDestination_city_id((int) cityId);
        } else {
            orderDTO.setDestination_city_id(0);
        }

        orderDTO.setPayee(payee);

        // An empty COD entry is sent as "0" rather than left empty. The declared amount below
        // follows the same rule.
        if (codField.getText().toString() != null && !codField.getText().toString().isEmpty() && codField.getText().toString().length() > 0) {
            orderDTO.setTo_be_received_cod(codField.getText().toString());
        } else {
            orderDTO.setTo_be_received_cod("0");
        }

        if (declareAmountField.getText().toString() != null && !declareAmountField.getText().toString().isEmpty() && declareAmountField.getText().toString().length() > 0) {
            orderDTO.setDeclared_amt(declareAmountField.getText().toString());
        } else {
            orderDTO.setDeclared_amt("0");
        }

        // The card number and holder travel in the locality and sublocality fields.
        orderDTO.setLocality(cardNumber);
        orderDTO.setSublocality(cardHolder);

        // The gate checks packingUnits, but the payload serialised is loadPackingUnits.
        if (packingUnits.size() > 0) {
            String packingUnitsJson = gson.toJson(loadPackingUnits);
            packingUnitsJson = packingUnitsJson.replace("\\", "");
            orderDTO.setPackingUnits(packingUnitsJson);
        }
        if (miscItems.size() > 0) {
            String miscJson = gson.toJson(miscItems);
            miscJson = miscJson.replace("\\", "");
            orderDTO.setMiscellaneous(miscJson);
        }


        // Offline payment clears every card field. For online payment, a null or literal "null"
        // password or transaction id is normalised to an empty string.
        if (onlinePaymentFlag == 0) {
            cardToken = "";
            transactionId = "";
            customerPassword = "";
            currencyCode2 = "";
        } else {
            if (customerPassword == null || customerPassword.equalsIgnoreCase("null") || TextUtils.isEmpty(customerPassword)) {
                customerPassword = "";
            }


            if (transactionId == null || transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(transactionId)) {
                transactionId = "";
            }

        }
        orderDTO.setIsOnlinePayment("" + onlinePaymentFlag + "");

        // Method 1 blanks the card fields and sends transactionId as the PayPal transaction id,
        // together with orderAmount. Methods 0 and other send the card fields.
        if (paymentMethod == 0) {
            orderDTO.setCustomer_password(customerPassword);
            orderDTO.setPayment_token(cardToken);
            orderDTO.setPayment_currency(currencyCode2);
            orderDTO.setTransaction_id(transactionId);
        } else if (paymentMethod == 1) {
            orderDTO.setCustomer_password("");
            orderDTO.setPayment_token("");
            orderDTO.setPayment_currency("");
            orderDTO.setTransaction_id("");
            orderDTO.setPayment_paypal_transaction_id(transactionId);
            orderDTO.setOrder_amount(orderAmount);
        } else {
            orderDTO.setCustomer_password(customerPassword);
            orderDTO.setPayment_token(cardToken);
            orderDTO.setPayment_currency(currencyCode2);
            orderDTO.setTransaction_id(transactionId);
        }


        // The promo id is read only when a "product_id" key is present. If "promo_id" itself is
        // absent, Bundle.getLong returns 0.
        if (getArguments() != null) {
            if (getArguments().containsKey("product_id")) {
                promoId = getArguments().getLong("promo_id");
                orderDTO.setPromoId((int) promoId);
            }
        }
        String date = AppUtils.toServerFormat(pickupDateText.getText().toString());
        orderDTO.setDeliver_on(date);


        // The start time is converted to server format, and only the part before the first space
        // is kept. For example "10:30:00 AM" becomes "10:30:00". An empty value falls back to
        // "00:00:00".
        String timeStr1 = AppUtils.toServerFormat(discountAmount.getText().toString());
        String timeStr = "00:00:00";
        if (!timeStr1.isEmpty()) {
            timeStr = timeStr1.split(" ")[0];
        }

        // Unlike the start time, the end time is split from the raw on-screen text without server
        // formatting.
        String timeToStr1 = pickupTimeToText.getText().toString();
        String timeToStr = "00:00:00";
        if (!timeToStr1.isEmpty()) {
            timeToStr = timeToStr1.split(" ")[0];
        }

        // Both window bounds share the pickup date. Only the time part differs.
        String pickupPickAndDrop = date + " " + timeStr;
        String dropPickAndDrop = date + " " + timeToStr;


        orderDTO.setAvailable_time_from(pickupPickAndDrop);
        orderDTO.setAvailable_time_to(dropPickAndDrop);

        // With ML Kit enabled, notes come from the measured objects and the notes field is
        // ignored. Empty notes are not sent at all.
        String notes = "";
        if (company.getIsMLKitenable() == 1) {
            if (AppUtils.measuredObjects.size() > 0) {
                notes = joinDescriptions(AppUtils.measuredObjects);
            }
        } else {
            notes = notesField.getText().toString();
        }

        if (!TextUtils.isEmpty(notes)) {
            orderDTO.setNotes(notes);
        }

        // Points go in as transaction type 11, with a leading "AED " stripped, so "AED 12.50"
        // becomes "12.50". Balance goes in as type 1 with the text unchanged.
        if (pointsSwitch.isChecked()) {
            PaymentTransactions transaction = new PaymentTransactions();
            transaction.setType(11);
            transaction.setAmount(cardAmountInput.getText().toString().replace("AED ", "").trim());
            orderDTO.getTransactionsValues().add(transaction);
        }

        if (balanceSwitch.isChecked()) {
            PaymentTransactions transaction = new PaymentTransactions();
            transaction.setType(1);
            transaction.setAmount(balanceAmountField.getText().toString());
            orderDTO.getTransactionsValues().add(transaction);
        }


        // A route id is sent only when the customer has a route.
        Route route = customer.getRoute();
        if (route != null) {
            orderDTO.setRouteId(route.getId());
        }


        // Only flag 2 marks the request as a quote.
        if(submitQuotedFlag == 2){
            orderDTO.setIs_quote(1);
        }else{
            orderDTO.setIs_quote(0);
        }
        orderDTO.setBid(bidAmount);

        // When the call fails or returns no data, only the progress dialog is closed. The form
        // stays as it was.
        getApi().saveOrder(orderDTO, order, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order data, boolean isSuccess, String message) {
                hideProgress();
                if (isSuccess && data != null) {
                    // Keep the order as returned by the server.
                    order = data;
                    if (submitQuotedFlag == 2) {
                        // Card payment shows the card option. If cash is disabled, the payment
                        // methods are opened directly instead of waiting for a choice.
                        if (company.getIsCreditCard() == 1) {
                            cardPaymentLayout.setVisibility(View.VISIBLE);
                            if (company.getIsCashEnable() == 1) {
                                cashPaymentLayout.setVisibility(View.VISIBLE);
                            } else {
                                cashPaymentLayout.setVisibility(View.GONE);
                                showPaymentMethods();
                            }
                        } else {
                            cardPaymentLayout.setVisibility(View.GONE);
                        }

                        // Price lines read the first returned item, so a successful response is
                        // expected to hold at least one item.
                        unitPriceText.setText(AppUtils.getLabel("Unite Price", languageLabels) + " : " + order.getOrderItems().get(0).getUnitPrice() + " " + company.getCompany_currency().getCurrencyCode());
                        totalText.setText(AppUtils.getLabel("Total VAT", languageLabels) + " : " + order.getTotalTax() + " " + company.getCompany_currency().getCurrencyCode());


                        if (order.getOrderItems().get(0).getAdditional_price() == 0) {
                            addPriceText.setVisibility(View.GONE);
                        } else {
                            addPriceText.setVisibility(View.VISIBLE);

                            // The unit is "Km" for distance-priced products and "Kg" otherwise.
                            String unit = order.getOrderItems().get(0).getProduct().getIsDistance() == 1 ? "Km" : "Kg";
                            String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() : "AED";

                            if (order.getOrderItems().get(0).getOrder_tariff() != null) {
                                String charges1 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges1();
                                String charges2 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges2();
                                String weight1 = order.getOrderItems().get(0).getOrder_tariff().getThreshold1();
                                String weight2 = order.getOrderItems().get(0).getOrder_tariff().getThreshold2();


                                String added = AppUtils.getLabel("Added", languageLabels);
                                String over = AppUtils.getLabel("over", languageLabels);

                                // Tiers render as "Added AED 2.00/Kg over 5Kg". When both charges
                                // are set and non-zero, two tiers are joined with " & ".
                                if (TextUtils.isEmpty(charges1) && TextUtils.isEmpty(charges2)) {
                                    addPriceText.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(charges1) && !TextUtils.isEmpty(charges2) && !charges1.equalsIgnoreCase("0.00") && !charges2.equalsIgnoreCase("0.00")) {
                                    addPriceText.setText(added + " " + currency + " " + charges1 + "/" + unit + " " + over + " " + weight1 + unit + " & " + currency + " " + charges2 + "/" + unit + " " + over + " " + weight2 + unit);
                                } else if (!TextUtils.isEmpty(charges1) && TextUtils.isEmpty(charges2) || charges2.equalsIgnoreCase("0.00")) {
                                    addPriceText.setText(added + " " + currency + " " + charges1 + "/" + unit + " " + over + " " + weight1 + unit);
                                } else if (!TextUtils.isEmpty(charges1) && (!charges1.equalsIgnoreCase("0.00") || TextUtils.isEmpty(charges2))) {
                                    addPriceText.setVisibility(View.GONE);
                                } else {
                                    addPriceText.setText(added + " " + currency + " " + charges2 + "/" + unit + " " + over + " " + weight2 + unit);
                                }
                            } else {
                                addPriceText.setVisibility(View.GONE);
                            }


                        }

                        String totalDeliveryCharges = AppUtils.formatAmount(String.valueOf(order.getDestination_charges()), appDataStore.getAmountFormat(getActivity()));
                        destinationChargesText.setText(AppUtils.getLabel("Destination Charges", languageLabels) + " " + totalDeliveryCharges + " " + company.getCompany_currency().getCurrencyCode());

                        StringBuffer unitPrice = new StringBuffer();
                        StringBuffer additionalValue = new StringBuffer();
                        StringBuffer destinationPrice = new StringBuffer();
                        StringBuffer countPrice = new StringBuffer();
                        StringBuffer declaredValue = new StringBuffer();

                        String unitPriceStr = "";
                        String additionalValueStr = "";
                        String destinationPriceStr = "";
                        String countPriceStr = "";
                        String declaredValueStr = "";
                        if (order.getOrderItems().size() > 0) {
                            // With QtyMultiPlyByUnitPrice "false", only the last item adds values,
                            // so a single figure is shown. Otherwise each item adds a line.
                            // Destination charges, tax and declared insurance go on the first line
                            // only, and later lines get "0.0" for the first two. Example with two
                            // items at 10.0 and 20.0 and destination 5.0: unit "10.0\n20.0",
                            // destination "5.0\n0.0".
                            for (int i = 0; i < order.getOrderItems().size(); i++) {
                                if (order.getOrderItems().get(i).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                                    if (i == order.getOrderItems().size() - 1) {
                                        unitPriceStr = unitPriceStr + order.getOrderItems().get(i).getUnitPrice();
                                        additionalValueStr = additionalValueStr + order.getOrderItems().get(i).getAdditional_price();
                                        if (i == 0) {
                                            destinationPriceStr = destinationPriceStr + order.getDestination_charges();
                                            countPriceStr = countPriceStr + order.getTotalTax();
                                            declaredValueStr = declaredValueStr + order.getDeclared_insurance_amount();
                                        } else {
                                            destinationPriceStr = destinationPriceStr + "0.0";
                                            countPriceStr = countPriceStr + "0.0";
                                        }
                                    }
                                } else {

                                    if (i == order.getOrderItems().size() - 1) {
                                        unitPriceStr = unitPriceStr + order.getOrderItems().get(i).getUnitPrice();
                                        additionalValueStr = additionalValueStr + order.getOrderItems().get(i).getAdditional_price();

                                        if (i == 0) {
                                            destinationPriceStr = destinationPriceStr + order.getDestination_charges();
                                            countPriceStr = countPriceStr + order.getTotalTax();
                                            declaredValueStr = declaredValueStr + order.getDeclared_insurance_amount();
                                        } else {
                                            destinationPriceStr = destinationPriceStr + "0.0";
                                            countPriceStr = countPriceStr + "0.0";
                                        }
                                    } else {
                                        unitPriceStr = unitPriceStr + order.getOrderItems().get(i).getUnitPrice() + "\n";
                                        additionalValueStr = additionalValueStr + order.getOrderItems().get(i).getAdditional_price() + "\n";

                                        if (i == 0) {
                                            destinationPriceStr = destinationPriceStr + order.getDestination_charges() + "\n";
                                            countPriceStr = countPriceStr + order.getTotalTax() + "\n";
                                            declaredValueStr = declaredValueStr + order.getDeclared_insurance_amount() + "\n";
                                        } else {
                                            destinationPriceStr = destinationPriceStr + "0.0" + "\n";
                                            countPriceStr = countPriceStr + "0.0" + "\n";
                                        }
                                    }
                                }
                            }
                        } else {
                            unitPrice.append("0.0");
                            additionalValue.append("0.0");
                            destinationPrice.append("0.0");
                            countPrice.append("0.0");
                            declaredValue.append("0.0");
                        }

                        String totalAmount = AppUtils.formatAmount(unitPriceStr, appDataStore.getAmountFormat(getActivity()));
                        latLngText.setText(totalAmount);

                        String distanceString = AppUtils.formatAmount(additionalValueStr, appDataStore.getAmountFormat(getActivity()));
                        additionalValueText.setText(distanceString);

                        String cityPriceString = AppUtils.formatAmount(destinationPriceStr, appDataStore.getAmountFormat(getActivity()));
                        cityLabel.setText(cityPriceString);

                        String countPriceString = AppUtils.formatAmount(countPriceStr, appDataStore.getAmountFormat(getActivity()));
                        countryLabel.setText(countPriceString);

                        String declaredValueString = AppUtils.formatAmount(declaredValueStr, appDataStore.getAmountFormat(getActivity()));
                        declareValueText.setText(declaredValueString);


                        // These keys hold the quote figures for later steps. Here order_4 is the
                        // after-tax total.
                        appDataStore.putString("order_id", "" + order.getId() + "");
                        appDataStore.putString("order_1", unitPriceStr);
                        appDataStore.putString("order_2", additionalValueStr);
                        appDataStore.putString("order_3", countPriceStr);
                        appDataStore.putString("order_4", "" + order.getAfterTax());

                        updatePriceSummary();

                        // This moves the screen to the payment step. Sections are hidden and step
                        // 7 is highlighted.
                        formLayout.setVisibility(View.GONE);
                        emptyCartLayout.setVisibility(View.VISIBLE);
                        deliveryCard.setVisibility(View.VISIBLE);

                        hideSections();


                        highlightSteps(7);
                        if (company != null && company.getIsCreditCard() == 1) {
                            Toast.makeText(getActivity(), AppUtils.getLabel("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                        }

                        updateChatMenuItem();

                    } else {
                        // The server message is shown when online. Otherwise the order is reported
                        // as saved locally. Either way the cart is cleared and a refresh is
                        // flagged.
                        if (SessionManager.getInstance().isNetworkAvailable()) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                        }
                        AppUtils.refreshRequired = true;
                        AppUtils.lastOrderId = "-1";
                        appDataStore.clearCart();


                        String unitPriceStr = "";
                        String additionalValueStr = "";
                        String countPriceStr = "";
                        String totalPrice = "";
                        double totalAmount2 = 0;

                        if (order.getOrderItems().size() > 0) {
                            for (int i = 0; i < order.getOrderItems().size(); i++) {
                                // Only items named "Delivery Service" or "Same Day Delivery" feed
                                // the stored figures. If several match, the last one wins. The
                                // total is unit + additional + tax, for example 10.0 + 2.0 + 0.6 =
                                // 12.6, stored as "12.6".
                                if (order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Delivery Service") || order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Same Day Delivery")) {
                                    unitPriceStr = "" + order.getOrderItems().get(i).getUnitPrice();
                                    additionalValueStr = "" + order.getOrderItems().get(i).getAdditional_price();
                                    countPriceStr = "" + order.getOrderItems().get(i).getTax();

                                    totalAmount2 = order.getOrderItems().get(i).getUnitPrice() + order.getOrderItems().get(i).getAdditional_price() + order.getOrderItems().get(i).getTax();
                                }
                            }
                        }

                        totalPrice = "" + totalAmount2;

                        // The same keys are overwritten with the delivery-item figures before
                        // leaving.
                        appDataStore.putString("order_id", "" + order.getId() + "");
                        appDataStore.putString("order_1", unitPriceStr);
                        appDataStore.putString("order_2", additionalValueStr);
                        appDataStore.putString("order_3", countPriceStr);
                        appDataStore.putString("order_4", totalPrice);
                        // The updated flag is set before closing, so the previous screen sees it
                        // when it resumes.
                        appDataStore.setOrderUpdated(getActivity(), true);

                        getActivity().onBackPressed();

                    }
                }
            }
        });

    }



}
