/*
 * Lists shifts as cards and reports a tapped shift to ShiftClickListener. The highlighted card is
 * the one at the static selectedPosition: it gets the company primary colour with white text,
 * while every other card gets a white background and the company's secondary text colour. A tap
 * records the new position but triggers no redraw here, so the highlight changes once the cards
 * are bound again.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Shifts;

import java.util.List;

public class ShiftAdapter extends RecyclerView.Adapter<ShiftAdapter.ShiftViewHolder> {
    private final List<Shifts> shifts;
    private ShiftClickListener listener;
    private Context context;
    private Company company;
    /**
     * Static, so the value is shared by all instances of the adapter; -1 matches no position, so
     * no card is highlighted.
     */
    public static int selectedPosition = -1;

    public ShiftAdapter(Context context, List<Shifts> shifts, Company company, ShiftClickListener listener) {
        this.shifts = shifts;
        this.listener = listener;
        this.context = context;
        this.company = company;
    }

    /**
     * The card colour is applied only when a company exists and its primary colour string is
     * non-empty, and Color.parseColor must accept that string.
     */
    private void applyCardColor(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0)
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    private void applyTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    public interface ShiftClickListener {
        void onShiftClicked(Shifts shift, int position);
    }

    public class ShiftViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        CardView card;
        TextView label;

        public ShiftViewHolder(View view) {
            super(view);
            this.view = view;
            label = view.findViewById(R.id.tv_label_shift);
            card = view.findViewById(R.id.mainLayout);

            // Set at creation so that new cards start with the secondary text colour, before the
            // bind sets the colours again.
            applyTextColor(label);
        }
    }

    @Override
    public void onBindViewHolder(final ShiftViewHolder holder, final int position) {
        final Shifts shift = shifts.get(position);
        holder.label.setText(shift.getName());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is stored only when a listener exists; nothing here calls
                    // notify, so the new highlight appears only after a rebind.
                    selectedPosition = position;
                    listener.onShiftClicked(shift, position);
                }
            }
        });

        // Both branches set the card background and the text colour, so a recycled card does not
        // keep the highlight it had at another position.
        if (selectedPosition == position) {
            applyCardColor(holder.card);
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            applyTextColor(holder.label);
        }
    }

    @Override
    public ShiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is replaced by the parent's context, which onBindViewHolder then uses to read
        // the white colour resource.
        context = parent.getContext();
        return new ShiftViewHolder(LayoutInflater.from(context).inflate(R.layout.shift_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return shifts.size();
    }
}
