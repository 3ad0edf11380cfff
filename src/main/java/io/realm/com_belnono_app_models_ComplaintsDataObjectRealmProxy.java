/*
 * Binds the ComplaintsDataObject model to Realm storage through a proxy subclass whose getters and
 * setters read and write one stored row, using column indexes resolved by the nested column-info
 * class. Static helpers move objects in both directions. copyOrUpdate and copy bring an object
 * into a Realm, copying each linked ComplaintsData as well. createDetachedCopy rebuilds a managed
 * object as plain objects down to a depth limit. A cache map, passed through these helpers and the
 * ComplaintsData proxy's matching helpers, makes each source object get one copy, so repeated
 * references share it. newProxyInstance fills the object context from BaseRealm.k before
 * constructing, and realm$injectObjectContext then copies column info and proxy state settings out
 * of that context.
 */
package io.realm;

import com.belnono.app.models.ComplaintsData;
import com.belnono.app.models.ComplaintsDataObject;

import io.realm.ColumnInfo;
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

public class com_belnono_app_models_ComplaintsDataObjectRealmProxy extends ComplaintsDataObject
        implements RealmObjectProxy {
    /**
     * Built once when the class loads and returned as is by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Holds the table column indexes for the two properties, looked up in the schema entry named
     * ComplaintsDataObject; copy needs both arguments to be this type, or its casts throw
     * ClassCastException.
     */
    static final class ComplaintsDataObjectColumnInfo extends ColumnInfo {
        long codeIndex;
        long dataIndex;

        ComplaintsDataObjectColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ComplaintsDataObject");
            this.codeIndex = a("code", "code", objectSchemaInfo);
            this.dataIndex = a("data", "data", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo columnInfoBase, ColumnInfo columnInfoBaseExt) {
            ComplaintsDataObjectColumnInfo src = (ComplaintsDataObjectColumnInfo) columnInfoBase;
            ComplaintsDataObjectColumnInfo dst = (ComplaintsDataObjectColumnInfo) columnInfoBaseExt;
            dst.codeIndex = src.codeIndex;
            dst.dataIndex = src.dataIndex;
        }
    }

    private ComplaintsDataObjectColumnInfo columnInfo;
    private ProxyState<ComplaintsDataObject> proxyState;
    /**
     * Filled on the first realmGet$data call and returned on later calls, so every call on one
     * proxy gets the same list wrapper.
     */
    private RealmList<ComplaintsData> dataList;

    com_belnono_app_models_ComplaintsDataObjectRealmProxy() {
        proxyState.p();
    }

    /**
     * Does not check whether item already lives in this Realm; copyOrUpdate does that first. The
     * new proxy is cached before the list is walked, so any lookup of item in the same cache
     * during the nested copies returns this copy instead of making a second row.
     */
    public static ComplaintsDataObject copy(
            Realm realm, ComplaintsDataObjectColumnInfo column, ComplaintsDataObject item,
            boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(item);
        if (cachedRealmObject != null) {
            return (ComplaintsDataObject) cachedRealmObject;
        }

        Table table = realm.F0(ComplaintsDataObject.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.D0(column.codeIndex, item.realmGet$code());

        com_belnono_app_models_ComplaintsDataObjectRealmProxy realmObjectCopy = newProxyInstance(realm, builder.K0());
        cache.put(item, realmObjectCopy);

        RealmList<ComplaintsData> dataList = item.realmGet$data();
        // A null source list leaves the new row's list untouched; otherwise the target is cleared
        // and refilled in source order. For a source list [A, B, A], A and B are copied through
        // the ComplaintsData proxy, and the second A is found in the cache, giving three links
        // where the first and third point to one row.
        if (dataList != null) {
            RealmList<ComplaintsData> dataRealmList = realmObjectCopy.realmGet$data();
            dataRealmList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                ComplaintsData dataItem = dataList.get(i);
                ComplaintsData cachedataList = (ComplaintsData) cache.get(dataItem);
                if (cachedataList != null) {
                    dataRealmList.add(cachedataList);
                } else {
                    com_belnono_app_models_ComplaintsDataRealmProxy.ComplaintsDataColumnInfo dataColumnInfo = (com_belnono_app_models_ComplaintsDataRealmProxy.ComplaintsDataColumnInfo) realm.E().c(ComplaintsData.class);
                    dataRealmList.add(com_belnono_app_models_ComplaintsDataRealmProxy.copyOrUpdate(realm, dataColumnInfo, dataItem, update, cache, flags));
                }
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns object itself when it is an unfrozen proxy whose realm has the same v() as this
     * realm. It throws when the realms' b fields differ. Frozen proxies and plain objects skip
     * these checks and go through the cache, then copy.
     */
    public static ComplaintsDataObject copyOrUpdate(
            Realm realm, ComplaintsDataObjectColumnInfo column, ComplaintsDataObject object,
            boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().f() != null) {
                ProxyState<?> realmProxyState = proxy.realmGet$proxyState();
                BaseRealm realm1 = realmProxyState.f();
                if (realm1.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm, nothing to copy.
                if (realm1.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ComplaintsDataObject) cachedRealmObject;
        }
        return copy(realm, column, object, update, cache, flags);
    }

    public static ComplaintsDataObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ComplaintsDataObjectColumnInfo(schemaInfo);
    }

    /**
     * Returns null once currentDepth passes maxDepth or for a null input. With maxDepth 1, the top
     * object is copied at depth 0 and its list items are handed to the ComplaintsData helper at
     * depth 1.
     */
    public static ComplaintsDataObject createDetachedCopy(ComplaintsDataObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ComplaintsDataObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ComplaintsDataObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            // Reuse the copy if it was made at the same or a shallower depth.
            if (currentDepth >= cachedObject.a) {
                return (ComplaintsDataObject) cachedObject.b;
            }
            // The copy was first made deeper in the graph, so fewer links were filled; it is
            // refilled here and its recorded depth lowered. For example, if it was reached first
            // at depth 2 with maxDepth 2, its data was null; reaching it again at depth 1 fills
            // the list.
            unmanagedObject = (ComplaintsDataObject) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        ProxyState<?> realmProxyState = ((RealmObjectProxy)realmObject).realmGet$proxyState();
        Realm realm = (Realm)realmProxyState.f();
        unmanagedObject.realmSet$code(realmObject.realmGet$code());

        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null, not to an empty list.
            unmanagedObject.realmSet$data(null);
        } else {
            RealmList<ComplaintsData> managedDatalist = realmObject.realmGet$data();
            RealmList<ComplaintsData> unmanageddataList = new RealmList<ComplaintsData>();
            unmanagedObject.realmSet$data(unmanageddataList);
            int nextDepth = currentDepth + 1;
            int size = managedDatalist.size();
            for (int i = 0; i < size; i++) {
                ComplaintsData item = com_belnono_app_models_ComplaintsDataRealmProxy.createDetachedCopy(managedDatalist.get(i), nextDepth, maxDepth, cache);
                unmanageddataList.add(item);
            }
        }

        return unmanagedObject;
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares code as an INTEGER column and data as a LIST column that links to
        // ComplaintsData.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ComplaintsDataObject", false, 2, 0);
        builder.b("", "code", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "data", RealmFieldType.LIST, "ComplaintsData");
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }
    /**
     * The context is filled with this realm, row and column info before the constructor runs, and
     * objectContext.a() is called after it returns.
     */
    static com_belnono_app_models_ComplaintsDataObjectRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.E().c(ComplaintsDataObject.class), false, Collections.<String>emptyList());
        com_belnono_app_models_ComplaintsDataObjectRealmProxy obj = new com_belnono_app_models_ComplaintsDataObjectRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Returns early when state is already set, so repeated calls keep the first injected
        // state.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        this.columnInfo = (ComplaintsDataObjectColumnInfo) objectContext.c();
        this.proxyState = new ProxyState<ComplaintsDataObject>(this);
        proxyState.r(objectContext.e());
        proxyState.s(objectContext.f());
        proxyState.o(objectContext.b());
        proxyState.q(objectContext.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
    /**
     * Only two proxies of this exact class can be equal; a plain ComplaintsDataObject never equals
     * a proxy. Both realms must match on v(), on U() and on version id, and both rows must match
     * on table name and on R().
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_belnono_app_models_ComplaintsDataObjectRealmProxy aComplaintsDataObject = (com_belnono_app_models_ComplaintsDataObjectRealmProxy)o;
        BaseRealm realm = this.proxyState.f();
        BaseRealm otherRealm = aComplaintsDataObject.proxyState.f();
        String path = realm.v();
        String otherPath = otherRealm.v();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.U() != otherRealm.U()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;
        String tableName = proxyState.g().e().p();
        String otherTableName = aComplaintsDataObject.proxyState.g().e().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.g().R() != aComplaintsDataObject.proxyState.g().R()) return false;
        return true;
    }

    /**
     * Uses the realm's v(), the table name and R() with the 17/31 scheme. The version id that
     * equals also checks is left out, which still gives equal objects equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().v();
        String tableName = proxyState.g().e().p();
        long rowIndex = proxyState.g().R();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high 32 bits are XORed into the low bits before the int cast; rowIndex 0x100000005
        // becomes 0x100000004 and then hashes as 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }




    @Override
    @SuppressWarnings("cast")
    public long realmGet$code() {
        proxyState.f().d();
        return (long) proxyState.g().o(columnInfo.codeIndex);
    }



    @Override
    @SuppressWarnings("cast")
    public RealmList<ComplaintsData> realmGet$data() {
        proxyState.f().d();
        if (dataList != null) {
            return dataList;
        }
        else {
            // The list wrapper is built once over the row's list at dataIndex and stored in
            // dataList.
            OsList osList = proxyState.g().q(columnInfo.dataIndex);
            dataList = new RealmList<ComplaintsData>(ComplaintsData.class, osList, proxyState.f());
            return dataList;
        }

    }


    @Override
    public void realmSet$code(long value) {
        // When i() is true, the value is written through the table using the row's R(), or dropped
        // when d() is false. Otherwise it is written through the row after the realm's d() call.
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.e().E(columnInfo.codeIndex, row.R(), value, true);
            return;
        }
        proxyState.f().d();
        proxyState.g().r(columnInfo.codeIndex, value);
    }




    @Override
    public void realmSet$data(RealmList<ComplaintsData> dataList) {
        if (proxyState.i()) {
            // Leaves the stored list untouched when d() is false or when "data" appears in e().
            if (!proxyState.d() || proxyState.e().contains("data")) {
                return;
            }
            // While the object is being created, unmanaged items are copied into the Realm first.
            if (dataList != null && !dataList.o()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<ComplaintsData> original = dataList;
                dataList = new RealmList<ComplaintsData>();
                // Null items are kept as null, managed items are kept as they are, and unmanaged
                // items are replaced by the result of realm.t0.
                for (ComplaintsData item : original) {
                    if (item != null && !RealmObject.isManaged(item)) {
                        item = realm.t0(item);
                    }
                    dataList.add(item);
                }
            }
        }

        proxyState.f().d();
        OsList linkList = proxyState.g().q(columnInfo.dataIndex);
        // When the new list has as many items as the stored one, links are overwritten in place,
        // one S call per position. Otherwise the stored list is emptied with H() and the items are
        // appended. For three stored links, a new list of three makes three S calls, while a list
        // of two makes one H call and two k calls. A null list empties the stored links and stops
        // there.
        if (dataList != null && dataList.size() == linkList.V()) {
            final int objects = dataList.size();
            for (int i = 0; i < objects; i++) {
                ComplaintsData linkedObject = dataList.get(i);
                proxyState.c(linkedObject);
                // Each item goes through proxyState.c before its row's R() is stored, and it must
                // be a RealmObjectProxy or the cast throws ClassCastException.
                linkList.S(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().g().R());
            }
        } else {
            linkList.H();
            if (dataList == null) {
                return;
            }
            final int objects = dataList.size();
            for (int i = 0; i < objects; i++) {
                ComplaintsData linkedObject = dataList.get(i);
                proxyState.c(linkedObject);
                linkList.k(((RealmObjectProxy) linkedObject).realmGet$proxyState().g().R());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // Shows code and only the list size. For example, code 7 with two linked items gives
        // "ComplaintsDataObject = proxy[{code:7},{data:RealmList<ComplaintsData>[2]}]".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ComplaintsDataObject = proxy[");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        stringBuilder.append("RealmList<ComplaintsData>[").append(realmGet$data().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
