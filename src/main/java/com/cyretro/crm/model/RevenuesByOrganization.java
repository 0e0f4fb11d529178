/*
 * Pairs an organization unit name with a revenue value typed Object, so readers must check or cast
 * its runtime type before doing arithmetic.
 */
package com.cyretro.crm.model;

public class RevenuesByOrganization {

	private String organizationUnitName;
	private Object revenues;
	
	public String getOrganizationUnitName() {
		return organizationUnitName;
	}
	public void setOrganizationUnitName(String organizationUnitName) {
		this.organizationUnitName = organizationUnitName;
	}
	public Object getRevenues() {
		return revenues;
	}
	public void setRevenues(Object revenues) {
		this.revenues = revenues;
	}	
	
}
