/*
 * Describes a line item whose three IDs are odata4j Guid values and whose numeric figures, along
 * with the price-after-tax flag, are all declared Object. A caller can therefore put a boxed
 * number, a string or null in any of them. Each getter hands back exactly what was set, so readers
 * must check the runtime type before casting or doing arithmetic. No member derives one figure
 * from another.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class OpportunityInventoryItemOld {
	private Guid OpportunityID;
	private Guid OpportunityInventoryItemID;
	private Guid InventoryItemID;
	private String InventoryItemName;
	private String Unit;
	/**
	 * These fields start null rather than zero, so a missing figure can be told apart from a real
	 * 0.
	 */
	private Object Quantity;
	private Object UnitPrice;
	private Object Amount;
	private Object TotalAmount;
	private Object PriceAfterTax;
	private Object VATRate;
	private Object VATAmount;
	private Object DiscountRate;
	private Object DiscountAmount;
	private String Description;
	/**
	 * UnitPricePurchase sits beside UnitPrice with no link between them; neither setter touches
	 * the other.
	 */
	private Object UnitPricePurchase ;
	private String UnitConvert;
	/**
	 * Declared Object rather than boolean, so the flag can be null or a non-Boolean value.
	 */
	private Object IsPriorityPriceAfterTax;
	public Object getQuantity() {
		return Quantity;
	}
	public void setQuantity(Object quantity) {
		Quantity = quantity;
	}
	public Object getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(Object unitPrice) {
		UnitPrice = unitPrice;
	}
	public Object getAmount() {
		return Amount;
	}
	public void setAmount(Object amount) {
		Amount = amount;
	}
	public String getInventoryItemName() {
		return InventoryItemName;
	}
	public void setInventoryItemName(String inventoryItemName) {
		InventoryItemName = inventoryItemName;
	} 
	public Guid getOpportunityID() {
		return OpportunityID;
	}
	public void setOpportunityID(Guid opportunityID) {
		OpportunityID = opportunityID;
	}
	public Guid getOpportunityInventoryItemID() {
		return OpportunityInventoryItemID;
	}
	public void setOpportunityInventoryItemID(Guid opportunityInventoryItemID) {
		OpportunityInventoryItemID = opportunityInventoryItemID;
	}
	public Guid getInventoryItemID() {
		return InventoryItemID;
	}
	public void setInventoryItemID(Guid inventoryItemID) {
		InventoryItemID = inventoryItemID;
	}
	
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public Object getVATRate() {
		return VATRate;
	}
	public void setVATRate(Object vATRate) {
		VATRate = vATRate;
	}
	public Object getVATAmount() {
		return VATAmount;
	}
	public void setVATAmount(Object vATAmount) {
		VATAmount = vATAmount;
	}
	public Object getDiscountRate() {
		return DiscountRate;
	}
	public void setDiscountRate(Object discountRate) {
		DiscountRate = discountRate;
	}
	public Object getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(Object discountAmount) {
		DiscountAmount = discountAmount;
	}
	public Object getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(Object totalAmount) {
		TotalAmount = totalAmount;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public Object getPriceAfterTax() {
		return PriceAfterTax;
	}
	public void setPriceAfterTax(Object priceAfterTax) {
		PriceAfterTax = priceAfterTax;
	}
	public Object getUnitPricePurchase() {
		return UnitPricePurchase;
	}
	public void setUnitPricePurchase(Object unitPricePurchase) {
		UnitPricePurchase = unitPricePurchase;
	}
	public String getUnitConvert() {
		return UnitConvert;
	}
	public void setUnitConvert(String unitConvert) {
		UnitConvert = unitConvert;
	}
	/**
	 * Casting the result straight to Boolean throws ClassCastException when another type was
	 * stored, and unboxing a null throws NullPointerException.
	 */
	public Object getIsPriorityPriceAfterTax() {
		return IsPriorityPriceAfterTax;
	}
	public void setIsPriorityPriceAfterTax(Object isPriorityPriceAfterTax) {
		IsPriorityPriceAfterTax = isPriorityPriceAfterTax;
	}
	
	
}
