package app.image;

import android.graphics.Bitmap;

/**
 * Stand-in for ML Kit's FirebaseVisionImage (firebase-ml-vision, not served) under the name
 * app/barcode uses: the image a detector reads.
 */
public final class VisionImage {
    private final Bitmap bitmap;

    private VisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static VisionImage fromBitmap(Bitmap bitmap) {
        return new VisionImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
