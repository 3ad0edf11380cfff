/*
 * Lists time slots as cards and passes a tap on a free slot to a SlotSelectionListener, while a
 * tap on a booked slot (getIsBook() == 1) only shows a toast. The chosen index lives in the static
 * selectedPosition, so every instance shares it and it outlives any one adapter. onBindViewHolder
 * reads it to paint the chosen card in the primary colour, booked cards light grey and the others
 * white.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Slots;

import java.util.List;

public class ShiftSlotsAdapter extends RecyclerView.Adapter<ShiftSlotsAdapter.SlotViewHolder> {

    /**
     * Starts at -1, so no card is highlighted; an index left over from an earlier list highlights
     * the card at that same index in a new list.
     */
    public static int selectedPosition = -1;
    private final List<Slots> slots;
    private Context context;
    private SlotSelectionListener listener;
    private Company company;

    public ShiftSlotsAdapter(Context context, List<Slots> slots, Company company, SlotSelectionListener listener) {
        this.slots = slots;
        this.listener = listener;
        this.context = context;
        this.company = company;
    }

    private void applyPrimaryCardBackground(CardView view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    private void applySecondaryTextColor(TextView view) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @Override
    public void onBindViewHolder(SlotViewHolder holder, final int position) {
        final Slots slot = slots.get(position);
        // Keeps the first five characters, e.g. "09:30:00" becomes "09:30"; a time shorter than
        // five characters throws StringIndexOutOfBoundsException.
        holder.startTimeText.setText(slot.getStartTime().substring(0,5) + " - ");
        holder.endTimeText.setText("" + slot.getEndTime().substring(0,5));
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without a listener. Selecting sets the shared index but does not
                // notify the adapter, so the highlight moves only when rows are bound again.
                if (listener != null) {
                    if (slot.getIsBook() == 1) {
                        Toast.makeText(context, "Sorry, this slot is already taken. Please choose another", Toast.LENGTH_LONG).show();
                    } else {
                        selectedPosition = position;
                        listener.onSlotSelected(slot, position);

                    }
                }
            }
        });
        // The selected style takes priority over the booked style; each branch sets card and text
        // colours because holders are recycled and would otherwise keep an earlier slot's look.
        if (selectedPosition == position) {
            applyPrimaryCardBackground(holder.mainCard);
            holder.startTimeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.endTimeText.setTextColor(context.getResources().getColor(R.color.white));
        } else {

            if (slot.getIsBook() == 1) {
                holder.mainCard.setCardBackgroundColor(context.getResources().getColor(R.color.light_grey));
                holder.startTimeText.setTextColor(context.getResources().getColor(R.color.white));
                holder.endTimeText.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.mainCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                applySecondaryTextColor(holder.startTimeText);
                applySecondaryTextColor(holder.endTimeText);
            }

        }
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which the colour lookups and the
        // toast then use.
        context = parent.getContext();
        return new SlotViewHolder(LayoutInflater.from(context).inflate(R.layout.shift_slots_layout, parent, false));
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {

        CardView mainCard;
        TextView startTimeText;
        TextView endTimeText;

        public final View rootView;

        public SlotViewHolder(View view) {
            super(view);
            rootView = view;
            mainCard = (CardView)view.findViewById(R.id.mainLayout);
            startTimeText = (TextView)view.findViewById(R.id.tv_start_time);
            endTimeText = (TextView)view.findViewById(R.id.tv_end_time);

            // Initial tint from the company; binding then overrides it according to selection and
            // booking state.
            applySecondaryTextColor(startTimeText);
            applySecondaryTextColor(endTimeText);
        }
    }

    /**
     * Called only for slots that are not booked, with their adapter position.
     */
    public interface SlotSelectionListener {
        void onSlotSelected(Slots slot, int position);
    }
}
