/*
 * Carries one inventory item's catalogue data: code, id, name, category, unit, description, stock
 * quantity, several prices, a tax rate, a priority flag, an orderable amount, a selection flag and
 * a list of unit conversions. It implements Serializable so instances can be written with Java
 * serialization, which also requires every InventoryItemUnitConvertInfo in the list to be
 * serializable. All methods are field getters and setters without computation.
 */
package com.cyretro.crm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InventoryItemInfo implements Serializable {
	private String InventoryItemCode;
	private String InventoryItemID;
	private String Description;
	private String InventoryCategoryName;
	private String InventoryItemName;
	private String Unit;
	private double ExitsQuantity;
	private double SalePrice;
	/**
	 * The setter stores the caller's list itself and the getter returns that same list, so changes
	 * made through either reference are seen by both; the field starts null.
	 */
	private ArrayList<InventoryItemUnitConvertInfo> InventoryItemUnitConverts;
	private boolean select;
	/**
	 * SalePrice, SalePrice1, SalePrice2, FixedSalePrice and UnitPrice are independent doubles;
	 * nothing here picks one or falls back between them, so callers choose which price applies.
	 */
	private double SalePrice1;
	private double SalePrice2;
	private double FixedSalePrice;
	private double UnitPrice;
	/**
	 * The lower-case quantity is separate from ExitsQuantity and AmountCanOrder, and setting it
	 * does not check it against either.
	 */
	private double quantity;
	private boolean IsPriorityPriceAfterTax;
	private double AmountCanOrder;

	public boolean isIsPriorityPriceAfterTax() {
		return IsPriorityPriceAfterTax;
	}

	public void setIsPriorityPriceAfterTax(boolean isPriorityPriceAfterTax) {
		IsPriorityPriceAfterTax = isPriorityPriceAfterTax;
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

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public ArrayList<InventoryItemUnitConvertInfo> getInventoryItemUnitConverts() {
		return InventoryItemUnitConverts;
	}

	public void setInventoryItemUnitConverts(
			ArrayList<InventoryItemUnitConvertInfo> inventoryItemUnitConverts) {
		InventoryItemUnitConverts = inventoryItemUnitConverts;
	}

	public double getExitsQuantity() {
		return ExitsQuantity;
	}

	public void setExitsQuantity(double exitsQuantity) {
		ExitsQuantity = exitsQuantity;
	}

	public double getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}

	public double getTaxRate() {
		return TaxRate;
	}

	public void setTaxRate(double taxRate) {
		TaxRate = taxRate;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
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

	public double getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}

	public String getInventoryCategoryName() {
		return InventoryCategoryName;
	}

	public void setInventoryCategoryName(String inventoryCategoryName) {
		InventoryCategoryName = inventoryCategoryName;
	}

	/**
	 * TaxRate is declared after the methods that use it; Java field access does not depend on
	 * declaration order, and like the other doubles it reads 0.0 until set.
	 */
	private double TaxRate;

	public double getFixedSalePrice() {
		return FixedSalePrice;
	}

	public void setFixedSalePrice(double fixedSalePrice) {
		FixedSalePrice = fixedSalePrice;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmountCanOrder() {
		return AmountCanOrder;
	}

	public void setAmountCanOrder(double amountCanOrder) {
		AmountCanOrder = amountCanOrder;
	}
}
