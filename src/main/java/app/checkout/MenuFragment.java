/*
 * Shows a menu screen with five rows: track, my orders, change language, reschedule and logout.
 * onCreate reads the stored language and, when it isn't English, loads translated labels;
 * updateLabels applies them on every resume over the default texts from the layout. A single
 * onClick compares the clicked view with each row layout; track and reschedule need a connection
 * and otherwise show a dialog that points to Wi-Fi settings. Choosing a language or logging out
 * writes preferences, starts a new activity and finishes the host.
 */
package app.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.SourceLanguage;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import app.base.BaseFragment;
import app.data.ApiService;
import app.data.AppDataStore;
import app.utils.AppUtils;
import app.pendingorders.PendingOrdersFragment;
import app.pendingorders.TrackOrderScreen;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment  implements View.OnClickListener {

    /**
     * Translated labels looked up by their English text; the list stays empty while English or an
     * unset language is stored, and updateLabels then does nothing.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private TextView trackLabel,myOrdersLabel,changeLanguageLabel,rescheduleLabel,logoutLabel;
    private long languageId = 0;
    private String language = "";
    private LinearLayout trackLayout, myOrdersLayout, changeLanguageLayout,rescheduleLayout,logoutLayout;
    private Company company;
    private AppDataStore prefs;
    private User webEngageUser;

    /**
     * Keeps the first stored company; company stays null when the database returns no companies or
     * null.
     */
    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();

        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Labels are fetched only when the stored language isn't English and the id is neither 0 nor
     * -1, so the English choice in showLanguageDialog, which stores id 0, always leaves labels
     * empty. prefs must already exist, which is why onCreate builds it before calling here.
     */
    private void loadLanguage() {
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguageName(getActivity());

        if (!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDbHelper() != null) {
                // The old list is cleared and then replaced by the list the helper returns, so the
                // field ends up pointing at a different object.
                if (labels != null) labels.clear();
                labels = getDbHelper().getLanguageLabels("213", languageId);
            }
        }
    }

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Must be set before loadLanguage, which reads the language name and id from it.
        prefs = new AppDataStore(getActivity());
        loadLanguage();
        loadCompany();

        // Kept so that the logout row can end the WebEngage user session.
        webEngageUser = WebEngage.get().user();
    }

    /**
     * Both buttons dismiss the dialog; the positive one first opens the system Wi-Fi settings
     * screen. The title reuses the discard-order title string.
     */
    private void showWifiDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setMessage(getString(R.string.wifi_message))
                .setTitle(getString(R.string.discard_order_title));
        builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the layouts found in bindViews, so these branches
        // match only after bindViews has run.
        if (v == trackLayout) {
            if (ApiService.isOnline()){
                getNavigator().replaceFragment(TrackOrderScreen.newInstance(), true, true);
            }else {
                showWifiDialog();
            }
        } else if(v == myOrdersLayout){
            getNavigator().replaceFragment(OrdersFragment.newInstance(), true, true);
        }else if(v == changeLanguageLayout){
            showLanguageDialog();
        }else if(v == rescheduleLayout){
            if (ApiService.isOnline()){
                getNavigator().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
            }else {
                showWifiDialog();
            }

        }else if(v == logoutLayout){
            // Logout ends the WebEngage user, removes the stored user token and flags that the
            // push token must be sent again. It then opens the login screen and finishes the host.
            webEngageUser.logout();
            PreferencesManager.remove("user_token_pref");
            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getHostActivity().finish();
        }
    }


    // method to show language picker
    private void showLanguageDialog() {
        // English always sits at position 0, followed by every other source language in list
        // order; shownLanguages parallels the adapter from position 1. For example, sources
        // [English, Arabic, French] give adapter rows [English, Arabic, French] and shownLanguages
        // [Arabic, French], so tapping position 2 picks shownLanguages[1], French.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppUtils.getLabel("Select Language", labels));

        List<SourceLanguage> languages = AppUtils.getSourceLanguages();
        final ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_selectable_list_item);
        final List<SourceLanguage> shownLanguages = new ArrayList<>();

        languageAdapter.add(AppUtils.getLabel("English", labels));

        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                // Source entries named English, in any case, are skipped because the fixed entry
                // at position 0 already covers English.
                if(!languages.get(i).getName().equalsIgnoreCase("English")) {
                    languageAdapter.add(AppUtils.getLabel(languages.get(i).getName(), labels));
                    shownLanguages.add(languages.get(i));
                }
            }
        }

        builder.setAdapter(languageAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // English is stored with id 0, which loadLanguage treats as "no translated
                    // labels".
                    prefs.setLanguageName(getActivity(), "English");
                    prefs.setLanguageId(getActivity(), 0);
                    AppUtils.setLocale(getActivity(), "en");
                } else {
                    // Positions after 0 are shifted down by one to index the shown languages past the
                    // English entry.
                    SourceLanguage language = shownLanguages.get(which - 1);
                    if (language != null) {
                        prefs.setLanguageName(getActivity(), language.getName());
                        prefs.setLanguageId(getActivity(), language.getId());
                        AppUtils.setLocale(getActivity(), language.getCode());
                    }
                }

                // restart the main activity
                startActivity(new Intent(getActivity(), MainActivity.class));
                // After setLocale, finishing the current host leaves only the newly started
                // MainActivity, so the screens are built again from scratch.
                getHostActivity().finish();

            }
        });

        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are applied on every resume, after bindViews has found the text views.
        updateLabels();

    }

    private void updateLabels() {
        // With no translated labels, the layout texts and the "Menu" title from bindViews remain
        // as they are.
        if (labels != null && labels.size() > 0) {

            MainActivity.updateToolbar(AppUtils.getLabel("Menu", labels), false,true);
            trackLabel.setText(AppUtils.getLabel("Track", labels));
            myOrdersLabel.setText(AppUtils.getLabel("My Orders", labels));
            changeLanguageLabel.setText(AppUtils.getLabel("Change Language", labels));
            rescheduleLabel.setText(AppUtils.getLabel("Reschedule", labels));
            logoutLabel.setText(AppUtils.getLabel("Logout", labels));
        }
    }

    @Override
    protected void bindViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        // Untranslated default title; updateLabels replaces it in onResume when translated labels
        // exist.
        MainActivity.updateToolbar("Menu", false,true);

        trackLabel = view.findViewById(R.id.tv_menu_one);
        myOrdersLabel = view.findViewById(R.id.tv_menu_two);
        changeLanguageLabel = view.findViewById(R.id.tv_menu_three);
        rescheduleLabel = view.findViewById(R.id.tv_menu_four);
        logoutLabel = view.findViewById(R.id.tv_menu_five);

        trackLayout = view.findViewById(R.id.ll_menu_one);
        myOrdersLayout = view.findViewById(R.id.ll_menu_two);
        changeLanguageLayout = view.findViewById(R.id.ll_menu_three);
        rescheduleLayout = view.findViewById(R.id.ll_menu_four);
        logoutLayout = view.findViewById(R.id.ll_menu_five);

        // All five rows share this fragment as listener, and onClick tells them apart by view.
        trackLayout.setOnClickListener(this);
        myOrdersLayout.setOnClickListener(this);
        changeLanguageLayout.setOnClickListener(this);
        rescheduleLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_fragment_layout;
    }
}
