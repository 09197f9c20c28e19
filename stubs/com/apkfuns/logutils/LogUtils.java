// Stand-in for LogUtils: logs to android.util.Log; with two or more arguments the first is the tag.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    public static void e(Object... msg) {
        log(Log.ERROR, msg);
    }

    public static void d(Object... msg) {
        log(Log.DEBUG, msg);
    }

    private static void log(int priority, Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = msg.length > 1 ? 1 : 0; i < msg.length; i++) sb.append(msg[i]);
        Log.println(priority, msg.length > 1 ? String.valueOf(msg[0]) : "LogUtils", sb.toString());
    }
}
