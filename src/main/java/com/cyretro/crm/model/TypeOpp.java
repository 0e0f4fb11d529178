/*
 * Holds one dictionary category entry: an inactive flag, sort order, ID, name, MISACode, a
 * ParentID and two flags for selection and parent status, each stored and returned unchanged.
 */
package com.cyretro.crm.model;

public class TypeOpp {
	private boolean Inactive;
	private int SortOrder;
	private String DictionaryCategoryID;
	private String DictionaryCategoryName;
	private String MISACode;
	/**
	 * isSelect and isParent are independent flags; nothing here keeps isParent consistent with the
	 * ParentID values of other entries, so callers must set it themselves.
	 */
	private boolean isSelect;
	private String ParentID;
	private boolean isParent;
	
	
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	
	/**
	 * The boolean getters use the is prefix, so bean tools see properties named inactive, select
	 * and parent.
	 */
	public boolean isInactive() {
		return Inactive;
	}
	public void setInactive(boolean inactive) {
		Inactive = inactive;
	}
	public int getSortOrder() {
		return SortOrder;
	}
	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}
	public String getDictionaryCategoryID() {
		return DictionaryCategoryID;
	}
	public void setDictionaryCategoryID(String dictionaryCategoryID) {
		DictionaryCategoryID = dictionaryCategoryID;
	}
	public String getDictionaryCategoryName() {
		return DictionaryCategoryName;
	}
	public void setDictionaryCategoryName(String dictionaryCategoryName) {
		DictionaryCategoryName = dictionaryCategoryName;
	}
	public String getMISACode() {
		return MISACode;
	}
	public void setMISACode(String misaCode) {
		MISACode = misaCode;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public boolean isParent() {
		return isParent;
	}
	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}
	
	
}
