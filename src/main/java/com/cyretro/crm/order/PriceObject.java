package com.cyretro.crm.order;

/**
 * One of an item's unit prices, offered in DialogChoosePrice.
 */
public class PriceObject {
	private double value;

	public PriceObject(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
