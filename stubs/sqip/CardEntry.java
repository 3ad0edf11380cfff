package sqip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * Stand-in for Square In-App Payments' CardEntry (not served, a payment service): the form that
 * turns a typed card into a nonce, "cnon:card-" and the card's last four digits. The nonce handler
 * charges it in the background; a refusal shows in the form, which stays open, and a charge that
 * went through closes it. Either way the activity gets the card-entry result under
 * DEFAULT_CARD_ENTRY_REQUEST_CODE: OK once charged, cancelled when the form is cancelled.
 */
public final class CardEntry {
    public static final int DEFAULT_CARD_ENTRY_REQUEST_CODE = 51789;
    private static CardNonceBackgroundHandler handler;

    private CardEntry() {
    }

    public static void setCardNonceBackgroundHandler(CardNonceBackgroundHandler nonceHandler) {
        handler = nonceHandler;
    }

    public static void startCardEntryActivity(Activity activity) {
        EditText card = new EditText(activity);
        card.setId(android.R.id.edit);
        card.setHint("Card number");
        card.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog form = new AlertDialog.Builder(activity).setTitle("Card").setMessage("Enter the card to pay with.")
                .setView(card).setPositiveButton("Pay", null).setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(activity, DEFAULT_CARD_ENTRY_REQUEST_CODE, Activity.RESULT_CANCELED))
                .show();
        form.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String digits = card.getText().toString().replaceAll("\\D", "");
            CardDetails details = new CardDetails("cnon:card-" + digits.substring(Math.max(0, digits.length() - 4)));
            new Thread(() -> {
                CardEntryActivityCommand command = handler.handleEnteredCardInBackground(details);
                activity.runOnUiThread(() -> {
                    if (command instanceof CardEntryActivityCommand.Failure) {
                        form.setMessage(((CardEntryActivityCommand.Failure) command).getMessage());
                    } else {
                        form.dismiss();
                        answer(activity, DEFAULT_CARD_ENTRY_REQUEST_CODE, Activity.RESULT_OK);
                    }
                });
            }).start();
        });
    }

    /** Hands the activity its result on the main thread, as a finished activity's result comes. */
    public static void answer(Activity activity, int requestCode, int resultCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(activity, requestCode, resultCode, new Intent().putExtra("paid", resultCode == Activity.RESULT_OK));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void handleActivityResult(Intent data, Callback<CardEntryActivityResult> callback) {
        callback.onResult(new CardEntryActivityResult(data != null && data.getBooleanExtra("paid", false)));
    }
}
