/*
 * Mutable holder for five request parameters (reportype, timetype and year as ints, plus
 * organization code and employee ID as strings), stored unchanged by setters and returned
 * unchanged by getters.
 */
package com.cyretro.crm.model;

public class RequestGetRevenuesByTime {
	/**
	 * These three fields are primitives, so unset values read as 0, not null.
	 */
	private int reportype;
    private int timetype;
    private int year;
    private String orgmisacode;  
    private String employeeID;
    
	public int getReportype() {
		return reportype;
	}
	public void setReportype(int reportype) {
		this.reportype = reportype;
	}
	
	public int getTimetype() {
		return timetype;
	}
	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public String getOrgmisacode() {
		return orgmisacode;
	}
	public void setOrgmisacode(String orgmisacode) {
		this.orgmisacode = orgmisacode;
	}
	public String getEmployeeID() {
		return employeeID;
	}
	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}
}
