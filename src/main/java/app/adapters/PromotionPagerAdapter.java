/*
 * Turns a list of promotions into pages that a ViewPager creates and removes as needed.
 * instantiateItem fills a page from the promotion at that position and adds it to the container,
 * and destroyItem removes it. The page view is its own key, so isViewFromObject compares by
 * identity. setPromotions notifies the pager, and getItemPosition answers POSITION_NONE, so every
 * existing page is dropped and rebuilt from the new list.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Promotions;

import java.util.ArrayList;
import java.util.List;

import app.utils.ImageLoader;

/**
 * Promotion slides for a ViewPager, one page a promotion in the promo_item_layout: the product's
 * image and name, the promotion price and the merchant. Tapping a page hands the promotion to the
 * listener. The screens fill it with setPromotions.
 */
public class PromotionPagerAdapter extends PagerAdapter {

    private final Context context;
    private final Company company;
    private final PromotionClickListener listener;
    /**
     * Starts empty so getCount is 0 before setPromotions is called; a null passed in later also
     * gives 0 pages.
     */
    private List<Promotions> promotions = new ArrayList<>();

    public interface PromotionClickListener {
        void onPromotionClick(Promotions promotion);
    }

    /** The three activities are the host screen as each caller names it; pages need none of them. */
    public PromotionPagerAdapter(Context context, Activity navigator, Activity host, Company company, Activity main,
                                 PromotionClickListener listener) {
        this.context = context;
        this.company = company;
        this.listener = listener;
    }

    public void setPromotions(List<Promotions> promotions) {
        // The reference is kept, not copied, so later edits to that list show only after another
        // notifyDataSetChanged.
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the promotions change.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Promotions promotion = promotions.get(position);
        // attachToRoot is false because the page is added to the container explicitly just before
        // it is returned.
        View page = LayoutInflater.from(context).inflate(R.layout.promo_item_layout, container, false);
        if (promotion.getProduct() != null) {
            ((TextView) page.findViewById(R.id.txt_name)).setText(promotion.getProduct().getName());
            ImageLoader.loadImage(promotion.getProduct().getImage_url(), R.drawable.default_image_loading,
                    (ImageView) page.findViewById(R.id.promo_image));
        }
        // With a company currency code such as USD, the text reads "USD " followed by the price.
        // With no company or no currency, it is the bare price.
        String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() + " " : "";
        ((TextView) page.findViewById(R.id.txt_promo_code)).setText(currency + promotion.getPromotionPrice());
        // Without a merchant, this second line keeps whatever text the layout gives it.
        if (promotion.getPromoMerchant() != null) {
            ((TextView) page.findViewById(R.id.txt_promo_code_two)).setText(promotion.getPromoMerchant().getLong_name());
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The promotion captured when the page was built is what a tap reports, not
                    // whatever now sits at that position.
                    listener.onPromotionClick(promotion);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
