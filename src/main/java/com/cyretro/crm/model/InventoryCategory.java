/*
 * Represents one inventory category node with a Guid id, a name, a code, a parent id, and flags
 * for checked, root, parent and inactive state. A static clone builds a fresh instance by copying
 * each field through the accessors, so flags can change on the copy without touching the source.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class InventoryCategory {
	private Guid inventoryCategoryID;
	private String inventoryCategoryName;
	private boolean isChecked;
	private boolean isRoot;
	/**
	 * ParentID is held as a String, unlike the Guid-typed inventoryCategoryID.
	 */
	private String ParentID;
	private boolean isParent;
	private String misaCode;
	private boolean Inactive;
	
	
	public Guid getInventoryCategoryID() {
		return inventoryCategoryID;
	}
	

	
	public boolean isInactive() {
		return Inactive;
	}



	public void setInactive(boolean inactive) {
		Inactive = inactive;
	}



	public String getMisaCode() {
		return misaCode;
	}



	public void setMisaCode(String misaCode) {
		this.misaCode = misaCode;
	}



	public void setInventoryCategoryID(Guid inventoryCategoryID) {
		this.inventoryCategoryID = inventoryCategoryID;
	}



	public boolean isChecked() {
		return isChecked;
	}



	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}



	public String getInventoryCategoryName() {
		return inventoryCategoryName;
	}



	public void setInventoryCategoryName(String inventoryCategoryName) {
		this.inventoryCategoryName = inventoryCategoryName;
	}



	public boolean isRoot() {
		return isRoot;
	}



	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}



	public String getParentID() {
		return ParentID;
	}



	public void setParentID(String parentID) {
		ParentID = parentID;
	}



	public boolean isParent() {
		return isParent;
	}



	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}



	/**
	 * Copies all eight fields; the id, name, code and parent id references point to the same
	 * objects as the source, while the booleans are copied by value. A null argument throws
	 * NullPointerException at the first getter, and a field added to the class keeps its default
	 * in the copy unless it is copied here.
	 */
	public static InventoryCategory clone(InventoryCategory inventoryCategory){
		InventoryCategory giAValue = new InventoryCategory();
		giAValue.setInventoryCategoryID(inventoryCategory
				.getInventoryCategoryID());
		giAValue.setMisaCode(inventoryCategory.getMisaCode());
		giAValue.setChecked(inventoryCategory.isChecked());
		giAValue.setInactive(inventoryCategory.isInactive());
		giAValue.setInventoryCategoryName(inventoryCategory
				.getInventoryCategoryName());
		giAValue.setRoot(inventoryCategory
				.isRoot());
		giAValue.setParent(inventoryCategory
				.isParent());
		giAValue.setParentID(inventoryCategory
				.getParentID());
		return giAValue;
	}

}
