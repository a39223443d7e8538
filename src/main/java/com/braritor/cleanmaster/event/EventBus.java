package com.braritor.cleanmaster.event;

import com.braritor.cleanmaster.common.CommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件管理
 */
public class EventBus {

    // 事件订阅者
    private final Map<Class<?>, CopyOnWriteArrayList<EventSubscriber>> subscribers;
    /**
     * volatile so the double-checked lazy creation publishes a fully built instance.
     */
    private static volatile EventBus instance;

    private EventBus() {
        subscribers = new ConcurrentHashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     *
     * @param isMainThread 是否在主线程中运行
     */
    public synchronized <T> void register(final EventSubscriber<T> subscriber, boolean isMainThread) {
        // 为订阅者设置线程
        subscriber.setMainThread(isMainThread);
        final Class<T> type = subscriber.getEventType();
        // Subscribers are keyed by exact event class; the list for a class is created on its first
        // registration.
        CopyOnWriteArrayList<EventSubscriber> subs = subscribers.get(type);
        if (subs == null) {
            subs = new CopyOnWriteArrayList();
            subscribers.put(type, subs);
        }
        subs.add(subscriber);
    }

    /**
     * 注销
     */
    public synchronized <T> void unregister(final EventSubscriber<T> subscriber) {
        final Class<T> type = subscriber.getEventType();
        CopyOnWriteArrayList<EventSubscriber> subs = subscribers.get(type);
        if (subs == null) return;
        // Removes every registration of this exact object; i and size step back after each removal
        // so no element is skipped.
        for (int i = 0, size = subs.size(); i < size; i++) {
            if (subs.get(i) == subscriber) {
                subs.remove(i);
                i--;
                size--;
            }
        }
    }

    /**
     * 发布事件
     */
    public <T> void post(final T event) {
        Class eventClazz = event.getClass();
        // Lookup uses the exact runtime class, so subclass events never reach supertype
        // subscribers. A null event throws at getClass.
        CopyOnWriteArrayList<EventSubscriber> subs = subscribers.get(eventClazz);
        if (subs != null) {
            for (final EventSubscriber subscriber : subs) {
                // Main-thread subscribers are queued via runOnMainThread; the rest run
                // synchronously on the posting thread, in registration order.
                if (subscriber.isMainThread()) {
                    CommonUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // 执行onEvent 回调
                            subscriber.onEvent(event);
                        }
                    });
                } else {
                    subscriber.onEvent(event);
                }
            }
        }
    }
}
