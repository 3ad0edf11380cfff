/*
 * Shows categories by name in a spinner through NameSpinnerAdapter, with no company given, so
 * dropdown rows keep the default background.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.Category;

import java.util.List;

/**
 * Spinner over categories; the row id is the category id.
 */
public class CategorySpinnerAdapter extends NameSpinnerAdapter<Category> {

    public CategorySpinnerAdapter(Context context, List<Category> items) {
        super(context, items, null);
    }

    @Override
    protected String getName(Category item) {
        return item.getName();
    }

    /**
     * The row id is the category id, not the position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
