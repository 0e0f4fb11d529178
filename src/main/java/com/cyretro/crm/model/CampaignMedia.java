/*
 * Wraps one media name, which is passed to the only constructor and can be changed later through
 * the setter.
 */
package com.cyretro.crm.model;

public class CampaignMedia{

	String campaignMediaName;

	public CampaignMedia(String campaignMediaName) {
		this.campaignMediaName = campaignMediaName;
	}

	public String getCampaignMediaName() {
		return campaignMediaName;
	}

	public void setCampaignMediaName(String campaignMediaName) {
		this.campaignMediaName = campaignMediaName;
	}
	
}
