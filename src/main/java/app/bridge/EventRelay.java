/*
 * Keeps one shared EventRelay whose optional delegate receives upload tasks and messages. Calls
 * made before setDelegate, or while the delegate is null, are silently dropped.
 */
package app.bridge;

import app.upload.EventDelegate;
import app.model.upload.UploadTask;

public class EventRelay {

    public static final EventRelay ins = new EventRelay();

    public static EventRelay getInstance() {
        return ins;
    }

    public void setDelegate(EventDelegate delegate) {
        this.delegate = delegate;
    }

    public EventDelegate delegate = null;

    public void forwardEvent(UploadTask event) {
        if (delegate != null) {
            delegate.forwardEvent(event);
        }
    }

    public void forwardMessage(String event) {
        if (delegate != null) {
            delegate.forwardMessage(event);
        }
    }
}
