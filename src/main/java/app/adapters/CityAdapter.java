/*
 * Feeds a spinner from a list of Cities, showing each city's name and using its city id as the
 * item id. getItem checks bounds and yields null outside the list, and both row renderers turn a
 * null item into empty text. Dropdown rows also get the company's button background color. That
 * color is applied once, when the row view is first inflated, and recycled rows keep whatever
 * background they already have.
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

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Cities> cities = new ArrayList<>();
    private Company company;

    public CityAdapter(Context context, List<Cities> cities, Company company) {
        this.cities = cities;
        this.company = company;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Returns null for a negative or too-large index, for example i = 5 on a three-city list, and
     * also when the list access throws.
     */
    @Override
    public Cities getItem(int i) {
        try {
            if ((i < 0) || (i >= cities.size()))
                return (null);
            else
                return cities.get(i);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Reports the city id instead of the position; any exception, such as an index outside the
     * list, yields 0.
     */
    @Override
    public long getItemId(int i) {
        try {
            return cities.get(i).getCity_id();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public int getCount() {

        return cities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CitySpinnerHolder holder = null;
        if (convertView == null) {
            holder = new CitySpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(holder);
        } else {
            holder = (CitySpinnerHolder) convertView.getTag();
        }

        try {
            holder.nameText.setText(getItem(position) != null ? getItem(position).getCity_name() : "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;

    }

    /**
     * The container is only looked up for dropdown rows, so it stays null in holders created by
     * getView.
     */
    private static class CitySpinnerHolder {
        LinearLayout container;
        TextView nameText;
    }

    /**
     * Applies only when a company is set and its color string is non-empty; Color.parseColor
     * throws IllegalArgumentException for text it cannot parse.
     */
    private void applyButtonBackground(View view) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0)
            view.setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        CitySpinnerHolder holder = null;
        if (convertView == null) {
            holder = new CitySpinnerHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
            holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(holder);
            // Runs only for newly inflated rows, so the background is set once per row view rather
            // than on every bind.
            applyButtonBackground(holder.container);
        } else {
            holder = (CitySpinnerHolder) convertView.getTag();
        }
        holder.nameText.setText(getItem(position) != null ? getItem(position).getCity_name() : "");
        return convertView;
    }
}
