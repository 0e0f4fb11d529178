/*
 * Mutable holder for seven request parameters, filled through setters and read back through
 * getters; nothing is validated or derived, so each getter returns exactly what was last set.
 */
package com.cyretro.crm.model;

public class RequestGetRevenuesByInventoryCategory {
	/**
	 * The int fields reportype and viewnumber read as 0 until set, so a caller that skips them
	 * gets 0 rather than an absent value.
	 */
	private int reportype;
	private String orgmisacode;
	/**
	 * fdate and tdate are plain strings, so no date format or order between them is checked here.
	 */
	private String fdate;
	private String tdate;
	private String inventorycode;
	private int viewnumber;
	private String employeeID;

	public int getReportype() {
		return reportype;
	}

	public void setReportype(int reportype) {
		this.reportype = reportype;
	}

	public String getOrgmisacode() {
		return orgmisacode;
	}

	public void setOrgmisacode(String orgmisacode) {
		this.orgmisacode = orgmisacode;
	}

	public String getFdate() {
		return fdate;
	}

	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getInventorycode() {
		return inventorycode;
	}

	public void setInventorycode(String inventorycode) {
		this.inventorycode = inventorycode;
	}

	public int getViewnumber() {
		return viewnumber;
	}

	public void setViewnumber(int viewnumber) {
		this.viewnumber = viewnumber;
	}

	public String getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}
}
