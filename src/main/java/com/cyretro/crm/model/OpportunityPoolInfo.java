/*
 * Wraps a single Guid pool identifier, which is null until setOpportunityPoolID is called.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class OpportunityPoolInfo {
	private Guid OpportunityPoolID ;

	public Guid getOpportunityPoolID() {
		return OpportunityPoolID;
	}

	public void setOpportunityPoolID(Guid opportunityPoolID) {
		OpportunityPoolID = opportunityPoolID;
	}
	
}
