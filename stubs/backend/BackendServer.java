/*
 * Stand-in for the app's own REST back end, which can't be had. A small HTTP server (the JDK's
 * com.sun.net.httpserver) on this machine over an in-memory store seeded from
 * stubs/backend/seed.json. It checks sign-ins and passwords; serves each company with its labels,
 * merchants, catalogues, deals, reviews and promotions; stores the orders, complaints, comments and
 * feedback it is sent and updates, schedules, delivers and cancels orders; keeps favourites, points,
 * balances and passwords. Every answer is computed from the seed and from what was sent. Payment
 * confirmation, the wallet top-up's card charge and the card charge (Square's charge server) answer
 * unpaid, as the gateways' stand-ins do; the charge refusal comes as HTTP 402.
 *
 * Each answer is {"success": bool, "message": text, "data": …}; a signed-in call carries
 * "Authorization: Bearer <token>" from the sign-in. app.data.ApiService is its client.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * One instance owns one HTTP server and one in-memory copy of the seed. Every request runs through
 * handle, which is synchronized, so the store, the sessions, the chats and the id counter are
 * touched by one request at a time. Changes are never written back to the seed file, so each new
 * instance starts from the seed again.
 */
public class BackendServer {

    private final HttpServer http;
    /**
     * The whole parsed seed: the named lists that where and first search, plus objects such as
     * exchange_rates. New records are appended to these lists in place.
     */
    private final JsonObject db;
    /**
     * Token to session, holding the signed-in account and company objects from db themselves, so
     * edits through a session change the store. Loyalty steps also park unique_code, lock_point_id
     * and locked_points here. Entries are never removed.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /**
     * Chat threads keyed company/account/topic, kept outside db so they exist only while this
     * server runs.
     */
    private final JsonObject chats = new JsonObject();
    /**
     * Shared counter for new ids, access codes, OTP codes, lock ids and invoice ids; it only goes
     * up, by one per value handed out, across all kinds of record.
     */
    private long nextId = 1000;
    /**
     * The reply's message text. handle resets it to OK for each request and the operations
     * overwrite it, which works only because handle is synchronized.
     */
    private String message;

    /** Starts on a free local port with the seed file of the project this runs in. */
    public static BackendServer start() throws IOException {
        // The path is relative, so it resolves against the working directory; run from elsewhere,
        // readAllBytes throws NoSuchFileException.
        return new BackendServer(Paths.get("stubs", "backend", "seed.json"));
    }

    public BackendServer(Path seed) throws IOException {
        // The seed must be a single JSON object; anything else makes getAsJsonObject throw and the
        // server is never created.
        db = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        // Port 0 lets the system pick a free port on the loopback address only; a backlog of 0
        // takes the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at the root sends every path to handle; with no executor set, requests are
        // served on the server's own dispatcher thread.
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base URL the app's api_base_url setting takes. */
    public String url() {
        // Reads the port actually bound; the trailing slash is what Retrofit requires of a base
        // URL.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        // A delay of 0 closes at once without waiting for exchanges still in progress.
        http.stop(0);
    }

    /**
     * An expected refusal that the client should show: status 200 with success false by default,
     * or another status such as 402 for the card charge.
     */
    private static class Refused extends RuntimeException {
        final int status;

        Refused(String message) {
            this(message, 200);
        }

        Refused(String message, int status) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Builds a routing key from the method and the path segments, putting {id} in place of every
     * all-digit segment and keeping its number in id. For example, POST /orders/1005/deliver gives
     * key POST orders/{id}/deliver with id 1005. When several segments are numeric, only the last
     * one's value survives.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            // Leading and trailing slashes are stripped; the bare root then becomes the key GET
            // with a trailing space, which route rejects as unknown.
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            long id = 0;
            StringBuilder key = new StringBuilder(exchange.getRequestMethod());
            for (String part : path.split("/")) {
                if (part.matches("\\d+")) {
                    id = Long.parseLong(part);
                    part = "{id}";
                }
                // The first segment follows the method after a space, and each later one after a
                // slash.
                key.append(key.indexOf(" ") < 0 ? " " : "/").append(part);
            }
            message = "OK";
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // A missing header gives an empty token, which matches no session, so every operation
            // but login and charge is refused without it.
            JsonElement data = route(key.toString(), id, params(exchange), auth == null ? "" : auth.replace("Bearer ", ""));
            reply.addProperty("success", true);
            reply.add("data", data);
        } catch (Refused e) {
            status = e.status;
            reply.addProperty("success", false);
            message = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            message = "Bad request: " + e;
        }
        // The message is set in all three outcomes.
        reply.addProperty("message", message);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the byte count of the UTF-8 body, not the character count, so non-ASCII
        // messages are framed correctly.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query parameters and the JSON body as one object. */
    private static JsonObject params(HttpExchange exchange) throws IOException {
        // Only a body starting with { is parsed, so form-encoded or empty bodies give no fields;
        // query pairs are added afterwards and replace body fields of the same name.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                // A pair without = gets an empty string, and everything after the first = is the
                // value; every query value is stored as a string, which str, num and dbl read just
                // as they read JSON numbers.
                in.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return in;
    }

    private JsonElement route(String key, long id, JsonObject in, String token) {
        // Sign-in and the card charge are the only operations served without a session.
        if (key.equals("POST login")) {
            return login(in);
        }
        if (key.equals("POST charge")) {
            // Every card charge is refused with 402 whatever nonce is sent; the nonce only appears
            // in the message.
            throw new Refused("The card was declined: the charge of nonce " + str(in, "nonce") + " is unpaid.", 402);
        }
        JsonObject session = sessions.get(token);
        if (session == null) {
            // The status stays 200 here, so a client sees an unknown or absent token only through
            // success false.
            throw new Refused("Your session has expired, please sign in again.");
        }
        // The account and its customer are the stored objects, so changes made through them below
        // persist in the store.
        JsonObject account = session.getAsJsonObject("account");
        // The company comes from the session, so the queries below are limited to the company
        // chosen at sign-in.
        long companyId = num(session.getAsJsonObject("company"), "id");
        JsonObject customer = account.getAsJsonObject("customer");
        switch (key) {
            // The same orders as orders/pending, wrapped under an orders key.
            case "GET orders/active":
                return with("orders", pendingOrders(companyId, customer));
            case "GET drivers":
                // Keeps the company's drivers within radius km of lat and lng by great-circle
                // distance. A missing lat, lng or radius reads as 0, and with radius 0 only a
                // driver at exactly that point passes.
                return with("drivers", where("drivers", d -> num(d, "company_id") == companyId
                        && km(dbl(in, "lat"), dbl(in, "lng"), dbl(d, "latitude"), dbl(d, "longitude")) <= dbl(in, "radius")));
            case "GET promotions":
                return promotions(companyId);
            case "GET merchants":
                return nearMerchants(companyId, account);
            case "GET merchants/{id}":
                return merchantData(merchant(companyId, id));
            case "POST merchants/{id}/favourite":
            case "DELETE merchants/{id}/favourite":
                // Both verbs share one path; the method decides whether the merchant is added or
                // removed.
                return favourite(account, merchant(companyId, id), key.startsWith("POST"));
            case "GET orders/pending":
                return pendingOrders(companyId, customer);
            case "GET orders":
                // All orders the caller created for the company, at any status, unlike the pending
                // operations, which filter by customer and by open status.
                return where("orders", o -> num(o, "company_id") == companyId && num(o, "created_by") == num(account, "id"));
            case "POST orders/{id}/schedule":
                schedule(order(companyId, id), in);
                return pendingOrders(companyId, customer);
            case "POST orders/initiate":
                // Only the id of the sent customer object is read. A missing customer reads as id
                // 0, which customerById refuses as not found unless some record has that id.
                return newOrder(companyId, account, customerById(num(in.getAsJsonObject("customer"), "id")));
            case "POST orders":
                JsonObject order = newOrder(companyId, account, customerById(num(in, "customer_id")));
                // As for initiate, then a sent address and coordinates replace the customer's
                // defaults under the create_ names.
                copy(in, order, "address", "create_address", "latitude", "create_latitude", "longitude", "create_longitude");
                return order;
            case "POST orders/{id}":
                return submit(order(companyId, id), in, companyId);
            case "POST orders/{id}/deliver":
                return deliver(order(companyId, id), in);
            case "POST orders/{id}/cancel":
                // open refuses orders already delivered or cancelled; the cancelled status id 9 is
                // itself 3 or more, so a cancelled order is closed to every later change.
                JsonObject cancelled = open(order(companyId, id));
                cancelled.add("status", status(9, "Cancelled"));
                message = "Order cancelled";
                return new JsonObject();
            case "POST orders/{id}/access-code":
                JsonObject paid = open(order(companyId, id));
                // The code joins the order id and a fresh counter value, for example order 1005
                // with the counter at 1012 gets AC1005-1012.
                paid.addProperty("access_code", "AC" + paid.get("id") + "-" + nextId++);
                return with("access_code", paid.get("access_code"));
            case "POST orders/{id}/payment":
                // The order is checked for being open first, so a closed order gets that refusal
                // rather than the unpaid one.
                open(order(companyId, id));
                throw new Refused("The payment gateway reports this charge as unpaid.");
            case "POST target-amount":
                // The amount in the company's currency, converted to AED (0) or USD (1).
                JsonObject rates = db.getAsJsonObject("exchange_rates");
                String currency = str(session.getAsJsonObject("company").getAsJsonObject("company_currency"), "code");
                // The rates act as factors to a common unit. With 100 sent, a company-currency
                // rate of 2 and a target rate of 4, the answer is 100 × 2 / 4 = 50. A currency
                // missing from the table reads as 0, which gives 0, or an infinite or NaN value
                // when it is the divisor.
                return with("target_amount", new JsonPrimitive(dbl(in, "amount") * dbl(rates, currency)
                        / dbl(rates, num(in, "currency") == 0 ? "AED" : "USD")));
            case "GET coupon-books/{id}":
                JsonObject book = first("coupon_books", b -> num(b, "id") == id);
                if (book == null) {
                    throw new Refused("Coupon book not found");
                }
                // The book's isSold is answered as stored, which submit sets to 1 when the book is
                // sold with an order.
                return with("isSold", book.get("isSold"));
            case "GET points":
                return with("redeem_points", points(account));
            case "POST points/verify-otp":
            case "POST points/lock":
            case "POST points/redeem":
                // substring(12) strips POST points/, which is 12 characters, leaving verify-otp,
                // lock or redeem.
                return loyalty(key.substring(12), account, session, in);
            case "POST wallet/top-up":
                throw new Refused("The card was declined: the wallet top-up is unpaid.");
            case "GET customers/{id}/items":
                JsonObject routeCustomer = customerById(id);
                // Every order of that customer in the session's company is taken; the customer
                // need not be the caller's.
                return customerItems(companyId, routeCustomer, o -> true);
            case "GET customer-items":
                // Dates are compared as strings, which orders them correctly only in the
                // yyyy-MM-dd form today() writes. Both bounds are inclusive. A missing bound reads
                // as an empty string, so a missing start lets every order through and a missing
                // end lets none through.
                return customerItems(companyId, customer, o -> str(o, "order_date").compareTo(str(in, "start_date")) >= 0
                        && str(o, "order_date").compareTo(str(in, "end_date")) <= 0);
            case "POST customers/{id}/deactivate":
                return deactivate(customerById(id), in);
            case "POST customers":
                return saveCustomer(companyId, in);
            case "POST password":
                if (!str(account, "password").equals(str(in, "old_password"))) {
                    throw new Refused("Your current password is not correct.");
                }
                account.addProperty("password", str(in, "new_password"));
                message = "Password changed";
                return new JsonObject();
            case "GET complaints":
                // The complaints sit under a second data key beside a code of 200, inside the
                // usual reply's data.
                JsonObject complaints = with("data", where("complaints", c -> num(c, "account_id") == num(account, "id")
                        && num(c, "company_id") == companyId));
                complaints.addProperty("code", 200);
                return complaints;
            case "POST complaints":
                return complain(session, account, in);
            case "POST complaints/{id}/comments":
                return comment(account, id, in);
            case "GET customers/{id}/asset-history":
                JsonElement history = customerById(id).get("asset_history");
                // A customer without asset_history gets an empty list rather than null.
                return with("assetHistoryList", history == null ? new JsonArray() : history);
            case "GET approval-requests":
                return with("outgoings", where("approval_requests", r -> num(r, "account_id") == num(account, "id")));
            case "POST approval-requests/{id}/submit":
                return submitRequest(account, id);
            case "POST fcm-token":
                account.addProperty("fcm_token", str(in, "token"));
                // The answer is the whole session customer, not a confirmation.
                return customer;
            case "POST feedback":
                // order_id may be the numeric id or the tracking number; both are compared as
                // strings, so 1005 and TRK1005 find the same order.
                JsonObject rated = first("orders", o -> num(o, "company_id") == companyId
                        && (str(o, "id").equals(str(in, "order_id")) || str(o, "tracking_no").equals(str(in, "order_id"))));
                if (rated == null) {
                    throw new Refused("Order not found");
                }
                JsonObject feedback = new JsonObject();
                copy(in, feedback, "rating", "rating", "comments", "comments");
                // A second feedback on the same order replaces the first.
                rated.add("feedback", feedback);
                message = "Thank you for your feedback";
                return new JsonObject();
            case "GET chats/{id}":
            case "POST chats/{id}":
                // The topic is the about field followed by the path id, for example about order
                // and id 7 give order7; a GET passes empty text, so it only reads the thread.
                return chat(account, companyId, str(in, "about") + id, key.startsWith("POST") ? str(in, "message") : "");
            case "GET loadout":
                // Every in-stock product whose merchant belongs to the company; a product whose
                // merchant is missing reads as company 0.
                return with("products", where("products", p -> num(merchantOf(p), "company_id") == companyId
                        && num(p, "inStock") > 0));
            default:
                // Unknown keys are bad requests, which handle answers with status 400.
                throw new IllegalArgumentException("no operation " + key);
        }
    }

    private JsonObject login(JsonObject in) {
        // Usernames match without regard to case and passwords exactly; an unknown user and a
        // wrong password get the same refusal.
        JsonObject account = first("accounts", a -> str(a, "username").equalsIgnoreCase(str(in, "username")));
        if (account == null || !str(account, "password").equals(str(in, "password"))) {
            throw new Refused("Invalid username or password");
        }
        // A sent company_id takes precedence over the account's own.
        long companyId = in.has("company_id") ? num(in, "company_id") : num(account, "company_id");
        JsonObject company = company(companyId);
        if (company == null) {
            throw new Refused("Unknown company");
        }
        // Each sign-in makes a new random token; earlier tokens of the same account stay valid,
        // since sessions are never removed.
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.add("account", account);
        session.add("company", company);
        sessions.put(token, session);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("user_id", account.get("id"));
        out.addProperty("role", str(account, "role"));
        out.addProperty("shift_id", num(account, "shift_id"));
        out.add("customer", account.get("customer"));
        out.add("user", account.get("user"));
        out.add("company", company);
        // Points are added only for accounts that have them, because points() refuses otherwise.
        if (account.has("points")) {
            out.add("redeem_points", points(account));
        }
        // An account with a role field gets the company's customers and the whole van_assets list,
        // which is not filtered by company.
        if (account.has("role")) {
            out.add("customers", where("customers", c -> num(c, "company_id") == companyId));
            out.add("customer_assets", db.get("van_assets"));
        }
        // A route salesman and a courier company's customer order from the company's own catalogue.
        if (account.has("role") || num(company, "isCourier") == 1) {
            for (String list : new String[] {"categories", "brands", "products"}) {
                // Categories, brands and products carry only merchant_id, so their company is
                // reached through their merchant.
                out.add(list, where(list, item -> num(merchantOf(item), "company_id") == companyId));
            }
        }
        // These lists go out whole, the same for every company.
        for (String list : new String[] {"labels", "languages", "countries", "states", "merchant_types",
                "merchant_filter_types", "vehicle_types", "measurement_units", "charge_cities", "miscellaneous", "coupon_books"}) {
            out.add(list, db.get(list));
        }
        return out;
    }

    private JsonArray pendingOrders(long companyId, JsonObject customer) {
        // Status ids below 3 count as unfinished (1 Open and 2 Pending as this server sets them);
        // the customer is matched by id, so a copied customer object still matches.
        return where("orders", o -> num(o, "company_id") == companyId && status(o) < 3
                && num(o.getAsJsonObject("customer"), "id") == num(customer, "id"));
    }

    private JsonObject promotions(long companyId) {
        JsonArray all = new JsonArray();
        JsonObject sections = new JsonObject();
        // Each promotion goes into the section its section field names and into the full list; one
        // with another or no section appears in neither.
        for (String section : new String[] {"top", "middle", "bottom"}) {
            JsonArray part = new JsonArray();
            for (JsonElement e : companyPromotions(companyId)) {
                if (section.equals(str(e.getAsJsonObject(), "section"))) {
                    part.add(e);
                    all.add(e);
                }
            }
            sections.add(section + "_promotions", part);
        }
        JsonObject out = with("promotions", all);
        out.add("promotion_sections", sections);
        return out;
    }

    /** The company's promotions, each with its product and merchant. */
    private JsonArray companyPromotions(long companyId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("promotions", p -> num(merchantOf(p), "company_id") == companyId)) {
            // The enriched object is a deep copy, so the stored promotion gets no merchant or
            // product nested into it.
            JsonObject promotion = e.getAsJsonObject().deepCopy();
            promotion.add("promoMerchant", merchantOf(promotion));
            // The product is looked up by product_id and is null when none matches.
            promotion.add("product", first("products", p -> num(p, "id") == num(promotion, "product_id")));
            out.add(promotion);
        }
        return out;
    }

    private JsonObject nearMerchants(long companyId, JsonObject account) {
        JsonArray merchants = new JsonArray();
        // No location is read: every merchant of the company is listed, each a deep copy with its
        // favourite flag, reviews, products, promotions and type filters added.
        for (JsonElement e : where("merchants", m -> num(m, "company_id") == companyId)) {
            JsonObject merchant = e.getAsJsonObject().deepCopy();
            // contains compares JSON values, so a favourite stored as the number 12 matches a
            // merchant id of 12.
            merchant.addProperty("is_favorite", favourites(account).contains(merchant.get("id")));
            merchant.add("reviews", where("reviews", r -> num(r, "merchant_id") == num(merchant, "id")));
            merchant.add("merchant_products", where("products", p -> num(p, "merchant_id") == num(merchant, "id")));
            merchant.add("promotions", where("promotions", p -> num(p, "merchant_id") == num(merchant, "id")));
            // Filters are matched on the merchant type's id; a merchant without merchant_type
            // reads as type 0.
            merchant.add("merchant_type_filters", where("merchant_filter_types",
                    f -> num(f.getAsJsonObject("merchant_type"), "id") == num(merchant.getAsJsonObject("merchant_type"), "id")));
            merchants.add(merchant);
        }
        JsonObject out = with("merchants", merchants);
        // These are all the company's enriched promotions, not only those of the merchants listed.
        out.add("promotion", companyPromotions(companyId));
        return out;
    }

    private JsonObject merchantData(JsonObject merchant) {
        JsonObject out = new JsonObject();
        for (String list : new String[] {"categories", "brands", "products", "deals", "reviews"}) {
            // deepCopy copies the matched elements, so adding promos below leaves the stored
            // products untouched.
            out.add(list, where(list, e -> num(e, "merchant_id") == num(merchant, "id")).deepCopy());
        }
        // Each product with its promotions' prices.
        for (JsonElement e : out.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            JsonArray promos = new JsonArray();
            // Promotions are matched by product id alone, across all merchants and companies.
            for (JsonElement promotion : where("promotions", p -> num(p, "product_id") == num(product, "id"))) {
                JsonObject promo = new JsonObject();
                promo.add("id", promotion.getAsJsonObject().get("id"));
                promo.add("price", promotion.getAsJsonObject().get("promotionPrice"));
                promos.add(promo);
            }
            product.add("promos", promos);
        }
        return out;
    }

    private JsonArray favourites(JsonObject account) {
        // The list is created on the stored account on first use and stays there.
        if (!account.has("favourites")) {
            account.add("favourites", new JsonArray());
        }
        return account.getAsJsonArray("favourites");
    }

    private JsonObject favourite(JsonObject account, JsonObject merchant, boolean add) {
        // Removing first means a repeated add does not create a second entry for the merchant.
        favourites(account).remove(merchant.get("id"));
        if (add) {
            favourites(account).add(merchant.get("id"));
        }
        message = add ? "Added to favourites" : "Removed from favourites";
        return new JsonObject();
    }

    private JsonObject newOrder(long companyId, JsonObject account, JsonObject customer) {
        // Only customers with is_approved 1 can order; customers created by saveCustomer start at
        // 0.
        if (num(customer, "is_approved") != 1) {
            throw new Refused("Customer is inActive, Please wait for approval");
        }
        JsonObject order = new JsonObject();
        // Ids come from the shared counter and the tracking number from the id, for example 1003
        // and TRK1003.
        order.addProperty("id", nextId++);
        order.addProperty("company_id", companyId);
        order.addProperty("created_by", num(account, "id"));
        order.addProperty("order_date", today());
        order.addProperty("tracking_no", "TRK" + order.get("id"));
        order.add("status", status(1, "Open"));
        // The order holds the customer object itself, so deliver's balance change lands on the
        // stored customer.
        order.add("customer", customer);
        order.add("orderItems", new JsonArray());
        order.add("couponBooks", new JsonArray());
        order.addProperty("synced", true);
        order.addProperty("order_total_after_discount", money(0));
        // The schedule fields start as empty strings, so they are present before schedule or
        // submit fills them.
        for (String field : new String[] {"pickup_date", "pickup_time_from", "pickup_time_to", "delivery_date",
                "delivery_time_from", "delivery_time_to"}) {
            order.addProperty(field, "");
        }
        order.addProperty("create_address", str(customer, "address"));
        order.addProperty("create_latitude", String.valueOf(dbl(customer, "latitude")));
        order.addProperty("create_longitude", String.valueOf(dbl(customer, "longitude")));
        // The order is appended to the store at once, so it exists even if it is never submitted.
        db.getAsJsonArray("orders").add(order);
        return order;
    }

    /** Prices the sent items from the catalogue: a quote stays open, anything else is placed. */
    private JsonObject submit(JsonObject order, JsonObject dto, long companyId) {
        open(order);
        // itemsString, a JSON array inside a string, wins over an items array; with neither, the
        // order's items are replaced by an empty list.
        JsonArray items = !str(dto, "itemsString").isEmpty() ? JsonParser.parseString(str(dto, "itemsString")).getAsJsonArray()
                : dto.has("items") ? dto.getAsJsonArray("items") : new JsonArray();
        JsonArray orderItems = new JsonArray();
        double total = 0;
        double tax = 0;
        long quantity = 0;
        for (JsonElement e : items) {
            JsonObject sent = e.getAsJsonObject();
            // Ids are looked up among courier rates first, so a courier rate shadows a product
            // with the same id.
            JsonObject rate = first("courier_rates", r -> num(r, "id") == num(sent, "productId"));
            JsonObject product = rate != null ? rate : first("products", p -> num(p, "id") == num(sent, "productId"));
            if (product == null) {
                throw new Refused("Product " + num(sent, "productId") + " is not available");
            }
            // Courier rates are priced by rate and products by basePrice. A special price the
            // customer holds for that id replaces either; when several match, the last one wins.
            double unitPrice = dbl(product, rate != null ? "rate" : "basePrice");
            JsonElement special = order.getAsJsonObject("customer").get("specialPrices");
            for (JsonElement s : special == null ? new JsonArray() : special.getAsJsonArray()) {
                if (num(s.getAsJsonObject(), "id") == num(product, "id")) {
                    unitPrice = dbl(s.getAsJsonObject(), "price");
                }
            }
            long count = num(sent, "quantity");
            double line = unitPrice * count;
            // Tax is a percentage per line. For example, quantity 3 at 4.5 with tax 5 gives a line
            // of 13.5, line tax 0.675 and 14.175 after tax.
            double lineTax = line * dbl(product, "tax") / 100;
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId++);
            item.add("product", product);
            item.add("order_tariff", product.get("order_tariff"));
            item.addProperty("quantity", count);
            item.addProperty("unitPrice", unitPrice);
            item.addProperty("totalPrice", line);
            item.addProperty("tax", dbl(product, "tax"));
            item.addProperty("afterTax", line + lineTax);
            item.addProperty("finalPrice", line + lineTax);
            item.addProperty("declared_insurance_amount", "0");
            orderItems.add(item);
            total += line;
            tax += lineTax;
            quantity += count;
        }
        order.add("orderItems", orderItems);
        order.addProperty("totalQty", quantity);
        order.addProperty("totalPrice", total);
        // Only the tax total is rounded to two places through money and sent as a number;
        // totalPrice and afterTax stay unrounded.
        order.addProperty("totalTax", Double.valueOf(money(tax)));
        order.addProperty("afterTax", total + tax);
        order.addProperty("order_total_amount", money(total));
        order.addProperty("order_total_amount_tax", money(tax));
        order.addProperty("order_total_amount_after_tax", money(total + tax));
        order.addProperty("order_total_after_discount", money(total + tax)); // no discount is taken off
        JsonObject company = company(companyId);
        if (num(company, "isCourier") == 1) {
            // A courier order's charge for its destination city, if one is picked, and its declared value.
            JsonObject city = new JsonObject();
            // The last city whose id equals destination_city_id wins. When none matches, the empty
            // object gives charges of 0.00, and a missing destination_city_id matches a city with
            // id 0.
            for (JsonElement c : company.getAsJsonArray("charge_cities")) {
                city = num(c.getAsJsonObject(), "id") == num(dto, "destination_city_id") ? c.getAsJsonObject() : city;
            }
            order.addProperty("destination_charges", money(dbl(city, "charges")));
            order.addProperty("destination_charges_with_tax", money(dbl(city, "charges_with_tax")));
            order.addProperty("declared_insurance_amount", money(dbl(dto, "declared_amt")));
        }
        // Pairs of sent name and order name. deliver_on lands in delivery_date and slotId in
        // slot_id. ispickup is written to both ispickup and is_order_pickup. Absent or null fields
        // leave the order unchanged.
        copy(dto, order, "order_type", "order_type", "notes", "notes", "address", "create_address",
                "latitude", "create_latitude", "longitude", "create_longitude", "pickup_address", "pickup_address",
                "pickup_latitude", "pickup_latitude", "pickup_longitude", "pickup_longitude", "pickup_date", "pickup_date",
                "pickup_time_from", "pickup_time_from", "pickup_time_to", "pickup_time_to",
                "receiver_address", "receiver_address", "receiver_latitude", "receiver_latitude",
                "receiver_longitude", "receiver_longitude", "receiver_phone", "receiver_phone",
                "deliver_on", "delivery_date", "to_be_received_cod", "to_be_received_cod", "ispickup", "ispickup", "ispickup", "is_order_pickup",
                "recurring", "recurring", "appointment_date", "appointment_date", "appointment_type", "appointment_type",
                "slotId", "slot_id");
        // Books are found by id and marked sold in the store itself; unknown ids are skipped.
        if (dto.has("booksJson")) {
            JsonArray books = new JsonArray();
            for (JsonElement bookId : JsonParser.parseString(str(dto, "booksJson")).getAsJsonArray()) {
                JsonObject book = first("coupon_books", b -> num(b, "id") == bookId.getAsLong());
                if (book != null) {
                    book.addProperty("isSold", 1);
                    books.add(book);
                }
            }
            order.add("couponBooks", books);
        }
        // A quote keeps the order at status 1, so it can be submitted again; anything else moves
        // it to status 2 and it can still be rescheduled, delivered or cancelled.
        if (num(dto, "is_quote") == 1) {
            order.add("goTroveProduct", quotes(companyId, quantity, dto));
            message = "Quote ready";
        } else {
            order.add("status", status(2, "Pending"));
            // The driver is the company's first seeded driver, with no regard to place, or null
            // when the company has none.
            order.add("deliverBy", first("drivers", d -> num(d, "company_id") == companyId));
            // The payments sent with the order (points, balance) are kept as its transactions.
            JsonArray payments = order.has("transactions") ? order.getAsJsonArray("transactions") : new JsonArray();
            // Transactions already on the order are kept and each sent one is appended as a copy
            // with a fresh id and the current time.
            for (JsonElement sent : dto.has("transactionsValues") ? dto.getAsJsonArray("transactionsValues") : new JsonArray()) {
                JsonObject payment = sent.getAsJsonObject().deepCopy();
                payment.addProperty("id", nextId++);
                payment.add("createdOn", now());
                payments.add(payment);
            }
            order.add("transactions", payments);
            message = "Order placed";
        }
        return order;
    }

    /** Each courier's price for the quantity sent, from its seeded rate. */
    private JsonArray quotes(long companyId, long quantity, JsonObject dto) {
        JsonArray out = new JsonArray();
        JsonElement cities = company(companyId).get("charge_cities");
        for (JsonElement e : where("courier_rates", r -> num(r, "company_id") == companyId)) {
            JsonObject quote = e.getAsJsonObject().deepCopy();
            // Each quote's company gets the session company's charge cities; a rate without a
            // company object makes this throw, giving a 400.
            quote.getAsJsonObject("company").add("cities", cities);
            // Quantity counts as at least 1. A rate of 12 with 3 items gives 36, and with 0 items
            // 12. Tax 5 then makes after_tax 37.8 for 36.
            double price = dbl(quote, "rate") * Math.max(1, quantity);
            JsonObject goTrovePrice = new JsonObject();
            goTrovePrice.addProperty("price", price);
            goTrovePrice.addProperty("additional_price", 0);
            goTrovePrice.addProperty("after_tax", price * (1 + dbl(quote, "tax") / 100));
            // The same-day estimate is the sent available_time_to with seconds appended, for
            // example 18:00 becomes 18:00:00; if nothing is sent it is just :00.
            goTrovePrice.addProperty("same_day_expected_date", str(dto, "available_time_to") + ":00");
            goTrovePrice.addProperty("next_day_expected_date", ""); // no next-day estimate
            quote.add("goTrovePrice", goTrovePrice);
            out.add(quote);
        }
        return out;
    }

    private JsonObject deliver(JsonObject order, JsonObject in) {
        open(order);
        double received = dbl(in, "received_amount");
        order.add("status", status(3, "Delivered"));
        order.addProperty("receivedPayment", received);
        order.addProperty("payment_type", num(in, "payment_type"));
        order.addProperty("delivery_date", today());
        order.addProperty("delivered_at", System.currentTimeMillis());
        // Pairs again: check_no is stored as checkNo, and latitude and longitude as lat and lng.
        copy(in, order, "check_no", "checkNo", "address", "address", "latitude", "lat", "longitude", "lng");
        // A fresh invoice id per delivery, from which customerItems later builds the invoice.
        order.addProperty("invoice_id", nextId++);
        JsonObject payment = new JsonObject();
        payment.addProperty("id", nextId++);
        payment.addProperty("amount", received);
        payment.add("createdOn", now());
        JsonArray payments = order.has("transactions") ? order.getAsJsonArray("transactions") : new JsonArray();
        payments.add(payment);
        order.add("transactions", payments);
        JsonObject customer = order.getAsJsonObject("customer");
        // The balance grows by what is owed and shrinks by what was received: balance 20, afterTax
        // 50 and received 30 give 40. afterTax is only set by submit, so an order delivered
        // unsubmitted adds nothing.
        customer.addProperty("balance", dbl(customer, "balance") + dbl(order, "afterTax") - received);
        message = "Order delivered";
        return order;
    }

    /** Applies the new times and places that were sent; "dd-MM-yyyy hh:mm am" times carry their date. */
    private void schedule(JsonObject order, JsonObject in) {
        open(order);
        String[][] times = {{"receiver_from", "delivery_date", "delivery_time_from"}, {"receiver_to", "delivery_date", "delivery_time_to"},
                {"pickup_from", "pickup_date", "pickup_time_from"}, {"pickup_to", "pickup_date", "pickup_time_to"}};
        for (String[] time : times) {
            String value = str(in, time[0]);
            if (!value.isEmpty()) {
                order.addProperty(time[1], value.split(" ", 2)[0]);
                // Each time is split at its first space into its date part and its time part; a
                // value without a space makes the index 1 access throw, giving a 400.
                order.addProperty(time[2], value.split(" ", 2)[1]);
            }
        }
        // Three sources feed two targets: pickup_receiver_ also writes the receiver fields after
        // receiver_ has, so it wins when both are sent.
        for (String[] place : new String[][] {{"receiver", "receiver"}, {"pickup", "pickup"}, {"pickup_receiver", "receiver"}}) {
            // A place is copied only when its latitude or longitude is non-zero, so a place sent
            // at exactly 0, 0 is ignored.
            if (dbl(in, place[0] + "_latitude") != 0 || dbl(in, place[0] + "_longitude") != 0) {
                copy(in, order, place[0] + "_latitude", place[1] + "_latitude", place[0] + "_longitude", place[1] + "_longitude",
                        place[0] + "_address", place[1] + "_address");
            }
        }
        message = "Order rescheduled";
    }

    private static JsonObject pointsOf(JsonObject account) {
        if (!account.has("points")) {
            throw new Refused("Reward points are not enabled for this account");
        }
        return account.getAsJsonObject("points");
    }

    private JsonObject points(JsonObject account) {
        // A copy with the OTP removed, so these answers do not carry it, plus the customer's
        // current balance.
        JsonObject points = pointsOf(account).deepCopy();
        points.remove("otp");
        points.add("customer_balance", account.getAsJsonObject("customer").get("balance"));
        return points;
    }

    /** OTP check, then a lock on points the account holds, then the redemption of that lock. */
    private JsonElement loyalty(String step, JsonObject account, JsonObject session, JsonObject in) {
        JsonObject points = pointsOf(account);
        // Every step first checks the mobile number against the account's points record.
        if (!str(points, "mobile_number").equals(str(in, "mobile_number"))) {
            throw new Refused("Mobile number is not registered for points");
        }
        JsonObject data = new JsonObject();
        if (step.equals("verify-otp")) {
            if (!str(points, "otp").equals(str(in, "otp"))) {
                throw new Refused("Invalid OTP");
            }
            // A passed OTP puts a code on the session that lock must echo; a new verify replaces
            // it.
            session.addProperty("unique_code", "UC" + nextId++);
            data.add("unique_code", session.get("unique_code"));
        } else if (step.equals("lock")) {
            if (!str(session, "unique_code").equals(str(in, "unique_code"))) {
                throw new Refused("Please verify the OTP again");
            }
            // The points asked for must be positive and at most the balance: a balance of 500
            // allows 1 to 500, not 0 or 501. Nothing is deducted yet.
            if (dbl(in, "points") <= 0 || dbl(in, "points") > dbl(points, "points_balance")) {
                throw new Refused("Not enough points");
            }
            // The OTP code is consumed here, so each lock needs a fresh OTP check.
            session.remove("unique_code");
            session.addProperty("lock_point_id", "LP" + nextId++);
            session.addProperty("locked_points", dbl(in, "points"));
            data.add("lock_point_id", session.get("lock_point_id"));
        } else {
            if (!str(session, "lock_point_id").equals(str(in, "lock_id"))) {
                throw new Refused("No such points lock");
            }
            double redeemed = dbl(session, "locked_points");
            // Removing the lock id makes a second redeem of the same lock fail.
            session.remove("lock_point_id");
            points.addProperty("points_balance", dbl(points, "points_balance") - redeemed);
            JsonObject customer = account.getAsJsonObject("customer");
            double rate = dbl(session.getAsJsonObject("company"), "points_redeem");
            // The customer's balance drops by points / 100 × the company's points_redeem: 200
            // points at a rate of 5 take 10 off.
            customer.addProperty("balance", dbl(customer, "balance") - redeemed / 100 * rate);
            data.addProperty("redeemed_points", redeemed);
            message = "Points redeemed";
        }
        return data;
    }

    private JsonObject customerItems(long companyId, JsonObject customer, Predicate<JsonObject> orderFilter) {
        JsonArray scheduled = new JsonArray();
        JsonArray invoices = new JsonArray();
        JsonArray transactions = new JsonArray();
        for (JsonElement e : where("orders", o -> num(o, "company_id") == companyId
                && num(o.getAsJsonObject("customer"), "id") == num(customer, "id") && orderFilter.test(o))) {
            JsonObject order = e.getAsJsonObject();
            scheduled.add(order);
            // Every matching order is listed as scheduled whatever its status, but only delivered
            // ones (status 3) yield an invoice and a transaction.
            if (status(order) == 3) {
                JsonObject invoice = new JsonObject();
                invoice.add("id", order.get("invoice_id"));
                invoice.add("company", company(companyId));
                invoice.add("order", order);
                invoice.add("amount", order.get("totalPrice"));
                invoice.add("tax_amount", order.get("totalTax"));
                invoice.add("amount_after_tax", order.get("afterTax"));
                // The balance is afterTax minus receivedPayment rounded to cents: 50 with 30
                // received gives 20.0.
                invoice.addProperty("invoice_balance", Double.valueOf(money(dbl(order, "afterTax") - dbl(order, "receivedPayment"))));
                JsonObject created = new JsonObject();
                created.addProperty("date", str(order, "delivery_date") + " 00:00:00");
                invoice.add("createdOn", created);
                invoices.add(invoice);
                JsonObject transaction = new JsonObject();
                transaction.add("invoice_id", order.get("invoice_id"));
                transaction.add("tracking_number", order.get("tracking_no"));
                transaction.add("createdDate", order.get("delivered_at"));
                transaction.add("amount", order.get("receivedPayment"));
                transaction.add("amountAfterTax", order.get("receivedPayment"));
                transaction.addProperty("balance", dbl(order, "afterTax") - dbl(order, "receivedPayment"));
                transaction.addProperty("transactiontype", 1);
                transactions.add(transaction);
            }
        }
        JsonObject details = new JsonObject();
        details.add("outstandingAmount", customer.get("balance"));
        int unredeemed = 0;
        for (JsonElement code : customer.has("coupon_codes") ? customer.getAsJsonArray("coupon_codes") : new JsonArray()) {
            // Counts coupon codes whose isRedeamed is 0 or missing.
            unredeemed += num(code.getAsJsonObject(), "isRedeamed") == 0 ? 1 : 0;
        }
        details.addProperty("coupon_book_balance", String.valueOf(unredeemed));
        JsonObject out = with("scheduled_orders", scheduled);
        out.add("invoices", invoices);
        out.add("invoicesTransactions", transactions);
        out.add("paymentDetails", details);
        out.add("customerAssets", customer.has("assets") ? customer.get("assets") : new JsonArray());
        out.add("customerCouponCodes", customer.has("coupon_codes") ? customer.get("coupon_codes") : new JsonArray());
        return out;
    }

    /** flag 1 takes a payment and keeps the customer active; flag 0 settles and deactivates. */
    private JsonObject deactivate(JsonObject customer, JsonObject in) {
        // received lowers the balance and paid_out raises it: balance 40, received 30 and paid_out
        // 0 give 10. flag is stored as is_approved, so flag 0 also stops new orders through
        // newOrder.
        customer.addProperty("balance", dbl(customer, "balance") - dbl(in, "received") + dbl(in, "paid_out"));
        customer.addProperty("is_approved", num(in, "flag"));
        message = num(in, "flag") == 1 ? "Payment received" : "Customer deactivated";
        return with("customer", customer);
    }

    /** Updates a known customer's fields; a new one waits for approval. */
    private JsonObject saveCustomer(long companyId, JsonObject sent) {
        // A missing or zero id always creates a customer; an unknown positive id is refused by
        // customerById rather than created.
        JsonObject customer = num(sent, "id") > 0 ? customerById(num(sent, "id")) : null;
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("id", nextId++);
            customer.addProperty("company_id", companyId);
            customer.addProperty("is_approved", 0);
            customer.addProperty("customerDays", ""); // no route days until approved
            db.getAsJsonArray("customers").add(customer);
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            // id, is_approved and balance cannot be set from the request; every other sent field
            // overwrites the stored one.
            if (!field.getKey().equals("id") && !field.getKey().equals("is_approved") && !field.getKey().equals("balance")) {
                customer.add(field.getKey(), field.getValue());
            }
        }
        message = "Customer saved";
        return customer;
    }

    private JsonObject complain(JsonObject session, JsonObject account, JsonObject in) {
        JsonObject type = null;
        // The type must be one of the session company's complain_types, the last match winning; a
        // company without that list makes the loop throw, giving a 400.
        for (JsonElement e : session.getAsJsonObject("company").getAsJsonArray("complain_types")) {
            if (num(e.getAsJsonObject(), "id") == num(in, "type_id")) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null || str(in, "reason").isEmpty()) {
            throw new Refused("Choose a complaint type and give a reason");
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", nextId++);
        complaint.add("account_id", account.get("id"));
        complaint.add("company_id", session.getAsJsonObject("company").get("id"));
        // The sent tracking number becomes the title; it is not checked against any order.
        complaint.add("title", in.get("tracking_no"));
        complaint.add("description", in.get("reason"));
        complaint.add("type", type);
        complaint.add("created_on", now());
        complaint.add("comments", new JsonArray());
        db.getAsJsonArray("complaints").add(complaint);
        message = "Complaint registered";
        return complaint;
    }

    /** One customer's conversation with the company on one topic; a message that is sent is added to it. */
    private JsonArray chat(JsonObject account, long companyId, String topic, String text) {
        // For example, company 1, account 7 and topic order12 give the key 1/7/order12.
        String key = companyId + "/" + num(account, "id") + "/" + topic;
        if (!chats.has(key)) {
            chats.add(key, new JsonArray());
        }
        JsonArray messages = chats.getAsJsonArray(key);
        // Blank text adds nothing, so a GET and an empty POST both just return the thread.
        if (!text.trim().isEmpty()) {
            JsonObject message = new JsonObject();
            message.addProperty("id", nextId++);
            message.addProperty("comments", text.trim());
            message.add("created_on", now());
            JsonObject by = new JsonObject();
            by.add("id", account.get("id"));
            by.addProperty("type", "Customer");
            message.add("created_by", by);
            messages.add(message);
        }
        return messages;
    }

    private JsonObject comment(JsonObject account, long complaintId, JsonObject in) {
        // Only the complaint's own account can comment on it; other accounts get not found.
        JsonObject complaint = first("complaints", c -> num(c, "id") == complaintId && num(c, "account_id") == num(account, "id"));
        if (complaint == null) {
            throw new Refused("Complaint not found");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.add("comments", in.get("comment"));
        comment.add("created_on", now());
        JsonObject by = new JsonObject();
        by.add("id", account.get("id"));
        by.addProperty("type", "Customer");
        comment.add("created_by", by);
        complaint.getAsJsonArray("comments").add(comment);
        message = "Comment added";
        return comment;
    }

    private JsonObject submitRequest(JsonObject account, long id) {
        JsonObject request = first("approval_requests", r -> num(r, "id") == id && num(r, "account_id") == num(account, "id"));
        JsonObject asset = request == null ? null : request.getAsJsonObject("requestIssuedAsset");
        // Approval is read from the asset's type field, ignoring case; delivering sets status and
        // leaves type as it was.
        if (asset == null || !str(asset, "type").equalsIgnoreCase("Approved")) {
            throw new Refused("issued asset is not approved yet.");
        }
        asset.addProperty("status", "Delivered");
        message = "Asset delivered";
        return request;
    }

    // ---- store helpers

    private JsonArray where(String list, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        JsonElement all = db.get(list);
        // A list absent from the seed reads as empty rather than failing.
        for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
            if (test.test(e.getAsJsonObject())) {
                // Elements are shared, not copied, so changing a result changes the store, which
                // the operations that edit orders, accounts and customers rely on.
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject first(String list, Predicate<JsonObject> test) {
        JsonArray found = where(list, test);
        // The first match in seed order, or null.
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private JsonObject company(long id) {
        return first("companies", c -> num(c, "id") == id);
    }

    private JsonObject merchant(long companyId, long id) {
        JsonObject merchant = first("merchants", m -> num(m, "id") == id && num(m, "company_id") == companyId);
        if (merchant == null) {
            throw new Refused("No Merchant found");
        }
        return merchant;
    }

    private JsonObject merchantOf(JsonObject item) {
        // Null when no merchant matches; num then reads the company as 0.
        return first("merchants", m -> num(m, "id") == num(item, "merchant_id"));
    }

    private JsonObject order(long companyId, long id) {
        JsonObject order = first("orders", o -> num(o, "id") == id && num(o, "company_id") == companyId);
        if (order == null) {
            throw new Refused("Order not found");
        }
        return order;
    }

    /** The order, if it is neither delivered nor cancelled. */
    private static JsonObject open(JsonObject order) {
        // Status ids 3 and up (3 delivered and 9 cancelled here) count as closed; the refusal
        // names the stored status in lower case, for example This order is already delivered.
        if (status(order) >= 3) {
            throw new Refused("This order is already " + str(order.getAsJsonObject("status"), "name").toLowerCase(Locale.US));
        }
        return order;
    }

    /** A route customer or an account's own customer record. */
    private JsonObject customerById(long id) {
        JsonObject customer = first("customers", c -> num(c, "id") == id);
        // Both lists are searched, and a customers entry wins over an account's embedded customer
        // with the same id.
        JsonObject account = first("accounts", a -> a.has("customer") && num(a.getAsJsonObject("customer"), "id") == id);
        if (customer == null && account == null) {
            throw new Refused("Customer not found");
        }
        return customer != null ? customer : account.getAsJsonObject("customer");
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    /** Copies fields present in from, as pairs of (name in from, name in to). */
    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (int i = 0; i < names.length; i += 2) {
            // Missing and JSON-null fields are skipped, so a null that is sent never erases a
            // stored value; the element is shared, not copied.
            if (from.has(names[i]) && !from.get(names[i]).isJsonNull()) {
                to.add(names[i + 1], from.get(names[i]));
            }
        }
    }

    private static JsonObject status(long id, String name) {
        JsonObject status = new JsonObject();
        status.addProperty("id", id);
        status.addProperty("name", name);
        return status;
    }

    private static long status(JsonObject order) {
        // An order without a status object reads as 0, which counts as open.
        return num(order.getAsJsonObject("status"), "id");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A null object, a missing key and JSON null all read as empty; getAsString throws on a
        // JSON object, giving a 400.
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (long) dbl(o, key);
    }

    private static double dbl(JsonObject o, String key) {
        String value = str(o, key);
        // Text that is not a number, such as true, throws NumberFormatException, which handle
        // answers with 400.
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static String money(double amount) {
        // Two decimals with a dot whatever the default locale, for example 14.1 gives 14.10.
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String today() {
        // Uses the machine's time zone; this yyyy-MM-dd form is what customer-items compares as
        // strings.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static JsonObject now() {
        JsonObject date = new JsonObject();
        // Wrapped as a date field inside an object, the form every timestamp here takes.
        date.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return date;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine distance on a sphere of radius 6371 km; one degree of latitude comes to about
        // 111.2 km.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
