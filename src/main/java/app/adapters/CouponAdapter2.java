/*
 * Shows a RecyclerView list of coupons, one row per Coupons item with its name, its promo code
 * shown in two text views, and an icon that depends on whether the coupon has been redeemed.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Coupons;

import java.util.List;

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show up only after the adapter
     * is notified.
     */
    private List<Coupons> coupons;
    Context context;


    public CouponAdapter2(Context context, List<Coupons> coupons) {
        this.coupons = coupons;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(CouponAdapter2.CouponViewHolder holder, final int position) {

        Coupons item = coupons.get(position);
        // An is_redeem value of 0 shows the active promo icon; any other value shows the
        // non-active icon.
        if (item.getIs_redeem() == 0) {
            holder.image.setImageResource(R.drawable.active_promo);
        } else {
            holder.image.setImageResource(R.drawable.non_active_promo);
        }
        holder.nameText.setText(item.getName());
        holder.codeText.setText(item.getPromo_code());
        // The same promo code goes into both code views, which are separate views in
        // promo_item_layout.
        holder.codeTwoText.setText(item.getPromo_code());

    }

    @Override
    public CouponAdapter2.CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item_layout, parent, false);
        return new CouponAdapter2.CouponViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns RecyclerView.NO_ID, so coupons have no
        // stable ids.
        return super.getItemId(position);
    }


    /**
     * Looks up the four row views once at creation so binding only sets text and images.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, codeText, codeTwoText;
        ImageView image;
        View itemView;


        public CouponViewHolder(View view) {
            super(view);
            itemView = view;
            nameText = (TextView) view.findViewById(R.id.txt_name);
            codeText = (TextView) itemView.findViewById(R.id.txt_promo_code);
            codeTwoText = (TextView) itemView.findViewById(R.id.txt_promo_code_two);
            image = (ImageView) itemView.findViewById(R.id.promo_image);
        }
    }
}
