/*
 * Maps a Roles model, an int id plus a name string, onto a stored row. RolesColumnInfo resolves
 * both column keys from the schema, a() loads those keys and the ProxyState from the thread's
 * RealmObjectContext, and the accessors read and write through that state. copyOrUpdate sends an
 * unmanaged Roles to update when update is requested and a row with its id exists, and to insert
 * otherwise; both paths record the result in the caller's map. createDetachedCopy goes the other
 * way, producing a plain Roles cached by source and depth.
 */
package io.realm;

import com.belnono.app.models.Roles;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class com_belnono_app_models_RolesRealmProxy extends Roles implements RealmObjectProxy {

    /**
     * Holds the id and name column keys, looked up by those names in the Roles entry of the
     * schema.
     */
    static final class RolesColumnInfo extends ColumnInfo {
        long idColumnKey;
        long nameColumnKey;

        RolesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 2 given to super is the number of keys assigned below, so the two must stay in
            // step.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Roles");
            this.idColumnKey = this.a("id", "id", objectSchemaInfo);
            this.nameColumnKey = this.a("name", "name", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final RolesColumnInfo src1 = (RolesColumnInfo)src;
            final RolesColumnInfo dst1 = (RolesColumnInfo)dst;
            dst1.idColumnKey = src1.idColumnKey;
            dst1.nameColumnKey = src1.nameColumnKey;
        }
    }

    /**
     * Assigned only in a(); the accessors, hashCode and equals all dereference it.
     */
    private ProxyState<Roles> proxyState;
    private RolesColumnInfo columnInfo;
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    com_belnono_app_models_RolesRealmProxy() {
        // proxyState must already be non-null here; a() is the method in this class that sets it.
        this.proxyState.p();
    }

    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        this.columnInfo = (RolesColumnInfo) context.c();
        (this.proxyState = new ProxyState<Roles>(this)).r(context.e());
        this.proxyState.s(context.f());
        this.proxyState.o(context.b());
        this.proxyState.q(context.d());
    }

    @Override
    public ProxyState<?> c() {
        return this.proxyState;
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        this.proxyState.f().d();
        // The column is read as a long and narrowed to int. Values within int range come back
        // unchanged, while larger ones keep only their low 32 bits, so 4294967297 reads as 1.
        return (int)this.proxyState.g().o(this.columnInfo.idColumnKey);
    }

    public void realmSet$id(int value) {
        // Does nothing when i() is true. Otherwise f().d() runs and a RealmException is always
        // thrown.
        if (this.proxyState.i()) {
            return;
        }
        this.proxyState.f().d();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String realmGet$name() {
        this.proxyState.f().d();
        return this.proxyState.g().J(this.columnInfo.nameColumnKey);
    }

    /**
     * When i() is false, f().d() runs and the row from g() is cleared with D for null or set with
     * c. When i() is true, the write happens only if d() is true, going through table e() at row
     * key R(); otherwise the value is dropped.
     */
    public void realmSet$name(String value) {
        if (!this.proxyState.i()) {
            this.proxyState.f().d();
            if (value == null) {
                this.proxyState.g().D(this.columnInfo.nameColumnKey);
                return;
            }
            this.proxyState.g().c(this.columnInfo.nameColumnKey, value);
            return;
        }
        if (this.proxyState.d()) {
            final Row obj = this.proxyState.g();
            if (value == null) {
                obj.e().F(this.columnInfo.nameColumnKey, obj.R(), true);
                return;
            }
            obj.e().G(this.columnInfo.nameColumnKey, obj.R(), value, true);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The Builder count 2 equals the two b(...) calls and the super(2) in RolesColumnInfo. id
        // is INTEGER with flags true, false, true, and name is STRING with all flags false.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Roles", false, 2, 0);
        builder.b("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.b("", "name", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return com_belnono_app_models_RolesRealmProxy.expectedObjectSchemaInfo;
    }

    public static RolesColumnInfo createColumnInfo(final OsSchemaInfo osSchemaInfo) {
        return new RolesColumnInfo(osSchemaInfo);
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the source is null. A source already in
     * map at the same or a shallower depth returns its cached copy. If it is reached at a
     * shallower depth than recorded, the cached Roles is reused, its depth is lowered and both
     * fields are copied again. Example: with maxDepth 0, a call at currentDepth 0 copies and a
     * call at currentDepth 1 returns null.
     */
    public static Roles createDetachedCopy(final Roles rolesMcc, final int currentDepth, final int maxDepth, final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || rolesMcc == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cacheData = map.get(rolesMcc);
        Roles object;
        if (cacheData == null) {
            object = new Roles();
            map.put(rolesMcc, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, object));
        }
        else {
            if (currentDepth >= cacheData.a) {
                return (Roles) cacheData.b;
            }
            object = (Roles) cacheData.b;
            cacheData.a = currentDepth;
        }
        // The source is cast to RealmObjectProxy here, so a plain Roles throws ClassCastException.
        final Realm objectRealm = (Realm) ((RealmObjectProxy) rolesMcc).c().f();
        object.realmSet$id(rolesMcc.realmGet$id());
        object.realmSet$name(rolesMcc.realmGet$name());
        return object;
    }

    /**
     * roles is the managed proxy found by id, and roles2 holds the incoming values. Both columns
     * are written from roles2, with C0 for the int id and I0 for name; the builder is closed with
     * L0() and roles is returned.
     */
    static Roles update(final Realm realm, final RolesColumnInfo rolesColumnInfo, final Roles roles, final Roles roles2, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.F0(Roles.class), set);
        osObjectBuilder.C0(rolesColumnInfo.idColumnKey, roles2.realmGet$id());
        osObjectBuilder.I0(rolesColumnInfo.nameColumnKey, roles2.realmGet$name());
        osObjectBuilder.L0();
        return roles;
    }

    public static Roles copyOrUpdate(final Realm realm, final RolesColumnInfo rolesColumnInfo, final Roles roles, final boolean update, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        // A proxy that is not frozen and already has a realm is rejected when its field b differs
        // from this realm's, and returned unchanged when its v() matches.
        if (roles instanceof RealmObjectProxy && !RealmObject.isFrozen(roles)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)roles;
            if (realmObjectProxy.c().f() != null) {
                final BaseRealm otherRealm = realmObjectProxy.c().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.v().equals(realm.v())) {
                    return roles;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        final RealmObjectProxy realmObjectProxy2 = map.get(roles);
        // A source already recorded in map returns that result, so duplicates within one call
        // resolve to a single object.
        if (realmObjectProxy2 != null) {
            return (Roles)realmObjectProxy2;
        }
        com_belnono_app_models_RolesRealmProxy byPrimaryKey_object = null;
        boolean doUpdate = update;
        if (update) {
            final Table table = realm.F0(Roles.class);
            // table.c(...) gives -1 when no row carries this id, which switches the call to
            // insert. For example, an absent id 3 means insert and a present one means update.
            final long objKey = table.c(rolesColumnInfo.idColumnKey, roles.realmGet$id());
            if (objKey == -1L) {
                doUpdate = false;
            }
            else {
                try {
                    // Calling g(...) before the constructor lets the new proxy's a() read this row
                    // and the column info; finally always calls realmContext.a().
                    realmContext.g(realm, table.s(objKey), rolesColumnInfo, false, Collections.emptyList());
                    byPrimaryKey_object = new com_belnono_app_models_RolesRealmProxy();
                    map.put(roles, byPrimaryKey_object);
                }
                finally {
                    realmContext.a();
                }
            }
        }
        if (doUpdate) {
            return update(realm, rolesColumnInfo, byPrimaryKey_object, roles, map, set);
        }
        return insert(realm, rolesColumnInfo, roles, update, map, set);
    }

    /**
     * Returns early for a source already in map. Otherwise it builds a row from id and name with
     * K0(), wraps it in a proxy and stores it in map under the source.
     */
    public static Roles insert(final Realm realm, final RolesColumnInfo rolesColumnInfo, final Roles roles, final boolean update, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        final RealmObjectProxy realmObjectProxy = map.get(roles);
        if (realmObjectProxy != null) {
            return (Roles)realmObjectProxy;
        }
        final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.F0(Roles.class), set);
        osObjectBuilder.C0(rolesColumnInfo.idColumnKey, roles.realmGet$id());
        osObjectBuilder.I0(rolesColumnInfo.nameColumnKey, roles.realmGet$name());
        final com_belnono_app_models_RolesRealmProxy proxy = newProxyInstance(realm, osObjectBuilder.K0());
        map.put(roles, proxy);
        return proxy;
    }

    static com_belnono_app_models_RolesRealmProxy newProxyInstance(final BaseRealm baseRealm, final Row row) {
        // The context is set with the row and the Roles column info from baseRealm.E().c(...)
        // before construction, and released with a() afterwards.
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        realmContext.g(baseRealm, row, baseRealm.E().c(Roles.class), false, Collections.emptyList());
        final com_belnono_app_models_RolesRealmProxy com_belnono_app_models_RolesRealmProxy = new com_belnono_app_models_RolesRealmProxy();
        realmContext.a();
        return com_belnono_app_models_RolesRealmProxy;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder sb = new StringBuilder("Roles = proxy[");
        sb.append("{id:");
        sb.append(this.realmGet$id());
        sb.append("}");
        sb.append(",");
        sb.append("{name:");
        String s;
        if (this.realmGet$name() != null) {
            s = this.realmGet$name();
        }
        else {
            s = "null";
        }
        sb.append(s);
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final String path = this.proxyState.f().v();
        final String tableName = this.proxyState.g().e().p();
        final long objKey = this.proxyState.g().R();
        int result = 17;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int)(objKey ^ objKey >>> 32);
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final com_belnono_app_models_RolesRealmProxy com_belnono_app_models_RolesRealmProxy = (com_belnono_app_models_RolesRealmProxy)o;
        final String path = this.proxyState.f().v();
        final String otherPath = com_belnono_app_models_RolesRealmProxy.proxyState.f().v();
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        }
        else if (otherPath != null) {
            return false;
        }
        if (this.proxyState.f().U() != com_belnono_app_models_RolesRealmProxy.proxyState.f().U()) {
            return false;
        }
        if (!this.proxyState.f().e.getVersionID().equals(com_belnono_app_models_RolesRealmProxy.proxyState.f().e.getVersionID())) {
            return false;
        }
        final String tableName = this.proxyState.g().e().p();
        final String otherTableName = com_belnono_app_models_RolesRealmProxy.proxyState.g().e().p();
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        }
        else if (otherTableName != null) {
            return false;
        }
        return this.proxyState.g().R() == com_belnono_app_models_RolesRealmProxy.proxyState.g().R();
    }
}
