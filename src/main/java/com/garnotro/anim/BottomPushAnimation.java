/*
 * Slides the dialog content up from below while fading the mask in, and reverses both on dismiss,
 * each over 300 ms. A new TranslateAnimation is built on every call, while the mask fade uses the
 * view's property animator.
 */
package com.garnotro.anim;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.garnotro.component.core.ComponentDialog;

public class BottomPushAnimation implements DialogAnimation{
    @Override
    public void onShowAnimation(ComponentDialog dialogContainer) {
        // RELATIVE_TO_PARENT 1f starts the content a full parent height lower, so it enters from
        // the bottom edge and settles at its laid-out place.
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        translateAnim.setDuration(getShowAnimationDuration());
        translateAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        dialogContainer.getDialogContainerLayout().startAnimation(translateAnim);

        // The property animator fades from the current alpha, so alpha is set to 0 first to make
        // each show start fully transparent.
        dialogContainer.getMaskView().setAlpha(0f);
        dialogContainer.getMaskView().animate().alpha(1f).setDuration(getShowAnimationDuration()).start();
    }

    @Override
    public void onDismissAnimation(ComponentDialog dialogContainer) {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        anim.setDuration(getDimissAnimationDuration());
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        dialogContainer.getDialogContainerLayout().startAnimation(anim);
        dialogContainer.getMaskView().animate().alpha(0f).setDuration(getDimissAnimationDuration()).start();
    }

    @Override
    public long getShowAnimationDuration() {
        return 300;
    }

    @Override
    public long getDimissAnimationDuration() {
        return 300;
    }
}
