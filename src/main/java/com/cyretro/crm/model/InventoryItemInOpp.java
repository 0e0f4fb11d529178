/*
 * Describes one inventory line inside an opportunity: string identifiers for the line, the item
 * and the opportunity, a unit and a description, and double quantities, prices, rates and amounts.
 * Each method only reads or replaces one field, so the class does no arithmetic of its own.
 */
package com.cyretro.crm.model;

public class InventoryItemInOpp {
	private String OpportunityInventoryItemID;
	private String InventoryItemID;
	private String OpportunityID;
	private String Unit;
	private String Description;
	/**
	 * Amount, VATAmount, DiscountAmount, TotalAmount and PriceAfterTax are stored as set, not
	 * derived from Quantity, UnitPrice or the rates; changing Quantity from 2 to 3 at a UnitPrice
	 * of 100 leaves Amount at its last set value, for example 200, until setAmount is called.
	 */
	private double Quantity;
	private double UnitPrice;
	private double Amount;
	/**
	 * Rates and amounts are primitive doubles, so unset values read 0.0 rather than null, and no
	 * range is enforced here on VATRate or DiscountRate.
	 */
	private double VATRate;
	private double VATAmount;
	private double DiscountRate;
	private double DiscountAmount;
	private double TotalAmount;
	private double PriceAfterTax;
	public String getOpportunityInventoryItemID() {
		return OpportunityInventoryItemID;
	}
	public void setOpportunityInventoryItemID(String opportunityInventoryItemID) {
		OpportunityInventoryItemID = opportunityInventoryItemID;
	}
	public String getInventoryItemID() {
		return InventoryItemID;
	}
	public void setInventoryItemID(String inventoryItemID) {
		InventoryItemID = inventoryItemID;
	}
	public String getOpportunityID() {
		return OpportunityID;
	}
	public void setOpportunityID(String opportunityID) {
		OpportunityID = opportunityID;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double quantity) {
		Quantity = quantity;
	}
	public double getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public double getVATRate() {
		return VATRate;
	}
	public void setVATRate(double vATRate) {
		VATRate = vATRate;
	}
	public double getVATAmount() {
		return VATAmount;
	}
	public void setVATAmount(double vATAmount) {
		VATAmount = vATAmount;
	}
	public double getDiscountRate() {
		return DiscountRate;
	}
	public void setDiscountRate(double discountRate) {
		DiscountRate = discountRate;
	}
	public double getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(double discountAmount) {
		DiscountAmount = discountAmount;
	}
	public double getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}
	public double getPriceAfterTax() {
		return PriceAfterTax;
	}
	public void setPriceAfterTax(double priceAfterTax) {
		PriceAfterTax = priceAfterTax;
	}
}
