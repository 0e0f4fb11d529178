/*
 * Holds one contract-contact record as a mutable bean made entirely of strings, including
 * contractID, which is kept as text here rather than as a Guid. Values go in and come out
 * unchanged through getter and setter pairs, with no validation, trimming or defaults beyond null.
 */
package com.cyretro.crm.model;

/**
 * The implicit default constructor leaves all 21 fields null; callers fill them one by one.
 */
public class ContractContact {
	/**
	 * contractID is a plain String, unlike the Guid keys of the other models, so it matches a Guid
	 * only after converting one side; its text format is not checked.
	 */
	private String contractID;
	private String accountName;
	/**
	 * address, contactAddress and billingAddress are separate fields; none is derived from another
	 * or falls back to another when empty.
	 */
	private String address;
	private String billingAddress;
	private String contactAddress;
	/**
	 * The email fields contactEmail, contactWorkEmail and emailAddress are independent strings
	 * with no format check.
	 */
	private String contactEmail;
	private String contactFax;
	/**
	 * The phone fields likewise hold whatever text is set, spaces and punctuation included.
	 */
	private String contactHomeTel;
	private String contactMobile;
	private String contactOfficeTel;
	private String contactRole;
	private String contactTel;
	private String contactTitle;
	private String contactWebsite;
	private String contactWorkEmail;
	private String customerName;
	private String departmentName;
	private String emailAddress;
	/**
	 * fullName is stored as given and never built from other fields here.
	 */
	private String fullName;
	private String otherContactMobile;
	private String tel;

	/**
	 * Each getter returns the reference last passed to its setter, or null if none was.
	 */
	public String getContractID() {
		return contractID;
	}
	public void setContractID(String contractID) {
		this.contractID = contractID;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getContactWebsite() {
		return contactWebsite;
	}
	public void setContactWebsite(String contactWebsite) {
		this.contactWebsite = contactWebsite;
	}
	public String getContactWorkEmail() {
		return contactWorkEmail;
	}
	public void setContactWorkEmail(String contactWorkEmail) {
		this.contactWorkEmail = contactWorkEmail;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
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
	public String getOtherContactMobile() {
		return otherContactMobile;
	}
	public void setOtherContactMobile(String otherContactMobile) {
		this.otherContactMobile = otherContactMobile;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
