package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import sqip.CardEntry;

/**
 * Stand-in for Play services' AutoResolveHelper (Google Pay; not served): when the task ends, the
 * activity gets onActivityResult(requestCode, ...), RESULT_OK only for a successful task.
 */
public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> CardEntry.answer(activity, requestCode,
                done.isSuccessful() ? Activity.RESULT_OK : Activity.RESULT_CANCELED));
    }
}
