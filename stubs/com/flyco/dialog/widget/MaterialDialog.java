// Stand-in for FlycoDialog's MaterialDialog: left-aligned title and text, buttons at the right.
package com.flyco.dialog.widget;

import android.content.Context;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {
    public MaterialDialog(Context context) {
        super(context, false);
    }
}
