/*
 * Wraps the default greenrobot EventBus so that register and unregister check isRegistered first.
 * Registering an object twice is then a no-op instead of the exception EventBus throws, and
 * unregistering an unknown object does nothing.
 */
package com.lorrenia.mgps.Util;

import org.greenrobot.eventbus.EventBus;

/** Registers subscribers on the default EventBus at most once. */
public class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
