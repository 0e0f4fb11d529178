/*
 * A serializable bean that holds one unit-conversion row for an inventory item. It keeps every
 * value, including the rate and sort order, as a String, and each field has a getter and setter
 * that store and return the reference unchanged. It does no parsing or validation, so each field
 * stays null until it is set.
 */
package com.cyretro.crm.model;

import java.io.Serializable;

public class InventoryItemUnitConvertInfo implements Serializable {
    /**
     * The rate is kept as text, so any arithmetic with it needs the caller to parse it first, and
     * a value that is not a number is stored without complaint.
     */
    private String ConvertRate;
    private String Description;
    private String ExchangeRateOperator;
    private String InventoryItemID;
    private String InventoryItemUnitConvertID;
    /**
     * This is a String, so if it is compared as text "10" comes before "9" and callers must parse
     * it to get numeric order.
     */
    private String SortOrder;
    private String UnitConvert;

    public String getConvertRate() {
        return ConvertRate;
    }

    public void setConvertRate(String convertRate) {
        ConvertRate = convertRate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getExchangeRateOperator() {
        return ExchangeRateOperator;
    }

    public void setExchangeRateOperator(String exchangeRateOperator) {
        ExchangeRateOperator = exchangeRateOperator;
    }

    public String getInventoryItemID() {
        return InventoryItemID;
    }

    public void setInventoryItemID(String inventoryItemID) {
        InventoryItemID = inventoryItemID;
    }

    public String getInventoryItemUnitConvertID() {
        return InventoryItemUnitConvertID;
    }

    public void setInventoryItemUnitConvertID(String inventoryItemUnitConvertID) {
        InventoryItemUnitConvertID = inventoryItemUnitConvertID;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getUnitConvert() {
        return UnitConvert;
    }

    public void setUnitConvert(String unitConvert) {
        UnitConvert = unitConvert;
    }
}
