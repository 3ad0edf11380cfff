package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.Reviews;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;

/**
 * The app's settings and the customer's current choice, kept in SharedPreferences: the language
 * (name and id), the accepted policy, the "order placed" flag, the last order's summary values by
 * key, the selected merchant and deal, and the selected merchant's catalogue.
 */
public class AppDataStore {

    private static final String[] CATALOGUE = {"categories", "brands", "products", "deals", "reviews"};
    private static final Gson GSON = new Gson();

    private final SharedPreferences prefs;

    public AppDataStore(Context context) {
        prefs = context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
    }

    // ---- language: the name also says which numerals the amounts are written in ----

    public String getLanguageName(Context context) {
        return prefs.getString("language_name", "English");
    }

    public String getLanguage(Context context) { return getLanguageName(context); }

    public String getCurrency(Context context) { return getLanguageName(context); }

    public String getAmountFormat(Context context) { return getLanguageName(context); }

    public String refresh(Context context) { return getLanguageName(context); }

    public void setLanguageName(Context context, String name) {
        prefs.edit().putString("language_name", name).apply();
    }

    /** 0 is English, which has no labels to load. */
    public long getLanguageId(Context context) {
        return prefs.getLong("language_id", 0);
    }

    public void setLanguageId(Context context, long id) {
        prefs.edit().putLong("language_id", id).apply();
    }

    public int getThemeColor(Context context) { return AppUtils.getThemeColor(context); }

    // ---- flags ----

    public boolean isPolicyAccepted(Context context) {
        return prefs.getBoolean("policy_accepted", false);
    }

    public void setPolicyAccepted(Context context, boolean accepted) {
        prefs.edit().putBoolean("policy_accepted", accepted).apply();
    }

    /** Set when an order or booking is placed, so the home screen shows the order's status once. */
    public boolean isOrderPlaced(Context context) {
        return prefs.getBoolean("order_placed", false);
    }

    public void setOrderPlaced(Context context, boolean placed) {
        prefs.edit().putBoolean("order_placed", placed).apply();
    }

    // ---- values by key (the last order's summary: order_id, order_1 … order_5) ----

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getValue(String key) { return getString(key); }

    // ---- the selected merchant, its type and deal, and the order being edited ----

    public void setMerchant(Merchant merchant) {
        putObject("merchant", merchant);
    }

    public void saveMerchant(Merchant merchant) { setMerchant(merchant); }

    public void setSelectedMerchant(Merchant merchant) { setMerchant(merchant); }

    public Merchant getMerchant() {
        return getObject("merchant", Merchant.class);
    }

    public Merchant getSelectedMerchant() { return getMerchant(); }

    public String getMerchantId() {
        return prefs.getString("merchant_id", "");
    }

    public void setMerchantId(String id) {
        prefs.edit().putString("merchant_id", id).apply();
    }

    public void setMerchantName(String name) {
        prefs.edit().putString("merchant_name", name).apply();
    }

    public void setMerchantTypeId(String id) {
        prefs.edit().putString("merchant_type_id", id).apply();
    }

    public void setMerchantTypeName(String name) {
        prefs.edit().putString("merchant_type_name", name).apply();
    }

    /** The merchant type made of the stored id and name. */
    public MerchantTypes getMerchantType() {
        MerchantTypes type = new MerchantTypes();
        type.setId(Long.parseLong(prefs.getString("merchant_type_id", "0")));
        type.setMerchant_name(prefs.getString("merchant_type_name", ""));
        return type;
    }

    public MerchantTypes getSelectedMerchantType() { return getMerchantType(); }

    /** Nothing stores a position in the merchant type list, so the first type is the selected one. */
    public int getSelectedPosition() {
        return 0;
    }

    public int getSelectedMerchantPosition() { return getSelectedPosition(); }

    public void setSelectedDeal(Deals deal) {
        putObject("selected_deal", deal);
    }

    public Deals getSelectedDeal() {
        return getObject("selected_deal", Deals.class);
    }

    public void setEditOrder(Order order) {
        putObject("edit_order", order);
    }

    /** The open order being edited, which CheckoutScreen submits in place of the basket. */
    public Order getEditOrder() {
        return getObject("edit_order", Order.class);
    }

    /** Forgets the merchant, its type, deal and catalogue, and the order being edited. */
    public void clearMerchant() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[] {"merchant", "merchant_id", "merchant_name", "merchant_type_id",
                "merchant_type_name", "selected_deal", "edit_order"}) {
            editor.remove(key);
        }
        for (String key : CATALOGUE) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void clearCart() { clearMerchant(); }

    // ---- the selected merchant's catalogue ----

    public void saveCategories(List<Category> items) { putObject("categories", items); }

    public void saveBrands(List<Brand> items) { putObject("brands", items); }

    public void saveProducts(List<Product> items) { putObject("products", items); }

    public void saveDeals(List<Deals> items) { putObject("deals", items); }

    public void saveReviews(List<Reviews> items) { putObject("reviews", items); }

    public List<Category> getCategories() { return getList("categories", new TypeToken<List<Category>>() { }.getType()); }

    public List<Brand> getBrands() { return getList("brands", new TypeToken<List<Brand>>() { }.getType()); }

    public List<Product> getProducts() { return getList("products", new TypeToken<List<Product>>() { }.getType()); }

    public List<Deals> getDeals() { return getList("deals", new TypeToken<List<Deals>>() { }.getType()); }

    public List<Reviews> getReviews() { return getList("reviews", new TypeToken<List<Reviews>>() { }.getType()); }

    public void clearCategories() { prefs.edit().remove("categories").apply(); }

    public void clearBrands() { prefs.edit().remove("brands").apply(); }

    public void clearProducts() { prefs.edit().remove("products").apply(); }

    public void clearDeals() { prefs.edit().remove("deals").apply(); }

    public void clearReviews() { prefs.edit().remove("reviews").apply(); }

    private void putObject(String key, Object value) {
        prefs.edit().putString(key, GSON.toJson(value)).apply();
    }

    private <T> T getObject(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** An absent list reads as an empty one. */
    private <T> List<T> getList(String key, Type type) {
        String json = prefs.getString(key, null);
        return json == null ? new ArrayList<>() : GSON.fromJson(json, type);
    }
}
