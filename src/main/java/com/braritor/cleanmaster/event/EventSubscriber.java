package com.braritor.cleanmaster.event;

import java.lang.reflect.ParameterizedType;

/**
 * 事件订阅者
 */
public abstract class EventSubscriber<T> {

    private Class<T> eventType;

    // 事件是否在主线程中执行
    private boolean isMainThread;

    /**
     * Reads T from the direct superclass, so a subclass must extend EventSubscriber with a
     * concrete class argument, or the casts throw.
     */
    public EventSubscriber() {
        eventType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 事件回调
     */
    abstract public void onEvent(T event);

    public Class<T> getEventType() {
        return eventType;
    }

    public boolean isMainThread() {
        return isMainThread;
    }

    public void setMainThread(boolean mainThread) {
        isMainThread = mainThread;
    }
}
