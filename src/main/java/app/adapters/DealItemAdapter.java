/*
 * Lists the products of a deal under a header row, tinting the text with the company's primary
 * colour when one is set. Adapter position 0 is the header, whose two captions are looked up by
 * key in the supplied language labels each time it binds. Position p shows products.get(p - 1),
 * with its name and its deal quantity formatted against the currency read from AppDataStore. The
 * count is the product count plus one, so a null or empty list shows only the header. Colours are
 * applied once, when each view holder is built, not on every bind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.utils.AppUtils;

public class DealItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Product> products;
    private AppDataStore loader;
    private Context context;
    private Company company;
    private ArrayList<LanguageLabels> labels;

    public DealItemAdapter(Context context, List<Product> products, Company company, ArrayList<LanguageLabels> labels) {
        this.products = products;
        this.context = context;
        this.company = company;
        this.labels = labels;
        loader = new AppDataStore(context);
    }

    /**
     * Tinting is skipped when there is no company or the colour string is empty; any non-empty
     * value goes to Color.parseColor, which throws IllegalArgumentException for a string it does
     * not recognise.
     */
    private void applyBackground(View view) {
        if (company != null && company.getColorPrimary().length() > 0)
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    private void applyTextColor(TextView view) {
        if (company != null && company.getColorPrimary().length() > 0)
            view.setTextColor(Color.parseColor(company.getColorPrimary()));
    }

    @Override
    public int getItemCount() {
        // Three products give a count of 4, and no products give 1, which is the header row alone.
        if (products == null) return 1;
        if (products.size() == 0) return 1;
        return products.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        if (products == null) return -1;

        if (position == 0) {
            return -1;
        }
        // The id comes from the product itself, so each row's id follows its product; the header
        // row and a missing list use -1.
        return products.get(position - 1).getId();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The currency is read on every bind, for header rows as well, before the holder type is
        // checked.
        String currency = loader.getCurrency(context);
        if (holder instanceof DealItemViewHolder) {
            DealItemViewHolder dealItemViewHolder = (DealItemViewHolder) holder;

            // position - 1 skips the header: position 1 shows products.get(0), and position 2
            // shows products.get(1).
            dealItemViewHolder.name.setText(products.get(position - 1).getName());
            dealItemViewHolder.qty.setText(AppUtils.formatValue(String.valueOf(products.get(position - 1).getDealQty()), currency));

        } else if (holder instanceof DealHeaderViewHolder) {
            DealHeaderViewHolder dealHeaderViewHolder = (DealHeaderViewHolder) holder;
            // "Items" and "quantity" are keys passed to AppUtils.getLabel together with labels, so
            // the header captions depend on the language list given to the constructor.
            dealHeaderViewHolder.title.setText(AppUtils.getLabel("Items",labels));
            dealHeaderViewHolder.quantityLabel.setText(AppUtils.getLabel("quantity", labels));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Type 1 is returned only for position 0, so exactly one header holder type exists.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.deal_item_header, parent, false);
            return new DealHeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.deal_item_layout, parent, false);
        return new DealItemViewHolder(view);
    }

    // the first row is the header
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public class DealItemViewHolder extends RecyclerView.ViewHolder {
        public final View view, qtyContainer;

        public final TextView name, qty;

        public DealItemViewHolder(View view) {
            super(view);
            this.view = view;
            name = view.findViewById(R.id.oi_product_name);
            qty = view.findViewById(R.id.oi_qty);
            // qtyContainer is looked up so that it can carry the company background colour behind
            // the quantity text.
            qtyContainer = view.findViewById(R.id.vQty);

            // Colours are set here once per inflated holder; later binds only change text, so a
            // recycled holder keeps the colours it got at creation.
            applyTextColor(name);
            applyBackground(qtyContainer);
            applyTextColor(qty);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + name.getText() + "'";
        }
    }

    public class DealHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title, quantityLabel;

        public DealHeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.oih_product_name);
            quantityLabel = view.findViewById(R.id.oih_qty);

            applyTextColor(title);
            applyTextColor(quantityLabel);
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

}
