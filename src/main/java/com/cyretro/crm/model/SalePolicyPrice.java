/*
 * Holds a method ID with a price and a discount value; all three are primitives, so an unset
 * instance reports 0 for each.
 */
package com.cyretro.crm.model;

// Response Type
public class SalePolicyPrice {
	private int MethodID;
	private double Price;
	private double DiscountValue;
	
	public int getMethodID() {
		return MethodID;
	}
	public void setMethodID(int methodID) {
		MethodID = methodID;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public double getDiscountValue() {
		return DiscountValue;
	}
	public void setDiscountValue(double discountValue) {
		DiscountValue = discountValue;
	}
}
