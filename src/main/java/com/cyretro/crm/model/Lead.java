/*
 * A mutable bean that holds the data of one lead record, with one getter and setter per field and
 * no other logic. Identifiers are odata4j Guid values, dates are Joda LocalDateTime values, gender
 * is a boxed Integer, and every other field is a String. Each field starts null and is only
 * changed by its setter. Values that look related, such as the full name and the first and last
 * names, or the owner name and owner ID, are stored separately and never kept in step by this
 * class.
 */
package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

public class Lead {
	/**
	 * This is a Guid, not a String, so callers that hold the key as text must convert it before
	 * calling setLeadID.
	 */
	private Guid leadID;
	/**
	 * This is stored on its own and not looked up from ownerID, so the two can disagree unless the
	 * caller sets both.
	 */
	private String ownerName;
	
	/**
	 * Người tạo
	 */
	private String createdBy;
	/**
	 * Người sửa 
	 */
	private String modifiedBy;
	/**
	 * This is held as a String, so no numeric range or currency is checked here.
	 */
	private String accountAnnualRevenueName; 
	
	private String accountBankAccount; 
	private String accountBankName; 
	private String accountEmail; 
	private String accountEmployeeRangeName; 
	private String accountFax; 
	/**
	 * This is a Joda LocalDateTime, which has no time zone or offset, so any conversion to or from
	 * an instant must happen outside this class.
	 */
	private LocalDateTime accountFoundationDate; 
	/**
	 * The whole list sits in one String, so this class does no splitting or joining of separate
	 * entries.
	 */
	private String accountIndustryList; 
	private String accountName; 
	private String accountScaleName;
	/**
	 * This is never filled in automatically and stays null until setCreatedDate is called.
	 */
	private LocalDateTime createdDate; 
	private String accountTaxCode; 
	private String accountTel; 
	private String accountTypeName; 
	private String accountWebsite; 
	private String budgetCode; 
	private String contactAddress; 
	private String contactBankAccount; 
	private String contactBankName; 
	private LocalDateTime contactBirthDate; 
	private String contactDepartment; 
	private String contactFirstName;
	private String contactEmail; 
	private String contactFax; 
	/**
	 * This is not built from contactFirstName, contactLastName or contactPrefix, so changing those
	 * leaves this value as it was.
	 */
	private String contactFullName; 
	/**
	 * This is a boxed Integer, so it can be null, and the class attaches no meaning to any number
	 * it holds.
	 */
	private Integer contactGender; 
	private String contactLastName; 
	private String contactMobile; 
	private String contactPrefix;
	private String contactTel; 
	/**
	 * Like createdDate, this changes only through its setter, so a lead updated without calling
	 * setModifiedDate keeps its old value.
	 */
	private  LocalDateTime  modifiedDate; 
	private String contactPostCode; 
	private String contactTitle; 
	private String description;
	/**
	 * This is held as a String rather than a Guid, unlike leadID and ownerID, so its format is not
	 * checked.
	 */
	private String leadCategoryListID; 
	private String otherContactMobile; 
	private String originName; 
	private String departmentEmail;
	/**
	 * This is the Guid counterpart of ownerName, and the class does nothing to keep the two
	 * consistent.
	 */
	private Guid ownerID; 
	/**
	 * The address parts that follow are separate fields, and none of them is combined into
	 * accountAddress.
	 */
	private String accountAddress;
	private String accountCountry;
	private String accountStateOrProvince;
	private String accountCityOrDistrict;
	private String accountWardOrCommune;
	
	
	
	   public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	
	public LocalDateTime getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(LocalDateTime createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * This returns the boxed value, so assigning a null result to an int throws a
	 * NullPointerException.
	 */
	public Integer getContactGender() {
		return contactGender;
	}
	public void setContactGender(Integer contactGender) {
		this.contactGender = contactGender;
	}
	
	/**
	 * This returns null until setLeadID has been called, so a new lead has no key of its own.
	 */
	public Guid getLeadID() {
		return leadID;
	}
	public void setLeadID(Guid leadID) {
		this.leadID = leadID;
	}
	public String getAccountAnnualRevenueName() {
		return accountAnnualRevenueName;
	}
	public void setAccountAnnualRevenueName(String accountAnnualRevenueName) {
		this.accountAnnualRevenueName = accountAnnualRevenueName;
	}
	public String getAccountBankAccount() {
		return accountBankAccount;
	}
	public void setAccountBankAccount(String accountBankAccount) {
		this.accountBankAccount = accountBankAccount;
	}
	public String getAccountBankName() {
		return accountBankName;
	}
	public void setAccountBankName(String accountBankName) {
		this.accountBankName = accountBankName;
	}
	public String getAccountEmail() {
		return accountEmail;
	}
	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}
	public String getAccountEmployeeRangeName() {
		return accountEmployeeRangeName;
	}
	public void setAccountEmployeeRangeName(String accountEmployeeRangeName) {
		this.accountEmployeeRangeName = accountEmployeeRangeName;
	}
	public String getAccountFax() {
		return accountFax;
	}
	public void setAccountFax(String accountFax) {
		this.accountFax = accountFax;
	}
	public LocalDateTime getAccountFoundationDate() {
		return accountFoundationDate;
	}
	public void setAccountFoundationDate(LocalDateTime accountFoundationDate) {
		this.accountFoundationDate = accountFoundationDate;
	}
	public String getAccountIndustryList() {
		return accountIndustryList;
	}
	public void setAccountIndustryList(String accountIndustryList) {
		this.accountIndustryList = accountIndustryList;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountScaleName() {
		return accountScaleName;
	}
	public void setAccountScaleName(String accountScaleName) {
		this.accountScaleName = accountScaleName;
	}
	
	public String getAccountTaxCode() {
		return accountTaxCode;
	}
	public void setAccountTaxCode(String accountTaxCode) {
		this.accountTaxCode = accountTaxCode;
	}
	public String getAccountTel() {
		return accountTel;
	}
	public void setAccountTel(String accountTel) {
		this.accountTel = accountTel;
	}
	public String getAccountTypeName() {
		return accountTypeName;
	}
	public void setAccountTypeName(String accountTypeName) {
		this.accountTypeName = accountTypeName;
	}
	public String getAccountWebsite() {
		return accountWebsite;
	}
	public void setAccountWebsite(String accountWebsite) {
		this.accountWebsite = accountWebsite;
	}
	public String getBudgetCode() {
		return budgetCode;
	}
	public void setBudgetCode(String budgetCode) {
		this.budgetCode = budgetCode;
	}
	public String getContactAddress() {
		return contactAddress;
	}
	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}
	public String getContactBankAccount() {
		return contactBankAccount;
	}
	public void setContactBankAccount(String contactBankAccount) {
		this.contactBankAccount = contactBankAccount;
	}
	public String getContactBankName() {
		return contactBankName;
	}
	public void setContactBankName(String contactBankName) {
		this.contactBankName = contactBankName;
	}
	public LocalDateTime getContactBirthDate() {
		return contactBirthDate;
	}
	public void setContactBirthDate(LocalDateTime contactBirthDate) {
		this.contactBirthDate = contactBirthDate;
	}
	public String getContactDepartment() {
		return contactDepartment;
	}
	public void setContactDepartment(String contactDepartment) {
		this.contactDepartment = contactDepartment;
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
	public String getContactFirstName() {
		return contactFirstName;
	}
	public void setContactFirstName(String contactFirstName) {
		this.contactFirstName = contactFirstName;
	}
	public String getContactFullName() {
		// This returns only what setContactFullName stored and is never derived from the name
		// parts.
		return contactFullName;
	}
	public void setContactFullName(String contactFullName) {
		this.contactFullName = contactFullName;
	}
	
	public String getContactLastName() {
		return contactLastName;
	}
	public void setContactLastName(String contactLastName) {
		this.contactLastName = contactLastName;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public String getContactPostCode() {
		return contactPostCode;
	}
	public void setContactPostCode(String contactPostCode) {
		this.contactPostCode = contactPostCode;
	}
	public String getContactPrefix() {
		return contactPrefix;
	}
	public void setContactPrefix(String contactPrefix) {
		this.contactPrefix = contactPrefix;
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
	public String getDepartmentEmail() {
		return departmentEmail;
	}
	public void setDepartmentEmail(String departmentEmail) {
		this.departmentEmail = departmentEmail;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLeadCategoryListID() {
		return leadCategoryListID;
	}
	public void setLeadCategoryListID(String leadCategoryListID) {
		this.leadCategoryListID = leadCategoryListID;
	}
	public LocalDateTime getModifiedDate() {
		
		return modifiedDate;
	}
	/**
	 * The value is stored as given, with no check that it falls after createdDate.
	 */
	public void setModifiedDate(LocalDateTime date) {
	
		this.modifiedDate = date;
	}
	public String getOriginName() {
		return originName;
	}
	public void setOriginName(String originName) {
		this.originName = originName;
	}
	public String getOtherContactMobile() {
		return otherContactMobile;
	}
	public void setOtherContactMobile(String otherContactMobile) {
		this.otherContactMobile = otherContactMobile;
	}

	/**
	 * This can be set without ownerName, so reading one of the two does not ensure the other is
	 * filled in.
	 */
	public Guid getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(Guid ownerID) {
		this.ownerID = ownerID;
	}
	public String getAccountAddress() {
		return accountAddress;
	}
	public void setAccountAddress(String accountAddress) {
		this.accountAddress = accountAddress;
	}
	public String getAccountCountry() {
		return accountCountry;
	}
	public void setAccountCountry(String accountCountry) {
		this.accountCountry = accountCountry;
	}
	public String getAccountStateOrProvince() {
		return accountStateOrProvince;
	}
	public void setAccountStateOrProvince(String accountStateOrProvince) {
		this.accountStateOrProvince = accountStateOrProvince;
	}
	public String getAccountCityOrDistrict() {
		return accountCityOrDistrict;
	}
	public void setAccountCityOrDistrict(String accountCityOrDistrict) {
		this.accountCityOrDistrict = accountCityOrDistrict;
	}
	public String getAccountWardOrCommune() {
		return accountWardOrCommune;
	}
	public void setAccountWardOrCommune(String accountWardOrCommune) {
		this.accountWardOrCommune = accountWardOrCommune;
	}
	

	

	
	
}
