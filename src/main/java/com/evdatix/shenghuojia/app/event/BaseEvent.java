package com.evdatix.shenghuojia.app.event;

/**
 * Base of the EventBus events; the type is one of the Constants.EVENT_* values.
 */
public class BaseEvent {
    private int eventType;

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
