/*
 * Resolves drawables, colors, strings and string arrays through the application context held by
 * AppContext, so AppContext.init must run first. setBackground picks the background setter that
 * matches the running API level.
 */
package com.meltezo.commonutil;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ResourceUtils
{

    public static Drawable getDrawable(@DrawableRes int id)
    {
        // ContextCompat chooses the lookup that suits the running API level.
        return ContextCompat.getDrawable(AppContext.getContext(), id);
    }


    public static int getColor(@ColorRes int id)
    {
        return ContextCompat.getColor(AppContext.getContext(), id);
    }


    public static String getString(@StringRes int id)
    {
        // Goes through AppContext.getResources, which reads the stored context directly instead of
        // using getContext's checked accessor.
        return AppContext.getResources().getString(id);
    }


    public static String[] getStringArray(int id)
    {
        return AppContext.getResources().getStringArray(id);
    }


    public static void setBackground(@NonNull View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable for the
            // same effect.
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

}
