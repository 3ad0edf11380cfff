package app.network;

/** Result of a back-end call: the data, whether the call succeeded, and the server's message. */
public interface ResponseCallback<T> {
    void onResponse(T data, boolean success, String message);
}
