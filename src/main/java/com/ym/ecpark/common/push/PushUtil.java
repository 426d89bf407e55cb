package com.ym.ecpark.common.push;

import com.ym.ecpark.logic.base.manager.LogicService;

public class PushUtil {
    /**
     * 上传推送TOKEN: hands the registration id on to PushLogicManager's upload.
     */
    public static void sendPushToken(String token) {
        LogicService.getInstance().getPushLogicManager().sendPushToken(token);
    }
}
