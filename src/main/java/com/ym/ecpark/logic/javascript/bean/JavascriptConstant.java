/*
 * String constants for the javascript layer: the keys path, params and callback, and identifiers
 * for native functions such as login, logout, location, scanning, update checks and status-bar
 * height.
 */
package com.ym.ecpark.logic.javascript.bean;

public class JavascriptConstant {
    public final static String KEY_PATH = "path";
    public final static String KEY_PARAMS = "params";
    public static final String TAG_BACK_NATIVE = "tag_back_function_native";

    public final static String KEY_CALLBACK = "callback";
    public static final String GET_USER_TICKET = "user_ticket_function_native";// 获取userTicket
    public static final String CHECK_UPDATE_NATIVE = "check_update_native"; // 检测是否有新版本
    public static final String EXTERNAL_CONTROL_NATIVE = "external_control_native";
    public static final String GET_STATUS_BAR_HEIGHT_NATIVE = "get_status_bar_height_native";// 获取状态栏高度
    public static final String LOGOUT_NATIVE = "logout_native"; // 退出登录
    public static final String LOGIN_NATIVE = "login_native"; // 登录
    public final static String GET_LOCATION = "location_function_native";// 获取定位
    public final static String SCAN_NATIVE = "scan_function_native";// 扫一扫
    /**
     * SCAN_NATIVE and SCAN_QRCODE are separate identifiers even though both concern scanning, and
     * this value keeps its mixed case.
     */
    public final static String SCAN_QRCODE = "scanQRCode_function_native";// 扫描二维码

    public static final String OPEN_CONTROL_NATIVE = "open_control_native";
    public static final String CLEAR_USER_INFO_NATIVE = "clear_user_info_native"; // 清除用户信息
}
