/*
 * Supplies a spinner with card type names loaded from the card_type string array resource. The
 * closed spinner row is rendered from spinner_item and each open-list row from
 * spinner_dropdown_item. Both row paths reuse a recycled view and its tagged holder, so inflation
 * and view lookup happen once per row view. The position doubles as the item id, and
 * indexOfCardType maps a stored card type string back to a spinner position.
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

public class CardTypeAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The constructor replaces this with the resource array, so getCount follows that resource's
	 * length rather than this initial size.
	 */
	private String[] cardTypes = new String[3];

	public CardTypeAdapter(Context context)
	{
		this.cardTypes =  context.getResources().getStringArray(R.array.card_type);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public String getItem(int position)
	{
		return cardTypes[position];
	}

	/**
	 * Uses an exact, case-sensitive equals match against the resource strings and returns -1 when
	 * the string is absent, so check the result before passing it to setSelection.
	 */
	public int indexOfCardType(String cardtype)
	{
		return Arrays.asList(cardTypes).indexOf(cardtype);
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return cardTypes.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SpinnerHolder holder = null;
		if(convertView == null)
		{
			holder = new SpinnerHolder();
			// Only new row views reach this branch, and the holder tag set below is what the else
			// branch relies on.
			convertView = inflater.inflate(R.layout.spinner_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SpinnerHolder) convertView.getTag();
		}

		holder.nameText.setText(getItem(position));
		return convertView;
	}

	@Override
	public  View getDropDownView(int position,View convertView,ViewGroup parent)
	{
		SpinnerHolder dropDownHolder = null;
		if(convertView == null)
		{
			dropDownHolder = new SpinnerHolder();
			convertView = inflater.inflate(R.layout.spinner_dropdown_item,null);
			dropDownHolder.nameText = (TextView)convertView.findViewById(R.id.spinner_name);
			convertView.setTag(dropDownHolder);
		}
		else
		{
			dropDownHolder = (SpinnerHolder) convertView.getTag();
		}
		dropDownHolder.nameText.setText(getItem(position));
		return convertView;
	}

	private static class SpinnerHolder
	{
		TextView nameText;
	}
}
