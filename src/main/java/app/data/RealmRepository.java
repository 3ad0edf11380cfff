/*
 * Keeps the app's records in process memory as static lists, one per model class, so every
 * instance sees the same data while the process lives, and nothing outlasts it. saveLogin replaces
 * the sign-in lists wholesale, while the catalogue save methods append, so switching merchants
 * needs clearMerchantData before the new catalogue is saved. Most list reads return a new list,
 * either a copy of a table or one filtered by where, so callers can reorder or trim it without
 * touching the table, though the records inside are shared. Orders get local ids from a static
 * counter, and the order stored last serves as the basket.
 */
package app.data;

import com.belnono.app.models.Asset;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Countries;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Deals;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.EmiratesStatesProvinces;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.LocationsLog;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.Order;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.StatesProvinces;
import com.belnono.app.models.SyncLogger;
import com.belnono.app.models.SyncedModule;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.dto.AttachmentDTO;
import com.belnono.app.models.enums.SyncModuleType;
import com.belnono.app.paytabs.PayTabsDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import io.realm.Sort;

/**
 * The app's local store. Realm's engine is a native library for Android devices only, so the
 * records are kept in memory, one table per model class, shared by every instance as one Realm
 * file would be. The screens fill it from the back end's answers and read it offline.
 */
public class RealmRepository {

    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    /**
     * Maps a customer id to the assets that customer holds; getAssetCount reads key 0 as the
     * salesman's van. saveLogin replaces the whole map.
     */
    private static Map<Long, List<Asset>> assets = new HashMap<>();
    private static String promoGroups;
    private static long userId;
    private static long shiftId;
    /**
     * saveOrder pre-increments this counter, so the first local id is 1 and 0 can keep meaning
     * "not stored yet".
     */
    private static long lastLocalId;

    /**
     * The cast holds because each list is created under its own class key and receives records
     * only through these typed methods.
     */
    @SuppressWarnings("unchecked")
    private static synchronized <T> List<T> table(Class<T> type) {
        List<Object> table = TABLES.get(type);
        if (table == null) {
            table = new ArrayList<>();
            TABLES.put(type, table);
        }
        return (List<T>) table;
    }

    /**
     * A linear scan that returns matches in table order; with no match it returns an empty list,
     * never null.
     */
    private static <T> List<T> where(Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (T record : table(type)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Clearing comes first, so a null list from the back end leaves the table empty instead of
     * keeping the previous records.
     */
    private static <T> void replace(Class<T> type, List<? extends T> records) {
        table(type).clear();
        if (records != null) {
            table(type).addAll(records);
        }
    }

    /** Keeps what a sign-in returned: the company, its labels and the lists the screens pick from. */
    public void saveLogin(LoginResponse login) {
        // The company is wrapped in a one-element list; a sign-in without a company leaves that
        // table holding a single null.
        List<Company> companies = new ArrayList<>();
        companies.add(login.getCompany());
        replace(Company.class, companies);
        replace(LanguageLabels.class, login.getLabels());
        replace(Customer.class, login.getCustomers());
        replace(Countries.class, login.getCountries());
        replace(StatesProvinces.class, login.getStates());
        replace(MerchantTypes.class, login.getMerchant_types());
        replace(MerchantFilterTypes.class, login.getMerchant_filter_types());
        replace(VehicleType.class, login.getVehicle_types());
        replace(MeasurementUnit.class, login.getMeasurement_units());
        replace(ChargCities.class, login.getCharge_cities());
        replace(Miscellaneous.class, login.getMiscellaneous());
        replace(CouponBook.class, login.getCoupon_books());
        // The catalogue is replaced only when the sign-in carries products, so a sign-in without
        // them keeps the catalogue already loaded; with products but null categories or brands,
        // those tables end up empty.
        if (login.getProducts() != null) {
            replace(Category.class, login.getCategories());
            replace(Brand.class, login.getBrands());
            replace(Product.class, login.getProducts());
        }
        // A missing asset map becomes an empty one, so getAssets never meets a null map.
        assets = login.getCustomer_assets() != null ? login.getCustomer_assets() : new HashMap<>();
        userId = login.getUser_id();
        shiftId = login.getShift_id();
    }

    public List<Company> getCompanies() {
        return new ArrayList<>(table(Company.class));
    }

    /** The labels of one screen ("10", "11", …) in one language. */
    public ArrayList<LanguageLabels> getLanguageLabels(String screenId, long languageId) {
        // A label must match both the screen and the language; labels with a null screen id never
        // match, since the comparison starts from the argument.
        return new ArrayList<>(where(LanguageLabels.class,
                label -> screenId.equals(label.getScreen_id()) && label.getLanguage_id() == languageId));
    }

    // ---- the selected merchant's catalogue

    public void saveCategories(List<Category> categories) {
        // These save methods append, so saving the same list twice stores every record twice.
        table(Category.class).addAll(categories);
    }

    public void saveBrands(List<Brand> brands) {
        table(Brand.class).addAll(brands);
    }

    public void saveProducts(List<Product> products) {
        table(Product.class).addAll(products);
    }

    public void saveDeals(List<Deals> deals) {
        table(Deals.class).addAll(deals);
    }

    public void saveOfflineProducts(List<ProductOffline> products) {
        table(ProductOffline.class).addAll(products);
    }

    public void savePromoGroups(String promosGroup) {
        promoGroups = promosGroup;
    }

    public String getPromoGroups() {
        return promoGroups;
    }

    /**
     * Empties the catalogue tables, offline products and promo groups; orders, customers and the
     * sign-in lists stay.
     */
    public void clearMerchantData() {
        clearProducts();
        table(Category.class).clear();
        table(Brand.class).clear();
        table(Deals.class).clear();
        promoGroups = null;
    }

    public void clearProducts() {
        table(Product.class).clear();
        table(ProductOffline.class).clear();
    }

    public List<Category> getCategories() {
        return new ArrayList<>(table(Category.class));
    }

    public List<Brand> getBrands() {
        return new ArrayList<>(table(Brand.class));
    }

    public List<Product> getProducts() {
        return new ArrayList<>(table(Product.class));
    }

    public List<Product> getProductsByCategory(long categoryId) {
        // Products with no category never match; the same holds for brands in the two filters
        // below.
        return where(Product.class, p -> p.getCategory() != null && p.getCategory().getId() == categoryId);
    }

    public List<Product> getProductsByBrand(long brandId) {
        return where(Product.class, p -> p.getBrand() != null && p.getBrand().getId() == brandId);
    }

    public List<Product> getProductsByCategoryAndBrand(long categoryId, long brandId) {
        return where(Product.class, p -> p.getCategory() != null && p.getCategory().getId() == categoryId
                && p.getBrand() != null && p.getBrand().getId() == brandId);
    }

    // ---- orders; the basket is the order saved last

    /** Stores the order under a local id (mId), replacing the stored copy with that id. */
    public void saveOrder(Order order) {
        // A new order (id 0) gets the next local id, such as 1 on first use. An order with server
        // id 42 already stored under local id 3 takes 3, so it replaces that copy instead of being
        // added beside it. An order that already has a local id keeps it.
        if (order.getmId() == 0) {
            Order stored = order.getId() > 0 ? getOrderById(order.getId()) : null;
            order.setmId(stored != null ? stored.getmId() : ++lastLocalId);
        }
        // Removing and re-adding moves the order to the end of the table, which makes it the
        // basket getOrder returns.
        table(Order.class).removeIf(o -> o.getmId() == order.getmId());
        table(Order.class).add(order);
    }

    public Order getOrder() {
        List<Order> orders = table(Order.class);
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    public void clearBasket() {
        // With no orders getOrder is null, and removing null leaves the table unchanged.
        table(Order.class).remove(getOrder());
    }

    public void deleteOrder(long orderId) {
        // Every order with that server id is removed; passing 0 removes every order not yet given
        // one.
        table(Order.class).removeIf(o -> o.getId() == orderId);
    }

    public Order getOrderById(long orderId) {
        // When several orders share an id, the earliest in table order is returned.
        List<Order> found = where(Order.class, o -> o.getId() == orderId);
        return found.isEmpty() ? null : found.get(0);
    }

    public Order getOrderByLocalId(long localId) {
        List<Order> found = where(Order.class, o -> o.getmId() == localId);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Order> getOrders() {
        return new ArrayList<>(table(Order.class));
    }

    public List<Order> getOrders(Sort sort) {
        List<Order> orders = getOrders();
        // The sort is by server id, so orders not yet sent (id 0) come first ascending and last
        // descending. Any sort value other than DESCENDING, null included, gives ascending order.
        orders.sort(Comparator.comparingLong(Order::getId));
        if (sort == Sort.DESCENDING) {
            java.util.Collections.reverse(orders);
        }
        return orders;
    }

    public List<Order> getOrdersByCustomerId(long customerId) {
        return where(Order.class, o -> o.getCustomer() != null && o.getCustomer().getId() == customerId);
    }

    // ---- customers

    public List<Customer> getCustomers() {
        return new ArrayList<>(table(Customer.class));
    }

    /** Customers whose name or mobile number holds the text, ignoring case. */
    public List<Customer> searchCustomers(String text) {
        // Only the query and the name are lower-cased; the mobile number is matched as stored.
        // Empty text matches every customer, since every name or number contains "".
        String query = text.toLowerCase(Locale.getDefault());
        return where(Customer.class, c -> (c.getName() != null && c.getName().toLowerCase(Locale.getDefault()).contains(query))
                || (c.getMobileNumber() != null && c.getMobileNumber().contains(query)));
    }

    public Customer getCustomer(long customerId) {
        List<Customer> found = where(Customer.class, c -> c.getId() == customerId);
        return found.isEmpty() ? null : found.get(0);
    }

    public Customer getCustomerByLocalId(long localId) {
        List<Customer> found = where(Customer.class, c -> c.getmId() == localId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The customer a van order is for when its screen opens without one. None is picked outside
     * the order screen (customer_pref is the signed-in account's own record, not a route customer).
     */
    public Customer getCurrentCustomer() {
        // Always null here, so callers opening the van order must handle having no customer.
        return null;
    }

    public void updateCustomer(Customer customer) {
        // The match uses the server id when the customer has one, otherwise the local id; every
        // match is removed, then the given copy is appended.
        table(Customer.class).removeIf(c -> customer.getId() != 0 ? c.getId() == customer.getId() : c.getmId() == customer.getmId());
        table(Customer.class).add(customer);
    }

    public List<SpecialPrices> getSpecialPrices(long customerId) {
        Customer customer = getCustomer(customerId);
        // Returns a copy, empty both when the customer is unknown and when it has no special
        // prices.
        return customer == null || customer.getSpecialPrices() == null ? new ArrayList<>() : new ArrayList<>(customer.getSpecialPrices());
    }

    public List<Asset> getAssets(long customerId) {
        List<Asset> held = assets.get(customerId);
        // The stored list itself is returned, not a copy, so a caller's changes alter the held
        // assets.
        return held == null ? new ArrayList<>() : held;
    }

    /** How many of the named asset the salesman's van (key 0) holds, or -1 when it holds none. */
    public double getAssetCount(String name) {
        // Starting at -1 separates "none held" from a zero quantity. Example: no match gives -1;
        // assets "Crate" with 2 and "crate" with 3 give max(-1,0)+2 = 2, then 2+3 = 5; a single
        // match with quantity 0 gives 0.
        double count = -1;
        for (Asset asset : getAssets(0)) {
            if (asset.getName().equalsIgnoreCase(name)) {
                count = Math.max(count, 0) + asset.getQuantity();
            }
        }
        return count;
    }

    /** Photos taken for a record on this device; none are stored here. */
    public List<AttachmentDTO> getAttachments(String type, String key) {
        return new ArrayList<>();
    }

    // ---- pick-lists

    public List<CouponBook> getCouponBooks() {
        return new ArrayList<>(table(CouponBook.class));
    }

    public List<Countries> getCountries() {
        return new ArrayList<>(table(Countries.class));
    }

    public List<EmiratesStatesProvinces> getEmiratesStatesProvinces() {
        // -1 is the sentinel for all countries, which getStatesByCountry checks before comparing
        // ids.
        return getStatesByCountry(-1);
    }

    /** The states of a country, or of every country for -1. */
    public List<EmiratesStatesProvinces> getStatesByCountry(long countryId) {
        Gson gson = new Gson();
        List<StatesProvinces> states = where(StatesProvinces.class, s -> countryId == -1 || s.getCountry_id() == countryId);
        // Gson round-trips the records to build EmiratesStatesProvinces from StatesProvinces,
        // carrying over fields whose JSON names match; other fields take Gson's defaults.
        return gson.fromJson(gson.toJson(states), new TypeToken<List<EmiratesStatesProvinces>>() { }.getType());
    }

    public List<MerchantTypes> getMerchantTypes() {
        return new ArrayList<>(table(MerchantTypes.class));
    }

    public List<MerchantFilterTypes> getMerchantFilterTypes() {
        return new ArrayList<>(table(MerchantFilterTypes.class));
    }

    public List<VehicleType> getVehicleTypes() {
        return new ArrayList<>(table(VehicleType.class));
    }

    public List<MeasurementUnit> getMeasurementUnits() {
        return new ArrayList<>(table(MeasurementUnit.class));
    }

    public List<ChargCities> getChargeCities() {
        return new ArrayList<>(table(ChargCities.class));
    }

    public List<Miscellaneous> getMiscellaneous() {
        return new ArrayList<>(table(Miscellaneous.class));
    }

    public List<PayPalDetails> getPayPalDetails() {
        return new ArrayList<>(table(PayPalDetails.class));
    }

    public List<PayTabsDetails> getPayTabsDetails() {
        return new ArrayList<>(table(PayTabsDetails.class));
    }

    // ---- wallet, sync log and session

    /** The saved wallet, or a new one to fill. */
    public EWallet getEWallet() {
        List<EWallet> wallets = table(EWallet.class);
        // A new wallet returned here is not stored until it is passed to save.
        return wallets.isEmpty() ? new EWallet() : wallets.get(0);
    }

    public void save(EWallet wallet) {
        // Replacing the table with one record keeps at most one wallet, which getEWallet reads as
        // the first entry.
        replace(EWallet.class, java.util.Collections.singletonList(wallet));
    }

    public void save(SyncedModule module) {
        table(SyncedModule.class).add(module);
    }

    public void save(SyncLogger log) {
        table(SyncLogger.class).add(log);
    }

    public void save(LocationsLog location) {
        table(LocationsLog.class).add(location);
    }

    public List<SyncLogger> getSyncLogs(SyncModuleType type) {
        // The module type's name is compared to each log's type ignoring case; logs with a null
        // type never match.
        return where(SyncLogger.class, log -> type.toString().equalsIgnoreCase(log.getType()));
    }

    public void clearSyncLogs(SyncModuleType type) {
        // Removes exactly the records getSyncLogs finds for this type; logs of other modules stay.
        table(SyncLogger.class).removeAll(getSyncLogs(type));
    }

    /** When the module last synced, or "" if it never has. */
    public String getLastSyncTime(SyncModuleType type) {
        String time = "";
        // The loop keeps the last matching entry in table order, and save appends, so the most
        // recently saved sync wins. The stored time is read as epoch milliseconds and shown on a
        // 12-hour clock with AM/PM and the month name in the default locale.
        for (SyncedModule module : where(SyncedModule.class, m -> type.toString().equals(m.getModule()))) {
            time = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date(module.getSyncedAt()));
        }
        return time;
    }

    public long getUserId() {
        return userId;
    }

    /** The salesman's open shift; 0 when none is open. */
    public long getShiftId() {
        // Set only by saveLogin, so it also reads 0 before any sign-in in this process.
        return shiftId;
    }
}
