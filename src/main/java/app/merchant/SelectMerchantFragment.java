/*
 * Runs the merchant selection screen. It loads the company, language labels and cached merchant
 * types and filters, fetches nearby merchants and promotions once, and shows the merchants and
 * promotions that match the selected type in a list and a self-advancing pager. Picking a merchant
 * either opens its shop at once or downloads its categories, brands, products, deals and reviews
 * into the database and prefs, then routes on, first asking before it drops a basket that holds
 * another merchant's items. onCreate sets company, prefs and labels before initViews reads them.
 * Each resume registers the deal-timer receiver and starts a 40-second active-order poll, and
 * onPause undoes both.
 */
package app.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnono.app.BaseApplication;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantSortFilter;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.MerchantAdapter;
import app.adapters.MerchantFilterAdapter;
import app.adapters.MerchantFilterAdapter2;
import app.adapters.MerchantListAdapter;
import app.network.ResponseCallback;
import app.checkout.ChatScreen;
import app.checkout.CheckoutFragment;
import app.checkout.CheckoutFragment5;
import app.checkout.CustomerAddressFragment;
import app.checkout.CustomerRegisterFragment;
import app.checkout.OrdersFragment;
import app.checkout.RedeemPointsFragment;
import app.data.ApiService;
import app.base.BaseFragment;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;
import app.pendingorders.PendingOrdersFragment;
import app.pendingorders.RidePlanFragment;
import app.pendingorders.TrackOrderScreen;
import app.adapters.PromotionPagerAdapter;
import app.data.AppDataStore;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import app.utils.AppUtils;
import app.utils.BoomButtonFactory;
import app.utils.PromotionComparator;
import app.utils.SessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Each listener interface reports back here. The merchant type row, the filter chips and the sort
 * chips all arrive through overloads of onMerchantSelected, merchant cards arrive through
 * onMerchantAction, child screens arrive through onRefresh, and the driver-location poll arrives
 * through onResponse.
 */
public class SelectMerchantFragment extends BaseFragment implements OrderListener, TextWatcher,
        MerchantListAdapter.OnMerchantSelectedListener,
        MerchantAdapter.OnMerchantActionListener,
        RefreshListener,
        PromotionPagerAdapter.PromotionClickListener,
        MerchantFilterAdapter.MerchantSelectListener,
        MerchantFilterAdapter2.MerchantSelectListener, ResponseCallback<GetDriverLocationsResponce> {

    /**
     * These text views are looked up once in initViews. Several are then recoloured on each resume
     * by applyThemeColours, and several are relabelled by updateLabels and updateGreeting.
     */
    private TextView flashTimerText, subMerchantsText, greetingsText, noPromoText, addressText, defaultAddressText,
            categoriesText;
    /**
     * Told to refresh in goBack and in the exit dialog just before the host handles back. Only
     * newInstanceWithCallback sets it, so it is null for newInstance and both call sites check for
     * null.
     */
    private RefreshListener callback;
    /**
     * Static, so every instance shares the menu button of the most recent view. setupBoomMenu
     * assigns it and sets its piece layout, and setupMenuButtons then adds the builders. That
     * order is needed because builders are added to whatever view was assigned last.
     */
    private static BoomMenuButton menuButton;
    /**
     * basketCount is recomputed on each getBasketItemCount call. promoIndex is the next pager item
     * the slideshow will show. promoCount is the size at which promoIndex wraps back to 0.
     */
    private int basketCount = 0, promoIndex = 0, promoCount = 0;
    private EditText searchEdit;
    private ImageView searchIcon, locationIcon, bucketIcon, chatIcon, rewardIcon, hideShowIcon, trackOrderIcon, myOrderIcon;
    /**
     * Created in onCreate. It copies the "time" extra of each local "dealTimeUpdate" broadcast
     * into flashTimerText, and does nothing when the intent is null.
     */
    private BroadcastReceiver timeReceiver;
    private LinearLayout subCategoryLayout, noPromoLayout, trackingOrdersLayout, navigationButtons;
    /**
     * Static, so the choice outlives this instance. It is set only when onMerchantTypeSelected
     * keeps the user on this screen. onRefresh, filter deselection, loadMerchantData and type-3
     * card actions read the id or the name.
     */
    private static int selectedMerchantTypeId = 0;
    private static String selectedMerchantTypeName = "";
    private CardView titleCard;
    /**
     * Built in onCreate before loadPreferences, which needs it to read the language id and name.
     * It also stores the selected merchant, the merchant id, the type name and the cached merchant
     * data.
     */
    private AppDataStore prefs;

    private RecyclerView merchantsRecycler;
    private RecyclerView filtersRecycler, nearMerchantsRecycler, sortRecycler;
    private MerchantListAdapter merchantTypeAdapter;
    private MerchantFilterAdapter filterAdapter;
    private MerchantFilterAdapter2 sortAdapter;
    private MerchantAdapter merchantAdapter;
    /**
     * Filled from the database in initViews. The adapter's list is kept up to date only through
     * the in-place rebuilds in showMerchantFilters.
     */
    private List<MerchantTypes> merchantTypes;
    /**
     * allFilterTypes keeps every filter type. filterTypes is the subset for the current merchant
     * type, and showMerchantFilters clears and refills it in place from allFilterTypes, so the two
     * fields must never hold the same list object.
     */
    private List<MerchantFilterTypes> allFilterTypes, filterTypes;
    /**
     * The update lookup task is requested once in onCreate. checkForAppUpdate only attaches
     * listeners to this same task on every resume.
     */
    private AppUpdateManager appUpdateManager;
    private Task<AppUpdateInfo> appUpdateInfoTask;
    private Company company;
    /**
     * nearMerchants caches the API result, and once it has entries loadMerchantsForType filters it
     * locally with no network call. merchantsOfType is the list handed to each new
     * MerchantAdapter, cleared and refilled in place.
     */
    private List<Merchant> merchantsOfType, nearMerchants;
    private List<MerchantSortFilter> sortFilters;
    private CardView promotionsCard;
    private ViewPager promotionsPager;
    private PromotionPagerAdapter promotionsAdapter;
    /**
     * merchantPromotions is the full promotion list from the API. slidePromotions is the subset
     * for one merchant type, sorted and fed to the pager.
     */
    private ArrayList<Promotions> slidePromotions, merchantPromotions;
    /**
     * Public and static, so code outside this instance can reach it. It holds the same per-type
     * promotions as slidePromotions, but in API order, because only slidePromotions is sorted.
     */
    public static ArrayList<Promotions> allPromotions;
    private RelativeLayout trackLayout, historyLayout;
    private TextView statusOneText, orderNoText, statusTwoText, trackOrderButton, historyOrderButton, orderLabel;
    private ImageView arrowRight, arrowLeft;
    /**
     * The handler and the self-rescheduling runnable behind the promotion slideshow. Removing the
     * runnable's callbacks from the handler stops the loop.
     */
    private Handler slideHandler;
    private Runnable slideRunnable;
    private Customer customer;
    /**
     * Labels for the chosen language, passed to AppUtils.translate for most visible strings.
     * Static and shared: loadPreferences clears it in place and may assign a new database list,
     * and adapters receive whatever list is current when they are built.
     */
    public static ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private String languageName = "";
    /**
     * Replaced by each driver-location poll response. Its size and its first two ids fill the
     * tracking panel.
     */
    private List<Order> activeOrders;
    private long languageId = 0;
    /**
     * Read from the "merchant_index" argument in initViews, and -1 when the argument is absent.
     */
    private int merchantIndex = -1;
    /**
     * A new Timer is created on each resume by startRefreshTimer, and onPause cancels it.
     */
    private Timer refreshTimer;

    /**
     * A plain instance has no callback. The static selectedMerchantType is reset.
     */
    public static SelectMerchantFragment newInstance() {
        SelectMerchantFragment fragment = new SelectMerchantFragment();
        // An empty Bundle keeps getArguments() non-null, so initViews finds no "merchant_index"
        // key and merchantIndex stays -1.
        fragment.setArguments(new Bundle());
        selectedMerchantType = null;
        return fragment;
    }

    /**
     * The callback is kept by the new instance.
     */
    public static SelectMerchantFragment newInstanceWithCallback(RefreshListener callback) {
        SelectMerchantFragment fragment = new SelectMerchantFragment();
        fragment.setArguments(new Bundle());
        // Kept only in the field, not in the arguments Bundle, so a fragment the system rebuilds
        // from its arguments has no callback.
        fragment.callback = callback;
        selectedMerchantType = null;
        return fragment;
    }

    /**
     * The layout must contain every view id that initViews looks up, such as the merchant
     * recyclers, the promotion pager and the boom menu button.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_merchants;
    }

    /**
     * Wires the views and builds the adapters from database data, then selects the first merchant
     * type, which can load merchants or leave the screen. It reads company, prefs and
     * languageLabels, which onCreate prepares beforehand.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Makes the host send back presses to goBack. goBack clears this registration just before
        // leaving, and onRefresh sets it again when a child screen calls back.
        getMainActivity().setOnBackListener(this);
        getHostActivity().setTitle("");
        MainActivity.updateToolbar(getString(R.string.select_merchant), false, false);
        // The toolbar back arrow uses the same goBack path as the system back key: at the root it
        // asks before exiting, otherwise it pops.
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Only "merchant_index" is read from the arguments. Both factory methods pass an empty
        // Bundle, so the key is present only when a caller supplies its own arguments.
        if (getArguments() != null) {
            if (getArguments().containsKey("merchant_index")) {
                merchantIndex = getArguments().getInt("merchant_index");
            }
        }

        titleCard = view.findViewById(R.id.cvTitle);
        // updateGreeting handles a null customer by showing the bare greeting and hiding both
        // address views.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);

        searchEdit = view.findViewById(R.id.edit_search);
        // This fragment is the watcher, so each edit reaches onTextChanged, which filters the
        // merchant list by the trimmed text.
        searchEdit.addTextChangedListener(this);

        searchIcon = view.findViewById(R.id.img_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    hideKeyboard(getActivity());
                }
            }
        });

        locationIcon = view.findViewById(R.id.img_location);
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler dereferences company for the analytics event name, then calls
                // clearBackStack(1) and replaces this screen with the address screen.
                BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "customer_address_click", "pressed");
                getHostActivity().clearBackStack(1);
                getHostActivity().replaceFragment(CustomerAddressFragment.newInstance(), true, true);
            }
        });


        /*
         *    Navigation Controls.
         */

        arrowLeft = view.findViewById(R.id.img_arrow_left);
        arrowRight = view.findViewById(R.id.img_arrow_right);

        /*
         *    Right Menu Controls.
         */
        setupBoomMenu(view);

        // The stored type is read before the filter adapter is built. A stored type with a
        // positive id narrows the filter chips right after that adapter is installed.
        selectedMerchantType = prefs.getSelectedMerchantType();

        // These empty lists are placeholders. merchantTypes and both filter lists are replaced a
        // few lines below by database results, and the others are filled later by API responses.
        merchantTypes = new ArrayList<>();
        filterTypes = new ArrayList<>();
        allFilterTypes = new ArrayList<>();
        merchantsOfType = new ArrayList<>();
        nearMerchants = new ArrayList<>();
        activeOrders = new ArrayList<>();
        merchantTypes = getDatabase().getMerchantTypes();
        filterTypes = getDatabase().getMerchantFilterTypes();
        // A second, separate call, so that showMerchantFilters can clear filterTypes while still
        // reading every filter type from this list.
        allFilterTypes = getDatabase().getMerchantFilterTypes();

        // Must run before sortAdapter is created, because that adapter takes sortFilters. The sort
        // labels are translated with the labels loaded in onCreate.
        initSortFilters();

        merchantTypeAdapter = new MerchantListAdapter(getActivity(), merchantTypes, company, this);
        // A static field on the adapter, restored from prefs so the previously highlighted type
        // shows as selected.
        MerchantListAdapter.selectedPosition = prefs.getSelectedMerchantPosition();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        merchantsRecycler = view.findViewById(R.id.recycler_merchants);
        merchantsRecycler.setLayoutManager(layoutManager);
        merchantsRecycler.setAdapter(merchantTypeAdapter);

        // Built first with every filter type from the database. showMerchantFilters may replace it
        // at once, or whenever a type is tapped.
        filterAdapter = new MerchantFilterAdapter(getActivity(), filterTypes, company, this, languageLabels);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        filtersRecycler = view.findViewById(R.id.recycler_merchants_filters);
        filtersRecycler.setLayoutManager(layoutManager2);
        filtersRecycler.setAdapter(filterAdapter);
        categoriesText = view.findViewById(R.id.txt_categories);
        // A stored type id of 0 or less leaves every filter chip visible until the user picks a
        // type.
        if (selectedMerchantType != null && selectedMerchantType.getId() > 0) {
            showMerchantFilters(selectedMerchantType.getId());
        }

        // A separate chip row of four fixed sort options. Taps reach the MerchantSortFilter
        // overload of onMerchantSelected.
        sortAdapter = new MerchantFilterAdapter2(getActivity(), sortFilters, company, this);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycler = view.findViewById(R.id.recycler_sorting_filters);
        sortRecycler.setLayoutManager(layoutManager3);
        sortRecycler.setAdapter(sortAdapter);

        // Gets no adapter here. showMerchantsOfType or a filter chip installs one once the nearby
        // merchants have loaded.
        nearMerchantsRecycler = view.findViewById(R.id.recycler_near_merchants);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity());
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        nearMerchantsRecycler.setLayoutManager(layoutManager4);

        noPromoLayout = view.findViewById(R.id.no_promo);

        subCategoryLayout = view.findViewById(R.id.ll_subcategory);
        // Hidden until a type is chosen. onMerchantTypeSelected and onRefresh make it visible.
        subCategoryLayout.setVisibility(View.GONE);
        subMerchantsText = view.findViewById(R.id.txt_sub_merchants);
        flashTimerText = view.findViewById(R.id.txt_flash_timer);

        greetingsText = view.findViewById(R.id.txt_greetings);
        defaultAddressText = view.findViewById(R.id.txt_address_default);
        // Same destination as the location icon, but without the analytics event.
        defaultAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().clearBackStack(1);
                getHostActivity().replaceFragment(CustomerAddressFragment.newInstance(), true, true);
            }
        });
        addressText = view.findViewById(R.id.txt_address);
        promotionsCard = view.findViewById(R.id.cvPromotions);
        noPromoText = view.findViewById(R.id.txt_no_promo);
        bucketIcon = view.findViewById(R.id.img_bucket);

        chatIcon = view.findViewById(R.id.img_chat);
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().clearBackStack(1);
                BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "chat_screen_pressed");
                getHostActivity().replaceFragment(ChatScreen.newInstance(), true, true);
            }
        });

        rewardIcon = view.findViewById(R.id.img_reward);
        rewardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().clearBackStack(1);
                BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "coupons_screen_pressed");
                getHostActivity().replaceFragment(CouponsScreen.newInstance(), true, true);
            }
        });

        // The tints are posted to each view's queue and applied afterwards. Nothing happens when
        // the company has no icon colour.
        applyIconTint(chatIcon);
        applyIconTint(rewardIcon);
        slidePromotions = new ArrayList<>();
        allPromotions = new ArrayList<>();
        merchantPromotions = new ArrayList<>();
        promotionsPager = view.findViewById(R.id.viewpager);
        // A placeholder adapter with no promotions. showPromotions replaces it with a new adapter
        // holding the sorted, per-type list.
        promotionsAdapter = new PromotionPagerAdapter(getActivity(), getHostActivity(), getMainActivity(), company, getMainActivity(), this);
        promotionsPager.setAdapter(promotionsAdapter);

        /*
         * Order Info Section.
         */

        trackingOrdersLayout = view.findViewById(R.id.ll_tracking_orders);
        trackingOrdersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        navigationButtons = view.findViewById(R.id.ll_navigation_buttons);
        hideShowIcon = view.findViewById(R.id.img_hide_show);
        // Toggles the navigation row. The icon shows ic_arrow_up_image while the row is hidden and
        // ic_arrow_down_image while it is shown.
        hideShowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationButtons.getVisibility() == View.VISIBLE) {
                    hideShowIcon.setImageResource(R.drawable.ic_arrow_up_image);
                    navigationButtons.setVisibility(View.GONE);
                } else {
                    hideShowIcon.setImageResource(R.drawable.ic_arrow_down_image);
                    navigationButtons.setVisibility(View.VISIBLE);
                }
            }
        });

        trackOrderIcon = view.findViewById(R.id.img_track_order);
        myOrderIcon = view.findViewById(R.id.img_myorder);

        applyIconTint(trackOrderIcon);
        applyIconTint(myOrderIcon);

        trackLayout = view.findViewById(R.id.layout_track);
        // Opens tracking without calling clearBackStack, unlike the location, chat and reward
        // icons above.
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "track_screen_pressed");
                    getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                }
            }
        });
        historyLayout = view.findViewById(R.id.layout_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "orders_screen_pressed");
                    getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                }
            }
        });
        statusOneText = view.findViewById(R.id.txt_status_one);
        orderNoText = view.findViewById(R.id.txt_order_no);
        orderLabel = view.findViewById(R.id.order_label);
        statusTwoText = view.findViewById(R.id.txt_status_two);
        trackOrderButton = view.findViewById(R.id.btn_track_order);
        historyOrderButton = view.findViewById(R.id.btn_history_order);


        // Steps the pager by one item. ViewPager clamps the target to its item range, so taps past
        // either end stay on the edge item.
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotionsPager != null) {
                    promotionsPager.setCurrentItem(promotionsPager.getCurrentItem() - 1, true);
                }
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotionsPager != null) {
                    promotionsPager.setCurrentItem(promotionsPager.getCurrentItem() + 1, true);
                }
            }
        });

        /*
         * Boom MenuButton Controls.
         */

        setupMenuButtons();

        // Assumes a non-null company has a non-null company type. "Clinics & Medical" companies,
        // in any letter case, get no sort row.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Clinics & Medical")) {
            sortRecycler.setVisibility(View.GONE);
        } else {
            sortRecycler.setVisibility(View.VISIBLE);
        }

        // Check for Merchant Types.

        if (merchantTypes.size() > 0) {
            // A single merchant type hides the type row. The first type is still selected
            // automatically, and for ids 10, 3 and 71 that replaces this screen straight away.
            if (merchantTypes.size() == 1) {
                merchantsRecycler.setVisibility(View.GONE);
            } else {
                merchantsRecycler.setVisibility(View.VISIBLE);
            }
            onMerchantTypeSelected(merchantTypes.get(0));
        }

        // Dereferences company with no null check. Chat shows only when is_chat_enabled equals 1.
        if (company.getIs_chat_enabled() == 1) {
            chatIcon.setVisibility(View.VISIBLE);
        } else {
            chatIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the menu buttons in the exact index order that onBoomMenuItemClick decodes. The order
     * depends on whether AppUtils.getLanguages() is empty, whether getConsumerReschedule() equals
     * 1 and whether getIs_reward_points() equals 1. Example with languages, rescheduling and
     * rewards: Track, Reschedule, My Orders, Account, Language, Reward Points, Logout, seven
     * buttons at indices 0 to 6, matching the 7-piece layout set in setupBoomMenu.
     */
    private void setupMenuButtons() {
        // Retail Outlet companies label the second button "Open Orders". Both labels are
        // translated when the button is built.
        String rescheduleOrders = "Reschedule";
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            rescheduleOrders = "Open Orders";
        }
        // Without languages there is no Language button, so every item after Account sits one
        // index lower than in the else branch.
        if (AppUtils.getLanguages().isEmpty()) {
            if (company != null && company.getConsumerReschedule() == 1) {
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate(rescheduleOrders, languageLabels), R.drawable.ic_re_order_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                if (company != null && company.getIs_reward_points() == 1) {
                    // This label is not translated, and the button has no icon in this branch. The
                    // branch with languages uses an icon.
                    menuButton.addBuilder(BoomButtonFactory.createButtonWithoutIcon("Reward Points", resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                }
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
            } else {
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                if (company != null && company.getIs_reward_points() == 1) {
                    menuButton.addBuilder(BoomButtonFactory.createButtonWithoutIcon("Reward Points", resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                }
                menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
            }
        } else {
            // Any exception while building is swallowed, which leaves the buttons added so far and
            // no others.
            try {
                if (company != null && company.getConsumerReschedule() == 1) {
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate(rescheduleOrders, languageLabels), R.drawable.ic_re_order_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    if (company != null && company.getIs_reward_points() == 1) {
                        menuButton.addBuilder(BoomButtonFactory.createButton("Reward Points", R.drawable.ic_points_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    }
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                } else {
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    if (company != null && company.getIs_reward_points() == 1) {
                        menuButton.addBuilder(BoomButtonFactory.createButton("Reward Points", R.drawable.ic_points_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                    }
                    menuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, resolveIconColour(), resolvePrimaryTextColour(), resolveBoomTextColour()));
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clears whatever the first super call added, then calls super again, so the menu holds
        // only what that second call puts in.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The basket item opens the checkout confirmation. Any other item falls through to the
        // default handling.
        if (item.getItemId() == R.id.ic_basket) {
            showCheckoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        initFragment();
        // loadCompany must come before initViews and the colour helpers, which read company, and
        // prefs must exist before loadPreferences.
        loadCompany();
        prefs = new AppDataStore(getActivity());
        loadPreferences();
        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        // Starts the asynchronous update lookup early. checkForAppUpdate later only attaches
        // listeners to this one task.
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        languageName = prefs.getLanguageName(getActivity());

        // Looks up the stored language by name. Position 1 gives a right-to-left window and any
        // other position left-to-right. An unknown name gives left-to-right and the "en" locale,
        // and leaves the stored name unchanged.
        SourceLanguage language = AppUtils.findLanguage(languageName);
        if (language != null) {
            if (language.getPosition() == 1) {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            AppUtils.setLocale(getActivity(), language.getCode());
            // Stores the name from the language record, replacing the name that was looked up.
            prefs.setLanguageName(getActivity(), language.getName());
        } else {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            AppUtils.setLocale(getActivity(), "en");
        }
        // Created once per fragment, and registered and unregistered as the fragment resumes and
        // pauses.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent or a view not yet bound is skipped. A missing extra sets null
                // text.
                if (intent != null) {
                    String time = intent.getStringExtra("time");
                    if (flashTimerText != null) {
                        flashTimerText.setText(time);
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dereferences company to name the event. This runs on every start, not just the first.
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_screen_status", "start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unregistered in onPause. LocalBroadcastManager ignores a receiver that is not
        // registered, so this second call has no effect after onPause.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timeReceiver);
        // Stops the promotion loop. Only a later showPromotions call starts it again.
        if (slideHandler != null) {
            slideHandler.removeCallbacks(slideRunnable);
        }
        // onResume starts a new poll timer, so this one stops here.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timeReceiver, new IntentFilter("dealTimeUpdate"));
        // Shows the action bar again in case a previous screen hid it.
        getHostActivity().getSupportActionBar().show();
        // Re-evaluated on every resume. The greeting uses the hour at this moment,
        // onLocationChecked shows the order dialog once after an order is placed, and the colours
        // and labels are reapplied.
        updateGreeting();
        onLocationChecked();
        applyThemeColours();
        updateLabels();

        // Polls active orders at once and then every 40 seconds until onPause cancels the timer.
        startRefreshTimer();
        // Adds another pair of listeners to the task from onCreate on each resume, so the dialog
        // can show again after each resume.
        checkForAppUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the "start" event from onStart, and also dereferences company.
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_screen_status", "end");
    }

    /**
     * Reads the installed package info, then attaches success and failure listeners to the update
     * task from onCreate. A gms Task that has already completed runs a newly added listener
     * straight away, so later resumes get the result at once.
     */
    private void checkForAppUpdate() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        // On success, handleUpdateInfo decides whether to prompt. On failure, the error is only
        // logged.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
        appUpdateInfoTask.addOnFailureListener(f -> logUpdateError(f));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Before merchants load there is no adapter, and typing does nothing. The sort chips use
        // this same filter with keywords such as "free", so typed text and a sort choice replace
        // each other.
        if (merchantAdapter != null) {
            merchantAdapter.getFilter().filter(s.toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Confirms only when the stored order has at least one item line, and otherwise toasts the
     * translated "No product added" text. Checkout adds BasketFragment in the alternate layout and
     * ChatFactory otherwise, each holding this fragment. Add More just closes the dialog.
     */
    private void showCheckoutDialog() {
        Order order = getDatabase().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            String chat = AppUtils.translate("Want to checkout?", languageLabels);
            String title = AppUtils.translate("Confirmation", languageLabels);
            String btn1 = AppUtils.translate("Checkout", languageLabels);
            String btn2 = AppUtils.translate("Add More", languageLabels);

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the two buttons close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView titleText = dialog.findViewById(R.id.txt_title);
            titleText.setTextColor(resolveSecondaryTextColour());
            titleText.setText(title);
            TextView message = dialog.findViewById(R.id.txt_message);
            message.setTextColor(resolveSecondaryTextColour());
            message.setText(chat);
            TextView ok = dialog.findViewById(R.id.btn_ok);
            ok.setBackgroundColor(resolveButtonColour());
            ok.setTextColor(resolveMenuTextColour());
            ok.setText(btn1);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Added on top of this screen rather than replacing it, so this fragment stays
                    // underneath.
                    if (AppUtils.isAlternateLayout()) {
                        getHostActivity().addFragment(BasketFragment.newInstance(SelectMerchantFragment.this), true, true);
                    } else {
                        getHostActivity().addFragment(ChatFactory.newInstance(SelectMerchantFragment.this), true, true);
                    }
                }
            });

            TextView cancel = dialog.findViewById(R.id.btn_cancel);
            cancel.setBackgroundColor(resolveButtonColour());
            cancel.setTextColor(resolveMenuTextColour());
            cancel.setText(btn2);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            String noProductString = AppUtils.translate("No product added. Please add a product.", languageLabels);
            Toast.makeText(getActivity(), noProductString, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty back stack means this is the root screen, so back asks before exiting. Otherwise
     * the callback refreshes, the back registration is cleared, and the activity's back press pops
     * the stack. onRefresh sets the registration again if a child calls back here.
     */
    @Override
    public void goBack() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            showExitDialog();
        } else {
            if (getActivity() != null) {
                if (callback != null) {
                    callback.onRefresh();
                }
                getMainActivity().setOnBackListener(null);
                getActivity().onBackPressed();
            }
        }
    }

    // popup to exit app.
    private void showExitDialog() {

        // Yes repeats goBack's leaving steps: refresh the callback, clear the back registration,
        // then onBackPressed. No only closes the dialog, which cannot be dismissed any other way.
        String desc = AppUtils.translate("Are you sure you want to exit?", languageLabels);
        String title = AppUtils.translate("Confirmation", languageLabels);
        String btn1 = AppUtils.translate("Yes", languageLabels);
        String btn2 = AppUtils.translate("No", languageLabels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView titleText = dialog.findViewById(R.id.txt_title);
        titleText.setTextColor(resolveSecondaryTextColour());
        titleText.setText(title);
        TextView message = dialog.findViewById(R.id.txt_message);
        message.setTextColor(resolveSecondaryTextColour());
        message.setText(desc);
        TextView ok = dialog.findViewById(R.id.btn_ok);
        ok.setText(btn1);
        ok.setTextColor(resolveMenuTextColour());
        ok.setBackgroundColor(resolveButtonColour());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getActivity() != null) {
                    if (callback != null) {
                        callback.onRefresh();
                    }
                    getMainActivity().setOnBackListener(null);
                    getActivity().onBackPressed();
                }
            }
        });

        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setText(btn2);
        cancel.setTextColor(resolveMenuTextColour());
        cancel.setBackgroundColor(resolveButtonColour());

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Static, so it needs only an activity. It does nothing when no view has focus, because the
     * window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void handleUpdateInfo(AppUpdateInfo result) {
        // Only an updateAvailability() of 2 shows the update dialog, and every other value is
        // ignored.
        if (result.updateAvailability() == 2) {
            showUpdateDialog();
        }
    }

    /**
     * Failures are only logged under the "UpdateAvailable" tag, and no dialog appears.
     */
    private static void logUpdateError(Exception e) {
        Log.d("UpdateAvailable", "--------------------------Error: " + e.getLocalizedMessage());
    }

    /**
     * Picks a greeting from the current hour: 0 to 11 is morning, 12 to 15 afternoon, and 16 to 23
     * evening. Example: at 15:59 HOUR_OF_DAY is 15, giving "Good Afternoon", and at 16:00 it gives
     * "Good Evening". Every hour 0 to 23 is covered, so greetingText is never left empty.
     */
    private void updateGreeting() {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        String greetingText = "";
        if (timeOfDay >= 0 && timeOfDay < 12) {
            greetingText = "Good Morning";
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            greetingText = "Good Afternoon";
        } else if ((timeOfDay >= 16 && timeOfDay < 21) || (timeOfDay >= 21 && timeOfDay < 24)) {
            greetingText = "Good Evening";
        }

        // With a customer, the greeting appends the name. The address follows default_address,
        // compared ignoring case: "h" for home, "w" for work, "o" for other. Any other value
        // leaves both address views as they were.
        if (customer != null) {
            greetingsText.setText(AppUtils.translate(greetingText, languageLabels) + ", " + customer.getName());

            // Assign the address.
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                addressText.setText(customer.getAddress());
                defaultAddressText.setText(AppUtils.translate("Home", languageLabels));
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                addressText.setText(customer.getWork_address());
                defaultAddressText.setText(AppUtils.translate("Work", languageLabels));
            } else if (customer.getDefault_address().equalsIgnoreCase("o")) {
                addressText.setText(customer.getOther_address());
                defaultAddressText.setText(AppUtils.translate("Other", languageLabels));
            }
        } else {
            // Without a customer, both address views are hidden, and nothing in this class shows
            // them again.
            greetingsText.setText(AppUtils.translate(greetingText, languageLabels));
            addressText.setVisibility(View.GONE);
            defaultAddressText.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a child screen returns. Re-registers this fragment as back listener, which
     * goBack cleared, has the host recount the basket into its cart badge, shows the subtitle, and
     * reloads the selected type from the cache.
     */
    @Override
    public void onRefresh() {
        if (getMainActivity() != null) {
            getMainActivity().setOnBackListener(this);
            getMainActivity().onRefresh();
        }

        // Always shows the bargains subtitle, even when the selected type is Food, which
        // onMerchantTypeSelected labels differently.
        subCategoryLayout.setVisibility(View.VISIBLE);
        subMerchantsText.setText(AppUtils.translate("Best Bargains in your City", languageLabels));
        if (getActivity() != null) {
            // Reuses nearMerchants when it has entries, so returning from a child screen does not
            // refetch.
            loadMerchantsForType(selectedMerchantTypeId);
            getHostActivity().getSupportActionBar().show();
        }
    }

    private void onMerchantTypeSelected(MerchantTypes merchantType) {
        // Ids 10, 3 and 71 list no merchants. Each calls clearBackStack(1) and replaces this
        // screen with CheckoutFragment5, RidePlanFragment or CheckoutFragment, and leaves the
        // selected type unchanged. Any other id becomes the selected type and has its merchants
        // shown.
        if (merchantType.getId() == 10) {
            getMainActivity().clearBackStack(1);
            getHostActivity().replaceFragment(CheckoutFragment5.newInstance(), true, true);
        } else if (merchantType.getId() == 3) {
            getMainActivity().clearBackStack(1);
            getHostActivity().replaceFragment(RidePlanFragment.newInstance(), true, true);
        } else if (merchantType.getId() == 71) {
            getMainActivity().clearBackStack(1);
            getHostActivity().replaceFragment(CheckoutFragment.newInstance(), true, true);
        } else {
            subCategoryLayout.setVisibility(View.VISIBLE);
            selectedMerchantTypeName = merchantType.getMerchant_name();
            // Narrowed from long to int. loadMerchantsForType and the filter reset use the int
            // value.
            selectedMerchantTypeId = (int) merchantType.getId();
            // "Food" in any letter case gets the restaurants subtitle, and every other name gets
            // the bargains one.
            if (selectedMerchantTypeName.equalsIgnoreCase("Food")) {
                subMerchantsText.setText(AppUtils.translate("Restaurants Near you !", languageLabels));
            } else {
                subMerchantsText.setText(AppUtils.translate("Best Bargains in your City", languageLabels));
            }

            if (getActivity() != null) {
                loadMerchantsForType(selectedMerchantTypeId);
            }
        }
    }


    /**
     * Uses the cache when nearMerchants has entries, and fetches only when it is null or empty, so
     * promotions are refreshed only on a fetch. A successful fetch replaces the cache, and
     * replaces merchantPromotions when the promotion list is non-empty. An empty or missing
     * promotion list hides the pager but keeps the old merchantPromotions.
     */
    private void loadMerchantsForType(int merchantType) {
        if (nearMerchants != null && nearMerchants.size() != 0) {
            showMerchantsOfType(merchantType);
            return;
        }

        // The progress indicator cannot be cancelled. The callback hides it first, whatever the
        // status.
        showProgress(AppUtils.translate(getString(R.string.submitting_request), languageLabels), false);
        getApiClient().getNearMerchants(new ResponseCallback<NearMerchant>() {
            @Override
            public void onResponse(NearMerchant response, boolean status, String message) {
                hideProgress();
                if (status == true) {
                    // A null merchant list is stored as it is, which makes the next call fetch
                    // again.
                    nearMerchants = response.getMerchants();
                    if (nearMerchants != null) {
                        showMerchantsOfType(merchantType);
                    }

                    if (response.getPromotion() != null) {
                        if (response.getPromotion().size() > 0) {
                            if (merchantPromotions != null) {
                                // The old list is cleared before the field points at the
                                // response's own list. The cast requires that list to be an
                                // ArrayList.
                                merchantPromotions.clear();
                            }
                            merchantPromotions = (ArrayList<Promotions>) response.getPromotion();
                            // Promotions follow selectedMerchantType when it is set, even if a
                            // different type id was requested for the merchant list.
                            if (selectedMerchantType != null) {
                                showPromotions(selectedMerchantType.getId());
                            } else {
                                showPromotions(merchantType);
                            }
                        } else {
                            promotionsPager.setVisibility(View.GONE);
                            noPromoLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        promotionsPager.setVisibility(View.GONE);
                        noPromoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Failure toasts only while the fragment is attached. The cache and the shown
                    // list are left unchanged.
                    if (getActivity() != null) {
                        String merchantString = AppUtils.translate("No Merchant found against your selected location.", languageLabels);
                        Toast.makeText(getActivity(), merchantString, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Called by RefreshTask on the Timer's thread. The result comes back through this fragment's
     * onResponse.
     */
    private void fetchDriverLocations() {
        new ApiService(getActivity()).getDriverLocations(this);
    }

    /**
     * A null response is ignored, and a detached fragment returns before touching views. With
     * active orders, the tracking panel shows the count and up to two order ids. With none, it is
     * hidden.
     */
    @Override
    public void onResponse(GetDriverLocationsResponce response, boolean status, String responceString) {
        if (response != null) {
            if (!isAdded()) {
                return;
            }
            activeOrders = response.getOrders();
            if (activeOrders.size() > 0) {
                // These labels come from MainActivity.languageLabels, not this fragment's static
                // list.
                String history = AppUtils.translate("History", MainActivity.languageLabels);
                String track = AppUtils.translate("Track", MainActivity.languageLabels);
                String orderStatus = AppUtils.translate("Check Status under History or Track your Order", MainActivity.languageLabels);
                String statusOneMessage = AppUtils.translate("You have ", MainActivity.languageLabels);
                String statusTwoMessage = AppUtils.translate(" active orders!", MainActivity.languageLabels);
                String orderID = AppUtils.translate("Order #", MainActivity.languageLabels);
                trackingOrdersLayout.setVisibility(View.VISIBLE);
                statusTwoText.setText(orderStatus);
                trackOrderButton.setText(track);
                historyOrderButton.setText(history);
                // Example: three orders with untranslated labels give "You have  ( 3 )  active
                // orders!". The double spaces come from the label text and the literal around the
                // count.
                statusOneText.setText(statusOneMessage + " ( " + activeOrders.size() + " ) " + statusTwoMessage);

                orderLabel.setText(orderID + " ");
                // One order shows its id. Two or more show the first two ids on separate lines and
                // ignore the rest, so ids 41, 42 and 43 give " 41" and " 42".
                if (activeOrders.size() == 1) {
                    orderNoText.setText("" + activeOrders.get(0).getId());
                }
                if (activeOrders.size() >= 2) {
                    orderNoText.setText(" " + activeOrders.get(0).getId() + "\n " + activeOrders.get(1).getId());
                }
            } else {
                trackingOrdersLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Rebuilds merchantsOfType in place from the cached merchants whose type id equals the
     * argument, skipping merchants without a type, then installs a new adapter. The new adapter
     * starts unfiltered, dropping any search or sort filter. An empty cache leaves the list and
     * adapter as they were.
     */
    private void showMerchantsOfType(int merchantType) {
        if (nearMerchants.size() > 0) {
            if (merchantsOfType != null) {
                merchantsOfType.clear();
            }
            for (int i = 0; i < nearMerchants.size(); i++) {
                Merchant merchant = nearMerchants.get(i);
                if (merchant.getMerchant_type() != null && merchant.getMerchant_type().getId() == merchantType) {
                    merchantsOfType.add(merchant);
                }
            }

            merchantAdapter = new MerchantAdapter(getActivity(), merchantsOfType, company, languageLabels, this);
            nearMerchantsRecycler.setAdapter(merchantAdapter);
        }
    }

    /**
     * Ids 1 to 4 sit at list positions 0 to 3. The sort handler goes by position: 0 is "free", 1
     * "Top Rated", 2 "Discount" and 3 "favourite".
     */
    private void initSortFilters() {
        sortFilters = new ArrayList<>();
        sortFilters.add(new MerchantSortFilter(1, AppUtils.translate("Free Delivery", languageLabels), "", null));
        sortFilters.add(new MerchantSortFilter(2, AppUtils.translate("Top Rated", languageLabels), "", null));
        sortFilters.add(new MerchantSortFilter(3, AppUtils.translate("Discount", languageLabels), "", null));
        sortFilters.add(new MerchantSortFilter(4, AppUtils.translate("Favourite", languageLabels), "", null));
    }

    /**
     * Type 1 opens the merchant, type 2 toggles its favourite state, and type 3 stores the
     * merchant id, type name and merchant, then opens ProductsScreen. Any other type only logs the
     * event.
     */
    @Override
    public void onMerchantAction(Merchant merchant, int position, int imageId, int type) {
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_selected", merchant.getLong_name());
        if (type == 1) {
            prefs.setMerchant(merchant);
            // eCommerce and grocery merchants skip the basket check and open the merchant's shop.
            // Only the merchant is stored for them, not the merchant id.
            if (merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("eCommerce") || merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("Groceries") || merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("Grocery")) {
                getHostActivity().replaceFragment(SelectedMerchantFragment.newInstanceFromLink(true), true, true);
            } else {
                // With a non-empty basket, the same merchant reloads its data and keeps the basket
                // (checkBasket false), while a different merchant asks first. With an empty
                // basket, the data loads with checkBasket true.
                if (getBasketItemCount() > 0) {
                    // The stored id and the merchant id are compared as decimal text, ignoring
                    // case.
                    if (prefs.getMerchantId().equalsIgnoreCase(String.valueOf(merchant.getId()))) {
                        loadMerchantData(merchant.getId(), false);
                    } else {
                        confirmMerchantChange(merchant.getId());
                    }
                } else {
                    loadMerchantData(merchant.getId(), true);
                }
            }
        } else if (type == 2) {
            // The position is found with indexOf in the shown list, and toggleFavourite updates
            // the merchant at that index.
            toggleFavourite(merchant.getId(), merchantsOfType.indexOf(merchant), imageId);
        } else if (type == 3) {
            // Opens products directly from prefs, with no data download, unlike type 1.
            prefs.setMerchantId(String.valueOf(merchant.getId()));
            prefs.setMerchantTypeName(selectedMerchantTypeName);
            prefs.setMerchant(merchant);
            getHostActivity().replaceFragment(ProductsScreen.newInstance(), true, true);
        }
    }

    /**
     * Continue clears the stored merchant and the basket first, then loads the new merchant with
     * checkBasket true, so a complete response clears the basket once more. Cancel leaves
     * everything unchanged. The dialog cannot be dismissed except by its buttons.
     */
    private void confirmMerchantChange(long merchantId) {
        String content = AppUtils.translate("Selected Items from other Merchant in your Checkout Basket will be removed, Please confirm.", languageLabels);
        String title = AppUtils.translate("Alert", languageLabels);
        String btnContinue = AppUtils.translate("Continue", languageLabels);
        String btnCancel = AppUtils.translate("Cancel", languageLabels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = dialog.findViewById(R.id.txt_title);
        titleText.setTextColor(resolveSecondaryTextColour());
        titleText.setText(title);
        TextView message = dialog.findViewById(R.id.txt_message);
        message.setTextColor(resolveSecondaryTextColour());
        message.setText(content);
        TextView ok = dialog.findViewById(R.id.btn_ok);
        ok.setBackgroundColor(resolveButtonColour());
        ok.setText(btnContinue);
        ok.setTextColor(resolveMenuTextColour());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clear Products order items and load other merchant.
                prefs.clearMerchant();
                getDatabase().clearBasket();

                loadMerchantData(merchantId, true);
            }
        });

        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setBackgroundColor(resolveButtonColour());
        cancel.setText(btnCancel);
        cancel.setTextColor(resolveMenuTextColour());
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * An imageId of 1001 calls addFavourite, and any other value calls removeFavourite. On success
     * only the in-memory flag of the merchant at position changes. On failure the server's message
     * is toasted.
     */
    private void toggleFavourite(long restaurantId, int position, int imageId) {
        showProgress(AppUtils.translate(getString(R.string.submitting_request), languageLabels), false);
        String id = String.valueOf(restaurantId);
        if (imageId == 1001) {
            getApiClient().addFavourite(id, new ResponseCallback<Object>() {
                @Override
                public void onResponse(Object response, boolean status, String message) {
                    hideProgress();
                    if (status == true) {
                        if (merchantsOfType.size() > 0) {
                            merchantsOfType.get(position).setIs_favorite(true);
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            getApiClient().removeFavourite(id, new ResponseCallback<Object>() {
                @Override
                public void onResponse(Object response, boolean status, String message) {
                    hideProgress();
                    if (status == true) {
                        if (merchantsOfType.size() > 0) {
                            merchantsOfType.get(position).setIs_favorite(false);
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * On success, wipes the cached categories, brands, products, deals and reviews in prefs and
     * the merchant data in the database, then saves each non-empty list from the response.
     * Routing: non-empty categories, brands and products open categories or detail. Otherwise
     * non-empty deals open deals. Otherwise a toast appears. Promo groups are saved after routing
     * whenever present.
     */
    private void loadMerchantData(long merchantId, boolean checkBasket) {
        showProgress(AppUtils.translate(getString(R.string.submitting_request), languageLabels), false);
        getApiClient().getMerchantData(merchantId, new ResponseCallback<PreReqData>() {
            @Override
            public void onResponse(PreReqData response, boolean status, String message) {
                hideProgress();
                String noItemString = AppUtils.translate("No Item found.", languageLabels);
                if (status == true) {
                    // Runs before any content check, so even an empty response removes the
                    // previous merchant's cached data.
                    prefs.clearCategories();
                    prefs.clearBrands();
                    prefs.clearProducts();
                    prefs.clearDeals();
                    prefs.clearReviews();
                    getDatabase().clearMerchantData();
                    if (response.getCategories() != null) {
                        if (response.getCategories().size() > 0) {
                            getDatabase().saveCategories(response.getCategories());
                            prefs.saveCategories(response.getCategories());
                        }
                    }

                    if (response.getBrands() != null) {
                        if (response.getBrands().size() > 0) {
                            getDatabase().saveBrands(response.getBrands());
                            prefs.saveBrands(response.getBrands());
                        }
                    }

                    if (response.getProducts() != null) {
                        if (response.getProducts().size() > 0) {
                            getDatabase().saveProducts(response.getProducts());
                            // Products are turned into JSON and parsed back as ProductOffline, so
                            // Gson copies the fields whose names match and ignores the rest.
                            Gson gson = new Gson();
                            String data = gson.toJson(response.getProducts());
                            List<ProductOffline> offlineProducts = gson.fromJson(data, new TypeToken<List<ProductOffline>>() {
                            }.getType());
                            getDatabase().saveOfflineProducts(offlineProducts);
                            prefs.saveProducts(response.getProducts());
                        }
                    }

                    if (response.getDeals() != null) {
                        if (response.getDeals().size() > 0) {
                            getDatabase().saveDeals(response.getDeals());
                            prefs.saveDeals(response.getDeals());
                        }
                    }

                    if (response.getReviews() != null) {
                        if (response.getReviews().size() > 0) {
                            // Reviews go only to prefs. Every other section is also written to the
                            // database.
                            prefs.saveReviews(response.getReviews());
                        }
                    }

                    // Only this path saves the merchant id and type name and clears the basket
                    // when asked. The deals-only path stores neither. Example: 5 categories, 0
                    // brands and 12 products fail this check and fall through to deals.
                    if (response.getCategories() != null && response.getBrands() != null && response.getProducts() != null
                            && response.getCategories().size() > 0 && response.getBrands().size() > 0 && response.getProducts().size() > 0) {
                        if (checkBasket) {
                            getDatabase().clearBasket();
                        }
                        prefs.setMerchantId(String.valueOf(merchantId));
                        prefs.setMerchantTypeName(selectedMerchantTypeName);

                        // Restaurants or Food types open MerchantDetailFragment when
                        // isMarketPlaceRestaurantView equals 1, and SelectCategoriesFragment
                        // otherwise. Every other type opens SelectCategoriesFragment. Each
                        // receives this fragment as its listener.
                        if (selectedMerchantTypeName.equalsIgnoreCase("Restaurants") || selectedMerchantTypeName.equalsIgnoreCase("Food")) {
                            if (company != null && company.getIsMarketPlaceRestaurantView() == 1) {
                                getHostActivity().replaceFragment(MerchantDetailFragment.newInstance(SelectMerchantFragment.this), true, true);
                            } else {
                                getHostActivity().replaceFragment(SelectCategoriesFragment.newInstance(SelectMerchantFragment.this), true, true);
                            }
                        } else {
                            getHostActivity().replaceFragment(SelectCategoriesFragment.newInstance(SelectMerchantFragment.this), true, true);
                        }
                    } else if (response.getDeals() != null) {
                        if (response.getDeals().size() > 0) {
                            getHostActivity().replaceFragment(SelectDealsFragment.newInstance(SelectMerchantFragment.this), true, true);
                        } else {
                            Toast.makeText(getActivity(), noItemString, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), noItemString, Toast.LENGTH_SHORT).show();
                    }

                    // Saved even when no screen was opened and only the no-item toast appeared.
                    if (response.getPromos_group() != null) {
                        getDatabase().savePromoGroups(response.getPromos_group());
                    }
                } else {
                    // A failed call shows the same no-item toast without clearing any cached data.
                    Toast.makeText(getActivity(), noItemString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * English is always row 0, followed by every other source language in list order. A listed
     * language named English is skipped so it does not appear twice. Example: English, French and
     * Urdu give three rows, and tapping row 2 picks listedLanguages index 1, Urdu. Any choice
     * stores the name and id, sets the locale, and restarts MainActivity.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppUtils.translate("Select Language", languageLabels));
        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();
        final List<SourceLanguage> listedLanguages = new ArrayList<>();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_selectable_list_item);
        arrayAdapter.add(AppUtils.translate("English", languageLabels));
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                if (!languages.get(i).getName().equalsIgnoreCase("English")) {
                    listedLanguages.add(languages.get(i));
                    arrayAdapter.add(AppUtils.translate(languages.get(i).getName(), languageLabels));
                }
            }
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    prefs.setLanguageName(getActivity(), "English");
                    // English stores id 0, which loadPreferences treats as having no label set, so
                    // the translated labels are cleared.
                    prefs.setLanguageId(getActivity(), 0);
                    AppUtils.setLocale(getActivity(), "en");
                } else {
                    SourceLanguage language = listedLanguages.get(which - 1);
                    if (language != null) {
                        prefs.setLanguageName(getActivity(), language.getName());
                        prefs.setLanguageId(getActivity(), language.getId());
                        AppUtils.setLocale(getActivity(), language.getCode());
                    }
                }
                // Starting a new MainActivity and finishing the current one rebuilds the whole
                // interface with the new locale and labels.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getMainActivity().finish();

            }
        });
        builder.show();
    }

    private void showUpdateDialog() {
        String note = AppUtils.translate("Notice", languageLabels);
        String desc = AppUtils.translate("A new version is available Update app", languageLabels);
        String linkText = AppUtils.translate("to continue", languageLabels);
        String appName = AppUtils.translate("The Spedoo Eats", languageLabels);
        // The default brand keeps the translated built-in app name. Otherwise the company's full
        // name replaces it when a company exists.
        if (AppUtils.isDefaultBrand()) {
            appName = AppUtils.translate("The Spedoo Eats", languageLabels);
        } else {
            if (company != null) {
                appName = company.getFullName();
            }
        }
        String btnText = AppUtils.translate("UPDATE", languageLabels);


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_app_update_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView noticeView = dialog.findViewById(R.id.txt_notice);
        noticeView.setText(note);
        TextView descriptionView = dialog.findViewById(R.id.txt_description_one);
        descriptionView.setText(desc);
        TextView linkTextView = dialog.findViewById(R.id.txt_description_two);
        linkTextView.setText(linkText + " ");
        TextView appNameView = dialog.findViewById(R.id.txt_app_name);
        appNameView.setText(appName);
        TextView updateButton = dialog.findViewById(R.id.btnUpdate);
        updateButton.setText(btnText);

        LinearLayout updateApp = dialog.findViewById(R.id.updateApp);
        updateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Builds the order summary from prefs keys "order_id" and "order_1" to "order_4". The id shows
     * only when "order_id" is non-empty, and the four amounts only when "order_1" is non-empty.
     * The price table shows only for Marketplace companies. The Track row opens TrackOrderScreen
     * and the My Orders row opens OrdersFragment, each replacing this screen.
     */
    private void showOrderStatusDialog() {
        String orderStatus = AppUtils.translate("Check Status under History or Track your Order", MainActivity.languageLabels);
        String thanks = AppUtils.translate("Thank You!", MainActivity.languageLabels);
        String history = AppUtils.translate("History", MainActivity.languageLabels);
        String track = AppUtils.translate("Track", MainActivity.languageLabels);
        String pricesInfo = AppUtils.translate("Delivery charges for your order", MainActivity.languageLabels);
        String headPrice = AppUtils.translate("Dlv. Charge", MainActivity.languageLabels);
        String headAdditional = AppUtils.translate("Add. Price", MainActivity.languageLabels);
        String headTax = AppUtils.translate("Tax", MainActivity.languageLabels);
        String headVAT = AppUtils.translate("Total Amt", MainActivity.languageLabels);
        String orderID = AppUtils.translate("Order #", MainActivity.languageLabels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = dialog.findViewById(R.id.viewBar);
        view.setBackgroundColor(resolvePrimaryColour());
        TextView orderIDText = dialog.findViewById(R.id.txt_order_id);
        TextView earnedPointText = dialog.findViewById(R.id.txt_earned_points);
        // The earned-points line is set only when order_id exists. Otherwise it keeps the
        // visibility from the layout.
        if (prefs.getValue("order_id") != null) {
            if (prefs.getValue("order_id").length() > 0) {
                orderIDText.setText(prefs.getValue("order_id"));
                if (company != null && company.getIs_reward_points() == 1) {
                    earnedPointText.setVisibility(View.VISIBLE);
                    // Points are order_4 divided by points_accrual in double arithmetic. Example:
                    // 250 with an accrual of 10 shows "25.0 POINTS Earned ". An accrual of 0 shows
                    // "Infinity".
                    earnedPointText.setText((Double.parseDouble(prefs.getValue("order_4")) / company.getPoints_accrual()) + " POINTS Earned ");
                } else {
                    earnedPointText.setVisibility(View.GONE);
                }
            }
        }
        TextView orderText = dialog.findViewById(R.id.txt_order_status);
        orderText.setText(orderStatus);
        TextView thanksText = dialog.findViewById(R.id.txt_title);
        thanksText.setText(thanks);
        TextView message = dialog.findViewById(R.id.txt_message);
        message.setTextColor(resolveSecondaryTextColour());
        message.setText(orderStatus);
        TextView ok = dialog.findViewById(R.id.btn_ok);
        ok.setText(history);

        final LinearLayout layoutPriceDetails = dialog.findViewById(R.id.layout_price_details);
        final TextView detail = dialog.findViewById(R.id.txt_detail);
        detail.setTextColor(resolveSecondaryTextColour());
        detail.setText(pricesInfo);

        final TextView headerPrice = dialog.findViewById(R.id.txt_head_price);
        headerPrice.setTextColor(resolveSecondaryTextColour());
        headerPrice.setText(headPrice);
        final TextView headerAdditional = dialog.findViewById(R.id.txt_head_additional);
        headerAdditional.setTextColor(resolveSecondaryTextColour());
        headerAdditional.setText(headAdditional);
        final TextView headerTax = dialog.findViewById(R.id.txt_head_destination);
        headerTax.setTextColor(resolveSecondaryTextColour());
        headerTax.setText(headTax);
        final TextView headerVAT = dialog.findViewById(R.id.txt_head_vat);
        headerVAT.setTextColor(resolveSecondaryTextColour());
        headerVAT.setText(headVAT);

        final TextView valuePrice = dialog.findViewById(R.id.txt_value_price);
        valuePrice.setTextColor(resolveSecondaryTextColour());
        final TextView valueAdditional = dialog.findViewById(R.id.txt_value_additional);
        valueAdditional.setTextColor(resolveSecondaryTextColour());
        final TextView valueTax = dialog.findViewById(R.id.txt_vale_destination);
        valueTax.setTextColor(resolveSecondaryTextColour());
        final TextView valueVAT = dialog.findViewById(R.id.txt_value_vat);
        valueVAT.setTextColor(resolveSecondaryTextColour());

        if (prefs.getValue("order_1") != null) {
            if (prefs.getValue("order_1").length() > 0) {
                // Each amount is formatted for the current language name before display.
                valuePrice.setText(AppUtils.formatAmount(prefs.getValue("order_1"), prefs.getLanguageName(getActivity())));
                valueAdditional.setText(AppUtils.formatAmount(prefs.getValue("order_2"), prefs.getLanguageName(getActivity())));
                valueTax.setText(AppUtils.formatAmount(prefs.getValue("order_3"), prefs.getLanguageName(getActivity())));
                valueVAT.setText(AppUtils.formatAmount(prefs.getValue("order_4"), prefs.getLanguageName(getActivity())));
            }
        }

        // Assumes a non-null company type. Company types other than Marketplace get no price
        // table.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            layoutPriceDetails.setVisibility(View.VISIBLE);
        } else {
            layoutPriceDetails.setVisibility(View.GONE);
        }

        LinearLayout trackOrder = dialog.findViewById(R.id.layout_track);
        trackOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getHostActivity() != null) {
                    getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                }
            }
        });
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setText(track);

        LinearLayout myOrder = dialog.findViewById(R.id.layout_my);
        myOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (getHostActivity() != null) {
                    getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Redraws the type row, then selects the type, narrows the filter chips and filters the
     * promotions by the tapped id. For ids 10, 3 and 71 the screen is replaced first, but the
     * filter and promotion steps still run on this fragment.
     */
    @Override
    public void onMerchantSelected(MerchantTypes merchantType, int position) {
        merchantTypeAdapter.notifyDataSetChanged();
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_types_click", merchantType.getMerchant_name());
        onMerchantTypeSelected(merchantType);
        showMerchantFilters(merchantType.getId());
        showPromotions(merchantType.getId());
    }

    /**
     * A selected chip lists the cached merchants, of any type, that carry a filter with the chip's
     * id. A merchant is added once for each matching filter entry. Deselecting reloads the
     * selected type from the cache. Nothing happens before merchants load.
     */
    @Override
    public void onMerchantSelected(MerchantFilterTypes merchantFilterType, boolean isSelected, int position) {
        if (nearMerchants.size() > 0) {
            if (merchantsOfType != null) {
                merchantsOfType.clear();
            }
            if (isSelected) {
                for (int i = 0; i < nearMerchants.size(); i++) {
                    Merchant merchant = nearMerchants.get(i);
                    if (merchant.getMerchant_type_filters().size() > 0) {
                        for (int a = 0; a < merchant.getMerchant_type_filters().size(); a++) {
                            MerchantFilterTypes filter = merchant.getMerchant_type_filters().get(a);
                            if (filter != null && filter.getId() == merchantFilterType.getId()) {
                                merchantsOfType.add(merchant);
                            }
                        }

                    }
                }
                merchantAdapter = new MerchantAdapter(getActivity(), merchantsOfType, company, languageLabels, this);
                nearMerchantsRecycler.setAdapter(merchantAdapter);
            } else {
                // With no type selected yet, deselecting leaves the emptied list in place.
                if (selectedMerchantTypeId > 0) {
                    loadMerchantsForType(selectedMerchantTypeId);
                }
            }
        }
    }

    /**
     * Uses the first stored company. With none, company stays null and every colour helper keeps
     * its default.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null) {
            if (companies.size() > 0) {
                company = companies.get(0);
            }
        }
    }

    /**
     * Returns the number of entries in the stored order's item list, 0 when there is no order, and
     * caches that count in basketCount.
     */
    private int getBasketItemCount() {
        Order order = getDatabase().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            basketCount = order.getOrderItems().size();
        } else {
            basketCount = 0;
        }
        return basketCount;
    }

    /**
     * Maps the tapped index to an action with the same branches as setupMenuButtons, so the two
     * must change together. Track, and Reschedule when offered, need ApiService.isOnline(), and
     * otherwise show the Wi-Fi prompt. Logout removes "user_token_pref", sets
     * NEED_TO_UPDATE_FCM_TOKEN, opens LoginActivity and finishes the host.
     */
    private void onBoomMenuItemClick(int position) {
        if (AppUtils.getLanguages().isEmpty()) {
            if (company != null && company.getConsumerReschedule() == 1) {
                if (position == 0) {
                    if (ApiService.isOnline()) {
                        getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                    } else {
                        showWifiSettingsDialog();
                    }
                } else if (position == 1) {
                    if (ApiService.isOnline()) {
                        getHostActivity().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
                    } else {
                        showWifiSettingsDialog();
                    }
                } else if (position == 2) {
                    getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                } else if (position == 3) {
                    getHostActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                } else if (position == 4) {
                    // Index 4 is Reward Points only when rewards are on. Otherwise the button at
                    // index 4 is Logout, so both cases are handled here.
                    if (company != null && company.getIs_reward_points() == 1) {
                        getHostActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                    } else {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getMainActivity().finish();
                    }
                } else if (position == 5) {
                    // Reached only with rewards on, when Logout moves to index 5.
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getMainActivity().finish();
                }
            } else {
                if (position == 0) {
                    if (ApiService.isOnline()) {
                        getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                    } else {
                        showWifiSettingsDialog();
                    }
                } else if (position == 1) {
                    getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                } else if (position == 2) {
                    getHostActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                } else if (position == 3) {
                    // Without rescheduling every index is one lower, so Reward Points or Logout
                    // sits at index 3.
                    if (company != null && company.getIs_reward_points() == 1) {
                        getHostActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                    } else {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getMainActivity().finish();
                    }
                } else if (position == 4) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getMainActivity().finish();
                }
            }
        } else {
            // When languages exist, clicks are handled for the Marketplace and Fruit & Vegetable
            // company types, the two that open this screen.
            // Every navigation here first trims the back stack to one entry.
            if (company != null && (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable"))) {
                // Companies of any other type match neither name, so no button does anything for
                // them here. With rescheduling, Language is index 4 and Logout is 5 or 6,
                // depending on rewards.
                if (company != null && company.getConsumerReschedule() == 1) {
                    if (position == 0) {
                        if (ApiService.isOnline()) {
                            getHostActivity().clearBackStack(1);
                            getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                        } else {
                            showWifiSettingsDialog();
                        }
                    } else if (position == 1) {
                        if (ApiService.isOnline()) {
                            getHostActivity().clearBackStack(1);
                            getHostActivity().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
                        } else {
                            showWifiSettingsDialog();
                        }
                    } else if (position == 2) {
                        getHostActivity().clearBackStack(1);
                        getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                    } else if (position == 3) {
                        getHostActivity().clearBackStack(1);
                        getHostActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                    } else if (position == 4) {
                        showLanguageDialog();
                    } else if (position == 5) {
                        if (company != null && company.getIs_reward_points() == 1) {
                            // Reward points opens without clearBackStack, unlike the other screens
                            // in this branch.
                            getHostActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                        } else {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getMainActivity().finish();
                        }
                    } else if (position == 6) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getMainActivity().finish();
                    }
                } else {
                    if (position == 0) {
                        if (ApiService.isOnline()) {
                            getHostActivity().clearBackStack(1);
                            getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                        } else {
                            showWifiSettingsDialog();
                        }
                    } else if (position == 1) {
                        getHostActivity().clearBackStack(1);
                        getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                    } else if (position == 2) {
                        getHostActivity().clearBackStack(1);
                        getHostActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                    } else if (position == 3) {
                        // Without rescheduling, Language drops to index 3, and Reward Points or
                        // Logout follows at 4.
                        showLanguageDialog();
                    } else if (position == 4) {
                        if (company != null && company.getIs_reward_points() == 1) {
                            getHostActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                        } else {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getMainActivity().finish();
                        }
                    } else if (position == 5) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getMainActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * Settings opens the system Wi-Fi settings, and Cancel only dismisses. The title reuses the
     * discard_order_title string.
     */
    private void showWifiSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        alertDialogBuilder.setMessage(getString(R.string.wifi_message)).setTitle(getString(R.string.discard_order_title)).setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Clears the shared static label list in place. Then, for a language other than English whose
     * id is neither 0 nor -1, it replaces the list with database labels fetched under key "10".
     * Otherwise the list stays empty. Example: name "English" with id 5 leaves it empty.
     */
    private void loadPreferences() {
        languageId = prefs.getLanguageId(getActivity());
        languageName = prefs.getLanguageName(getActivity());
        if (languageLabels != null) {
            languageLabels.clear();
        }
        if (!languageName.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getDatabase() != null) {
                    languageLabels = getDatabase().getLanguageLabels("10", languageId);
                }
            }
        }
    }

    /**
     * Each resolver starts from a fixed default and uses the company's hex string when it is
     * non-empty. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private int resolveIconColour() {
        int iconColour = Color.parseColor("#7E57C2");

        if (company != null && company.getIconColour().length() > 0) {
            iconColour = Color.parseColor(company.getIconColour());
        }
        return iconColour;
    }

    /**
     * Public, unlike most resolvers. The dialogs use it for both button backgrounds.
     */
    public int resolveButtonColour() {
        int buttonColour = Color.parseColor("#b51f23");

        if (company != null) {
            if (company.getButtonsBackgroundColour().length() > 0) {
                buttonColour = Color.parseColor(company.getButtonsBackgroundColour());
            }
        }
        return buttonColour;
    }

    private int resolvePrimaryTextColour() {
        int primaryText = Color.parseColor("#7E57C2");

        if (company != null && company.getPrimaryTextColour().length() > 0) {
            primaryText = Color.parseColor(company.getPrimaryTextColour());
        }
        return primaryText;
    }

    /**
     * Uses the same company value as resolvePrimaryTextColour but falls back to its own default.
     * The menu buttons use it for their text.
     */
    private int resolveBoomTextColour() {
        int boomTextColour = Color.parseColor("#ffffff");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            boomTextColour = Color.parseColor(company.getPrimaryTextColour());
        }
        return boomTextColour;
    }

    /**
     * Public. Colours the order dialog's top bar.
     */
    public int resolvePrimaryColour() {
        int appBar = Color.parseColor("#7E57C2");

        if (company != null && company.getColorPrimary().length() > 0) {
            appBar = Color.parseColor(company.getColorPrimary());
        }
        return appBar;
    }

    private int resolveMenuTextColour() {
        int menuText = Color.parseColor("#4a4a4a");

        if (company != null && company.getMenuTextColour().length() > 0) {
            menuText = Color.parseColor(company.getMenuTextColour());
        }
        return menuText;
    }

    private int resolveSecondaryTextColour() {
        int secondaryText = Color.parseColor("#4a4a4a");

        if (company != null && company.getSecondaryTextColour().length() > 0) {
            secondaryText = Color.parseColor(company.getSecondaryTextColour());
        }
        return secondaryText;
    }

    /**
     * Sort chip positions 0 to 3 map to the filter keywords "free", "Top Rated", "Discount" and
     * "favourite" on the merchant adapter. Deselecting, or any other position, passes an empty
     * string. Without an adapter nothing happens, and any keyword replaces the typed search
     * filter.
     */
    @Override
    public void onMerchantSelected(MerchantSortFilter merchantSortFilter, boolean isSelected, int position) {
        if (merchantAdapter != null) {
            if (isSelected) {
                if (position == 3) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "favourite");
                    merchantAdapter.getFilter().filter("favourite");
                } else if (position == 2) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "Discount");
                    merchantAdapter.getFilter().filter("Discount");
                } else if (position == 1) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "Top Rated");
                    merchantAdapter.getFilter().filter("Top Rated");
                } else if (position == 0) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "free");
                    merchantAdapter.getFilter().filter("free");
                } else {
                    merchantAdapter.getFilter().filter("");
                }
            } else {
                merchantAdapter.getFilter().filter("");
            }

        }
    }

    @Override
    public void onPromotionClick(Promotions promotion) {
    }

    /**
     * Applies translations only when labels are loaded. With an empty list the layout texts and
     * the toolbar from initViews stay. Otherwise the toolbar is updated again with flags true,
     * true.
     */
    private void updateLabels() {
        if (languageLabels != null) {
            if (languageLabels.size() > 0) {
                // Select Merchants labels.
                MainActivity.updateToolbar(AppUtils.translate(getString(R.string.select_merchant), languageLabels), true, true);
                noPromoText.setText(AppUtils.translate("No promotion available.", languageLabels));
                searchEdit.setHint(AppUtils.translate("What do you want to search?", languageLabels));
                categoriesText.setText(AppUtils.translate("Categories", languageLabels));
            }
        }
    }

    /**
     * Runs on every resume. Each helper leaves its view unchanged when the company or its colour
     * value is missing.
     */
    private void applyThemeColours() {
        applyCardBackground(titleCard);
        applyPrimaryTextColour(subMerchantsText);
        applyCardBackground(promotionsCard);
        applySecondaryTextColour(categoriesText);
        applyPrimaryBackground(trackingOrdersLayout);
        applyPrimaryTextColour(defaultAddressText);
        applyPrimaryTextColour(greetingsText);
        applyPrimaryTextColour(addressText);
        applyPrimaryTextColour(statusOneText);
        applyPrimaryTextColour(orderNoText);
        applyPrimaryTextColour(statusTwoText);
        applyPrimaryTextColour(trackOrderButton);
        applyPrimaryTextColour(historyOrderButton);
        applySecondaryTextColour(noPromoText);
        applyIconTint(bucketIcon);
    }

    /**
     * The piece layout must match the number of buttons setupMenuButtons adds. That number is 4
     * (Track, My Orders, Account, Logout), plus one each for rescheduling, languages and reward
     * points. Example: rewards on, no languages, rescheduling on gives 6, hence DOT_6_3 and
     * SC_6_3.
     */
    private void setupBoomMenu(View view) {
        menuButton = view.findViewById(R.id.right_bmb_menu);
        menuButton.setButtonEnum(ButtonEnum.TextOutsideCircle);

        // One colour resource for all four states, so the highlighted, normal, disabled and shadow
        // colours match.
        int black = view.getResources().getColor(R.color.black);
        menuButton.setHighlightedColor(black);
        menuButton.setNormalColor(black);
        menuButton.setUnableColor(black);
        menuButton.setShadowColor(black);

        // In the outer test the company null check comes first, so a null company takes the
        // no-rewards branch and then the no-rescheduling choices.
        if (company != null && company.getIs_reward_points() == 1) {
            if (AppUtils.getLanguages().isEmpty()) {
                if (company != null && company.getConsumerReschedule() == 1) {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                } else {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_2);
                }
            } else {
                if (company != null && company.getConsumerReschedule() == 1) {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                } else {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
            }
        } else {
            if (AppUtils.getLanguages().isEmpty()) {
                if (company != null && company.getConsumerReschedule() == 1) {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                } else {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                }
            } else {
                if (company != null && company.getConsumerReschedule() == 1) {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                } else {
                    menuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    menuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                }
            }
        }

        // Only clicks are handled, and they pass the button index to onBoomMenuItemClick. The
        // other callbacks are empty.
        menuButton.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
                onBoomMenuItemClick(index);
            }

            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomDidHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onBoomDidShow() {

            }

        });
    }


    /**
     * Leaves the view's current colour when the company or the colour value is missing.
     */
    private void applyPrimaryTextColour(TextView textView) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applySecondaryTextColour(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * The tint is posted to the view's message queue, so it is applied later on the main thread
     * rather than during this call.
     */
    private void applyIconTint(ImageView imageView) {
        if (company != null && company.getIconColour().length() > 0) {
            int iconColour;
            if (AppUtils.isAlternateLayout()) {
                iconColour = Color.parseColor(company.getIconColour());
            } else {
                iconColour = Color.parseColor(company.getIconColour());
            }
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(iconColour);
                }
            });
        }
    }

    /**
     * Sets a plain background colour, replacing any drawable background on the view.
     */
    private void applyPrimaryBackground(View view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Uses the card's own background setter, so the card keeps its corners and elevation.
     */
    private void applyCardBackground(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Rebuilds filterTypes in place from allFilterTypes by merchant type id, skipping filters that
     * have no type. With matches, the label and the list show with a new adapter. Otherwise both
     * are hidden, and the current adapter is notified so its view of the emptied list refreshes.
     */
    private void showMerchantFilters(long merchantType) {
        if (filterTypes != null) {
            filterTypes.clear();
        }
        if (allFilterTypes.size() > 0) {
            for (int i = 0; i < allFilterTypes.size(); i++) {
                MerchantFilterTypes filter = allFilterTypes.get(i);
                if (filter.getMerchant_type() != null && filter.getMerchant_type().getId() == merchantType) {
                    filterTypes.add(filter);
                }
            }
        }
        if (filterTypes.size() > 0) {
            // Show filters.
            categoriesText.setVisibility(View.VISIBLE);
            filtersRecycler.setVisibility(View.VISIBLE);
            filterAdapter = new MerchantFilterAdapter(getActivity(), filterTypes, company, this, languageLabels);
            filtersRecycler.setAdapter(filterAdapter);
        } else {
            categoriesText.setVisibility(View.GONE);
            filtersRecycler.setVisibility(View.GONE);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds slidePromotions and allPromotions from the promotions whose merchant has the given
     * type id. It sorts only slidePromotions, installs a new pager adapter and restarts the
     * slideshow. No match, or an empty merchantPromotions, hides the pager and shows the
     * no-promotion view.
     */
    private void showPromotions(long merchantType) {
        if (slidePromotions != null) {
            slidePromotions.clear();
            allPromotions.clear();
        }
        if (merchantPromotions.size() > 0) {
            for (int i = 0; i < merchantPromotions.size(); i++) {
                Promotions promotions = merchantPromotions.get(i);
                Merchant merchant = promotions.getPromoMerchant();
                if (merchant != null && merchant.getMerchant_type() != null && merchant.getMerchant_type().getId() == merchantType) {
                    slidePromotions.add(merchantPromotions.get(i));
                    allPromotions.add(merchantPromotions.get(i));
                }
            }

            // Show promotions.
            if (slidePromotions.size() > 0) {
                promotionsPager.setVisibility(View.VISIBLE);
                noPromoLayout.setVisibility(View.GONE);

                // Stops the previous loop before startPromotionSlideshow creates a new handler, so
                // two loops never advance the pager at once.
                if (slideHandler != null) {
                    slideHandler.removeCallbacks(slideRunnable);
                }

                if (slidePromotions.size() == 1) {
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.GONE);
                } else {
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.GONE);
                }
                // Sorted before the adapter receives the list, so pager item 0 is the first
                // promotion in PromotionComparator order.
                Collections.sort(slidePromotions, new PromotionComparator());

                promotionsAdapter = new PromotionPagerAdapter(getActivity(), getHostActivity(), getMainActivity(), company, getMainActivity(), this);
                promotionsPager.setAdapter(promotionsAdapter);
                promotionsAdapter.setPromotions(slidePromotions);
                startPromotionSlideshow();
            } else {
                promotionsPager.setVisibility(View.GONE);
                noPromoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            promotionsPager.setVisibility(View.GONE);
            noPromoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Advances the promotion pager using each promotion's own display time as the delay. The first
     * tick waits for item 0's time, and each later tick shows promoIndex and reschedules using
     * that item's time, 3000 ms for a time of 0. Example with times 3000, 5000 and 4000 ms: item 1
     * shows at 6000, item 2 at 11000, and item 0 again at 15000. Each item after the first round
     * stays for its own time.
     */
    private void startPromotionSlideshow() {
        // Does nothing for an empty list. In the runnable, promoCount is re-read each tick, so a
        // list that shrank wraps at its new size.
        if (slidePromotions.size() > 0) {
            promoIndex = 0;
            promoCount = slidePromotions.size();
            slideHandler = new Handler();
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    promoCount = slidePromotions.size();
                    if (promoIndex == promoCount) {
                        promoIndex = 0;
                    }
                    if (slidePromotions.size() > 0) {
                        long time = slidePromotions.get(promoIndex).getTimeInMilliSeconds();
                        slideHandler.postDelayed(this, time == 0 ? 3000 : time);
                        promotionsPager.setCurrentItem(promoIndex++, true);
                    }
                }
            };
            long time = slidePromotions.get(promoIndex).getTimeInMilliSeconds();
            slideHandler.postDelayed(slideRunnable, time == 0 ? 3000 : time);
        }
    }

    /**
     * Creates a fresh Timer on each resume. A delay of 0 polls at once, then every 40000 ms. At a
     * fixed rate, runs that were delayed are made up in quick succession.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        RefreshTask refreshTask = new RefreshTask();
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, TimeUnit.SECONDS.toMillis(40));
    }

    /**
     * A non-static inner class, so it refers to this fragment and calls fetchDriverLocations on
     * the Timer's background thread.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            fetchDriverLocations();
        }
    }

    /**
     * Shows the order status dialog once for each placed order. The flag is cleared before the
     * dialog, so later resumes skip it. A logged-in session also clears the basket first.
     */
    private void onLocationChecked() {
        if (prefs.isOrderPlaced(getActivity())) {
            prefs.setOrderPlaced(getActivity(), false);
            if (SessionManager.getInstance().isLoggedIn()) {
                getDatabase().clearBasket();
            }
            showOrderStatusDialog();
        }

    }
}
