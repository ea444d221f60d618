package app.webview;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends and receives app events over the default EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when the subscriber has no @Subscribe method or is already registered.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
