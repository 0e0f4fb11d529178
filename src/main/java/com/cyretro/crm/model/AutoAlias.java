/*
 * Stores one alias setting: an ID, a category ID and name, a numeric value with a prefix, suffix
 * and length, and a system flag. All of these are plain fields behind getters and setters.
 */
package com.cyretro.crm.model;

public class AutoAlias {
	private String autoAliasId;
	private int categoryId;
	private String categoryName;
	private double value;
	private String prefix;
	private String suffix;
	private boolean isSystem;
	private int lengthOfValue;
	public AutoAlias() {}
	/**
	 * This constructor calls the empty constructor first, then sets only the ID. Every other field
	 * keeps its default: value and lengthOfValue start at 0 and the strings start as null.
	 */
	public AutoAlias(String autoAliasId) {
		this();
		this.autoAliasId = autoAliasId;
	}

	public String getAutoAliasId() {
		return autoAliasId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public boolean getIsSystem() {
		return isSystem;
	}
	public int getLengthOfValue() {
		return lengthOfValue;
	}
	public String getPrefix() {
		return prefix;
	}
	public String getSuffix() {
		return suffix;
	}
	public double getValue() {
		return value;
	}
	public void setAutoAliasId(String autoAliasId) {
		this.autoAliasId = autoAliasId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setIsSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}
	public void setLengthOfValue(int lengthOfValue) {
		this.lengthOfValue = lengthOfValue;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public void setValue(double value) {
		this.value = value;
	}
}
