package com.norvirex.norvirex.scorecard

import android.view.animation.Animation

/**
 * AnimationListener that ignores all of its callbacks.
 */
class DummyAnimationListener : Animation.AnimationListener {

    /**
     * Used where a listener is required but no animation event needs handling.
     */
    override fun onAnimationStart(animation: Animation) { /*no-op*/
    }

    override fun onAnimationEnd(animation: Animation) { /*no-op*/
    }

    override fun onAnimationRepeat(animation: Animation) { /*no-op*/
    }
}
