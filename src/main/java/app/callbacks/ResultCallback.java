/*
 * Generic callback interface; implementers receive a Result<T> through onResult.
 */
package app.callbacks;

public interface ResultCallback<T> {
    void onResult(Result<T> result);
}
