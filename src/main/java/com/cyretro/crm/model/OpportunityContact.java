/*
 * Holds one opportunity-contact record as a mutable bean: an odata4j Guid opportunityID followed
 * by string fields for the opportunity name, account, contact details, addresses and title. Every
 * field starts null and is reached only through its getter and setter, which neither validate nor
 * convert.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

/**
 * No constructor is declared; callers populate a fresh instance field by field.
 */
public class OpportunityContact {
	/**
	 * opportunityID is the only Guid here; all other fields, names included, are free text.
	 */
	private Guid opportunityID;
	private String accountName;
	/**
	 * billingAddress, shippingAddress and contactAddress are independent; none falls back to
	 * another when null or empty.
	 */
	private String billingAddress;
	private String contactAddress;
	private String contactEmail;
	/**
	 * contactFax and the phone fields hold raw text with spaces and punctuation kept; nothing is
	 * normalised.
	 */
	private String contactFax;
	private String contactHomeTel;
	private String contactMobile;
	private String contactOfficeTel;
	private String contactRole;
	private String contactTel;
	/**
	 * contactTitle and the later title field are two separate values; the class does not relate
	 * them.
	 */
	private String contactTitle;
	private String departmentName;
	/**
	 * emailAddress, contactEmail and contactWorkEmail are likewise distinct and unchecked.
	 */
	private String emailAddress;
	/**
	 * fullName is stored as given, not assembled from other fields.
	 */
	private String fullName;
	private String opportunityName;
	private String otherContactMobile;
	private String shippingAddress;
	private String title;
	private String contactWorkEmail;

	/**
	 * Getters return the exact reference last set, so the Guid is the same instance the setter
	 * received.
	 */
	public Guid getOpportunityID() {
		return opportunityID;
	}
	public void setOpportunityID(Guid opportunityID) {
		this.opportunityID = opportunityID;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}
	public String getContactAddress() {
		return contactAddress;
	}
	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}
	public String getContactEmail() {
		return contactEmail;
	}
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
	public String getContactFax() {
		return contactFax;
	}
	public void setContactFax(String contactFax) {
		this.contactFax = contactFax;
	}
	public String getContactHomeTel() {
		return contactHomeTel;
	}
	public void setContactHomeTel(String contactHomeTel) {
		this.contactHomeTel = contactHomeTel;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public String getContactOfficeTel() {
		return contactOfficeTel;
	}
	public void setContactOfficeTel(String contactOfficeTel) {
		this.contactOfficeTel = contactOfficeTel;
	}
	public String getContactRole() {
		return contactRole;
	}
	public void setContactRole(String contactRole) {
		this.contactRole = contactRole;
	}
	public String getContactTel() {
		return contactTel;
	}
	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}
	public String getContactTitle() {
		return contactTitle;
	}
	public void setContactTitle(String contactTitle) {
		this.contactTitle = contactTitle;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getOpportunityName() {
		return opportunityName;
	}
	public void setOpportunityName(String opportunityName) {
		this.opportunityName = opportunityName;
	}
	public String getOtherContactMobile() {
		return otherContactMobile;
	}
	public void setOtherContactMobile(String otherContactMobile) {
		this.otherContactMobile = otherContactMobile;
	}
	public String getShippingAddress() {
		return shippingAddress;
	}
	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContactWorkEmail() {
		return contactWorkEmail;
	}
	public void setContactWorkEmail(String contactWorkEmail) {
		this.contactWorkEmail = contactWorkEmail;
	}
}
