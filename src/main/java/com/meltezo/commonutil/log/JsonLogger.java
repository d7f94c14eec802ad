/*
 * Prints a JSON string to the debug log, pretty-printed with a four-space indent, one log call per
 * line, each prefixed with a box border.
 */
package com.meltezo.commonutil.log;

import android.util.Log;

import com.meltezo.commonutil.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLogger {
    public static void logJson(final String tag, String json, String callerInfo) {
        try {
            // Only text starting with { or [ is parsed; any other text, or text that fails to
            // parse, is logged as given.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
            }
        } catch (JSONException e) {
            // 不是合法JSON时按原文输出
        }

        // The tag is enabled through CommonUtils for the duration of the output and disabled again
        // afterwards.
        CommonUtils.setTagEnabled(tag, true);
        // The caller info becomes the first line, and each line of the formatted JSON becomes its
        // own log entry.
        String[] lines = (callerInfo + Logger.LINE_SEPARATOR + json).split(Logger.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        CommonUtils.setTagEnabled(tag, false);
    }
}
