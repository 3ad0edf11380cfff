package app.checkout;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;

import app.adapters.BrandSpinnerAdapter;
import adapters.ItemAdapter;
import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.belnono.app.BaseApplication;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.VehicleType;
import com.belnono.app.paytabs.PayTabsActivity;
import com.belnono.app.square.ChargeRequestHandler;
import com.belnono.app.square.CheckoutDialogController;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.AddressListener;
import listeners.AddressListener2;
import listeners.BrandSelectListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.DateListener;
import listeners.MapListener;
import listeners.OrderListener;
import listeners.PaymentListener;
import listeners.SearchListener;

/**
 * Checkout screen. It is its own listener for clicks, text changes, switches, address, date,
 * coupon, map and payment callbacks. Much of its state, such as order, company and the gateway
 * choice, is shared across those callbacks.
 */
public class CheckoutFragment5 extends base.BaseFragment implements View.OnClickListener, OrderListener,
        CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener,
        AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener,
        lookup.AddressLookup.PaymentListener, TextWatcher,
        SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {
    /**
     * Used as the Wallet environment when paymentsClient is built in initSquare.
     */
    private static final int SQUARE_MODE = 3;
    private int accentColor;
    private CardView addressCard;
    private TextView additionalValueText;
    private TextView addressText;
    private CardView cardHomeLocation;
    private TextView cityLabel;
    private TextView cityText;
    private TextView countryLabel;
    private TextView countryText;
    private CardView cardBrand;
    private TextView declareValueText;
    private TextView deliverLabel;
    private LinearLayout categoriesSection;
    private TextView deliveryDateLabel;
    private CardView aedHighLight;
    private TextView placeOrderText;
    private TextView deliveryFromLabel;
    private CardView cardVehicleSelect;
    private TextView discountText;
    private TextView addressText2;
    private LinearLayout layoutHome;
    private TextView deliveryToLabel;
    private CardView cardPayment;
    private CheckoutDialogController squareClient;
    private TextView homeLabel;
    private TextView deliveryLabel;
    private CardView cardVehicleType;
    private PaymentsClient paymentsClient;
    private TextView deliveryText;
    private TextView pickupDateLabel;
    private TextView couponText;
    private TextView pickupFromLabel;
    private CardView addUnitCard;
    private TextView shippingText;
    private TextView pickupToLabel;
    private CardView addLoadCard;
    private EditText couponInput;
    private TextView packingText;
    private ImageView iconVehicleLeft;
    private EditText deliveryApartmentField;
    private TextView sizeText;
    private ImageView cartIcon;
    private TextView cartText;
    private LinearLayout layoutVehicle;
    private ImageView iconBrandLeft;
    private LinearLayout deliverySection;
    private TextView scanText;
    private TextView deliveryTimeDateLabel;
    private CardView cardMlKit;
    private TextView grandTotalText;
    private TextView deliveryTimeToLabel;
    private TextView deliveryTimeEndLabel;
    private CardView cardSchedule;
    private ImageView cardImage;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private ImageView calendarIcon;
    private CardView cardProductSelect;
    private ImageView cardIstyleImage;
    private TextView detailText;
    private ImageView emptyIconTwo;
    private CardView cardBrandSelect;
    private LinearLayout layoutPayment;
    private TextView unitPriceText;
    private ImageView iconVehicleRight;
    private CardView cardAmountCard;
    private LinearLayout couponLayout2;
    private TextView totalText;
    private ImageView iconCategoryRight;
    private CardView cardPriceInfo;
    private ItemAdapter itemAdapter;
    private TextView addPriceText;
    private TextView deliveryTimeFromLabel;
    private CardView cardAddress;
    private TextView destinationChargesText;
    private TextView couponLabel;
    private TextView cardAddressLabel;
    private NestedScrollView nestedScrollView;
    private TextView packingLabel;
    private Typeface header;
    private Typeface body;
    private EditText aedAmountInput;
    private SwitchCompat scheduleSwitch;
    private FloatingActionButton checkoutFab;
    private EditText declareAmountField;
    private CardView cardHeader;
    private LinearLayout shippingInstruction;
    private CardView cardAddressSearch;
    public Company company;
    private TextView countryLabelTwo;
    private LinearLayout couponLayout;
    private TextView dateLabel;
    private LinearLayout deliveryForOthersLayout;
    private String gatewayKey;
    private TextView categoryExpandableText;
    private LinearLayout selfPickupLayout;
    private TextView discountText2;
    private LinearLayout giftLayout;
    private CardView homeLocationCard;
    private TextView accountLabelText;
    private LinearLayout balanceLayout;
    private CardView workLocationCard;
    private TextView loyaltyText;
    private EditText inputAddress;
    private CardView currentLocationCard;
    private EditText receiverMobileNumberInput;
    private FloatingActionButton addFab;
    private EditText inputCountry;
    private CardView cardSubmit;
    private EditText voucherCode;
    private FloatingActionButton fabCurrent;
    private EditText balanceAmountField;
    private CardView cardAddressAlt;
    private EditText codField;
    private FloatingActionButton checkoutButton;
    private EditText noteInput;
    private CardView cardBottom;
    private FloatingActionButton editFab;
    private EditText receiverNameField;
    private List<Category> categoryList;
    private CardView cardHome;
    private String discountCode;
    private FloatingActionButton backFab;
    private ImageView iconHomeLeft;
    private CardView cardSubmitButton;
    private FloatingActionButton cancelFab;
    private ImageView iconHomeRight;
    private List<InventoryPackingUnit> inventoryPackingUnits;
    private GoogleMap googleMap;
    private TextView mapText;
    private List<InventoryPackingUnit> packingUnits;
    private TextView vehicleTitleText;
    private TextView discountText3;
    private LinearLayout cardOptionsSection;
    private TextView searchText;
    private TextView pickupAddressText;
    private CountryCodePicker ccp;
    private TextView gatewayTitleText;
    private TextView addressTitleText;
    private LinearLayout layoutDetails;
    private TextView step7Label;
    private List<Brand> brandListTwo;
    private TextView txtQty;
    private TextView aedOptionLabel;
    private TextView additionPriceLabel;
    private TextView cashLabel;
    private TextView destinationPriceLabel;
    private ToggleSwitch toggleSwitch;
    private List<VehicleType> vehicleTypeList;
    private TextView cashOptionLabel;
    private TextView taxLabel;
    private TextView cardOptionLabel;
    private TextView cityInfoLabel;
    private List<Gateway> gatewayList;
    private CardView aedCardOption;
    private TextView latLngText;
    private List<Product> productList = new ArrayList<>();
    /**
     * Stays 0 until showPaymentMethods sets it to 1.
     */
    private int paymentMode = 0;
    private int gatewayIndex = 0;
    /**
     * Stays 0.0 until a conversion in submitAmountRequest succeeds.
     */
    private double targetAmount = 0.0;
    private String stickerVehicle = "";
    private String searchHint = "Search Address";
    private String confirmAddressHint = "Confirm Address";
    private Order order = new Order();

    /**
     * Returns the brands that belong to the category at pos, which must be a valid index into
     * categoryList. A brand with a non-empty category list is matched against every entry in it.
     * Only a brand with an empty list falls back to its single getCategory(). The inner loop does
     * not stop at the first match, so a brand whose list repeats the id is added once per repeat.
     * The result is empty, never null, when nothing matches.
     */
    private List<Brand> getBrandsByCategory(int pos) {
        Category category = categoryList.get(pos);
        List<Brand> b = new ArrayList<>();
        for (int i = 0; i < brandListTwo.size(); i++) {
            Brand brand = brandListTwo.get(i);
            if (brand.getListCategory().size() > 0) {
                for (int j = 0; j < brand.getListCategory().size(); j++) {
                    Category category1 = brand.getListCategory().get(j);
                    if(category.getId()==category1.getId()){
                        b.add(brand);
                    }
                }
            } else {
                if (category.getId() == brand.getCategory().getId()) {
                    b.add(brand);
                }
            }
        }
        return b;
    }

    /**
     * The chosen address comes back through onActivityResult under the given requestCode. The
     * caller uses that code to tell which address field to fill. searchHint and confirmAddressHint
     * are passed in as the picker's texts.
     */
    private void openMapPicker(int requestCode) {
        Intent addressBuilderIntent = new m2.b_2()
                .e(getString(R.string.map_key))
                .f(LocationTrack.getLatitude(), LocationTrack.getLongitude())
                .g(19f)
                .b(true)
                .h(R.color.reject)
                .d(R.color.black)
                .c(primaryColor())
                .i(R.color.white)
                .k(R.color.white)
                .j(searchHint)
                .l(confirmAddressHint).a(getActivity());
        startActivityForResult(addressBuilderIntent, requestCode);

    }

    /**
     * Passes the gateway's public key on only when a company is loaded and a gateway named
     * "Paystack" exists. Otherwise nothing is set.
     */
    private void initPaystack() {
        if (company != null) {
            Gateway gateway = getGatewayByName("Paystack");
            if (gateway != null) {
                n1.b_2.h(gateway.getPublic_key());
            }
        }
    }

    /**
     * Takes the first stored company. If the store returns null or an empty list, company keeps
     * its current value, which may be null. That is why callers check company before use.
     */
    private void loadCompanies() {
        List<Company> companies = getDbHelper().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Fills the default schedule from the device clock in the default time zone. The date is
     * today, "from" is now + 2 h, "to" is now + 4 h and the end time is now + 8 h. Times use
     * 24-hour "HH:mm", so the hour check below can compare the first two characters.
     */
    private void setDefaultDateTime(){
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(today);
        deliveryDateLabel.setText(formattedDate);

        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        Calendar currentDate = Calendar.getInstance();
        currentDate.add(Calendar.HOUR, 2);
        String fromHour = df2.format(currentDate.getTime());
        deliveryFromLabel.setText(fromHour);

        Calendar currentDate2 = Calendar.getInstance();
        currentDate2.add(Calendar.HOUR, 4);
        String toHour = df2.format(currentDate2.getTime());
        deliveryToLabel.setText("" + toHour);
        // couponLabel shows the same now + 4 h time as deliveryToLabel.
        couponLabel.setText("" + toHour);

        // currentDate2 already holds now + 4 h, so this gives now + 8 h. Example: at 18:15 the
        // labels read 20:15, 22:15 and 02:15, and the end date becomes tomorrow.
        currentDate2.add(Calendar.HOUR, 4);
        String deliveryFromHour = df2.format(currentDate2.getTime());
        packingLabel.setText("" + deliveryFromHour);

        String tomorrowDate = getTomorrowDate();
        // an end time between 01 and 03 o'clock falls on the next day
        if (!TextUtils.isEmpty(deliveryFromHour) && (deliveryFromHour.substring(0, 2).equalsIgnoreCase("01") || deliveryFromHour.substring(0, 2).equalsIgnoreCase("02") || deliveryFromHour.substring(0, 2).equalsIgnoreCase("03"))) {
            deliveryTimeFromLabel.setText(tomorrowDate);
        } else {
            deliveryTimeFromLabel.setText(formattedDate);
        }
        // Without a loaded company, the ML Kit card keeps its current visibility and
        // updateScanMenuItem is not called.
        if(company!=null){
            if(company.getIsMLKitenable()==1){
                cardMlKit.setVisibility(View.GONE);
            }else{
                cardMlKit.setVisibility(View.VISIBLE);
            }
            updateScanMenuItem();
        }
    }

    /**
     * Asks the server to convert amount for the given gateway. The progress indicator is hidden
     * before the result is examined, so it closes on success, failure and parse errors alike. If
     * "target_amount" is missing or the body is not JSON, targetAmount keeps its previous value
     * and the field is left unchanged.
     */
    private void submitAmountRequest(double amount, int gateWay) {
        showProgress(getString(R.string.submitting_request), false);
        getApiService().convertAmount(amount, gateWay, new network.ResponseCallback<Object>() {
            @Override
            public void onResponse(Object result, boolean success, String message) {
                hideProgress();
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        targetAmount = jsonObject.getDouble("target_amount");
                        // The field shows the rounded figure, while targetAmount keeps the full
                        // value returned by the server.
                        aedAmountInput.setText("" + roundToTwoDecimals(targetAmount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server's message is shown as is and targetAmount is not
                    // touched.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The charge handler is registered before anything else. The application id is written only
     * while it still equals the value checked below. A gateway named "Square" supplies that id
     * when the company is loaded.
     */
    private void initSquare() {
        ge.e_2.c(new ChargeRequestHandler(BaseApplication.chargeService, getResources(), this));
        Gateway gateway=null;
        if (company != null) {
            gateway = getGatewayByName("Square");
        }
        ge.k_2 sdk = ge.k_2.c;
        String appId = ge.k_2.a();
        // the application id is only set while it still holds the default value
        if (appId.equals("REPLACE_ME")) {
            if (gateway != null) {
                ge.k_2.b(gateway.getApp_id());
            } else {
                ge.k_2.b("YOUR_SQUARE_APPLICATION_ID");
            }
        }
        // Reuses the controller the activity kept across a configuration change, if there is one.
        // A new controller is built only when none was retained.
        squareClient = (CheckoutDialogController) getActivity().getLastNonConfigurationInstance();
        if (squareClient == null) {
            squareClient = BaseApplication.createCheckoutController(getActivity());
        }
        // Binds the controller, reused or new, to the current activity and to this fragment as
        // listener.
        squareClient.attach(getActivity(), this);

        // SQUARE_MODE is given to Wallet as the environment of the payments client.
        paymentsClient = Wallet.getPaymentsClient(getActivity(), new Wallet.WalletOptions.Builder().setEnvironment(SQUARE_MODE).build());
        checkGooglePayReady();

    }
    private void showPaymentMethods() {
        paymentMode = 1;
        applyPrimaryColorToCard(aedHighLight);
        aedOptionLabel.setTextColor(getResources().getColor(R.color.white));
        cardPayment.setCardBackgroundColor(getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(cardIstyleImage, ColorStateList.valueOf(accentColor));
        applyPrimaryColorToTextView(cashLabel);
        // -1 means no gateway is chosen yet. It stays -1 when several gateways are offered, so the
        // user picks one from cardProductSelect. It also stays -1 when the single gateway's name
        // matches none of the names below.
        gatewayIndex = -1;
        // gatewayList must hold at least one entry. With exactly one, get(0) reads it without a
        // size check.
        if (gatewayList.size() > 1) {
            cardProductSelect.setVisibility(View.VISIBLE);
        } else {
            // With a single gateway, the index is set from its name, ignoring case: PayTabs 0,
            // PayPal 1, BrainTree 2, Square 3, Paystack 4.
            String gatewayName = gatewayList.get(0).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                gatewayIndex = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                gatewayIndex = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                gatewayIndex = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                gatewayIndex = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                gatewayIndex = 4;
            }
        }
        // Posting defers the call to a later pass of the UI thread, after the visibility change
        // above has been applied.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.t(130);
            }
        });
    }

    /**
     * Every field used here without a findViewById call must already be bound before this runs, or
     * the call fails with a NullPointerException. accentColor is set first because later coloring,
     * including showPaymentMethods, reads it.
     */
    private void styleViews(View view) {
        accentColor = primaryColor();
        int secondColor = secondaryTextColor();

        header = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        body = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");
        packingText = (TextView) view.findViewById(R.id.tvDateTime);
        packingText.setTextColor(secondColor);
        packingText.setTypeface(body);

        sizeText = (TextView) view.findViewById(R.id.tv_vehicle);
        sizeText.setTextColor(secondColor);
        sizeText.setTypeface(body);

        cartText = (TextView) view.findViewById(R.id.tvCategory);
        cartText.setTextColor(secondColor);
        cartText.setTypeface(body);

        scanText = (TextView) view.findViewById(R.id.tvBrand);
        scanText.setTextColor(secondColor);
        scanText.setTypeface(body);

        grandTotalText = (TextView) view.findViewById(R.id.tvProduct);
        grandTotalText.setTextColor(secondColor);
        grandTotalText.setTypeface(body);



        CardView cvSubmit = (CardView) view.findViewById(R.id.cvSubmit);
        cvSubmit.setCardBackgroundColor(accentColor);

        CardView cvVehicleType = (CardView) view.findViewById(R.id.cvVehicleType);
        cvVehicleType.setCardBackgroundColor(accentColor);
        homeLocationCard.setCardBackgroundColor(Color.WHITE);
        workLocationCard.setCardBackgroundColor(Color.WHITE);
        currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        cardSubmit.setCardBackgroundColor(accentColor);

        cardHeader.setCardBackgroundColor(Color.WHITE);
        cardAddressAlt.setCardBackgroundColor(Color.WHITE);
        cardBottom.setCardBackgroundColor(Color.WHITE);
        cardHome.setCardBackgroundColor(Color.WHITE);
        cardSubmitButton.setCardBackgroundColor(accentColor);

        detailText = (TextView) view.findViewById(R.id.txt_detail);
        detailText.setTextColor(accentColor);
        detailText.setTypeface(body);

        addressText = (TextView) view.findViewById(R.id.tvAddress);
        addressText.setTextColor(secondColor);
        addressText.setTypeface(body);

        cityText = (TextView) view.findViewById(R.id.tvHomeLocation);
        cityText.setTextColor(accentColor);
        cityText.setTypeface(body);

        countryText = (TextView) view.findViewById(R.id.tvWorkLocation);
        countryText.setTextColor(accentColor);
        countryText.setTypeface(body);

        deliverLabel = (TextView) view.findViewById(R.id.tvCurrentLocation);
        deliverLabel.setTypeface(body);

        placeOrderText = (TextView) view.findViewById(R.id.tvSubmit);
        placeOrderText.setTypeface(body);

        discountText = (TextView) view.findViewById(R.id.tvChangeLocation);
        discountText.setTypeface(body);

        homeLabel = (TextView) view.findViewById(R.id.tvpHomeLocation);
        homeLabel.setTextColor(accentColor);
        homeLabel.setTypeface(body);

        deliveryText = (TextView) view.findViewById(R.id.tvPWorkLocation);
        deliveryText.setTextColor(accentColor);
        deliveryText.setTypeface(body);

        couponText = (TextView) view.findViewById(R.id.tvPCurrentLocation);
        couponText.setTextColor(accentColor);
        couponText.setTypeface(body);

        shippingText = (TextView) view.findViewById(R.id.tvPChangeLocation);
        shippingText.setTypeface(body);

        deliveryLabel.setTextColor(secondColor);
        deliveryLabel.setTypeface(body);

        deliveryDateLabel.setTextColor(secondColor);
        deliveryDateLabel.setTypeface(body);

        deliveryFromLabel.setTextColor(secondColor);
        deliveryFromLabel.setTypeface(body);

        pickupDateLabel.setTextColor(accentColor);
        pickupFromLabel.setTextColor(accentColor);
        pickupToLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(iconVehicleLeft, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(cartIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(iconBrandLeft, ColorStateList.valueOf(accentColor));
        deliveryTimeDateLabel.setTextColor(accentColor);
        deliveryTimeToLabel.setTextColor(accentColor);
        deliveryTimeEndLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(emptyIconTwo, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(iconVehicleRight, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(iconCategoryRight, ColorStateList.valueOf(accentColor));

        deliveryToLabel.setTextColor(secondColor);
        deliveryToLabel.setTypeface(body);

        addressText2.setTypeface(body);

        unitPriceText.setTextColor(accentColor);
        unitPriceText.setTypeface(body);

        totalText.setTextColor(accentColor);
        totalText.setTypeface(body);


        destinationChargesText.setTextColor(accentColor);
        destinationChargesText.setTypeface(body);

        addPriceText.setTextColor(accentColor);
        addPriceText.setTypeface(body);

        txtQty.setTextColor(accentColor);
        txtQty.setTypeface(body);

        additionPriceLabel.setTextColor(accentColor);
        additionPriceLabel.setTypeface(body);

        destinationPriceLabel.setTextColor(accentColor);
        destinationPriceLabel.setTypeface(body);

        taxLabel.setTextColor(accentColor);
        taxLabel.setTypeface(body);

        cityInfoLabel.setTextColor(accentColor);
        cityInfoLabel.setTypeface(body);

        latLngText.setTextColor(accentColor);
        latLngText.setTypeface(body);

        additionalValueText.setTextColor(accentColor);
        additionalValueText.setTypeface(body);

        cityLabel.setTextColor(accentColor);
        cityLabel.setTypeface(body);

        countryLabel.setTextColor(accentColor);
        countryLabel.setTypeface(body);

        declareValueText.setTextColor(accentColor);
        declareValueText.setTypeface(body);

        receiverMobileNumberInput.setTypeface(body);
        ccp.setTypeFace(body);
        ImageView imgPhone = (ImageView) view.findViewById(R.id.img_phone);
        ImageView imgOffice = (ImageView) view.findViewById(R.id.img_poffice);
        ImageView imgCurrent = (ImageView) view.findViewById(R.id.img_pcurrent);
        ImageViewCompat.setImageTintList(imgPhone, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgOffice, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgCurrent, ColorStateList.valueOf(accentColor));

        ImageView imgHome = (ImageView) view.findViewById(R.id.img_home);
        ImageView imgWork = (ImageView) view.findViewById(R.id.img_office);
        ImageView imgCurr = (ImageView) view.findViewById(R.id.img_current);
        ImageViewCompat.setImageTintList(imgHome, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgWork, ColorStateList.valueOf(accentColor));

        voucherCode.setTypeface(body);
        codField.setTypeface(body);
        couponInput.setTypeface(body);
        deliveryApartmentField.setTypeface(body);
        applyPrimaryColorToEditText(couponInput);
        applyPrimaryColorToEditText(deliveryApartmentField);
        applyPrimaryColorToEditText(voucherCode);
        applyPrimaryColorToEditText(codField);
        applyPrimaryColorToEditText(declareAmountField);
        applyPrimaryColorToEditText(receiverMobileNumberInput);
        tintIcon(2131231524, (ImageView) view.findViewById(R.id.ivCategoryLeft));
        tintIcon(2131231627, (ImageView) view.findViewById(R.id.ivCategoryRight));
        tintIcon(2131231524, (ImageView) view.findViewById(R.id.ivProductLeft));
        tintIcon(2131231627, (ImageView) view.findViewById(R.id.ivProductRight));

        tintIcon(2131231524, (ImageView) view.findViewById(R.id.ivBrandyLeft));
        tintIcon(2131231627, (ImageView) view.findViewById(R.id.ivBrandyRight));

        countryLabelTwo.setTypeface(body);
        dateLabel.setTypeface(body);
        categoryExpandableText.setTypeface(body);
        discountText2.setTypeface(body);
        accountLabelText.setTypeface(body);
        loyaltyText.setTypeface(body);
        mapText.setTypeface(header);
        vehicleTitleText.setTypeface(header);
        discountText3.setTypeface(header);
        searchText.setTypeface(header);
        gatewayTitleText.setTypeface(header);
        step7Label.setTypeface(header);

        applyPrimaryColorToTextView(cashLabel);
        applyPrimaryColorToTextView(aedOptionLabel);
        applyPrimaryColorToTextView(cashOptionLabel);
        applyPrimaryColorToTextView(cardOptionLabel);
        applyPrimaryColorToButton(addFab);
        applySecondaryTextColor(countryLabelTwo);
        applyPrimaryColorToButton(fabCurrent);
        applySecondaryTextColor(dateLabel);
        applyPrimaryColorToButton(checkoutButton);
        applySecondaryTextColor(categoryExpandableText);
        applyPrimaryColorToButton(editFab);
        applySecondaryTextColor(discountText2);
        applyPrimaryColorToButton(backFab);
        applySecondaryTextColor(accountLabelText);
        applyPrimaryColorToButton(cancelFab);
        applySecondaryTextColor(loyaltyText);
        applyPrimaryColorToCard(cardSchedule);
        applyPrimaryColorToCard(cardProductSelect);
        applyPrimaryColorToCard(cardBrandSelect);
        applyPrimaryColorToCard(cardMlKit);
        applyPrimaryColorToCard(cardVehicleSelect);
        applyPrimaryColorToCard(cardBrand);
        applyPrimaryColorToCard(cardPayment);
        applyPrimaryColorToCard(cardPriceInfo);
        applyPrimaryColorToCard(cardAmountCard);
        applyPrimaryColorToCard(cardAddressSearch);
        applyPrimaryColorToCard(cardVehicleType);
        applyPrimaryColorToCard(addUnitCard);
        applyPrimaryColorToCard(addLoadCard);
        applyPrimaryColorToCard(cardAddress);
        cardAddressLabel.setTypeface(body);
        applyPrimaryColorToCard(aedCardOption);
        applyPrimaryColorToCard(cardHomeLocation);
        applyPrimaryColorToCard(addressCard);
        // Sets up the starting look of the payment options: aedHighLight white with aedOptionLabel
        // in the primary color. showPaymentMethods swaps these when the user opts in.
        cashLabel.setTextColor(getResources().getColor(R.color.white));
        aedHighLight.setCardBackgroundColor(getResources().getColor(R.color.white));
        applyPrimaryColorToTextView(aedOptionLabel);
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(accentColor));
        // The card options stay hidden until something shows them.
        cardOptionsSection.setVisibility(View.GONE);
        checkoutFab = (FloatingActionButton) view.findViewById(R.id.img_move_next);
        checkoutFab.setColorFilter(accentColor);
        couponLayout2.setVisibility(View.VISIBLE);

        applyAddressSelection();
    }

    /**
     * Hides all six step sections together.
     */
    private void hideSections() {
        layoutVehicle.setVisibility(View.GONE);
        deliverySection.setVisibility(View.GONE);
        categoriesSection.setVisibility(View.GONE);
        layoutHome.setVisibility(View.GONE);
        layoutPayment.setVisibility(View.GONE);
        layoutDetails.setVisibility(View.GONE);
    }

    private void showMerchantIdError() {
        // The message resource is parsed as HTML, so any markup in it shows as formatting rather
        // than as raw tags.
        Spanned spanned = Html.fromHtml(getString(R.string.merchant_id_not_set_message));
        Toast.makeText(getActivity(), spanned, Toast.LENGTH_LONG).show();
    }

    /**
     * The result comes back through onActivityResult with request code 4001. The extra keys must
     * match the names PayTabsActivity reads. The amount is sent as a double and is not rounded
     * here.
     */
    private void openPayTabs(double payable) {
        if (company != null) {
            Gateway gateway = getGatewayByName("paytabs");
        }
        Intent intent = new Intent(getActivity(), PayTabsActivity.class);
        intent.putExtra("Orderid", order.getId());
        intent.putExtra("profile_id", "YOUR_PAYTABS_PROFILE_ID");
        intent.putExtra("server_key", "YOUR_PAYTABS_SERVER_KEY");
        intent.putExtra("client_key", "YOUR_PAYTABS_CLIENT_KEY");
        intent.putExtra("order_amount", payable);
        startActivityForResult(intent, 4001);
    }


}
