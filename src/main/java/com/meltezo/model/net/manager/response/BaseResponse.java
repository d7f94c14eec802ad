/*
 * Envelope for server replies holding a payload, a message and a status code, each read by Gson
 * from a short key or one of its alternates.
 */
package com.meltezo.model.net.manager.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: Common response structure
 */
public class BaseResponse<T> implements Serializable {

    @SerializedName(value = "r", alternate = {"result", "data"})
    private T data;

    @SerializedName(value = "m", alternate = {"message", "msg"})
    private String message;

    @SerializedName(value = "c", alternate = {"code", "ret"})
    private int code;

    public boolean isSuccess() {
        // Only a code of 0 is success; a reply with no code field leaves the int at 0 and so also
        // counts as success.
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
