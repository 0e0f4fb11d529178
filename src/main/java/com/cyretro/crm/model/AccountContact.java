/*
 * Holds one account-contact record as a mutable bean: three odata4j Guid identifiers followed by
 * plain text fields for contact and account details. Each field starts null and changes only
 * through its setter; no accessor validates, trims or copies, so a getter hands back exactly the
 * reference last set.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

/**
 * No constructor is declared, so the default one leaves every field null and callers fill the
 * object field by field through the setters.
 */
public class AccountContact {
	/**
	 * The Guid identifiers accept null like the rest; nothing here keeps accountContactID unique
	 * or checks that accountID and contactID refer to existing records.
	 */
	private Guid accountContactID;
	private Guid accountID;
	private Guid contactID;
	/**
	 * From here on every field is free text stored as given, including null or empty strings; no
	 * format is enforced for the phone, fax, email or website values.
	 */
	private String accountObjectName;
	private String billingAddress;
	private String contactEmail;
	private String contactHomeTel;
	private String contactMobile;
	private String contactOfficeTel;
	private String contactTitle;
	private String contactWorkEmail;
	private String departmentName;
	private String description;
	private String fax;
	private String otherContactMobile;
	private String parentName;
	private String tel;
	private String website;

	/**
	 * Each getter returns the stored reference unchanged, so an object set here is the same
	 * instance the caller passed in.
	 */
	public Guid getAccountContactID() {
		return accountContactID;
	}
	public void setAccountContactID(Guid accountContactID) {
		this.accountContactID = accountContactID;
	}
	public Guid getAccountID() {
		return accountID;
	}
	public void setAccountID(Guid accountID) {
		this.accountID = accountID;
	}
	public Guid getContactID() {
		return contactID;
	}
	public void setContactID(Guid contactID) {
		this.contactID = contactID;
	}
	public String getAccountObjectName() {
		return accountObjectName;
	}
	public void setAccountObjectName(String accountObjectName) {
		this.accountObjectName = accountObjectName;
	}
	public String getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}
	public String getContactEmail() {
		return contactEmail;
	}
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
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
	public String getContactTitle() {
		return contactTitle;
	}
	public void setContactTitle(String contactTitle) {
		this.contactTitle = contactTitle;
	}
	public String getContactWorkEmail() {
		return contactWorkEmail;
	}
	public void setContactWorkEmail(String contactWorkEmail) {
		this.contactWorkEmail = contactWorkEmail;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getOtherContactMobile() {
		return otherContactMobile;
	}
	public void setOtherContactMobile(String otherContactMobile) {
		this.otherContactMobile = otherContactMobile;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
}
