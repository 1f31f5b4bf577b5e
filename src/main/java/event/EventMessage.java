package event;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * A message posted on the default EventBus: an action string plus extras by key. Subscribers
 * compare the action (getAction, also read as getType / getTag / getMessage / getKey) and read the
 * extras they expect.
 */
public class EventMessage {

    public final String action;

    public final HashMap<String, Object> extras = new HashMap<>();

    public EventMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return action;
    }

    public String getTag() {
        return action;
    }

    public String getMessage() {
        return action;
    }

    public String getKey() {
        return action;
    }

    public EventMessage put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public EventMessage putExtra(String key, Object value) {
        return put(key, value);
    }

    public Object get(String key) {
        return extras.get(key);
    }

    public Object getData(String key) {
        return extras.get(key);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    // The default is returned only when the key is absent; a key put with null gives null.
    public Object getOrDefault(String key, Object defaultValue) {
        return extras.containsKey(key) ? extras.get(key) : defaultValue;
    }

    public static void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    public static void postEvent(EventMessage message) {
        post(message);
    }

    /**
     * Registering twice is ignored (EventBus itself would throw).
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
