/*
 * Shows merchant filter chips in a RecyclerView that a name search can narrow and the user can
 * toggle one at a time. getFilter returns a Filter whose performFiltering keeps rows whose
 * merchant name contains the keyword, ignoring case. publishResults then swaps in
 * filteredMerchants and redraws. Selection lives in the static selectedPosition, shared by all
 * instances. Each card's tag string ("true" or "false") mirrors whether its row is selected;
 * binding writes the tag and a click reads it.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.MerchantSortFilter;

import java.util.ArrayList;
import java.util.List;

public class MerchantFilterAdapter2 extends RecyclerView.Adapter<MerchantFilterAdapter2.MerchantViewHolder>
        implements Filterable
{
    private Context context;
    /**
     * Indexes into filteredMerchants, not allMerchants, so after the filter changes the same
     * number can point at a different merchant.
     */
    public static int selectedPosition = -1;
    private MerchantSelectListener listener;
    private List<MerchantSortFilter> allMerchants;
    private List<MerchantSortFilter> filteredMerchants;
    private Company company;

    public MerchantFilterAdapter2(Context context, List<MerchantSortFilter>
            merchants, Company company, MerchantSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.allMerchants = merchants;
        // Until a filter is published, both fields refer to the same list object.
        this.filteredMerchants = merchants;
        this.company = company;
    }

    private void applySecondaryTextColour(TextView textView)
    {
        if (company != null && company.getSecondaryTextColour().length() > 0)
        {
            int selTextColor = Color.parseColor(company.getSecondaryTextColour());
            textView.setTextColor(selTextColor);
        }
    }

    private void applyButtonsBackgroundColour(CardView cardView)
    {
        if (company != null && company.getButtonsBackgroundColour().length() > 0)
        {
            int selBackgroundColor = Color.parseColor(company.getButtonsBackgroundColour());
            cardView.setCardBackgroundColor(selBackgroundColor);
        }
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence keyword)
            {
                String charString = keyword.toString();
                List<MerchantSortFilter> result;
                // An empty keyword returns the full list object itself rather than a copy.
                if (charString.isEmpty())
                {
                    result = allMerchants;
                } else
                {
                    List<MerchantSortFilter> filteredList = new ArrayList<>();

                    for (MerchantSortFilter row : allMerchants)
                    {
                        // Both sides are lower-cased with the default locale. For example, "co"
                        // keeps "Coffee House" and "Taco" but drops "Bakery".
                        if (row.getMerchant_name().toLowerCase().contains(charString.toLowerCase()))
                        {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // The cast to ArrayList relies on values being either allMerchants or the
                // ArrayList built in performFiltering.
                filteredMerchants = (ArrayList<MerchantSortFilter>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that passed the current filter.
        return filteredMerchants.size();
    }

    @Override
    public void onBindViewHolder(final MerchantViewHolder holder, final int position) {
        final MerchantSortFilter model = filteredMerchants.get(position);
        String name = model.getMerchant_name();
        holder.nameText.setText(name);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Binding always sets the tag, so it is non-null here. Clicking a selected
                    // card clears the selection and reports false; clicking any other card selects
                    // it and reports true.
                    if (holder.cardView.getTag().equals("true")) {
                        holder.cardView.setTag("false");
                        selectedPosition = -1;
                        listener.onMerchantSelected(filteredMerchants.get(position), false, position);
                    } else {
                        selectedPosition = position;
                        holder.cardView.setTag("true");
                        listener.onMerchantSelected(filteredMerchants.get(position), true, position);
                    }
                }
                // Runs even without a listener, although the selection only changes when a
                // listener is set. The rebind retags and recolours every row from
                // selectedPosition, so at most one card shows as selected.
                notifyDataSetChanged();
            }
        });
        // The selected row uses the fixed deliver colours; the others use the company colours when
        // they are set, otherwise the layout's defaults.
        if (selectedPosition == position)
        {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.deliver_img));
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.deliver_bg));
            holder.cardView.setTag("true");
        } else
        {
            applySecondaryTextColour(holder.nameText);
            applyButtonsBackgroundColour(holder.cardView);
            holder.cardView.setTag("false");
        }
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_sort_item_merchants, parent, false);
        return new MerchantViewHolder(view);
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        CardView cardView;

        public MerchantViewHolder(View itemView)
        {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_txt_label);
            nameText = itemView.findViewById(R.id.text_category_name);
        }
    }

    public interface MerchantSelectListener
    {
        /**
         * isSelected is true on select and false on deselect, and position is the index in the
         * filtered list.
         */
        public void onMerchantSelected(MerchantSortFilter merchant, boolean isSelected, int position);
    }
}
