package com.belnono.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Phone calls from a screen (the CALL_PHONE permission is asked under REQUEST_CALL_PHONE). */
public class CallUtils {

    public static final int REQUEST_CALL_PHONE = 3001;

    public static void makeCall(String phone, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
