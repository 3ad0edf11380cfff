package com.google.android.gms.internal.firebase_ml;

import java.util.Objects;

/**
 * Stand-in for ML Kit's model cache key (firebase-ml internals, not served; obfuscated name kept
 * for app/barcode): a persistence key with options, equal when both are.
 */
public final class zzqh<T> {
    private final String persistenceKey;
    private final T options;

    private zzqh(String persistenceKey, T options) {
        this.persistenceKey = persistenceKey;
        this.options = options;
    }

    public static <T> zzqh<T> zzj(String persistenceKey, T options) {
        return new zzqh<>(persistenceKey, options);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof zzqh && Objects.equals(persistenceKey, ((zzqh<?>) o).persistenceKey)
                && Objects.equals(options, ((zzqh<?>) o).options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(persistenceKey, options);
    }
}
