/*
 * Holds one campaign member as a plain mutable bean: campaign, member, owner, contact, account and
 * lead identifiers as odata4j Guid values, plus contact and account text, a status name, an int
 * order and a Boolean check flag. Each method reads or replaces one field with no validation or
 * conversion, so callers fill the object field by field in any order.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class CampaignMember {

	/**
	 * Guid fields in this class start null until set, and nothing here checks that campaignID or
	 * the other identifiers refer to existing records.
	 */
	private Guid campaignMemberID;
	private Guid campaignID;

	private Guid ownerID;
	private String fullName;
	private Guid contactID;
	private String title;
	private String contactMobile;
	private String otherContactMobile;
	private String departmentName;
	private String description;
	private String contactTel;
	/**
	 * contactEmail and emailAddress are separate fields with no link between them; setting one
	 * leaves the other unchanged.
	 */
	private String contactEmail;
	/**
	 * accountID, contactID and leadID are independent; nothing here requires any of them to be set
	 * together.
	 */
	private Guid accountID;
	private String accountName;
	private String accountAddress;
	private String accountTel;
	private String emailAddress;
	private String statusName;
	/**
	 * Primitive int, so an unset order reads as 0 rather than null.
	 */
	private int order;
	private Guid leadID;
	/**
	 * Boxed Boolean initialised to false, so a new member reads false, but setiSCheck accepts null
	 * and getiSCheck then returns null; unboxing that into a boolean throws NullPointerException.
	 */
	private Boolean iSCheck = false;

	public Guid getAccountID() {
		return accountID;
	}

	public void setAccountID(Guid accountID) {
		this.accountID = accountID;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Boolean getiSCheck() {
		return iSCheck;
	}

	public void setiSCheck(Boolean iSCheck) {
		this.iSCheck = iSCheck;
	}

	public String getAccountAddress() {
		return accountAddress;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountTel() {
		return accountTel;
	}

	public Guid getCampaignID() {
		return campaignID;
	}

	public Guid getCampaignMemberID() {
		return campaignMemberID;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public Guid getContactID() {
		return contactID;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getContactTel() {
		return contactTel;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDescription() {
		return description;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getFullName() {
		return fullName;
	}

	public Guid getLeadID() {
		return leadID;
	}

	public String getOtherContactMobile() {
		return otherContactMobile;
	}

	public Guid getOwnerID() {
		return ownerID;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getTitle() {
		return title;
	}

	public void setAccountAddress(String accountAddress) {
		this.accountAddress = accountAddress;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountTel(String accountTel) {
		this.accountTel = accountTel;
	}

	public void setCampaignID(Guid campaignID) {
		this.campaignID = campaignID;
	}

	public void setCampaignMemberID(Guid campaignMemberID) {
		this.campaignMemberID = campaignMemberID;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactID(Guid contactID) {
		this.contactID = contactID;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setLeadID(Guid leadID) {
		this.leadID = leadID;
	}

	public void setOtherContactMobile(String otherContactMobile) {
		this.otherContactMobile = otherContactMobile;
	}

	public void setOwnerID(Guid ownerID) {
		this.ownerID = ownerID;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
