/*
 * Keeps per-protocol lists of observers in a pool, and offers helpers to run work on the main
 * thread or on separate database read and write executors. Observers are wrapped in
 * LogicManagerObserver when added and unwrapped when listed, and removal matches by reference
 * identity, not equals. Until something is added, every lookup returns empty and every removal is
 * a no-op.
 */
package com.ym.ecpark.common.framework.logic;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

abstract class BaseProtocolLogicManager implements IServerCommunicationDelegate {
    protected LogicManagerObserverPool mObserverPool;
    /**
     * Bound to the main Looper at construction, so posted runnables run on the UI thread whatever
     * thread calls postMainThread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 添加观察者
     *
     * @param protocol 请求协议
     * @param observer 协议观察者
     */
    protected void addObserver(String protocol, Object observer) {
        // The pool is created lazily here only; the removal and lookup methods check for null
        // instead of creating it.
        if (mObserverPool == null) {
            mObserverPool = new LogicManagerObserverPool();
        }
        LogicManagerObserver logicManagerObserver = new LogicManagerObserver(observer);
        mObserverPool.addObserver(protocol, logicManagerObserver);
    }

    /**
     * 删除观察者
     *
     * @param protocol 请求协议
     * @param observer 协议观察者
     */
    protected void removeObserver(String protocol, Object observer) {
        if (mObserverPool == null) {
            return;
        }
        List<LogicManagerObserver> tempList = mObserverPool.getObservers(protocol);
        if (tempList == null) {
            return;
        }
        LogicManagerObserver removeLogicManagerObserver = null;
        // Stops at the first wrapper holding this exact object, so if the same observer was added
        // twice under one protocol, one call removes one entry.
        for (LogicManagerObserver logicManagerObserver : tempList) {
            if (observer == logicManagerObserver.getObserver()) {
                removeLogicManagerObserver = logicManagerObserver;
                break;
            }
        }
        if (removeLogicManagerObserver != null) {
            mObserverPool.removeObserver(protocol, removeLogicManagerObserver);
        }
    }

    /**
     * 获取协议的观察者
     *
     * @param protocol 请求协议
     */
    protected List<Object> getObservers(String protocol) {
        // Always returns a new list, never null. Wrappers whose observer is null are skipped, so
        // the result may be shorter than the pool's list.
        List<Object> tempList = new ArrayList<>();
        if (mObserverPool == null) {
            return tempList;
        }
        List<LogicManagerObserver> observerList = mObserverPool.getObservers(protocol);
        if (observerList != null) {
            for (LogicManagerObserver logicManagerObserver : observerList) {
                Object observer = logicManagerObserver.getObserver();
                if (observer != null) {
                    tempList.add(observer);
                }
            }
        }
        return tempList;
    }

    /**
     * 移除所有协议观察者
     *
     * @param protocol 请求协议
     */
    protected void removeObservers(String protocol) {
        if (mObserverPool == null) {
            return;
        }
        mObserverPool.removeObservers(protocol);
    }

    /**
     * 移除所有协议下对应的观察者
     *
     * @param observer
     */
    protected void removeObserver(Object observer) {
        if (mObserverPool == null) {
            return;
        }
        // Applies the per-protocol removal to every protocol key, so one registration per protocol
        // is dropped.
        Set<String> protocolSet = mObserverPool.getAllKey();
        Iterator<String> iterator = protocolSet.iterator();
        while (iterator.hasNext()) {
            String protocol = iterator.next();
            removeObserver(protocol, observer);
        }
    }

    /**
     * 在主线程执行
     *
     * @param runnable
     */
    public void postMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mMainHandler.post(runnable);
    }

    /**
     * 执行写数据库操作
     *
     * @param runnable
     */
    public void postWriteThread(Runnable runnable) {
        // Null runnables are ignored here and in postReadThread, as in postMainThread.
        if (runnable == null) {
            return;
        }
        IoThreadManager.getInstance().executeWriteDbTask(runnable);
    }

    /**
     * 执行查询数据库操作
     *
     * @param runnable
     */
    public void postReadThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        IoThreadManager.getInstance().executeReadDbTask(runnable);
    }
}
