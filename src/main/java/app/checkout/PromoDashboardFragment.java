package app.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.model.LatLng;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Loadout;
import com.belnono.app.models.LocationsLog;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.models.responces.GetPromotionsResponse;
import com.belnono.app.models.responces.GetPromotionsSection;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.adapters.PromotionPagerAdapter;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.common.AppFlags;
import app.data.ApiService;
import app.data.AddressLookup;
import app.data.AppDataStore;
import app.helpers.ChoiceListener;
import app.listeners.CompletionListener;
import app.merchant.SelectMerchantFragment;
import app.pendingorders.PendingOrdersFragment;
import app.pendingorders.TrackOrderScreen;
import app.listeners.RefreshListener;
import app.utils.AppConfig;
import app.utils.AppUtils;
import app.utils.ImageLoader;
import app.utils.LoaderHelper;
import app.utils.PromotionComparator;
import app.utils.SessionManager;

/**
 * Serves as the listener for its own clicks, promotion taps, refreshes, address and locality
 * lookups and the driver-locations request, so each lookup or request this fragment starts reports
 * back into this same instance.
 */
public class PromoDashboardFragment extends BaseFragment
        implements View.OnClickListener, ChoiceListener.Callback, AddressLookup.PaymentListener,
        RefreshListener, PromotionPagerAdapter.PromotionClickListener,
        ResponseCallback<GetDriverLocationsResponce> {

    private FloatingActionButton placeOrderFab;
    private FloatingActionButton journeyPlanFab;
    private FloatingActionButton payOptionFab;
    private FloatingActionButton historyFab;
    private FloatingActionButton pendingFab;

    private TextView placeOrderLabel;
    private TextView journeyPlanLabel;
    private TextView payOptionLabel;
    private TextView historyLabel;
    private TextView pendingLabel;
    private TextView chatLabel;

    private LinearLayout placeOrderLayout;
    private LinearLayout journeyPlanLayout;
    private LinearLayout payOptionLayout;
    private LinearLayout historyLayout;
    private LinearLayout pendingLayout;

    private FloatingActionButton createOrderFab;
    private LinearLayout serviceLayout;

    private ImageView logoImage;
    private TextView promoOneText, promoTwoText, promoThreeText;

    private String cityName;
    private String countryName;
    private String latitude;
    private String longitude;

    /**
     * Static, so every instance shares one company and the static getPrimaryColor can read it. It
     * stays null until loadCompany finds at least one stored company, and every reader checks for
     * null before using it.
     */
    public static Company company;
    /**
     * Static copy of the most recent address text delivered to onAddressResolved; it keeps its
     * last value across fragment instances.
     */
    public static String lastAddress;
    private Customer customer;

    /**
     * Backing store for merchant selection, products, the order-placed flag and the order_* values
     * that the confirmation dialog reads; it is created once per view in initViews.
     */
    private AppDataStore sessionStore;

    private LinearLayout courierLayout;
    private LinearLayout productsLayout;

    private LinearLayout noPromoOneLayout;
    private LinearLayout noPromoTwoLayout;
    private LinearLayout noPromoThreeLayout;

    private ArrayList<Promotions> shownPromotions;
    private ArrayList<Promotions> unusedPromotionsA;
    private ArrayList<Promotions> featuredPromotions;
    private ArrayList<Promotions> allPromotions;
    private ArrayList<Promotions> unusedPromotionsB;
    private ArrayList<Promotions> topPromotions;
    private ArrayList<Promotions> middlePromotions;
    private ArrayList<Promotions> bottomPromotions;

    private GetPromotionsSection promotionSections;

    private ViewPager topPager;
    private ViewPager middlePager;
    private ViewPager bottomPager;

    private PromotionPagerAdapter topAdapter;
    private PromotionPagerAdapter middleAdapter;
    private PromotionPagerAdapter bottomAdapter;

    /**
     * Position of the page each slideshow moves to next. The runnable increments it after each
     * move and wraps it back to 0 once it equals the section size.
     */
    private int topIndex = 0;
    private int middleIndex = 0;
    private int bottomIndex = 0;

    /**
     * Section sizes cached by the slideshows. Each tick re-reads the list size, so a list replaced
     * by a later loadPromotions is measured afresh.
     */
    private int topCount = 0;
    private int middleCount = 0;
    private int bottomCount = 0;

    /**
     * Each carousel has its own handler and runnable pair, which stays null until that section's
     * slideshow first starts; onPause, onResume and onDestroy test the handler for null before
     * touching it.
     */
    private Runnable topSlideRunnable;
    private Handler topHandler;

    private Runnable middleSlideRunnable;
    private Handler middleHandler;

    private Runnable bottomSlideRunnable;
    private Handler bottomHandler;

    private LinearLayout trackingOrdersLayout;
    private LinearLayout navigationButtonsLayout;
    private ImageView hideShowButton;

    private RelativeLayout trackLayout;
    private RelativeLayout historyCardLayout;

    private TextView statusOneText;
    private TextView statusTwoText;
    private TextView orderNumberText;
    private TextView orderLabelText;
    private TextView trackButtonText;
    private TextView historyButtonText;
    /**
     * Active orders from the latest driver-locations response; it starts empty and each successful
     * poll replaces it.
     */
    private List<Order> orders;

    private ImageView trackOrderIcon;
    private ImageView myOrderIcon;

    private LinearLayout chatLayout;
    private FloatingActionButton chatFab;

    /**
     * A new Timer is made on every onResume and cancelled in onPause; a cancelled java.util.Timer
     * cannot schedule again, which is why it is never reused.
     */
    private Timer refreshTimer;

    private RelativeLayout bottomLayout;
    private BottomNavigationView bottomBar;

    /**
     * Bottom-bar handler. Every branch first switches the main activity to screen mode 1 and then
     * replaces the current fragment. It returns true for the four known items so the bar marks
     * them selected, and false for anything else.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {

                        // Routing example: a company with isCourier 1 and isMLKitenable 1 opens
                        // CheckoutFragment3; a courier company or courier app with that flag off
                        // opens CourierOrderScreen; everyone else picks a merchant first.
                        case R.id.item0:
                            getMainActivity().setScreenMode(1);

                            // Without a stored company, only the courier app setting decides the
                            // route.
                            if ((company != null && company.getIsCourier() == 1) || AppUtils.isCourierApp()) {
                                // The null check repeats here because the outer condition can be
                                // true through AppUtils.isCourierApp alone while company is still
                                // null.
                                if (company != null && company.getIsMLKitenable() == 1) {
                                    getNavigator().replaceFragment(CheckoutFragment3.newInstance(), false, true);
                                } else {
                                    getNavigator().replaceFragment(CourierOrderScreen.newInstance(), false, true);
                                }
                            } else {
                                getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithCallback(PromoDashboardFragment.this), false, true);
                            }
                            return true;

                        // Tracking needs the network, so when ApiService reports offline the user
                        // gets the Wi-Fi settings prompt instead of the screen.
                        case R.id.item1:
                            getMainActivity().setScreenMode(1);

                            if (ApiService.isOnline()) {
                                getNavigator().replaceFragment(TrackOrderScreen.newInstance(), false, true);
                            } else {
                                showWifiDialog();
                            }
                            return true;

                        case R.id.item2:
                            getMainActivity().setScreenMode(1);
                            getNavigator().replaceFragment(EWalletFragment.newInstance(), false, true);
                            return true;

                        // History opens OrdersFragment with the same flags as the other bar items,
                        // without checking connectivity first.
                        case R.id.item3:
                            getMainActivity().setScreenMode(1);

                            Customer customer =
                                    PreferencesManager.getObject(
                                            "customer_pref",
                                            Customer.class);

                            getNavigator().replaceFragment(
                                    OrdersFragment.newInstance(),
                                    false,
                                    true);
                            return true;
                    }

                    return false;
                }
            };

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Builds the activity title as bold HTML around the app name string, taken from the
        // com.karumi.dexter resource class as written.
        getActivity().setTitle(Html.fromHtml("<medium><b> " + getResources().getString(com.karumi.dexter.R.string.app_name) + " </b></medium>"));

        // Hides the shared header that MainActivity exposes statically; onRefresh hides it again
        // whenever a refresh is signalled.
        MainActivity.headerView.setVisibility(View.GONE);

        customer = PreferencesManager.getObject("customer_pref", Customer.class);

        bottomLayout = view.findViewById(R.id.ll_bottom_layout);
        bottomBar = view.findViewById(R.id.bottomBar);

        // The session store needs a context, so it is built from the host activity each time the
        // views are initialised.
        sessionStore = new AppDataStore(getActivity());
        orders = new ArrayList<>();

        placeOrderLayout = view.findViewById(R.id.llPlaceOrder);
        placeOrderLayout.setOnClickListener(this);

        journeyPlanLayout = view.findViewById(R.id.llJourneyPlan);
        journeyPlanLayout.setOnClickListener(this);

        payOptionLayout = view.findViewById(R.id.llPayOption);
        payOptionLayout.setOnClickListener(this);

        historyLayout = view.findViewById(R.id.llHistory);
        historyLayout.setOnClickListener(this);

        pendingLayout = view.findViewById(R.id.llPending);
        pendingLayout.setOnClickListener(this);

        chatLayout = view.findViewById(R.id.llChat);
        chatLayout.setOnClickListener(this);

        serviceLayout = view.findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(this);

        courierLayout = view.findViewById(R.id.ll_courier);
        courierLayout.setOnClickListener(this);

        productsLayout = view.findViewById(R.id.ll_products);
        productsLayout.setOnClickListener(this);

        placeOrderFab = view.findViewById(R.id.img_place_order);
        journeyPlanFab = view.findViewById(R.id.img_journey_plan);
        payOptionFab = view.findViewById(R.id.img_pay_option);
        historyFab = view.findViewById(R.id.img_history);
        pendingFab = view.findViewById(R.id.img_pending);

        createOrderFab = view.findViewById(R.id.feb_create_order);
        createOrderFab.setOnClickListener(this);

        chatFab = view.findViewById(R.id.img_chat);
        chatFab.setOnClickListener(this);

        placeOrderLabel = view.findViewById(R.id.tvPlaceOrder);
        journeyPlanLabel = view.findViewById(R.id.tvJourneyPlan);
        payOptionLabel = view.findViewById(R.id.tvPayOption);
        historyLabel = view.findViewById(R.id.tvHistory);
        pendingLabel = view.findViewById(R.id.tvPending);
        chatLabel = view.findViewById(R.id.tvChat);

        promoOneText = view.findViewById(R.id.txt_promo_one);
        promoTwoText = view.findViewById(R.id.txt_promo_two);
        promoThreeText = view.findViewById(R.id.txt_promo_three);

        // Sets the underline bit with a bitwise OR, so any flags a label already has are kept; the
        // same is done for all six shortcut labels.
        placeOrderLabel.setPaintFlags(
                placeOrderLabel.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

        journeyPlanLabel.setPaintFlags(
                journeyPlanLabel.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

        payOptionLabel.setPaintFlags(
                payOptionLabel.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

        historyLabel.setPaintFlags(
                historyLabel.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

        pendingLabel.setPaintFlags(
                pendingLabel.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

        chatLabel.setPaintFlags(
                chatLabel.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

        logoImage = view.findViewById(R.id.ivLogo);

        shownPromotions = new ArrayList<>();
        unusedPromotionsA = new ArrayList<>();
        featuredPromotions = new ArrayList<>();
        allPromotions = new ArrayList<>();
        unusedPromotionsB = new ArrayList<>();

        promotionSections = new GetPromotionsSection();

        topPromotions = new ArrayList<>();
        middlePromotions = new ArrayList<>();
        bottomPromotions = new ArrayList<>();

        // The three "no promotion" placeholders start hidden. loadPromotions shows one only when
        // its section comes back empty.
        noPromoOneLayout = view.findViewById(R.id.no_promo_one);
        noPromoTwoLayout = view.findViewById(R.id.no_promo_two);
        noPromoThreeLayout = view.findViewById(R.id.no_promo_three);

        noPromoOneLayout.setVisibility(View.GONE);
        noPromoTwoLayout.setVisibility(View.GONE);
        noPromoThreeLayout.setVisibility(View.GONE);

        topPager = view.findViewById(R.id.viewpager);
        middlePager = view.findViewById(R.id.viewpager_two);
        bottomPager = view.findViewById(R.id.viewpager_three);

        // Each carousel gets its own adapter with the same arguments, including the static company
        // as it stands at construction time and this fragment as the click listener, so taps end
        // up in onPromotionClick.
        topAdapter = new PromotionPagerAdapter(
                getActivity(),
                getNavigator(),
                getMainActivity(),
                company,
                getMainActivity(),
                this);

        middleAdapter = new PromotionPagerAdapter(
                getActivity(),
                getNavigator(),
                getMainActivity(),
                company,
                getMainActivity(),
                this);

        bottomAdapter = new PromotionPagerAdapter(
                getActivity(),
                getNavigator(),
                getMainActivity(),
                company,
                getMainActivity(),
                this);

        // Adapters are attached before any data arrives; loadPromotions later hands each one its
        // sorted list through setPromotions.
        topPager.setAdapter(topAdapter);
        middlePager.setAdapter(middleAdapter);
        bottomPager.setAdapter(bottomAdapter);

        trackingOrdersLayout = view.findViewById(R.id.ll_tracking_orders);
        trackingOrdersLayout.setOnClickListener(
                v -> {

                });

        navigationButtonsLayout =
                view.findViewById(R.id.ll_navigation_buttons);

        // Toggles the shortcut row: when it is visible, the button switches to the up arrow and
        // hides the row; otherwise it switches to the down arrow and shows it again.
        hideShowButton = view.findViewById(R.id.img_hide_show);
        hideShowButton.setOnClickListener(v -> {

            if (navigationButtonsLayout.getVisibility() == View.VISIBLE) {

                hideShowButton.setImageResource(
                        R.drawable.ic_arrow_up_image);

                navigationButtonsLayout.setVisibility(View.GONE);

            } else {

                hideShowButton.setImageResource(
                        R.drawable.ic_arrow_down_image);

                navigationButtonsLayout.setVisibility(View.VISIBLE);
            }
        });

        // Both banner cards check getNavigator for null, so a tap that lands while no navigator is
        // available does nothing.
        trackLayout = view.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(v -> {

            if (getNavigator() != null) {

                getNavigator().replaceFragment(
                        TrackOrderScreen.newInstance(),
                        true,
                        true);
            }
        });

        historyCardLayout = view.findViewById(R.id.layout_history);
        historyCardLayout.setOnClickListener(v -> {

            if (getNavigator() != null) {

                getNavigator().replaceFragment(
                        OrdersFragment.newInstance(),
                        true,
                        true);
            }
        });

        statusOneText = view.findViewById(R.id.txt_status_one);

        orderNumberText = view.findViewById(R.id.txt_order_no);

        orderLabelText = view.findViewById(R.id.order_label);

        statusTwoText = view.findViewById(R.id.txt_status_two);

        trackButtonText = view.findViewById(R.id.btn_track_order);

        historyButtonText = view.findViewById(R.id.btn_history_order);

        trackOrderIcon = view.findViewById(R.id.img_track_order);

        myOrderIcon = view.findViewById(R.id.img_myorder);

        getApiService().loadLoadout(
                new ResponseCallback<Loadout>() {

                    @Override
                    public void onResponse(
                            Loadout response,
                            boolean isSuccessful,
                            String message) {

                    }
                },
                new CompletionListener() {

                    @Override
                    public void onComplete(boolean isOk) {

                    }
                });

        // Order matters: the logo is loaded first because loadPromotions hides it on success and
        // shows it again on failure, and applyTheme comes last so it styles views that are already
        // bound.
        loadLogo();

        updateMarketplaceVisibility();

        loadPromotions();

        applyTheme();
    }

    private void initEmptyState() {
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static PromoDashboardFragment newInstance() {

        PromoDashboardFragment fragment =
                new PromoDashboardFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Seeds the local database and session store with the tapped promotion's category, brand and
     * product, records its merchant type, then navigates toward ordering it. A promotion whose
     * product, category or merchant type is null fails at the first dereference.
     */
    @Override
    public void onPromotionClick(final Promotions promotion) {

        List<Category> categoriesToLoad = new ArrayList<>();
        categoriesToLoad.add(promotion.getProduct().getCategory());

        List<Brand> brandsToLoad = new ArrayList<>();
        brandsToLoad.add(promotion.getProduct().getBrand());

        List<Product> productsToLoad = new ArrayList<>();
        productsToLoad.add(promotion.getProduct());

        // Each list was just given exactly one element, so all three save branches always run.
        if (categoriesToLoad.size() > 0) {

            getDatabase().saveCategories(categoriesToLoad);

            sessionStore.saveCategories(categoriesToLoad);
        }

        if (brandsToLoad.size() > 0) {

            getDatabase().saveBrands(brandsToLoad);

            sessionStore.saveBrands(brandsToLoad);
        }

        if (productsToLoad.size() > 0) {

            // Clears products first so the database holds only this promotion's product;
            // saveProducts then writes that single item.
            getDatabase().clearProducts();

            getDatabase().saveProducts(productsToLoad);

            // Converts Product to ProductOffline by serialising the list to JSON and reading it
            // back with a TypeToken list type; Gson matches fields by name, so only fields that
            // exist in both classes carry over.
            Gson gson = new Gson();
            String json = gson.toJson(productsToLoad);

            Type listType =
                    new TypeToken<List<ProductOffline>>() {
                    }.getType();

            List<ProductOffline> products =
                    gson.fromJson(json, listType);

            getDatabase().saveOfflineProducts(products);

            sessionStore.saveProducts(productsToLoad);
        }

        // Stores the merchant type id as a string, for example id 4 becomes "4". applyTheme
        // overwrites it with "0" on the next onResume.
        sessionStore.setMerchantTypeId(
                String.valueOf(
                        promotion.getProduct()
                                .getCategory()
                                .getMerchant_type()
                                .getId()));

        sessionStore.setMerchantName(
                promotion.getProduct()
                        .getCategory()
                        .getMerchant_type()
                        .getMerchant_name());

        // The category id, product id, promotion id and promotion price are gathered to build the
        // create-order screen below.
        long categoryId =
                promotion.getProduct()
                        .getCategory()
                        .getId();

        boolean isService =
                promotion.getProduct()
                        .getCategory()
                        .isIs_service();

        long productId =
                promotion.getProduct().getId();

        long promotionId = promotion.getId();

        String promotionPrice =
                promotion.getPromotionPrice();

        // Two replacements run back to back: the merchant picker first, then CreateOrderFragment
        // with this promotion's ids and price. The create-order screen is the one placed last.
        getNavigator().replaceFragment(
                SelectMerchantFragment.newInstanceWithCallback(this),
                true,
                true);

        getNavigator().replaceFragment(
                CreateOrderFragment.newInstance(
                        categoryId,
                        productId,
                        promotionId,
                        promotionPrice,
                        this),
                true,
                true);
    }

    /**
     * Splits a "city, country" string on commas and trims the parts: "Paris, France" gives
     * cityName "Paris" and countryName "France". Text after a second comma is ignored, and input
     * with no comma becomes the city with an empty country.
     */
    @Override
    public void onLocalityResolved(String result) {

        if (result.contains(",")) {

            String[] splitResult = result.split(",");

            cityName = splitResult[0].trim();
            countryName = splitResult[1].trim();

        } else {

            cityName = result;
            countryName = "";
        }
    }

    /**
     * Receives the resolved street address, stores it in the shared static field and clears the
     * global address-requested flag if it was set.
     */
    @Override
    public void onAddressResolved(String result) {

        lastAddress = result;

        // latitude and longitude are strings assigned in onLocationChanged before either lookup
        // starts, so by the time a result arrives here they hold parseable numbers.
        double latitudeDouble =
                Double.parseDouble(latitude);

        double longitudeDouble =
                Double.parseDouble(longitude);

        if (AppUtils.addressRequested) {

            AppUtils.addressRequested = false;
        }
    }

    /**
     * Refresh signal from screens given this fragment as a listener; it only hides the shared
     * header again.
     */
    @Override
    public void onRefresh() {

        MainActivity.headerView.setVisibility(View.GONE);
    }

    /**
     * Takes the first company stored in the local database, if any, into the static field; a null
     * or empty list leaves the previous value in place.
     */
    private void loadCompany() {

        List<Company> companies =
                getDatabase().getCompanies();

        if (companies != null &&
                companies.size() > 0) {

            company = companies.get(0);
        }
    }

    /**
     * Alert with Settings and Cancel buttons. Settings opens the system Wi-Fi settings screen and
     * then dismisses; Cancel only dismisses.
     */
    private void showWifiDialog() {

        new AlertDialog.Builder(
                getActivity(),
                R.style.MyAlertDialog)

                .setMessage(
                        getString(
                                R.string.wifi_message))

                .setTitle(
                        getString(
                                R.string.discard_order_title))

                .setPositiveButton(
                        getString(
                                R.string.settings),

                        (dialog, which) -> {

                            // Launches the platform ACTION_WIFI_SETTINGS intent, so the user
                            // leaves the app to change connectivity.
                            startActivity(
                                    new Intent(
                                            android.provider
                                                    .Settings
                                                    .ACTION_WIFI_SETTINGS));

                            dialog.dismiss();
                        })

                .setNegativeButton(
                        getString(
                                R.string.cancel),

                        (dialog, which) ->
                                dialog.dismiss())

                .create()
                .show();
    }

    /**
     * Starts a ChoiceListener address fetch for the inherited currentLocation, but only while
     * SessionManager reports online; its result is delivered to this fragment as the callback.
     */
    private void sendCustomerLocation() {

        if (SessionManager.getInstance().isOnline()) {

            new ChoiceListener(this)
                    .fetchAddress(
                            new LatLng(
                                    currentLocation.getLatitude(),
                                    currentLocation.getLongitude()));
        }
    }

    /**
     * Same coordinates as sendCustomerLocation, but sent through AddressLookup, so
     * onAddressResolved receives the result.
     */
    private void sendLocationHistory() {

        if (SessionManager.getInstance().isOnline()) {

            new AddressLookup(this)
                    .fetchAddress(
                            new LatLng(
                                    currentLocation.getLatitude(),
                                    currentLocation.getLongitude()));
        }
    }

    /**
     * Returns the company's primary colour, or the built-in purple when there is no company or its
     * colour string is empty. Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything it cannot parse.
     */
    public static int getPrimaryColor() {

        int primaryColor =
                Color.parseColor("#7E57C2");

        if (company != null &&
                company.getColorPrimary().length() > 0) {

            primaryColor =
                    Color.parseColor(
                            company.getColorPrimary());
        }

        return primaryColor;
    }

    /**
     * Runs on the Timer's thread each refresh period; it builds a fresh ApiService and passes this
     * fragment as the callback, so the result lands in onResponse.
     */
    private void fetchDriverLocations() {

        ApiService apiService =
                new ApiService(getActivity());

        apiService.getDriverLocations(this);
    }

    /**
     * Same fallback scheme as getPrimaryColor: the company's secondary text colour when it is set
     * and non-empty, otherwise dark grey.
     */
    private int getSecondaryTextColor() {

        int color =
                Color.parseColor("#4a4a4a");

        if (company != null &&
                company.getSecondaryTextColour().length() > 0) {

            color =
                    Color.parseColor(
                            company.getSecondaryTextColour());
        }

        return color;
    }

    /**
     * Shows a blocking loader, then fetches all promotions in one request and spreads the three
     * sections over their carousels. Every path through the callback ends in LoaderHelper.hide, so
     * the loader never outlives the response.
     */
    private void loadPromotions() {

        LoaderHelper.show(
                getActivity(),
                getString(R.string.please_wait_str));

        ApiService apiService =
                new ApiService(getActivity());

        apiService.getPromotions(
                new ResponseCallback<GetPromotionsResponse>() {

                    @Override
                    public void onResponse(
                            GetPromotionsResponse response,
                            boolean isSuccessful,
                            String message) {

                        // isAdded guards against touching views or resources after the fragment
                        // has been detached; a null response or a detached fragment falls back to
                        // the logo-only layout.
                        if (response != null &&
                                isAdded()) {

                            try {

                                topPager.setVisibility(
                                        View.VISIBLE);

                                middlePager.setVisibility(
                                        View.VISIBLE);

                                bottomPager.setVisibility(
                                        View.VISIBLE);

                                logoImage.setVisibility(
                                        View.GONE);

                                // The casts assume the response returns ArrayList instances; any
                                // other List type throws ClassCastException, which the catch below
                                // turns into the logo-only layout.
                                allPromotions = (ArrayList<Promotions>)
                                        response.getPromotions();

                                promotionSections =
                                        response.getPromotion_sections();

                                // With no section data, the pagers stay visible but no adapter
                                // receives promotions and no slideshow starts.
                                if (promotionSections != null) {

                                    topPromotions.clear();
                                    middlePromotions.clear();
                                    bottomPromotions.clear();

                                    noPromoOneLayout.setVisibility(
                                            View.GONE);

                                    noPromoTwoLayout.setVisibility(
                                            View.GONE);

                                    noPromoThreeLayout.setVisibility(
                                            View.GONE);

                                    // The section lists are replaced by the response's lists, not
                                    // filled in; the slideshow runnables read these fields on
                                    // every tick, so they follow the replacement.
                                    topPromotions =
                                            (ArrayList<Promotions>)
                                                    promotionSections
                                                            .getTop_promotions();

                                    middlePromotions =
                                            (ArrayList<Promotions>)
                                                    promotionSections
                                                            .getMiddle_promotions();

                                    bottomPromotions =
                                            (ArrayList<Promotions>)
                                                    promotionSections
                                                            .getBottom_promotions();

                                    // PromotionComparator decides the display order within each
                                    // section; sorting happens before setPromotions so the adapter
                                    // and the slideshow index see the same order.
                                    Collections.sort(
                                            topPromotions,
                                            new PromotionComparator());

                                    Collections.sort(
                                            middlePromotions,
                                            new PromotionComparator());

                                    Collections.sort(
                                            bottomPromotions,
                                            new PromotionComparator());

                                    // A non-empty section gets its data and a slideshow. An empty
                                    // one hides its pager and shows its placeholder; for example,
                                    // an empty middle section shows noPromoTwoLayout while the
                                    // others still rotate.
                                    if (topPromotions.size() > 0) {

                                        topAdapter.setPromotions(
                                                topPromotions);

                                        startTopSlideshow();

                                    } else {

                                        topPager.setVisibility(
                                                View.GONE);

                                        noPromoOneLayout.setVisibility(
                                                View.VISIBLE);
                                    }

                                    if (middlePromotions.size() > 0) {

                                        middleAdapter.setPromotions(
                                                middlePromotions);

                                        startMiddleSlideshow();

                                    } else {

                                        middlePager.setVisibility(
                                                View.GONE);

                                        noPromoTwoLayout.setVisibility(
                                                View.VISIBLE);
                                    }

                                    if (bottomPromotions.size() > 0) {

                                        bottomAdapter.setPromotions(
                                                bottomPromotions);

                                        startBottomSlideshow();

                                    } else {

                                        bottomPager.setVisibility(
                                                View.GONE);

                                        noPromoThreeLayout.setVisibility(
                                                View.VISIBLE);
                                    }
                                }

                            } catch (Exception e) {

                                // Any exception while applying sections, including a null list
                                // reaching Collections.sort, hides all three pagers and brings
                                // back the logo; the message is only logged.
                                topPager.setVisibility(View.GONE);
                                middlePager.setVisibility(View.GONE);
                                bottomPager.setVisibility(View.GONE);
                                logoImage.setVisibility(View.VISIBLE);

                                Log.d(
                                        "ProValues",
                                        "-------------- Exception: "
                                                + e.getMessage());
                            }

                        } else {

                            // Same fallback for a null response or a detached fragment.
                            topPager.setVisibility(View.GONE);
                            middlePager.setVisibility(View.GONE);
                            bottomPager.setVisibility(View.GONE);
                            logoImage.setVisibility(View.VISIBLE);
                        }

                        // Runs after both branches, so the loader shown at the start of
                        // loadPromotions is always hidden.
                        LoaderHelper.hide();
                    }
                });
    }

    /**
     * A company whose type name equals "Marketplace" in any letter case shows the service layout
     * and hides the create-order button; any other company, or no company, only hides the service
     * layout.
     */
    private void updateMarketplaceVisibility() {

        if (company != null &&
                company.getCompany_type()
                        .getCompany_type_name()
                        .equalsIgnoreCase("Marketplace")) {

            serviceLayout.setVisibility(View.VISIBLE);

            createOrderFab.setVisibility(View.GONE);

        } else {

            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Colours and fonts the dashboard from the company. It runs from initViews and again from
     * every onResume, so changes to the static company show up when the screen returns.
     */
    private void applyTheme() {

        int primaryColor = getPrimaryColor();
        // Label text uses the same primary colour as the button tints.
        int primaryTextColor = getPrimaryColor();

        // Loads the bundled Fredoka font once per call and shares it across the six labels and the
        // three placeholder texts.
        Typeface typeface =
                Typeface.createFromAsset(
                        getResources().getAssets(),
                        "FredokaOne-Regular.ttf");

        placeOrderFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        journeyPlanFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        payOptionFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        historyFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        pendingFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        chatFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        createOrderFab.setBackgroundTintList(
                ColorStateList.valueOf(primaryColor));

        placeOrderLabel.setTextColor(primaryTextColor);
        journeyPlanLabel.setTextColor(primaryTextColor);
        payOptionLabel.setTextColor(primaryTextColor);
        historyLabel.setTextColor(primaryTextColor);
        pendingLabel.setTextColor(primaryTextColor);
        chatLabel.setTextColor(primaryTextColor);

        placeOrderLabel.setTypeface(typeface);
        journeyPlanLabel.setTypeface(typeface);
        payOptionLabel.setTypeface(typeface);
        historyLabel.setTypeface(typeface);
        pendingLabel.setTypeface(typeface);
        chatLabel.setTypeface(typeface);

        promoOneText.setTypeface(typeface);
        promoTwoText.setTypeface(typeface);
        promoThreeText.setTypeface(typeface);

        // Both banner icons are tinted with the secondary text colour, which falls back to dark
        // grey without a company.
        trackOrderIcon.setColorFilter(getSecondaryTextColor());

        myOrderIcon.setColorFilter(getSecondaryTextColor());

        // Unlike the button tints, these helpers change nothing when there is no company colour,
        // so the layouts keep their XML backgrounds.
        applyPrimaryBackground(trackingOrdersLayout);

        applyPrimaryBackground(navigationButtonsLayout);

        applySecondaryTextColor(trackButtonText);

        applySecondaryTextColor(historyButtonText);

        // Without a company, the toolbar title and the chat visibility keep whatever state they
        // already had.
        if (company != null) {

            if (company.getFullName() != null &&
                    company.getFullName().length() != 0) {

                // Names longer than 30 characters are cut to their first 30 and given "...", so a
                // 35-character name shows as 33 characters.
                if (company.getFullName().length() > 30) {

                    MainActivity.setToolbarTitle(
                            company.getFullName()
                                    .substring(0, 30) + "...",
                            true);

                } else {

                    MainActivity.setToolbarTitle(
                            company.getFullName(),
                            true);
                }
            }

            // Chat entry points appear only when the company's chat flag is exactly 1; any other
            // value hides both the row item and the button.
            if (company.getIs_chat_enabled() == 1) {

                chatLayout.setVisibility(View.VISIBLE);

                chatFab.setVisibility(View.VISIBLE);

            } else {

                chatLayout.setVisibility(View.GONE);

                chatFab.setVisibility(View.GONE);
            }
        }

        // Resets the stored merchant type and name on every theme pass, overwriting the values
        // onPromotionClick stored once the dashboard resumes.
        sessionStore.setMerchantTypeId("0");

        sessionStore.setMerchantName("name");

        // The listener is attached here rather than in initViews, so the bottom bar only responds
        // after the first theme pass.
        bottomBar.setBackgroundColor(
                primaryColor);

        bottomBar.setOnNavigationItemSelectedListener(
                navigationListener);
    }

    /**
     * Paints the view in the company's primary colour only when one is set; otherwise its
     * background stays unchanged.
     */
    private void applyPrimaryBackground(View view) {

        if (company != null &&
                company.getColorPrimary().length() > 0) {

            int primaryColor =
                    Color.parseColor(
                            company.getColorPrimary());

            view.setBackgroundColor(primaryColor);
        }
    }

    /**
     * Sets the company's secondary text colour on the text view only when one is set; otherwise
     * the text keeps its XML colour.
     */
    private void applySecondaryTextColor(TextView textView) {

        if (company != null &&
                company.getSecondaryTextColour().length() > 0) {

            int secondaryTextColor =
                    Color.parseColor(
                            company.getSecondaryTextColour());

            textView.setTextColor(secondaryTextColor);
        }
    }

    /**
     * Consumes the order-placed flag: it is cleared and the basket emptied before the dialog
     * opens, so each placed order shows the confirmation once, even if the screen resumes again.
     */
    private void showPendingDialogIfNeeded() {

        if (sessionStore.isOrderPlaced(getActivity())) {

            sessionStore.setOrderPlaced(
                    getActivity(),
                    false);

            getDatabase().clearBasket();

            showOrderStatusDialog();
        }
    }

    /**
     * startTopSlideshow, startMiddleSlideshow and startBottomSlideshow are called only from
     * loadPromotions. Callbacks removed in onPause are posted again in onResume.
     */
    private void startTopSlideshow() {

        // The size check makes the first postDelayed safe, since it reads element 0 for its delay.
        if (topPromotions.size() > 0) {

            topIndex = 0;
            topCount = topPromotions.size();

            topHandler = new Handler();

            topSlideRunnable = new Runnable() {

                @Override
                public void run() {

                    // Re-reads the size on every tick because loadPromotions can swap in a new
                    // list while the slideshow runs.
                    topCount =
                            topPromotions.size();

                    // Wraps to the first page after the last one. With 3 promotions the ticks show
                    // pages 0, 1, 2, then the index equals 3 and resets to 0.
                    if (topIndex == topCount) {

                        topIndex = 0;
                    }

                    if (topPromotions.size() > 0) {

                        // The next tick is scheduled with the display time of the page about to be
                        // shown, so each page stays up for its own duration: page 1, shown at the
                        // second tick, lasts its own time before page 2 appears.
                        topHandler.postDelayed(
                                this,
                                topPromotions
                                        .get(topIndex)
                                        .getTimeInMilliSeconds());

                        // Moves the pager with a smooth scroll to the current index, then advances
                        // the index for the next tick.
                        topPager.setCurrentItem(
                                topIndex++,
                                true);
                    }
                }
            };

            // The first tick waits the first promotion's display time; it moves to page 0, which
            // the pager is already showing, so page 0 stays up for two of its durations.
            topHandler.postDelayed(
                    topSlideRunnable,
                    topPromotions
                            .get(topIndex)
                            .getTimeInMilliSeconds());
        }
    }

    /**
     * Same slideshow scheme as the top carousel, driving the bottom pager with its own index,
     * handler and runnable.
     */
    private void startBottomSlideshow() {

        if (bottomPromotions.size() > 0) {

            bottomIndex = 0;
            bottomCount = bottomPromotions.size();

            bottomHandler = new Handler();

            bottomSlideRunnable = new Runnable() {

                @Override
                public void run() {

                    bottomCount =
                            bottomPromotions.size();

                    if (bottomIndex == bottomCount) {

                        bottomIndex = 0;
                    }

                    if (bottomPromotions.size() > 0) {

                        bottomHandler.postDelayed(
                                this,
                                bottomPromotions
                                        .get(bottomIndex)
                                        .getTimeInMilliSeconds());

                        bottomPager.setCurrentItem(
                                bottomIndex++,
                                true);
                    }
                }
            };

            // Only the first bottom tick gets an extra 2000 ms. For example, a first promotion of
            // 3000 ms starts the bottom carousel after 5000 ms, while later ticks use the plain
            // durations.
            bottomHandler.postDelayed(
                    bottomSlideRunnable,
                    bottomPromotions
                            .get(bottomIndex)
                            .getTimeInMilliSeconds()
                            + 2000L);
        }
    }

    /**
     * Same slideshow scheme for the middle carousel, but every delay inside the runnable is
     * lengthened.
     */
    private void startMiddleSlideshow() {

        if (middlePromotions.size() > 0) {

            middleIndex = 0;
            middleCount = middlePromotions.size();

            middleHandler = new Handler();

            middleSlideRunnable = new Runnable() {

                @Override
                public void run() {

                    middleCount =
                            middlePromotions.size();

                    if (middleIndex == middleCount) {

                        middleIndex = 0;
                    }

                    if (middlePromotions.size() > 0) {

                        // Each middle page stays up 1000 ms longer than its configured time, so a
                        // 4000 ms promotion advances after 5000 ms; the first tick below uses the
                        // plain time.
                        middleHandler.postDelayed(
                                this,
                                middlePromotions
                                                .get(middleIndex)
                                                .getTimeInMilliSeconds()
                                        + 1000L);

                        middlePager.setCurrentItem(
                                middleIndex++,
                                true);
                    }
                }
            };

            middleHandler.postDelayed(
                    middleSlideRunnable,
                    middlePromotions
                            .get(middleIndex)
                            .getTimeInMilliSeconds());
        }
    }

    /**
     * Runs the first request immediately and then every 40000 ms at a fixed rate; each onResume
     * creates a new Timer because onPause cancels the previous one.
     */
    private void startRefreshTimer() {

        refreshTimer = new Timer();

        RefreshTask refreshTask = new RefreshTask();

        // Fixed-rate scheduling catches up on missed runs when a run is delayed, instead of
        // sliding the timetable.
        refreshTimer.scheduleAtFixedRate(
                refreshTask,
                0L,
                TimeUnit.SECONDS.toMillis(40L));
    }

    /**
     * Inner (non-static) task, so each run calls fetchDriverLocations on this fragment from the
     * Timer's background thread.
     */
    class RefreshTask extends TimerTask {

        @Override
        public void run() {

            fetchDriverLocations();
        }
    }

    /**
     * Applies translations only when MainActivity's static table exists and has entries. It sets
     * the toolbar to the translated "Dashboard", which replaces the company-name title applyTheme
     * set earlier in onResume, and writes the translated empty-section text into all three
     * placeholders.
     */
    private void showNoPromotionMessage() {

        getMainActivity();

        if (MainActivity.translations != null) {

            getMainActivity();

            if (MainActivity.translations.size() > 0) {

                getMainActivity();

                MainActivity.setToolbarTitle(
                        AppUtils.translate(
                                "Dashboard",
                                MainActivity.translations),
                        true);

                getMainActivity();

                promoOneText.setText(
                        AppUtils.translate(
                                "No promotion available.",
                                MainActivity.translations));

                getMainActivity();

                promoTwoText.setText(
                        AppUtils.translate(
                                "No promotion available.",
                                MainActivity.translations));

                getMainActivity();

                promoThreeText.setText(
                        AppUtils.translate(
                                "No promotion available.",
                                MainActivity.translations));
            }
        }
    }

    /**
     * Builds the order confirmation dialog from translated labels and values saved in the session
     * store: order_id for the number, order_1 to order_4 for the four price fields, and order_4
     * again for reward points.
     */
    private void showOrderStatusDialog() {

        /*=================
         * Txt: Check status
         * =============*/
        getMainActivity();

        String orderPlacedStr =
                AppUtils.translate(
                        "Check Status under History or Track your Order",
                        MainActivity.translations);

        /*=================
         * Txt: Thank You
         * =============*/
        getMainActivity();

        String thankYouStr =
                AppUtils.translate(
                        "Thank You!",
                        MainActivity.translations);

        /*=================
         * Txt: History
         * =============*/
        getMainActivity();

        String historyStr =
                AppUtils.translate(
                        "History",
                        MainActivity.translations);

        /*=================
         * Txt: Track
         * =============*/
        getMainActivity();

        String trackStr =
                AppUtils.translate(
                        "Track",
                        MainActivity.translations);

        /*=================
         * Txt: Delivery charges for your order
         * =============*/
        getMainActivity();

        String deliveryChargeStr =
                AppUtils.translate(
                        "Delivery charges for your order",
                        MainActivity.translations);

        /*=================
         * Txt: Delivery charges short
         * =============*/
        getMainActivity();

        String deliveryChargeShortStr =
                AppUtils.translate(
                        "Dlv. Charge",
                        MainActivity.translations);

        /*=================
         * Txt: Additional Price
         * =============*/
        getMainActivity();

        String additionalPriceStr =
                AppUtils.translate(
                        "Add. Price",
                        MainActivity.translations);

        /*=================
         * Txt: Tax
         * =============*/
        getMainActivity();

        String destinationPriceStr =
                AppUtils.translate(
                        "Tax",
                        MainActivity.translations);

        /*=================
         * Txt: Total amount
         * =============*/
        getMainActivity();

        String vatStr =
                AppUtils.translate(
                        "Total Amt",
                        MainActivity.translations);

        /*=================
         * Txt: Order #
         * =============*/
        getMainActivity();

        String refructureStr =
                AppUtils.translate(
                        "Order #",
                        MainActivity.translations);

        // A plain Dialog with no title, cancelable by back press or outside touch, using the
        // custom alert layout.
        final Dialog dialog =
                new Dialog(getActivity());

        dialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        dialog.setContentView(
                R.layout.custom_myalert_layout);

        // A transparent window background means only the custom layout's own drawing is visible
        // around the content.
        dialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(
                                Color.TRANSPARENT));

        dialog.findViewById(R.id.viewBar)
                .setBackgroundColor(
                        getPrimaryColor());

        TextView orderNoText =
                dialog.findViewById(R.id.txt_order_id);

        TextView pointsData =
                dialog.findViewById(R.id.txt_earned_points);

        // The order number and points appear only when a non-empty order_id is stored; otherwise
        // the layout's default text stays.
        if (sessionStore.getString(
                "order_id") != null &&
                sessionStore.getString(
                        "order_id")
                        .length() > 0) {

            orderNoText.setText(
                    sessionStore.getString(
                            "order_id"));

            if (company != null &&
                    company.getIs_reward_points() == 1) {

                pointsData.setVisibility(View.VISIBLE);

                // Points equal the order_4 amount divided by the company's accrual rate; for
                // example "50" with an accrual of 10 shows "5.0 POINTS Earned ".
                // Double.parseDouble throws NumberFormatException if order_4 is not numeric.
                double pts =
                        Double.parseDouble(
                                sessionStore.getString(
                                        "order_4"))
                                / company.getPoints_accrual();

                pointsData.setText(
                        pts + " POINTS Earned ");

            } else {

                pointsData.setVisibility(View.GONE);
            }
        }

        TextView orderPlaced =
                dialog.findViewById(R.id.txt_order_status);

        orderPlaced.setText(orderPlacedStr);

        TextView headerText =
                dialog.findViewById(R.id.txt_title);

        headerText.setText(thankYouStr);

        TextView subHeaderText =
                dialog.findViewById(R.id.txt_message);

        subHeaderText.setTextColor(
                getSecondaryTextColor());

        // The status line and the sub-header both show the same translated check-status message.
        subHeaderText.setText(orderPlacedStr);

        TextView okButton =
                dialog.findViewById(R.id.btn_ok);

        okButton.setText(historyStr);

        LinearLayout priceDetailLayout =
                dialog.findViewById(R.id.layout_price_details);

        TextView detailPriceText =
                dialog.findViewById(R.id.txt_detail);

        detailPriceText.setTextColor(
                getSecondaryTextColor());

        detailPriceText.setText(deliveryChargeStr);

        TextView priceStrText =
                dialog.findViewById(R.id.txt_head_price);

        priceStrText.setTextColor(
                getSecondaryTextColor());

        priceStrText.setText(deliveryChargeShortStr);

        TextView additionalStrText =
                dialog.findViewById(R.id.txt_head_additional);

        additionalStrText.setTextColor(
                getSecondaryTextColor());

        additionalStrText.setText(additionalPriceStr);

        TextView destinationStrText =
                dialog.findViewById(R.id.txt_head_destination);

        destinationStrText.setTextColor(
                getSecondaryTextColor());

        destinationStrText.setText(destinationPriceStr);

        TextView vatStrText =
                dialog.findViewById(R.id.txt_head_vat);

        vatStrText.setTextColor(
                getSecondaryTextColor());

        vatStrText.setText(vatStr);

        TextView priceText =
                dialog.findViewById(R.id.txt_value_price);

        priceText.setTextColor(
                getSecondaryTextColor());

        TextView additionalText =
                dialog.findViewById(R.id.txt_value_additional);

        additionalText.setTextColor(
                getSecondaryTextColor());

        TextView destinationText =
                dialog.findViewById(R.id.txt_vale_destination);

        destinationText.setTextColor(
                getSecondaryTextColor());

        TextView vatText =
                dialog.findViewById(R.id.txt_value_vat);

        vatText.setTextColor(
                getSecondaryTextColor());

        // All four price values are filled only when order_1 is non-empty; each is formatted with
        // the session currency for the current activity.
        if (sessionStore.getString(
                "order_1") != null &&
                sessionStore.getString(
                        "order_1")
                        .length() > 0) {

            priceText.setText(
                    AppUtils.formatPrice(
                            sessionStore.getString(
                                    "order_1"),
                            sessionStore.getCurrency(
                                    getActivity())));

            additionalText.setText(
                    AppUtils.formatPrice(
                            sessionStore.getString(
                                    "order_2"),
                            sessionStore.getCurrency(
                                    getActivity())));

            destinationText.setText(
                    AppUtils.formatPrice(
                            sessionStore.getString(
                                    "order_3"),
                            sessionStore.getCurrency(
                                    getActivity())));

            vatText.setText(
                    AppUtils.formatPrice(
                            sessionStore.getString(
                                    "order_4"),
                            sessionStore.getCurrency(
                                    getActivity())));
        }

        // The price breakdown is shown only to Marketplace companies, matched by type name in any
        // letter case, the same rule as updateMarketplaceVisibility.
        if (company != null &&
                company.getCompany_type()
                        .getCompany_type_name()
                        .equalsIgnoreCase("Marketplace")) {

            priceDetailLayout.setVisibility(
                    View.VISIBLE);

        } else {

            priceDetailLayout.setVisibility(
                    View.GONE);
        }

        LinearLayout trackLayout =
                dialog.findViewById(R.id.layout_track);

        // The track card closes the dialog before navigating, so the dialog does not stay over the
        // tracking screen.
        trackLayout.setOnClickListener(
                v -> {

                    dialog.dismiss();

                    if (getNavigator() != null) {

                        getNavigator().replaceFragment(
                                TrackOrderScreen.newInstance(),
                                true,
                                true);

                    }
                });

        TextView trackButton =
                dialog.findViewById(R.id.btn_cancel);

        trackButton.setText(trackStr);

        LinearLayout myLayout =
                dialog.findViewById(R.id.layout_my);

        // The history card uses cancel rather than dismiss, which also fires any cancel listener,
        // then opens the order history.
        myLayout.setOnClickListener(
                v -> {

                    dialog.cancel();

                    if (getNavigator() != null) {

                        getNavigator().replaceFragment(
                                OrdersFragment.newInstance(),
                                true,
                                true);

                    }
                });

        dialog.show();
    }


    /**
     * Initialises AppConfig before reading the logo URL; an empty URL loads the bundled logo
     * drawable, anything else is loaded from the URL.
     */
    private void loadLogo() {

        AppConfig.init(getActivity());

        String logoUrl = AppConfig.getLogoUrl();

        if (logoUrl.isEmpty()) {

            ImageLoader.load(
                    R.drawable.ic_logo,
                    logoImage);

        } else {

            ImageLoader.load(
                    logoUrl,
                    logoImage);
        }
    }

    /**
     * Layout inflated for this fragment's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promo_dashboard;
    }

    /**
     * Location updates start once the location client reports a connection; onResume also starts
     * them and onPause stops them.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);

        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        super.onConnectionSuspended(i);


    }

    /**
     * Uses the inherited currentLocation. When online it stores the coordinates as strings before
     * starting both lookups; when offline it saves a LocationsLog row to the database instead.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        if (currentLocation != null) {

            // The coordinates must be assigned before the two lookups start, since
            // onAddressResolved parses them when its result arrives.
            if (SessionManager.getInstance().isOnline()) {

                latitude = String.valueOf(currentLocation.getLatitude());
                longitude = String.valueOf(currentLocation.getLongitude());

                sendCustomerLocation();
                sendLocationHistory();

            } else {

                LocationsLog locationLog =
                        new LocationsLog(currentLocation.getLatitude(), currentLocation.getLongitude());

                getDatabase().save(locationLog);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
    }

    /**
     * Dispatches dashboard taps. Every branch sets screen mode 1 first. The flags passed to
     * replaceFragment differ between buttons; for example, place order uses true and tracking uses
     * false, as they are written here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPlaceOrder:
                getMainActivity().setScreenMode(1);
                // Same courier test as the bottom bar, but the MLKit case opens CheckoutFragment4
                // here, while the bottom-bar item opens CheckoutFragment3.
                if ((company != null && company.getIsCourier() == 1) || AppUtils.isCourierApp()) {

                    if (company != null && company.getIsMLKitenable() == 1) {
                        getNavigator().replaceFragment(CheckoutFragment4.newInstance(), true, true);
                    }else {
                        getNavigator().replaceFragment(CourierOrderScreen.newInstance(), true, true);
                    }
                } else {

                    getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithCallback(PromoDashboardFragment.this), true, true);
                }

                break;

            case R.id.llJourneyPlan:
                getMainActivity().setScreenMode(1);
                if (ApiService.isOnline()) {
                    getNavigator().replaceFragment(TrackOrderScreen.newInstance(), false, true);
                } else {
                    showWifiDialog();
                }
                break;

            case R.id.llPayOption:
                getMainActivity().setScreenMode(1);
                getNavigator().replaceFragment(EWalletFragment.newInstance(), false, true);
                break;

            case R.id.llHistory:
                getMainActivity().setScreenMode(1);
                Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                getNavigator().replaceFragment(OrdersFragment.newInstance(), false, true);
                break;

            case R.id.llPending:
                getMainActivity().setScreenMode(1);
                if (ApiService.isOnline()) {
                    getNavigator().replaceFragment(PendingOrdersFragment.newInstance(), false, true);
                } else {
                    showWifiDialog();
                }
                break;

            case R.id.ll_courier:
                getMainActivity().setScreenMode(1);
                if (company != null && company.getIsMLKitenable() == 1) {
                    getNavigator().replaceFragment(CheckoutFragment3.newInstance(), true, true);
                } else {
                    getNavigator().replaceFragment(CourierOrderScreen.newInstance(), true, true);
                }
                break;

            case R.id.llChat:
                getMainActivity().setScreenMode(1);
                getNavigator().replaceFragment(ChatScreen.newInstance(), true, true);
                break;

            case R.id.feb_create_order:
                getMainActivity().setScreenMode(1);
                // The bid flag wins over everything: a bidding company always opens
                // CheckoutFragment3. A courier with MLKit goes to the merchant picker, a courier
                // without it opens CheckoutFragment3, and all others pick a merchant.
                if (company != null && company.getIs_bid() == 1) {
                    getNavigator().replaceFragment(CheckoutFragment3.newInstance(), true, true);
                } else if ((company != null && company.getIsCourier() == 1) || AppUtils.isCourierApp()) {
                    if (company != null && company.getIsMLKitenable() == 1) {
                        getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithCallback(this), true, true);
                    } else {
                        getNavigator().replaceFragment(CheckoutFragment3.newInstance(), true, true);
                    }
                } else {
                    getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithCallback(this), true, true);
                }
                break;

            case R.id.img_chat:
                getMainActivity().setScreenMode(1);
                getNavigator().replaceFragment(ChatScreen.newInstance(), true, true);
                break;

            case R.id.ll_products:
                getMainActivity().setScreenMode(1);
                getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithCallback(this), true, true);
                break;

        }
    }

    /**
     * Handles each periodic driver-locations reply: a non-empty order list shows the tracking
     * banner with the count and up to two order numbers, and an empty list hides it. Replies that
     * arrive after the fragment is detached are ignored.
     */
    @Override
    public void onResponse(GetDriverLocationsResponce response, boolean isSuccessful, String message) {
        if ((response != null) && isAdded()) {
            orders = response.getOrders();
            if (orders.size() > 0) {

                getMainActivity();
                String historyStrTwo =
                        AppUtils.translate(
                                "History",
                                MainActivity.translations);
                getMainActivity();
                String trackStrTwo =
                        AppUtils.translate(
                                "Track",
                                MainActivity.translations);

                getMainActivity();
                String orderPlacedStrTwo =
                        AppUtils.translate(
                                "Check Status under History or Track your Order",
                                MainActivity.translations);

                getMainActivity();
                String statusOneStrTwo =
                        AppUtils.translate(
                                "You have ",
                                MainActivity.translations);

                getMainActivity();
                String statusTwoStrTwo =
                        AppUtils.translate(
                                " active orders!",
                                MainActivity.translations);

                getMainActivity();
                String orderLabelStrTwo =
                        AppUtils.translate(
                                "Order #",
                                MainActivity.translations);

                trackingOrdersLayout.setVisibility(View.VISIBLE);
                statusTwoText.setText(orderPlacedStrTwo);

                trackButtonText.setText(trackStrTwo);
                historyButtonText.setText(historyStrTwo);

                // Shows the count in brackets before the translated suffix; 3 orders give " ( 3 )
                // " followed by " active orders!" or its translation.
                statusOneText.setText(
                        " ( " + orders.size() + " ) " +
                                statusTwoStrTwo);
                orderLabelText.setText(orderLabelStrTwo + " ");

                // One order shows its id alone. Two or more show the first two ids on separate
                // lines, each after a leading space, and any further orders are counted but not
                // listed.
                if (orders.size() == 1) {

                    orderNumberText.setText(
                            "" + orders.get(0).getId());
                }

                if (orders.size() >= 2) {

                    orderNumberText.setText(
                            " " + orders.get(0).getId() +
                                    "\n " + orders.get(1).getId());
                }

            } else {

                // The banner stays hidden until a poll returns at least one order.
                trackingOrdersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops location updates and removes the pending tick of each slideshow that has started, so
     * no carousel advances while the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        if (topHandler != null) {
            topHandler.removeCallbacks(topSlideRunnable);
        }
        if (middleHandler != null) {
            middleHandler.removeCallbacks(middleSlideRunnable);
        }
        if (bottomHandler != null) {
            bottomHandler.removeCallbacks(bottomSlideRunnable);
        }
        // onResume starts a new timer each time
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Builds the location client and loads the company from the database before any view work, so
     * the first theme pass can already see a stored company.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildLocationClient();
        loadCompany();
    }

    /**
     * Releases the location client and removes the top slideshow's pending callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLocationClient();

        if (topHandler != null) {
            topHandler.removeCallbacks(topSlideRunnable);
        }
    }

    /**
     * Restarts everything onPause stopped, in order: location updates, theme, translated texts,
     * the one-time order dialog, the refresh timer and the slideshows.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
        applyTheme();
        initEmptyState();
        // Clears the global refresh flag each time the dashboard comes to the foreground.
        AppFlags.refreshNeeded = false;
        showNoPromotionMessage();
        showPendingDialogIfNeeded();
        startRefreshTimer();
        // Removing the callback before posting guarantees a single pending tick. The post has no
        // delay, so each resumed carousel moves to its next page at once.
        if (topHandler != null) {
            topHandler.removeCallbacks(topSlideRunnable);
            topHandler.post(topSlideRunnable);
        }
        if (middleHandler != null) {
            middleHandler.removeCallbacks(middleSlideRunnable);
            middleHandler.post(middleSlideRunnable);
        }
        if (bottomHandler != null) {
            bottomHandler.removeCallbacks(bottomSlideRunnable);
            bottomHandler.post(bottomSlideRunnable);
        }
    }
}
