/*
 * Pairs a customer ID with an inventory item ID as plain strings; both start null and the setters
 * store them without checks.
 */
package com.cyretro.crm.model;

// Request Type
public class RequestGetSalePolicyPriceByCustomerAndInventoryItem {
	private String customerID;
	private String inventoryItemID;
	
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public String getInventoryItemID() {
		return inventoryItemID;
	}
	public void setInventoryItemID(String inventoryItemID) {
		this.inventoryItemID = inventoryItemID;
	}
}
