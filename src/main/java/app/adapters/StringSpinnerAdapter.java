/*
 * Supplies a spinner with exactly one entry, the string passed to the constructor, shown through
 * spinner_item when closed and spinner_dropdown_item when open. Each view recycles a row and its
 * tagged holder, and only resets the label text.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;

public class StringSpinnerAdapter extends BaseAdapter {

    /**
     * The three-slot array is replaced in the constructor by a one-element array, so getCount
     * returns 1.
     */
    private String[] items = new String[3];
    private LayoutInflater inflater;
    private Context context;

    private static class StringSpinnerViewHolder {
        TextView label;
    }

    public StringSpinnerAdapter(Context context, String list) {
        // The given string becomes the only item; a null string still gives one item whose label
        // is set to null.
        this.items = new String[]{list};
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int i) {
        return items[i];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        StringSpinnerViewHolder vh;
        // A new row is inflated and its holder stored in the tag only when there is no view to
        // recycle.
        if (convertView == null) {
            vh = new StringSpinnerViewHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            vh.label = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(vh);
        } else {
            vh = (StringSpinnerViewHolder) convertView.getTag();
        }
        vh.label.setText(getItem(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringSpinnerViewHolder vh;
        if (convertView == null) {
            vh = new StringSpinnerViewHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            vh.label = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(vh);
        } else {
            vh = (StringSpinnerViewHolder) convertView.getTag();
        }
        vh.label.setText(getItem(position));
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // A row's id is its position, which is 0 for the single item.
        return i;
    }
}
