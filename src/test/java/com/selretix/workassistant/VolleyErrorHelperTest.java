package com.selretix.workassistant;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selretix.workassistant.utils.VolleyErrorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VolleyErrorHelperTest {

    private static String message(VolleyError error) {
        return VolleyErrorHelper.getMessage(error, RuntimeEnvironment.getApplication());
    }

    private static NetworkResponse response(int status, String type) {
        return response(status, type, "{\"message\":\"请假记录不存在\"}");
    }

    private static NetworkResponse response(int status, String type, String body) {
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", type), false);
    }

    @Test
    public void timeout() {
        assertEquals("Socket超时.", message(new TimeoutError()));
    }

    @Test
    public void serverErrorsUseTheResponse() {
        for (int status : new int[]{400, 401, 404, 422, 500}) {
            assertEquals("请假记录不存在", message(new ServerError(response(status, "application/json;charset=UTF-8"))));
            assertEquals("请假记录不存在", message(new AuthFailureError(response(status, "application/json;charset=UTF-8"))));
            assertEquals("后台错误，返回网页", message(new ServerError(response(status, "text/html;charset=UTF-8"))));
        }
        assertEquals("服务器错误", message(new ServerError(response(503, "application/json;charset=UTF-8"))));
        assertEquals("服务器错误", message(new ServerError()));
        assertEquals("服务器错误", message(new AuthFailureError()));
    }

    @Test
    public void serverErrorsWithoutAJsonMessage() {
        assertEquals("后台错误，返回网页", message(new ServerError(response(500, "text/html; charset=utf-8", "<html></html>"))));
        for (String body : new String[]{"Internal Server Error", "", "{\"code\":500}"}) {
            assertEquals("服务器错误", message(new ServerError(response(500, "text/plain", body))));
        }
    }

    @Test
    public void noConnection() {
        assertEquals("没有网络连接.", message(new NoConnectionError()));
        assertEquals("没有网络连接.", message(new NetworkError()));
    }

    @Test
    public void anythingElse() {
        assertEquals("服务器1错误.", message(new ParseError()));
        assertEquals("服务器1错误.", message(new VolleyError()));
    }
}
