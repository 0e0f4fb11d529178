/*
 * A two-field result holder with a nullable Boolean result and an exception message, both plain
 * getter/setter properties.
 */
package com.cyretro.crm.model;

public class IsDisPlayPriceAfterTax {
 	String Exception;

	Boolean Result;

	public String getException() {
		return Exception;
	}

	public void setException(String exception) {
		Exception = exception;
	}

	public Boolean getResult() {
		return Result;
	}

	public void setResult(Boolean result) {
		Result = result;
	}
	
}
