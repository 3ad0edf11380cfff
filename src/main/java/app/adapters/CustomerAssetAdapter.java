/*
 * Lists customer assets as rows of a table, each showing the delivery date, name, quantity,
 * deposit amount after tax and deposit tax. The column heading strip is made visible only on the
 * first row. Heading texts come from the language label list through AppUtils.getLabel. Text and
 * card colours come from the company and are applied once, when a holder is created. Each bind
 * calls refresh on the adapter's AppDataStore before reading the asset.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.local.CustomerAsset;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.utils.AppUtils;

public class CustomerAssetAdapter extends RecyclerView.Adapter<CustomerAssetAdapter.CustomerAssetViewHolder> {


    private Company company;
    private Context context;
    private ArrayList<LanguageLabels> languageLabels;

    /**
     * An inner, non-static class, so its constructor can call the adapter's colour helpers, which
     * read the company field; the adapter constructor sets that field before any holder exists.
     */
    public class CustomerAssetViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public CardView parentCard, mainCard;
        public TextView createDateHeader, descriptionHeader, quantityHeader, taxHeader, totalHeader,
                createDateText, descriptionText, amountText, balanceText, taxText;
        public final LinearLayout header;

        public CustomerAssetViewHolder(View view) {
            super(view);
            itemView = view;
            parentCard = view.findViewById(R.id.parent_layout);
            header = view.findViewById(R.id.header);
            createDateHeader = view.findViewById(R.id.createdate);
            descriptionHeader = view.findViewById(R.id.description);
            quantityHeader = view.findViewById(R.id.amount);
            taxHeader = view.findViewById(R.id.tax);
            totalHeader = view.findViewById(R.id.cdh_total_price);
            mainCard = view.findViewById(R.id.main_layout);
            createDateText = view.findViewById(R.id.createDateTxt);
            descriptionText = view.findViewById(R.id.descTxt);
            amountText = view.findViewById(R.id.amountTxt);
            balanceText = view.findViewById(R.id.balanceTxt);
            taxText = view.findViewById(R.id.taxTxt);

            //apply colours
            applySecondaryText(createDateText);
            // Row values take the secondary text colour, headings the primary text colour and the
            // outer card the primary colour; each is skipped when the company is null or the
            // colour string is empty.
            applySecondaryText(descriptionText);
            applySecondaryText(amountText);
            applySecondaryText(balanceText);
            applySecondaryText(taxText);

            applyCardColour(parentCard);
            applyPrimaryText(createDateHeader);
            applyPrimaryText(descriptionHeader);
            applyPrimaryText(quantityHeader);
            applyPrimaryText(taxHeader);
            applyPrimaryText(totalHeader);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + createDateText.getText() + "'";
        }


    }

    private final List<CustomerAsset> assets;
    private AppDataStore dataStore;

    public CustomerAssetAdapter(Context context, List<CustomerAsset> items, ArrayList<LanguageLabels> labels, Company company) {
        assets = items;
        this.company = company;
        this.context = context;
        languageLabels = labels;
        // The data store is created once per adapter and is refreshed on every bind, so the
        // refresh repeats for each row shown, scrolling included.
        dataStore = new AppDataStore(context);
    }

    @Override
    public void onBindViewHolder(CustomerAssetViewHolder holder, int position) {
        dataStore.refresh(context);

        final CustomerAsset currentAsset = assets.get(position);
        // The date is formatted with AppUtils.formatDate from the delivery date's getDate value,
        // and the same formatted text is also written to the debug log.
        holder.createDateText.setText(AppUtils.formatDate(currentAsset.getDeliverOn().getDate()));
        Log.d("Date:",AppUtils.formatDate(currentAsset.getDeliverOn().getDate()));
        holder.descriptionText.setText(currentAsset.getName().toString());
        // Numbers are turned into text with String.valueOf, so no currency or decimal formatting
        // is applied here.
        holder.amountText.setText(String.valueOf(currentAsset.getQuantity()));
        holder.balanceText.setText(String.valueOf(currentAsset.getDepositAmountAfterTax()));
        holder.taxText.setText(String.valueOf(currentAsset.getDepositAmountTax()));

        // Only position 0 shows the header, so the column titles appear once above the list; the
        // else branch is needed because a recycled first-row holder would otherwise keep its
        // header visible further down.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        //set labels
        holder.createDateHeader.setText(AppUtils.getLabel("Date", languageLabels));
        // Headings are looked up on every bind by these fixed keys, such as "w VAT" for the column
        // with tax included; the shown text depends on the label list passed to the adapter.
        holder.descriptionHeader.setText(AppUtils.getLabel("Desc", languageLabels));
        holder.quantityHeader.setText(AppUtils.getLabel("Qty", languageLabels));
        holder.taxHeader.setText(AppUtils.getLabel("VAT", languageLabels));
        holder.totalHeader.setText(AppUtils.getLabel("w VAT", languageLabels));

    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    @Override
    public CustomerAssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerAssetViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_details_asset_layout, parent, false));

    }

    /**
     * Leaves the text unchanged when company is null or the colour string is empty; a non-empty
     * string that Color.parseColor cannot read throws.
     */
    private void applyPrimaryText(TextView view) {
        if (company != null) {
            if (company.getPrimaryTextColour().length() > 0) {
                view.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }

    private void applySecondaryText(TextView view) {
        if (company != null) {
            if (company.getSecondaryTextColour().length() > 0) {
                view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    private void applyCardColour(CardView view) {
        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }
    }

}
