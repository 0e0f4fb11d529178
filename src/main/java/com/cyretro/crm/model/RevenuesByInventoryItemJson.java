/*
 * Adds an inventory item ID to the name-and-revenue pair, using capitalised field names; Revenues
 * is typed Object, so its runtime type is whatever the setter received, and getters and setters
 * copy references without checks.
 */
package com.cyretro.crm.model;

public class RevenuesByInventoryItemJson {
	
	private String InventoryItemID;
	private String InventoryItemName;
	private Object Revenues;
	
	public String getInventoryItemID() {
		return InventoryItemID;
	}
	public void setInventoryItemID(String inventoryItemID) {
		InventoryItemID = inventoryItemID;
	}
	public String getInventoryItemName() {
		return InventoryItemName;
	}
	public void setInventoryItemName(String inventoryItemName) {
		InventoryItemName = inventoryItemName;
	}
	public Object getRevenues() {
		return Revenues;
	}
	public void setRevenues(Object revenues) {
		Revenues = revenues;
	}	
}
