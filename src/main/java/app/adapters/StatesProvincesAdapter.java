/*
 * Supplies state and province names to a Spinner. It tolerates bad positions and null entries:
 * getItem returns null, getItemId returns 0, and the row shows an empty name. Company colors are
 * applied to newly inflated rows. When there is no company, the dropdown background falls back to
 * the colorPrimary resource.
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
import com.belnono.app.models.Company;
import com.belnono.app.models.StatesProvinces;

import java.util.ArrayList;
import java.util.List;

public class StatesProvincesAdapter extends BaseAdapter {
	private List<StatesProvinces> states = new ArrayList<StatesProvinces>();
	private LayoutInflater inflater;
	private Context context;
	private Company company;

	public StatesProvincesAdapter(Context context, List<StatesProvinces> states, Company company) {
		this.states = states;
		this.context = context;
		this.company = company;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public StatesProvinces getItem(int position) {
		// Any exception, including one from a negative or too-large position, gives null.
		try {
			return states.get(position);
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public int getCount() {
		return states.size();
	}

	@Override
	public long getItemId(int position) {
		long id = 0;
		try {
			// A position equal to size, or a null entry, leaves the id at 0; a negative position
			// throws inside the try and also gives 0.
			if (position < states.size() && states.get(position) != null) {
				id = states.get(position).getId();
			}
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StatesSpinnerHolder holder;
		if (convertView == null) {
			holder = new StatesSpinnerHolder();
			convertView = inflater.inflate(R.layout.spinner_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
			// Applied only when the row is inflated; recycled rows keep the colour.
			applyPrimaryText(holder.nameText);
			convertView.setTag(holder);
		} else {
			holder = (StatesSpinnerHolder) convertView.getTag();
		}

		// A null item, such as one at an out-of-range position, shows an empty name.
		holder.nameText.setText(getItem(position) != null ? getItem(position).getName() : "");

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		StatesSpinnerHolder holder;

		if (convertView == null) {
			holder = new StatesSpinnerHolder();

			convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_spinner);
			holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);
			applyPrimaryText(holder.nameText);

			convertView.setTag(holder);
			// A company whose buttons colour is empty leaves the layout's default background, not
			// colorPrimary.
			if (company == null) {
				holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
			}else{
				applyButtonsBackground(holder.layout);
			}
		} else {
			holder = (StatesSpinnerHolder) convertView.getTag();
		}

		holder.nameText.setText(getItem(position) != null ? getItem(position).getName() : "");

		return convertView;
	}

	private void applyButtonsBackground(View layout){
		// A non-empty colour must be a string Color.parseColor accepts, or it throws.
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
	 * layout is set only for dropdown rows and stays null in rows built by getView.
	 */
	private static class StatesSpinnerHolder {
		TextView nameText;
		LinearLayout layout;
	}
}
