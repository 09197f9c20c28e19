// Stand-in for FlycoAnimation's ZoomInEnter: fades in while growing to full size.
package com.flyco.animation.ZoomEnter;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInEnter extends BaseAnimatorSet {
    public ZoomInEnter() {
        super(of("alpha", 0, 1), of("scaleX", 0.5f, 1), of("scaleY", 0.5f, 1));
    }
}
