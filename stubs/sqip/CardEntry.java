package sqip;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for Square In-App Payments' CardEntry (not served, a payment service). It answers
 * unpaid: no card form opens, the nonce handler is never asked to charge, and the activity gets
 * a cancelled card-entry result under DEFAULT_CARD_ENTRY_REQUEST_CODE.
 */
public final class CardEntry {
    public static final int DEFAULT_CARD_ENTRY_REQUEST_CODE = 51789;

    private CardEntry() {
    }

    /** No card is ever entered here, so the handler is never called. */
    public static void setCardNonceBackgroundHandler(CardNonceBackgroundHandler nonceHandler) {
    }

    public static void startCardEntryActivity(Activity activity) {
        answer(activity, DEFAULT_CARD_ENTRY_REQUEST_CODE, Activity.RESULT_CANCELED);
    }

    /** Hands the activity its result on the main thread, as a finished activity's result comes. */
    public static void answer(Activity activity, int requestCode, int resultCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(activity, requestCode, resultCode, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void handleActivityResult(Intent data, Callback<CardEntryActivityResult> callback) {
        callback.onResult(new CardEntryActivityResult(false));
    }
}
