/*
 * Turns the common utility's network type for the application context into a short lowercase
 * label.
 */
package com.meltezo.commonbusiness.utils;

import com.meltezo.commonutil.AppContext;

/**
 * Description: 网络状态工具类
 */
public class NetworkUtils {
    public static String getNetworkType() {
        switch (com.meltezo.commonutil.NetworkUtils.getNetworkType(AppContext.getContext())) {
            case WIFI:
                return "wifi";
            case FourG:
                return "4g";
            case ThirdG:
                return "3g";
            // 2G is reported as "mobile", not "2g".
            case TwoG:
                return "mobile";
            // No connection and any other type both become "unknow".
            case UNUSE:
            default:
                return "unknow";
        }
    }
}
