/*
 * Describes one currency with an ID, a name, an exchange rate, a boolean operator flag and a sort
 * position, all stored as given with no conversion logic.
 */
package com.cyretro.crm.model;

public class CCYInfo {

	private String CurrencyID;

	private String CurrencyName;

	private double ExchangeRate;
	
	/**
	 * This is a primitive boolean read through isExchangeRateOperator; nothing in this class
	 * applies it to ExchangeRate.
	 */
	private boolean ExchangeRateOperator;
	
	private int SortOrder;

	public String getCurrencyID() {
		return CurrencyID;
	}

	public void setCurrencyID(String currencyID) {
		CurrencyID = currencyID;
	}

	public String getCurrencyName() {
		return CurrencyName;
	}

	public void setCurrencyName(String currencyName) {
		CurrencyName = currencyName;
	}

	public double getExchangeRate() {
		return ExchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		ExchangeRate = exchangeRate;
	}

	public int getSortOrder() {
		return SortOrder;
	}

	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}

	public boolean isExchangeRateOperator() {
		return ExchangeRateOperator;
	}

	public void setExchangeRateOperator(boolean exchangeRateOperator) {
		ExchangeRateOperator = exchangeRateOperator;
	}

}
