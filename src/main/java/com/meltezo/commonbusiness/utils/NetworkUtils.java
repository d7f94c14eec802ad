package com.meltezo.commonbusiness.utils;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.NetUtils;

/**
 * Description: 网络状态工具类
 */
public class NetworkUtils {
    /**
     * Maps the network type to a lowercase label. 2G reports "mobile", and unusable or unmapped
     * types report "unknow".
     */
    public static String getNetworkType() {
        switch (NetUtils.getNetworkType(AppContext.getContext())) {
            case WIFI:
                return "wifi";
            case FourG:
                return "4g";
            case ThirdG:
                return "3g";
            case TwoG:
                return "mobile";
            case UNUSE:
            default:
                return "unknow";
        }
    }
}
