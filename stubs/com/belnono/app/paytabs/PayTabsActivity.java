package com.belnono.app.paytabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the PayTabs card payment screen (a billing service that can't be had here). It
 * answers unpaid at once: the caller gets result false and no token or transaction reference.
 */
public class PayTabsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("result", false));
        finish();
    }
}
