/*
 * Holds an organization unit record with its identifiers kept as strings and its modified date as
 * java.util.Date, unlike OrganizationUnit, which holds Guid and LocalDateTime. Each getter and
 * setter only reads or writes one field, with no checks.
 */
package com.cyretro.crm.model;

import java.util.Date;

public class OrganizationUnitJSon {
	private String MISACode;

	private Date ModifiedDate;

	private String OrganizationUnitID;

	private String OrganizationUnitName;
	
	/**
	 * OrganizationUnitCode has no matching field in OrganizationUnit.
	 */
	private String OrganizationUnitCode;

	private String ParentID;

	/**
	 * IsParent and IsOrgTopLevel start as false, and their accessors are isIsParent and
	 * isIsOrgTopLevel, built from the capitalised field names.
	 */
	private boolean IsParent;
	
	private boolean IsOrgTopLevel;

	public String getMISACode() {
		return MISACode;
	}

	public void setMISACode(String mISACode) {
		MISACode = mISACode;
	}

	public Date getModifiedDate() {
		return ModifiedDate;
	}

	/**
	 * The caller's Date object is stored as is, so later changes to that object show through
	 * getModifiedDate.
	 */
	public void setModifiedDate(Date modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public String getOrganizationUnitID() {
		return OrganizationUnitID;
	}

	public void setOrganizationUnitID(String organizationUnitID) {
		OrganizationUnitID = organizationUnitID;
	}

	public String getOrganizationUnitName() {
		return OrganizationUnitName;
	}

	public void setOrganizationUnitName(String organizationUnitName) {
		OrganizationUnitName = organizationUnitName;
	}

	public String getOrganizationUnitCode() {
		return OrganizationUnitCode;
	}

	public void setOrganizationUnitCode(String organizationUnitCode) {
		OrganizationUnitCode = organizationUnitCode;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public boolean isIsParent() {
		return IsParent;
	}

	public void setIsParent(boolean isParent) {
		IsParent = isParent;
	}

	public boolean isIsOrgTopLevel() {
		return IsOrgTopLevel;
	}

	public void setIsOrgTopLevel(boolean isOrgTopLevel) {
		IsOrgTopLevel = isOrgTopLevel;
	}
	
}
