package app.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belnono.app.gotrove.R;

import app.common.AppFlags;

/**
 * The app's look: its logo URL (empty: the screens show the app icon) and colours, read through
 * the context the screen hands to init or with.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();
    private static Context context;

    public static AppConfig init(Context c) {
        context = c;
        return INSTANCE;
    }

    public static AppConfig with(Context c) { return init(c); }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static String getLogoUrl() {
        return AppUtils.logoUrl;
    }

    public static int getPrimaryColor() {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public static int getAccentColor() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    public static void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Activity) context);
    }

    public static void hideKeyboard(Activity activity) { KeyboardUtils.hideKeyboard(activity); }

    /** Clears the flags the checkout screens set. */
    public static void resetFlags() {
        AppFlags.backFromChat = AppFlags.checkoutActive = AppFlags.orderInProgress = AppFlags.refreshNeeded = false;
    }
}
