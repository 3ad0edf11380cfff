/*
 * Receives the integer id of a request to be submitted.
 */
package app.listeners;

public interface RequestSubmitListener {
    void onSubmitRequest(int id);
}
