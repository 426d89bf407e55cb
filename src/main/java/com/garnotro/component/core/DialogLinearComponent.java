/*
 * Group component backed by a LinearLayout: the constructor sets the orientation and then adds
 * each given component in order through addChildComponent, so any skipped component never appears.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DialogLinearComponent extends DialogGroupComponent {
    private int mOrientation;
    private LinearLayout mLinearlayout;

    public DialogLinearComponent(Context context, int orientation, DialogBaseComponent... components) {
        super(context);
        // setOrientation dereferences mLinearlayout, which only initView assigns, so initView must
        // already have run by this point.
        setOrientation(orientation);
        for (DialogBaseComponent component : components) {
            this.addChildComponent(component);
        }
    }

    @Override
    public View initView(Context context) {
        mLinearlayout = new LinearLayout(context);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Divides before multiplying: a 1080 px wide screen gives 720 px, a 1000 px one gives 666
        // px.
        mLinearlayout.setMinimumWidth((dm.widthPixels / 3) * 2);
        mLinearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return mLinearlayout;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        mLinearlayout.setOrientation(orientation);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Builds fresh wrap_content params on each call; they are used when this view is added to
        // a parent.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
