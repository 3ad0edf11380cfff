package com.google.android.gms.internal.firebase_ml;

import java.util.List;

/**
 * Stand-in for ML Kit's barcode option protos (firebase-ml internals, not served). They only
 * feed the usage log, which records nothing, so they hold nothing.
 */
public final class zztg {
    private zztg() {
    }

    /** The formats a detector looks for; zzrq starts one, zzz adds formats, zzvb finishes it. */
    public static final class zza implements zzwz {
        public static zza zzrq() {
            return new zza();
        }

        public zza zzz(List<zzvh> barcodeFormats) {
            return this;
        }

        public zza zzvb() {
            return this;
        }
    }
}
