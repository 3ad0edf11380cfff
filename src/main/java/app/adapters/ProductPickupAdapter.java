/*
 * Shows a list of products with prices and quantity controls, and in dynamic-entry mode it
 * collects per-unit weight and dimensions. Each add tap either reports a new count to the
 * PaymentListener or appends an inflated entry row tagged "main_layout_N". In entry mode it also
 * records the product ID in the shared AppUtils.addedProductIds list, so a product's row count is
 * the number of times its ID appears there. The save card copies row values into
 * AppUtils.selectedMeasures, keyed by product ID and 1-based row position, before reporting that
 * count. Each bind rebuilds the rows from both shared lists, so the same state survives view
 * recycling. The static selectedProductId and discountPrice fields, set through the setters,
 * change how every instance draws prices.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.CheckoutFragment5;
import app.checkout.CustomerSession;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;

import app.data.AppDataStore;
import app.utils.AppUtils;
import app.utils.ImageLoader;
import app.listeners.MapListener;
import app.listeners.PaymentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one ProductHolder per product and keeps per-row entry state in the static AppUtils lists
 * rather than in the holders, which RecyclerView reuses.
 */
public class ProductPickupAdapter extends RecyclerView.Adapter<ProductPickupAdapter.ProductHolder> {
    /**
     * Package-private so EntryClickListener can read it; the constructor stores the same list
     * reference here and in productItems.
     */
    final List<Product> products;
    /**
     * Gets onQuantityChanged with the product, its adapter position and a count, followed by four
     * zeros and a last argument of 0 after adds or -1 after removals.
     */
    final PaymentListener quantityListener;
    /**
     * Gets onScanRequested from each row's scan card, carrying the 1-based row number parsed from
     * the card's tag.
     */
    private final MapListener weightListener;
    /**
     * False means plus and minus only change a counter; true means each plus appends an editable
     * entry row.
     */
    boolean useDynamicEntries = false;
    private List<Product> productItems;
    private Context context;
    private String distanceText = "0.0 KM";
    private AppDataStore labelHelper;
    private int textColor;
    /**
     * Assigned in onCreateViewHolder before each ProductHolder is built, because the holder
     * constructor and the entry rows apply it to their text.
     */
    private Typeface typeface;
    private int primaryColor;
    /**
     * Static, so every instance and every bind reads the same value; the setter writes it.
     */
    public static int selectedPosition = -1;
    /**
     * Static; the row whose product ID equals this is drawn as the chosen product, and the initial
     * -1 leaves every other ID drawn as unselected.
     */
    public static long selectedProductId = -1;
    /**
     * Static; the text "-1" means no discount, and any other value is shown as the promo price and
     * parsed with Double.valueOf when comparing.
     */
    public static String discountPrice = "-1";
    private Activity activity;
    private Company company;
    /**
     * Overwritten from the current customer each time getSpecialPrice runs.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    private ArrayList<LanguageLabels> languageLabels;

    /**
     * Colors are computed once here, after company is assigned, because both color getters read
     * company; later changes to company do not recolor anything.
     */
    public ProductPickupAdapter(Activity activity, Context context, List<Product> products, MapListener weightListener, PaymentListener quantityListener, Company company, ArrayList<LanguageLabels> languageLabels, boolean useDynamicEntries) {
        this.productItems = products;
        this.products = products;
        this.weightListener = weightListener;
        this.quantityListener = quantityListener;
        this.context = context;
        this.activity = activity;
        this.company = company;
        this.languageLabels = languageLabels;
        this.useDynamicEntries = useDynamicEntries;
        labelHelper = new AppDataStore(context);
        textColor = getSecondaryColor();
        primaryColor = getPrimaryColor();
    }

    /**
     * For each LinearLayout child at index i, finds the stored record for productID at position i
     * + 1 and updates only its weight. If there is no record and the row has a weight, it adds a
     * new one with blank fields stored as 0. Double.parseDouble throws NumberFormatException on
     * text that is not a number.
     */
    private boolean saveMeasuresFromViews(ViewGroup dynamicLayout, long productID) {

        // Reset to true for each row, so after the loop it only reflects the last LinearLayout
        // row.
        boolean entryWeighted = false;
        // Cleared by any row with an empty weight and never set back, so it covers all rows.
        boolean allWeighted = true;
        boolean storedRecordFound = false;
        // Iterate through all child views (each entry = LinearLayout)
        int childCount = dynamicLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View entryView = dynamicLayout.getChildAt(i);
            if (entryView instanceof LinearLayout) {
                AppCompatEditText edWeight = entryView.findViewById(R.id.edweight);
                AppCompatEditText edSize = entryView.findViewById(R.id.edsize);

                AppCompatEditText etWidth = entryView.findViewById(R.id.et_width);
                AppCompatEditText etHeight = entryView.findViewById(R.id.et_height);
                entryWeighted = true;
                // Cleared per row so a match for an earlier row does not stop a new record being
                // created for this one.
                storedRecordFound = false;
                if (AppUtils.selectedMeasures.size() > 0) {
                    for (int position = 0; position < AppUtils.selectedMeasures.size(); position++) {
                        // Example: product 42 with two rows; the row at child index 1 matches the
                        // stored record whose position is 2.
                        if (AppUtils.selectedMeasures.get(position).getProductID() == productID) {
                            if (AppUtils.selectedMeasures.get(position).getPosition() == i + 1) {
                                // An empty weight leaves the stored weight as it was; width, depth
                                // and height of a stored record are not refreshed here.
                                if (!edWeight.getText().toString().isEmpty())
                                    AppUtils.selectedMeasures.get(position).setDb_weight(Double.parseDouble(edWeight.getText().toString()));
                                storedRecordFound = true;
                                break;
                            }
                        }
                    }
                }

                // A row without weight gets no new record (entryWeighted is false) and makes the
                // method return false.
                if (edWeight.getText().toString().isEmpty()) {
                    entryWeighted = false;
                    allWeighted = false;
                }

                Log.d("ScanValue", "-------------------viewFound: " + entryWeighted);
                Log.d("ScanValue", "-------------------valueFound: " + storedRecordFound);
                Log.d("ScanValue", "-------------------Added View: " + AppUtils.addedProductIds.size());

                String width = etWidth.getText().toString();
                String size = edSize.getText().toString();
                String height = etHeight.getText().toString();
                String weight = edWeight.getText().toString();

                // Blank fields fall back to "0" so the parses below do not throw on empty text.
                if (TextUtils.isEmpty(width)) {
                    width = "0";
                }
                if (TextUtils.isEmpty(size)) {
                    size = "0";
                }
                if (TextUtils.isEmpty(height)) {
                    height = "0";
                }
                if (TextUtils.isEmpty(weight)) {
                    weight = "0";
                }

                // Rows that already have a record were handled by the lookup above, so this adds
                // at most one record per product and position.
                if (entryWeighted && !storedRecordFound) {
                    ObjectMeasures measures = new ObjectMeasures();
                    // Positions are the 1-based entry numbers, as the lookup above and the scan
                    // tags use.
                    measures.setPosition(i + 1);
                    // The long ID is narrowed to int, matching the int IDs that findMeasures and
                    // the removal loops compare against.
                    measures.setProductID((int) productID);
                    measures.setDb_width(Double.parseDouble(width));
                    measures.setDb_length(Double.parseDouble(size));
                    measures.setDb_height(Double.parseDouble(height));
                    measures.setDb_weight(Double.parseDouble(weight));
                    AppUtils.selectedMeasures.add(measures);
                }
            }
        }
        // The result says whether every LinearLayout child has a weight. It is false for an
        // empty layout.
        return entryWeighted && allWeighted;
    }

    /**
     * Reads the last child only; on an empty layout getChildAt(-1) returns null, the instanceof
     * test fails and the method returns null.
     */
    private ObjectMeasures readLastMeasures(ViewGroup layout) {
        View entryView = layout.getChildAt(layout.getChildCount() - 1);
        ObjectMeasures measures = null;
        if (entryView instanceof LinearLayout) {
            AppCompatEditText edWeight = entryView.findViewById(R.id.edweight);
            AppCompatEditText edSize = entryView.findViewById(R.id.edsize);

            AppCompatEditText etWidth = entryView.findViewById(R.id.et_width);
            AppCompatEditText etHeight = entryView.findViewById(R.id.et_height);

            // Fields whose text is empty are not set, so they keep whatever default ObjectMeasures
            // gives them.
            measures = new ObjectMeasures();

            if (etWidth.getText().toString().length() > 0) {
                measures.setDb_width(Double.parseDouble(etWidth.getText().toString()));
            }
            if (edSize.getText().toString().length() > 0) {
                measures.setDb_length(Double.parseDouble(edSize.getText().toString()));
            }
            if (etHeight.getText().toString().length() > 0) {
                measures.setDb_height(Double.parseDouble(etHeight.getText().toString()));
            }
            if (edWeight.getText().toString().length() > 0) {
                if (TextUtils.isEmpty(edWeight.getText().toString())) {
                    measures.setDb_weight(Double.parseDouble("1"));
                } else {
                    measures.setDb_weight(Double.parseDouble(edWeight.getText().toString()));
                }
            }
        }
        return measures;
    }

    /**
     * Gates the per-row add-view card: the last row must have width, depth and height text, while
     * weight is not checked. An empty layout gives index -1, getChildAt returns null and the
     * result is false.
     */
    private boolean hasCompleteDimensions(ViewGroup layout) {
        int childCount = layout.getChildCount();
        // Only the last entry is checked
        for (int i = childCount - 1; i < childCount; i++) {
            View entryView = layout.getChildAt(i);
            if (entryView instanceof LinearLayout) {
                AppCompatEditText edWeight = entryView.findViewById(R.id.edweight);
                AppCompatEditText edSize = entryView.findViewById(R.id.edsize);

                AppCompatEditText etWidth = entryView.findViewById(R.id.et_width);
                AppCompatEditText etHeight = entryView.findViewById(R.id.et_height);

                // Only checks that the fields are non-empty, not that the text parses as a number.
                if (etWidth.getText().toString().length() > 0 && edSize.getText().toString().length() > 0 && etHeight.getText().toString().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Falls back to a fixed color when there is no company or its color text is empty;
     * Color.parseColor throws IllegalArgumentException on text it cannot read.
     */
    private int getSecondaryColor() {
        int secondary = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            secondary = Color.parseColor(company.getSecondaryTextColour());
        }
        return secondary;
    }

    /**
     * Returns the price of the first customer special-price entry whose product ID matches, and 0
     * when there is no customer, no list or no match. Callers treat 0 as having no special price.
     */
    private double getSpecialPrice(int productID) {
        double price = 0;
        if (CustomerSession.customer != null) {
            specialPrices = CustomerSession.customer.getSpecialPrices();
            if (specialPrices != null) {
                for (int i = 0; i < specialPrices.size(); i++) {
                    if (specialPrices.get(i).getProductId() == productID) {
                        price = specialPrices.get(i).getPrice();
                        break;
                    }
                }
            }
        }
        return price;
    }

    /**
     * Scans the whole list without stopping, so if several records share the product and position
     * the last one wins; null when none match.
     */
    private ObjectMeasures findMeasures(int productID, int position) {
        ObjectMeasures measures = null;
        int valueSize = AppUtils.selectedMeasures.size();
        if (valueSize > 0) {
            for (int i = 0; i < valueSize; i++) {
                ObjectMeasures storedMeasures = AppUtils.selectedMeasures.get(i);
                if (storedMeasures.getProductID() == productID) {
                    if (storedMeasures.getPosition() == position) {
                        // Returns the stored instance itself, which RemoveEntryTask then looks up
                        // again in the same list with indexOf.
                        measures = storedMeasures;
                    }
                }
            }
        }
        return measures;
    }

    /**
     * Returns the first LinearLayout child whose tag text equals tagName ignoring case, or null;
     * every row this adapter adds gets a tag before it is attached.
     */
    final View findChildByTag(ViewGroup dynamicLayout, String tagName) {
        View childWithTag = null;
        int childCount = dynamicLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View entryView = dynamicLayout.getChildAt(i);
            if (entryView instanceof LinearLayout) {
                if (entryView.getTag().toString().equalsIgnoreCase(tagName)) {
                    childWithTag = entryView;
                    break;
                }
                // Iterate through all child views (each entry = LinearLayout)
            }
        }
        return childWithTag;
    }

    /**
     * Same tag test as findChildByTag, but reports only whether a match exists.
     */
    private boolean hasChildWithTag(ViewGroup dynamicLayout, String tagName) {
        boolean childWithTag = false;
        int childCount = dynamicLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View entryView = dynamicLayout.getChildAt(i);
            if (entryView instanceof LinearLayout) {
                if (entryView.getTag().toString().equalsIgnoreCase(tagName)) {
                    childWithTag = true;
                    break;
                }
                // Iterate through all child views (each entry = LinearLayout)
            }
        }
        return childWithTag;
    }

    /**
     * The quantity label holds either a number or the "Add"/"Remove" text, so those words count as
     * 0. Example: "Add" gives 0, incremented to 1. Any other non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    private double incrementQuantity(TextView quantityTV, ImageView imgSubtract) {
        String value = quantityTV.getText().toString();
        Integer quantity = Integer.valueOf(
                value.equalsIgnoreCase(AppUtils.translate("Remove", languageLabels)) ||
                        value.equalsIgnoreCase(AppUtils.translate("Add", languageLabels)) ||
                        value.equalsIgnoreCase("Add")
                        ? "0"
                        : value);
        return setQuantity(++quantity, quantityTV, imgSubtract);
    }

    /**
     * Handles a tap that adds one unit. Without dynamic entries it only reports the new count.
     * With them it appends one entry row per unit, numbered by the new count, and records the
     * product ID. A true copyPreviousDimensions prefills dimensions from the previous row.
     */
    private void addWeightEntry(ProductHolder holder, int index, boolean copyPreviousDimensions) {

        // Hides the keyboard before the new row's fields take focus or the count changes.
        AppUtils.hideKeyboard(activity);

        // Updates the label first, so the new count also numbers the row appended below.
        double quantity = incrementQuantity(holder.quantityText, holder.subImage);

        if (!useDynamicEntries) {
            // The index check keeps products.get from running past the list if it shrank after
            // binding.
            if (quantityListener != null && index < products.size()) {
                quantityListener.onQuantityChanged(products.get(index), index, (int) quantity, 0, 0, 0, 0);
            }
        } else {
            // Rows now exist, so the save card and its hint become visible until a save or a reset
            // hides them.
            holder.addButtonCard.setVisibility(View.VISIBLE);
            holder.hintText.setVisibility(View.VISIBLE);

            String childTag = "main_layout_" + quantity;
            boolean exists = hasChildWithTag(holder.dynamicLayout, childTag);

            // Inflate the entry layout
            View entryView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_layout, null, false);

            LinearLayout main_layout = entryView.findViewById(R.id.main_layout);
            LinearLayout ll_weight_entry = entryView.findViewById(R.id.ll_weight_entry);

            TextView text_quantity = entryView.findViewById(R.id.txt_weight);
            AppCompatEditText edWeight = entryView.findViewById(R.id.edweight);
            AppCompatEditText edSize = entryView.findViewById(R.id.edsize);

            AppCompatEditText etWidth = entryView.findViewById(R.id.et_width);
            AppCompatEditText etHeight = entryView.findViewById(R.id.et_height);

            // After every edit, shows a minimum-weight note when the product's min weight is set
            // and not "0", and hides it otherwise; the typed value itself is not compared.
            edWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // index is captured from the call, so the watcher keeps reading the product
                    // this row was made for.
                    if (products.get(index).getMin_weight() == null || products.get(index).getMin_weight().equalsIgnoreCase("0")) {
                        text_quantity.setVisibility(View.GONE);
                    } else {
                        text_quantity.setVisibility(View.VISIBLE);
                        text_quantity.setText("Minimum weight is greater than " + products.get(index).getMin_weight());
                    }
                }
            });

            CardView cvScan = entryView.findViewById(R.id.cvScan);
            CardView cvAddView = entryView.findViewById(R.id.cvAddView);

            cvScan.setCardBackgroundColor(primaryColor);
            cvAddView.setCardBackgroundColor(primaryColor);

            text_quantity.setTextColor(textColor);
            text_quantity.setTypeface(typeface);

            edWeight.setTextColor(textColor);
            edWeight.setTypeface(typeface);
            // The fields are tagged by role; lookups in this class go by resource ID, not by these
            // tags.
            edWeight.setTag("weight");

            edSize.setTextColor(textColor);
            edSize.setTypeface(typeface);
            edSize.setTag("size");

            etWidth.setTextColor(textColor);
            etWidth.setTypeface(typeface);
            etWidth.setTag("width");

            etHeight.setTextColor(textColor);
            etHeight.setTypeface(typeface);
            etHeight.setTag("height");

            etHeight.setHint(AppUtils.translate("Ht\"", languageLabels));
            edSize.setHint(AppUtils.translate("Dep\"", languageLabels));
            etWidth.setHint(AppUtils.translate("Wd\"", languageLabels));

            // getIsDistance() == 1 picks the km hint resource, any other value the kg one, and
            // each is passed through translate.
            if (products.get(index).getIsDistance() == 1) {
                String weightHint = context.getString(R.string.pickup_weight_km);
                edWeight.setHint(AppUtils.translate(weightHint, languageLabels));
            } else {
                String weightHint = context.getString(R.string.pickup_weight_kg);
                edWeight.setHint(AppUtils.translate(weightHint, languageLabels));
            }

            ColorStateList colorPrimary = ColorStateList.valueOf(primaryColor);
            ViewCompat.setBackgroundTintList(edWeight, colorPrimary);
            ViewCompat.setBackgroundTintList(edSize, colorPrimary);
            ViewCompat.setBackgroundTintList(etWidth, colorPrimary);
            ViewCompat.setBackgroundTintList(etHeight, colorPrimary);

            // The card's tag holds the row number as an int string, which Integer.parseInt turns
            // into the row argument of the scan request.
            cvScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (weightListener != null) {
                        int tag = Integer.parseInt(view.getTag().toString());
                        weightListener.onScanRequested(products.get(index), null, index, tag, 1);
                    }
                }
            });

            // A further row may only be added once the current last row has all three dimensions;
            // the new row copies them.
            cvAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasCompleteDimensions(holder.dynamicLayout))
                        addWeightEntry(holder, index, true);
                    else {
                        Toast.makeText(context, AppUtils.translate("Please added values first.", languageLabels), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Only the first row shows its own add-view card; later rows keep whatever visibility
            // the layout gives it.
            if (quantity == 1) {
                cvAddView.setVisibility(View.VISIBLE);
            }

            // readLastMeasures runs before the new row is attached, so it reads the previous row.
            // Values of 0 or less become blank, and weight is not copied.
            if (copyPreviousDimensions) {
                ObjectMeasures measures = readLastMeasures(holder.dynamicLayout);
                if (measures != null) {
                    if (measures.getDb_height() > 0) etHeight.setText("" + measures.getDb_height());
                    else etHeight.setText("");

                    if (measures.getDb_width() > 0) etWidth.setText("" + measures.getDb_width());
                    else etWidth.setText("");

                    if (measures.getDb_length() > 0) edSize.setText("" + measures.getDb_length());
                    else edSize.setText("");

                }

            }

            // Concatenating the double gives tags such as main_layout_2.0, while cvScan gets the
            // int form "2" so the scan handler can parse it.
            main_layout.setTag("main_layout_" + quantity);
            cvScan.setTag("" + (int) quantity);
            entryView.setTag("main_layout_" + quantity);
            // Add the entry view to the container
            holder.dynamicLayout.addView(entryView);

            // One ID is added per row, so getAddedEntries(productID).size() equals this product's
            // row count.
            AppUtils.addedProductIds.add((int) products.get(index).getId());

        }
    }

    /**
     * Same label parsing as incrementQuantity. Example: from "Add" the count goes 0 to -1, and
     * setQuantity turns that into 0 and the "Add" label.
     */
    final double decrementQuantity(TextView quantityTV, ImageView imgSubtract) {
        String value = quantityTV.getText().toString();
        Integer quantity = Integer.valueOf(
                value.equalsIgnoreCase(AppUtils.translate("Remove", languageLabels)) ||
                        value.equalsIgnoreCase(AppUtils.translate("Add", languageLabels)) ||
                        value.equalsIgnoreCase("Add")
                        ? "0"
                        : value);
        return setQuantity(--quantity, quantityTV, imgSubtract);
    }

    /**
     * Writes the count, reads it back as a double and shows the minus button for positive counts.
     * Example: 3 becomes "3" and returns 3.0. Zero or below returns 0.0, hides minus and restores
     * the "Add" label that the parsers read as 0.
     */
    private double setQuantity(int quantity, TextView quantityTV, ImageView imgSubtract) {
        quantityTV.setText(String.valueOf(quantity));
        double doubleValue = Double.valueOf(quantityTV.getText().toString());
        if (quantity > 0) {
            imgSubtract.setVisibility(View.VISIBLE);
        }
        if (quantity <= 0) {
            doubleValue = 0.0;
            imgSubtract.setVisibility(View.GONE);
            quantityTV.setText(AppUtils.translate("Add", languageLabels));
        }
        return doubleValue;
    }

    /**
     * Collects each occurrence of productID in the shared list; callers only use the size, which
     * is this product's recorded row count.
     */
    final ArrayList<Integer> getAddedEntries(long productID) {

        ArrayList<Integer> addedEntry = new ArrayList<>();
        if (AppUtils.addedProductIds.size() > 0) {
            for (int position = 0; position < AppUtils.addedProductIds.size(); position++) {
                int addedId = AppUtils.addedProductIds.get(position);
                if (addedId == productID) {
                    addedEntry.add(addedId);
                }
            }
        }
        return addedEntry;
    }

    /**
     * Falls back to a fixed color when there is no company or its color text is empty, and throws
     * IllegalArgumentException on unreadable color text.
     */
    public int getPrimaryColor() {
        int primary = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primary = Color.parseColor(company.getColorPrimary());
        }
        return primary;
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, final int position) {
        // Binds the holder to this position's product so the selection test below can read it.
        holder.product = products.get(position);

        // Looked up on every bind because the current customer and their special prices can change
        // between binds.
        double special_price = getSpecialPrice((int) products.get(position).getId());

        if (products.get(position) != null) {
            holder.nameText.setText(products.get(position).getName());
            holder.nameText.setTypeface(typeface);
            // A nonzero special price shows the base price struck through in a red font tag with
            // the strike flag set, and puts the special price in the promo text.
            if (special_price != 0) {
                String htmlText = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + products.get(position).getPrice() + "</font></strike>";
                holder.priceText.setText(Html.fromHtml(htmlText));
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + special_price);

            } else {
                holder.priceText.setText(company.getCompany_currency().getCurrencyCode() + " " + products.get(position).getPrice());
                // The strike flag is cleared explicitly because a reused holder may still carry it
                // from a product that had a special price.
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            holder.priceText.setTypeface(typeface);
            // A set discount replaces the promo text written above.
            if (!discountPrice.equalsIgnoreCase("-1")) {
                holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + discountPrice);
            }

            holder.promoPriceText.setTypeface(typeface);
        }

        if (products.get(position).getIsDistance() == 1) {
            String weightHint = context.getString(R.string.pickup_weight_km);
            holder.weightInput.setHint(AppUtils.translate(weightHint, languageLabels));
        } else {
            String weightHint = context.getString(R.string.pickup_weight_kg);
            holder.weightInput.setHint(AppUtils.translate(weightHint, languageLabels));
        }

        // The selected product shows its base price struck through. If it has a special price, the
        // promo shows the discount when that is lower, otherwise the special price; the save card
        // and hint are hidden.
        if (selectedProductId == holder.product.getId()) {
            holder.addButtonCard.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.INVISIBLE);
            if (special_price != 0) {
                // Double.valueOf throws NumberFormatException if discountPrice is neither "-1" nor
                // a number.
                if (!discountPrice.equalsIgnoreCase("-1") && Double.valueOf(discountPrice) < special_price) {
                    holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + Double.valueOf(discountPrice));
                } else {
                    holder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + special_price);
                }
            }

            String htmlText = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + products.get(position).getPrice() + "</font></strike>";
            holder.priceText.setText(Html.fromHtml(htmlText));
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.promoPriceText.setVisibility(View.VISIBLE);
        } else {
            // Unselected products are reset fully, since a recycled holder may still show another
            // product's count, rows and inputs; any recorded rows are re-added below.
            holder.needsRefresh = true;
            holder.subImage.setVisibility(View.GONE);
            holder.quantityText.setText(AppUtils.translate("Add", languageLabels));
            holder.dynamicLayout.removeAllViews();
            holder.addButtonCard.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.INVISIBLE);
            // The promo line stays visible only when a special price was written into it above.
            if (special_price != 0) {
                holder.promoPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.promoPriceText.setVisibility(View.GONE);
            }
            holder.weightText.setText("");
            holder.weightInput.setText("");
            holder.heightInput.setText("");
            holder.widthInput.setText("");
            holder.sizeInput.setText("");
        }

        // A product without an image URL gets the placeholder resource instead.
        if (products.get(position) != null && products.get(position).getImage_url() != null) {
            ImageLoader.load(products.get(position).getImage_url(), R.drawable.default_image_loading, holder.productImage);
        } else {
            ImageLoader.loadResource(R.drawable.default_image_loading, holder.productImage);
        }

        // When the static checkout measures have a height above 0, their formatted height, width
        // and length fill this holder's top-level inputs.
        if (CheckoutFragment5.measures != null && CheckoutFragment5.measures.getDb_height() > 0) {
            holder.heightInput.setText(AppUtils.formatNumber(CheckoutFragment5.measures.getDb_height()));
            holder.widthInput.setText(AppUtils.formatNumber(CheckoutFragment5.measures.getDb_width()));
            holder.sizeInput.setText(AppUtils.formatNumber(CheckoutFragment5.measures.getDb_length()));
        }

        // Rows are saved first. If any row has no weight and the company flag requires weight
        // or volume, the click stops with a toast. Otherwise it reports the number of entry rows
        // for this product.
        holder.addButtonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records for weighted rows are written to AppUtils.selectedMeasures before the
                // check, so they stay even when the toast below stops the click.
                boolean allWeighted = saveMeasuresFromViews(holder.dynamicLayout, products.get(position).getId());
                if (!allWeighted) {
                    // With no company, or with the flag at any value but 1, missing weights do not
                    // block the report.
                    if (company != null && company.getIsWtVolRequired() == 1) {
                        Toast.makeText(context, AppUtils.translate("Please add weight", languageLabels), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (quantityListener != null && position < products.size()) {
                    ArrayList<Integer> addedEntries = getAddedEntries(products.get(position).getId());
                    // Reports the recorded row count for the product instead of the label text.
                    quantityListener.onQuantityChanged(products.get(position), position, addedEntries.size(), 0, 0, 0, 0);
                }
            }
        });

        // The plus button either changes a plain counter or hands off to addWeightEntry.
        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!useDynamicEntries) {

                    // Plain counting mode has no entry rows, so their container is hidden.
                    holder.dynamicLayout.setVisibility(View.GONE);

                    double quantity = incrementQuantity(holder.quantityText, holder.subImage);

                    if (quantityListener != null && position < products.size()) {
                        quantityListener.onQuantityChanged(products.get(position), position, (int) quantity, 0, 0, 0, 0);
                    }

                } else {
                    // false means the new row starts with empty dimension fields.
                    addWeightEntry(holder, position, false);
                }
            }
        });

        // A new listener per bind captures this holder and position for the minus button.
        holder.subImage.setOnClickListener(new EntryClickListener(this, holder, position));

        // If the shared list holds IDs for this product, its rows are rebuilt so the holder
        // matches that list after recycling or a redraw.
        ArrayList<Integer> addedEntries = getAddedEntries(products.get(position).getId());

        if (addedEntries.size() > 0) {
            // Clearing first stops rows from an earlier bind being duplicated.
            holder.dynamicLayout.removeAllViews();

            // The label becomes the row count, which the plus and minus handlers parse as their
            // starting value.
            holder.quantityText.setText("" + (addedEntries.size()));
            holder.subImage.setVisibility(View.VISIBLE);

            holder.addButtonCard.setVisibility(View.VISIBLE);
            holder.hintText.setVisibility(View.VISIBLE);

            // Rows are numbered index + 1, matching the 1-based positions used in
            // AppUtils.selectedMeasures.
            for (int index = 0; index < addedEntries.size(); index++) {

                // Inflate the entry layout
                View entryView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_layout, null, false);

                LinearLayout main_layout = entryView.findViewById(R.id.main_layout);
                LinearLayout ll_weight_entry = entryView.findViewById(R.id.ll_weight_entry);

                TextView tv_item_name = entryView.findViewById(R.id.item_name);
                TextView text_quantity = entryView.findViewById(R.id.txt_weight);
                AppCompatEditText edWeight = entryView.findViewById(R.id.edweight);
                AppCompatEditText edSize = entryView.findViewById(R.id.edsize);

                AppCompatEditText etWidth = entryView.findViewById(R.id.et_width);
                AppCompatEditText etHeight = entryView.findViewById(R.id.et_height);

                edWeight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // position is captured from the bind, so the note reflects this row's
                        // product.
                        if (products.get(position).getMin_weight() == null || products.get(position).getMin_weight().equalsIgnoreCase("0")) {
                            text_quantity.setVisibility(View.GONE);
                        } else {
                            text_quantity.setVisibility(View.VISIBLE);
                            text_quantity.setText("Minimum weight is greater than " + products.get(position).getMin_weight());
                        }
                    }
                });

                CardView cvScan = entryView.findViewById(R.id.cvScan);
                CardView cvAddView = entryView.findViewById(R.id.cvAddView);

                cvScan.setCardBackgroundColor(primaryColor);
                cvAddView.setCardBackgroundColor(primaryColor);

                edWeight.setTextColor(textColor);
                edWeight.setTypeface(typeface);
                edWeight.setTag("weight");

                edSize.setTextColor(textColor);
                edSize.setTypeface(typeface);
                edSize.setTag("size");

                etWidth.setTextColor(textColor);
                etWidth.setTypeface(typeface);
                etWidth.setTag("width");

                etHeight.setTextColor(textColor);
                etHeight.setTypeface(typeface);
                etHeight.setTag("height");

                tv_item_name.setTextColor(textColor);
                tv_item_name.setTypeface(typeface);

                etHeight.setHint(AppUtils.translate("Ht\"", languageLabels));
                edSize.setHint(AppUtils.translate("Dep\"", languageLabels));
                etWidth.setHint(AppUtils.translate("Wd\"", languageLabels));

                if (products.get(position).getIsDistance() == 1) {
                    String weightHint = context.getString(R.string.pickup_weight_km);
                    edWeight.setHint(AppUtils.translate(weightHint, languageLabels));
                } else {
                    String weightHint = context.getString(R.string.pickup_weight_kg);
                    edWeight.setHint(AppUtils.translate(weightHint, languageLabels));
                }

                ColorStateList colorPrimary = ColorStateList.valueOf(primaryColor);
                ViewCompat.setBackgroundTintList(edWeight, colorPrimary);
                ViewCompat.setBackgroundTintList(edSize, colorPrimary);
                ViewCompat.setBackgroundTintList(etWidth, colorPrimary);
                ViewCompat.setBackgroundTintList(etHeight, colorPrimary);

                cvScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (weightListener != null) {
                            // Reads the int tag set below, for example "2" for the second row.
                            int tag = Integer.parseInt(view.getTag().toString());
                            weightListener.onScanRequested(products.get(position), null, position, tag, 1);
                        }
                    }
                });
                cvAddView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as in addWeightEntry: the last row needs all three dimensions
                        // before another one is appended with them copied.
                        if (hasCompleteDimensions(holder.dynamicLayout))
                            addWeightEntry(holder, position, true);
                        else {
                            Toast.makeText(context, AppUtils.translate("Please added values first.", languageLabels), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Only the first rebuilt row shows its add-view card; the rest hide it explicitly.
                if ((index + 1) == 1) {
                    cvAddView.setVisibility(View.VISIBLE);
                } else {
                    cvAddView.setVisibility(View.GONE);
                }

                // Restores the description and the three dimensions from the stored record; weight
                // is not put back into the field.
                ObjectMeasures measures = findMeasures((int) products.get(position).getId(), index + 1);
                if (measures != null) {
                    tv_item_name.setText(measures.getDescription());
                    tv_item_name.setVisibility(View.VISIBLE);

                    etHeight.setText(AppUtils.formatNumber(measures.getDb_height()));
                    etWidth.setText(AppUtils.formatNumber(measures.getDb_width()));
                    edSize.setText(AppUtils.formatNumber(measures.getDb_length()));
                }

                // Rebuilt rows use int tags such as main_layout_2, unlike the double-based tags
                // from addWeightEntry.
                main_layout.setTag("main_layout_" + (index + 1));
                cvScan.setTag("" + (index + 1));
                entryView.setTag("main_layout_" + (index + 1));
                // Add the entry view to the container
                holder.dynamicLayout.addView(entryView);
            }
        }
    }

    /**
     * Loads the font from assets on each call and stores it in the shared field before building
     * the holder, whose constructor applies it.
     */
    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources resources = parent.getContext().getResources();
        AssetManager assets = resources.getAssets();
        typeface = Typeface.createFromAsset(assets, "DidactGothic-Regular.ttf");
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_pickup, parent, false);


        return new ProductHolder(view);
    }

    /**
     * Writes the static field, so the new selection applies to every instance from their next
     * bind.
     */
    public void setSelectedProductId(long selectedProductId) {
        ProductPickupAdapter.selectedProductId = selectedProductId;
    }

    public void setSelectedPosition(int selectedPosition) {
        ProductPickupAdapter.selectedPosition = selectedPosition;
    }

    /**
     * Pass "-1" to clear the discount; other text must parse as a number when compared in
     * onBindViewHolder.
     */
    public void setDiscountPrice(String discountPrice) {
        ProductPickupAdapter.discountPrice = discountPrice;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Uses the product's own ID as the item ID.
     */
    @Override
    public long getItemId(int position) {
        return products.get(position).getId();
    }

    /**
     * Each position gets its own view type, so RecyclerView only hands a holder back to the same
     * position and onCreateViewHolder runs once per position type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Minus-button handler holding the adapter, holder and position it was bound with, so it acts
     * on that product.
     */
    class EntryClickListener implements View.OnClickListener {
        private final ProductHolder holder;
        private final int position;
        private final ProductPickupAdapter adapter;

        EntryClickListener(ProductPickupAdapter adapter, ProductHolder holder, final int position) {

            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // The label may read "Add" after a reset, which counts as 0 and is clamped back to 0
            // by setQuantity.
            double quantity = adapter.decrementQuantity(holder.quantityText, holder.subImage);

            if (!adapter.useDynamicEntries) {
                if (adapter.quantityListener != null && position < adapter.products.size()) {
                    // Removals pass -1 as the last argument, while add paths pass 0.
                    adapter.quantityListener.onQuantityChanged(adapter.products.get(position), position, (int) quantity, 0, 0, 0, -1);
                }
            } else {
                // Reaching 0 removes this row's product from AppUtils.addedProductIds and
                // AppUtils.selectedMeasures.
                if (quantity == 0) {
                    // Loops run from the end so removing an item does not shift the ones still to
                    // be visited.
                    holder.dynamicLayout.removeAllViews();
                    int productId = (int) adapter.products.get(position).getId();
                    for (int i = AppUtils.addedProductIds.size() - 1; i >= 0; i--) {
                        if (AppUtils.addedProductIds.get(i) == productId) {
                            AppUtils.addedProductIds.remove(i);
                        }
                    }
                    for (int i = AppUtils.selectedMeasures.size() - 1; i >= 0; i--) {
                        if (AppUtils.selectedMeasures.get(i).getProductID() == productId) {
                            AppUtils.selectedMeasures.remove(i);
                        }
                    }
                    // No rows remain, so the save card and hint are hidden as in an unselected
                    // bind.
                    holder.addButtonCard.setVisibility(View.GONE);
                    holder.hintText.setVisibility(View.INVISIBLE);
                } else {
                    // Remove the last entry on the layout's next message loop pass
                    holder.dynamicLayout.post(new RemoveEntryTask(this, quantity));
                }
            }
        }

        /**
         * remainingCount is the count after decrementing: the view index of the removed row,
         * whose measure position is remainingCount + 1.
         */
        class RemoveEntryTask implements Runnable {

            /**
             * The count after the minus tap: the view index of the row to remove, and one less
             * than its measure position.
             */
            private final double remainingCount;
            final EntryClickListener listener;

            RemoveEntryTask(EntryClickListener entryClickListener, double remainingCount) {

                this.listener = entryClickListener;
                this.remainingCount = remainingCount;
            }

            @Override
            public void run() {
                // Find the existing child with the dynamic tag
                String tag = "main_layout_" + remainingCount;
                View viewToRemove = listener.adapter.findChildByTag(listener.holder.dynamicLayout, tag);

                // remainingCount is also the index of the last
                // row from before the click. With three rows, decrementing to 2 removes the child
                // at index 2, the third row.
                listener.holder.dynamicLayout.removeViewAt((int) remainingCount);

                // The Integer argument selects List.remove(Object), so this drops one occurrence
                // of this product's ID from the shared list.
                AppUtils.addedProductIds.remove(Integer.valueOf((int) listener.adapter.products.get(listener.position).getId()));

                // Skips the lookup when nothing is stored; indexOf returns -1 when no matching
                // record is present, which the check below ignores.
                if (AppUtils.selectedMeasures.size() > 0) {
                    // The record is matched by this product and the removed row's 1-based position.
                    int measureIndex = AppUtils.selectedMeasures.indexOf(listener.adapter.findMeasures((int) listener.adapter.products.get(listener.position).getId(), (int) remainingCount + 1));
                    if (measureIndex >= 0) {
                        AppUtils.selectedMeasures.remove(measureIndex);
                    }
                }

                // Reports the row count that remains after this removal.
                if (listener.adapter.quantityListener != null && listener.position < listener.adapter.products.size()) {
                    ArrayList<Integer> addedEntries = listener.adapter.getAddedEntries(listener.adapter.products.get(listener.position).getId());
                    listener.adapter.quantityListener.onQuantityChanged(listener.adapter.products.get(listener.position), listener.position, addedEntries.size(), 0, 0, 0, -1);
                }

            }
        }
    }

    /**
     * Inner class, so its constructor reads the adapter's colors, typeface, labels and context,
     * which must already be set when a holder is built.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView productImage;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView promoPriceText;
        public final TextView weightText;
        public final TextView addItemText;
        public final TextView hintText;
        public final LinearLayout bottomLayout;
        public final LinearLayout weightEntryLayout;
        public final AppCompatEditText weightInput;
        public final AppCompatEditText sizeInput;
        public final AppCompatEditText widthInput;
        public final AppCompatEditText heightInput;
        public final LinearLayout dynamicLayout;
        public final LinearLayout priceSection;
        public final LinearLayout distanceLayout;
        /**
         * Not final, unlike most fields here, though only the constructor assigns it in this
         * class.
         */
        public TextView distanceLabel;
        public TextView quantityText;
        public ImageView addImage;
        public ImageView subImage;
        public final CardView addButtonCard;
        /**
         * Set when a holder is bound as unselected.
         */
        private boolean needsRefresh = false;
        /**
         * Set on each bind and compared with the static selectedProductId.
         */
        public Product product;


        public ProductHolder(View view) {
            super(view);
            rootView = view;
            productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            nameText = (TextView) view.findViewById(R.id.tv_product_name);
            priceText = (TextView) view.findViewById(R.id.tv_product_price);
            promoPriceText = (TextView) view.findViewById(R.id.tv_product_promo_price);
            weightText = (TextView) view.findViewById(R.id.tvWeight);
            addItemText = (TextView) view.findViewById(R.id.tvAddItem);
            hintText = (TextView) view.findViewById(R.id.tv_hint);
            weightInput = (AppCompatEditText) view.findViewById(R.id.edweight);
            sizeInput = (AppCompatEditText) view.findViewById(R.id.edsize);
            widthInput = (AppCompatEditText) view.findViewById(R.id.et_width);
            heightInput = (AppCompatEditText) view.findViewById(R.id.et_height);
            bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);
            weightEntryLayout = (LinearLayout) view.findViewById(R.id.ll_weight_entry);
            dynamicLayout = (LinearLayout) view.findViewById(R.id.dynamic_layout);
            priceSection = (LinearLayout) view.findViewById(R.id.price_section);
            distanceLayout = (LinearLayout) view.findViewById(R.id.layout_distance);
            distanceLabel = (TextView) view.findViewById(R.id.tv_distance_label);
            quantityText = (TextView) view.findViewById(R.id.text_quantity);
            addImage = (ImageView) view.findViewById(R.id.image_add);
            subImage = (ImageView) view.findViewById(R.id.image_sub);

            // Minus starts hidden because a new holder shows a count of 0; setQuantity shows it
            // again once the count is positive.
            subImage.setVisibility(View.GONE);

            // Both buttons are tinted with the primary color computed in the adapter's
            // constructor.
            ImageViewCompat.setImageTintList(addImage, ColorStateList.valueOf(primaryColor));
            ImageViewCompat.setImageTintList(subImage, ColorStateList.valueOf(primaryColor));

            nameText.setTextColor(textColor);
            priceText.setTextColor(textColor);
            quantityText.setTextColor(textColor);
            // The initial "Add" label is the text the increment and decrement parsers read as 0.
            quantityText.setText(AppUtils.translate("Add", languageLabels));
            hintText.setTextColor(textColor);
            // The hint stays hidden or invisible until rows exist, and a successful save click
            // leaves it as it was.
            hintText.setText(AppUtils.translate("Please Save the order details to Continue", languageLabels));
            weightText.setTextColor(textColor);
            weightText.setTypeface(typeface);
            promoPriceText.setTextColor(textColor);
            promoPriceText.setTypeface(typeface);

            weightInput.setTextColor(textColor);
            weightInput.setTypeface(typeface);

            sizeInput.setTextColor(textColor);
            sizeInput.setTypeface(typeface);

            widthInput.setTextColor(textColor);
            widthInput.setTypeface(typeface);

            heightInput.setTextColor(textColor);
            heightInput.setTypeface(typeface);

            // These hints are passed through translate with the adapter's language labels, like
            // the rest of the holder's text.
            heightInput.setHint(AppUtils.translate("HT\"", languageLabels));
            sizeInput.setHint(AppUtils.translate("Dep\"", languageLabels));
            widthInput.setHint(AppUtils.translate("Wd\"", languageLabels));

            ColorStateList colorPrimary = ColorStateList.valueOf(primaryColor);
            ViewCompat.setBackgroundTintList(weightInput, colorPrimary);
            ViewCompat.setBackgroundTintList(sizeInput, colorPrimary);
            ViewCompat.setBackgroundTintList(heightInput, colorPrimary);
            ViewCompat.setBackgroundTintList(widthInput, colorPrimary);

            // The card background is set to the white color resource for every holder.
            CardView cv = itemView.findViewById(R.id.cv);
            cv.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            addButtonCard = (CardView) itemView.findViewById(R.id.cvAddButton);

            addItemText.setTypeface(typeface);
            // The bottom section starts hidden, and no shown code makes it visible.
            bottomLayout.setVisibility(View.GONE);
        }

        @Override
        public String toString() {
            // Adds the product name to the default text to tell holders apart in logs.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
