/*
 * Carries an organization unit ID and name with a revenue value, using capitalised field names;
 * Revenues is typed Object and stored exactly as given, so its numeric type is decided by whoever
 * calls setRevenues.
 */
package com.cyretro.crm.model;

public class RevenuesByOrganizationJson {
	
	private String OrganizationUnitID;
	private String OrganizationUnitName;
	private Object Revenues;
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
	public Object getRevenues() {
		return Revenues;
	}
	public void setRevenues(Object revenues) {
		Revenues = revenues;
	}
	
}
