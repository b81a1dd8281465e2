/*
 * Event type that hands Constants.EVENT_MSG_CHANGE to the BaseEvent constructor.
 */
package com.evdatix.shenghuojia.app.event;

public class EventMessageChange  extends BaseEvent{
    public EventMessageChange() {
        super(Constants.EVENT_MSG_CHANGE);
    }
}
