/*
 * Hides the order panel with GONE once the slide-out animation started by the pay button ends, so
 * it no longer takes space; the start and repeat callbacks do nothing.
 */
package com.games.order;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {
    final RechargeCompleteFragment fragment;

    SlideOutListener(RechargeCompleteFragment rechargeCompleteFragment) {
        fragment = rechargeCompleteFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.orderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
