package com.google.android.gms.internal.firebase_ml;

import android.content.Context;

/**
 * Stand-in for ML Kit's context (firebase-ml internals, not served; obfuscated name kept for
 * app/barcode): the application context and the key detectors are cached under.
 */
public class zzqf {
    private final Context applicationContext;
    private final String persistenceKey;

    public zzqf(Context context, String persistenceKey) {
        this.applicationContext = context.getApplicationContext();
        this.persistenceKey = persistenceKey;
    }

    public String getPersistenceKey() {
        return persistenceKey;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
