/*
 * Holds a stock code and name with a quantity stored as a double, so fractional quantities are
 * kept; values pass through setters and getters unchanged.
 */
package com.cyretro.crm.model;

public class Warehouse {
	private String StockCode;
	private String StockName;
	/**
	 * Starts at 0.0 when never set.
	 */
	private double ExitsQuantity;

	public String getStockCode() {
		return StockCode;
	}

	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}

	public String getStockName() {
		return StockName;
	}

	public void setStockName(String stockName) {
		StockName = stockName;
	}

	public double getExitsQuantity() {
		return ExitsQuantity;
	}

	public void setExitsQuantity(double exitsQuantity) {
		ExitsQuantity = exitsQuantity;
	}

}
