// Stand-in for FlycoAnimation's SlideBottomExit: slides down and out while fading.
package com.flyco.animation.SlideExit;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    public SlideBottomExit() {
        super(of("translationY", 0, dp(250)), of("alpha", 1, 0));
    }
}
