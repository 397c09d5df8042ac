/*
 * Static wrappers over android.util.Log at info and error levels, passing tag and message
 * unchanged.
 */
package com.vallanix.app.utils;

import android.util.Log;

/** LogUtils.
 * <p/>
 * <p> 日志工具类.</p>
 */
public class LogUtils {

    /**
     * <b>功能描述：</b>输出info日志
     */
    public static void iL(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * <b>功能描述：</b>输出error日志
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
