/*
 * Caches a per-user web ticket and its lifetime, both in memory and in the "user_ticket"
 * preferences. It fetches a new ticket from the server when needed and schedules a refresh on the
 * UI thread shortly before the ticket expires. update is the single entry point: it either
 * requests a ticket, schedules the next refresh, or reports success while a refresh is already
 * pending. isUpdate and isWait record which of these stages it is in. Scheduled refreshes use the
 * instance as their token, so clearCache can cancel them.
 */
package com.ym.ecpark.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.config.bean.WebTicketResponse;
import com.ym.ecpark.logic.config.protocol.ApiConfig;
import com.ym.ecpark.logic.user.bean.UserInfo;

import retrofit2.Call;

public class WebTicketHelper extends BaseLogicManager {
    private String userId;
    /**
     * Ticket lifetime in milliseconds as returned by the server; it is used both as a delay and as
     * an offset added to the current time.
     */
    private Long time;
    private String ticket;
    /**
     * isUpdate means a ticket has just been fetched and a refresh still needs scheduling; isWait
     * means a refresh is already scheduled.
     */
    private boolean isUpdate = false, isWait = false;
    private static WebTicketHelper ticketHelper;
    PreferencesHelper preferencesHelper;

    /**
     * 票据过期的时间点
     */
    private volatile long mLastTicketExpiredTime = 0;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public interface Callback<T> {
        void onSuccess();

        void onfail();
    }

    /**
     * Restores the stored ticket and lifetime but not the expiry moment, so mLastTicketExpiredTime
     * stays 0 and the first update after construction always requests a new ticket.
     */
    public WebTicketHelper(Context context) {

        if (LogicService.getInstance().getUserManager() != null) {
            UserInfo userInfo = LogicService.getInstance().getUserManager().getUserInfo();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
        }
        preferencesHelper = new PreferencesHelper(context, "user_ticket");
        time = preferencesHelper.getLong("ticket_valid_time");
        ticket = preferencesHelper.getString("ticket");
    }

    public static WebTicketHelper getInstance(Context context) {
        // The instance is built once with the first caller's context. Later contexts are ignored.
        synchronized (WebTicketHelper.class) {
            if (ticketHelper == null) {
                ticketHelper = new WebTicketHelper(context);
            }
        }
        return ticketHelper;

    }

    public void update(final Callback callback) {

        // A missing ticket, a zero lifetime or a passed expiry clears both flags so the request
        // branch below runs; a null callback also lands here, so the ticket is fetched and stored
        // but no refresh gets scheduled.
        if (TextUtils.isEmpty(ticket) || time == 0 || callback == null) {
            isUpdate = false;
            isWait = false;
        } else {
            if (System.currentTimeMillis() >= mLastTicketExpiredTime) {//过期
                isUpdate = false;
                isWait = false;
            }
        }

        if (isUpdate && !isWait) {
            // The refresh is set 2 minutes before expiry: a 300000 ms lifetime schedules it after
            // 180000 ms, while a lifetime of 120000 ms or less schedules it at the full lifetime.
            if (time <= 120 * 1000) {
                ThreadManager.postDelayed(ThreadManager.THREAD_UI, this, new Runnable() {
                    @Override
                    public void run() {
                        // Clearing both flags before calling update forces the request branch, so
                        // each scheduled run fetches a fresh ticket.
                        isWait = false;
                        isUpdate = false;
                        update(callback);
                    }
                }, time);
                if (callback != null) {
                    callback.onSuccess();
                }
                isWait = true;
            } else {
                ThreadManager.postDelayed(ThreadManager.THREAD_UI, this, new Runnable() {
                    @Override
                    public void run() {
                        isUpdate = false;
                        isWait = false;
                        update(callback);
                    }
                }, time - 120 * 1000);
                if (callback != null) {
                    callback.onSuccess();
                }
                isWait = true;
            }
        } else {
            // Without a pending refresh a ticket is requested; with one already pending, the
            // cached ticket is treated as current.
            if (!isWait) {
                Call<WebTicketResponse> call = createService(ApiConfig.class).getUserTicket(userId);
                requestHttp(call, new IRetrofitCallBack<WebTicketResponse>() {
                    @Override
                    public void onRetrofitSuccess(WebTicketResponse result) {
                        ticket = result.getUserTicket();
                        time = result.getExpiresTime();
                        preferencesHelper.putString("ticket", ticket);
                        preferencesHelper.putLong("ticket_valid_time", time);
                        // Storing the absolute expiry lets later calls detect an outdated ticket;
                        // the recursive update call then takes the scheduling branch because
                        // isUpdate is now true.
                        mLastTicketExpiredTime = System.currentTimeMillis() + time;
                        isUpdate = true;
                        if (callback != null) {
                            update(callback);
                        }
                    }

                    @Override
                    public void onRetrofitError(NetworkError error) {
                        // On failure nothing is scheduled, so no later refresh happens until
                        // update is called again.
                        if (callback != null) {
                            callback.onfail();
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }

    }

    public void clearCache() {
        if (preferencesHelper != null) {
            preferencesHelper.clear();
            // A zero lifetime makes the next update request a new ticket. A scheduled refresh is dropped.
            ThreadManager.removeCallbacks(ThreadManager.THREAD_UI, this);
            time = 0L;
            ticket = "";
            userId = "";
        }
    }
}
