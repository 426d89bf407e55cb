/*
 * Base for content components: gives the view left and right padding equal to the
 * dialog_common_top_padding dimension and leaves vertical padding at zero.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.view.View;

import com.garnotro.R;

/**
 * 用于承载主要的内容，初始化的时候默认给了横向padding，实际可以根据具体情况重新设置缩进。
 */
public abstract class DialogContentComponent extends DialogBaseComponent {
    public DialogContentComponent(Context context) {
        super(context);
        View view = this.getView();
        // Skipped when no view exists; the cast truncates the pixel value.
        if (view != null) {
            view.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding),
                    0, (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding), 0);
        }
    }
}
