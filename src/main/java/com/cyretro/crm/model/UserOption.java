/*
 * Wraps a single option value string, null until set.
 */
package com.cyretro.crm.model;

public class UserOption {
	private String optionValue;

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

}
