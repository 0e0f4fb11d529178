/*
 * Holds one user's membership profile: names, contact details, organization unit, job position,
 * manager flag and last-modified time, each exposed through a getter and setter with no logic.
 * Field names are capitalized and setter parameters are not, so this.X and a bare X both reach the
 * same field in the setters below.
 */
package com.cyretro.crm.model;

import java.util.Date;

public class Aspnet_membership_json {
	private String Email;
	private String FirstName;
	private String HomeAddress;
	private String HomePhone;
	private String JobPositionName;
	private String LastName;
	private String MobilePhone;
	/**
	 * ModifiedDate is a mutable java.util.Date, and the getter and setter pass the same reference
	 * through. Changing the returned or supplied Date therefore also changes the value stored
	 * here.
	 */
	private Date ModifiedDate;
	private String OfficeAddress;
	private String OfficePhone;
	private String OrganizationUnitID;
	/**
	 * FullName is stored on its own; nothing here builds it from FirstName and LastName or keeps
	 * them in step.
	 */
	private String FullName;
	private boolean IsManager;
	
	private String OrganizationUnitName;
	private String UserId;
	private String UserName;
	
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		this.Email = email;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}
	public String getHomeAddress() {
		return HomeAddress;
	}
	public void setHomeAddress(String homeAddress) {
		this.HomeAddress = homeAddress;
	}
	public String getHomePhone() {
		return HomePhone;
	}
	public void setHomePhone(String homePhone) {
		this.HomePhone = homePhone;
	}
	public String getJobPositionName() {
		return JobPositionName;
	}
	public void setJobPositionName(String jobPositionName) {
		this.JobPositionName = jobPositionName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		this.LastName = lastName;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.MobilePhone = mobilePhone;
	}
	public Date getModifiedDate() {
		return ModifiedDate;
	}
	public void setModifiedDate(Date modifiedDate) {
		this.ModifiedDate = modifiedDate;
	}
	public String getOfficeAddress() {
		return OfficeAddress;
	}
	public void setOfficeAddress(String officeAddress) {
		this.OfficeAddress = officeAddress;
	}
	public String getOfficePhone() {
		return OfficePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.OfficePhone = officePhone;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		this.FullName = fullName;
	}
	/**
	 * JavaBeans introspection reads this accessor as a boolean property named isManager.
	 */
	public boolean isIsManager() {
		return IsManager;
	}
	public void setIsManager(boolean isManager) {
		this.IsManager = isManager;
	}
	public String getOrganizationUnitID() {
		return OrganizationUnitID;
	}
	public void setOrganizationUnitID(String organizationUnitID) {
		this.OrganizationUnitID = organizationUnitID;
	}

	public String getOrganizationUnitName() {
		return OrganizationUnitName;
	}
	public void setOrganizationUnitName(String organizationUnitName) {
		OrganizationUnitName = organizationUnitName;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
