/*
 * Maps the Company model onto a Realm table so that a proxy's getters and setters read and write
 * one row, held in proxyState, through column keys that CompanyColumnInfo looks up by property
 * name. The properties are String, int and double values, a long id, three single links and five
 * link lists to other model classes; each list wrapper is built once per proxy and then reused.
 * copyOrUpdate chooses between two paths: copy creates a new row and then attaches its links,
 * while update rewrites an existing row found by id. Both paths recurse into the linked classes'
 * own copyOrUpdate and share one cache map. createDetachedCopy goes the other way, building plain
 * Company objects down to a depth limit. In this class each proxy is constructed between
 * objectContext.g(...) and objectContext.a(), and a() reads that same context to set proxyState
 * and columnInfo.
 */
package io.realm;

import com.belnono.app.models.Cities;
import com.belnono.app.models.CoCountry;
import com.belnono.app.models.Company;
import com.belnono.app.models.CompanyType;
import com.belnono.app.models.ComplaintsType;
import com.belnono.app.models.Currency;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.InventoryPackingUnit;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses Company and overrides its realmGet$ and realmSet$ accessors. On an instance of this
 * class, each property access therefore goes through proxyState and the keys in columnInfo. The
 * static methods take any Company, proxy or plain, and read its values only through these getters,
 * so copy and update work the same for both kinds of source.
 */
@SuppressWarnings("all")
public class com_belnono_app_models_CompanyRealmProxy extends Company
    implements RealmObjectProxy {

    /**
     * Holds one long column key for each persisted Company property, 60 in all, each resolved by
     * name when the object is built. Every accessor, copy and update call addresses a column only
     * through these keys. A new property therefore needs a key field here, a lookup in the
     * constructor and a copy line in b before the rest of the class can reach it.
     */
    static final class CompanyColumnInfo extends ColumnInfo {
        /**
         * Key of the id column. copyOrUpdate passes it to table.c together with the incoming
         * object's id to find an existing row. In the schema builder, id is the only property with
         * true in the first boolean.
         */
        long idKey;
        long fullNameKey;
        long shortNameKey;
        long addressKey;
        long landLine1Key;
        long landLine2Key;
        long faxKey;
        long emailKey;
        long websiteKey;
        long stateKey;
        long cityKey;
        long countryKey;
        long trnIdKey;
        long coIdKey;
        long footerKey;
        long logoUrlKey;
        long companyLogoKey;
        long secondCompanyLogoKey;
        long buttonsBackgroundColourKey;
        long menuBackgroundColourKey;
        long menuTextColourKey;
        long iconColourKey;
        long primaryTextColourKey;
        long secondaryTextColourKey;
        long colorPrimaryKey;
        long colorPrimaryDarkKey;
        long colorAccentKey;
        long loginColourKey;
        long consumerTermsConditionsUrlKey;
        long contactusKey;
        /**
         * The int-typed properties start here. Their getters narrow the stored value to int and
         * their setters take int. The schema builder registers them as INTEGER with true only in
         * the last boolean, where the String properties pass false.
         */
        long isCourierKey;
        long isCreditCardKey;
        long isCollectKey;
        long isTimeSlotsKey;
        long isChatEnabledKey;
        long isMLKitEnableKey;
        /**
         * Keys of the single links to Currency and CoCountry rows. Their getters return null when
         * g().C(key) is true. copy and update resolve the target through that class's own
         * copyOrUpdate.
         */
        long companyCurrencyKey;
        long coCountryKey;
        /**
         * Key of the Gateway link list. Despite the singular name, the schema registers it as
         * RealmFieldType.LIST and the getter returns a RealmList.
         */
        long gatewayKey;
        long isWtVolRequiredKey;
        long isCodEnableKey;
        long isCashEnableKey;
        long isMileNowKey;
        long isVehicleVisibleKey;
        long isCustomerOtpKey;
        long isPromotionOffKey;
        long isMarketPlaceRestaurantViewKey;
        long consumerRescheduleKey;
        long isBidKey;
        long isTicketKey;
        long isPictureMandatoryKey;
        long isRewardPointsKey;
        /**
         * Keys of the only two DOUBLE columns. These are read with G and written with B or P, not
         * with the o, E and r calls used by the int columns.
         */
        long pointsAccrualKey;
        long pointsRedeemKey;
        /**
         * Keys of the Cities and ComplaintsType link lists, followed by the single CompanyType
         * link. Each list getter wraps the OsList at its key once per proxy.
         */
        long chargeCitiesKey;
        long complainTypesKey;
        long companyTypeKey;
        long isDineinKey;
        /**
         * Both of these lists link to InventoryPackingUnit rows. They are still separate columns,
         * each with its own key, cached RealmList and setter.
         */
        long inventoryCategoryKey;
        long packingUnitsKey;

        /**
         * Resolves each key by passing the same property name twice to addColumnDetails, together
         * with the Company object schema. The names must be the ones registered in
         * createExpectedObjectSchemaInfo, which is why several camelCase key fields are looked up
         * with snake_case strings.
         */
        CompanyColumnInfo(OsSchemaInfo schemaInfo) {
            // 60 equals the number of key fields declared above and the number of addColumnDetails
            // calls below.
            super(60);
            // The Company schema entry is fetched once and passed to every lookup that follows.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Company");
            this.idKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.fullNameKey = addColumnDetails("fullName", "fullName", objectSchemaInfo);
            this.shortNameKey = addColumnDetails("shortName", "shortName", objectSchemaInfo);
            this.addressKey = addColumnDetails("address", "address", objectSchemaInfo);
            this.landLine1Key = addColumnDetails("landLine1", "landLine1", objectSchemaInfo);
            this.landLine2Key = addColumnDetails("landLine2", "landLine2", objectSchemaInfo);
            this.faxKey = addColumnDetails("fax", "fax", objectSchemaInfo);
            this.emailKey = addColumnDetails("email", "email", objectSchemaInfo);
            this.websiteKey = addColumnDetails("website", "website", objectSchemaInfo);
            this.stateKey = addColumnDetails("state", "state", objectSchemaInfo);
            this.cityKey = addColumnDetails("city", "city", objectSchemaInfo);
            this.countryKey = addColumnDetails("country", "country", objectSchemaInfo);
            this.trnIdKey = addColumnDetails("trnId", "trnId", objectSchemaInfo);
            this.coIdKey = addColumnDetails("coId", "coId", objectSchemaInfo);
            this.footerKey = addColumnDetails("footer", "footer", objectSchemaInfo);
            this.logoUrlKey = addColumnDetails("logoUrl", "logoUrl", objectSchemaInfo);
            this.companyLogoKey = addColumnDetails("companyLogo", "companyLogo", objectSchemaInfo);
            this.secondCompanyLogoKey = addColumnDetails("secondCompanyLogo", "secondCompanyLogo", objectSchemaInfo);
            this.buttonsBackgroundColourKey = addColumnDetails("buttonsBackgroundColour", "buttonsBackgroundColour", objectSchemaInfo);
            this.menuBackgroundColourKey = addColumnDetails("menuBackgroundColour", "menuBackgroundColour", objectSchemaInfo);
            this.menuTextColourKey = addColumnDetails("menuTextColour", "menuTextColour", objectSchemaInfo);
            this.iconColourKey = addColumnDetails("iconColour", "iconColour", objectSchemaInfo);
            this.primaryTextColourKey = addColumnDetails("primaryTextColour", "primaryTextColour", objectSchemaInfo);
            this.secondaryTextColourKey = addColumnDetails("secondaryTextColour", "secondaryTextColour", objectSchemaInfo);
            this.colorPrimaryKey = addColumnDetails("colorPrimary", "colorPrimary", objectSchemaInfo);
            this.colorPrimaryDarkKey = addColumnDetails("colorPrimaryDark", "colorPrimaryDark", objectSchemaInfo);
            this.colorAccentKey = addColumnDetails("colorAccent", "colorAccent", objectSchemaInfo);
            this.loginColourKey = addColumnDetails("loginColour", "loginColour", objectSchemaInfo);
            this.consumerTermsConditionsUrlKey = addColumnDetails("consumerTermsConditionsUrl", "consumerTermsConditionsUrl", objectSchemaInfo);
            this.contactusKey = addColumnDetails("contactus", "contactus", objectSchemaInfo);
            this.isCourierKey = addColumnDetails("isCourier", "isCourier", objectSchemaInfo);
            this.isCreditCardKey = addColumnDetails("isCreditCard", "isCreditCard", objectSchemaInfo);
            // The property is stored as is_collect while the field is isCollectKey. Only the
            // string takes part in the lookup, and it is the same name the schema builder and
            // realmGet$is_collect use.
            this.isCollectKey = addColumnDetails("is_collect", "is_collect", objectSchemaInfo);
            this.isTimeSlotsKey = addColumnDetails("isTimeSlots", "isTimeSlots", objectSchemaInfo);
            this.isChatEnabledKey = addColumnDetails("is_chat_enabled", "is_chat_enabled", objectSchemaInfo);
            // Spelled isMLKitenable in the schema and in the accessor names, but isMLKitEnableKey
            // in Java; only the string is used for the lookup.
            this.isMLKitEnableKey = addColumnDetails("isMLKitenable", "isMLKitenable", objectSchemaInfo);
            // company_currency and co_country are the first link columns in the lookup order. This
            // matches the schema builder, where they are the first properties added through
            // builder.a with a target class name.
            this.companyCurrencyKey = addColumnDetails("company_currency", "company_currency", objectSchemaInfo);
            this.coCountryKey = addColumnDetails("co_country", "co_country", objectSchemaInfo);
            this.gatewayKey = addColumnDetails("gateway", "gateway", objectSchemaInfo);
            this.isWtVolRequiredKey = addColumnDetails("isWtVolRequired", "isWtVolRequired", objectSchemaInfo);
            this.isCodEnableKey = addColumnDetails("isCodEnable", "isCodEnable", objectSchemaInfo);
            this.isCashEnableKey = addColumnDetails("isCashEnable", "isCashEnable", objectSchemaInfo);
            this.isMileNowKey = addColumnDetails("is_mile_now", "is_mile_now", objectSchemaInfo);
            this.isVehicleVisibleKey = addColumnDetails("isVehicleVisible", "isVehicleVisible", objectSchemaInfo);
            this.isCustomerOtpKey = addColumnDetails("is_customer_otp", "is_customer_otp", objectSchemaInfo);
            this.isPromotionOffKey = addColumnDetails("is_promotion_off", "is_promotion_off", objectSchemaInfo);
            this.isMarketPlaceRestaurantViewKey = addColumnDetails("isMarketPlaceRestaurantView", "isMarketPlaceRestaurantView", objectSchemaInfo);
            this.consumerRescheduleKey = addColumnDetails("consumerReschedule", "consumerReschedule", objectSchemaInfo);
            this.isBidKey = addColumnDetails("is_bid", "is_bid", objectSchemaInfo);
            this.isTicketKey = addColumnDetails("is_ticket", "is_ticket", objectSchemaInfo);
            this.isPictureMandatoryKey = addColumnDetails("is_picture_mandatory", "is_picture_mandatory", objectSchemaInfo);
            this.isRewardPointsKey = addColumnDetails("is_reward_points", "is_reward_points", objectSchemaInfo);
            this.pointsAccrualKey = addColumnDetails("points_accrual", "points_accrual", objectSchemaInfo);
            this.pointsRedeemKey = addColumnDetails("points_redeem", "points_redeem", objectSchemaInfo);
            this.chargeCitiesKey = addColumnDetails("charge_cities", "charge_cities", objectSchemaInfo);
            this.complainTypesKey = addColumnDetails("complain_types", "complain_types", objectSchemaInfo);
            this.companyTypeKey = addColumnDetails("company_type", "company_type", objectSchemaInfo);
            this.isDineinKey = addColumnDetails("is_dinein", "is_dinein", objectSchemaInfo);
            this.inventoryCategoryKey = addColumnDetails("inventory_category", "inventory_category", objectSchemaInfo);
            // The lookup order here follows the schema builder's property order line for line, and
            // both end with packing_units.
            this.packingUnitsKey = addColumnDetails("packing_units", "packing_units", objectSchemaInfo);
        }

        /**
         * Copies all 60 keys from src to dst, field by field. Both arguments are cast to
         * CompanyColumnInfo, so any other ColumnInfo subclass makes the cast throw
         * ClassCastException. A key field left out of this list would keep whatever value dst
         * already held.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final CompanyColumnInfo src1 = (CompanyColumnInfo) src;
            final CompanyColumnInfo dst1 = (CompanyColumnInfo) dst;
            dst1.idKey = src1.idKey;
            dst1.fullNameKey = src1.fullNameKey;
            dst1.shortNameKey = src1.shortNameKey;
            dst1.addressKey = src1.addressKey;
            dst1.landLine1Key = src1.landLine1Key;
            dst1.landLine2Key = src1.landLine2Key;
            dst1.faxKey = src1.faxKey;
            dst1.emailKey = src1.emailKey;
            dst1.websiteKey = src1.websiteKey;
            dst1.stateKey = src1.stateKey;
            dst1.cityKey = src1.cityKey;
            dst1.countryKey = src1.countryKey;
            dst1.trnIdKey = src1.trnIdKey;
            dst1.coIdKey = src1.coIdKey;
            dst1.footerKey = src1.footerKey;
            dst1.logoUrlKey = src1.logoUrlKey;
            dst1.companyLogoKey = src1.companyLogoKey;
            dst1.secondCompanyLogoKey = src1.secondCompanyLogoKey;
            dst1.buttonsBackgroundColourKey = src1.buttonsBackgroundColourKey;
            dst1.menuBackgroundColourKey = src1.menuBackgroundColourKey;
            dst1.menuTextColourKey = src1.menuTextColourKey;
            dst1.iconColourKey = src1.iconColourKey;
            dst1.primaryTextColourKey = src1.primaryTextColourKey;
            dst1.secondaryTextColourKey = src1.secondaryTextColourKey;
            dst1.colorPrimaryKey = src1.colorPrimaryKey;
            dst1.colorPrimaryDarkKey = src1.colorPrimaryDarkKey;
            dst1.colorAccentKey = src1.colorAccentKey;
            dst1.loginColourKey = src1.loginColourKey;
            dst1.consumerTermsConditionsUrlKey = src1.consumerTermsConditionsUrlKey;
            dst1.contactusKey = src1.contactusKey;
            dst1.isCourierKey = src1.isCourierKey;
            dst1.isCreditCardKey = src1.isCreditCardKey;
            dst1.isCollectKey = src1.isCollectKey;
            dst1.isTimeSlotsKey = src1.isTimeSlotsKey;
            dst1.isChatEnabledKey = src1.isChatEnabledKey;
            dst1.isMLKitEnableKey = src1.isMLKitEnableKey;
            dst1.companyCurrencyKey = src1.companyCurrencyKey;
            dst1.coCountryKey = src1.coCountryKey;
            dst1.gatewayKey = src1.gatewayKey;
            dst1.isWtVolRequiredKey = src1.isWtVolRequiredKey;
            dst1.isCodEnableKey = src1.isCodEnableKey;
            dst1.isCashEnableKey = src1.isCashEnableKey;
            dst1.isMileNowKey = src1.isMileNowKey;
            dst1.isVehicleVisibleKey = src1.isVehicleVisibleKey;
            dst1.isCustomerOtpKey = src1.isCustomerOtpKey;
            dst1.isPromotionOffKey = src1.isPromotionOffKey;
            dst1.isMarketPlaceRestaurantViewKey = src1.isMarketPlaceRestaurantViewKey;
            dst1.consumerRescheduleKey = src1.consumerRescheduleKey;
            dst1.isBidKey = src1.isBidKey;
            dst1.isTicketKey = src1.isTicketKey;
            dst1.isPictureMandatoryKey = src1.isPictureMandatoryKey;
            dst1.isRewardPointsKey = src1.isRewardPointsKey;
            dst1.pointsAccrualKey = src1.pointsAccrualKey;
            dst1.pointsRedeemKey = src1.pointsRedeemKey;
            dst1.chargeCitiesKey = src1.chargeCitiesKey;
            dst1.complainTypesKey = src1.complainTypesKey;
            dst1.companyTypeKey = src1.companyTypeKey;
            dst1.isDineinKey = src1.isDineinKey;
            dst1.inventoryCategoryKey = src1.inventoryCategoryKey;
            dst1.packingUnitsKey = src1.packingUnitsKey;
        }
    }

    /**
     * Built once when the class is initialised. getExpectedObjectSchemaInfo returns this same
     * instance, so every caller shares one schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in a(), from the object context. Every accessor reads its column key from
     * here, so a() must have run before any getter or setter is used.
     */
    private CompanyColumnInfo columnInfo;
    /**
     * Also assigned only in a(). Because a() returns early once this is non-null, a proxy keeps
     * the first ProxyState it was given.
     */
    private ProxyState<Company> proxyState;
    /**
     * Lazily built wrappers for the five link lists, one per list property. Each stays null until
     * its realmGet$ call creates it, and that same object is returned on every later call. Nothing
     * in this class sets them back to null, including the list setters.
     */
    private RealmList<Gateway> gatewayRealmList;
    private RealmList<Cities> chargeCitiesRealmList;
    private RealmList<ComplaintsType> complainTypesRealmList;
    private RealmList<InventoryPackingUnit> inventoryCategoryRealmList;
    private RealmList<InventoryPackingUnit> packingUnitsRealmList;

    /**
     * Package-private. Within this class it is used by newProxyInstance and copyOrUpdate, and each
     * of them calls objectContext.g(...) before constructing and objectContext.a() afterwards.
     */
    com_belnono_app_models_CompanyRealmProxy() {
        // proxyState has no initializer and is assigned only in a(), so this call needs a() to
        // have run on this instance already; p() is called on the ProxyState that a() created.
        proxyState.p();
    }

    /**
     * Initialises the proxy from BaseRealm.k.get(), the same context object that newProxyInstance
     * and copyOrUpdate prepare with objectContext.g(...) before construction. Once proxyState
     * exists, further calls change nothing.
     */
    @Override
    @SuppressWarnings("cast")
    public void a() {
        // Without this guard a second call would replace proxyState and columnInfo with new ones
        // taken from whatever the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // The column info comes from the context rather than being created here. The cast throws
        // ClassCastException if the context holds column info of another type; newProxyInstance
        // supplies realm.E().c(Company.class) for this slot.
        this.columnInfo = (CompanyColumnInfo) objectContext.c();
        // The new ProxyState is given this proxy as its argument. It is then filled from four
        // context values before a() returns.
        this.proxyState = new ProxyState<Company>(this);
        // Each of r, s, o and q receives one context getter's result: e(), f(), b() and d()
        // respectively.
        proxyState.r(objectContext.e());
        proxyState.s(objectContext.f());
        proxyState.o(objectContext.b());
        proxyState.q(objectContext.d());
    }

    /**
     * Exposes proxyState to code outside this class. The link setters use c().g().R() on other
     * proxies to get the row key they link to, and copyOrUpdate uses c().f() to check which realm
     * a proxy belongs to.
     */
    @Override
    public ProxyState<?> c() {
        return proxyState;
    }

    /**
     * Every getter in this class starts with proxyState.f().d() before touching the row. The
     * String getters then return g().J with the property's key and do no conversion of their own.
     */
    @Override
    public String realmGet$address() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.addressKey);
    }

    /**
     * String setters take one of two paths, chosen by proxyState.i(). When i() is true and
     * proxyState.d() passes, the write goes through the row's table, with row.R() and a trailing
     * true. Otherwise proxyState.f().d() runs first and the write goes through g() directly. Both
     * paths handle null separately: F or D for null, G or c for a value.
     */
    @Override
    public void realmSet$address(String value) {
        // No proxyState.f().d() call is made on this path before writing, unlike the other path.
        if (proxyState.i()) {
            // When proxyState.d() is false the value is dropped silently. No exception is thrown
            // and nothing is written to the row.
            if (!proxyState.d()) {
                return;
            }
            // The row is read once, and both its table, from row.e(), and its key, from row.R(),
            // are passed to the table-level write.
            Row row = proxyState.g();
            // A null goes to F(key, rowKey, true), which has no value argument; a non-null string
            // goes to G with the value in the same argument position.
            if (value == null) {
                row.e().F(columnInfo.addressKey, row.R(), true);
            } else {
                row.e().G(columnInfo.addressKey, row.R(), value, true);
            }
            return;
        }
        // On this path proxyState.f().d() comes before every write, in the same position as in the
        // getters.
        proxyState.f().d();
        if (value == null) {
            // null is written with D(key) and the method returns at once, so c is only called with
            // a non-null string.
            proxyState.g().D(columnInfo.addressKey);
            return;
        }
        proxyState.g().c(columnInfo.addressKey, value);
    }

    /**
     * Reads buttonsBackgroundColour with the same J call as realmGet$address. copy and update read
     * this getter on the source object and hand the value to builder.I0.
     */
    @Override
    public String realmGet$buttonsBackgroundColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.buttonsBackgroundColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using buttonsBackgroundColourKey.
     * createDetachedCopy calls realmSet$ methods on a plain Company, so Company's own setter runs
     * there, not this one.
     */
    @Override
    public void realmSet$buttonsBackgroundColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.buttonsBackgroundColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.buttonsBackgroundColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.buttonsBackgroundColourKey);
            return;
        }
        proxyState.g().c(columnInfo.buttonsBackgroundColourKey, value);
    }

    /**
     * Returns a single RealmList per proxy for charge_cities. The first call wraps the OsList from
     * g().q(key), together with Cities.class and proxyState.f(). Later calls return that same
     * object without calling q again.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<Cities> realmGet$charge_cities() {
        // f().d() runs even when the cached list is returned.
        proxyState.f().d();
        // use the cached value if available
        if (chargeCitiesRealmList != null) {
            return chargeCitiesRealmList;
        } else {
            // The OsList is requested only on the first call; chargeCitiesRealmList holds the
            // wrapper afterwards.
            OsList osList = proxyState.g().q(columnInfo.chargeCitiesKey);
            chargeCitiesRealmList = new RealmList<Cities>(Cities.class, osList, proxyState.f());
            return chargeCitiesRealmList;
        }
    }

    /**
     * Replaces the charge_cities links with those in value. On the i() path it first stops if d()
     * is false or if the schema name appears in proxyState.e(). It then rebuilds value so that
     * each non-null element that RealmObject.isManaged reports as unmanaged is replaced by
     * realm.t0(item). After that, both paths write through the OsList at chargeCitiesKey.
     */
    @Override
    public void realmSet$charge_cities(RealmList<Cities> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // A property name found in proxyState.e() makes the setter return without writing on
            // this path. The check uses the schema name charge_cities, not the Java field name.
            if (proxyState.e().contains("charge_cities")) {
                return;
            }
            // copy unmanaged elements into the Realm before linking them
            if (value != null && !value.o()) {
                // The cast throws ClassCastException if proxyState.f() is not a Realm. The result
                // is only used to call t0.
                Realm realm = (Realm) proxyState.f();
                // The caller's list is not modified. A new RealmList is filled instead, so managed
                // items are never swapped into the caller's own list.
                RealmList<Cities> original = value;
                value = new RealmList<Cities>();
                for (Cities item : original) {
                    // Null items and managed items are kept as they are and in their original
                    // positions, so the rebuilt list has the caller's size and order.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.t0(item));
                    }
                }
            }
        }

        // Both paths run from here on: proxyState.f().d() is called, and the OsList is fetched
        // from the row again rather than taken from chargeCitiesRealmList.
        proxyState.f().d();
        OsList osList = proxyState.g().q(columnInfo.chargeCitiesKey);

        // The write strategy depends on sizes. If value is null or its size differs from
        // osList.V(), the list is cleared with H() and refilled with k(...). If the sizes are
        // equal, each index is overwritten with S(i, ...). Example: with 3 stored links, a
        // 3-element value gives S at 0, 1 and 2. A 2-element value gives H() and then two k calls.
        // An empty value clears and adds nothing, and null clears and returns.
        int objects = (value == null) ? 0 : value.size();

        // same size: overwrite the links in place, otherwise rebuild the list
        if (value == null || value.size() != osList.V()) {
            // Delete all existing content
            osList.H();
            // Add all elements to the list
            if (value == null) {
                // A null value ends after H(), so the column ends with no links rather than
                // keeping the old ones.
                return;
            }
            // Each element is passed to proxyState.c before its row key is read through
            // c().g().R() and appended. The order of value is kept.
            for (int i = 0; i < objects; i++) {
                Cities linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            // With equal sizes H() is skipped, and S(i, key) is called for every index, taking
            // value's elements in order.
            for (int i = 0; i < objects; i++) {
                Cities linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    /**
     * Reads the city column as a String; the separate country and state columns are read by their
     * own getters with their own keys.
     */
    @Override
    public String realmGet$city() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.cityKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using cityKey.
     */
    @Override
    public void realmSet$city(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.cityKey, row.R(), true);
            } else {
                row.e().G(columnInfo.cityKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.cityKey);
            return;
        }
        proxyState.g().c(columnInfo.cityKey, value);
    }

    /**
     * coId is an ordinary nullable String column; only id is flagged as the key column in the
     * schema, so coId plays no part in copyOrUpdate's row lookup.
     */
    @Override
    public String realmGet$coId() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.coIdKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using coIdKey.
     */
    @Override
    public void realmSet$coId(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.coIdKey, row.R(), true);
            } else {
                row.e().G(columnInfo.coIdKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.coIdKey);
            return;
        }
        proxyState.g().c(columnInfo.coIdKey, value);
    }

    /**
     * Returns null when g().C(coCountryKey) is true. Otherwise it calls proxyState.f().k with
     * CoCountry.class, the key from g().H, false and an empty list. Unlike the list getters,
     * nothing is cached, so each call goes through k again.
     */
    @Override
    public CoCountry realmGet$co_country() {
        proxyState.f().d();
        if (proxyState.g().C(columnInfo.coCountryKey)) {
            return null;
        }
        return (CoCountry) proxyState.f().k(CoCountry.class, proxyState.g().H(columnInfo.coCountryKey), false, Collections.<String>emptyList());
    }

    /**
     * Links this row to a CoCountry or clears the link. proxyState.f() is cast to Realm before the
     * path check, so this cast runs on both paths. On the i() path, the call stops if d() is false
     * or co_country is in proxyState.e(). An unmanaged value is replaced by realm.t0(value), and
     * the table-level D call receives this row's key and the linked row's key. On the other path,
     * f().d() runs and g().p writes the linked row's key.
     */
    @Override
    public void realmSet$co_country(CoCountry value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("co_country")) {
                return;
            }
            // RealmObject.isManaged decides whether value goes through realm.t0 first. Managed
            // values are linked as they are.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            final Row row = proxyState.g();
            // null clears the link with row.x(key) and stops, so proxyState.c is only reached with
            // a non-null value.
            if (value == null) {
                row.x(columnInfo.coCountryKey);
                return;
            }
            // proxyState.c(value) runs before the linked row key is read through value's own proxy
            // state, in the same order as in the list setters.
            proxyState.c(value);
            row.e().D(columnInfo.coCountryKey, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            return;
        }

        // There is no isManaged check on this path. value must already be a proxy, because it is
        // cast to RealmObjectProxy to read its row key.
        proxyState.f().d();
        if (value == null) {
            // A null value clears the link through g().x instead of the table-level call used on
            // the i() path.
            proxyState.g().x(columnInfo.coCountryKey);
            return;
        }
        proxyState.c(value);
        proxyState.g().p(columnInfo.coCountryKey, ((RealmObjectProxy) value).c().g().R());
    }

    /**
     * colorAccent, colorPrimary and colorPrimaryDark are three separate nullable String columns,
     * each with its own key.
     */
    @Override
    public String realmGet$colorAccent() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.colorAccentKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using colorAccentKey.
     */
    @Override
    public void realmSet$colorAccent(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.colorAccentKey, row.R(), true);
            } else {
                row.e().G(columnInfo.colorAccentKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.colorAccentKey);
            return;
        }
        proxyState.g().c(columnInfo.colorAccentKey, value);
    }

    /**
     * Reads colorPrimary; in copy and update it is passed to builder.I0 next to colorPrimaryDark
     * and colorAccent.
     */
    @Override
    public String realmGet$colorPrimary() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.colorPrimaryKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using colorPrimaryKey.
     */
    @Override
    public void realmSet$colorPrimary(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.colorPrimaryKey, row.R(), true);
            } else {
                row.e().G(columnInfo.colorPrimaryKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.colorPrimaryKey);
            return;
        }
        proxyState.g().c(columnInfo.colorPrimaryKey, value);
    }

    /**
     * Reads colorPrimaryDark with the J call shared by all String getters.
     */
    @Override
    public String realmGet$colorPrimaryDark() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.colorPrimaryDarkKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using colorPrimaryDarkKey.
     */
    @Override
    public void realmSet$colorPrimaryDark(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.colorPrimaryDarkKey, row.R(), true);
            } else {
                row.e().G(columnInfo.colorPrimaryDarkKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.colorPrimaryDarkKey);
            return;
        }
        proxyState.g().c(columnInfo.colorPrimaryDarkKey, value);
    }

    /**
     * companyLogo and secondCompanyLogo are separate String columns; logoUrl is a third one.
     */
    @Override
    public String realmGet$companyLogo() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.companyLogoKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using companyLogoKey.
     */
    @Override
    public void realmSet$companyLogo(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.companyLogoKey, row.R(), true);
            } else {
                row.e().G(columnInfo.companyLogoKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.companyLogoKey);
            return;
        }
        proxyState.g().c(columnInfo.companyLogoKey, value);
    }

    /**
     * Same null check and k call as realmGet$co_country, but with Currency.class and
     * companyCurrencyKey. A new call to k is made on every read.
     */
    @Override
    public Currency realmGet$company_currency() {
        proxyState.f().d();
        if (proxyState.g().C(columnInfo.companyCurrencyKey)) {
            return null;
        }
        return (Currency) proxyState.f().k(Currency.class, proxyState.g().H(columnInfo.companyCurrencyKey), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$co_country: the Realm cast first, then the i() path with isManaged and
     * t0, or the direct path with g().p.
     */
    @Override
    public void realmSet$company_currency(Currency value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("company_currency")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.x(columnInfo.companyCurrencyKey);
                return;
            }
            proxyState.c(value);
            row.e().D(columnInfo.companyCurrencyKey, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            return;
        }

        proxyState.f().d();
        if (value == null) {
            proxyState.g().x(columnInfo.companyCurrencyKey);
            return;
        }
        proxyState.c(value);
        proxyState.g().p(columnInfo.companyCurrencyKey, ((RealmObjectProxy) value).c().g().R());
    }

    /**
     * Same null check and k call as realmGet$co_country, for the CompanyType link.
     */
    @Override
    public CompanyType realmGet$company_type() {
        proxyState.f().d();
        if (proxyState.g().C(columnInfo.companyTypeKey)) {
            return null;
        }
        return (CompanyType) proxyState.f().k(CompanyType.class, proxyState.g().H(columnInfo.companyTypeKey), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$co_country, checking company_type against proxyState.e().
     */
    @Override
    public void realmSet$company_type(CompanyType value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("company_type")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.x(columnInfo.companyTypeKey);
                return;
            }
            proxyState.c(value);
            row.e().D(columnInfo.companyTypeKey, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            return;
        }

        proxyState.f().d();
        if (value == null) {
            proxyState.g().x(columnInfo.companyTypeKey);
            return;
        }
        proxyState.c(value);
        proxyState.g().p(columnInfo.companyTypeKey, ((RealmObjectProxy) value).c().g().R());
    }

    /**
     * Caches the complain_types wrapper in complainTypesRealmList in the same way the
     * charge_cities getter does.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<ComplaintsType> realmGet$complain_types() {
        proxyState.f().d();
        // use the cached value if available
        if (complainTypesRealmList != null) {
            return complainTypesRealmList;
        } else {
            OsList osList = proxyState.g().q(columnInfo.complainTypesKey);
            complainTypesRealmList = new RealmList<ComplaintsType>(ComplaintsType.class, osList, proxyState.f());
            return complainTypesRealmList;
        }
    }

    /**
     * Same flow as realmSet$charge_cities, using ComplaintsType, complainTypesKey and realm.t0 for
     * unmanaged items.
     */
    @Override
    public void realmSet$complain_types(RealmList<ComplaintsType> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("complain_types")) {
                return;
            }
            // copy unmanaged elements into the Realm before linking them
            if (value != null && !value.o()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<ComplaintsType> original = value;
                value = new RealmList<ComplaintsType>();
                for (ComplaintsType item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.t0(item));
                    }
                }
            }
        }

        proxyState.f().d();
        OsList osList = proxyState.g().q(columnInfo.complainTypesKey);

        int objects = (value == null) ? 0 : value.size();

        // same size: overwrite the links in place, otherwise rebuild the list
        if (value == null || value.size() != osList.V()) {
            // Delete all existing content
            osList.H();
            // Add all elements to the list
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                ComplaintsType linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ComplaintsType linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    /**
     * Narrows the long from g().o to int with a plain cast, so a stored value outside the int
     * range wraps. For example, 2147483648 (2^31) reads back as -2147483648. Values written
     * through the int setters are widened from int and stay in range.
     */
    @Override
    public int realmGet$consumerReschedule() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.consumerRescheduleKey);
    }

    /**
     * Primitive setters have no null case. The i() path writes through the table's E call with
     * row.R() and true; the other path writes through g().r.
     */
    @Override
    public void realmSet$consumerReschedule(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.consumerRescheduleKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.consumerRescheduleKey, value);
    }

    /**
     * consumerTermsConditionsUrl is stored as a plain nullable String; nothing here checks its
     * format.
     */
    @Override
    public String realmGet$consumerTermsConditionsUrl() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.consumerTermsConditionsUrlKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using consumerTermsConditionsUrlKey.
     */
    @Override
    public void realmSet$consumerTermsConditionsUrl(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.consumerTermsConditionsUrlKey, row.R(), true);
            } else {
                row.e().G(columnInfo.consumerTermsConditionsUrlKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.consumerTermsConditionsUrlKey);
            return;
        }
        proxyState.g().c(columnInfo.consumerTermsConditionsUrlKey, value);
    }

    /**
     * Reads contactus as a String column, separate from email and the landline columns.
     */
    @Override
    public String realmGet$contactus() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.contactusKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using contactusKey.
     */
    @Override
    public void realmSet$contactus(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.contactusKey, row.R(), true);
            } else {
                row.e().G(columnInfo.contactusKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.contactusKey);
            return;
        }
        proxyState.g().c(columnInfo.contactusKey, value);
    }

    /**
     * country is a String column and is separate from the co_country link, which points at a
     * CoCountry row.
     */
    @Override
    public String realmGet$country() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.countryKey);
    }

    /**
     * Same two-path null handling as realmSet$address; writing this column does not touch the
     * co_country link.
     */
    @Override
    public void realmSet$country(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.countryKey, row.R(), true);
            } else {
                row.e().G(columnInfo.countryKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.countryKey);
            return;
        }
        proxyState.g().c(columnInfo.countryKey, value);
    }

    /**
     * Reads email as a String; no format check is made here or in the setter.
     */
    @Override
    public String realmGet$email() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.emailKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using emailKey.
     */
    @Override
    public void realmSet$email(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.emailKey, row.R(), true);
            } else {
                row.e().G(columnInfo.emailKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.emailKey);
            return;
        }
        proxyState.g().c(columnInfo.emailKey, value);
    }

    /**
     * Reads fax as a nullable String column.
     */
    @Override
    public String realmGet$fax() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.faxKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using faxKey.
     */
    @Override
    public void realmSet$fax(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.faxKey, row.R(), true);
            } else {
                row.e().G(columnInfo.faxKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.faxKey);
            return;
        }
        proxyState.g().c(columnInfo.faxKey, value);
    }

    /**
     * Reads footer as a nullable String column.
     */
    @Override
    public String realmGet$footer() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.footerKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using footerKey.
     */
    @Override
    public void realmSet$footer(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.footerKey, row.R(), true);
            } else {
                row.e().G(columnInfo.footerKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.footerKey);
            return;
        }
        proxyState.g().c(columnInfo.footerKey, value);
    }

    /**
     * fullName and shortName are independent String columns; neither is derived from the other.
     */
    @Override
    public String realmGet$fullName() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.fullNameKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using fullNameKey.
     */
    @Override
    public void realmSet$fullName(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.fullNameKey, row.R(), true);
            } else {
                row.e().G(columnInfo.fullNameKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.fullNameKey);
            return;
        }
        proxyState.g().c(columnInfo.fullNameKey, value);
    }

    /**
     * Caches the gateway wrapper in gatewayRealmList, built once from the OsList at gatewayKey
     * with Gateway.class.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<Gateway> realmGet$gateway() {
        proxyState.f().d();
        // use the cached value if available
        if (gatewayRealmList != null) {
            return gatewayRealmList;
        } else {
            OsList osList = proxyState.g().q(columnInfo.gatewayKey);
            gatewayRealmList = new RealmList<Gateway>(Gateway.class, osList, proxyState.f());
            return gatewayRealmList;
        }
    }

    /**
     * Same flow as realmSet$charge_cities, using Gateway, gatewayKey and realm.t0 for unmanaged
     * items.
     */
    @Override
    public void realmSet$gateway(RealmList<Gateway> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("gateway")) {
                return;
            }
            // copy unmanaged elements into the Realm before linking them
            if (value != null && !value.o()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<Gateway> original = value;
                value = new RealmList<Gateway>();
                for (Gateway item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.t0(item));
                    }
                }
            }
        }

        proxyState.f().d();
        OsList osList = proxyState.g().q(columnInfo.gatewayKey);

        int objects = (value == null) ? 0 : value.size();

        // same size: overwrite the links in place, otherwise rebuild the list
        if (value == null || value.size() != osList.V()) {
            // Delete all existing content
            osList.H();
            // Add all elements to the list
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Gateway linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Gateway linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    /**
     * Reads iconColour, one of the nine colour columns stored as Strings.
     */
    @Override
    public String realmGet$iconColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.iconColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using iconColourKey.
     */
    @Override
    public void realmSet$iconColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.iconColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.iconColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.iconColourKey);
            return;
        }
        proxyState.g().c(columnInfo.iconColourKey, value);
    }

    /**
     * Returns the long as stored, without the narrowing the int getters apply. copyOrUpdate reads
     * this getter on the incoming object to look up an existing row.
     */
    @Override
    public long realmGet$id() {
        proxyState.f().d();
        return proxyState.g().o(columnInfo.idKey);
    }

    /**
     * On the i() path the call returns without writing anything. On the other path it runs f().d()
     * and then always throws RealmException, whatever the value, even when it equals the stored
     * id.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            // Primary Key
            return;
        }

        proxyState.f().d();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Caches the inventory_category wrapper, built from the OsList at inventoryCategoryKey with
     * InventoryPackingUnit.class.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<InventoryPackingUnit> realmGet$inventory_category() {
        proxyState.f().d();
        // use the cached value if available
        if (inventoryCategoryRealmList != null) {
            return inventoryCategoryRealmList;
        } else {
            OsList osList = proxyState.g().q(columnInfo.inventoryCategoryKey);
            inventoryCategoryRealmList = new RealmList<InventoryPackingUnit>(InventoryPackingUnit.class, osList, proxyState.f());
            return inventoryCategoryRealmList;
        }
    }

    /**
     * Same flow as realmSet$charge_cities, except that unmanaged items are passed to realm.u0
     * rather than realm.t0. packing_units does the same, while the other three list setters use
     * t0.
     */
    @Override
    public void realmSet$inventory_category(RealmList<InventoryPackingUnit> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("inventory_category")) {
                return;
            }
            // copy unmanaged elements into the Realm before linking them
            if (value != null && !value.o()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<InventoryPackingUnit> original = value;
                value = new RealmList<InventoryPackingUnit>();
                for (InventoryPackingUnit item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.u0(item));
                    }
                }
            }
        }

        proxyState.f().d();
        OsList osList = proxyState.g().q(columnInfo.inventoryCategoryKey);

        int objects = (value == null) ? 0 : value.size();

        // same size: overwrite the links in place, otherwise rebuild the list
        if (value == null || value.size() != osList.V()) {
            // Delete all existing content
            osList.H();
            // Add all elements to the list
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                InventoryPackingUnit linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                InventoryPackingUnit linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    /**
     * Narrows to int as realmGet$consumerReschedule does. isCashEnable and isCodEnable are
     * separate INTEGER columns.
     */
    @Override
    public int realmGet$isCashEnable() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isCashEnableKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isCashEnableKey.
     */
    @Override
    public void realmSet$isCashEnable(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isCashEnableKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isCashEnableKey, value);
    }

    /**
     * Reads isCodEnable with the same int narrowing as the other int getters.
     */
    @Override
    public int realmGet$isCodEnable() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isCodEnableKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isCodEnableKey.
     */
    @Override
    public void realmSet$isCodEnable(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isCodEnableKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isCodEnableKey, value);
    }

    /**
     * isCourier is the first int property in the schema builder and the first passed to C0 in copy
     * and update.
     */
    @Override
    public int realmGet$isCourier() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isCourierKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isCourierKey.
     */
    @Override
    public void realmSet$isCourier(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isCourierKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isCourierKey, value);
    }

    /**
     * Reads isCreditCard with the same int narrowing.
     */
    @Override
    public int realmGet$isCreditCard() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isCreditCardKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isCreditCardKey.
     */
    @Override
    public void realmSet$isCreditCard(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isCreditCardKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isCreditCardKey, value);
    }

    /**
     * The accessor keeps the isMLKitenable spelling of the schema name, while the key field is
     * isMLKitEnableKey.
     */
    @Override
    public int realmGet$isMLKitenable() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isMLKitEnableKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isMLKitEnableKey.
     */
    @Override
    public void realmSet$isMLKitenable(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isMLKitEnableKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isMLKitEnableKey, value);
    }

    /**
     * Reads isMarketPlaceRestaurantView with the same int narrowing.
     */
    @Override
    public int realmGet$isMarketPlaceRestaurantView() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isMarketPlaceRestaurantViewKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using
     * isMarketPlaceRestaurantViewKey.
     */
    @Override
    public void realmSet$isMarketPlaceRestaurantView(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isMarketPlaceRestaurantViewKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isMarketPlaceRestaurantViewKey, value);
    }

    /**
     * Reads isTimeSlots with the same int narrowing.
     */
    @Override
    public int realmGet$isTimeSlots() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isTimeSlotsKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isTimeSlotsKey.
     */
    @Override
    public void realmSet$isTimeSlots(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isTimeSlotsKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isTimeSlotsKey, value);
    }

    /**
     * Reads isVehicleVisible with the same int narrowing.
     */
    @Override
    public int realmGet$isVehicleVisible() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isVehicleVisibleKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isVehicleVisibleKey.
     */
    @Override
    public void realmSet$isVehicleVisible(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isVehicleVisibleKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isVehicleVisibleKey, value);
    }

    /**
     * isWtVolRequired is the first int property after the gateway list in the schema order, and
     * createDetachedCopy copies it right after that list.
     */
    @Override
    public int realmGet$isWtVolRequired() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isWtVolRequiredKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isWtVolRequiredKey.
     */
    @Override
    public void realmSet$isWtVolRequired(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isWtVolRequiredKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isWtVolRequiredKey, value);
    }

    /**
     * Reads is_bid with the same int narrowing; the accessor name keeps the snake_case schema
     * name.
     */
    @Override
    public int realmGet$is_bid() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isBidKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isBidKey.
     */
    @Override
    public void realmSet$is_bid(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isBidKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isBidKey, value);
    }

    /**
     * Reads is_chat_enabled, which is stored under that snake_case name and looked up through
     * isChatEnabledKey.
     */
    @Override
    public int realmGet$is_chat_enabled() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isChatEnabledKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isChatEnabledKey.
     */
    @Override
    public void realmSet$is_chat_enabled(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isChatEnabledKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isChatEnabledKey, value);
    }

    /**
     * Reads is_collect through isCollectKey with the same int narrowing.
     */
    @Override
    public int realmGet$is_collect() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isCollectKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isCollectKey.
     */
    @Override
    public void realmSet$is_collect(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isCollectKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isCollectKey, value);
    }

    /**
     * Reads is_customer_otp with the same int narrowing.
     */
    @Override
    public int realmGet$is_customer_otp() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isCustomerOtpKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isCustomerOtpKey.
     */
    @Override
    public void realmSet$is_customer_otp(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isCustomerOtpKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isCustomerOtpKey, value);
    }

    /**
     * is_dinein is registered after the company_type link in the schema, but copy sets it together
     * with the other scalars before the row is created.
     */
    @Override
    public int realmGet$is_dinein() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isDineinKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isDineinKey.
     */
    @Override
    public void realmSet$is_dinein(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isDineinKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isDineinKey, value);
    }

    /**
     * Reads is_mile_now with the same int narrowing.
     */
    @Override
    public int realmGet$is_mile_now() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isMileNowKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isMileNowKey.
     */
    @Override
    public void realmSet$is_mile_now(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isMileNowKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isMileNowKey, value);
    }

    /**
     * Reads is_picture_mandatory with the same int narrowing.
     */
    @Override
    public int realmGet$is_picture_mandatory() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isPictureMandatoryKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isPictureMandatoryKey.
     */
    @Override
    public void realmSet$is_picture_mandatory(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isPictureMandatoryKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isPictureMandatoryKey, value);
    }

    /**
     * Reads is_promotion_off with the same int narrowing.
     */
    @Override
    public int realmGet$is_promotion_off() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isPromotionOffKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isPromotionOffKey.
     */
    @Override
    public void realmSet$is_promotion_off(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isPromotionOffKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isPromotionOffKey, value);
    }

    /**
     * is_reward_points is stored as an int, while the related points_accrual and points_redeem
     * values are DOUBLE columns.
     */
    @Override
    public int realmGet$is_reward_points() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isRewardPointsKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isRewardPointsKey.
     */
    @Override
    public void realmSet$is_reward_points(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isRewardPointsKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isRewardPointsKey, value);
    }

    /**
     * Reads is_ticket, the last int flag before the double columns in the schema builder.
     */
    @Override
    public int realmGet$is_ticket() {
        proxyState.f().d();
        return (int) proxyState.g().o(columnInfo.isTicketKey);
    }

    /**
     * Same primitive write paths as realmSet$consumerReschedule, using isTicketKey.
     */
    @Override
    public void realmSet$is_ticket(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.isTicketKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.isTicketKey, value);
    }

    /**
     * landLine1 and landLine2 are two independent String columns.
     */
    @Override
    public String realmGet$landLine1() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.landLine1Key);
    }

    /**
     * Same two-path null handling as realmSet$address, using landLine1Key.
     */
    @Override
    public void realmSet$landLine1(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.landLine1Key, row.R(), true);
            } else {
                row.e().G(columnInfo.landLine1Key, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.landLine1Key);
            return;
        }
        proxyState.g().c(columnInfo.landLine1Key, value);
    }

    /**
     * Reads landLine2 with the J call shared by all String getters.
     */
    @Override
    public String realmGet$landLine2() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.landLine2Key);
    }

    /**
     * Same two-path null handling as realmSet$address, using landLine2Key.
     */
    @Override
    public void realmSet$landLine2(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.landLine2Key, row.R(), true);
            } else {
                row.e().G(columnInfo.landLine2Key, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.landLine2Key);
            return;
        }
        proxyState.g().c(columnInfo.landLine2Key, value);
    }

    /**
     * Reads loginColour as a nullable String.
     */
    @Override
    public String realmGet$loginColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.loginColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using loginColourKey.
     */
    @Override
    public void realmSet$loginColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.loginColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.loginColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.loginColourKey);
            return;
        }
        proxyState.g().c(columnInfo.loginColourKey, value);
    }

    /**
     * logoUrl is a String column separate from companyLogo and secondCompanyLogo.
     */
    @Override
    public String realmGet$logoUrl() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.logoUrlKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using logoUrlKey.
     */
    @Override
    public void realmSet$logoUrl(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.logoUrlKey, row.R(), true);
            } else {
                row.e().G(columnInfo.logoUrlKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.logoUrlKey);
            return;
        }
        proxyState.g().c(columnInfo.logoUrlKey, value);
    }

    /**
     * Reads menuBackgroundColour as a nullable String.
     */
    @Override
    public String realmGet$menuBackgroundColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.menuBackgroundColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using menuBackgroundColourKey.
     */
    @Override
    public void realmSet$menuBackgroundColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.menuBackgroundColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.menuBackgroundColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.menuBackgroundColourKey);
            return;
        }
        proxyState.g().c(columnInfo.menuBackgroundColourKey, value);
    }

    /**
     * Reads menuTextColour as a nullable String.
     */
    @Override
    public String realmGet$menuTextColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.menuTextColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using menuTextColourKey.
     */
    @Override
    public void realmSet$menuTextColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.menuTextColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.menuTextColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.menuTextColourKey);
            return;
        }
        proxyState.g().c(columnInfo.menuTextColourKey, value);
    }

    /**
     * Caches the packing_units wrapper separately from inventory_category, even though both hold
     * InventoryPackingUnit links.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<InventoryPackingUnit> realmGet$packing_units() {
        proxyState.f().d();
        // use the cached value if available
        if (packingUnitsRealmList != null) {
            return packingUnitsRealmList;
        } else {
            OsList osList = proxyState.g().q(columnInfo.packingUnitsKey);
            packingUnitsRealmList = new RealmList<InventoryPackingUnit>(InventoryPackingUnit.class, osList, proxyState.f());
            return packingUnitsRealmList;
        }
    }

    /**
     * Same flow as realmSet$inventory_category: unmanaged items go through realm.u0, and the
     * OsList at packingUnitsKey is overwritten in place or cleared and refilled.
     */
    @Override
    public void realmSet$packing_units(RealmList<InventoryPackingUnit> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("packing_units")) {
                return;
            }
            // copy unmanaged elements into the Realm before linking them
            if (value != null && !value.o()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<InventoryPackingUnit> original = value;
                value = new RealmList<InventoryPackingUnit>();
                for (InventoryPackingUnit item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.u0(item));
                    }
                }
            }
        }

        proxyState.f().d();
        OsList osList = proxyState.g().q(columnInfo.packingUnitsKey);

        int objects = (value == null) ? 0 : value.size();

        // same size: overwrite the links in place, otherwise rebuild the list
        if (value == null || value.size() != osList.V()) {
            // Delete all existing content
            osList.H();
            // Add all elements to the list
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                InventoryPackingUnit linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                InventoryPackingUnit linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    /**
     * Reads with G and casts to double. The two double properties use G, B and P where the int
     * ones use o, E and r.
     */
    @Override
    public double realmGet$points_accrual() {
        proxyState.f().d();
        return (double) proxyState.g().G(columnInfo.pointsAccrualKey);
    }

    /**
     * No null case. The i() path writes through the table's B call with row.R() and true; the
     * other path writes through g().P.
     */
    @Override
    public void realmSet$points_accrual(double value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().B(columnInfo.pointsAccrualKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().P(columnInfo.pointsAccrualKey, value);
    }

    /**
     * Reads points_redeem the same way as points_accrual, from its own key.
     */
    @Override
    public double realmGet$points_redeem() {
        proxyState.f().d();
        return (double) proxyState.g().G(columnInfo.pointsRedeemKey);
    }

    /**
     * Same double write paths as realmSet$points_accrual, using pointsRedeemKey.
     */
    @Override
    public void realmSet$points_redeem(double value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().B(columnInfo.pointsRedeemKey, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().P(columnInfo.pointsRedeemKey, value);
    }

    /**
     * Reads primaryTextColour as a nullable String.
     */
    @Override
    public String realmGet$primaryTextColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.primaryTextColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using primaryTextColourKey.
     */
    @Override
    public void realmSet$primaryTextColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.primaryTextColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.primaryTextColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.primaryTextColourKey);
            return;
        }
        proxyState.g().c(columnInfo.primaryTextColourKey, value);
    }

    /**
     * Reads secondCompanyLogo as a nullable String.
     */
    @Override
    public String realmGet$secondCompanyLogo() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.secondCompanyLogoKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using secondCompanyLogoKey.
     */
    @Override
    public void realmSet$secondCompanyLogo(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.secondCompanyLogoKey, row.R(), true);
            } else {
                row.e().G(columnInfo.secondCompanyLogoKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.secondCompanyLogoKey);
            return;
        }
        proxyState.g().c(columnInfo.secondCompanyLogoKey, value);
    }

    /**
     * Reads secondaryTextColour as a nullable String.
     */
    @Override
    public String realmGet$secondaryTextColour() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.secondaryTextColourKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using secondaryTextColourKey.
     */
    @Override
    public void realmSet$secondaryTextColour(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.secondaryTextColourKey, row.R(), true);
            } else {
                row.e().G(columnInfo.secondaryTextColourKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.secondaryTextColourKey);
            return;
        }
        proxyState.g().c(columnInfo.secondaryTextColourKey, value);
    }

    /**
     * Reads shortName as a nullable String.
     */
    @Override
    public String realmGet$shortName() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.shortNameKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using shortNameKey.
     */
    @Override
    public void realmSet$shortName(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.shortNameKey, row.R(), true);
            } else {
                row.e().G(columnInfo.shortNameKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.shortNameKey);
            return;
        }
        proxyState.g().c(columnInfo.shortNameKey, value);
    }

    /**
     * Reads the state column; this is a String property of the company and is unrelated to
     * proxyState.
     */
    @Override
    public String realmGet$state() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.stateKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using stateKey.
     */
    @Override
    public void realmSet$state(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.stateKey, row.R(), true);
            } else {
                row.e().G(columnInfo.stateKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.stateKey);
            return;
        }
        proxyState.g().c(columnInfo.stateKey, value);
    }

    /**
     * Reads trnId as a nullable String.
     */
    @Override
    public String realmGet$trnId() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.trnIdKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using trnIdKey.
     */
    @Override
    public void realmSet$trnId(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.trnIdKey, row.R(), true);
            } else {
                row.e().G(columnInfo.trnIdKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.trnIdKey);
            return;
        }
        proxyState.g().c(columnInfo.trnIdKey, value);
    }

    /**
     * Reads website as a nullable String.
     */
    @Override
    public String realmGet$website() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.websiteKey);
    }

    /**
     * Same two-path null handling as realmSet$address, using websiteKey.
     */
    @Override
    public void realmSet$website(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.websiteKey, row.R(), true);
            } else {
                row.e().G(columnInfo.websiteKey, row.R(), value, true);
            }
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.websiteKey);
            return;
        }
        proxyState.g().c(columnInfo.websiteKey, value);
    }

    /**
     * Describes the Company table property by property, in the same order as the column lookups.
     * builder.b adds value columns with a RealmFieldType and three booleans, and builder.a adds
     * OBJECT and LIST links with a target class name. The result of builder.d() is returned and
     * kept in expectedObjectSchemaInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 60 here matches the number of property calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Company", false, 60, 0);
        // id is the only property with true in the first boolean. The String properties pass false
        // in all three booleans, and the INTEGER and DOUBLE properties pass true only in the last.
        builder.b("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.b("", "fullName", RealmFieldType.STRING, false, false, false);
        builder.b("", "shortName", RealmFieldType.STRING, false, false, false);
        builder.b("", "address", RealmFieldType.STRING, false, false, false);
        builder.b("", "landLine1", RealmFieldType.STRING, false, false, false);
        builder.b("", "landLine2", RealmFieldType.STRING, false, false, false);
        builder.b("", "fax", RealmFieldType.STRING, false, false, false);
        builder.b("", "email", RealmFieldType.STRING, false, false, false);
        builder.b("", "website", RealmFieldType.STRING, false, false, false);
        builder.b("", "state", RealmFieldType.STRING, false, false, false);
        builder.b("", "city", RealmFieldType.STRING, false, false, false);
        builder.b("", "country", RealmFieldType.STRING, false, false, false);
        builder.b("", "trnId", RealmFieldType.STRING, false, false, false);
        builder.b("", "coId", RealmFieldType.STRING, false, false, false);
        builder.b("", "footer", RealmFieldType.STRING, false, false, false);
        builder.b("", "logoUrl", RealmFieldType.STRING, false, false, false);
        builder.b("", "companyLogo", RealmFieldType.STRING, false, false, false);
        builder.b("", "secondCompanyLogo", RealmFieldType.STRING, false, false, false);
        builder.b("", "buttonsBackgroundColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "menuBackgroundColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "menuTextColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "iconColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "primaryTextColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "secondaryTextColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "colorPrimary", RealmFieldType.STRING, false, false, false);
        builder.b("", "colorPrimaryDark", RealmFieldType.STRING, false, false, false);
        builder.b("", "colorAccent", RealmFieldType.STRING, false, false, false);
        builder.b("", "loginColour", RealmFieldType.STRING, false, false, false);
        builder.b("", "consumerTermsConditionsUrl", RealmFieldType.STRING, false, false, false);
        builder.b("", "contactus", RealmFieldType.STRING, false, false, false);
        builder.b("", "isCourier", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isCreditCard", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_collect", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isTimeSlots", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_chat_enabled", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isMLKitenable", RealmFieldType.INTEGER, false, false, true);
        // Links pass no booleans, only OBJECT or LIST and a target class name. Three properties
        // are OBJECT and five are LIST.
        builder.a("", "company_currency", RealmFieldType.OBJECT, "Currency");
        builder.a("", "co_country", RealmFieldType.OBJECT, "CoCountry");
        // gateway is registered as LIST, which matches its RealmList accessors.
        builder.a("", "gateway", RealmFieldType.LIST, "Gateway");
        builder.b("", "isWtVolRequired", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isCodEnable", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isCashEnable", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_mile_now", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isVehicleVisible", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_customer_otp", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_promotion_off", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "isMarketPlaceRestaurantView", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "consumerReschedule", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_bid", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_ticket", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_picture_mandatory", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "is_reward_points", RealmFieldType.INTEGER, false, false, true);
        // points_accrual and points_redeem are the only DOUBLE properties.
        builder.b("", "points_accrual", RealmFieldType.DOUBLE, false, false, true);
        builder.b("", "points_redeem", RealmFieldType.DOUBLE, false, false, true);
        builder.a("", "charge_cities", RealmFieldType.LIST, "Cities");
        builder.a("", "complain_types", RealmFieldType.LIST, "ComplaintsType");
        builder.a("", "company_type", RealmFieldType.OBJECT, "CompanyType");
        builder.b("", "is_dinein", RealmFieldType.INTEGER, false, false, true);
        // inventory_category and packing_units both name InventoryPackingUnit as their target.
        builder.a("", "inventory_category", RealmFieldType.LIST, "InventoryPackingUnit");
        builder.a("", "packing_units", RealmFieldType.LIST, "InventoryPackingUnit");
        return builder.d();
    }

    /**
     * Returns the instance built at class initialisation, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new CompanyColumnInfo on every call, resolving all 60 keys from schemaInfo.
     */
    public static CompanyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CompanyColumnInfo(schemaInfo);
    }

    /**
     * Turns object into a proxy in realm. A non-frozen proxy already in the same realm is returned
     * as is. With update true and a row already holding object's id, that row is rewritten by
     * update. In every other case copy creates a new row. The cache map and flags are passed on
     * unchanged to copy, update and every nested copyOrUpdate.
     */
    public static Company copyOrUpdate(Realm realm, CompanyColumnInfo columnInfo, Company object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A non-frozen proxy is checked against realm before anything else; frozen proxies and
        // plain Company objects skip this block.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A proxy whose proxyState.f() is null is not checked here and goes on to the copy
            // logic like a plain object.
            if (objectProxy.c().f() != null) {
                final BaseRealm otherRealm = objectProxy.c().f();
                // A mismatch between the b fields of the two realms throws
                // IllegalArgumentException, whose message refers to Realm instances on other
                // threads. This happens before any cache or table access.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // When v() of both realms is equal, the proxy is returned as is, so nothing is
                // copied, updated or cached. A proxy from a realm with a different v() goes on to
                // be copied.
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        // The context is fetched even when update is false, but it is only used on the path that
        // finds an existing row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // An object already handled in this operation gets back the proxy recorded for it, before
        // any table lookup.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Company) cachedRealmObject;
        }

        // Stays null unless an existing row is found.
        com_belnono_app_models_CompanyRealmProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            Table table = realm.F0(Company.class);
            // table.c receives the id key and the incoming object's id. A result of -1 means no
            // row matched, and the object is copied as a new row with update still true, so its
            // links are also copied or updated with true.
            long objKey = table.c(columnInfo.idKey, object.realmGet$id());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The existing row from table.s(objKey) is given to the context before the
                    // proxy is built, in the same order as in newProxyInstance.
                    objectContext.g(realm, table.s(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_belnono_app_models_CompanyRealmProxy();
                    // The proxy is cached before update runs, so a link cycle that leads back to
                    // object finds this proxy instead of starting another update.
                    cache.put(object, realmObject);
                } finally {
                    // objectContext.a() runs in a finally block, so it is called even when g or
                    // the constructor throws.
                    objectContext.a();
                }
                canUpdate = update;
            }
        } else {
            // With update false, no id lookup is made and copy always runs.
            canUpdate = update;
        }

        // update rewrites the existing row behind realmObject, while copy creates a new row.
        // realmObject is non-null exactly when canUpdate is true.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new Company row from newObject's values and returns its proxy. The scalar columns
     * go into one OsObjectBuilder before the row exists. The three single links and five link
     * lists are attached afterwards through the new proxy's own setters and list getters.
     */
    public static Company copy(Realm realm, CompanyColumnInfo columnInfo, Company newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Copying the same source object twice in one operation returns the proxy from the first
        // copy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Company) cachedRealmObject;
        }

        Table table = realm.F0(Company.class);
        // The caller's flags are handed to the builder unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The id goes in first, through D0. Strings go through I0, ints through C0 and doubles
        // through z0.
        builder.D0(columnInfo.idKey, newObject.realmGet$id());
        builder.I0(columnInfo.fullNameKey, newObject.realmGet$fullName());
        builder.I0(columnInfo.shortNameKey, newObject.realmGet$shortName());
        builder.I0(columnInfo.addressKey, newObject.realmGet$address());
        builder.I0(columnInfo.landLine1Key, newObject.realmGet$landLine1());
        builder.I0(columnInfo.landLine2Key, newObject.realmGet$landLine2());
        builder.I0(columnInfo.faxKey, newObject.realmGet$fax());
        builder.I0(columnInfo.emailKey, newObject.realmGet$email());
        builder.I0(columnInfo.websiteKey, newObject.realmGet$website());
        builder.I0(columnInfo.stateKey, newObject.realmGet$state());
        builder.I0(columnInfo.cityKey, newObject.realmGet$city());
        builder.I0(columnInfo.countryKey, newObject.realmGet$country());
        builder.I0(columnInfo.trnIdKey, newObject.realmGet$trnId());
        builder.I0(columnInfo.coIdKey, newObject.realmGet$coId());
        builder.I0(columnInfo.footerKey, newObject.realmGet$footer());
        builder.I0(columnInfo.logoUrlKey, newObject.realmGet$logoUrl());
        builder.I0(columnInfo.companyLogoKey, newObject.realmGet$companyLogo());
        builder.I0(columnInfo.secondCompanyLogoKey, newObject.realmGet$secondCompanyLogo());
        builder.I0(columnInfo.buttonsBackgroundColourKey, newObject.realmGet$buttonsBackgroundColour());
        builder.I0(columnInfo.menuBackgroundColourKey, newObject.realmGet$menuBackgroundColour());
        builder.I0(columnInfo.menuTextColourKey, newObject.realmGet$menuTextColour());
        builder.I0(columnInfo.iconColourKey, newObject.realmGet$iconColour());
        builder.I0(columnInfo.primaryTextColourKey, newObject.realmGet$primaryTextColour());
        builder.I0(columnInfo.secondaryTextColourKey, newObject.realmGet$secondaryTextColour());
        builder.I0(columnInfo.colorPrimaryKey, newObject.realmGet$colorPrimary());
        builder.I0(columnInfo.colorPrimaryDarkKey, newObject.realmGet$colorPrimaryDark());
        builder.I0(columnInfo.colorAccentKey, newObject.realmGet$colorAccent());
        builder.I0(columnInfo.loginColourKey, newObject.realmGet$loginColour());
        builder.I0(columnInfo.consumerTermsConditionsUrlKey, newObject.realmGet$consumerTermsConditionsUrl());
        builder.I0(columnInfo.contactusKey, newObject.realmGet$contactus());
        builder.C0(columnInfo.isCourierKey, newObject.realmGet$isCourier());
        builder.C0(columnInfo.isCreditCardKey, newObject.realmGet$isCreditCard());
        builder.C0(columnInfo.isCollectKey, newObject.realmGet$is_collect());
        builder.C0(columnInfo.isTimeSlotsKey, newObject.realmGet$isTimeSlots());
        builder.C0(columnInfo.isChatEnabledKey, newObject.realmGet$is_chat_enabled());
        builder.C0(columnInfo.isMLKitEnableKey, newObject.realmGet$isMLKitenable());
        builder.C0(columnInfo.isWtVolRequiredKey, newObject.realmGet$isWtVolRequired());
        builder.C0(columnInfo.isCodEnableKey, newObject.realmGet$isCodEnable());
        builder.C0(columnInfo.isCashEnableKey, newObject.realmGet$isCashEnable());
        builder.C0(columnInfo.isMileNowKey, newObject.realmGet$is_mile_now());
        builder.C0(columnInfo.isVehicleVisibleKey, newObject.realmGet$isVehicleVisible());
        builder.C0(columnInfo.isCustomerOtpKey, newObject.realmGet$is_customer_otp());
        builder.C0(columnInfo.isPromotionOffKey, newObject.realmGet$is_promotion_off());
        builder.C0(columnInfo.isMarketPlaceRestaurantViewKey, newObject.realmGet$isMarketPlaceRestaurantView());
        builder.C0(columnInfo.consumerRescheduleKey, newObject.realmGet$consumerReschedule());
        builder.C0(columnInfo.isBidKey, newObject.realmGet$is_bid());
        builder.C0(columnInfo.isTicketKey, newObject.realmGet$is_ticket());
        builder.C0(columnInfo.isPictureMandatoryKey, newObject.realmGet$is_picture_mandatory());
        builder.C0(columnInfo.isRewardPointsKey, newObject.realmGet$is_reward_points());
        builder.z0(columnInfo.pointsAccrualKey, newObject.realmGet$points_accrual());
        builder.z0(columnInfo.pointsRedeemKey, newObject.realmGet$points_redeem());
        // is_dinein is set with the other scalars here, although the schema lists it after the
        // company_type link.
        builder.C0(columnInfo.isDineinKey, newObject.realmGet$is_dinein());

        // builder.K0() yields the row that newProxyInstance wraps, using Company's column info
        // from realm.E().
        com_belnono_app_models_CompanyRealmProxy managedCopy = newProxyInstance(realm, builder.K0());
        // Cached before any link is followed, so within this operation any later cache lookup for
        // newObject returns managedCopy.
        cache.put(newObject, managedCopy);

        // links are set on the new managed object after it has been created
        Currency company_currencyObj = newObject.realmGet$company_currency();
        // A null source link is written as null on the new row. Otherwise the cached proxy is used
        // if there is one, or CurrencyRealmProxy.copyOrUpdate is called with the same update flag,
        // cache and flags.
        if (company_currencyObj == null) {
            managedCopy.realmSet$company_currency(null);
        } else {
            Currency cachecompany_currency = (Currency) cache.get(company_currencyObj);
            if (cachecompany_currency != null) {
                managedCopy.realmSet$company_currency(cachecompany_currency);
            } else {
                managedCopy.realmSet$company_currency(com_belnono_app_models_CurrencyRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CurrencyRealmProxy.CurrencyColumnInfo) realm.E().c(Currency.class), company_currencyObj, update, cache, flags));
            }
        }

        // Same resolution as company_currency: null, then the cache, then
        // CoCountryRealmProxy.copyOrUpdate.
        CoCountry co_countryObj = newObject.realmGet$co_country();
        if (co_countryObj == null) {
            managedCopy.realmSet$co_country(null);
        } else {
            CoCountry cacheco_country = (CoCountry) cache.get(co_countryObj);
            if (cacheco_country != null) {
                managedCopy.realmSet$co_country(cacheco_country);
            } else {
                managedCopy.realmSet$co_country(com_belnono_app_models_CoCountryRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CoCountryRealmProxy.CoCountryColumnInfo) realm.E().c(CoCountry.class), co_countryObj, update, cache, flags));
            }
        }

        // A null source list leads to no list call at all. A non-null list is cleared and then
        // refilled in source order, each element taken from the cache or passed through
        // GatewayRealmProxy.copyOrUpdate.
        RealmList<Gateway> gatewayList = newObject.realmGet$gateway();
        if (gatewayList != null) {
            RealmList<Gateway> gatewayManagedList = managedCopy.realmGet$gateway();
            // clear() runs before the adds, so the managed list ends up holding the source's
            // elements in order and nothing else.
            gatewayManagedList.clear();
            for (int i = 0; i < gatewayList.size(); i++) {
                Gateway gatewayItem = gatewayList.get(i);
                // Each element is looked up in the shared cache before any copy is attempted.
                Gateway cachegateway = (Gateway) cache.get(gatewayItem);
                if (cachegateway != null) {
                    gatewayManagedList.add(cachegateway);
                } else {
                    gatewayManagedList.add(com_belnono_app_models_GatewayRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_GatewayRealmProxy.GatewayColumnInfo) realm.E().c(Gateway.class), gatewayItem, update, cache, flags));
                }
            }
        }

        // Same clear-and-refill pattern for charge_cities, with CitiesRealmProxy.copyOrUpdate for
        // cache misses.
        RealmList<Cities> charge_citiesList = newObject.realmGet$charge_cities();
        if (charge_citiesList != null) {
            RealmList<Cities> charge_citiesManagedList = managedCopy.realmGet$charge_cities();
            charge_citiesManagedList.clear();
            for (int i = 0; i < charge_citiesList.size(); i++) {
                Cities charge_citiesItem = charge_citiesList.get(i);
                Cities cachecharge_cities = (Cities) cache.get(charge_citiesItem);
                if (cachecharge_cities != null) {
                    charge_citiesManagedList.add(cachecharge_cities);
                } else {
                    charge_citiesManagedList.add(com_belnono_app_models_CitiesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CitiesRealmProxy.CitiesColumnInfo) realm.E().c(Cities.class), charge_citiesItem, update, cache, flags));
                }
            }
        }

        // Same clear-and-refill pattern for complain_types, with
        // ComplaintsTypeRealmProxy.copyOrUpdate for cache misses.
        RealmList<ComplaintsType> complain_typesList = newObject.realmGet$complain_types();
        if (complain_typesList != null) {
            RealmList<ComplaintsType> complain_typesManagedList = managedCopy.realmGet$complain_types();
            complain_typesManagedList.clear();
            for (int i = 0; i < complain_typesList.size(); i++) {
                ComplaintsType complain_typesItem = complain_typesList.get(i);
                ComplaintsType cachecomplain_types = (ComplaintsType) cache.get(complain_typesItem);
                if (cachecomplain_types != null) {
                    complain_typesManagedList.add(cachecomplain_types);
                } else {
                    complain_typesManagedList.add(com_belnono_app_models_ComplaintsTypeRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ComplaintsTypeRealmProxy.ComplaintsTypeColumnInfo) realm.E().c(ComplaintsType.class), complain_typesItem, update, cache, flags));
                }
            }
        }

        // Same null, cache and copyOrUpdate resolution as the other single links, for
        // company_type.
        CompanyType company_typeObj = newObject.realmGet$company_type();
        if (company_typeObj == null) {
            managedCopy.realmSet$company_type(null);
        } else {
            CompanyType cachecompany_type = (CompanyType) cache.get(company_typeObj);
            if (cachecompany_type != null) {
                managedCopy.realmSet$company_type(cachecompany_type);
            } else {
                managedCopy.realmSet$company_type(com_belnono_app_models_CompanyTypeRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CompanyTypeRealmProxy.CompanyTypeColumnInfo) realm.E().c(CompanyType.class), company_typeObj, update, cache, flags));
            }
        }

        // Same clear-and-refill pattern for inventory_category, with
        // InventoryPackingUnitRealmProxy.copyOrUpdate for cache misses.
        RealmList<InventoryPackingUnit> inventory_categoryList = newObject.realmGet$inventory_category();
        if (inventory_categoryList != null) {
            RealmList<InventoryPackingUnit> inventory_categoryManagedList = managedCopy.realmGet$inventory_category();
            inventory_categoryManagedList.clear();
            for (int i = 0; i < inventory_categoryList.size(); i++) {
                InventoryPackingUnit inventory_categoryItem = inventory_categoryList.get(i);
                InventoryPackingUnit cacheinventory_category = (InventoryPackingUnit) cache.get(inventory_categoryItem);
                if (cacheinventory_category != null) {
                    inventory_categoryManagedList.add(cacheinventory_category);
                } else {
                    inventory_categoryManagedList.add(com_belnono_app_models_InventoryPackingUnitRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_InventoryPackingUnitRealmProxy.InventoryPackingUnitColumnInfo) realm.E().c(InventoryPackingUnit.class), inventory_categoryItem, update, cache, flags));
                }
            }
        }

        // Same pattern for packing_units. It uses the same copyOrUpdate as inventory_category, so
        // both lists draw on one cache.
        RealmList<InventoryPackingUnit> packing_unitsList = newObject.realmGet$packing_units();
        if (packing_unitsList != null) {
            RealmList<InventoryPackingUnit> packing_unitsManagedList = managedCopy.realmGet$packing_units();
            packing_unitsManagedList.clear();
            for (int i = 0; i < packing_unitsList.size(); i++) {
                InventoryPackingUnit packing_unitsItem = packing_unitsList.get(i);
                InventoryPackingUnit cachepacking_units = (InventoryPackingUnit) cache.get(packing_unitsItem);
                if (cachepacking_units != null) {
                    packing_unitsManagedList.add(cachepacking_units);
                } else {
                    packing_unitsManagedList.add(com_belnono_app_models_InventoryPackingUnitRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_InventoryPackingUnitRealmProxy.InventoryPackingUnitColumnInfo) realm.E().c(InventoryPackingUnit.class), packing_unitsItem, update, cache, flags));
                }
            }
        }

        // The returned proxy is the one stored in the cache, now with all links attached.
        return managedCopy;
    }

    /**
     * Builds a plain Company holding realmObject's values, following links down to maxDepth.
     * Scalars are copied at every depth reached. Link lists become null when currentDepth equals
     * maxDepth, and single links are handed to their classes' createDetachedCopy with currentDepth
     * + 1. One cache map is shared across the whole walk.
     */
    public static Company createDetachedCopy(Company realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth beyond maxDepth, or a null source, gives null. For example, a Company reached at
        // currentDepth 3 with maxDepth 2 is returned as null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object, so every route to the same row shares one
        // unmanaged copy.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Company unmanagedObject;
        if (cachedObject == null) {
            // First visit: create a new unmanaged copy
            unmanagedObject = new Company();
            // The entry is created with currentDepth and the new copy before any field is read, so
            // a cycle that leads back here finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cache entry if present, but check if we need to update the data
            if (currentDepth >= cachedObject.a) {
                // If this visit is at the same depth as cachedObject.a or deeper, the earlier copy
                // is returned without rereading, because it already went at least as far. With
                // maxDepth 2, an entry made at depth 1 is returned unchanged when reached again at
                // depth 2.
                return (Company) cachedObject.b;
            }
            // A shallower visit reuses the same object, lowers cachedObject.a to currentDepth and
            // copies every field again, so links that were cut off before are filled in. For
            // example, an object first reached at depth 2 with maxDepth 2 had its lists set to
            // null; reached again at depth 0, 0 is below 2 and the lists are rebuilt.
            unmanagedObject = (Company) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).c().f();
        // The setters here run on a plain Company, so Company's own accessors store the values.
        // realmObject is cast to RealmObjectProxy just above, so it must be a proxy.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$fullName(realmObject.realmGet$fullName());
        unmanagedObject.realmSet$shortName(realmObject.realmGet$shortName());
        unmanagedObject.realmSet$address(realmObject.realmGet$address());
        unmanagedObject.realmSet$landLine1(realmObject.realmGet$landLine1());
        unmanagedObject.realmSet$landLine2(realmObject.realmGet$landLine2());
        unmanagedObject.realmSet$fax(realmObject.realmGet$fax());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$website(realmObject.realmGet$website());
        unmanagedObject.realmSet$state(realmObject.realmGet$state());
        unmanagedObject.realmSet$city(realmObject.realmGet$city());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$trnId(realmObject.realmGet$trnId());
        unmanagedObject.realmSet$coId(realmObject.realmGet$coId());
        unmanagedObject.realmSet$footer(realmObject.realmGet$footer());
        unmanagedObject.realmSet$logoUrl(realmObject.realmGet$logoUrl());
        unmanagedObject.realmSet$companyLogo(realmObject.realmGet$companyLogo());
        unmanagedObject.realmSet$secondCompanyLogo(realmObject.realmGet$secondCompanyLogo());
        unmanagedObject.realmSet$buttonsBackgroundColour(realmObject.realmGet$buttonsBackgroundColour());
        unmanagedObject.realmSet$menuBackgroundColour(realmObject.realmGet$menuBackgroundColour());
        unmanagedObject.realmSet$menuTextColour(realmObject.realmGet$menuTextColour());
        unmanagedObject.realmSet$iconColour(realmObject.realmGet$iconColour());
        unmanagedObject.realmSet$primaryTextColour(realmObject.realmGet$primaryTextColour());
        unmanagedObject.realmSet$secondaryTextColour(realmObject.realmGet$secondaryTextColour());
        unmanagedObject.realmSet$colorPrimary(realmObject.realmGet$colorPrimary());
        unmanagedObject.realmSet$colorPrimaryDark(realmObject.realmGet$colorPrimaryDark());
        unmanagedObject.realmSet$colorAccent(realmObject.realmGet$colorAccent());
        unmanagedObject.realmSet$loginColour(realmObject.realmGet$loginColour());
        unmanagedObject.realmSet$consumerTermsConditionsUrl(realmObject.realmGet$consumerTermsConditionsUrl());
        unmanagedObject.realmSet$contactus(realmObject.realmGet$contactus());
        // The int flags up to isMLKitenable are copied before the links; the remaining int and
        // double values follow after the gateway list, in schema order.
        unmanagedObject.realmSet$isCourier(realmObject.realmGet$isCourier());
        unmanagedObject.realmSet$isCreditCard(realmObject.realmGet$isCreditCard());
        unmanagedObject.realmSet$is_collect(realmObject.realmGet$is_collect());
        unmanagedObject.realmSet$isTimeSlots(realmObject.realmGet$isTimeSlots());
        unmanagedObject.realmSet$is_chat_enabled(realmObject.realmGet$is_chat_enabled());
        unmanagedObject.realmSet$isMLKitenable(realmObject.realmGet$isMLKitenable());

        // Deep copy of company_currency
        unmanagedObject.realmSet$company_currency(com_belnono_app_models_CurrencyRealmProxy.createDetachedCopy(realmObject.realmGet$company_currency(), currentDepth + 1, maxDepth, cache));

        // Deep copy of co_country
        unmanagedObject.realmSet$co_country(com_belnono_app_models_CoCountryRealmProxy.createDetachedCopy(realmObject.realmGet$co_country(), currentDepth + 1, maxDepth, cache));

        // Deep copy of gateway
        if (currentDepth == maxDepth) {
            // null, not an empty list, marks a list that was not followed. A followed list with no
            // elements becomes an empty RealmList.
            unmanagedObject.realmSet$gateway(null);
        } else {
            RealmList<Gateway> managedgatewayList = realmObject.realmGet$gateway();
            RealmList<Gateway> unmanagedgatewayList = new RealmList<Gateway>();
            // The unmanaged list is attached to the copy before it is filled. Its elements come
            // from GatewayRealmProxy.createDetachedCopy at nextDepth.
            unmanagedObject.realmSet$gateway(unmanagedgatewayList);
            // nextDepth is at most maxDepth here: this branch runs only when currentDepth differs
            // from maxDepth, and any currentDepth above maxDepth already returned null at the top.
            int nextDepth = currentDepth + 1;
            int size = managedgatewayList.size();
            for (int i = 0; i < size; i++) {
                Gateway item = com_belnono_app_models_GatewayRealmProxy.createDetachedCopy(managedgatewayList.get(i), nextDepth, maxDepth, cache);
                unmanagedgatewayList.add(item);
            }
        }
        // The scalars after gateway are copied at every depth, including maxDepth, just like those
        // before it.
        unmanagedObject.realmSet$isWtVolRequired(realmObject.realmGet$isWtVolRequired());
        unmanagedObject.realmSet$isCodEnable(realmObject.realmGet$isCodEnable());
        unmanagedObject.realmSet$isCashEnable(realmObject.realmGet$isCashEnable());
        unmanagedObject.realmSet$is_mile_now(realmObject.realmGet$is_mile_now());
        unmanagedObject.realmSet$isVehicleVisible(realmObject.realmGet$isVehicleVisible());
        unmanagedObject.realmSet$is_customer_otp(realmObject.realmGet$is_customer_otp());
        unmanagedObject.realmSet$is_promotion_off(realmObject.realmGet$is_promotion_off());
        unmanagedObject.realmSet$isMarketPlaceRestaurantView(realmObject.realmGet$isMarketPlaceRestaurantView());
        unmanagedObject.realmSet$consumerReschedule(realmObject.realmGet$consumerReschedule());
        unmanagedObject.realmSet$is_bid(realmObject.realmGet$is_bid());
        unmanagedObject.realmSet$is_ticket(realmObject.realmGet$is_ticket());
        unmanagedObject.realmSet$is_picture_mandatory(realmObject.realmGet$is_picture_mandatory());
        unmanagedObject.realmSet$is_reward_points(realmObject.realmGet$is_reward_points());
        unmanagedObject.realmSet$points_accrual(realmObject.realmGet$points_accrual());
        unmanagedObject.realmSet$points_redeem(realmObject.realmGet$points_redeem());

        // Deep copy of charge_cities
        if (currentDepth == maxDepth) {
            // charge_cities is cut off at maxDepth in the same way as gateway.
            unmanagedObject.realmSet$charge_cities(null);
        } else {
            RealmList<Cities> managedcharge_citiesList = realmObject.realmGet$charge_cities();
            RealmList<Cities> unmanagedcharge_citiesList = new RealmList<Cities>();
            unmanagedObject.realmSet$charge_cities(unmanagedcharge_citiesList);
            int nextDepth = currentDepth + 1;
            int size = managedcharge_citiesList.size();
            for (int i = 0; i < size; i++) {
                Cities item = com_belnono_app_models_CitiesRealmProxy.createDetachedCopy(managedcharge_citiesList.get(i), nextDepth, maxDepth, cache);
                unmanagedcharge_citiesList.add(item);
            }
        }

        // Deep copy of complain_types
        if (currentDepth == maxDepth) {
            // complain_types is cut off at maxDepth in the same way.
            unmanagedObject.realmSet$complain_types(null);
        } else {
            RealmList<ComplaintsType> managedcomplain_typesList = realmObject.realmGet$complain_types();
            RealmList<ComplaintsType> unmanagedcomplain_typesList = new RealmList<ComplaintsType>();
            unmanagedObject.realmSet$complain_types(unmanagedcomplain_typesList);
            int nextDepth = currentDepth + 1;
            int size = managedcomplain_typesList.size();
            for (int i = 0; i < size; i++) {
                ComplaintsType item = com_belnono_app_models_ComplaintsTypeRealmProxy.createDetachedCopy(managedcomplain_typesList.get(i), nextDepth, maxDepth, cache);
                unmanagedcomplain_typesList.add(item);
            }
        }

        // Deep copy of company_type
        unmanagedObject.realmSet$company_type(com_belnono_app_models_CompanyTypeRealmProxy.createDetachedCopy(realmObject.realmGet$company_type(), currentDepth + 1, maxDepth, cache));
        // is_dinein is copied after company_type, following the schema order.
        unmanagedObject.realmSet$is_dinein(realmObject.realmGet$is_dinein());

        // Deep copy of inventory_category
        if (currentDepth == maxDepth) {
            // inventory_category is cut off at maxDepth in the same way.
            unmanagedObject.realmSet$inventory_category(null);
        } else {
            RealmList<InventoryPackingUnit> managedinventory_categoryList = realmObject.realmGet$inventory_category();
            RealmList<InventoryPackingUnit> unmanagedinventory_categoryList = new RealmList<InventoryPackingUnit>();
            unmanagedObject.realmSet$inventory_category(unmanagedinventory_categoryList);
            int nextDepth = currentDepth + 1;
            int size = managedinventory_categoryList.size();
            for (int i = 0; i < size; i++) {
                InventoryPackingUnit item = com_belnono_app_models_InventoryPackingUnitRealmProxy.createDetachedCopy(managedinventory_categoryList.get(i), nextDepth, maxDepth, cache);
                unmanagedinventory_categoryList.add(item);
            }
        }

        // Deep copy of packing_units
        if (currentDepth == maxDepth) {
            // packing_units is cut off at maxDepth, and its elements otherwise go through the same
            // InventoryPackingUnit detached copy as inventory_category.
            unmanagedObject.realmSet$packing_units(null);
        } else {
            RealmList<InventoryPackingUnit> managedpacking_unitsList = realmObject.realmGet$packing_units();
            RealmList<InventoryPackingUnit> unmanagedpacking_unitsList = new RealmList<InventoryPackingUnit>();
            unmanagedObject.realmSet$packing_units(unmanagedpacking_unitsList);
            int nextDepth = currentDepth + 1;
            int size = managedpacking_unitsList.size();
            for (int i = 0; i < size; i++) {
                InventoryPackingUnit item = com_belnono_app_models_InventoryPackingUnitRealmProxy.createDetachedCopy(managedpacking_unitsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpacking_unitsList.add(item);
            }
        }

        // The returned object is also the one stored in the cache entry for realmObject.
        return unmanagedObject;
    }

    /**
     * Wraps an existing row in a new proxy. The context receives the realm, the row and Company's
     * column info, then the constructor runs, then objectContext.a() is called.
     */
    static com_belnono_app_models_CompanyRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // The third argument is the column info that a() later casts to CompanyColumnInfo.
        objectContext.g(realm, row, realm.E().c(Company.class), false, Collections.<String>emptyList());
        com_belnono_app_models_CompanyRealmProxy obj = new com_belnono_app_models_CompanyRealmProxy();
        // Nothing here touches the cache; copy records the result itself.
        objectContext.a();
        return obj;
    }

    /**
     * Rewrites the existing row behind realmObject with every value of newObject through one
     * OsObjectBuilder, and returns realmObject itself. Links and list elements are first resolved
     * to proxies, either from the cache or through the target class's copyOrUpdate with update set
     * to true. builder.L0() is called once every column has been given to the builder.
     */
    static Company update(Realm realm, CompanyColumnInfo columnInfo, Company realmObject, Company newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The builder is created for the same Company table that copyOrUpdate searched by id.
        Table table = realm.F0(Company.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The id is written again with the same value that located the row, since copyOrUpdate
        // found this row through newObject's id.
        builder.D0(columnInfo.idKey, newObject.realmGet$id());
        builder.I0(columnInfo.fullNameKey, newObject.realmGet$fullName());
        builder.I0(columnInfo.shortNameKey, newObject.realmGet$shortName());
        builder.I0(columnInfo.addressKey, newObject.realmGet$address());
        builder.I0(columnInfo.landLine1Key, newObject.realmGet$landLine1());
        builder.I0(columnInfo.landLine2Key, newObject.realmGet$landLine2());
        builder.I0(columnInfo.faxKey, newObject.realmGet$fax());
        builder.I0(columnInfo.emailKey, newObject.realmGet$email());
        builder.I0(columnInfo.websiteKey, newObject.realmGet$website());
        builder.I0(columnInfo.stateKey, newObject.realmGet$state());
        builder.I0(columnInfo.cityKey, newObject.realmGet$city());
        builder.I0(columnInfo.countryKey, newObject.realmGet$country());
        builder.I0(columnInfo.trnIdKey, newObject.realmGet$trnId());
        builder.I0(columnInfo.coIdKey, newObject.realmGet$coId());
        builder.I0(columnInfo.footerKey, newObject.realmGet$footer());
        builder.I0(columnInfo.logoUrlKey, newObject.realmGet$logoUrl());
        builder.I0(columnInfo.companyLogoKey, newObject.realmGet$companyLogo());
        builder.I0(columnInfo.secondCompanyLogoKey, newObject.realmGet$secondCompanyLogo());
        builder.I0(columnInfo.buttonsBackgroundColourKey, newObject.realmGet$buttonsBackgroundColour());
        builder.I0(columnInfo.menuBackgroundColourKey, newObject.realmGet$menuBackgroundColour());
        builder.I0(columnInfo.menuTextColourKey, newObject.realmGet$menuTextColour());
        builder.I0(columnInfo.iconColourKey, newObject.realmGet$iconColour());
        builder.I0(columnInfo.primaryTextColourKey, newObject.realmGet$primaryTextColour());
        builder.I0(columnInfo.secondaryTextColourKey, newObject.realmGet$secondaryTextColour());
        builder.I0(columnInfo.colorPrimaryKey, newObject.realmGet$colorPrimary());
        builder.I0(columnInfo.colorPrimaryDarkKey, newObject.realmGet$colorPrimaryDark());
        builder.I0(columnInfo.colorAccentKey, newObject.realmGet$colorAccent());
        builder.I0(columnInfo.loginColourKey, newObject.realmGet$loginColour());
        builder.I0(columnInfo.consumerTermsConditionsUrlKey, newObject.realmGet$consumerTermsConditionsUrl());
        builder.I0(columnInfo.contactusKey, newObject.realmGet$contactus());
        builder.C0(columnInfo.isCourierKey, newObject.realmGet$isCourier());
        builder.C0(columnInfo.isCreditCardKey, newObject.realmGet$isCreditCard());
        builder.C0(columnInfo.isCollectKey, newObject.realmGet$is_collect());
        builder.C0(columnInfo.isTimeSlotsKey, newObject.realmGet$isTimeSlots());
        builder.C0(columnInfo.isChatEnabledKey, newObject.realmGet$is_chat_enabled());
        builder.C0(columnInfo.isMLKitEnableKey, newObject.realmGet$isMLKitenable());

        Currency company_currencyObj = newObject.realmGet$company_currency();
        if (company_currencyObj == null) {
            // A null link is passed to F0 with only the key; otherwise G0 receives the key and a
            // managed proxy.
            builder.F0(columnInfo.companyCurrencyKey);
        } else {
            Currency cachecompany_currency = (Currency) cache.get(company_currencyObj);
            if (cachecompany_currency != null) {
                builder.G0(columnInfo.companyCurrencyKey, cachecompany_currency);
            } else {
                // The literal true equals the flag copyOrUpdate had, since update is only reached
                // when that flag is true.
                builder.G0(columnInfo.companyCurrencyKey, com_belnono_app_models_CurrencyRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CurrencyRealmProxy.CurrencyColumnInfo) realm.E().c(Currency.class), company_currencyObj, true, cache, flags));
            }
        }

        CoCountry co_countryObj = newObject.realmGet$co_country();
        if (co_countryObj == null) {
            builder.F0(columnInfo.coCountryKey);
        } else {
            CoCountry cacheco_country = (CoCountry) cache.get(co_countryObj);
            if (cacheco_country != null) {
                builder.G0(columnInfo.coCountryKey, cacheco_country);
            } else {
                builder.G0(columnInfo.coCountryKey, com_belnono_app_models_CoCountryRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CoCountryRealmProxy.CoCountryColumnInfo) realm.E().c(CoCountry.class), co_countryObj, true, cache, flags));
            }
        }

        RealmList<Gateway> gatewayList = newObject.realmGet$gateway();
        if (gatewayList != null) {
            // A new unmanaged RealmList collects the resolved proxies and is passed to H0 whole.
            // copy, by contrast, fills the managed list element by element.
            RealmList<Gateway> gatewayManagedCopy = new RealmList<Gateway>();
            for (int i = 0; i < gatewayList.size(); i++) {
                Gateway gatewayItem = gatewayList.get(i);
                Gateway cachegateway = (Gateway) cache.get(gatewayItem);
                if (cachegateway != null) {
                    gatewayManagedCopy.add(cachegateway);
                } else {
                    gatewayManagedCopy.add(com_belnono_app_models_GatewayRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_GatewayRealmProxy.GatewayColumnInfo) realm.E().c(Gateway.class), gatewayItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.gatewayKey, gatewayManagedCopy);
        } else {
            // A null source list is passed as an empty RealmList here, whereas copy skips a null
            // list.
            builder.H0(columnInfo.gatewayKey, new RealmList<Gateway>());
        }
        // The remaining scalars are added in schema order, between the gateway list and
        // charge_cities.
        builder.C0(columnInfo.isWtVolRequiredKey, newObject.realmGet$isWtVolRequired());
        builder.C0(columnInfo.isCodEnableKey, newObject.realmGet$isCodEnable());
        builder.C0(columnInfo.isCashEnableKey, newObject.realmGet$isCashEnable());
        builder.C0(columnInfo.isMileNowKey, newObject.realmGet$is_mile_now());
        builder.C0(columnInfo.isVehicleVisibleKey, newObject.realmGet$isVehicleVisible());
        builder.C0(columnInfo.isCustomerOtpKey, newObject.realmGet$is_customer_otp());
        builder.C0(columnInfo.isPromotionOffKey, newObject.realmGet$is_promotion_off());
        builder.C0(columnInfo.isMarketPlaceRestaurantViewKey, newObject.realmGet$isMarketPlaceRestaurantView());
        builder.C0(columnInfo.consumerRescheduleKey, newObject.realmGet$consumerReschedule());
        builder.C0(columnInfo.isBidKey, newObject.realmGet$is_bid());
        builder.C0(columnInfo.isTicketKey, newObject.realmGet$is_ticket());
        builder.C0(columnInfo.isPictureMandatoryKey, newObject.realmGet$is_picture_mandatory());
        builder.C0(columnInfo.isRewardPointsKey, newObject.realmGet$is_reward_points());
        builder.z0(columnInfo.pointsAccrualKey, newObject.realmGet$points_accrual());
        builder.z0(columnInfo.pointsRedeemKey, newObject.realmGet$points_redeem());

        RealmList<Cities> charge_citiesList = newObject.realmGet$charge_cities();
        if (charge_citiesList != null) {
            RealmList<Cities> charge_citiesManagedCopy = new RealmList<Cities>();
            for (int i = 0; i < charge_citiesList.size(); i++) {
                Cities charge_citiesItem = charge_citiesList.get(i);
                Cities cachecharge_cities = (Cities) cache.get(charge_citiesItem);
                if (cachecharge_cities != null) {
                    charge_citiesManagedCopy.add(cachecharge_cities);
                } else {
                    charge_citiesManagedCopy.add(com_belnono_app_models_CitiesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CitiesRealmProxy.CitiesColumnInfo) realm.E().c(Cities.class), charge_citiesItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.chargeCitiesKey, charge_citiesManagedCopy);
        } else {
            // Same empty-list treatment of a null source as for gateway.
            builder.H0(columnInfo.chargeCitiesKey, new RealmList<Cities>());
        }

        RealmList<ComplaintsType> complain_typesList = newObject.realmGet$complain_types();
        if (complain_typesList != null) {
            RealmList<ComplaintsType> complain_typesManagedCopy = new RealmList<ComplaintsType>();
            for (int i = 0; i < complain_typesList.size(); i++) {
                ComplaintsType complain_typesItem = complain_typesList.get(i);
                ComplaintsType cachecomplain_types = (ComplaintsType) cache.get(complain_typesItem);
                if (cachecomplain_types != null) {
                    complain_typesManagedCopy.add(cachecomplain_types);
                } else {
                    complain_typesManagedCopy.add(com_belnono_app_models_ComplaintsTypeRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ComplaintsTypeRealmProxy.ComplaintsTypeColumnInfo) realm.E().c(ComplaintsType.class), complain_typesItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.complainTypesKey, complain_typesManagedCopy);
        } else {
            // Same empty-list treatment of a null source for complain_types.
            builder.H0(columnInfo.complainTypesKey, new RealmList<ComplaintsType>());
        }

        CompanyType company_typeObj = newObject.realmGet$company_type();
        if (company_typeObj == null) {
            // A null company_type goes to F0, as the other two single links do.
            builder.F0(columnInfo.companyTypeKey);
        } else {
            CompanyType cachecompany_type = (CompanyType) cache.get(company_typeObj);
            if (cachecompany_type != null) {
                builder.G0(columnInfo.companyTypeKey, cachecompany_type);
            } else {
                builder.G0(columnInfo.companyTypeKey, com_belnono_app_models_CompanyTypeRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_CompanyTypeRealmProxy.CompanyTypeColumnInfo) realm.E().c(CompanyType.class), company_typeObj, true, cache, flags));
            }
        }
        // is_dinein is set between company_type and inventory_category, following the schema
        // order.
        builder.C0(columnInfo.isDineinKey, newObject.realmGet$is_dinein());

        RealmList<InventoryPackingUnit> inventory_categoryList = newObject.realmGet$inventory_category();
        if (inventory_categoryList != null) {
            RealmList<InventoryPackingUnit> inventory_categoryManagedCopy = new RealmList<InventoryPackingUnit>();
            for (int i = 0; i < inventory_categoryList.size(); i++) {
                InventoryPackingUnit inventory_categoryItem = inventory_categoryList.get(i);
                InventoryPackingUnit cacheinventory_category = (InventoryPackingUnit) cache.get(inventory_categoryItem);
                if (cacheinventory_category != null) {
                    inventory_categoryManagedCopy.add(cacheinventory_category);
                } else {
                    inventory_categoryManagedCopy.add(com_belnono_app_models_InventoryPackingUnitRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_InventoryPackingUnitRealmProxy.InventoryPackingUnitColumnInfo) realm.E().c(InventoryPackingUnit.class), inventory_categoryItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.inventoryCategoryKey, inventory_categoryManagedCopy);
        } else {
            // Same empty-list treatment of a null source for inventory_category.
            builder.H0(columnInfo.inventoryCategoryKey, new RealmList<InventoryPackingUnit>());
        }

        RealmList<InventoryPackingUnit> packing_unitsList = newObject.realmGet$packing_units();
        if (packing_unitsList != null) {
            RealmList<InventoryPackingUnit> packing_unitsManagedCopy = new RealmList<InventoryPackingUnit>();
            for (int i = 0; i < packing_unitsList.size(); i++) {
                InventoryPackingUnit packing_unitsItem = packing_unitsList.get(i);
                InventoryPackingUnit cachepacking_units = (InventoryPackingUnit) cache.get(packing_unitsItem);
                if (cachepacking_units != null) {
                    packing_unitsManagedCopy.add(cachepacking_units);
                } else {
                    packing_unitsManagedCopy.add(com_belnono_app_models_InventoryPackingUnitRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_InventoryPackingUnitRealmProxy.InventoryPackingUnitColumnInfo) realm.E().c(InventoryPackingUnit.class), packing_unitsItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.packingUnitsKey, packing_unitsManagedCopy);
        } else {
            // Same empty-list treatment of a null source for packing_units.
            builder.H0(columnInfo.packingUnitsKey, new RealmList<InventoryPackingUnit>());
        }

        // Called once after all 60 columns have been given to the builder; no other statement in
        // this method writes to the row.
        builder.L0();
        // The object returned is the proxy copyOrUpdate built for the existing row, not a new one.
        return realmObject;
    }

    /**
     * Two proxies are equal when they have the same v() string, the same U() value, equal
     * getVersionID() results, the same table name and the same row key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // The getClass() comparison means a plain Company, or any other class, is never equal to a
        // proxy, even with matching values.
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_CompanyRealmProxy aCompany = (com_belnono_app_models_CompanyRealmProxy)o;

        BaseRealm realm = this.proxyState.f();
        BaseRealm otherRealm = aCompany.proxyState.f();
        String path = realm.v();
        String otherPath = otherRealm.v();
        // Null-safe comparison: two null strings count as equal, and one null against a non-null
        // string counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.U() != otherRealm.U()) return false;
        // Even when path and row match, differing getVersionID() results make the proxies unequal.
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = proxyState.g().e().p();
        String otherTableName = aCompany.proxyState.g().e().p();
        // The table names from g().e().p() are compared with the same null-safe pattern as the
        // paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row keys are compared as longs.
        if (proxyState.g().R() != aCompany.proxyState.g().R()) return false;

        return true;
    }

    /**
     * Combines v(), the table name and the row key. All three are among the values equals
     * compares, so proxies that equals accepts get the same hash. The U() value and the version
     * are left out, so unequal proxies can still share a hash.
     */
    @Override
    public int hashCode() {
        String path = proxyState.f().v();
        String tableName = proxyState.g().e().p();
        long rowIndex = proxyState.g().R();

        // Uses the 17/31 combination, and a null string contributes 0.
        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row key is folded into an int by xoring its upper 32 bits into the lower ones.
        // For 4294967298 (2^32 + 2), the xor with 1 gives 4294967299, which casts to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
