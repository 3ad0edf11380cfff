/*
 * Supplies a spinner with plain strings from a caller-provided list, using each position as its
 * id. Only getView is overridden, so BaseAdapter's default getDropDownView reuses it, and
 * open-list rows look like the closed row inflated from spinner_item.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;

import java.util.List;

public class StringSpinnerAdapter2 extends BaseAdapter {

    Context context;

    LayoutInflater inflater;

    List<String> items;

    public StringSpinnerAdapter2(Context context,List<String> items)
    {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return  items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return  i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {

        ItemHolder holder = null;
        // Only a new row view is inflated and has its TextView looked up; a recycled one brings
        // its ItemHolder through the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder = new ItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.nameText.setText(items.get(position));


        return convertView;
    }


    public class ItemHolder
    {
        public TextView nameText;
    }
}
