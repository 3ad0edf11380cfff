/*
 * Drives the merchant home screen. It picks a merchant type, fetches nearby merchants and selects
 * the one nearest the stored location. It then downloads that merchant's catalogue into both the
 * repository and the AppDataStore session, and fills the category grid, deals strip, brand list,
 * brand products and rotating promotion pager from those stores. Most lists are static and so
 * shared by every instance; initViews resets them and relies on company, sessionManager and labels
 * set in onCreate. A 40-second timer polls driver locations for the active-order banner, and the
 * boom menu's button order in setupBoomMenuItems must match the indices onBoomMenuClick dispatches
 * on.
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
import android.location.Location;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantSortFilter;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.BrandAdapter;
import app.adapters.CategoryAdapter;
import app.adapters.DealsAdapter;
import app.adapters.MerchantAdapter;
import app.adapters.MerchantFilterAdapter;
import app.adapters.MerchantFilterAdapter2;
import app.adapters.MerchantListAdapter;
import app.adapters.ProductAdapter2;
import app.adapters.ProductsAdapter;
import app.checkout.ChatScreen;
import app.data.ApiService;
import app.checkout.CheckoutFragment5;
import app.checkout.CreateOrderFragment;
import app.checkout.CustomerAddressFragment;
import app.checkout.CustomerRegisterFragment;
import app.checkout.MenuFragment;
import app.checkout.OrdersFragment;
import app.checkout.RedeemPointsFragment;
import app.data.AppDataStore;
import app.data.AppState;
import app.base.BaseFragment;
import app.listeners.BrandSelectListener;
import app.listeners.DateListener;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;
import app.network.ResponseCallback;
import app.pendingorders.PendingOrdersFragment;
import app.pendingorders.RidePlanFragment;
import app.pendingorders.TrackOrderScreen;
import app.adapters.PromotionPagerAdapter;
import app.utils.AppUtils;
import app.utils.BoomButtonFactory;
import app.utils.PromotionComparator;
import app.utils.SessionManager;
import app.utils.SpacingDecoration;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SelectedMerchantFragment extends BaseFragment implements OrderListener, TextWatcher, MerchantListAdapter.OnMerchantSelectedListener, MerchantAdapter.OnMerchantActionListener, RefreshListener, DealsAdapter.OnDealClickListener, PromotionPagerAdapter.PromotionClickListener, MerchantFilterAdapter.MerchantSelectListener, MerchantFilterAdapter2.MerchantSelectListener, ResponseCallback<GetDriverLocationsResponce>, CategoryAdapter.OnCategoryClickListener, BrandSelectListener, View.OnClickListener, DateListener {

    private RecyclerView nearMerchantsRecycler, filtersRecycler, merchantTypesRecycler, sortingRecycler, categoriesRecycler, dealsRecycler, brandsRecycler, productsRecycler;
    private LinearLayout noPromoLayout, searchLayout, subcategoryLayout, dealsLayout, progressLayout, menuOneLayout, menuTwoLayout, menuThreeLayout, menuFourLayout;
    private ImageView searchIconImage, chatImage, rewardImage, hideShowImage, basketImage, locationImage, arrowLeftImage, arrowRightImage, bucketImage, forwardCategoriesImage, forwardDealsImage, forwardProductsImage;
    private EditText searchEdit;
    private MerchantListAdapter merchantTypesAdapter;
    private MerchantAdapter merchantFilterAdapter;
    private MerchantFilterAdapter filterTypesAdapter;
    private MerchantFilterAdapter2 sortAdapter;
    private DealsAdapter dealsAdapter;
    private BrandAdapter brandsAdapter;
    private ProductsAdapter productsAdapter;
    private CategoryAdapter categoriesAdapter;
    private Customer customer;
    private RelativeLayout trackLayout, historyLayout;
    private CardView titleCard, selectedBrandCard, promotionsCard;
    private LinearLayout popularProductsLayout, trackingOrdersLayout, navigationButtonsLayout, brandBackgroundLayout, selectedBrandLayout, brandsSectionLayout;
    private TextView filtersButton, statusOneText, statusTwoText, orderNoText, trackOrderText, historyOrderText, subMerchantsText, addressText, addressDefaultText, greetingsText, flashTimerText, noPromoText, specialOffersText, specialCategoriesText, popularProductsText, popularBrandsText, showBrandsText, brandLabelText;
    private ViewPager promotionPager;
    private PromotionPagerAdapter promoAdapter;
    /**
     * Created empty in onCreate, so it is not null afterwards. updateGreeting copies the default
     * address coordinates into it; until then its latitude and longitude keep the Location
     * defaults of 0.
     */
    private Location userLocation;
    /**
     * promoHandler and promoRunnable form the self-rescheduling promotion rotation. A new pair
     * replaces the old one each time rotation restarts, so the old callbacks must be removed
     * first, as loadPromotions, loadPreReqData and onPause do.
     */
    private Handler promoHandler;
    private Runnable promoRunnable;
    /**
     * promoIndex is the next pager page the rotation will show, promoCount is the promotion list
     * size re-read on each tick, and basketItemCount holds the last value computed by
     * getBasketItemCount.
     */
    private int promoIndex = 0, promoCount = 0, basketItemCount = 0;
    private String languageName = "";
    private long languageId = 0;
    private int merchantIndex = -1;
    private List<Order> ordersList;
    /**
     * The static lists below are class-wide: every instance, and every callback still running from
     * an earlier instance, reads and writes the same objects. initViews replaces them with fresh
     * empty lists.
     */
    private static List<MerchantTypes> merchantTypesList;
    private static List<MerchantFilterTypes> filterTypesList;
    private static List<MerchantSortFilter> merchantSortFilters;
    private static List<Merchant> merchants;
    private static List<Merchant> allMerchants;
    private static List<Category> categories, displayCategories;
    private static List<Product> categoryProducts, allProducts, brandProducts;
    private static List<Deals> deals, filteredDeals;
    private static List<Brand> brands, brandsList;
    private static boolean unusedFlag = false;
    /**
     * promotions holds the promotions for the current merchant type and feeds the pager;
     * merchantPromotions is the unfiltered list last returned with the near-merchant response.
     */
    private static ArrayList<Promotions> promotions = new ArrayList<>(), merchantPromotions = new ArrayList<>();
    private static List<MerchantFilterTypes> merchantFilterTypes;
    /**
     * Public and shared. loadLanguageLabels clears it in place and may then replace it, so an
     * adapter still holding the old object sees it emptied rather than updated.
     */
    public static ArrayList<LanguageLabels> languageLabels = new ArrayList<LanguageLabels>();
    private Task<AppUpdateInfo> appUpdateTask;
    /**
     * Set only by newInstance and null for instances built by newInstanceFromLink. It is notified
     * before leaving the screen and passed on to several child screens.
     */
    private RefreshListener merchantListener;
    private static BoomMenuButton boomMenuButton;
    /**
     * Started by initViews on the non-link path and cancelled in onDestroyView.
     */
    private Timer refreshTimer;
    /**
     * Registered in onResume and unregistered in onPause and onDestroy.
     */
    private BroadcastReceiver timeReceiver;
    /**
     * Created in onCreate; most methods below read it, so they cannot run before onCreate.
     */
    private AppDataStore sessionManager;
    private Company company;
    /**
     * Set by whichever factory ran last. True switches initViews to load the merchant stored in
     * the session and makes loadBrands read session brands.
     */
    private static boolean fromMerchantLink = false;
    private AppUpdateManager appUpdateManager;
    /**
     * merchantId and merchantName hold the last merchant type chosen in onMerchantTypeSelected,
     * not a single merchant.
     */
    private static int merchantId = 0;
    private static String merchantName = "";
    /**
     * Position of the brand last chosen in the brand list. openFirstBrandCategory reads it, and
     * each fresh catalogue resets it to 0.
     */
    private static int brandIndex = 0;

    /**
     * Shown when a menu entry that needs the network is chosen while offline. The positive button
     * opens the system Wi-Fi settings, and both buttons dismiss the dialog.
     */
    private void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setMessage(getString(R.string.wifi_message)).setTitle(getString(R.string.discard_order_title));
        builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
// User cancelled the dialog
                dialog.dismiss();
            }
        });
// Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Takes the first stored company and leaves company null when none is stored. The colour
     * helpers below check for null and then use their fixed defaults.
     */
    private void loadCompany() {
        List<Company> list = getRepository().getCompanies();
        if (list != null && list.size() > 0) {
            company = list.get(0);
        }
    }

    /**
     * Returns the company primary text colour or the fixed default. An empty string keeps the
     * default, while a malformed value makes Color.parseColor throw IllegalArgumentException.
     */
    private int getPrimaryTextColour() {
        int parsedColor = Color.parseColor("#ffffff");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            parsedColor = Color.parseColor(company.getPrimaryTextColour());
        }

        return parsedColor;
    }

    /**
     * Returns the time left from t1 to t2, both in yyyy-MM-dd HH:mm:ss. The result is DD:HH:MM:SS
     * when at least a day remains, HH:MM:SS when hours remain, and 00:MM:SS otherwise. When t2 is
     * not after t1, or a string fails to parse, it returns 00:00:00, which loadDeals treats as
     * expired.
     */
    private String formatTimeDifference(String t1, String t2) {
        String time = "00:00:00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(t1);
            Date d2 = format.parse(t2);
            // Only a strictly later t2 is measured, so the difference computed below is positive.
            if (d2.after(d1)) {
// in milliseconds
                long diff = d2.getTime() - d1.getTime();
                if (diff < 0) {
                    Date d3 = format.parse("0000-00-00 24:00:00");
                    Date d4 = format.parse("0000-00-00 00:00:00");
                    diff = d3.getTime() - d1.getTime() + (d2.getTime() - d4.getTime());
                }

                // Splits the milliseconds into units. For example, 90,061,000 ms gives 1 second, 1
                // minute, 1 hour (25 hours mod 24) and 1 day, formatted as 01:01:01:01.
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffDays = diff / (24 * 60 * 60 * 1000);
                String days = "";
                String hours = "";
                String minutes = "";
                String seconds = "";
                // Days are zero-padded only from 1 to 9; ten or more print as they are. A value of
                // 0 never reaches the output because of the diffDays check below.
                if (diffDays > 0 && diffDays < 10) {
                    days = "0" + diffDays;
                } else {
                    days = "" + diffDays;
                }

                if (diffHours >= 0 && diffHours < 10) {
                    hours = "0" + diffHours;
                } else {
                    hours = "" + diffHours;
                }

                if (diffMinutes >= 0 && diffMinutes < 10) {
                    minutes = "0" + diffMinutes;
                } else {
                    minutes = "" + diffMinutes;
                }

                if (diffSeconds >= 0 && diffSeconds < 10) {
                    seconds = "0" + diffSeconds;
                } else {
                    seconds = "" + diffSeconds;
                }

                // 3,725,000 ms has no whole day and 1 hour, so it returns 01:02:05; 65,000 ms
                // returns 00:01:05. A remaining time under one second formats as 00:00:00, the
                // same as expired.
                if (diffDays != 0) {
                    return days + ":" + hours + ":" + minutes + ":" + seconds;
                }

                if (diffHours != 0) {
                    return hours + ":" + minutes + ":" + seconds;
                }

                return "00" + ":" + minutes + ":" + seconds;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Rebuilds the shared merchants list from allMerchants, keeping merchants whose type id equals
     * typeId, then selects the nearest of them, which starts the catalogue download. allMerchants
     * and merchants must both be non-null, as initViews makes them. merchants is cleared in place,
     * so anything holding that list sees the new contents.
     */
    private void filterMerchantsByType(int typeId) {
        if (SelectedMerchantFragment.allMerchants.size() > 0) {
// Filter merchants based on the selected merchant type ID
            if (SelectedMerchantFragment.merchants != null) {
                SelectedMerchantFragment.merchants.clear();
            }

            for (int i = 0; i < SelectedMerchantFragment.allMerchants.size(); i++) {
                Merchant merchant = SelectedMerchantFragment.allMerchants.get(i);
                // Merchants without a type are skipped rather than matched.
                if (merchant.getMerchant_type() != null && merchant.getMerchant_type().getId() == typeId) {
                    SelectedMerchantFragment.merchants.add(merchant);
                }
            }

            if (SelectedMerchantFragment.merchants.size() > 0) {
                // userLocation is created in onCreate, so this test passes once onCreate has run.
                // The nearest merchant is measured from whatever coordinates updateGreeting last
                // copied in.
                if (userLocation != null) {
                    double latitude = userLocation.getLatitude();
                    double longitude = userLocation.getLongitude();
                    Merchant nearestMerchant = findNearestMerchant(latitude, longitude);
                    if (nearestMerchant != null) {
                        selectMerchant(nearestMerchant);
                    }
                }
            }
        }
    }

    /**
     * Fetches one merchant's catalogue. On success it replaces the stored merchant data in both
     * the repository and the session store, then rebuilds the screen. isClearBasket empties the
     * basket, and the screen is rebuilt, only when the response holds categories, brands and
     * products. Otherwise a response with deals opens the deals screen and anything else shows a
     * toast.
     */
    private void loadPreReqData(long merchantIdx, boolean isClearBasket) {
        getApiService().getMerchantData(merchantIdx, new ResponseCallback<PreReqData>() {
            @Override
            public void onResponse(PreReqData response, boolean success, String message) {
                String noItemFound = AppUtils.translate("No Item found.", languageLabels);
                if (success) {
                    // Old merchant data is cleared before saving. Lists the response leaves empty
                    // therefore end up empty in both stores instead of keeping the previous
                    // merchant's values.
                    sessionManager.clearCategories();
                    sessionManager.clearBrands();
                    sessionManager.clearProducts();
                    sessionManager.clearDeals();
                    sessionManager.clearReviews();
                    SelectedMerchantFragment.this.getRepository().clearMerchantData();
                    if (response.getCategories() != null && response.getCategories().size() > 0) {
                        SelectedMerchantFragment.this.getRepository().saveCategories(response.getCategories());
                        sessionManager.saveCategories(response.getCategories());
                    }

                    if (response.getBrands() != null && response.getBrands().size() > 0) {
                        SelectedMerchantFragment.this.getRepository().saveBrands(response.getBrands());
                        sessionManager.saveBrands(response.getBrands());
                    }

                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                        SelectedMerchantFragment.this.getRepository().saveProducts(response.getProducts());
                        // Products are also stored in their offline form: Gson serialises the
                        // Product list to JSON and reads it back as ProductOffline objects, so
                        // fields carry over where the JSON names match.
                        Gson gson = new Gson();
                        String productsString = gson.toJson(response.getProducts());
                        Type productsListType = new TypeToken<List<ProductOffline>>() {
                        }.getType();
                        List<ProductOffline> productList = gson.fromJson(productsString, productsListType);
                        SelectedMerchantFragment.this.getRepository().saveOfflineProducts(productList);
                        sessionManager.saveProducts(response.getProducts());
                    }

                    if (response.getDeals() != null && response.getDeals().size() > 0) {
                        SelectedMerchantFragment.this.getRepository().saveDeals(response.getDeals());
                        sessionManager.saveDeals(response.getDeals());
                    }

                    if (response.getReviews() != null && response.getReviews().size() > 0) {
                        sessionManager.saveReviews(response.getReviews());
                    }

                    // The merchant id and name are recorded in the session only on this path. A
                    // merchant without categories, brands and products is therefore never recorded
                    // as current.
                    if (response.getCategories() != null && response.getBrands() != null && response.getProducts() != null
                            && response.getCategories().size() > 0 && response.getBrands().size() > 0 && response.getProducts().size() > 0) {
                        if (isClearBasket) {
                            SelectedMerchantFragment.this.getRepository().clearBasket();
                        }

                        sessionManager.setMerchantId(String.valueOf(merchantIdx));
                        // merchantName is the static merchant type name set by
                        // onMerchantTypeSelected.
                        sessionManager.setMerchantName(SelectedMerchantFragment.merchantName);
                        // loadCategories and loadBrands read the session and repository data saved
                        // just above, so they must follow the saves.
                        SelectedMerchantFragment.this.loadCategories();
                        SelectedMerchantFragment.this.loadBrands();
                        SelectedMerchantFragment.this.categoriesAdapter = new CategoryAdapter(getActivity(), SelectedMerchantFragment.displayCategories, company, SelectedMerchantFragment.this);
                        SelectedMerchantFragment.this.categoriesRecycler.setAdapter(categoriesAdapter);
                        SelectedMerchantFragment.this.loadDeals();
                        SelectedMerchantFragment.this.brandsAdapter = new BrandAdapter(SelectedMerchantFragment.brands, company, SelectedMerchantFragment.this);
                        SelectedMerchantFragment.this.brandsRecycler.setAdapter(brandsAdapter);
                        // A new catalogue starts with the first brand selected, and its products
                        // fill the products list.
                        brandIndex = 0;
                        if (SelectedMerchantFragment.brands.size() > 0) {
                            brandProducts = SelectedMerchantFragment.this.getRepository().getProductsByBrand(SelectedMerchantFragment.brands.get(0).getId());
                            showBrandProducts(SelectedMerchantFragment.brands.get(0));
                        }

                        // A merchant opened from a link shows the promotion list kept by
                        // SelectMerchantFragment instead of filtering merchantPromotions by type.
                        if (fromMerchantLink) {
                            sessionManager.getSelectedMerchant();
                            if (SelectMerchantFragment.allPromotions != null && SelectMerchantFragment.allPromotions.size() > 0) {
                                promotionPager.setVisibility(View.VISIBLE);
                                noPromoLayout.setVisibility(View.GONE);
                                // Callbacks of the previous rotation are removed before a new
                                // handler replaces the field. Otherwise the old runnable would
                                // keep posting itself alongside the new one.
                                if (promoHandler != null) {
                                    promoHandler.removeCallbacks(promoRunnable);
                                }

                                if (SelectMerchantFragment.allPromotions.size() == 1) {
                                    arrowLeftImage.setVisibility(View.GONE);
                                    arrowRightImage.setVisibility(View.GONE);
                                } else {
                                    arrowLeftImage.setVisibility(View.GONE);
                                    arrowRightImage.setVisibility(View.GONE);
                                }

                                Collections.sort(SelectMerchantFragment.allPromotions, new PromotionComparator());
                                promoAdapter = new PromotionPagerAdapter(getActivity(), getMainActivity(), getHostActivity(), company, getHostActivity(), SelectedMerchantFragment.this);
                                promotionPager.setAdapter(promoAdapter);
                                promoAdapter.setPromotions(SelectMerchantFragment.allPromotions);
                                promoIndex = 0;
                                promoCount = promotions.size();
                                promoHandler = new Handler();
                                // Each tick re-reads the list size and wraps the index to 0 at the
                                // end. It then posts itself again after the time of the promotion
                                // it is about to show (3000 ms when that time is 0) and moves the
                                // pager there. With times 0, 5000 and 2000, pages show for 3, 5
                                // and 2 seconds in turn. Rescheduling stops once the list is
                                // empty.
                                promoRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        promoCount = SelectMerchantFragment.allPromotions.size();
                                        if (promoIndex == promoCount) {
                                            promoIndex = 0;
                                        }

                                        if (SelectMerchantFragment.allPromotions.size() > 0) {
                                            long timeInMilliSeconds = SelectMerchantFragment.allPromotions.get(promoIndex).getTimeInMilliSeconds();
                                            if (timeInMilliSeconds == 0) {
                                                timeInMilliSeconds = 3000;
                                            }

                                            promoHandler.postDelayed(this, timeInMilliSeconds);
                                            promotionPager.setCurrentItem(promoIndex++, true);
                                        }
                                    }
                                };
                                // The first tick waits for promotion 0's time and then shows page
                                // 0, which the new adapter already displays. The first page
                                // therefore stays on screen for twice its time before the rotation
                                // advances.
                                long timeInMilliSeconds = SelectMerchantFragment.allPromotions.get(promoIndex).getTimeInMilliSeconds();
                                if (timeInMilliSeconds == 0) {
                                    timeInMilliSeconds = 3000;
                                }

                                promoHandler.postDelayed(promoRunnable, timeInMilliSeconds);
                            } else {
                                promotionPager.setVisibility(View.GONE);
                                noPromoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (response.getDeals() != null && response.getDeals().size() > 0) {
                        // Without a full catalogue but with deals, the deals screen takes over
                        // this one.
                        getMainActivity().replaceFragment(SelectDealsFragment.newInstance(SelectedMerchantFragment.this), true, true);
                    } else {
                        Toast.makeText(getActivity(), noItemFound, Toast.LENGTH_SHORT).show();
                    }
                    // Promotion groups are saved whichever branch ran above, as long as the
                    // request succeeded.
                    if (response.getPromos_group() != null) {
                        SelectedMerchantFragment.this.getRepository().savePromoGroups(response.getPromos_group());
                    }

                } else {
                    Toast.makeText(getActivity(), noItemFound, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the cached allMerchants when it holds entries; otherwise it fetches nearby merchants
     * first. Both paths end in filterMerchantsByType. initViews replaces allMerchants with an
     * empty list, so the first type chosen on each new view triggers the request.
     */
    private void loadMerchantsForType(int typeId) {
        Log.d("TotalProducts", "----------- Temp Merchant " + (SelectedMerchantFragment.allMerchants != null ? SelectedMerchantFragment.allMerchants.size() : 0));
        if (SelectedMerchantFragment.allMerchants == null || SelectedMerchantFragment.allMerchants.size() == 0) {
            Log.d("TotalProducts", "----------- Temp Merchant Enter ");
            getApiService().getNearMerchants(new ResponseCallback<NearMerchant>() {
                @Override
                public void onResponse(NearMerchant response, boolean success, String message) {
                    if (success) {
                        // A successful response with a null merchant list skips filtering.
                        SelectedMerchantFragment.allMerchants = response.getMerchants();
                        if (SelectedMerchantFragment.allMerchants != null) {
                            filterMerchantsByType(typeId);
                        }

                        if (response.getPromotion() != null && response.getPromotion().size() > 0) {
                            if (merchantPromotions != null) {
                                merchantPromotions.clear();
                            }

                            // The near-merchant response replaces the cached promotions. The
                            // merchant type stored in the session wins over typeId when choosing
                            // which of them to show.
                            merchantPromotions = (ArrayList<Promotions>) response.getPromotion();
                            if (BaseFragment.selectedMerchantType != null) {
                                loadPromotions(BaseFragment.selectedMerchantType.getId(), true);
                            } else {
                                loadPromotions(typeId, true);
                            }
                        } else {
                            // A response without promotions hides the pager and shows the
                            // empty-promotion layout.
                            promotionPager.setVisibility(View.GONE);
                            noPromoLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The failure toast needs an attached activity, since the response can
                        // arrive after the fragment is detached.
                        if (getActivity() != null) {
                            String noMerchantFound = "No Merchant found against your selected location.";
                            noMerchantFound = AppUtils.translate(noMerchantFound, languageLabels);
                            Toast.makeText(getActivity(), noMerchantFound, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            filterMerchantsByType(typeId);
        }
    }

    /**
     * Called from RefreshTimerTask on the Timer's background thread. It requests driver locations
     * with this fragment as the callback, so the result arrives in onResponse below.
     */
    private void onTimerTick() {
        ResponseCallback<GetDriverLocationsResponce> callback = this;
        new ApiService(getActivity()).getDriverLocations(callback);
    }

    /**
     * Returns the company secondary text colour or the fixed default, with the same empty and
     * malformed string rules as getPrimaryTextColour.
     */
    private int getSecondaryTextColour() {
        int parsedColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            parsedColor = Color.parseColor(company.getSecondaryTextColour());
        }

        return parsedColor;
    }

    /**
     * Loads the translated labels for the stored language into the shared languageLabels list. For
     * English, or for a language id of 0 or -1, the list stays empty after the clear below, so
     * AppUtils.translate receives no labels.
     */
    private void loadLanguageLabels() {
        languageId = sessionManager.getLanguageId(getActivity());
        languageName = sessionManager.getLanguageName(getActivity());
        // Clearing in place empties the list object that adapters built earlier may still hold.
        // The assignment below then points the field at a new list those adapters do not see.
        if (languageLabels != null) {
            languageLabels.clear();
        }

        if (!languageName.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getRepository() != null) {
                languageLabels = getRepository().getLanguageLabels("10", languageId);
            }
        }
    }

    /**
     * Chooses a greeting from the local hour: 0 to 11 is morning, 12 to 15 afternoon and 16 to 23
     * evening, so 15:59 is afternoon and 16:00 is evening. With a stored customer it also shows
     * the default address and copies its coordinates into userLocation, which
     * filterMerchantsByType uses to pick the nearest merchant.
     */
    private void updateGreeting() {
        String greeting = "";
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 0 && currentHour < 12) {
            greeting = "Good Morning";
        } else if (currentHour >= 12 && currentHour < 16) {
            greeting = "Good Afternoon";
        } else if ((currentHour >= 16 && currentHour < 21) || (currentHour >= 21 && currentHour < 24)) {
            greeting = "Good Evening";
        }

        if (customer != null) {
            addressText.setVisibility(View.VISIBLE);
            greeting = AppUtils.translate(greeting, languageLabels);
            greetingsText.setText(greeting + ", " + customer.getName());
            // The default address code picks home (h), work (w) or other (o), matched without
            // case. Any other code leaves the address text and userLocation as they were.
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                addressText.setText(customer.getAddress());
                addressDefaultText.setText(AppUtils.translate("Home", languageLabels));
                userLocation.setLatitude(customer.getLatitude());
                userLocation.setLongitude(customer.getLongitude());
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                addressText.setText(customer.getWork_address());
                addressDefaultText.setText(AppUtils.translate("Work", languageLabels));
                // Work and other coordinates are stored as strings and parsed here, so a
                // non-numeric value throws NumberFormatException. Home coordinates are used as
                // numbers directly.
                userLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                userLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
            } else if (customer.getDefault_address().equalsIgnoreCase("o")) {
                addressText.setText(customer.getOther_address());
                addressDefaultText.setText(AppUtils.translate("Other", languageLabels));
                userLocation.setLatitude(Double.parseDouble(customer.getOther_latitude()));
                userLocation.setLongitude(Double.parseDouble(customer.getOther_longitude()));
            }
        } else {
            // Without a customer only the greeting is shown, and both address views are hidden.
            greetingsText.setText(AppUtils.translate(greeting, languageLabels));
            addressText.setVisibility(View.GONE);
            addressDefaultText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard for the focused view. When nothing has focus there is no window
     * token to pass, so the call is skipped.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
//Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called from the success listener added in checkForAppUpdate. Any availability value other
     * than the one tested below shows nothing.
     */
    private void onUpdateAvailable(AppUpdateInfo appUpdateInfo) {
        // 2 means an update is available
        if (appUpdateInfo.updateAvailability() == 2) {
            showUpdateDialog();
        }

    }

    /**
     * Failure listener target for appUpdateTask; the failure is only logged and the screen carries
     * on.
     */
    private static void logUpdateError(Exception e) {
        Log.d("UpdateAvailable", "--------------------------Error: " + e.getLocalizedMessage());
    }

    /**
     * Binds the boom menu and sets its piece and button layout for the number of buttons
     * setupBoomMenuItems will add, so both methods must agree. The count is four plus one for each
     * of reward points, rescheduling and having active orders (the Language button). For example,
     * reward points on, rescheduling off and no active orders gives five buttons and the DOT_5_2
     * layout.
     */
    private void setupBoomMenu(View view) {
        boomMenuButton = (BoomMenuButton) view.findViewById(R.id.right_bmb_menu);
        boomMenuButton.setButtonEnum(ButtonEnum.TextOutsideCircle);
        int white = view.getResources().getColor(R.color.white);
        boomMenuButton.setHighlightedColor(white);
        boomMenuButton.setNormalColor(white);
        boomMenuButton.setUnableColor(white);
        boomMenuButton.setShadowColor(white);
        // The branches after this one read company directly, so this method expects loadCompany to
        // have found a company.
        if (company != null && company.getIs_reward_points() == 1) {
            if (AppUtils.getActiveOrders().isEmpty()) {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_2);
                }
            } else {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
            }
        } else if (AppUtils.getActiveOrders().isEmpty()) {
            if (company.getConsumerReschedule() == 1) {
                boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
            } else {
                boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
            }
        } else {
            if (company.getConsumerReschedule() == 1) {
                boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
            } else {
                boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
            }
        }

        // Only clicks are handled: the pressed button's index goes to onBoomMenuClick, and the
        // animation callbacks are left empty.
        boomMenuButton.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
                onBoomMenuClick(index);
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
     * Builds the order confirmation dialog from session values keyed order_id for the number,
     * order_1 to order_4 for the four amounts and order_5 for the order kind. Track opens
     * TrackOrderScreen and History opens OrdersFragment; either choice closes the dialog first.
     */
    private void showOrderStatusDialog() {
        String orderLocalisedMessg = "Check Status under History or Track your Order";
        String thankLocalisedMessg = "Thank You!";
        thankLocalisedMessg = AppUtils.translate(thankLocalisedMessg, languageLabels);
        orderLocalisedMessg = AppUtils.translate(orderLocalisedMessg, languageLabels);
        String history = "History";
        String track = "Track";
        String delivery = "Delivery charges for your order";
        String price = "Dlv. Charge";
        String additionalPrice = "Add. Price";
        String tax = "Tax";
        String total = "Total Amt";
        String orderNo = "Order #";
        history = AppUtils.translate(history, languageLabels);
        track = AppUtils.translate(track, languageLabels);
        delivery = AppUtils.translate(delivery, languageLabels);

        price = AppUtils.translate(price, languageLabels);
        additionalPrice = AppUtils.translate(additionalPrice, languageLabels);
        tax = AppUtils.translate(tax, languageLabels);
        total = AppUtils.translate(total, languageLabels);
        orderNo = AppUtils.translate(orderNo, languageLabels);
        // The action bar is hidden unless the screen was opened from a merchant link, the same
        // rule onResume and onRefresh follow.
        if (getMainActivity() != null && !fromMerchantLink) {
            getMainActivity().getSupportActionBar().hide();
        }

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View mView = (View) dialog.findViewById(R.id.viewBar);
        mView.setBackgroundColor(getColorPrimary());
        TextView orderText = (TextView) dialog.findViewById(R.id.txt_order_id);
        // The order number line keeps its layout text unless a non-empty order_id is stored.
        if (sessionManager.getValue("order_id") != null && sessionManager.getValue("order_id").length() > 0) {
            orderText.setText(orderNo + " " + sessionManager.getValue("order_id"));
        }

        TextView txtOrderStatus = (TextView) dialog.findViewById(R.id.txt_order_status);
        txtOrderStatus.setText(orderLocalisedMessg);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(thankLocalisedMessg);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        txtMessage.setTextColor(getSecondaryTextColour());
        txtMessage.setText(orderLocalisedMessg);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setText(history);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_price_details);
        TextView txtDetail = (TextView) dialog.findViewById(R.id.txt_detail);
        txtDetail.setTextColor(getSecondaryTextColour());
        txtDetail.setText(delivery);
        TextView txtDetailPrice = (TextView) dialog.findViewById(R.id.txt_head_price);
        txtDetailPrice.setTextColor(getSecondaryTextColour());
        txtDetailPrice.setText(price);
        TextView txtDetailAdditional = (TextView) dialog.findViewById(R.id.txt_head_additional);
        txtDetailAdditional.setTextColor(getSecondaryTextColour());
        txtDetailAdditional.setText(additionalPrice);
        TextView txtDetailDestination = (TextView) dialog.findViewById(R.id.txt_head_destination);
        txtDetailDestination.setTextColor(getSecondaryTextColour());
        txtDetailDestination.setText(tax);
        TextView txtDetailVat = (TextView) dialog.findViewById(R.id.txt_head_vat);
        txtDetailVat.setTextColor(getSecondaryTextColour());
        txtDetailVat.setText(total);
        TextView txtValuePrice = (TextView) dialog.findViewById(R.id.txt_value_price);
        txtValuePrice.setTextColor(getSecondaryTextColour());
        TextView txtValueAdditional = (TextView) dialog.findViewById(R.id.txt_value_additional);
        txtValueAdditional.setTextColor(getSecondaryTextColour());
        TextView txtValueDestination = (TextView) dialog.findViewById(R.id.txt_vale_destination);
        txtValueDestination.setTextColor(getSecondaryTextColour());
        TextView txtValueVat = (TextView) dialog.findViewById(R.id.txt_value_vat);
        txtValueVat.setTextColor(getSecondaryTextColour());
        // Amounts are formatted only when order_1 is present. The tax row is then shown unless
        // order_3 is exactly the string 0.0; without order_1 the row is hidden.
        if (sessionManager.getValue("order_1") != null && sessionManager.getValue("order_1").length() > 0) {
            txtValuePrice.setText(AppUtils.formatCurrency(sessionManager.getValue("order_1"), sessionManager.getLanguageName(getActivity())));
            txtValueAdditional.setText(AppUtils.formatCurrency(sessionManager.getValue("order_2"), sessionManager.getLanguageName(getActivity())));
            txtValueDestination.setText(AppUtils.formatCurrency(sessionManager.getValue("order_3"), sessionManager.getLanguageName(getActivity())));
            txtValueVat.setText(AppUtils.formatCurrency(sessionManager.getValue("order_4"), sessionManager.getLanguageName(getActivity())));
            if (!sessionManager.getValue("order_3").equalsIgnoreCase("0.0")) {
                txtDetailDestination.setVisibility(View.VISIBLE);
                txtValueDestination.setVisibility(View.VISIBLE);
            } else {
                txtDetailDestination.setVisibility(View.GONE);
                txtValueDestination.setVisibility(View.GONE);
            }

        } else {
            txtDetailDestination.setVisibility(View.GONE);
            txtValueDestination.setVisibility(View.GONE);
        }

        // The price breakdown is shown only for Marketplace companies, and the order_5 checks
        // below can hide it again.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        // An order_5 of 3 replaces the status line with the dine-in reservation text and hides
        // prices, 4 only hides prices, and other values change nothing.
        if (sessionManager.getValue("order_5") != null) {
            if (sessionManager.getValue("order_5").equalsIgnoreCase("3")) {
                txtOrderStatus.setText(AppUtils.translate("Your Dine In Reservation has been made", languageLabels));
                layout.setVisibility(View.GONE);
            } else if (sessionManager.getValue("order_5").equalsIgnoreCase("4")) {
                layout.setVisibility(View.GONE);
            }

        }

        LinearLayout layoutTrack = (LinearLayout) dialog.findViewById(R.id.layout_track);
        layoutTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (getMainActivity() != null) {
                    getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                }

            }
        });
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(track);
        LinearLayout layoutHistory = (LinearLayout) dialog.findViewById(R.id.layout_my);
        layoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (getMainActivity() != null) {
                    getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                }

            }
        });
        dialog.show();
    }

    /**
     * Maps a boom menu index to a screen, following the button order added by setupBoomMenuItems.
     * Without active orders and with rescheduling: 0 is Track, 1 Reschedule, 2 My Orders, 3
     * Account, 4 Reward Points when enabled and otherwise Logout, and 5 Logout. Without
     * rescheduling, every entry after Track moves down by one. Track and Reschedule need a
     * connection and show the Wi-Fi dialog when offline.
     */
    private void onBoomMenuClick(int index) {
        if (AppUtils.getActiveOrders().isEmpty()) {
            if (company.getConsumerReschedule() == 1) {
                if (index == 0) {
                    if (ApiService.isOnline()) {
                        getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 1) {
                    if (ApiService.isOnline()) {
                        getMainActivity().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                } else if (index == 3) {
                    getMainActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                } else if (index == 4) {
                    if (company != null && company.getIs_reward_points() == 1) {
                        getMainActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                    } else {
                        // Logout removes the stored user token, sets the NEED_TO_UPDATE_FCM_TOKEN
                        // flag, opens LoginActivity and finishes the host activity, so back from
                        // login does not return here.
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getHostActivity().finish();
                    }
                } else if (index == 5) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getHostActivity().finish();
                }
            } else {
                if (index == 0) {
                    if (ApiService.isOnline()) {
                        getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 1) {
                    getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                } else if (index == 2) {
                    getMainActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                } else if (index == 3) {
                    if (company != null && company.getIs_reward_points() == 1) {
                        getMainActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                    } else {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getHostActivity().finish();
                    }
                } else if (index == 4) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getHostActivity().finish();
                }
            }
        } else {
            // With active orders the menu also holds a Language button, which moves Reward Points
            // and Logout one index further along than in the branch above. Marketplace and Fruit &
            // Vegetable companies open this screen.
            if (company != null && (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")
                    || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Fruit & Vegetable"))) {
                // For other company types, clicks made while orders are active reach no branch.
                if (company.getConsumerReschedule() == 1) {
                    if (index == 0) {
                        if (ApiService.isOnline()) {
                            // Screens opened here switch the host to tab 1 first, unlike the
                            // branch without active orders.
                            getMainActivity().setCurrentTab(1);
                            getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        if (ApiService.isOnline()) {
                            getMainActivity().setCurrentTab(1);
                            getMainActivity().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 2) {
                        getMainActivity().setCurrentTab(1);
                        getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                    } else if (index == 3) {
                        getMainActivity().setCurrentTab(1);
                        getMainActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                    } else if (index == 4) {
                        showLanguageDialog();
                    } else if (index == 5) {
                        if (company != null && company.getIs_reward_points() == 1) {
                            getMainActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                        } else {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getHostActivity().finish();
                        }
                    } else if (index == 6) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getHostActivity().finish();
                    }
                } else {
                    if (index == 0) {
                        if (ApiService.isOnline()) {
                            getMainActivity().setCurrentTab(1);
                            getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        getMainActivity().setCurrentTab(1);
                        getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                    } else if (index == 2) {
                        getMainActivity().setCurrentTab(1);
                        getMainActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
                    } else if (index == 3) {
                        showLanguageDialog();
                    } else if (index == 4) {
                        if (company != null && company.getIs_reward_points() == 1) {
                            getMainActivity().replaceFragment(RedeemPointsFragment.newInstance(), true, true);
                        } else {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getHostActivity().finish();
                        }
                    } else if (index == 5) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getHostActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * Opens the order screen for the first category of the brand at brandIndex, but only when the
     * session products include an item of that category; otherwise nothing happens. The toast
     * appears only when the list holds a null brand at that position.
     */
    private void openFirstBrandCategory() {
        List<Brand> list = SelectedMerchantFragment.brands;
        if (list != null && list.size() > 0) {
            Brand brand = list.get(brandIndex);
            if (brand != null) {
                Category category = brand.getListCategory().get(0);
                if (category != null) {
                    if (hasProductsInCategory(category.getId())) {
                        ProductAdapter2.selectedPosition = -1;
                        getMainActivity().replaceFragment(CreateOrderFragment.newInstance(category.getId(), this), true, true);
                    }

                }

            } else {
                Toast.makeText(getActivity(), AppUtils.translate("No Items found against this Brand. Please select other Brand", languageLabels), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * The bundle stays empty. The listener is kept by the new instance; the link flag goes into a
     * static field, so the latest factory call decides it for every instance. The stored merchant
     * type is reset here, and initViews reloads it from the session.
     */
    public static SelectedMerchantFragment newInstance(RefreshListener listener) {
        SelectedMerchantFragment fragment = new SelectedMerchantFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.merchantListener = listener;
        BaseFragment.selectedMerchantType = null;
        fromMerchantLink = false;
        return fragment;
    }

    /**
     * Builds the instance for a merchant opened from a link. No listener is set, so leaving the
     * screen notifies nobody. The static link flag that initViews, loadBrands and
     * SelectBrandsFragment use is set from the argument.
     */
    public static SelectedMerchantFragment newInstanceFromLink(boolean isFromLink) {
        SelectedMerchantFragment fragment = new SelectedMerchantFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        BaseFragment.selectedMerchantType = null;
        fromMerchantLink = isFromLink;
        return fragment;
    }

    /**
     * Asks before switching merchant while the basket holds items. The dialog cannot be dismissed
     * by back or an outside tap. Continue clears the stored merchant and the basket, then loads
     * the new merchant with basket clearing on; Cancel only closes the dialog.
     */
    private void confirmClearBasket(long merchantIdx) {
        String cartMessage = "Selected Items from other Merchant in your Checkout Basket will be removed, Please confirm.";
        String alert = "Alert";
        String continueMessage = "Continue";
        String cancel = "Cancel";
        cartMessage = AppUtils.translate(cartMessage, languageLabels);
        alert = AppUtils.translate(alert, languageLabels);
        continueMessage = AppUtils.translate(continueMessage, languageLabels);
        cancel = AppUtils.translate(cancel, languageLabels);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setTextColor(getSecondaryTextColour());
        txtTitle.setText(alert);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        txtMessage.setTextColor(getSecondaryTextColour());
        txtMessage.setText(cartMessage);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setBackgroundColor(getButtonsBackgroundColour());
        btnOk.setText(continueMessage);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sessionManager.clearMerchant();
                getRepository().clearBasket();
                loadPreReqData(merchantIdx, true);
            }
        });
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setBackgroundColor(getButtonsBackgroundColour());
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows the cached promotions whose merchant belongs to typeId and restarts the rotation.
     * firstLoad true clears the shared promotions list first; false appends matches to what it
     * already holds. An empty cache or no match hides the pager and shows the empty layout.
     */
    private void loadPromotions(long typeId, boolean firstLoad) {
        if (SelectedMerchantFragment.promotions != null && firstLoad) {
            SelectedMerchantFragment.promotions.clear();
        }

        if (merchantPromotions.size() > 0) {
            for (int i = 0; i < merchantPromotions.size(); i++) {
                Merchant tempMerchant = merchantPromotions.get(i).getPromoMerchant();
                // Promotions without a merchant or merchant type are skipped.
                if (tempMerchant != null && tempMerchant.getMerchant_type() != null && tempMerchant.getMerchant_type().getId() == typeId) {
                    SelectedMerchantFragment.promotions.add(merchantPromotions.get(i));
                }
            }

            if (SelectedMerchantFragment.promotions.size() > 0) {
                promotionPager.setVisibility(View.VISIBLE);
                noPromoLayout.setVisibility(View.GONE);
                if (promoHandler != null) {
                    promoHandler.removeCallbacks(promoRunnable);
                }

                if (SelectedMerchantFragment.promotions.size() == 1) {
                    arrowLeftImage.setVisibility(View.GONE);
                    arrowRightImage.setVisibility(View.GONE);
                } else {
                    arrowLeftImage.setVisibility(View.GONE);
                    arrowRightImage.setVisibility(View.GONE);
                }

                // Sorting happens before the list reaches the adapter. The pager pages therefore
                // follow PromotionComparator order, and startPromoRotation walks them in that
                // order.
                Collections.sort(promotions, new PromotionComparator());
                promoAdapter = new PromotionPagerAdapter(getActivity(), getMainActivity(), getHostActivity(), company, getHostActivity(), this);
                promotionPager.setAdapter(promoAdapter);
                promoAdapter.setPromotions(SelectedMerchantFragment.promotions);
                startPromoRotation();
            } else {
                promotionPager.setVisibility(View.GONE);
                noPromoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            promotionPager.setVisibility(View.GONE);
            noPromoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether any product in the session store belongs to catId, returning at the first
     * match. An empty or missing product list returns false. As a side effect, the shared
     * categoryProducts field is emptied and then pointed at the session list.
     */
    private boolean hasProductsInCategory(long catId) {
        if (SelectedMerchantFragment.categoryProducts != null) {
            SelectedMerchantFragment.categoryProducts.clear();
        }

        List<Product> list = sessionManager.getProducts();
        SelectedMerchantFragment.categoryProducts = list;
        if (SelectedMerchantFragment.categoryProducts != null && SelectedMerchantFragment.categoryProducts.size() > 0) {
            for (int i = 0; i < SelectedMerchantFragment.categoryProducts.size(); i++) {
                if (SelectedMerchantFragment.categoryProducts.get(i).getCategory().getId() == catId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Types with id 10 and 3 leave this screen for CheckoutFragment5 and RidePlanFragment on tab
     * 1. Every other type records its id and name in the static fields, sets the section heading
     * and loads its merchants. The heading uses the city bargains text unless the type is named
     * Food, matched without case.
     */
    private void onMerchantTypeSelected(MerchantTypes merchantType) {
        if (merchantType.getId() == 10) {
            getHostActivity().setCurrentTab(1);
            getMainActivity().replaceFragment(CheckoutFragment5.newInstance(), true, true);
        } else {
            if (merchantType.getId() == 3) {
                getHostActivity().setCurrentTab(1);
                getMainActivity().replaceFragment(RidePlanFragment.newInstance(), true, true);
            } else {
                subcategoryLayout.setVisibility(View.GONE);
                merchantName = merchantType.getMerchant_name();
                // The long id is narrowed to int here, and loadMerchantsForType compares merchant
                // type ids against that value.
                merchantId = (int) merchantType.getId();
                String heading = "Best Bargains in your City";
                if (merchantName.equalsIgnoreCase("Food")) {
                    heading = "Restaurants Near you !";
                }

                heading = AppUtils.translate(heading, languageLabels);
                subMerchantsText.setText(heading);
                Log.d("TotalProducts", "----------- Merchant Name :" + merchantName);
                Log.d("TotalProducts", "-----------Merchant Id: " + merchantId);
                // Loading needs an attached activity for the request and its toasts.
                if (getActivity() != null) {
                    loadMerchantsForType(merchantId);
                }

            }

        }

    }

    /**
     * Tints a view with the company primary colour at alpha 18 of 255, about 7% opacity. Nothing
     * changes when the company or its colour is missing.
     */
    private void applyPrimaryBackground(View v) {
        if (company != null && company.getColorPrimary().length() > 0) {
            int color = Color.parseColor(company.getColorPrimary());
            color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 18);
            v.setBackgroundColor(color);
        }

    }

    /**
     * These apply helpers leave the view untouched when the company or its colour string is empty,
     * so the layout's own colour stays. The get helpers instead return a fixed default.
     */
    private void applyIconColour(ImageView image) {
        if (company != null && company.getIconColour().length() > 0) {
            image.setColorFilter(Color.parseColor(company.getIconColour()));
        }

    }

    private void applyCardColour(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }

    }

    private void applyPrimaryText(TextView text) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            text.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }

    }

    private void applySecondaryText(TextView text) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }

    }

    /**
     * Adds the merchant to favourites when action is 1001 and removes it for any other value, with
     * a progress indicator until the response. On success the is_favorite flag of merchants at
     * position changes; on failure the server message is shown.
     */
    private void toggleFavourite(long objectId, int position, int action) {
        showProgress(AppUtils.translate(getString(R.string.submitting_request), languageLabels), false);
        String id = String.valueOf(objectId);
        if (action == 1001) {
            getApiService().addFavourite(id, new ResponseCallback<Object>() {
                @Override
                public void onResponse(Object response, boolean success, String message) {
                    hideProgress();
                    if (success) {
                        if (merchants.size() > 0) {
                            merchants.get(position).setIs_favorite(true);
                        }

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            getApiService().removeFavourite(id, new ResponseCallback<Object>() {
                @Override
                public void onResponse(Object response, boolean success, String message) {
                    hideProgress();
                    if (success) {
                        if (merchants.size() > 0) {
                            merchants.get(position).setIs_favorite(false);
                        }

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }

    /**
     * Shows the order confirmation dialog once after an order is placed. The placed flag is
     * cleared before the dialog opens, so later resumes do not repeat it. The basket is emptied
     * only while a session is active.
     */
    private void showOrderStatusIfNeeded() {
        boolean isRefresh = sessionManager.isOrderPlaced(getActivity());
        if (isRefresh) {
            if (getMainActivity() != null && !fromMerchantLink) {
                getMainActivity().getSupportActionBar().hide();
            }

            sessionManager.setOrderPlaced(getActivity(), false);
            if (SessionManager.getInstance().isSessionActive()) {
                getRepository().clearBasket();
            }

            showOrderStatusDialog();
        }

    }

    /**
     * Row 0 is always English, and row n maps to the nth non-English language. Choosing a row stores the
     * language, sets the locale and restarts MainActivity, so the whole UI is rebuilt in that
     * language.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppUtils.translate("Select Language", languageLabels));
        final List<SourceLanguage> languages = AppUtils.getLanguages();
        // shownLanguages holds only the non-English languages in adapter order, so row which maps
        // to shownLanguages[which - 1]. With languages A, English, B the rows are English, A, B,
        // and row 2 picks B.
        final List<SourceLanguage> shownLanguages = new ArrayList<SourceLanguage>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_selectable_list_item);
// Add the options to the adapter
        adapter.add(AppUtils.translate("English", languageLabels));
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                if (!languages.get(i).getName().equalsIgnoreCase("English")) {
                    adapter.add(AppUtils.translate(languages.get(i).getName(), languageLabels));
                    shownLanguages.add(languages.get(i));
                }
            }
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SourceLanguage language = null;
                if (which == 0) {
                    sessionManager.setLanguageName(getActivity(), "English");
                    sessionManager.setLanguageId(getActivity(), 0);
                    AppUtils.setLocale(getActivity(), "en");
                } else {
                    language = shownLanguages.get(which - 1);
                    if (language != null) {
                        sessionManager.setLanguageName(getActivity(), language.getName());
                        sessionManager.setLanguageId(getActivity(), language.getId());
                        AppUtils.setLocale(getActivity(), language.getCode());
                    }

                }

                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getHostActivity().finish();
            }
        });
        builder.show();
    }

    /**
     * Builds the category list from the session store and attaches each category's products from
     * the repository. It then sets display names, puts the Deals category first and copies the
     * first three categories into displayCategories for the grid. An empty session list leaves
     * displayCategories untouched.
     */
    private void loadCategories() {
        SelectedMerchantFragment.categories = sessionManager.getCategories();
        SelectedMerchantFragment.merchantFilterTypes = getRepository().getMerchantFilterTypes();
        SelectedMerchantFragment.filterTypesList = getRepository().getMerchantFilterTypes();
        if (SelectedMerchantFragment.categories != null && SelectedMerchantFragment.categories.size() > 0) {
            Category dealsCategory = null;
            for (int i = 0; i < SelectedMerchantFragment.categories.size(); i++) {
                List<Product> products = getRepository().getProductsByCategory(SelectedMerchantFragment.categories.get(i).getId());
                if (products != null && products.size() > 0) {
                    // The products are wrapped in a RealmList, the type setCategories_products
                    // takes. Categories with no products keep whatever list they had.
                    RealmList<Product> realmList = new RealmList<>();
                    realmList.addAll(products);
                    SelectedMerchantFragment.categories.get(i).setCategories_products(realmList);
                }

                // The Deals category keeps its own name as display name and is remembered for
                // moving to the front. If several categories match, the last one is moved.
                if (SelectedMerchantFragment.categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    dealsCategory = SelectedMerchantFragment.categories.get(i);
                    SelectedMerchantFragment.categories.get(i).setDisplayName(dealsCategory.getName());
                } else {
                    String categoryName = SelectedMerchantFragment.categories.get(i).getName();
                    if (SelectedMerchantFragment.merchantFilterTypes != null && SelectedMerchantFragment.merchantFilterTypes.size() > 0) {
                        for (int j = 0; j < SelectedMerchantFragment.merchantFilterTypes.size(); j++) {
                            String tempName = SelectedMerchantFragment.merchantFilterTypes.get(j).getMerchant_name();
                            // Each filter type name is removed when it follows a space, and one
                            // space is kept. With a filter type Grocery, the category Fresh
                            // Grocery displays as Fresh with a trailing space, while a name that
                            // starts with Grocery is left alone.
                            categoryName = categoryName.replace(" " + tempName, " ");
                        }
                    }

                    SelectedMerchantFragment.categories.get(i).setDisplayName(categoryName);
                }
            }

            if (dealsCategory != null) {
                SelectedMerchantFragment.categories = AppUtils.moveToFront(SelectedMerchantFragment.categories, dealsCategory);
            }

            if (SelectedMerchantFragment.displayCategories != null) {
                SelectedMerchantFragment.displayCategories.clear();
            }

            // Only indices 0 to 2 are copied, so the grid shows at most three categories. Four
            // categories with Deals moved first give Deals and the next two.
            for (int i = 0; i < SelectedMerchantFragment.categories.size(); i++) {
                SelectedMerchantFragment.displayCategories.add(SelectedMerchantFragment.categories.get(i));
                if (i == 2) {
                    break;
                }
            }
        }

    }

    /**
     * Starts the self-rescheduling pager rotation over the shared promotions list, with the same
     * timing rules as the link path in loadPreReqData. It does not remove earlier callbacks
     * itself, so callers remove them first. new Handler() binds to the calling thread's Looper, so
     * this must be called on the main thread.
     */
    private void startPromoRotation() {
        if (promotions.size() > 0) {
            promoIndex = 0;
            promoCount = promotions.size();
            promoHandler = new Handler();
            promoRunnable = new Runnable() {
                @Override
                public void run() {
                    promoCount = promotions.size();
                    if (promoIndex == promoCount) {
                        promoIndex = 0;
                    }

                    if (promotions.size() > 0) {
                        long timeInMilliSeconds = promotions.get(promoIndex).getTimeInMilliSeconds();
                        if (timeInMilliSeconds == 0) {
                            timeInMilliSeconds = 3000;
                        }

                        promoHandler.postDelayed(this, timeInMilliSeconds);
                        promotionPager.setCurrentItem(promoIndex++, true);
                    }
                }
            };
            long timeInMilliSeconds = promotions.get(promoIndex).getTimeInMilliSeconds();
            if (timeInMilliSeconds == 0) {
                timeInMilliSeconds = 3000;
            }

            promoHandler.postDelayed(promoRunnable, timeInMilliSeconds);
        }

    }

    /**
     * Starts the driver-location poll. The first run is immediate, and later runs come every 40
     * seconds at a fixed rate on the Timer's own thread until onDestroyView cancels it.
     */
    private void startFlashTimer() {
        refreshTimer = new Timer();
        RefreshTimerTask task = new RefreshTimerTask();
        refreshTimer.scheduleAtFixedRate(task, 0, TimeUnit.SECONDS.toMillis(40));
    }

    private void showUpdateDialog() {
        String notice = "Notice";
        String message1 = "A new version is available Update app";
        String message2 = "to continue";
        String base = "The Spedoo Eats";
        notice = AppUtils.translate(notice, languageLabels);
        message1 = AppUtils.translate(message1, languageLabels);
        message2 = AppUtils.translate(message2, languageLabels);
        base = AppUtils.translate(base, languageLabels);
        if (AppUtils.isDefaultBrand()) {
            base = AppUtils.translate("The Spedoo Eats", languageLabels);
        } else {
            if (company != null) {
                base = company.getFullName();
            }

        }

        String update = "UPDATE";
        update = AppUtils.translate(update, languageLabels);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_app_update_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textNotice = (TextView) dialog.findViewById(R.id.txt_notice);
        textNotice.setText(notice);
        TextView textDescriptionOne = (TextView) dialog.findViewById(R.id.txt_description_one);
        textDescriptionOne.setText(message1);
        TextView textDescriptionTwo = (TextView) dialog.findViewById(R.id.txt_description_two);
        textDescriptionTwo.setText(message2 + " ");
        TextView textAppName = (TextView) dialog.findViewById(R.id.txt_app_name);
        textAppName.setText(base);
        TextView btnUpdate = (TextView) dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setText(update);
        LinearLayout layoutUpdate = (LinearLayout) dialog.findViewById(R.id.updateApp);
        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds the boom menu buttons in the order onBoomMenuClick relies on: Track, then Reschedule
     * when rescheduling is on, My Orders, Account, Language only with active orders, Reward Points
     * when enabled, and Logout last. Retail Outlet companies see the reschedule button labelled
     * Open Orders. The button count must match the piece layout chosen in setupBoomMenu.
     */
    private void setupBoomMenuItems() {
        String rescheduleLabel;
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            rescheduleLabel = "Open Orders";
        } else {
            rescheduleLabel = "Reschedule";
        }

        if (AppUtils.getActiveOrders().isEmpty()) {
            if (company.getConsumerReschedule() == 1) {
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate(rescheduleLabel, languageLabels), R.drawable.ic_re_order_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                if (company != null && company.getIs_reward_points() == 1) {
                    boomMenuButton.addBuilder(BoomButtonFactory.createButtonWithoutIcon("Reward Points", getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                }

                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            } else {
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                if (company != null && company.getIs_reward_points() == 1) {
                    boomMenuButton.addBuilder(BoomButtonFactory.createButtonWithoutIcon("Reward Points", getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
                }

                boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            }
        } else if (company.getConsumerReschedule() == 1) {
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate(rescheduleLabel, languageLabels), R.drawable.ic_re_order_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            if (company != null && company.getIs_reward_points() == 1) {
                boomMenuButton.addBuilder(BoomButtonFactory.createButton("Reward Points", R.drawable.ic_points_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            }

            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
        } else {
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            if (company != null && company.getIs_reward_points() == 1) {
                boomMenuButton.addBuilder(BoomButtonFactory.createButton("Reward Points", R.drawable.ic_points_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
            }

            boomMenuButton.addBuilder(BoomButtonFactory.createButton(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getIconColour(), getPrimaryTextColourOrDefault(), getPrimaryTextColour()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selected_merchant;
    }

    /**
     * Returns the company button colour, or the fixed default when the company or its value is
     * missing. It is used for the dialog buttons on this screen.
     */
    public int getButtonsBackgroundColour() {
        int parsedColor = Color.parseColor("#b51f23");
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            parsedColor = Color.parseColor(company.getButtonsBackgroundColour());
        }

        return parsedColor;
    }

    /**
     * Prepares the state that initViews and the listeners rely on: company, the session store,
     * translated labels, the pending Play Core update query, an empty user location, and the
     * layout direction and locale for the stored language. It also builds the receiver that writes
     * the time extra of dealTimeUpdate broadcasts into the flash timer text; onResume registers
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupBase();
        loadCompany();
        // sessionManager must exist before loadLanguageLabels, which reads the language from it.
        sessionManager = new AppDataStore(getActivity());
        loadLanguageLabels();
        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        // The update query starts here, and checkForAppUpdate attaches listeners to this same Task
        // on every resume.
        appUpdateTask = appUpdateManager.getAppUpdateInfo();
        userLocation = new Location("");
        languageName = sessionManager.getLanguageName(getActivity());
        SourceLanguage tempLang = AppUtils.findLanguage(languageName);
        if (tempLang != null) {
            // A language whose position is 1 switches the window to right-to-left layout, since 1
            // is View.LAYOUT_DIRECTION_RTL. Any other language, or a language that is not found,
            // uses left-to-right.
            if (tempLang.getPosition() == 1) {
                getActivity().getWindow().getDecorView().setLayoutDirection(1);
            } else {
                getActivity().getWindow().getDecorView().setLayoutDirection(0);
            }

            AppUtils.setLocale(getActivity(), tempLang.getCode());
            sessionManager.setLanguageName(getActivity(), tempLang.getName());
        } else {
            getActivity().getWindow().getDecorView().setLayoutDirection(0);
            AppUtils.setLocale(getActivity(), "en");
        }

        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String timeMessage = intent.getStringExtra("time");
                    if (flashTimerText != null) {
                        flashTimerText.setText(timeMessage);
                    }

                }

            }
        };
    }

    /**
     * The menu is cleared between the two super calls, so only the items added by the second call
     * remain.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Shows the action bar this screen hides, clears shared data and unregisters the time
     * receiver. Unregistering again after onPause is harmless, because LocalBroadcastManager
     * ignores receivers it does not hold.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getMainActivity() != null) {
            getMainActivity().getSupportActionBar().show();
        }

        clearData();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timeReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews starts the poll timer for this view.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Pairs with the start event sent in onStart, so the analytics record covers the time the
        // view existed.
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_screen_status", "end");
    }

    /**
     * Only forwards to BaseFragment; location updates do not change userLocation here.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_basket) {
            showCheckoutDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops the promotion rotation and the deal timer receiver while the screen is not in front.
     * onResume registers the receiver again but does not post the rotation, which starts again
     * when the pager is rebuilt.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMainActivity() != null) {
            getMainActivity().getSupportActionBar().show();
        }

        if (promoHandler != null) {
            promoHandler.removeCallbacks(promoRunnable);
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timeReceiver);

    }

    /**
     * Runs on every return to the screen. It refreshes shared state and re-registers the deal time
     * receiver. It hides the action bar unless the screen was opened from a link, and redraws the
     * greeting and address. It shows the order confirmation once if an order was just placed,
     * reapplies company colours and labels, and checks for an update.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timeReceiver, new IntentFilter("dealTimeUpdate"));
        if (getMainActivity() != null && !fromMerchantLink) {
            getMainActivity().getSupportActionBar().hide();
        }

        updateGreeting();
        showOrderStatusIfNeeded();
        applyColours();
        applyLabels();
        checkForAppUpdate();
    }

    /**
     * Sends the screen start event that onDestroyView closes with an end event.
     */
    @Override
    public void onStart() {
        super.onStart();
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_screen_status", "start");
    }

    /**
     * Each search keystroke filters the categories adapter, which is built from displayCategories.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (categoriesAdapter != null) {
            categoriesAdapter.getFilter().filter(s);
        }

    }

    /**
     * RefreshListener callback; it only hides the action bar again unless the screen came from a
     * link.
     */
    @Override
    public void onRefresh() {
        if (getMainActivity() != null && !fromMerchantLink) {
            getMainActivity().getSupportActionBar().hide();
        }

    }

    /**
     * Binds every view, registers this fragment as back handler, resets the shared static lists
     * and reloads them from the repository, and builds the strip adapters. It then starts loading.
     * A link opening loads the merchant stored in the session. Otherwise the poll timer starts,
     * and either the first merchant type is selected on the first show in the process, or the
     * screen is rebuilt from stored data.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getHostActivity().setBackHandler(this);
        if (!fromMerchantLink) {
            getMainActivity().getSupportActionBar().hide();
        }

        getMainActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.select_merchant), true, true);
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Neither factory writes merchant_index, so merchantIndex stays -1 for the instances they
        // create.
        if (getArguments() != null && getArguments().containsKey("merchant_index")) {
            merchantIndex = getArguments().getInt("merchant_index");
        }

        titleCard = (CardView) view.findViewById(R.id.cvTitle);
        // The stored customer, or null when none is saved; updateGreeting uses it for the
        // greeting, address and location.
        Customer tempCustomer = (Customer) PreferencesManager.getObject("customer_pref", Customer.class);
        customer = tempCustomer;
        searchEdit = (EditText) view.findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(this);
        basketImage = (ImageView) view.findViewById(R.id.img_basket);
        basketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open the basket; others get ChatFactory's screen. Both are added
                // on top of this fragment rather than replacing it.
                if (AppUtils.isLoggedIn()) {
                    getMainActivity().addFragment(BasketFragment.newInstance(SelectedMerchantFragment.this), true, true);
                } else {
                    getMainActivity().addFragment(ChatFactory.newInstance(SelectedMerchantFragment.this), true, true);
                }

            }
        });
        // img_search only hides the keyboard. The field is reassigned to img_search_icon further
        // down, and that view toggles the search bar.
        searchIconImage = (ImageView) view.findViewById(R.id.img_search);
        searchIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    hideKeyboard(getActivity());
                }

            }
        });
        locationImage = (ImageView) view.findViewById(R.id.img_location);
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "customer_address_click", "pressed");
                getMainActivity().setCurrentTab(1);
                getMainActivity().replaceFragment(CustomerAddressFragment.newInstance(), true, true);
            }
        });
        arrowLeftImage = (ImageView) view.findViewById(R.id.img_arrow_left);
        arrowRightImage = (ImageView) view.findViewById(R.id.img_arrow_right);
        // setupBoomMenu must run before setupBoomMenuItems adds buttons, and it needs the company
        // loaded in onCreate.
        setupBoomMenu(view);
        BaseFragment.selectedMerchantType = sessionManager.getMerchantType();
        // Every new view starts from fresh empty lists, dropping data left by earlier instances;
        // several are replaced again by repository results below.
        SelectedMerchantFragment.merchantTypesList = new ArrayList<MerchantTypes>();
        SelectedMerchantFragment.merchantFilterTypes = new ArrayList<MerchantFilterTypes>();
        SelectedMerchantFragment.filterTypesList = new ArrayList<MerchantFilterTypes>();
        SelectedMerchantFragment.merchants = new ArrayList<Merchant>();
        SelectedMerchantFragment.allMerchants = new ArrayList<Merchant>();
        ordersList = new ArrayList<Order>();
        SelectedMerchantFragment.categories = new ArrayList<Category>();
        SelectedMerchantFragment.displayCategories = new ArrayList<Category>();
        SelectedMerchantFragment.categoryProducts = new ArrayList<Product>();
        SelectedMerchantFragment.allProducts = new ArrayList<Product>();
        SelectedMerchantFragment.brandProducts = new ArrayList<Product>();
        SelectedMerchantFragment.deals = new ArrayList<Deals>();
        SelectedMerchantFragment.filteredDeals = new ArrayList<Deals>();
        SelectedMerchantFragment.brands = new ArrayList<Brand>();
        SelectedMerchantFragment.brandsList = new ArrayList<Brand>();
        // The repository's merchant types, filter types, brands and products are the data the
        // non-link path shows before any network call.
        merchantTypesList = getRepository().getMerchantTypes();
        merchantFilterTypes = getRepository().getMerchantFilterTypes();
        filterTypesList = getRepository().getMerchantFilterTypes();
        loadBrands();
        allProducts = getRepository().getProducts();
        Log.d("TotalProducts", "--------------merchantTypesList: " + SelectedMerchantFragment.merchantTypesList.size());
        Log.d("TotalProducts", "--------------merchantTypesFiltersList: " + SelectedMerchantFragment.merchantFilterTypes.size());
        Log.d("TotalProducts", "--------------Total Brands: " + SelectedMerchantFragment.brands.size());
        Log.d("TotalProducts", "--------------Total products: " + SelectedMerchantFragment.allProducts.size());
        // Sort filters must exist before MerchantFilterAdapter2 is built from them.
        initSortFilters();
        merchantTypesAdapter = new MerchantListAdapter(getActivity(), SelectedMerchantFragment.merchantTypesList, company, SelectedMerchantFragment.this);
        // The merchant type position saved in the session is restored into the adapter's shared
        // selection field.
        MerchantListAdapter.selectedPosition = sessionManager.getSelectedPosition();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        merchantTypesRecycler = (RecyclerView) view.findViewById(R.id.recycler_merchants);
        merchantTypesRecycler.setLayoutManager(layoutManager);
        merchantTypesRecycler.setAdapter(merchantTypesAdapter);
        filterTypesAdapter = new MerchantFilterAdapter(getActivity(), SelectedMerchantFragment.merchantFilterTypes, company, SelectedMerchantFragment.this, languageLabels);
        LinearLayoutManager filtersManager = new LinearLayoutManager(getActivity());
        filtersManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filtersRecycler = (RecyclerView) view.findViewById(R.id.recycler_merchants_filters);
        filtersRecycler.setLayoutManager(filtersManager);
        filtersRecycler.setAdapter(filterTypesAdapter);
        specialOffersText = (TextView) view.findViewById(R.id.txt_special_offers);
        // filterMerchantTypeFilters needs specialOffersText, filtersRecycler and
        // filterTypesAdapter, all assigned just above, so this call cannot move earlier.
        if (BaseFragment.selectedMerchantType != null && BaseFragment.selectedMerchantType.getId() > 0) {
            filterMerchantTypeFilters(BaseFragment.selectedMerchantType.getId());
        }

        sortAdapter = new MerchantFilterAdapter2(getActivity(), SelectedMerchantFragment.merchantSortFilters, company, SelectedMerchantFragment.this);
        LinearLayoutManager sortSpinner = new LinearLayoutManager(getActivity());
        sortSpinner.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortingRecycler = (RecyclerView) view.findViewById(R.id.recycler_sorting_filters);
        sortingRecycler.setLayoutManager(sortSpinner);
        sortingRecycler.setAdapter(sortAdapter);
        categoriesRecycler = (RecyclerView) view.findViewById(R.id.recycler_categories);
        // Categories show in a three-column grid, matching the at most three entries
        // displayCategories holds.
        categoriesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        categoriesRecycler.addItemDecoration(new SpacingDecoration(3, 3, false));
        dealsLayout = (LinearLayout) view.findViewById(R.id.ll_deals);
        dealsRecycler = (RecyclerView) view.findViewById(R.id.recycler_deals);
        dealsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dealsRecycler.setNestedScrollingEnabled(false);
        brandsRecycler = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        brandsRecycler.setHasFixedSize(true);
        brandsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        brandsRecycler.setNestedScrollingEnabled(false);
        productsRecycler = (RecyclerView) view.findViewById(R.id.recycler_products);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        productsRecycler.setNestedScrollingEnabled(false);
        nearMerchantsRecycler = (RecyclerView) view.findViewById(R.id.recycler_near_merchants);
        LinearLayoutManager LastManager = new LinearLayoutManager(getActivity());
        LastManager.setOrientation(LinearLayoutManager.VERTICAL);
        nearMerchantsRecycler.setLayoutManager(LastManager);
        noPromoLayout = (LinearLayout) view.findViewById(R.id.no_promo);
        searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        searchIconImage = (ImageView) view.findViewById(R.id.img_search_icon);
        subcategoryLayout = (LinearLayout) view.findViewById(R.id.ll_subcategory);
        subcategoryLayout.setVisibility(View.GONE);
        subMerchantsText = (TextView) view.findViewById(R.id.txt_sub_merchants);
        flashTimerText = (TextView) view.findViewById(R.id.txt_flash_timer);
        greetingsText = (TextView) view.findViewById(R.id.txt_greetings);
        addressDefaultText = (TextView) view.findViewById(R.id.txt_address_default);
        addressDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().replaceFragment(CustomerAddressFragment.newInstance(), true, true);
            }
        });
        addressText = (TextView) view.findViewById(R.id.txt_address);
        promotionsCard = (CardView) view.findViewById(R.id.cvPromotions);
        selectedBrandCard = (CardView) view.findViewById(R.id.cvSelectedBrand);
        selectedBrandCard.setOnClickListener(this);
        brandLabelText = (TextView) view.findViewById(R.id.txt_brand_label);
        noPromoText = (TextView) view.findViewById(R.id.txt_no_promo);
        bucketImage = (ImageView) view.findViewById(R.id.img_bucket);
        specialCategoriesText = (TextView) view.findViewById(R.id.txt_special_categories);
        popularProductsText = (TextView) view.findViewById(R.id.txt_popular_products);
        popularBrandsText = (TextView) view.findViewById(R.id.txt_popular_brands);
        showBrandsText = (TextView) view.findViewById(R.id.txt_show_brands);
        searchIconImage = (ImageView) view.findViewById(R.id.img_search_icon);
        searchIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 and 8 are View.VISIBLE and View.GONE, so each tap toggles the search bar.
                if (searchLayout.getVisibility() == 0) {
                    searchLayout.setVisibility(8);
                } else {
                    searchLayout.setVisibility(0);
                }

            }
        });
        chatImage = (ImageView) view.findViewById(R.id.img_chat);
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().setCurrentTab(1);
                BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "chat_screen_pressed");
                getMainActivity().replaceFragment(ChatScreen.newInstance(), true, true);
            }
        });
        rewardImage = (ImageView) view.findViewById(R.id.img_reward);
        rewardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().setCurrentTab(1);
                BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "coupons_screen_pressed");
                getMainActivity().replaceFragment(CouponsScreen.newInstance(), true, true);
            }
        });
        filtersButton = (TextView) view.findViewById(R.id.btn_filters);
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same visible and gone toggle, applied to the merchant filter strip.
                if (filtersRecycler.getVisibility() == 0) {
                    filtersRecycler.setVisibility(8);
                } else {
                    filtersRecycler.setVisibility(0);
                }

            }
        });
        promotionPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The pager starts with an empty adapter; loadPromotions and loadPreReqData replace it
        // once promotions are known.
        promoAdapter = new PromotionPagerAdapter(getActivity(), getMainActivity(), getHostActivity(), company, getHostActivity(), SelectedMerchantFragment.this);
        promotionPager.setAdapter(promoAdapter);
        trackingOrdersLayout = (LinearLayout) view.findViewById(R.id.ll_tracking_orders);
        navigationButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_navigation_buttons);
        hideShowImage = (ImageView) view.findViewById(R.id.img_hide_show);
        hideShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow image follows the navigation buttons: up while they are hidden, down
                // while they are shown.
                if (navigationButtonsLayout.getVisibility() == 0) {
                    hideShowImage.setImageResource(R.drawable.ic_arrow_up_image);
                    navigationButtonsLayout.setVisibility(8);
                } else {
                    hideShowImage.setImageResource(R.drawable.ic_arrow_down_image);
                    navigationButtonsLayout.setVisibility(0);
                }

            }
        });
        trackLayout = (RelativeLayout) view.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMainActivity() != null) {
                    BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "track_screen_pressed");
                    getMainActivity().replaceFragment(TrackOrderScreen.newInstance(), true, true);
                }

            }
        });
        historyLayout = (RelativeLayout) view.findViewById(R.id.layout_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMainActivity() != null) {
                    BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "orders_screen_pressed");
                    getMainActivity().replaceFragment(OrdersFragment.newInstance(), true, true);
                }

            }
        });
        statusOneText = (TextView) view.findViewById(R.id.txt_status_one);
        orderNoText = (TextView) view.findViewById(R.id.txt_order_no);
        statusTwoText = (TextView) view.findViewById(R.id.txt_status_two);
        trackOrderText = (TextView) view.findViewById(R.id.btn_track_order);
        historyOrderText = (TextView) view.findViewById(R.id.btn_history_order);
        // The arrows move the pager one page. setCurrentItem clamps out-of-range positions, so at
        // either end the pager stays put.
        arrowLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (promotionPager != null) {
                    promotionPager.setCurrentItem(promotionPager.getCurrentItem() - 1, true);
                }

            }
        });
        arrowRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (promotionPager != null) {
                    promotionPager.setCurrentItem(promotionPager.getCurrentItem() + 1, true);
                }

            }
        });
        brandBackgroundLayout = (LinearLayout) view.findViewById(R.id.ll_brand_bg);
        selectedBrandLayout = (LinearLayout) view.findViewById(R.id.ll_data_layout);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
        popularProductsLayout = (LinearLayout) view.findViewById(R.id.ll_popular_products);
        menuOneLayout = (LinearLayout) view.findViewById(R.id.ll_menu_one);
        menuOneLayout.setOnClickListener(this);
        menuTwoLayout = (LinearLayout) view.findViewById(R.id.ll_menu_two);
        menuTwoLayout.setOnClickListener(this);
        menuThreeLayout = (LinearLayout) view.findViewById(R.id.ll_menu_three);
        menuThreeLayout.setOnClickListener(this);
        menuFourLayout = (LinearLayout) view.findViewById(R.id.ll_menu_four);
        menuFourLayout.setOnClickListener(this);
        forwardCategoriesImage = (ImageView) view.findViewById(R.id.img_forward_categories);
        forwardCategoriesImage.setOnClickListener(this);
        forwardDealsImage = (ImageView) view.findViewById(R.id.img_forward_deals);
        forwardDealsImage.setOnClickListener(this);
        forwardProductsImage = (ImageView) view.findViewById(R.id.img_forward_products);
        forwardProductsImage.setOnClickListener(this);
        brandsSectionLayout = (LinearLayout) view.findViewById(R.id.ll_brands_section);
        brandsSectionLayout.setOnClickListener(this);
        // Buttons are added only now that company and labels are ready, in the order
        // onBoomMenuClick expects.
        setupBoomMenuItems();
        // A link opening shows the progress layout until loadPreReqData fills the brand section.
        // When the session holds no merchant, the method returns with the progress layout still
        // shown.
        if (fromMerchantLink) {
            selectedBrandLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            Merchant merchant = sessionManager.getSelectedMerchant();
            if (merchant == null) {
                return;
            }

            Log.d("BackButton", "Merchant----------------: Selected Merchant " + merchant.toString());
            loadPreReqData(merchant.getId(), true);
        } else {
            // Only the non-link path polls driver locations for the active-order banner.
            startFlashTimer();
            // MainActivity.hasShownLoader is set on the first pass. Only the first view in the
            // process selects the first merchant type and fetches merchants; later views rebuild
            // from stored data through onMerchantsLoaded.
            if (SelectedMerchantFragment.merchantTypesList.size() > 0 && !MainActivity.hasShownLoader) {
                selectedBrandLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                MainActivity.hasShownLoader = true;
                // With a single merchant type, the type strip is hidden because there is nothing
                // to choose.
                if (SelectedMerchantFragment.merchantTypesList.size() == 1) {
                    merchantTypesRecycler.setVisibility(View.GONE);
                } else {
                    merchantTypesRecycler.setVisibility(View.VISIBLE);
                }

                Log.d("TotalProducts", "-----------Merchant Type: " + SelectedMerchantFragment.merchantTypesList.get(0).getMerchant_name());
                onMerchantTypeSelected(SelectedMerchantFragment.merchantTypesList.get(0));
            } else if (SelectedMerchantFragment.merchantTypesList.size() > 0) {
                onMerchantsLoaded((int) SelectedMerchantFragment.merchantTypesList.get(0).getId());
            } else {
                Log.d("TotalProducts", "-----------Else");
            }
        }

    }

    /**
     * Maps sort chip positions to merchant filter keys: 0 free, 1 Top Rated, 2 Discount, 3
     * favourite. Unchecking, or any other position, clears the filter with an empty string.
     * Nothing happens while merchantFilterAdapter is null.
     */
    @Override
    public void onMerchantSelected(MerchantSortFilter filter, boolean merchantSelected, int pos) {
        MerchantAdapter adapter = merchantFilterAdapter;
        if (adapter != null) {
            if (merchantSelected) {
                if (pos == 3) {
                    BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "favourite");
                    merchantFilterAdapter.getFilter().filter("favourite");
                } else if (pos == 2) {
                    BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "Discount");
                    merchantFilterAdapter.getFilter().filter("Discount");
                } else if (pos == 1) {
                    BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "Top Rated");
                    merchantFilterAdapter.getFilter().filter("Top Rated");
                } else if (pos == 0) {
                    BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_filter", "free");
                    merchantFilterAdapter.getFilter().filter("free");
                } else {
                    adapter.getFilter().filter("");
                }
            } else {
                adapter.getFilter().filter("");
            }
        }

    }

    /**
     * The ids run from 1 to 4, while onMerchantSelected works with positions 0 to 3.
     */
    private void initSortFilters() {
        merchantSortFilters = new ArrayList<MerchantSortFilter>();
        merchantSortFilters.add(new MerchantSortFilter(1, AppUtils.translate("Free Delivery", languageLabels), "", null));
        merchantSortFilters.add(new MerchantSortFilter(2, AppUtils.translate("Top Rated", languageLabels), "", null));
        merchantSortFilters.add(new MerchantSortFilter(3, AppUtils.translate("Discount", languageLabels), "", null));
        merchantSortFilters.add(new MerchantSortFilter(4, AppUtils.translate("Favourite", languageLabels), "", null));
    }

    /**
     * Rebuilds the deals strip from the session deals. Non-flash deals are always kept, flash
     * deals only while their expiry is still ahead, and flash deals without an expiry are dropped.
     * At most the first three kept deals are shown; with none, the whole deals section is hidden.
     */
    private void loadDeals() {
        List<Deals> list = new ArrayList<Deals>();
        list = sessionManager.getDeals();
        if (SelectedMerchantFragment.deals != null) {
            SelectedMerchantFragment.deals.clear();
            SelectedMerchantFragment.filteredDeals.clear();
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isIs_flash() && list.get(i).getExpiry_datetime() != null) {
                    String expiry = list.get(i).getExpiry_datetime().getDate();
                    // The .000000 fraction is stripped so the string is in the yyyy-MM-dd HH:mm:ss
                    // form that formatTimeDifference parses.
                    expiry = expiry.replace(".000000", "");
                    Calendar calendar = Calendar.getInstance();
                    String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                    String time = formatTimeDifference(currentTime, expiry);
                    // 00:00:00 means the expiry has passed, failed to parse or is under a second
                    // away, so the deal is left out.
                    if (!time.equalsIgnoreCase("00:00:00")) {
                        SelectedMerchantFragment.filteredDeals.add(list.get(i));
                    }

                } else if (!list.get(i).isIs_flash()) {
                    SelectedMerchantFragment.filteredDeals.add(list.get(i));
                }

            }

        }

        if (SelectedMerchantFragment.filteredDeals.size() > 0) {
            for (int i = 0; i < SelectedMerchantFragment.filteredDeals.size(); i++) {
                SelectedMerchantFragment.deals.add(SelectedMerchantFragment.filteredDeals.get(i));
                // Copying stops after index 2, so five live deals show indices 0, 1 and 2.
                if (i == 2) {
                    break;
                }
            }
        }

        if (SelectedMerchantFragment.deals != null && SelectedMerchantFragment.deals.size() > 0) {
            dealsLayout.setVisibility(View.VISIBLE);
            dealsAdapter = new DealsAdapter(getActivity(), SelectedMerchantFragment.deals, SelectedMerchantFragment.this, null, company, false, false);
            dealsRecycler.setAdapter(dealsAdapter);
        } else {
            dealsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reapplies company colours on each resume; views whose company colour is empty keep their
     * layout colours. The promotions card is coloured only for users who are not logged in.
     */
    private void applyColours() {
        applyCardColour(titleCard);
        applyPrimaryText(subMerchantsText);
        applyPrimaryBackground(brandBackgroundLayout);
        if (!AppUtils.isLoggedIn()) {
            applyCardColour(promotionsCard);
        }

        applyCardColour(selectedBrandCard);
        applySecondaryText(specialOffersText);
        applySecondaryText(specialCategoriesText);
        applySecondaryText(popularProductsText);
        applySecondaryText(popularBrandsText);
        applyPrimaryBackground(trackingOrdersLayout);
        applyPrimaryText(addressDefaultText);
        applyPrimaryText(greetingsText);
        applyPrimaryText(addressText);
        applyPrimaryText(brandLabelText);
        applyPrimaryText(statusOneText);
        applyPrimaryText(orderNoText);
        applyPrimaryText(statusTwoText);
        applyPrimaryText(trackOrderText);
        applyPrimaryText(historyOrderText);
        applySecondaryText(noPromoText);
        applyIconColour(bucketImage);
    }

    /**
     * Refills the shared brands list, leaving out any brand named Delivery. A link opening reads
     * the brands the session got from loadPreReqData; otherwise the repository's. When the source
     * is empty the previous brands stay, because the list is cleared only when there is something
     * to add.
     */
    private void loadBrands() {
        List<Brand> list = new ArrayList<Brand>();
        if (fromMerchantLink) {
            list = sessionManager.getBrands();
        } else {
            list = getRepository().getBrands();
        }

        if (list != null && list.size() > 0) {
            if (SelectedMerchantFragment.brands != null) {
                SelectedMerchantFragment.brands.clear();
            }

            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getName().equalsIgnoreCase("Delivery")) {
                    SelectedMerchantFragment.brands.add(list.get(i));
                }

            }

        }

    }

    /**
     * Narrows the special-offer filter strip to the filter types of typeId, taken from
     * filterTypesList. With matches, the strip and its heading are shown with a new adapter; with
     * none, both are hidden.
     */
    private void filterMerchantTypeFilters(long typeId) {
        if (SelectedMerchantFragment.merchantFilterTypes != null) {
            // merchantFilterTypes is cleared in place, so an adapter already built on it sees the
            // empty list until a new adapter is set.
            SelectedMerchantFragment.merchantFilterTypes.clear();
        }

        if (filterTypesList.size() > 0) {
            MerchantFilterTypes filterType = null;
            for (int i = 0; i < filterTypesList.size(); i++) {
                filterType = filterTypesList.get(i);
                if (filterType.getMerchant_type() != null && filterType.getMerchant_type().getId() == typeId) {
                    SelectedMerchantFragment.merchantFilterTypes.add(filterType);
                }

            }

        }

        if (SelectedMerchantFragment.merchantFilterTypes.size() > 0) {
            specialOffersText.setVisibility(View.VISIBLE);
            filtersRecycler.setVisibility(View.VISIBLE);
            filterTypesAdapter = new MerchantFilterAdapter(getActivity(), SelectedMerchantFragment.merchantFilterTypes, company, SelectedMerchantFragment.this, SelectedMerchantFragment.languageLabels);
            filtersRecycler.setAdapter(filterTypesAdapter);
        } else {
            specialOffersText.setVisibility(View.GONE);
            filtersRecycler.setVisibility(View.GONE);
            filterTypesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Translates the toolbar title and section texts only when labels were loaded; otherwise the
     * layout and resource texts stay.
     */
    private void applyLabels() {
        if (SelectedMerchantFragment.languageLabels != null && SelectedMerchantFragment.languageLabels.size() > 0) {
            String title = AppUtils.translate(getString(R.string.select_merchant), SelectedMerchantFragment.languageLabels);
            MainActivity.setToolbarTitle(title, true, true);
            noPromoText.setText(AppUtils.translate("No promotion available.", SelectedMerchantFragment.languageLabels));
            searchEdit.setHint(AppUtils.translate("What do you want to search?", SelectedMerchantFragment.languageLabels));
            specialOffersText.setText(AppUtils.translate("Special offers", SelectedMerchantFragment.languageLabels));
            specialCategoriesText.setText(AppUtils.translate("Categories", SelectedMerchantFragment.languageLabels));
            popularProductsText.setText(AppUtils.translate("Popular products", SelectedMerchantFragment.languageLabels));
            popularBrandsText.setText(AppUtils.translate("Brands", SelectedMerchantFragment.languageLabels));
            showBrandsText.setText(AppUtils.translate("Show All", SelectedMerchantFragment.languageLabels));
        }

    }

    /**
     * Rebuilds the screen from stored data without a merchant request: categories, deals, brands
     * with the first brand's products, and promotions for the stored type or merchantTypeId. It
     * passes firstLoad false, so promotions already in the shared list are kept and matches are
     * added to them.
     */
    private void onMerchantsLoaded(int merchantTypeId) {
        if (SelectedMerchantFragment.allMerchants != null || SelectedMerchantFragment.allMerchants.size() > 0) {
            loadCategories();
            categoriesAdapter = new CategoryAdapter(getActivity(), SelectedMerchantFragment.displayCategories, company, SelectedMerchantFragment.this);
            categoriesRecycler.setAdapter(categoriesAdapter);
            loadDeals();
            brandsAdapter = new BrandAdapter(SelectedMerchantFragment.brands, company, SelectedMerchantFragment.this);
            brandsRecycler.setAdapter(brandsAdapter);
            if (SelectedMerchantFragment.brands.size() > 0) {
                brandIndex = 0;
                brandProducts = getRepository().getProductsByBrand(SelectedMerchantFragment.brands.get(0).getId());
                showBrandProducts(SelectedMerchantFragment.brands.get(0));
            }

            if (SelectedMerchantFragment.merchantPromotions != null && SelectedMerchantFragment.merchantPromotions.size() > 0) {
                if (BaseFragment.selectedMerchantType != null) {
                    loadPromotions(BaseFragment.selectedMerchantType.getId(), false);
                } else {
                    loadPromotions(merchantTypeId, false);
                }

            } else {
                promotionPager.setVisibility(View.GONE);
                noPromoLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Stores the chosen merchant and loads its catalogue. With a non-empty basket, the same
     * merchant id reloads directly and a different one goes through confirmClearBasket. Because
     * true is passed, the basket is emptied once a full catalogue arrives, even in the
     * same-merchant case.
     */
    private void selectMerchant(Merchant merchant) {
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_selected", merchant.getLong_name());
        sessionManager.setSelectedMerchant(merchant);
        if (getBasketItemCount() > 0) {
            // Ids are compared as strings because the session returns the merchant id as text.
            if (sessionManager.getMerchantId().equalsIgnoreCase(String.valueOf(merchant.getId()))) {
                loadPreReqData(merchant.getId(), true);
            } else {
                confirmClearBasket(merchant.getId());
            }

        } else {
            loadPreReqData(merchant.getId(), true);
        }

    }

    /**
     * Attaches success and failure listeners to the update Task started in onCreate. A completed
     * Play Core Task calls newly added listeners right away, so each resume can show the update
     * dialog again while an update is available.
     */
    private void checkForAppUpdate() {
        PackageInfo pInfo = null;
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            pInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = pInfo.versionName;
        appUpdateTask.addOnSuccessListener((appUpdateInfo) -> {
            onUpdateAvailable(appUpdateInfo);
        });
        appUpdateTask.addOnFailureListener((e) -> {
            logUpdateError(e);
        });
    }

    /**
     * Counts the items of the stored order, returning 0 when there is no order or it is empty, and
     * keeps the result in basketItemCount.
     */
    private int getBasketItemCount() {
        Order order = getRepository().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            basketItemCount = order.getOrderItems().size();
        } else {
            basketItemCount = 0;
        }

        return basketItemCount;
    }

    /**
     * Opened from the basket menu item. With items in the stored order, it asks whether to check
     * out (basket for logged-in users, ChatFactory's screen otherwise) or add more. With an empty
     * basket it only shows a toast. The dialog cannot be dismissed by back or an outside tap.
     */
    private void showCheckoutDialog() {
        Order order = getRepository().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            String checkoutLocalisedMesg = "Want to checkout?";
            String confirmation = "Confirmation";
            String checkout = "Checkout";
            String add = "Add More";
            checkoutLocalisedMesg = AppUtils.translate(checkoutLocalisedMesg, languageLabels);
            confirmation = AppUtils.translate(confirmation, languageLabels);
            checkout = AppUtils.translate(checkout, languageLabels);
            add = AppUtils.translate(add, languageLabels);
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
            txtTitle.setTextColor(getSecondaryTextColour());
            txtTitle.setText(confirmation);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
            txtMessage.setTextColor(getSecondaryTextColour());
            txtMessage.setText(checkoutLocalisedMesg);
            TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
            btnOk.setBackgroundColor(getButtonsBackgroundColour());
            btnOk.setText(checkout);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (AppUtils.isLoggedIn()) {
                        getMainActivity().addFragment(BasketFragment.newInstance(SelectedMerchantFragment.this), true, true);
                    } else {
                        getMainActivity().addFragment(ChatFactory.newInstance(SelectedMerchantFragment.this), true, true);
                    }

                }
            });
            TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            btnCancel.setBackgroundColor(getButtonsBackgroundColour());
            btnCancel.setText(add);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            String addLocalisedMesg = "No product added. Please add a product.";
            addLocalisedMesg = AppUtils.translate(addLocalisedMesg, languageLabels);
            Toast.makeText(getActivity(), addLocalisedMesg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shown by goBack when no fragment remains on the back stack. Yes notifies the listener,
     * clears this fragment as back handler and passes the back press to the activity; No only
     * closes the dialog.
     */
    private void showExitDialog() {
        String exitMsg = "Are you sure you want to exit?";
        exitMsg = AppUtils.translate(exitMsg, languageLabels);
        String confirm = "Confirmation";
        String yes = "Yes";
        String no = "No";
        confirm = AppUtils.translate(confirm, languageLabels);
        yes = AppUtils.translate(yes, languageLabels);
        no = AppUtils.translate(no, languageLabels);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setTextColor(getSecondaryTextColour());
        txtTitle.setText(confirm);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        txtMessage.setTextColor(getSecondaryTextColour());
        txtMessage.setText(exitMsg);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setText(yes);
        btnOk.setTextColor(getSecondaryTextColour());
        btnOk.setBackgroundColor(getButtonsBackgroundColour());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (getActivity() != null) {
                    if (merchantListener != null) {
                        merchantListener.onRefresh();
                    }

                    getHostActivity().setBackHandler(null);
                    getActivity().onBackPressed();
                }

            }
        });
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(no);
        btnCancel.setTextColor(getSecondaryTextColour());
        btnCancel.setBackgroundColor(getButtonsBackgroundColour());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Picks the merchant in the shared merchants list with the smallest squared difference in
     * latitude and longitude, which ranks the same as planar distance without a square root. From
     * (0, 0), a merchant at (1, 1) scores 2 and one at (0.5, 2) scores 4.25, so the first wins.
     * Ties keep the earlier merchant, and an empty list returns null.
     */
    private Merchant findNearestMerchant(double targetLat, double targetLon) {
        double minDistance = Float.MAX_VALUE;
        Merchant nearestMerchant = null;
// Calculate the distance from the target to each merchant and find the minimum
        for (Merchant merchant : SelectedMerchantFragment.merchants) {
            // Coordinates are stored as strings and parsed for each merchant, so a non-numeric
            // value throws NumberFormatException. Degrees are compared directly, without
            // correcting longitude for latitude.
            double distance = Math.pow((Double.parseDouble(merchant.getLatitude()) - targetLat), 2) + Math.pow((Double.parseDouble(merchant.getLongitude()) - targetLon), 2);
            if (distance < minDistance) {
                minDistance = distance;
                nearestMerchant = merchant;
            }
        }

        return nearestMerchant;
    }

    /**
     * Fallback for brandProducts: only when the repository lookup returned nothing, it collects
     * the brand's products from allProducts, which initViews loaded.
     */
    private void addBrandProducts(long brandId) {
        if (SelectedMerchantFragment.allProducts.size() > 0 && SelectedMerchantFragment.brandProducts.size() == 0) {
            for (int i = 0; i < SelectedMerchantFragment.allProducts.size(); i++) {
                if (SelectedMerchantFragment.allProducts.get(i).getBrand().getId() == brandId) {
                    SelectedMerchantFragment.brandProducts.add(SelectedMerchantFragment.allProducts.get(i));
                }

            }

        }

    }

    /**
     * Shows a brand's products under a "Show 'name' products" label. The adapter is replaced only
     * when the brand has products, so an empty brand leaves the previous list on screen. Showing
     * the brand section and hiding the progress layout here ends the loading state set in
     * initViews.
     */
    private void showBrandProducts(Brand brand) {
        String show = "Show";
        show = AppUtils.translate(show, languageLabels);
        String product = "products";
        product = AppUtils.translate(product, languageLabels);
        brandLabelText.setText(show + " '" + brand.getName() + "' " + product);
        if (getMainActivity() != null && !fromMerchantLink) {
            getMainActivity().getSupportActionBar().hide();
        }

        brandProducts = getRepository().getProductsByBrand(brand.getId());
        addBrandProducts(brand.getId());
        if (brandProducts.size() > 0) {
            productsAdapter = new ProductsAdapter(getActivity(), brandProducts, SelectedMerchantFragment.this, company);
            productsRecycler.setAdapter(productsAdapter);
        }

        selectedBrandLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * getIconColour, getPrimaryTextColourOrDefault and getColorPrimary share one fixed default and
     * return the company value when it is non-empty. getPrimaryTextColourOrDefault reads the same
     * company value as getPrimaryTextColour and differs only in its default.
     */
    private int getIconColour() {
        int parsedColor = Color.parseColor("#7E57C2");
        if (company != null && company.getIconColour().length() > 0) {
            parsedColor = Color.parseColor(company.getIconColour());
        }

        return parsedColor;
    }

    private int getPrimaryTextColourOrDefault() {
        int parsedColor = Color.parseColor("#7E57C2");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            parsedColor = Color.parseColor(company.getPrimaryTextColour());
        }

        return parsedColor;
    }

    public int getColorPrimary() {
        int parsedColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            parsedColor = Color.parseColor(company.getColorPrimary());
        }

        return parsedColor;
    }

    /**
     * Handles a merchant type chip tap. It refreshes the strip for the highlight, loads that
     * type's merchants, narrows the special-offer filters and shows the cached promotions of the
     * type. A near-merchant request started by the load can replace those promotions when it
     * returns.
     */
    @Override
    public void onMerchantSelected(MerchantTypes merchantType, int position) {
        merchantTypesAdapter.notifyDataSetChanged();
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_types_click", merchantType.getMerchant_name());
        onMerchantTypeSelected(merchantType);
        filterMerchantTypeFilters(merchantType.getId());
        loadPromotions(merchantType.getId(), true);
    }

    /**
     * selectedAction 1 selects the merchant exactly as selectMerchant does, and 2 toggles its
     * favourite state using its index in merchants. 3 records it in the session and opens
     * MerchantDetailFragment. The name stored for action 3 is the current merchant type name held
     * in merchantName.
     */
    @Override
    public void onMerchantAction(Merchant merchant, int position, int action, int selectedAction) {
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_selected", merchant.getLong_name());
        if (selectedAction == 1) {
            sessionManager.setSelectedMerchant(merchant);
            if (getBasketItemCount() > 0) {
                if (sessionManager.getMerchantId().equalsIgnoreCase(String.valueOf(merchant.getId()))) {
                    loadPreReqData(merchant.getId(), true);
                } else {
                    confirmClearBasket(merchant.getId());
                }

            } else {
                loadPreReqData(merchant.getId(), true);
            }

        } else if (selectedAction == 2) {
            toggleFavourite(merchant.getId(), merchants.indexOf(merchant), action);
        } else if (selectedAction == 3) {
            sessionManager.setMerchantId(String.valueOf(merchant.getId()));
            sessionManager.setMerchantName(merchantName);
            sessionManager.setSelectedMerchant(merchant);
            getMainActivity().replaceFragment(MerchantDetailFragment.newInstance(this), true, true);
        }

    }

    /**
     * With an empty back stack, the exit dialog is shown. Otherwise the listener is notified, this
     * fragment stops handling back and the activity handles the press. A missing fragment manager
     * counts as -1 and takes the second path.
     */
    @Override
    public void goBack() {
        int count = getFragmentManager() != null ? getFragmentManager().getBackStackEntryCount() : -1;
        if (count == 0) {
            showExitDialog();
        } else if (getActivity() != null) {
            if (merchantListener != null) {
                merchantListener.onRefresh();
            }

            getHostActivity().setBackHandler(null);
            getActivity().onBackPressed();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Result of the timer poll: shows the active-order banner with the count and up to two order
     * numbers, or hides it when there are none. isAdded skips responses that arrive after the
     * fragment has left its activity. Three orders show "You have ( 3 ) active orders!" and the
     * ids of the first two.
     */
    @Override
    public void onResponse(GetDriverLocationsResponce response, boolean success, String message) {
        if (response != null && isAdded()) {
            ordersList = response.getOrders();
            if (ordersList.size() > 0) {
                String history = "History";
                String track = "Track";
                String description = "Check Status under History or Track your Order";
                String orders = "You have ";
                String active = " active orders!";
                String order = "Order #";
                history = AppUtils.translate(history, languageLabels);
                track = AppUtils.translate(track, languageLabels);
                description = AppUtils.translate(description, languageLabels);
                orders = AppUtils.translate(orders, languageLabels);
                active = AppUtils.translate(active, languageLabels);
                order = AppUtils.translate(order, languageLabels);
                trackingOrdersLayout.setVisibility(View.VISIBLE);
                statusTwoText.setText(description);
                trackOrderText.setText(track);
                historyOrderText.setText(history);
                statusOneText.setText(orders + " ( " + ordersList.size() + " ) " + active);
                if (ordersList.size() == 1) {
                    orderNoText.setText(order + " " + ordersList.get(0).getId());
                }

                if (ordersList.size() >= 2) {
                    orderNoText.setText(order + " " + ordersList.get(0).getId() + "\n" + order + " " + ordersList.get(1).getId());
                }

            } else {
                trackingOrdersLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Stores the deal for ProductListFragment; without an active session, the basket is emptied
     * before that screen opens.
     */
    @Override
    public void onDealClick(Deals deal, int pos, int selectedAction) {
        sessionManager.setSelectedDeal(deal);
        if (!SessionManager.getInstance().isSessionActive()) {
            getRepository().clearBasket();
        }

        getMainActivity().replaceFragment(ProductListFragment.newInstance(merchantListener), true, true);
    }

    /**
     * brandIndex remembers the tapped position for openFirstBrandCategory.
     */
    @Override
    public void onBrandSelected(Brand brand, int pos) {
        brandIndex = pos;
        brandProducts = getRepository().getProductsByBrand(brand.getId());
        showBrandProducts(brand);
    }

    /**
     * Deals opens the deals list when any deal is stored. Other categories open the order screen
     * when a session product belongs to them, and Water companies open it even with none.
     * Otherwise a toast asks for another category.
     */
    @Override
    public void onCategoryClick(Category category, int position) {
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_categories_screen", "categories_screen_selection", category.getName());
        if (category.getName().equalsIgnoreCase("Deals")) {
            List<Deals> list = sessionManager.getDeals();
            if (list != null && list.size() > 0) {
                getMainActivity().replaceFragment(SelectDealsFragment.newInstance(this), true, true);
            } else {
                Toast.makeText(getActivity(), AppUtils.translate("No deal found.", languageLabels), Toast.LENGTH_LONG).show();
            }

        } else if (hasProductsInCategory(category.getId())) {
            ProductAdapter2.selectedPosition = -1;
            getMainActivity().replaceFragment(CreateOrderFragment.newInstance(category.getId(), this), true, true);
        } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
            getMainActivity().replaceFragment(CreateOrderFragment.newInstance(category.getId(), this), true, true);
        } else {
            Toast.makeText(getActivity(), AppUtils.translate("No Items found against this category. Please select other category", languageLabels), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Filter chip tap: the categories adapter is filtered by the filter type name while checked
     * and reset with an empty string when unchecked.
     */
    @Override
    public void onMerchantSelected(MerchantFilterTypes type, boolean isChecked, int pos) {
        BaseApplication.trackEvent(getActivity(), company.getFullName() + "_categories_screen", "categories_screen_filter", type.getMerchant_name());
        if (categoriesAdapter != null) {
            if (isChecked) {
                categoriesAdapter.getFilter().filter(type.getMerchant_name());
            } else {
                categoriesAdapter.getFilter().filter("");
            }

        }

    }

    /**
     * The product is handed over through the static AppState.selectedProduct, so it must be set
     * before the detail screen is created.
     */
    @Override
    public void onProductAction(Product product, int position, int quantity) {
        AppState.selectedProduct = product;
        getMainActivity().replaceFragment(ProductDetailFragment.newInstance(merchantListener), true, true);
    }

    @Override
    public void onPromotionClick(Promotions promotion) {
    }

    /**
     * menuOneLayout and forwardProductsImage are registered but reach no branch, so their taps do
     * nothing. brandsSectionLayout passes the link flag on to SelectBrandsFragment, and
     * selectedBrandCard opens the first category of the current brand.
     */
    @Override
    public void onClick(View view) {
        if (view == menuTwoLayout) {
            getMainActivity().replaceFragment(MenuFragment.newInstance(), true, true);
        } else if (view == menuThreeLayout) {
            BaseApplication.trackEvent(getActivity(), company.getFullName() + "_merchant_screen", "merchant_actions", "coupons_screen_pressed");
            getMainActivity().replaceFragment(CouponsScreen.newInstance(), true, true);
        } else if (view == menuFourLayout) {
            getMainActivity().replaceFragment(CustomerRegisterFragment.newInstance(), true, true);
        } else if (view == forwardCategoriesImage) {
            getMainActivity().replaceFragment(SelectCategoriesFragment.newInstance(this), true, true);
        } else if (view == forwardDealsImage) {
            List<Deals> list = sessionManager.getDeals();
            if (list != null && list.size() > 0) {
                getMainActivity().replaceFragment(SelectDealsFragment.newInstance(this), true, true);
            } else {
                Toast.makeText(getActivity(), AppUtils.translate("No deal found.", languageLabels), Toast.LENGTH_LONG).show();
            }

        } else if (view != forwardProductsImage) {
            if (view == brandsSectionLayout) {
                getMainActivity().replaceFragment(SelectBrandsFragment.newInstance(this, fromMerchantLink), true, true);
            } else if (view == selectedBrandCard) {
                openFirstBrandCategory();
            }
        }

    }

    /**
     * Runs on the Timer thread created by startFlashTimer and forwards each tick to onTimerTick.
     */
    class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            onTimerTick();
        }

    }

}
