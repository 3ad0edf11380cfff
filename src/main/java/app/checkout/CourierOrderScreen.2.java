package app.checkout;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.LoadPackingUnit;
import com.belnono.app.models.Order;
import com.belnono.app.models.PackingUnits;
import com.belnono.app.models.VehicleType;
import io.realm.RealmList;
import java.util.ArrayList;
import java.util.List;

import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import app.base.BaseFragment;
import app.data.ApiService;
import app.listeners.AddressListener;
import app.listeners.AddressListener2;
import app.listeners.BrandSelectListener;
import app.listeners.CategorySelectListener;
import app.listeners.CouponListener;
import app.listeners.DateListener;
import app.listeners.MapListener;
import app.listeners.OrderListener;
import app.listeners.PaymentListener;
import app.listeners.SearchListener;
import app.lookup.AddressLookup;
import app.utils.AppUtils;

/**
 * Fragment for building and submitting a courier order: pickup and delivery addresses, dates,
 * packing units, vehicle and payment. It is the listener for its own views and for the adapters
 * and dialogs it opens.
 */
public class CourierOrderScreen extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    private Customer customer;
    public Company company;
    private Order order = new Order();

    private CountryCodePicker countryCodePicker;

    // UI
    private RecyclerView itemsRecycler;
    private GoogleMap deliveryMap;
    private EditText receiverNameField, emailInput, addressInput, inputCountry, inputAddress;
    private EditText receiverPhoneInput, aedAmountInput, loadQtyField, heightInput, loadNameField;
    private TextInputLayout amountInputLayout, cardAmountLayout;
    private FloatingActionButton backFab, editFab, addFab, cancelFab;

    private CardView cardVehicleType, cardPayment, cardSubmit, cardSubmitButton, cardBrandSelect, cardBrand, countryCard;
    private CardView cardAddressSearch, aedOptionCard, cardAddress, couponCard, cardSchedule, addUnitCard, addLoadCard;
    private CardView cardHome, currentLocationCard, cardBottom, addressCard, cardAddressAlt, cardDateTime, addPackingUnitButton,
            cardHomeLocation, aedOptionHighlight, cardHeader, cardProductSelect;

    private ImageView cardImage, cardIcon, redeemIcon, footerIcon;

    private TextView addressText2, pickupAddressText, cityText, noteText, amountToCollect, couponText;
    private TextView checkLocationServices, couponText2, discountText3, couponText3,
            accountLabelText, pickupDateText, pickupTimeToText, pickupLocation, deliveryLocation, discountAmount, cashLabel, aedOptionLabel, cardOptionLabel, cashOptionLabel;
    private TextView mapText, categoryExpandableText;

    private LinearLayout formLayout, homeAddressLayout, addressLayout, cardOptionsSection, orderStepLayout, optionsLayout;
    private LinearLayout addressLayout2, addressLayout3, dateRow, dateSection, phoneLayout, cityLayout, inventoryLayout;

    private LinearLayout layoutVehicle, layoutPayment, layoutWork, layoutHome, deliverySection, loadSection, categoriesSection, layoutDetails;

    private RelativeLayout deliveryAddressRow, addressContainer, categoryExpandable, contentLayout, nameContainer, homeAddressRow;
    private Spinner inventorySpinner;
    private LinearLayout amountLayout;
    private Location addressLocation;
    private Location currentLocation2;
    private PackingUnitAdapter packingUnitAdapter;
    private List<VehicleType> vehicleTypes;
    private List<LoadPackingUnit> packingUnitList = new ArrayList<>();
    private List<LoadPackingUnit> loadPackingUnits = new ArrayList<>();
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    // Vars
    private int accentColor;
    /**
     * addressSource is the delivery address choice and addressType the pickup choice: 0 none, 1
     * home, 2 work, 3 current location. selectedSize 0 means no vehicle.
     */
    private int selectedSize = 0, addressSource = 0, addressType = 0;
    /**
     * onlinePaymentFlag 0 submits without online payment. paymentMethod 0 and 1 are assigned by
     * the AED and USD option cards in onClick.
     */
    private int onlinePaymentFlag = 0, paymentMethod = 0;
    private double totalAmount = 0.0, orderAmount = 0.0, distance = 0.0, submitAmount = 0.0;
    private Menu optionsMenu;

    private String cardToken = "", customerPassword = "";
    private String currencyCode = "AED";

    private String cityName, currentAddress;
    private String recipeReceiverNumber;

    /**
     * The submit button is matched by id; every other view is matched by reference to the fields
     * above.
     */
    @Override
    public void onClick(View v) {

        InventoryPackingUnit unit;
        if (v.getId() == R.id.cvSubmit) {
            // Submission needs at least one order item, whichever payment path is taken.
            if (order.getOrderItems().size() > 0) {

                // With no online payment the order is submitted directly, and none of the amount
                // or card checks below apply.
                if (onlinePaymentFlag == 0) {
                    submitOrder(1);

                } else {
                    // A zero amount blocks online payment; the user must pick another option.
                    if (orderAmount != 0.0) {
                        // With -1 the user is only prompted, and none of the branches below match,
                        // so no payment starts.
                        if (paymentMethod == -1) {
                            if (company != null && company.getIsCreditCard() == 1) {
                                Toast.makeText(getActivity(), AppUtils.translate("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                            }
                        }

                        if (paymentMethod == 0) {
                            // A token counts as absent when it is null, empty or the literal text
                            // "null" in any case. It is only used when onlinePaymentFlag is 1.
                            // "NA" marks a missing value.
                            if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && onlinePaymentFlag == 1) {
                                cardToken = order.getCustomer().getPayment_token();
                            } else {
                                cardToken = "NA";
                            }
                            if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                customerPassword = order.getCustomer().getPayment_customer_password();
                            } else {
                                customerPassword = "NA";
                            }
                            // Pay with the saved card when its credentials are known, otherwise start a new card payment
                            if (!TextUtils.isEmpty(cardToken) && !TextUtils.isEmpty(customerPassword) && !customerPassword.equalsIgnoreCase("NA")) {
                                // cardToken is never empty at this point, since it is either the
                                // saved token or "NA". The choice therefore turns on whether a
                                // stored password was found.
                                new PaymentResponseTask().execute();
                            } else {
                                // totalAmount is set by the currency option branches. It equals
                                // orderAmount when the company currency already matches; otherwise
                                // it is left to submitAmountRequest.
                                openCardPayment(totalAmount);
                            }

                        } else if (paymentMethod == 1) {
                            startPayPalPayment();

                        } else if (paymentMethod == 3) {
                            showOrderSheet();
                        } else if (paymentMethod == 4) {
                            scanCard();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the order.", Toast.LENGTH_LONG).show();

                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }

        } else if (v == cardDateTime) {
            // The source is reset first, so a customer without a home address leaves no delivery
            // source selected.
            addressSource = 0;
            cardDateTime.setCardBackgroundColor(accentColor);
            cardVehicleType.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressLayout.setVisibility(View.GONE);
            cardSubmit.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressSource = 1;
                    addressText2.setVisibility(View.VISIBLE);
                    // Newlines are flattened so that a multi-line address shows on one line.
                    String address = customer.getAddress().replace("\n", " ");
                    addressText2.setText(address);
                    // Only the map is updated here; currentLocation2 keeps its earlier
                    // coordinates.
                    showLocationOnMap(customer.getLatitude(), customer.getLongitude());
                    updateLocationState(false);
                } else {
                    addressText2.setVisibility(View.VISIBLE);
                    // This exact text is treated as "no delivery address" by the validation in the
                    // cardBrandSelect branch. Both strings must stay identical.
                    addressText2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }


        } else if (v == cardAddressAlt) {
            addressType = 0;
            cardAddressAlt.setCardBackgroundColor(accentColor);
            cardBottom.setCardBackgroundColor(Color.WHITE);
            cardHome.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(address);
                    // The pickup point is taken from the home address and is later checked against
                    // 0 before submit.
                    addressLocation.setLatitude(customer.getLatitude());
                    addressLocation.setLongitude(customer.getLongitude());
                    updateLocationState(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }

        } else if (v == cardVehicleType) {
            addressSource = 0;
            cardDateTime.setCardBackgroundColor(Color.WHITE);
            cardVehicleType.setCardBackgroundColor(accentColor);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressLayout.setVisibility(View.GONE);
            cardSubmit.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressSource = 2;
                    addressText2.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    addressText2.setText(address);
                    // Work coordinates are stored as strings. Double.parseDouble throws on null or
                    // non-numeric text, and that exception is not caught here.
                    showLocationOnMap(Double.parseDouble(customer.getWork_latitude()), Double.parseDouble(customer.getWork_longitude()));
                    updateLocationState(false);
                } else {
                    addressText2.setVisibility(View.VISIBLE);
                    addressText2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }


        } else if (v == cardBottom) {
            addressType = 0;
            cardAddressAlt.setCardBackgroundColor(Color.WHITE);
            cardBottom.setCardBackgroundColor(accentColor);
            cardHome.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(address);
                    addressLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    addressLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    updateLocationState(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }

        } else if (v == currentLocationCard) {
            // Picking the current location needs network. Passing 1 for delivery and 2 for pickup
            // matches the map picker mode opened below.
            if (ApiService.isNetworkAvailable()) {
                addressSource = 3;
                cardDateTime.setCardBackgroundColor(Color.WHITE);
                cardVehicleType.setCardBackgroundColor(Color.WHITE);
                currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
                fetchCurrentLocation(1);
                String address = "";
                // A null CURRENT_ADDRESS shows as an empty address.
                if (AppConstants.CURRENT_ADDRESS != null) {
                    address = AppConstants.CURRENT_ADDRESS.replace("\n", " ");
                }
                addressText2.setVisibility(View.VISIBLE);
                currentAddress = address;
                // If no location is known yet, currentLocation2 keeps its previous coordinates.
                if (currentLocation != null) {
                    currentLocation2.setLatitude(currentLocation.getLatitude());
                    currentLocation2.setLongitude(currentLocation.getLongitude());
                }
                addressText2.setText(currentAddress);
                openMapPicker(1);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();

            }

        } else if (v == cardHome) {
            if (ApiService.isNetworkAvailable()) {
                addressType = 3;
                cardAddressAlt.setCardBackgroundColor(Color.WHITE);
                cardBottom.setCardBackgroundColor(Color.WHITE);
                cardHome.setCardBackgroundColor(accentColor);
                String address;

                // Existing markers are cleared before the pickup point is taken from the current
                // location.
                deliveryMap.clear();
                fetchCurrentLocation(2);
                if (AppConstants.CURRENT_ADDRESS != null) {
                    address = AppConstants.CURRENT_ADDRESS.replace("\n", " ");
                } else {
                    address = "";
                }
                pickupAddressText.setVisibility(View.VISIBLE);
                cityName = address;
                if (currentLocation != null) {
                    addressLocation.setLatitude(currentLocation.getLatitude());
                    addressLocation.setLongitude(currentLocation.getLongitude());
                }
                pickupAddressText.setText(cityName);
                openMapPicker(2);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();

            }

        } else if (v == cardSubmit) {
            openMapPicker(1);
        } else if (v == cardSubmitButton) {
            openMapPicker(2);
        } else if (v == dateSection) {

            // Pickers write the chosen value straight into the given TextView, and validation
            // later reads that text back.
            AppUtils.showDatePicker(getActivity(), pickupDateText, "dd-MM-yyyy");
        } else if (v == discountAmount) {


            AppUtils.showTimePicker(getActivity(), discountAmount, "hh:mm am");
        } else if (v == pickupTimeToText) {
            AppUtils.showDateTimePicker(getActivity(), pickupTimeToText, deliveryLocation, 1);

        } else if (v == dateRow) {

            AppUtils.showDatePicker(getActivity(), pickupLocation, "dd-MM-yyyy");
        } else if (v == phoneLayout) {

            AppUtils.showTimePicker(getActivity(), deliveryLocation, "hh:mm am");
        } else if (v == addressLayout3) {
            AppUtils.showDateTimePicker(getActivity(), noteText, noteText, 2);
        } else if (v == cardSchedule) {
            // Cash mode: submit goes straight to submitOrder(1), so the card options and amount
            // fields are hidden.
            onlinePaymentFlag = 0;
            applyPrimaryColorToCard(cardPayment);
            cashLabel.setTextColor(getResources().getColor(R.color.white));
            aedOptionHighlight.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(accentColor));
            applyPrimaryColorToTextView(aedOptionLabel);


            cardOptionsSection.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            cardProductSelect.setVisibility(View.GONE);

        } else if (v == addPackingUnitButton) {
            showPaymentMethods();


        } else if (v == aedOptionCard) { // AED
            // company must be set before this option is tapped, because its currency is read
            // without a null check.
            paymentMethod = 0;
            applyPrimaryColorToCard(addressCard);
            cashOptionLabel.setTextColor(getResources().getColor(R.color.white));
            countryCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyPrimaryColorToTextView(cardOptionLabel);

            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("AED Amount");
            // Both amount fields are read-only and only display orderAmount and its converted
            // total.
            aedAmountInput.setEnabled(false);
            aedAmountInput.setClickable(false);

            addressInput.setText("" + orderAmount);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            addressInput.setEnabled(false);
            addressInput.setClickable(false);


            // The currency comparison ignores case. Only a different company currency triggers a
            // conversion request; 0 marks AED here and 1 marks USD below.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                submitAmountRequest(orderAmount, 0);

            } else {
                totalAmount = orderAmount;
                aedAmountInput.setText("" + totalAmount);
            }


        } else if (v == cardHomeLocation) { // USD

            paymentMethod = 1;
            applyPrimaryColorToCard(countryCard);
            cardOptionLabel.setTextColor(getResources().getColor(R.color.white));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.white));

            applyPrimaryColorToTextView(cashOptionLabel);
            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("USD Amount");
            aedAmountInput.setEnabled(false);
            aedAmountInput.setClickable(false);

            addressInput.setText("" + orderAmount);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            addressInput.setEnabled(false);
            addressInput.setClickable(false);

            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                submitAmountRequest(orderAmount, 1);

            } else {
                totalAmount = orderAmount;
                aedAmountInput.setText("" + totalAmount);
            }


        } else if (v == cardBrandSelect) {
            String pickupDate = pickupDateText.getText().toString();
            String pickupTime = discountAmount.getText().toString();
            String pickupTimeTo = pickupTimeToText.getText().toString();
            String receiverName = receiverNameField.getText().toString();
            String receiverPhone = receiverPhoneInput.getText().toString();
            String deliveryAddress = addressText2.getText().toString();

            // Checks run in order: date, start time, end time, vehicle, receiver name, phone,
            // delivery address. Only the first failure is reported.
            if (TextUtils.isEmpty(pickupDate)) {
                Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(pickupTime)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(pickupTimeTo)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();

            } else if (selectedSize == 0) {
                Toast.makeText(getActivity(), "Please select vehicle type.", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(receiverName)) {
                Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();

            } else if (TextUtils.isEmpty(receiverPhone)) {
                Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();

            } else if (TextUtils.isEmpty(deliveryAddress) || deliveryAddress.equalsIgnoreCase("No Address Found.")) {
                Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();

            } else {
                // A latitude or longitude of exactly 0 counts as unset. The pickup point is
                // checked first, then the delivery point.
                if (addressLocation.getLatitude() != 0 && addressLocation.getLongitude() != 0) {
                    if (currentLocation2.getLatitude() != 0 && currentLocation2.getLongitude() != 0) {


                        if (order.getOrderItems().size() > 0) {
                            if (customer != null) {
                                showProgress(getString(R.string.submitting_request), false);

                                // An id of -1 means the order has not been created yet. If
                                // customer is null, nothing happens and no progress is shown.
                                if (order.getId() == -1) {
                                    createOrder(customer);
                                } else {
                                    submitOrder(2);

                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();

                }
            }


        } else if (v == cardAddress) {
            if (cityLayout.getVisibility() == View.VISIBLE) {
                cardAddressSearch.setVisibility(View.GONE);
                cityLayout.setVisibility(View.GONE);
            } else {
                cardAddressSearch.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);

            }

        } else if (v == homeAddressRow) {
            hideSections();
            if (layoutVehicle.getVisibility() == View.VISIBLE) {
                layoutVehicle.setVisibility(View.GONE);
            } else {
                layoutVehicle.setVisibility(View.VISIBLE);
            }
            updateSectionState(false);

        } else if (v == contentLayout) {
            hideSections();
            highlightSteps(1);
            if (deliverySection.getVisibility() == View.VISIBLE) {
                deliverySection.setVisibility(View.GONE);

            } else {
                deliverySection.setVisibility(View.VISIBLE);
            }
            updateSectionState(false);


        } else if (v == addLoadCard) {

            // couponCard is hidden with INVISIBLE rather than GONE, so it keeps its layout space.
            if (inventoryLayout.getVisibility() == View.GONE) {
                couponCard.setVisibility(View.VISIBLE);
                inventoryLayout.setVisibility(View.VISIBLE);
            } else {

                couponCard.setVisibility(View.INVISIBLE);
                inventoryLayout.setVisibility(View.GONE);
            }
        } else if (v == addUnitCard) {
            String name = loadNameField.getText().toString();
            String desc = heightInput.getText().toString();
            String qty = loadQtyField.getText().toString();

            // Name and quantity are required and the description may be empty. Integer.valueOf
            // throws on text that is not an int, such as a value above 2147483647.
            if (!name.isEmpty() && !qty.isEmpty()) {
                // The spinner must have a selected item, because its result is cast and
                // dereferenced directly.
                InventoryPackingUnit dateItem = (InventoryPackingUnit) inventorySpinner.getSelectedItem();
                LoadPackingUnit loadPackingUnit = new LoadPackingUnit();
                loadPackingUnit.setPacking_category((int) dateItem.getId());
                loadPackingUnit.setPacking_category_name(dateItem.getName());
                loadPackingUnit.setPacking_unit_name(name);
                loadPackingUnit.setPacking_unit_desc(desc);
                loadPackingUnit.setPacking_unit_qty(Integer.valueOf(qty));
                packingUnitList.add(loadPackingUnit);
                packingUnitAdapter.notifyDataSetChanged();
                cardBrand.setVisibility(View.VISIBLE);
                // Inputs are cleared so the next unit can be entered.
                loadNameField.setText("");
                heightInput.setText("");
                loadQtyField.setText("");


            } else {

                Toast.makeText(getActivity(), "Please enter unit name and quantity", Toast.LENGTH_LONG).show();

            }


        } else if (v == cardBrand) {
            boolean isValidated = false;

            if (loadPackingUnits != null) {
                loadPackingUnits.clear();
            }
            // Only rows currently attached to the RecyclerView are read here, because
            // getChildCount counts laid-out child views, not adapter items. loadPackingUnits is
            // cleared first so that repeated taps rebuild the list instead of appending
            // duplicates.
            for (int iItem = 0; iItem < itemsRecycler.getChildCount(); iItem++) {
                View currentPackingUnitActivity = itemsRecycler.getChildAt(iItem);
                RecyclerView.ViewHolder viewHolder = itemsRecycler.h0(currentPackingUnitActivity);
                LinearLayout child = (LinearLayout) viewHolder.itemView.findViewById(R.id.ll_packing_unit);

                TextView txtUnitName = (TextView) viewHolder.itemView.findViewById(R.id.txt_unit_name_value);
                TextView txtUnitDesc = (TextView) viewHolder.itemView.findViewById(R.id.txt_unit_description_value);
                TextView txtUnitQty = (TextView) viewHolder.itemView.findViewById(R.id.txt_unit_qty_value);

                isValidated = validatePackingQuantities(child, txtUnitQty.getText().toString());
                if (isValidated) {
                    // The packing category comes from the main inventory spinner's current
                    // selection for every row, not from the category stored when the row was
                    // added.
                    unit = (InventoryPackingUnit) inventorySpinner.getSelectedItem();
                    List<PackingUnits> packingUnits = new ArrayList<>();
                    LoadPackingUnit loadPackingUnit = new LoadPackingUnit();
                    loadPackingUnit.setPacking_unit_name(txtUnitName.getText().toString());
                    loadPackingUnit.setPacking_unit_desc(txtUnitDesc.getText().toString());
                    loadPackingUnit.setPacking_unit_qty(Integer.valueOf(txtUnitQty.getText().toString()));
                    loadPackingUnit.setPacking_category(unit.getId());
                    loadPackingUnit.setPacking_category_name(unit.getName());

                    // The collected units are copied into a RealmList because the model's setter
                    // takes that type.
                    RealmList<PackingUnits> finalArrayList = new RealmList<>();
                    // Children that are not LinearLayouts, and nested rows with an empty quantity,
                    // are skipped.
                    int count = child.getChildCount();
                    // Each nested row holds a packing type spinner and its quantity
                    for (int i = 0; i < count; i++) {
                        View nestedChild = child.getChildAt(i);
                        if (nestedChild instanceof LinearLayout) {
                            Spinner spPackingSpinner = (Spinner) nestedChild.findViewById(R.id.sp_packing_spinner);
                            EditText edPackingQty = (EditText) nestedChild.findViewById(R.id.edPackingQty);
                            String qty = edPackingQty.getText().toString();
                            if (!qty.isEmpty()) {
                                unit = (InventoryPackingUnit) spPackingSpinner.getSelectedItem();
                                PackingUnits packingUnit = new PackingUnits();
                                packingUnit.setId(unit.getId());
                                packingUnit.setName(unit.getName());
                                packingUnit.setQty(Integer.valueOf(qty));
                                packingUnits.add(packingUnit);
                            }

                        }
                    }

                    finalArrayList.addAll(packingUnits);
                    loadPackingUnit.setPackingUnits(finalArrayList);
                    loadPackingUnits.add(loadPackingUnit);

                } else {

                    // A row that fails validation is removed at the loop index and the scan stops,
                    // so the rows after it are not checked on this tap.
                    packingUnitAdapter.removeItem(iItem);
                    packingUnitAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "Packing unit quantity must be <= Total Qty", Toast.LENGTH_LONG).show();
                    break;
                }


            }
            // isValidated holds the result for the last row read. With no rows it stays false, so
            // nothing further is revealed. After a failed row the loop breaks, and rows already
            // added to loadPackingUnits stay in the list.
            if (isValidated) {
                deliveryAddressRow.setVisibility(View.VISIBLE);
                // When the company hides the vehicle step, a default vehicle id is filled in so
                // that the selectedSize check before submit passes.
                if (company != null && company.getIsVehicleVisible() == 1) {
                    addressContainer.setVisibility(View.VISIBLE);

                } else {
                    addressContainer.setVisibility(View.GONE);

                    // A selectedSize of 0 means no vehicle chosen. The validation in the
                    // cardBrandSelect branch rejects it.
                    selectedSize = (int) getDefaultVehicleId();
                    formLayout.setVisibility(View.VISIBLE);
                    cardBrandSelect.setVisibility(View.VISIBLE);

                }


            }


        } else if (v == categoryExpandable) {
            hideSections();
            highlightSteps(3);
            if (categoriesSection.getVisibility() == View.VISIBLE) {
                categoriesSection.setVisibility(View.GONE);

            } else {
                categoriesSection.setVisibility(View.VISIBLE);
            }

        } else if (v == nameContainer) {
            hideSections();
            highlightSteps(4);
            if (layoutHome.getVisibility() == View.VISIBLE) {
                layoutHome.setVisibility(View.GONE);

            } else {
                layoutHome.setVisibility(View.VISIBLE);
            }

        } else if (v == deliveryAddressRow) {

            hideSections();
            highlightSteps(5);
            if (layoutPayment.getVisibility() == View.VISIBLE) {
                layoutPayment.setVisibility(View.GONE);

            } else {
                layoutPayment.setVisibility(View.VISIBLE);
            }
            updateSectionState(false);

        } else if (v == addressContainer) {
            hideSections();
            highlightSteps(6);
            if (layoutDetails.getVisibility() == View.VISIBLE) {
                layoutDetails.setVisibility(View.GONE);

            } else {
                layoutDetails.setVisibility(View.VISIBLE);
            }
            updateSectionState(false);

        } else if (v == cardHeader) {
            if (addressLayout2.getVisibility() == View.VISIBLE) {
                addressLayout2.setVisibility(View.GONE);
            } else {
                addressLayout2.setVisibility(View.VISIBLE);
            }


        } else if (v == redeemIcon) {
            // A text of "0" in checkLocationServices means there are no points to redeem.
            if (!checkLocationServices.getText().toString().equals("0")) {
                if (TextUtils.isEmpty(inputAddress.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter redeem points.", Toast.LENGTH_LONG).show();

                } else {
                    try {
                        // Any failure while fetching points is only printed, and the user sees
                        // nothing.
                        fetchRewardPoints("0", true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(getActivity(), "Not Enough Points Available to Redeem.", Toast.LENGTH_LONG).show();
            }


        } else if (v == footerIcon) {
            String otp = inputCountry.getText().toString();
            String name = inputAddress.getText().toString();

            // Only emptiness is checked here; OTP length and the point value are not validated in
            // this method.
            if (TextUtils.isEmpty(otp)) {
                Toast.makeText(getActivity(), "Please enter 4 digit OTP number.", Toast.LENGTH_LONG).show();

            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(getActivity(), "Please enter redeem points.", Toast.LENGTH_LONG).show();

            } else {
                verifyOtp(otp, name);
            }

        }


    }
}
