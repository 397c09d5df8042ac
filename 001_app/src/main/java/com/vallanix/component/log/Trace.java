/*
 * Static wrappers over android.util.Log at debug, warning and error levels, passing tag, message
 * and throwable through unchanged.
 */
package com.vallanix.component.log;

import android.util.Log;

/**
 * Trace.
 * <p/>
 * <p> 组件日志输出.</p>
 */
public class Trace {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
