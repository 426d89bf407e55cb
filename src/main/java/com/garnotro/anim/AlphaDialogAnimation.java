/*
 * Fades the dialog's mask and content in and out together: onShowAnimation runs a 0-to-1 alpha
 * over 200 ms on both views, and onDismissAnimation runs a 1-to-0 alpha over 150 ms. Each
 * animation object is built once, on first use, and reused on every later call.
 */
package com.garnotro.anim;

import android.view.animation.AlphaAnimation;

import com.garnotro.component.core.ComponentDialog;

public class AlphaDialogAnimation implements DialogAnimation{

    @Override
    public void onShowAnimation(ComponentDialog dialogContainer) {
        dialogContainer.getMaskView().startAnimation(getShowAlphaAnimation());
        dialogContainer.getDialogContainerLayout().startAnimation(getShowAlphaAnimation());
    }

    @Override
    public void onDismissAnimation(ComponentDialog dialogContainer) {
        dialogContainer.getMaskView().startAnimation(getDismissAlphaAnimation());
        dialogContainer.getDialogContainerLayout().startAnimation(getDismissAlphaAnimation());
    }

    @Override
    public long getShowAnimationDuration() {
        return 200;
    }

    @Override
    public long getDimissAnimationDuration() {
        return 150;
    }

    AlphaAnimation mShowAlphaAnimation;
    /**
     * Both views are handed this same instance, and its duration is read only once, when it is
     * created.
     */
    private AlphaAnimation getShowAlphaAnimation(){
        if (mShowAlphaAnimation == null){
            mShowAlphaAnimation = new AlphaAnimation(0, 1);
            mShowAlphaAnimation.setDuration(getShowAnimationDuration());
        }
        return mShowAlphaAnimation;
    }

    AlphaAnimation mDismissAlphaAnimation;
    private AlphaAnimation getDismissAlphaAnimation(){
        if (mDismissAlphaAnimation == null){
            mDismissAlphaAnimation = new AlphaAnimation(1, 0);
            mDismissAlphaAnimation.setDuration(getDimissAnimationDuration());
        }
        return mDismissAlphaAnimation;
    }
}
