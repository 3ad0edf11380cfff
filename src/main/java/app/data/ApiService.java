package app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.ApprovalRequests;
import com.belnono.app.models.ComplaintsComments;
import com.belnono.app.models.ComplaintsDataObject;
import com.belnono.app.models.Customer;
import com.belnono.app.models.DeactivateCustomerResponse;
import com.belnono.app.models.Loadout;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.dto.AssetHistory;
import com.belnono.app.models.dto.ChangePassDTO;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.local.CustomerItemResponse;
import com.belnono.app.models.local.VerfiyBookResponse;
import com.belnono.app.models.responces.GetDriverDataResponce;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.models.responces.GetPromotionsResponse;
import com.google.gson.JsonObject;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.CompletionListener;
import app.network.ResponseCallback;
import app.utils.SessionManager;
import events.OrdersUpdateListener;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's client of its back end (REST, Retrofit + Gson). The base URL is the setting
 * api_base_url: the preference of that name when one is stored, else R.string.api_base_url. Each
 * call carries the signed-in user's token (user_token_pref). Answers come back on the main thread
 * through ResponseCallback.onResponse(data, success, message); an answer of type Object is a JSON
 * object whose toString() the callers parse.
 */
public class ApiService {

    interface Api {
        @POST("login") Call<ApiResponse<LoginResponse>> login(@Body Map<String, Object> body);
        @GET("orders/active") Call<ApiResponse<GetDriverLocationsResponce>> getDriverLocations();
        @GET("drivers") Call<ApiResponse<GetDriverDataResponce>> getNearbyDrivers(@Query("lat") double lat, @Query("lng") double lng, @Query("radius") String radius);
        @GET("promotions") Call<ApiResponse<GetPromotionsResponse>> getPromotions();
        @GET("merchants") Call<ApiResponse<NearMerchant>> getNearMerchants();
        @GET("merchants/{id}") Call<ApiResponse<PreReqData>> getMerchantData(@Path("id") long merchantId);
        @POST("merchants/{id}/favourite") Call<ApiResponse<Object>> addFavourite(@Path("id") String merchantId);
        @DELETE("merchants/{id}/favourite") Call<ApiResponse<Object>> removeFavourite(@Path("id") String merchantId);
        @GET("orders/pending") Call<ApiResponse<List<Order>>> getPendingOrders();
        @GET("orders") Call<ApiResponse<List<Order>>> getOrders();
        @POST("orders/{id}/schedule") Call<ApiResponse<List<Order>>> updateOrderSchedule(@Path("id") long orderId, @Body Map<String, Object> body);
        @POST("orders/initiate") Call<ApiResponse<Order>> initiateOrder(@Body Map<String, Object> body);
        @POST("orders") Call<ApiResponse<Order>> createOrder(@Body Map<String, Object> body);
        @POST("orders/{id}") Call<ApiResponse<Order>> updateOrder(@Path("id") long orderId, @Body OrderDTO order);
        @POST("orders/{id}/deliver") Call<ApiResponse<Order>> deliverOrder(@Path("id") long orderId, @Body Map<String, Object> body);
        @POST("orders/{id}/cancel") Call<ApiResponse<Object>> cancelOrder(@Path("id") long orderId);
        @POST("orders/{id}/access-code") Call<ApiResponse<JsonObject>> getAccessCode(@Path("id") long orderId);
        @POST("orders/{id}/payment") Call<ApiResponse<JsonObject>> submitPayment(@Path("id") long orderId, @Body Map<String, Object> body);
        @POST("target-amount") Call<ApiResponse<JsonObject>> requestTargetAmount(@Body Map<String, Object> body);
        @GET("coupon-books/{id}") Call<ApiResponse<VerfiyBookResponse>> verifyBook(@Path("id") long bookId);
        @GET("points") Call<ApiResponse<JsonObject>> getRedeemPoints(@Query("mobile_number") String mobileNumber);
        @POST("points/verify-otp") Call<ApiResponse<Object>> verifyOTP(@Body Map<String, String> body);
        @POST("points/lock") Call<ApiResponse<Object>> lockPoint(@Body Map<String, String> body);
        @POST("points/redeem") Call<ApiResponse<Object>> redeemPoint(@Body Map<String, String> body);
        @POST("wallet/top-up") Call<ApiResponse<Customer>> payWithCard(@Body Map<String, String> body);
        @GET("customers/{id}/items") Call<ApiResponse<CustomerItemResponse>> getCustomerItems(@Path("id") long customerId);
        @GET("customer-items") Call<ApiResponse<CustomerItemResponse>> getCustomerItems(@Query("start_date") String startDate, @Query("end_date") String endDate);
        @POST("customers/{id}/deactivate") Call<ApiResponse<DeactivateCustomerResponse>> deactivateCustomer(@Path("id") long customerId, @Body Map<String, Object> body);
        @POST("customers") Call<ApiResponse<Customer>> submitCustomer(@Body Customer customer);
        @POST("password") Call<ApiResponse<Object>> changePassword(@Body ChangePassDTO body);
        @GET("complaints") Call<ApiResponse<ComplaintsDataObject>> getComplaints();
        @POST("complaints") Call<ApiResponse<Object>> createComplaint(@Body Map<String, Object> body);
        @POST("complaints/{id}/comments") Call<ApiResponse<Object>> addComplaintComment(@Path("id") long complaintId, @Body Map<String, Object> body);
        @GET("customers/{id}/asset-history") Call<ApiResponse<AssetHistory>> getAssetHistory(@Path("id") long customerId);
        @GET("approval-requests") Call<ApiResponse<ApprovalRequests>> fetchApprovalRequests();
        @POST("approval-requests/{id}/submit") Call<ApiResponse<Object>> submitRequest(@Path("id") int requestId);
        @POST("fcm-token") Call<ApiResponse<Customer>> sendFcmToken(@Body Map<String, String> body);
        @POST("feedback") Call<ApiResponse<Object>> submitFeedback(@Body Map<String, String> body);
        @GET("loadout") Call<ApiResponse<Loadout>> loadLoadout();
        @GET("chats/{id}") Call<ApiResponse<List<ComplaintsComments>>> getChat(@Path("id") long id, @Query("about") String about);
        @POST("chats/{id}") Call<ApiResponse<List<ComplaintsComments>>> sendChatMessage(@Path("id") long id, @Body Map<String, Object> body);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Api api;

    public ApiService(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + PreferencesManager.getString("user_token_pref", "")).build())).build();
        api = new Retrofit.Builder()
                .baseUrl(PreferencesManager.getString("api_base_url", context.getString(R.string.api_base_url)))
                .client(client)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /** Whether the device has a connection; when it has none the screens offer the network settings. */
    public static boolean isOnline() {
        return SessionManager.getInstance().isOnline();
    }

    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    @SuppressWarnings("unchecked")
    private static <T> void enqueue(Call<? extends ApiResponse<? extends T>> call, ResponseCallback<T> callback) {
        ((Call<ApiResponse<T>>) call).enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                ApiResponse<T> body = response.body();
                if (body == null) {
                    callback.onResponse(null, false, "Server error " + response.code());
                } else {
                    callback.onResponse(body.getData(), body.isSuccess(), body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                callback.onResponse(null, false, t.getMessage());
            }
        });
    }

    /** Signs in to a company (0: the account's own) and returns the session and what the screens read. */
    public void login(String username, String password, long companyId, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> body = body("username", username, "password", password);
        if (companyId > 0) {
            body.put("company_id", companyId);
        }
        enqueue(api.login(body), callback);
    }

    /** The signed-in customer's open orders, with where their drivers are. */
    public void getDriverLocations(ResponseCallback<GetDriverLocationsResponce> callback) {
        enqueue(api.getDriverLocations(), callback);
    }

    public void getNearbyDrivers(double latitude, double longitude, String radiusKm, ResponseCallback<GetDriverDataResponce> callback) {
        enqueue(api.getNearbyDrivers(latitude, longitude, radiusKm), callback);
    }

    public void getPromotions(ResponseCallback<GetPromotionsResponse> callback) {
        enqueue(api.getPromotions(), callback);
    }

    public void getNearMerchants(ResponseCallback<NearMerchant> callback) {
        enqueue(api.getNearMerchants(), callback);
    }

    /** One merchant's catalogue: categories, brands, products, deals and reviews. */
    public void getMerchantData(long merchantId, ResponseCallback<PreReqData> callback) {
        enqueue(api.getMerchantData(merchantId), callback);
    }

    public void addFavourite(String merchantId, ResponseCallback<Object> callback) {
        enqueue(api.addFavourite(merchantId), callback);
    }

    public void removeFavourite(String merchantId, ResponseCallback<Object> callback) {
        enqueue(api.removeFavourite(merchantId), callback);
    }

    /** The signed-in customer's orders that are neither delivered nor cancelled. */
    public void getPendingOrders(ResponseCallback<List<Order>> callback) {
        enqueue(api.getPendingOrders(), callback);
    }

    /**
     * The orders the signed-in salesman took, kept in the local store too. Offline, the listener
     * is told to show the stored ones instead.
     */
    public void fetchOrders(ResponseCallback<List<Order>> callback, OrdersUpdateListener listener) {
        enqueue(api.getOrders(), (orders, success, message) -> {
            if (success && orders != null) {
                for (Order order : orders) {
                    new RealmRepository().saveOrder(order);
                }
                callback.onResponse(orders, true, message);
            } else {
                listener.onOrdersUpdated(false);
            }
        });
    }

    /** New times and places for an order ("" and 0 leave one as it is); answers the pending orders. */
    public void updateOrderSchedule(long orderId, String receiverFrom, String receiverTo, double receiverLatitude,
                                    double receiverLongitude, String receiverAddress, String pickupFrom, String pickupTo,
                                    double pickupLatitude, double pickupLongitude, String pickupAddress,
                                    double pickupReceiverLatitude, double pickupReceiverLongitude, String pickupReceiverAddress,
                                    ResponseCallback<List<Order>> callback) {
        enqueue(api.updateOrderSchedule(orderId, body("receiver_from", receiverFrom, "receiver_to", receiverTo,
                "receiver_latitude", receiverLatitude, "receiver_longitude", receiverLongitude, "receiver_address", receiverAddress,
                "pickup_from", pickupFrom, "pickup_to", pickupTo, "pickup_latitude", pickupLatitude,
                "pickup_longitude", pickupLongitude, "pickup_address", pickupAddress,
                "pickup_receiver_latitude", pickupReceiverLatitude, "pickup_receiver_longitude", pickupReceiverLongitude,
                "pickup_receiver_address", pickupReceiverAddress)), callback);
    }

    /** Opens an order for the customer; refused while the customer awaits approval. */
    public void initiateOrder(boolean isP2p, Customer customer, ResponseCallback<Order> callback) {
        enqueue(api.initiateOrder(body("is_p2p", isP2p, "customer", customer)), callback);
    }

    /** Opens a van-sales order for a route customer at the salesman's place. */
    public void createOrder(boolean isP2p, long userId, long customerId, String address, String latitude, String longitude,
                            ResponseCallback<Order> callback) {
        enqueue(api.createOrder(body("is_p2p", isP2p, "user_id", userId, "customer_id", customerId, "address", address,
                "latitude", latitude, "longitude", longitude)), callback);
    }

    /**
     * Sends the order's items and details; the back end prices them and answers the order (a quote
     * when is_quote is 1). Offline, the order is kept locally, unsynced, and answered as it is.
     */
    public void updateOrder(OrderDTO orderDTO, Order order, ResponseCallback<Order> callback) {
        if (!isOnline()) {
            order.setSynced(false);
            new RealmRepository().saveOrder(order);
            callback.onResponse(order, true, null);
            return;
        }
        enqueue(api.updateOrder(order.getId(), orderDTO), callback);
    }

    public void deliverOrder(long orderId, double receivedAmount, int paymentType, String checkNo, String address,
                             String latitude, String longitude, ResponseCallback<Order> callback) {
        enqueue(api.deliverOrder(orderId, body("received_amount", receivedAmount, "payment_type", paymentType,
                "check_no", checkNo, "address", address, "latitude", latitude, "longitude", longitude)), callback);
    }

    public void cancelOrder(long orderId, ResponseCallback<Object> callback) {
        enqueue(api.cancelOrder(orderId), callback);
    }

    /** A card gateway's access code for paying the order ({"access_code": …}). */
    public void getAccessCode(long orderId, ResponseCallback<Object> callback) {
        enqueue(api.getAccessCode(orderId), callback);
    }

    /** Confirms a gateway payment of the order ({"result": {"transaction_id": …}}). */
    public void submitPayment(long orderId, String token, String gateway, ResponseCallback<Object> callback) {
        enqueue(api.submitPayment(orderId, body("token", token, "gateway", gateway)), callback);
    }

    /** The amount in the company's currency converted to AED (0) or USD (1) ({"target_amount": …}). */
    public void requestTargetAmount(double amount, int currency, ResponseCallback<Object> callback) {
        enqueue(api.requestTargetAmount(body("amount", amount, "currency", currency)), callback);
    }

    public void verifyBook(long bookId, ResponseCallback<VerfiyBookResponse> callback) {
        enqueue(api.verifyBook(bookId), callback);
    }

    /** The signed-in customer's points and balance ({"redeem_points": {…}}). */
    public void getRedeemPoints(String mobileNumber, ResponseCallback<Object> callback) {
        enqueue(api.getRedeemPoints(mobileNumber), callback);
    }

    /** Checks the points OTP; data holds unique_code for lockPoint. */
    public Call<ApiResponse<Object>> verifyOTP(Map<String, String> params) {
        return api.verifyOTP(params);
    }

    /** Locks points for redemption; data holds lock_point_id for redeemPoint. */
    public Call<ApiResponse<Object>> lockPoint(Map<String, String> params) {
        return api.lockPoint(params);
    }

    public Call<ApiResponse<Object>> redeemPoint(Map<String, String> params) {
        return api.redeemPoint(params);
    }

    /** Tops up the wallet from a card; answers the customer with the new balance. */
    public void payWithCard(Map<String, String> params, ResponseCallback<Customer> callback) {
        enqueue(api.payWithCard(params), callback);
    }

    /** A route customer's open orders, invoices, payments, assets and coupon codes. */
    public void getCustomerItems(long customerId, ResponseCallback<CustomerItemResponse> callback) {
        enqueue(api.getCustomerItems(customerId), callback);
    }

    /** The signed-in customer's orders and invoices between two days (yyyy-MM-dd). */
    public void getCustomerItems(String startDate, String endDate, ResponseCallback<CustomerItemResponse> callback) {
        enqueue(api.getCustomerItems(startDate, endDate), callback);
    }

    /** Takes a payment from (flag 1) or settles and deactivates (flag 0) a route customer. */
    public void deactivateCustomer(long customerId, String received, String paidOut, int category, String checkNo, int flag,
                                   ResponseCallback<DeactivateCustomerResponse> callback) {
        enqueue(api.deactivateCustomer(customerId, body("received", received, "paid_out", paidOut, "category", category,
                "check_no", checkNo, "flag", flag)), callback);
    }

    /** Saves a customer's details; a new customer waits for approval. */
    public void submitCustomer(Customer customer, ResponseCallback<Customer> callback) {
        enqueue(api.submitCustomer(customer), callback);
    }

    public void changePassword(ChangePassDTO changePassDTO, ResponseCallback<Object> callback) {
        enqueue(api.changePassword(changePassDTO), callback);
    }

    public void getComplaints(ResponseCallback<ComplaintsDataObject> callback) {
        enqueue(api.getComplaints(), callback);
    }

    public void createComplaint(String trackingNumber, String reason, long complaintTypeId, ResponseCallback<Object> callback) {
        enqueue(api.createComplaint(body("tracking_no", trackingNumber, "reason", reason, "type_id", complaintTypeId)), callback);
    }

    public void addComplaintComment(long complaintId, String comment, ResponseCallback<Object> callback) {
        enqueue(api.addComplaintComment(complaintId, body("comment", comment)), callback);
    }

    public void getAssetHistory(long customerId, ResponseCallback<AssetHistory> callback) {
        enqueue(api.getAssetHistory(customerId), callback);
    }

    public void fetchApprovalRequests(ResponseCallback<ApprovalRequests> callback) {
        enqueue(api.fetchApprovalRequests(), callback);
    }

    /** Delivers the asset of an approved request. */
    public void submitRequest(int requestId, ResponseCallback<Object> callback) {
        enqueue(api.submitRequest(requestId), callback);
    }

    public void sendFcmToken(Map<String, String> params, ResponseCallback<Customer> callback) {
        enqueue(api.sendFcmToken(params), callback);
    }

    public void submitFeedback(Map<String, String> params, ResponseCallback<Object> callback) {
        enqueue(api.submitFeedback(params), callback);
    }

    /** The messages with the company about an order, a merchant or, with id 0, its support. */
    public void getChat(String about, long id, ResponseCallback<List<ComplaintsComments>> callback) {
        enqueue(api.getChat(id, about), callback);
    }

    public void sendChatMessage(String about, long id, String message, ResponseCallback<List<ComplaintsComments>> callback) {
        enqueue(api.sendChatMessage(id, body("about", about, "message", message)), callback);
    }

    /** The products in stock, kept in the local store in place of those there; the listener hears whether they came. */
    public void loadLoadout(ResponseCallback<Loadout> callback, CompletionListener listener) {
        enqueue(api.loadLoadout(), (loadout, success, message) -> {
            if (success && loadout != null && loadout.getProducts() != null) {
                RealmRepository store = new RealmRepository();
                store.clearProducts();
                store.saveProducts(loadout.getProducts());
            }
            callback.onResponse(loadout, success, message);
            listener.onComplete(success);
        });
    }
}
