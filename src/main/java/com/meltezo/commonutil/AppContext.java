/*
 * Holds the application context for static helpers. init must run first and stores the
 * application-wide context of whatever context it is given; getContext throws if init was never
 * called.
 */
package com.meltezo.commonutil;

import android.content.Context;
import android.content.res.Resources;

public class AppContext
{
    private static Context context;
    private static final Object lock = new Object();

    public static void init(Context context)
    {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext()
    {
        if (null == AppContext.context) throw new NullPointerException("u should init first");
        return AppContext.context;
    }

    public static Resources getResources()
    {
        return AppContext.context.getResources();
    }
}
