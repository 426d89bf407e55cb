/*
 * Describes one entry of a title-bar menu, filled by Gson from keys such as item_type and
 * item_title, with optional nested subItems forming submenus. Besides the JSON data it carries
 * runtime state: Drawable forms of the normal and highlighted icons, an extend string, a
 * visibility flag and a text color, all set through plain accessors. isItemIconShow decides from
 * the icon address and the action whether the entry shows an icon.
 */
package com.ym.ecpark.logic.deeplink.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TitleMenuItem implements Serializable {
    /**
     * Numeric kinds for typeId; an item built by either constructor keeps typeId 0, which equals
     * TYPE_REFRESH.
     */
    public final static int TYPE_REFRESH = 0;
    public final static int TYPE_BUTTON = 1;
    public final static int TYPE_SHARE = 2;
    public final static int TYPE_COLLECT = 3;
    public final static int TYPE_UNCOLLECT = 4;
    public final static int TYPE_MORE = 5; // 更多

    /**
     * Action strings matched against itemAction; ACTION_REFRESH and ACTION_MORE make
     * isItemIconShow return true even when no icon address is set.
     */
    public static final String ACTION_REFRESH = "menu_action_refresh";
    public static final String ACTION_SHARE = "menu_action_share";
    public static final String ACTION_COLLECT = "menu_action_collect";
    public static final String ACTION_MORE = "menu_action_more";

    @SerializedName("item_type")
    private int typeId;
    @SerializedName("item_imageUrl")
    private String itemIcon;
    /**
     * Fields without SerializedName, such as these Drawables, itemExtend, isShow and
     * itemTextColor, are matched by their Java field names under Gson's default naming.
     */
    private Drawable itemIconDrawable;
    @SerializedName("item_imageHighUrl")
    private String itemHighIcon;
    private Drawable itemHighIconDrawable;
    @SerializedName("item_title")
    public String itemName;
    @SerializedName("item_callBack")
    public String itemAction;
    @SerializedName("item_subItems")
    private List<TitleMenuItem> subItems;
    private String itemExtend;
    /**
     * When an object is built through the no-arg constructor, isShow stays true and itemTextColor
     * keeps this default wherever the JSON omits them.
     */
    private boolean isShow = true;
    private int itemTextColor = -16033554;

    public TitleMenuItem() {
    }

    /**
     * Builds an item in code; every other field keeps its default, so the item is visible and uses
     * the default text color.
     */
    public TitleMenuItem(String action, String icon, String name) {
        this.itemAction = action;
        this.itemName = name;
        this.itemIcon = icon;
    }

    /**
     * True if an icon address exists or the action is refresh or more; for example, action
     * menu_action_more with a null itemIcon gives true, while menu_action_share with an empty
     * itemIcon gives false.
     */
    public boolean isItemIconShow() {
        return !TextUtils.isEmpty(itemIcon) || ACTION_REFRESH.equals(itemAction) || ACTION_MORE.equals(itemAction);
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public Drawable getItemIconDrawable() {
        return itemIconDrawable;
    }

    public void setItemIconDrawable(Drawable itemIconDrawable) {
        this.itemIconDrawable = itemIconDrawable;
    }

    public String getItemHighIcon() {
        return itemHighIcon;
    }

    public void setItemHighIcon(String itemHighIcon) {
        this.itemHighIcon = itemHighIcon;
    }

    public Drawable getItemHighIconDrawable() {
        return itemHighIconDrawable;
    }

    public void setItemHighIconDrawable(Drawable itemHighIconDrawable) {
        this.itemHighIconDrawable = itemHighIconDrawable;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAction() {
        return itemAction;
    }

    public void setItemAction(String itemAction) {
        this.itemAction = itemAction;
    }

    public List<TitleMenuItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<TitleMenuItem> subItems) {
        this.subItems = subItems;
    }

    public String getItemExtend() {
        return itemExtend;
    }

    public void setItemExtend(String itemExtend) {
        this.itemExtend = itemExtend;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int textColor) {
        this.itemTextColor = textColor;
    }

    /**
     * subItems are printed through each child's own toString, so nested menus appear recursively
     * in the output.
     */
    @Override
    public String toString() {
        return "TitleMenuItem{" +
                "typeId=" + typeId +
                ", itemIcon='" + itemIcon + '\'' +
                ", itemIconDrawable=" + itemIconDrawable +
                ", itemHighIcon='" + itemHighIcon + '\'' +
                ", itemHighIconDrawable=" + itemHighIconDrawable +
                ", itemName='" + itemName + '\'' +
                ", itemAction='" + itemAction + '\'' +
                ", subItems=" + subItems +
                ", itemExtend='" + itemExtend + '\'' +
                ", isShow=" + isShow +
                ", itemTextColor=" + itemTextColor +
                '}';
    }
}
