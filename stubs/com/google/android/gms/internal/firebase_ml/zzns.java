package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for ML Kit's logging protos and barcode enums (firebase-ml internals, not served). The
 * protos only feed the usage log, which records nothing, so they hold nothing.
 */
public final class zzns {
    private zzns() {
    }

    /** Barcode detector options as logged; zzmt starts one, zzc sets the options, zzvb finishes it. */
    public static final class zzam implements zzwz {
        /** Barcode formats. */
        public enum zza {
            FORMAT_UNKNOWN, FORMAT_CODE_128, FORMAT_CODE_39, FORMAT_CODE_93, FORMAT_CODABAR,
            FORMAT_DATA_MATRIX, FORMAT_EAN_13, FORMAT_EAN_8, FORMAT_ITF, FORMAT_QR_CODE,
            FORMAT_UPC_A, FORMAT_UPC_E, FORMAT_PDF417, FORMAT_AZTEC
        }

        /** Types of barcode values. */
        public enum zzb {
            TYPE_UNKNOWN, TYPE_CONTACT_INFO, TYPE_EMAIL, TYPE_ISBN, TYPE_PHONE, TYPE_PRODUCT,
            TYPE_SMS, TYPE_TEXT, TYPE_URL, TYPE_WIFI, TYPE_GEO, TYPE_CALENDAR_EVENT,
            TYPE_DRIVER_LICENSE
        }

        public static zzam zzmt() {
            return new zzam();
        }

        public zzam zzc(zztg.zza detectorOptions) {
            return this;
        }

        public zzam zzvb() {
            return this;
        }
    }

    /** One logged event; zzma starts one, zza sets the barcode options logged. */
    public static final class zzad {
        public static zzad zzma() {
            return new zzad();
        }

        public zzad zza(zzam options) {
            return this;
        }
    }
}
