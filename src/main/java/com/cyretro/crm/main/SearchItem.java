/*
 * Holds one search result: its identifier, display name, object type code and personal flag, all
 * set through the constructor.
 */
package com.cyretro.crm.main;

public class SearchItem {
	
	private String itemName, itemID;

	/**
	 * These codes match the icon choice in SearchAdapter.getLayout.
	 */
	private Integer objectType; // 0 - lead, 1 - customer, 2- opportunity, 3 - order
	
	/**
	 * A boxed Boolean, so it can be null when the caller passes null.
	 */
	private Boolean IsPersonal ;

	public SearchItem(String vItemID, String vItemName, Integer iObjectType, Boolean isPersonal) {
		setItemName(vItemName);
		setItemID(vItemID);
		setObjectType(iObjectType);
		setIsPersonal(isPersonal);
	}

	public Boolean getIsPersonal() {
		return IsPersonal;
	}

	public void setIsPersonal(Boolean isPersonal) {
		this.IsPersonal = isPersonal;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public Integer getObjectType() {
		return objectType;
	}

	public void setObjectType(Integer objectType) {
		this.objectType = objectType;
	}
}
