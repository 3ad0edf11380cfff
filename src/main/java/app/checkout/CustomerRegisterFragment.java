/*
 * Implements a customer profile form. initViews binds the views, reads the stored customer and
 * redeem-points records from preferences and fills the spinners from the repository.
 * populateFields then copies the stored customer into the inputs, and applyThemeColors tints
 * everything from the first company record. Location reaches the form in two ways: update taps
 * copy the current fix and ask ChoiceListener for an address, which returns through
 * onAddressResolved; pick taps open a map picker whose result returns in onActivityResult under
 * request code 100 for home or 200 for work. saveCustomer validates the form, copies the fields
 * into the held Customer and submits it, and onResponse handles the reply. Shared flags decide
 * where a resolved address or a spinner callback lands: homeAddressRequested,
 * workAddressRequested, autoFillAddress, countryListenerArmed, homeSelected and workSelected.
 */
package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.app.akplacepicker.models.AddressData;
import com.google.maps.model.LatLng;
import com.hbb20.CountryCodePicker;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Countries;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EmiratesStatesProvinces;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.RedeemPoints;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.CountrySpinnerAdapter;
import app.adapters.EmirateAdapter;
import app.base.BaseFragment;
import app.data.AppDataStore;
import app.helpers.ChoiceListener;
import app.placepicker.AddressPickerBuilder;
import app.network.ResponseCallback;
import app.listeners.OrderListener;
import app.utils.AppConfig;
import app.utils.AppUtils;
import app.utils.DialogHelper;
import app.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Form for creating or editing the signed-in customer, or, opened with a customer id below 0, for
 * creating a new customer. The signed-in customer is read from and written back to the
 * "customer_pref" preference, and the form returns to the previous screen once the server accepts
 * the save.
 */
public class CustomerRegisterFragment extends BaseFragment
        implements ResponseCallback<Customer>, ChoiceListener.AddressCallback, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, DialogHelper.DialogCallback, AdapterView.OnItemSelectedListener, OrderListener {


    /**
     * Id of the customer being edited, taken from the "customer_id" argument or from the stored
     * customer. A value below 0 means a new customer; this enables auto-fill in onAddressResolved
     * and stops onResponse from storing the reply.
     */
    private long customerId;
    private EditText nameInput;
    private EditText emailInput;
    private EditText homeAddressInput;
    private EditText areaInput;
    private EditText contactPersonInput;
    /**
     * Coordinates saved with the work address. It stays null until an update tap, the work map
     * picker or populateFields sets it, and while it is null saveCustomer sends "0" for both work
     * coordinates.
     */
    protected Location workLocation;
    private Customer customer;
    private TextView updateLocationLabel;
    private TextView pickLocationLabel;
    private TextView updateWorkLocationLabel;
    private TextView pickWorkLocationLabel;
    private ImageView updateHomeIcon;
    /**
     * Coordinates saved as the home location. saveCustomer rejects the form when either coordinate
     * is exactly 0, so a null value here ends in the "Please update address first" toast.
     */
    protected Location homeLocation;
    /**
     * Passed to the map picker as its search hint and confirm-button text. applyLabels replaces
     * both with translations on each resume, so only pickers opened after that show translated
     * text.
     */
    private String searchAddressTitle = "Search Address";
    private String confirmAddressTitle = "Confirm Address";
    private ImageView pickHomeIcon;
    private LinearLayout updateHomeLocationLayout;
    private LinearLayout pickHomeLocationLayout;
    private LinearLayout updateWorkLocationLayout;
    private LinearLayout pickWorkLayout;
    private EditText workAddressInput;

    private ImageView updateWorkIcon;
    private ImageView pickWorkIcon;
    /**
     * Set only by the home map picker result. Once it is non-null, onAddressResolved no longer
     * auto-fills the home field for a new customer.
     */
    private String lastHomeAddress;
    /**
     * Last address written by onAddressResolved or by the work map picker result.
     */
    private String lastWorkAddress;


    private EditText landlineInput;
    private EditText mobileInput;
    private EditText customerIdentityInput;
    private CardView saveCard;
    private ImageView saveIcon;
    private CardView changePasswordCard;
    private TextView saveText;
    private TextView changePasswordText;


    private TextView countryLabel;
    private TextView statesLabel;
    private TextView homeAddressLabel;
    private TextView workAddressLabel;


    private EditText houseNoInput;
    private EditText officeNoInput;
    /**
     * Set by an update tap just before an address lookup so that onAddressResolved sends the
     * result into that field. Cleared when a result arrives or when the user focuses the field.
     */
    private boolean homeAddressRequested;
    private boolean workAddressRequested;
    private CardView emirateCard;
    private Spinner emiratesSpinner;
    private Spinner countrySpinner;
    private Spinner stateSpinner;
    /**
     * Same list that backs countrySpinner, so a spinner position indexes it directly inside
     * countryListener.
     */
    private List<Countries> countries;
    private List<EmiratesStatesProvinces> emiratesStates;
    /**
     * 0 means nothing chosen. saveCustomer rejects a countryId of 0 but sends a stateId of 0 as
     * is.
     */
    private int countryId = 0;
    private int stateId = 0;
    private ImageView homeCheckbox;
    /**
     * Marks home as the default address. The checkbox listeners keep at most one of the two flags
     * true, and saveCustomer needs at least one.
     */
    private boolean homeSelected = false;
    private ImageView workCheckbox;
    private boolean workSelected = false;
    private LinearLayout privacyLayout;
    private LinearLayout pointsRewardLayout;
    private TextView privacyText;
    private SwitchCompat pointsSwitch;
    /**
     * Must be true to save while rewards are switched on and the reward section is visible. It is
     * set by the privacy checkbox, or by populateFields for a customer who already opted in.
     */
    private boolean privacyAccepted = false;
    private Company company;
    private CountryCodePicker phoneCountryPicker;
    private Typeface typeface;
    private String language = "";
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;
    /**
     * Starts true in initViews. After the first resolved address, focusing either address field
     * sets it false for the rest of the fragment's life, and from then on only explicit update
     * taps fill the fields.
     */
    private boolean autoFillAddress;
    private AppDataStore prefs;
    private TextView bounzIdText;
    private RedeemPoints redeemPoints;
    private TextView pointsText;
    /**
     * Mirrors pointsSwitch through onCheckedChanged and is sent as the customer's reward-points
     * flag.
     */
    private boolean rewardsOptedIn = false;
    private ImageView privacyCheckbox;
    /**
     * While false, the next country selection callback is ignored and re-arms the listener
     * instead; initViews and populateFields set it around programmatic selections.
     */
    private boolean countryListenerArmed;



    /**
     * On a real country choice, loads that country's states into stateSpinner, resets stateId to 0
     * and hides emirateCard when the country has none. When disarmed it only re-arms, so a
     * programmatic selection keeps the countryId from populateFields and the full state list from
     * initViews.
     */
    private AdapterView.OnItemSelectedListener countryListener = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (countryListenerArmed) {
                            // Spinner positions match list positions because CountrySpinnerAdapter
                            // is built from this same list in initViews.
                            countryId = (int) countries.get(position).getId();
                            emiratesStates.clear();
                            stateId = 0;
                            // stateId is reset first so an id picked under the previous country is
                            // dropped; afterwards it changes only through onItemSelected for
                            // stateSpinner.
                            emiratesStates = getRepository().getStatesByCountry(countryId);
                            stateSpinner.setAdapter(new EmirateAdapter(getActivity(), emiratesStates, company));
                            if (emiratesStates.size() == 0)
                                emirateCard.setVisibility(View.GONE);
                            else
                                emirateCard.setVisibility(View.VISIBLE);
                        } else {
                            // The swallowed call is the one caused by the initial setAdapter or by
                            // populateFields' setSelection. Every later call is handled as a user
                            // choice above.
                            countryListenerArmed = true;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                };

    /**
     * Resolves the current fix to an address through ChoiceListener, which reports back to
     * onAddressResolved. Nothing happens without a logged-in session. Callers need a non-null
     * currentLocation.
     */
    private void requestAddressFromLocation() {
        if (SessionManager.getInstance().isLoggedIn()) {
            ChoiceListener listener = new ChoiceListener(this);
            listener.fetchAddress(new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude()));
        }
    }

    /**
     * Only the first company record is used. company stays null when the repository returns none,
     * and each theme helper then falls back to its own default or leaves the view unchanged.
     */
    private void loadCompany() {
        List<Company> companies = getRepository().getCompanies();
        if (companies != null && companies.size() >0)
            company = companies.get(0);
    }

    /**
     * Defaults to a built-in dark grey unless the company sets a primary text colour. That string
     * must be in a form Color.parseColor accepts, otherwise it throws IllegalArgumentException.
     */
    private int getPrimaryTextColor() {
        int primaryTxt = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            primaryTxt = Color.parseColor(company.getPrimaryTextColour());
        }
        return primaryTxt;
    }

    /**
     * Labels load only for a language other than English whose stored id is neither 0 nor -1. In
     * every other case labels stays empty and applyLabels keeps the built-in English text.
     */
    private void loadLabels() {
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguageName(getActivity());
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getRepository() != null) {
                    if (labels != null) {
                        labels.clear();
                    }
                    labels = getRepository().getLanguageLabels("16", languageId);
                }
            }
        }
    }


    /**
     * Passes empty arguments, so initViews falls back to the stored customer's id, or to -1 when
     * no customer is stored.
     */
    public static CustomerRegisterFragment newInstance() {
        CustomerRegisterFragment fragment = new CustomerRegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the id under "customer_id", which initViews reads into customerId; -1 starts a new
     * customer.
     */
    public static CustomerRegisterFragment newInstanceWithCustomerId(long customerId) {
        CustomerRegisterFragment fragment = new CustomerRegisterFragment();
        Bundle args = new Bundle();
        args.putLong("customer_id", customerId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only the presence of "customer_edit" matters. populateFields gives the mobile and address
     * fields a red border whenever the key exists, even when the flag is false. The customer id
     * falls back as in newInstance.
     */
    public static CustomerRegisterFragment newInstanceForEdit(boolean editCustomer) {
        CustomerRegisterFragment fragment = new CustomerRegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("customer_edit", editCustomer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Validates the form fields and submits the customer.
     */
    private void saveCustomer() {

        // An existing customer keeps its held record and gets its id from customerId. Otherwise a
        // blank Customer is built, and no id is set on it here.
        if (customer == null)
            customer = new Customer();
        else
            customer.setCustomer_id(customerId);

        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = landlineInput.getText().toString();
        String mobileNumber = mobileInput.getText().toString();
        String mName = contactPersonInput.getText().toString();
        String homeAdd = homeAddressInput.getText().toString();
        String houseNo = houseNoInput.getText().toString();
        String officeNo = officeNoInput.getText().toString();
        String workAdd = workAddressInput.getText().toString();
        String area = areaInput.getText().toString();
        String identification = customerIdentityInput.getText().toString();

        boolean cancel = false;
        // Check required fields.
        if (TextUtils.isEmpty(name)) {
            nameInput.setError(getString(R.string.error_field_required));
            nameInput.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(mName)) {
            contactPersonInput.setError(getString(R.string.error_field_required));
            contactPersonInput.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(mobileNumber)) {
            mobileInput.setError(getString(R.string.error_field_required));
            mobileInput.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(homeAdd)) {
            homeAddressInput.setError(getString(R.string.error_field_required));
            homeAddressInput.requestFocus();
            cancel = true;
        }

        // The landline is optional, but when given it must be exactly 9 characters long; for
        // example "04123456" has 8 and fails. Length counts characters, not digits.
        if (!TextUtils.isEmpty(phone) && phone.length() != 9) {
            landlineInput.setError("Landline Only 9 digit required");
            landlineInput.requestFocus();
            cancel = true;
        }

        if(countryId == 0) {
            Toast.makeText(getActivity(), "Please Select Country", Toast.LENGTH_LONG).show();
            cancel = true;
        }

        if(!homeSelected && !workSelected){
            Toast.makeText(getActivity(), "Please select Home or Work.", Toast.LENGTH_LONG).show();
            cancel = true;
        }
        // Acceptance is demanded only while the reward switch is on and the reward section is
        // visible; populateFields ties that visibility to the company's reward setting.
        if(rewardsOptedIn && !privacyAccepted && pointsRewardLayout.getVisibility() == View.VISIBLE){
            Toast.makeText(getActivity(), "Please accept Terms and Privacy Policy for reward points.", Toast.LENGTH_LONG).show();
            cancel = true;
        }

        // When both flags are set, home wins because it is written last. These setters run even if
        // validation cancels below, so a rejected save still changes the held customer.
        if(workSelected){
            customer.setDefault_address("w");
        }
        if(homeSelected){
            customer.setDefault_address("h");
        }
        // Adds a " | " suffix so the stored address reads "<number> | <address>", which
        // populateFields splits again. For example, house "12" and address "Main St" give "12 |
        // Main St"; an empty number adds nothing.
        houseNo = TextUtils.isEmpty(houseNo)? "" : houseNo + " | ";
        officeNo = TextUtils.isEmpty(officeNo)? "" : officeNo + " | ";
        customer.setName(name);
        customer.setEmail(email);

        if (homeLocation != null) {
            customer.setLatitude(homeLocation.getLatitude());
            customer.setLongitude(homeLocation.getLongitude());
        } else {
            customer.setLatitude(0.0);
            customer.setLongitude(0.0);
        }

        // The work address text is written in both branches; only the string coordinates depend on
        // workLocation.
        if(workLocation != null) {
            customer.setWork_address(officeNo + workAdd);
            customer.setWork_latitude(workLocation.getLatitude()+"");
            customer.setWork_longitude(workLocation.getLongitude()+"");
        }
        else {
            customer.setWork_address(officeNo + workAdd);
            customer.setWork_latitude("0");
            customer.setWork_longitude("0");
        }

        // A coordinate of exactly 0 counts as unset, so a missing home location, written as 0.0
        // above, blocks the save.
        if (customer.getLongitude() == 0 || customer.getLatitude() == 0) {
            Toast.makeText(getActivity(), "Please update address first", Toast.LENGTH_LONG).show();
            cancel = true;
        }

        // Returns after name, email, coordinates, work address and default address have already
        // been copied into customer. The fields below are written only when validation passes.
        if (cancel) {
            return;
        }

        customer.setQuantity(0.0);
        customer.setAddress(houseNo + homeAdd);
        customer.setCustomer_identification(identification);
        customer.setArea(area);
        customer.setPhoneNumber(phone);
        customer.setMobileNumber(mobileNumber);
        customer.setContactPerson(mName);
        // The emirate id is the selected row id of emiratesSpinner. The state id comes from
        // stateId, which only stateSpinner's selections update.
        customer.setEmirate_province_state_id(emiratesSpinner.getSelectedItemId());
        customer.setCountry_id(countryId);
        customer.setState_id(stateId);
        // The creation time is stamped on every save, edits included.
        customer.setmCreated_at(AppUtils.formatDateTime(System.currentTimeMillis()));

        customer.setIs_reward_points(rewardsOptedIn);

        showProgress(getString(R.string.submitting_request), false);
        // The reply comes back through onResponse, which hides this progress indicator.
        getApiService().submitCustomer(customer, this);
    }


    /**
     * Applies the company's button colour as a filter through post, so it runs from the view's
     * message queue rather than immediately. Without a company colour the icon keeps its
     * drawable's own colours.
     */
    private void tintIcon(ImageView imageView) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            int bgColor = Color.parseColor(company.getButtonsBackgroundColour());
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(bgColor);
                }
            });
        }
    }


    /**
     * Uses the company's primary text colour as the card background, and does nothing when none is
     * set.
     */
    private void colorCard(CardView view) {
        if (company != null && company.getPrimaryTextColour().length() > 0)
            view.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    /**
     * Uses the company's primary colour for the text, or white when none is set.
     */
    private void applyPrimaryText(TextView primaryTxt) {
        int color = Color.parseColor("#FFFFFF");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryTxt.setTextColor(Color.parseColor(company.getColorPrimary()));
        } else {
            primaryTxt.setTextColor(color);
        }
    }

    /**
     * Leaves the layout's text colour untouched when the company has no secondary text colour.
     */
    private void applySecondaryText(TextView secondaryText) {
        if (company != null && company.getSecondaryTextColour().length() > 0)
            secondaryText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    /**
     * Copies the held customer into the form. Does nothing for a new customer, because initViews
     * leaves customer null in that case.
     */
    private void populateFields() {
        if (customer != null) {

            // In customer mode the landline field is hidden, but its stored value is still written
            // below and sent again on save.
            if(AppUtils.isCustomerMode())
                landlineInput.setVisibility(View.GONE);
            else
                landlineInput.setVisibility(View.VISIBLE);
            landlineInput.setText(customer.getPhoneNumber());
            contactPersonInput.setText(customer.getContactPerson());
            if (customer.getMobileNumber() != null) {
                mobileInput.setText(customer.getMobileNumber());
            }
            nameInput.setText(customer.getName());
            if(!TextUtils.isEmpty(customer.getCustomer_identification())){
                customerIdentityInput.setText(customer.getCustomer_identification());
            }
            if(!TextUtils.isEmpty(customer.getAddress())) {
                // Stored as "<house no> | <address>"
                if(customer.getAddress().contains(" | ")){
                    // StringTokenizer splits on "|" and only the first two tokens are used,
                    // trimmed. For example, "12 | Main St" gives "12" and "Main St"; any further
                    // "|" parts are dropped.
                    StringTokenizer st = new StringTokenizer(customer.getAddress(), "|");
                    String houseNo = st.nextToken().trim();
                    String address = st.nextToken().trim();
                    houseNoInput.setText(houseNo);
                    homeAddressInput.setText(address);
                }
                else
                    homeAddressInput.setText(customer.getAddress());
            }
            emailInput.setText(customer.getEmail());
            // Rebuilt from the stored coordinates, so a customer saved with 0,0 stays blocked in
            // saveCustomer until a new location is set.
            homeLocation = new Location("");
            homeLocation.setLongitude(customer.getLongitude());
            homeLocation.setLatitude(customer.getLatitude());
            if (customer.getArea() != null)
                areaInput.setText(customer.getArea());
            if(customer.getWork_address()!=null ) {
                if(customer.getWork_address().contains(" | ")){
                    StringTokenizer st = new StringTokenizer(customer.getWork_address(), "|");
                    String officeNo = st.nextToken().trim();
                    String address = st.nextToken().trim();
                    officeNoInput.setText(officeNo);
                    workAddressInput.setText(address);
                }
                else
                    workAddressInput.setText(customer.getWork_address());
            }
            // workLocation becomes non-null here even with no stored coordinates, leaving it at
            // 0,0. The coordinates are stored as strings, and the longitude alone decides whether
            // both are parsed.
            workLocation = new Location("");
            if(!TextUtils.isEmpty(customer.getWork_longitude())) {
                workLocation.setLongitude(Double.valueOf(customer.getWork_longitude()));
                workLocation.setLatitude(Double.valueOf(customer.getWork_latitude()));
            }
            // "h" or "w" selects the default address flags and icons. Any other value leaves both
            // flags false, so saveCustomer asks the user to choose.
            String defaultAddress = customer.getDefault_address();
            if(defaultAddress.equalsIgnoreCase("h")){
                homeSelected = true;
                workSelected = false;
                homeCheckbox.setImageResource(R.drawable.ic_home_selected);
                workCheckbox.setImageResource(R.drawable.ic_office_image);
            }else if(defaultAddress.equalsIgnoreCase("w")){
                workSelected = true;
                homeSelected = false;
                workCheckbox.setImageResource(R.drawable.ic_work_selected);
                homeCheckbox.setImageResource(R.drawable.ic_house_image);
            }

            // Setting the switch fires onCheckedChanged when the value changes, which copies the
            // stored opt-in into rewardsOptedIn and shows or hides the privacy row.
            pointsSwitch.setChecked(customer.isIs_reward_points());
            // The points customer id row is shown only for a stored, non-empty id other than "0".
            if (redeemPoints != null && !TextUtils.isEmpty(redeemPoints.getPoints_customer_id()) && !redeemPoints.getPoints_customer_id().equals("0")) {
                bounzIdText.setVisibility(View.VISIBLE);
                bounzIdText.setText("BOUNZ Id: " + redeemPoints.getPoints_customer_id());
            } else
                bounzIdText.setVisibility(View.GONE);

            // An existing opt-in counts as accepted privacy, so saving again does not ask for it.
            if(customer.isIs_reward_points()) {
                privacyLayout.setVisibility(View.VISIBLE);
                privacyAccepted = true;
                privacyCheckbox.setImageResource(R.drawable.ic_check_box_black_24dp);
            }else{
                privacyLayout.setVisibility(View.GONE);
                privacyAccepted = false;
                privacyCheckbox.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
            // The company's reward setting overrides the block above. Unless it is 1, the reward
            // section and privacy row are hidden and acceptance is cleared.
            if (company != null && company.getIs_reward_points() == 1) {
                pointsRewardLayout.setVisibility(View.VISIBLE);
            } else {
                pointsRewardLayout.setVisibility(View.GONE);
                privacyLayout.setVisibility(View.GONE);
                privacyAccepted = false;
            }

            if (getArguments() != null && getArguments().containsKey("customer_edit")) {
                mobileInput.setBackgroundResource(R.drawable.field_bg_red_border);
                homeAddressInput.setBackgroundResource(R.drawable.field_bg_red_border);
                workAddressInput.setBackgroundResource(R.drawable.field_bg_red_border);
            }

            // Finds the stored country by id. A match disarms countryListener so the callback for
            // this setSelection does not reset stateId or reload the state list. In a non-empty
            // list, each non-matching entry re-arms it, so with no match the first callback is
            // handled as a user choice.
            List<Countries> countries = getRepository().getCountries();
            if (countries != null) {
                for (int i = 0; i < countries.size(); i++) {
                    if (customer.getCountry_id() == countries.get(i).getId()) {
                        countryListenerArmed = false;
                        countryId = (int) countries.get(i).getId();
                        countrySpinner.setSelection(i);
                        break;
                    } else {
                        countryListenerArmed = true;
                    }
                }
            }

            // The emirate is matched by name, while country and state are matched by id.
            List<EmiratesStatesProvinces> emir = getRepository().getEmiratesStatesProvinces();
            if (emir != null)
                for (int i = 0; i < emir.size(); i++) {
                    if (customer.getEmirate_state_province().equalsIgnoreCase(emir.get(i).getName())) {
                        emiratesSpinner.setSelection(i);
                        break;
                    }
                }

            // Searches the full emirate and state list, the same list initViews gave stateSpinner,
            // so positions line up as long as countryListener has not replaced the adapter.
            List<EmiratesStatesProvinces> states = getRepository().getEmiratesStatesProvinces();
            if (states != null)
                for (int i = 0; i < states.size(); i++) {
                    if (customer.getState_id() == states.get(i).getId()) {
                        stateSpinner.setSelection(i);
                        break;
                    }
                }
        }
    }

    /**
     * Opens the address picker centred on the current fix, and the result returns to
     * onActivityResult with requestCode. Without a fix it only shows a toast.
     */
    private void openMapPicker(int requestCode) {
        if (currentLocation == null) {
            Toast.makeText(getActivity(), "Current location not available yet", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new AddressPickerBuilder()
                .setMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19.0f)
                .setAddressRequired(true)
                .setMarkerColor(R.color.reject)
                .setPrimaryTextColor(R.color.black)
                .setPrimaryColor(getPrimaryColor())
                .setSearchTextColor(R.color.white)
                .setButtonTextColor(R.color.white)
                .setSearchHint(searchAddressTitle)
                .setConfirmButtonText(confirmAddressTitle)
                .build(getActivity());
        // Started from the fragment so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Applies the translated labels and hints for the selected language.
     */
    private void applyLabels() {
        // The company name is appended to the privacy sentence; a built-in name is used when there
        // is no company.
        String userName = " Sample Company";
        if (company != null)
            userName = company.getFullName();
        // Hints and labels are translated only when labels were loaded. Otherwise they stay as the
        // layout set them, and only the privacy sentence is built.
        if (labels != null && labels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate(getString(R.string.myaccount), labels), false, true);
            nameInput.setHint(AppUtils.translate("Customer Name", labels));
            contactPersonInput.setHint(AppUtils.translate("Contact Person", labels));
            mobileInput.setHint(AppUtils.translate("MOBILE NUMBER", labels));
            landlineInput.setHint(AppUtils.translate("Landline Number", labels));
            customerIdentityInput.setHint(AppUtils.translate("Customer identification", labels));

            emailInput.setHint(AppUtils.translate("Email", labels));
            homeAddressInput.setHint(AppUtils.translate("Home Address", labels));
            areaInput.setHint(AppUtils.translate("Area", labels));
            workAddressInput.setHint(AppUtils.translate("Work Address", labels));
            countryLabel.setText(AppUtils.translate("Country", labels));
            statesLabel.setText(AppUtils.translate("States", labels));
            homeAddressLabel.setText(AppUtils.translate("Home Address", labels));
            workAddressLabel.setText(AppUtils.translate("Work Address", labels));
            updateLocationLabel.setText(AppUtils.translate("Select", labels));
            pickLocationLabel.setText(AppUtils.translate("Current", labels));
            updateWorkLocationLabel.setText(AppUtils.translate("Select", labels));
            pickWorkLocationLabel.setText(AppUtils.translate("Current", labels));
            saveText.setText(AppUtils.translate("Save Changes", labels));
            changePasswordText.setText(AppUtils.translate("Change Password", labels));
            searchAddressTitle = AppUtils.translate("Search Address", labels);
            confirmAddressTitle = AppUtils.translate("Confirm Address", labels);
            // The English HTML sentence itself is the translation lookup key. The company name is
            // appended after translation so it is never translated.
            String tempTermsPrivacy =  "I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by";
            tempTermsPrivacy = AppUtils.translate(tempTermsPrivacy, labels);
            privacyText.setText(Html.fromHtml(tempTermsPrivacy + " " + userName));

        } else {
            privacyText.setText(Html.fromHtml("I Agree to the <b><u><font color='blue'>Terms and Privacy Policy</font></u></b> by " + userName));
        }
    }

    /**
     * Clears the back listener that initViews registered, so the controller stops routing back
     * presses here, then leaves the screen.
     */
    @Override
    public void goBack() {
        getOrderController().setBackListener(null);
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Only stateSpinner is registered with this listener. Its row id is taken as the state id, and
     * every selection also hides the keyboard and resets the flags.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == stateSpinner) stateId = (int) id;
        AppConfig.hideKeyboard(getActivity());
        AppConfig.resetFlags();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * prefs must exist before loadLabels reads the language id and name from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadCompany();
        prefs = new AppDataStore(getActivity());
        loadLabels();
    }


    /**
     * Replaces the host's menu with the contact menu and keeps its contact item hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.contact_us_menu, menu);
        MenuItem contact = menu.findItem(R.id.ic_contact_us);
        contact.setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Asks for the address of a new fix while no customer or home address is known, or while the
     * work address is empty. The resolved text goes to onAddressResolved, where the request flags
     * and autoFillAddress decide which field it fills.
     */
    @Override
    public void onLocationChanged(Location locationResult) {
        super.onLocationChanged(locationResult);
        if (currentLocation != null && (customer == null || TextUtils.isEmpty(customer.getAddress()))) {
            requestAddressFromLocation();
        } else {
            if (TextUtils.isEmpty(customer.getWork_address())) {
                requestAddressFromLocation();
            } else {
                if(currentLocation != null && customer != null){
                    if(customer.getAddress().equalsIgnoreCase(homeAddressInput.getText().toString())){
                    }
                }
            }
        }
    }

    /**
     * Opens the company website, or a built-in address when the company has none, and only when
     * the link contains "http".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ic_contact_us) {
            String privacyPolicy = "https://www.vendor.example/privacy/";
            if (company != null)
                privacyPolicy = company.getWebsite();
            if (privacyPolicy == null)
                privacyPolicy = "https://www.vendor.example/privacy/";
            if (privacyPolicy.contains("http"))
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicy)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Location updates run only between onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * Labels are applied again on each resume, after the views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
        applyLabels();
    }

    /**
     * Sets the phone country picker from the company's country code, or "AE" when there is no
     * company. A company without a country leaves the picker unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (company != null) {
            if (company.getCo_country() != null)
                phoneCountryPicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        } else {
            phoneCountryPicker.setCountryForNameCode("AE");
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        MainActivity.updateHeader(getString(R.string.myaccount), false, true);
        // Font applied to the phone country picker below.
        typeface = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Regular.ttf");
        // Registers this fragment for back presses; goBack removes it again.
        getOrderController().setBackListener(this);

        // Same key that onSuccess writes, so the form reopens with the last saved customer. A
        // customer id below 0 starts a new customer: the form holds none and saveCustomer builds one.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        // getArguments() must be non-null here, and each factory method sets a Bundle.
        customerId = getArguments().getLong("customer_id", customer == null ? -1 : customer.getId());
        if (customerId < 0)
            customer = null;
        nameInput = (EditText) view.findViewById(R.id.rg_customer_name);
        customerIdentityInput = (EditText) view.findViewById(R.id.rg_customer_identity);
        landlineInput = (EditText) view.findViewById(R.id.rg_contact_number);
        mobileInput = (EditText) view.findViewById(R.id.rg_contact_mobile);
        contactPersonInput = (EditText) view.findViewById(R.id.rg_contact_person);
        homeAddressInput = (EditText) view.findViewById(R.id.rg_customer_address);
        workAddressInput = (EditText) view.findViewById(R.id.rg_work_address);
        areaInput = (EditText) view.findViewById(R.id.rg_customer_area);
        emailInput = (EditText) view.findViewById(R.id.rg_customer_email);

        // Read from preferences so populateFields can show the points customer id.
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);

        updateHomeIcon = (ImageView) view.findViewById(R.id.update_address);
        pickHomeIcon = (ImageView) view.findViewById(R.id.pick_address);
        updateWorkIcon = (ImageView) view.findViewById(R.id.update_work_address);
        pickWorkIcon = (ImageView) view.findViewById(R.id.pick_work_address);
        updateLocationLabel = (TextView) view.findViewById(R.id.tvUpdateLocation);
        pickLocationLabel = (TextView) view.findViewById(R.id.tvpickLocation);
        updateWorkLocationLabel = (TextView) view.findViewById(R.id.tvUpdateWorkLocation);
        pickWorkLocationLabel = (TextView) view.findViewById(R.id.tvpickWorkLocation);

        saveIcon = (ImageView) view.findViewById(R.id.rg_save);
        saveText = (TextView) view.findViewById(R.id.save_text);
        changePasswordText = (TextView) view.findViewById(R.id.txt_change_password);
        changePasswordCard = (CardView) view.findViewById(R.id.cvChangePassword);
        changePasswordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Change password replaces this fragment rather than opening on top of it.
                getNavigator().replaceFragment(ChangePasswordFragment.newInstance(), true, true);
            }
        });

        phoneCountryPicker = (CountryCodePicker) view.findViewById(R.id.ccp_loadFullNumber);
        phoneCountryPicker.setTypeFace(typeface);

        homeAddressLabel = (TextView) view.findViewById(R.id.txt_home_address);
        workAddressLabel = (TextView) view.findViewById(R.id.txt_work_address);

        countryLabel = (TextView) view.findViewById(R.id.tvCountry);
        statesLabel = (TextView) view.findViewById(R.id.tvEmirates);


        updateHomeLocationLayout = (LinearLayout) view.findViewById(R.id.cvUpdateLocation);
        updateHomeLocationLayout.setOnClickListener(this);
        pickHomeLocationLayout = (LinearLayout) view.findViewById(R.id.cvPickLocation);
        pickHomeLocationLayout.setOnClickListener(this);
        updateWorkLocationLayout = (LinearLayout) view.findViewById(R.id.cvUpdateWorkLocation);
        updateWorkLocationLayout.setOnClickListener(this);
        pickWorkLayout = (LinearLayout) view.findViewById(R.id.cvPickWorkLocation);
        pickWorkLayout.setOnClickListener(this);

        emirateCard = (CardView) view.findViewById(R.id.cvEmirate);
        saveCard = (CardView) view.findViewById(R.id.cvSave);
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCustomer();
            }
        });
        // Neither address field is waiting for a lookup when the form opens.
        homeAddressRequested = false;
        workAddressRequested = false;
        // Starts disarmed so that the selection callback triggered by setAdapter below is
        // swallowed, and populateFields picks the stored country; a new customer, with none
        // stored, takes the country shown.
        countryListenerArmed = customer == null;
        autoFillAddress = true;
        countries = new ArrayList<>();
        emiratesStates = new ArrayList<>();
        emiratesSpinner = (Spinner) view.findViewById(R.id.spEmirates);
        countrySpinner = (Spinner) view.findViewById(R.id.spCountry);
        countrySpinner.setOnItemSelectedListener(countryListener);
        stateSpinner = (Spinner) view.findViewById(R.id.spState);
        // countries is replaced by the repository list, and the adapter is built from that same
        // list so spinner positions index it.
        countries = getRepository().getCountries();
        countrySpinner.setAdapter(new CountrySpinnerAdapter(getActivity(), countries, company));

        // Both the emirate and state spinners start with the full list; countryListener later
        // narrows stateSpinner to one country.
        emiratesSpinner.setAdapter(new EmirateAdapter(getActivity(), getRepository().getEmiratesStatesProvinces(), company));
        stateSpinner.setAdapter(new EmirateAdapter(getActivity(), getRepository().getEmiratesStatesProvinces(), company));
        stateSpinner.setOnItemSelectedListener(this);

        houseNoInput = (EditText) view.findViewById(R.id.txt_house_no);
        officeNoInput = (EditText) view.findViewById(R.id.txt_office_no);
        homeCheckbox = (ImageView) view.findViewById(R.id.cb_home_address);
        homeSelected = false;
        // Choosing home clears work, and tapping home again clears only home. That can leave
        // neither selected, which saveCustomer rejects.
        homeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!homeSelected){
                    homeSelected = true;
                    workSelected = false;
                    homeCheckbox.setImageResource(R.drawable.ic_home_selected);
                    workCheckbox.setImageResource(R.drawable.ic_office_image);
                }else{
                    homeSelected = false;
                    homeCheckbox.setImageResource(R.drawable.ic_house_image);
                }
            }
        });

        workCheckbox = (ImageView) view.findViewById(R.id.cb_work_address);
        workSelected = false;
        // Mirrors the home toggle: choosing work clears home, and tapping work again clears only
        // work.
        workCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!workSelected){
                    workSelected = true;
                    homeSelected = false;
                    workCheckbox.setImageResource(R.drawable.ic_work_selected);
                    homeCheckbox.setImageResource(R.drawable.ic_house_image);
                }else{
                    workSelected = false;
                    workCheckbox.setImageResource(R.drawable.ic_office_image);
                }
            }
        });

        pointsRewardLayout = (LinearLayout)view.findViewById(R.id.ll_points_reward);
        pointsText = view.findViewById(R.id.txt_points);
        pointsSwitch = (SwitchCompat)view.findViewById(R.id.points_switch);
        // onCheckedChanged keeps rewardsOptedIn and the privacy row in step with the switch.
        pointsSwitch.setOnCheckedChangeListener(this);
        privacyLayout = (LinearLayout)view.findViewById(R.id.ll_privacy);
        privacyCheckbox = (ImageView) view.findViewById(R.id.cb_privacy);
        privacyAccepted = false;
        // Each tap flips acceptance and swaps the checkbox icon to match.
        privacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacyAccepted == false) {
                    privacyAccepted = true;
                    privacyCheckbox.setImageResource(R.drawable.ic_check_box_black_24dp);
                } else {
                    privacyAccepted = false;
                    privacyCheckbox.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
            }
        });
        privacyText = (TextView)view.findViewById(R.id.txt_privacy);
        bounzIdText = (TextView) view.findViewById(R.id.txt_bounz_id);
        // Opens the company's terms link, or a built-in one when it is null or empty, and only
        // when it contains "http".
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String privacyPolicy = "https://www.vendor.example/terms-and-conditions/";
                if (company != null)
                    privacyPolicy = company.getConsumerTermsConditionsUrl();
                if (privacyPolicy == null || privacyPolicy.length() == 0)
                    privacyPolicy = "https://www.vendor.example/terms-and-conditions/";
                if (privacyPolicy != null && privacyPolicy.contains("http")) {
                    Log.d("LinkClick","---------------: Enter ");
                    Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicy));
                    startActivity(privacyPolicyIntent);
                }
            }
        });
        // populateFields runs after every view is bound because it writes to almost all of them
        // and to the spinner selections. applyThemeColors comes last and only recolours.
        populateFields();
        applyThemeColors(view);

    }

    @Override
    public void onClick(View view) {
        // Copies the fix so that later location updates do not move the saved point. With no fix
        // the location becomes null but the request flag stays set, so the next address resolved
        // from onLocationChanged still fills this field.
        if (view == updateHomeLocationLayout) {
            homeAddressRequested = true;
            homeLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (homeLocation != null)
                requestAddressFromLocation();
        } else if (view == updateWorkLocationLayout) {
            workAddressRequested = true;
            workLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (workLocation != null)
                requestAddressFromLocation();
        } else if (view == pickHomeLocationLayout) {
            // Pick taps open the map picker; 100 marks a home result and 200 a work result in
            // onActivityResult.
            openMapPicker(100);
        } else if (view == pickWorkLayout) {
            openMapPicker(200);
        }
    }

    @Override
    public void onAddressResolved(String address) {
        // Records each resolved address, whichever field it ends up in.
        lastWorkAddress = address;
        // Typing into an address field stops it from being auto-filled
        homeAddressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    homeAddressRequested = false;
                    autoFillAddress = false;
                }
            }
        });
        workAddressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    workAddressRequested = false;
                    autoFillAddress = false;
                }
            }
        });

        // An explicit work request wins. Otherwise a new customer with no work location gets the
        // address auto-filled while autoFillAddress holds.
        if (workAddressRequested) {
            workAddressRequested = false;
            if (!TextUtils.isEmpty(address))
                workAddressInput.setText(address);
        } else if (autoFillAddress && customerId < 0 && workLocation == null && !TextUtils.isEmpty(address))
            workAddressInput.setText(address);

        // One address can fill both fields. For a new customer with nothing picked, the first
        // lookup from onLocationChanged puts the same text into work and home.
        if (homeAddressRequested) {
            homeAddressRequested = false;
            if (!TextUtils.isEmpty(address))
                homeAddressInput.setText(address);
        } else if (autoFillAddress && customerId < 0 && lastHomeAddress == null && !TextUtils.isEmpty(address))
            homeAddressInput.setText(address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Home result: needs data and RESULT_OK. It keeps the picked coordinates and full address,
        // and setting lastHomeAddress stops later auto-fill of the home field. Exceptions are
        // logged and ignored.
        if (requestCode == 100) {
            if (data != null) {

                try {
                    if (resultCode == Activity.RESULT_OK) {
                        AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                        if (addressData != null) {
                            addressData.getAddressList();
                            if (homeLocation == null) homeLocation = new Location("");
                            homeLocation.setLatitude(addressData.getLatitude());
                            homeLocation.setLongitude(addressData.getLongitude());
                            lastHomeAddress = addressData.getFullAddress();
                            homeAddressInput.setText(lastHomeAddress);
                        }
                    }
                } catch (Exception e) {
                    Log.d("Exception", e.getLocalizedMessage());
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    try {
                        AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                        if (addressData != null) {
                            addressData.getAddressList();
                            if (workLocation == null) workLocation = new Location("");
                            workLocation.setLatitude(addressData.getLatitude());
                            workLocation.setLongitude(addressData.getLongitude());
                            lastWorkAddress = addressData.getFullAddress();
                            workAddressInput.setText(lastWorkAddress);
                        }
                    } catch (Exception e) {
                        Log.d("Exception", e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_register_customer;
    }

    @Override
    public void onResponse(Customer customer, boolean pushRequest, String message) {

        hideProgress();
        // A null customer or a false pushRequest counts as failure. The server message is shown
        // when there is one, and the form stays open so the user can retry.
        if (customer == null || !pushRequest) {
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Stores the server's copy under the key that initViews reads, then leaves the form. A new
        // customer is not the signed-in one, whose record stays as it is.
        if (customerId >= 0)
            PreferencesManager.putObject("customer_pref", customer);
        // Leaves the form for both new and existing customers once the save is accepted.
        getActivity().onBackPressed();
    }

    @Override
    public void onOrderClicked(View view) {

    }

    /**
     * Colours the cards, text and icons from the company theme, using the built-in defaults where
     * the company sets nothing.
     */
    private void applyThemeColors(View rootView) {
        int primaryColor = getPrimaryColor();
        int primaryTxt = getPrimaryTextColor();
        CardView emirateCard = (CardView) rootView.findViewById(R.id.cvEmirate);
        emirateCard.setCardBackgroundColor(primaryColor);
        CardView cvCountry = (CardView) rootView.findViewById(R.id.cvCountry);
        cvCountry.setCardBackgroundColor(primaryColor);
        CardView cvState = (CardView) rootView.findViewById(R.id.cvState);
        cvState.setCardBackgroundColor(primaryColor);
        this.phoneCountryPicker.setContentColor(primaryTxt);
        applySecondaryText(homeAddressLabel);
        applySecondaryText(workAddressLabel);

        tintIcon(homeCheckbox);
        tintIcon(workCheckbox);
        tintIcon(privacyCheckbox);

        applySecondaryText(countryLabel);
        applySecondaryText(statesLabel);
        // These text colours are overwritten below in either mode.
        saveText.setTextColor(getPrimaryColor());
        changePasswordText.setTextColor(getPrimaryColor());

        tintIcon(saveIcon);
        tintIcon(updateHomeIcon);
        tintIcon(pickHomeIcon);
        tintIcon(updateWorkIcon);
        tintIcon(pickWorkIcon);

        applySecondaryText(nameInput);
        applySecondaryText(customerIdentityInput);
        applySecondaryText(contactPersonInput);
        applySecondaryText(landlineInput);
        applySecondaryText(mobileInput);
        applySecondaryText(homeAddressInput);
        applySecondaryText(workAddressInput);
        applySecondaryText(areaInput);
        applySecondaryText(emailInput);

        applySecondaryText(houseNoInput);
        applySecondaryText(officeNoInput);

        applySecondaryText(privacyText);
        applySecondaryText(bounzIdText);
        applySecondaryText(pointsText);

        // The two modes invert the colours. Customer mode puts the company's primary text colour
        // on the cards and its primary colour, or white, on the text. Otherwise the cards get the
        // primary colour and the text gets the primary text colour.
        if (AppUtils.isCustomerMode()) {
            colorCard(saveCard);
            applyPrimaryText(saveText);

            colorCard(changePasswordCard);
            applyPrimaryText(changePasswordText);

        } else {
            CardView sCard = (CardView) rootView.findViewById(R.id.cvSave);
            sCard.setCardBackgroundColor(primaryColor);

            CardView ccard = (CardView) rootView.findViewById(R.id.cvChangePassword);
            ccard.setCardBackgroundColor(primaryColor);

            changePasswordText.setTextColor(primaryTxt);
            saveText.setTextColor(primaryTxt);

        }

    }

    /**
     * Built-in purple unless the company sets a primary colour. This is also the primary colour
     * handed to the map picker.
     */
    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");

        if (company != null && company.getColorPrimary().length() > 0)
            primaryColor = Color.parseColor(company.getColorPrimary());
        return primaryColor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only pointsSwitch is handled. Switching it off hides the privacy row but keeps
        // privacyAccepted, so switching it on again shows the earlier choice.
        if (buttonView.getId() == R.id.points_switch) {
            rewardsOptedIn = isChecked;
            if(isChecked) {
                privacyLayout.setVisibility(View.VISIBLE);
            }else
                privacyLayout.setVisibility(View.GONE);
        }
    }
}
