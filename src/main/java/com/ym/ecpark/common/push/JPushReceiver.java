/*
 * Receives JPush SDK callbacks and logs each event twice under the push tag: once to the console
 * log and once to the local log file. A new registration ID is uploaded through two paths, the
 * push utility and the push logic manager. Custom messages are parsed by the push logic manager
 * into PushData and, when parsing gives a result, shown as a notification marked with the JPush
 * push type. Arrived and opened notification events are only logged.
 */
package com.ym.ecpark.common.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmTagConstant;
import com.ym.ecpark.logic.push.manager.PushLogicManager;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String registerID) {
        super.onRegister(context, registerID);
        LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "JPushReceiver onRegister token = " + registerID);
        LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_PUSH, "JPushReceiver onRegister token =  " + registerID);
        //上传TOKEN
        PushUtil.sendPushToken(registerID);
        LogicService.getInstance().getPushLogicManager().sendPushToken(registerID);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "JPushReceiver onMessage customMessage = " + customMessage);
        LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_PUSH, "JPushReceiver onMessage customMessage =  " + customMessage);
        PushData pushData = LogicService.getInstance().getPushLogicManager().parseJpushData(customMessage);
        LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "JPushReceiver onMessage pushData = " + pushData);
        LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_PUSH, "JPushReceiver onMessage pushData = " + pushData);
        // When parsing yields no PushData, the message is logged but no notification is shown.
        if (pushData == null) {
            return;
        }
        MessageNotification.notify(context, pushData, PushLogicManager.PUSH_TYPE_JI);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "JPushReceiver onNotifyMessageArrived notificationMessage = " + notificationMessage);
        LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_PUSH, "JPushReceiver onNotifyMessageArrived notificationMessage = " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "JPushReceiver onNotifyMessageOpened notificationMessage = " + notificationMessage);
        LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_PUSH, "JPushReceiver onNotifyMessageOpened notificationMessage = " + notificationMessage);
    }
}
