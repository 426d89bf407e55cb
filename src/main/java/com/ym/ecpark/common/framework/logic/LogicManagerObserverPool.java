/*
 * Maps each protocol name to a list of observers kept in the order they were added. getAllKey
 * returns a copy of the keys, so a caller can walk it while removing observers.
 */
package com.ym.ecpark.common.framework.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按请求协议保存观察者
 */
public class LogicManagerObserverPool {
    private Map<String, List<LogicManagerObserver>> mObserverMap = new HashMap<>();

    public void addObserver(String protocol, LogicManagerObserver observer) {
        List<LogicManagerObserver> list = mObserverMap.get(protocol);
        // A list is created on the first add for a protocol. The same observer can be added twice
        // and then appears twice.
        if (list == null) {
            list = new ArrayList<>();
            mObserverMap.put(protocol, list);
        }
        list.add(observer);
    }

    /**
     * Null when nothing was added for the protocol.
     */
    public List<LogicManagerObserver> getObservers(String protocol) {
        // Returns the pool's own list, so changes made by the caller change the pool.
        return mObserverMap.get(protocol);
    }

    public void removeObserver(String protocol, LogicManagerObserver observer) {
        List<LogicManagerObserver> list = mObserverMap.get(protocol);
        if (list != null) {
            // Removes only the first entry that is the same object, since LogicManagerObserver
            // does not override equals. An empty list stays in place, so getObservers then returns
            // an empty list rather than null.
            list.remove(observer);
        }
    }

    public void removeObservers(String protocol) {
        // Drops the whole list; after this, getObservers returns null again.
        mObserverMap.remove(protocol);
    }

    /**
     * A copy, so the caller may remove observers while walking it.
     */
    public Set<String> getAllKey() {
        return new HashSet<>(mObserverMap.keySet());
    }
}
