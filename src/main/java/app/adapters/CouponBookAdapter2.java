/*
 * Lists coupon books beneath one fixed header row. Adapter position 0 is always the header, and
 * position p maps to coupons.get(p - 1). getItemViewType returns 1 for the header and 2 otherwise,
 * and onCreateViewHolder uses that to pick the header or item layout. Each item row shows price
 * after tax, name, count and tax. Its delete icon hands the book and its list index to the
 * AddressListener's removeCouponBook.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.CouponBook;

import java.util.List;

import app.listeners.AddressListener;

public class CouponBookAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CouponBook> coupons;
    private final AddressListener listener;

    public CouponBookAdapter2(List<CouponBook> items, AddressListener listener)
    {
        this.coupons = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        if (coupons == null)
        {
            return 1;
        } else if (coupons.size() == 0)
        {
            return 1;
        }
        return coupons.size() + 1;
    }

    @Override
    public long getItemId(int position)
    {
        if (coupons == null)
        {
            return -1;
        } else if (position == 0)
        {
            return -1;
        } else
        {
            return coupons.get(position - 1).getId();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof CouponViewHolder)
        {
            // Only positions 1 and above get a CouponViewHolder, because position 0 is typed 1 and
            // gets a HeaderViewHolder, so position - 1 is never negative here.
            CouponViewHolder posHolder = (CouponViewHolder) holder;
            posHolder.coupon = coupons.get(position - 1);

            TextView priceText = posHolder.priceText;
            // Values are shown as String.valueOf renders them, with no currency or number
            // formatting.
            priceText.setText(String.valueOf(coupons.get(position-1).getPriceAfterTax()));

            TextView nameText = posHolder.nameText;
            nameText.setText(String.valueOf(coupons.get(position-1).getName()));

            TextView countText = posHolder.countText;
            countText.setText(String.valueOf(coupons.get(position-1).getCount()));

            TextView taxText = posHolder.taxText;
            taxText.setText(String.valueOf(coupons.get(position-1).getPriceTax()));

            posHolder.deleteIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (listener != null)
                    {
                        // Passes the list index, not the adapter position. For example, tapping
                        // the first book (adapter row 1) sends index 0. The position is the one
                        // captured when the row was bound.
                        listener.removeCouponBook(coupons.get(position - 1), position - 1);
                    }
                }
            });

        } else if (holder instanceof HeaderViewHolder)
        {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Type 1 comes only from position 0 in getItemViewType; every other type falls through to
        // the item layout.
        if (viewType == 1)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_item_layout, parent, false);
            return new CouponViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
            return 1;
        else
            return 2;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;
        public final TextView nameText;
        public final TextView countText;
        private final TextView priceText;
        private final TextView taxText;
        public CouponBook coupon;
        ImageView deleteIcon;

        public CouponViewHolder(View view)
        {
            super(view);

            rootView = view;
            nameText = (TextView) view.findViewById(R.id.bi_name);
            countText = (TextView) view.findViewById(R.id.bi_leafs);
            priceText = (TextView) view.findViewById(R.id.bi_price);
            taxText = (TextView) view.findViewById(R.id.bi_tax);
            deleteIcon = (ImageView)view.findViewById(R.id.bi_delete);




        }

        @Override
        public String toString()
        {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;

        public HeaderViewHolder(View view)
        {
            super(view);

            rootView = view;
        }

        @Override
        public String toString()
        {
            return super.toString() + " 'Header'";
        }
    }
}
