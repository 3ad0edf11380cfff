/*
 * Supplies a spinner with the strings from the payment_terms array resource, using spinner_item
 * for the closed view and spinner_dropdown_item for the open list. Both views reuse a recycled row
 * through a holder stored in the view's tag and only reset the label text. indexOfTerm maps a term
 * string back to its position in the array.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;

import java.util.Arrays;

public class PaymentTermsAdapter extends BaseAdapter {

    /**
     * The three-slot array is replaced in the constructor by the resource array, whose length sets
     * getCount.
     */
    private String[] items = new String[3];
    private LayoutInflater inflater;
    private Context context;

    private static class PaymentTermsViewHolder {
        TextView label;
    }

    public PaymentTermsAdapter(Context context) {
        this.items = context.getResources().getStringArray(R.array.payment_terms);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int i) {
        return items[i];
    }

    public int indexOfTerm(String term) {
        // Compares with equals and returns the first matching position, or -1 when the term is not
        // in the array.
        return Arrays.asList(items).indexOf(term);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        PaymentTermsViewHolder vh;
        // A new row is inflated and its holder stored in the tag only when there is no view to
        // recycle; a recycled view brings its holder back through getTag.
        if (convertView == null) {
            vh = new PaymentTermsViewHolder();
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            vh.label = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(vh);
        } else {
            vh = (PaymentTermsViewHolder) convertView.getTag();
        }
        vh.label.setText(getItem(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentTermsViewHolder vh;
        if (convertView == null) {
            vh = new PaymentTermsViewHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            vh.label = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(vh);
        } else {
            vh = (PaymentTermsViewHolder) convertView.getTag();
        }
        vh.label.setText(getItem(position));
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // A row's id is its position in the array.
        return i;
    }
}
