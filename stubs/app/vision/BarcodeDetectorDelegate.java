/*
 * Unlike ML Kit, which detects with its own on-device model, this stub copies the bitmap's pixels
 * and runs ZXing's multiple-barcode reader over them; the zzqf context argument is ignored.
 */
package app.vision;

import android.graphics.Bitmap;

import com.google.android.gms.internal.firebase_ml.zzqf;
import com.google.android.gms.internal.firebase_ml.zzrz;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.barcode.BarcodeDetectorOptions;
import app.barcode.FirebaseBarcode;
import app.image.VisionImage;

/**
 * Stand-in for ML Kit's on-device barcode detector (firebase-ml-vision, not served) under the name
 * app/barcode uses. ZXing decodes the image; the formats are those the options' bitmask selects.
 */
public class BarcodeDetectorDelegate implements zzrz.Delegate<List<FirebaseBarcode>> {
    /** Format code 1 << i is FORMATS[i], as in BarcodeDetectorOptions and FirebaseBarcode. */
    static final List<BarcodeFormat> FORMATS = Arrays.asList(BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC);

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public BarcodeDetectorDelegate(zzqf context, BarcodeDetectorOptions options) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int i = 0; i < FORMATS.size(); i++) {
            if (options.getFormats() == 0 || (options.getFormats() & (1 << i)) != 0) {
                wanted.add(FORMATS.get(i));
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
    }

    @Override
    public List<FirebaseBarcode> detect(VisionImage image) {
        Bitmap bitmap = image.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<FirebaseBarcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints)) {
                barcodes.add(new FirebaseBarcode(new RawBarcode(result)));
            }
        } catch (NotFoundException noBarcode) {
            // An image without a barcode gives an empty list.
        }
        return barcodes;
    }
}
