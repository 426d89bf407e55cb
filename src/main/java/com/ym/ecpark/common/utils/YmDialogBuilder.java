/*
 * Collects dialog settings through chained setters and turns them, in create(), into a
 * ComponentDialog. Unless a ready component was supplied with setDialogComponent, create() stacks
 * a vertical DialogLinearComponent. Its children are an optional title, content text and checkbox,
 * followed by either one button per entry of a custom list or a cancel/ok button pair. The built
 * layout is stored back into mTargetDialogComponent, so a later create() on the same builder
 * reuses it instead of rebuilding from the setters. Window options such as mask, outside-touch and
 * back-key dismissal, gravity, priority, animation, radius, margin and background go directly into
 * the ComponentDialog constructor.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garnotro.DialogManager;
import com.garnotro.anim.AlphaDialogAnimation;
import com.garnotro.anim.BottomPushAnimation;
import com.garnotro.anim.DialogAnimation;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.CheckBoxComponent;
import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.TextComponent;
import com.garnotro.component.TextTitleComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.garnotro.component.core.DialogLinearComponent;

import java.util.List;

public class YmDialogBuilder {

    /**
     * Tag set on the cancel/ok ButtonComponent in create(), so code holding the dialog component
     * can look that child up by it. The custom button list path never sets it.
     */
    public static final String TAG_BUTTON = "ymDialogBtn";
    /**
     * Tag set on the checkbox component just before create() adds it to the layout.
     */
    public static final String TAG_CHECKBOX = "ymDialogCheckbox";
    private Activity mAttachActivity;
    private CharSequence mTitle;
    /**
     * Zero, the default, leaves the title component's own size; create() applies only positive
     * values, in sp.
     */
    private float mTitleSize;
    /**
     * Zero means no color was chosen, so create() keeps the title component's own color.
     */
    private int mTitleColor;
    private CharSequence mContent;


    //button
    private CharSequence mCancelText = "取消";
    /**
     * Default labels for the button pair. Setting this or the cancel label to null or empty drops
     * that button from the pair chosen in create().
     */
    private CharSequence mOkText = "确定";
    /**
     * When non-empty, replaces the cancel/ok pair with one confirm-type button per entry, in list
     * order.
     */
    private List<CharSequence> mButtons;
    /**
     * -1 means no override: create() calls setCancelBtnColor only for other values. The ok color
     * below follows the same rule.
     */
    private int mCancelColor = -1;
    /**
     * 确定按钮字体颜色
     */
    private int mOkColor = -1;
    /**
     * 基础视图配置
     */
    private boolean mIsShowMaskView = true;
    private boolean mIsOutSideTouchDismiss = true;
    private boolean mIsRoundBorder = true;
    private int mRadius = ComponentDialog.DEFAULT_DIALOG_ROUND_RADIUS;
    private int mGravity = Gravity.CENTER;
    private boolean mCanBackKeyDismiss = true;
    /**
     * When true, create() forces a BottomPushAnimation, overriding any animation given to
     * setDialogAnimation.
     */
    private boolean mIsSheetDialog = false;
    private int mEdgeMargin = -1;
    /**
     * Content 内容显示样式
     */
    private int mContentGravity = Gravity.CENTER;
    /**
     * setPriority enforces the upper bound; no lower bound is checked.
     */
    private int priority = ComponentDialog.DEFALUT_LEVEL_DIALOG_PRIORITY;
    private DialogAnimation mDialogAnimation = new AlphaDialogAnimation();
    /**
     * When set by the caller, create() uses it as the whole dialog body and ignores the title,
     * content, checkbox and button settings. create() also fills it with the layout it builds.
     */
    private DialogBaseComponent mTargetDialogComponent;
    /**
     * Receives the position of the pressed button from the custom button list; the cancel/ok pair
     * does not use it.
     */
    private YmDialogItemClickListener mYmDialogItemClickListener;
    /**
     * CheckBox
     */
    private CheckBoxComponent mCheckBoxComponent;
    private int mDialogBackgroundColor = Color.WHITE;
    /**
     * Default handler for the cancel/ok pair: both buttons dismiss through the DialogManager
     * singleton. setButtonListener replaces it, and the replacement loses these dismiss calls.
     */
    private ButtonComponent.OnButtonClickListener mOnButtonClickListener = new ButtonComponent.OnButtonClickListener() {
        @Override
        public void onCancelClick(ComponentDialog dialog, View v) {
            DialogManager.getInstance().disMiss(dialog);
        }

        @Override
        public void onConfirmClick(ComponentDialog dialog, View v) {
            DialogManager.getInstance().disMiss(dialog);
        }
    };


    /**
     * The activity is the context for every component create() builds and for the dialog itself.
     */
    public YmDialogBuilder(Activity activity) {
        this.mAttachActivity = activity;
    }

    private ComponentDialogListener mComponentDialogListener;

    public YmDialogBuilder setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public YmDialogBuilder setTitleSize(float titleSize) {
        mTitleSize = titleSize;
        return this;
    }

    public YmDialogBuilder setTitleColor(int titleColor) {
        mTitleColor = titleColor;
        return this;
    }

    public YmDialogBuilder setCancelText(CharSequence cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public YmDialogBuilder setOkText(CharSequence okText) {
        mOkText = okText;
        return this;
    }

    public YmDialogBuilder setButtons(List<CharSequence> buttonStrings) {
        mButtons = buttonStrings;
        return this;
    }

    public YmDialogBuilder setYmDialogItemClickListener(YmDialogItemClickListener ymDialogItemClickListener) {
        mYmDialogItemClickListener = ymDialogItemClickListener;
        return this;
    }

    public YmDialogBuilder setContent(CharSequence content) {
        mContent = content;
        return this;
    }

    public YmDialogBuilder setContentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return this;
    }

    /**
     * Builds the checkbox immediately with the activity from the constructor; calling again
     * replaces the earlier checkbox.
     */
    public YmDialogBuilder setCheckBoxEnable(boolean isChecked, CharSequence checkBoxString, CheckBoxComponent.OnCheckChangeListener onCheckChangeListener) {
        mCheckBoxComponent = new CheckBoxComponent(mAttachActivity, isChecked, checkBoxString, onCheckChangeListener);
        return this;
    }

    public YmDialogBuilder setCancelColor(int cancelColor) {
        mCancelColor = cancelColor;
        return this;
    }

    public YmDialogBuilder setOkColor(int okColor) {
        mOkColor = okColor;
        return this;
    }

    public YmDialogBuilder setButtonListener(ButtonComponent.OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
        return this;
    }

    public YmDialogBuilder setDialogComponent(DialogBaseComponent baseComponent) {
        mTargetDialogComponent = baseComponent;
        return this;
    }

    public YmDialogBuilder setShowMaskView(boolean isShowMaskView) {
        mIsShowMaskView = isShowMaskView;
        return this;
    }

    public YmDialogBuilder seOutSideTouchDismiss(boolean isOutSideTouchDismiss) {
        mIsOutSideTouchDismiss = isOutSideTouchDismiss;
        return this;
    }

    public YmDialogBuilder setRoundBorder(boolean isRoundBorder) {
        mIsRoundBorder = isRoundBorder;
        return this;
    }

    public YmDialogBuilder setRoundRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public YmDialogBuilder setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public YmDialogBuilder setCanBackKeyDismiss(boolean canBackKeyDismiss) {
        mCanBackKeyDismiss = canBackKeyDismiss;
        return this;
    }

    /**
     * Values above ComponentDialog.MAX_LEVEL_DIALOG_PRIORITY throw a RuntimeException and leave
     * the stored priority unchanged. Values at the limit or below, including negatives, are
     * accepted.
     */
    public YmDialogBuilder setPriority(int priority) {
        if (priority > ComponentDialog.MAX_LEVEL_DIALOG_PRIORITY) {
            throw new RuntimeException("the dialog priority is not allow to more than 999!!");
        }
        this.priority = priority;
        return this;
    }

    public YmDialogBuilder setIsSheetDialog(boolean isSheetDialog) {
        mIsSheetDialog = isSheetDialog;
        return this;
    }

    public YmDialogBuilder setDialogAnimation(DialogAnimation dialogAnimation) {
        mDialogAnimation = dialogAnimation;
        return this;
    }

    public YmDialogBuilder setEdgeMargin(int edgeMargin) {
        mEdgeMargin = edgeMargin;
        return this;
    }

    public YmDialogBuilder setDialogBackgroundColor(int dialogBackgroundColor) {
        mDialogBackgroundColor = dialogBackgroundColor;
        return this;
    }

    public YmDialogBuilder setComponentDialogListener(ComponentDialogListener componentDialogListener) {
        mComponentDialogListener = componentDialogListener;
        return this;
    }

    /**
     * Children are added in a fixed order: title, content, checkbox, then buttons. That is the
     * order in which they stack vertically.
     */
    public ComponentDialog create() {
        // Sheet mode overrides any animation passed to setDialogAnimation.
        if (mIsSheetDialog) {
            mDialogAnimation = new BottomPushAnimation();
        }
        if (null == mTargetDialogComponent) {
            DialogLinearComponent dialogLinearComponent = new DialogLinearComponent(mAttachActivity, LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(mTitle)) {
                TextTitleComponent textTitleComponent = new TextTitleComponent(mAttachActivity, mTitle);
                // For example, 18f gives an 18sp title, while the default 0 keeps the component's
                // size.
                if (mTitleSize > 0) {
                    textTitleComponent.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
                }
                if (mTitleColor != 0) {
                    textTitleComponent.setTitleTextColor(mTitleColor);
                }
                dialogLinearComponent.addChildComponent(textTitleComponent);
            }
            if (!TextUtils.isEmpty(mContent)) {
                TextComponent textComponent = new TextComponent(mAttachActivity, mContent);
                // Content width is four fifths of the screen, computed with integer division: a
                // 1080px screen gives 1080 / 5 = 216, and 216 * 4 = 864px.
                textComponent.setWidth(DisplayUtils.getScreenWidth(mAttachActivity) / 5 * 4);
                textComponent.setTextGravity(mContentGravity);
                dialogLinearComponent.addChildComponent(textComponent);
            }
            //公共配置了Checkbox
            if (null != mCheckBoxComponent) {
                mCheckBoxComponent.setTag(TAG_CHECKBOX);
                dialogLinearComponent.addChildComponent(mCheckBoxComponent);
            }
            ButtonComponent buttonComponent = null;

            //公共配置了多个按钮显示
            if (null != mButtons && mButtons.size() > 0) {
                for (int index = 0; index < mButtons.size(); index++) {
                    // Each anonymous listener captures its own copy of the loop index, so pressing
                    // the second button of ["A", "B"] reports index 1.
                    final int finalIndex = index;
                    buttonComponent = new ButtonComponent(mAttachActivity, ButtonComponent.OK, new ButtonComponent.OnButtonClickListener() {
                        @Override
                        public void onCancelClick(ComponentDialog dialog, View v) {
                            dialog.disMiss();
                        }

                        @Override
                        public void onConfirmClick(ComponentDialog dialog, View v) {
                            // With no item listener set, a press reaches nothing here and the
                            // dialog is not dismissed.
                            if (null != mYmDialogItemClickListener) {
                                mYmDialogItemClickListener.onClick(finalIndex, dialog, v);
                            }
                        }
                    }, mButtons.get(index));
                    dialogLinearComponent.addChildComponent(buttonComponent);
                }
                // Stored so that a later create() reuses this layout. The method returns here,
                // skipping the default button logic below.
                mTargetDialogComponent = dialogLinearComponent;
                return new ComponentDialog(mAttachActivity, dialogLinearComponent,
                        mIsShowMaskView, mIsOutSideTouchDismiss, mIsRoundBorder, mGravity, priority, mCanBackKeyDismiss, mDialogAnimation, mIsSheetDialog,
                        mRadius, mEdgeMargin, mDialogBackgroundColor, mComponentDialogListener);
            }


            //默认情况下做了如下判断：1、如果取消跟确定都配置了字符内容，显示两个按钮
            //2、如果只配置了确定的按钮内容，只显示确定的按钮
            //3、如果只配置了取消的按钮内容，只显示取消的按钮
            if (!TextUtils.isEmpty(mCancelText)) {
                // These branches follow the rules above: BOTH shows both buttons, CANCEL only
                // cancel, OK only ok.
                if (!TextUtils.isEmpty(mOkText)) {
                    buttonComponent = new ButtonComponent(mAttachActivity, ButtonComponent.BOTH, mOnButtonClickListener, mCancelText, mOkText);
                } else {
                    // Null is passed as the second label because the cancel-only layout shows a
                    // single text.
                    buttonComponent = new ButtonComponent(mAttachActivity, ButtonComponent.CANCEL, mOnButtonClickListener, mCancelText, null);
                }
            } else {
                if (!TextUtils.isEmpty(mOkText)) {
                    buttonComponent = new ButtonComponent(mAttachActivity, ButtonComponent.OK, mOnButtonClickListener, mOkText);
                }
            }
            // When both labels are empty, no button is added. Closing the dialog then rests on the
            // outside-touch and back-key settings passed below.
            if (null != buttonComponent) {
                buttonComponent.setTag(TAG_BUTTON);
                // Skips the override while the -1 sentinel is still set.
                if (mCancelColor != -1) {
                    buttonComponent.setCancelBtnColor(mCancelColor);
                }
                if (mOkColor != -1) {
                    buttonComponent.setOkBtnColor(mOkColor);
                }
                dialogLinearComponent.addChildComponent(buttonComponent);
            }
            // Stored so that a repeated create() wraps the same layout instead of building a new
            // one.
            mTargetDialogComponent = dialogLinearComponent;
        }
        // Reached either with a caller-supplied component or with the layout just built.
        return new ComponentDialog(mAttachActivity, mTargetDialogComponent,
                mIsShowMaskView, mIsOutSideTouchDismiss, mIsRoundBorder, mGravity, priority, mCanBackKeyDismiss, mDialogAnimation, mIsSheetDialog,
                mRadius, mEdgeMargin, mDialogBackgroundColor, mComponentDialogListener);
    }

    /**
     * 静态构造构建
     */
    public static YmDialogBuilder builder(Activity activity) {
        return new YmDialogBuilder(activity);
    }

    /**
     * Callback for the custom button list path only; the index is the position in the list given
     * to setButtons.
     */
    public interface YmDialogItemClickListener {
        /**
         * 按钮监听
         *
         * @param index            按钮索引index
         * @param curContainDialog 当前Dialog对象的引用
         */
        void onClick(int index, ComponentDialog curContainDialog, View v);
    }

}
