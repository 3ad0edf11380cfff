/*
 * Lists customer reviews with name, comment text and a rating image, styled from the optional
 * company. getItemCount always reports at least one row, so an empty or missing list still shows a
 * single blank row. onCreateViewHolder also creates the AppDataStore that onBindViewHolder
 * refreshes, so binding relies on a holder having been created first. The text colour is worked
 * out once in the constructor and applied as each holder is built.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Reviews;

import java.util.List;

import app.data.AppDataStore;

/**
 * {@link RecyclerView} adapter displaying user reviews.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Reviews> reviews;
    private Context context;
    private Company company;
    /**
     * Resolved once in the constructor, so every holder gets the same secondary text colour.
     */
    private int textColor;
    private AppDataStore store;

    public ReviewsAdapter(Context context, List<Reviews> reviews, Company company) {
        this.reviews = reviews;
        this.company = company;
        this.context = context;
        textColor = resolveSecondaryColor();
    }

    /**
     * Returns a fixed grey when there is no company or its secondary text colour is empty.
     */
    private int resolveSecondaryColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Without a company primary colour, the view keeps its layout background.
     */
    private void setPrimaryBackground(final View view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * The colour is parsed now but applied in a Runnable posted to the icon's queue, so it runs
     * after the current main-thread work. SRC_ATOP paints the colour over the icon's opaque
     * pixels.
     */
    private void tintIcon(final ImageView icon) {
        if (company != null && company.getIconColour().length() > 0) {
            final int color = Color.parseColor(company.getIconColour());
            icon.post(new Runnable() {
                @Override
                public void run() {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (reviews == null) {
            return 1;
        }
        // Example: 3 reviews give 3 rows, while an empty list or null gives 1.
        return reviews.size() == 0 ? 1 : reviews.size();
    }

    /**
     * Uses the review's own id, or -1 when there is no list. RecyclerView reads these only when
     * stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        if (reviews == null) {
            return -1;
        }
        return reviews.get(position).getId();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        store.refresh(context);
        // an empty or missing list still reports one row, which has nothing to bind
        if (holder instanceof ReviewViewHolder && reviews != null && position < reviews.size()) {
            ((ReviewViewHolder) holder).review = reviews.get(position);
            ((ReviewViewHolder) holder).customerName.setText(((ReviewViewHolder) holder).review.getCustomer_name());
            ((ReviewViewHolder) holder).commentText.setText(((ReviewViewHolder) holder).review.getComments());
            // Ratings are compared as strings. "1" through "5" pick the terrible to excellent
            // images, and any other value, such as "0" or "4.5", also shows the excellent image.
            if (((ReviewViewHolder) holder).review.getRating().equalsIgnoreCase("1")) {
                ((ReviewViewHolder) holder).ratingImage.setImageResource(R.drawable.terribleselected);
            } else if (((ReviewViewHolder) holder).review.getRating().equalsIgnoreCase("2")) {
                ((ReviewViewHolder) holder).ratingImage.setImageResource(R.drawable.badselected);
            } else if (((ReviewViewHolder) holder).review.getRating().equalsIgnoreCase("3")) {
                ((ReviewViewHolder) holder).ratingImage.setImageResource(R.drawable.okayselected);
            } else if (((ReviewViewHolder) holder).review.getRating().equalsIgnoreCase("4")) {
                ((ReviewViewHolder) holder).ratingImage.setImageResource(R.drawable.goodselected);
            } else if (((ReviewViewHolder) holder).review.getRating().equalsIgnoreCase("5")) {
                ((ReviewViewHolder) holder).ratingImage.setImageResource(R.drawable.excellentselected);
            } else {
                ((ReviewViewHolder) holder).ratingImage.setImageResource(R.drawable.excellentselected);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder creates a fresh store and puts it in the shared field, replacing the
        // previous one.
        store = new AppDataStore(parent.getContext());
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reviews_item_row, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type means every row uses the review layout.
        return 2;
    }


    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView customerName;
        public final TextView commentText;
        public Reviews review;
        public View divider;
        private ImageView ratingImage;

        public ReviewViewHolder(View view) {
            super(view);
            this.view = view;
            customerName = (TextView) view.findViewById(R.id.customer_name);
            commentText = (TextView) view.findViewById(R.id.user_comments);
            ratingImage = (ImageView) view.findViewById(R.id.img_ratting);
            divider = view.findViewById(R.id.divider);

            // Styling happens once per inflated row and stays with the row when it is recycled for
            // another review.
            customerName.setTextColor(textColor);
            commentText.setTextColor(textColor);
            tintIcon(ratingImage);
            setPrimaryBackground(divider);
        }

        /**
         * Appends the displayed customer name in quotes, which helps identify a holder in log
         * output.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + customerName.getText() + "'";
        }
    }


}
