package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Closeable;
import java.io.IOException;

import app.image.VisionImage;

/**
 * Stand-in for ML Kit's detector base (firebase-ml internals, not served; obfuscated name kept for
 * app/barcode): zza runs the delegate on an image and hands its result back as a Task.
 */
public class zzrz<T> implements Closeable {
    /** The detection work a detector hands in. */
    public interface Delegate<T> {
        T detect(VisionImage image) throws Exception;
    }

    private final Delegate<T> delegate;

    protected zzrz(zzqf context, Delegate<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
    }

    protected Task<T> zza(VisionImage image, boolean isStreaming, boolean isSingleFrame) {
        try {
            return Tasks.forResult(delegate.detect(image));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
