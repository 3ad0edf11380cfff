package com.belnono.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belnono.app.gotrove.R;
import com.belnono.app.square.ChargeCall;
import com.belnono.app.square.CheckoutDialogController;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.webengage.sdk.android.WebEngage;

import java.util.Collections;

import app.config.ServerConfig;
import app.utils.AppConfig;
import app.utils.MapsConfig;
import app.utils.SessionManager;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: sets up the stored preferences, the session's connectivity watch and the app's
 * look at start, holds the company colour, and hands screen events to the analytics service. It
 * also makes the Square checkout's charge calls, to the back end that api_base_url names when a
 * checkout is created.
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
        MapsConfig.apiKey = getString(R.string.map_key);
        co.paystack.android.PaystackSdk.initialize(this); // the checkouts charge cards through it
    }

    /** The Square charge calls of a checkout being created, to the back end the setting names now. */
    public static ChargeCall.ChargeCallFactory createChargeService(Context context) {
        ServerConfig.chargeHost = PreferencesManager.getString("api_base_url", context.getString(R.string.api_base_url));
        return new ChargeCall.ChargeCallFactory(new Retrofit.Builder()
                .baseUrl(ServerConfig.chargeHost)
                .addConverterFactory(GsonConverterFactory.create())
                .build());
    }

    /** A Square checkout for a screen; the screen keeps it across a restart of its activity. */
    public static CheckoutDialogController createCheckoutController(Activity activity) {
        return new CheckoutDialogController(createChargeService(activity));
    }

    public static CheckoutDialogController getCheckoutController(Activity activity) {
        return createCheckoutController(activity);
    }

    /** An event of a screen, e.g. ("Acme_orders_screen", "orders_screen_status", "start"). */
    public static void trackEvent(Context context, String event, String key, String value) {
        WebEngage.get().analytics().track(event, Collections.singletonMap(key, value));
    }

    public static void logEvent(Context context, String event, String key, String value) {
        trackEvent(context, event, key, value);
    }
}
