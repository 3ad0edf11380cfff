/*
 * Binds a list of ComplaintsType entries to a spinner and shows each entry's name in both the
 * closed view and the drop-down rows. Both view methods reuse recycled rows through a
 * SpinnerViewHolder stored as the view's tag. They look items up through getItem, which gives null
 * for a bad index, so the label falls back to an empty string. When a Company is supplied, its
 * text and button colours restyle each newly inflated row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnono.app.BaseApplication;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsType;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsTypeAdapter extends BaseAdapter {

    private Context context;
    private List<ComplaintsType> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Optional; when null, rows keep the layout's text colour and drop-down rows take
     * BaseApplication.colorPrimary as their background.
     */
    private Company mCompany;

    public ComplaintsTypeAdapter(Context context, List<ComplaintsType> typeList, Company company) {
        this.items = typeList;
        this.context = context;
        this.mCompany = company;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ComplaintsType getItem(int i) {
        // Any exception from the list, such as an index outside 0..size-1, becomes null, and both
        // view methods then show an empty label.
        try {
            return items.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


        SpinnerViewHolder holder;
        View v;
        // Styling happens only when a row is inflated; a recycled row keeps the colours it was
        // given then and only has its text replaced.
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            v = inflater.inflate(R.layout.spinner_dropdown_item, null);
            holder.container = (LinearLayout) v.findViewById(R.id.ll_spinner);
            holder.label = (TextView) v.findViewById(R.id.spinner_name);
            applyPrimaryText(holder.label);

            v.setTag(holder);
            if (mCompany == null) {
                holder.container.setBackgroundColor(BaseApplication.colorPrimary);
            } else {
                applyButtonBackground(holder.container);
            }
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
            v = convertView;
        }

        holder.label.setText(getItem(position) != null ? getItem(position).getName() : "");

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpinnerViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            v = inflater.inflate(R.layout.spinner_item, null);
            holder.label = (TextView) v.findViewById(R.id.spinner_name);
            applyPrimaryText(holder.label);
            v.setTag(holder);

        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
            v = convertView;
        }

        holder.label.setText(getItem(position) != null ? getItem(position).getName() : "");

        return v;
    }

    @Override
    public long getItemId(int i) {
        long value = 0;
        try {
            // An index past the end, a null entry or any exception such as a negative index yields
            // 0; for example, index 5 on a three-item list returns 0.
            if ((i < items.size()) && items.get(i) != null) {
                value = items.get(i).getId();
            }
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    private void applyPrimaryText(TextView label) {

        // A blank colour string leaves the layout's colour in place; a non-blank one must be in a
        // format that Color.parseColor accepts.
        if (mCompany != null && mCompany.getPrimaryTextColour().length() > 0)
            label.setTextColor(Color.parseColor(mCompany.getPrimaryTextColour()));
    }

    private void applyButtonBackground(View v) {
        if (mCompany != null && mCompany.getButtonsBackgroundColour().length() > 0)
            v.setBackgroundColor(Color.parseColor(mCompany.getButtonsBackgroundColour()));
    }

    private static class SpinnerViewHolder {
        LinearLayout container;
        TextView label;
    }
}
