package app.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image from a URL (with a placeholder while it loads) or from a drawable into a view. */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void load(String url, int placeholder, ImageView view) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }

    public static void load(int drawable, ImageView view) {
        view.setImageResource(drawable);
    }

    public static void loadImage(String url, int placeholder, ImageView view) { load(url, placeholder, view); }

    public static void loadPlaceholder(int drawable, ImageView view) { load(drawable, view); }

    public static void loadResource(int drawable, ImageView view) { load(drawable, view); }
}
