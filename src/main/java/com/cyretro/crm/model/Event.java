/*
 * Immutable pair of an event name and a time, both kept as text exactly as passed.
 */
package com.cyretro.crm.model;

public class Event {
	private String eventName;
	private String eventTime;

	public Event(String eventName, String eventTime) {
		this.eventName = eventName;
		this.eventTime = eventTime;
	}

	public String getEventName() {
		return eventName;
	}
	public String getEventTime() {
		return eventTime;
	}
}
