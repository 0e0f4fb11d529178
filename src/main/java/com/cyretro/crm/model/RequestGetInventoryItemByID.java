/*
 * Carries one inventory ID as a request object, and the only constructor takes that ID.
 */
package com.cyretro.crm.model;

public class RequestGetInventoryItemByID {
	private String inventoryID;

	public RequestGetInventoryItemByID(String inventoryID) {
		super();
		this.inventoryID = inventoryID;
	}

	public String getInventoryID() {
		return inventoryID;
	}

	public void setInventoryID(String inventoryID) {
		this.inventoryID = inventoryID;
	}
}
