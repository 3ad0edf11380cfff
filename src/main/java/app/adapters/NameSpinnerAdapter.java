package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Spinner over a list of models that shows one name per row, in the spinner_item and
 * spinner_dropdown_item layouts. With a company, dropdown rows take its button colour, as in
 * CityAdapter. The cover-flow adapters build on it too (CoverAdapter).
 */
public abstract class NameSpinnerAdapter<T> extends BaseAdapter {

    protected final List<T> items;
    protected final LayoutInflater inflater;
    private final Company company;

    protected NameSpinnerAdapter(Context context, List<T> items, Company company) {
        this.items = items;
        this.company = company;
        inflater = LayoutInflater.from(context);
    }

    /** The text a row shows for this item. */
    protected abstract String getName(T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, R.layout.spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = bind(position, convertView, R.layout.spinner_dropdown_item);
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            view.findViewById(R.id.ll_spinner).setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
        return view;
    }

    private View bind(int position, View convertView, int layout) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, null);
        }
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(getName(getItem(position)));
        return convertView;
    }
}
