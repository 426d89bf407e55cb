package com.ym.ecpark.logic.config.protocol;

import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.bean.WebTicketResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <dl>
 * <dt>Project</dt>
 *     <dd>SXCGM</dd>
 * <dt>Package</dt>
 *     <dd>com.ym.ecpark.logic.config.protocol</dd>
 * <dt>Description</dt>
 *     <dd>This is used to define api protocol config</dd>
 * </dl>
 *
 */
public interface ApiConfig {

    String[] PARAMS_CHECK_UPDATE = new
            String[]{
            "appVer",
            "pkgName"
    };

    /**
     * 检测是否有新版本
     *
     * @param appVer  appVer - 版本号
     * @param pkgName pkgName - 应用包名
     * @return call
     */
    @POST("/app/v1/common/version")
    @FormUrlEncoded
    Call<UpdateInfoBean> checkUpdate(@Field("appVer") String appVer,
                                     @Field("pkgName") String pkgName);

    /**
     * 获取用户票据
     *
     * @param userId 用户id
     * @return 返回的字段
     */
    @GET("/app/person/getUserTicket")
    Call<WebTicketResponse> getUserTicket(@Query("userId") String userId);
}
