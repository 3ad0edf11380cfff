/*
 * Shows brands by name in a spinner through NameSpinnerAdapter, with no company given, so dropdown
 * rows keep their default background.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.Brand;

import java.util.List;

/**
 * Spinner over brands; the row id is the brand id.
 */
public class BrandSpinnerAdapter extends NameSpinnerAdapter<Brand> {

    public BrandSpinnerAdapter(Context context, List<Brand> items) {
        super(context, items, null);
    }

    @Override
    protected String getName(Brand item) {
        return item.getName();
    }

    /**
     * The row id is the brand's own id rather than the row position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
