/*
 * Supplies Countries to an Android Spinner, inflating spinner_item for the closed view and
 * spinner_dropdown_item for the open list. Both views store a SpinnerViewHolder in the view's tag
 * for reuse. When the company supplies non-empty colour strings, those colours tint the text and
 * the dropdown background; with no company, the dropdown uses BaseApplication.colorPrimary.
 * getItem and getItemId absorb lookup failures by returning null or 0, and both view methods show
 * an empty name for a null item.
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
import com.belnono.app.models.Countries;

import java.util.ArrayList;
import java.util.List;

public class CountrySpinnerAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private List<Countries> countries = new ArrayList<>();
	private Context context;
	private Company company;

	public CountrySpinnerAdapter(Context context, List<Countries> countries, Company company)
	{
		this.countries = countries;
		this.context = context;
		this.company = company;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A non-empty string that Color.parseColor cannot parse makes it throw
	 * IllegalArgumentException; an empty string leaves the view's own background.
	 */
	private void applyButtonsBackgroundColour(View view)
	{
		if (company != null && company.getButtonsBackgroundColour().length() > 0)
		{
			int selBackgroundColor = Color.parseColor(company.getButtonsBackgroundColour());
			view.setBackgroundColor(selBackgroundColor);
		}
	}

	private void applySecondaryTextColour(TextView textView)
	{
		if (company != null && company.getSecondaryTextColour().length() > 0)
		{
			int selTextColor = Color.parseColor(company.getSecondaryTextColour());
			textView.setTextColor(selTextColor);
		}
	}


	@Override
	public Countries getItem(int position)
	{
		try
		{
			return countries.get(position);
		} catch (Exception ex)
		{
			//empty
		}

		return null;
	}

	@Override
	public int getCount()
	{
		return countries.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		CountrySpinnerAdapter.SpinnerViewHolder viewHolder = null;

		// Colours are applied only when a row is first inflated; a recycled convertView keeps
		// them, and only its text is reset below.
		if (convertView == null)
		{
			viewHolder = new CountrySpinnerAdapter.SpinnerViewHolder();
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
			viewHolder.dropDownContainer = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
			applySecondaryTextColour(viewHolder.nameText);
			convertView.setTag(viewHolder);
			// With a company whose button colour string is empty, the container keeps the
			// background from the layout.
			if (company == null )
			{
				viewHolder.dropDownContainer.setBackgroundColor(BaseApplication.colorPrimary);
			}
			else {
				applyButtonsBackgroundColour(viewHolder.dropDownContainer);
			}
		} else
			viewHolder = (CountrySpinnerAdapter.SpinnerViewHolder) convertView.getTag();

		String name = "";
		if (getItem(position) != null)
		{
			// getItem is called twice; both calls return the same entry for the same position.
			name = getItem(position).getName();
		}
		viewHolder.nameText.setText(name);

		return convertView;
	}

	@Override
	public long getItemId(int position)
	{
		try
		{
			if (position < countries.size() && countries.get(position) != null)
			{
				return countries.get(position).getId();
			}
		} catch (Exception ex)
		{
			//empty
		}

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CountrySpinnerAdapter.SpinnerViewHolder viewHolder = null;

		if (convertView == null)
		{
			viewHolder = new CountrySpinnerAdapter.SpinnerViewHolder();
			// The closed-view layout has no container, so holders made here leave
			// dropDownContainer null.
			convertView = inflater.inflate(R.layout.spinner_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
			applySecondaryTextColour(viewHolder.nameText);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (CountrySpinnerAdapter.SpinnerViewHolder) convertView.getTag();

		String name = "";
		if (getItem(position) != null)
		{
			name = getItem(position).getName();
		}
		viewHolder.nameText.setText(name);

		return convertView;
	}

	private static class SpinnerViewHolder
	{
		LinearLayout dropDownContainer;
		TextView nameText;
	}

}
