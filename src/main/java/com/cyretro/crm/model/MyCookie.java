package com.cyretro.crm.model;

/**
 * One header of the login reply, kept in the cache (LISTCOOKIE) as JSON.
 */
public class MyCookie {
	private String key;
	private String value;

	public MyCookie() {
	}

	public MyCookie(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
