package com.google.android.gms.internal.firebase_ml;

/** Stand-in for ML Kit's proto message type (firebase-ml internals, not served). */
public interface zzwz {
}
