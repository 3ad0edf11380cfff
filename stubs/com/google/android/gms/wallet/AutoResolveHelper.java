package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' AutoResolveHelper (Google Pay; not served): when the task ends, the
 * activity gets onActivityResult(requestCode, ...), RESULT_OK only for a successful task.
 */
public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            try {
                activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_IMMUTABLE)
                        .send(done.isSuccessful() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            } catch (PendingIntent.CanceledException ignored) {
                // The activity is gone; nobody waits for the result.
            }
        });
    }
}
