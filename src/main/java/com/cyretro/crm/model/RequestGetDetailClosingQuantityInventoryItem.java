/*
 * Wraps a single inventory item ID as a request object, and the only constructor requires that ID.
 */
package com.cyretro.crm.model;

public class RequestGetDetailClosingQuantityInventoryItem {
	
	private String InventoryItemID;

	public RequestGetDetailClosingQuantityInventoryItem(String inventoryItemID) {
		super();
		InventoryItemID = inventoryItemID;
	}

	public String getInventoryItemID() {
		return InventoryItemID;
	}

	public void setInventoryItemID(String inventoryItemID) {
		InventoryItemID = inventoryItemID;
	}

}
