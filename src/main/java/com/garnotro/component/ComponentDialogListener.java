/*
 * Two callbacks with no arguments: one for show, one for dismiss.
 */
package com.garnotro.component;

/**
 * ComponentDialog的显示/消失回调，由DialogManager在视图加入或移出DecorView后调用。
 */
public interface ComponentDialogListener {

    public void onDialogShow();

    public void onDialogDismiss();
}
