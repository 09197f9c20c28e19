/*
 * Hides the soft keyboard through the input method service.
 */
package com.selretix.workassistant.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtil {

    /** 隐藏软键盘 */
    public static void hideSoft(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the window that holds the view; flags 0 request no special hide mode.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
