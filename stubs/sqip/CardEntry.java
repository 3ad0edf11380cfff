package sqip;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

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
        try {
            activity.createPendingResult(DEFAULT_CARD_ENTRY_REQUEST_CODE, new Intent(), PendingIntent.FLAG_IMMUTABLE)
                    .send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException ignored) {
            // The activity is gone; nobody waits for the result.
        }
    }

    public static void handleActivityResult(Intent data, Callback<CardEntryActivityResult> callback) {
        callback.onResult(new CardEntryActivityResult(false));
    }
}
