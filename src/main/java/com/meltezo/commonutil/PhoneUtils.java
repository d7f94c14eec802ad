package com.meltezo.commonutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils
{

  /**
   * 获得手机自己的号码
   */
  @SuppressLint("MissingPermission")
  public static String getLine1Number()
  {
    String phoneNumber;
    try
    {
      TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
      phoneNumber = tm.getLine1Number();
    } catch (Exception e)
    {
      e.printStackTrace();
      phoneNumber = "";
    }
    phoneNumber = CommonUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    return phoneNumber;
  }

  /**
   * Returns the unique device ID, for example the IMEI for
   * GSM and the MEID or ESN for CDMA phones, or an empty string
   * when no subscriber id is available.
   *
   * @return String deviceId
   */
  @SuppressLint({"HardwareIds", "MissingPermission"})
  public static String getDeviceId()
  {
    String deviceId;
    try
    {
      TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
      if (tm == null || tm.getSubscriberId() == null)
      {
        deviceId = "";
      } else
      {
        deviceId = tm.getDeviceId();
      }
    } catch (SecurityException e)
    {
      e.printStackTrace();
      deviceId = "";
    }
    return deviceId;
  }

  /**
   * This method returns the unique subscriber id if stored
   * in the SIM card.
   * <p/>
   * return subscriberId
   * no permission constant android.permission.READ_PHONE_STATE
   */
  @SuppressLint({"HardwareIds", "MissingPermission"})
  public static String getSubscriberId()
  {
    String subscriberId;
    try
    {
      TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
      if (tm == null || tm.getSubscriberId() == null)
      {
        subscriberId = "";
      } else
      {
        subscriberId = tm.getSubscriberId();
      }

    } catch (SecurityException e)
    {
      e.printStackTrace();
      subscriberId = "";
    }
    return subscriberId;
  }

}
