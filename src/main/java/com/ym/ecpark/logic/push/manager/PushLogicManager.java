/*
 * Registers the device with the JPush service, reports its registration ID to the backend, and
 * turns JPush custom-message JSON into PushData. startJiPush initializes or resumes JPush, reads
 * the registration ID and, if it is non-empty, passes it to sendPushToken. sendPushToken gathers
 * the logged-in user ID from UserManager plus device model, OS version and IMEI, and posts them
 * through ApiPush.collectionPush only when the user ID and IMEI are both non-empty. The
 * CustomMessage overload of parseJpushData pulls out the message text and delegates to the String
 * overload, which reads top-level and nested "custom_content" fields and returns null on null,
 * empty or malformed input.
 */
package com.ym.ecpark.logic.push.manager;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.push.PushData;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmConstant;
import com.ym.ecpark.logic.common.bean.YmTagConstant;
import com.ym.ecpark.logic.push.protocol.ApiPush;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PushLogicManager extends BaseLogicManager {
	
	/**
	 * Push channel codes; sendPushToken sends PUSH_TYPE_JI as the "channel" form value.
	 */
	public static final int PUSH_TYPE_JI = 1001;
	public static final int PUSH_TYPE_MI = 1002;
	public static final int PUSH_TYPE_HUAWEI = 1003;
  
	
	// 发送Push token
	public void sendPushToken(String token) {
		// An empty registration ID means there is nothing to report, so no request is built.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		
		// UserManager returns null here when no user info is held, which makes the check below
		// skip the request.
		String userId = LogicService.getInstance().getUserManager().getUserId();
		
		// Maker and model are combined; maker "X" and model "Y" give "X(Y)". Because of the
		// literal parentheses this string and deviceSystem are never empty, so only userId and
		// deviceId decide whether the request is sent.
		String deviceModel = android.os.Build.MANUFACTURER + "("
				+ android.os.Build.MODEL + ")";
		String deviceSystem = "Android: " + android.os.Build.VERSION.RELEASE;
		String deviceId = PhoneUtil.getImei(ApplicationHolder.getContext());
		
		if (!TextUtils.isEmpty(userId)
				&& !TextUtils.isEmpty(deviceModel)
				&& !TextUtils.isEmpty(deviceSystem)
				&& !TextUtils.isEmpty(deviceId)) {
			
			// Values are passed in the same order as the key names in
			// ApiPush.PARAMS_SEND_PUSH_TOKEN: userId, appId, token, channel, deviceId,
			// deviceModel, deviceSystem.
			Map<String, String> queryMap = createRequestMap(
					ApiPush.PARAMS_SEND_PUSH_TOKEN,
					userId,
					String.valueOf(YmConstant.APP_ID),
					token,
					String.valueOf(PUSH_TYPE_JI),
					deviceId,
					deviceModel,
					deviceSystem
					);
			
			Call<BaseResponseBean> call = createService(ApiPush.class)
					.collectionPush(queryMap);
			
			// Both callbacks are empty, so the server's answer and any network error are ignored
			// and nothing is retried.
			requestHttp(call, new IRetrofitCallBack<BaseResponseBean>() {
				@Override
				public void onRetrofitSuccess(BaseResponseBean result) {
				}
				
				@Override
				public void onRetrofitError(NetworkError error) {

				}
			});
		}
	}
	
	// 启动极光推送
	public void startJiPush() {
		JPushInterface.setDebugMode(true);
		// A stopped service is resumed instead of initialized again. Every other case goes through
		// init.
		if (JPushInterface.isPushStopped(ApplicationHolder.getContext())) {
			JPushInterface.resumePush(ApplicationHolder.getContext());
		} else  {
			JPushInterface.init(ApplicationHolder.getContext());
		}
		String jpushToken = JPushInterface.getRegistrationID(ApplicationHolder.getContext());
		LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "MainActivity startPush token = " + jpushToken);
		LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_PUSH, "MainActivity startPush token =  " +  jpushToken);
		
		// Only a non-empty registration ID is forwarded. An empty one is just logged above.
		if (!TextUtils.isEmpty(jpushToken)) {
			sendPushToken(jpushToken);
		}
	}
	
	// 解析极光数据
	public PushData parseJpushData(CustomMessage customMessage) {
		// A null message, or one with empty text, yields null, the same result as unparsable JSON.
		if (customMessage == null) {
			return null;
		}
        // 获取自定义消息内容
		String content = customMessage.message;
		
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		
		return parseJpushData(content);
	}
	
	// 解析极光数据
	public PushData parseJpushData(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(content);
		
			PushData pushData = new PushData();
			
			// "title" maps to title and "description" maps to content. optString returns "" for
			// missing keys, so absent fields become empty strings, not null.
			pushData.setTitle(jsonObject.optString("title"));
			pushData.setContent(jsonObject.optString("description"));
			
			JSONObject customContentJson = jsonObject.optJSONObject(
					"custom_content");
			// A missing "custom_content" is replaced with an empty object so the reads below still
			// run. For example, {"title":"A","custom_content":{"target":3}} gives title "A",
			// content "", target 3, and "" for msgId, url, type, param, type2, businessId and
			// userId.
			if (customContentJson == null) {
				customContentJson = new JSONObject();
			}
			
			pushData.setMsgId(customContentJson.optString(
					"msgId"));
			pushData.setUrl(customContentJson.optString(
					"url"));
			// target is read with optInt, so a missing or non-numeric value becomes 0.
			pushData.setTarget(customContentJson.optInt(
					"target"));
			pushData.setType(customContentJson.optString(
					"type"));
			pushData.setParam(customContentJson.optString(
					"param"));
			pushData.setType2(customContentJson.optString(
					"type2"));
			pushData.setBusinessId(customContentJson.optString(
					"businessId"));
			pushData.setUserId(customContentJson.optString(
					"userId"));
			
			JSONObject apsJson = customContentJson.optJSONObject(
					"aps");
			// "aps" may be absent from the message
			if (apsJson != null) {
				pushData.setSound(apsJson.optString(
						"sound"));
			}
			
			return pushData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
