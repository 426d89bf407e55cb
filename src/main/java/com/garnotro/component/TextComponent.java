/*
 * Shows a block of centered body text in the dialog, set through the constructor or setText.
 * initView creates the TextView, and the constructor then applies the text and the padding. One
 * layout params object is kept, so setWidth changes the width the dialog later reads from
 * getLayoutParams.
 */
package com.garnotro.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.util.TypedValue;

import com.garnotro.R;
import com.garnotro.component.core.DialogContentComponent;

public class TextComponent extends DialogContentComponent {

    private TextView mContent;

    public TextComponent(Context context, CharSequence content) {
        super(context);
        mContent.setText(content);
        mContent.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding)
                , (int) context.getResources().getDimension(R.dimen.dialog_text_top_padding)
                , (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding)
                , (int) context.getResources().getDimension(R.dimen.dialog_text_bottom_padding));
    }

    @Override
    public View initView(Context context) {
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_color));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Adds 10 px of extra space between lines while keeping the normal line height multiplier.
        mContent.setLineSpacing(10, 1.0f);
        return mContent;
    }

    public void setText(CharSequence content){
        mContent.setText(content);
    }

    private ViewGroup.LayoutParams mLayoutParams;
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Created lazily and then reused, which is what lets setWidth reach the returned object.
        if (mLayoutParams == null){
            mLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return mLayoutParams;
    }

    public void setTextGravity(int gravity){
        mContent.setGravity(gravity);
    }

    public void setWidth(int width){
        // Accepts pixels or a LayoutParams constant such as MATCH_PARENT; the height stays
        // WRAP_CONTENT.
        getLayoutParams().width = width;
    }
}
