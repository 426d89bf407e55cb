/*
 * Keeps a queue of overlay dialogs for each activity and attaches each dialog's view straight onto
 * that activity's decor view. show and disMiss update the bookkeeping in DialogQueueWrapper and
 * then call showDialogIner or dismissDialogIner, which add or remove the view, call the listener
 * and move focus. When a dialog is dismissed, the next waiting dialog for the same activity is
 * shown. registerActivityLifecycle must be called before show or disMiss, and both must run on the
 * main thread, because checkEnvironment throws otherwise.
 */
package com.garnotro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;

public class DialogManager {

    /**
     * Each activity with dialogs has one entry here, created on its first show;
     * onActivityDestroyed removes the entry again.
     */
    private HashMap<Activity, DialogQueueWrapper> mDialogQueue = new HashMap<Activity, DialogQueueWrapper>();  // all current dialogs
    /**
     * Only registerActivityLifecycle sets this; checkEnvironment throws while it is still false.
     */
    private boolean hasRegisterActivityLifecycle = false;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder {
        public static final DialogManager instance = new DialogManager();
    }

    public void registerActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            // Only the bookkeeping is dropped here. No views are removed and no listener callbacks
            // fire for the dialogs that were discarded.
            @Override
            public void onActivityDestroyed(Activity activity) {
                DialogQueueWrapper dialogQueueWrapper = mDialogQueue.get(activity);
                if (dialogQueueWrapper != null) {
                    dialogQueueWrapper.mCurrentShowDialogs.clear();
                    dialogQueueWrapper.mWaitingQueue.clear();
                    mDialogQueue.remove(activity);
                }
            }
        });
        hasRegisterActivityLifecycle = true;
    }

    public static DialogManager getInstance() {
        return Holder.instance;
    }

    /**
     * Null or duplicate requests are ignored before the environment check. Example: show(A) then
     * show(B) on one activity shows A and queues B. After disMiss(A), dismissDialogIner polls B
     * and shows it.
     */
    public void show(final ComponentDialog showDialog) {
        if (showDialog == null || isDialogShowingOrWaiting(showDialog)) {
            return;
        }

        checkEnvironment();
        DialogQueueWrapper dialogQueueWrapper = mDialogQueue.get(showDialog.getAttchActivity());
        if (dialogQueueWrapper == null) {
            dialogQueueWrapper = new DialogQueueWrapper();
            mDialogQueue.put(showDialog.getAttchActivity(), dialogQueueWrapper);
        }

        // if current activity have not show dialog, add to current queue and show dialog
        if (dialogQueueWrapper.mCurrentShowDialogs.isEmpty()) {
            dialogQueueWrapper.mCurrentShowDialogs.addFirst(showDialog);
            showDialogIner(showDialog);
        } else {
            PriorityQueue<ComponentDialog> targetQueue = dialogQueueWrapper.mWaitingQueue;
            targetQueue.offer(showDialog);
        }
    }

    /**
     * Dialogs that are not showing or waiting return early. So does a second disMiss while the
     * dismiss animation runs, because the bookkeeping was already removed.
     */
    public void disMiss(final ComponentDialog dismissDialog) {
        if (dismissDialog == null) {
            return;
        }

        checkEnvironment();
        if (!isDialogShowingOrWaiting(dismissDialog)) {
            return;
        }

        // remove from mCurrentShowDialogs and mWaitingQueue
        removeComponentDialog(dismissDialog);

        // The bookkeeping is removed before the view is detached. That way the promotion check in
        // dismissDialogIner sees an empty current list and shows the next waiting dialog.
        if (dismissDialog.getDialogAnimation() != null) {
            dismissDialog.getDialogAnimation().onDismissAnimation(dismissDialog);
            // The view stays attached for the animation duration so the dismiss animation can
            // play. The Runnable then runs on the main thread.
            dismissDialog.getDialogView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialogIner(dismissDialog);
                }
            }, dismissDialog.getDialogAnimation().getDimissAnimationDuration());
        } else {
            dismissDialogIner(dismissDialog);
        }
    }

    /**
     * The dialog view is added last to the decor view, so it draws above the activity content. It
     * then gets focus, and the show animation starts only after the view is attached.
     */
    private void showDialogIner(ComponentDialog componentDialog) {
        Activity activity = componentDialog.getAttchActivity();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.addView(componentDialog.getDialogView());
            ComponentDialogListener componentDialogListener = componentDialog.getComponentDialogListener();
            if (componentDialogListener != null) {
                componentDialogListener.onDialogShow();
            }
        }

        decorView.requestChildFocus(componentDialog.getDialogView(), decorView.getFocusedChild());
        componentDialog.getDialogView().requestFocus();

        if (componentDialog.getDialogAnimation() != null) {
            componentDialog.getDialogAnimation().onShowAnimation(componentDialog);
        }
    }

    /**
     * The view is removed and the listener notified first. Then, if no dialog is current, the
     * highest-priority waiting dialog is promoted and shown.
     */
    private void dismissDialogIner(ComponentDialog componentDialog) {
        Activity activity = componentDialog.getAttchActivity();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.removeView(componentDialog.getDialogView());
            ComponentDialogListener componentDialogListener = componentDialog.getComponentDialogListener();
            if (componentDialogListener != null) {
                componentDialogListener.onDialogDismiss();
            }
        }

        // if mCurrentShowDialogs is empty, get from mWaitingQueue and add to mCurrentShowDialogs
        if (mDialogQueue.get(activity) != null && mDialogQueue.get(activity).mCurrentShowDialogs.isEmpty() &&
                !mDialogQueue.get(activity).mWaitingQueue.isEmpty()) {
            // poll returns the head in priority order, not the dialog that waited longest.
            ComponentDialog showDialog = mDialogQueue.get(activity).mWaitingQueue.poll();
            if (null != showDialog) {
                mDialogQueue.get(activity).mCurrentShowDialogs.add(showDialog);
                showDialogIner(showDialog);
            }
        }

        // The map is read again here because the promotion above may have filled the current list.
        // Focus then goes to whichever dialog is current.
        DialogQueueWrapper dialogQueueWrapper = mDialogQueue.get(activity);
        if (dialogQueueWrapper != null && !dialogQueueWrapper.mCurrentShowDialogs.isEmpty()) {
            // give focus back to the current dialog
            ComponentDialog currentShowDialog = dialogQueueWrapper.mCurrentShowDialogs.peek();
            if (null != currentShowDialog) {
                decorView.requestChildFocus(currentShowDialog.getDialogView(), decorView.getFocusedChild());
                currentShowDialog.getDialogView().requestFocus();
            }
        }
    }

    /**
     * Membership uses contains, so it is decided by ComponentDialog.equals. A dialog with no
     * attached activity always counts as absent.
     */
    public boolean isDialogShowingOrWaiting(final ComponentDialog componentDialog) {
        if (componentDialog == null || componentDialog.getAttchActivity() == null) {
            return false;
        }

        boolean bIsDialogShowingOrWaitingShow = false;
        DialogQueueWrapper dialogQueueWrapper = mDialogQueue.get(componentDialog.getAttchActivity());
        if (dialogQueueWrapper != null) {
            if (dialogQueueWrapper.mCurrentShowDialogs.contains(componentDialog)
                    || dialogQueueWrapper.mWaitingQueue.contains(componentDialog)) {
                bIsDialogShowingOrWaitingShow = true;
            }
        }

        return bIsDialogShowingOrWaitingShow;
    }

    /**
     * Returns null when the activity has no entry or no current dialog.
     */
    public ComponentDialog getForegroundComponentDialog(Activity activity) {
        DialogQueueWrapper dialogQueueWrapper = mDialogQueue.get(activity);
        if (dialogQueueWrapper != null && !dialogQueueWrapper.mCurrentShowDialogs.isEmpty()) {
            return dialogQueueWrapper.mCurrentShowDialogs.getLast();
        } else {
            return null;
        }
    }

    /**
     * remove deletes only the first matching element from each collection, matched with equals.
     */
    private void removeComponentDialog(ComponentDialog componentDialog) {
        if (componentDialog == null || componentDialog.getAttchActivity() == null) {
            return;
        }

        DialogQueueWrapper dialogQueueWrapper = mDialogQueue.get(componentDialog.getAttchActivity());
        if (dialogQueueWrapper != null) {
            dialogQueueWrapper.mCurrentShowDialogs.remove(componentDialog);
            dialogQueueWrapper.mWaitingQueue.remove(componentDialog);
        }
    }

    /**
     * Both checks throw RuntimeException; they are not meant to be recovered from.
     */
    private void checkEnvironment() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("you must show dialog in Main thread!!");
        }

        if (!hasRegisterActivityLifecycle) {
            throw new RuntimeException("you must registerActivityLifecycle!!");
        }
    }

    /**
     * Per-activity state: the dialog currently shown and the dialogs waiting for it to be
     * dismissed.
     */
    private static class DialogQueueWrapper {
        public LinkedList<ComponentDialog> mCurrentShowDialogs = new LinkedList<ComponentDialog>();
        /**
         * A PriorityQueue without a comparator uses natural ordering, so waiting dialogs come out
         * by ComponentDialog's compareTo rather than in arrival order.
         */
        public PriorityQueue<ComponentDialog> mWaitingQueue = new PriorityQueue<ComponentDialog>();
    }

}
