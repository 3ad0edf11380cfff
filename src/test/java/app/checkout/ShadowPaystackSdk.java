package app.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.model.Charge;

/**
 * Paystack's charge server (a billing service that can't be had) under Robolectric: every charge
 * answers unpaid, on the main thread as the SDK answers. Registered for every test in
 * robolectric.properties.
 */
@Implements(PaystackSdk.class)
public class ShadowPaystackSdk {

    @Implementation
    protected static void chargeCard(Activity activity, Charge charge, Paystack.TransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new IllegalStateException("The charge is unpaid."), null));
    }
}
