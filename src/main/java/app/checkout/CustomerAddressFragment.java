/*
 * Shows a form where a customer edits their contact details and up to three addresses (home, work
 * and other), each held as text, an optional unit number and coordinates, then sends the result to
 * the API. initViews binds the views, reads the cached Customer from preferences and calls
 * populateFields, which splits stored "unit | address" strings back into two fields. A slot gets
 * its coordinates in one of two ways: its update button copies the current fix and reverse
 * geocodes it through ChoiceListener, with the text arriving in onAddressResolved, or its pick
 * button opens a map picker whose result returns to onActivityResult under request code 100, 200
 * or 300. saveCustomer validates the form, rebuilds the Customer and submits it, and onResponse
 * caches the saved customer and leaves the screen. The pending flags, the three selection flags
 * and countryId/stateId are the state these callbacks share.
 */
package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.CountrySpinnerAdapter;
import app.adapters.EmirateAdapter;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.data.AppDataStore;
import app.helpers.ChoiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.listeners.OrderListener;
import app.placepicker.AddressPickerBuilder;
import app.utils.AppConfig;
import app.utils.AppUtils;
import app.utils.DialogHelper;
import app.utils.SessionManager;

/**
 * One instance serves as the submit callback (onResponse), the reverse geocoding callback
 * (onAddressResolved), the click listener for the six location buttons, and the item listener for
 * the state spinner. The country spinner uses the separate countrySelectionListener, so the two
 * spinner callbacks never share a handler.
 */
public class CustomerAddressFragment extends BaseFragment implements ResponseCallback<Customer>, ChoiceListener.AddressCallback, View.OnClickListener, DialogHelper.DialogCallback, AdapterView.OnItemSelectedListener, OrderListener {
    private EditText customerName;
    private EditText customerIdentity;
    private EditText contactPerson;
    private EditText landline;
    private EditText mobile;
    private EditText homeAddress;
    private EditText workAddress;
    private EditText otherAddress;
    private EditText area;
    private EditText email;
    /**
     * Home coordinates. These stay null until populateFields, an update button or the map picker
     * sets them. saveCustomer sends 0,0 while this is null, and that fails its coordinate check,
     * so a new customer must set a home location before saving.
     */
    private Location homeLocation;
    private Location workLocation;
    private Location otherLocation;
    ImageView updateHomeLocationButton;
    ImageView pickHomeLocationButton;
    ImageView updateWorkLocationButton;
    ImageView pickWorkLocationButton;
    ImageView updateOtherLocationButton;
    ImageView pickOtherLocationButton;
    private CardView saveCard;
    private CardView emirateCard;
    /**
     * Set by the matching update button and cleared by the next onAddressResolved. Focusing the
     * matching text field also clears it, so that resolved text does not overwrite the user's
     * typing.
     */
    private boolean homeLocationPending;
    private boolean workLocationPending;
    private boolean otherLocationPending;
    /**
     * Starts true in initViews and turns false once any address field gains focus. The focus
     * listeners that clear it are installed only from onAddressResolved.
     */
    private boolean autoFillEnabled;
    /**
     * Gates countrySelectionListener. While it is false, the next country callback is swallowed
     * and the flag flips to true; only callbacks that arrive while it is true reload the states.
     */
    private boolean spinnerReady;
    /**
     * A value of 0 means no country has been chosen, and saveCustomer rejects that. It is set by
     * populateFields on a stored match and by countrySelectionListener on a real selection.
     */
    private int countryId = 0;
    /**
     * Set from the state spinner's row id in onItemSelected. It is reset to 0 whenever a new
     * country reloads the state list.
     */
    private int stateId = 0;
    private Company company;
    private List<Countries> countries;
    private List<EmiratesStatesProvinces> emirates;
    private Spinner emirateSpinner;
    private Spinner countrySpinner;
    private Spinner stateSpinner;
    /**
     * Full address texts returned by the map picker. workAddressText is also overwritten with
     * every reverse-geocoded address, whichever slot that address was meant for.
     */
    private String homeAddressText;
    private String workAddressText;
    private String otherAddressText;
    private String language = "";
    private CountryCodePicker countryCodePicker;
    private AppDataStore settings;
    private ImageView closeButton;
    private TextView headerText;
    private TextView saveAddressesText;
    private TextView homeLabel;
    private TextView workLabel;
    private TextView otherLabel;
    private ImageView saveIcon;
    private TextView saveText;
    private LinearLayout homeSection;
    private LinearLayout workSection;
    private LinearLayout otherSection;
    private TextView changePasswordText;
    private LinearLayout changePasswordLayout;
    private ImageView homeEditIcon;
    private ImageView workEditIcon;
    private ImageView otherEditIcon;
    private EditText homeHouseNo;
    private EditText officeNo;
    private EditText customerNo;
    private ImageView homeCheck;
    private ImageView workCheck;
    private ImageView otherCheck;
    private TextView countryLabel;
    private TextView emirateLabel;
    private RelativeLayout headerLayout;


    public CustomerAddressFragment() {
    }

    /**
     * This list stays empty unless loadLanguage finds a non-English language, and applyLabels does
     * nothing while it is empty.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * Both 0 and -1 are treated as "no language" by loadLanguage.
     */
    private long languageId = 0;
    private Customer customer;
    /**
     * Set to -1 when no customer is cached. A negative id is one of the conditions
     * onAddressResolved needs before it auto-fills empty slots.
     */
    private long customerId;
    /**
     * English defaults that are passed to the map picker; applyLabels replaces them when
     * translated labels exist.
     */
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";

    /**
     * Uses the first stored company. When the list is null or empty, company stays null and every
     * colour helper keeps its fallback or leaves the view's layout colour.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Returns the fixed fallback colour unless a company exists with a non-empty primary text
     * colour. That company string must be in a form Color.parseColor accepts, otherwise parseColor
     * throws IllegalArgumentException.
     */
    private int primaryTextColour() {
        int colour = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            colour = Color.parseColor(company.getPrimaryTextColour());
        }
        return colour;
    }


    /**
     * Labels are fetched only when the stored language is not English and the id is neither 0 nor
     * -1. In any other case labels keeps its previous contents, which start as an empty list.
     * settings must already exist, which is why onCreate builds it before calling this method.
     */
    private void loadLanguage() {
        languageId = settings.getLanguageId(getActivity());
        language = settings.getLanguage(getActivity());
        if (!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {

            if (getDatabase() != null) {
                if (labels != null) {
                    labels.clear();
                }

                // Replaces the list object with the database result, so the clear above affects
                // only the old list.
                labels = getDatabase().getLanguageLabels("16", languageId);

            }

        }
    }

    /**
     * Creates the fragment with an empty argument bundle, because every input comes from
     * preferences and the database.
     */
    public static CustomerAddressFragment newInstance() {

        CustomerAddressFragment fragment = new CustomerAddressFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_address;
    }

    @Override
    public void onOrderClicked(View view) {

    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu. The company is loaded here so
     * that later theming and onStart can read it, and settings is created before loadLanguage
     * because that method reads from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadCompany();
        settings = new AppDataStore(getActivity());
        loadLanguage();
    }

    /**
     * Sets the phone picker's country from the company's ISO alpha-2 code. If a company exists but
     * has no country, the picker is left as it is. If there is no company, a fixed code is used.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (company != null) {
            if (company.getCo_country() != null) {
                countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
            }
        } else {
            countryCodePicker.setCountryForNameCode("AE");
        }


    }

    /**
     * Binds every view and listener and resets the per-view state, then calls populateFields and
     * applyTheme last, because both of them touch views bound earlier in this method.
     */
    @Override
    protected void initViews(final View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        getBaseActivity().getSupportActionBar().show();
        MainActivity.updateHeader("Address", false, true);

        // Registers this fragment as the activity's back listener; goBack removes the registration
        // again.
        getMainActivity().setBackListener(this);

        // Reads the same preference key that onResponse writes after a successful save, so a saved
        // customer is shown the next time the screen opens.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        customerId = customer == null ? -1 : customer.getId();


        customerName = (EditText) view.findViewById(R.id.rg_customer_name);
        customerIdentity = (EditText) view.findViewById(R.id.rg_customer_identity);
        landline = (EditText) view.findViewById(R.id.rg_contact_number);
        mobile = (EditText) view.findViewById(R.id.rg_contact_mobile);
        contactPerson = (EditText) view.findViewById(R.id.rg_contact_person);
        homeAddress = (EditText) view.findViewById(R.id.rg_customer_address);
        workAddress = (EditText) view.findViewById(R.id.rg_work_address);
        otherAddress = (EditText) view.findViewById(R.id.et_other_address);
        area = (EditText) view.findViewById(R.id.rg_customer_area);
        email = (EditText) view.findViewById(R.id.rg_customer_email);
        headerLayout = (RelativeLayout) view.findViewById(R.id.ll_header);
        headerText = (TextView) view.findViewById(R.id.txt_header);
        saveAddressesText = (TextView) view.findViewById(R.id.txt_save_address);
        homeLabel = (TextView) view.findViewById(R.id.txt_home_label);
        workLabel = (TextView) view.findViewById(R.id.txt_work_label);
        otherLabel = (TextView) view.findViewById(R.id.txt_other_label);
        closeButton = (ImageView) view.findViewById(R.id.image_close);
        // The close icon leaves through goBack, so the back listener is unregistered first.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        saveIcon = (ImageView) view.findViewById(R.id.rg_save);
        saveText = (TextView) view.findViewById(R.id.save_text);
        homeSection = (LinearLayout) view.findViewById(R.id.ll_home_section);
        workSection = (LinearLayout) view.findViewById(R.id.ll_work_section);
        otherSection = (LinearLayout) view.findViewById(R.id.ll_other_section);
        homeEditIcon = (ImageView) view.findViewById(R.id.img_home_edit);
        // Each edit icon toggles the visibility of its collapsible address section; the fields
        // keep their text while the section is hidden.
        homeEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeSection.getVisibility() == View.VISIBLE) {
                    homeSection.setVisibility(View.GONE);
                } else {
                    homeSection.setVisibility(View.VISIBLE);
                }
            }
        });

        workEditIcon = (ImageView) view.findViewById(R.id.img_work_edit);
        workEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workSection.getVisibility() == View.VISIBLE) {
                    workSection.setVisibility(View.GONE);
                } else {
                    workSection.setVisibility(View.VISIBLE);
                }
            }
        });

        otherEditIcon = (ImageView) view.findViewById(R.id.img_other_edit);
        otherEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherSection.getVisibility() == View.VISIBLE) {
                    otherSection.setVisibility(View.GONE);
                } else {
                    otherSection.setVisibility(View.VISIBLE);
                }
            }
        });

        changePasswordText = (TextView) view.findViewById(R.id.txt_change_password);
        changePasswordLayout = (LinearLayout) view.findViewById(R.id.cvChangePassword);
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().replaceFragment(ChangePasswordFragment.newInstance(), true, true);
            }
        });

        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp_loadFullNumber);
        countryLabel = (TextView) view.findViewById(R.id.tvCountry);
        emirateLabel = (TextView) view.findViewById(R.id.tvEmirates);
        // All six location buttons share this.onClick, which tells them apart by comparing view
        // identity.
        updateHomeLocationButton = (ImageView) view.findViewById(R.id.cvUpdateLocation);
        updateHomeLocationButton.setOnClickListener(this);
        pickHomeLocationButton = (ImageView) view.findViewById(R.id.cvPickLocation);
        pickHomeLocationButton.setOnClickListener(this);
        updateWorkLocationButton = (ImageView) view.findViewById(R.id.cvUpdateWorkLocation);
        updateWorkLocationButton.setOnClickListener(this);
        pickWorkLocationButton = (ImageView) view.findViewById(R.id.cvPickWorkLocation);
        pickWorkLocationButton.setOnClickListener(this);
        updateOtherLocationButton = (ImageView) view.findViewById(R.id.cvUpdateOtherLocation);
        updateOtherLocationButton.setOnClickListener(this);
        pickOtherLocationButton = (ImageView) view.findViewById(R.id.cvPickOtherLocation);
        pickOtherLocationButton.setOnClickListener(this);
        emirateCard = (CardView) view.findViewById(R.id.cvEmirate);
        saveCard = (CardView) view.findViewById(R.id.cvSave);
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer();
            }
        });

        // Resets the pending flags and turns auto-fill back on each time the views are built, so a
        // recreated view starts with nothing pending.
        homeLocationPending = false;
        workLocationPending = false;
        otherLocationPending = false;
        spinnerReady = false;
        autoFillEnabled = true;
        countries = new ArrayList<>();
        emirates = new ArrayList<>();
        emirateSpinner = (Spinner) view.findViewById(R.id.spEmirates);
        countrySpinner = (Spinner) view.findViewById(R.id.spCountry);
        // The listener is attached before the adapter is set. Its first selection callback arrives
        // while spinnerReady is false and is swallowed, so the initial row does not reset stateId
        // or replace the state list.
        countrySpinner.setOnItemSelectedListener(countrySelectionListener);
        stateSpinner = (Spinner) view.findViewById(R.id.spState);
        countries = getDatabase().getCountries();
        countrySpinner.setAdapter(new CountrySpinnerAdapter(getActivity(), countries, company));

        // Both the emirate and state spinners start with the full list of states. Only a real
        // country selection narrows the state spinner to a single country's states.
        emirateSpinner.setAdapter(new EmirateAdapter(getActivity(), getDatabase().getEmiratesStatesProvinces(), company));
        stateSpinner.setAdapter(new EmirateAdapter(getActivity(), getDatabase().getEmiratesStatesProvinces(), company));
        // Only the state spinner reports to this fragment. The emirate spinner has no listener;
        // saveCustomer reads its selected row id directly.
        stateSpinner.setOnItemSelectedListener(this);

        homeHouseNo = (EditText) view.findViewById(R.id.txt_house_no);
        officeNo = (EditText) view.findViewById(R.id.txt_office_no);
        customerNo = (EditText) view.findViewById(R.id.txt_other_no);
        homeCheck = (ImageView) view.findViewById(R.id.cb_home_address);
        // The three check icons behave like a radio group that can also be cleared. Tapping an
        // unselected icon selects it and restyles the other two. Tapping the selected icon clears
        // it and leaves nothing selected, which saveCustomer rejects.
        homeSelected = false;
        homeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!homeSelected) {
                    homeSelected = true;
                    workSelected = false;
                    otherSelected = false;
                    homeCheck.setImageResource(R.drawable.ic_home_selected);
                    homeCheck.setColorFilter(getPrimaryColour());
                    workCheck.setImageResource(R.drawable.ic_work_icon);
                    // The unselected image for the other slot is the same home icon used for the
                    // home slot.
                    otherCheck.setImageResource(R.drawable.ic_home_icon);
                    applySecondaryColourFilter(workCheck);
                    applySecondaryColourFilter(otherCheck);

                } else {
                    homeSelected = false;
                    homeCheck.setImageResource(R.drawable.ic_home_icon);
                    applySecondaryColourFilter(homeCheck);
                }
            }
        });
        workCheck = (ImageView) view.findViewById(R.id.cb_work_address);
        workSelected = false;
        workCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!workSelected) {
                    workSelected = true;
                    homeSelected = false;
                    otherSelected = false;
                    workCheck.setImageResource(R.drawable.ic_work_selected);
                    workCheck.setColorFilter(getPrimaryColour());
                    homeCheck.setImageResource(R.drawable.ic_home_icon);
                    otherCheck.setImageResource(R.drawable.ic_home_icon);

                    applySecondaryColourFilter(homeCheck);
                    applySecondaryColourFilter(otherCheck);
                } else {
                    workSelected = false;
                    workCheck.setImageResource(R.drawable.ic_work_icon);
                    applySecondaryColourFilter(workCheck);
                }
            }
        });

        otherCheck = (ImageView) view.findViewById(R.id.cb_other_address);
        otherSelected = false;
        otherCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!otherSelected) {
                    homeSelected = false;
                    workSelected = false;
                    otherSelected = true;
                    otherCheck.setImageResource(R.drawable.ic_home_selected);
                    otherCheck.setColorFilter(getPrimaryColour());
                    workCheck.setImageResource(R.drawable.ic_work_icon);
                    homeCheck.setImageResource(R.drawable.ic_home_icon);
                    applySecondaryColourFilter(workCheck);
                    applySecondaryColourFilter(homeCheck);

                } else {
                    otherSelected = false;
                    otherCheck.setImageResource(R.drawable.ic_home_icon);
                    applySecondaryColourFilter(otherCheck);
                }
            }
        });



        // populateFields may already have tinted a check icon with the primary colour; applyTheme
        // does not touch the three check icons, so that tint stays.
        populateFields();
        applyTheme(view);
    }


    /**
     * Selection flags for the default address. At most one of them is true after any click handler
     * or populateFields runs, and saveCustomer maps the true one to h, w or o.
     */
    private boolean homeSelected = false;
    private boolean workSelected = false;
    private boolean otherSelected = false;

    /**
     * Returns the fixed fallback colour unless the company has a non-empty primary colour. The
     * colour is parsed again on every call.
     */
    public int getPrimaryColour() {
        int colour = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            colour = Color.parseColor(company.getColorPrimary());
        }
        return colour;
    }

    /**
     * Removes the back listener registered in initViews, then hands control to the activity's back
     * handling. The null check covers a fragment that is no longer attached.
     */
    @Override
    public void goBack() {
        getMainActivity().setBackListener(null);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }


    /**
     * The menu is cleared and rebuilt from the contact menu resource, and the contact item is
     * inflated in a hidden state.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.contact_us_menu, menu);
        menu.findItem(R.id.ic_contact_us)
                .setVisible(false);
    }

    /**
     * The URL is the company website, or a fixed fallback when there is no company or no website.
     * A browser opens only when the string contains "http"; otherwise the tap is consumed without
     * any action, because true is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.ic_contact_us) {
            String url;
            if (company != null) {
                url = company.getWebsite();
            } else {
                url = "https://www.shop.example/privacy/";
            }

            if (url == null) {
                url = "https://www.shop.example/privacy/";
            }

            if (url.contains("http")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }


            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the action bar that initViews showed. Location updates start here and stop in onPause,
     * and each fix reaches onLocationChanged. Labels are reapplied on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        getBaseActivity().getSupportActionBar().hide();
        startLocationUpdates();
        applyLabels();

    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }


    /**
     * Releases the base fragment's resources after the framework teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Closes the progress dialog opened by saveCustomer. A null customer or update=false counts as
     * a failure: the error is toasted if one is present, and the form stays open for another try.
     * On success the returned customer replaces the cached one and the screen goes back.
     */
    @Override
    public void onResponse(Customer customer, boolean update, String error) {
        hideProgress();
        if (customer == null || !update) {
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
            return;
        }
        PreferencesManager.putObject("customer_pref", customer);
        getActivity().onBackPressed();
    }

    /**
     * Receives text from ChoiceListener.fetchAddress, which reverseGeocodeLocation started. Each
     * call replaces the three focus listeners. Focusing any address field cancels that slot's
     * pending update and turns off auto-fill for every slot. For example, a new user (customerId
     * -1) taps update home: home is filled because it is pending, and work and other are also
     * filled while their locations are still null.
     */
    @Override
    public void onAddressResolved(String address) {
        workAddressText = address;
        homeAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    homeLocationPending = false;
                    autoFillEnabled = false;
                }

            }
        });
        workAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    workLocationPending = false;
                    autoFillEnabled = false;
                }

            }
        });

        otherAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    otherLocationPending = false;
                    autoFillEnabled = false;
                }

            }
        });
        // An address goes into a slot whose pending flag was set by that slot's update button, and
        // the flag is cleared after one use. Without a pending flag, a slot is auto-filled only
        // while autoFillEnabled is true, customerId is negative and the slot has no location yet.
        // An empty address never overwrites a field.
        if (workLocationPending) {
            workLocationPending = false;
            if (!TextUtils.isEmpty(address)) {
                workAddress.setText(address);
            }
        } else if (autoFillEnabled && (customerId < 0 && workLocation == null && !TextUtils.isEmpty(address))) {
            workAddress.setText(address);
        }
        if (homeLocationPending) {
            homeLocationPending = false;
            if (!TextUtils.isEmpty(address))
                homeAddress.setText(address);
        } else if (autoFillEnabled && (customerId < 0 && homeLocation == null && !TextUtils.isEmpty(address))) {
            homeAddress.setText(address);
        }
        if (otherLocationPending) {
            otherLocationPending = false;
            if (!TextUtils.isEmpty(address))
                otherAddress.setText(address);
        } else if (autoFillEnabled && (customerId < 0 && otherLocation == null && !TextUtils.isEmpty(address))) {
            otherAddress.setText(address);
        }


    }


    // Map picker results: 100 home, 200 work, 300 other address
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK with data present. It creates the slot's Location on
        // first use, overwrites its coordinates from the parcelled AddressData, and puts the full
        // address in the field. A failure while reading the extra is logged, and the field and
        // location then keep whatever had been set before the exception.
        if (requestCode == 100) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                try {
                    AddressData addressData = data.getParcelableExtra(
                            "ADDRESS_INTENT");
                    if (addressData != null) {
                        addressData.getAddressList();
                        if (homeLocation == null) homeLocation = new Location("");
                        homeLocation.setLatitude(addressData.getLatitude());
                        homeLocation.setLongitude(addressData.getLongitude());
                        homeAddressText = addressData.getFullAddress();
                        homeAddress.setText(homeAddressText);
                    }
                } catch (Exception e) {
                    Log.d("Exception", e.getLocalizedMessage());
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        AddressData addressData = data.getParcelableExtra(
                                "ADDRESS_INTENT");
                        if (addressData != null) {
                            addressData.getAddressList();
                            if (workLocation == null) workLocation = new Location("");
                            workLocation.setLatitude(addressData.getLatitude());
                            workLocation.setLongitude(addressData.getLongitude());
                            workAddressText = addressData.getFullAddress();
                            workAddress.setText(workAddressText);
                        }
                    } catch (Exception e) {
                        Log.d("Exception", e.getLocalizedMessage());
                    }
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        AddressData addressData = data.getParcelableExtra(
                                "ADDRESS_INTENT");
                        if (addressData != null) {
                            addressData.getAddressList();
                            if (otherLocation == null) otherLocation = new Location("");
                            otherLocation.setLatitude(addressData.getLatitude());
                            otherLocation.setLongitude(addressData.getLongitude());
                            otherAddressText = addressData.getFullAddress();
                            otherAddress.setText(otherAddressText);
                        }
                    } catch (Exception e) {
                        Log.d("Exception", e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    /**
     * The update buttons copy currentLocation into a new Location, so later fixes do not change
     * the slot. The pending flag is set even without a fix; in that case the slot becomes null,
     * and the next address resolved from onLocationChanged still goes into this slot. The pick
     * buttons open the map picker with the slot's request code.
     */
    @Override
    public void onClick(View v) {
        if (v == updateHomeLocationButton) {
            homeLocationPending = true;
            homeLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (homeLocation != null) {
                reverseGeocodeLocation();
            }
        } else if (v == updateWorkLocationButton) {
            workLocationPending = true;
            workLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (workLocation != null) {
                reverseGeocodeLocation();
            }

        } else if (v == pickHomeLocationButton) {
            startMapPicker(100);
        } else if (v == pickWorkLocationButton) {
            startMapPicker(200);
        } else if (v == pickOtherLocationButton) {
            startMapPicker(300);
        } else if (v == updateOtherLocationButton) {
            otherLocationPending = true;
            otherLocation = currentLocation != null ? new Location(currentLocation) : null;
            if (otherLocation != null) {
                reverseGeocodeLocation();
            }
        }

    }

    /**
     * This method always geocodes currentLocation rather than a slot's own coordinates, so callers
     * must make sure currentLocation is non-null. With no network nothing is requested, and any
     * pending flag stays set for a later result. The result comes back asynchronously in
     * onAddressResolved.
     */
    private void reverseGeocodeLocation() {

        if (SessionManager.getInstance().isNetworkAvailable()) {

            new ChoiceListener(this).fetchAddress(new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude()));
        }

    }

    /**
     * Takes the state picked in the state spinner, and hides the keyboard whenever a spinner item
     * reaches this listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // stateId takes the adapter's row id, not the position, narrowed to int.
        if (parent == stateSpinner) stateId = (int) id;
        AppConfig.with(getActivity());
        AppConfig.hideKeyboard();


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * The branches below read currentLocation once super.onLocationChanged has run for this fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        // A new fix is reverse geocoded when there is no cached customer or the stored home
        // address is empty. onAddressResolved then decides which field, if any, receives the text.
        if (currentLocation != null && (customer == null || TextUtils.isEmpty(customer.getAddress()))) {
            reverseGeocodeLocation();
        } else if (!TextUtils.isEmpty(customer.getWork_address())) {
            if (currentLocation != null) {
                if (customer != null) {
                    customer.getAddress().equalsIgnoreCase(homeAddress.getText().toString());
                }
            }
        } else {
            // This branch covers a cached customer with a home address but an empty work address.
            // The result can then fill only pending slots, because auto-fill also needs a negative
            // customerId.
            reverseGeocodeLocation();
        }

    }

    /**
     * Reuses the cached customer or creates a new one, then runs every check and collects the
     * errors so that several toasts can appear together. Of the required fields, only the first
     * empty one in order (name, contact person, mobile, home address) gets an error and focus. The
     * request is sent only when no check failed.
     */
    private void saveCustomer() {

        if (customer == null) {
            customer = new Customer();
        } else {
            // An existing customer keeps its id in the customer_id field so the API can tell an
            // update apart from a new record.
            customer.setCustomer_id(customerId);
        }


        boolean error = false;
        String name = customerName.getText().toString();
        String mEmail = email.getText().toString();
        String contactNo = landline.getText().toString();
        String mobileNo = mobile.getText().toString();
        String contactName = contactPerson.getText().toString();
        String address = homeAddress.getText().toString();
        String houseNo = homeHouseNo.getText().toString();
        String offiNo = officeNo.getText().toString();
        String otherNo = customerNo.getText().toString();
        String workAddressString = workAddress.getText().toString();
        String otherAddressString = otherAddress.getText().toString();
        String mArea = area.getText().toString();
        String identity = customerIdentity.getText().toString();
        if (TextUtils.isEmpty(name)) {
            customerName.setError(getString(R.string.error_field_required));
            customerName.requestFocus();
            error = true;
        } else if (TextUtils.isEmpty(contactName)) {
            contactPerson.setError(getString(R.string.error_field_required));
            contactPerson.requestFocus();
            error = true;
        } else if (TextUtils.isEmpty(mobileNo)) {
            mobile.setError(getString(R.string.error_field_required));
            mobile.requestFocus();
            error = true;
        } else if (TextUtils.isEmpty(address)) {
            homeAddress.setError(getString(R.string.error_field_required));
            homeAddress.requestFocus();
            error = true;
        }

        // The landline is optional, but when present it must be exactly 9 characters long. For
        // example, "04123456" (8 characters) fails and "041234567" passes. Only the length is
        // checked here.
        if (!TextUtils.isEmpty(contactNo)) {
            if (contactNo.length() != 9) {

                String s = "Landline Only 9 digit required";

                landline.setError(s);
                landline.requestFocus();
                error = true;
            }
        }

        if (countryId == 0) {
            Toast.makeText(getActivity(), "Please Select Country", Toast.LENGTH_LONG).show();
            error = true;
        }

        if (!homeSelected && !workSelected && !otherSelected) {
            Toast.makeText(getActivity(), "Please select Home, Work or Other.", Toast.LENGTH_LONG).show();
            error = true;
        }

        // At most one selection flag is true, so only one of these assignments runs. They are
        // written to the customer object even when validation later fails.
        if (workSelected) {
            customer.setDefault_address("w");
        }

        if (homeSelected) {
            customer.setDefault_address("h");
        }

        if (otherSelected) {
            customer.setDefault_address("o");
        }
        // Unit numbers become a prefix with the separator. For example, "12" with "Main St" is
        // stored as "12 | Main St", and an empty unit gives just "Main St". populateFields splits
        // this same format when the form is reloaded.
        houseNo = TextUtils.isEmpty(houseNo) ? "" : houseNo + " | ";
        offiNo = TextUtils.isEmpty(offiNo) ? "" : offiNo + " | ";
        otherNo = TextUtils.isEmpty(otherNo) ? "" : otherNo + " | ";

        customer.setName(name);

        String customerEmail = mEmail;
        customer.setEmail(customerEmail);
        // A null home location becomes 0,0, and the check below then rejects the save.
        if (homeLocation != null) {
            customer.setLatitude(homeLocation.getLatitude());

            customer.setLongitude(homeLocation.getLongitude());
        } else {
            customer.setLatitude(0);
            customer.setLongitude(0);
        }
        // Work and other addresses are always stored, even when empty, and their coordinates are
        // sent as strings, with "0" when the slot has no location.
        if (workLocation != null) {
            customer.setWork_address(offiNo + workAddressString);
            customer.setWork_latitude("" + workLocation.getLatitude());

            customer.setWork_longitude("" + workLocation.getLongitude());
        } else {
            customer.setWork_address(offiNo + workAddressString);
            customer.setWork_latitude("0");

            customer.setWork_longitude("0");
        }

        if (otherLocation != null) {
            customer.setOther_address(otherNo + otherAddressString);
            customer.setOther_latitude("" + otherLocation.getLatitude());

            customer.setOther_longitude("" + otherLocation.getLongitude());
        } else {
            customer.setOther_address(otherNo + otherAddressString);
            customer.setOther_latitude("0");

            customer.setOther_longitude("0");
        }
        // The check fails when either stored home coordinate is exactly 0. A customer reloaded
        // with 0,0 coordinates therefore has to set a home location again before saving.
        if (customer.getLongitude() == 0 || customer.getLatitude() == 0) {
            error = true;
            Toast.makeText(getActivity(), "Please update address first", Toast.LENGTH_LONG).show();
        }
        // These fields are copied onto the customer only after every check has passed. The emirate
        // is taken from the emirate spinner's selected row id, and the creation time from the
        // current clock. The server's answer arrives in onResponse.
        if (!error) {
            customer.setQuantity(0);
            customer.setAddress(houseNo + address);
            customer.setCustomer_identification(identity);

            customer.setArea(mArea);
            customer.setPhoneNumber(contactNo);
            customer.setMobileNumber(mobileNo);
            customer.setContactPerson(contactName);
            customer.setEmirate_province_state_id(emirateSpinner.getSelectedItemId());
            customer.setCountry_id(countryId);
            customer.setState_id(stateId);
            customer.setmCreated_at(AppUtils.formatDateTime(System.currentTimeMillis()));

            showProgress(getString(R.string.submitting_request), false);
            getApiService().submitCustomer(customer, this);


        }

    }

    /**
     * Each colour helper below changes the view only when a company exists and its colour string
     * is non-empty; otherwise the view keeps its layout colour.
     */
    private void applySecondaryColourFilter(ImageView imageView) {
        if (company != null) {
            if (company.getSecondaryTextColour().length() > 0) {
                imageView.setColorFilter(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    private void applyPrimaryCardColour(CardView cardView) {
        if (company != null) {
            if (company.getPrimaryTextColour().length() > 0) {
                cardView.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }

    /**
     * Unlike the other helpers, this one uses the company's primary colour and falls back to a
     * fixed colour instead of leaving the text unchanged.
     */
    private void applyPrimaryTextTint(TextView textView) {
        int primaryTintColour = Color.parseColor("#FFFFFF");
        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                primaryTintColour = Color.parseColor(company.getColorPrimary());
                textView.setTextColor(primaryTintColour);
                return;
            }
        }
        textView.setTextColor(primaryTintColour);
    }

    private void applyPrimaryTextColour(TextView textView) {
        if (company != null) {
            if (company.getPrimaryTextColour().length() > 0) {
                textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }

    private void applySecondaryTextColour(TextView textView) {
        if (company != null) {
            if (company.getSecondaryTextColour().length() > 0) {
                textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    /**
     * Runs only when a customer is cached. StringTokenizer splits on "|" and keeps the first two
     * trimmed tokens. For example, "12 | Main St" becomes "12" and "Main St", while "12 | A | B"
     * keeps only "A" as the address. An address without " | " goes into the field whole.
     */
    private void populateFields() {
        String address;
        if (customer != null) {
            landline.setText(customer.getPhoneNumber());
            contactPerson.setText(customer.getContactPerson());
            if (customer.getMobileNumber() != null) {
                mobile.setText(customer.getMobileNumber());
            }

            customerName.setText(customer.getName());
            if (!TextUtils.isEmpty(customer.getCustomer_identification())) {
                customerIdentity.setText(customer.getCustomer_identification());
            }

            if (!TextUtils.isEmpty(customer.getAddress())) {
                // Stored as "<house no> | <address>"
                if (customer.getAddress().contains(" | ")) {

                    StringTokenizer st = new StringTokenizer(customer.getAddress(), "|");
                    String hno = st.nextToken().trim();
                    address = st.nextToken().trim();

                    homeHouseNo.setText(hno);
                    homeAddress.setText(address);
                } else {
                    homeAddress.setText(customer.getAddress());
                }
            }

            email.setText(customer.getEmail());
            // The home location is rebuilt from the stored coordinates even when they are 0,0.
            homeLocation = new Location("");
            homeLocation.setLongitude(customer.getLongitude());
            homeLocation.setLatitude(customer.getLatitude());
            if (customer.getArea() != null) {
                area.setText(customer.getArea());
            }

            if (customer.getWork_address() != null) {
                if (customer.getWork_address().contains(" | ")) {

                    StringTokenizer st = new StringTokenizer(customer.getWork_address(), "|");
                    String hno = st.nextToken().trim();
                    address = st.nextToken().trim();

                    officeNo.setText(hno);
                    workAddress.setText(address);
                } else {
                    workAddress.setText(customer.getWork_address());
                }
            }
            // The work and other Location objects are created for every cached customer, even
            // without stored coordinates. Because they are non-null, auto-fill in
            // onAddressResolved skips these slots.
            workLocation = new Location("");
            if (!TextUtils.isEmpty(customer.getWork_longitude())) {
                workLocation.setLongitude(Double.valueOf(customer.getWork_longitude()));
                workLocation.setLatitude(Double.valueOf(customer.getWork_latitude()));
            }

            if (customer.getOther_address() != null) {
                if (customer.getOther_address().contains(" | ")) {

                    StringTokenizer st = new StringTokenizer(customer.getOther_address(), "|");
                    String hno = st.nextToken().trim();
                    address = st.nextToken().trim();

                    customerNo.setText(hno);
                    otherAddress.setText(address);
                } else {
                    otherAddress.setText(customer.getOther_address());
                }
            }
            otherLocation = new Location("");
            if (!TextUtils.isEmpty(customer.getOther_longitude())) {
                otherLocation.setLongitude(Double.valueOf(customer.getOther_longitude()));
                otherLocation.setLatitude(Double.valueOf(customer.getOther_latitude()));
            }


            // Restores the default address letter; a letter other than h, w or o leaves all three
            // flags false.
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                homeSelected = true;
                workSelected = false;
                otherSelected = false;
                homeCheck.setImageResource(R.drawable.ic_home_selected);
                homeCheck.setColorFilter(getPrimaryColour());
                workCheck.setImageResource(R.drawable.ic_work_icon);
                otherCheck.setImageResource(R.drawable.ic_home_icon);
                applySecondaryColourFilter(workCheck);
                applySecondaryColourFilter(otherCheck);
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                workSelected = true;
                homeSelected = false;
                otherSelected = false;
                workCheck.setImageResource(R.drawable.ic_work_selected);
                workCheck.setColorFilter(getPrimaryColour());
                homeCheck.setImageResource(R.drawable.ic_home_icon);
                otherCheck.setImageResource(R.drawable.ic_home_icon);
                applySecondaryColourFilter(homeCheck);
                applySecondaryColourFilter(otherCheck);
            } else if (customer.getDefault_address().equalsIgnoreCase("o")) {
                homeSelected = false;
                workSelected = false;
                otherSelected = true;
                otherCheck.setImageResource(R.drawable.ic_home_selected);
                otherCheck.setColorFilter(getPrimaryColour());
                workCheck.setImageResource(R.drawable.ic_work_icon);
                homeCheck.setImageResource(R.drawable.ic_home_icon);
                applySecondaryColourFilter(workCheck);
                applySecondaryColourFilter(homeCheck);
            }

            // The first emirate whose name matches the stored name, ignoring case, is selected.
            List<EmiratesStatesProvinces> emirates = getDatabase().getEmiratesStatesProvinces();
            if (emirates != null) {
                for (int i = 0; i < emirates.size(); i++) {
                    if (customer.getEmirate_state_province().equalsIgnoreCase(emirates.get(i).getName())) {
                        emirateSpinner.setSelection(i);
                        break;
                    }
                }
            }

            // When a country matches, spinnerReady goes back to false so the callback caused by
            // this selection is swallowed and the saved state list is kept. When no country
            // matches and the list is not empty, the flag ends true, so the initial callback for
            // the first row is treated as a real choice: it sets countryId and reloads the states.
            List<Countries> countries = getDatabase().getCountries();
            if (countries != null) {
                for (int i = 0; i < countries.size(); i++) {
                    if (customer.getCountry_id() == countries.get(i).getId()) {
                        spinnerReady = false;
                        countryId = (int) countries.get(i).getId();
                        countrySpinner.setSelection(i);
                        break;
                    } else {
                        spinnerReady = true;
                    }
                }
            }
            // The state is found by id. stateId itself is set when this selection reaches
            // onItemSelected.
            List<EmiratesStatesProvinces> states = getDatabase().getEmiratesStatesProvinces();
            if (states != null) {
                for (int i = 0; i < states.size(); i++) {
                    if (customer.getState_id() == states.get(i).getId()) {
                        stateSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Nothing opens while currentLocation is null, because its coordinates centre the map. The request
     * code picks the slot in onActivityResult. The search hint and confirm text are translated
     * only if applyLabels ran with labels; otherwise they stay English.
     */
    private void startMapPicker(int requestCode) {
        if (currentLocation == null) {
            return;
        }
        // Opens the picker at zoom 19, with an address required, centred on the current fix. Every
        // colour here except the primary colour is passed as a resource id; getPrimaryColour
        // supplies a colour int.
        startActivityForResult(new AddressPickerBuilder()
                        .setMapApiKey(getString(R.string.map_key))
                        .setLatLong(currentLocation.getLatitude(),
                                currentLocation.getLongitude())
                        .setMapZoom(19f)
                        .setAddressRequired(true)
                        .setMarkerColor(R.color.reject)
                        .setPrimaryTextColor(R.color.black)
                        .setPrimaryColor(getPrimaryColour())
                        .setSearchTextColor(R.color.white)
                        .setButtonTextColor(R.color.white)
                        .setSearchHint(searchAddressLabel)
                        .setConfirmButtonText(confirmAddressLabel)
                        .build(getActivity()), requestCode
        );
    }

    /**
     * Handles country selections that happen after the first, swallowed callback. The position
     * indexes the countries list that built this spinner's adapter. For example, choosing the row
     * at position 3 sets countryId to countries.get(3).getId(), sets stateId to 0, loads that
     * country's states into the state spinner, and hides the emirate card when the country has no
     * states.
     */
    private AdapterView.OnItemSelectedListener countrySelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the initial selection and is skipped
                if (spinnerReady) {
                    countryId = (int) countries.get(position).getId();
                    emirates.clear();
                    stateId = 0;
                    emirates = getDatabase().getStatesByCountry(countryId);
                    stateSpinner.setAdapter(new EmirateAdapter(getActivity(), emirates, company));
                    if (emirates.size() == 0) {
                        emirateCard.setVisibility(View.GONE);
                    } else {
                        emirateCard.setVisibility(View.VISIBLE);
                    }
                } else {
                    spinnerReady = true;
                }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Gives the selector cards the primary colour, tints the icons and input text with the
     * secondary colour, and colours the header and the country and emirate labels with the primary
     * text colour. saveText is coloured first here and then coloured again in the theme branch at
     * the end, so the branch decides its final colour.
     */
    private void applyTheme(View view) {
        int primaryColour = getPrimaryColour();
        int primaryTextColour = primaryTextColour();
        CardView emirateSelectionCard = (CardView) view.findViewById(R.id.cvEmirate);
        emirateSelectionCard.setCardBackgroundColor(primaryColour);

        CardView countrySelectionCard = (CardView) view.findViewById(R.id.cvCountry);
        countrySelectionCard.setCardBackgroundColor(primaryColour);

        CardView stateSelectionCard = (CardView) view.findViewById(R.id.cvState);
        stateSelectionCard.setCardBackgroundColor(primaryColour);

        countryCodePicker.setContentColor(primaryTextColour);


        applySecondaryColourFilter(homeEditIcon);
        applySecondaryColourFilter(workEditIcon);
        applySecondaryColourFilter(otherEditIcon);
        applySecondaryColourFilter(updateHomeLocationButton);
        applySecondaryColourFilter(pickHomeLocationButton);
        applySecondaryColourFilter(updateWorkLocationButton);
        applySecondaryColourFilter(pickWorkLocationButton);
        applySecondaryColourFilter(updateOtherLocationButton);
        applySecondaryColourFilter(pickOtherLocationButton);


        applyPrimaryTextColour(headerText);
        applyPrimaryTextColour(countryLabel);
        applyPrimaryTextColour(emirateLabel);
        headerLayout.setBackgroundColor(getPrimaryColour());
        saveText.setTextColor(getPrimaryColour());
        changePasswordText.setTextColor(getPrimaryColour());
        saveIcon.setColorFilter(getPrimaryColour());


        applySecondaryTextColour(customerName);
        applySecondaryTextColour(customerIdentity);
        applySecondaryTextColour(contactPerson);
        applySecondaryTextColour(landline);
        applySecondaryTextColour(mobile);
        applySecondaryTextColour(homeAddress);
        applySecondaryTextColour(workAddress);
        applySecondaryTextColour(otherAddress);
        applySecondaryTextColour(area);
        applySecondaryTextColour(email);
        applySecondaryTextColour(homeHouseNo);
        applySecondaryTextColour(officeNo);
        applySecondaryTextColour(customerNo);


        // In the alternate theme the save card takes the primary text colour and its text takes
        // the primary colour. In the default theme the save card takes the primary colour and its
        // text takes the primary text colour.
        if (AppUtils.isAlternateTheme()) {
            applyPrimaryCardColour(saveCard);
            applyPrimaryTextTint(saveText);
        } else {
            CardView saveCard = (CardView) view.findViewById(R.id.cvSave);
            saveCard.setCardBackgroundColor(primaryColour);
            saveText.setTextColor(primaryTextColour);
        }
    }

    /**
     * Runs on every resume, but only when translated labels were loaded. Each hint or text is
     * looked up by its English key through AppUtils.getLabel. The search and confirm texts are
     * stored in fields so that startMapPicker can use them later.
     */
    private void applyLabels() {
        if (labels != null) {
            if (labels.size() > 0) {
                MainActivity.updateHeader(AppUtils.getLabel(getString(R.string.myaccount), labels), false, true);
                customerName.setHint(AppUtils.getLabel("Customer Name", labels));
                contactPerson.setHint(AppUtils.getLabel("Contact Person", labels));
                mobile.setHint(AppUtils.getLabel("MOBILE NUMBER", labels));
                landline.setHint(AppUtils.getLabel("Landline Number", labels));
                customerIdentity.setHint(AppUtils.getLabel("Customer identification", labels));
                email.setHint(AppUtils.getLabel("Email", labels));
                homeAddress.setHint(AppUtils.getLabel("Home Address", labels));
                area.setHint(AppUtils.getLabel("Area", labels));
                workAddress.setHint(AppUtils.getLabel("Work Address", labels));
                countryLabel.setText(AppUtils.getLabel("Country", labels));
                emirateLabel.setText(AppUtils.getLabel("State/Emirate", labels));
                saveText.setText(AppUtils.getLabel("Save Changes", labels));
                changePasswordText.setText(AppUtils.getLabel("Change Password", labels));
                searchAddressLabel = AppUtils.getLabel("Search Address", labels);
                confirmAddressLabel = AppUtils.getLabel("Confirm Address", labels);
                headerText.setText(AppUtils.getLabel("Select a location", labels));
                saveAddressesText.setText(AppUtils.getLabel("Save Addresses", labels));
                homeLabel.setText(AppUtils.getLabel("Home", labels));
                workLabel.setText(AppUtils.getLabel("Work", labels));
                otherLabel.setText(AppUtils.getLabel("Other", labels));
            }
        }
    }

}
