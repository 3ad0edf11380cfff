package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for ML Kit's usage logger (firebase-ml internals, not served; obfuscated name kept for
 * app/barcode). It reported to Google's logging service, so it records nothing.
 */
public final class zzqg {
    private zzqg() {
    }

    public static zzqg zza(zzqf context, int loggerType) {
        return new zzqg();
    }

    public void zza(zzns.zzad event, zzod eventType) {
    }
}
