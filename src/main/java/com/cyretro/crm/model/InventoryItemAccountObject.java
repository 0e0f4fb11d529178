/*
 * Links one account object Guid to one inventory item name through two plain fields with getters
 * and setters; neither is checked or required.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class InventoryItemAccountObject {
	private Guid accountObjectID;
	private String inventoryItemName;

	public Guid getAccountObjectID() {
		return accountObjectID;
	}

	public void setAccountObjectID(Guid accountObjectID) {
		this.accountObjectID = accountObjectID;
	}

	public String getInventoryItemName() {
		return inventoryItemName;
	}

	public void setInventoryItemName(String inventoryItemName) {
		this.inventoryItemName = inventoryItemName;
	}
}
