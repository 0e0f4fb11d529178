/*
 * Holds a single status name string, null until setStatusName is called.
 */
package com.cyretro.crm.model;

public class CampaignMemberStatus {
	private String statusName;

	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
