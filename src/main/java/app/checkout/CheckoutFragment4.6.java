package app.checkout;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.gotrove.R;
import com.belnono.app.mlkit.LivePreviewActivity;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.local.VerfiyBookResponse;
import app.adapters.CouponBookAdapter;
import app.adapters.OrderItemAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleCoverAdapter;
import base.BaseFragment;
import app.data.ApiService;
import dialogs.AddressLookup;
import network.ResponseCallback;
import utils.AppUtils;
import utils.SessionManager;
import java.util.ArrayList;
import java.util.List;

import listeners.AddressListener;
import listeners.AddressListener2;
import listeners.BrandSelectListener;
import listeners.CartListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.DateListener;
import listeners.MapListener;
import listeners.OrderListener;
import listeners.PaymentListener;
import listeners.SearchListener;

/**
 * Checkout screen. Every click is routed through onClick, either by view id for the add-item,
 * add-book and submit buttons, or by view identity for the rest.
 */
public class CheckoutFragment4 extends BaseFragment implements
        View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener,
        DateListener, CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener,
        PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener, CartListener, MapListener {

    // ─── Views ────────────────────────────────────────────────────

    private TextView promoStatus;
    private TextView addressText;
    private ImageView responseImage;
    private Spinner bookSpinner;
    private CardView submitCard;
    private QuantityView quantityView;
    private RecyclerView brandRecycler, orderItemsList;
    private LinearLayout extraLayout, mainItemsLayout, homeAddressLayout, addressOptionsLayout, pickupDateLayout;
    private NestedScrollView productScrollView;
    private CardView cvWhiteA, cvWhiteB, currentLocationCard, changeLocationCard, cvWhiteC, cvWhiteD, cvWhiteE,
            cvDarkB;
    private GoogleMap map2;
    private TextView addressLabel2;
    private TextView pickupDateText, fromTimeLabel, deliveryTimeText, deliveryDateText, pickupTimeLabel,
            deliveryTimeLabel;
    private LinearLayout deliveryDateLayout, receiverFromLayout, deliveryTimeRow, scheduleLayout;
    private CardView dateLayout;
    private EditText etPhone, codInput;
    private LinearLayout paymentOptionsLayout, amountLayout;
    private TextView cardLabel2, cardLabel, aedPaymentLabel, usdPaymentLabel;
    private CardView aedPaymentCard, aedPaymentInnerCard, usdPaymentCard, usdPaymentInnerCard, calculateCard,
            cardCheckCard, cardPaymentCard, cardPaymentContainer, paymentDetailsCard, cvStepFour, cvSixteen;
    private TextInputLayout amountLayout2, cardAmountLayout;
    private EditText amountInput, amountInputTwo, receiverNameInput;
    private CountryCodePicker countryCodePicker;
    private ImageView paymentIcon, imgCardIcon;
    private CardView headerCard;
    private LinearLayout deliveryTimeLayout;
    private ImageView cardIcon, cardPaymentIcon, imgPayment, asapRadio, arrowIcon, imgFooterB;
    private LinearLayout deliveryLayout, barcodeScanLayout, footerLayout;
    private CardView cartCard, addressCard, cvBottomC, categoryExpandableCard, cvBottomE, confirmCard, cvBottomG;
    private TextView statusText;
    private LinearLayout cartStepLayout, addressStepLayout, deliveryPhotoLayout, confirmStepLayout;
    private ImageView cartStepIcon, addressStepIcon, deliveryPhoto3;

    // ─── Data ─────────────────────────────────────────────────────

    private Location pickupLocation, deliveryLocation;
    private int accentColor;
    private String deliveryAddress, pickupAddress;
    private Customer customer;
    private List<SpecialPrices> specialPrices;
    private EWallet eWallet;
    private List<CouponBook> couponBooks;
    private CouponBookAdapter couponBookAdapter;
    public Company company;
    private ProductListAdapter productListAdapter;
    private String remarks;
    private VehicleCoverAdapter vehicleCoverAdapter;
    private ProductSpinnerAdapter productSpinnerAdapter;
    private OrderItemAdapter orderAdapter;

    /**
     * A flat amount that is subtracted once from each added item's final price. It is not applied
     * per unit, so quantity 3 with discount 2 takes off 2, not 6.
     */
    private double discountAmount = 0;
    private List<Product> products = new ArrayList<>();
    private String customerPassword = "";
    private int onlinePaymentEnabled = 0;
    private int deliveryIndex = 0;
    private double totalAmount = 0;
    private String promoCode = "";
    private String paymentToken = "";
    private String paymentPassword = "";
    private String currencyCode = "AED";
    private double orderTotal = 0;
    /**
     * -1 means not chosen yet. The paymentIcon toggle only acts on 0 or 1, so it does nothing
     * until imgPayment or asapRadio has set a value.
     */
    private int deliveryType = -1; // 1 for same-day delivery
    private boolean pendingPayment = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * While true, submit skips the saved-card request and goes to the config check instead.
     */
    private boolean processingPayment = false;
    private int productIndex = 0;
    private int addressType = 0, addressType2 = 0;
    private String deliveryMode = "S";
    private Order order = new Order();

    @Override
    public void onClick(View v) {
        if (v.getId() == com.belnono.app.gotrove.R.id.sp_add_item) {
            if (validateOrder(true)) {
                OrderItem orderItem = new OrderItem(quantityView.getQuantity(), products.get(productIndex));
                orderItem.setProduct(products.get(productIndex));
                double price = orderItem.getProduct().getPrice();
                // A special price, when the list holds a match for this product, replaces the
                // catalog price for the unit, total and final amounts. specialPrices must be
                // non-null here.
                if (specialPrices.contains(orderItem.getProduct())) {
                    price = specialPrices.get(specialPrices.indexOf(orderItem.getProduct())).getPrice();
                }
                // Worked example: quantity 3, unit price 10.00, discountAmount 2, tax 5. Total is
                // 30, final is 28, and tax is 5 * 30 / 100 = 1.5 on the pre-discount total, so
                // afterTax is 29.5. The tax is rounded by AppUtils.formatAmount and parsed back
                // before it is added.
                orderItem.setTotalPrice(orderItem.getQuantity() * price);
                orderItem.setFinalPrice(orderItem.getQuantity() * price);
                orderItem.setUnitPrice(price);
                orderItem.setDiscountAmount(discountAmount);
                orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);
                // Tax is a percentage of the total before discount.
                orderItem.setTax(products.get(productIndex).getTax());
                orderItem.setAfterTax(orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatAmount((
                        products.get(productIndex).getTax() * orderItem.getTotalPrice()) / 100.0)));
                addOrderItem(orderItem);
                // A new adapter is built on every add so that the list reflects all order items.
                orderAdapter = new OrderItemAdapter(order.getOrderItems(), this);
                orderItemsList.setAdapter(orderAdapter);
                mainItemsLayout.setVisibility(View.VISIBLE);
                submitCard.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after the newly shown list has been laid out.
                productScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        productScrollView.t(View.FOCUS_DOWN);
                    }
                });
            }
        } else if (com.belnono.app.gotrove.R.id.btn_add_book == v.getId()) {
            int position = bookSpinner.getSelectedItemPosition();
            // getSelectedItemPosition returns -1 when nothing is selected. The size check does not
            // stop -1, so get(-1) throws and the catch below absorbs it.
            if (couponBooks.size() > position) {
                try {
                    CouponBook couponBook = couponBooks.get(position);
                    // Logged-in users have each book checked with the server before it is added.
                    // Guests rely only on the book's local isSold flag.
                    if (SessionManager.getInstance().isLoggedIn()) {
                        if (couponBook != null) {
                            long id = couponBook.getId();
                            showProgress(getString(R.string.submitting_request), false);
                            getApiService().verifyBook(id, new ResponseCallback<VerfiyBookResponse>() {
                                @Override
                                public void onResponse(VerfiyBookResponse response, boolean success, String
                                        errorMessage) {
                                    hideProgress();
                                    if (success && response != null) {
                                        if (response.getIsSold() == 0) {
                                            // The spinner is read again when the response arrives,
                                            // not when the request is sent. The book added is
                                            // whichever one is selected at that moment.
                                            final CouponBook couponBook2 =
                                                    couponBooks.get(bookSpinner.getSelectedItemPosition());
                                            // A book already in the order is not added twice. A
                                            // null book list on the order is reported as not
                                            // available rather than created here.
                                            if (order.getCouponBooks() != null && order.getCouponBooks().contains
                                                    (couponBook2)) {
                                                // A duration of 1 is Toast.LENGTH_LONG.
                                                Toast.makeText(getActivity(), getString(R.string.book_already_added), 1)
                                                        .show();
                                            } else if (order.getCouponBooks() == null) {
                                                Toast.makeText(getActivity(), getString(R.string.book_not_available)
                                                        , 1).show();
                                            } else {
                                                order.getCouponBooks().add(couponBook2);
                                                loadCouponBooks();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Book already sold", 1).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), errorMessage, 1).show();
                                    }

                                }
                            });
                        }
                    } else {
                        // Guest path with no server check, so a book already sold elsewhere can
                        // still pass if its local flag is 0.
                        if (couponBook.getIsSold() == 0) {

                            order.getCouponBooks().add(couponBook);
                            loadCouponBooks();
                        } else {
                            Toast.makeText(getActivity(), "Book is already sold.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == com.belnono.app.gotrove.R.id.cvSubmit) {
            // Submit needs at least one order item.
            if (order.getOrderItems().size() > 0) {
                // When online payment is off, the order goes straight to submitOrder(1) with no
                // payment step. Tapping cardPaymentCard turns it off.
                if (onlinePaymentEnabled == 0) {
                    submitOrder(1);
                } else {
                    // With online payment on, a zero total cannot be paid, so the order is blocked
                    // and the user is asked to pick another option.
                    if (orderTotal != 0) {
                        // deliveryIndex picks the payment route: -1 means none chosen, 0 is the
                        // AED card, 1 is USD, 3 is the payment sheet and 4 is the card scanner.
                        // Any other value, including 2, does nothing.
                        if (deliveryIndex == -1) {
                            Toast.makeText(getActivity(), "Please select payment method to complete the " +
                                    "order.", 1).show();
                        } else if (deliveryIndex == 0) {
                            // A token counts as missing when it is null, empty or the literal text
                            // "null" in any case. Missing tokens are sent as "NA".
                            if (order.getCustomer().getPayment_token() != null &&
                                    !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer
                                    ().getPayment_token().equalsIgnoreCase("null") && onlinePaymentEnabled == 1) {
                                paymentToken = order.getCustomer().getPayment_token();
                            } else {
                                paymentToken = "NA";//Only add payment token if available else, pass NA.
                            }
                            if (order.getCustomer().getPayment_customer_password() != null &&
                                    !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) &&
                                    !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                paymentPassword = order.getCustomer().getPayment_customer_password();
                            } else {
                                paymentPassword = "NA";//Only add payment password if available else, pass NA.
                            }
                            // paymentToken is never empty at this point because it holds either a
                            // real token or "NA". In effect this path depends only on the password
                            // being real and no payment being in progress. Otherwise the config
                            // check runs with totalAmount.
                            if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(paymentPassword) &&
                                    !paymentPassword.equalsIgnoreCase("NA") && !processingPayment) {
                                new PaymentRequestTask().execute();
                            } else {
                                checkPayTabsConfig(totalAmount);
                            }
                        } else if (deliveryIndex == 1) {
                            startPayPalPayment();
                        } else if (deliveryIndex == 3) {
                            showPaymentSheet();
                        } else if (deliveryIndex == 4) {
                            launchCardScanner();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the" +
                                " order.", 1).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cvWhiteA) {//Home Address btn
            // addressType is reset to 0 and set to 1 only when a home address exists. 0 means no
            // usable saved address. 2 is work and 3 is current location.
            addressType = 0;
            cvWhiteA.setCardBackgroundColor(accentColor);
            cvWhiteB.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            homeAddressLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType = 1;
                    addressText.setVisibility(View.VISIBLE);
                    String addressOne = customer.getAddress().replace("\n", " ");
                    addressText.setText(addressOne);
                    //CUSTOMER HOME ADDRESS
                    reverseGeocode(customer.getLatitude(), customer.getLongitude());
                    onAddressSelected(true);
                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cvWhiteC) {
            // addressType2 mirrors addressType for the pickup side, using the same 0 to 3 values.
            addressType2 = 0;
            cvWhiteC.setCardBackgroundColor(accentColor);
            cvWhiteD.setCardBackgroundColor(Color.WHITE);
            cvWhiteE.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            cvDarkB.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType2 = 1;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String addressOne = customer.getAddress().replace("\n", " ");
                    addressLabel2.setText(addressOne);
                    // The pickup side stores coordinates directly in pickupLocation, whereas the
                    // delivery side goes through reverseGeocode.
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                    onAddressSelected(true);
                } else {
                    addressLabel2.setVisibility(View.VISIBLE);
                    addressLabel2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cvWhiteB) {//Work Address btn
            addressType = 0;
            cvWhiteA.setCardBackgroundColor(Color.WHITE);
            cvWhiteB.setCardBackgroundColor(accentColor);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            homeAddressLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType = 2;
                    addressText.setVisibility(View.VISIBLE);
                    String addressOne = customer.getWork_address().replace("\n", " ");
                    addressText.setText(addressOne);
                    // Work coordinates are stored as text. Double.parseDouble throws on null or
                    // non-numeric values, so choosing a work address needs valid numeric
                    // coordinates.
                    reverseGeocode(Double.parseDouble(customer.getWork_latitude()), Double.parseDouble(customer.getWork_longitude()));
                    onAddressSelected(true);
                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cvWhiteD) {
            addressType2 = 0;
            cvWhiteC.setCardBackgroundColor(Color.WHITE);
            cvWhiteD.setCardBackgroundColor(accentColor);
            cvWhiteE.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            cvDarkB.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType2 = 2;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String addressOne = customer.getWork_address().replace("\n", " ");
                    addressLabel2.setText(addressOne);
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    onAddressSelected(true);
                } else {
                    addressLabel2.setVisibility(View.VISIBLE);
                    addressLabel2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == currentLocationCard) {//Current Location btn
            // Current location is only offered when isWifiConnected is true. Otherwise a message
            // is shown and nothing changes.
            if (ApiService.isWifiConnected()) {
                addressType = 3;
                cvWhiteA.setCardBackgroundColor(Color.WHITE);
                cvWhiteB.setCardBackgroundColor(Color.WHITE);
                currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
                updateCurrentLocation(1);
                // A null current address becomes empty text instead of failing.
                String AddressFrom = (AppConstants.currentAddress) == null ? "" : (AppConstants.currentAddress).replace("\n", " ");
                Log.d("DeliverCustomer", "-------------------------Delivery Address: " + AddressFrom);
                addressText.setVisibility(View.VISIBLE);
                deliveryAddress = AddressFrom;
                deliveryLocation.setLatitude(currentLocation.getLatitude());
                deliveryLocation.setLongitude(currentLocation.getLongitude());
                addressText.setText(deliveryAddress);
                reverseGeocode(currentLocation.getLatitude(), currentLocation.getLongitude());
                // Mode 1 is the delivery side and mode 2 is the pickup side. updateCurrentLocation
                // and the change-location cards use the same codes.
                openMapPicker(1);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }
        } else if (v == cvWhiteE) {
            if (ApiService.isWifiConnected()) {
                addressType2 = 3;
                cvWhiteC.setCardBackgroundColor(Color.WHITE);
                cvWhiteD.setCardBackgroundColor(Color.WHITE);
                cvWhiteE.setCardBackgroundColor(accentColor);
                map2.clear();
                updateCurrentLocation(2);
                String AddressFrom = (AppConstants.currentAddress).replace("\n", " ");
                addressLabel2.setVisibility(View.VISIBLE);
                pickupAddress = AddressFrom;
                pickupLocation.setLatitude(currentLocation.getLatitude());
                pickupLocation.setLongitude(currentLocation.getLongitude());
                addressLabel2.setText(pickupAddress);
                openMapPicker(2);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }
        } else if (v == changeLocationCard) {
            openMapPicker(1);
        } else if (v == cvDarkB) {
            openMapPicker(2);
        } else if (v == pickupDateLayout) {
            AppUtils.showDatePicker(getActivity(), pickupDateText, "dd-MM-yyyy");
        } else if (v == fromTimeLabel) {
            AppUtils.showTimePicker(getActivity(), fromTimeLabel, "hh:mm am");
        } else if (v == deliveryTimeText) {
            AppUtils.showTimeRangePicker(getActivity(), deliveryTimeText, pickupTimeLabel, 1);
        } else if (v == deliveryDateLayout) {
            AppUtils.showDatePicker(getActivity(), deliveryDateText, "dd-MM-yyyy");
        } else if (v == receiverFromLayout) {
            AppUtils.showTimePicker(getActivity(), pickupTimeLabel, "hh:mm am");
        } else if (v == deliveryTimeRow) {
            AppUtils.showTimeRangePicker(getActivity(), deliveryTimeLabel, deliveryTimeLabel, 2);
        } else if (v == cardPaymentCard) {
            // Card payment turns online payment off and hides the payment options, amount and
            // details panels. Submit then skips the payment flow.
            onlinePaymentEnabled = 0;
            applyPrimaryCardColor(cardPaymentContainer);
            cardLabel.setTextColor(getResources().getColor(R.color.white));
            cardCheckCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cardPaymentIcon, ColorStateList.valueOf(getResources().getColor(com.belnono.app.gotrove.R.color.white)));
            ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(accentColor));
            applyPrimaryTextColor(cardLabel2);
            paymentOptionsLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            paymentDetailsCard.setVisibility(View.GONE);
        } else if (v == usdPaymentCard) {
            deliveryIndex = 1;
            applyPrimaryCardColor(usdPaymentInnerCard);
            usdPaymentLabel.setTextColor(getResources().getColor(R.color.white));
            aedPaymentInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyPrimaryTextColor(aedPaymentLabel);
            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("USD Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            // Concatenation uses Double.toString. 25 shows as "25.0", and values of 10^7 or more
            // use exponent form, so 12345678.0 shows as "1.2345678E7".
            amountInputTwo.setText(orderTotal + "");
            amountLayout2.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInputTwo.setEnabled(false);
            amountInputTwo.setClickable(false);
            // If the company currency already is USD, orderTotal is used as is. Otherwise
            // orderTotal goes to submitTargetAmount with index 1, and totalAmount is not set here.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                submitTargetAmount(orderTotal, 1);
            } else {
                totalAmount = orderTotal;
                amountInput.setText(totalAmount + "");
            }
        } else if (v == calculateCard) {
            calculateCharges();
        } else if (v == aedPaymentCard) {
            deliveryIndex = 0;
            applyPrimaryCardColor(aedPaymentInnerCard);
            aedPaymentLabel.setTextColor(getResources().getColor(R.color.white));
            usdPaymentInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyPrimaryTextColor(usdPaymentLabel);
            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("AED Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            amountInputTwo.setText(orderTotal + "");
            amountLayout2.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInputTwo.setEnabled(false);
            amountInputTwo.setClickable(false);
            // Same rule as the USD branch, with index 0. totalAmount is what the config check
            // receives when the saved-card request is skipped.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                submitTargetAmount(orderTotal, 0);
            } else {
                totalAmount = orderTotal;
                amountInput.setText(totalAmount + "");
            }

        } else if (v == cvStepFour) {
                    // Checks run in this order: date, time, time range, receiver name, phone,
                    // address text, pickup coordinates, delivery coordinates. Only the first
                    // failure is reported.
                    String pickupDate = pickupDateText.getText().toString();
                    String pickupTime = fromTimeLabel.getText().toString();
                    String pickupTimeFrom = deliveryTimeText.getText().toString();
                    String receiverName = receiverNameInput.getText().toString();
                    String receiverPhone = etPhone.getText().toString();
                    String pickup_Address = addressText.getText().toString();
                    if (TextUtils.isEmpty(pickupDate)) {
                        Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pickupTime)) {
                        Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pickupTimeFrom)) {
                        Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(receiverName)) {
                        Toast.makeText(getActivity(), "Please enter 'Receiver name'.", 1).show();
                    } else if (TextUtils.isEmpty(receiverPhone)) {
                        Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", 1).show();
                    } else if (!TextUtils.isEmpty(pickup_Address) && !pickup_Address.equalsIgnoreCase("No Address Found.")) {
                        // Exactly 0 counts as "no location". A real coordinate on the equator or
                        // the prime meridian is rejected in the same way.
                        if (pickupLocation.getLatitude() != 0 && pickupLocation.getLongitude() != 0) {
                            if (deliveryLocation.getLatitude() != 0 && deliveryLocation.getLongitude() != 0) {
                                pulseView(cartStepLayout);
                                pulseView(addressStepLayout);
                                pulseView(deliveryPhotoLayout);
                                animateRotation(true, cartStepIcon);
                                animateRotation(true, addressStepIcon);
                                animateRotation(true, deliveryPhoto3);
                                submitOrder(2);
                            } else {
                                Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();
                    }
                }
        else if (v == paymentIcon) {
            // Toggles same-day delivery
            if (deliveryType == 0) {
                deliveryType = 1;
                paymentIcon.setImageResource(R.drawable.same_day_on);
                dateLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
                deliveryTimeLayout.setVisibility(View.VISIBLE);
            } else if (deliveryType == 1) {
                deliveryType = 0;
                paymentIcon.setImageResource(R.drawable.same_day_off);
                dateLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.VISIBLE);
                deliveryTimeLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == imgCardIcon) {
            Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
            // The result comes back under request code 1001.
            startActivityForResult(intent, 1001);
        } else if (v == cvSixteen) {
            // Date and schedule layouts are shown or hidden together, keyed on the visibility of
            // scheduleLayout.
            if (scheduleLayout.getVisibility() == View.VISIBLE) {
                dateLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
            } else {
                dateLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == imgPayment) {
            // imgPayment and asapRadio act as a radio pair: 1 hides the schedule and 0 shows it.
            // validateSelections runs after every change.
            deliveryType = 1;
            imgPayment.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            asapRadio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            dateLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);
            validateSelections();
        } else if (v == asapRadio) {
            deliveryType = 0;
            imgPayment.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            asapRadio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            dateLayout.setVisibility(View.VISIBLE);
            scheduleLayout.setVisibility(View.VISIBLE);
            validateSelections();
        } else if (v == arrowIcon) {
            // arrowIcon and imgFooterB act as a radio pair for deliveryMode, "S" or "R". "S" is
            // the default.
            deliveryMode = "S";
            arrowIcon.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            imgFooterB.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            validateSelections();
        } else if (v == imgFooterB) {
            deliveryMode = "R";
            imgFooterB.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            arrowIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            validateSelections();
        } else if (v == cartCard) showStep(0);
        else if (v == addressCard) showStep(1);
        else if (v == cvBottomC) showStep(2);
        else if (v == deliveryLayout) openScanner(1);
        else if (v == barcodeScanLayout) openScanner(2);
        else if (v == categoryExpandableCard) showStep(3);
        else if (v == confirmCard) showStep(4);
        else if (v == cvBottomE) showStep(5);
        else if (v == cvBottomG) showStep(6);
    }

}
