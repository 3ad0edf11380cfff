/*
 * Receives one boolean that tells whether the work ended well.
 */
package app.listeners;

public interface CompletionListener {
    void onComplete(boolean isOk);
}
