/*
 * Runs the home dashboard for a signed-in customer: a grid of cards that open order, tracking,
 * account, language, password and logout flows, plus a banner that counts the customer's active
 * orders. onCreate loads the first stored Company and the preferences store. Both must exist
 * before onResume, because onResume reads them to translate labels, load the logo, maybe show the
 * post-checkout summary dialog, and start a timer. Every 40 seconds the timer fetches driver
 * locations, and onResponse fills the active-orders banner from the reply. onPause cancels the
 * timer, so polling only runs while the fragment is resumed.
 */
package app.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Order;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.base.BaseFragment;
import app.data.ApiService;
import app.network.ResponseCallback;
import app.data.AppDataStore;
import app.utils.AppConfig;
import app.utils.AppUtils;
import app.utils.ImageLoader;
import app.pendingorders.PendingOrdersFragment;
import app.pendingorders.TrackOrderScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for every dashboard card and the chat button, and as the callback
 * that receives the driver-location reply used by the active-orders banner.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener, ResponseCallback<GetDriverLocationsResponce> {

    private CardView cvCreateOrder, cvMyOrder, cvTrackOrder, cvOpenOrder, cvAccount, cvLanguage, cvChangePassword, cvLogout;
    private TextView txt_create_order, txt_my_order, txt_track_order, txt_password, txt_language, txt_account, txt_reschedule, txt_logout;
    private ImageView imgCreateOrder, img_my_order, img_order_track, img_password, img_language, img_account, img_rescheduale, img_logout, ivLogo, img_hide_show;
    private LinearLayout ll_tracking_orders,ll_navigation_buttons;
    private FloatingActionButton img_chat;
    private RelativeLayout layout_track,layout_history;
    private TextView txt_status_one, txt_status_two, txt_order_no, btn_track_order, btn_history_order;
    /**
     * First company row from the local database, or null when none is stored; every colour, chat
     * and pricing decision below checks it for null and then falls back to a default.
     */
    private Company company;
    /**
     * Holds the single live polling timer; it is null while paused, and a new one replaces any old
     * one on resume.
     */
    private Timer refreshTimer;
    /**
     * Orders from the latest driver-location reply, replaced on every successful poll.
     */
    private List<Order> orders;
    /**
     * Created in onCreate; the summary dialog, the first-run check and the language picker all
     * read or write through it, so it must exist before onResume.
     */
    private AppDataStore preferences;
    /**
     * Shown when the track or pending-orders card is tapped while ApiService reports no
     * connection, offering a jump to the system Wi-Fi settings.
     */
    private void showWifiSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setMessage(getString(R.string.wifi_message));
        builder.setTitle(getString(R.string.discard_order_title));

        builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the platform Wi-Fi settings screen; the dialog is dismissed so it is gone
                // when the user returns.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Takes only the first company row; with a null or empty list the field keeps its previous
     * value, which is null on first creation.
     */
    private void loadCompany(){
        List<Company> companies = getDatabase().getCompanies();
        if(companies != null && companies.size()>0){
            this.company = companies.get(0);
        }
    }

    /**
     * Called from the timer thread each period; the reply arrives through onResponse because this
     * fragment is passed as the callback.
     */
    private void fetchDriverLocations(){
        ApiService apiService = new ApiService(getActivity());
        apiService.getDriverLocations(this);
    }



    /**
     * Confirms logout and, on confirm, drops the stored user token and sends the user back to the
     * login screen.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(AppUtils.translate("Are you sure, You want to logout?", MainActivity.translations));
        builder.setTitle(AppUtils.translate("Alert", MainActivity.translations));
        builder.setPositiveButton(AppUtils.translate("Logout", MainActivity.translations), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Resets the navigation depth to the top level before leaving, so the host
                // activity starts from the root next time.
                getMainActivity().setNavigationLevel(0);
                // Removing the token ends the session; the next launch treats the user as signed
                // out.
                PreferencesManager.remove("user_token_pref");
                // Marks the push token for re-registration, so the next account to sign in sends
                // its own token.
                PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                // Starts the login screen and then finishes the host activity, so Back cannot
                // return to the signed-in dashboard.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getMainActivity().finish();
            }
        });
        builder.setNegativeButton(AppUtils.translate("Cancel", MainActivity.translations), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the post-checkout summary dialog. It shows the stored order number and, for
     * marketplace companies only, the four stored price figures, with buttons that lead to the
     * tracking screen or the order history.
     */
    private void showOrderStatusDialog() {
        String check_status = AppUtils.translate("Check Status under History or Track your Order", MainActivity.translations);
        String thank_you = AppUtils.translate("Thank You!", MainActivity.translations);
        String history = AppUtils.translate("History", MainActivity.translations);
        String track = AppUtils.translate("Track", MainActivity.translations);
        String delivery_charges = AppUtils.translate("Delivery charges for your order", MainActivity.translations);
        String Dlvcharges = AppUtils.translate("Dlv. Charge", MainActivity.translations);
        String addprice = AppUtils.translate("Add. Price", MainActivity.translations);
        String tax = AppUtils.translate("Tax", MainActivity.translations);
        String totalamnt = AppUtils.translate("Total Amt", MainActivity.translations);
        String order = AppUtils.translate("Order #", MainActivity.translations);
        // Uses a plain Dialog with a custom layout instead of AlertDialog, so the title bar is
        // removed and the window background made transparent for the layout's own card shape.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The bar above the content takes the company primary colour, or the default purple when
        // no company colour is set.
        dialog.findViewById(R.id.viewBar).setBackgroundColor(getPrimaryColor());
        TextView orderId = dialog.findViewById(R.id.txt_order_id);
        // The order number line is filled only when a non-empty order_id was stored; otherwise the
        // layout's default text stays.
        if (preferences.getString("order_id") != null && preferences.getString("order_id").length() > 0) {
            orderId.setText(order + " " + preferences.getString("order_id"));
        }
        TextView orderStatus = dialog.findViewById(R.id.txt_order_status);
        orderStatus.setText(check_status);
        TextView title = dialog.findViewById(R.id.txt_title);
        title.setText(thank_you);
        TextView message = dialog.findViewById(R.id.txt_message);
        message.setTextColor(getPrimaryTextColor());
        message.setText(check_status);

        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(history);
        LinearLayout layout_price_details = dialog.findViewById(R.id.layout_price_details);
        TextView txt_detail = dialog.findViewById(R.id.txt_detail);
        txt_detail.setTextColor(getPrimaryTextColor());
        txt_detail.setText(delivery_charges);
        TextView txt_head_price = dialog.findViewById(R.id.txt_head_price);
        txt_head_price.setTextColor(getPrimaryTextColor());
        txt_head_price.setText(Dlvcharges);
        TextView txt_head_additional = dialog.findViewById(R.id.txt_head_additional);
        txt_head_additional.setTextColor(getPrimaryTextColor());
        txt_head_additional.setText(addprice);
        TextView txt_head_destination = dialog.findViewById(R.id.txt_head_destination);
        txt_head_destination.setTextColor(getPrimaryTextColor());
        txt_head_destination.setText(tax);
        TextView txt_head_vat = dialog.findViewById(R.id.txt_head_vat);
        txt_head_vat.setTextColor(getPrimaryTextColor());
        txt_head_vat.setText(totalamnt);
        TextView txt_value_price = dialog.findViewById(R.id.txt_value_price);
        txt_value_price.setTextColor(getPrimaryTextColor());
        TextView txt_value_additional = dialog.findViewById(R.id.txt_value_additional);
        txt_value_additional.setTextColor(getPrimaryTextColor());
        TextView txt_vale_destination = dialog.findViewById(R.id.txt_vale_destination);
        txt_vale_destination.setTextColor(getPrimaryTextColor());
        TextView txt_value_vat = dialog.findViewById(R.id.txt_value_vat);
        txt_value_vat.setTextColor(getPrimaryTextColor());
        // Only a non-empty order_1 triggers filling all four amounts; order_2 to order_4 are then
        // formatted with the stored currency without their own checks, so the four keys are
        // expected to be written together.
        if (preferences.getString("order_1") != null && preferences.getString("order_1").length() > 0) {
            txt_value_price.setText(AppUtils.formatPrice(preferences.getString("order_1"),preferences.getCurrency(getActivity())));
            txt_value_additional.setText(AppUtils.formatPrice(preferences.getString("order_2"),preferences.getCurrency(getActivity())));
            txt_vale_destination.setText(AppUtils.formatPrice(preferences.getString("order_3"),preferences.getCurrency(getActivity())));
            txt_value_vat.setText(AppUtils.formatPrice(preferences.getString("order_4"),preferences.getCurrency(getActivity())));
        }
        // Price details show only when the company type name equals Marketplace, ignoring case,
        // and the app is not a courier build. A null company, any other type, or a courier build
        // hides them.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            if(AppUtils.isCourierApp()){
                layout_price_details.setVisibility(View.GONE);
            }
            else{
                layout_price_details.setVisibility(View.VISIBLE);
            }

        } else {
            layout_price_details.setVisibility(View.GONE);
        }
        // The track area dismisses the dialog and then opens the tracking screen, but only when a
        // host activity is still attached.
        LinearLayout layout_track = dialog.findViewById(R.id.layout_track);
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (getHostActivity() != null) {
                    getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                }

            }
        });
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(track);
        // The history area cancels the dialog instead of dismissing it, which also fires any
        // cancel listener, and then opens the order list.
        LinearLayout layout_my = dialog.findViewById(R.id.layout_my);
        layout_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (getHostActivity() != null) {
                    getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                }

            }
        });
        dialog.show();

    }

    /**
     * Factory with an empty arguments bundle; the fragment reads nothing from it.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paints a view with the company primary colour when one is set; otherwise it leaves the
     * layout's own background. Color.parseColor throws on a string it cannot parse, so the stored
     * value must be a valid colour such as #RRGGBB.
     */
    private void applyPrimaryBackground(View view){
        if(company != null && company.getColorPrimary().length()>0){
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Tints an icon with the company primary colour, with the same non-empty and parseable rule as
     * applyPrimaryBackground.
     */
    private  void applyPrimaryTint(ImageView imageView){
        if(company != null && company.getColorPrimary().length()>0){
            imageView.setColorFilter(Color.parseColor(company.getColorPrimary()));
        }
    }


    /**
     * Shows the configured logo URL, or the app's own launcher icon when the URL is empty.
     */
    private void  loadLogo(){
        // Initialises AppConfig with the current activity before reading the logo URL from it.
        AppConfig.init(getActivity());
        String url_logo = AppConfig.getLogoUrl();
        // An empty URL means no remote logo is configured, so the installed package's icon is
        // looked up through PackageManager; a lookup failure only prints the stack trace and
        // leaves the image unchanged.
        if(url_logo.isEmpty()){
            try {
                String packageName = getActivity().getPackageName();
                PackageManager packageManager = getActivity().getPackageManager();
                Drawable icon = packageManager.getApplicationIcon(packageName);
                ivLogo.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        else {
            // A non-empty URL is passed to ImageLoader, which fills ivLogo.
            ImageLoader.load(url_logo,ivLogo);
        }

    }

    /**
     * Shows the checkout summary once per placed order. The flag is cleared before the dialog
     * opens, so a later resume does not show it again, and the basket is emptied because that
     * order is finished.
     */
    private void showStatusOnFirstRun(){
        if (preferences.isOrderPlaced(getActivity())) {
            preferences.setOrderPlaced(getActivity(), false);
            getDatabase().clearBasket();
            showOrderStatusDialog();
        }
    }

    /**
     * Lists English first and then every other available language, and on a choice saves the name
     * and id, sets the locale, and restarts MainActivity so the new language applies.
     */
    private void showLanguageDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppUtils.translate("Select Language", MainActivity.translations));
        final List<SourceLanguage> languages = AppUtils.getLanguages();
        // Holds only the non-English languages in adapter order, so adapter row n maps to listed
        // index n minus 1.
        final List<SourceLanguage> listed = new ArrayList<SourceLanguage>();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_selectable_list_item
        );
        // English is always row 0, so the click handler can treat index 0 as English without a
        // lookup.
        arrayAdapter.add(AppUtils.translate("English", MainActivity.translations));
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                // Skips any source entry named English, ignoring case, so it is not listed twice.
                if(!languages.get(i).getName().equalsIgnoreCase("English")) {
                    arrayAdapter.add(AppUtils.translate(languages.get(i).getName(), MainActivity.translations));
                    listed.add(languages.get(i));
                }
            }
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 stores English with language id 0 and locale en.
                if (which == 0) {
                    preferences.setLanguageName(getActivity(), "English");
                    preferences.setLanguageId(getActivity(), 0);
                    AppUtils.setLocale(getActivity(), "en");
                } else {
                    // Example: with sources English, French, Arabic, the adapter holds English,
                    // French, Arabic and listed holds French, Arabic, so a tap on row 2 takes
                    // listed.get(1), which is Arabic.
                    SourceLanguage language = listed.get(which - 1);
                    if (language != null) {
                        preferences.setLanguageName(getActivity(), language.getName());
                        preferences.setLanguageId(getActivity(), language.getId());
                        AppUtils.setLocale(getActivity(), language.getCode());
                    }

                }
                // Restarts the main screen and finishes the old instance, so its views are rebuilt
                // under the new locale.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getMainActivity().finish();
            }
        });
        builder.show();
    }

    /**
     * Starts polling driver locations at once and then every 40 seconds.
     */
    private void startRefreshTimer() {
        // stop the timer of an earlier resume so only one keeps polling
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        LocationRefreshTask task = new LocationRefreshTask();
        // A delay of 0 makes the first fetch run right away, and the period
        // TimeUnit.SECONDS.toMillis(40) equals 40000 ms between fetches at a fixed rate.
        refreshTimer.scheduleAtFixedRate(task,0,TimeUnit.SECONDS.toMillis(40));
    }


    /**
     * Sets the toolbar title and card labels in the chosen language, and shows the chat button
     * only for companies with chat enabled.
     */
    private void updateLabels(){
        // Card labels are translated only when a translation map is loaded. Otherwise the layout's
        // default texts stay, and the toolbar and activity title fall back to the app name.
        if(MainActivity.translations != null && MainActivity.translations.size()>0){
            MainActivity.setToolbarTitle(AppUtils.translate("Dashboard", MainActivity.translations),false);
            txt_create_order.setText(AppUtils.translate("Quotation & Place Order", MainActivity.translations));
            txt_my_order.setText(AppUtils.translate("My Orders & History", MainActivity.translations));
            txt_track_order.setText(AppUtils.translate("Track", MainActivity.translations));
            txt_reschedule.setText(AppUtils.translate("Reschedule", MainActivity.translations));
            txt_account.setText(AppUtils.translate("Account", MainActivity.translations));
            txt_language.setText(AppUtils.translate("Language", MainActivity.translations));
            txt_password.setText(AppUtils.translate("Change Password", MainActivity.translations));
            txt_logout.setText(AppUtils.translate("Logout", MainActivity.translations));
        }
        else {
            String title = getResources().getString(com.karumi.dexter.R.string.app_name);
            MainActivity.setToolbarTitle(AppUtils.translate(title, MainActivity.translations),false);
            getActivity().setTitle(Html.fromHtml("<medium><b> " + getResources().getString(com.karumi.dexter.R.string.app_name) + " </b></medium>"));
        }
        // Chat is shown only when the company exists and its chat flag is exactly 1; a missing
        // company hides it.
        if(company !=null && company.getIs_chat_enabled()==1){
            img_chat.setVisibility(View.VISIBLE);
        }
        else{
            img_chat.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the company primary colour, or a fixed default when there is no company or its
     * colour string is empty. The dialog bar and the chat button use it.
     */
    public int getPrimaryColor(){
        int color = Color.parseColor("#7E57C2");
        if(this.company != null && this.company.getColorPrimary().length()>0){
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }
    /**
     * Returns the company primary text colour or a fixed grey default, under the same null and
     * empty rules; the summary dialog uses it for its texts.
     */
    public int getPrimaryTextColor(){
        int color = Color.parseColor("#4a4a4a");
        if(this.company != null && this.company.getPrimaryTextColour().length()>0){
            color = Color.parseColor(company.getPrimaryTextColour());
        }
        return color;
    }
    /**
     * Returns the company secondary text colour or a lighter grey default; card labels use it
     * through applySecondaryTextColor.
     */
    public int getSecondaryTextColor(){
        int color = Color.parseColor("#919191");
        if(this.company != null && this.company.getSecondaryTextColour().length()>0){
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }


    /**
     * Fills the active-orders banner from the poll reply. The success flag and error text are not
     * read, only whether data is present.
     */
    @Override
    public void onResponse(GetDriverLocationsResponce data, boolean success, String error) {
        // isAdded guards against a reply that arrives after the fragment has left its activity,
        // when view and resource calls would fail.
        if(data != null && isAdded()){
            this.orders = data.getOrders();
            if(this.orders.size()>0){
                String history = AppUtils.translate("History", MainActivity.translations);
                String track = AppUtils.translate("Track", MainActivity.translations);
                String check_status_ = AppUtils.translate("Check Status under History or Track your Order", MainActivity.translations);
                String you_have = AppUtils.translate("You have ", MainActivity.translations);
                String active_order = AppUtils.translate(" active orders!", MainActivity.translations);
                String order = AppUtils.translate("Order #", MainActivity.translations);
                ll_tracking_orders.setVisibility(View.VISIBLE);
                txt_status_two.setText(check_status_);
                btn_track_order.setText(track);
                btn_history_order.setText(history);
                // Example: with three active orders the line reads the translated you have text,
                // then ( 3 ), then the translated active orders text.
                txt_status_one.setText(you_have+" ( "+orders.size()+" ) "+active_order);
                // One order shows its id; two or more show only the first two ids, one per line.
                // Example: orders with ids 12, 15 and 20 show the lines for 12 and 15.
                if(orders.size()==1){
                    txt_order_no.setText(order+" "+ orders.get(0).getId());
                }
                if(orders.size()>=2) {
                    txt_order_no.setText(order+" " + orders.get(0).getId() + "\n" + order+" " + orders.get(1).getId());
                }
            }
            else{
                ll_tracking_orders.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Applies the company secondary text colour, or its default, to one label.
     */
    public void applySecondaryTextColor(TextView textView){
        textView.setTextColor(getSecondaryTextColor());
    }


    /**
     * Routes taps by comparing the clicked view with each stored card. Most branches first raise
     * the navigation level to 1 and then replace the current screen, adding the change to the back
     * stack.
     */
    @Override
    public void onClick(View v) {

        if (v == cvCreateOrder) {
            getMainActivity().setNavigationLevel(1);
            // Because && binds tighter than ||, this is true when the company is a courier company
            // or the app is a courier build. The company's ML Kit flag then picks the courier
            // order screen over the checkout screen.
            if(company != null && company.getIsCourier() == 1 || AppUtils.isCourierApp()) {
                if (this.company != null && this.company.getIsMLKitenable() == 1) {
                    getHostActivity().replaceFragment(CourierOrderScreen.newInstance(), true, true);
                }
                else{
                    getHostActivity().replaceFragment(CheckoutFragment.newInstance(), true, true);
                }
            }
        } else if (v == cvMyOrder) {
            getMainActivity().setNavigationLevel(1);
            getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);

        } else if (v == cvTrackOrder) {
            getMainActivity().setNavigationLevel(1);
            // Tracking and pending orders need the network, so when offline the Wi-Fi dialog opens
            // instead of the screen.
            if (ApiService.isOnline()) {

                getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
            } else {
                showWifiSettingsDialog();
            }

        } else if (v == cvOpenOrder) {
            getMainActivity().setNavigationLevel(1);
            if (ApiService.isOnline()) {
                getMainActivity().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
            } else {
                showWifiSettingsDialog();
            }

        } else if (v == cvAccount) {
            getMainActivity().setNavigationLevel(1);
            getMainActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);

        } else if (v == cvLanguage) {
            showLanguageDialog();

        } else if (v == cvChangePassword) {
            getMainActivity().setNavigationLevel(1);
            getMainActivity().replaceFragment(ChangePasswordFragment.newInstance(), true, true);

        } else if (v == cvLogout) {
            showLogoutDialog();

        } else if (v == img_chat) {
            getMainActivity().setNavigationLevel(1);
            getHostActivity().replaceFragment(ChatScreen.newInstance(), true, true);

        }

    }

    /**
     * Enables the options menu and loads the company and preferences once per fragment instance,
     * before any resume reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadCompany();
        preferences = new AppDataStore(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or earlier fragments, so the menu holds only the
        // dashboard's language and logout actions.
        menu.clear();
        inflater.inflate(R.menu.dashboard_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * The language and logout menu items open the same dialogs as their dashboard cards and report
     * the event as handled; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.ic_language) {

            showLanguageDialog();

            return true;
        } else if (id == R.id.ic_logout) {
            showLogoutDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the screen, so labels, logo, the one-time summary and polling follow
     * changes made on other screens or in settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Uses views bound in setUpViews, so the views must be bound before the fragment resumes.
        updateLabels();
        loadLogo();
        showStatusOnFirstRun();
        // Resuming restarts polling with an immediate fetch, so the banner is refreshed each time
        // the dashboard comes back.
        startRefreshTimer();

    }

    /**
     * Stops and drops the timer, so no fetches run while the dashboard is hidden; onResume creates
     * a new one.
     */
    @Override
    public void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onPause();
    }

    /**
     * Binds all dashboard views, attaches the fragment as click listener for the cards and chat
     * button, and applies company colours. The title is cleared first, then the toolbar gets the
     * translated app name and the back button is hidden, because the dashboard is the root screen.
     */
    @Override
    protected void setUpViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        String title = getResources().getString(com.karumi.dexter.R.string.app_name);

        MainActivity.setToolbarTitle(AppUtils.translate(title, MainActivity.translations),false);
        MainActivity.backButton.setVisibility(View.GONE);

        img_chat = (FloatingActionButton) view.findViewById(R.id.img_chat);
        img_chat.setOnClickListener(this);
        ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
        imgCreateOrder = (ImageView) view.findViewById(R.id.imgCreateOrder);
        img_my_order = (ImageView) view.findViewById(R.id.img_my_order);
        img_order_track = view.findViewById(R.id.img_order_track);
        img_rescheduale = view.findViewById(R.id.img_reschedule);
        img_account = view.findViewById(R.id.img_account);
        img_language = view.findViewById(R.id.img_language);
        img_password = view.findViewById(R.id.img_password);
        img_logout = view.findViewById(R.id.img_logout);
        txt_create_order = (TextView) view.findViewById(R.id.txt_create_order);
        txt_my_order = (TextView) view.findViewById(R.id.txt_my_order);
        txt_track_order = (TextView) view.findViewById(R.id.txt_track_order);
        txt_reschedule = (TextView) view.findViewById(R.id.txt_reschedule);
        txt_account = (TextView) view.findViewById(R.id.txt_account);
        txt_language = (TextView) view.findViewById(R.id.txt_language);
        txt_password = (TextView) view.findViewById(R.id.txt_password);
        txt_logout = (TextView) view.findViewById(R.id.txt_logout);

        cvCreateOrder = (CardView) view.findViewById(R.id.cvCreateOrder);
        cvCreateOrder.setOnClickListener(this);
        cvMyOrder = (CardView) view.findViewById(R.id.cvMyOrder);
        cvMyOrder.setOnClickListener(this);
        cvTrackOrder = (CardView) view.findViewById(R.id.cvTrackOrder);
        cvTrackOrder.setOnClickListener(this);
        cvOpenOrder = (CardView) view.findViewById(R.id.cvOpenOrder);
        cvOpenOrder.setOnClickListener(this);
        cvAccount = (CardView) view.findViewById(R.id.cvAccount);
        cvAccount.setOnClickListener(this);
        cvLanguage = (CardView) view.findViewById(R.id.cvLanguage);
        cvLanguage.setOnClickListener(this);
        cvChangePassword = (CardView) view.findViewById(R.id.cvChangePassword);
        cvChangePassword.setOnClickListener(this);
        cvLogout = (CardView) view.findViewById(R.id.cvLogout);
        cvLogout.setOnClickListener(this);

        ll_tracking_orders = (LinearLayout) view.findViewById(R.id.ll_tracking_orders);
        ll_navigation_buttons = (LinearLayout) view.findViewById(R.id.ll_navigation_buttons);
        img_hide_show = view.findViewById(R.id.img_hide_show);
        // Toggles the navigation cards: it hides them and shows an up arrow, or shows them and
        // shows a down arrow.
        img_hide_show.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                if(ll_navigation_buttons.getVisibility()==View.VISIBLE){
                    img_hide_show.setImageResource(R.drawable.ic_arrow_up_image);
                    ll_navigation_buttons.setVisibility(View.GONE);
                }
                else{
                    img_hide_show.setImageResource(R.drawable.ic_arrow_down_image);
                    ll_navigation_buttons.setVisibility(View.VISIBLE);
                }
            }
        });
        layout_track = view.findViewById(R.id.layout_track);
        // The banner's track and history areas open the same screens as the summary dialog, each
        // only while a host activity is attached.
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getHostActivity()!=null){
                    getHostActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                }

            }
        });
        layout_history = view.findViewById(R.id.layout_history);
        layout_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getHostActivity()!=null){
                    getHostActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                }
            }
        });
        txt_status_one = view.findViewById(R.id.txt_status_one);
        txt_order_no = view.findViewById(R.id.txt_order_no);
        txt_status_two= view.findViewById(R.id.txt_status_two);
        btn_track_order = view.findViewById(R.id.btn_track_order);
        btn_history_order = view.findViewById(R.id.btn_history_order);

        // Icons are tinted and labels recoloured only after all views are bound; without a company
        // colour the icons keep their drawable colours.
        applyPrimaryTint(imgCreateOrder);
        applyPrimaryTint(img_rescheduale);
        applyPrimaryTint(img_order_track);
        applyPrimaryTint(img_my_order);
        applyPrimaryTint(img_account);
        applyPrimaryTint(img_password);
        applyPrimaryTint(img_language);
        applyPrimaryTint(img_logout);
        applySecondaryTextColor(txt_account);
        applySecondaryTextColor(txt_create_order);
        applySecondaryTextColor(txt_reschedule);
        applySecondaryTextColor(txt_track_order);
        applySecondaryTextColor(txt_password);
        applySecondaryTextColor(txt_language);
        applySecondaryTextColor(txt_logout);
        applySecondaryTextColor(txt_my_order);
        // The active-orders banner takes the primary colour as its background.
        applyPrimaryBackground(ll_tracking_orders);
        // The chat button is tinted with getPrimaryColor, so it gets the default purple even
        // without a company.
        img_chat.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));

    }


    /**
     * Layout inflated for this fragment's view.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dashboard;
    }



    /**
     * Timer task whose run fetches driver locations on the timer's background thread; it is
     * scheduled only by startRefreshTimer.
     */
    class LocationRefreshTask extends TimerTask {
        @Override
        public void run() {
           fetchDriverLocations();
        }
    }

}
