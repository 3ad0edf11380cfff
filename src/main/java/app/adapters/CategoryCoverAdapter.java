/*
 * Turns categories into CoverAdapter cards: each card shows the category name and its image URL,
 * or a placeholder when that URL is null or empty.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.Category;
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Category cards for the checkout's category cover flow.
 */
public class CategoryCoverAdapter extends CoverAdapter<Category> {

    /**
     * The company is not passed on, so these cards get no company colour.
     */
    public CategoryCoverAdapter(Context context, List<Category> categories, Company company) {
        super(context, categories);
    }

    @Override
    protected String getName(Category category) {
        return category.getName();
    }

    @Override
    protected String getImageUrl(Category category) {
        return category.getImage_url();
    }
}
