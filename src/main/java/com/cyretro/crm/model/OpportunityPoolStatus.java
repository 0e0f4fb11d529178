/*
 * Pairs an int status ID with its name. Because the ID is a primitive, an unset instance reads 0
 * rather than null, and nothing checks that the name matches the ID.
 */
package com.cyretro.crm.model;

public class OpportunityPoolStatus {
	private int OpportunityPoolStatusID;
	private String OpportunityPoolStatusName;
	public int getOpportunityPoolStatusID() {
		return OpportunityPoolStatusID;
	}
	public void setOpportunityPoolStatusID(int opportunityPoolStatusID) {
		OpportunityPoolStatusID = opportunityPoolStatusID;
	}
	public String getOpportunityPoolStatusName() {
		return OpportunityPoolStatusName;
	}
	public void setOpportunityPoolStatusName(String opportunityPoolStatusName) {
		OpportunityPoolStatusName = opportunityPoolStatusName;
	}

	

}
