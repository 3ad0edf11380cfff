/*
 * Lists dine-in time slots as cards that show a discount label and a start–end time, and
 * highlights the tapped slot. Binding reads the TSlots entry at each position. A tap records that
 * position in the static selectedPosition and forwards the merchant and position to the merchant
 * action listener. Card and text colours come from the company: the primary colour fills the
 * selected card, and the secondary text colour is used elsewhere.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.TSlots;

import java.util.List;

public class DineInSlotAdapter extends RecyclerView.Adapter<DineInSlotAdapter.DineInSlotHolder> {
    private final List<TSlots> slots;
    /**
     * Static and starting at -1, so no slot is highlighted before the first tap, and the choice is
     * shared by all instances.
     */
    public static int selectedPosition = -1;
    /**
     * Replaced with the parent's context in onCreateViewHolder, so resource colours resolve
     * against the RecyclerView's context from then on.
     */
    private Context context;
    private MerchantAdapter.OnMerchantActionListener listener;
    private Company company;
    private Merchant merchant;

    public DineInSlotAdapter(Context context, List<TSlots> slots, Merchant merchant, Company company, MerchantAdapter.OnMerchantActionListener listener) {
        this.slots = slots;
        this.listener = listener;
        this.context = context;
        this.company = company;
        this.merchant = merchant;
    }

    private void applyCompanyCardColor(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0) cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    private void applySecondaryTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    @Override
    public void onBindViewHolder(DineInSlotHolder holder, int position) {

        TSlots model = slots.get(position);
        // For example, a slot with discount 15, start 12:00 and end 14:00 shows "15% Off", then
        // "12:00 - " followed by "14:00".
        holder.labelShift.setText(model.getDiscount() + "% Off");
        holder.startTime.setText(model.getStart() + " - ");
        holder.endTime.setText(model.getEnd());
        // The click stores the position and calls the listener with the fixed values 3001 and 3.
        // It does not notify the adapter, so the highlight colours change only when rows are next
        // bound.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    selectedPosition = position;
                    listener.onMerchantAction(merchant, position, 3001, 3);
                }
            }
        });
        // Selected text turns white when a company primary colour fills the card and black
        // otherwise. An unselected card is reset to a white background with secondary-colour text,
        // so a recycled holder drops any earlier highlighted background.
        if (selectedPosition == position) {
            applyCompanyCardColor(holder.mainLayout);
            boolean hasPrimary = company != null && company.getColorPrimary().length() > 0;
            int selectedTextColor = hasPrimary ? context.getResources().getColor(R.color.white) : Color.BLACK;
            holder.labelShift.setTextColor(selectedTextColor);
            holder.startTime.setTextColor(selectedTextColor);
            holder.endTime.setTextColor(selectedTextColor);
        }
        else
        {
            holder.mainLayout.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            applySecondaryTextColor(holder.labelShift);
            applySecondaryTextColor(holder.startTime);
            applySecondaryTextColor(holder.endTime);
        }

    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public DineInSlotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.dinein_item_layout, parent, false);
        return new DineInSlotHolder(itemView);
    }

    public class DineInSlotHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        ImageView statusImage;
        TextView labelShift, startTime,endTime;
        CardView mainLayout;

        /**
         * The secondary text colour is set once here, and onBindViewHolder sets the text colours
         * again for each selection state.
         */
        public DineInSlotHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            statusImage =  rootView.findViewById(R.id.img_status);
            labelShift = rootView.findViewById(R.id.tv_label_shift);
            mainLayout = rootView.findViewById(R.id.mainLayout);
            startTime = rootView.findViewById(R.id.tv_start_time);
            endTime = rootView.findViewById(R.id.tv_end_time);
            applySecondaryTextColor(labelShift);
            applySecondaryTextColor(startTime);
            applySecondaryTextColor(endTime);
        }
    }
}
