/*
 * Shows the customer's loyalty points, their cash value and the account balance, and lets the
 * customer redeem points. Display values come from a RedeemPoints record kept in preferences and
 * from the first stored Company, which supplies the currency code, the redeem rate and the
 * colours. Typing points fills a read-only cash field, the redeem icon reveals the OTP row, and
 * the verify icon starts a chain of three enqueued requests in which each success callback starts
 * the next with an id parsed from the previous response. The redeemPoints field is shared state:
 * loadBalance refreshes it, and every request builder reads it.
 */
package app.checkout;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ImageViewCompat;

import com.belnono.app.activities.MainActivity;
import app.data.ApiResponse;
import app.base.BaseFragment;
import com.belnono.app.gotrove.R;
import app.listeners.OrderListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.RedeemPoints;
import app.network.ResponseCallback;
import app.utils.AppUtils;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemPointsFragment extends BaseFragment implements
        OrderListener,
        View.OnClickListener,
        TextWatcher
{
    private TextView availablePointsText;
    private TextView rewardsPointsText;
    private TextView rewardsCashText;
    private TextView customerBalanceText;
    private EditText redeemPointsInput;
    private EditText redeemCashInput;
    private ImageView redeemIcon;
    private LinearLayout otpLayout;
    private EditText otpInput;
    private ImageView verifyIcon;
    private Customer customer;
    private String pendingCode = "";
    private ImageView cashIcon;
    private ImageView pointsIcon;
    private ImageView balanceIcon;
    /**
     * Loyalty record read from preferences under redeem_points_pref; it is null until initViews
     * finds one or loadBalance succeeds, and the three request methods do nothing while it is
     * null.
     */
    private RedeemPoints redeemPoints;
    /**
     * Prefix for every shown amount; initViews replaces it with the company currency, and
     * submitRedemption strips it from the cash field again to recover the number.
     */
    private String currencyCode = "AED";
    /**
     * Cash value of 100 points; it stays 0 without a stored company, which makes every computed
     * cash amount 0.
     */
    private double pointsRedeemRate = 0;
    private TextView rewardsCurrencyText;
    private TextView customerBalanceCurrencyText;
    private TextView rewardsLabel;
    private TextView cashLabel;
    private TextView balanceLabel;
    private Company company;

    public static RedeemPointsFragment newInstance() {
        RedeemPointsFragment fragment = new RedeemPointsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Clears the host's back listener first, so this fragment is no longer registered when the
     * back press it triggers is handled.
     */
    @Override
    public void goBack()
    {
        getHostActivity().setBackListener(null);
        if (getActivity() != null) getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_redeem_points;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        // Runs in onCreate, before initViews, which reads company for the currency, the rate and
        // the colours.
        loadCompany();
    }

    /**
     * Takes only the first stored company; company stays null when the list is null or empty.
     */
    private void loadCompany(){
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0){
            company = companies.get(0);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Removes every item already in the menu, so this screen shows no menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    protected void initViews(View view, Bundle icicle) {
        getToolbar().setTitle("");
        MainActivity.updateTitle("Redeem Points",false);
        // Registers for back handling; goBack removes the registration again.
        getHostActivity().setBackListener(this);
        otpLayout = (LinearLayout)view.findViewById(R.id.ll_otp_verify);
        customer = PreferencesManager.getObject("customer_pref",Customer.class);
        availablePointsText = (TextView)view.findViewById(R.id.txt_available_points);
        rewardsPointsText = (TextView)view.findViewById(R.id.txt_rewards_points);
        rewardsCashText = (TextView)view.findViewById(R.id.txt_rewards_points_cash);
        customerBalanceText = (TextView)view.findViewById(R.id.txt_customer_balance);
        redeemPointsInput = (EditText)view.findViewById(R.id.ed_redeem_points);
        // Each edit of the points field runs afterTextChanged, which recomputes the cash field.
        redeemPointsInput.addTextChangedListener(this);
        rewardsCurrencyText = (TextView)view.findViewById(R.id.txt_rewards_currency);
        customerBalanceCurrencyText = (TextView)view.findViewById(R.id.txt_customer_balance_currency);
        rewardsLabel = (TextView)view.findViewById(R.id.txt_rewards_label);
        cashLabel = (TextView)view.findViewById(R.id.txt_cash_label);
        balanceLabel = (TextView)view.findViewById(R.id.txt_balance_label);
        redeemCashInput = (EditText)view.findViewById(R.id.ed_redeem_cash);
        // The cash field cannot be edited; only afterTextChanged writes to it.
        redeemCashInput.setClickable(false);
        redeemCashInput.setEnabled(false);
        redeemIcon = (ImageView)view.findViewById(R.id.img_redeem_icon);
        redeemIcon.setOnClickListener(this);
        otpInput = (EditText)view.findViewById(R.id.ed_otp);
        verifyIcon = (ImageView)view.findViewById(R.id.img_verify);
        verifyIcon.setOnClickListener(this);
        cashIcon = (ImageView)view.findViewById(R.id.img_cash);
        pointsIcon = (ImageView)view.findViewById(R.id.img_points);
        balanceIcon = (ImageView)view.findViewById(R.id.img_balance);
        // Without a company the default currency code and a rate of 0 are kept.
        if (company != null){
            currencyCode = company.getCompany_currency().getCurrencyCode();
            pointsRedeemRate = company.getPoints_redeem();
        }
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        rewardsCurrencyText.setText(currencyCode);
        customerBalanceCurrencyText.setText(currencyCode);
        rewardsLabel.setText("Reward Points");
        if (redeemPoints != null){
            rewardsPointsText.setText(""+redeemPoints.getPoints_balance());
            // the redeem rate is given per 100 points
            double rewardAmount = Double.parseDouble(redeemPoints.getPoints_balance())/100 * pointsRedeemRate;
            // With a balance of 250 and a rate of 5, rewardAmount is 250 / 100 * 5 = 12.5, and
            // formatAmount turns that into the shown text; a balance that is not numeric makes
            // parseDouble throw.
            String amount = AppUtils.formatAmount(rewardAmount);
            // a negative balance is credit available to the customer
            if (redeemPoints.getCustomer_balance() != null && !redeemPoints.getCustomer_balance().equals("null") && redeemPoints.getCustomer_balance().contains("-")) {
                balanceLabel.setText("Available Bal");
            } else {
                balanceLabel.setText("Outstanding Bal");
            }
            // The minus sign is dropped from the shown number because the label already carries
            // its meaning: "-40.5" shows as 40.5 under "Available Bal".
            if (redeemPoints.getCustomer_balance() != null && !redeemPoints.getCustomer_balance().equals("null")){
                customerBalanceText.setText(redeemPoints.getCustomer_balance().replace("-",""));
            } else {
                customerBalanceText.setText("0");
            }
            rewardsCashText.setText(""+amount);
        } else {
            rewardsPointsText.setText("0.0");
            rewardsCashText.setText("0.0");
            customerBalanceText.setText("0.0");
            balanceLabel.setText("Available Bal");
        }
        applyInputTextColor(redeemPointsInput);
        applyInputTextColor(redeemCashInput);
        applyInputTextColor(otpInput);
        applyTextColor(availablePointsText);
        applyTextColor(rewardsPointsText);
        applyTextColor(rewardsCashText);
        applyTextColor(customerBalanceText);
        applyTextColor(rewardsCurrencyText);
        applyTextColor(customerBalanceCurrencyText);
        applyTextColor(rewardsLabel);
        applyTextColor(cashLabel);
        applyTextColor(balanceLabel);
        // Every icon is tinted with the company's primary colour, or the default one.
        ImageViewCompat.setImageTintList(verifyIcon, ColorStateList.valueOf(primaryColor()));
        ImageViewCompat.setImageTintList(cashIcon, ColorStateList.valueOf(primaryColor()));
        ImageViewCompat.setImageTintList(pointsIcon, ColorStateList.valueOf(primaryColor()));
        ImageViewCompat.setImageTintList(redeemIcon, ColorStateList.valueOf(primaryColor()));
        ImageViewCompat.setImageTintList(balanceIcon, ColorStateList.valueOf(primaryColor()));
        // Refreshes points and balance from the server with an amount of "0" and no redemption, so
        // the screen stays open and shows no toast.
        loadBalance("0",false);
    }

    /**
     * Uses a fixed purple unless the company has a non-empty primary colour; Color.parseColor
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public int primaryColor(){
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0){
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    /**
     * The colour changes only when the company has a non-empty secondary text colour; otherwise
     * the layout's colour stays.
     */
    private void applyInputTextColor(EditText editText){
        if (company != null && company.getSecondaryTextColour().length() > 0)
            editText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    /**
     * Same rule as applyInputTextColor, applied to plain text views.
     */
    private void applyTextColor(TextView textView){
        if (company != null && company.getSecondaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the points field directly rather than s. With 300 entered and a rate of 5, the cash
     * field shows currencyCode, a space and the formatted 15.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        String pointsCash = redeemPointsInput.getText().toString();
        if (!TextUtils.isEmpty(pointsCash)){
            double pointsToCash = Double.parseDouble(pointsCash)/100 * pointsRedeemRate;
            String redeemAmount = AppUtils.formatAmount(pointsToCash);
            redeemCashInput.setText(currencyCode+" "+redeemAmount);
            // With no stored record the limit is 0, so any positive entry is cleared.
            double availablePoints = redeemPoints != null ? Double.parseDouble(redeemPoints.getPoints_balance()) : 0;
            double redeemingPoints = Double.parseDouble(pointsCash);
            // more points than available: clear the input
            if (redeemingPoints > availablePoints){
                // Clearing the points field runs afterTextChanged again through the watcher, and
                // its empty branch writes the zero cash text once more.
                redeemCashInput.setText(currencyCode+" 0.0");
                redeemPointsInput.setText("");
            }
        } else {
            redeemCashInput.setText(currencyCode+" 0.0");
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only a shown balance text of exactly "0" blocks the OTP row; the points field must also
        // be non-empty.
        if (view == redeemIcon) {
            String availablePoints = rewardsPointsText.getText().toString();
            if (!availablePoints.equals("0")){
                String redeemPoints = redeemPointsInput.getText().toString();
                if (TextUtils.isEmpty(redeemPoints)){
                    Toast.makeText(getActivity(),"Please enter redeem points.",Toast.LENGTH_LONG).show();
                    return;
                }
                // The OTP row's verify icon then redeems: verifyOtp, lockPoints, submitRedemption.
                otpLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(),"Not Enough Points Available to Redeem.",Toast.LENGTH_LONG).show();
                return;
            }
        }
        else if (view == verifyIcon) {
            final String otpText = otpInput.getText().toString();
            final String redeemPoints = redeemPointsInput.getText().toString();
            if (TextUtils.isEmpty(otpText)){
                Toast.makeText(getActivity(),"Please enter 4 digit OTP number.",Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(redeemPoints)){
                Toast.makeText(getActivity(),"Please enter redeem points.",Toast.LENGTH_LONG).show();
                return;
            }
            verifyOtp(otpText,redeemPoints);
        }
    }

    // Redemption runs in three steps: verify the OTP, lock the points, then redeem them.
    private void verifyOtp(final String otpText, final String points)
    {
        // Offline, or with no loyalty record, nothing happens and no progress is shown.
        if (isNetworkAvailable() && redeemPoints != null)
        {
            try {
                // The progress opened here stays up through the lock step and is hidden by a
                // failure branch or by the final redeem response.
                showProgress(getString(R.string.submitting_request), false);
                Map<String, String> params = new HashMap<>();
                params.put("mobile_number", redeemPoints.getMobile_number());
                // The plus sign is stripped from the country code, so "+44" is sent as "44".
                params.put("country_code", redeemPoints.getCountry_code().replace("+",""));
                params.put("email", "");
                params.put("otp", otpText);
                getApiService().verifyOTP(params).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            // Non-null data counts as success; null data shows the server's
                            // message instead.
                            if (response.body().getData() != null) {
                                try {
                                    // The data object is turned into text and parsed as JSON; a
                                    // missing unique_code raises JSONException, which is only
                                    // printed.
                                    JSONObject jsonObject = new JSONObject(response.body().getData().toString());
                                    String uniqueCode = jsonObject.getString("unique_code");
                                    // The unique code from this response is what lockPoints sends
                                    // with the points.
                                    lockPoints(uniqueCode,points);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hideProgress();
                            Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception exception) {
                hideProgress();
                Log.e("Exception",exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Second step: sends the points together with the unique code returned by verifyOtp.
     */
    private void lockPoints(final String uniqueCode, final String points){
        if (isNetworkAvailable() && redeemPoints != null)
        {
            try {
                String loyalty = redeemPoints.getPoints_customer_id();
                // A points_customer_id of "0" is sent as an empty loyalty_id.
                if (redeemPoints.getPoints_customer_id().equals("0")){
                    loyalty = "";
                }
                Map<String, String> params = new HashMap<>();
                params.put("loyalty_id", loyalty);
                params.put("mobile_number", redeemPoints.getMobile_number());
                params.put("country_code", redeemPoints.getCountry_code().replace("+",""));
                params.put("partner_id", "YOUR_PARTNER_ID");
                params.put("store_id", "NW200");
                params.put("points", points);
                params.put("amount", "0");
                params.put("activity_code", "POSLOCKPOINT");
                params.put("unique_code", uniqueCode);
                getApiService().lockPoint(params).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().getData().toString());
                                    // The lock_point_id from this response becomes
                                    // submitRedemption's lockId.
                                    String lockPointId = jsonObject.getString("lock_point_id");
                                    submitRedemption(lockPointId,points);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hideProgress();
                            Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception exception) {
                hideProgress();
                Log.e("Exception",exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Final step: redeems the points under the lock id from lockPoints, then reloads the balance.
     */
    private void submitRedemption(final String lockId, final String points){
        if (isNetworkAvailable() && redeemPoints != null)
        {
            try {
                String loyalty = redeemPoints.getPoints_customer_id();
                if (redeemPoints.getPoints_customer_id().equals("0")){
                    loyalty = "";
                }
                Map<String, String> params = new HashMap<>();
                params.put("loyalty_id", loyalty);
                params.put("mobile_number", redeemPoints.getMobile_number());
                params.put("country_code", redeemPoints.getCountry_code().replace("+",""));
                params.put("store_id", "NW200");
                params.put("invoice_number", "2021989770111309975732");
                params.put("points", points);
                params.put("amount", "0");
                params.put("lock_id", lockId);
                params.put("activity_code", "POSLOCKPOINT");
                params.put("transaction_id", "2021989770111309975732");
                getApiService().redeemPoint(params).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        // This is the last request of the chain, so the progress is hidden before
                        // any branch runs.
                        hideProgress();
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                try {
                                    // Recovers the cash amount from the read-only field by
                                    // removing currencyCode and a space, so currencyCode + " 15.0"
                                    // becomes "15.0", and passes it to loadBalance as a
                                    // redemption.
                                    String amount = redeemCashInput.getText().toString().trim();
                                    String redeemAmount = amount.replace(currencyCode+" ","");
                                    loadBalance(redeemAmount,true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception exception) {
                hideProgress();
                Log.e("Exception",exception.getLocalizedMessage());
            }
        }
    }

    // Refreshes the stored points and balance; after a redemption it also closes the screen.
    private void loadBalance(final String redeemAmount, final boolean isRedeem){
        // The amount string is the first argument: "0" at startup, the redeemed cash after a
        // redemption.
        getApiService().getRedeemPoints(redeemAmount, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean succeeded, String message)
            {
                if (succeeded && data != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        JSONObject object = jsonObject.getJSONObject("redeem_points");
                        // The stored record is updated in place, so fields not set below keep
                        // their values; a new one is made when none is stored.
                        RedeemPoints rdp = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
                        if (rdp == null) rdp = new RedeemPoints();
                        rdp.setPoints_balance(object.getString("points_balance"));
                        rdp.setMobile_number(object.getString("mobile_number"));
                        rdp.setCountry_code(object.getString("country_code"));
                        rdp.setIs_reward_points(object.getBoolean("is_reward_points"));
                        rdp.setPoints_customer_id(object.getString("points_customer_id"));
                        // org.json's getString renders a JSON null as the text "null", which is
                        // why that string is tested; either case stores "0.0".
                        if (object.getString("customer_balance") != null && !object.getString("customer_balance").equals("null"))
                            rdp.setCustomer_balance(object.getString("customer_balance"));
                        else rdp.setCustomer_balance("0.0");
                        // Saved before the views change, so the next opening of this screen starts
                        // from the new values.
                        PreferencesManager.putObject("redeem_points_pref", rdp);
                        // Updating the field gives afterTextChanged's limit and the request
                        // builders the new balance.
                        redeemPoints = rdp;
                        rewardsPointsText.setText(rdp.getPoints_balance());
                        double rewardAmount = Double.parseDouble(rdp.getPoints_balance())/100 * pointsRedeemRate;
                        String amount = AppUtils.formatAmount(rewardAmount);

                        if (rdp.getCustomer_balance() != null && !rdp.getCustomer_balance().equals("null") && rdp.getCustomer_balance().contains("-")) {
                            balanceLabel.setText("Available Bal");
                        } else {
                            balanceLabel.setText("Outstanding Bal");
                        }

                        if (rdp.getCustomer_balance() != null && !rdp.getCustomer_balance().equals("null"))
                            customerBalanceText.setText(AppUtils.formatAmount(Double.parseDouble(rdp.getCustomer_balance().replace("-",""))));
                        else customerBalanceText.setText("0.0");
                        rewardsCashText.setText(amount);
                        // Only a call made after a successful redemption shows the toast and
                        // leaves the screen.
                        if (isRedeem){
                            Toast.makeText(getActivity(),"Points Redeemed Successfully",Toast.LENGTH_SHORT).show();
                            goBack();
                        }
                    } catch (JSONException e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                } else {
                    // On failure or empty data zeros are shown, but the stored record and the
                    // redeemPoints field keep their old values.
                    rewardsPointsText.setText("0.0");
                    rewardsCashText.setText("0.0");
                    customerBalanceText.setText("0.0");
                    balanceLabel.setText("Available Bal");
                }
            }
        });
    }
}
