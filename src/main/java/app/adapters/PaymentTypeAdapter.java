/*
 * Supplies a spinner with the customer payment type labels from the payment_types_customer string
 * array resource. The closed row uses spinner_item and the dropdown row uses
 * spinner_dropdown_item, and each reuses a recycled view through the holder stored in its tag.
 * Positions serve as item ids, and getItem indexes the array directly, so an out-of-range position
 * throws.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;

public class PaymentTypeAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The constructor replaces this with the resource array, whose length then drives getCount.
	 */
	private String[] paymentTypes = new String[3];

	public PaymentTypeAdapter(Context context)
	{
		this.paymentTypes =  context.getResources().getStringArray(R.array.payment_types_customer);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public String getItem(int position)
	{
		return paymentTypes[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return paymentTypes.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SpinnerHolder holder = null;
		// A recycled view already carries its SpinnerHolder in its tag, so only a null convertView
		// needs inflating and a findViewById lookup.
		if(convertView == null)
		{
			holder = new SpinnerHolder();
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
