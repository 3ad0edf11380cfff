/*
 * Fills a RecyclerView with an order summary: row 0 is a header of translated column titles, and
 * each later row shows one OrderItem, so adapter positions are list indexes plus one.
 * getItemViewType marks position 0 as type 1 and every other position as type 2,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Both holder
 * types tint their views from the Company colours once, when they are created. The insurance,
 * with-tax and edit columns are then shown or hidden on each bind, from showInsurance, the courier
 * flag, AppUtils.isPriceHidden and showEdit.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderItem;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.listeners.CouponListener;
import app.utils.AppUtils;

public class AlertOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order lines shown below the header; may be null, in which case only the header row is
     * counted.
     */
    private final List<OrderItem> items;
    private final CouponListener listener;
    /**
     * Takes effect only for courier companies (getIsCourier() == 1); for any other company the
     * insurance column stays hidden whatever this is.
     */
    private boolean showInsurance;
    private Context context;
    /**
     * Source of brand colours, the courier flag and the header currency; when null, layout colours
     * are kept and the currency falls back to AED.
     */
    private Company company;
    private int mode = 0;
    private int padding = 0;
    /**
     * Nothing in this class sets this to true, so the edit column in header and rows stays hidden.
     */
    private boolean showEdit  = false;
    private AppDataStore settings;
    /**
     * Loaded once per adapter from the app assets and applied to the text views on every bind.
     */
    private Typeface typeface;
    /**
     * Translation table passed to AppUtils.translate for the product names and header titles.
     */
    private ArrayList<LanguageLabels> labels;

    /**
     * Stores the caller's list and label table by reference, not as copies, so later changes to
     * them show up on the next bind.
     */
    public AlertOrderAdapter(Context context, List<OrderItem> items, CouponListener listener,  boolean showInsurance, Company company, int mode, ArrayList<LanguageLabels> labels) {
        this.items = items;
        this.listener = listener;
        this.showInsurance = showInsurance;
        this.context = context;
        this.company = company;
        this.mode = mode;
        this.labels = labels;

        settings = new AppDataStore(context);
        typeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "Poppins-Regular.ttf");
    }

    /**
     * Applies the company's secondary text colour only when one is set; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, such as a hex code without its '#'.
     */
    private void applySecondaryTextColor(TextView view) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Same rule as the text colour, but paints a view's background with the company's primary
     * colour.
     */
    private void applyPrimaryBackground(View view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * One slot is always kept for the header: a null or empty list gives 1 (header only), and
     * three items give 4.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 1;
        } else {
            if (items.size() == 0) {
                return  1;
            }
            return items.size() + 1;
        }
    }

    /**
     * Returns -1 for the header, and for every position when items is null; otherwise the id
     * shifts by one, e.g. position 2 gives the id of items.get(1). These ids are used only if
     * stable ids are turned on for the adapter.
     */
    @Override
    public long getItemId(int position) {
        if (items == null) {
            return -1;
        } else {
            if (position == 0 ) {
                return -1;
            } else {
                // position 0 is the header row
                return items.get(position - 1).getId();
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        settings.getCurrency(context);
        // Item rows read items.get(position - 1) because position 0 is the header; getItemViewType
        // sends position 0 to the header holder, so this branch only sees positions 1 and above.
        if (holder instanceof ItemViewHolder) {
            if (items.get(position -1).getProduct() != null) {
                ((ItemViewHolder) holder).productNameText.setText(AppUtils.translate(items.get(position -1).getProduct().getName(), labels));
            }
            // For products whose QtyMultiPlyByUnitPrice flag is "false" (case ignored), the first
            // item row (position 1) shows the unit price and the after-tax amount as usual. Any
            // later row puts the after-tax amount in the price column and "0" in the with-tax
            // column.
            if (items.get(position -1).getProduct() != null && items.get(position -1).getProduct().getQtyMultiPlyByUnitPrice() != null && items.get(position -1).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                if (position == 1) {
                    ((ItemViewHolder) holder).totalPriceText.setText(String.valueOf(items.get(position -1).getTotalAmount()));
                    ((ItemViewHolder) holder).qtyText.setText(String.valueOf(items.get(position -1).getQuantity()));
                    ((ItemViewHolder) holder).priceText.setText(String.valueOf(items.get(position -1).getUnitPrice()));
                    ((ItemViewHolder) holder).totalWithTaxText.setText(String.valueOf(items.get(position -1).getAfterTax()));
                } else {
                    ((ItemViewHolder) holder).totalPriceText.setText(String.valueOf(items.get(position -1).getTotalAmount()));
                    ((ItemViewHolder) holder).qtyText.setText(String.valueOf(items.get(position -1).getQuantity()));
                    ((ItemViewHolder) holder).priceText.setText(String.valueOf(items.get(position -1).getAfterTax()));
                    ((ItemViewHolder) holder).totalWithTaxText.setText("0");
                }
            } else {
                ((ItemViewHolder) holder).totalPriceText.setText(String.valueOf(items.get(position -1).getTotalAmount()));
                ((ItemViewHolder) holder).qtyText.setText(String.valueOf(items.get(position -1).getQuantity()));
                ((ItemViewHolder) holder).priceText.setText(String.valueOf(items.get(position -1).getUnitPrice()));
                // In the ordinary case, an after-tax amount of zero or less shows "--" rather than
                // the number.
                if ((items.get(position -1).getAfterTax()) <= 0) {
                    ((ItemViewHolder) holder).totalWithTaxText.setText("--");
                } else {
                    ((ItemViewHolder) holder).totalWithTaxText.setText(String.valueOf(items.get(position -1).getAfterTax()));

                }
            }
            // Only courier companies can show the insurance cell, and then only when showInsurance
            // is set; its divider follows it, so no separator is left without a cell.
            if (company != null && company.getIsCourier() == 1) {
                ((ItemViewHolder) holder).taxPriceText.setVisibility(showInsurance ? View.VISIBLE : View.GONE);
                ((ItemViewHolder) holder).taxPriceDivider.setVisibility(showInsurance ? View.VISIBLE : View.GONE);
            } else {
                ((ItemViewHolder) holder).taxPriceText.setText("-");
                ((ItemViewHolder) holder).taxPriceText.setVisibility(View.GONE);
                ((ItemViewHolder) holder).taxPriceDivider.setVisibility(View.GONE);
            }
            // Follows the global price-hidden setting, as the header's with-tax title does, so
            // titles and cells stay aligned.
            if (AppUtils.isPriceHidden()) {
                ((ItemViewHolder) holder).totalWithTaxText.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).totalWithTaxText.setVisibility(View.VISIBLE);
            }
            // Visibility is set in both branches because holders are recycled; setting only one
            // case would leave a reused row in its earlier state.
            if (showEdit) {
                ((ItemViewHolder) holder).editLayout.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).editLayout.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ((ItemViewHolder) holder).productNameText.setTypeface(typeface);
            ((ItemViewHolder) holder).totalWithTaxText.setTypeface(typeface);
            ((ItemViewHolder) holder).totalPriceText.setTypeface(typeface);
            ((ItemViewHolder) holder).qtyText.setTypeface(typeface);
            ((ItemViewHolder) holder).priceText.setTypeface(typeface);
        } else if (holder instanceof HeaderViewHolder ) {
            // Header insurance title uses the same courier and showInsurance rule as the item
            // cells, so the title and its column appear together.
            if (company != null && company.getIsCourier() == 1) {
                ((HeaderViewHolder) holder).taxPriceText.setVisibility(showInsurance ? View.VISIBLE : View.GONE);
                ((HeaderViewHolder) holder).taxPriceText.setText(AppUtils.translate("Insurance", labels));
            } else {
                ((HeaderViewHolder) holder).taxPriceText.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).taxPriceText.setText(AppUtils.translate("Ins Value", labels));
            }

            // Falls back to AED when there is no company or it has no currency; e.g. a company
            // currency with code "USD" gives the title "Price (USD)", with "Price" translated
            // first.
            String currencyCode = "AED";
            if (company != null && company.getCompany_currency() != null) {
                currencyCode = company.getCompany_currency().getCurrencyCode();
            }
            ((HeaderViewHolder) holder).totalPriceText.setText(AppUtils.translate("Price", labels)  + " (" + currencyCode + ")");

            if (showEdit) {
                ((HeaderViewHolder) holder).editText.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).editText.setVisibility(View.GONE);
            }
            if (AppUtils.isPriceHidden()) {
                ((HeaderViewHolder) holder).totalTaxText.setVisibility(View.GONE);
            } else {
                ((HeaderViewHolder) holder).totalTaxText.setVisibility(View.VISIBLE);
            }
            ((HeaderViewHolder) holder).productNameText.setText(AppUtils.translate("Items", labels));
            ((HeaderViewHolder) holder).totalPriceText.setText(AppUtils.translate("Price", labels)  + " (" + currencyCode + ")");
            ((HeaderViewHolder) holder).totalTaxText.setText(AppUtils.translate("wTax", labels));
            ((HeaderViewHolder) holder).qtyText.setText(AppUtils.translate("Qty", labels));
            ((HeaderViewHolder) holder).editText.setText(AppUtils.translate("Edit", labels));
            ((HeaderViewHolder) holder).productNameText.setTypeface(typeface);
            ((HeaderViewHolder) holder).taxPriceText.setTypeface(typeface);
            ((HeaderViewHolder) holder).totalPriceText.setTypeface(typeface);
            ((HeaderViewHolder) holder).totalTaxText.setTypeface(typeface);
            ((HeaderViewHolder) holder).qtyText.setTypeface(typeface);
            ((HeaderViewHolder) holder).editText.setTypeface(typeface);
        }
    }

    /**
     * viewType 1 comes from getItemViewType for position 0; any other value builds an item row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_order_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_order_item_layout, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 ) {
            return 1; //header
        }
        return 2; //items
    }

    /**
     * Holds the header's title views; their colours are set once here, because binding changes
     * only text, visibility and typeface.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public  TextView productNameText;
        public  TextView qtyText;
        public  TextView taxPriceText;
        public  TextView totalPriceText;
        public  TextView totalTaxText;
        public  TextView editText;

        public HeaderViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.cvMain);
            productNameText = view.findViewById(R.id.oih_product_name);
            qtyText = view.findViewById(R.id.oih_qty);
            taxPriceText = view.findViewById(R.id.oih_tax_price);
            totalPriceText = view.findViewById(R.id.oih_total_price);
            totalTaxText = view.findViewById(R.id.oih_total_tax);
            editText = view.findViewById(R.id.header_edit);

            applySecondaryTextColor(productNameText);
            applySecondaryTextColor(qtyText);
            applySecondaryTextColor(taxPriceText);
            applySecondaryTextColor(totalPriceText);
            applySecondaryTextColor(totalTaxText);
            applySecondaryTextColor(editText);
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

    /**
     * Looks up one item row's text cells and the dividers between them. Each divider takes the
     * primary colour and each text the secondary colour once per holder, while the content is set
     * in onBindViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public  TextView productNameText;
        public  TextView priceText;
        public  TextView qtyText;
        public  TextView taxPriceText;
        public  TextView totalPriceText;
        public  TextView totalWithTaxText;
        public View priceDivider;
        public View qtyDivider;
        public View taxPriceDivider;
        public View totalPriceDivider;
        public View totalWithTaxDivider;
        public View actionDivider;
        public LinearLayout editLayout;

        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            productNameText = view.findViewById(R.id.oi_product_name);
            priceText = view.findViewById(R.id.oi_price);
            qtyText = view.findViewById(R.id.oi_qty);
            taxPriceText = view.findViewById(R.id.oi_tax_price);
            totalPriceText = view.findViewById(R.id.oi_total_price);
            totalWithTaxText = view.findViewById(R.id.oi_total_with_tax);
            priceDivider = view.findViewById(R.id.vPrice);
            qtyDivider = view.findViewById(R.id.vQty);
            taxPriceDivider = view.findViewById(R.id.vTaxPrice);
            totalPriceDivider = view.findViewById(R.id.vTotalPrice);
            totalWithTaxDivider = view.findViewById(R.id.vTotalWithTax);
            actionDivider = view.findViewById(R.id.vAction);
            editLayout = view.findViewById(R.id.ll_edit);

            applySecondaryTextColor(productNameText);

            applyPrimaryBackground(priceDivider);
            applySecondaryTextColor(priceText);

            applyPrimaryBackground(qtyDivider);
            applySecondaryTextColor(qtyText);

            applyPrimaryBackground(taxPriceDivider);
            applySecondaryTextColor(taxPriceText);

            applyPrimaryBackground(totalPriceDivider);
            applySecondaryTextColor(totalPriceText);

            applyPrimaryBackground(totalWithTaxDivider);
            applySecondaryTextColor(totalWithTaxText);

            applyPrimaryBackground(actionDivider);
        }

        /**
         * Includes the product name currently shown, which for a recycled holder is the last bound
         * item until it is bound again.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + productNameText.getText() + "'";
        }
    }
}
