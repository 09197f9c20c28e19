// Stand-in for StatusBarUtil: lets the content draw under a transparent or half-transparent status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * Only window flags and the colour are set here; the library's setTransparent also sets
     * fitsSystemWindows on the content's root view.
     */
    public static void setTransparent(Activity activity) {
        setColor(activity, Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setColor(activity, 0x70000000);
    }

    private static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}
