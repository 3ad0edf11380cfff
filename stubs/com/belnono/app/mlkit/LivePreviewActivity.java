package com.belnono.app.mlkit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ML Kit camera preview that reads a card (the camera is a device). It closes
 * at once without a result, as a scan the user cancelled.
 */
public class LivePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
