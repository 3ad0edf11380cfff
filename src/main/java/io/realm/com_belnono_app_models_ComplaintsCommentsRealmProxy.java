/*
 * Backs a managed ComplaintsComments with a row that holds an integer id, a nullable string
 * comments column and two object links: created_on to a ServerDate and created_by to a
 * ComplaintCreatedBy. Column keys come from the realm schema through ComplaintsCommentsColumnInfo,
 * and a() attaches them to the proxy with the realm and row. Link getters turn a stored row key
 * back into an object of the target class, and link setters store the target's row key.
 * createDetachedCopy and insert recurse into the ServerDate and ComplaintCreatedBy proxies with
 * one shared cache, so a linked object met twice in one call is copied or inserted once.
 */
package io.realm;

import com.belnono.app.models.ComplaintCreatedBy;
import com.belnono.app.models.ComplaintsComments;
import com.belnono.app.models.ServerDate;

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
 * Managed Realm proxy for {@link ComplaintsComments}.
 */
public class com_belnono_app_models_ComplaintsCommentsRealmProxy extends ComplaintsComments
        implements RealmObjectProxy {

    /**
     * Column keys for the four fields, two of which are link columns.
     */
    static final class ComplaintsCommentsColumnInfo extends ColumnInfo {
        long idIndex;
        long commentsIndex;
        long created_onIndex;
        long created_byIndex;

        ComplaintsCommentsColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            // Keys are found by property name in the "ComplaintsComments" schema entry and must
            // match the names declared in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ComplaintsComments");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.commentsIndex = a("comments", "comments", objectSchemaInfo);
            this.created_onIndex = a("created_on", "created_on", objectSchemaInfo);
            this.created_byIndex = a("created_by", "created_by", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException unless src and dst are
            // ComplaintsCommentsColumnInfo; all four keys are copied into dst.
            final ComplaintsCommentsColumnInfo srcInfo = (ComplaintsCommentsColumnInfo) src;
            final ComplaintsCommentsColumnInfo dstInfo = (ComplaintsCommentsColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.commentsIndex = srcInfo.commentsIndex;
            dstInfo.created_onIndex = srcInfo.created_onIndex;
            dstInfo.created_byIndex = srcInfo.created_byIndex;
        }
    }

    /**
     * Built once at class initialisation; getExpectedObjectSchemaInfo hands out this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until a() runs, and the accessors dereference them.
     */
    private ComplaintsCommentsColumnInfo columnInfo;
    private ProxyState<ComplaintsComments> proxyState;

    com_belnono_app_models_ComplaintsCommentsRealmProxy() {
        proxyState.p();
    }

    @Override
    public void a() {
        // A second call returns here, leaving the attached column info and ProxyState in place.
        if (this.proxyState != null) {
            return;
        }

        // Everything is taken from this one context, which newProxyInstance fills just before it
        // creates the proxy.
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        this.columnInfo = (ComplaintsCommentsColumnInfo) realmObjectContext.c();
        this.proxyState = new ProxyState<ComplaintsComments>(this);
        proxyState.r(realmObjectContext.e());
        proxyState.s(realmObjectContext.f());
        proxyState.o(realmObjectContext.b());
        proxyState.q(realmObjectContext.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // f().d() runs on the owning realm before any row access; the id comes back as a long read
        // through the cached key.
        proxyState.f().d();
        return (long) proxyState.g().o(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(long value) {
        // With i() true the write goes through the row's table at key R() and is dropped if d() is
        // false; otherwise it goes straight to the row.
        if (proxyState.i()) {
            if (!proxyState.d()) return;
            proxyState.g().e().E(columnInfo.idIndex, proxyState.g().R(), value, true);
        } else {
            proxyState.f().d();
            proxyState.g().r(columnInfo.idIndex, value);
        }
    }

    @Override
    public String realmGet$comments() {
        proxyState.f().d();
        return proxyState.g().J(columnInfo.commentsIndex);
    }

    @Override
    public void realmSet$comments(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) return;
            // A null comment is written by a separate call so that the column holds null; other
            // values are written as strings.
            if (value == null) {
                proxyState.g().e().F(columnInfo.commentsIndex, proxyState.g().R(), true);
            } else {
                proxyState.g().e().G(columnInfo.commentsIndex, proxyState.g().R(), value, true);
            }
        } else {
            proxyState.f().d();
            if (value == null) {
                proxyState.g().D(columnInfo.commentsIndex);
            } else {
                proxyState.g().c(columnInfo.commentsIndex, value);
            }
        }
    }

    @Override
    public ServerDate realmGet$created_on() {
        proxyState.f().d();
        // When C() is true for the link column the getter returns null; otherwise H() gives the
        // linked row key, and the realm's k() returns a ServerDate for that row.
        if (proxyState.g().C(columnInfo.created_onIndex)) {
            return null;
        }
        return proxyState.f().k(ServerDate.class, proxyState.g().H(columnInfo.created_onIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$created_on(ServerDate value) {
        // The cast throws ClassCastException if the owning realm is not a Realm.
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) return;
            // Excluded fields are left untouched.
            if (proxyState.e().contains("created_on")) {
                return;
            }
            // An unmanaged ServerDate is replaced by realm.t0(value) before its row key is read,
            // because the RealmObjectProxy cast below fails on a plain object.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            Row row = proxyState.g();
            // Null clears the link with x(); otherwise proxyState.c(value) runs with the target
            // before its row key R() is written to the link column.
            if (value == null) {
                row.x(columnInfo.created_onIndex);
            } else {
                proxyState.c(value);
                row.e().D(columnInfo.created_onIndex, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            }
        } else {
            // This path has no conversion step, so a non-null value must already be a managed
            // proxy or the cast throws ClassCastException.
            proxyState.f().d();
            if (value == null) {
                proxyState.g().x(columnInfo.created_onIndex);
            } else {
                proxyState.c(value);
                proxyState.g().p(columnInfo.created_onIndex, ((RealmObjectProxy) value).c().g().R());
            }
        }
    }

    @Override
    public ComplaintCreatedBy realmGet$created_by() {
        proxyState.f().d();
        // Same as created_on, except that the stored row key is resolved into a
        // ComplaintCreatedBy.
        if (proxyState.g().C(columnInfo.created_byIndex)) {
            return null;
        }
        return proxyState.f().k(ComplaintCreatedBy.class, proxyState.g().H(columnInfo.created_byIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$created_by(ComplaintCreatedBy value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) return;
            // Excluded fields are left untouched.
            if (proxyState.e().contains("created_by")) {
                return;
            }
            // As for created_on, a plain target is replaced via realm.t0 before its row key is
            // read.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.t0(value);
            }
            Row row = proxyState.g();
            if (value == null) {
                row.x(columnInfo.created_byIndex);
            } else {
                proxyState.c(value);
                row.e().D(columnInfo.created_byIndex, row.R(), ((RealmObjectProxy) value).c().g().R(), true);
            }
        } else {
            // Here too a non-null value must already be a managed proxy.
            proxyState.f().d();
            if (value == null) {
                proxyState.g().x(columnInfo.created_byIndex);
            } else {
                proxyState.c(value);
                proxyState.g().p(columnInfo.created_byIndex, ((RealmObjectProxy) value).c().g().R());
            }
        }
    }

    /**
     * Scalars are declared with b() as in ComplaintCreatedBy; the two links use a() with the
     * target class name.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ComplaintsComments", false, 4, 0);
        builder.b("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "comments", RealmFieldType.STRING, false, false, false);
        builder.a("", "created_on", RealmFieldType.OBJECT, "ServerDate");
        builder.a("", "created_by", RealmFieldType.OBJECT, "ComplaintCreatedBy");
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ComplaintsCommentsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ComplaintsCommentsColumnInfo(schemaInfo);
    }

    public static ComplaintsComments createDetachedCopy(ComplaintsComments realmObject, int currentDepth,
                                                        int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth past maxDepth yields null, which is how links beyond the depth
        // limit end up null in the copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ComplaintsComments unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ComplaintsComments();
            // Insert object into cache before continuing deep copy of all fields to avoid
            // infinite recursion if an entry has a direct reference back to itself.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at the same or a shallower depth is returned as is. If the object is
            // reached at a shallower depth than before, e.g. 0 after 2, the instance is refilled
            // so that its links may now be copied further.
            if (currentDepth >= cachedObject.a) {
                return (ComplaintsComments) cachedObject.b;
            } else {
                unmanagedObject = (ComplaintsComments) cachedObject.b;
                // Reset the minimum depth of the cached object to the current depth.
                cachedObject.a = currentDepth;
            }
        }
        // Owning Realm of the source object (not used further).
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).c().f();
        // Scalars are copied directly, and each link is copied by its target proxy at currentDepth
        // + 1 with the shared cache; with maxDepth 0 the copy keeps id and comments but both links
        // become null.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$comments(realmObject.realmGet$comments());

        // Deep copy of created_on
        unmanagedObject.realmSet$created_on(com_belnono_app_models_ServerDateRealmProxy.createDetachedCopy(realmObject.realmGet$created_on(), currentDepth + 1, maxDepth, cache));

        // Deep copy of created_by
        unmanagedObject.realmSet$created_by(com_belnono_app_models_ComplaintCreatedByRealmProxy.createDetachedCopy(realmObject.realmGet$created_by(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    public static ComplaintsComments insert(Realm realm, ComplaintsCommentsColumnInfo realmObjectCopyColumnInfo, ComplaintsComments new_object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> fp) {
        // A plain instance already handled with this cache returns its existing proxy instead of a
        // new row.
        RealmObjectProxy cachedRealmObject = cache.get(new_object);
        if (cachedRealmObject != null) {
            return (ComplaintsComments) cachedRealmObject;
        }
        Table table = realm.F0(ComplaintsComments.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, fp);
        // Only id and comments are staged in the builder; K0() yields the row, and the links are
        // set afterwards through the proxy's setters.
        builder.D0(((ComplaintsCommentsColumnInfo) realmObjectCopyColumnInfo).idIndex, new_object.realmGet$id());
        builder.I0(((ComplaintsCommentsColumnInfo) realmObjectCopyColumnInfo).commentsIndex, new_object.realmGet$comments());
        com_belnono_app_models_ComplaintsCommentsRealmProxy proxy = newProxyInstance(realm, builder.K0());
        // Caching before the links are followed means that a chain leading back to new_object
        // resolves to this proxy rather than inserting it again.
        cache.put(new_object, proxy);
        // A null link is stored as null, and a target already in the cache is linked as is. Any
        // other target goes to ServerDateRealmProxy.copyOrUpdate with its column info from
        // realm.E(), and the result is linked.
        ServerDate created_on = new_object.realmGet$created_on();
        if (created_on == null) {
            proxy.realmSet$created_on(null);
        } else {
            ServerDate cache_created_on = (ServerDate) cache.get(created_on);
            if (cache_created_on != null) {
                proxy.realmSet$created_on(cache_created_on);
            } else {
                proxy.realmSet$created_on(com_belnono_app_models_ServerDateRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ServerDateRealmProxy.ServerDateColumnInfo)
                        realm.E().c(ServerDate.class), created_on, update, cache, fp));
            }
        }
        // created_by follows the same three cases through
        // ComplaintCreatedByRealmProxy.copyOrUpdate.
        ComplaintCreatedBy created_by = new_object.realmGet$created_by();
        if (created_by == null) {
            proxy.realmSet$created_by(null);
        } else {
            ComplaintCreatedBy cache_created_by = (ComplaintCreatedBy) cache.get(created_by);
            if (cache_created_by != null) {
                proxy.realmSet$created_by(cache_created_by);
            } else {
                proxy.realmSet$created_by(com_belnono_app_models_ComplaintCreatedByRealmProxy.copyOrUpdate(realm, (com_belnono_app_models_ComplaintCreatedByRealmProxy.ComplaintCreatedByColumnInfo)
                        realm.E().c(ComplaintCreatedBy.class), created_by, update, cache, fp));
            }
        }
        return proxy;
    }

    public static ComplaintsComments copyOrUpdate(Realm realm, ComplaintsCommentsColumnInfo columnInfo, ComplaintsComments object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> fp) {
        // A non-frozen proxy with a realm is rejected with IllegalArgumentException if its b
        // differs from the target's. If its path v() matches, it is returned uncopied and its
        // links are not followed.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy complaintsCommentsRealmProxy = (RealmObjectProxy) object;
            if (complaintsCommentsRealmProxy.c().f() != null) {
                BaseRealm otherRealm = complaintsCommentsRealmProxy.c().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.k.get();
        // Otherwise the cache chooses between an earlier result and a fresh insert, which also
        // copies the linked objects.
        RealmObjectProxy realmModel = cache.get(object);
        if (realmModel != null) {
            return (ComplaintsComments) realmModel;
        } else {
            return insert(realm, columnInfo, object, update, cache, fp);
        }
    }

    static com_belnono_app_models_ComplaintsCommentsRealmProxy newProxyInstance(BaseRealm realm, Row row) {

        // The context receives the realm, the row, column info from realm.E() and an empty list
        // before the proxy exists; a() in the new proxy reads them back.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.E().c(ComplaintsComments.class), false, Collections.<String>emptyList());
        com_belnono_app_models_ComplaintsCommentsRealmProxy realmObjectProxy = new com_belnono_app_models_ComplaintsCommentsRealmProxy();
        objectContext.a();
        return realmObjectProxy;
    }

    @Override
    public ProxyState<?> c() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the realm path, U() flag, version id of realm.e, table name and row key;
        // neither scalar fields nor links are compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_belnono_app_models_ComplaintsCommentsRealmProxy aComplaintsCommentsRealmProxy = (com_belnono_app_models_ComplaintsCommentsRealmProxy)o;

        final BaseRealm realm = this.proxyState.f();
        final BaseRealm otherRealm = aComplaintsCommentsRealmProxy.proxyState.f();
        final String path = realm.v();
        final String otherPath = otherRealm.v();
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        if (realm.U() != otherRealm.U()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = this.proxyState.g().e().p();
        String otherTableName = aComplaintsCommentsRealmProxy.proxyState.g().e().p();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        return this.proxyState.g().R() == aComplaintsCommentsRealmProxy.proxyState.g().R();
    }

    @Override
    public int hashCode() {
        final String realmName = proxyState.f().v();
        final String tableName = proxyState.g().e().p();
        final long rowIndex = proxyState.g().R();

        // Uses the same 17/31 mix of path, table name and folded row key as ComplaintCreatedBy,
        // without the version, so equal proxies share a hash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Links appear only as their class name or null, e.g. ComplaintsComments =
        // proxy[{id:1},{comments:hi},{created_on:ServerDate},{created_by:null}]; their fields are
        // not read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ComplaintsComments = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments:");
        stringBuilder.append(realmGet$comments() != null ? realmGet$comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created_on:");
        stringBuilder.append(realmGet$created_on() != null ? "ServerDate" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created_by:");
        stringBuilder.append(realmGet$created_by() != null ? "ComplaintCreatedBy" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
