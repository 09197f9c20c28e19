package com.selretix.workassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.selretix.workassistant.activity.LoginActivity_;
import com.selretix.workassistant.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity_ logIn(String user, String password) {
        LoginActivity_ login = open(Robolectric.buildActivity(LoginActivity_.class));
        ((MaterialEditText) login.findViewById(R.id.ed_user)).setText(user);
        ((MaterialEditText) login.findViewById(R.id.ed_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodAccountIsStoredAndOpensTheMainScreen() throws Exception {
        final LoginActivity_ login = logIn("wangfang", "123456");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences sp = MyApplication_.getInstance().getUserInfoSp();
        assertEquals("wangfang", sp.getString(AppDelegate.USER_NAME, null));
        assertEquals(1, sp.getInt(AppDelegate.USER_ID, 0));
        assertTrue(sp.getBoolean(AppDelegate.IS_MASTER, false));
        assertTrue(sp.getBoolean(AppDelegate.IS_LOGIN, false));
    }

    @Test
    public void checksTheFieldsAndTheNetworkBeforeSending() throws Exception {
        logIn("", "123456");
        waitForToast("请输入您的用户名");
        logIn("lilei", "");
        waitForToast("请输入密码");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn("lilei", "123456");
        waitForToast("当前网络不可用");
    }

    @Test
    public void refusedLoginsStayOnTheLoginScreen() throws Exception {
        LoginActivity_ login = logIn("lilei", "wrong");
        waitForToast("密码错误");
        MyApplication_.getInstance().getUserInfoEditor().putInt(AppDelegate.USER_ID, 1).commit();
        logIn("lilei", "123456");
        waitForToast("与上次登录账号不符合.");
        assertFalse(MyApplication_.getInstance().getUserInfoSp().getBoolean(AppDelegate.IS_LOGIN, false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void serverDown() throws Exception {
        BackendServer.stop();
        try {
            logIn("lilei", "123456");
            waitForToast("登陆失败，服务器错误。");
        } finally {
            BackendServer.start();
        }
    }
}
