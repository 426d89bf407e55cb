/*
 * Builds the JSON text that JavaScriptManager returns to web pages: an object with a numeric code,
 * a message and a params map of string values. Instances exist only inside the static builders,
 * which fill the fields and hand them to JsonUtil for serialization.
 */
package com.ym.ecpark.logic.javascript.manager;

import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.ResourceUtils;
import com.ym.ecpark.sxcgm.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData implements Serializable {

    /**
     * Used both for the outer code field and for values nested in params; getMessage maps each of
     * these to a string resource.
     */
    public static final int REQUEST_SUCCESS = 200;//成功
    public static final int REQUEST_TIMEOUT = 401;//超时
    public static final int REQUEST_ABNORMAL = 402;//异常
    public static final int REQUEST_CANCEL = 999;//取消
    private int code;
    private String message;
    private Map<String, String> params = new HashMap<>();

    private ResponseData(){

    }

    /**
     * @param requestCode
     * @param param
     * @return
     */
    public static String getResponse(int requestCode, String param) {
        // param must be JSON object text or null, and null gives empty params. Malformed param
        // throws JSONException, and the method then returns an empty string.
        String message = getMessage(requestCode);
        JSONObject jsonObject = new JSONObject();
        String message_request = "";
        try{
            jsonObject.put("code", requestCode);
            jsonObject.put("message", message);
            if (param != null) {
                JSONObject jsonObject_param = new JSONObject(param);
                jsonObject.put("params", jsonObject_param);
            } else {
                JSONObject jsonObject_param = new JSONObject();
                jsonObject.put("params", jsonObject_param);
            }
            message_request = jsonObject.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return message_request;
    }
    
    /**
     * Values pair with keys by index, so value needs at least keys.length entries; null values are
     * kept as they are.
     */
    public static String getResponse(int requestCode, String[] keys, String ... value) {
        ResponseData responseData = new ResponseData();
        responseData.code = requestCode;
        responseData.message = getMessage(requestCode);
        for (int i = 0; i < keys.length; i++) {
            responseData.params.put(keys[i], value[i]);
        }
        return JsonUtil.toJson(responseData, ResponseData.class);
    }

    /**
     * Always code 200 with a fixed message. Null values become empty strings, so keys a and b with
     * values 1 and null give params a=1 and b empty.
     */
    public static String getSuccessfulResponse(String[] keys, String ...value) {
        ResponseData responseData = new ResponseData();
        responseData.code = REQUEST_SUCCESS;
        responseData.message = "成功";
        for (int i = 0; i < keys.length; i++) {
            if (value[i] == null){
                responseData.params.put(keys[i], "");
            } else {
                responseData.params.put(keys[i], value[i]);
            }
        }
        return JsonUtil.toJson(responseData, ResponseData.class);
    }

    /**
     * Codes other than the four constants get an empty message.
     */
    private static String getMessage(int requestCode) {
        String message = "";
        switch (requestCode) {
            case REQUEST_SUCCESS:
                message = ResourceUtils.getInstance().getString(R.string.comm_success);//请求成功
                break;
            case REQUEST_TIMEOUT:
                message = ResourceUtils.getInstance().getString(R.string.comm_timeout);//超时
                break;
            case REQUEST_ABNORMAL:
                message = ResourceUtils.getInstance().getString(R.string.comm_abnormal);//异常
                break;
            case REQUEST_CANCEL:
                message = ResourceUtils.getInstance().getString(R.string.comm_cancel_by_user);//用户取消
                break;
            default:
                break;
        }
        return message;
    }

}
