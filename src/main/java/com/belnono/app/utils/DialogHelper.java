/*
 * Builds one square, center-cropped ImageView for an attachment. setup hands the URL and the view
 * to ImageLoader only after setRemote(true) and only with a non-null URL, because remote starts
 * false. Both getters return that same view.
 */
package com.belnono.app.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.utils.ImageLoader;

/** One attachment tile: a square image, loaded from its URL when the attachment is remote. */
public class DialogHelper {

    private final ImageView imageView;
    private final String url;
    private boolean remote;

    public DialogHelper(Activity activity, String url) {
        this.url = url;
        imageView = new ImageView(activity);
        // 96 dp in pixels, truncated by the cast: a density of 2.0 gives 192, and 1.5 gives 144.
        int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setup() {
        if (remote && url != null) ImageLoader.load(url, imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getView() {
        return imageView;
    }
}
