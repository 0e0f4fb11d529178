/*
 * Pairs an inventory item name with a revenue value; revenues is typed Object, so callers must
 * cast it to whatever type was stored.
 */
package com.cyretro.crm.model;

public class RevenuesByInventoryItem {
	
	private String inventoryItemName;
	private Object revenues;

	public String getInventoryItemName() {
		return inventoryItemName;
	}
	public void setInventoryItemName(String inventoryItemName) {
		this.inventoryItemName = inventoryItemName;
	}
	public Object getRevenues() {
		return revenues;
	}
	public void setRevenues(Object revenues) {
		this.revenues = revenues;
	}		

}
