/*
 * Carries one user's profile as a mutable bean: name parts, addresses and phones, job position,
 * organization unit, a manager flag and a last-modified time. Each value is read and written
 * through a plain getter and setter pair with no checks.
 */
package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

/**
 * User of the CRM, loaded through OData and stored in the User table (MySQLiteHelper.userCols).
 */
public class Aspnet_membership {
	/**
	 * Every reference field starts null and the boolean starts false; there is no constructor, so
	 * callers set each value they need.
	 */
	private String email;
	private String firstName;
	private String homeAddress;
	private String homePhone;
	private String jobPositionName;
	private String lastName;
	private String mobilePhone;
	/**
	 * modifiedDate is a Joda LocalDateTime, so it holds a wall-clock date and time with no zone or
	 * offset.
	 */
	private LocalDateTime modifiedDate;
	private String officeAddress;
	private String officePhone;
	/**
	 * fullName is stored on its own and is never built from firstName and lastName here, so the
	 * three can disagree if only some are set.
	 */
	private String fullName;
	private Guid organizationUnitID;
	private String organizationUnitName;
	private Guid userId;
	private String userName;
	/**
	 * isManager is a primitive boolean, so an unset value reads as false rather than null.
	 */
	private boolean isManager;

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}
	public String getHomePhone() {
		return homePhone;
	}
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}
	public String getJobPositionName() {
		return jobPositionName;
	}
	public void setJobPositionName(String jobPositionName) {
		this.jobPositionName = jobPositionName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getOfficeAddress() {
		return officeAddress;
	}
	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}
	public String getOfficePhone() {
		return officePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public Guid getOrganizationUnitID() {
		return organizationUnitID;
	}
	public void setOrganizationUnitID(Guid organizationUnitID) {
		this.organizationUnitID = organizationUnitID;
	}
	public String getOrganizationUnitName() {
		return organizationUnitName;
	}
	public void setOrganizationUnitName(String organizationUnitName) {
		this.organizationUnitName = organizationUnitName;
	}
	public Guid getUserId() {
		return userId;
	}
	public void setUserId(Guid userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public boolean getIsManager() {
		return isManager;
	}
	public void setIsManager(boolean isManager) {
		this.isManager = isManager;
	}
}
