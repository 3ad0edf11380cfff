/*
 * Holds the set of barcode formats a detector should look for as a bit mask and turns it into the
 * format list proto that BarcodeDetector passes on when it is built. The builder produces the
 * options. buildProto expands the mask through the static code-to-format table. Equality and
 * hashing depend only on the mask, so BarcodeDetector.getInstance can use the options as part of
 * its cache key.
 */
package app.barcode;

import android.annotation.SuppressLint;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.firebase_ml.zztg;
import com.google.android.gms.internal.firebase_ml.zzvh;
import com.google.android.gms.internal.firebase_ml.zzwz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options to configure the behavior of {@link BarcodeDetector}.
 *
 */
public class BarcodeDetectorOptions {
    /**
     * Maps integer barcode format codes to zzvh formats.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, zzvh> formatMap;

    static {
        // Each key is a single bit, so several formats combine by OR into one int; for example 1 |
        // 256 = 257 selects CODE_128 and QR_CODE.
        formatMap = new HashMap<>();
        formatMap.put(1, zzvh.CODE_128);
        formatMap.put(2, zzvh.CODE_39);
        formatMap.put(4, zzvh.CODE_93);
        formatMap.put(8, zzvh.CODABAR);
        formatMap.put(16, zzvh.DATA_MATRIX);
        formatMap.put(32, zzvh.EAN_13);
        formatMap.put(64, zzvh.EAN_8);
        formatMap.put(128, zzvh.ITF);
        formatMap.put(256, zzvh.QR_CODE);
        formatMap.put(512, zzvh.UPC_A);
        formatMap.put(1024, zzvh.UPC_E);
        formatMap.put(2048, zzvh.PDF417);
        formatMap.put(4096, zzvh.AZTEC);
    }

    private final int formats;

    /**
     * Private constructor to feed in ctor parameters.
     */
    private BarcodeDetectorOptions(int formats) {
        this.formats = formats;
    }

    public final int getFormats() {
        return formats;
    }

    /**
     * Builds a {@link zztg.zza} proto from {@link BarcodeDetectorOptions}.
     */
    public final zztg.zza buildProto() {
        // The list follows the HashMap's iteration order, not ascending code order.
        List<zzvh> barcodeFormats = new ArrayList<>();
        // No selected formats means all known formats.
        if (formats == 0) {
            // A mask of 0 means every format in the table.
            barcodeFormats.addAll(formatMap.values());
        } else {
            for (Map.Entry<Integer, zzvh> entry : formatMap.entrySet()) {
                // A format is added when its bit is set in the mask. For 257, 257 & 1 and 257 &
                // 256 are non-zero, so CODE_128 and QR_CODE are added, while 257 & 2 = 0 skips
                // CODE_39. Bits with no table entry add nothing.
                if ((formats & entry.getKey()) != 0) {
                    barcodeFormats.add(entry.getValue());
                }
            }
        }
        return (zztg.zza) (zzwz) zztg.zza.zzrq()
                .zzz(barcodeFormats)
                .zzvb();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BarcodeDetectorOptions)) {
            return false;
        }

        BarcodeDetectorOptions other = (BarcodeDetectorOptions) o;
        // Only the mask is compared, so two separately built options with the same formats are
        // equal and get the same cached detector.
        return formats == other.formats;
    }

    @Override
    public int hashCode() {
        // The hash uses the same single field as equals, which keeps the two consistent for
        // HashMap keys.
        return Objects.hashCode(formats);
    }

    /**
     * Builder for {@link BarcodeDetectorOptions}.
     */
    public static class Builder {
        /**
         * Starts at 0, which buildProto treats as all formats.
         */
        private int formats = 0;

        /**
         * Returns an instance of {@link BarcodeDetectorOptions} with specified configurations.
         */
        public BarcodeDetectorOptions build() {
            return new BarcodeDetectorOptions(formats);
        }
    }
}
