/*
 * Supplies delivery time slots to a Spinner, showing each slot's delivery time text. getView loads
 * the regular typeface from assets and stores it in a field, and getDropDownView applies that same
 * field to new dropdown rows. Dropdown rows therefore get the typeface only if getView has already
 * run; before that, the field is still null. Out-of-range positions give a null item, an id of 0
 * and an empty label instead of an exception.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.DeliveryTimeSlots;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTimeSlotAdapter extends BaseAdapter {
    private List<DeliveryTimeSlots> timeSlots = new ArrayList<DeliveryTimeSlots>();
    /**
     * Written on each getView call and read by getDropDownView, which relies on getView having set
     * it.
     */
    private Typeface typeface;
    private Context context;
    private Company company;

    /**
     * No inflater is kept; each row is inflated from the parent view's context.
     */
    public DeliveryTimeSlotAdapter(Context context, List<DeliveryTimeSlots> objects,  Company company) {
        this.timeSlots = objects;
        this.context = context;
        this.company = company;
    }

    @Override
    public DeliveryTimeSlots getItem(int position) {
        try {
            // Returns null for an out-of-range position such as -1 or size, and both views turn a
            // null item into "".
            if (position < 0 || position >= timeSlots.size())
                return null;

            return timeSlots.get(position);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        try {
            // Any failure, such as a bad position, gives an id of 0.
            return timeSlots.get(position).getId();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return timeSlots.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // Runs on every getView call, including rebinds of recycled rows.
            typeface = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Regular.ttf");
            DeliveryTimeSpinnerHolder holder;
            if (convertView == null) {
                holder = new DeliveryTimeSpinnerHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
                holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
                holder.nameText.setTypeface(typeface);
                // TextView.setTextSize(float) takes scaled pixels, so this is 12sp.
                holder.nameText.setTextSize(12);
                convertView.setTag(holder);
            } else {
                holder = (DeliveryTimeSpinnerHolder) convertView.getTag();
            }
            holder.nameText.setText(getItem(position) != null ? getItem(position).getDeliver_time() : "");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DeliveryTimeSpinnerHolder holder;

        if (convertView == null) {
            holder = new DeliveryTimeSpinnerHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
            holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
            holder.nameText.setTypeface(typeface);
            convertView.setTag(holder);
            // Runs only for newly inflated rows; with a null company or an empty colour, the
            // layout keeps its default background.
            applyButtonsBackground(holder.layout);
        } else {
            holder = (DeliveryTimeSpinnerHolder) convertView.getTag();
        }

        holder.nameText.setText(getItem(position) != null ? getItem(position).getDeliver_time() : "");

        return convertView;
    }

    private void applyButtonsBackground(View layout){
        if (company != null && company.getButtonsBackgroundColour().length() > 0){
            layout.setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    /**
     * layout is read only in dropdown rows to set their background.
     */
    private static class DeliveryTimeSpinnerHolder {
        TextView nameText;
        LinearLayout layout;
    }
}
