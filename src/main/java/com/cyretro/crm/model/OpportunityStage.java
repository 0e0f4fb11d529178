/*
 * Holds one stage name, which must be passed to the only constructor. The field is
 * package-private, so code in the same package can change it without going through the setter.
 */
package com.cyretro.crm.model;

public class OpportunityStage {

	String opportunityStageName;
	public  OpportunityStage(String opportunityStageName) 
	{
		this.opportunityStageName = opportunityStageName;
	}
	public String getOpportunityStageName() {
		return opportunityStageName;
	}
	public void setOpportunityStageName(String opportunityStageName) {
		this.opportunityStageName = opportunityStageName;
	}


}
