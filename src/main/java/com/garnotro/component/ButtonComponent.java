/*
 * Builds a dialog's bottom button bar: a 1-pixel line across the top, then a row holding a cancel
 * label, a 1-pixel divider and an ok label. initView creates the views, and the constructor then
 * hides buttons and sets labels according to the button type. Clicks on either label are
 * forwarded, with the attached ComponentDialog, to the listener. The setters restyle the labels
 * after construction.
 */
package com.garnotro.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;

import com.garnotro.R;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;

public class ButtonComponent extends DialogBaseComponent implements View.OnClickListener{

    /**
     * Button types for the constructor. CANCEL and OK each keep one button and hide the other
     * along with the divider, while BOTH keeps all three views.
     */
    public static final int CANCEL = 1;
    public static final int OK = 2;
    public static final int BOTH = 3;

    private TextView mCancelBtn;
    private TextView mOkBtn;
    private View btnDivideLine;
    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener{
        public void onConfirmClick(ComponentDialog dialog, View v);
        public void onCancelClick(ComponentDialog dialog, View v);
    }

    /**
     * text must hold at least one element for CANCEL or OK and two for BOTH, or an index is out of
     * bounds; extra elements are ignored. With a null listener, clicks do nothing.
     */
    public ButtonComponent(Context context, int btnType, OnButtonClickListener onButtonClickListener, CharSequence... text) {
        super(context);
        mOnButtonClickListener = onButtonClickListener;
        switch (btnType){
            case CANCEL:
                btnDivideLine.setVisibility(View.GONE);
                mOkBtn.setVisibility(View.GONE);
                // TextUtils.isEmpty is true for null or a zero-length value, so in that case the
                // default label from initView stays.
                if (!TextUtils.isEmpty(text[0])){
                    mCancelBtn.setText(text[0]);
                }
                break;
            case OK:
                btnDivideLine.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(text[0])){
                    mOkBtn.setText(text[0]);
                }
                break;
            case BOTH:
                // For BOTH, text[0] labels cancel and text[1] labels ok, e.g. ("No", "Yes") puts
                // No on the left.
                if (!TextUtils.isEmpty(text[0])){
                    mCancelBtn.setText(text[0]);
                }
                if (!TextUtils.isEmpty(text[1])){
                    mOkBtn.setText(text[1]);
                }
                break;
            // Any other type leaves both buttons and the divider visible with their default
            // labels.
            default:
        }
    }

    private int topLineID = 1;
    private int btnLineID = 2;
    private int cancelID = 2;
    RelativeLayout mContainer;
    @Override
    public View initView(Context context) {
        mContainer = new RelativeLayout(context);
        mContainer.setPadding(0, 0, 0, 0);
        View topLine = new View(context);
        topLine.setId(topLineID);
        topLine.setBackgroundColor(context.getResources().getColor(R.color.dialog_line_color));
        // One pixel high and full width, pinned to the top to separate the bar from the content
        // above.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mContainer.addView(topLine, lp);

        LinearLayout linearContainer = new LinearLayout(context);
        linearContainer.setOrientation(LinearLayout.HORIZONTAL);
        {
            mCancelBtn = new TextView(context);
            mCancelBtn.setId(cancelID);
            mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mCancelBtn.setTextColor(context.getResources().getColor(R.color.dialog_text_black_color));
            mCancelBtn.setGravity(Gravity.CENTER);
            mCancelBtn.setText(context.getResources().getString(R.string.dialog_cancel_btn));
            mCancelBtn.setOnClickListener(this);
            int padding = (int) context.getResources().getDimension(R.dimen.dialog_button_cancel_padding);
            mCancelBtn.setPadding(padding, padding, padding, padding);
            // A StateListDrawable uses the first entry whose states match, so the empty state set,
            // which matches anything, goes last as the fallback.
            StateListDrawable cancelStateListDrawable = new StateListDrawable();
            cancelStateListDrawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.btn_transparent));
            cancelStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.btn_transparent_pressed));
            cancelStateListDrawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.btn_transparent));

            mCancelBtn.setBackgroundDrawable(cancelStateListDrawable);

            // Both buttons use weight 1, so when both show they split the row evenly around the
            // divider, and when one is GONE the other fills it.
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            cancelParams.weight = 1;
            linearContainer.addView(mCancelBtn, cancelParams);
        }
        {
            btnDivideLine = new View(context);
            btnDivideLine.setId(btnLineID);
            btnDivideLine.setBackgroundColor(context.getResources().getColor(R.color.dialog_line_color));
            // One pixel wide; it is hidden for the CANCEL and OK types.
            LinearLayout.LayoutParams btnDivideLinePar = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearContainer.addView(btnDivideLine, btnDivideLinePar);
        }
        {
            mOkBtn = new TextView(context);
            mOkBtn.setId(cancelID);
            mOkBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // colors pair with states by index: a disabled ok label is grey and any other state is
            // black. The empty set comes second because the first match wins.
            int[] colors = new int[] {
                    context.getResources().getColor(R.color.dialog_text_grey_color),
                    context.getResources().getColor(R.color.dialog_text_black_color)
            };
            int[][] states = new int[2][];
            states[0] = new int[]{-android.R.attr.state_enabled};
            states[1] = new int[]{};
            ColorStateList colorList = new ColorStateList(states, colors);
            mOkBtn.setTextColor(colorList);
            mOkBtn.setGravity(Gravity.CENTER);
            mOkBtn.setText(context.getResources().getString(R.string.dialog_ok_btn));
            mOkBtn.setOnClickListener(this);
            int padding = (int) context.getResources().getDimension(R.dimen.dialog_button_cancel_padding);
            mOkBtn.setPadding(padding, padding, padding, padding);
            StateListDrawable okStateListDrawable = new StateListDrawable();
            // The disabled entry comes first so that a disabled button never shows the pressed
            // background.
            okStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.btn_transparent));
            okStateListDrawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.btn_transparent));
            okStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.btn_transparent_pressed));
            okStateListDrawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.btn_transparent));

            mOkBtn.setBackgroundDrawable(okStateListDrawable);

            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            okParams.weight = 1;
            linearContainer.addView(mOkBtn, okParams);
        }
        mContainer.addView(linearContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return mContainer;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, with the height taken from the dialog_button_height dimension rather than
        // from the content.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)getContext().getResources().getDimension(R.dimen.dialog_button_height));
    }

    /**
     * A disabled ok label turns grey, keeps the plain background and delivers no clicks to the
     * listener.
     */
    public void setOkBtnEnable(boolean btnEnable){
        mOkBtn.setEnabled(btnEnable);
    }

    public void setCancelText(CharSequence text){
        mCancelBtn.setText(text);
    }

    public void setOkText(CharSequence text){
        mOkBtn.setText(text);
    }

    public void setCancelBtnColor(int color){
        mCancelBtn.setTextColor(color);
    }

    /**
     * Replaces the state list set in initView with one color, so the label no longer greys out
     * when disabled.
     */
    public void setOkBtnColor(int color){
        mOkBtn.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // The two labels are told apart by identity, so one listener serves both.
        if(v == mOkBtn){
            if (mOnButtonClickListener != null){
                mOnButtonClickListener.onConfirmClick(getAttachComponentDialog(), v);
            }
        }else if(v == mCancelBtn){
            if (mOnButtonClickListener != null){
            mOnButtonClickListener.onCancelClick(getAttachComponentDialog(), v);
            }
        }
    }

}
