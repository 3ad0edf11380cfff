/*
 * Backs a managed ComplaintCreatedBy with a storage row that holds an integer id and a nullable
 * string type, and reads and writes both through a ProxyState instead of Java fields. Column keys
 * are resolved by name from the realm schema into ComplaintCreatedByColumnInfo. a() then attaches
 * them to the proxy, with the realm and row, from the context in BaseRealm.k. The static helpers
 * work in the other direction: createDetachedCopy builds a plain object from a managed one, while
 * copyOrUpdate and insert write a plain object into a Realm through OsObjectBuilder and wrap the
 * new row with newProxyInstance. Equality and hashing follow the realm path, table name and row
 * key, not field values.
 */
package io.realm;

import com.belnono.app.models.ComplaintCreatedBy;

import io.realm.internal.ColumnInfo;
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
 * Managed Realm proxy for {@link ComplaintCreatedBy}.
 */
public class com_belnono_app_models_ComplaintCreatedByRealmProxy extends ComplaintCreatedBy
        implements RealmObjectProxy {

    /**
     * Column keys for the two persisted fields, resolved once so the accessors never look a column
     * up by name.
     */
    static final class ComplaintCreatedByColumnInfo extends ColumnInfo {
        long idIndex;
        long typeIndex;

        ComplaintCreatedByColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            // Each key is found by property name in the "ComplaintCreatedBy" schema entry, so
            // these names must match the ones declared in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ComplaintCreatedBy");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.typeIndex = a("type", "type", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException unless src and dst are both
            // ComplaintCreatedByColumnInfo.
            final ComplaintCreatedByColumnInfo srcInfo = (ComplaintCreatedByColumnInfo) src;
            final ComplaintCreatedByColumnInfo dstInfo = (ComplaintCreatedByColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until a() runs, and the accessors dereference them.
     */
    private ComplaintCreatedByColumnInfo columnInfo;
    private ProxyState<ComplaintCreatedBy> proxyState;

    com_belnono_app_models_ComplaintCreatedByRealmProxy() {
        proxyState.p();
    }

    @Override
    public void a() {
        // The early return keeps a second call from replacing the state already attached to this
        // proxy.
        if (this.proxyState != null) {
            return;
        }

        // All values come from this one context, so it must already be filled for this object, as
        // newProxyInstance does.
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        this.columnInfo = (ComplaintCreatedByColumnInfo) realmObjectContext.c();
        this.proxyState = new ProxyState<ComplaintCreatedBy>(this);
        proxyState.r(realmObjectContext.e());
        proxyState.s(realmObjectContext.f());
        proxyState.o(realmObjectContext.b());
        proxyState.q(realmObjectContext.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // f().d() is called on the owning BaseRealm before every row read or write in this class.
        proxyState.f().d();
        return (long) proxyState.g().o(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(long value) {
        // When i() is true the value is written through the row's table at row key R(), or dropped
        // silently if d() is false; otherwise it is set on the row directly.
        if (proxyState.i()) {
            if (!proxyState.d()) return;
            proxyState.g().e().E(columnInfo.idIndex, proxyState.g().R(), value, true);
        } else {
            proxyState.f().d();
            proxyState.g().r(columnInfo.idIndex, value);
        }
    }

    @Override
    public String realmGet$type() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) return;
            // Null goes to its own call, so the column holds null rather than a string.
            if (value == null) {
                proxyState.g().e().F(columnInfo.typeIndex, proxyState.g().R(), true);
            } else {
                proxyState.g().e().G(columnInfo.typeIndex, proxyState.g().R(), value, true);
            }
        } else {
            proxyState.f().d();
            if (value == null) {
                proxyState.g().D(columnInfo.typeIndex);
            } else {
                proxyState.g().c(columnInfo.typeIndex, value);
            }
        }
    }

    /**
     * Declares id as INTEGER and type as STRING, matching the long and String accessors.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ComplaintCreatedBy", false, 2, 0);
        builder.b("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "type", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ComplaintCreatedByColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ComplaintCreatedByColumnInfo(schemaInfo);
    }

    public static ComplaintCreatedBy createDetachedCopy(ComplaintCreatedBy realmObject, int currentDepth,
                                                        int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth past maxDepth yields null; with maxDepth 0, a call at depth 0
        // copies and one at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        ComplaintCreatedBy unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ComplaintCreatedBy();
            // Insert object into cache before continuing deep copy of all fields to avoid
            // infinite recursion if an entry has a direct reference back to itself.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at the same or a shallower depth is returned as is. If the object is
            // now reached at a shallower depth, say 1 after an earlier visit at 3, the same
            // instance is refilled and its recorded depth lowered to 1.
            if (currentDepth >= cachedObject.a) {
                return (ComplaintCreatedBy) cachedObject.b;
            } else {
                unmanagedObject = (ComplaintCreatedBy) cachedObject.b;
                // Reset the minimum depth of the cached object to the current depth.
                cachedObject.a = currentDepth;
            }
        }
        // Owning Realm of the source object (not used further).
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).c().f();
        // Values are read through the source's getters and set on the plain copy, which keeps no
        // tie to the source row; the cast above requires realmObject to be a RealmObjectProxy.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        return unmanagedObject;
    }

    public static ComplaintCreatedBy insert(Realm realm, ComplaintCreatedByColumnInfo realmObjectCopyColumnInfo, ComplaintCreatedBy new_object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> fp) {
        // A plain instance already inserted with this cache comes back as its existing proxy, so
        // it yields only one row.
        RealmObjectProxy cachedRealmObject = cache.get(new_object);
        if (cachedRealmObject != null) {
            return (ComplaintCreatedBy) cachedRealmObject;
        }
        Table table = realm.F0(ComplaintCreatedBy.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, fp);
        // Values are staged under the resolved column keys, and K0() then yields the row that
        // newProxyInstance wraps.
        builder.D0(((ComplaintCreatedByColumnInfo) realmObjectCopyColumnInfo).idIndex, new_object.realmGet$id());
        builder.I0(((ComplaintCreatedByColumnInfo) realmObjectCopyColumnInfo).typeIndex, new_object.realmGet$type());
        com_belnono_app_models_ComplaintCreatedByRealmProxy proxy = newProxyInstance(realm, builder.K0());
        cache.put(new_object, proxy);
        return proxy;
    }

    public static ComplaintCreatedBy copyOrUpdate(Realm realm, ComplaintCreatedByColumnInfo columnInfo, ComplaintCreatedBy object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> fp) {
        // A non-frozen proxy with a realm is checked first: a differing b raises
        // IllegalArgumentException, and a matching path v() means it already lives here, so it is
        // returned uncopied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy complaintCreatedByRealmProxy = (RealmObjectProxy) object;
            if (complaintCreatedByRealmProxy.c().f() != null) {
                BaseRealm otherRealm = complaintCreatedByRealmProxy.c().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        RealmObjectProxy realmModel = cache.get(object);
        if (realmModel != null) {
            return (ComplaintCreatedBy) realmModel;
        } else {
            return insert(realm, columnInfo, object, update, cache, fp);
        }
    }

    static com_belnono_app_models_ComplaintCreatedByRealmProxy newProxyInstance(BaseRealm realm, Row row) {

        // The context is given the realm, the row, this class's column info from realm.E() and an
        // empty list before the proxy is built; a() copies these into the new proxy.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.E().c(ComplaintCreatedBy.class), false, Collections.<String>emptyList());
        com_belnono_app_models_ComplaintCreatedByRealmProxy realmObjectProxy = new com_belnono_app_models_ComplaintCreatedByRealmProxy();
        objectContext.a();
        return realmObjectProxy;
    }

    @Override
    public ProxyState<?> c() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only with the same class, realm path, U() flag, version id of
        // realm.e, table name and row key; field values are not compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_ComplaintCreatedByRealmProxy aComplaintCreatedByRealmProxy = (com_belnono_app_models_ComplaintCreatedByRealmProxy)o;

        final BaseRealm realm = this.proxyState.f();
        final BaseRealm otherRealm = aComplaintCreatedByRealmProxy.proxyState.f();
        final String path = realm.v();
        final String otherPath = otherRealm.v();
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        if (realm.U() != otherRealm.U()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = this.proxyState.g().e().p();
        String otherTableName = aComplaintCreatedByRealmProxy.proxyState.g().e().p();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        return this.proxyState.g().R() == aComplaintCreatedByRealmProxy.proxyState.g().R();
    }

    @Override
    public int hashCode() {
        final String realmName = proxyState.f().v();
        final String tableName = proxyState.g().e().p();
        final long rowIndex = proxyState.g().R();

        // Combines path, table name and row key in the 17/31 scheme, folding the long key by XOR
        // of its halves, so key 5 adds 5. The version is left out, so equal objects still hash
        // alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Invalid objects are reported without reading any column; otherwise the output looks like
        // ComplaintCreatedBy = proxy[{id:7},{type:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ComplaintCreatedBy = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
