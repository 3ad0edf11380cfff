/*
 * Supplies branch names to a Spinner, with getView building the closed row and getDropDownView
 * building each dropdown row. Both reuse recycled views through a holder kept in the view tag.
 * Company colors are applied only when a row is first inflated, so a recycled row keeps the colors
 * it already has. When the company is null, dropdown rows fall back to
 * BaseApplication.colorPrimary.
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
import com.belnono.app.models.Branches;
import com.belnono.app.models.Company;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads the caller's list directly.
     */
    private List<Branches> branches = new ArrayList<Branches>();
    private LayoutInflater inflater;
    /**
     * May be null; both color helpers check for that before reading any colour string.
     */
    private Company company;

    public BranchAdapter(Context context, List<Branches> objects, Company company) {
        this.branches = objects;
        this.company = company;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Branches getItem(int position) {
        // Has no bounds check, so a position outside 0..size-1 makes List.get throw.
        return branches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return branches.get(position).getId();
    }
    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BranchSpinnerHolder holder;

        // A null convertView means a new row is needed; otherwise the holder saved in the tag
        // avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new BranchSpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
            // Runs only at inflation, because every row uses the same company colour and a
            // recycled row already carries it.
            applyPrimaryText(holder.nameText);
            convertView.setTag(holder);
        } else {
            holder = (BranchSpinnerHolder) convertView.getTag();
        }

        holder.nameText.setText(getItem(position).getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        BranchSpinnerHolder holder;

        if (convertView == null) {
            holder = new BranchSpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
            holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
            applyPrimaryText(holder.nameText);
            convertView.setTag(holder);
            // A company whose buttons colour is empty leaves the layout's own background, not
            // colorPrimary.
            if (company != null) {
                applyButtonsBackground(holder.layout);
            } else {
                holder.layout.setBackgroundColor(BaseApplication.colorPrimary);
            }
        } else {
            holder = (BranchSpinnerHolder) convertView.getTag();
        }

        holder.nameText.setText(getItem(position).getName());

        return convertView;
    }

    private void applyButtonsBackground(View layout){
        // A non-empty value must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // parseColor throws.
        if (company != null && company.getButtonsBackgroundColour().length() > 0){
            layout.setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    private void applyPrimaryText(TextView text){
        if (company != null && company.getPrimaryTextColour().length() > 0){
            text.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }


    /**
     * Only dropdown rows set layout; in rows built by getView it stays null.
     */
    private static class BranchSpinnerHolder {
        TextView nameText;
        LinearLayout layout;
    }
}
