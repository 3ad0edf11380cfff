package com.google.android.gms.internal.firebase_ml;

/** Stand-in for ML Kit's logged event types (firebase-ml internals, not served). */
public enum zzod {
    ON_DEVICE_BARCODE_CREATE
}
