/*
 * Supplies coupon book names to a Spinner, for both the closed row and the dropdown rows. It uses
 * the same holder-in-tag recycling as the other spinner adapters and applies no company styling.
 * Item ids come from each coupon book's own id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.CouponBook;

import java.util.ArrayList;
import java.util.List;

public class CouponBookAdapter extends BaseAdapter {
	private List<CouponBook> coupons = new ArrayList<CouponBook>();
	private LayoutInflater inflater;
	private Context context;

	public CouponBookAdapter(Context context, List<CouponBook> objects) {
		this.coupons = objects;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public CouponBook getItem(int position) {
		// Has no bounds check; an out-of-range position makes List.get throw.
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return coupons.get(position).getId();
	}
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponSpinnerHolder holder;

		// A new row is inflated only when there is no recycled view; a recycled view brings its
		// holder in the tag.
		if (convertView == null) {
			holder = new CouponSpinnerHolder();
			convertView = inflater.inflate(R.layout.spinner_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);

			convertView.setTag(holder);
		} else {
			holder = (CouponSpinnerHolder) convertView.getTag();
		}

		holder.nameText.setText(getItem(position).getName());

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		CouponSpinnerHolder holder;

		if (convertView == null) {
			holder = new CouponSpinnerHolder();
			// The dropdown uses its own layout, and the holder reads only its name text from it.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.spinner_name);


			convertView.setTag(holder);
		} else {
			holder = (CouponSpinnerHolder) convertView.getTag();
		}

		holder.nameText.setText(getItem(position).getName());

		return convertView;
	}

	/**
	 * Caches the single name TextView so a rebind only sets its text.
	 */
	private static class CouponSpinnerHolder {
		TextView nameText;
	}
}
