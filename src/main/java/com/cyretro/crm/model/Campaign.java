/*
 * Holds one campaign's Guid identifier, owner Guid and name, plus three Joda LocalDateTime values
 * for start, end and last modification, each behind a plain getter and setter.
 */
package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

/**
 * The implicit no-argument constructor leaves every field null until its setter runs.
 */
public class Campaign {

	private Guid campaignID;
	private Guid ownerID;
	private String campaignName;
	/**
	 * Nothing checks that startDate comes before endDate; any pair, including nulls, is stored as
	 * set.
	 */
	private LocalDateTime endDate;
	private LocalDateTime startDate;
	private LocalDateTime modifiedDate;
	
	public Guid getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(Guid ownerID) {
		this.ownerID = ownerID;
	}
	public Guid getCampaignID() {
		return campaignID;
	}
	public void setCampaignID(Guid campaignID) {
		this.campaignID = campaignID;
	}
	public String getCampaignName() {
		return campaignName;
	}
	public LocalDateTime getEndDate() {
		return endDate;
	}
	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}
	public LocalDateTime getStartDate() {
		return startDate;
	}
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}
	public void setEndDate(LocalDateTime endDate) {
		this.endDate = endDate;
	}
	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public void setStartDate(LocalDateTime startDate) {
		this.startDate = startDate;
	}
	
}
