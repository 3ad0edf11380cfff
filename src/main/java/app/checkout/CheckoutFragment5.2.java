package app.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.RedeemPoints;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.BrandAdapter3;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.MiscellaneousAdapter;
import app.adapters.OrderItemAdapter;
import app.adapters.PackingUnitAdapter;
import app.adapters.ProductPickupAdapter;
import adapters.SelectionAdapter;

import api.ResponseCallback;
import base.BaseFragment;
import card.CardDetails;
import config.ServerConfig;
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
import payment.PaymentRequester;
import places.AddressLookup;
import result.ResultHandler;
import utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for checking out the customer's shopping cart.
 */
public class CheckoutFragment5 extends BaseFragment
		implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener,
		AddressListener, AddressListener2, PaymentListener, CouponListener,
		CompoundButton.OnCheckedChangeListener, DateListener, AddressLookup.Listener,
		TextWatcher, SearchListener, MapListener,
		MiscellaneousAdapter.MiscSelectListener, SelectionAdapter.SelectionListener {

	private static PayPalConfiguration payPalConfig;
	private Customer customer;
	private LinearLayout brandSection;
	private LinearLayout layoutHome;
	private CardView deliveryCard;
	private View googlePayButton;
	private boolean paymentReady;
	private TextView mapTitle;
	private LinearLayout layoutVehicle;
	private TextView sizeText;
	private LinearLayout layoutPickup;
	private TextView bounzPointsText;
	private LinearLayout layoutDropoff;
	private TextView couponText3;
	private LinearLayout layoutSchedule;
	private TextView shippingText;
	private LinearLayout layoutNotes;
	private TextView packingText;
	private TextView scanText;
	private PackingUnitAdapter packingUnitAdapter;
	private LinearLayout layoutAddress;
	private LinearLayout layoutCity;
	private LinearLayout layoutPayment;
	private BrandSpinnerAdapter brandSpinnerAdapter;
	private RelativeLayout mapContainer;
	private RelativeLayout searchContainer;
	private RedeemPoints redeemPoints;
	private RelativeLayout nameContainer;
	private SwitchCompat rewardSwitch;
	private LinearLayout giftLayout;
	private RecyclerView brandList;
	public Company company;
	private LinearLayout couponContainer;
	private RecyclerView productList;
	private String paymentReference;
	private BrandAdapter3 brandAdapter;
	private ProductPickupAdapter productAdapter;
	private FloatingActionButton actionButton;
	private OrderItemAdapter apiService;
	private EditText inputCountry;
	private PayPalPayment payPalPayment;
	private List<InventoryPackingUnit> packingUnits;
	private GoogleMap googleMap;
	private List<InventoryPackingUnit> inventoryUnits;
	private LinearLayout cardPaymentLayout;
	private TextView getQuoteText;
	private TextView cartText;
	private TextView grandTotalText;
	private List<Brand> brands;
	private long productId;
	private Location lastLocation;
	private LinearLayout bottomLayout;
	private String promoCode;
	private List<ChargCities> cities;
	private LinearLayout layoutRewards;
	private List<Gateway> gateways;
	private LatLng latLng;
	private CardView summaryCard;
	private List<Product> products = new ArrayList<>();
	private List<Product> allProducts = new ArrayList<>();
	private int onlinePaymentFlag = 0;
	private double totalAmount = 0.0;
	private String addressQuery = "";
	private double orderAmount = 0.0;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String customerPassword = "";
	private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
	private long lastActionTime = 0L;
	private String searchHint = "Search Address";
	private String confirmAddressHint = "Confirm Address";
	private String addressText22 = "";
	private int categoryIndex = 0;
	private int brandIndex = 0;
	private Order order = new Order();

	/**
	 * Filters a locally stored product list by the selected measurement unit
	 * and updates the product selection adapter.
	 *
	 * @param unitId Measurement unit id selected from the packing unit list.
	 */
	private void filterProductsByUnit2(int unitId) {
		// products is rebuilt from allProducts on every call, so allProducts must already hold the
		// full list for the current brand; it is never changed here.
		products.clear();
		int position = 0;

		for (int index = 0; index < allProducts.size(); index++) {
			if (allProducts.get(index).getMeasurementUnit().getId() == unitId) {
				products.add(allProducts.get(index));
				// This records an index into allProducts, not into products; it is overwritten
				// below when productId is found among the matches.
				position = index;
			}
		}

		if (products.size() != 0) {
			// When several matches share productId, the last one wins; position is then an index
			// into products.
			for (int index = 0; index < products.size(); index++) {
				if (products.get(index).getId() == productId) {
					position = index;
				}
			}
		}

		// A single match is always selected, whatever position holds. With no match, position
		// stays 0 and products is empty.
		if (products.size() == 1) {
			productAdapter.setSelectedPosition(0);
		} else {
			productAdapter.setSelectedPosition(position);
		}
		productAdapter.setDiscountPrice(promoCode);
		productAdapter.notifyDataSetChanged();
		BaseFragment.dismissLoadingDialog();
	}

	/**
	 * Dismisses the order sheet and starts the payment flow.
	 */
	private void onPayWithGoogleClicked(final BottomSheetDialog bottomSheetDialog, View v) {
		bottomSheetDialog.dismiss();
		startPaymentFlow();
	}

	/**
	 * Starts the PayPal service and opens the PayPal payment screen for the total amount.
	 */
	private void startPayPalPayment() {
		// Start PayPalService
		Intent intent = new Intent(getActivity(), PayPalService.class);
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
		getActivity().startService(intent);

		// Create a PayPalPayment
		payPalPayment = new PayPalPayment(new BigDecimal("" + totalAmount), "USD", "Payment", "sale");
		// The same configuration is passed to both the service and the payment screen.
		Intent intent2 = new Intent(getActivity(), PaymentActivity.class);
		intent2.putExtra("com.paypal.android.sdk.payment", payPalPayment);

		// send the same configuration
		intent2.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
		// 1001 is the request code the payment result comes back with.
		startActivityForResult(intent2, 1001);
	}

	/**
	 * Closes the order sheet.
	 */
	private static void dismissSheet(final BottomSheetDialog bottomSheetDialog, View v) {
		bottomSheetDialog.dismiss();
	}

	/**
	 * Checks the entered card details and continues with the payment when they are valid.
	 */
	private void validateCardAndPay(String cardNumber, int cardExpMonth, int cardExpYear, String cardCvc, String rep) {
		CardDetails card = new CardDetails(cardNumber, cardExpMonth, cardExpYear, cardCvc);
		if (card.isValid()) {
			startPaystackCheckout(card, rep);
		} else {
			Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adjusts sheet peekheight to view height.
	 */
	private static void setSheetPeekHeight(BottomSheetBehavior bottomSheetBehavior, View contentView, DialogInterface dialog) {
		// The height is read in the show listener because a view has no height (0) until it is
		// laid out.
		bottomSheetBehavior.w0(contentView.getHeight());
	}

	/**
	 * Sets the value of the Google Pay ready flag.
	 */
	private void setSuccessFromTask(Task completedTask) {
		paymentReady = completedTask.isSuccessful();
	}

	/**
	 * Shows the bottom sheet with the customer's details, the order price and the payment options.
	 */
	private void showOrderSheet() {
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);

		final View closeButtonView = view.findViewById(R.id.close_sheet_button);
		final TextView name = view.findViewById(R.id.name);
		name.setText(customer.getName());
		final TextView address = view.findViewById(R.id.address);
		address.setText(customer.getAddress());
		final TextView price = view.findViewById(R.id.price);
		// orderAmount is shown as raw double text, so 25.0 appears as "25.0".
		price.setText(orderAmount + "");
		view.findViewById(R.id.pay_with_card_button).setOnClickListener(v -> {
			onBottomSheetDone(bottomSheetDialog, v);
		});

		googlePayButton = view.findViewById(R.id.pay_with_google_button);
		googlePayButton.setOnClickListener(v -> {
			onPayWithGoogleClicked(bottomSheetDialog, v);
		});

		closeButtonView.setOnClickListener(v -> {
			dismissSheet(bottomSheetDialog, v);
		});
		bottomSheetDialog.setContentView(view);

		// view has a parent only after setContentView, so this must stay after it.
		final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
		bottomSheetDialog.setOnShowListener(dialog -> setSheetPeekHeight(bottomSheetBehavior, view, dialog));
		bottomSheetDialog.setCancelable(true);
		bottomSheetDialog.show();
	}

	/**
	 * Continues after the card entry result: proceeds on success, shows the order sheet again on cancel.
	 */
	private void handlePaymentState(ResultHandler resultHandler) {
		if (resultHandler.isSuccess()) {
			// Card payment is shown when the server config is not set up; Google Pay only when it
			// is.
			if (!ServerConfig.isConfigured()) {
				showCardPayment();
			} else {
				showGooglePay();
			}
		} else if (resultHandler.isCanceled()) {
			// Waiting out the card entry animation keeps the sheet from opening while the closing
			// screen is still on top.
			int delay = getResources().getInteger(R.integer.card_entry_activity_animation_duration_ms);
			mainHandler.postDelayed(this::showOrderSheet, delay);
		}
	}

	/**
	 * Moves the map camera to the location and adds a marker there.
	 */
	private void moveMapToLocation(GoogleMap map, LatLng location, float zoom, String title) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
		map.addMarker(new MarkerOptions().position(location).title(title));
	}

	/**
	 * Updates the map location and address text view
	 *
	 * @param googleMap map
	 * @param latLng    location latitude and longitude
	 * @param zoom      map zoom
	 * @param title     location title
	 */
	private void updateMapLocation(GoogleMap googleMap, LatLng latLng, float zoom, String title, TextView addressText, Location currentLocation) {
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		// Clearing first leaves exactly one marker on the map.
		googleMap.clear();
		try {
			googleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.title(title));
			// latLng is stored before currentLocation is touched, so a null currentLocation still
			// updates the field but skips the address text and UI refresh.
			this.latLng = latLng;
			currentLocation.setLatitude(latLng.latitude);
			currentLocation.setLongitude(this.latLng.longitude);
			addressText.setText(title);
			refreshLocationUi();
		} catch (NullPointerException e) {
			Log.e("PlaceLocation", "moveCamera: NullPointerException: " + e.getMessage());
		}
	}

	/**
	 * Adds default city into cities list
	 */
	private void addDefaultCity() {
		ChargCities city = new ChargCities();
		city.setId(0L);
		city.setCity_name(AppUtils.getLabel("Select City", languageLabels));
		// The prompt goes in front of the cities already in the list, with id 0.
		cities.add(0, city);
	}

	/**
	 * Creates a new fragment instance without arguments.
	 */
	public static CheckoutFragment5 newInstance() {
		return new CheckoutFragment5();
	}

	/**
	 * Replaces the matching order item or adds it, then recalculates the order totals.
	 */
	private void addOrUpdateOrderItem(OrderItem orderItem) {
		if (order != null && orderItem != null) {

			// Matching relies on OrderItem.equals; an equal item is replaced at the same index, so
			// list order is kept.
			int index = order.getOrderItems().indexOf(orderItem);
			if (index >= 0) {
				order.getOrderItems().remove(index);
				order.getOrderItems().add(index, orderItem);
			} else {
				order.getOrderItems().add(orderItem);
			}

			if (apiService != null) {
				apiService.notifyDataSetChanged();
			}
			// Totals are recalculated in the background after every add or replace.
			new OrderTotalTask().execute();
		}
	}

	/**
	 * Creates a CheckoutFragment5 instance and stores the selected product,
	 * promo identifier, and promo price in its arguments.
	 *
	 * @param productId Product id selected by the customer.
	 * @param promoId Promo id selected by the customer.
	 * @param price Promo price selected by the customer.
	 */
	public static CheckoutFragment5 newInstanceWithPromo(long productId, long promoId, String price) {
		CheckoutFragment5 fragment = new CheckoutFragment5();
		Bundle args = new Bundle();
		// "product_id" is the key loadBrandsForCategory checks to preselect the product.
		args.putLong("product_id", productId);
		args.putLong("promo_id", promoId);
		args.putString("promo_price", price);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds the configured payment gateways to the payment gateway list.
	 */
	private void addGatewaysToList() {
		if (company.getIsCreditCard() == 1 && company != null) {
			// With more than one gateway a prompt entry is put first; with exactly one, that
			// gateway is the first entry and no prompt is added.
			if (company.getGateway().size() > 1) {
				Gateway defaultGateway = new Gateway();
				defaultGateway.setGateway_name(AppUtils.getLabel("Select Payment Method", languageLabels));
				gateways.add(0, defaultGateway);
				gateways.addAll(company.getGateway());
			} else {
				gateways.addAll(company.getGateway());
			}
		}
	}

	/**
	 * Recalculates order totals.
	 */
	private void refreshOrderTotals() {
		if (order != null) {
			new OrderTotalTask().execute();
		}
	}

	/**
	 * Fetches the customer's reward points, stores them and optionally resets the payment section.
	 */
	private void fetchRewardPoints(String mobile_number, boolean success) {
		getApiClient().getRedeemPoints(mobile_number, new ResponseCallback<Object>() {
			@Override
			public void onResponse(Object result, boolean isSuccess, String errorMessage) {
				if (isSuccess && result != null) {
					try {
						Log.d("RewarPoints", "---------------------result : " + result.toString());
						JSONObject jsonContactArray = new JSONObject(result.toString()).getJSONObject("redeem_points");
						// The stored object is updated field by field, so values missing from this
						// code path keep what was stored before.
						RedeemPoints redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
						redeemPoints.setPoints_balance(jsonContactArray.getString("points_balance"));
						redeemPoints.setMobile_number(jsonContactArray.getString("mobile_number"));
						redeemPoints.setCountry_code(jsonContactArray.getString("country_code"));
						redeemPoints.setIs_reward_points(jsonContactArray.getBoolean("is_reward_points"));
						// A missing key throws JSONException before the object is saved below, so
						// stored points stay unchanged on a partial response.
						redeemPoints.setPoints_customer_id(jsonContactArray.getString("points_customer_id"));
						// org.json returns JSON null as the text "null"; that case and an empty
						// value are stored as "0.0".
						if (jsonContactArray.getString("customer_balance") != null && !jsonContactArray.getString("customer_balance").equals("null"))
							redeemPoints.setCustomer_balance(jsonContactArray.getString("customer_balance"));
						else redeemPoints.setCustomer_balance("0.0");
						PreferencesManager.putObject("redeem_points_pref", redeemPoints);
						loadRedeemPoints();
						// The points are saved whether or not success is set; the flag only
						// controls resetting the payment section.
						if (success) {
							hideLoading();
							giftLayout.setVisibility(View.GONE);
							bottomLayout.setVisibility(View.GONE);
							couponContainer.setVisibility(View.GONE);
							inputCountry.setText("");
							if (company.getIsCreditCard() == 1) {
								cardPaymentLayout.setVisibility(View.VISIBLE);
							} else {
								// Without credit card support the online payment flag is also
								// reset to 0.
								onlinePaymentFlag = 0;
								cardPaymentLayout.setVisibility(View.GONE);
							}
							deliveryCard.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Loads the brands of the category and, when there is only one, its products.
	 */
	private void loadBrandsForCategory(int categoryId) {
		brands.clear();
		// The shared product and unit selections are cleared so no choice carries over from the
		// previous category.
		AppUtils.selectedProducts.clear();
		AppUtils.selectedUnits.clear();
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
		List<Brand> filteredBrands = brandsForCategory(categoryId);
		// brands now refers to the filtered list; the cleared list object is no longer used here.
		brands = filteredBrands;

		if (filteredBrands.size() > 0) {
			brandIndex = 0;
			categoryIndex = categoryId;
			loadProducts();

			brandSection.setVisibility(View.GONE);
			layoutHome.setVisibility(View.GONE);

			// The static selection is reset to -1 so no brand row shows as selected.
			BrandAdapter3.selectedPosition = -1;
			brandAdapter.notifyDataSetChanged();

			// A single brand is chosen automatically and its products are loaded without asking.
			if (brands.size() == 1) {
				brandSection.setVisibility(View.GONE);
				brandIndex = 0;
				loadProducts();
				if (products.size() == 0) {
					nameContainer.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
				} else {
					allProducts.clear();
					// allProducts keeps the full list that filterProductsByUnit2 filters later.
					allProducts.addAll(products);
					nameContainer.setVisibility(View.VISIBLE);
					ProductPickupAdapter.selectedPosition = -1;
					productAdapter.notifyDataSetChanged();

					// Only a fragment made with newInstanceWithPromo has "product_id", so only
					// then is a product preselected with the promo price.
					if (getArguments() != null && getArguments().containsKey("product_id")) {
						productAdapter.setSelectedProductId(productId);
						productAdapter.setDiscountPrice(promoCode);
					}

					new LoadProductsTask().execute();
				}
			} else if (brands.size() != 0) {
				brandSection.setVisibility(View.VISIBLE);

				brandAdapter = new BrandAdapter3(brands, this);
				brandList.setAdapter(brandAdapter);
				Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
			} else {
				brandSection.setVisibility(View.GONE);
				nameContainer.setVisibility(View.GONE);

			}

		} else {
			brandSection.setVisibility(View.GONE);
			nameContainer.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the payment page request and returns the JSON response, or an empty string on failure.
	 */
	private String requestPaymentToken(final String orderIdd, final String amount, final String mobile_number, final String paymentToken, final String pt_customer_password) {
		PaymentRequester paymentRequester = new PaymentRequester(getActivity());
		try {
			// Each value is URL-encoded as UTF-8 and joined as form fields; a name "Ann Lee" is
			// sent as "Ann+Lee", and the single space last name as "+".
			String payCtrls = "&title=" + URLEncoder.encode("Order Detail", "UTF-8")
					+ "&cc_first_name=" + URLEncoder.encode(order.getCustomer().getName(), "UTF-8")
					+ "&cc_last_name=" + URLEncoder.encode(" ", "UTF-8") +
					"&order_id=" + URLEncoder.encode(orderIdd, "UTF-8") +
					"&product_name=" + URLEncoder.encode("Product 1", "UTF-8") +
					"&customer_email=" + URLEncoder.encode("buyer@shop.example", "UTF-8") +
					"&phone_number=" + URLEncoder.encode(mobile_number, "UTF-8") +
					"&amount=" + URLEncoder.encode(amount, "UTF-8") +
					"&currency=" + URLEncoder.encode("AED", "UTF-8") +
					"&address_billing=" + URLEncoder.encode("1 Example Street, Example Tower", "UTF-8") +
					"&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&city_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&postal_code_billing=" + URLEncoder.encode("172715", "UTF-8") +
					"&country_billing=" + URLEncoder.encode("ARE", "UTF-8") +
					"&address_shipping=" + URLEncoder.encode("1 Example Street, Example Tower", "UTF-8") +
					"&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&state_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&postal_code_shipping=" + URLEncoder.encode("172715", "UTF-8") +
					"&country_shipping=" + URLEncoder.encode("ARE", "UTF-8") +
					"&pt_token=" + URLEncoder.encode(paymentToken, "UTF-8") +
					"&pt_customer_email=" + URLEncoder.encode("buyer@shop.example", "UTF-8") +
					"&pt_customer_password=" + URLEncoder.encode(pt_customer_password, "UTF-8");

			try {
				String resultObj = paymentRequester.sendRequest(payCtrls);
				// parsed only to make sure the response is JSON
				new JSONObject(resultObj);
				return resultObj.toString();

			} catch (final ParseException ex) {
				ex.printStackTrace();
				return "";
			} catch (final JSONException e) {
				e.printStackTrace();
				return "";
			}

		} catch (final UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run; it also falls
			// through to "".
			e.printStackTrace();
		}
		return "";
	}
}
