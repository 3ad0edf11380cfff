package com.belnono.app;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belnono.app.gotrove.R;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.webengage.sdk.android.WebEngage;

import java.util.Collections;

import app.utils.AppConfig;
import app.utils.SessionManager;

/**
 * The application: sets up the stored preferences, the session's connectivity watch and the app's
 * look at start, holds the company colour, and hands screen events to the analytics service.
 */
public class BaseApplication extends Application {

    public static int colorPrimary;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.init(this);
        SessionManager.init(this);
        AppConfig.init(this);
        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
    }

    /** An event of a screen, e.g. ("Acme_orders_screen", "orders_screen_status", "start"). */
    public static void trackEvent(Context context, String event, String key, String value) {
        WebEngage.get().analytics().track(event, Collections.singletonMap(key, value));
    }

    public static void logEvent(Context context, String event, String key, String value) {
        trackEvent(context, event, key, value);
    }
}
