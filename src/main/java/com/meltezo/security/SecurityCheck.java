/*
 * Loads the SecurityCheck native library when the class initializes and exposes its native
 * simulator check.
 */
package com.meltezo.security;

public class SecurityCheck {

    static {
        System.loadLibrary("SecurityCheck");
    }

    // 检测是否是模拟器
    public native static boolean isSimulator();
}
