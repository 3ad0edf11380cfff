package com.belnono.app.mlkitnew;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ML Kit camera screen that reads a barcode (the camera is a device). It closes
 * at once without a result, as a scan the user cancelled.
 */
public class LiveBarcodeScanningActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
