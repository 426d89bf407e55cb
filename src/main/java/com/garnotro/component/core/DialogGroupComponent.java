/*
 * Component whose view is a ViewGroup: addChildComponent keeps the child list and the child views
 * in the same order, and ComponentDialog walks that list to attach and search components.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 之所以用Group表示，是因为这里面的component集合对应的最外层是一个viewgroup
 */
public abstract class DialogGroupComponent extends DialogBaseComponent {
    //child component的集合
    private ArrayList<DialogBaseComponent> mChildComponents = new ArrayList<>();

    public DialogGroupComponent(Context context) {
        super(context);
    }

    public void addChildComponent(DialogBaseComponent dialogBaseComponent) {
        // Ignores a null child, a child without a view, or a group whose own view is not a
        // ViewGroup; nothing is recorded in those cases.
        if (dialogBaseComponent == null || dialogBaseComponent.getView() == null
                || !(this.getView() instanceof ViewGroup)) {
            return;
        }
        mChildComponents.add(dialogBaseComponent);
        ((ViewGroup) this.getView()).addView(dialogBaseComponent.getView(), dialogBaseComponent.getLayoutParams());
    }

    /**
     * Returns the backing list itself; changing it does not touch the child views.
     */
    public ArrayList<DialogBaseComponent> getChildComponents() {
        return mChildComponents;
    }

    public int getChildCount() {
        return mChildComponents.size();
    }
}
