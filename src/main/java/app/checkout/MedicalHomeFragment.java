/*
 * Medical home screen: a horizontal list of merchant types from the local database, a vertical
 * list of merchants of the selected type, and an options menu for language, appointments and
 * logout. Merchants are fetched once from the near-merchants API into a field, and each type tap
 * re-filters that cache. Tapping a merchant records it in preferences and the static
 * merchantName/merchantId fields, then offers booking or chat. Booking a test goes through
 * loadServiceData, which replaces the stored merchant catalogue and routes to a category, detail
 * or deals screen. The static languageLabels list is refilled in onCreate and used to translate
 * messages shown here.
 */
package app.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MerchantAdapter2;
import app.adapters.MerchantAdapter3;
import app.merchant.MerchantDetailFragment;
import app.merchant.SelectCategoriesFragment;
import app.merchant.SelectDealsFragment;
import app.pendingorders.AppointmentsFragment;
import app.data.ApiService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.SourceLanguage;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.data.AppDataStore;
import app.utils.AppUtils;
import app.listeners.AddressListener2;
import app.listeners.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MedicalHomeFragment extends BaseFragment implements View.OnClickListener, RefreshListener, AddressListener2, MerchantAdapter2.MerchantClickListener, TextWatcher, MerchantAdapter3.MerchantClickListener {
    /**
     * Static so the values outlive this instance.
     */
    private static int merchantId;
    /**
     * Written in onMerchantAction and read in the loadServiceData callback to pick the next screen
     * and to store the merchant name.
     */
    private static String merchantName = "";
    private LinearLayout menuHome;
    private LinearLayout menuOne;
    private LinearLayout menuTwo;
    private LinearLayout menuThree;
    private LinearLayout menuFour;
    private RecyclerView servicesRecycler;
    private RecyclerView doctorsRecycler;
    private MerchantAdapter2 servicesAdapter;
    private MerchantAdapter3 doctorsAdapter;
    private Company company;
    private ArrayList<Promotions> promotions;
    private List<MerchantTypes> merchantTypes;
    private List<Merchant> merchants;
    /**
     * Holds only merchants of the last selected type; filterMerchantsByType clears and refills it
     * in place.
     */
    private List<Merchant> filteredMerchants;
    private EditText searchInput;
    private AppDataStore appPrefs;
    /**
     * Static and shared: loadLanguageLabels clears and reassigns it, and the loadServiceData and
     * loadMerchantsByType callbacks read it to translate messages.
     */
    public static ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;
    private String languageName = "";

    @Override
    public void onRefresh() {

    }

    @Override
    public void onAddressUpdated() {

    }

    /**
     * Offers the system Wi-Fi settings through the "android.settings.WIFI_SETTINGS" intent action;
     * used when appointments are requested while offline.
     */
    private void showWifiSettingsDialog() {
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog).setMessage(getString(R.string.wifi_message)).setTitle(getString(R.string.discard_order_title)).setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MedicalHomeFragment.this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Keeps the first stored company; with none stored, company stays null and the restaurant
     * branch in loadServiceData always opens the category screen.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Does nothing when the merchant cache is empty, leaving the merchant list as it was.
     * Otherwise it keeps merchants whose type id equals typeId and skips those with no type. With
     * types 3, 5, 3 and typeId 3, two merchants remain. A new adapter is set each time.
     */
    private void filterMerchantsByType(int typeId) {
        int i = 0;
        if (merchants.size() > 0) {
            if (filteredMerchants != null) {
                filteredMerchants.clear();
            }
            while (i < merchants.size()) {
                Merchant merchant = merchants.get(i);
                if (!(merchant.getMerchant_type() == null || merchant.getMerchant_type().getId() != ((long) typeId))) {
                    filteredMerchants.add(merchant);
                }
                i++;
            }

            doctorsAdapter = new MerchantAdapter3(getActivity(), filteredMerchants, company, this);
            doctorsRecycler.setAdapter(doctorsAdapter);
        }
    }

    /**
     * Loads one merchant's catalogue and moves on to the right screen. On success it first wipes
     * the categories, brands, products, deals and reviews in preferences and the merchant data in
     * the database, then saves only the non-empty lists, so nothing from a previous merchant is
     * left behind. The only call here passes flag true.
     */
    private void loadServiceData(long entryId, boolean flag) {
        showProgress(AppUtils.translate(getString(R.string.submitting_request), languageLabels), false);
        getApiService().getMerchantData(entryId, new ResponseCallback<PreReqData>() {
            public void onResponse(PreReqData also, boolean isSuccess, String str) {
                MedicalHomeFragment.this.hideProgress();
                String optString = AppUtils.translate("No Item found.", MedicalHomeFragment.languageLabels);
                if (isSuccess) {
                    MedicalHomeFragment.this.appPrefs.clearCategories();
                    MedicalHomeFragment.this.appPrefs.clearBrands();
                    MedicalHomeFragment.this.appPrefs.clearProducts();
                    MedicalHomeFragment.this.appPrefs.clearDeals();
                    MedicalHomeFragment.this.appPrefs.clearReviews();
                    MedicalHomeFragment.this.getDatabase().clearMerchantData();
                    if (also.getCategories() != null && also.getCategories().size() > 0) {
                        MedicalHomeFragment.this.getDatabase().saveCategories(also.getCategories());
                        MedicalHomeFragment.this.appPrefs.saveCategories(also.getCategories());
                    }
                    if (also.getBrands() != null && also.getBrands().size() > 0) {
                        MedicalHomeFragment.this.getDatabase().saveBrands(also.getBrands());
                        MedicalHomeFragment.this.appPrefs.saveBrands(also.getBrands());
                    }
                    if (also.getProducts() != null && also.getProducts().size() > 0) {
                        MedicalHomeFragment.this.getDatabase().saveProducts(also.getProducts());
                        Gson gson = new Gson();
                        // A Gson round trip copies the products into ProductOffline objects,
                        // filling the fields whose JSON names match.
                        MedicalHomeFragment.this.getDatabase().saveOfflineProducts(gson.fromJson(gson.toJson(also.getProducts()), new TypeToken<List<ProductOffline>>() {
                        }.getType()));
                        MedicalHomeFragment.this.appPrefs.saveProducts(also.getProducts());
                    }
                    if (also.getDeals() != null && also.getDeals().size() > 0) {
                        MedicalHomeFragment.this.getDatabase().saveDeals(also.getDeals());
                        MedicalHomeFragment.this.appPrefs.saveDeals(also.getDeals());
                    }
                    if (also.getReviews() != null && also.getReviews().size() > 0) {
                        MedicalHomeFragment.this.appPrefs.saveReviews(also.getReviews());
                    }
                    // All three of categories, brands and products must be non-empty to open the
                    // catalogue. For example, categories and brands with no products but two deals
                    // go to SelectDealsFragment; with no deals either, only the "No Item found."
                    // toast is shown.
                    if (also.getCategories() == null || also.getCategories().size() <= 0 || also.getBrands() == null || also.getBrands().size() <= 0 || also.getProducts() == null || also.getProducts().size() <= 0) {
                        if (also.getDeals() == null || also.getDeals().size() <= 0) {
                            Toast.makeText(MedicalHomeFragment.this.getActivity(), optString, 0).show();
                        } else {
                            MedicalHomeFragment.this.getBaseActivity().replaceFragment(SelectDealsFragment.newInstance(MedicalHomeFragment.this), true, true);
                        }
                    } else if (flag) {
                        MedicalHomeFragment.this.getDatabase().clearBasket();
                        MedicalHomeFragment.this.appPrefs.setMerchantId(String.valueOf(entryId));
                        MedicalHomeFragment.this.appPrefs.setMerchantName(MedicalHomeFragment.merchantName);
                        // "Restaurants" or "Food" (any case) opens MerchantDetailFragment only
                        // when the company's marketplace-restaurant flag is 1; every other case
                        // opens SelectCategoriesFragment.
                        if (MedicalHomeFragment.merchantName.equalsIgnoreCase("Restaurants") || MedicalHomeFragment.merchantName.equalsIgnoreCase("Food")) {
                            if (MedicalHomeFragment.this.company == null || MedicalHomeFragment.this.company.getIsMarketPlaceRestaurantView() != 1) {
                                MedicalHomeFragment.this.getBaseActivity().replaceFragment(SelectCategoriesFragment.newInstance(MedicalHomeFragment.this), true, true);
                            } else {
                                MedicalHomeFragment.this.getBaseActivity().replaceFragment(MerchantDetailFragment.newInstance(MedicalHomeFragment.this), true, true);
                            }
                        } else {
                            MedicalHomeFragment.this.getBaseActivity().replaceFragment(SelectCategoriesFragment.newInstance(MedicalHomeFragment.this), true, true);
                        }
                    } else {
                        MedicalHomeFragment.this.appPrefs.setMerchantId(String.valueOf(entryId));
                        MedicalHomeFragment.this.appPrefs.setMerchantName(MedicalHomeFragment.merchantName);
                        if (MedicalHomeFragment.merchantName.equalsIgnoreCase("Restaurants") || MedicalHomeFragment.merchantName.equalsIgnoreCase("Food")) {
                            if (MedicalHomeFragment.this.company == null || MedicalHomeFragment.this.company.getIsMarketPlaceRestaurantView() != 1) {
                                MedicalHomeFragment.this.getBaseActivity().replaceFragment(SelectCategoriesFragment.newInstance(MedicalHomeFragment.this), true, true);
                            } else {
                                MedicalHomeFragment.this.getBaseActivity().replaceFragment(MerchantDetailFragment.newInstance(MedicalHomeFragment.this), true, true);
                            }
                        } else {
                            MedicalHomeFragment.this.getBaseActivity().replaceFragment(SelectCategoriesFragment.newInstance(MedicalHomeFragment.this), true, true);
                        }
                    }
                    // Promo groups are saved after navigation has started; both paths return.
                    if (also.getPromos_group() != null) {
                        MedicalHomeFragment.this.getDatabase().savePromoGroups(also.getPromos_group());
                        return;
                    }
                    return;
                }
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(MedicalHomeFragment.this.getActivity(), optString, 0).show();
            }
        });
    }

    @Override
    public void onMerchantSelected(MerchantTypes merchantType, int pos) {
        loadMerchantsByType((int) merchantType.getId());
    }

    @Override
    public void onMerchantAction(Merchant merchant, int pos, int actionId) {

        Log.d("Merchant", "--------------: " + merchant.toString());
        appPrefs.saveMerchant(merchant);
        merchantName = merchant.getLong_name();
        // The id is narrowed to int.
        merchantId = (int) merchant.getId();

        if (actionId == 1001) {
            showBookingOptions(merchant.getId());
        } else if (actionId == 1002) {
            getBaseActivity().addFragment(ChatScreen.forMerchant(String.valueOf(merchant.getId()), this), true, true);
        }

    }

    /**
     * Calls the network only while the merchant cache is empty; later type taps filter the cached
     * list. Because initViews sets merchants to an empty list, its first call always fetches.
     */
    private void loadMerchantsByType(int typeId) {
        if (merchants == null || merchants.size() == 0) {
            showProgress(getString(R.string.submitting_request), false);
            getApiService().getNearMerchants(new ResponseCallback<NearMerchant>() {
                public void onResponse(NearMerchant nearMerchants, boolean flag, String str) {
                    MedicalHomeFragment.this.hideProgress();
                    if (flag) {
                        // The fetched list replaces the cache; if it is null, the filter is
                        // skipped.
                        MedicalHomeFragment.this.merchants = nearMerchants.getMerchants();
                        if (MedicalHomeFragment.this.merchants != null) {
                            MedicalHomeFragment.this.filterMerchantsByType(typeId);
                        }
                        if (nearMerchants.getPromotion() != null && nearMerchants.getPromotion().size() > 0) {
                            if (MedicalHomeFragment.this.promotions != null) {
                                MedicalHomeFragment.this.promotions.clear();
                            }
                            // Promotions are replaced only when the response has some; otherwise
                            // the old list is kept.
                            MedicalHomeFragment.this.promotions = (ArrayList) nearMerchants.getPromotion();
                            return;
                        }
                        return;
                    }
                    // The failure toast is skipped if the fragment is detached, since there is no
                    // activity to show it.
                    if (MedicalHomeFragment.this.getActivity() != null) {
                        String optString = AppUtils.translate("No Merchant found against your selected location.", MedicalHomeFragment.languageLabels);
                        Toast.makeText(MedicalHomeFragment.this.getActivity(), optString, 0).show();
                    }
                }
            });
            return;
        }
        filterMerchantsByType(typeId);

    }

    public static MedicalHomeFragment newInstance() {
        MedicalHomeFragment medicalHomeFragment = new MedicalHomeFragment();
        medicalHomeFragment.setArguments(new Bundle());
        return medicalHomeFragment;
    }

    /**
     * Needs appPrefs, so onCreate must create it first. The labels are cleared every time and
     * reloaded from the database only for a non-English language whose id is neither 0 nor -1, so
     * English keeps an empty list.
     */
    private void loadLanguageLabels() {
        languageId = appPrefs.getLanguageId(getActivity());
        languageName = appPrefs.getLanguageName(getActivity());
        if (languageLabels != null) {
            languageLabels.clear();
        }

        if (!languageName.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDatabase() != null) {
                languageLabels = getDatabase().getLanguageLabels("10", languageId);
            }
        }
    }

    /**
     * Confirming removes the stored user token, marks the FCM token for update, opens
     * LoginActivity and finishes the main activity; the texts use MainActivity's labels, not this
     * class's.
     */
    private void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        getMainActivity();
        builder.setMessage(AppUtils.translate("Are you sure, You want to logout?", MainActivity.languageLabels));
        getMainActivity();
        builder.setTitle(AppUtils.translate("Alert", MainActivity.languageLabels));
        getMainActivity();
        builder.setPositiveButton(AppUtils.translate("Logout", MainActivity.languageLabels), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MedicalHomeFragment.this.getMainActivity().setSelectedMenu(0);
                PreferencesManager.remove("user_token_pref");

                PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                MedicalHomeFragment.this.startActivity(new Intent(MedicalHomeFragment.this.getActivity(), LoginActivity.class));
                MedicalHomeFragment.this.getMainActivity().finish();
            }
        });
        getMainActivity();
        builder.setNegativeButton(AppUtils.translate("Cancel", MainActivity.languageLabels), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Row 0 is always English and the other rows follow shownLanguages, which leaves out English,
     * so row n maps to shownLanguages[n - 1]. For languages English, French and Urdu, tapping row
     * 2 picks shownLanguages[1], Urdu.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        getMainActivity();
        builder.setTitle(AppUtils.translate("Select Language", MainActivity.languageLabels));
        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();
        final List<SourceLanguage> shownLanguages = new ArrayList<>();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_selectable_list_item);
        getMainActivity();
        arrayAdapter.add(AppUtils.translate("English", MainActivity.languageLabels));
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                if (!languages.get(i).getName().equalsIgnoreCase("English")) {
                    String name = languages.get(i).getName();
                    shownLanguages.add(languages.get(i));
                    getMainActivity();
                    arrayAdapter.add(AppUtils.translate(name, MainActivity.languageLabels));
                }
            }
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    MedicalHomeFragment.this.appPrefs.setLanguageName(MedicalHomeFragment.this.getActivity(), "English");
                    // English is stored with id 0, which loadLanguageLabels treats as needing no
                    // translated labels.
                    MedicalHomeFragment.this.appPrefs.setLanguageId(MedicalHomeFragment.this.getActivity(), 0);
                    AppUtils.setLocale(MedicalHomeFragment.this.getActivity(), "en");
                } else {
                    SourceLanguage selectedLanguage = (SourceLanguage) shownLanguages.get(which - 1);
                    if (selectedLanguage != null) {
                        MedicalHomeFragment.this.appPrefs.setLanguageName(MedicalHomeFragment.this.getActivity(), selectedLanguage.getName());
                        MedicalHomeFragment.this.appPrefs.setLanguageId(MedicalHomeFragment.this.getActivity(), selectedLanguage.getId());
                        AppUtils.setLocale(MedicalHomeFragment.this.getActivity(), selectedLanguage.getCode());

                    }
                }
                // MainActivity is started again and the current one finished, so the new locale
                // and labels apply.
                MedicalHomeFragment.this.startActivity(new Intent(MedicalHomeFragment.this.getActivity(), MainActivity.class));
                MedicalHomeFragment.this.getMainActivity().finish();
            }
        });
        builder.show();


    }

    /**
     * The company is loaded before the views so the adapters can use it, and appPrefs must exist
     * before loadLanguageLabels reads from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadCompany();
        appPrefs = new AppDataStore(getActivity());
        loadLanguageLabels();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.medical_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ic_language) {
            showLanguageDialog();
            return true;
        } else if (id == R.id.ic_appointments) {
            if (ApiService.isOnline()) {
                getMainActivity().replaceFragment(AppointmentsFragment.newInstance(), true, true);
            } else {
                showWifiSettingsDialog();
            }
            return true;
        } else if (id != R.id.ic_logout) {
            return super.onOptionsItemSelected(item);
        } else {
            confirmLogout();
            return true;
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each keystroke in the search box filters the merchant-type list, not the merchant list.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (servicesAdapter != null) {
            servicesAdapter.getFilter().filter(s);
        }
    }

    public void afterTextChanged(Editable s) {
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        String appName = getResources().getString(com.karumi.dexter.R.string.app_name);
        getMainActivity();
        MainActivity.setToolbarTitle(AppUtils.translate(appName, MainActivity.languageLabels), false);

        // Hides the main activity's shared ViewPager while this screen shows.
        MainActivity.viewPager.setVisibility(View.GONE);
        merchantTypes = new ArrayList();
        merchants = new ArrayList();
        filteredMerchants = new ArrayList();
        // The merchant types come from the local database and replace the empty list made just
        // above.
        merchantTypes = getDatabase().getMerchantTypes();
        servicesAdapter = new MerchantAdapter2(getActivity(), merchantTypes, company, this);
        servicesRecycler = (RecyclerView) view.findViewById(R.id.recycler_services);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        servicesRecycler.setLayoutManager(linearLayoutManager);
        servicesRecycler.setAdapter(servicesAdapter);
        doctorsRecycler = (RecyclerView) view.findViewById(R.id.recycler_doctors);
        LinearLayoutManager linearLayoutManagerDoctors = new LinearLayoutManager(getActivity());
        linearLayoutManagerDoctors.setOrientation(LinearLayoutManager.VERTICAL);
        doctorsRecycler.setLayoutManager(linearLayoutManagerDoctors);


        searchInput = (EditText) view.findViewById(R.id.edit_search);
        searchInput.addTextChangedListener(this);
        menuHome = (LinearLayout) view.findViewById(R.id.ll_menu_home);
        menuHome.setOnClickListener(this);
        menuOne = (LinearLayout) view.findViewById(R.id.ll_menu_one);
        menuOne.setOnClickListener(this);
        menuTwo = (LinearLayout) view.findViewById(R.id.ll_menu_two);
        menuTwo.setOnClickListener(this);
        menuThree = (LinearLayout) view.findViewById(R.id.ll_menu_three);
        menuThree.setOnClickListener(this);
        menuFour = (LinearLayout) view.findViewById(R.id.ll_menu_four);
        menuFour.setOnClickListener(this);


        // Preloads the merchants of the first type so the lower list is filled without a tap; with
        // no types it stays empty and has no adapter.
        if (merchantTypes.size() > 0) {
            loadMerchantsByType((int) merchantTypes.get(0).getId());
        }

    }


    /**
     * Every bottom-menu tap sets the selected menu to 1, but only the second item (customer
     * registration) and the fourth (chat) open a screen.
     */
    public void onClick(View v) {
        getBaseActivity().setSelectedMenu(1);
        if (v == menuTwo) {
            getBaseActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
        } else if (v == menuFour) {
            getBaseActivity().replaceFragment(ChatScreen.newInstance(), true, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_layout;
    }

    /**
     * "Book Appointment" opens the appointment booking screen; "Book Test" loads the merchant's
     * catalogue through loadServiceData, which also clears the basket.
     */
    private void showBookingOptions(final long merchantId) {
        final String[] addTimeType = new String[]{"Book Appointment", "Book Test"};


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please Select");
        builder.setItems(addTimeType, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    getBaseActivity().replaceFragment(AppointmentBookingFragment.newInstance(), true, false);
                } else {

                    loadServiceData(merchantId, true);
                }
            }
        });
        builder.show();


    }


}
