/*
 * Hosts the app's home screen and swaps every other screen in and out through showFragment and
 * clearBackStack. It picks those screens from the stored company's type, its ticket, promotion,
 * reschedule, courier and bid flags, the user role, and the alt and courier modes. initViews and
 * onCreate load the first stored company and the label list, then build the header, the cart
 * badge, the route tabs and a radial menu. For that menu, the place enums set in setupBoomMenu
 * must match, in count, the buttons added in buildMenuButtons. handleIntent opens the first
 * screen, and the header views, company and labels are static so fragments can update the toolbar
 * through updateTitle, updateHeader and their aliases once initViews has assigned those views.
 */
package com.belnono.app.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.enums.SyncModuleType;
import com.belnono.app.fragments.CustomersFragment;
import com.belnono.app.fragments.SyncLogViewFragment;
import com.belnono.app.fragments.WorkFlowFragment;
import com.belnono.app.paytabs.PayTabsDetails;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import app.data.ApiService;
import app.data.RealmRepository;

import app.network.ResponseCallback;

import app.utils.AppUtils;
import app.utils.BoomButtonFactory;
import app.utils.ImageLoader;
import app.utils.LoaderHelper;
import app.utils.SessionManager;

import com.belnono.app.models.enums.NotificationType;

import app.checkout.ChangePasswordFragment;
import app.checkout.ChatScreen;
import app.checkout.CheckoutFragment;
import app.checkout.CheckoutFragment3;
import app.checkout.CheckoutFragment4;
import app.checkout.CheckoutFragment5;
import app.checkout.ComplaintsFragment;
import app.checkout.CustomerRegisterFragment;
import app.checkout.DashboardFragment;
import app.checkout.EWalletFragment;
import app.checkout.MedicalHomeFragment;
import app.checkout.OrdersFragment;
import app.checkout.PromoDashboardFragment;

import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import app.merchant.AddressConfirmScreen;
import app.merchant.CheckoutScreen;
import app.merchant.SelectCategoriesFragment;
import app.merchant.SelectMerchantFragment;
import app.merchant.SelectedMerchantFragment;

import app.pendingorders.PendingOrdersFragment;
import app.pendingorders.TrackOrderScreen;

import app.listeners.OrderListener;
import app.listeners.RefreshListener;

import app.utils.PolicyDialog;

/**
 * Besides its own lifecycle, the activity takes three callbacks. onResponse stores a returned
 * customer. onRefresh recounts the cart badge. The network listener is registered with
 * SessionManager in onResume and removed in onPause.
 */
public class MainActivity extends BaseActivity implements ResponseCallback<Customer>, RefreshListener, SessionManager.NetworkListener {

    /**
     * These views are static so the static header methods and other screens can reach them without
     * an instance. They are null until initViews assigns them, so updateTitle, updateHeader and
     * showHomeFragment must run only after initViews.
     */
    public static ImageView backButton, logoImage, cartImage;
    /**
     * Holds the first company from the repository, set by loadCompany. Because the field is
     * static, it keeps the previous instance's value when the repository returns no companies. It
     * stays null only when no company was ever loaded, and most branches here test it before
     * reading its type or flags.
     */
    public static Company company;
    /**
     * The list passed to every AppUtils.translate call here. loadLanguageLabels clears it in
     * place. For a non-English language with a stored id, it then replaces the list with a new one
     * from the repository, which is why that method also reassigns translations to keep both names
     * on the same list.
     */
    public static ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    /** The header's statics under the names other screens read them by. */
    public static ArrayList<LanguageLabels> translations = languageLabels;
    /**
     * initViews points both names at the back button's view, so hiding either one hides the back
     * button.
     */
    public static ImageView headerView, viewPager;
    public static TextView titleView;
    public static boolean hasShownLoader = false;
    /**
     * Header container whose visibility updateTitle and updateHeader set from their menu flag and
     * AppUtils.isMenuHidden. showHomeFragment hides it for the merchant screens.
     */
    private static LinearLayout menuLayout;
    private static TextView titleText;
    private static String pendingText = "";
    private static BoomMenuButton boomMenu;
    private static boolean pendingFlag = false;
    /**
     * Written only by setScreenMode: true when a screen reports mode 0, false for any other mode.
     */
    public static boolean homeVisible = false;
    /**
     * The sync account from createSyncAccount. requestSync does nothing while it is null.
     */
    private Account account;
    /** The route salesman's tabs (R.menu.route_tabs); shown only to a user with a role. */
    private BottomNavigationView routeTabs;
    /**
     * When set, onBackPressed hands Back entirely to this listener's goBack instead of the default
     * handling. Passing null through setBackListener restores the default.
     */
    OrderListener backListener;
    /**
     * The tag of the screen shown when the state was saved. onRestoreInstanceState reads it back
     * and restoreFragment uses it to reopen that screen; it is empty when nothing was saved.
     */
    private String currentFragmentTag = "";
    /**
     * rating holds the feedback sheet's choice from 1 (Terrible) to 5 (Excellent) and resets to 5
     * each time the sheet opens. itemCount is the number drawn on the cart badge, recomputed by
     * updateCartCount.
     */
    private int rating = 0, itemCount = 0;
    private String pendingToken = "";
    private String pendingLabel = "";
    private String currency = "AED";
    /**
     * languageName and languageId are read from prefs by loadLanguageLabels; onCreate rereads the
     * name after looking up the language.
     */
    private String languageName = "";
    private long languageId = 0;
    /**
     * Kept in a field so the close button and a successful submitFeedback can dismiss the sheet
     * that showFeedbackSheet built.
     */
    private BottomSheetDialog feedbackSheet;
    private ImageView headerLogo;

    private void openBidFragment() {
        // The stack is trimmed first so the bid screen opens over it instead of piling onto
        // whatever screen was last opened. The chat, customer update, pending orders and track
        // order openers below follow the same two steps.
        clearBackStack(1);
        showFragment(CheckoutFragment3.newInstanceSkipDiscard(), true, true);
    }

    private void openChatFragment() {
        clearBackStack(1);
        showFragment(ChatScreen.newInstance(), false, true);
    }

    private void openCustomerUpdate() {
        clearBackStack(1);
        showFragment(CustomerRegisterFragment.newInstance(), true, true);
    }

    /**
     * TO OPEN DASHBOARD SCREEN
     */
    private void openDashboard() {

        // Only the "Clinics & Medical" type, matched case-insensitively, gets the medical home.
        // Every other type, and a null company, gets the dashboard.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Clinics & Medical")) {
            showFragment(MedicalHomeFragment.newInstance(), false, true);
        } else {
            showFragment(DashboardFragment.newInstance(), false, true);
        }
    }

    private void openPendingOrders() {
        clearBackStack(1);
        showFragment(PendingOrdersFragment.newInstance(), false, true);
    }

    /**
     * Chooses the home screen. When promotions are on (is_promotion_off not 1), Marketplace and
     * Fruit & Vegetable companies outside courier mode get merchant selection, and everything else
     * goes to openDashboard. When promotions are off, or company is null, the same merchant rule
     * applies, Clinics & Medical gets its own home, and all others get the promotions dashboard.
     * For example, a "Retail Outlet" company with is_promotion_off 1 ends on
     * PromoDashboardFragment, and a null company does too.
     */
    private void showHomeFragment() {
        // The home screen is the root, so there is nothing for the back button to return to.
        backButton.setVisibility(View.GONE);
        if (company != null && company.getIs_promotion_off() != 1) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {

                // Courier mode overrides the company type: even a Marketplace company then gets
                // the dashboard instead of merchant selection.
                if (!AppUtils.isCourierMode())
                {
                    // The merchant screens run without the header menu, cart and radial menu.
                    // menuLayout comes back through updateTitle or updateHeader. For these types,
                    // initViews turns the cart visible again after handleIntent returns.
                    menuLayout.setVisibility(View.GONE);
                    cartImage.setVisibility(View.GONE);
                    boomMenu.setVisibility(View.GONE);
                    if (AppUtils.isAltMode()) {
                        showFragment(SelectedMerchantFragment.newInstance(this), false, true);
                    } else {
                        showFragment(SelectMerchantFragment.newInstanceWithCallback(this), false, true);
                    }
                }
                else
                {
                    openDashboard();
                }
            } else {
                openDashboard();
            }
        } else {
            // Reached with promotions off or a null company. Unlike the branch above, this
            // condition checks the company type and its name for null before comparing. A null
            // company therefore fails both tests and falls through to the promotions dashboard.
            if (company != null && (company.getCompany_type() != null && company.getCompany_type().getCompany_type_name() != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace"))
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {

                if (!AppUtils.isCourierMode())
                {
                    menuLayout.setVisibility(View.GONE);
                    cartImage.setVisibility(View.GONE);
                    boomMenu.setVisibility(View.GONE);
                    if (AppUtils.isAltMode()) {
                        showFragment(SelectedMerchantFragment.newInstance(this), false, true);
                    } else {
                        showFragment(SelectMerchantFragment.newInstanceWithCallback(this), false, true);
                    }
                }
                else
                {
                    openDashboard();
                }
            } else {

                // Matches the same type as openDashboard, with full null checks. Every type that
                // is neither Marketplace, Fruit & Vegetable nor Clinics & Medical lands on the
                // promotions dashboard.
                if (company != null && (company.getCompany_type() != null && company.getCompany_type().getCompany_type_name() != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Clinics & Medical"))) {
                    showFragment(MedicalHomeFragment.newInstance(), false, true);
                } else {
                    showFragment(PromoDashboardFragment.newInstance(), false, true);
                }
            }
        }
    }

    /**
     * Builds the overflow popup on a themed context so its look comes from popupMenuStyle. The
     * popup is anchored to the view passed in, which onOptionsItemSelected looks up by the
     * settings item's id.
     */
    private void showOverflowMenu(View anchorView) {
        Context wrapper = new ContextThemeWrapper(MainActivity.this, R.style.popupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.main_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Account and change password open without clearing the stack, unlike the radial
                // menu's entries for the same screens. Credit card goes through showPayTabs, which
                // opens the e-wallet screen.
                if (item.getItemId() == R.id.action_account) {
                    showFragment(CustomerRegisterFragment.newInstance(), false, true);
                } else if (item.getItemId() == R.id.action_change_password) {
                    showFragment(ChangePasswordFragment.newInstance(), false, true);
                } else if (item.getItemId() == R.id.action_credit_card) {
                    showPayTabs();
                } else if (item.getItemId() == R.id.action_logout) {
                    // Logout sequence, repeated in every radial menu branch. It drops the stored
                    // user token and sets the FCM flag so sendFcmTokenIfNeeded sends the token
                    // again after the next login. It then starts LoginActivity and finishes this
                    // one so Back cannot return here.
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Lists English first, then each source language except English in its given order, with
     * labels passed through the translator. Choosing one stores the name and id, sets the app
     * locale and restarts the activity. The restart lets onCreate reload the labels, the layout
     * direction and the translated menu buttons.
     */
    private void showLanguageDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(AppUtils.translate("Select Language", languageLabels));
        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();
        final List<SourceLanguage> shownLanguages = new ArrayList<>();
        final ArrayAdapter<String> langAdapter = new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item);

        langAdapter.add(AppUtils.translate("English", languageLabels));
        // A null or empty language list leaves English as the only choice.
        if (languages != null && languages.size() > 0) {
            for (int k = 0; k < languages.size(); k++) {
                // English is skipped here because it already sits at position 0. With languages
                // [English, Arabic, French], the dialog shows English, Arabic, French, and
                // shownLanguages holds [Arabic, French], so tapping French at position 2 reads
                // shownLanguages.get(1).
                if (!languages.get(k).getName().equalsIgnoreCase("English")) {
                    langAdapter.add(AppUtils.translate(languages.get(k).getName(), languageLabels));
                    shownLanguages.add(languages.get(k));
                }
            }
        }
        alertDialog.setAdapter(langAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (which == 0) {
                    prefs.setLanguageName(MainActivity.this, "English");
                    // An id of 0 makes loadLanguageLabels skip loading, so English runs with an
                    // empty label list.
                    prefs.setLanguageId(MainActivity.this, 0);
                    AppUtils.setAppLocale(MainActivity.this, "en");
                } else {
                    // Position 0 is the English entry added first, so a choice at position n is
                    // read from shownLanguages at index n - 1.
                    SourceLanguage selectedlanguage = shownLanguages.get(which - 1);
                    if (selectedlanguage != null) {
                        prefs.setLanguageName(MainActivity.this, selectedlanguage.getName());
                        prefs.setLanguageId(MainActivity.this, selectedlanguage.getId());
                        AppUtils.setAppLocale(MainActivity.this, selectedlanguage.getCode());
                    }

                }
                // Starting a new instance and finishing this one applies the locale to every view.
                // Otherwise, only views built from now on would pick it up.
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Shown by the menu handlers when ApiService.isOnline is false. The positive button opens the
     * system Wi-Fi settings screen, and either button just closes the dialog.
     */
    private void showWifiDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        alertDialog
                .setMessage(getString(R.string.wifi_message))
                .setTitle(getString(R.string.discard_order_title))
                .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void openTrackOrder() {
        clearBackStack(1);
        showFragment(TrackOrderScreen.newInstance(), true, true);
    }

    /**
     * Opens the first screen from the launch extras. Without extras, or without from_notification,
     * it simply shows home. For a notification launch, it shows home and then routes by the
     * notif_type and order_number values saved in preferences, not by the extras. So the screen
     * opened depends on the last notification whose values were stored there.
     */
    private void handleIntent(Bundle extras) {
        if (extras != null) {
            boolean push = extras.getBoolean("from_notification", false);
            if (push) {
                String msg = extras.getString("type");
                Gson gson = new Gson();
                String json = extras.getString("custom_data", "");
                // Home is shown before routing, so the target screen is opened after it, and the
                // openers' clearBackStack(1) runs over that fresh home.
                showHomeFragment();

                String action = extras.getString("action", "");
                String notifType = PreferencesManager.getString("notif_type");
                String orderNumber = PreferencesManager.getString("order_number");

                // Routing table: DELIVERED opens the rating sheet for the stored order number,
                // CHAT opens chat, EDIT_ORDER opens pending orders, BID opens the bid screen and
                // CUSTOMER_UPDATE opens the profile. Any other type, including an empty one, opens
                // order tracking.
                if (notifType.equalsIgnoreCase(NotificationType.DELIVERED.getValue())) {
                    showFeedbackSheet(orderNumber);
                } else if (notifType.equalsIgnoreCase(NotificationType.CHAT.getValue())) {
                    openChatFragment();
                } else if (notifType.equalsIgnoreCase(NotificationType.EDIT_ORDER.getValue())) {
                    openPendingOrders();
                } else if (notifType.equalsIgnoreCase(NotificationType.BID.getValue())) {
                    openBidFragment();
                } else if (notifType.equalsIgnoreCase(NotificationType.CUSTOMER_UPDATE.getValue())) {
                    openCustomerUpdate();
                } else {
                    openTrackOrder();
                }

                // cancelAll removes every notification this app has posted, not only the one that
                // was tapped.
                clearNotifications(this);

            } else {
                showHomeFragment();
            }
        } else {
            Log.d("BackButton", "mCurrentFragment----------------:"+"Enter Home ");
            showHomeFragment();
        }
    }

    /**
     * Static so any class holding a Context can clear the app's notifications.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Sends the stored FCM token only when it is non-empty and the update flag is set. Logout sets
     * that flag. It is cleared only when the server reports success, so a failed send is tried
     * again on the next onCreate.
     */
    private void sendFcmTokenIfNeeded() {
        String fcmToken = PreferencesManager.getString("fcm_token", "");
        boolean needToUpdate = PreferencesManager.getBoolean("NEED_TO_UPDATE_FCM_TOKEN", false);
        if (!fcmToken.isEmpty() && needToUpdate) {
            Map<String, String> params = new HashMap<>();
            params.put("token", fcmToken);
            params.put("os", "android");
            ApiService service = new ApiService(this);
            service.sendFcmToken(params, new ResponseCallback<Customer>() {
                @Override
                public void onResponse(Customer result, boolean isSuccess, String message) {
                    LoaderHelper.dismiss();
                    if (isSuccess) {
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", false);
                    }
                }
            });

        }
    }

    /**
     * Header for top-level screens. value true shows the menu unless AppUtils.isMenuHidden, and
     * value false hides it. The back button ends hidden on every path. A second company logo whose
     * URL contains "http" replaces the title text. For example, updateTitle("Orders", false)
     * without such a logo leaves menu and back hidden and shows the text "Orders".
     */
    public static void updateTitle(String title, boolean value) {
        if(value){
            if(AppUtils.isMenuHidden()){
                menuLayout.setVisibility(View.GONE);
            }else {
                menuLayout.setVisibility(View.VISIBLE);
            }

            backButton.setVisibility(View.GONE);
        }else {
            menuLayout.setVisibility(View.GONE);
        }
        titleText.setText(title);

        // The logo branch loads the image each call and hides the title text, while the other
        // branch hides the logo and shows the text. Exactly one of them is visible afterwards.
        if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
            backButton.setVisibility(View.GONE);
            ImageLoader.load(company.getSecondCompanyLogo(), logoImage);
            logoImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }else {
            backButton.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Header for inner screens. The title's final visibility is set by the last block, overriding
     * the earlier steps. In alt mode the title is visible and the logo hidden. Otherwise, a logo
     * URL containing "http" makes the title INVISIBLE, keeping its space, and its absence makes
     * the title visible.
     */
    public static void updateHeader(String title, boolean showMenu, boolean showBack) {

        // Either branch loads the second logo when its URL contains "http". Only the menu's
        // visibility depends on showMenu.
        if (showMenu) {
            if(AppUtils.isMenuHidden()){
                menuLayout.setVisibility(View.GONE);
            }else {
                menuLayout.setVisibility(View.VISIBLE);
            }
            if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
                ImageLoader.load(company.getSecondCompanyLogo(), logoImage);
            }
        } else {
            menuLayout.setVisibility(View.GONE);
            if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
                ImageLoader.load(company.getSecondCompanyLogo(), logoImage);
            }

        }

        // With showBack true, the back button ends visible whether or not there is a logo. The
        // inner test repeats showBack, so the GONE set just before it is overridden. With showBack
        // false, the back button is hidden and the logo keeps whatever visibility it had before
        // this call.
        if (showBack) {
            if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
                backButton.setVisibility(View.GONE);
                ImageLoader.load(company.getSecondCompanyLogo(), logoImage);
                logoImage.setVisibility(View.VISIBLE);
                if (showBack){
                    backButton.setVisibility(View.VISIBLE);
                }else {
                    backButton.setVisibility(View.GONE);
                }
                titleText.setVisibility(View.GONE);
            }else {
                backButton.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
        } else {
            backButton.setVisibility(View.GONE);

            titleText.setVisibility(View.VISIBLE);
        }
        titleText.setText(title);
        // Example: updateHeader("Cart", false, true) with a logo URL and no alt mode shows the
        // back button and the logo, and leaves the title INVISIBLE.
        if(AppUtils.isAltMode()){
            titleText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        }else {
            if(company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")){
                titleText.setVisibility(View.INVISIBLE);
            }else {
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Counts badge items from the repository's current order. With no order or no items, the count
     * is 0, even if deals exist. With deals, it adds each item whose quantity is not 0 and whose
     * deal is "0" to the number of deals. Without deals, every item counts, including those with
     * quantity 0. Example: 2 deals and items (qty 1, deal "0"), (qty 0, deal "0"), (qty 3, deal
     * "5") give 2 + 1 = 3.
     */
    private void updateCartCount() {
        Order order = getRepository().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                itemCount = order.getDealsArray().size();
                for (int cnt = 0; cnt < order.getOrderItems().size(); cnt++) {
                    if (order.getOrderItems().get(cnt).getQuantity() != 0 && order.getOrderItems().get(cnt).getDeal().equalsIgnoreCase("0")) {
                        itemCount++;
                    }
                }
            } else {
                itemCount = order.getOrderItems().size();
            }
        }else {
            itemCount = 0;
        }
        cartImage.setImageDrawable(createCartDrawable(itemCount, R.drawable.ic_cart_icon_light));
    }

    /**
     * Draws the badge as a bitmap because an ImageView needs a Drawable. It inflates the badge
     * layout with the icon as background, fills or hides the counter, measures with UNSPECIFIED so
     * the view takes its natural size, lays it out at that size, and copies its drawing cache. The
     * cache is read while still enabled and switched off only afterwards.
     */
    private Drawable createCartDrawable(int count, int icon) {
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.bucket_layout, null);
        view.setBackgroundResource(icon);
        // A count of 0 hides the whole counter panel, so an empty cart shows only the icon.
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText(count + "");
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Confirms checkout only when the current order has items; otherwise it shows a translated
     * toast. The dialog is not cancelable, so only its two buttons close it. Checkout clears the
     * stack and opens CheckoutScreen in alt mode or AddressConfirmScreen otherwise, while Add More
     * just closes the dialog.
     */
    private void showCheckoutConfirm() {

        Order order = getRepository().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);

            // A transparent window background lets only the custom layout's own drawing show
            // around its content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            String title = "Confirmation";
            String message = "Want to checkout?";
            String okBtn = "Checkout";
            String cancelBtn = "Add More";

            // The English strings above serve as keys for the current label list.
            title = AppUtils.translate(title, languageLabels);
            message = AppUtils.translate(message, languageLabels);
            okBtn = AppUtils.translate(okBtn, languageLabels);
            cancelBtn = AppUtils.translate(cancelBtn, languageLabels);

            TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
            txtTitle.setTextColor(getDefaultTextColor());
            txtTitle.setText(title);

            TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
            txtMessage.setTextColor(getDefaultTextColor());
            txtMessage.setText(message);

            TextView txtOkay = (TextView) dialog.findViewById(R.id.btn_ok);
            txtOkay.setBackgroundColor(getButtonColor());
            txtOkay.setText(okBtn);
            txtOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clearBackStack(1);

                    if (AppUtils.isAltMode()) {
                        showFragment(CheckoutScreen.newInstance(MainActivity.this), true, true);
                    } else {
                        showFragment(AddressConfirmScreen.newInstance(MainActivity.this), true, true);
                    }
                }
            });
            TextView txtCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            txtCancel.setBackgroundColor(getButtonColor());
            txtCancel.setText(cancelBtn);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            String message = "No items added. Please add a item.";
            message = AppUtils.translate(message, languageLabels);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the delivery rating sheet for one order. It loads labels first when the list is
     * empty, and then the sheet starts on Excellent with rating 5. Each face sets its caption,
     * switches to its selected image, tints itself with the primary color and the other four with
     * alto, and stores its rating from 1 to 5. Only the tint follows the latest choice; an image
     * switched earlier keeps its selected form.
     */
    private void showFeedbackSheet(final String orderNumber) {
        if (languageLabels != null && languageLabels.size() == 0) {
            loadLanguageLabels();
        }
        View view = getLayoutInflater().inflate(R.layout.feed_back_sheet, null);

        final TextView txtReview = (TextView) view.findViewById(R.id.txt_review);
        final EditText edtReview = (EditText) view.findViewById(R.id.ed_review);

        final TextView txtSend = (TextView) view.findViewById(R.id.send_feedback);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        final ImageView imgTrible = (ImageView) view.findViewById(R.id.terible);
        final ImageView imgBad = (ImageView) view.findViewById(R.id.bad);
        final ImageView imgOkay = (ImageView) view.findViewById(R.id.okay);
        final ImageView imgGood = (ImageView) view.findViewById(R.id.good);
        ImageView imgClose = (ImageView) view.findViewById(R.id.image_close);
        final ImageView imgExcellent = (ImageView) view.findViewById(R.id.excellent);

        imgExcellent.setImageResource(R.drawable.ic_rate_excellent_selected);
        imgExcellent.setColorFilter(getPrimaryColor());
        txtReview.setText(AppUtils.translate("Excellent", languageLabels));
        rating = 5;

        txtTitle.setText(AppUtils.translate("Rating", languageLabels));
        txtSend.setText(AppUtils.translate("Send Feedback", languageLabels));
        txtSend.setTextColor(getPrimaryColor());
        edtReview.setHint(AppUtils.translate("Please write your feedback", languageLabels));

        view.findViewById(R.id.view_divider).setBackgroundColor(getPrimaryColor());

        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only feedback gets a toast and no request. Otherwise, the
                // trimmed order number, the current rating as text and the trimmed comment are
                // sent. For example, tapping Good and writing "Fast" sends rating "4".
                String feedback = edtReview.getText().toString().trim();
                if (feedback.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter you feedback.", Toast.LENGTH_SHORT).show();
                } else {
                    submitFeedback(orderNumber.trim(), String.valueOf(rating), feedback);
                }
            }
        });

        imgTrible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtReview.setText(AppUtils.translate("Terrible", languageLabels));

                imgTrible.setImageResource(R.drawable.ic_rate_terrible_selected);

                imgTrible.setColorFilter(getPrimaryColor());
                imgOkay.setColorFilter(getResources().getColor(R.color.alto));
                imgBad.setColorFilter(getResources().getColor(R.color.alto));
                imgGood.setColorFilter(getResources().getColor(R.color.alto));
                imgExcellent.setColorFilter(getResources().getColor(R.color.alto));
                rating = 1;
            }
        });

        imgBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtReview.setText(AppUtils.translate("Bad", languageLabels));

                imgBad.setImageResource(R.drawable.ic_rate_bad_selected);

                imgTrible.setColorFilter(getResources().getColor(R.color.alto));
                imgBad.setColorFilter(getPrimaryColor());
                imgOkay.setColorFilter(getResources().getColor(R.color.alto));
                imgGood.setColorFilter(getResources().getColor(R.color.alto));
                imgExcellent.setColorFilter(getResources().getColor(R.color.alto));
                rating = 2;
            }
        });

        imgOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtReview.setText(AppUtils.translate("Okay", languageLabels));

                imgOkay.setImageResource(R.drawable.ic_rate_okay_selected);

                imgTrible.setColorFilter(getResources().getColor(R.color.alto));
                imgBad.setColorFilter(getResources().getColor(R.color.alto));
                imgOkay.setColorFilter(getPrimaryColor());
                imgGood.setColorFilter(getResources().getColor(R.color.alto));
                imgExcellent.setColorFilter(getResources().getColor(R.color.alto));
                rating = 3;
            }
        });

        imgGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtReview.setText(AppUtils.translate("Good", languageLabels));

                imgGood.setImageResource(R.drawable.ic_rate_good_selected);

                imgTrible.setColorFilter(getResources().getColor(R.color.alto));
                imgOkay.setColorFilter(getResources().getColor(R.color.alto));
                imgBad.setColorFilter(getResources().getColor(R.color.alto));
                imgGood.setColorFilter(getPrimaryColor());
                imgExcellent.setColorFilter(getResources().getColor(R.color.alto));
                rating = 4;
            }
        });

        imgExcellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtReview.setText(AppUtils.translate("Excellent", languageLabels));

                imgExcellent.setImageResource(R.drawable.ic_rate_excellent_selected);

                imgTrible.setColorFilter(getResources().getColor(R.color.alto));
                imgOkay.setColorFilter(getResources().getColor(R.color.alto));
                imgBad.setColorFilter(getResources().getColor(R.color.alto));
                imgGood.setColorFilter(getResources().getColor(R.color.alto));
                imgExcellent.setColorFilter(getPrimaryColor());
                rating = 5;
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackSheet != null && feedbackSheet.isShowing()) {
                    feedbackSheet.dismiss();
                }
            }
        });

        // Created after every handler is wired. It opens fully expanded and is not cancelable, so
        // it closes only through the close button or a successful submitFeedback.
        feedbackSheet = new BottomSheetDialog(this, R.style.DialogStyle);
        feedbackSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        feedbackSheet.setCancelable(false);
        feedbackSheet.setContentView(view);
        feedbackSheet.show();
    }

    /**
     * Returns the company's colorPrimary when it is non-empty, and a fixed default otherwise.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
     * applies to each color getter below.
     */
    private int getPrimaryColor() {
        int defaultColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            defaultColor = Color.parseColor(company.getColorPrimary());
        }
        return defaultColor;
    }

    /**
     * Returns the company's primaryTextColour when set; used for titles, the back button tint and
     * button text.
     */
    private int getPrimaryTextColor() {
        int defaultColor = Color.parseColor("#7E57C2");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Reads the same colorPrimary as getPrimaryColor, so accent and primary match whenever the
     * company sets that color. The radial menu and the action bar use this value.
     */
    private int getAccentColor() {

        int defaultColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            defaultColor = Color.parseColor(company.getColorPrimary());
        }
        return defaultColor;
    }

    /**
     * Returns colorPrimaryDark when set; onCreate uses it for the status bar, and in alt mode for
     * the action bar.
     */
    private int getDarkColor() {
        int defaultColor = Color.parseColor("#512DA8");
        if (company != null && company.getColorPrimaryDark().length() > 0) {
            defaultColor = Color.parseColor(company.getColorPrimaryDark());
        }
        return defaultColor;
    }

    /**
     * Returns primaryTextColour like getPrimaryTextColor; the radial menu uses it for highlights
     * and button labels.
     */
    private int getMenuTextColor() {
        int defaultColor = Color.parseColor("#7E57C2");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Takes the first stored company. A null or empty list leaves the static field unchanged.
     */
    private void loadCompany() {
        List<Company> companies = getRepository().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Rebuilds the stack after a state restore. With a saved tag, it shows the home screen, trims
     * the stack and reopens the screen whose tag contains one of five known names. A tag matching
     * none leaves only home. For example, a tag containing "PendingOrderFragment" reopens pending
     * orders over home. With no tag, it just shows home.
     */
    private void restoreFragment() {
        if (currentFragmentTag != null && currentFragmentTag.length() > 0) {

            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Clinics & Medical")) {
                showFragment(MedicalHomeFragment.newInstance(), false, true);
            } else {
                showFragment(PromoDashboardFragment.newInstance(), false, true);
            }
            clearBackStack(1);
            if (currentFragmentTag.contains("CreateBIDMLOrder")) {
                showFragment(CheckoutFragment3.newInstanceSkipDiscard(), true, true);
            } else if (currentFragmentTag.contains("TrackingOrderFragment")) {
                showFragment(TrackOrderScreen.newInstance(), true, true);
            } else if (currentFragmentTag.contains("PendingOrderFragment")) {
                showFragment(PendingOrdersFragment.newInstance(), true, true);
            } else if (currentFragmentTag.contains("MyOrdersFragment")) {
                showFragment(OrdersFragment.newInstance(), true, true);
            } else if (currentFragmentTag.contains("MyAccount")) {
                showFragment(CustomerRegisterFragment.newInstance(), true, true);
            }
        } else {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Clinics & Medical")) {
                showFragment(MedicalHomeFragment.newInstance(), false, true);
            } else {
                showFragment(PromoDashboardFragment.newInstance(), false, true);
            }
        }
    }

    /**
     * Opens the e-wallet screen for the Credit Card entries of the overflow and radial menus.
     */
    private void showPayTabs() {
        String profileId = "";
        String securityKey = "";
        List<PayTabsDetails> tabsDetails = getRepository().getPayTabsDetails();
        if (tabsDetails.size() != 0) {
            profileId = tabsDetails.get(0).getName();
            securityKey = tabsDetails.get(0).getKey();
        } else {
            profileId = getString(R.string.paytab_email);
            securityKey = getString(R.string.paytab_key);
        }
        showFragment(EWalletFragment.newInstance(), true, true);
    }

    /**
     * Lists the permissions granted to the app's package, one per line, with the known package
     * prefixes removed. For example, "android.permission.CAMERA" becomes "CAMERA". Any exception,
     * including a package that requests no permissions and so has a null array, returns what was
     * built so far, which may be empty.
     */
    private StringBuffer getPermissionsText() {
        StringBuffer permissions = new StringBuffer();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.belnono.app.gotrove", PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                // requestedPermissions and requestedPermissionsFlags are parallel arrays, and the
                // grant is a bit in the flags, tested with a bitwise AND.
                if ((info.requestedPermissionsFlags[i] &
                        PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    permissions.append(info.requestedPermissions[i].replace("android.permission.", "")
                            .replace("com.google.android.c2dm.permission.", "")
                            .replace("com.google.android.gms.permission.", "")
                            .replace("com.google.android.providers.gsf.permission.", "")
                            + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * Default text color for dialogs and the cart tint; falls back to a darker fixed value than
     * the primary getters.
     */
    private int getDefaultTextColor() {
        int defaultColor = Color.parseColor("#4a4a4a");

        if (company != null && company.getPrimaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Reloads the label list for the stored language. The list is cleared in place first, so any
     * code holding the old list sees it empty. A new list is fetched only when the name is not
     * English, the id is neither 0 nor -1 and the inherited repository exists. Otherwise the
     * labels stay empty, for example after choosing English, which stores id 0.
     */
    private void loadLanguageLabels() {
        languageId = prefs.getLanguageId(this);
        languageName = prefs.getLanguageName(this);
        if (languageLabels != null)
            languageLabels.clear();

        if (!languageName.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (repository != null) {
                    languageLabels = repository.getLanguageLabels("10", languageId);
                    translations = languageLabels;
                }
            }
        }
    }

    /**
     * Posts the rating under order_id, rating and comments with a loader shown. The loader is
     * hidden on any response, but the sheet is dismissed only on success, so after a failure it
     * stays open with the user's input for another try.
     */
    private void submitFeedback(final String orderNumber, final String rating, final String comments) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderNumber);
        params.put("rating", rating);
        params.put("comments", comments);

        showLoader(getString(R.string.submitting_request), false);
        ApiService service = new ApiService(this);
        service.submitFeedback(params, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object result, boolean isSuccess, String message) {
                hideLoader();
                if (isSuccess) {
                    if (feedbackSheet != null && feedbackSheet.isShowing()) {
                        feedbackSheet.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Finds the radial menu, colors it, and picks its piece and button layout. In every branch,
     * the first number of the chosen place enum equals the number of buttons buildMenuButtons adds
     * for the same case. For example, role set and On Demand with tickets gives DOT_8_3 and eight
     * buttons. A new button must change both methods.
     */
    private void setupBoomMenu() {
        boomMenu = (BoomMenuButton) findViewById(R.id.right_bmb_menu);
        boomMenu.setButtonEnum(ButtonEnum.TextOutsideCircle);
        boomMenu.setHighlightedColor(getMenuTextColor());
        boomMenu.setNormalColor(getAccentColor());
        boomMenu.setUnableColor(getAccentColor());
        boomMenu.setShadowColor(getAccentColor());

        // An empty role is a user without a role. Each role branch below allows one more button
        // than the matching no-role branch, for the Language entry.
        if (AppUtils.getUserRole().isEmpty()) {

            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                } else {
                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
            } else if (company != null && (company.getCompany_type() != null && company.getCompany_type().getCompany_type_name() != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace"))
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                /*Marketplace and Fruit and vegetable Menu*/
                if (company.getConsumerReschedule() == 1) {
                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                } else {
                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                }
            } else if (company != null && company.getIs_ticket() == 1) {
                boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
            } else {
                boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
            }
        } else {
            // An exception while reading the company type skips the place enum setup for a user
            // with a role.
            try {
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                    if (company != null && company.getIs_ticket() == 1) {
                        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_3);
                        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_3);
                    } else {
                        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                    }
                } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                        || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
               /*Marketplace and Fruit and vegetable Menu*/
                    if (company.getConsumerReschedule() == 1) {
                        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                    } else {
                        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                    }
                } else {
                    if (company != null && company.getIs_ticket() == 1) {
                        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_3);
                        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_3);
                    } else {
                        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                    }
                }

            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
        // Only onClicked does any work. It forwards the button index, whose meaning depends on
        // which menu buildMenuButtons built.
        boomMenu.setOnBoomListener(new com.nightonke.boommenu.OnBoomListener() {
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
            public void onClicked(int buttonIndex, com.nightonke.boommenu.BoomButtons.BoomButton boomButton) {
                onBoomButtonClicked(buttonIndex);
            }

            @Override
            public void onBoomDidShow() {

            }
        });
    }

    /**
     * buildMenuButtons adds Complaints at index 5 for ticket companies in three branches whose
     * click handling has no Complaints case: On Demand with and without a role, and other types
     * without one. This opens Complaints for index 5 and returns -1; a later index is moved back
     * by one to the button the switch expects there.
     */
    private int openTicketComplaints(int buttonIndex) {
        if (company == null || company.getIs_ticket() != 1 || buttonIndex < 5) {
            return buttonIndex;
        }
        if (buttonIndex == 5) {
            clearBackStack(1);
            showFragment(ComplaintsFragment.newInstance(), true, true);
            return -1;
        }
        return buttonIndex - 1;
    }

    /**
     * Maps a button index back to an action. The branch conditions mirror buildMenuButtons, so
     * each index matches the button at that position. For example, with a role, Marketplace and
     * reschedule on, the buttons are Track, Reschedule, My Orders, Account, Language, Logout, and
     * index 4 opens the language dialog.
     */
    private void onBoomButtonClicked(int buttonIndex) {

        if (AppUtils.getUserRole().isEmpty()) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                // Buttons here are Track, Reschedule, My Orders, Credit Card, Account, then
                // Complaints when tickets are on, and Logout. Unlike the other branches, Track and
                // Reschedule pass false as the first showFragment flag.
                buttonIndex = openTicketComplaints(buttonIndex);
                switch (buttonIndex) {
                    case 0: {
                        clearBackStack(1);
                        // Track and the pending-orders screens need a connection; offline, the
                        // Wi-Fi dialog is shown instead.
                        if (ApiService.isOnline()) {
                            showFragment(TrackOrderScreen.newInstance(), false, true);
                        } else {
                            showWifiDialog();
                        }
                    }
                    break;
                    case 1: {
                        clearBackStack(1);
                        if (ApiService.isOnline()) {
                            showFragment(PendingOrdersFragment.newInstance(), false, true);
                        } else {
                            showWifiDialog();
                        }
                    }
                    break;
                    case 2: {
                        clearBackStack(1);
                        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                        showFragment(OrdersFragment.newInstance(), true, true);
                    }
                    break;
                    case 3: {
                        showPayTabs();
                    }
                    break;
                    case 4: {
                        clearBackStack(1);
                        showFragment(CustomerRegisterFragment.newInstance(), false, true);
                    }
                    break;
                    case 5: {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                // Marketplace and Fruit & Vegetable menus have no Complaints button, so their
                // indexes are used as they are. Without reschedule, the Reschedule entry is
                // missing and every later index is one lower: Track 0, My Orders 1, Account 2,
                // Logout 3.
                if (company.getConsumerReschedule() == 1) {
                    switch (buttonIndex) {
                        case 0: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(TrackOrderScreen.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 1: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(PendingOrdersFragment.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 2: {
                            clearBackStack(1);
                            showFragment(OrdersFragment.newInstance(), true, true);
                        }
                        break;
                        case 3: {
                            clearBackStack(1);
                            showFragment(CustomerRegisterFragment.newInstance(), true, true);
                        }
                        break;
                        case 4: {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;
                    }
                } else {
                    switch (buttonIndex) {
                        case 0: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(TrackOrderScreen.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 1: {
                            clearBackStack(1);
                            showFragment(OrdersFragment.newInstance(), true, true);
                        }
                        break;
                        case 2: {
                            clearBackStack(1);
                            showFragment(CustomerRegisterFragment.newInstance(), true, true);
                        }
                        break;
                        case 3: {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;
                    }
                }
            } else {
                // For ticket companies, the buttons are Order, Track, Reschedule, My Orders,
                // Account, Complaint and Logout. Index 6 comes back as 5 and logs out. Without
                // tickets, there is no Complaint button and the indexes are used unchanged.
                buttonIndex = openTicketComplaints(buttonIndex);
                switch (buttonIndex) {
                    case 0: {
                        clearBackStack(1);
                        // Order opens a checkout screen for courier companies or in courier mode.
                        // Bid companies get CheckoutFragment3. Otherwise ML Kit companies get
                        // CheckoutFragment4 when Marketplace or Fruit & Vegetable and
                        // CheckoutFragment5 for other types, and all remaining courier cases get
                        // CheckoutFragment5. Non-courier users pick a category first.
                        if ((company != null && company.getIsCourier() == 1) || AppUtils.isCourierMode()) {
                            if (company != null && company.getIs_bid() == 1) {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            } else {
                                if (company != null && company.getIsMLKitenable() == 1) {
                                    if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                                            || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                                        showFragment(CheckoutFragment4.newInstance(), true, true);
                                    } else {
                                        showFragment(CheckoutFragment5.newInstance(), true, true);
                                    }
                                } else {
                                    showFragment(CheckoutFragment5.newInstance(), true, true);
                                }
                            }
                        } else {
                            showFragment(SelectCategoriesFragment.newInstance(MainActivity.this), true, true);
                        }
                    }
                    break;
                    case 1: {
                        clearBackStack(1);
                        if (ApiService.isOnline()) {
                            showFragment(TrackOrderScreen.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    }
                    break;
                    case 2: {
                        clearBackStack(1);
                        if (ApiService.isOnline()) {
                            showFragment(PendingOrdersFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    }
                    break;
                    case 3: {
                        clearBackStack(1);
                        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                        showFragment(OrdersFragment.newInstance(), true, true);
                    }
                    break;
                    case 4: {
                        clearBackStack(1);
                        showFragment(CustomerRegisterFragment.newInstance(), true, true);
                    }
                    break;
                    case 5: {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
                }
            }
        } else {

            // With a role and tickets, the buttons run Track, Reschedule, My Orders, Credit Card,
            // Account, Complaints, Language, Logout. After the index shift, 6 becomes 5 for
            // Language and 7 becomes 6 for Logout. Without tickets, there is no Complaints button,
            // so Language is 5 and Logout 6 directly.
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                buttonIndex = openTicketComplaints(buttonIndex);
                switch (buttonIndex) {
                    case 0: {
                        clearBackStack(1);
                        if (ApiService.isOnline()) {
                            showFragment(TrackOrderScreen.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    }
                    break;
                    case 1: {
                        clearBackStack(1);
                        if (ApiService.isOnline()) {
                            showFragment(PendingOrdersFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    }
                    break;
                    case 2: {
                        clearBackStack(1);
                        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                        showFragment(OrdersFragment.newInstance(), true, true);
                    }
                    break;
                    case 3: {
                        showPayTabs();
                    }
                    break;
                    case 4: {
                        clearBackStack(1);
                        showFragment(CustomerRegisterFragment.newInstance(), true, true);
                    }
                    break;
                    case 5: {
                        showLanguageDialog();
                    }
                    break;
                    case 6: {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
                }

            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                // The role menus for these types add Language just before Logout, so each index
                // matches the no-role switch above up to that point.
                if (company.getConsumerReschedule() == 1) {
                    switch (buttonIndex) {
                        case 0: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(TrackOrderScreen.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 1: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(PendingOrdersFragment.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 2: {
                            clearBackStack(1);
                            showFragment(OrdersFragment.newInstance(), true, true);
                        }
                        break;
                        case 3: {
                            clearBackStack(1);
                            showFragment(CustomerRegisterFragment.newInstance(), true, true);
                        }
                        break;
                        case 4: {
                            showLanguageDialog();
                        }
                        break;
                        case 5: {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;
                    }
                } else {
                    switch (buttonIndex) {
                        case 0: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(TrackOrderScreen.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 1: {
                            clearBackStack(1);
                            showFragment(OrdersFragment.newInstance(), true, true);
                        }
                        break;
                        case 2: {
                            clearBackStack(1);
                            showFragment(CustomerRegisterFragment.newInstance(), true, true);
                        }
                        break;
                        case 3: {
                            showLanguageDialog();
                        }
                        break;
                        case 4: {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;
                    }
                }
            } else {
                // This branch's switch has its own Complaints case at 5, so its indexes are used
                // without the shift: Language 6, Logout 7.
                if (company != null && company.getIs_ticket() == 1) {
                    switch (buttonIndex) {
                        case 0: {
                            clearBackStack(1);
                            if ((company != null && company.getIsCourier() == 1) || AppUtils.isCourierMode()) {

                                if (company != null && company.getIs_bid() == 1) {
                                    showFragment(CheckoutFragment3.newInstance(), true, true);
                                } else {
                                    if (company != null && company.getIsMLKitenable() == 1) {
                                        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                                                || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                                            showFragment(CheckoutFragment4.newInstance(), true, true);
                                        } else {
                                            showFragment(CheckoutFragment5.newInstance(), true, true);
                                        }
                                    } else {
                                        showFragment(CheckoutFragment5.newInstance(), true, true);
                                    }
                                }
                            } else {
                                showFragment(SelectCategoriesFragment.newInstance(MainActivity.this), true, true);
                            }
                        }
                        break;
                        case 1: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(TrackOrderScreen.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 2: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(PendingOrdersFragment.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 3: {
                            clearBackStack(1);
                            Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                            showFragment(OrdersFragment.newInstance(), true, true);
                        }
                        break;
                        case 4: {
                            clearBackStack(1);
                            showFragment(CustomerRegisterFragment.newInstance(), true, true);
                        }
                        break;
                        case 5: {
                            clearBackStack(1);
                            showFragment(ComplaintsFragment.newInstance(), true, true);
                        }
                        break;
                        case 6: {
                            showLanguageDialog();
                        }
                        break;
                        case 7: {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;
                    }
                } else {
                    switch (buttonIndex) {
                        case 0: {
                            clearBackStack(1);
                            if ((company != null && company.getIsCourier() == 1) || AppUtils.isCourierMode()) {
                                if (company != null && company.getIs_bid() == 1) {
                                    showFragment(CheckoutFragment3.newInstance(), true, true);
                                } else {
                                    if (company != null && company.getIsMLKitenable() == 1) {
                                        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                                                || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                                            showFragment(CheckoutFragment4.newInstance(), true, true);
                                        } else {
                                            showFragment(CheckoutFragment5.newInstance(), true, true);
                                        }
                                    } else {
                                        // This role, non-ticket branch sends non-ML-Kit courier
                                        // orders to CheckoutFragment. The ticket branch above uses
                                        // CheckoutFragment5 in the same case.
                                        showFragment(CheckoutFragment.newInstance(), true, true);
                                    }
                                }
                            } else {
                                showFragment(SelectCategoriesFragment.newInstance(MainActivity.this), true, true);
                            }
                        }
                        break;
                        case 1: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(TrackOrderScreen.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 2: {
                            clearBackStack(1);
                            if (ApiService.isOnline()) {
                                showFragment(PendingOrdersFragment.newInstance(), true, true);
                            } else {
                                showWifiDialog();
                            }
                        }
                        break;
                        case 3: {
                            clearBackStack(1);
                            Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                            showFragment(OrdersFragment.newInstance(), true, true);
                        }
                        break;
                        case 4: {
                            clearBackStack(1);
                            showFragment(CustomerRegisterFragment.newInstance(), true, true);
                        }
                        break;
                        case 5: {
                            showLanguageDialog();
                        }
                        break;
                        case 6: {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;
                    }
                }
            }
        }


    }

    /**
     * Adds the radial menu's buttons, so it needs boomMenu assigned by setupBoomMenu and the
     * labels loaded first, since labels are translated once here. A language change restarts the
     * activity to rebuild them. Each branch's count matches the place enum in setupBoomMenu. The
     * no-role ticket branches use plain text buttons with untranslated labels; all others use
     * translated icon buttons.
     */
    private void buildMenuButtons() {
        // Retail Outlet companies call the reschedule entry "Open Orders"; the index it sits at
        // stays the same.
        String rescheduleString = "Reschedule";
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            rescheduleString = "Open Orders";
        }
        if (AppUtils.getUserRole().isEmpty()) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton("Track", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton(rescheduleString, getPrimaryColor(), getPrimaryTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton("My Orders", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton("Credit Card", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton("Account", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton("Complaints", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createPlainTextButton("Logout", getPrimaryColor(), getPrimaryTextColor()));
                } else {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.track_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Credit Card", languageLabels), R.drawable.ic_credit_card_meuu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.account_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                if (company.getConsumerReschedule() == 1) {
                    /*Marketplace and Fruit and vegetable Menu*/
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton("Order", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton("Track", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton(rescheduleString, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton("My Orders", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton("Account", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton("Complaint", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createTextButton("Logout", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Order", languageLabels), R.drawable.ic_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            }
        } else {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Credit Card", languageLabels), R.drawable.ic_credit_card_meuu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Complaints", languageLabels), R.drawable.ic_lock_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Credit Card", languageLabels), R.drawable.ic_credit_card_meuu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                if (company.getConsumerReschedule() == 1) {
                    /*Marketplace and Fruit and vegetable Menu*/
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Order", languageLabels), R.drawable.ic_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Complaints", languageLabels), R.drawable.ic_complaint_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Order", languageLabels), R.drawable.ic_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate(rescheduleString, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu_icon, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenu.addBuilder(BoomButtonFactory.createIconButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            }
        }
    }

    /**
     * Runs on every onResume until the policy is accepted. Accepting saves the flag, then finishes
     * and restarts the same intent, so the next resume skips the dialog. Cancelling restarts
     * without saving, so the dialog appears again. The last policy line lists the app's granted
     * permissions.
     */
    private void showPrivacyPolicy() {
        boolean isAccepted = prefs.isPolicyAccepted(this);
        Log.d("PrivacyPolicy", "---------------: " + isAccepted);
        if (!isAccepted) {
            final PolicyDialog policyDialog = new PolicyDialog(this,
                    "https://www.provider.example/terms-and-conditions",
                    "https://www.provider.example/privacy");
            policyDialog.addPolicyLine("Acme is B2B software service provider. Our Web Portal and Native Apps are only intended for the use of our business customers and their authorized employees as well as drivers/riders.");

            policyDialog.addPolicyLine("The data collected for each organization, in order for account set up, is strictly related to the respective business or organization and treated with full discretion. All data collected in order to set up the business account belongs solely to the business itself.");

            policyDialog.addPolicyLine("While using Our Service, We may ask You to provide Us with certain personally identifiable information that can be used to contact or identify You. Personally identifiable information may include, but is not limited to:Email address,First name and last name, Phone number, Address, State, Province, ZIP/Postal code, City,Usage Data.");

            policyDialog.addPolicyLine("Information Collected while Using the Application: While using Our Application, in order to provide features of Our Application, We may collect, with Your prior permission: Information regarding your location.");

            policyDialog.addPolicyLine("We use this information to provide features of Our Service, to improve and customize Our Service. The information may be uploaded to the Company\u2019s servers and/or a Service Provider\u2019s server or it may be simply stored on Your device. You can enable or disable access to this information at any time, through Your Device settings.");
            policyDialog.addPolicyLine("Currently we are using below Permissions.\n" + getPermissionsText());

            policyDialog.setTextColor(Color.parseColor("#222222"));
            policyDialog.setAccentColor(ContextCompat.getColor(this, R.color.jungleGreen));

            policyDialog.setPolicyListener(new PolicyDialog.PolicyListener() {
                @Override
                public void onAccept(boolean isAccepted) {
                    Log.d("MainActivity", "Policies accepted");
                    prefs.setPolicyAccepted(MainActivity.this, true);
                    finish();
                    startActivity(getIntent());
                }

                @Override
                public void onCancel() {
                    Log.d("MainActivity", "Policies not accepted");
                    finish();
                    startActivity(getIntent());

                }
            });
            policyDialog.setTitle("Terms of Service");
            policyDialog.setTermsText("If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{privacy}.");

            policyDialog.show();

        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Loads the company before anything reads it. createSyncAccount needs a customer stored
        // under customer_pref, since it reads the customer's name without a null check.
        loadCompany();
        account = createSyncAccount(this);
        AppInitializer.initialize();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.home));
        setTitle(getString(R.string.home));

        backButton = (ImageView) findViewById(R.id.img_back);
        // The home screens hide the back button under these names.
        headerView = viewPager = backButton;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the header's back arrow through onBackPressed, so a registered back
                // listener also handles it.
                onBackPressed();
            }
        });
        logoImage = (ImageView) findViewById(R.id.logo_image);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeFragment();
            }
        });
        cartImage = (ImageView) findViewById(R.id.img_cart);
        // Draws the badge with the current itemCount, 0 on a fresh instance. onRefresh redraws it
        // later with the real count.
        cartImage.setImageDrawable(createCartDrawable(itemCount, R.drawable.ic_cart_icon_light));
        cartImage.setColorFilter(getDefaultTextColor());

        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckoutConfirm();
            }
        });

        menuLayout = findViewById(R.id.menu_layout);
        setupBoomMenu();
        routeTabs = findViewById(R.id.route_tabs);
        // Reads the role directly from the user_role preference; with no role the tabs are hidden.
        routeTabs.setVisibility(PreferencesManager.getString("user_role", "").isEmpty() ? View.GONE : View.VISIBLE);
        // Selecting and reselecting both call openRouteTab, so tapping the current tab again
        // reopens its first screen.
        routeTabs.setOnItemSelectedListener(this::openRouteTab);
        routeTabs.setOnItemReselectedListener(this::openRouteTab);
        titleText = findViewById(R.id.title_text);
        // titleView aliases the same TextView, so screens reading either name change the one
        // title.
        titleView = titleText;
        titleText.setTextColor(getPrimaryTextColor());

        backButton.setColorFilter(getPrimaryTextColor());

        // Initial header: a second company logo URL containing "http" replaces the title text,
        // matching the rule in updateTitle.
        if(company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")){
            titleText.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
        }else {
            titleText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        }


        // Runs after every header view is assigned, because showHomeFragment touches backButton,
        // menuLayout, cartImage and boomMenu directly.
        handleIntent(getIntent().getExtras());

        // Runs after handleIntent, so for Marketplace and Fruit & Vegetable it makes the cart
        // visible again after showHomeFragment hid it. The try block keeps a missing company type
        // from stopping initViews.
        try {
            if (company != null && company.getCompany_type() != null && company.getCompany_type().getCompany_type_name() != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable")) {
                cartImage.setVisibility(View.VISIBLE);
            } else {
                cartImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    /**
     * Creates a device account named after the stored customer for the app's sync provider.
     * addAccountExplicitly returns false when the account already exists, so syncability and the
     * 120-second periodic sync are set up only on first creation. A first sync is requested for a
     * new account, or until the sync_setup flag has been saved once.
     */
    public Account createSyncAccount(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean newAccount = false;
        boolean setupComplete = sharedPreferences.getBoolean("com.belnono.sync_setup", false);
        // Create account, if it's missing. (Either first run, or user has deleted account.)
        Customer nowCustomer = PreferencesManager.getObject("customer_pref", Customer.class);
        Account syncAccount = new Account(nowCustomer.getName(), "belnono.com");

        AccountManager accountManager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

        if (accountManager.addAccountExplicitly(syncAccount, null, null)) {
            ContentResolver.setIsSyncable(syncAccount, "com.belnono.app.gotrove.provider", 1);
            ContentResolver.addPeriodicSync(syncAccount, "com.belnono.app.gotrove.provider", Bundle.EMPTY, 120L);
            newAccount = true;

        }

        if (newAccount || !setupComplete) {
            // The field is set before requestSync because requestSync reads it and does nothing
            // while it is null.
            account = syncAccount;
            requestSync();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("com.belnono.sync_setup", true).apply();
        }
        return syncAccount;
    }

    /**
     * The manual and expedited extras ask the framework to run this sync now rather than wait for
     * the periodic schedule.
     */
    public void requestSync() {
        if (account != null) {
            Bundle b = new Bundle();
            b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(account, "com.belnono.app.gotrove.provider", b);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Rebuilds the radial menu's buttons when connectivity changes.
        boomMenu.reboom();
    }

    /**
     * Returns the company's buttons background color when set, or AppUtils' default for this
     * context; used for the checkout dialog's buttons.
     */
    public int getButtonColor() {
        int defaultColor = AppUtils.getDefaultButtonColor(this);
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            defaultColor = Color.parseColor(company.getButtonsBackgroundColour());
        }
        return defaultColor;
    }

    @Override
    public void onBackPressed() {
        // A registered listener takes over Back completely and the default handling is skipped.
        // Without one, an exception thrown by the default handling is logged and the activity
        // finishes.
        if (backListener != null) {
            backListener.goBack();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception ex) {
                Log.d("BackButton", "Exception----------------: "+ex.getLocalizedMessage());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the company and labels must load before the colors and before
        // buildMenuButtons, which reads both.
        sendFcmTokenIfNeeded();
        loadCompany();
        loadLanguageLabels();

        if (AppUtils.isAltMode()) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getDarkColor()));
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getAccentColor()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getDarkColor());
        }

        // The lookup uses the name loadLanguageLabels just read from prefs; the next line reads
        // the same preference again. A language whose position is 1 turns the layout right to
        // left, for example a stored language with position 1 and code "ar" gives RTL and that
        // locale. English or an unknown name gives left to right and "en".
        SourceLanguage language = AppUtils.findLanguage(languageName);

        languageName = prefs.getLanguageName(this);
        if (language != null) {
            if (languageName != null && !languageName.equalsIgnoreCase("English")) {
                if (language.getPosition() == 1) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                AppUtils.setAppLocale(this, language.getCode());
                prefs.setLanguageName(this, language.getName());
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                AppUtils.setAppLocale(this, "en");
            }
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            AppUtils.setAppLocale(this, "en");
        }
        // The buttons are built last so their labels use the label list and locale set above.
        buildMenuButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown. The online state is still
        // passed to onNetworkChanged, which has no body here.
        boolean isOnline = SessionManager.getInstance().isOnline();
        onNetworkChanged(isOnline);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Looks up the view of the settings item so the popup opens anchored next to it.
            View view = findViewById(R.id.action_settings);
            showOverflowMenu(view);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with addListener in onResume, so network callbacks reach only a resumed activity.
        SessionManager.getInstance().removeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only for request code 1 with at least two results where the first two are both
        // granted. Any exception from the follow-up is printed and ignored.
        if (requestCode == 1 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            try {
                AppUtils.onPermissionGranted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The menu is rebuilt before the screens are restored. current_fragment is present only
        // when onSaveInstanceState found a tagged current screen.
        boomMenu.reboom();
        if (savedInstanceState.containsKey("current_fragment")) {
            currentFragmentTag = savedInstanceState.getString("current_fragment");

            restoreFragment();
        }
    }

    @Override
    protected void onResume() {

        // Registered before the policy check and the session check, either of which may finish the
        // activity.
        SessionManager.getInstance().addListener(this);

        showPrivacyPolicy();
        super.onResume();
        if (!AppUtils.isAltMode()) {
            try {
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                long lastLogin = PreferencesManager.getLong("last_login_time");
                // Logs out when the stored login time falls on a different calendar date in the
                // device's time zone. For example, a login at 23:50 and a resume at 00:10 the next
                // day differ in DAY_OF_MONTH, so the user is logged out after 20 minutes. With no
                // stored time, the current time is saved instead.
                if (lastLogin > 0) {
                    Calendar last = Calendar.getInstance();
                    last.setTimeInMillis(lastLogin);
                    calendar.setTimeInMillis(now);

                    int last_year = last.get(Calendar.YEAR);
                    int last_month = last.get(Calendar.MONTH);
                    int last_day = last.get(Calendar.DAY_OF_MONTH);

                    int now_year = calendar.get(Calendar.YEAR);
                    int now_month = calendar.get(Calendar.MONTH);
                    int now_day = calendar.get(Calendar.DAY_OF_MONTH);

                    if (now_day != last_day || now_month != last_month || now_year != last_year) {
                        PreferencesManager.remove("user_token_pref");
                        Toast.makeText(this, "Session Expired. Please login", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                    if (AppUtils.logoUrl.contains("http")) {
                        ImageLoader.load(AppUtils.logoUrl, headerLogo);
                    } else {
                        if (headerLogo != null)
                            ImageLoader.load(R.drawable.logo_blue, headerLogo);
                    }

                } else {
                    PreferencesManager.putLong("last_login_time", now);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            if (currentFragment != null && currentFragment.getTag() != null) {
                // Saves the tag of the inherited current screen under current_fragment;
                // onRestoreInstanceState reads it back.
                outState.putString("current_fragment", currentFragment.getTag().toString());
            }
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Returns the inherited repository, or a new RealmRepository on each call when that field is
     * null.
     */
    protected RealmRepository getRepository() {
        if (repository != null)
            return repository;
        else
            return new RealmRepository();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Refreshing hides the back button, recounts the cart items into itemCount and redraws the
     * cart's badge with it.
     */
    @Override
    public void onRefresh() {
        backButton.setVisibility(View.GONE);
        updateCartCount();
    }

    @Override
    public void onResponse(Customer result, boolean isSuccess, String message) {
        hideLoader();
        // Hides the loader and stores the returned customer under customer_pref, the key
        // createSyncAccount and the menus read.
        PreferencesManager.putObject("customer_pref", result);
    }

    @Override
    public void onNetworkChanged(boolean isOnline) {
    }

    public void setBackListener(OrderListener listener) {
        backListener = listener;
    }

    // setBackListener under the names the screens call it by.
    public void setOrderListener(OrderListener listener) { setBackListener(listener); }

    public void setBackPressHandler(OrderListener listener) { setBackListener(listener); }

    public void setOnBackListener(OrderListener listener) { setBackListener(listener); }

    public void setBackHandler(OrderListener listener) { setBackListener(listener); }

    public void setBackPressListener(OrderListener listener) { setBackListener(listener); }

    public void setActiveFragment(OrderListener listener) { setBackListener(listener); }

    public void setFragmentListener(OrderListener listener) { setBackListener(listener); }

    public void setOnResultListener(OrderListener listener) { setBackListener(listener); }

    public void register(OrderListener listener) { setBackListener(listener); }

    /** The screens set 0 when they return to the home screen and 1 when they open another one. */
    public void setScreenMode(int mode) {
        // Only mode 0 counts as home; for example, mode 2 sets homeVisible to false, the same as
        // 1.
        homeVisible = mode == 0;
    }

    public void setNavigationLevel(int mode) { setScreenMode(mode); }

    public void setCurrentTab(int mode) { setScreenMode(mode); }

    /** Marks the route tab the shown screen belongs to (1: customers) without opening its first screen. */
    public void selectTab(int mode) {
        setScreenMode(mode);
        // mode must be a valid position in the route tab menu, since it is used as the item index.
        routeTabs.getMenu().getItem(mode).setChecked(true);
    }

    /**
     * Opens a route tab's first screen over the home screen, to which Back returns; the sync log tab
     * first asks for the module whose log to show.
     */
    private boolean openRouteTab(MenuItem item) {
        // The stack is trimmed for every tab, including the sync log tab before its module dialog
        // opens.
        clearBackStack(1);
        if (item.getItemId() == R.id.tab_orders) {
            // The Orders tab opens the route OrdersFragment from the fragments package, not the
            // checkout OrdersFragment used by the radial menu.
            showFragment(new com.belnono.app.fragments.OrdersFragment(), true, true);
        } else if (item.getItemId() == R.id.tab_customers) {
            showFragment(CustomersFragment.newInstance(1), true, true);
        } else if (item.getItemId() == R.id.tab_workflow) {
            showFragment(new WorkFlowFragment(), true, true);
        } else {
            // The dialog shows the enum constant names, and the chosen name is passed unchanged to
            // the sync log screen. For example, picking Customer opens the log for "Customer".
            String[] modules = {SyncModuleType.Orders.name(), SyncModuleType.Customer.name(), SyncModuleType.WorkFlow.name()};
            new AlertDialog.Builder(this).setItems(modules,
                    (dialog, which) -> showFragment(SyncLogViewFragment.newInstance(modules[which]), true, true)).show();
        }
        // Returning true keeps the tapped tab shown as selected.
        return true;
    }

    public void setSelectedTab(int mode) { setScreenMode(mode); }

    public void setSelectedMenu(int mode) { setScreenMode(mode); }

    public void setOrderMode(int mode) { setScreenMode(mode); }

    // updateTitle and updateHeader under the names the screens call them by.
    public static void setToolbarTitle(String title, boolean value) { updateTitle(title, value); }

    public static void setActionBarTitle(String title, boolean value) { updateTitle(title, value); }

    public static void setPageTitle(String title, boolean value) { updateTitle(title, value); }

    public static void setTitle(String title, boolean value) { updateTitle(title, value); }

    /**
     * This three-argument overload of setToolbarTitle goes to updateHeader, while the two-argument
     * form goes to updateTitle, so the argument count decides which header rules apply.
     */
    public static void setToolbarTitle(String title, boolean showMenu, boolean showBack) { updateHeader(title, showMenu, showBack); }

    public static void updateToolbar(String title, boolean showMenu, boolean showBack) { updateHeader(title, showMenu, showBack); }
}
