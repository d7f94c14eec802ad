/*
 * Stateless apart from the shared SecureRandom, which is thread-safe, so both methods can be
 * called from any thread.
 */
package com.meltezo.model.net.util;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.DigestUtils;
import com.meltezo.commonutil.PackageUtils;

import java.security.SecureRandom;

/**
 * Values that sign each request: a random cookie and a token over the app and the current second.
 */
public class RequestSigner {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /**
     * length random letters and digits.
     */
    public static String buildCookie(int length) {
        StringBuilder cookie = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is chosen independently and uniformly from the 62 in CHARS.
            cookie.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return cookie.toString();
    }

    /**
     * SHA-1 hex of package name, version name and the current time in seconds.
     */
    public static String buildToken() {
        // Hashes a string of the form package:version:seconds. Whole seconds are used, so two
        // tokens built within the same second are identical.
        return DigestUtils.sha1Hex(AppContext.getContext().getPackageName() + ":"
                + PackageUtils.getVersionName() + ":" + System.currentTimeMillis() / 1000);
    }
}
