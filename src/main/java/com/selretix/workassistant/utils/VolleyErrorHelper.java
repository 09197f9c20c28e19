package com.selretix.workassistant.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;

/**
 * Volley错误提示工具类
 */
public class VolleyErrorHelper {
    /**
     * Determines whether the error is related to network
     *
     * @param error 错误
     * @return 是否关联到网络
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error 错误
     * @return 是否关联服务器端
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     *
     * @param err     错误
     * @param context 上下文
     * @return 友好的服务器端错误内容
     */
    private static String handleServerError(Object err, Context context) {
        // The only caller reaches this after isServerProblem matched, so err is always a
        // VolleyError subclass here.
        VolleyError error = (VolleyError) err;
        String result;
        NetworkResponse response = error.networkResponse;
        if (response != null) {

            // Only these status codes are expected to carry a JSON body with a message; any other
            // code, or no response at all, gets the generic text.
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                case 400:
                case 500:
                    // The body is decoded with the platform default charset.
                    String json = new String(response.data);
                    // 后台接口返回 json 数据，这里取出其中的 message
                    LogUtils.e(response.headers.containsKey("Content-Type") +":"+ response.headers.get("Content-Type") + response.headers.toString() + "服务器错误" + response.headers.containsValue("text/html;charset=UTF-8"));
                    // An HTML page is returned before parsing, since it is not JSON, whatever the
                    // header's charset part says.
                    if (response.headers.containsKey("Content-Type") && response.headers.get("Content-Type").startsWith("text/html")) {
                        return "后台错误，返回网页";
                    }
                    // A body that is not JSON, is empty or has no "message" gets the generic text.
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        String msg = jsonObject == null ? null : jsonObject.getString("message");
                        result = msg == null ? "服务器错误" : msg;
                    } catch (JSONException e) {
                        result = "服务器错误";
                    }
                    break;
                default:
                    result = "服务器错误";
                    break;
            }
        } else {
            result = "服务器错误";
        }
        return result;
    }

    /**
     * Generic method to handle errors from Volley
     *
     * @param err     The original VolleyError, passed as an Object to bypass compatibility
     * @param context 上下文
     * @return A string with the most accurate error message possible to be shown to users
     */
    public static String getMessage(Object err, Context context) {
        // Timeout is checked first. Anything that matches none of the checks gets the generic
        // message.
        if (err instanceof TimeoutError) {
            return "Socket超时.";
        } else if (isServerProblem(err)) {
            return handleServerError(err, context);
        } else if (isNetworkProblem(err)) {
            return "没有网络连接.";
        }
        return "服务器1错误.";
    }
}
