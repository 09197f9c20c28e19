// Stand-in for CircleTextImageView: a plain ImageView usable in layouts.
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleTextImageView extends ImageView {
    public CircleTextImageView(Context context) {
        super(context);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
