package com.belnono.app.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the camera screen that scans a product's bar code into "scanned_data" (the camera
 * is a device). It closes at once without a result, as a scan the user cancelled; the bar code can
 * still be typed on the product screen.
 */
public class BarCodeScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
