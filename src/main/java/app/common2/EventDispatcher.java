package app.common2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    /**
     * Callbacks run in registration order on the thread that calls notify.
     */
    public static interface EventListener {
        void onResult(String code, String data);

        void onMessage(String messageData);
    }

    public static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public List<EventListener> listeners;

    public EventDispatcher() {
        listeners = new ArrayList<>();
    }

    public void addListener(EventListener listener) {
        // There is no removal, and duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public void notifyResult(String code, String data) {
        // Listeners must not be added from inside a callback. The ArrayList iterator would throw
        // ConcurrentModificationException.
        for (EventListener listener : listeners) {
            listener.onResult(code, data);
        }
    }

    /**
     * The main screen was created (the sign-in module's bridge calls this on state 0): each
     * listener hears the app's package name as a message.
     */
    public void dispatch(Context context) {
        notifyMessage(context.getPackageName());
    }

    public void notifyMessage(String data) {
        for (EventListener listener : listeners) {
            listener.onMessage(data);
        }
    }
}
