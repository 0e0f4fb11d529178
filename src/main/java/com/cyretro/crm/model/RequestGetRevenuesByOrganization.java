/*
 * Write-only request body of a report type number, an organization code and two date strings;
 * reportype is 0 when never set.
 */
package com.cyretro.crm.model;

public class RequestGetRevenuesByOrganization {
	private int reportype;
	private String orgmisacode;
	private String fdate;
	private String tdate;

	public void setReportype(int reportype) {
		this.reportype = reportype;
	}
	public void setOrgmisacode(String orgmisacode) {
		this.orgmisacode = orgmisacode;
	}
	public void setFdate(String fdate) {
		this.fdate = fdate;
	}
	public void setTdate(String tdate) {
		this.tdate = tdate;
	}
}
