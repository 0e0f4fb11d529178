/*
 * Holds one account record as a flat set of private fields, each read and written only through its
 * own getter and setter. There is no logic, validation or cross-field updating between them.
 * Identifiers are odata4j Guid values, timestamps are Joda LocalDateTime values without a time
 * zone, and nearly everything else is a free-form String. Because the class implements
 * Serializable, instances can go through Java serialization as long as every field value is itself
 * serializable.
 */
package com.cyretro.crm.model;

import java.io.Serializable;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

/**
 * No constructor is declared, so the implicit no-argument one leaves every reference field null,
 * Gender null and IsPersonal false until a setter is called.
 */
public class AccountObject implements Serializable {
	
	
	/**
	 * Field names start with a capital letter and setter parameters start with a lower-case one,
	 * so each setter assigns its field without this. If a parameter were renamed to match its
	 * field, the assignment would become a self-assignment and the value would be silently
	 * dropped.
	 */
	private Guid ContactID;
	private String OwnerName;
	private String CreatedBy; 
	private String ModifiedBy;
	private LocalDateTime CreatedDate;
	private String ShippingAddress;
	/**
	 * This is a primitive boolean, so unlike the reference fields it can never be null and reads
	 * false when unset.
	 */
	private boolean IsPersonal;
	
	/**
	 * The single BillingAddress string and the four split Billing fields below are stored
	 * independently. Setting one never updates the others, so callers must keep them consistent
	 * themselves.
	 */
	private String BillingAddress;
	private	Guid AccountObjectID;
	private	Guid OwnerID;
	/**
	 * The date fields hold Joda LocalDateTime, which carries no time zone or offset, so any
	 * conversion to or from an instant has to happen outside this class. Joda LocalDateTime is
	 * immutable, so the getters can hand out the stored value without callers being able to change
	 * it.
	 */
	private	LocalDateTime BirthDate;
	private	LocalDateTime CelebrateDate;
	private	LocalDateTime CustomerSinceDate;
	private	LocalDateTime ModifiedDate;
	/**
	 * AccountIndustryList and CustomerCategoryList are single strings. Nothing here splits or
	 * joins them into separate entries.
	 */
	private	String AccountIndustryList;
	private	String AccountObjectCode;
	private	String AccountObjectName;
	private	String Address;
	private	String AnnualRevenueName;
	private	String BankAccount;
	private	String BankName;
	private		String BussinessTypeName;
	private		String CompanyAddress;
	private		String CompanyTaxCode;
	private		String ContactAddress;
	private		String ContactEmail;
	private		String ContactHomeTel;
	private		String ContactMobile;
	private		String ContactName;
	private		String ContactOfficeTel;
	private		String ContactTitle;
	private		String ContactWorkEmail;
	private		String CustomerCategoryList;
	private		String DepartmentName;
	private		String Description;
	private		String EmailAddress;
	private		String EmployeeRangeName;
	private		String Fax;
	private		String FaxAccount;
	private		String FirstName;
	private		String LastName;
	private		String OriginName;
	private		String OtherContactMobile;
	private		String Prefix;
	private		String Tel;
	private		String Website;
	private		String ScaleName;
	private		String ParentName;
	
	/**
	 * Gender is a boxed Integer rather than an int, so an unset gender is null. Unboxing
	 * getGender() into an int without a null check throws NullPointerException.
	 */
	private		Integer Gender;
	
	/**
	 * These are four billing location parts, each set and read on its own. For example, a state
	 * set without a country is accepted as is.
	 */
	private     String BillingCountry ;
	private     String  BillingStateOrProvince ;
	private     String  BillingCityOrDistrict ;
	private     String  BillingWardOrCommune ;
	
	 /**
	  * Every accessor in this class is a direct field read or write. Getters return the stored
	  * reference as is, and setters accept null and overwrite whatever was there.
	  */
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

	/**
	 * ContactID, AccountObjectID and OwnerID are the Guid fields. Nothing here generates them, so
	 * a new instance has none until a setter supplies one.
	 */
	public Guid getContactID() {
		return ContactID;
	}

	public void setContactID(Guid contactID) {
		ContactID = contactID;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getModifiedBy() {
		return ModifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}

	/**
	 * CreatedDate, CreatedBy, ModifiedDate and ModifiedBy are not stamped automatically; a setter
	 * call must fill them. Changing any other field does not touch ModifiedDate.
	 */
	public LocalDateTime getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(LocalDateTime createdDate) {
		CreatedDate = createdDate;
	}

	public String getShippingAddress() {
		return ShippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		ShippingAddress = shippingAddress;
	}

	public String getBillingAddress() {
		return BillingAddress;
	}

	public void setBillingAddress(String billingAddress) {
		BillingAddress = billingAddress;
	}

	public Guid getAccountObjectID() {
		return AccountObjectID;
	}

	public void setAccountObjectID(Guid accountObjectID) {
		AccountObjectID = accountObjectID;
	}

	public Guid getOwnerID() {
		return OwnerID;
	}

	public void setOwnerID(Guid ownerID) {
		OwnerID = ownerID;
	}

	public LocalDateTime getBirthDate() {
		return BirthDate;
	}

	public void setBirthDate(LocalDateTime birthDate) {
		BirthDate = birthDate;
	}

	public LocalDateTime getCelebrateDate() {
		return CelebrateDate;
	}

	public void setCelebrateDate(LocalDateTime celebrateDate) {
		CelebrateDate = celebrateDate;
	}

	public LocalDateTime getCustomerSinceDate() {
		return CustomerSinceDate;
	}

	public void setCustomerSinceDate(LocalDateTime customerSinceDate) {
		CustomerSinceDate = customerSinceDate;
	}

	public LocalDateTime getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(LocalDateTime modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public String getAccountIndustryList() {
		return AccountIndustryList;
	}

	public void setAccountIndustryList(String accountIndustryList) {
		AccountIndustryList = accountIndustryList;
	}

	public String getAccountObjectCode() {
		return AccountObjectCode;
	}

	public void setAccountObjectCode(String accountObjectCode) {
		AccountObjectCode = accountObjectCode;
	}

	public String getAccountObjectName() {
		return AccountObjectName;
	}

	public void setAccountObjectName(String accountObjectName) {
		AccountObjectName = accountObjectName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getAnnualRevenueName() {
		return AnnualRevenueName;
	}

	public void setAnnualRevenueName(String annualRevenueName) {
		AnnualRevenueName = annualRevenueName;
	}

	/**
	 * Bank and tax values are kept as strings, so leading zeros and any separators stay exactly as
	 * set.
	 */
	public String getBankAccount() {
		return BankAccount;
	}

	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	} 

	public String getBussinessTypeName() {
		return BussinessTypeName;
	}

	public void setBussinessTypeName(String bussinessTypeName) {
		BussinessTypeName = bussinessTypeName;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

	public String getCompanyTaxCode() {
		return CompanyTaxCode;
	}

	public void setCompanyTaxCode(String companyTaxCode) {
		CompanyTaxCode = companyTaxCode;
	} 

	public String getContactAddress() {
		return ContactAddress;
	}

	public void setContactAddress(String contactAddress) {
		ContactAddress = contactAddress;
	} 

	public String getContactEmail() {
		return ContactEmail;
	}

	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}

	public String getContactHomeTel() {
		return ContactHomeTel;
	}

	public void setContactHomeTel(String contactHomeTel) {
		ContactHomeTel = contactHomeTel;
	}

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String contactMobile) {
		ContactMobile = contactMobile;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactOfficeTel() {
		return ContactOfficeTel;
	}

	public void setContactOfficeTel(String contactOfficeTel) {
		ContactOfficeTel = contactOfficeTel;
	}

	public String getContactTitle() {
		return ContactTitle;
	}

	public void setContactTitle(String contactTitle) {
		ContactTitle = contactTitle;
	} 

	public String getContactWorkEmail() {
		return ContactWorkEmail;
	}

	public void setContactWorkEmail(String contactWorkEmail) {
		ContactWorkEmail = contactWorkEmail;
	}

	public String getCustomerCategoryList() {
		return CustomerCategoryList;
	}

	public void setCustomerCategoryList(String customerCategoryList) {
		CustomerCategoryList = customerCategoryList;
	} 

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	} 

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	} 

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	} 

	public String getEmployeeRangeName() {
		return EmployeeRangeName;
	}

	public void setEmployeeRangeName(String employeeRangeName) {
		EmployeeRangeName = employeeRangeName;
	} 

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	/**
	 * Fax and FaxAccount are separate fields; setting one leaves the other unchanged.
	 */
	public String getFaxAccount() {
		return FaxAccount;
	}

	public void setFaxAccount(String faxAccount) {
		FaxAccount = faxAccount;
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

	public String getOriginName() {
		return OriginName;
	}

	public void setOriginName(String originName) {
		OriginName = originName;
	}

	public String getOtherContactMobile() {
		return OtherContactMobile;
	}

	public void setOtherContactMobile(String otherContactMobile) {
		OtherContactMobile = otherContactMobile;
	} 

	public String getPrefix() {
		return Prefix;
	}

	public void setPrefix(String prefix) {
		Prefix = prefix;
	} 

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	} 

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	} 
	
	public String getScaleName() {
		return ScaleName;
	}

	public void setScaleName(String scaleName) {
		ScaleName = scaleName;
	} 

	public String getParentName() {
		return ParentName;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	} 
	
	public Integer getGender() {
		return Gender;
	}

	public void setGender(Integer gender) {
		Gender = gender;
	} 
 
	/**
	 * JavaBeans introspection derives the property name isPersonal from this getIsPersonal
	 * accessor.
	 */
	public boolean getIsPersonal() {
		return IsPersonal;
	}

	/**
	 * This setter takes a primitive, so the flag cannot be cleared to an unknown state. Passing
	 * false is the only reset.
	 */
	public void setIsPersonal(boolean isPersonal) {
		IsPersonal = isPersonal;
	}
}
