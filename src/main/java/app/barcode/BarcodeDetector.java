package app.barcode;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.zzns;
import com.google.android.gms.internal.firebase_ml.zzod;
import com.google.android.gms.internal.firebase_ml.zzqf;
import com.google.android.gms.internal.firebase_ml.zzqg;
import com.google.android.gms.internal.firebase_ml.zzqh;
import com.google.android.gms.internal.firebase_ml.zzrz;
import com.google.android.gms.internal.firebase_ml.zzwz;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.image.VisionImage;
import app.vision.BarcodeDetectorDelegate;

/**
 * Instances are shared: there is one per pair of persistence key and options, handed out only by
 * getInstance.
 */
public class BarcodeDetector extends zzrz<List<FirebaseBarcode>> {
    private static final Map<zzqh<BarcodeDetectorOptions>,
            BarcodeDetector> detectorCache = new HashMap<>();

    /**
     * Constructs a barcode detector for the given ML Kit context and options.
     */
    private BarcodeDetector(zzqf mlKitContext,
                            BarcodeDetectorOptions options) {
        super(mlKitContext, new BarcodeDetectorDelegate(mlKitContext, options));
        // Builds the options' format list into a proto and submits it with
        // ON_DEVICE_BARCODE_CREATE. Because of the cache, this runs once per key, not once per
        // getInstance call.
        zzns.zzam modelInfo = (zzns.zzam) (zzwz) zzns.zzam.zzmt()
                .zzc(options.buildProto())
                .zzvb();
        zzqg.zza(mlKitContext, 1)
                .zza(zzns.zzad.zzma().zza(modelInfo), zzod.ON_DEVICE_BARCODE_CREATE);
    }

    /**
     * Gets an instance of {@link BarcodeDetector} associated with the specified options.
     * <p>
     * Note that the same {@link BarcodeDetector} instance is shared among multiple usages.
     * Special attention is needed to make sure there is no conflict among multiple usages, e.g.
     * particularly {@link BarcodeDetector#close()} should only be executed when all usages are
     * done with the detector.
     */
    public static synchronized BarcodeDetector getInstance(
            zzqf mlKitContext,
            BarcodeDetectorOptions options) {
        // These checks run before the key is built, because the key uses getPersistenceKey().
        Preconditions.checkNotNull(mlKitContext, "You must provide a valid MlKitContext.");
        Preconditions.checkNotNull(mlKitContext.getPersistenceKey(),
                "Firebase app name must not be null");
        Preconditions.checkNotNull(mlKitContext.getApplicationContext(),
                "You must provide a valid Context.");
        Preconditions.checkNotNull(options,
                "You must provide a valid FirebaseVisionBarcodeDetectorOptions.");

        // Options compare by their format bitmask, so two separately built options with the same
        // formats map to the same detector.
        zzqh<BarcodeDetectorOptions> modelResourceKey =
                zzqh.zzj(mlKitContext.getPersistenceKey(), options);
        // The plain HashMap is guarded only by this method being static synchronized. Any other
        // access to detectorCache needs the same lock.
        BarcodeDetector detector = detectorCache.get(modelResourceKey);
        if (detector == null) {
            detector = new BarcodeDetector(mlKitContext, options);
            detectorCache.put(modelResourceKey, detector);
        }
        return detector;
    }


    @Override
    public void close() throws IOException {
        // This closes the instance for every caller that received it from getInstance.
        super.close();
    }

    /**
     * Detects barcodes in the provided image.
     */
    public Task<List<FirebaseBarcode>> detectInImage(VisionImage image) {
        return super.zza(image, false, false);
    }

}
