/*
 * Unchecked exception for an unusable URL; a null or empty URL is shown as a placeholder in the
 * message.
 */
package com.meltezo.model.net.manager.urlmanager;

import android.text.TextUtils;

/**
 * 无效URL异常
 */
public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
    }
}
