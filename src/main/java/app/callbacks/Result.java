package app.callbacks;

/**
 * What a ResultCallback is handed.
 */
public class Result<T> {
}
