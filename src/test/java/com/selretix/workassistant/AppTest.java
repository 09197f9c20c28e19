package com.selretix.workassistant;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selretix.workassistant.activity.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server runs, and every screen a test opens is closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        BackendServer.start();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    protected <T extends android.app.Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Stores a login as LoginActivity does. */
    protected static void logIn(int id, String name, boolean master) {
        MyApplication_.getInstance().getUserInfoEditor().putInt(AppDelegate.USER_ID, id)
                .putString(AppDelegate.USER_NAME, name).putBoolean(AppDelegate.IS_MASTER, master)
                .putBoolean(AppDelegate.IS_LOGIN, true).commit();
    }

    /** Opens the main screen and picks a drawer entry, as a person does. */
    protected MainActivity_ openMain(int navId) {
        MainActivity_ main = open(Robolectric.buildActivity(MainActivity_.class));
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        idle();
        return main;
    }

    /** Asks the stand-in server directly, to set data up or to check what it holds. */
    protected static String get(String path) throws Exception {
        try (Scanner in = new Scanner(new URL("http://127.0.0.1:8888" + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    protected static JSONObject json(String path) throws Exception {
        return JSON.parseObject(get(path));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: Volley and @Background work on their own threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first view under root that shows the text. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button or item with that text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }
}
