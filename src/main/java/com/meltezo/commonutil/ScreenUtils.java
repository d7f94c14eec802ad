/*
 * Reports display density and screen size in pixels and converts dp to px, all through the
 * application context and resources from AppContext.
 */
package com.meltezo.commonutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils
{

    /**
     * 获取屏幕的密度
     */
    public static float getDensity()
    {
        DisplayMetrics metrics = AppContext.getResources()
                .getDisplayMetrics();
        return metrics.density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * <p>公式：</p>
     * dp*dpi/160
     * 其中dpi=densityDpi
     */
    public static int dp2px(float dp) {
        // Adds 0.5 before truncating, which rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
        // px.
        return (int) (dp * getDensity() + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the metrics stay unfilled, and the width comes back as 0.
        if(wm != null)
        {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Same guard as getScreenWidth: without a WindowManager the height comes back as 0.
        if(wm != null)
        {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        return dm.heightPixels;
    }

}
