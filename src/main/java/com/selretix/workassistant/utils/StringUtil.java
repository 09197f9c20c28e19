/*
 * Small text helpers for URL encoding, null and empty fallbacks, and record-line labels.
 */
package com.selretix.workassistant.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {

    /** GET 参数的 UTF-8 转码 */
    public static String URLEncoderString(String str) throws UnsupportedEncodingException {
        // UTF-8 is always supported, so the declared exception is not thrown in practice.
        return URLEncoder.encode(str, "UTF-8");
    }

    /** null 显示为空串 */
    public static String StringToNull(String str) {
        return str == null ? "" : str;
    }

    /** 空的内容显示为“无” */
    public static String ReplaceString(String str) {
        // Both null and the empty string show as 无.
        return TextUtils.isEmpty(str) ? "无" : str;
    }

    /** 记录条目的一行：类型和天数 */
    public static String StringBuilderAndString(String days, String type) {
        // Example: days "3" and type "X" give "X  3天", with two spaces between.
        return type + "  " + days + "天";
    }
}
