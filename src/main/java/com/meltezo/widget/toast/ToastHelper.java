/*
 * Shows a short toast from any caller, using the context AppContext returns instead of a screen's
 * context.
 */
package com.meltezo.widget.toast;

import android.widget.Toast;

import com.meltezo.commonutil.AppContext;

public class ToastHelper {

    /**
     * A short toast on the application context, so it outlives the screen that shows it.
     */
    public static void showToast(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
