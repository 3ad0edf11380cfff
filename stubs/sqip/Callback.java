package sqip;

/** Stand-in for Square In-App Payments' Callback (not served). */
public interface Callback<T> {
    void onResult(T result);
}
