/*
 * Holds the shared integer code that marks a message-change event.
 */
package com.evdatix.shenghuojia.app.event;

public class Constants {
	public static int EVENT_MSG_CHANGE = 1;
}
