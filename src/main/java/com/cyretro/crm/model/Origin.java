package com.cyretro.crm.model;

public class Origin {

	String orginName;

	/**
	 * This is the only constructor, so every Origin starts with a name, possibly null.
	 */
	public Origin(String orginName) {
		this.orginName = orginName;
	}

	/**
	 * @return the orginName
	 */
	public String getOrginName() {
		return orginName;
	}

	/**
	 * @param orginName
	 *            the orginName to set
	 */
	public void setOrginName(String orginName) {
		this.orginName = orginName;
	}

}
