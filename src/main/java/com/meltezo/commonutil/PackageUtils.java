/*
 * Reads this app's package info through AppContext and caches the version name in a static field
 * after the first lookup. A fixed default is substituted when the package info cannot be read.
 */
package com.meltezo.commonutil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * app包名、版本名等工具类
 */

public class PackageUtils
{
  /**
   * Cache for getVersionName; it is static, so it is shared for the life of the process.
   */
  private static String versionName = null;
  private static int cacheFlag = 0;

  /**
   * 获取app包信息
   */
  public static PackageInfo getPackageInfo()
  {
    PackageInfo pinfo;
    try
    {
      PackageManager manager = AppContext.getContext().getPackageManager();
      // Flags 0 requests only the basic PackageInfo fields, which include versionName.
      pinfo = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
    } catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, including an uninitialized AppContext, comes back as null.
      pinfo = null;
    }
    return pinfo;
  }

  /**
   * 获取版本名称，xml文件里定义的app版本号
   */
  public static String getVersionName()
  {
    // A cached value that passes CommonUtils.isNotEmpty is returned without querying the package
    // manager.
    if (CommonUtils.isNotEmpty(versionName))
    {
      return versionName;
    } else
    {
      PackageInfo info = PackageUtils.getPackageInfo();
      String versionName = "1.0.0.0";
      if (info == null)
      {
        versionName = "1.0.0.0";
      } else
      {
        versionName = info.versionName;
      }
      // Stores whatever was found, including the default, for later calls.
      PackageUtils.versionName = versionName;
      return PackageUtils.versionName;
    }
  }

}
