/*
 * Shows a table of customer coupon codes, with a header row at position 0 followed by one row per
 * coupon. getItemCount adds one for the header, and a null or empty list yields only the header.
 * getItemViewType marks position 0 as type 1, so onCreateViewHolder inflates the header layout for
 * it and the coupon layout for every other position. onBindViewHolder maps position p to
 * coupons.get(p - 1). Header captions are translated through AppUtils.translate with the supplied
 * labels, and coupon cards are tinted with the company's primary colour when each holder is
 * created.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.local.CustomerCouponCode;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.utils.AppUtils;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount and getItemId guard against that, and only coupon positions, which
     * exist when the list has entries, read from it.
     */
    private final List<CustomerCouponCode> coupons;
    private Company company;
    private Context context;
    private AppDataStore translator;
    private ArrayList<LanguageLabels> labels;

    public CouponAdapter(Context context, List<CustomerCouponCode> myCoupons, ArrayList<LanguageLabels> labels, Company company) {
        coupons = myCoupons;
        this.company = company;
        this.context = context;
        this.labels = labels;
        translator = new AppDataStore(context);
    }

    /**
     * The tint is applied only when a company is set and its primary colour string is non-empty.
     * Color.parseColor throws IllegalArgumentException on a malformed colour string.
     */
    private void applyCompanyColor(CardView cardView) {

        if (company != null && company.getColorPrimary().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType for position 0. Any other value gets a coupon row.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_details_cc_header, parent, false);
            return new CouponHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_details_cc_layout, parent, false);
            return new CouponItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Examples: a null list or an empty list gives 1 row, the header alone, and 3 coupons give
        // 4 rows.
        if (coupons == null)
            return 1;
        if (coupons.size() == 0)
            return 1;
        else
            return coupons.size() + 1;
    }

    // Position 0 is the header row
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The header and the null-list case get -1. Coupon rows use their adapter position as the
        // id, so the id follows the position rather than the coupon.
        if (coupons == null)
            return -1;
        if (position == 0)
            return -1;
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        translator.getCurrency(context);
        if (viewHolder instanceof CouponItemViewHolder) {
            CouponItemViewHolder holder = (CouponItemViewHolder) viewHolder;

            // Position 1 reads coupons.get(0), which skips the header row.
            CustomerCouponCode couponCode = coupons.get(position - 1);
            holder.dateText.setText(couponCode.getReedeemed_on().getDateFormated());
            holder.orderIdText.setText(String.valueOf(couponCode.getOrderId()));
            holder.bookText.setText(couponCode.getBookName());
            holder.leafText.setText(couponCode.getLeafletCode());

            // An isRedeamed value of 0 shows "Avl", and any other value shows "Rdm". These two
            // strings are not passed through the label translation.
            holder.balanceText.setText(couponCode.getIsRedeamed() == 0 ? "Avl" : "Rdm");

        } else if (viewHolder instanceof CouponHeaderViewHolder) {
            CouponHeaderViewHolder holder = (CouponHeaderViewHolder) viewHolder;

            // Header captions are looked up by their English key in the labels list.
            holder.dateText.setText(AppUtils.translate("Date", labels));
            holder.orderIdText.setText(AppUtils.translate("Order #", labels));
            holder.bookText.setText(AppUtils.translate("Book", labels));
            holder.leafText.setText(AppUtils.translate("Leaf #", labels));
            holder.statusText.setText(AppUtils.translate("Status", labels));

        }
    }

    public class CouponItemViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public TextView dateText, orderIdText, bookText, leafText, balanceText;
        public CardView cardView;

        public CouponItemViewHolder(View view) {
            super(view);
            rowView = view;
            cardView = (CardView) rowView.findViewById(R.id.main_layout);
            dateText = (TextView) rowView.findViewById(R.id.date);
            orderIdText = (TextView) rowView.findViewById(R.id.orderIdTxt);
            bookText = (TextView) rowView.findViewById(R.id.bookTxt);
            leafText = (TextView) rowView.findViewById(R.id.leafTxt);
            balanceText = (TextView) rowView.findViewById(R.id.balanceTxt);
            // The colour is set once per holder. A recycled holder keeps it, because
            // onBindViewHolder does not set it again.
            applyCompanyColor(cardView);
        }


    }

    public class CouponHeaderViewHolder extends RecyclerView.ViewHolder {
        public final View headerView;
        public TextView dateText, orderIdText, bookText, leafText, statusText;

        public CouponHeaderViewHolder(View view) {
            super(view);
            headerView = view;
            dateText = (TextView) headerView.findViewById(R.id.date);
            orderIdText = (TextView) headerView.findViewById(R.id.orderid);
            bookText = (TextView) headerView.findViewById(R.id.book);
            leafText = (TextView) headerView.findViewById(R.id.leaf);
            statusText = (TextView) headerView.findViewById(R.id.type);
        }

        @Override
        public String toString() {
            // Tags the default description with 'Header' so header holders can be told apart.
            return super.toString() + " 'Header'";
        }
    }

}
