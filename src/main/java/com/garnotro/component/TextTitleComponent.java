/*
 * Shows a bold, centered dialog title at 23 sp, set through the constructor or setTitle. initView
 * builds the TextView, and the constructor then applies the title and the padding. The size and
 * color can be changed afterwards with the two setters.
 */
package com.garnotro.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.util.TypedValue;

import com.garnotro.R;
import com.garnotro.component.core.DialogContentComponent;

public class TextTitleComponent extends DialogContentComponent{

    private TextView mContent;

    public TextTitleComponent(Context context, CharSequence title) {
        super(context);
        mContent.setText(title);
        // Side and top padding come from dimensions; the bottom is 0, so no space is added below
        // the title.
        mContent.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding)
                , (int) context.getResources().getDimension(R.dimen.dialog_title_top_padding)
                , (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding)
                , 0);
    }

    @Override
    public View initView(Context context) {
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_color));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        mContent.setTypeface(Typeface.DEFAULT_BOLD);
        return mContent;
    }

    public void setTitle(CharSequence content){
        mContent.setText(content);
    }

    public void setTitleTextSize(int type, float textSize){
        // type is a TypedValue unit, such as COMPLEX_UNIT_SP, in which textSize is read.
        mContent.setTextSize(type, textSize);
    }

    public void setTitleTextColor(int color){
        mContent.setTextColor(color);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // A fresh full-width object on each call, so the centered gravity places the title across
        // the parent's whole width.
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
