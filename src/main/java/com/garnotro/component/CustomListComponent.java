/*
 * Wraps a divider-less ListView whose adapter the caller supplies, and sizes it for the dialog.
 * getLayoutParams measures every adapter row to estimate the list's content height and caps it at
 * half the screen. The width comes from setWidthLimit and is WRAP_CONTENT by default.
 */
package com.garnotro.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnotro.component.core.DialogBaseComponent;

public class CustomListComponent extends DialogBaseComponent {

    @Override
    public View initView(Context context) {
        mListView = new ListView(context);
        mListView.setDividerHeight(0);
        return mListView;
    }

    private ListView mListView;

    private ListAdapter mAdapter;

    public CustomListComponent(Context context) {
        super(context);
    }

    public void setAdapter(ListAdapter baseAdapter){
        mAdapter = baseAdapter;
        mListView.setAdapter(baseAdapter);
    }

    public ListView getListView(){
        return mListView;
    }

    private int widthLimit = ViewGroup.LayoutParams.WRAP_CONTENT;

    public void setWidthLimit(int width){
        widthLimit = width;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthLimit, ViewGroup.LayoutParams.MATCH_PARENT);
        ListAdapter listAdapter = mListView.getAdapter();
        int totalHeight = 0;
        if (listAdapter != null) {
            int len = listAdapter.getCount();
            // Each row is built fresh and measured with a zero (unspecified) spec, so it reports
            // its natural height; the cost grows with the item count.
            for (int i = 0; i < len; i++) {
                View listViewItem = listAdapter.getView(i, null, mListView);
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            totalHeight = totalHeight + mListView.getDividerHeight() * (listAdapter.getCount() - 1);
        }

        // the list takes at most half of the screen height
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // E.g. 4 rows of 150 px on a 1920 px-high screen give min(600, 960) = 600; with no adapter
        // the height is 0.
        layoutParams.height = Math.min(totalHeight, dm.heightPixels / 2);
        return layoutParams;

    }
}
