/*
 * Maps the CouponsAndPromos model onto one table row with an integer primary key id, three link
 * lists of Coupons and one link to a CouponsAndPromosRedeem. Every accessor reads or writes
 * through the ProxyState held in b, using column keys from the nested holder a. The list getters
 * wrap each list column once and cache the wrapper. The static i, h and o copy an object into a
 * Realm, either updating the row that has the same id or inserting a new one, and they recurse
 * into the Coupons and CouponsAndPromosRedeem proxies through one shared identity map. k builds a
 * detached copy down to a depth limit, and equals and hashCode identify a proxy by realm path,
 * table name and row key.
 */
package io.realm;

import com.belnono.app.models.Coupons;
import com.belnono.app.models.CouponsAndPromos;
import com.belnono.app.models.CouponsAndPromosRedeem;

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

public class com_belnono_app_models_CouponsAndPromosRealmProxy extends CouponsAndPromos
    implements RealmObjectProxy {

    // Column keys of the CouponsAndPromos table
    static final class a extends ColumnInfo {
        /**
         * Key of the id column; f, g and h are the keys of the three Coupons lists, and i is the
         * key of the one_time_redeem link.
         */
        long e;
        long f;
        long g;
        long h;
        long i;

        /**
         * The 5 passed to super matches the five columns looked up below, and each name must match
         * a property declared in l(). Adding a column means adding it in both places and in b.
         */
        a(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("CouponsAndPromos");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("customer_specific_promos", "customer_specific_promos", objectSchemaInfo);
            this.g = a("general_promos", "general_promos", objectSchemaInfo);
            this.h = a("product_promos", "product_promos", objectSchemaInfo);
            this.i = a("one_time_redeem", "one_time_redeem", objectSchemaInfo);
        }

        /**
         * Copies all five keys from src to dst. Both arguments must really be instances of a, or
         * the casts throw ClassCastException, and a key missing here would keep a stale value in
         * dst.
         */
        @Override
        protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a src = (a) rawSrc;
            final a dst = (a) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
        }
    }

    /**
     * Built once, when the class loads, by l(), and handed out unchanged by m().
     */
    private static final OsObjectSchemaInfo f = l();
    /**
     * Column keys for this proxy, taken from the object context in a(). The accessors use them as
     * offsets into the row.
     */
    private a a_4;
    /**
     * State of this proxy: the owning realm (b.f() is used as a BaseRealm below) and the row
     * (b.g()). Every accessor goes through it.
     */
    private ProxyState<CouponsAndPromos> b;
    /**
     * c, d and e cache the wrappers for customer_specific_promos, general_promos and
     * product_promos. Each getter fills its field on first use, and nothing in this class resets
     * them.
     */
    private RealmList<Coupons> c;
    private RealmList<Coupons> d;
    private RealmList<Coupons> e;

    com_belnono_app_models_CouponsAndPromosRealmProxy() {
        this.b.p();
    }

    @Override
    public void a() {
        // The guard makes repeated calls harmless: once b exists, the state and column keys from
        // the first call are kept.
        if (this.b != null) {
            return;
        }

        // Column info and the other settings come from the context returned by BaseRealm.k.get(),
        // so that context must be filled before this runs, as n does.
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        this.a_4 = (a) realmObjectContext.c();
        this.b = new ProxyState<CouponsAndPromos>(this);
        b.r(realmObjectContext.e());
        b.s(realmObjectContext.f());
        b.o(realmObjectContext.b());
        b.q(realmObjectContext.d());
    }

    @Override
    public ProxyState<?> c() {
        return this.b;
    }

    @Override
    public int realmGet$id() {
        // The row value is read as a long and narrowed to int, so only values inside the int range
        // come back unchanged.
        this.b.f().d();
        return (int) this.b.g().o(this.a_4.e);
    }

    @Override
    public void realmSet$id(int value) {
        // When b.i() is true the call does nothing; otherwise it always throws. Once a row exists,
        // its id can only be written through the OsObjectBuilder calls in h and o.
        if (this.b.i()) return;
        this.b.f().d();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public RealmList<Coupons> realmGet$customer_specific_promos() {
        // The first call wraps the row's OsList for column f in a RealmList bound to the owning
        // realm and stores it in c. Later calls return that same instance, so callers share one
        // live view.
        this.b.f().d();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            final Class<Coupons> listType = Coupons.class;
            final OsList osList = this.b.g().q(this.a_4.f);
            final RealmList<Coupons> list = new RealmList<Coupons>(listType, osList, this.b.f());
            this.c = list;
            return this.c;
        }
    }

    @Override
    public void realmSet$customer_specific_promos(RealmList<Coupons> value) {
        // When b.i() holds, the method returns without writing unless b.d() is true, and also
        // returns if b.e() names this field.
        if (this.b.i()) {
            if (!this.b.d()) {
                return;
            }

            if (this.b.e().contains("customer_specific_promos")) {
                return;
            }

            // Items that are not managed are replaced by baseRealm.u0(item) in a fresh list. The
            // caller's list object is left as it was, and managed or null items are kept as they
            // are.
            if (value != null && !value.o()) {
                final Realm baseRealm = (Realm) this.b.f();
                final RealmList<Coupons> original = value;
                value = new RealmList<Coupons>();

                for (Coupons item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(baseRealm.u0(item));
                    }
                }
            }
        }

        // Assigning null clears the stored list. Each element is passed to b.c and then read
        // through its RealmObjectProxy state, so by this point every element must be a proxy with
        // a row.
        this.b.f().d();
        OsList osList = this.b.g().q(this.a_4.f);

        // Lists of equal length: replace each element in place.
        // Different sizes: rebuild the list.
        if (value != null && value.size() == osList.V()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Coupons linkedObject = value.get(i);
                this.b.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            osList.H();
            if (value == null) {
                return;
            }

            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Coupons linkedObject = value.get(i);
                this.b.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    @Override
    public RealmList<Coupons> realmGet$general_promos() {
        // Same lazy wrapping as the customer_specific_promos getter, using column g and cache
        // field d.
        this.b.f().d();
        // use the cached value if available
        if (d != null) {
            return d;
        } else {
            final Class<Coupons> listType = Coupons.class;
            final OsList osList = this.b.g().q(this.a_4.g);
            final RealmList<Coupons> list = new RealmList<Coupons>(listType, osList, this.b.f());
            this.d = list;
            return this.d;
        }
    }

    @Override
    public void realmSet$general_promos(RealmList<Coupons> value) {
        // Same two phases as realmSet$customer_specific_promos, applied to column g: under b.i()
        // it checks b.d() and b.e() and swaps unmanaged items for u0 results, then it writes the
        // row keys in place or rebuilds the list.
        if (this.b.i()) {
            if (!this.b.d()) {
                return;
            }

            if (this.b.e().contains("general_promos")) {
                return;
            }

            if (value != null && !value.o()) {
                final Realm baseRealm = (Realm) this.b.f();
                final RealmList<Coupons> original = value;
                value = new RealmList<Coupons>();

                for (Coupons item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(baseRealm.u0(item));
                    }
                }
            }
        }

        this.b.f().d();
        OsList osList = this.b.g().q(this.a_4.g);

        // Lists of equal length: replace each element in place.
        // Different sizes: rebuild the list.
        if (value != null && value.size() == osList.V()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Coupons linkedObject = value.get(i);
                this.b.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            osList.H();
            if (value == null) {
                return;
            }

            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Coupons linkedObject = value.get(i);
                this.b.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    @Override
    public RealmList<Coupons> realmGet$product_promos() {
        // Same lazy wrapping as the other list getters, using column h and cache field e.
        this.b.f().d();
        // use the cached value if available
        if (e != null) {
            return e;
        } else {
            final Class<Coupons> listType = Coupons.class;
            final OsList osList = this.b.g().q(this.a_4.h);
            final RealmList<Coupons> list = new RealmList<Coupons>(listType, osList, this.b.f());
            this.e = list;
            return this.e;
        }
    }

    @Override
    public void realmSet$product_promos(RealmList<Coupons> value) {
        // Same steps as the other list setters, on column h. An equal size overwrites each slot,
        // any other size or null clears the list first, and null leaves it empty.
        if (this.b.i()) {
            if (!this.b.d()) {
                return;
            }

            if (this.b.e().contains("product_promos")) {
                return;
            }

            if (value != null && !value.o()) {
                final Realm baseRealm = (Realm) this.b.f();
                final RealmList<Coupons> original = value;
                value = new RealmList<Coupons>();

                for (Coupons item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(baseRealm.u0(item));
                    }
                }
            }
        }

        this.b.f().d();
        OsList osList = this.b.g().q(this.a_4.h);

        // Lists of equal length: replace each element in place.
        // Different sizes: rebuild the list.
        if (value != null && value.size() == osList.V()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Coupons linkedObject = value.get(i);
                this.b.c(linkedObject);
                osList.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            osList.H();
            if (value == null) {
                return;
            }

            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Coupons linkedObject = value.get(i);
                this.b.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    @Override
    public CouponsAndPromosRedeem realmGet$one_time_redeem() {
        this.b.f().d();
        // A null link gives null. Otherwise a new object is built on each call from the target row
        // key H returned, with no caching, unlike the list getters.
        if (this.b.g().C(this.a_4.i)) {
            return null;
        }
        return this.b.f().k(CouponsAndPromosRedeem.class, this.b.g().H(this.a_4.i), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$one_time_redeem(CouponsAndPromosRedeem value) {
        final Realm realm = (Realm) this.b.f();
        // Under b.i(), the method returns early unless b.d() holds or when b.e() names this field.
        // An unmanaged value is replaced by realm.t0(value) before it is linked.
        if (this.b.i()) {
            if (!this.b.d()) {
                return;
            }
            if (this.b.e().contains("one_time_redeem")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }

            final Row row = this.b.g();
            if (value == null) {
                row.x(this.a_4.i);
                return;
            } else {
                this.b.c(value);
                // The link is written through the row's table, using this row's key and the
                // target's row key, with a final true argument.
                row.e().D(this.a_4.i, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            }
        } else {
            // Outside b.i(), null clears the link with x and any other value is linked by its row
            // key through p, after b.c has been called on it.
            this.b.f().d();
            if (value == null) {
                this.b.g().x(this.a_4.i);
                return;
            }
            this.b.c(value);
            this.b.g().p(this.a_4.i, ((RealmObjectProxy) value).c().g().R());
        }
    }

    /**
     * Builds fresh column keys for the CouponsAndPromos table from the given schema.
     */
    public static a j(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    private static OsObjectSchemaInfo l() {
        // The 5 in the builder call matches the five properties added below. The three lists point
        // at the Coupons class and the single link points at CouponsAndPromosRedeem.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CouponsAndPromos", false, 5, 0);
        builder.b("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.a("", "customer_specific_promos", RealmFieldType.LIST, "Coupons");
        builder.a("", "general_promos", RealmFieldType.LIST, "Coupons");
        builder.a("", "product_promos", RealmFieldType.LIST, "Coupons");
        builder.a("", "one_time_redeem", RealmFieldType.OBJECT, "CouponsAndPromosRedeem");
        return builder.d();
    }

    public static OsObjectSchemaInfo m() {
        return f;
    }

    // Wraps an existing row in a new proxy
    static com_belnono_app_models_CouponsAndPromosRealmProxy n(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        // The context is filled before the proxy is constructed because a() on a proxy takes its
        // column info and settings from this context. realmObjectContext.a() is called once the
        // proxy exists.
        realmObjectContext.g(realm, row, realm.E().c(CouponsAndPromos.class), false, Collections.<String>emptyList());
        com_belnono_app_models_CouponsAndPromosRealmProxy obj = new com_belnono_app_models_CouponsAndPromosRealmProxy();
        realmObjectContext.a();
        return obj;
    }

    // Returns the managed counterpart of the object, updating an existing row with the same id when update is set
    public static CouponsAndPromos i(Realm realm, a columnInfo, CouponsAndPromos object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy tied to a realm is checked first. If its realm's b differs from this
        // realm's b it throws, and if both realms share the path v() it is returned unchanged
        // without copying.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
            if (cachedProxy.c().f() != null) {
                final BaseRealm otherRealm = cachedProxy.c().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        // The map holds objects that this copy pass has already handled, so an object reached
        // twice maps to a single managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CouponsAndPromos) cachedRealmObject;
        }

        CouponsAndPromos realmObject = null;
        boolean canUpdate = update;
        // With update set, the row with the same id is searched for. A result of -1 means there is
        // none, so the method falls back to inserting.
        if (canUpdate) {
            Table table = realm.F0(CouponsAndPromos.class);
            long pkColumnIndex = columnInfo.e;
            long rowIndex = table.c(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The found row is wrapped and put into the map before o runs, and the
                    // context's a() is called in finally even if construction throws.
                    realmObjectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_belnono_app_models_CouponsAndPromosRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    realmObjectContext.a();
                }
            }
        }

        // Example: with update true and a stored row with id 7, o rewrites that row; with update
        // false, or with no row 7, h inserts a new row.
        return (canUpdate) ? o(realm, columnInfo, realmObject, object, cache, flags)
                           : h(realm, columnInfo, object, update, cache, flags);
    }

    // Copies the object into the Realm as a new row
    public static CouponsAndPromos h(Realm realm, a columnInfo, CouponsAndPromos newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already copied in this pass returns its earlier managed copy and no second row
        // is created.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CouponsAndPromos) cachedRealmObject;
        }

        Table table = realm.F0(CouponsAndPromos.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Only the id goes into the builder, and K0 then yields the new row. Lists and the link
        // are filled afterward through the proxy's own setters and getters.
        builder.C0(
            columnInfo.e,
            newObject.realmGet$id()
        );

        // create the managed object first so it is found in the cache
        // when populating links / lists
        com_belnono_app_models_CouponsAndPromosRealmProxy realmObjectCopy = n(realm, builder.K0());
        // The copy is registered before any links are followed, so a reference back to newObject
        // from inside its lists or link resolves to this row instead of starting an endless copy.
        cache.put(newObject, realmObjectCopy);

        // The managed list is cleared and refilled in source order. Each item reuses its mapped
        // copy if one exists or is copied through the Coupons proxy with the same update flag; a
        // null source list leaves the new list untouched.
        RealmList<Coupons> customer_specific_promosList = newObject.realmGet$customer_specific_promos();
        if (customer_specific_promosList != null) {
            RealmList<Coupons> customer_specific_promosManagedCopy = realmObjectCopy.realmGet$customer_specific_promos();
            customer_specific_promosManagedCopy.clear();
            for (int i = 0; i < customer_specific_promosList.size(); i++) {
                Coupons customer_specific_promosItem = customer_specific_promosList.get(i);
                Coupons cachecustomer_specific_promos = (Coupons) cache.get(customer_specific_promosItem);
                if (cachecustomer_specific_promos != null) {
                    customer_specific_promosManagedCopy.add(cachecustomer_specific_promos);
                } else {
                    customer_specific_promosManagedCopy.add(com_belnono_app_models_CouponsRealmProxy.i(realm, (com_belnono_app_models_CouponsRealmProxy.a) realm.E().c(Coupons.class), customer_specific_promosItem, update, cache, flags));
                }
            }
        }

        RealmList<Coupons> general_promosList = newObject.realmGet$general_promos();
        if (general_promosList != null) {
            RealmList<Coupons> general_promosManagedCopy = realmObjectCopy.realmGet$general_promos();
            general_promosManagedCopy.clear();
            for (int i = 0; i < general_promosList.size(); i++) {
                Coupons general_promosItem = general_promosList.get(i);
                Coupons cachegeneral_promos = (Coupons) cache.get(general_promosItem);
                if (cachegeneral_promos != null) {
                    general_promosManagedCopy.add(cachegeneral_promos);
                } else {
                    general_promosManagedCopy.add(com_belnono_app_models_CouponsRealmProxy.i(realm, (com_belnono_app_models_CouponsRealmProxy.a) realm.E().c(Coupons.class), general_promosItem, update, cache, flags));
                }
            }
        }

        RealmList<Coupons> product_promosList = newObject.realmGet$product_promos();
        if (product_promosList != null) {
            RealmList<Coupons> product_promosManagedCopy = realmObjectCopy.realmGet$product_promos();
            product_promosManagedCopy.clear();
            for (int i = 0; i < product_promosList.size(); i++) {
                Coupons product_promosItem = product_promosList.get(i);
                Coupons cacheproduct_promos = (Coupons) cache.get(product_promosItem);
                if (cacheproduct_promos != null) {
                    product_promosManagedCopy.add(cacheproduct_promos);
                } else {
                    product_promosManagedCopy.add(com_belnono_app_models_CouponsRealmProxy.i(realm, (com_belnono_app_models_CouponsRealmProxy.a) realm.E().c(Coupons.class), product_promosItem, update, cache, flags));
                }
            }
        }

        // A null source link is written as null explicitly. Otherwise the mapped copy or a fresh
        // copy through the CouponsAndPromosRedeem proxy is linked.
        CouponsAndPromosRedeem one_time_redeemObj = newObject.realmGet$one_time_redeem();
        if (one_time_redeemObj == null) {
            realmObjectCopy.realmSet$one_time_redeem(null);
        } else {
            CouponsAndPromosRedeem cacheone_time_redeem = (CouponsAndPromosRedeem) cache.get(one_time_redeemObj);
            if (cacheone_time_redeem != null) {
                realmObjectCopy.realmSet$one_time_redeem(cacheone_time_redeem);
            } else {
                realmObjectCopy.realmSet$one_time_redeem(com_belnono_app_models_CouponsAndPromosRedeemRealmProxy.i(realm, (com_belnono_app_models_CouponsAndPromosRedeemRealmProxy.a) realm.E().c(CouponsAndPromosRedeem.class), one_time_redeemObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    // Creates an unmanaged copy, following links up to maxDepth
    public static CouponsAndPromos k(CouponsAndPromos realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or a depth beyond maxDepth, gives null. Callers therefore get null for
        // links cut off by the limit.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The map stores, for each managed object, its detached copy and the depth at which it was
        // filled. A hit at the same or a greater depth returns the copy as it is.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CouponsAndPromos unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CouponsAndPromos();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (CouponsAndPromos)cachedObject.b;
            }
            // Example: an object first filled at depth 2 and met again at depth 1 is filled once
            // more at depth 1, so its lists reach one level deeper than before.
            unmanagedObject = (CouponsAndPromos)cachedObject.b;
            cachedObject.a = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).c().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        // At maxDepth each list becomes null rather than empty, so a caller can tell a list that
        // was not loaded from an empty one. Example: with maxDepth 0, only id is copied and every
        // link is cut.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$customer_specific_promos(null);
        } else {
            RealmList<Coupons> managedcustomer_specific_promosList = realmObject.realmGet$customer_specific_promos();
            RealmList<Coupons> unmanagedcustomer_specific_promosList = new RealmList<Coupons>();
            // The empty list is attached before it is filled, so the copy is already complete when
            // nested calls reach it through the map.
            unmanagedObject.realmSet$customer_specific_promos(unmanagedcustomer_specific_promosList);
            int nextDepth = currentDepth + 1;
            int size = managedcustomer_specific_promosList.size();
            for (int i = 0; i < size; i++) {
                Coupons item = managedcustomer_specific_promosList.get(i);
                Coupons unmanagedItem = com_belnono_app_models_CouponsRealmProxy.k(item, nextDepth, maxDepth, cache);
                unmanagedcustomer_specific_promosList.add(unmanagedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$general_promos(null);
        } else {
            RealmList<Coupons> managedgeneral_promosList = realmObject.realmGet$general_promos();
            RealmList<Coupons> unmanagedgeneral_promosList = new RealmList<Coupons>();
            unmanagedObject.realmSet$general_promos(unmanagedgeneral_promosList);
            int nextDepth = currentDepth + 1;
            int size = managedgeneral_promosList.size();
            for (int i = 0; i < size; i++) {
                Coupons item = managedgeneral_promosList.get(i);
                // Each item is copied one level deeper through the Coupons proxy, and items past
                // the limit arrive as null entries.
                Coupons unmanagedItem = com_belnono_app_models_CouponsRealmProxy.k(item, nextDepth, maxDepth, cache);
                unmanagedgeneral_promosList.add(unmanagedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$product_promos(null);
        } else {
            RealmList<Coupons> managedproduct_promosList = realmObject.realmGet$product_promos();
            RealmList<Coupons> unmanagedproduct_promosList = new RealmList<Coupons>();
            unmanagedObject.realmSet$product_promos(unmanagedproduct_promosList);
            int nextDepth = currentDepth + 1;
            int size = managedproduct_promosList.size();
            for (int i = 0; i < size; i++) {
                Coupons item = managedproduct_promosList.get(i);
                Coupons unmanagedItem = com_belnono_app_models_CouponsRealmProxy.k(item, nextDepth, maxDepth, cache);
                unmanagedproduct_promosList.add(unmanagedItem);
            }
        }
        // The link is copied at currentDepth + 1, so at maxDepth this call receives null from k.
        unmanagedObject.realmSet$one_time_redeem(com_belnono_app_models_CouponsAndPromosRedeemRealmProxy.k(realmObject.realmGet$one_time_redeem(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    // Writes the values of newObject onto the existing managed realmObject
    static CouponsAndPromos o(Realm realm, a columnInfo, CouponsAndPromos realmObject, CouponsAndPromos newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Collect the new values in an OsObjectBuilder and apply them to the existing object at once
        Table table = realm.F0(CouponsAndPromos.class);
        // All columns are collected in one builder and written together by L0 at the end, instead
        // of one setter call per column.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The id is written with the value that located this row in i, so it does not change.
        builder.C0(columnInfo.e, newObject.realmGet$id());

        // Unlike h, a null source list is written as an empty list, so null clears the stored
        // list. Items not already in the map are copied with update forced to true.
        RealmList<Coupons> customer_specific_promosList = newObject.realmGet$customer_specific_promos();
        if (customer_specific_promosList != null) {
            RealmList<Coupons> customer_specific_promosManagedCopy = new RealmList<Coupons>();
            for (int i = 0; i < customer_specific_promosList.size(); i++) {
                Coupons customer_specific_promosItem = customer_specific_promosList.get(i);
                Coupons cachecustomer_specific_promos = (Coupons) cache.get(customer_specific_promosItem);
                if (cachecustomer_specific_promos != null) {
                    customer_specific_promosManagedCopy.add(cachecustomer_specific_promos);
                } else {
                    customer_specific_promosManagedCopy.add(com_belnono_app_models_CouponsRealmProxy.i(realm, (com_belnono_app_models_CouponsRealmProxy.a) realm.E().c(Coupons.class), customer_specific_promosItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.f, customer_specific_promosManagedCopy);
        } else {
            builder.H0(columnInfo.f, new RealmList<Coupons>());
        }

        RealmList<Coupons> general_promosList = newObject.realmGet$general_promos();
        if (general_promosList != null) {
            RealmList<Coupons> general_promosManagedCopy = new RealmList<Coupons>();
            for (int i = 0; i < general_promosList.size(); i++) {
                Coupons general_promosItem = general_promosList.get(i);
                Coupons cachegeneral_promos = (Coupons) cache.get(general_promosItem);
                if (cachegeneral_promos != null) {
                    general_promosManagedCopy.add(cachegeneral_promos);
                } else {
                    general_promosManagedCopy.add(com_belnono_app_models_CouponsRealmProxy.i(realm, (com_belnono_app_models_CouponsRealmProxy.a) realm.E().c(Coupons.class), general_promosItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.g, general_promosManagedCopy);
        } else {
            builder.H0(columnInfo.g, new RealmList<Coupons>());
        }

        RealmList<Coupons> product_promosList = newObject.realmGet$product_promos();
        if (product_promosList != null) {
            RealmList<Coupons> product_promosManagedCopy = new RealmList<Coupons>();
            for (int i = 0; i < product_promosList.size(); i++) {
                Coupons product_promosItem = product_promosList.get(i);
                Coupons cacheproduct_promos = (Coupons) cache.get(product_promosItem);
                if (cacheproduct_promos != null) {
                    product_promosManagedCopy.add(cacheproduct_promos);
                } else {
                    product_promosManagedCopy.add(com_belnono_app_models_CouponsRealmProxy.i(realm, (com_belnono_app_models_CouponsRealmProxy.a) realm.E().c(Coupons.class), product_promosItem, true, cache, flags));
                }
            }
            builder.H0(columnInfo.h, product_promosManagedCopy);
        } else {
            builder.H0(columnInfo.h, new RealmList<Coupons>());
        }

        CouponsAndPromosRedeem one_time_redeemObj = newObject.realmGet$one_time_redeem();
        if (one_time_redeemObj == null) {
            // A null source link clears the stored link through F0.
            builder.F0(columnInfo.i);
        } else {
            CouponsAndPromosRedeem cacheone_time_redeem = (CouponsAndPromosRedeem) cache.get(one_time_redeemObj);
            if (cacheone_time_redeem != null) {
                builder.G0(columnInfo.i, cacheone_time_redeem);
            } else {
                builder.G0(columnInfo.i, com_belnono_app_models_CouponsAndPromosRedeemRealmProxy.i(realm, (com_belnono_app_models_CouponsAndPromosRedeemRealmProxy.a) realm.E().c(CouponsAndPromosRedeem.class), one_time_redeemObj, true, cache, flags));
            }
        }

        // realmObject is the proxy that i wrapped around the existing row; it is returned after
        // the builder writes the collected values.
        builder.L0();
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose object is no longer valid prints a fixed text instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CouponsAndPromos = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customer_specific_promos:");
        // Lists are shown only by size, for example RealmList<Coupons>[3], and the link only as
        // its type name or null, so no linked object is read in full.
        stringBuilder.append("RealmList<Coupons>[").append(realmGet$customer_specific_promos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{general_promos:");
        stringBuilder.append("RealmList<Coupons>[").append(realmGet$general_promos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{product_promos:");
        stringBuilder.append("RealmList<Coupons>[").append(realmGet$product_promos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{one_time_redeem:");
        stringBuilder.append(realmGet$one_time_redeem() != null ? "CouponsAndPromosRedeem" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Built from the same realm path, table name and row key that equals compares. The 64-bit
        // row key is folded into an int by XOR of its high and low halves.
        String realmName = this.b.f().v();
        String tableName = this.b.g().e().p();
        long rowIndex = this.b.g().R();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal. Plain CouponsAndPromos objects never
        // are.
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_CouponsAndPromosRealmProxy aCouponsAndPromos = (com_belnono_app_models_CouponsAndPromosRealmProxy)o;

        BaseRealm realm = this.b.f();
        BaseRealm otherRealm = aCouponsAndPromos.b.f();
        String path = realm.v();
        String otherPath = otherRealm.v();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Beyond the path, the two realms must agree on U() and on the version ID from e, so
        // proxies of one row taken from different versions are not equal.
        if (realm.U() != otherRealm.U()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = this.b.g().e().p();
        String otherTableName = aCouponsAndPromos.b.g().e().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal realm and table plus an equal row key mean both proxies point at the same stored
        // row, even if they are different Java objects.
        if (this.b.g().R() != aCouponsAndPromos.b.g().R()) return false;

        return true;
    }
}
