/*
 * Classifies the active connection through ConnectivityManager. getNetworkType maps Wi-Fi and
 * mobile subtypes to a NetworkType generation, and isNetworkAvailable reports whether an active,
 * available network exists. getNetworkName builds a label from the active network's type and extra
 * info. getNetworkName, and getNetworkType when given a null context, read the system service
 * through AppContext, which must already be initialized.
 */
package com.meltezo.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils
{

  /**
   * 获取网络类型
   *
   * @param context 为空时使用应用上下文
   */
  public static NetworkType getNetworkType(Context context)
  {
    final ConnectivityManager manager = (ConnectivityManager) (context == null ? AppContext.getContext() : context)
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = null;
    if (manager != null)
    {
      info = manager.getActiveNetworkInfo();
    }

    // No active network, or one that is not available, is reported as UNUSE.
    if (info != null && info.isAvailable())
    {
      switch (info.getType())
      {
        case ConnectivityManager.TYPE_WIFI:
          // WIFI
          return NetworkType.WIFI;
        case ConnectivityManager.TYPE_MOBILE:
          // 判断移动网络类型
          switch (info.getSubtype())
          {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
              return NetworkType.TwoG;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
              return NetworkType.ThirdG;
            case TelephonyManager.NETWORK_TYPE_LTE:
              return NetworkType.FourG;
            // Mobile subtypes not listed, including unknown ones, are treated as 3G.
            default:
              //something else
              return NetworkType.ThirdG;
          }
        default:
          // Connection types other than Wi-Fi and mobile also map to UNUSE.
          return NetworkType.UNUSE;
      }
    } else
    {
      return NetworkType.UNUSE;
    }
  }

  public static boolean isNetworkAvailable(Context context)
  {
    // Unlike getNetworkType, this method does not default the context, so the context must be
    // non-null.
    ConnectivityManager connectivity = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo info = connectivity.getActiveNetworkInfo();
    if (info != null)
    {
      if (info.isAvailable())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * 获取当前网络名称
   */
  public static String getNetworkName()
  {
    String name = "";
    ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null)
    {
      NetworkInfo ni = cm.getActiveNetworkInfo();
      if (ni != null)
      {
        // A null extra info appears as the text "null" after the underscore.
        name = ni.getTypeName() + "_" + ni.getExtraInfo();
      }
    }
    // With no active network, name stays empty, so an empty string is returned.
    return CommonUtils.isEmpty(name) ? "" : name;
  }

  /**
   * 网络类型
   */
  public enum NetworkType
  {
    /**
     * wifi
     */
    WIFI,
    /**
     * 2g
     */
    TwoG,
    /**
     * 3g
     */
    ThirdG,
    /**
     * 4g
     */
    FourG,
    /**
     * 无可用网络
     */
    UNUSE
  }

}
