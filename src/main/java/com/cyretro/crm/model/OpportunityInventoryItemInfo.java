/*
 * Describes one line item shown with extra context: an item code, an opportunity code and name, a
 * unit-conversion string with a list of conversion entries, three sale prices and a
 * price-after-tax priority flag, alongside the quantity, price, tax and discount figures. Like the
 * other models it only stores values. No getter computes or validates anything, and the numeric
 * figures are independent doubles that start at 0.0.
 */
package com.cyretro.crm.model;

import java.util.ArrayList;

public class OpportunityInventoryItemInfo {
	private String InventoryItemCode;
	private String InventoryItemName;
	private String Unit;
	/**
	 * UnitConvert is a single string and InventoryItemUnitConverts is a list; nothing here ties
	 * the chosen string to an entry in that list.
	 */
	private String UnitConvert;
	/**
	 * Declared as the concrete ArrayList and null until set, so callers must check for null before
	 * iterating.
	 */
	private ArrayList<InventoryItemUnitConvertInfo> InventoryItemUnitConverts;
	private String OpportunityInventoryItemID;
	private String OpportunityID;
	private String InventoryItemID;
	private double Quantity;
	/**
	 * SalePrice, SalePrice1 and SalePrice2 are separate values, and UnitPrice is never filled from
	 * any of them here, so choosing which price applies happens outside this class.
	 */
	private double SalePrice;
	private double SalePrice1;
	private double SalePrice2;
	private double UnitPrice;
	private double Amount;
	private double TotalAmount;
	private double PriceAfterTax;
	private double VATRate;
	private double VATAmount;
	private double DiscountRate;
	private double DiscountAmount;
	private String Description;	
	/**
	 * A primitive boolean that defaults to false. Its accessor is isIsPriorityPriceAfterTax, so
	 * bean introspection names the property "isPriorityPriceAfterTax". No member of this class
	 * reads the flag to choose between UnitPrice and PriceAfterTax.
	 */
	private boolean IsPriorityPriceAfterTax;
	private String OpportunityCode;
	private String OpportunityName;
	
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
	public String getInventoryItemCode() {
		return InventoryItemCode;
	}
	public void setInventoryItemCode(String inventoryItemCode) {
		InventoryItemCode = inventoryItemCode;
	}
	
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
	public String getOpportunityCode() {
		return OpportunityCode;
	}
	public void setOpportunityCode(String opportunityCode) {
		OpportunityCode = opportunityCode;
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
	public String getOpportunityName() {
		return OpportunityName;
	}
	public void setOpportunityName(String opportunityName) {
		OpportunityName = opportunityName;
	}
	
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getUnitConvert() {
		return UnitConvert;
	}
	public void setUnitConvert(String unitConvert) {
		UnitConvert = unitConvert;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned reference
	 * alter this object's list.
	 */
	public ArrayList<InventoryItemUnitConvertInfo> getInventoryItemUnitConverts() {
		return InventoryItemUnitConverts;
	}
	/**
	 * Keeps the passed reference, so later changes to the caller's list also show up here.
	 */
	public void setInventoryItemUnitConverts(ArrayList<InventoryItemUnitConvertInfo> inventoryItemUnitConverts) {
		InventoryItemUnitConverts = inventoryItemUnitConverts;
	}
	public boolean isIsPriorityPriceAfterTax() {
		return IsPriorityPriceAfterTax;
	}
	public void setIsPriorityPriceAfterTax(boolean isPriorityPriceAfterTax) {
		IsPriorityPriceAfterTax = isPriorityPriceAfterTax;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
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
	public double getPriceAfterTax() {
		return PriceAfterTax;
	}
	public void setPriceAfterTax(double priceAfterTax) {
		PriceAfterTax = priceAfterTax;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double quantity) {
		Quantity = quantity;
	}
	public double getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}
	public double getSalePrice1() {
		return SalePrice1;
	}
	public void setSalePrice1(double salePrice1) {
		SalePrice1 = salePrice1;
	}
	public double getSalePrice2() {
		return SalePrice2;
	}
	public void setSalePrice2(double salePrice2) {
		SalePrice2 = salePrice2;
	}
	public double getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}
	public double getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}
	public double getVATAmount() {
		return VATAmount;
	}
	public void setVATAmount(double vATAmount) {
		VATAmount = vATAmount;
	}
	public double getVATRate() {
		return VATRate;
	}
	public void setVATRate(double vATRate) {
		VATRate = vATRate;
	}	
	
}
