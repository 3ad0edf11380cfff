package app.barcode;

import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.zzns.zzam.zza;
import com.google.android.gms.internal.firebase_ml.zzns.zzam.zzb;

import app.vision.RawBarcode;

/**
 * Represents a barcode detected by {@link BarcodeDetector}.
 */
public class FirebaseBarcode {

    /**
     * Maps integer barcode format codes to zzns.zzam.zza format values.
     */
    private static final SparseArray<zza> formatMap;

    static {
        // Format codes are single-bit flags from 1 to 4096, the same keys BarcodeDetectorOptions
        // tests with a bitwise AND. -1 is the code getFormatCode returns for zero or out-of-range
        // input.
        formatMap = new SparseArray<>();
        formatMap.put(-1, zza.FORMAT_UNKNOWN);
        formatMap.put(1, zza.FORMAT_CODE_128);
        formatMap.put(2, zza.FORMAT_CODE_39);
        formatMap.put(4, zza.FORMAT_CODE_93);
        formatMap.put(8, zza.FORMAT_CODABAR);
        formatMap.put(16, zza.FORMAT_DATA_MATRIX);
        formatMap.put(32, zza.FORMAT_EAN_13);
        formatMap.put(64, zza.FORMAT_EAN_8);
        formatMap.put(128, zza.FORMAT_ITF);
        formatMap.put(256, zza.FORMAT_QR_CODE);
        formatMap.put(512, zza.FORMAT_UPC_A);
        formatMap.put(1024, zza.FORMAT_UPC_E);
        formatMap.put(2048, zza.FORMAT_PDF417);
        formatMap.put(4096, zza.FORMAT_AZTEC);
    }

    /**
     * Maps integer value type codes to zzns.zzam.zzb value type values.
     */
    private static final SparseArray<zzb> valueTypeMap;

    static {
        valueTypeMap = new SparseArray<>();
        // Value type codes run consecutively from 0 to 12. getValueType turns any code outside
        // that range into TYPE_UNKNOWN.
        valueTypeMap.put(0, zzb.TYPE_UNKNOWN);
        valueTypeMap.put(1, zzb.TYPE_CONTACT_INFO);
        valueTypeMap.put(2, zzb.TYPE_EMAIL);
        valueTypeMap.put(3, zzb.TYPE_ISBN);
        valueTypeMap.put(4, zzb.TYPE_PHONE);
        valueTypeMap.put(5, zzb.TYPE_PRODUCT);
        valueTypeMap.put(6, zzb.TYPE_SMS);
        valueTypeMap.put(7, zzb.TYPE_TEXT);
        valueTypeMap.put(8, zzb.TYPE_URL);
        valueTypeMap.put(9, zzb.TYPE_WIFI);
        valueTypeMap.put(10, zzb.TYPE_GEO);
        valueTypeMap.put(11, zzb.TYPE_CALENDAR_EVENT);
        valueTypeMap.put(12, zzb.TYPE_DRIVER_LICENSE);
    }

    private final RawBarcode barcode;
    /**
     * Creates an instance that wraps the given barcode.
     */
    public FirebaseBarcode(RawBarcode barcode) {
        // A null barcode fails here, at construction, so the getters can use the field without
        // checking it.
        this.barcode = Preconditions.checkNotNull(barcode);
    }

    /**
     * Returns the barcode's bounding box.
     */
    public Rect getBoundingBox() {
        return barcode.getBoundingBox();
    }

    /**
     * The human readable string stored in the barcode, if any.
     */
    public String getDisplayValue() {
        return barcode.getDisplayValue();
    }

    /**
     * @see #getFormat()
     */
    public int getFormatCode() {
        int format = barcode.getFormat();

        // Zero and values above the highest known format code (4096) are reported as unknown (-1).
        if (format > 4096 || format == 0) {
            return -1;
        }
        // In-range values that are not a single known flag (for example 3 or 100) are returned
        // unchanged, as are negative values. getFormat still maps them to FORMAT_UNKNOWN.
        return format;
    }

    public String getRawValue() {
        return barcode.getRawValue();
    }

    /**
     * @see #getValueType()
     */
    public int getValueCode() {
        // The raw code is passed through with no range check.
        return barcode.getValueType();
    }

    /**
     * Gets the format of the barcode as a zzns.zzam.zza value.
     */
    public final zza getFormat() {
        zza result = formatMap.get(getFormatCode());
        // SparseArray.get returns null for a missing key, so unmapped codes yield FORMAT_UNKNOWN
        // instead of null.
        return result == null ? zza.FORMAT_UNKNOWN : result;
    }

    /**
     * Gets the type of the barcode value as a zzns.zzam.zzb value.
     */
    public final zzb getValueType() {
        zzb result = valueTypeMap.get(getValueCode());
        return result == null ? zzb.TYPE_UNKNOWN : result;
    }
}
