/*
 * Pairs a time label held as a string with a value typed Object; neither is parsed or checked.
 */
package com.cyretro.crm.model;

public class RevenuesByTime {
	
	private String StrTime;    	
	private Object Value;	
	public String getStrTime() {
		return StrTime;
	}
	public void setStrTime(String strTime) {
		StrTime = strTime;
	}
	public Object getValue() {
		return Value;
	}
	public void setValue(Object value) {
		Value = value;
	}	

}
