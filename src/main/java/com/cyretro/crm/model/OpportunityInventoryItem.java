/*
 * Holds one line item that ties an opportunity to an inventory item, with string IDs and double
 * figures for quantity, prices, tax and discount. Setters store each figure on its own. Nothing
 * recomputes Amount, VATAmount, DiscountAmount, TotalAmount or PriceAfterTax from Quantity,
 * UnitPrice and the rates, so the caller must keep them consistent.
 */
package com.cyretro.crm.model;

public class OpportunityInventoryItem {
	/**
	 * The IDs are plain strings with no format check and are null until set.
	 */
	private String OpportunityID;
	
	private String OpportunityInventoryItemID;
	
	private String InventoryItemID;
	private String InventoryItemName;
	private String Unit;
	/**
	 * The double fields start at 0.0 and cannot be null, so an unset figure reads as zero rather
	 * than absent. Because doubles are binary floating point, money sums built from them may carry
	 * small rounding errors.
	 */
	private double Quantity;
	private double UnitPrice;
	private double Amount;
	private double TotalAmount;
	private double PriceAfterTax;
	/**
	 * Rates are stored as given and the code fixes no scale, so the caller decides whether ten
	 * percent arrives as 10 or as 0.10.
	 */
	private double VATRate;
	private double VATAmount;
	private double DiscountRate;
	private double DiscountAmount;
	private String Description;
	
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
	public String getInventoryItemName() {
		return InventoryItemName;
	}
	public void setInventoryItemName(String inventoryItemName) {
		InventoryItemName = inventoryItemName;
	} 
	public String getOpportunityID() {
		return OpportunityID;
	}
	public void setOpportunityID(String opportunityID) {
		OpportunityID = opportunityID;
	}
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
	
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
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
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public double getPriceAfterTax() {
		return PriceAfterTax;
	}
	public void setPriceAfterTax(double priceAfterTax) {
		PriceAfterTax = priceAfterTax;
	}
	
	
}
