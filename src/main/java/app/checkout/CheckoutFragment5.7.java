package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.RedeemPoints;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import adapters.ProductAdapter;
import base.BaseFragment;
import data.AddressLookup;
import data.AppDataStore;
import helpers.KeyboardUtils;
import io.card.payment.CreditCard;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.AppUtils;
import listeners.AddressListener;
import listeners.AddressListener2;
import listeners.BrandSelectListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.DateListener;
import listeners.MapListener;
import listeners.OrderListener;
import listeners.PaymentListener;
import listeners.SearchListener;

/**
 * Checkout screen that reacts to results from the place picker, the object and barcode scanner,
 * the card scanner and the payment screens, and to the balance and points switches.
 */
public class CheckoutFragment5 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, PaymentListener,
        CompoundButton.OnCheckedChangeListener, SearchListener, AddressLookup.PaymentListener, TextWatcher, AddressListener2, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    private RelativeLayout addressContainer;

    private RelativeLayout deliveryAddressRow;

    private CardView deliveryCard;
    private CardView cardBrandSelect;
    private RelativeLayout categoryExpandable;

    //google map
    private GoogleMap googleMap;

    private RelativeLayout nameContainer;

    private TextView discountText;
    private FloatingActionButton cancelFab;

    private LinearLayout bottomLayout;
    private LinearLayout orderStepLayout;
    private LinearLayout layoutHome;
    private TextView addressText2;

    private TextView cityText;

    private ToggleSwitch paymentToggle;

    private TextView searchText;
    private TextView homeLabel;
    private TextView step7Label;
    private LinearLayout cardPaymentLayout;
    private TextView getGatewayByName;

    private TextView grandTotalText;

    private LinearLayout layoutWork;

    private TextView pickupAddressText;

    private LinearLayout formLayout;

    private TextView addressText1;

    private LinearLayout couponContainer;

    private SwitchCompat pointsSwitch;

    private LinearLayout balanceLayout;

    private EditText balanceAmountField;

    private EditText balanceValueInput;

    private List<Category> categories;
    private ProductAdapter productAdapter;
    private List<InventoryPackingUnit> packingUnits;

    private GoogleMap deliveryMap;
    private int minimumPrice = 0;
    private int selectedCountry2 = 0;

    private String barcode = "";
    private boolean hasMultipleCategories = false;

    private String currencyCode;
    private String transactionId = "";
    private String cardToken = "";
    private double orderAmount = 0.00;
    private String addressQuery = "";
    private Location currentLocation2;
    private Location addressLocation;
    private AppDataStore addressPicker2;

    /**
     * These are static, so all instances share them. The scanner result reads them to tag the
     * measure it stores.
     */
    public static int productPosition = 0;
    public static int selectedProductId = 0;

    private List<Gateway> gateways;
    private RedeemPoints redeemPoints;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<LanguageLabels>();

    public static ObjectMeasures measures = new ObjectMeasures();

    private int categoryIndex = 0;
    private List<Miscellaneous> miscellaneousItems;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Both address picks need RESULT_OK and non-null data; otherwise nothing on screen
            // changes.
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData place = data.getParcelableExtra("ADDRESS_INTENT");
                place.a();
                String address2 = place.g();
                LatLng latLng = new LatLng(place.b(), place.c());
                updateMapLocation(googleMap, latLng, 13f, address2, addressText2, currentLocation2);
                // The name row is shown only when there are several categories and
                // hasMultipleCategories is set. With one category or none, the step labels are set
                // to "3" and "4" instead.
                if (categories.size() > 1) {
                    if (hasMultipleCategories) {
                        resetSteps();
                        highlightSteps(4);
                        nameContainer.setVisibility(View.VISIBLE);
                        layoutHome.setVisibility(View.VISIBLE);
                    } else {
                        nameContainer.setVisibility(View.GONE);
                    }
                } else {
                    searchText.setText("3");
                    getGatewayByName.setText("4");
                }
                // Both address results collapse the same rows and refresh the item list with
                // false.
                deliveryAddressRow.setVisibility(View.GONE);
                addressContainer.setVisibility(View.GONE);
                cardBrandSelect.setVisibility(View.GONE);
                formLayout.setVisibility(View.GONE);
                refreshItemsView(false);
            }
        } else if (requestCode == 2) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData place = data.getParcelableExtra("ADDRESS_INTENT");
                place.a();
                String address = place.g();
                showLocationOnMap(place.b(), place.c());
                LatLng latLng=new LatLng(place.b(), place.c());
                updateMapLocation(deliveryMap,latLng , 13f, address, pickupAddressText, addressLocation);
                nameContainer.setVisibility(View.GONE);
                deliveryAddressRow.setVisibility(View.GONE);
                addressContainer.setVisibility(View.GONE);
                cardBrandSelect.setVisibility(View.GONE);
                formLayout.setVisibility(View.GONE);
                refreshItemsView(false);
            }
        } else if (requestCode == 1001) {
            // Re-registers this fragment with the host before looking at the data, even when data
            // is null.
            getHostActivity().setActiveFragment(this);
            // scanner result: type "1" carries a barcode, otherwise measured object data
            if (data != null) {
                String type = data.getStringExtra("type");
                // The "type" extra must be present, because a missing extra throws here. Any value
                // other than "1" is treated as object data.
                if (type.equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    if (categories.size() == 1) {
                        categoryExpandable.setVisibility(View.GONE);
                    } else {
                        categoryExpandable.setVisibility(View.VISIBLE);
                        if (hasMultipleCategories) {
                            nameContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // After a barcode scan the shared static measures is null, so any later reader
                    // must handle null until an object scan sets it again.
                    measures = null;
                } else {
                    String description = data.getStringExtra("name");
                    String confidence = data.getStringExtra("confidence");
                    String objectSize = data.getStringExtra("object_size");
                    measures = (ObjectMeasures) data.getSerializableExtra("object_measures");
                    String confidenceLabel = AppUtils.getLabel("Confidence level", languageLabels);
                    if (categories.size() == 1) {
                        categoryExpandable.setVisibility(View.GONE);
                    } else {
                        categoryExpandable.setVisibility(View.VISIBLE);
                        if (hasMultipleCategories) {
                            nameContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // These are keyed by the static productPosition and selectedProductId, so
                    // findMeasureIndex can match the same product slot on a later scan.
                    measures.setPosition(productPosition);
                    measures.setProductID(selectedProductId);
                    // objectSize "10 cm\n5 cm" becomes "10 cm : 5 cm", so the only line break in
                    // the description is the one after the "%".
                    measures.setDescription(description
                            + " | " + confidenceLabel
                            + " " + AppUtils.formatDecimal(confidence, addressPicker2.getDecimalFormat(getActivity()))
                            + "% \n" + objectSize.replace("\n", " : "));
                    // Keeps at most one measure per product id and position pair. A repeat scan
                    // removes the old entry and appends the new one, so the replaced measure moves
                    // to the end of AppUtils.objectMeasures.
                    int existingIndex = findMeasureIndex(selectedProductId, productPosition);
                    if (existingIndex == -1) {
                        AppUtils.objectMeasures.add(measures);
                    } else {
                        AppUtils.objectMeasures.remove(existingIndex);
                        AppUtils.objectMeasures.add(measures);
                    }
                }
                // If the adapter is not built yet, the list refresh is skipped too. The measure is
                // still stored in AppUtils.objectMeasures.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    refreshItemsView(true);
                }
            }
        } else if (requestCode == 1002) {
            getHostActivity().setActiveFragment(this);
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {

                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                String resultStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";

                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }
                // cvv may be null here, and it is passed to startPayment as it is.
                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                startPayment(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);
            }
        } else if (requestCode == 4001) {
            if (data != null && data.getExtras() != null) {
                boolean result = data.getBooleanExtra("result", false);
                String token = data.getStringExtra("token");
                String trans_ref = data.getStringExtra("trans_ref");
                // Only a true "result" places the order. When it is false or missing, the token
                // and transaction id keep their old values.
                if (result) {
                    // A missing or empty token or reference is stored as "", so these fields never
                    // become null.
                    if (token != null && token.length() > 0) {
                        cardToken = token;
                    } else {
                        cardToken = "";
                    }
                    if (trans_ref != null && trans_ref.length() > 0) {
                        transactionId = trans_ref;
                    } else {
                        transactionId = "";
                    }
                    submitOrder(1);
                }
            }
        } else if (requestCode == 1001) {
            // PayPal payment confirmation
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirmation = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

                if (confirmation != null) {
                    try {
                        Log.d("PlaceLocation", "---Proof:" + confirmation.a().a().toString(4));
                        String authorization_code = confirmation.a().a().get("id").toString();
                        fetchPaymentToken(authorization_code);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
                Toast.makeText(getActivity(), "Nothing Selected.", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgress();
                Toast.makeText(getActivity(), "ERROR occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.d("PlaceLocation", "FuturePaymentExample---:"
                                + auth.b().toString(4));

                        String authorization_code = auth.a();

                        Log.d("PlaceLocation", "FuturePaymentExample---:" + authorization_code);
                        Log.d("PlaceLocation", "FuturePayment code received from paypal---:"
                                + authorization_code);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
                Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgress();
                Toast.makeText(getActivity(),
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration, Please see the docs.",
                        Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 51789) {
            // This result is handed to KeyboardUtils, which reports back through
            // handlePaymentState.
            KeyboardUtils.handleResult(data, result -> this.handlePaymentState(result));
        } else if (requestCode == 3001) {
            // Gateway results are passed on with their raw result code.
            onPaymentResult(resultCode, data);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.balance_switch:
                if (isChecked) {
                    balanceLayout.setVisibility(View.VISIBLE);
                    // Turning the balance on fills in the whole order amount through Double's
                    // string form, so 125.5 shows as "125.5", not "125.50". The remaining amount
                    // is always 0.00.
                    balanceAmountField.setText("" + orderAmount);
                    double remaining = Double.parseDouble("0.00");
                    balanceValueInput.setText(AppUtils.formatAmount(remaining));
                    // Card payment stays hidden while the balance switch is on and comes back when
                    // it is turned off.
                    cardPaymentLayout.setVisibility(View.GONE);
                } else {
                    balanceLayout.setVisibility(View.GONE);
                    balanceAmountField.setText("");
                    cardPaymentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.points_switch:
                // redeemPoints must be loaded, and its balance must be a numeric string. Null or
                // non-numeric text throws here.
                if (Double.parseDouble(redeemPoints.getPoints_balance()) > 0) {
                    if (isChecked) {
                        couponContainer.setVisibility(View.VISIBLE);
                        layoutWork.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        cardPaymentLayout.setVisibility(View.GONE);
                        deliveryCard.setVisibility(View.GONE);
                    } else {
                        couponContainer.setVisibility(View.GONE);
                        layoutWork.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With a balance of zero or less the switch is forced back off, so it never
                    // stays on without points to redeem.
                    pointsSwitch.setChecked(false);
                    Toast.makeText(getActivity(), "Not Enough Points Available to Redeem.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
