package app.data;

import lombok.Getter;

/** The back end's envelope around every answer: whether it did the work, its message and the data. */
@Getter
public class ApiResponse<T> {
    private boolean success;
    private String message;
    private T data;
}
