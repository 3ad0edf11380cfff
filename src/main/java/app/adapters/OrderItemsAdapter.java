/*
 * Shows the items of an order as a table, with a header row at position 0 and one row per
 * OrderItem after it. Each row shows the product name, unit price, quantity and total. A size
 * column appears only for courier companies when showDetails is true, and a tax column is hidden
 * when AppUtils.isTaxHidden() is true. Each item row also holds a nested three-column grid driven
 * by a new IngredientsAdapter built on every bind. Company colours are applied once when a holder
 * is created. The font is loaded once in the constructor and set on the text views at every bind.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderItem;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.listeners.CouponListener;
import app.utils.AppUtils;

public class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row i of the list appears at adapter position i + 1 because of the header.
     */
    private final List<OrderItem> orderItems;
    private final CouponListener itemListener;
    private boolean showDetails;
    private Context context;
    private Company company;
    private int mode = 0;
    private boolean showEditActions = false;
    /**
     * Loaded from the app assets in the constructor. Typeface.createFromAsset throws a
     * RuntimeException when the font file cannot be found.
     */
    private Typeface typeface;


    private ArrayList<LanguageLabels> labels;
    private AppDataStore translator;

    public OrderItemsAdapter(Context context, List<OrderItem> orderItems, CouponListener listener, boolean showDetails, Company company, int mode, ArrayList<LanguageLabels> languageLabels) {
        this.orderItems = orderItems;
        itemListener = listener;
        this.showDetails = showDetails;
        this.context = context;
        this.company = company;
        this.mode = mode;
        this.labels = languageLabels;
        translator = new AppDataStore(context);
        typeface = Typeface.createFromAsset(this.context.getResources().getAssets(),
                "Poppins-Regular.ttf");
    }

    /**
     * Like applySecondaryTextColor, this does nothing without a company or with an empty colour
     * string, and Color.parseColor throws on a malformed one.
     */
    private void applyPrimaryBackground(View view) {

        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    private void applySecondaryTextColor(TextView textTv) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textTv.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 is the header, from getItemViewType for position 0.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_header, parent, false);
            return new OrderHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_layout, parent, false);
            return new OrderItemViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        // Examples: a null or empty list gives 1 row, the header alone, and 5 items give 6 rows.
        if (orderItems == null)
            return 1;
        if (orderItems.size() == 0)
            return 1;
        else
            return orderItems.size() + 1;
    }

    // Position 0 is the header row
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        return 2;
    }

    @Override
    public long getItemId(int position) {
        if (orderItems == null)
            return -1;
        if (position == 0)
            return -1;
        // Item rows use the OrderItem's own id, while the header and the null-list case report -1.
        return orderItems.get(position - 1).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Read on every bind and passed to AppUtils.formatValue for each money column of the row.
        String currency = translator.getCurrency(this.context);
        if (viewHolder instanceof OrderItemViewHolder) {
            OrderItemViewHolder holder = (OrderItemViewHolder) viewHolder;
            // Without a product the name is cleared.
            if (orderItems.get(position - 1).getProduct() != null)
                holder.productNameText.setText(AppUtils.translate(orderItems.get(position - 1).getProduct().getName(), labels));
            else
                holder.productNameText.setText("");
            holder.priceText.setText(AppUtils.formatValue(String.valueOf(orderItems.get(position - 1).getUnitPrice()), currency));
            holder.qtyText.setText(AppUtils.formatValue(String.valueOf(orderItems.get(position - 1).getQuantity()), currency));


            // For the product with id 16463 only, the total is the after-tax amount plus
            // destination charges instead of getTotalAmount. For example, 10.0 after tax plus 2.5
            // in charges shows 12.5.
            if (orderItems.get(position - 1).getProduct() != null && orderItems.get(position - 1).getProduct().getId() == 16463) {
                double bahrainDeliveryCharges = orderItems.get(position - 1).getAfterTax() + orderItems.get(position - 1).getDestination_charges();
                holder.totalPriceText.setText(AppUtils.formatValue(String.valueOf(bahrainDeliveryCharges), currency));

            } else {
                holder.totalPriceText.setText(AppUtils.formatValue(String.valueOf(orderItems.get(position - 1).getTotalAmount()), currency));


            }


            // For courier companies the size column shows the item size, but only when showDetails
            // is true. For all other companies the column is set to "-" and removed with GONE.
            if (company != null && company.getIsCourier() == 1) {
                holder.taxPriceText.setText(String.valueOf(orderItems.get(position - 1).getItemSize()));
                holder.taxPriceText.setVisibility(showDetails == true ? View.VISIBLE : View.GONE);
                holder.taxPriceRow.setVisibility(showDetails == true ? View.VISIBLE : View.GONE);

            } else {
                holder.taxPriceText.setText("-");
                holder.taxPriceText.setVisibility(View.GONE);
                holder.taxPriceRow.setVisibility(View.GONE);
            }

            // When tax is not hidden, a non-positive after-tax amount shows "--" even if getTax is
            // non-zero. Otherwise the column shows getTax formatted with the currency.
            if (AppUtils.isTaxHidden()) {
                holder.totalWithTaxText.setVisibility(View.GONE);
            } else {
                holder.totalWithTaxText.setVisibility(View.VISIBLE);

                if (orderItems.get(position - 1).getAfterTax() <= 0)
                    holder.totalWithTaxText.setText("--");
                else

                    holder.totalWithTaxText.setText(AppUtils.formatValue(String.valueOf(orderItems.get(position - 1).getTax()), currency));
            }

            // The edit column follows showEditActions, and the header applies the same rule to its
            // Edit caption.
            if (showEditActions) {
                holder.editLayout.setVisibility(View.VISIBLE);
            } else {
                holder.editLayout.setVisibility(View.GONE);
            }

            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            // Each bind builds a new IngredientsAdapter for the product's ingredients and
            // sets it on the nested list. The section is GONE when there are none.
            if (orderItems.get(position - 1).getProduct() != null && orderItems.get(position - 1).getProduct().getIngredients().size() > 0) {

                holder.ingredientsLayout.setVisibility(View.VISIBLE);
                // Built on every bind rather than reused, so the nested grid always reflects the
                // product bound to this holder.
                IngredientsAdapter ingredientsAdapter = new IngredientsAdapter(context,
                        orderItems.get(position - 1).getProduct().getIngredients(),
                        false, company);
                holder.ingredientsList.setAdapter(ingredientsAdapter);
            } else {
                holder.ingredientsLayout.setVisibility(View.GONE);

            }

            // Set on every bind, for both the item and the header branch.
            holder.productNameText.setTypeface(typeface);
            holder.totalWithTaxText.setTypeface(typeface);
            holder.totalPriceText.setTypeface(typeface);
            holder.qtyText.setTypeface(typeface);
            holder.priceText.setTypeface(typeface);


        } else if (viewHolder instanceof OrderHeaderViewHolder) {
            OrderHeaderViewHolder holder = (OrderHeaderViewHolder) viewHolder;

            // Uses the same courier and showDetails rule as the item rows, so the header's size
            // caption appears exactly when the size cells do.
            if (company != null && company.getIsCourier() == 1) {
                holder.taxPriceText.setVisibility(showDetails == true ? View.VISIBLE : View.GONE);
            } else {
                holder.taxPriceText.setVisibility(View.GONE);
            }

            String currenyCode;
            // Falls back to "AED" when there is no company or it has no currency. For example, the
            // caption reads "Price (AED)".
            if (company != null && company.getCompany_currency() != null)
                currenyCode = company.getCompany_currency().getCurrencyCode();
            else
                currenyCode = "AED";


            holder.totalPriceText.setText(AppUtils.translate("Price", labels) + " (" + currenyCode + ")");

            if (showEditActions) {
                holder.editText.setVisibility(View.VISIBLE);
            } else {
                holder.editText.setVisibility(View.GONE);

            }

            // All header captions are looked up by English key in the labels list.
            holder.productNameText.setText(AppUtils.translate("Items", labels));
            holder.totalTaxText.setText(AppUtils.translate("Tax", labels));
            holder.qtyText.setText(AppUtils.translate("quantity", labels));
            holder.taxPriceText.setText(AppUtils.translate("Size", labels));
            holder.editText.setText(AppUtils.translate("Edit", labels));


            holder.productNameText.setTypeface(typeface);
            holder.taxPriceText.setTypeface(typeface);
            holder.totalPriceText.setTypeface(typeface);
            holder.totalTaxText.setTypeface(typeface);
            holder.editText.setTypeface(typeface);

        }
    }


    /**
     * Holds the row views. The tinted row backgrounds and text colours are applied in the
     * constructor, so they are set once per holder.
     */
    public class OrderItemViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public View priceRow, qtyRow, taxPriceRow, totalPriceRow, totalWithTaxRow, actionRow;
        public TextView productNameText, priceText, qtyText, taxPriceText, totalPriceText, totalWithTaxText;
        public LinearLayout editLayout;

        public LinearLayout ingredientsLayout;
        public RecyclerView ingredientsList;


        public OrderItemViewHolder(View view) {
            super(view);
            rowView = view;
            productNameText = rowView.findViewById(R.id.oi_product_name);
            priceText = rowView.findViewById(R.id.oi_price);
            qtyText = rowView.findViewById(R.id.oi_qty);
            taxPriceText = rowView.findViewById(R.id.oi_tax_price);
            totalPriceText = rowView.findViewById(R.id.oi_total_price);
            totalWithTaxText = rowView.findViewById(R.id.oi_total_with_tax);
            priceRow = rowView.findViewById(R.id.vPrice);
            qtyRow = rowView.findViewById(R.id.vQty);
            taxPriceRow = rowView.findViewById(R.id.vTaxPrice);
            totalPriceRow = rowView.findViewById(R.id.vTotalPrice);
            totalWithTaxRow = rowView.findViewById(R.id.vTotalWithTax);
            actionRow = rowView.findViewById(R.id.vAction);
            editLayout = rowView.findViewById(R.id.ll_edit);


            // itemView is the same view passed to super, so these lookups search the same row as
            // rowView.
            ingredientsLayout = itemView.findViewById(R.id.layout_Ingredients);
            ingredientsList = itemView.findViewById(R.id.recycler_order_ingrediants);
            ingredientsList.setHasFixedSize(true);
            // The ingredients are laid out in three vertical columns. Nested scrolling is turned
            // off so the inner grid moves with the outer list instead of scrolling on its own.
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            ingredientsList.setLayoutManager(mLayoutManager);
            ingredientsList.setNestedScrollingEnabled(false);


            // Each cell's row background gets the primary colour and its text gets the secondary
            // colour. Both are guarded by the company checks in the helpers.
            applySecondaryTextColor(productNameText);
            applyPrimaryBackground(priceRow);
            applySecondaryTextColor(priceText);
            applyPrimaryBackground(qtyRow);
            applySecondaryTextColor(qtyText);
            applyPrimaryBackground(taxPriceRow);
            applySecondaryTextColor(taxPriceText);
            applyPrimaryBackground(totalPriceRow);
            applySecondaryTextColor(totalPriceText);
            applyPrimaryBackground(totalWithTaxRow);
            applySecondaryTextColor(totalWithTaxText);
            applyPrimaryBackground(actionRow);
        }

        @Override
        public String toString() {
            // Appends the currently shown product name to the default description.
            return super.toString() + " '" + productNameText.getText() + "'";
        }
    }

    public class OrderHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameText, taxPriceText, totalPriceText, totalTaxText, qtyText, editText;

        public OrderHeaderViewHolder(View view) {
            super(view);
            productNameText = view.findViewById(R.id.oih_product_name);
            qtyText = view.findViewById(R.id.oih_qty);
            taxPriceText = view.findViewById(R.id.oih_tax_price);
            totalPriceText = view.findViewById(R.id.oih_total_price);
            totalTaxText = view.findViewById(R.id.oih_total_tax);
            editText = view.findViewById(R.id.header_edit);
            // The header hides its tax caption once, at creation. Item rows check
            // AppUtils.isTaxHidden() again on every bind.
            if (AppUtils.isTaxHidden()) {
                totalTaxText.setVisibility(View.GONE);
            }

            applySecondaryTextColor(productNameText);
            applySecondaryTextColor(qtyText);
            applySecondaryTextColor(taxPriceText);
            applySecondaryTextColor(totalPriceText);
            applySecondaryTextColor(totalTaxText);
            applySecondaryTextColor(editText);
        }

        @Override
        public String toString() {
            // Tags the default description with 'Header' so header holders can be told apart.
            return super.toString() + " 'Header'";
        }
    }

}
