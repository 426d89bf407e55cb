/*
 * Builds a full-screen overlay dialog out of plain views: a root FrameLayout holds a mask view
 * and, above it, a RoundFrameLayout container that wraps the view of one DialogBaseComponent tree.
 * Builder collects the options, and create passes them to the constructor. The constructor lays
 * out the views, routes mask taps and the back key to DialogManager.getInstance().disMiss, and
 * then attaches this dialog to every component in the tree. show and disMiss only hand the dialog
 * to DialogManager. compareTo orders dialogs by priority, with the higher priority first.
 */
package com.garnotro.component.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garnotro.DialogManager;
import com.garnotro.anim.AlphaDialogAnimation;
import com.garnotro.anim.BottomPushAnimation;
import com.garnotro.anim.DialogAnimation;
import com.garnotro.component.ComponentDialogListener;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class ComponentDialog implements Comparable<ComponentDialog> {
    /**
     * Used both as the view context and as the source of the window and resources checked for the
     * navigation bar.
     */
    private Activity mAttchActivity;

    //是否显示半透明遮罩
    private boolean mIsShowMaskView = true;
    //是否点击区域外消失
    private boolean mIsOutSideTouchDismiss = true;
    //是否圆角
    private boolean mIsRoundBorder = true;

    /**
     * Outermost view, returned by getDialogView; its anonymous subclass intercepts key events
     * passing through it so it can handle the back key.
     */
    private FrameLayout mRootView;
    //mask
    private View mMaskView;

    //弹出框布局
    private RoundFrameLayout mDialogContainerLayout;
    //弹出布局上的真正组件，比如说是一个Edittext,或者一个linearlayout，采用组合的方式
    private DialogBaseComponent mTargetDialogComponent;
    //半透明背景的颜色
    private final String DEFALUT_MASK_BACKGROUND_COLOR = "#80000000";
    //优先级上限
    public static final int MAX_LEVEL_DIALOG_PRIORITY = 999;
    /**
     * Priority that Builder starts with; setPriority rejects only values above
     * MAX_LEVEL_DIALOG_PRIORITY, so zero and negative values are accepted.
     */
    public static final int DEFALUT_LEVEL_DIALOG_PRIORITY = 1;
    //默认圆角度数
    public static final int DEFAULT_DIALOG_ROUND_RADIUS = 4;
    //默认弹出框距离屏幕边距距离
    private static final int DEFAULT_DIALOG_MARGIN = 30;
    //当前默认为0，如果要采用优先级的话，可以进行设置
    private int priority = 0;
    //响应硬件返回键
    private boolean mCanBackKeyDismiss = true;
    //默认弹出框是普通框还是sheet框的标志
    private boolean mIsSheetDialog = false;
    //弹出框位置
    private int mGravity;
    //圆角半径
    private int mRadius;
    //默认的dialog动画,
    private DialogAnimation mDialogAnimation;
    /**
     * Fallback only; the constructor always overwrites it with the builder's color, which is also
     * white by default.
     */
    private int mDialogBackgroundColor = Color.WHITE;
    //边距
    private int mEdgeMargin = -1;
    //组件Dialog回调接口
    private ComponentDialogListener mComponentDialogListener;
    //是否重写了dispatchKeyEvent方法
    private boolean mOverrideDispatchKeyEvent = false;

    /**
     * Receives every option from Builder.create. Nearly all options take effect only here, because
     * the views are built once in this constructor; the key-override flag is the one exception,
     * set afterwards through setOverrideDispatchKeyEvent.
     */
    public ComponentDialog(Activity attchActivity, DialogBaseComponent targetDialogComponent,
                           boolean isShowMaskView, boolean isOutSideTouchDismiss, boolean isRoundBorder,
                           int gravity, int priority, boolean canBackKeyDismiss, DialogAnimation dialogAnimation,
                           boolean isSheetDialog, int radius, int edgeMargin, int dialogBackgroundColor,
                           ComponentDialogListener componentDialogListener) {
        //attach activity
        this.mAttchActivity = attchActivity;
        //设置目标对话框
        this.mTargetDialogComponent = targetDialogComponent;
        //是否显示半透明遮罩
        this.mIsShowMaskView = isShowMaskView;
        //是否点击区域外消失
        this.mIsOutSideTouchDismiss = isOutSideTouchDismiss;
        //是否圆角
        this.mIsRoundBorder = isRoundBorder;

        this.priority = priority;

        this.mDialogAnimation = dialogAnimation;

        this.mCanBackKeyDismiss = canBackKeyDismiss;

        this.mIsSheetDialog = isSheetDialog;

        this.mRadius = radius;

        this.mEdgeMargin = edgeMargin;

        this.mDialogBackgroundColor = dialogBackgroundColor;

        this.mGravity = gravity;

        this.mComponentDialogListener = componentDialogListener;

        //最上层根view
        mRootView = new FrameLayout(attchActivity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only the key code is checked, not the action, so the dismiss call runs for both
                // the down event and the up event of one back press.
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && mCanBackKeyDismiss) {
                    //处理返回键
                    DialogManager.getInstance().disMiss(ComponentDialog.this);
                }
                // With the override flag set, back key events are consumed (true) and never reach
                // child views, even when mCanBackKeyDismiss is false. All other keys, and every
                // key when the flag is off, go through normal dispatch. The flag is read on each
                // event, so setting it after construction works.
                if (mOverrideDispatchKeyEvent) {
                    //返回键不继续分发
                    if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        return super.dispatchKeyEvent(event);
                    } else {
                        return true;
                    }
                } else {
                    return super.dispatchKeyEvent(event);
                }

            }
        };
        // The bottom margin keeps a bottom-anchored dialog clear of a visible navigation bar. The
        // gravity test needs every BOTTOM bit: Gravity.CENTER & Gravity.BOTTOM leaves only the
        // vertical-axis bit, so a centered dialog gets no margin, while BOTTOM | CENTER_HORIZONTAL
        // passes.
        ViewGroup.MarginLayoutParams mRootParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //判断是否需要padding
        if (isNavigationBarVisable() && (mIsSheetDialog || (mGravity & Gravity.BOTTOM) == Gravity.BOTTOM)) {
            //底部留出虚拟导航栏的高度
            mRootParams.bottomMargin = getVirtualBarHeigh(getAttchActivity());
        }
        mRootView.setLayoutParams(mRootParams);

        //添加Mask层
        mMaskView = new View(attchActivity);
        ViewGroup.LayoutParams mMaskParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The shown mask is semi-transparent black (alpha 0x80).
        if (mIsShowMaskView) {
            mMaskView.setBackgroundColor(Color.parseColor(DEFALUT_MASK_BACKGROUND_COLOR));
        } else {
            //设置mask透明背景，不事件穿透
            mMaskView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The mask is added before the container, so it lies beneath it and only receives touches
        // that land outside the dialog; even when transparent it still takes those taps through
        // its click listener.
        mRootView.addView(mMaskView, mMaskParams);
        //添加内容层
        mDialogContainerLayout = new RoundFrameLayout(attchActivity);
        FrameLayout.LayoutParams mDialogContainerParams;
        // A sheet spans the full width at the bottom with no side margins, so the gravity option
        // has no effect on its placement.
        if (isSheetDialog) {
            mDialogContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialogContainerParams.gravity = Gravity.BOTTOM;
        } else {
            mDialogContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //对话框的宽高自适应目标Component布局
            float scale = attchActivity.getResources().getDisplayMetrics().density;
            // Converts the margin from dp to px, rounding by adding 0.5 before the cast. With the
            // default 30 at density 3.0 this gives (int) 90.5 = 90 px; with edgeMargin 16 at
            // density 2.0 it gives 32 px. The vertical margins stay 0.
            int margin = (int) ((mEdgeMargin == -1 ? DEFAULT_DIALOG_MARGIN : mEdgeMargin) * scale + 0.5f);
            mDialogContainerParams.setMargins(margin, 0, margin, 0);
            mDialogContainerParams.gravity = gravity;
        }

        mDialogContainerLayout.setBackgroundColor(mDialogBackgroundColor);
        // When rounded borders are off, the radius option is ignored and the corners are square.
        if (!isRoundBorder) {
            mDialogContainerLayout.setRadius(0);
        } else {
            mDialogContainerLayout.setRadius(radius);
        }
        // The target component decides its own size inside the container through its layout
        // params.
        mDialogContainerLayout.addView(targetDialogComponent.getView(), targetDialogComponent.getLayoutParams());
        // The empty listener makes the container clickable, so taps inside the dialog are consumed
        // here and don't fall through to the mask behind it, which could dismiss the dialog.
        mDialogContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRootView.addView(mDialogContainerLayout, mDialogContainerParams);
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When outside dismissal is off, the mask still consumes the tap, so it never
                // reaches the activity underneath.
                if (mIsOutSideTouchDismiss) {
                    DialogManager.getInstance().disMiss(ComponentDialog.this);
                }
            }
        });
        // Runs last, after all views are assembled and every field is set.
        this.attachDialogBaseComponentRecursive(targetDialogComponent);
    }

    /**
     * 递归,前序遍历遍历所有comoennt，主要是对其attach dialog
     *
     * @param dialogBaseComponent
     */
    void attachDialogBaseComponentRecursive(DialogBaseComponent dialogBaseComponent) {
        // Pre-order: each node is attached before its children. Recursion follows
        // getChildComponents, so only children registered through addChildComponent are reached.
        dialogBaseComponent.attachComponentDialog(this);
        if (dialogBaseComponent instanceof DialogGroupComponent) {
            DialogGroupComponent curDialogCom = (DialogGroupComponent) dialogBaseComponent;
            for (DialogBaseComponent component : curDialogCom.getChildComponents()) {
                this.attachDialogBaseComponentRecursive(component);
            }
        }
    }

    /**
     * Subtracts the height apps may use (getHeight) from the physical display height
     * (getRealMetrics, called by reflection), for example 2340 − 2214 = 126 px. If reflection
     * fails, the stack trace is printed and 0 is returned, so no margin is reserved.
     */
    public static int getVirtualBarHeigh(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * Builder.create calls this right after construction, because the flag is not a constructor
     * argument.
     */
    public void setOverrideDispatchKeyEvent(boolean overrideDispatchKeyEvent) {
        mOverrideDispatchKeyEvent = overrideDispatchKeyEvent;
    }

    /**
     * 虚拟导航栏是否可见
     *
     * @return
     */
    private boolean isNavigationBarVisable() {
        // Looks up the framework view named navigationBarBackground in the activity's decor view.
        // Returns true only when that view exists and is VISIBLE; a missing view or any exception
        // yields false. Because it is called from the constructor, it reflects the window's state
        // at build time.
        try {
            int id = getAttchActivity().getResources().getIdentifier("navigationBarBackground", "id", "android");
            if (id == -1) {
                return false;
            }
            View navigationBar = getAttchActivity().getWindow().getDecorView().findViewById(id);
            if (navigationBar != null) {
                return navigationBar.getVisibility() == View.VISIBLE;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public View getDialogContainerLayout() {
        return this.mDialogContainerLayout;
    }

    /**
     * Root view holding the mask and the container; key handling lives on this view.
     */
    public View getDialogView() {
        return this.mRootView;
    }

    public Activity getAttchActivity() {
        return mAttchActivity;
    }

    public View getMaskView() {
        return mMaskView;
    }

    public int getPriority() {
        return priority;
    }

    public DialogAnimation getDialogAnimation() {
        return mDialogAnimation;
    }

    public ComponentDialogListener getComponentDialogListener() {
        return mComponentDialogListener;
    }

    /**
     * 根据tag找到对应的
     * 如果发现是group
     * 1：判断自己是否是符合tag的
     * 2：如果是Group继续递归
     *
     * @param tag
     * @return
     */
    public DialogBaseComponent findDialogBaseComponentByTag(String tag) {
        // A null or empty tag returns null without searching.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        if (mTargetDialogComponent != null) {
            // A non-group root is only compared against itself in the else branch.
            if (mTargetDialogComponent instanceof DialogGroupComponent) {
                if (tag.equals(mTargetDialogComponent.getTag())) {
                    return mTargetDialogComponent;
                }
                // Queue of nested groups for a breadth-first walk. At each level the leaf children
                // are checked before any queued group. For example, if the root holds group A
                // tagged "x" and then leaf B tagged "x", B is returned.
                LinkedList<DialogBaseComponent> list = new LinkedList<>();
                for (DialogBaseComponent component :
                        ((DialogGroupComponent) mTargetDialogComponent).getChildComponents()) {
                    if (component instanceof DialogGroupComponent) {
                        list.add(component);
                        continue;
                    }
                    if (tag.equals(component.getTag())) {
                        return component;
                    }
                }

                // Each dequeued group first tests its own tag, then its leaf children, and appends
                // its nested groups to the tail of the queue. The first match wins; if the queue
                // empties with no match, the method falls through to null.
                while (!list.isEmpty()) {
                    DialogGroupComponent tempComponent =
                            (DialogGroupComponent) list.removeFirst();
                    if (tag.equals(tempComponent.getTag())) {
                        return tempComponent;
                    } else {
                        for (DialogBaseComponent component : tempComponent.getChildComponents()) {
                            if (component instanceof DialogGroupComponent) {
                                list.add(component);
                                continue;
                            }
                            if (tag.equals(component.getTag())) {
                                return component;
                            }
                        }
                    }

                }

            } else {
                if (tag.equals(mTargetDialogComponent.getTag())) {
                    return mTargetDialogComponent;
                }
            }
        }
        return null;
    }

    public DialogBaseComponent getDialogComponent() {
        return mTargetDialogComponent;
    }

    /**
     * Only delegates; everything shown is already built by the constructor.
     */
    public void show() {
        DialogManager.getInstance().show(this);
    }

    public void disMiss() {
        DialogManager.getInstance().disMiss(this);
    }

    public static ComponentDialog.Builder builder(Activity activity) {
        return new ComponentDialog.Builder(activity);
    }

    /**
     * 添加优先级考虑
     *
     * @param another the object to be compared.
     * @return
     */
    @Override
    public int compareTo(ComponentDialog another) {
        // A null argument gives -1. Otherwise the result is 1 when this priority is less than or
        // equal to the other's, else -1, and never 0. For example, 5 against 3 gives -1, so in an
        // ascending sort priority 5 comes before 3; equal priorities answer 1 in both directions.
        if (another == null) return -1;
        return this.getPriority() <= another.getPriority() ? 1 : -1;
    }

    /**
     * Each setter stores one value and returns this. Only setPriority validates its input;
     * everything else is used by create as given. Defaults: mask shown, outside-tap and back-key
     * dismissal on, radius 4, centered, priority 1, white background, alpha animation.
     */
    public static class Builder {
        private Activity mAttchActivity;
        //是否显示半透明遮罩
        private boolean mIsShowMaskView = true;
        //是否点击区域外消失
        private boolean mIsOutSideTouchDismiss = true;
        //是否圆角
        private boolean mIsRoundBorder = true;
        //背景圆角半径，默认为4
        private int mRadius = DEFAULT_DIALOG_ROUND_RADIUS;
        //默认居中显示
        private int mGravity = Gravity.CENTER;
        //弹出框布局
        private DialogBaseComponent mTargetDialogComponent;
        //Key是否可以响应，
        private boolean mCanBackKeyDismiss = true;
        //默认弹出框是普通框还是sheet框的标志
        private boolean mIsSheetDialog = false;
        //优先级为1
        private int priority = DEFALUT_LEVEL_DIALOG_PRIORITY;
        //默认对话框背景颜色
        private int mDialogBackgroundColor = Color.WHITE;
        //默认边距
        private int mEdgeMargin = -1;

        //默认的dialog动画,
        private DialogAnimation mDialogAnimation = new AlphaDialogAnimation();

        //各种builder回调方法
        private ComponentDialogListener mComponentDialogListener;

        //是否重写了dispatchKeyEvent方法
        private boolean mOverrideDispatchKeyEvent = false;

        /**
         * new Builder(this).setShowMaskView(true).addDialogComponent(new SelectComponent(this)).setGravity(Gravity.CENTER)
         * .setCanBackKeyDismiss(false)
         *
         * @param activity
         */
        public Builder(Activity activity) {
            this.mAttchActivity = activity;
        }

        public ComponentDialog.Builder setShowMaskView(boolean isShowMaskView) {
            this.mIsShowMaskView = isShowMaskView;
            return this;
        }

        public ComponentDialog.Builder seOutSideTouchDismiss(boolean isOutSideTouchDismiss) {
            this.mIsOutSideTouchDismiss = isOutSideTouchDismiss;
            return this;
        }

        public ComponentDialog.Builder setRoundBoder(boolean isRoundBorder) {
            this.mIsRoundBorder = isRoundBorder;
            return this;
        }

        public ComponentDialog.Builder setRoundRadius(int radius) {
            this.mRadius = radius;
            return this;
        }

        /**
         * Replaces any component set earlier, including one built by addInLinearComponent; the
         * dialog holds exactly one root component.
         */
        public ComponentDialog.Builder addDialogComponent(DialogBaseComponent component) {
            this.mTargetDialogComponent = component;
            return this;
        }

        public ComponentDialog.Builder addInLinearComponent(int orientation, DialogBaseComponent... components) {
            // Wraps the components in a new DialogLinearComponent, adding them in argument order,
            // and replaces any earlier target.
            mTargetDialogComponent = new DialogLinearComponent(this.mAttchActivity, orientation, components);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setCanBackKeyDismiss(boolean canBackKeyDismiss) {
            this.mCanBackKeyDismiss = canBackKeyDismiss;
            return this;
        }

        public ComponentDialog.Builder setPriority(int priority) {
            // Upper bound only: 999 is allowed, 1000 throws a RuntimeException.
            if (priority > MAX_LEVEL_DIALOG_PRIORITY)
                throw new RuntimeException("the dialog priority is not allow to more than " + MAX_LEVEL_DIALOG_PRIORITY + "!!");
            this.priority = priority;
            return this;
        }

        public Builder setIsSheetDialog(boolean isSheetDialog) {
            this.mIsSheetDialog = isSheetDialog;
            return this;
        }

        /**
         * Ignored for sheet dialogs, because create replaces the animation.
         */
        public Builder setDialogAnimation(DialogAnimation dialogAnimation) {
            this.mDialogAnimation = dialogAnimation;
            return this;
        }

        /**
         * Value in dp; -1 selects the default 30 dp. It applies only to non-sheet dialogs.
         */
        public Builder setEdgeMargin(int edgeMargin) {
            this.mEdgeMargin = edgeMargin;
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            this.mDialogBackgroundColor = color;
            return this;
        }

        public Builder setComponentDialogListener(ComponentDialogListener componentDialogListener) {
            this.mComponentDialogListener = componentDialogListener;
            return this;
        }

        public Builder setOverrideDispatchKeyEvent(boolean overrideDispatchKeyEvent) {
            this.mOverrideDispatchKeyEvent = overrideDispatchKeyEvent;
            return this;
        }


        public ComponentDialog create() {
            // Sheet dialogs always get BottomPushAnimation, discarding any value from
            // setDialogAnimation.
            if (this.mIsSheetDialog) {
                //sheet对话框的动画是自下而上的
                this.mDialogAnimation = new BottomPushAnimation();
            }

            ComponentDialog componentDialog = new ComponentDialog(mAttchActivity, mTargetDialogComponent,
                    mIsShowMaskView, mIsOutSideTouchDismiss, mIsRoundBorder,
                    mGravity, priority,
                    mCanBackKeyDismiss, mDialogAnimation, mIsSheetDialog, mRadius,
                    mEdgeMargin, mDialogBackgroundColor, mComponentDialogListener);
            componentDialog.setOverrideDispatchKeyEvent(mOverrideDispatchKeyEvent);

            return componentDialog;
        }

    }

}
