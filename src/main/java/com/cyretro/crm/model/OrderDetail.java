package com.cyretro.crm.model;

import java.util.ArrayList;

/**
 * One line of an order. Every field is a plain value set from outside. No setter computes or
 * checks another field, so amounts, discounts and VAT stay whatever the caller last stored.
 * Numbers start at 0 and strings at null.
 */
public class OrderDetail {
	// %
	private double DiscountRate;

	// VAT
	private double VATRate;

	/**
	 * Diễn giải
	 */
	private String Description;

	/**
	 * Số tiền khi có ngoại tệ
	 */
	private double Amount;

	/**
	 * Số tiền khi không có ngoại tệ
	 */
	private double AmountOC;

	/**
	 * Thành tiền sau chiết khấu khi có ngoại tệ
	 */
	private double DiscountAmount;

	/**
	 * Thành tiền sau chiết khấu khi không có ngoại tệ
	 */
	private double DiscountAmountOC;

	/**
	 * Mã hàng
	 */
	private String InventoryItemCode;

	/**
	 * ID hàng
	 */
	private String InventoryItemID;

	/**
	 * Tên hàng
	 */
	private String InventoryItemName;
	/**
	 * Giá bán sau thuế
	 */
	private double PriceAfterTax;

	/**
	 * Số lượng
	 */
	private double Quantity;

	/**
	 * ID chi tiết của đơn hàng
	 */
	private String RefDetailID;

	/**
	 * ID phiếu
	 */
	private String RefID;

	/**
	 * Số tiền chi tiết khi không có ngoại tệ
	 */
	private double SalePrice;

	/**
	 * Số tệ tự sắp xếp
	 */
	private int SortOrder;

	/**
	 * Đơn vị tính
	 */
	private String Unit;

	/**
	 * Đơn vị quy đổi
	 */
	private String UnitConvert;

	/**
	 * Đơn giá
	 */
	private double UnitPrice;

	/**
	 * Đơn giá, khi có ngoại tệ
	 */
	private double UnitPriceExactly;

	/**
	 * Tiền thuế GTGT khi có ngoại tệ
	 */
	private double VATAmount;

	/**
	 * Tiền thuế GTGT khi không có ngoại tệ
	 */
	private double VATAmountOC;

	public double getUnitPriceExactly() {
		return UnitPriceExactly;
	}

	/**
	 * UnitPriceExactly is independent of UnitPrice; setting one never updates the other.
	 */
	public void setUnitPriceExactly(double unitPriceExactly) {
		UnitPriceExactly = unitPriceExactly;
	}

	/**
	 * The doubled "is" comes from the field name IsPriorityPriceAfterTax. Renaming this accessor
	 * changes the bean property name derived from it.
	 */
	public boolean isIsPriorityPriceAfterTax() {
		return IsPriorityPriceAfterTax;
	}

	public void setIsPriorityPriceAfterTax(boolean isPriorityPriceAfterTax) {
		IsPriorityPriceAfterTax = isPriorityPriceAfterTax;
	}

	/**
	 * This field is declared after its accessors but behaves like any other field. It starts
	 * false, and nothing in this class reads it.
	 */
	private boolean IsPriorityPriceAfterTax;

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public double getAmountOC() {
		return AmountOC;
	}

	public void setAmountOC(double amountOC) {
		AmountOC = amountOC;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public double getDiscountAmount() {
		return DiscountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		DiscountAmount = discountAmount;
	}

	public double getDiscountAmountOC() {
		return DiscountAmountOC;
	}

	public void setDiscountAmountOC(double discountAmountOC) {
		DiscountAmountOC = discountAmountOC;
	}

	public double getDiscountRate() {
		return DiscountRate;
	}

	public void setDiscountRate(double discountRate) {
		DiscountRate = discountRate;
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

	public String getRefDetailID() {
		return RefDetailID;
	}

	public void setRefDetailID(String refDetailID) {
		RefDetailID = refDetailID;
	}

	public String getRefID() {
		return RefID;
	}

	public void setRefID(String refID) {
		RefID = refID;
	}

	public double getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}

	public int getSortOrder() {
		return SortOrder;
	}

	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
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

	public double getVATAmountOC() {
		return VATAmountOC;
	}

	public void setVATAmountOC(double vATAmountOC) {
		VATAmountOC = vATAmountOC;
	}

	public double getVATRate() {
		return VATRate;
	}

	public void setVATRate(double vATRate) {
		VATRate = vATRate;
	}

	/**
	 * Danh sách đơn vị tính chuyển đổi
	 */
	private ArrayList<InventoryItemUnitConvertInfo> InventoryItemUnitConverts;

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by this
	 * line. It is null until set.
	 */
	public ArrayList<InventoryItemUnitConvertInfo> getInventoryItemUnitConverts() {
		return InventoryItemUnitConverts;
	}

	public void setInventoryItemUnitConverts(
			ArrayList<InventoryItemUnitConvertInfo> inventoryItemUnitConverts) {
		// Keeps the caller's list reference, so later changes to that list show up here.
		InventoryItemUnitConverts = inventoryItemUnitConverts;
	}

}
