/*
 * Contract for dialog transitions: start animations on a ComponentDialog's views and report the
 * show and dismiss durations in milliseconds.
 */
package com.garnotro.anim;

import com.garnotro.component.core.ComponentDialog;

public interface DialogAnimation {

    public void onShowAnimation(ComponentDialog dialogContainer);

    public void onDismissAnimation(ComponentDialog dialogContainer);
    
    public long getShowAnimationDuration();
    
    public long getDimissAnimationDuration();


}
