/*
 * Shows a check box with a text label beside it and forwards user changes of its state, along with
 * the attached dialog, to an optional listener. initView builds the row, and the constructor then
 * sets the initial state, the label and the listener. The mIsBroadCast flag lets callers change
 * the state without notifying that listener.
 */
package com.garnotro.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.R;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;

public class CheckBoxComponent extends DialogBaseComponent implements CompoundButton.OnCheckedChangeListener{

    public interface OnCheckChangeListener{
        public void onCheckChange(ComponentDialog dialog, boolean isCheck);
    }

    private CheckBox mCheckBox;
    private TextView mDesc;
    private LinearLayout mContainer;
    /**
     * Gates onCheckedChanged; it is false only while setCheckOnlyState runs.
     */
    private boolean mIsBroadCast = true;

    public CheckBoxComponent(Context context, boolean isCheck, CharSequence description
            , OnCheckChangeListener checkChangeListener) {
            super(context);
        // The initial state is set before this component registers as the change listener, so it
        // never triggers a callback.
        mCheckBox.setChecked(isCheck);
        mDesc.setText(description);
        mCheckChangeListener = checkChangeListener;
        mCheckBox.setOnCheckedChangeListener(this);
    }

    private OnCheckChangeListener mCheckChangeListener;

    @Override
    public View initView(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Side padding uses dialog_common_top_padding and the bottom uses
        // dialog_button_top_padding; the top has none.
        mContainer.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding), 0
                , (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding)
                , (int) context.getResources().getDimension(R.dimen.dialog_button_top_padding));
        mCheckBox = new CheckBox(context);
        mContainer.addView(mCheckBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDesc = new TextView(context);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        par.setMargins((int) context.getResources().getDimension(R.dimen.dialog_checkbox_text_left_margin), 0, 0, 0);
        mContainer.addView(mDesc, par);
        return mContainer;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton calls this synchronously inside setChecked, and only when the state
        // actually changes, so setting the current value again sends nothing.
        if(mCheckChangeListener != null && mIsBroadCast){
            mCheckChangeListener.onCheckChange(getAttachComponentDialog(), isChecked);
        }
    }

    public void setDesc(CharSequence text){
        mDesc.setText(text);
    }

    /**
     * Unlike setCheckOnlyState, this notifies the listener when the state changes.
     */
    public void setCheck(boolean isCheck){
        mCheckBox.setChecked(isCheck);
    }

    public void setCheckOnlyState(boolean isCheck){
        // Because the callback runs inside setChecked, lowering the flag around that one call
        // suppresses exactly its notification.
        mIsBroadCast = false;
        mCheckBox.setChecked(isCheck);
        mIsBroadCast = true;
    }

    public boolean isCheck(){
        return mCheckBox.isChecked();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener){
        mCheckChangeListener = listener;
    }

}
