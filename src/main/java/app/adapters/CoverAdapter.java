package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnono.app.gotrove.R;

import java.util.List;

import app.utils.ImageLoader;

/**
 * Cards for a FeatureCoverFlow: an image over a name, in products_item_layout_new. The screens
 * colour each card's cvBorder to mark the tapped one.
 */
public abstract class CoverAdapter<T> extends NameSpinnerAdapter<T> {

    protected CoverAdapter(Context context, List<T> items) {
        super(context, items, null);
    }

    /** The image URL, or null for none. */
    protected abstract String getImageUrl(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.products_item_layout_new, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(getName(item));
        ImageView image = convertView.findViewById(R.id.iv_product_image);
        String url = getImageUrl(item);
        if (url != null && url.length() > 0) {
            ImageLoader.loadImage(url, R.drawable.default_image_loading, image);
        } else {
            ImageLoader.loadPlaceholder(R.drawable.default_image_loading, image);
        }
        return convertView;
    }
}
