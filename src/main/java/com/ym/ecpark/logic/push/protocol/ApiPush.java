/*
 * Retrofit interface for the form-encoded POST that sends push-registration data.
 * PARAMS_SEND_PUSH_TOKEN lists the form field names that PushLogicManager pairs with its values,
 * in order.
 */
package com.ym.ecpark.logic.push.protocol;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiPush {
	String[] PARAMS_SEND_PUSH_TOKEN = new String[] {
			"userId",
			"appId",
			"token",
			"channel",
			"deviceId",
			"deviceModel",
			"deviceSystem"
	};
	
	
	/**
	 * 发送Push token
	 */
	@FormUrlEncoded
	@POST("/app/v1/push/collection/jpush")
	Call<BaseResponseBean> collectionPush(@FieldMap Map<String,String> para);
}
