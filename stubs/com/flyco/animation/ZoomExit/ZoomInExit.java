// Stand-in for FlycoAnimation's ZoomInExit: fades out while shrinking.
package com.flyco.animation.ZoomExit;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInExit extends BaseAnimatorSet {
    public ZoomInExit() {
        super(of("alpha", 1, 0), of("scaleX", 1, 0.25f), of("scaleY", 1, 0.25f));
    }
}
