package com.cyretro.crm.common;

/**
 * Implemented by screens that redisplay their data when notified.
 */
public interface OnDateChanged {
	/**
	 * Set data to display
	 */
	public void onDataChanged();
}
