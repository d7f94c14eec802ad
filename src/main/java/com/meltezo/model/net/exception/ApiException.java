/*
 * Unchecked, so it can pass through Rx chains without declarations. The message-only constructor
 * leaves code at 0 and data null.
 */
package com.meltezo.model.net.exception;

/**
 * An error reported by the server (a response with a non-zero code) or by the app's own checks.
 */
public class ApiException extends RuntimeException {

    private int code;
    private Object data;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * The message alone, so it can be shown to the user as it is.
     */
    @Override
    public String toString() {
        // Printing or concatenating the exception shows the message without the class name.
        return getMessage();
    }
}
