/*
 * Pairs a contract Guid with one inventory item name and its quantity, unit price and amount, all
 * held as plain fields behind getters and setters.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class ContractInventoryItem {
	private Guid contractID;
	private String inventoryItemName;
	/**
	 * quantity, unitPrice and amount are typed Object, so any value type is accepted and callers
	 * must cast on read; amount is stored as given, not computed from the other two.
	 */
	private Object quantity;
	private Object unitPrice;
	private Object amount;
	public Guid getContractID() {
		return contractID;
	}
	public void setContractID(Guid contractID) {
		this.contractID = contractID;
	}
	public String getInventoryItemName() {
		return inventoryItemName;
	}
	public void setInventoryItemName(String inventoryItemName) {
		this.inventoryItemName = inventoryItemName;
	}
	public Object getQuantity() {
		return quantity;
	}
	public void setQuantity(Object quantity) {
		this.quantity = quantity;
	}
	public Object getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Object unitPrice) {
		this.unitPrice = unitPrice;
	}
	public Object getAmount() {
		return amount;
	}
	public void setAmount(Object amount) {
		this.amount = amount;
	}
}
