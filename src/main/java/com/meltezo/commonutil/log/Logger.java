/*
 * Offers static debug, info and error entry points that all funnel into logAtLevel. That method
 * does nothing until setEnabled(true). Otherwise it walks the current stack to find the caller's
 * file, line and method, builds a tag and message, and hands them to LogPrinter for plain levels
 * or to JsonLogger for level 7. The stack offset depends on every call going through exactly one
 * wrapper method.
 */
package com.meltezo.commonutil.log;

/**
 * 代替系统的Log
 * 普通输出: "[ (文件名:行号)#方法名 ] " + 内容
 * JSON输出: 格式化后逐行输出, 每行以 "║ " 开头
 */

public class Logger {

    /**
     * Starts false, so all output is dropped until setEnabled(true) is called.
     */
    private static boolean enabled = false;
    public static void setEnabled(boolean enable){
        enabled = enable;
    }

    /**
     * Shared with JsonLogger, which splits its output on this separator.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 输出单个字符串, 默认使用调用处的文件名做TAG
     */
    public static void debug(Object object) {
        logAtLevel(2, null, object);
    }

    /**
     * 输出模式格式化, Object... 支持多参数
     */
    public static void debug(String tag, Object... object) {
        logAtLevel(2, tag, object);
    }

    /**
     * 输出单个字符串, 默认使用调用处的文件名做TAG
     */
    public static void info(Object object) {
        logAtLevel(3, null, object);
    }

    /**
     * 输出格式化, Object... 支持多参数
     */
    public static void info(String tag, Object... object) {
        logAtLevel(3, tag, object);
    }

    /**
     * 输出单个字符串, 默认使用调用处的文件名做TAG
     */
    public static void error(Object object) {
        logAtLevel(5, null, object);
    }

    /**
     * 输出格式化, Object... 支持多参数
     */
    public static void error(String tag, Object... object) {
        logAtLevel(5, tag, object);
    }

    /**
     * @param level 1-6 对应 Log.v/d/i/w/e/wtf, 7 为JSON格式输出
     * @param tag 指定的Tag
     * @param object 如果传入是JSON, 只支持传入1个JSON字符串参数
     */
    public static void logAtLevel(final int level, String tag, Object... object) {
        // The check comes before the stack walk, so disabled logging skips that work entirely.
        if(enabled){
            String[] strings = buildCallerInfo(tag, object);

            tag = strings[0];
            String msg = strings[1];
            String callerInfo = strings[2];

            // Only levels 1 to 7 produce output; any other level prints nothing.
            switch (level) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // The caller prefix joins the message before splitting, so it appears only on
                    // the first 4000-character chunk.
                    LogPrinter.printLong(level, tag, callerInfo + msg);
                    break;
                case 7:
                    JsonLogger.logJson(tag, msg, callerInfo);
                    break;
            }
        }
    }

    /**
     * @return [TagOrDefaultTag, Msg, CallerInfo]
     */
    private static String[] buildCallerInfo(String tag, Object... object){
        String[] result = new String[3];

        // The frames run buildCallerInfo, logAtLevel, then the debug/info/error wrapper, so the
        // third frame after buildCallerInfo is the wrapper's caller (index 5 on Android, 4 on a
        // JVM). Calling logAtLevel directly shifts it by one frame.
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int frame = 0;
        while (!"buildCallerInfo".equals(elements[frame].getMethodName())) frame++;
        frame += 3;
        String className = elements[frame].getFileName();
        String methodName = elements[frame].getMethodName();
        int lineNumber = elements[frame].getLineNumber();

        // Capitalises the first letter, so "onCreate" becomes "OnCreate".
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        // Without an explicit tag, the caller's file name becomes the tag.
        String realTag = tag == null ? className : tag;
        // A single null argument still arrives as a one-element array and is printed as "null" by
        // formatParams; this message appears only when the array itself is null.
        String msg = object == null ? "Log with null object" : formatParams(object);
        // Example: "[ (MainActivity.java:42)#OnCreate ] ".
        String callerInfo = "[ " + "(" + className + ":" + lineNumber + ")#" + methodName + " ] ";

        result[0] = realTag;
        result[1] = msg;
        result[2] = callerInfo;
        return result;
    }

    /**
     * Several arguments become one line each after a leading newline, for example "Param[0] = a"
     * and "Param[1] = null". A single argument is printed through its toString.
     */
    private static String formatParams(Object... object){
        String result;
        if(object.length > 1){
            StringBuilder formatTargets = new StringBuilder();
            formatTargets.append("\n");
            for (int i = 0; i < object.length; i++) {
                Object target = object[i];
                if (target == null) {
                    formatTargets.append("Param").append("[").append(i).append("]").append(" = ").append("null")
                            .append("\n");
                } else {
                    formatTargets.append("Param").append("[").append(i).append("]").append(" = ").append(target.toString())
                            .append("\n");
                }
            }

            result = formatTargets.toString();
        }else{
            Object target = object[0];
            if (target == null) {
                result = "null";
            } else {
                result =  target.toString();
            }
        }
        return result;
    }

    /**
     * 打印crash堆栈
     */
    public static void logCrash(Throwable exception, String tag, String message) {
        // Passes the fixed crash type "Other_crash".
        logCrashWithType(exception, tag, message, "Other_crash");
    }

    public static void logCrashWithType(Throwable exception, String tag, String message, String crashType) {
        // Prints the stack trace to standard error.
        exception.printStackTrace();
    }
}
