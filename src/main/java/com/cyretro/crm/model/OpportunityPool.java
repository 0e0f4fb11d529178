/*
 * Holds one pool entry as a flat record. It carries contact details, account details (address
 * parts, tax code, website, origin) and assignment data, together with owner and assignee Guids,
 * three Joda timestamps, a generated flag and a numeric status. Each accessor only reads or writes
 * its own field. Nothing copies contact values into account values or checks that AssignedID,
 * AssignedCode and AssignedName describe the same assignee, so callers must fill related fields
 * together. Reference fields start null and IsGenerated starts false.
 */
package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

public class OpportunityPool {
	
	/**
	 * No constructor assigns the Guid keys, so each stays null until its setter is called.
	 */
	private Guid OpportunityPoolID;
	private Guid OwnerID;
	/**
	 * AssignedID sits beside OwnerID and the AssignedCode and AssignedName strings; setting one
	 * does not update the others.
	 */
	private Guid AssignedID;
	private LocalDateTime CreatedDate;
	/**
	 * DateConvert, like CreatedDate and ModifiedDate, is a Joda LocalDateTime with no time zone,
	 * and no other setter fills it.
	 */
	private LocalDateTime DateConvert;
	/**
	 * A primitive boolean, so it cannot be null and reads false until setIsGenerated(true) is
	 * called. The get-prefixed accessor still yields the bean property "isGenerated".
	 */
	private boolean IsGenerated;
	private LocalDateTime ModifiedDate;
	/**
	 * An Integer wrapper, so Status can be null. Assigning getStatus() to an int unboxes it and
	 * throws NullPointerException when it is unset. This class does not define what the values
	 * mean.
	 */
	private Integer Status;
	/**
	 * The Account* fields are separate from the plain Address, Email, Phone and Name fields and
	 * from the Contact* group; no accessor falls back from one group to another when a value is
	 * missing.
	 */
	private String AccountAddress;
	private String AccountEmail;
	private String AccountName;
	private String AccountFax;
	private String AccountOfficePhone;
	private String AccountOrigin;
	private String AccountStateOrProvince;
	/**
	 * AccountTaxCode and CompanyTaxCode are both free strings with no format or length check.
	 */
	private String AccountTaxCode;
	private String AccountWardOrCommune;
	private String AccountWebsite;
	private String Address;
	private String AssignedCode;
	private String AssignedName;
	private String Company;
	private String CompanyTaxCode;
	private String ContactCompany;
	private String ContactEmail;
	private String ContactName;
	private String ContactOtherPhone;
	private String ContactPhone;
	private String ContactPrefix;
	private String ContactRelation;
	private String ContactTitle;
	private String Email;
	private String Name;
	private String Note;
	private String Phone;
	/**
	 * PoolContent and Note are free text, and no length limit is enforced here.
	 */
	private String PoolContent;
	private String Prefix;
	private String ProductName;
	private String Title;
	/**
	 * AccountCountry and AccountCityOrDistrict are declared after the other fields but are read
	 * and written the same way as the other address parts; field order has no effect on behaviour.
	 */
	private String AccountCountry;
	private String AccountCityOrDistrict;
	
	
	
	public Guid getOpportunityPoolID() {
		return OpportunityPoolID;
	}
	public void setOpportunityPoolID(Guid opportunityPoolID) {
		OpportunityPoolID = opportunityPoolID;
	}
	
	public Guid getOwnerID() {
		return OwnerID;
	}
	public void setOwnerID(Guid ownerID) {
		OwnerID = ownerID;
	}
	
	public Guid getAssignedID() {
		return AssignedID;
	}
	public void setAssignedID(Guid assignedID) {
		AssignedID = assignedID;
	}
	
	
	public LocalDateTime getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(LocalDateTime createdDate) {
		CreatedDate = createdDate;
	}
	public LocalDateTime getDateConvert() {
		return DateConvert;
	}
	public void setDateConvert(LocalDateTime dateConvert) {
		DateConvert = dateConvert;
	}
	public boolean getIsGenerated() {
		return IsGenerated;
	}
	public void setIsGenerated(boolean isGenerated) {
		IsGenerated = isGenerated;
	}
	public LocalDateTime getModifiedDate() {
		return ModifiedDate;
	}
	public void setModifiedDate(LocalDateTime modifiedDate) {
		ModifiedDate = modifiedDate;
	}
	/**
	 * Returns the wrapper as stored, which may be null.
	 */
	public Integer getStatus() {
		return Status;
	}
	public void setStatus(Integer status) {
		Status = status;
	}
	public String getAccountAddress() {
		return AccountAddress;
	}
	public void setAccountAddress(String accountAddress) {
		AccountAddress = accountAddress;
	}
	public String getAccountEmail() {
		return AccountEmail;
	}
	public void setAccountEmail(String accountEmail) {
		AccountEmail = accountEmail;
	}
	public String getAccountName() {
		return AccountName;
	}
	public void setAccountName(String accountName) {
		AccountName = accountName;
	}
	public String getAccountFax() {
		return AccountFax;
	}
	public void setAccountFax(String accountFax) {
		AccountFax = accountFax;
	}
	public String getAccountOfficePhone() {
		return AccountOfficePhone;
	}
	public void setAccountOfficePhone(String accountOfficePhone) {
		AccountOfficePhone = accountOfficePhone;
	}
	public String getAccountOrigin() {
		return AccountOrigin;
	}
	public void setAccountOrigin(String accountOrigin) {
		AccountOrigin = accountOrigin;
	}
	public String getAccountStateOrProvince() {
		return AccountStateOrProvince;
	}
	public void setAccountStateOrProvince(String accountStateOrProvince) {
		AccountStateOrProvince = accountStateOrProvince;
	}
	public String getAccountTaxCode() {
		return AccountTaxCode;
	}
	public void setAccountTaxCode(String accountTaxCode) {
		AccountTaxCode = accountTaxCode;
	}
	public String getAccountWardOrCommune() {
		return AccountWardOrCommune;
	}
	public void setAccountWardOrCommune(String accountWardOrCommune) {
		AccountWardOrCommune = accountWardOrCommune;
	}
	public String getAccountWebsite() {
		return AccountWebsite;
	}
	public void setAccountWebsite(String accountWebsite) {
		AccountWebsite = accountWebsite;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getAssignedCode() {
		return AssignedCode;
	}
	public void setAssignedCode(String assignedCode) {
		AssignedCode = assignedCode;
	}
	public String getAssignedName() {
		return AssignedName;
	}
	public void setAssignedName(String assignedName) {
		AssignedName = assignedName;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getCompanyTaxCode() {
		return CompanyTaxCode;
	}
	public void setCompanyTaxCode(String companyTaxCode) {
		CompanyTaxCode = companyTaxCode;
	}
	public String getContactCompany() {
		return ContactCompany;
	}
	public void setContactCompany(String contactCompany) {
		ContactCompany = contactCompany;
	}
	public String getContactEmail() {
		return ContactEmail;
	}
	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}
	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getContactOtherPhone() {
		return ContactOtherPhone;
	}
	public void setContactOtherPhone(String contactOtherPhone) {
		ContactOtherPhone = contactOtherPhone;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public String getContactPrefix() {
		return ContactPrefix;
	}
	public void setContactPrefix(String contactPrefix) {
		ContactPrefix = contactPrefix;
	}
	public String getContactRelation() {
		return ContactRelation;
	}
	public void setContactRelation(String contactRelation) {
		ContactRelation = contactRelation;
	}
	public String getContactTitle() {
		return ContactTitle;
	}
	public void setContactTitle(String contactTitle) {
		ContactTitle = contactTitle;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getPoolContent() {
		return PoolContent;
	}
	public void setPoolContent(String poolContent) {
		PoolContent = poolContent;
	}
	public String getPrefix() {
		return Prefix;
	}
	public void setPrefix(String prefix) {
		Prefix = prefix;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getAccountCountry() {
		return AccountCountry;
	}
	public void setAccountCountry(String accountCountry) {
		AccountCountry = accountCountry;
	}
	public String getAccountCityOrDistrict() {
		return AccountCityOrDistrict;
	}
	public void setAccountCityOrDistrict(String accountCityOrDistrict) {
		AccountCityOrDistrict = accountCityOrDistrict;
	}
	
	

}
