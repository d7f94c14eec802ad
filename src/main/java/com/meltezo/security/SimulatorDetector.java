package com.meltezo.security;

public class SimulatorDetector {

    /**
     * Holds -1 until checked, then 1 for a simulator or 0 otherwise.
     */
    private static int cachedResult = -1;

    /**
     * 检测是否是模拟器，返回结果
     * @return True == 模拟器; False == 非模拟器
     */
    public synchronized static boolean isSimulator() {
        // Starts as true, so an Exception from the native call, or a native library that fails to
        // load, is cached as a simulator.
        boolean isSimulator = true;

        // cachedResult < 0: initial state
        if (cachedResult < 0) {

            try {
                // 此处调用native方法
                isSimulator = SecurityCheck.isSimulator();
            } catch ( Exception | LinkageError e ) {
                // 出错时按模拟器处理
                e.printStackTrace();
            }

            // save the initial result
            if( isSimulator ){
                cachedResult = 1;
            }
            else{
                cachedResult = 0;
            }
        }

        // 获取cache的结果
        else if (cachedResult != 1) {
            // 非模拟器
            isSimulator = false;
        } else {
            // 是模拟器
            isSimulator = true;
        }

        return isSimulator;
    }
}
