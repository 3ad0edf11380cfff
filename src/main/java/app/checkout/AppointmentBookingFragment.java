/*
 * Books an in-hospital or home-visit appointment with the merchant kept in AppDataStore. initViews
 * shows the merchant's profile and shifts. A shift click runs LoadSlotsTask, which keeps only the
 * slots whose day matches the picked date, and a slot click reveals the booking card. Tapping that
 * card calls createOrder, which gets an order id from the booking service and then either books at
 * once for cash or charges a card through completeOrder, using a stored token with PaymentTask or
 * the hosted payment activity and onActivityResult. bookAppointment builds the OrderDTO and sends
 * it, and relies on selectedDate, selectedSlot, order and customer set by earlier steps.
 */
package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbroker.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Route;
import com.belnono.app.models.Shifts;
import com.belnono.app.models.Slots;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.paytabs.PayTabsActivity;
import com.belnono.app.util.DarioWeekViewDatePicker;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.ShiftAdapter;
import app.adapters.ShiftSlotsAdapter;

import app.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.network.ResponseCallback;

import payment.PaymentRequester;

import app.data.AppDataStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils.SessionManager;
import app.utils.SpacingDecoration;

import app.listeners.OrderListener;

/**
 * Acts as its own click, slot and shift listener, so the cards and both adapters call back into
 * this instance. The order listener registered in initViews is removed again in goBack.
 */
public class AppointmentBookingFragment extends BaseFragment implements OrderListener, View.OnClickListener, ShiftSlotsAdapter.SlotSelectionListener, ShiftAdapter.ShiftClickListener {
    private AppDataStore bookingStore;
    private Company company;
    private Customer customer;
    private Order order;

    /**
     * 0 means cash and 1 means card. The payment cards set it in onClick, and createOrder reads it
     * to choose between booking at once and charging first.
     */
    private int paymentMode = 0;
    /**
     * Stays -1 until the card option is tapped, which sets it to 0. completeOrder shows a prompt
     * and goes no further while it is -1.
     */
    private int paymentOption = -1;

    /**
     * Amount passed both to the token charge and to the hosted payment screen.
     */
    private double amount = 0;

    /**
     * Filled from the transaction_id of a parsed token-charge response.
     */
    private String transactionId = "";
    /**
     * The stored card token and password copied from the customer. Both use "NA" to mark an absent
     * value and are emptied once a response has been parsed.
     */
    private String paymentToken = "";
    private String paymentPassword = "";
    private String currency = "AED";
    private CardView appointmentCard, inHospitalCard, homeVisitCard, cashCard,cardPaymentCard;
    private LinearLayout appointmentLayout, visitHoursLayout,reviewsLayout;
    private RecyclerView slotsRecycler, shiftsRecycler;
    private DarioWeekViewDatePicker datePicker;
    /**
     * Day used to filter slots and sent as the appointment date. It starts as today and then
     * follows the date picker.
     */
    private Date selectedDate;
    /**
     * Slot chosen in the slot grid. bookAppointment reads its id, so booking has to come after a
     * slot selection.
     */
    private Slots selectedSlot = null;
    private ShiftSlotsAdapter slotAdapter;
    private ShiftAdapter shiftAdapter;
    private Merchant merchant;
    private RoundedImageView doctorImage;
    private TextView nameText,patientNoText,experienceText,reviewsCountText,aboutText,specializationText;
    private LinearLayout progressLayout,noShiftsLayout;

    /**
     * true for a home visit, false for in-hospital. It decides the card colours, the appointment
     * type and whether the merchant's location replaces the customer's address.
     */
    private boolean homeVisit = false;

    /**
     * Charges the card for an order that already has an id. The stored token is used only when
     * paymentMode is 1 and both the token and the password are non-null, non-empty and not the
     * text "null"; otherwise the value becomes "NA". Example: token "abc" with password "null"
     * gives paymentPassword "NA", so the hosted payment screen starts instead of PaymentTask.
     */
    private void completeOrder() {
        if (paymentOption == -1) {
            Toast.makeText(getActivity(), "Please select payment option to complete the order", Toast.LENGTH_LONG).show();
        } else if (paymentOption == 0) {
            // paymentOption 0 is the only value that leads to a charge.
            if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) &&
                    !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && paymentMode == 1) {
                paymentToken = order.getCustomer().getPayment_token();
            } else {
                paymentToken = "NA";
            }
            if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) &&
                    !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                paymentPassword = order.getCustomer().getPayment_customer_password();
            } else {
                paymentPassword = "NA";
            }

            if (!TextUtils.isEmpty(paymentToken) && !paymentToken.equalsIgnoreCase("NA") &&
                    !TextUtils.isEmpty(paymentPassword) && !paymentPassword.equalsIgnoreCase("NA")) {
                // now we will make a service call to communicate with the
                // billing processor
                new PaymentTask().execute();
            } else {
                startPayTabs(amount);
            }
        }
    }

    /**
     * Shows the loading state and asks the booking service for a new order for the customer. Only
     * the returned id is copied into the local order, so its items stay in place. With paymentMode
     * 0 the loading stays up until bookAppointment's response hides it; with card it is hidden
     * before completeOrder runs.
     */
    private void createOrder(Customer customer) {
        showLoading(getString(R.string.submitting_request), false);
        // Loading is already showing, so the null case has to hide it before returning.
        if (customer == null) {
            hideLoading();
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }

        getBookingService().initiateOrder(false, customer, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order response, boolean success, String errorMessage) {
                if (success) {
                    order.setId(response.getId());
                    if (paymentMode == 0) {
                        bookAppointment();
                    } else {
                        hideLoading();
                        completeOrder();
                    }
                } else {
                    // Every failure shows the same inactive-customer message; errorMessage is not
                    // used here.
                    hideLoading();
                    Toast.makeText(getActivity(), "Customer is inActive, Please wait for approval", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes the first company in the store. company stays null when the list is null or empty,
     * which turns off colour theming and the hosted payment path.
     */
    private void loadCompany() {
        List<Company> companies = getCompanyStore().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Runs the token charge off the main thread. On the main thread it then books the appointment
     * only when the response code is "100".
     */
    private class PaymentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Order id and amount become strings by concatenation, e.g. id 42 and amount 150.0
            // give "42" and "150.0".
            return sendPaymentRequest("" + order.getId(), "" + amount, order.getCustomer().getMobileNumber(), paymentToken, paymentPassword);
        }

        @Override
        protected void onPostExecute(String response) {
            hideLoading();
            JSONObject jsonObject;
            String responseCode;
            // sendPaymentRequest returns "" rather than null on failure. That passes this check,
            // and new JSONObject("") then throws, so the catch below shows the generic failure
            // message.
            if (response != null) {
                try {
                    jsonObject = new JSONObject(response);
                    responseCode = "Response Code: " + jsonObject.get("response_code").toString() + "\n";
                    responseCode += "Result: " + jsonObject.get("result").toString() + "\n";
                    jsonObject.get("transaction_id").toString();
                    // The stored credentials are cleared only after response_code, result and
                    // transaction_id have been read. A missing key throws first and leaves them
                    // set.
                    paymentPassword = "";
                    paymentToken = "";
                    transactionId = jsonObject.get("transaction_id").toString();

                    // Only code "100" goes on to booking. Every other code ends the flow with a
                    // message and nothing is retried.
                    if (jsonObject.get("response_code").toString().equalsIgnoreCase("100")) {
                        bookAppointment();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("800") || jsonObject.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("808")) {
                        Toast.makeText(getActivity(), "There seems to be a problem connecting to the bank, Kindly try again in a few moments.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Launches the hosted payment activity with the gateway's profile id, keys, order id and
     * amount, under request code 4001, which onActivityResult matches. Without a company nothing
     * happens, and a gateway without a non-empty server key only shows a toast.
     */
    private void startPayTabs(double amount) {
        if (company != null) {
            Gateway gateway = findGateway("paytabs");
            if (gateway != null && gateway.getMobile_sdk_server_key() != null && gateway.getMobile_sdk_server_key().length() > 0) {
                Intent intent = new Intent(getActivity(), PayTabsActivity.class);
                intent.putExtra("Orderid", order.getId());
                intent.putExtra("profile_id", gateway.getProfile_id());
                intent.putExtra("server_key", gateway.getMobile_sdk_server_key());
                intent.putExtra("client_key", gateway.getMobile_sdk_client_key());
                intent.putExtra("order_amount", amount);
                startActivityForResult(intent, 4001);
            } else {
                Toast.makeText(getActivity(), "Please set Paytabs keys.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Books only when the request code matches, the result is OK and the returned intent carries
     * result true. A cancelled or failed payment leaves the order unbooked with no message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("result", false)) {
            bookAppointment();
        }
    }

    /**
     * Formats the full English weekday name, e.g. "Monday". Locale.US keeps the comparison with
     * slot days independent of the device language.
     */
    private String getDayName(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        return sdf.format(date);
    }

    /**
     * Filters one shift's slots down to those whose day equals the weekday of selectedDate,
     * ignoring case, and hands the result to a new ShiftSlotsAdapter.
     */
    private class LoadSlotsTask extends AsyncTask<Void, Void, String> {
        private Shifts shift;
        private List<Slots> slots = new ArrayList<>();

        public LoadSlotsTask(Shifts shift) {
            this.shift = shift;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception during filtering is logged, and the slots found so far are still
            // shown.
            try {
                String day = getDayName(selectedDate);
                for (int i = 0; i < shift.getSlots().size(); i++) {
                    Slots slot = shift.getSlots().get(i);
                    if (slot.getDay().equalsIgnoreCase(day)) {
                        slots.add(slot);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Data Loaded";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressLayout.setVisibility(View.GONE);
            // An empty result hides the booking card. visitHoursLayout also stays hidden, because
            // onShiftClicked hid it before starting the task.
            if (slots.size() > 0) {
                slotAdapter = new ShiftSlotsAdapter(getActivity(), slots, company, AppointmentBookingFragment.this);
                slotsRecycler.setAdapter(slotAdapter);
                visitHoursLayout.setVisibility(View.VISIBLE);
            } else {
                appointmentLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), "There are no open slots for this shift.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (slots != null) {
                slots.clear();
            }
        }
    }

    /**
     * Creates the fragment with an empty argument bundle. Customer, company and merchant are read
     * from stores instead.
     */
    public static AppointmentBookingFragment newInstance() {
        AppointmentBookingFragment fragment = new AppointmentBookingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a form-encoded body in which each pair starts with "&" and every value is URL-encoded
     * as UTF-8. It sends the body with PaymentRequester and returns the raw response only if it
     * parses as JSON; parse and encoding errors return "". Only the customer name, order id,
     * phone, amount, token and password vary; the other fields are fixed text.
     */
    private String sendPaymentRequest(String order_id, String amount, String phone_no, String token, String password) {

        PaymentRequester e = new PaymentRequester(getActivity());
        String data = "";
        try {
            data += "&title=" + URLEncoder.encode("Order Detail", "UTF-8");
            data += "&cc_first_name=" + URLEncoder.encode(order.getCustomer().getName(), "UTF-8");
            // A single space encodes to "+".
            data += "&cc_last_name=" + URLEncoder.encode(" ", "UTF-8");
            data += "&order_id=" + URLEncoder.encode(order_id, "UTF-8");
            data += "&product_name=" + URLEncoder.encode("Product 1", "UTF-8");
            data += "&customer_email=" + URLEncoder.encode("buyer@mail.example", "UTF-8");
            data += "&phone_number=" + URLEncoder.encode(phone_no, "UTF-8");
            data += "&amount=" + URLEncoder.encode(amount, "UTF-8");
            data += "&currency=" + URLEncoder.encode("AED", "UTF-8");
            data += "&address_billing=" + URLEncoder.encode("1 Sample Tower, Example Business Park", "UTF-8");
            data += "&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8");
            data += "&city_billing=" + URLEncoder.encode("DUBAI", "UTF-8");
            data += "&postal_code_billing=" + URLEncoder.encode("000000", "UTF-8");
            data += "&country_billing=" + URLEncoder.encode("ARE", "UTF-8");
            data += "&address_shipping=" + URLEncoder.encode("1 Sample Tower, Example Business Park", "UTF-8");
            data += "&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8");
            data += "&state_shipping=" + URLEncoder.encode("DUBAI", "UTF-8");
            data += "&postal_code_shipping=" + URLEncoder.encode("000000", "UTF-8");
            data += "&country_shipping=" + URLEncoder.encode("ARE", "UTF-8");
            data += "&pt_token=" + URLEncoder.encode(token, "UTF-8");
            data += "&pt_customer_email=" + URLEncoder.encode("buyer@mail.example", "UTF-8");
            data += "&pt_customer_password=" + URLEncoder.encode(password, "UTF-8");

            String response = "";
            try {
                response = e.send(data);
                // make sure the response is valid JSON
                JSONObject jsonObj = new JSONObject(response);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return "";
            } catch (JSONException e1) {
                e1.printStackTrace();
                return "";
            }

            return response.toString();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return "";

    }

    /**
     * Returns the last gateway whose name matches, ignoring case. With no company or no match it
     * returns a new Gateway rather than null, so callers check its fields, such as the server key.
     */
    private Gateway findGateway(String name) {
        Gateway gateway = new Gateway();
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                Gateway g = gateways.get(i);
                if (g.getGateway_name().equalsIgnoreCase(name)) {
                    gateway = g;
                }
            }
        }

        return gateway;
    }

    /**
     * Paints the card with the company's primary colour string through Color.parseColor, which
     * accepts forms such as "#RRGGBB". With no company or an empty string the card keeps its
     * current colour.
     */
    private void applyPrimaryColor(CardView view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Fills the profile, attaches the stored customer to the order and builds the shift list. It
     * does nothing when no merchant is stored.
     */
    private void bindMerchant() {
        if (merchant != null) {
            // Strips unit words and spaces from the experience text. "5 Years" becomes "5 s", then
            // "5 ", then "5", and is shown as "5+". Every lowercase s is removed, not only the
            // plural one.
            String exp = merchant.getExperience().replace("year", "").replace("Year", "").replace("s", "").replace(" ", "");
            Log.d("Appointment", "-----------: " + exp);
            nameText.setText(merchant.getLong_name());
            int reviews = 0;
            if (merchant.getReviews() != null) {
                reviews = merchant.getReviews().size();
            }
            reviewsCountText.setText("" + reviews);
            experienceText.setText(exp + "+");
            aboutText.setText(merchant.getDescription());
            specializationText.setText(merchant.getSpecialization());

            order.setCustomer(customer);

            try {
                String packageName = getActivity().getApplicationContext().getPackageName();
                PackageManager manager = getActivity().getPackageManager();
                Drawable icon = manager.getApplicationIcon(packageName);
                // Only URLs containing "http" are loaded, with the app icon as placeholder; any
                // other value shows the app icon directly.
                if (merchant.getImage_url() != null && !merchant.getImage_url().isEmpty() && merchant.getImage_url().contains("http")) {
                    Glide.with(getActivity()).load(merchant.getImage_url()).placeholder(icon).into(doctorImage);
                } else {
                    doctorImage.setImageDrawable(icon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                doctorImage.setImageResource(R.drawable.default_image);
            }

            // An empty shift list shows the no-shifts layout and leaves shiftsRecycler without an
            // adapter.
            if (merchant.getShifts().size() > 0) {
                noShiftsLayout.setVisibility(View.GONE);
                shiftAdapter = new ShiftAdapter(getActivity(), merchant.getShifts(), company, AppointmentBookingFragment.this);
                shiftsRecycler.setAdapter(shiftAdapter);
            } else {
                noShiftsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCardColors();
    }

    /**
     * Repaints the type and payment cards from homeVisit and paymentMode so the highlighted
     * choices match the current state when the fragment resumes. The chosen card gets the primary
     * colour and its partner gets gray_light.
     */
    private void refreshCardColors() {
        applyPrimaryColor(appointmentCard);

        if (homeVisit) {
            applyPrimaryColor(homeVisitCard);
            inHospitalCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else {
            applyPrimaryColor(inHospitalCard);
            homeVisitCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        }

        if (paymentMode == 1) {
            applyPrimaryColor(cardPaymentCard);
            cashCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else {
            applyPrimaryColor(cashCard);
            cardPaymentCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        }
    }

    /**
     * Turns the local order into an OrderDTO and sends it with updateOrder. Address fields come
     * from the customer's default address, then are overwritten with the merchant's location for
     * in-hospital visits; pickup and receiver use the merchant whenever one is stored. It is
     * called from createOrder for cash, from PaymentTask on code "100" and from onActivityResult.
     */
    private void bookAppointment() {
        if (order != null) {
            OrderDTO orderDTO = new OrderDTO();
            orderDTO.setOrderId(order.getId());
            orderDTO.setRecurring(0);
            for (OrderItem item : order.getOrderItems()) {
                // Items with zero or negative quantity are left out of the request.
                if (item.getQuantity() > 0) {
                    OrderItemDTO itemDTO = new OrderItemDTO();
                    itemDTO.setProductId(item.getProduct().getId());
                    itemDTO.setQuantity(item.getQuantity());
                    if (item.getDiscount() != null) {
                        itemDTO.setDiscountId(item.getDiscount().getId());
                    }
                    itemDTO.setDepositAmount(item.getDepositAmount());
                    itemDTO.setIs_extra(item.getIs_extra());
                    itemDTO.setIs_temp(item.getIs_temp());
                    itemDTO.setIs_regular(item.getIs_regular());
                    itemDTO.setNo_of_days(item.getNo_of_days());
                    itemDTO.setPromoID(item.getPromoID());
                    itemDTO.setIs_favorite(item.isIs_favorite());
                    itemDTO.setIngredients(item.getIngredients());

                    // Deal data is copied only when the order has deals.
                    if (order.getDealsArray().size() > 0) {
                        itemDTO.setDeal(item.getDeal());
                        itemDTO.setDeal_index(item.getDeal_index());
                    }
                    orderDTO.getItems().add(itemDTO);
                }
            }

            List<String> couponBookIds = new ArrayList<>();
            if (order.getCouponBooks() != null) {
                for (CouponBook coupon : order.getCouponBooks()) {
                    couponBookIds.add(String.valueOf(coupon.getId()));
                }
            }

            List<String> couponIds = new ArrayList<>();
            if (order.getCoupons() != null) {
                for (Coupon coupon : order.getCoupons()) {
                    couponIds.add(String.valueOf(coupon.getId()));
                }
            }

            String notes = " ";
            if (TextUtils.isEmpty(notes)) {
                notes = "";
            } else {
                notes = notes + " | ";
            }

            // Default address "h" uses the home coordinates, "w" the work coordinates, and
            // anything else the current location with PromoDashboardFragment.lastAddress.
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                orderDTO.setLongitude("" + customer.getLongitude());
                orderDTO.setLatitude("" + customer.getLatitude());
                orderDTO.setAddress(notes + customer.getAddress());
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                orderDTO.setLongitude("" + customer.getWork_longitude());
                orderDTO.setLatitude("" + customer.getWork_latitude());
                orderDTO.setAddress(notes + customer.getWork_address());
            } else {
                orderDTO.setLongitude("" + currentLocation.getLongitude());
                orderDTO.setLatitude("" + currentLocation.getLatitude());
                orderDTO.setAddress(notes + PromoDashboardFragment.lastAddress);
            }


            Gson gson = new Gson();
            // Each list is serialised with Gson, then every backslash character is removed before
            // the text is stored on the DTO.
            String jsonItems = gson.toJson(orderDTO.getItems()).replace("\\", "");
            String couponBooks = gson.toJson(couponBookIds).replace("\\", "");
            String coupons = gson.toJson(couponIds).replace("\\", "");
            orderDTO.setItemsString(jsonItems);
            orderDTO.setBooksJson(couponBooks);
            orderDTO.setCouponsJson(coupons);
            orderDTO.setIspickup(1);

            Merchant m = bookingStore.getMerchant();
            if (m != null) {
                orderDTO.setPickup_latitude("" + m.getLatitude());
                orderDTO.setPickup_longitude("" + m.getLongitude());
                orderDTO.setPickup_address("" + m.getAddress());

                orderDTO.setReceiver_latitude("" + m.getLatitude());
                orderDTO.setReceiver_longitude("" + m.getLongitude());
                orderDTO.setReceiver_address("" + m.getAddress());

                // For in-hospital visits the appointment address is replaced with the merchant's.
                // The customer's address therefore only survives for home visits or when no
                // merchant is stored.
                if (!homeVisit) {
                    orderDTO.setLatitude("" + m.getLatitude());
                    orderDTO.setLongitude("" + m.getLongitude());
                    orderDTO.setAddress("" + m.getAddress());
                }
            }

            String merchantId = "0";
            int ispeertopeer = 0;
            if (bookingStore != null) {
                merchantId = bookingStore.getMerchantId();
                if (bookingStore.getMerchant() != null) {
                    ispeertopeer = bookingStore.getMerchant().getIsP2P();
                }
            }
            // An empty merchant id becomes 0, and a text id such as "17" becomes 17.
            orderDTO.setMerchant_id(Integer.valueOf(merchantId.isEmpty() ? "0" : merchantId));
            orderDTO.setIs_p2p(ispeertopeer);
            Route customerSelectedRoute = customer.getRoute();
            if (customerSelectedRoute != null) {
                orderDTO.setRouteId(customerSelectedRoute.getId());
            }
            // selectedSlot and customer must be set before booking. The date is written as
            // day-month-year with dashes, in the device locale.
            orderDTO.setSlotId(String.valueOf(selectedSlot.getId()));
            orderDTO.setAppointment_date(selectedDate != null ? (new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(selectedDate)) : "");
            // Type "2" marks a home visit and "1" an in-hospital visit.
            if (homeVisit) {
                orderDTO.setAppointment_type("2");
            } else {
                orderDTO.setAppointment_type("1");
            }

            String p2pPayments = gson.toJson(orderDTO.getTransactionsValues()).replace("\\", "");
            orderDTO.setTransactions(p2pPayments);

            getBookingService().updateOrder(orderDTO, order, new ResponseCallback<Order>() {
                @Override
                public void onResponse(Order response, boolean success, String errorMessage) {
                    hideLoading();
                    // On success the server's order replaces the local one. Logged-in users have
                    // the cart and basket cleared, the order-placed flag set, and are sent to the
                    // medical home on tab 1; other users have the stored merchant cleared and go
                    // back.
                    if (success && response != null) {
                        order = response;
                        if (SessionManager.getInstance().isLoggedIn()) {
                            Toast.makeText(getActivity(), "Your appointment has been booked successfully.", Toast.LENGTH_LONG).show();
                            bookingStore.clearCart();
                            bookingStore.setOrderPlaced(getActivity(), true);
                            getCompanyStore().clearBasket();
                            getNavigator().setSelectedTab(1);
                            getNavigator().showFragment(MedicalHomeFragment.newInstance(), false, true);
                        } else {
                            Toast.makeText(getActivity(), "Your appointment has been booked successfully.", Toast.LENGTH_LONG).show();
                            bookingStore.clearMerchant();
                            goBack();
                        }
                    } else {
                        // The server's error text is shown when present, otherwise a generic
                        // message.
                        Toast.makeText(getActivity(), !TextUtils.isEmpty(errorMessage) ? errorMessage : "Your appointment could not be booked. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Refreshes the slot grid so its highlighting updates, stores the slot and reveals the booking
     * card.
     */
    @Override
    public void onSlotSelected(Slots slot, int index) {
        if (slotAdapter != null) {
            slotAdapter.notifyDataSetChanged();
        }
        selectedSlot = slot;
        appointmentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the order listener set in initViews before leaving. The back press is skipped
     * when the fragment is detached.
     */
    @Override
    public void goBack() {
        getOrderManager().setOrderListener(null);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Hides the previous slots and shows progress while LoadSlotsTask filters the chosen shift. A
     * shift with no slots only shows a toast.
     */
    @Override
    public void onShiftClicked(Shifts shift, int position) {
        if (shiftAdapter != null) {
            shiftAdapter.notifyDataSetChanged();
        }

        if (shift.getSlots().size() > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            visitHoursLayout.setVisibility(View.GONE);
            new LoadSlotsTask(shift).execute();
        } else {
            Toast.makeText(getContext(), "No Slots available against this shift.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appointments;
    }

    /**
     * The type cards set homeVisit and the payment cards set paymentMode, each recolouring the
     * pair. Choosing card also sets paymentOption to 0; choosing cash does not reset it, but cash
     * orders skip completeOrder in createOrder.
     */
    @Override
    public void onClick(View v) {
        if (v == inHospitalCard) {
            homeVisit = false;
            applyPrimaryColor(inHospitalCard);
            homeVisitCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else if (v == homeVisitCard) {
            homeVisit = true;
            applyPrimaryColor(homeVisitCard);
            inHospitalCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else if (v == appointmentCard) {
            // Booking starts here, with the customer loaded in onCreate.
            createOrder(customer);
        } else if (v == cashCard) {
            paymentMode = 0;
            applyPrimaryColor(cashCard);
            cardPaymentCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else if (v == cardPaymentCard) {
            paymentMode = 1;
            paymentOption = 0;
            applyPrimaryColor(cardPaymentCard);
            cashCard.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else if (v == reviewsLayout) {
            getNavigator().showFragment(ReviewsFragment.newInstance(), false, true);
        }
    }

    /**
     * Creates the data store, reads the saved customer from preferences and picks the company, so
     * that the view setup, card colours and booking can read them later.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
        bookingStore = new AppDataStore(getActivity());
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        loadCompany();
    }

    /**
     * Clears all menu items, so this screen shows no options of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInf) {
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInf);
    }

    /**
     * Registers as the order listener, resets the order and selected date, looks up the views and
     * wires the listeners and layout managers. It then binds the merchant last, because that needs
     * the views and the order to exist.
     */
    @Override
    protected void initViews(View view, Bundle savedInstance) {
        getOrderManager().setOrderListener(this);
        getNavigator().setTitle("");
        MainActivity.setPageTitle("Appointments", false);

        merchant = bookingStore.getMerchant();
        selectedDate = new Date();
        // Each view setup creates a fresh Order. bindMerchant then sets its customer, and
        // createOrder later sets its id.
        order = new Order();
        datePicker = view.findViewById(R.id.datePicker);
        doctorImage = view.findViewById(R.id.doctor_image);
        nameText = view.findViewById(R.id.text_name);
        patientNoText = view.findViewById(R.id.txt_patient_no);
        experienceText = view.findViewById(R.id.txt_exp_no);
        reviewsCountText = view.findViewById(R.id.txt_reviews_no);
        aboutText = view.findViewById(R.id.text_about_detail);
        specializationText = view.findViewById(R.id.txt_specialization);

        visitHoursLayout = view.findViewById(R.id.ll_visit_hours);
        progressLayout = view.findViewById(R.id.ll_progress);
        noShiftsLayout = view.findViewById(R.id.ll_no_shifts);
        appointmentLayout = view.findViewById(R.id.ll_appointment);

        reviewsLayout = view.findViewById(R.id.ll_reviews);
        reviewsLayout.setOnClickListener(this);

        inHospitalCard = view.findViewById(R.id.cvInHospital);
        inHospitalCard.setOnClickListener(this);
        homeVisitCard = view.findViewById(R.id.cvHomeVisit);
        homeVisitCard.setOnClickListener(this);
        appointmentCard = view.findViewById(R.id.cvAppointment);
        appointmentCard.setOnClickListener(this);

        shiftsRecycler = view.findViewById(R.id.recycler_shifts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shiftsRecycler.setLayoutManager(layoutManager);

        slotsRecycler = view.findViewById(R.id.recycler_slots);
        // Slots use a three-column grid, with a spacing of 3 between cells and none at the outer
        // edges.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        slotsRecycler.setLayoutManager(linearLayoutManager);
        slotsRecycler.setItemAnimator(new DefaultItemAnimator());
        int spanCount = 3; // 3 columns
        int spacing = 3;
        boolean includeEdge = false;
        slotsRecycler.addItemDecoration(new SpacingDecoration(spanCount, spacing, includeEdge));

        cardPaymentCard = view.findViewById(R.id.cvCard);
        cardPaymentCard.setOnClickListener(this);
        cashCard = view.findViewById(R.id.cvCash);
        cashCard.setOnClickListener(this);

        // A date change hides the slots and the booking card and resets the static
        // ShiftAdapter.selectedPosition to -1, so a shift and a slot have to be picked again for
        // the new day.
        datePicker.setOnSelectionChanged(new Function1<Date, Unit>() {
            @Override
            public Unit invoke(Date date) {
                selectedDate = date;
                visitHoursLayout.setVisibility(View.GONE);
                appointmentLayout.setVisibility(View.GONE);
                ShiftAdapter.selectedPosition = -1;
                if (shiftAdapter != null) {
                    shiftAdapter.notifyDataSetChanged();
                }
                return null;
            }
        });
        // The selection listener is registered before the picker's initial selection is set to
        // today.
        datePicker.setSelection(selectedDate);
        bindMerchant();
    }
}
