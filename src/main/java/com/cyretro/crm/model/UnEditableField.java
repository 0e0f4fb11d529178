/*
 * Pairs an int RevenuStatus with a string naming a field; both are stored and returned unchanged.
 */
package com.cyretro.crm.model;

/********************************************************
 * Model UnEditableField - model uneditable field
 * 
 * *****************************************************/
public class UnEditableField {
    private int RevenuStatus;
    /**
     * This field shares the class name, which Java allows because field and type names live in
     * separate namespaces.
     */
    private String UnEditableField;
	public int getRevenuStatus() {
		return RevenuStatus;
	}
	public void setRevenuStatus(int revenuStatus) {
		RevenuStatus = revenuStatus;
	}
	public String getUnEditableField() {
		return UnEditableField;
	}
	public void setUnEditableField(String unEditableField) {
		UnEditableField = unEditableField;
	}
    
}
