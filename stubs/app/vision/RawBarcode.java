package app.vision;

import android.graphics.Rect;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ResultParser;

/**
 * Stand-in for ML Kit's detected barcode (firebase-ml-vision, not served) under the name
 * app/barcode uses: one ZXing result with ML Kit's format and value type codes.
 */
public class RawBarcode {
    private final Result result;

    RawBarcode(Result result) {
        this.result = result;
    }

    public Rect getBoundingBox() {
        Rect box = null;
        for (ResultPoint point : result.getResultPoints()) {
            if (box == null) {
                box = new Rect((int) point.getX(), (int) point.getY(), (int) point.getX(), (int) point.getY());
            }
            box.union((int) point.getX(), (int) point.getY());
        }
        return box;
    }

    public String getDisplayValue() {
        return ResultParser.parseResult(result).getDisplayResult();
    }

    public String getRawValue() {
        return result.getText();
    }

    public int getFormat() {
        return 1 << BarcodeDetectorDelegate.FORMATS.indexOf(result.getBarcodeFormat());
    }

    /**
     * Other ZXing kinds fall to 7 (text), so unlike ML Kit this stub never returns 0 (unknown) or
     * 12 (driver licence).
     */
    public int getValueType() {
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK: return 1;
            case EMAIL_ADDRESS: return 2;
            case ISBN: return 3;
            case TEL: return 4;
            case PRODUCT: return 5;
            case SMS: return 6;
            case URI: return 8;
            case WIFI: return 9;
            case GEO: return 10;
            case CALENDAR: return 11;
            default: return 7;
        }
    }
}
