/*
 * Describes a customer as a flat mutable bean of strings plus one boolean: identifiers, name
 * parts, contact channels, a parent link, an owner, a tax code, a department and a billing address
 * split into country, province, district and ward. Each getter returns its field and each setter
 * replaces it with no checks, so objects are filled field by field in any order. Fields are
 * capitalised while accessors follow the usual form, for example AccountObjectID behind
 * getAccountObjectID.
 */
package com.cyretro.crm.model;

public class Customer {

	/**
	 * Identifiers here, including AccountObjectID, ParentID and OwnerID, are plain strings rather
	 * than Guid values, so no format is checked when they are set.
	 */
	private String AccountObjectID;
	private String AccountObjectCode;
	private String ContactTitle;
	private String Prefix;
	/**
	 * Prefix, FirstName and LastName are stored apart from AccountObjectName and ContactName;
	 * nothing in this class joins them or derives one from the others, so callers must keep them
	 * consistent.
	 */
	private String FirstName;
	private String LastName;
	private String AccountObjectName;
	/**
	 * BillingAddress is a separate string from the billing country, province, district and ward
	 * fields further down; updating one does not touch the others.
	 */
	private String BillingAddress;

	/**
	 * ParentID and ParentName are set independently, so the name can disagree with the identifier
	 * unless the caller sets both.
	 */
	private String ParentID;
	private String ParentName;
	private String ContactMobile;
	private String ContactHomeTel;
	private String ContactEmail;
	/**
	 * Several email and phone fields coexist (ContactEmail, ContactWorkEmail, EmailAddress, and
	 * mobile, home, office and fax numbers) with no precedence defined here.
	 */
	private String ContactWorkEmail;
	private String ContactOfficeTel;
	private String Fax;
	private String EmailAddress;
	private String Website;

	private String CompanyTaxCode;
	/**
	 * Primitive boolean, so it reads false until setIsPersonal runs; its getter is named
	 * isIsPersonal because the field name itself already starts with Is.
	 */
	private boolean IsPersonal;
	/**
	 * OwnerName is not looked up from OwnerID; the caller must set both.
	 */
	private String OwnerID;
	private String OwnerName;

	private String ContactName;
	private String BillingCountry;
	private String BillingStateOrProvince;
	private String BillingCityOrDistrict;
	private String BillingWardOrCommune;

	private String DepartmentName;

	public String getAccountObjectID() {
		return AccountObjectID;
	}

	public void setAccountObjectID(String accountObjectID) {
		AccountObjectID = accountObjectID;
	}

	public String getAccountObjectCode() {
		return AccountObjectCode;
	}

	public void setAccountObjectCode(String accountObjectCode) {
		AccountObjectCode = accountObjectCode;
	}

	public String getContactTitle() {
		return ContactTitle;
	}

	public void setContactTitle(String contactTitle) {
		ContactTitle = contactTitle;
	}

	public String getPrefix() {
		return Prefix;
	}

	public void setPrefix(String prefix) {
		Prefix = prefix;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getAccountObjectName() {
		return AccountObjectName;
	}

	public void setAccountObjectName(String accountObjectName) {
		AccountObjectName = accountObjectName;
	}

	public String getBillingAddress() {
		return BillingAddress;
	}

	public void setBillingAddress(String billingAddress) {
		BillingAddress = billingAddress;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getParentName() {
		return ParentName;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	}

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String contactMobile) {
		ContactMobile = contactMobile;
	}

	public String getContactHomeTel() {
		return ContactHomeTel;
	}

	public void setContactHomeTel(String contactHomeTel) {
		ContactHomeTel = contactHomeTel;
	}

	public String getContactEmail() {
		return ContactEmail;
	}

	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}

	public String getContactWorkEmail() {
		return ContactWorkEmail;
	}

	public void setContactWorkEmail(String contactWorkEmail) {
		ContactWorkEmail = contactWorkEmail;
	}

	public String getContactOfficeTel() {
		return ContactOfficeTel;
	}

	public void setContactOfficeTel(String contactOfficeTel) {
		ContactOfficeTel = contactOfficeTel;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public boolean isIsPersonal() {
		return IsPersonal;
	}

	public void setIsPersonal(boolean isPersonal) {
		IsPersonal = isPersonal;
	}

	public String getOwnerID() {
		return OwnerID;
	}

	public void setOwnerID(String ownerID) {
		OwnerID = ownerID;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getBillingCountry() {
		return BillingCountry;
	}

	public void setBillingCountry(String billingCountry) {
		BillingCountry = billingCountry;
	}

	public String getBillingStateOrProvince() {
		return BillingStateOrProvince;
	}

	public void setBillingStateOrProvince(String billingStateOrProvince) {
		BillingStateOrProvince = billingStateOrProvince;
	}

	public String getBillingCityOrDistrict() {
		return BillingCityOrDistrict;
	}

	public void setBillingCityOrDistrict(String billingCityOrDistrict) {
		BillingCityOrDistrict = billingCityOrDistrict;
	}

	public String getBillingWardOrCommune() {
		return BillingWardOrCommune;
	}

	public void setBillingWardOrCommune(String billingWardOrCommune) {
		BillingWardOrCommune = billingWardOrCommune;
	}

	public String getCompanyTaxCode() {
		return CompanyTaxCode;
	}

	public void setCompanyTaxCode(String companyTaxCode) {
		CompanyTaxCode = companyTaxCode;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

}
