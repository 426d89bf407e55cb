/*
 * A base for popup components: it builds its view once when constructed and holds the context,
 * that view, the dialog it sits in and a lookup tag. Subclasses supply the view and the layout
 * params used when it is added to a parent.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有弹出框组件的基类：构造时调用initView创建组件的视图并保存，
 * 放进ComponentDialog后会attach上所在的dialog。
 * initView在子类构造函数体之前运行，所以子类在initView里赋值的字段不要写初始值。
 */
public abstract class DialogBaseComponent {
    private Context mContext;
    private View mView;
    //所在的dialog，ComponentDialog创建时设置
    private ComponentDialog mAttachComponentDialog;
    //用于ComponentDialog.findDialogBaseComponentByTag查找
    private String mTag;

    public DialogBaseComponent(Context context) {
        mContext = context;
        // initView is called from this constructor. It runs before the subclass's field
        // initializers, so an initializer on a field set in initView would overwrite that value.
        mView = initView(context);
    }

    /**
     * 创建组件的视图，只在构造时调用一次
     */
    public abstract View initView(Context context);

    /**
     * 组件视图加入父布局时使用的布局参数
     */
    public abstract ViewGroup.LayoutParams getLayoutParams();

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    public void attachComponentDialog(ComponentDialog componentDialog) {
        // getAttachComponentDialog returns null until this has been called.
        mAttachComponentDialog = componentDialog;
    }

    public ComponentDialog getAttachComponentDialog() {
        return mAttachComponentDialog;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
