// Stand-in for FlycoAnimation's BounceEnter: fades in while scaling up with a small bounce.
package com.flyco.animation.BounceEnter;

import com.flyco.animation.BaseAnimatorSet;

public class BounceEnter extends BaseAnimatorSet {
    public BounceEnter() {
        super(of("alpha", 0, 1, 1, 1), of("scaleX", 0.5f, 1.05f, 0.95f, 1), of("scaleY", 0.5f, 1.05f, 0.95f, 1));
    }
}
