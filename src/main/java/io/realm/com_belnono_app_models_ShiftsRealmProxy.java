/*
 * Maps the Shifts model onto a database row. The nested ShiftsColumnInfo resolves six column keys
 * from the schema. The proxy's getters and setters read and write the current row through those
 * keys and through the ProxyState. Static helpers build the expected schema for Shifts, copy an
 * unmanaged Shifts and its linked ServerDate and Slots objects into a Realm, and make
 * depth-limited detached copies. newProxyInstance passes the realm and row to the thread-local
 * BaseRealm.k context before constructing the proxy, and a() later builds the proxy's column info
 * and ProxyState from that same context.
 */
package io.realm;

import com.belnono.app.models.ServerDate;
import com.belnono.app.models.Shifts;
import com.belnono.app.models.Slots;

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
* This class is a proxy class that extends {@link Shifts}
*/
public class com_belnono_app_models_ShiftsRealmProxy extends Shifts
    implements RealmObjectProxy{

    /**
     * Holds one long column key per persisted Shifts field; the six keys are resolved once from
     * the schema and then used by every getter and setter in the proxy.
     */
    static final class ShiftsColumnInfo extends ColumnInfo {
        long idIndex;
        long nameIndex;
        long start_timeIndex;
        long end_timeIndex;
        long merchantIndex;
        long slotsIndex;

        /**
         * Passes 6 to super to match the six keys resolved below; each key is looked up by field
         * name in the "Shifts" object schema taken from the schema info.
         */
        ShiftsColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Shifts");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.nameIndex = a("name", "name", objectSchemaInfo);
            this.start_timeIndex = a("start_time", "start_time", objectSchemaInfo);
            this.end_timeIndex = a("end_time", "end_time", objectSchemaInfo);
            this.merchantIndex = a("merchant", "merchant", objectSchemaInfo);
            this.slotsIndex = a("slots", "slots", objectSchemaInfo);
        }

        /**
         * Copies all six column keys from one ShiftsColumnInfo to another; both arguments are cast
         * to ShiftsColumnInfo, so passing any other ColumnInfo subtype throws ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ShiftsColumnInfo src = (ShiftsColumnInfo) rawSrc;
            final ShiftsColumnInfo dst = (ShiftsColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.start_timeIndex = src.start_timeIndex;
            dst.end_timeIndex = src.end_timeIndex;
            dst.merchantIndex = src.merchantIndex;
            dst.slotsIndex = src.slotsIndex;
        }
    }

    /**
     * Column keys used to address this row's fields; set by a() from the thread-local context, not
     * by the constructor.
     */
    private ShiftsColumnInfo columnInfo;
    private ProxyState<Shifts> proxyState;
    /**
     * Lazily built wrapper over the row's slots link list; once set, realmGet$slots returns this
     * same instance on every later call.
     */
    private RealmList<Slots> slotsList;

    com_belnono_app_models_ShiftsRealmProxy() {
        proxyState.p();
    }

    /**
     * Initialises state only once: if proxyState is already set it returns immediately, so
     * repeated calls keep the first column info and ProxyState. It reads the column info and the
     * ProxyState settings from the thread-local context filled by newProxyInstance, so it must run
     * while that context still holds this object's realm and row.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        columnInfo = (ShiftsColumnInfo) realmContext.c();
        proxyState = new ProxyState<Shifts>(this);
        proxyState.r(realmContext.e());
        proxyState.s(realmContext.f());
        proxyState.o(realmContext.b());
        proxyState.q(realmContext.d());
    }

    /**
     * Getters in this class first call d() on the realm held by proxyState, then read the column
     * through the row from proxyState using the key in columnInfo.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.f().d();
        return (long) proxyState.g().o(columnInfo.idIndex);
    }

    /**
     * Setters have two paths. When proxyState.i() is true, the write is dropped if d() is false;
     * otherwise it goes through the row's table with the row key R() and a trailing true. When i()
     * is false, the value is written directly on the row.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.e().E(columnInfo.idIndex, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.f().d();
        return (java.lang.String) proxyState.g().J(columnInfo.nameIndex);
    }

    /**
     * A null name is written with a dedicated call (F on the table, or D on the row) rather than
     * as a string, so null is stored as its own value and not converted.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.e().F(columnInfo.nameIndex, row.R(), true);
                return;
            }
            row.e().G(columnInfo.nameIndex, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().D(columnInfo.nameIndex);
            return;
        }
        proxyState.g().c(columnInfo.nameIndex, value);
    }

    /**
     * Returns null when the row reports the link column via C(); otherwise it asks the realm for a
     * ServerDate built from the linked row key H(), passing false and an empty list.
     */
    @Override
    public ServerDate realmGet$start_time() {
        proxyState.f().d();
        if (proxyState.g().C(columnInfo.start_timeIndex)) {
            return null;
        }
        return proxyState.f().k(ServerDate.class, proxyState.g().H(columnInfo.start_timeIndex), false, Collections.<String>emptyList());
    }

    /**
     * In the i() path, nothing is written if "start_time" is listed in proxyState.e(). An
     * unmanaged ServerDate is first passed through realm.t0, and the result is linked instead. A
     * null value goes to row.x. A non-null value is passed to proxyState.c and linked by its own
     * row key R(), so the value must be a RealmObjectProxy by then.
     */
    @Override
    public void realmSet$start_time(ServerDate value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("start_time")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.x(columnInfo.start_timeIndex);
                return;
            }
            proxyState.c(value);
            row.e().D(columnInfo.start_timeIndex, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().x(columnInfo.start_timeIndex);
            return;
        }
        proxyState.c(value);
        proxyState.g().p(columnInfo.start_timeIndex, ((RealmObjectProxy) value).c().g().R());
    }

    /**
     * Same lookup as realmGet$start_time, applied to the end_time link column.
     */
    @Override
    public ServerDate realmGet$end_time() {
        proxyState.f().d();
        if (proxyState.g().C(columnInfo.end_timeIndex)) {
            return null;
        }
        return proxyState.f().k(ServerDate.class, proxyState.g().H(columnInfo.end_timeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors realmSet$start_time for end_time, including the early return when "end_time" appears
     * in proxyState.e().
     */
    @Override
    public void realmSet$end_time(ServerDate value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("end_time")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.x(columnInfo.end_timeIndex);
                return;
            }
            proxyState.c(value);
            row.e().D(columnInfo.end_timeIndex, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            return;
        }
        proxyState.f().d();
        if (value == null) {
            proxyState.g().x(columnInfo.end_timeIndex);
            return;
        }
        proxyState.c(value);
        proxyState.g().p(columnInfo.end_timeIndex, ((RealmObjectProxy) value).c().g().R());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$merchant() {
        proxyState.f().d();
        return (long) proxyState.g().o(columnInfo.merchantIndex);
    }

    /**
     * Same two write paths as realmSet$id, applied to the merchant column.
     */
    @Override
    public void realmSet$merchant(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.e().E(columnInfo.merchantIndex, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.merchantIndex, value);
    }

    /**
     * Only the first call creates a RealmList over the row's OsList for the slots column; later
     * calls skip the row lookup.
     */
    @Override
    public RealmList<Slots> realmGet$slots() {
        proxyState.f().d();
        // use the cached value if available
        if (slotsList != null) {
            return slotsList;
        } else {
            OsList osList = proxyState.g().q(columnInfo.slotsIndex);
            slotsList = new RealmList<Slots>(Slots.class, osList, proxyState.f());
            return slotsList;
        }
    }

    /**
     * In the i() path the method returns early when d() is false or "slots" is listed in
     * proxyState.e(). A list for which o() is false is rebuilt: null and managed items are kept,
     * and other items are replaced by the result of realm.t0. Unlike the single-link setters, this
     * path then falls through to the shared write below instead of returning.
     */
    @Override
    public void realmSet$slots(RealmList<Slots> value) {
        if (proxyState.i()) {
            if (!proxyState.d() || proxyState.e().contains("slots")) {
                return;
            }
            if (value != null && !value.o()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<Slots> original = value;
                value = new RealmList<Slots>();
                for (Slots item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.t0(item));
                    }
                }
            }
        }

        proxyState.f().d();
        OsList links = proxyState.g().q(columnInfo.slotsIndex);
        // Same size: overwrite the entries in place, otherwise rebuild the list
        if (value != null && value.size() == links.V()) {
            int size = value.size();
            for (int i = 0; i < size; i++) {
                Slots linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.S(i, ((RealmObjectProxy) linkedObject).c().g().R());
            }
        } else {
            links.H();
            if (value == null) {
                return;
            }
            int size = value.size();
            for (int i = 0; i < size; i++) {
                Slots linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.k(((RealmObjectProxy) linkedObject).c().g().R());
            }
        }
    }

    /**
     * Declares the table layout the Shifts class expects. It has six properties, matching the 6
     * passed to the builder: integer id and merchant, string name, single links start_time and
     * end_time to ServerDate, and a list link slots to Slots. id and merchant pass true as the
     * last flag, where name passes false.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Shifts", false, 6, 0);
        builder.b("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "name", RealmFieldType.STRING, false, false, false);
        builder.a("", "start_time", RealmFieldType.OBJECT, "ServerDate");
        builder.a("", "end_time", RealmFieldType.OBJECT, "ServerDate");
        builder.b("", "merchant", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "slots", RealmFieldType.LIST, "Slots");
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ShiftsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ShiftsColumnInfo(schemaInfo);
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo returns this shared
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The realm, row and Shifts column info are given to the thread-local context before the
     * constructor runs, so that a() can pick them up. realmContext.a() is called right after
     * construction.
     */
    static com_belnono_app_models_ShiftsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        realmContext.g(realm, row, realm.E().c(Shifts.class), false, Collections.<String>emptyList());
        com_belnono_app_models_ShiftsRealmProxy obj = new com_belnono_app_models_ShiftsRealmProxy();
        realmContext.a();
        return obj;
    }

    /**
     * A non-frozen proxy whose realm has a different b than the target realm is rejected with
     * IllegalArgumentException. If its realm has the same v() path as the target realm, the object
     * is returned as is and nothing is copied. Otherwise an existing copy in the cache is reused,
     * or copy() makes a new one; the local realmContext is not otherwise used.
     */
    public static Shifts copyOrUpdate(Realm realm, ShiftsColumnInfo columnInfo, Shifts object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.c().f() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy)object).c().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Shifts) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Returns an existing copy from the cache when newObject was already copied during this call
     * tree. The update flag and the cache are only passed on to the copyOrUpdate calls for linked
     * objects.
     */
    public static Shifts copy(Realm realm, ShiftsColumnInfo columnInfo, Shifts newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Shifts) cachedRealmObject;
        }

        Table table = realm.F0(Shifts.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.D0(columnInfo.idIndex, newObject.realmGet$id());
        builder.I0(columnInfo.nameIndex, newObject.realmGet$name());
        builder.D0(columnInfo.merchantIndex, newObject.realmGet$merchant());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        com_belnono_app_models_ShiftsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.K0());
        cache.put(newObject, realmObjectCopy);

        // Finally set any object/objectlist references

        // start_time
        ServerDate start_timeObj = newObject.realmGet$start_time();
        // A linked ServerDate is resolved in three steps: null clears the link, an object already
        // in the cache is linked directly, and anything else is copied through the ServerDate
        // proxy's copyOrUpdate with its own column info.
        if (start_timeObj == null) {
            realmObjectCopy.realmSet$start_time(null);
        } else {
            ServerDate cachestart_time = (ServerDate) cache.get(start_timeObj);
            if (cachestart_time != null) {
                realmObjectCopy.realmSet$start_time(cachestart_time);
            } else {
                realmObjectCopy.realmSet$start_time(com_belnono_app_models_ServerDateRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ServerDateRealmProxy.ServerDateRealmProxyColumnInfo) realm.E().c(ServerDate.class), start_timeObj, update, cache, flags));
            }
        }

        // end_time
        ServerDate end_timeObj = newObject.realmGet$end_time();
        if (end_timeObj == null) {
            realmObjectCopy.realmSet$end_time(null);
        } else {
            ServerDate cacheend_time = (ServerDate) cache.get(end_timeObj);
            if (cacheend_time != null) {
                realmObjectCopy.realmSet$end_time(cacheend_time);
            } else {
                realmObjectCopy.realmSet$end_time(com_belnono_app_models_ServerDateRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ServerDateRealmProxy.ServerDateRealmProxyColumnInfo) realm.E().c(ServerDate.class), end_timeObj, update, cache, flags));
            }
        }
        // Only when the source list is non-null is the new row's list cleared and refilled in
        // source order. Each item is resolved like the ServerDate links: a cached copy if present,
        // otherwise copyOrUpdate on the Slots proxy.
        RealmList<Slots> slotsList = newObject.realmGet$slots();
        if (slotsList != null) {
            RealmList<Slots> slotsRealmList = realmObjectCopy.realmGet$slots();
            slotsRealmList.clear();
            for (int i = 0; i < slotsList.size(); i++) {
                Slots slotsItem = slotsList.get(i);
                Slots cachesslots = (Slots) cache.get(slotsItem);
                if (cachesslots != null) {
                    slotsRealmList.add(cachesslots);
                } else {
                    slotsRealmList.add(com_belnono_app_models_SlotsRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_SlotsRealmProxy.SlotsRealmProxyColumnInfo) realm.E().c(Slots.class), slotsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Objects deeper than maxDepth and null inputs become null. Example with maxDepth 1 and
     * currentDepth 0: the scalar fields are copied, and start_time, end_time and each Slots are
     * detached at depth 1. An object at depth 1 gets a null slots list because currentDepth equals
     * maxDepth, and anything reached at depth 2 returns null.
     */
    public static Shifts createDetachedCopy(Shifts realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Shifts unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Shifts();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Shifts) cachedObject.b;
            } else {
                unmanagedObject = (Shifts) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).c().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());

        // Deep copy of start_time
        unmanagedObject.realmSet$start_time(com_belnono_app_models_ServerDateRealmProxy.createDetachedCopy(realmObject.realmGet$start_time(), currentDepth + 1, maxDepth, cache));

        // Deep copy of end_time
        unmanagedObject.realmSet$end_time(com_belnono_app_models_ServerDateRealmProxy.createDetachedCopy(realmObject.realmGet$end_time(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$merchant(realmObject.realmGet$merchant());

        // Deep copy of slots
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$slots(null);
        } else {
            RealmList<Slots> managedslotsList = realmObject.realmGet$slots();
            RealmList<Slots> unmanagedslotsList = new RealmList<Slots>();
            // The empty unmanaged list is attached before it is filled, so the copy already holds
            // it while the items are being detached.
            unmanagedObject.realmSet$slots(unmanagedslotsList);
            int nextDepth = currentDepth + 1;
            int size = managedslotsList.size();
            for (int i = 0; i < size; i++) {
                Slots item = com_belnono_app_models_SlotsRealmProxy.createDetachedCopy(managedslotsList.get(i), nextDepth, maxDepth, cache);
                unmanagedslotsList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    public ProxyState<?> c() {
        return proxyState;
    }

    /**
     * Combines the realm path v(), the table name and the row key R() with the usual 17 and 31
     * scheme. A null path or table name adds 0. The 64-bit row key is folded to an int by XOR with
     * its upper half; for example, key 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().v();
        String tableName = proxyState.g().e().p();
        long rowIndex = proxyState.g().R();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_ShiftsRealmProxy aShifts = (com_belnono_app_models_ShiftsRealmProxy)o;

        BaseRealm thisRealm = proxyState.f();
        BaseRealm otherRealm = aShifts.proxyState.f();
        String path = thisRealm.v();
        String otherPath = otherRealm.v();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (thisRealm.U() != otherRealm.U()) return false;
        if (!thisRealm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = proxyState.g().e().p();
        String otherTableName = aShifts.proxyState.g().e().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().R() != aShifts.proxyState.g().R()) return false;

        return true;
    }
}
