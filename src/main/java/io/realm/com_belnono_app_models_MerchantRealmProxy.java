/*
 * Maps the Merchant model onto a Realm table row. MerchantColumnInfo resolves each property name
 * to a column key, and the realmGet$/realmSet$ overrides read and write that row through
 * proxyState instead of plain Java fields. A proxy takes its Realm, row and column keys from the
 * thread's BaseRealm.objectContext, which newProxyInstance and copyOrUpdate fill just before
 * constructing it and clear afterwards. copyOrUpdate chooses one of three outcomes: it returns an
 * object already in this Realm, inserts a new row through copy, or overwrites the row with the
 * same id through update. Both copy and update recurse into the proxies of linked types with a
 * shared cache, so each source object is written once. createDetachedCopy goes the other way and
 * builds a plain Merchant graph down to a chosen depth, while equals and hashCode identify a proxy
 * by Realm path, table and object key.
 */
package io.realm;

import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Product;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.Reviews;
import com.belnono.app.models.Roles;
import com.belnono.app.models.Shifts;
import com.belnono.app.models.TimeSlots;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses Merchant so a managed Merchant can be handed out wherever the model type is expected.
 * Each instance is bound to one row and routes the field accessors of all 25 properties to that
 * row.
 */
@SuppressWarnings("all")
public class com_belnono_app_models_MerchantRealmProxy extends com.belnono.app.models.Merchant
    implements RealmObjectProxy {

    /**
     * Holds the column key of each Merchant property in the open Realm's schema. The accessors
     * read these keys instead of fixed positions, so a proxy works with whatever key the schema
     * assigned to each column.
     */
    static final class MerchantColumnInfo extends ColumnInfo {
        /**
         * Key of the integer primary-key column. copyOrUpdate searches this column with
         * findFirstLong to find an existing row with the same id.
         */
        long idIndex;
        long shortNameIndex;
        long longNameIndex;
        long latitudeIndex;
        long longitudeIndex;
        long specializationIndex;
        long descriptionIndex;
        long experienceIndex;
        long addressIndex;
        long imageUrlIndex;
        long openTimeIndex;
        long closeTimeIndex;
        long delivery_minsIndex;
        long merchant_typeIndex;
        long overall_ratingsIndex;
        long rolesIndex;
        long shiftsIndex;
        long merchant_type_filtersIndex;
        long promotionsIndex;
        long cover_imageIndex;
        long is_favoriteIndex;
        long merchant_productsIndex;
        /**
         * The field name is camel case, but the column it resolves and the name checked against
         * the exclude list in realmSet$deinin_slots are both deinin_slots.
         */
        long deininSlotsIndex;
        long isP2PIndex;
        long reviewsIndex;

        /**
         * Resolves every key from the "Merchant" object schema. Each addColumnDetails call pairs
         * the Java-side name with the column name (identical in every call here) and returns the
         * key stored in the field.
         */
        MerchantColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity matches the 25 columns registered below and the 25 properties declared
            // in createExpectedObjectSchemaInfo. A new property has to be added in all three
            // places.
            super(25);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Merchant");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.shortNameIndex = addColumnDetails("short_name", "short_name", objectSchemaInfo);
            this.longNameIndex = addColumnDetails("long_name", "long_name", objectSchemaInfo);
            this.latitudeIndex = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longitudeIndex = addColumnDetails("longitude", "longitude", objectSchemaInfo);
            this.specializationIndex = addColumnDetails("specialization", "specialization", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.experienceIndex = addColumnDetails("experience", "experience", objectSchemaInfo);
            this.addressIndex = addColumnDetails("address", "address", objectSchemaInfo);
            this.imageUrlIndex = addColumnDetails("image_url", "image_url", objectSchemaInfo);
            this.openTimeIndex = addColumnDetails("open_time", "open_time", objectSchemaInfo);
            this.closeTimeIndex = addColumnDetails("close_time", "close_time", objectSchemaInfo);
            this.delivery_minsIndex = addColumnDetails("delivery_mins", "delivery_mins", objectSchemaInfo);
            this.merchant_typeIndex = addColumnDetails("merchant_type", "merchant_type", objectSchemaInfo);
            this.overall_ratingsIndex = addColumnDetails("overall_ratings", "overall_ratings", objectSchemaInfo);
            this.rolesIndex = addColumnDetails("roles", "roles", objectSchemaInfo);
            this.shiftsIndex = addColumnDetails("shifts", "shifts", objectSchemaInfo);
            this.merchant_type_filtersIndex = addColumnDetails("merchant_type_filters", "merchant_type_filters", objectSchemaInfo);
            this.promotionsIndex = addColumnDetails("promotions", "promotions", objectSchemaInfo);
            this.cover_imageIndex = addColumnDetails("cover_image", "cover_image", objectSchemaInfo);
            this.is_favoriteIndex = addColumnDetails("is_favorite", "is_favorite", objectSchemaInfo);
            this.merchant_productsIndex = addColumnDetails("merchant_products", "merchant_products", objectSchemaInfo);
            this.deininSlotsIndex = addColumnDetails("deinin_slots", "deinin_slots", objectSchemaInfo);
            this.isP2PIndex = addColumnDetails("isP2P", "isP2P", objectSchemaInfo);
            this.reviewsIndex = addColumnDetails("reviews", "reviews", objectSchemaInfo);
        }

        /**
         * Transfers every key from one instance to another. A field left out here would keep a
         * stale key in the destination. Both arguments are cast, so column info of a different
         * model class throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MerchantColumnInfo src = (MerchantColumnInfo) rawSrc;
            final MerchantColumnInfo dst = (MerchantColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.shortNameIndex = src.shortNameIndex;
            dst.longNameIndex = src.longNameIndex;
            dst.latitudeIndex = src.latitudeIndex;
            dst.longitudeIndex = src.longitudeIndex;
            dst.specializationIndex = src.specializationIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.experienceIndex = src.experienceIndex;
            dst.addressIndex = src.addressIndex;
            dst.imageUrlIndex = src.imageUrlIndex;
            dst.openTimeIndex = src.openTimeIndex;
            dst.closeTimeIndex = src.closeTimeIndex;
            dst.delivery_minsIndex = src.delivery_minsIndex;
            dst.merchant_typeIndex = src.merchant_typeIndex;
            dst.overall_ratingsIndex = src.overall_ratingsIndex;
            dst.rolesIndex = src.rolesIndex;
            dst.shiftsIndex = src.shiftsIndex;
            dst.merchant_type_filtersIndex = src.merchant_type_filtersIndex;
            dst.promotionsIndex = src.promotionsIndex;
            dst.cover_imageIndex = src.cover_imageIndex;
            dst.is_favoriteIndex = src.is_favoriteIndex;
            dst.merchant_productsIndex = src.merchant_productsIndex;
            dst.deininSlotsIndex = src.deininSlotsIndex;
            dst.isP2PIndex = src.isP2PIndex;
            dst.reviewsIndex = src.reviewsIndex;
        }
    }

    /**
     * Built once when the class is initialised and then returned by getExpectedObjectSchemaInfo,
     * so every caller shares the same description of the table.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext from the thread's object context. The accessors use it
     * to turn a property into a column key.
     */
    private MerchantColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Afterwards it holds the Realm, the row, the
     * default-value flag and the excluded field names for this instance.
     */
    private ProxyState<Merchant> proxyState;
    /**
     * Lazily created list wrappers, one per list property. Each getter fills its field on the
     * first call and returns the same RealmList after that, so callers of one proxy share a single
     * live view of the stored list.
     */
    private RealmList<Roles> rolesList;
    private RealmList<Shifts> shiftsList;
    private RealmList<MerchantFilterTypes> merchant_type_filtersList;
    private RealmList<Promotions> promotionsList;
    private RealmList<Product> merchant_productsList;
    private RealmList<TimeSlots> deinin_slotsList;
    private RealmList<Reviews> reviewsList;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that method must have run
     * before this body or the call here throws NullPointerException. newProxyInstance and
     * copyOrUpdate fill the thread's object context just before new, and that context is what
     * realm$injectObjectContext reads.
     */
    com_belnono_app_models_MerchantRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the existing state, so an instance cannot be rebound to another row
        // or Realm once it has been set up.
        if (this.proxyState != null) {
            return;
        }

        // The values copied from the context are only meaningful because callers set it
        // immediately before construction and clear it right after. A proxy built without that
        // step would pick up whatever the context held.
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        this.columnInfo = (MerchantColumnInfo) realmObjectContext.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(realmObjectContext.getRealm());
        proxyState.setRow$realm(realmObjectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
    }

    @Override
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key is written by OsObjectBuilder in copy and update. A set during construction
     * is therefore dropped silently, and any later call, even with the same value, throws
     * RealmException.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }
        // Validity is checked before the exception is thrown, so a closed or wrong-thread Realm
        // reports that problem instead of the primary-key one.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the column holds null. short_name is declared not required in the expected
     * schema.
     */
    @Override
    public String realmGet$short_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shortNameIndex);
    }

    /**
     * Outside construction the value goes straight to the row, with null mapped to setNull. During
     * construction it is applied only when the context allows default values, and then through the
     * Table with the final argument true, which flags the write as a default value. With defaults
     * disabled the call is ignored and the column keeps what the builder stored.
     */
    @Override
    public void realmSet$short_name(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.shortNameIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.shortNameIndex, value);
            return;
        }
        // Only reached while the proxy is under construction. newProxyInstance and copyOrUpdate
        // build proxies with defaults disabled, so on those paths this returns and the stored
        // value survives.
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            // The table-level call needs the row's object key to address this proxy's row, because
            // it does not go through the Row object.
            row.getTable().setNull(columnInfo.shortNameIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.shortNameIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Same read path as realmGet$short_name; a null column comes back as null.
     */
    @Override
    public String realmGet$long_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.longNameIndex);
    }

    /**
     * Follows the same construction-time rules as realmSet$short_name, and null clears the
     * long_name column.
     */
    @Override
    public void realmSet$long_name(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.longNameIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.longNameIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.longNameIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.longNameIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * The coordinate is kept as text, so no parsing or range check happens on read. Whatever
     * string was stored is returned unchanged.
     */
    @Override
    public String realmGet$latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.latitudeIndex);
    }

    /**
     * Stores the text exactly as given. Null is allowed because the latitude column is not
     * required.
     */
    @Override
    public void realmSet$latitude(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.latitudeIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.latitudeIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.latitudeIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.latitudeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Like latitude, longitude is a nullable string column and is read back exactly as stored.
     */
    @Override
    public String realmGet$longitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.longitudeIndex);
    }

    /**
     * No numeric validation is applied. Outside construction, null becomes setNull and any other
     * string is written verbatim.
     */
    @Override
    public void realmSet$longitude(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.longitudeIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.longitudeIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.longitudeIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.longitudeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Reads the nullable specialization string from the row.
     */
    @Override
    public String realmGet$specialization() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.specializationIndex);
    }

    /**
     * Construction-time calls are dropped unless defaults are accepted. Later calls write through
     * the row, and null clears the column.
     */
    @Override
    public void realmSet$specialization(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.specializationIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.specializationIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.specializationIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.specializationIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Reads the nullable description string from the row.
     */
    @Override
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    /**
     * Same write rules as the other string setters: null clears the column, and construction-time
     * writes are flagged as defaults.
     */
    @Override
    public void realmSet$description(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.descriptionIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.descriptionIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * experience is stored as a string, not a number, so any arithmetic on it has to parse the
     * result first.
     */
    @Override
    public String realmGet$experience() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.experienceIndex);
    }

    /**
     * Writes the text unchanged. A null argument clears the column instead of storing an empty
     * string.
     */
    @Override
    public void realmSet$experience(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.experienceIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.experienceIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.experienceIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.experienceIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Reads the nullable address string from the row.
     */
    @Override
    public String realmGet$address() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.addressIndex);
    }

    /**
     * Follows the shared string-setter pattern for the address column.
     */
    @Override
    public void realmSet$address(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.addressIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.addressIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.addressIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.addressIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * image_url is an ordinary nullable string; nothing here checks its form.
     */
    @Override
    public String realmGet$image_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageUrlIndex);
    }

    /**
     * Stores the string as given. Null clears the column.
     */
    @Override
    public void realmSet$image_url(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.imageUrlIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.imageUrlIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.imageUrlIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.imageUrlIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * open_time is kept as text, so its format depends only on what was written.
     */
    @Override
    public String realmGet$open_time() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.openTimeIndex);
    }

    /**
     * No time parsing or ordering check against close_time happens here. The string is stored as
     * passed.
     */
    @Override
    public void realmSet$open_time(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.openTimeIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.openTimeIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.openTimeIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.openTimeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Reads the nullable close_time string from the row.
     */
    @Override
    public String realmGet$close_time() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.closeTimeIndex);
    }

    /**
     * Writes close_time independently of open_time. Nothing ties the two columns together.
     */
    @Override
    public void realmSet$close_time(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.closeTimeIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.closeTimeIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.closeTimeIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.closeTimeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * delivery_mins is held as a string, so a caller needing minutes must parse it; null means no
     * value is stored.
     */
    @Override
    public String realmGet$delivery_mins() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.delivery_minsIndex);
    }

    /**
     * Stores the string without conversion. Null clears the column.
     */
    @Override
    public void realmSet$delivery_mins(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.delivery_minsIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.delivery_minsIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.delivery_minsIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.delivery_minsIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * A null link returns null. Otherwise the linked row's key is read and the Realm builds a
     * MerchantTypes proxy for it, with default values off and no excluded fields.
     */
    @Override
    public MerchantTypes realmGet$merchant_type() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.merchant_typeIndex)) {
            return null;
        }
        // The object key from getLink identifies the row in the MerchantTypes table, not in the
        // Merchant table.
        return proxyState.getRealm$realm().get(MerchantTypes.class, proxyState.getRow$realm().getLink(columnInfo.merchant_typeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Outside construction the argument must already be a valid managed object, and null removes
     * the link. During construction, unless defaults are off or merchant_type is excluded, an
     * unmanaged value is first copied into the Realm and then linked, with the write flagged as a
     * default.
     */
    @Override
    public void realmSet$merchant_type(MerchantTypes value) {
        // The cast to Realm is needed only on the construction path, where copyToRealmOrUpdate is
        // called.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.merchant_typeIndex);
                return;
            }
            // Outside construction an unmanaged object is not copied. checkValidObject rejects it
            // before its row key is read.
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.merchant_typeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        // Fields named in the context's exclude list are left untouched while the object is being
        // built.
        if (proxyState.getExcludeFields$realm().contains("merchant_type")) {
            return;
        }
        // An unmanaged object is copied into the Realm before it is linked
        if (value != null && !RealmObject.isManaged(value)) {
            // Uses copyToRealmOrUpdate, so the linked object is merged with a stored MerchantTypes
            // that has the same primary key instead of being added beside it.
            value = realm.copyToRealmOrUpdate(value);
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.nullifyLink(columnInfo.merchant_typeIndex);
        } else {
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.merchant_typeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        }
    }

    /**
     * The float column is required, so this never returns null; an unset value reads as the
     * column's stored number.
     */
    @Override
    public float realmGet$overall_ratings() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.overall_ratingsIndex);
    }

    /**
     * There is no null branch because the column is required and the parameter is a primitive
     * float.
     */
    @Override
    public void realmSet$overall_ratings(float value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setFloat(columnInfo.overall_ratingsIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setFloat(columnInfo.overall_ratingsIndex, row.getObjectKey(), value, true);
    }

    /**
     * Returns a RealmList backed directly by the row's OsList, so adds and removes made through it
     * change the stored list. The wrapper is created once per proxy and reused after that.
     */
    @Override
    public RealmList<Roles> realmGet$roles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (rolesList != null) {
            return rolesList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.rolesIndex);
            rolesList = new RealmList<Roles>(Roles.class, osList, proxyState.getRealm$realm());
            return rolesList;
        }
    }

    /**
     * Replaces the stored roles list with the elements of value, in order. During construction the
     * call is skipped when defaults are off or roles is excluded. An unmanaged list has its
     * unmanaged elements copied in first, so only managed objects are linked.
     */
    @Override
    public void realmSet$roles(RealmList<Roles> value) {
        // Outside construction none of this preparation runs, so every element must already be
        // managed or the loop below rejects it.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("roles")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                // The caller's list is left untouched. A new list collects the managed
                // counterparts in the same order and keeps null entries and already-managed
                // elements as they are.
                RealmList<Roles> original = value;
                value = new RealmList<Roles>();
                for (Roles element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // copyToRealmOrUpdate merges each role with any stored role that has the
                        // same primary key.
                        value.add(realm.copyToRealmOrUpdate(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        // Both the construction and the normal path continue from here, so the Realm is checked
        // once before the OsList is fetched.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.rolesIndex);
        // Example: the stored list has 3 roles and value has 3, so slots 0 to 2 are overwritten
        // with setRow. If value has 2, the stored list is emptied and the 2 roles are appended
        // with addRow.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Roles linkedObject = value.get(i);
                // Each element must be a valid managed object of this Realm, and its row key is
                // what the list stores. A null entry cannot pass this check.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // The lengths differ or value is null. Emptying first means a null argument leaves the
            // list empty rather than unchanged.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Roles linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lazily cached, live list view as realmGet$roles, for the shifts column.
     */
    @Override
    public RealmList<Shifts> realmGet$shifts() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (shiftsList != null) {
            return shiftsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.shiftsIndex);
            shiftsList = new RealmList<Shifts>(Shifts.class, osList, proxyState.getRealm$realm());
            return shiftsList;
        }
    }

    /**
     * Same replacement rules as realmSet$roles, applied to the shifts column and its exclude-list
     * name.
     */
    @Override
    public void realmSet$shifts(RealmList<Shifts> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("shifts")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Shifts> original = value;
                value = new RealmList<Shifts>();
                for (Shifts element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // Shifts elements are copied with copyToRealm, which inserts them as new
                        // objects, whereas the roles setter merges with stored objects by primary
                        // key.
                        value.add(realm.copyToRealm(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.shiftsIndex);
        // Equal lengths overwrite slot by slot; otherwise the list is cleared and refilled, and a
        // null value leaves it empty.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Shifts linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Shifts linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the cached live list for merchant_type_filters, creating it from the row's OsList on
     * first use.
     */
    @Override
    public RealmList<MerchantFilterTypes> realmGet$merchant_type_filters() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (merchant_type_filtersList != null) {
            return merchant_type_filtersList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.merchant_type_filtersIndex);
            merchant_type_filtersList = new RealmList<MerchantFilterTypes>(MerchantFilterTypes.class, osList, proxyState.getRealm$realm());
            return merchant_type_filtersList;
        }
    }

    /**
     * Same replacement rules as realmSet$roles, applied to merchant_type_filters.
     */
    @Override
    public void realmSet$merchant_type_filters(RealmList<MerchantFilterTypes> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("merchant_type_filters")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<MerchantFilterTypes> original = value;
                value = new RealmList<MerchantFilterTypes>();
                for (MerchantFilterTypes element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // Like roles, filter types are merged into stored objects by primary key
                        // instead of inserted as new ones.
                        value.add(realm.copyToRealmOrUpdate(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.merchant_type_filtersIndex);
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                MerchantFilterTypes linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                MerchantFilterTypes linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the cached live list for promotions, creating it from the row's OsList on first use.
     */
    @Override
    public RealmList<Promotions> realmGet$promotions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (promotionsList != null) {
            return promotionsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.promotionsIndex);
            promotionsList = new RealmList<Promotions>(Promotions.class, osList, proxyState.getRealm$realm());
            return promotionsList;
        }
    }

    /**
     * Same replacement rules as realmSet$roles, applied to promotions.
     */
    @Override
    public void realmSet$promotions(RealmList<Promotions> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("promotions")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Promotions> original = value;
                value = new RealmList<Promotions>();
                for (Promotions element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // Promotions use copyToRealm, so each unmanaged promotion becomes a new
                        // stored object.
                        value.add(realm.copyToRealm(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.promotionsIndex);
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Promotions linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Promotions linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * cover_image is an ordinary nullable string column, separate from image_url.
     */
    @Override
    public String realmGet$cover_image() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cover_imageIndex);
    }

    /**
     * Follows the shared string-setter pattern. Null clears the cover_image column.
     */
    @Override
    public void realmSet$cover_image(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.cover_imageIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.cover_imageIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.cover_imageIndex, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.cover_imageIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Required boolean column, so the result is always true or false.
     */
    @Override
    public boolean realmGet$is_favorite() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.is_favoriteIndex);
    }

    /**
     * The primitive parameter and the required column mean there is no null case to handle.
     */
    @Override
    public void realmSet$is_favorite(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.is_favoriteIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setBoolean(columnInfo.is_favoriteIndex, row.getObjectKey(), value, true);
    }

    /**
     * Returns the cached live list for merchant_products, creating it from the row's OsList on
     * first use.
     */
    @Override
    public RealmList<Product> realmGet$merchant_products() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (merchant_productsList != null) {
            return merchant_productsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.merchant_productsIndex);
            merchant_productsList = new RealmList<Product>(Product.class, osList, proxyState.getRealm$realm());
            return merchant_productsList;
        }
    }

    /**
     * Same replacement rules as realmSet$roles, applied to merchant_products.
     */
    @Override
    public void realmSet$merchant_products(RealmList<Product> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("merchant_products")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Product> original = value;
                value = new RealmList<Product>();
                for (Product element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // Products are merged into stored objects by primary key when copied in
                        // during construction.
                        value.add(realm.copyToRealmOrUpdate(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.merchant_productsIndex);
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Product linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Product linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the cached live list of the deinin_slots column through the deininSlotsIndex key.
     */
    @Override
    public RealmList<TimeSlots> realmGet$deinin_slots() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (deinin_slotsList != null) {
            return deinin_slotsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.deininSlotsIndex);
            deinin_slotsList = new RealmList<TimeSlots>(TimeSlots.class, osList, proxyState.getRealm$realm());
            return deinin_slotsList;
        }
    }

    /**
     * Same replacement rules as realmSet$roles. The exclude check uses the column name
     * deinin_slots.
     */
    @Override
    public void realmSet$deinin_slots(RealmList<TimeSlots> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("deinin_slots")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<TimeSlots> original = value;
                value = new RealmList<TimeSlots>();
                for (TimeSlots element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // TimeSlots are copied with copyToRealm, so each unmanaged slot is
                        // inserted as a new object.
                        value.add(realm.copyToRealm(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.deininSlotsIndex);
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TimeSlots linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TimeSlots linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * The column is a 64-bit integer and the cast keeps only the low 32 bits, so a stored
     * 4294967297 would read as 1. Values written through realmSet$isP2P fit in an int.
     */
    @Override
    public int realmGet$isP2P() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.isP2PIndex);
    }

    /**
     * The int widens to long without loss before it is written to the required integer column.
     */
    @Override
    public void realmSet$isP2P(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.isP2PIndex, value);
            return;
        }
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setLong(columnInfo.isP2PIndex, row.getObjectKey(), value, true);
    }

    /**
     * Returns the cached live list for reviews, creating it from the row's OsList on first use.
     */
    @Override
    public RealmList<Reviews> realmGet$reviews() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (reviewsList != null) {
            return reviewsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.reviewsIndex);
            reviewsList = new RealmList<Reviews>(Reviews.class, osList, proxyState.getRealm$realm());
            return reviewsList;
        }
    }

    /**
     * Same replacement rules as realmSet$roles, applied to reviews.
     */
    @Override
    public void realmSet$reviews(RealmList<Reviews> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("reviews")) {
                return;
            }
            // Unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Reviews> original = value;
                value = new RealmList<Reviews>();
                for (Reviews element : original) {
                    if (element != null && !RealmObject.isManaged(element)) {
                        // Reviews are merged into stored objects by primary key when copied in
                        // during construction.
                        value.add(realm.copyToRealmOrUpdate(element));
                    } else {
                        value.add(element);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.reviewsIndex);
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are overwritten in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Reviews linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Reviews linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Gives other proxies and the Realm access to this row; the list and link setters read linked
     * objects' row keys through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal only if they share class, Realm file path, frozen state, snapshot
     * version, table name and object key. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rejects an unmanaged Merchant even if it holds the same id as this
        // row.
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_MerchantRealmProxy aMerchant = (com_belnono_app_models_MerchantRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aMerchant.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // A null-safe comparison of the two Realm file paths; two nulls count as the same path.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Objects seen at different versions are unequal even when they point at the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMerchant.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last check is the row itself. Within one table the object key identifies a single
        // row.
        if (proxyState.getRow$realm().getObjectKey() != aMerchant.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Combines the path, table name and object key with the 17/31 scheme. Version and frozen state
     * are left out, which is allowed because equal proxies agree on all three inputs. For example,
     * object key 5 adds (int)(5 ^ (5 >>> 32)) = 5, and key 2^32 folds its high half down to give
     * 1.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Describes the table this class expects: 25 persisted properties and no computed ones, in the
     * same order as MerchantColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Merchant", false, 25, 0);
        // The three booleans are primary key, indexed and required, so id is the primary key and
        // cannot be null.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        // String properties are not required, which is why their setters accept null.
        builder.addPersistedProperty("", "short_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "long_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "latitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "longitude", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "specialization", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "experience", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "address", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "image_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "open_time", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "close_time", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "delivery_mins", RealmFieldType.STRING, false, false, false);
        // Object and list links name their target class and take no required flag, so
        // merchant_type may be null.
        builder.addPersistedLinkProperty("", "merchant_type", RealmFieldType.OBJECT, "MerchantTypes");
        // The float, boolean and integer properties are required, which matches the primitive Java
        // types of their accessors.
        builder.addPersistedProperty("", "overall_ratings", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedLinkProperty("", "roles", RealmFieldType.LIST, "Roles");
        builder.addPersistedLinkProperty("", "shifts", RealmFieldType.LIST, "Shifts");
        builder.addPersistedLinkProperty("", "merchant_type_filters", RealmFieldType.LIST, "MerchantFilterTypes");
        builder.addPersistedLinkProperty("", "promotions", RealmFieldType.LIST, "Promotions");
        builder.addPersistedProperty("", "cover_image", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "is_favorite", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("", "merchant_products", RealmFieldType.LIST, "Product");
        builder.addPersistedLinkProperty("", "deinin_slots", RealmFieldType.LIST, "TimeSlots");
        builder.addPersistedProperty("", "isP2P", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "reviews", RealmFieldType.LIST, "Reviews");
        return builder.build();
    }

    /**
     * Returns the schema description built once at class initialisation.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh set of column keys for the given schema. The constructor fails if the schema
     * has no Merchant object.
     */
    public static MerchantColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MerchantColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed Merchant for object. An object already in this Realm comes back as is;
     * with update set and a stored row holding the same id, update overwrites that row; otherwise
     * copy inserts a new one. The cache is shared with the nested calls for linked objects.
     */
    public static Merchant copyOrUpdate(Realm realm, MerchantColumnInfo columnInfo, Merchant object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this block and are copied like unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // Managed objects cannot cross threads, so one from a Realm on another thread is
                // refused instead of read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same Realm file means the object already lives here, so no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for one import. A Merchant
        // reached twice through links is written once, and both links point at the same row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Merchant) cachedRealmObject;
        }

        com_belnono_app_models_MerchantRealmProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            Table table = realm.getTable(Merchant.class);
            // Searches the primary-key column for the source id; -1 means no row holds that id.
            long objKey = table.findFirstLong(columnInfo.idIndex, object.realmGet$id());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The existing row is wrapped with default values disabled, so setters called
                    // during construction cannot overwrite stored data before update runs.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_belnono_app_models_MerchantRealmProxy();
                    // The proxy is cached before update, so links back to this Merchant found
                    // during update resolve to it instead of recursing.
                    cache.put(object, realmObject);
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // thread's context for the next proxy.
                    objectContext.clear();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        // Example: with update true and id 7 stored, update overwrites row 7. With update true and
        // no row 7, or with update false, copy inserts a new row.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new Merchant row from newObject. Scalar columns go into the builder first, the row
     * is created, and then the link and list columns are filled through the new proxy, copying
     * each linked object not already in the cache.
     */
    public static Merchant copy(Realm realm, MerchantColumnInfo columnInfo, Merchant newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Merchant) cachedRealmObject;
        }

        Table table = realm.getTable(Merchant.class);
        // The builder collects the scalar values and creates the row in one step. Link columns are
        // set afterwards through the proxy.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The primary key is written only here, because realmSet$id ignores calls during
        // construction and rejects them afterwards.
        builder.addInteger(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.shortNameIndex, newObject.realmGet$short_name());
        builder.addString(columnInfo.longNameIndex, newObject.realmGet$long_name());
        builder.addString(columnInfo.latitudeIndex, newObject.realmGet$latitude());
        builder.addString(columnInfo.longitudeIndex, newObject.realmGet$longitude());
        builder.addString(columnInfo.specializationIndex, newObject.realmGet$specialization());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.addString(columnInfo.experienceIndex, newObject.realmGet$experience());
        builder.addString(columnInfo.addressIndex, newObject.realmGet$address());
        builder.addString(columnInfo.imageUrlIndex, newObject.realmGet$image_url());
        builder.addString(columnInfo.openTimeIndex, newObject.realmGet$open_time());
        builder.addString(columnInfo.closeTimeIndex, newObject.realmGet$close_time());
        builder.addString(columnInfo.delivery_minsIndex, newObject.realmGet$delivery_mins());
        builder.addFloat(columnInfo.overall_ratingsIndex, newObject.realmGet$overall_ratings());
        builder.addString(columnInfo.cover_imageIndex, newObject.realmGet$cover_image());
        builder.addBoolean(columnInfo.is_favoriteIndex, newObject.realmGet$is_favorite());
        builder.addInteger(columnInfo.isP2PIndex, newObject.realmGet$isP2P());

        // Create the underlying object and cache it before setting any object/objectlist references
        com_belnono_app_models_MerchantRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching before the links are set lets any path that leads back to newObject reuse
        // realmObjectCopy instead of creating a second row.
        cache.put(newObject, realmObjectCopy);

        // A null link is written as null explicitly. A linked object already copied in this import
        // is reused from the cache; otherwise it is copied or updated recursively with the same
        // update flag.
        MerchantTypes merchant_typeObj = newObject.realmGet$merchant_type();
        if (merchant_typeObj == null) {
            realmObjectCopy.realmSet$merchant_type(null);
        } else {
            MerchantTypes cachemerchant_type = (MerchantTypes) cache.get(merchant_typeObj);
            if (cachemerchant_type != null) {
                realmObjectCopy.realmSet$merchant_type(cachemerchant_type);
            } else {
                realmObjectCopy.realmSet$merchant_type(com_belnono_app_models_MerchantTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantTypesRealmProxy.MerchantTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantTypes.class), merchant_typeObj, update, cache, flags));
            }
        }

        // A null source list skips the block, so the new row keeps its list as created.
        RealmList<Roles> rolesUnmanagedList = newObject.realmGet$roles();
        if (rolesUnmanagedList != null) {
            RealmList<Roles> rolesManagedList = realmObjectCopy.realmGet$roles();
            // Clearing first ensures the managed list holds exactly the source elements, in source
            // order.
            rolesManagedList.clear();
            for (int i = 0; i < rolesUnmanagedList.size(); i++) {
                Roles rolesItem = rolesUnmanagedList.get(i);
                // Each element reuses its cached managed copy when there is one, which keeps
                // shared references shared across the whole import.
                Roles cacheitem = (Roles) cache.get(rolesItem);
                if (cacheitem != null) {
                    rolesManagedList.add(cacheitem);
                } else {
                    // Uncached roles are copied or updated recursively with the caller's update
                    // flag and the same cache.
                    rolesManagedList.add(com_belnono_app_models_RolesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_RolesRealmProxy.RolesColumnInfo) realm.getSchema().getColumnInfo(Roles.class), rolesItem, update, cache, flags));
                }
            }
        }

        // Same per-element copy as for roles, applied to shifts.
        RealmList<Shifts> shiftsUnmanagedList = newObject.realmGet$shifts();
        if (shiftsUnmanagedList != null) {
            RealmList<Shifts> shiftsManagedList = realmObjectCopy.realmGet$shifts();
            shiftsManagedList.clear();
            for (int i = 0; i < shiftsUnmanagedList.size(); i++) {
                Shifts shiftsItem = shiftsUnmanagedList.get(i);
                Shifts cacheitem = (Shifts) cache.get(shiftsItem);
                if (cacheitem != null) {
                    shiftsManagedList.add(cacheitem);
                } else {
                    shiftsManagedList.add(com_belnono_app_models_ShiftsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ShiftsRealmProxy.ShiftsColumnInfo) realm.getSchema().getColumnInfo(Shifts.class), shiftsItem, update, cache, flags));
                }
            }
        }

        // Same per-element copy as for roles, applied to merchant_type_filters.
        RealmList<MerchantFilterTypes> merchant_type_filtersUnmanagedList = newObject.realmGet$merchant_type_filters();
        if (merchant_type_filtersUnmanagedList != null) {
            RealmList<MerchantFilterTypes> merchant_type_filtersManagedList = realmObjectCopy.realmGet$merchant_type_filters();
            merchant_type_filtersManagedList.clear();
            for (int i = 0; i < merchant_type_filtersUnmanagedList.size(); i++) {
                MerchantFilterTypes merchant_type_filtersItem = merchant_type_filtersUnmanagedList.get(i);
                MerchantFilterTypes cacheitem = (MerchantFilterTypes) cache.get(merchant_type_filtersItem);
                if (cacheitem != null) {
                    merchant_type_filtersManagedList.add(cacheitem);
                } else {
                    merchant_type_filtersManagedList.add(com_belnono_app_models_MerchantFilterTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantFilterTypesRealmProxy.MerchantFilterTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantFilterTypes.class), merchant_type_filtersItem, update, cache, flags));
                }
            }
        }

        // Same per-element copy as for roles, applied to promotions.
        RealmList<Promotions> promotionsUnmanagedList = newObject.realmGet$promotions();
        if (promotionsUnmanagedList != null) {
            RealmList<Promotions> promotionsManagedList = realmObjectCopy.realmGet$promotions();
            promotionsManagedList.clear();
            for (int i = 0; i < promotionsUnmanagedList.size(); i++) {
                Promotions promotionsItem = promotionsUnmanagedList.get(i);
                Promotions cacheitem = (Promotions) cache.get(promotionsItem);
                if (cacheitem != null) {
                    promotionsManagedList.add(cacheitem);
                } else {
                    promotionsManagedList.add(com_belnono_app_models_PromotionsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_PromotionsRealmProxy.PromotionsColumnInfo) realm.getSchema().getColumnInfo(Promotions.class), promotionsItem, update, cache, flags));
                }
            }
        }

        // Same per-element copy as for roles, applied to merchant_products.
        RealmList<Product> merchant_productsUnmanagedList = newObject.realmGet$merchant_products();
        if (merchant_productsUnmanagedList != null) {
            RealmList<Product> merchant_productsManagedList = realmObjectCopy.realmGet$merchant_products();
            merchant_productsManagedList.clear();
            for (int i = 0; i < merchant_productsUnmanagedList.size(); i++) {
                Product merchant_productsItem = merchant_productsUnmanagedList.get(i);
                Product cacheitem = (Product) cache.get(merchant_productsItem);
                if (cacheitem != null) {
                    merchant_productsManagedList.add(cacheitem);
                } else {
                    merchant_productsManagedList.add(com_belnono_app_models_ProductRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ProductRealmProxy.ProductColumnInfo) realm.getSchema().getColumnInfo(Product.class), merchant_productsItem, update, cache, flags));
                }
            }
        }

        // Same per-element copy as for roles, applied to deinin_slots.
        RealmList<TimeSlots> deinin_slotsUnmanagedList = newObject.realmGet$deinin_slots();
        if (deinin_slotsUnmanagedList != null) {
            RealmList<TimeSlots> deinin_slotsManagedList = realmObjectCopy.realmGet$deinin_slots();
            deinin_slotsManagedList.clear();
            for (int i = 0; i < deinin_slotsUnmanagedList.size(); i++) {
                TimeSlots deinin_slotsItem = deinin_slotsUnmanagedList.get(i);
                TimeSlots cacheitem = (TimeSlots) cache.get(deinin_slotsItem);
                if (cacheitem != null) {
                    deinin_slotsManagedList.add(cacheitem);
                } else {
                    deinin_slotsManagedList.add(com_belnono_app_models_TimeSlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_TimeSlotsRealmProxy.TimeSlotsColumnInfo) realm.getSchema().getColumnInfo(TimeSlots.class), deinin_slotsItem, update, cache, flags));
                }
            }
        }

        // Same per-element copy as for roles, applied to reviews.
        RealmList<Reviews> reviewsUnmanagedList = newObject.realmGet$reviews();
        if (reviewsUnmanagedList != null) {
            RealmList<Reviews> reviewsManagedList = realmObjectCopy.realmGet$reviews();
            reviewsManagedList.clear();
            for (int i = 0; i < reviewsUnmanagedList.size(); i++) {
                Reviews reviewsItem = reviewsUnmanagedList.get(i);
                Reviews cacheitem = (Reviews) cache.get(reviewsItem);
                if (cacheitem != null) {
                    reviewsManagedList.add(cacheitem);
                } else {
                    reviewsManagedList.add(com_belnono_app_models_ReviewsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ReviewsRealmProxy.ReviewsColumnInfo) realm.getSchema().getColumnInfo(Reviews.class), reviewsItem, update, cache, flags));
                }
            }
        }

        // The returned proxy is the one registered in the cache, so callers and later cache hits
        // get the same instance.
        return realmObjectCopy;
    }

    /**
     * Wraps an existing row in a new proxy by setting the thread's object context just before
     * construction, which realm$injectObjectContext reads.
     */
    static com_belnono_app_models_MerchantRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default field values are not applied to a proxy of an existing row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Defaults are disabled and no fields are excluded, so the wrapped row keeps all its
        // stored values.
        objectContext.set(realm, row,
            realm.getSchema().getColumnInfo(Merchant.class), false, Collections.<String>emptyList());
        io.realm.com_belnono_app_models_MerchantRealmProxy obj = new io.realm.com_belnono_app_models_MerchantRealmProxy();
        // Clearing right after construction keeps the next proxy built on this thread from reusing
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Builds an unmanaged Merchant from a managed one. Links are followed one level deeper per
     * hop, up to maxDepth. The cache maps each managed object to its copy and the shallowest depth
     * at which it was filled, so shared and cyclic references resolve to one copy.
     */
    public static Merchant createDetachedCopy(Merchant realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 1, the root at depth 0 gets its fields and list contents, linked
        // objects at depth 1 get their own fields, and anything they link to would be depth 2,
        // which returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        Merchant unmanagedObject;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);

        // First visit: a new copy is registered at this depth before any field is filled, so a
        // cycle back to this object finds it in the cache.
        if (cachedObject == null) {
            unmanagedObject = new Merchant();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already filled at this depth or shallower, so the existing copy is complete enough
            // and is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (Merchant) cachedObject.object;
            } else {
                // Seen before only at a deeper level. The same copy is filled again from here with
                // more depth to spend, and minDepth is lowered to match. Example: first reached at
                // depth 2, now reached at depth 1.
                unmanagedObject = (Merchant) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // The id is copied too, so passing the detached copy back to copyOrUpdate with update set
        // matches the same row.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$short_name(realmObject.realmGet$short_name());
        unmanagedObject.realmSet$long_name(realmObject.realmGet$long_name());
        unmanagedObject.realmSet$latitude(realmObject.realmGet$latitude());
        unmanagedObject.realmSet$longitude(realmObject.realmGet$longitude());
        unmanagedObject.realmSet$specialization(realmObject.realmGet$specialization());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$experience(realmObject.realmGet$experience());
        unmanagedObject.realmSet$address(realmObject.realmGet$address());
        unmanagedObject.realmSet$image_url(realmObject.realmGet$image_url());
        unmanagedObject.realmSet$open_time(realmObject.realmGet$open_time());
        unmanagedObject.realmSet$close_time(realmObject.realmGet$close_time());
        unmanagedObject.realmSet$delivery_mins(realmObject.realmGet$delivery_mins());
        // merchant_type is copied at the next depth. Beyond maxDepth that call returns null, which
        // clears the link in the copy.
        unmanagedObject.realmSet$merchant_type(com_belnono_app_models_MerchantTypesRealmProxy.createDetachedCopy(realmObject.realmGet$merchant_type(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$overall_ratings(realmObject.realmGet$overall_ratings());

        // At the last permitted level lists are set to null rather than to an empty list. A null
        // list here means it lay beyond the depth limit, not that it was empty.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$roles(null);
        } else {
            RealmList<Roles> managedrolesList = realmObject.realmGet$roles();
            RealmList<Roles> unmanagedrolesList = new RealmList<Roles>();
            // The empty list is attached before it is filled, so the copy already holds it if an
            // element's own copy leads back here through the cache.
            unmanagedObject.realmSet$roles(unmanagedrolesList);
            // List elements sit one level deeper than this Merchant, the same as merchant_type.
            int nextDepth = currentDepth + 1;
            int size = managedrolesList.size();
            for (int i = 0; i < size; i++) {
                Roles item = com_belnono_app_models_RolesRealmProxy.createDetachedCopy(managedrolesList.get(i), nextDepth, maxDepth, cache);
                unmanagedrolesList.add(item);
            }
        }

        // Same depth rule and element-by-element copy as roles, applied to shifts.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$shifts(null);
        } else {
            RealmList<Shifts> managedshiftsList = realmObject.realmGet$shifts();
            RealmList<Shifts> unmanagedshiftsList = new RealmList<Shifts>();
            unmanagedObject.realmSet$shifts(unmanagedshiftsList);
            int nextDepth = currentDepth + 1;
            int size = managedshiftsList.size();
            for (int i = 0; i < size; i++) {
                Shifts item = com_belnono_app_models_ShiftsRealmProxy.createDetachedCopy(managedshiftsList.get(i), nextDepth, maxDepth, cache);
                unmanagedshiftsList.add(item);
            }
        }

        // Same depth rule and element-by-element copy as roles, applied to merchant_type_filters.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$merchant_type_filters(null);
        } else {
            RealmList<MerchantFilterTypes> managedmerchant_type_filtersList = realmObject.realmGet$merchant_type_filters();
            RealmList<MerchantFilterTypes> unmanagedmerchant_type_filtersList = new RealmList<MerchantFilterTypes>();
            unmanagedObject.realmSet$merchant_type_filters(unmanagedmerchant_type_filtersList);
            int nextDepth = currentDepth + 1;
            int size = managedmerchant_type_filtersList.size();
            for (int i = 0; i < size; i++) {
                MerchantFilterTypes item = com_belnono_app_models_MerchantFilterTypesRealmProxy.createDetachedCopy(managedmerchant_type_filtersList.get(i), nextDepth, maxDepth, cache);
                unmanagedmerchant_type_filtersList.add(item);
            }
        }

        // Same depth rule and element-by-element copy as roles, applied to promotions.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$promotions(null);
        } else {
            RealmList<Promotions> managedpromotionsList = realmObject.realmGet$promotions();
            RealmList<Promotions> unmanagedpromotionsList = new RealmList<Promotions>();
            unmanagedObject.realmSet$promotions(unmanagedpromotionsList);
            int nextDepth = currentDepth + 1;
            int size = managedpromotionsList.size();
            for (int i = 0; i < size; i++) {
                Promotions item = com_belnono_app_models_PromotionsRealmProxy.createDetachedCopy(managedpromotionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpromotionsList.add(item);
            }
        }

        unmanagedObject.realmSet$cover_image(realmObject.realmGet$cover_image());
        unmanagedObject.realmSet$is_favorite(realmObject.realmGet$is_favorite());

        // Same depth rule and element-by-element copy as roles, applied to merchant_products.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$merchant_products(null);
        } else {
            RealmList<Product> managedmerchant_productsList = realmObject.realmGet$merchant_products();
            RealmList<Product> unmanagedmerchant_productsList = new RealmList<Product>();
            unmanagedObject.realmSet$merchant_products(unmanagedmerchant_productsList);
            int nextDepth = currentDepth + 1;
            int size = managedmerchant_productsList.size();
            for (int i = 0; i < size; i++) {
                Product item = com_belnono_app_models_ProductRealmProxy.createDetachedCopy(managedmerchant_productsList.get(i), nextDepth, maxDepth, cache);
                unmanagedmerchant_productsList.add(item);
            }
        }

        // Same depth rule and element-by-element copy as roles, applied to deinin_slots.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$deinin_slots(null);
        } else {
            RealmList<TimeSlots> manageddeinin_slotsList = realmObject.realmGet$deinin_slots();
            RealmList<TimeSlots> unmanageddeinin_slotsList = new RealmList<TimeSlots>();
            unmanagedObject.realmSet$deinin_slots(unmanageddeinin_slotsList);
            int nextDepth = currentDepth + 1;
            int size = manageddeinin_slotsList.size();
            for (int i = 0; i < size; i++) {
                TimeSlots item = com_belnono_app_models_TimeSlotsRealmProxy.createDetachedCopy(manageddeinin_slotsList.get(i), nextDepth, maxDepth, cache);
                unmanageddeinin_slotsList.add(item);
            }
        }

        // isP2P is a plain int, so it is copied at every depth like the other scalars.
        unmanagedObject.realmSet$isP2P(realmObject.realmGet$isP2P());

        // Same depth rule and element-by-element copy as roles, applied to reviews.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$reviews(null);
        } else {
            RealmList<Reviews> managedreviewsList = realmObject.realmGet$reviews();
            RealmList<Reviews> unmanagedreviewsList = new RealmList<Reviews>();
            unmanagedObject.realmSet$reviews(unmanagedreviewsList);
            int nextDepth = currentDepth + 1;
            int size = managedreviewsList.size();
            for (int i = 0; i < size; i++) {
                Reviews item = com_belnono_app_models_ReviewsRealmProxy.createDetachedCopy(managedreviewsList.get(i), nextDepth, maxDepth, cache);
                unmanagedreviewsList.add(item);
            }
        }

        // The same object is stored in the cache, so a later visit at a deeper level returns this
        // instance.
        return unmanagedObject;
    }

    /**
     * Overwrites the stored row that has newObject's id with every value from newObject, including
     * links and lists. Linked objects are copied or updated first, so the builder receives only
     * managed references.
     */
    static Merchant update(Realm realm, MerchantColumnInfo columnInfo, Merchant realmObject, Merchant newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Merchant.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Unlike copy, the builder receives every column here, links and lists included, and
        // writes them over the existing row in one step.
        builder.addInteger(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.shortNameIndex, newObject.realmGet$short_name());
        builder.addString(columnInfo.longNameIndex, newObject.realmGet$long_name());
        builder.addString(columnInfo.latitudeIndex, newObject.realmGet$latitude());
        builder.addString(columnInfo.longitudeIndex, newObject.realmGet$longitude());
        builder.addString(columnInfo.specializationIndex, newObject.realmGet$specialization());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.addString(columnInfo.experienceIndex, newObject.realmGet$experience());
        builder.addString(columnInfo.addressIndex, newObject.realmGet$address());
        builder.addString(columnInfo.imageUrlIndex, newObject.realmGet$image_url());
        builder.addString(columnInfo.openTimeIndex, newObject.realmGet$open_time());
        builder.addString(columnInfo.closeTimeIndex, newObject.realmGet$close_time());
        builder.addString(columnInfo.delivery_minsIndex, newObject.realmGet$delivery_mins());

        // A null merchant_type is added as null, so update removes any link the stored row had.
        MerchantTypes merchant_typeObj = newObject.realmGet$merchant_type();
        if (merchant_typeObj == null) {
            builder.addNull(columnInfo.merchant_typeIndex);
        } else {
            MerchantTypes cachemerchant_type = (MerchantTypes) cache.get(merchant_typeObj);
            if (cachemerchant_type != null) {
                builder.addObject(columnInfo.merchant_typeIndex, cachemerchant_type);
            } else {
                // Nested copies pass true, so linked objects whose primary keys match stored ones
                // are overwritten as well.
                builder.addObject(columnInfo.merchant_typeIndex, com_belnono_app_models_MerchantTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantTypesRealmProxy.MerchantTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantTypes.class), merchant_typeObj, true, cache, flags));
            }
        }

        builder.addFloat(columnInfo.overall_ratingsIndex, newObject.realmGet$overall_ratings());

        // Each list is rebuilt as a new RealmList of managed elements, reusing cached copies,
        // before being handed to the builder.
        RealmList<Roles> rolesList = newObject.realmGet$roles();
        if (rolesList != null) {
            RealmList<Roles> rolesManagedCopy = new RealmList<Roles>();
            for (int i = 0; i < rolesList.size(); i++) {
                Roles rolesItem = rolesList.get(i);
                Roles cacheitem = (Roles) cache.get(rolesItem);
                if (cacheitem != null) {
                    rolesManagedCopy.add(cacheitem);
                } else {
                    rolesManagedCopy.add(com_belnono_app_models_RolesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_RolesRealmProxy.RolesColumnInfo) realm.getSchema().getColumnInfo(Roles.class), rolesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.rolesIndex, rolesManagedCopy);
        } else {
            // A null source list is written as an empty list, so update clears the stored list
            // instead of keeping its old contents.
            builder.addObjectList(columnInfo.rolesIndex, new RealmList<Roles>());
        }

        RealmList<Shifts> shiftsList = newObject.realmGet$shifts();
        if (shiftsList != null) {
            RealmList<Shifts> shiftsManagedCopy = new RealmList<Shifts>();
            for (int i = 0; i < shiftsList.size(); i++) {
                Shifts shiftsItem = shiftsList.get(i);
                Shifts cacheitem = (Shifts) cache.get(shiftsItem);
                if (cacheitem != null) {
                    shiftsManagedCopy.add(cacheitem);
                } else {
                    shiftsManagedCopy.add(com_belnono_app_models_ShiftsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ShiftsRealmProxy.ShiftsColumnInfo) realm.getSchema().getColumnInfo(Shifts.class), shiftsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.shiftsIndex, shiftsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.shiftsIndex, new RealmList<Shifts>());
        }

        RealmList<MerchantFilterTypes> merchant_type_filtersList = newObject.realmGet$merchant_type_filters();
        if (merchant_type_filtersList != null) {
            RealmList<MerchantFilterTypes> merchant_type_filtersManagedCopy = new RealmList<MerchantFilterTypes>();
            for (int i = 0; i < merchant_type_filtersList.size(); i++) {
                MerchantFilterTypes merchant_type_filtersItem = merchant_type_filtersList.get(i);
                MerchantFilterTypes cacheitem = (MerchantFilterTypes) cache.get(merchant_type_filtersItem);
                if (cacheitem != null) {
                    merchant_type_filtersManagedCopy.add(cacheitem);
                } else {
                    merchant_type_filtersManagedCopy.add(com_belnono_app_models_MerchantFilterTypesRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_MerchantFilterTypesRealmProxy.MerchantFilterTypesColumnInfo) realm.getSchema().getColumnInfo(MerchantFilterTypes.class), merchant_type_filtersItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.merchant_type_filtersIndex, merchant_type_filtersManagedCopy);
        } else {
            builder.addObjectList(columnInfo.merchant_type_filtersIndex, new RealmList<MerchantFilterTypes>());
        }

        RealmList<Promotions> promotionsList = newObject.realmGet$promotions();
        if (promotionsList != null) {
            RealmList<Promotions> promotionsManagedCopy = new RealmList<Promotions>();
            for (int i = 0; i < promotionsList.size(); i++) {
                Promotions promotionsItem = promotionsList.get(i);
                Promotions cacheitem = (Promotions) cache.get(promotionsItem);
                if (cacheitem != null) {
                    promotionsManagedCopy.add(cacheitem);
                } else {
                    promotionsManagedCopy.add(com_belnono_app_models_PromotionsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_PromotionsRealmProxy.PromotionsColumnInfo) realm.getSchema().getColumnInfo(Promotions.class), promotionsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.promotionsIndex, promotionsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.promotionsIndex, new RealmList<Promotions>());
        }

        builder.addString(columnInfo.cover_imageIndex, newObject.realmGet$cover_image());
        builder.addBoolean(columnInfo.is_favoriteIndex, newObject.realmGet$is_favorite());

        RealmList<Product> merchant_productsList = newObject.realmGet$merchant_products();
        if (merchant_productsList != null) {
            RealmList<Product> merchant_productsManagedCopy = new RealmList<Product>();
            for (int i = 0; i < merchant_productsList.size(); i++) {
                Product merchant_productsItem = merchant_productsList.get(i);
                Product cacheitem = (Product) cache.get(merchant_productsItem);
                if (cacheitem != null) {
                    merchant_productsManagedCopy.add(cacheitem);
                } else {
                    merchant_productsManagedCopy.add(com_belnono_app_models_ProductRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ProductRealmProxy.ProductColumnInfo) realm.getSchema().getColumnInfo(Product.class), merchant_productsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.merchant_productsIndex, merchant_productsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.merchant_productsIndex, new RealmList<Product>());
        }

        RealmList<TimeSlots> deinin_slotsList = newObject.realmGet$deinin_slots();
        if (deinin_slotsList != null) {
            RealmList<TimeSlots> deinin_slotsManagedCopy = new RealmList<TimeSlots>();
            for (int i = 0; i < deinin_slotsList.size(); i++) {
                TimeSlots deinin_slotsItem = deinin_slotsList.get(i);
                TimeSlots cacheitem = (TimeSlots) cache.get(deinin_slotsItem);
                if (cacheitem != null) {
                    deinin_slotsManagedCopy.add(cacheitem);
                } else {
                    deinin_slotsManagedCopy.add(com_belnono_app_models_TimeSlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_TimeSlotsRealmProxy.TimeSlotsColumnInfo) realm.getSchema().getColumnInfo(TimeSlots.class), deinin_slotsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.deininSlotsIndex, deinin_slotsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.deininSlotsIndex, new RealmList<TimeSlots>());
        }

        builder.addInteger(columnInfo.isP2PIndex, newObject.realmGet$isP2P());

        RealmList<Reviews> reviewsList = newObject.realmGet$reviews();
        if (reviewsList != null) {
            RealmList<Reviews> reviewsManagedCopy = new RealmList<Reviews>();
            for (int i = 0; i < reviewsList.size(); i++) {
                Reviews reviewsItem = reviewsList.get(i);
                Reviews cacheitem = (Reviews) cache.get(reviewsItem);
                if (cacheitem != null) {
                    reviewsManagedCopy.add(cacheitem);
                } else {
                    reviewsManagedCopy.add(com_belnono_app_models_ReviewsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ReviewsRealmProxy.ReviewsColumnInfo) realm.getSchema().getColumnInfo(Reviews.class), reviewsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.reviewsIndex, reviewsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.reviewsIndex, new RealmList<Reviews>());
        }

        // Writes the collected values onto the row whose primary key matches the id added above.
        builder.updateExistingTopLevelObject();
        // Returns the proxy made in copyOrUpdate, which already points at the row that was just
        // rewritten.
        return realmObject;
    }
}
