/*
 * Clips all of its drawing to a rounded rectangle. The clip path is rebuilt whenever the radius or
 * the view's size changes, and draw() applies the clip around the normal drawing, then restores
 * the canvas.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * 圆角容器：绘制时(背景和子view)裁剪到圆角矩形内，半径为0时不裁剪。
 */
public class RoundFrameLayout extends FrameLayout {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    //圆角半径，px
    private float mRadius;

    public RoundFrameLayout(Context context) {
        super(context);
        // 没有背景时ViewGroup会跳过draw()，这里保证draw()总会被调用
        setWillNotDraw(false);
    }

    /**
     * 设置圆角半径，单位dp，0为直角
     */
    public void setRadius(int radius) {
        // Converts dp to px using the screen density; for example, 8 dp at density 2.0 gives a 16
        // px radius.
        mRadius = radius * getResources().getDisplayMetrics().density;
        // Rebuilt here because onSizeChanged only runs when the size actually changes.
        updateClipPath();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path spans the full bounds, so it must follow every size change.
        updateClipPath();
    }

    private void updateClipPath() {
        mClipPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRadius <= 0) {
            super.draw(canvas);
            return;
        }
        // Restoring to this count removes the clip, so it does not carry over into what the parent
        // draws next.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
