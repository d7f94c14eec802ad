/*
 * Splits long messages into chunks of 4000 characters and logs each chunk at the chosen level.
 */
package com.meltezo.commonutil.log;

import android.util.Log;

/**
 * 超过4000的字符串 多次分段输出
 */

public class LogPrinter {
    public static void printLong(final int level, String tag, String msg) {
        int maxLength = 4000;
        int strLength = msg.length();
        int start = 0;
        int end = maxLength;
        // Example: 9000 characters give totalLoop 2, so chunks 0 to 4000 and 4000 to 8000 are
        // printed, and then the remainder 8000 to 9000. At exactly 8000 the remainder call
        // receives an empty string.
        int totalLoop = strLength / maxLength;
        if (totalLoop > 0) {
            for (int i = 0; i < totalLoop; i++) {
                String part = msg.substring(start, end);
                printByLevel(level, tag, part);
                start += maxLength;
                end += maxLength;
            }

            // 输出剩余的的字符串
            String part = msg.substring(start, strLength);
            printByLevel(level, tag, part);
        } else {
            printByLevel(level, tag, msg);
        }
    }

    /**
     * Levels 1 to 6 map to verbose, debug, info, warn, error and wtf; any other value falls back
     * to verbose.
     */
    private static void printByLevel(int level, String tag, String msg) {
        switch (level) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            default:
                Log.v(tag, msg);
                break;
        }
    }
}
