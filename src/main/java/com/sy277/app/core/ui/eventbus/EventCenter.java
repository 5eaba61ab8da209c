package com.sy277.app.core.ui.eventbus;

/**
 * An app-wide event on EventBus: a code and its data.
 */
public class EventCenter<T> {

    private final int eventCode;
    private final T data;

    /**
     * data is null for events that carry only a code.
     */
    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
