/*
 * Binds a Reviews model to a stored row. The nested ReviewsColumnInfo holds the column keys for
 * id, rating, comments and customer_name. a() fills the ProxyState from the thread's
 * BaseRealm.RealmObjectContext, and the realmGet$/realmSet$ accessors read and write those columns
 * through that state. Static helpers describe the expected schema and build detached copies. They
 * also bring an unmanaged Reviews in through copyOrUpdate, which chooses update or insert by
 * looking up the id column. Every path that constructs a proxy sets the thread context with g(...)
 * first and calls a() on it afterwards, because construction reads that context.
 */
package io.realm;

import com.belnono.app.models.Reviews;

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

public class com_belnono_app_models_ReviewsRealmProxy extends Reviews implements RealmObjectProxy {

    /**
     * Caches one column key for each of the four Reviews properties, each looked up by name in the
     * Reviews entry of the schema passed to the constructor.
     */
    static final class ReviewsColumnInfo extends ColumnInfo {
        long idColumnKey;
        long ratingColumnKey;
        long commentsColumnKey;
        long customer_nameColumnKey;

        ReviewsColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 passed to super matches the four keys assigned below, so the count and the
            // assignments must change together.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Reviews");
            this.idColumnKey = this.a("id", "id", objectSchemaInfo);
            this.ratingColumnKey = this.a("rating", "rating", objectSchemaInfo);
            this.commentsColumnKey = this.a("comments", "comments", objectSchemaInfo);
            this.customer_nameColumnKey = this.a("customer_name", "customer_name", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final ReviewsColumnInfo src1 = (ReviewsColumnInfo)src;
            final ReviewsColumnInfo dst1 = (ReviewsColumnInfo)dst;
            dst1.idColumnKey = src1.idColumnKey;
            dst1.ratingColumnKey = src1.ratingColumnKey;
            dst1.commentsColumnKey = src1.commentsColumnKey;
            dst1.customer_nameColumnKey = src1.customer_nameColumnKey;
        }
    }

    /**
     * Null until a() runs; every accessor dereferences it, as do hashCode and equals.
     */
    private ProxyState<Reviews> proxyState;
    /**
     * Set together with proxyState in a(); it supplies the keys for every row read and write
     * below.
     */
    private ReviewsColumnInfo columnInfo;
    /**
     * Built once when the class loads; getSchemaInfo hands out this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    com_belnono_app_models_ReviewsRealmProxy() {
        // proxyState must already be non-null when this line runs; a() is the method in this class
        // that assigns it.
        this.proxyState.p();
    }

    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        this.columnInfo = (ReviewsColumnInfo) context.c();
        (this.proxyState = new ProxyState<Reviews>(this)).r(context.e());
        this.proxyState.s(context.f());
        this.proxyState.o(context.b());
        this.proxyState.q(context.d());
    }

    @Override
    public ProxyState<?> c() {
        return this.proxyState;
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        // f().d() is called before every read in this class; the id column is read as a long with
        // o(...).
        this.proxyState.f().d();
        return this.proxyState.g().o(this.columnInfo.idColumnKey);
    }

    public void realmSet$id(long value) {
        // When proxyState.i() is true the call does nothing. Otherwise f().d() runs and a
        // RealmException is always thrown, so id cannot be changed through this branch.
        if (this.proxyState.i()) {
            return;
        }
        this.proxyState.f().d();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String realmGet$rating() {
        this.proxyState.f().d();
        return this.proxyState.g().J(this.columnInfo.ratingColumnKey);
    }

    /**
     * There are two write paths. When i() is false, f().d() runs and the row from g() is cleared
     * with D(...) for null or set with c(...) otherwise. When i() is true, the write happens only
     * if d() is also true: it goes through the row's table e() at key R(), using F for null and G
     * for a value. When d() is false, the call does nothing.
     */
    public void realmSet$rating(String value) {
        if (!this.proxyState.i()) {
            this.proxyState.f().d();
            if (value == null) {
                this.proxyState.g().D(this.columnInfo.ratingColumnKey);
                return;
            }
            this.proxyState.g().c(this.columnInfo.ratingColumnKey, value);
            return;
        }
        if (this.proxyState.d()) {
            final Row obj = this.proxyState.g();
            if (value == null) {
                obj.e().F(this.columnInfo.ratingColumnKey, obj.R(), true);
                return;
            }
            obj.e().G(this.columnInfo.ratingColumnKey, obj.R(), value, true);
        }
    }

    public String realmGet$comments() {
        this.proxyState.f().d();
        return this.proxyState.g().J(this.columnInfo.commentsColumnKey);
    }

    /**
     * Same two-path write as realmSet$rating, aimed at the comments column.
     */
    public void realmSet$comments(String value) {
        if (!this.proxyState.i()) {
            this.proxyState.f().d();
            if (value == null) {
                this.proxyState.g().D(this.columnInfo.commentsColumnKey);
                return;
            }
            this.proxyState.g().c(this.columnInfo.commentsColumnKey, value);
            return;
        }
        if (this.proxyState.d()) {
            final Row obj = this.proxyState.g();
            if (value == null) {
                obj.e().F(this.columnInfo.commentsColumnKey, obj.R(), true);
                return;
            }
            obj.e().G(this.columnInfo.commentsColumnKey, obj.R(), value, true);
        }
    }

    public String realmGet$customer_name() {
        this.proxyState.f().d();
        return this.proxyState.g().J(this.columnInfo.customer_nameColumnKey);
    }

    /**
     * Same two-path write as realmSet$rating, aimed at the customer_name column.
     */
    public void realmSet$customer_name(String value) {
        if (!this.proxyState.i()) {
            this.proxyState.f().d();
            if (value == null) {
                this.proxyState.g().D(this.columnInfo.customer_nameColumnKey);
                return;
            }
            this.proxyState.g().c(this.columnInfo.customer_nameColumnKey, value);
            return;
        }
        if (this.proxyState.d()) {
            final Row obj = this.proxyState.g();
            if (value == null) {
                obj.e().F(this.columnInfo.customer_nameColumnKey, obj.R(), true);
                return;
            }
            obj.e().G(this.columnInfo.customer_nameColumnKey, obj.R(), value, true);
        }
    }

    /**
     * Declares id as INTEGER with the flag pattern true, false, true, and the other three as
     * STRING with all flags false. The 4 given to the Builder equals the number of b(...) calls
     * and the super(4) in ReviewsColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Reviews", false, 4, 0);
        builder.b("", "id", RealmFieldType.INTEGER, true, false, true);
        final RealmFieldType stringType = RealmFieldType.STRING;
        builder.b("", "rating", stringType, false, false, false);
        builder.b("", "comments", stringType, false, false, false);
        builder.b("", "customer_name", stringType, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return com_belnono_app_models_ReviewsRealmProxy.expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new ReviewsColumnInfo and resolves its keys against the schema it is
     * given.
     */
    public static ReviewsColumnInfo createColumnInfo(final OsSchemaInfo osSchemaInfo) {
        return new ReviewsColumnInfo(osSchemaInfo);
    }

    /**
     * Returns null past maxDepth or for null input. The map is keyed by source object. A first
     * visit stores a new Reviews with its depth, and a revisit at the same or a deeper level
     * returns the cached copy unchanged. A shallower revisit reuses the copy, records the smaller
     * depth and refills the fields. Example: a copy cached at depth 2 and reached again at depth 1
     * fails 1 >= 2, so it is refilled and 1 is stored.
     */
    public static Reviews createDetachedCopy(final Reviews reviews, final int currentDepth, final int maxDepth, final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || reviews == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cacheData = map.get(reviews);
        Reviews object;
        if (cacheData == null) {
            object = new Reviews();
            map.put(reviews, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, object));
        }
        else {
            if (currentDepth >= cacheData.a) {
                return (Reviews) cacheData.b;
            }
            object = (Reviews) cacheData.b;
            cacheData.a = currentDepth;
        }
        // The source is cast to RealmObjectProxy here, so passing a plain Reviews throws
        // ClassCastException.
        final Realm objectRealm = (Realm) ((RealmObjectProxy) reviews).c().f();
        object.realmSet$id(reviews.realmGet$id());
        object.realmSet$rating(reviews.realmGet$rating());
        object.realmSet$comments(reviews.realmGet$comments());
        object.realmSet$customer_name(reviews.realmGet$customer_name());
        return object;
    }

    /**
     * reviews is the managed proxy found by id, and reviews2 supplies the values. All four columns
     * are written from reviews2, the builder is finished with L0() rather than the K0() used in
     * insert, and the given proxy is returned instead of a new one.
     */
    static Reviews update(final Realm realm, final ReviewsColumnInfo reviewsColumnInfo, final Reviews reviews, final Reviews reviews2, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.F0(Reviews.class), set);
        osObjectBuilder.D0(reviewsColumnInfo.idColumnKey, reviews2.realmGet$id());
        osObjectBuilder.I0(reviewsColumnInfo.ratingColumnKey, reviews2.realmGet$rating());
        osObjectBuilder.I0(reviewsColumnInfo.commentsColumnKey, reviews2.realmGet$comments());
        osObjectBuilder.I0(reviewsColumnInfo.customer_nameColumnKey, reviews2.realmGet$customer_name());
        osObjectBuilder.L0();
        return reviews;
    }

    /**
     * The checks run in this order. A non-frozen proxy that already has a realm is rejected when
     * its field b differs from this realm's, and returned unchanged when its v() matches. Next, an
     * entry in map wins. Then, if update is true, the id is looked up: a hit goes to update, and a
     * miss or update false goes to insert.
     */
    public static Reviews copyOrUpdate(final Realm realm, final ReviewsColumnInfo reviewsColumnInfo, final Reviews reviews, final boolean update, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        if (reviews instanceof RealmObjectProxy && !RealmObject.isFrozen(reviews)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)reviews;
            if (realmObjectProxy.c().f() != null) {
                final BaseRealm otherRealm = realmObjectProxy.c().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.v().equals(realm.v())) {
                    return reviews;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        // Returning the recorded result means a source that appears twice in one call produces a
        // single result.
        final RealmObjectProxy realmObjectProxy2 = map.get(reviews);
        if (realmObjectProxy2 != null) {
            return (Reviews)realmObjectProxy2;
        }
        com_belnono_app_models_ReviewsRealmProxy byPrimaryKey_object = null;
        boolean doUpdate = update;
        if (update) {
            final Table table = realm.F0(Reviews.class);
            // table.c(...) returns -1 when no row holds this id. For example, id 42 with no stored
            // row gives -1, doUpdate becomes false and the object is inserted.
            final long objKey = table.c(reviewsColumnInfo.idColumnKey, reviews.realmGet$id());
            if (objKey == -1L) {
                doUpdate = false;
            }
            else {
                try {
                    // The new proxy's a() reads the thread context during construction, so g(...)
                    // must run first. The finally block calls realmContext.a() even if
                    // construction throws.
                    realmContext.g(realm, table.s(objKey), reviewsColumnInfo, false, Collections.emptyList());
                    byPrimaryKey_object = new com_belnono_app_models_ReviewsRealmProxy();
                    map.put(reviews, byPrimaryKey_object);
                }
                finally {
                    realmContext.a();
                }
            }
        }
        if (doUpdate) {
            // Argument order matters: the found proxy goes in as the object to return, and the
            // source goes in as the value provider.
            return update(realm, reviewsColumnInfo, byPrimaryKey_object, reviews, map, set);
        }
        return insert(realm, reviewsColumnInfo, reviews, update, map, set);
    }

    /**
     * Returns the recorded result if this source was already handled. Otherwise it fills a builder
     * with the source's four values, creates the row with K0(), wraps it through newProxyInstance
     * and records it in map under the source.
     */
    public static Reviews insert(final Realm realm, final ReviewsColumnInfo reviewsColumnInfo, final Reviews reviews, final boolean update, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        final RealmObjectProxy realmObjectProxy = map.get(reviews);
        if (realmObjectProxy != null) {
            return (Reviews)realmObjectProxy;
        }
        final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.F0(Reviews.class), set);
        osObjectBuilder.D0(reviewsColumnInfo.idColumnKey, reviews.realmGet$id());
        osObjectBuilder.I0(reviewsColumnInfo.ratingColumnKey, reviews.realmGet$rating());
        osObjectBuilder.I0(reviewsColumnInfo.commentsColumnKey, reviews.realmGet$comments());
        osObjectBuilder.I0(reviewsColumnInfo.customer_nameColumnKey, reviews.realmGet$customer_name());
        final com_belnono_app_models_ReviewsRealmProxy proxy = newProxyInstance(realm, osObjectBuilder.K0());
        map.put(reviews, proxy);
        return proxy;
    }

    /**
     * Sets the thread context to this row, with the Reviews column info taken from
     * baseRealm.E().c(...). It then constructs the proxy so its a() picks them up, and calls
     * realmContext.a() afterwards.
     */
    static com_belnono_app_models_ReviewsRealmProxy newProxyInstance(final BaseRealm baseRealm, final Row row) {
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.k.get();
        realmContext.g(baseRealm, row, baseRealm.E().c(Reviews.class), false, Collections.emptyList());
        final com_belnono_app_models_ReviewsRealmProxy com_belnono_app_models_ReviewsRealmProxy = new com_belnono_app_models_ReviewsRealmProxy();
        realmContext.a();
        return com_belnono_app_models_ReviewsRealmProxy;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder sb = new StringBuilder("Reviews = proxy[");
        sb.append("{id:");
        sb.append(this.realmGet$id());
        sb.append("}");
        sb.append(",");
        sb.append("{rating:");
        String s;
        if (this.realmGet$rating() != null) {
            s = this.realmGet$rating();
        }
        else {
            s = "null";
        }
        sb.append(s);
        sb.append("}");
        sb.append(",");
        sb.append("{comments:");
        String s2;
        if (this.realmGet$comments() != null) {
            s2 = this.realmGet$comments();
        }
        else {
            s2 = "null";
        }
        sb.append(s2);
        sb.append("}");
        sb.append(",");
        sb.append("{customer_name:");
        String s3;
        if (this.realmGet$customer_name() != null) {
            s3 = this.realmGet$customer_name();
        }
        else {
            s3 = "null";
        }
        sb.append(s3);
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
        final com_belnono_app_models_ReviewsRealmProxy com_belnono_app_models_ReviewsRealmProxy = (com_belnono_app_models_ReviewsRealmProxy)o;
        final String path = this.proxyState.f().v();
        final String otherPath = com_belnono_app_models_ReviewsRealmProxy.proxyState.f().v();
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        }
        else if (otherPath != null) {
            return false;
        }
        if (this.proxyState.f().U() != com_belnono_app_models_ReviewsRealmProxy.proxyState.f().U()) {
            return false;
        }
        if (!this.proxyState.f().e.getVersionID().equals(com_belnono_app_models_ReviewsRealmProxy.proxyState.f().e.getVersionID())) {
            return false;
        }
        final String tableName = this.proxyState.g().e().p();
        final String otherTableName = com_belnono_app_models_ReviewsRealmProxy.proxyState.g().e().p();
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        }
        else if (otherTableName != null) {
            return false;
        }
        return this.proxyState.g().R() == com_belnono_app_models_ReviewsRealmProxy.proxyState.g().R();
    }
}
