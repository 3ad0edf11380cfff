package app.checkout;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentsClient;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.gotrove.R;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.mlkitnew.LiveObjectDetectionActivity;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.SpecialPrices;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;

import app.adapters.BrandAdapter3;
import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.VehicleCoverAdapter;

import base.BaseFragment;
import callbacks.ResponseCallback;
import gateway.GatewayClient;
import googlepay.GooglePayRequests;
import lookup.AddressLookup;
import paystack.PaymentSdk;
import picker.PlacePickerBuilder;
import utils.AppUtils;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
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

public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener,
        CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener,
        AddressLookup.PaymentListener, TextWatcher, SearchListener, CartListener, MapListener {

    public static ObjectMeasures measures = new ObjectMeasures();
    public static String payPalClientId = "YOUR_PAYPAL_CLIENT_ID";
    private static String payPalEnvironment = "sandbox";
    private static PayPalConfiguration payPalConfig;
    public static String gatewayLogin = "";
    public static String gatewayKey = "";
    private int accentColor2 = 0, onlinePaymentEnabled = 0, deliveryIndex = 0;
    public Company company;
    private List<SpecialPrices> specialPrices;
    private String cityName = "";
    private Typeface boldTypeface2;
    private ImageView deliveryPhoto3, optionChevron;
    private TextView afterTaxText, emptyProductsLabel, discountText, paystackLabel, balanceText, itemCountLabel3, orderIdLabel, deliveryTimeText2;
    private ImageView deliveryImage, orderIcon, cartStepIcon, addressStepIcon, confirmStepIcon;
    private EditText inputField;
    private ProductPickupAdapter brandAdapter2;
    private VehicleCoverAdapter addressStore;
    private BrandAdapter3 productAdapter2;
    private CityAdapter cityAdapter;
    private RecyclerView orderItemsList, brandRecycler;
    private FeatureCoverFlow coverFlow;
    private LinearLayout categoriesLayout, checkoutLayout, brandLayout, discountLayout, productLayout, confirmLayout, confirmStepLayout, cartStepLayout, addressStepLayout, deliveryPhotoLayout, llAddrFour;
    private LinearLayout cardLayout, addressLayout, dateRowLayout, extraLayout, addProductPanel, paytabTokenLayout;
    private LinearLayout cartLayout;
    private PayPalPayment payPalPayment;
    private QuantityView quantityView;

    private PromoObject promo;
    private CardView cartCard, cvBottomC, categoryExpandableCard, cvSeventeen, cvBottomE, addressCard, confirmCard, cvBottomG;
    private Customer customer;
    private ProductListAdapter cartRepository;
    private PaymentsClient paymentsClient;
    private CouponBookAdapter adapterHolder;
    /**
     * A deliveryType of -1 means no delivery type has been chosen yet.
     */
    private int deliveryType = -1, brandPosition = 0, productPosition = 0;
    private double totalAmount = 0, orderTotal = 0;
    private GatewayClient addressHelper;
    private String transactionId = "";
    private String paymentToken = "";
    private String paymentPassword = "";
    private String currencyCode = "AED";
    private String mMessage = "S";
    private List<Brand> brands;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<GoTroveProduct> goTroveProducts = new ArrayList<>();
    private Order order = new Order();

    /**
     * Steps 0 to 6 each show one section. Step 3 neither pulses, highlights nor changes
     * navigation, and any other value leaves the screen unchanged.
     */
    private void showStep(int step) {
        if (step == 0) {
            hideAllSections();
            cartLayout.setVisibility(View.VISIBLE);
            animatePulse(cartStepLayout);
            highlightStepIcon(cartStepIcon);
            setNavigationEnabled(false);
        } else if (step == 1) {
            hideAllSections();
            colorStepCards(1);
            addressLayout.setVisibility(View.VISIBLE);
            animatePulse(addressStepLayout);
            highlightStepIcon(addressStepIcon);
            setNavigationEnabled(false);
            Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();
        } else if (step == 2) {
            hideAllSections();
            colorStepCards(2);
            dateRowLayout.setVisibility(View.VISIBLE);
            animatePulse(deliveryPhotoLayout);
            highlightStepIcon(deliveryPhoto3);
            setNavigationEnabled(false);
        } else if (step == 3) {
            hideAllSections();
            colorStepCards(3);
            categoriesLayout.setVisibility(View.VISIBLE);
        } else if (step == 4) {
            hideAllSections();
            colorStepCards(4);
            cardLayout.setVisibility(View.VISIBLE);
            animatePulse(llAddrFour);
            highlightStepIcon(optionChevron);
            setNavigationEnabled(false);
        } else if (step == 5) {
            hideAllSections();
            colorStepCards(5);
            productLayout.setVisibility(View.VISIBLE);
            animatePulse(discountLayout);
            highlightStepIcon(deliveryImage);
            setNavigationEnabled(false);
        } else if (step == 6) {
            hideAllSections();
            colorStepCards(6);
            confirmLayout.setVisibility(View.VISIBLE);
            animatePulse(confirmStepLayout);
            highlightStepIcon(confirmStepIcon);
            setNavigationEnabled(false);
        }
    }

    /**
     * With exactly one brand the brand picker is skipped and its products load directly. Otherwise
     * the user must pick a brand first.
     */
    private void moveToProducts(int mPosition) {
        brandPosition = mPosition;
        loadProductsForSelection();

        brandLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
        addProductPanel.setVisibility(View.GONE);

        // A position of -1 clears the adapter's highlighted row before it is redrawn.
        BrandAdapter3.selectedPosition = -1;
        productAdapter2.notifyDataSetChanged();

        if (brands.size() == 1) {

            brandLayout.setVisibility(View.GONE);

            // The products are reloaded after productPosition is reset to 0, so the list matches
            // the first product slot.
            productPosition = 0;

            loadProductsForSelection();

            if (products.size() == 0) {
                Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
            } else {
                // allProducts keeps a full copy of the loaded products before the background task
                // runs.
                allProducts.clear();
                allProducts.addAll(products);
                cvBottomE.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
                addProductPanel.setVisibility(View.GONE);

                ProductPickupAdapter.selectedPosition = -1;
                brandAdapter2.notifyDataSetChanged();
                new LoadProductsTask().execute();
            }

        } else {
            brandLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * All six step icons are reset first and the selected one is rotated last. Reversing the order
     * would undo the highlight. An icon outside the six only gets its own rotation.
     */
    private void highlightStepIcon(ImageView selectedIcon) {
        animateRotation(true, cartStepIcon);
        animateRotation(true, addressStepIcon);
        animateRotation(true, deliveryPhoto3);
        animateRotation(true, optionChevron);
        animateRotation(true, deliveryImage);
        animateRotation(true, confirmStepIcon);

        animateRotation(false, selectedIcon);

    }

    /**
     * Colouring is cumulative: each step marks every card before it. Steps 3 and 4 mark the same
     * cards, and a value outside 1 to 7 marks none.
     */
    private void colorStepCards(int step) {
        if (step == 1) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 2) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 3) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomC.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 4) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomC.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 5) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomC.setCardBackgroundColor(getResources().getColor(R.color.accept));
            confirmCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 6) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomC.setCardBackgroundColor(getResources().getColor(R.color.accept));
            confirmCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomE.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 7) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomC.setCardBackgroundColor(getResources().getColor(R.color.accept));
            confirmCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomE.setCardBackgroundColor(getResources().getColor(R.color.accept));
            cvBottomG.setCardBackgroundColor(getResources().getColor(R.color.accept));
        }
    }

    private void applyPrimaryCardColor(CardView card) {
        // An empty primary colour keeps the card's default. A non-empty one must be in a form
        // Color.parseColor accepts, such as #RRGGBB.
        if (company != null && company.getColorPrimary().length() > 0) {
            card.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * The string "null", like null or empty, counts as no stored value and becomes the sentinel
     * "NA".
     */
    private void updateSavedCardVisibility() {
        if (order.getCustomer().getPayment_token() != null &&
                !TextUtils.isEmpty(order.getCustomer().getPayment_token()) &&
                !order.getCustomer().getPayment_token().equalsIgnoreCase("null")) {
            paymentToken = order.getCustomer().getPayment_token();
        } else {
            paymentToken = "NA";
        }
        if (order.getCustomer().getPayment_customer_password() != null &&
                !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) &&
                !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
            paymentPassword = order.getCustomer().getPayment_customer_password();
        } else {
            paymentPassword = "NA";
        }
        // Only the presence of the token and password is logged; their values are masked.
        Log.d("PayTabsInfo", "---------------------------Token: " + (paymentToken.equalsIgnoreCase("NA") ? "NA" : "****"));
        Log.d("PayTabsInfo", "---------------------------Password: " + (paymentPassword.equalsIgnoreCase("NA") ? "NA" : "****"));

        // The saved-card panel is shown only when both a token and a password are present.
        if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(paymentPassword) &&
                !paymentToken.equalsIgnoreCase("NA") && !paymentPassword.equalsIgnoreCase("NA")) {
            paytabTokenLayout.setVisibility(View.VISIBLE);
        } else {
            paytabTokenLayout.setVisibility(View.GONE);
        }
    }

    private void applyPrimaryTextColor(TextView textView) {
        // Same rule as for cards: an empty colour leaves the text colour as it is.
        if (company != null && company.getColorPrimary().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * A deliveryType of -1 means no delivery type is chosen, and an mMessage of "-1" means no
     * payee. The discount section opens only when both are set.
     */
    private void validateSelections() {
        if (deliveryType == -1) {
            Toast.makeText(getActivity(), "Please select delivery type.", Toast.LENGTH_LONG).show();
        } else if (mMessage.equalsIgnoreCase("-1")) {
            Toast.makeText(getActivity(), "Please select payee.", Toast.LENGTH_LONG).show();
        } else if (deliveryType != -1 && !mMessage.equalsIgnoreCase("-1")) {
            cvBottomE.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshBalance() {
        if (customer != null) {
            balanceText.setText("Balance : " + AppUtils.formatAmount(getTotalBalance()));
            // Special prices are read only for a customer id of zero or more.
            if (order.getCustomer().getId() >= 0) {
                specialPrices = getDbHelper().getSpecialPrices(order.getCustomer().getId());
            }
        }
    }

    private void openScanner(int scannerType) {
        String[] permissions;
        // From Android 13 on, only the camera permission is requested, because the old storage
        // permissions are no longer granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // Only the granted case is handled; a denial starts no scanner.
        Permissions.check(getActivity(), permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Both scanners return under request code 1001, so the result handler cannot tell
                // them apart by code. A scannerType other than 1 or 2 does nothing.
                if (scannerType == 1) {
                    Intent intent = new Intent(getActivity(), LiveObjectDetectionActivity.class);
                    startActivityForResult(intent, 1001);
                } else if (scannerType == 2) {
                    // The shared static measures is cleared before a barcode scan, so readers of
                    // it must allow null.
                    measures = null;
                    Intent intent = new Intent(getActivity(), LiveBarcodeScanningActivity.class);
                    startActivityForResult(intent, 1001);
                }
            }
        });

    }

    private void showOrderSummary() {
        if (order != null) {
            afterTaxText.setText(String.valueOf(order.getTotalAfterDiscount()));
            // The order id is also published through a static field for use outside this fragment.
            AppUtils.currentOrderId = String.valueOf(order.getIdOrMId());
            orderIdLabel.setText("Order # : " + order.getIdOrMId());
            orderIdLabel.setTypeface(boldTypeface2);
            orderItemsList.setVisibility(View.VISIBLE);
            refreshBalance();
            new OrderTotalsTask().execute();
        }
    }

    private void pulseView(View view) {
        // Both axes shrink to 96% over 1.5 s and stay there; the animation does not reverse.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.96f).setDuration(1500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.96f).setDuration(1500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    private void updateCityCharges() {
        // Each product's after_tax is rebuilt from its base price, so a later matching city
        // overwrites an earlier one rather than adding to it. Nothing runs when no city is chosen
        // or the list is empty.
        if (!cityName.isEmpty() && goTroveProducts.size() > 0) {
            for (int i = 0; i < goTroveProducts.size(); i++) {
                if (goTroveProducts.get(i).getCompany().getCharge_cities() != null) {
                    for (int j = 0; j < goTroveProducts.get(i).getCompany().getCharge_cities().size(); j++) {

                        String city = ((Cities) goTroveProducts.get(i).getCompany().getCharge_cities().get(j)).getCity_name();
                        double charges = ((Cities) goTroveProducts.get(i).getCompany().getCharge_cities().get(j)).getCharges_with_tax();

                        if (city.equalsIgnoreCase(cityName)) {
                            // Destination charges are stored on the price object even when they
                            // are zero.
                            goTroveProducts.get(i).getGoTrovePrice().setDestination_charges(charges);
                            double afterTax;
                            // A promo price replaces the base price only for the product whose id
                            // matches the promo's product id.
                            if (promo != null && goTroveProducts.get(i).getId() == promo.getProduct_id()) {
                                afterTax = Double.parseDouble(promo.getPromo_price());
                            } else {
                                afterTax = goTroveProducts.get(i).getGoTrovePrice().getPrice();
                            }
                            double additionalPrice = goTroveProducts.get(i).getGoTrovePrice().getAdditional_price();
                            if (additionalPrice != 0) {
                                afterTax += additionalPrice;
                            }

                            double taxPercent = goTroveProducts.get(i).getTax();
                            // Tax is taken on price plus additional price, before destination
                            // charges are added, so the charges are never taxed. Example: price
                            // 100, additional 10, tax 5 gives 5.5 tax; with charges 20, after_tax
                            // is 100 + 10 + 20 + 5.5 = 135.5.
                            double taxAmount = (taxPercent * afterTax) / 100;

                            double carges = charges;
                            if (carges != 0) {
                                afterTax += carges;
                            }
                            if (taxAmount != 0) {
                                afterTax += taxAmount;
                            }

                            goTroveProducts.get(i).getGoTrovePrice().setAfter_tax(afterTax);
                        }

                    }
                }
            }
        }
    }

    private void loadPayPalConfig() {
        List<PayPalDetails> list = getDbHelper().getPayPalDetails();
        // The first stored PayPal entry switches to the live environment. Without one, sandbox
        // credentials come from resources and clientId keeps its earlier static value.
        if (list.size() > 0) {
            payPalEnvironment = "live";
            payPalClientId = list.get(0).getPublic_key();
            gatewayLogin = list.get(0).getUser_name();
            gatewayKey = list.get(0).getUser_password();
        } else {
            payPalEnvironment = "sandbox";
            gatewayLogin = getResources().getString(R.string.paypal_username);
            gatewayKey = getResources().getString(R.string.paypal_password);
        }
        // The configuration is static, so every instance of this fragment shares the last one
        // built.
        payPalConfig = new PayPalConfiguration()
                .environment(payPalEnvironment)
                .clientId(payPalClientId)
                .merchantName("Paypal Login")
                .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
                .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    }

    /**
     * currentLocation must be set before this runs. The picker opens at that point at zoom 19, and
     * its result comes back under the given request code.
     */
    private void openMapPicker(int requestCode) {
        Intent intent = new PlacePickerBuilder()
                .setMapKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19.0f)
                .showLatLong(true)
                .setMarkerImageColor(R.color.reject)
                .setPrimaryTextColor(R.color.black)
                .setThemeColor(getPrimaryColor())
                .setSecondaryTextColor(R.color.white)
                .setBottomViewColor(R.color.white)
                .build(getActivity());
        startActivityForResult(intent, requestCode);

    }

    private void submitOrder(Customer customer) {
        showProgress(getString(R.string.submitting_request), false);
        if (customer == null) {
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        getApiClient().initiateOrder(false, customer, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order resultOrOrder, boolean success, String Message) {

                // The callback can arrive after the fragment is detached, so the summary is drawn
                // only while it is still added.
                hideProgress();
                if (success) {
                    order = resultOrOrder;
                    if (isAdded()) {
                        showOrderSummary();
                    }
                } else {
                    // A failed initiation leaves checkout by going back.
                    Toast.makeText(getActivity(), "Order not initiated, Please try again.", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void initPaystack() {
        // The Paystack key is set only when a company is loaded and it has a gateway named
        // "Paystack".
        if (company != null) {
            Gateway g = findGateway("Paystack");
            if (g != null) {
                PaymentSdk.setPublicKey(g.getPublic_key());
            }
        }
    }

    private void checkGooglePayReady() {
        Task<Boolean> task = paymentsClient.isReadyToPay(GooglePayRequests.isReadyToPayRequest());
        // Binding the listener to the activity ties the callback to that activity's lifecycle.
        task.addOnCompleteListener(getActivity(), this::onPaymentTaskDone);
    }

}
