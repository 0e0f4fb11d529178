/*
 * Pairs a success flag with an exception message. Until set, the flag is false and the message is
 * null.
 */
package com.cyretro.crm.model;

public class ObjectResult {

	private String Exception;
	private boolean Result;
	
	public String getException() {
		return Exception;
	}
	public void setException(String exception) {
		Exception = exception;
	}
	public boolean isResult() {
		return Result;
	}
	public void setResult(boolean result) {
		Result = result;
	}
}
