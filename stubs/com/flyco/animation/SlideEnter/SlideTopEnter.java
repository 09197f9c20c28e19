// Stand-in for FlycoAnimation's SlideTopEnter: slides down from above while fading in.
package com.flyco.animation.SlideEnter;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {
    public SlideTopEnter() {
        super(of("translationY", -dp(250), 0), of("alpha", 0, 1));
    }
}
