/*
 * Carries the filter values for an analysis report: a date window, organization unit, sales
 * process, billing location, and type and campaign filters, all held as plain fields behind
 * getters and setters. The constructor fills in defaults from three sources, in order. It takes a
 * time range from CRMCommon.getTimeRange, then the organization ID and name from the CRMCache
 * singleton, then the first sales process returned by a new SQLDataSource. Callers then overwrite
 * whatever they need through the setters.
 */
package com.cyretro.crm.model;

import com.cyretro.crm.common.CRMApplication;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;

import java.util.ArrayList;
import java.util.List;

public class AnalysisReportParam {

	private String userID;

	private String organizationUnitID;

	/**
	 * The field initializer runs before the constructor body, so the default window is always
	 * requested with 3. Calling setRangeTime later stores the new value but does not recompute
	 * fromDate or toDate.
	 */
	private int rangeTime = 3;
	
	private String fromDate;

	private String toDate;

	private String BillingCountry;

	private String BillingStateOrProvince;

	private String BillingArea;

	private String BillingCityOrDistrict;

	private String BillingCommune;

	private String InventoryItemType;

	private String OpportunityType;

	private String CampaignID;

	private boolean LoadForMe;
	
	private String ProcessID;
	
	private String EmployeeName;
	
	private String saleProcessName;
	
	private String organizationName;
	
	/**
	 * This starts at 0; besides its setter, no code in this class assigns it.
	 */
	private int analysisReportBy;

	public AnalysisReportParam() {
		// Thiet lap Gia tri mac dinh
		List<String> list = CRMCommon.getTimeRange(rangeTime);
		// A null list leaves both dates null. A non-null list must have at least four entries,
		// because index 3 goes to toDate and index 2 goes to fromDate.
		if(list != null) {
			toDate = list.get(3);
			fromDate = list.get(2);
		}
		
		// Set Organization UnitID mac dinh
		organizationUnitID = CRMCache.getSingleton().getString("OrgID");
		// Both values are read from the cache keys OrgID and OrgName at construction time. Later
		// cache changes do not reach an existing instance.
		organizationName = CRMCache.getSingleton().getString("OrgName");

		// Set processID mac dinh;
		SQLDataSource _sqlDataSource = new SQLDataSource(CRMApplication.getCRMApplicationContext());
		// Each construction creates a new SQLDataSource and asks it for every sales process, so
		// building many instances repeats that call each time.
		ArrayList<Object> arr = _sqlDataSource.getAllSalesProcess(0);
		if(arr != null && arr.size() > 0) {
			// Only the first entry is used, and it is cast to SaleProcess. With a null or empty
			// list, ProcessID and saleProcessName stay null.
			SaleProcess _sp = (SaleProcess) arr.get(0);
			ProcessID = _sp.getSaleProcessID().toString();
			saleProcessName = _sp.getSaleProcessName();
		}
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOrganizationUnitID() {
		return organizationUnitID;
	}

	public void setOrganizationUnitID(String organizationUnitID) {
		this.organizationUnitID = organizationUnitID;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getBillingCountry() {
		return BillingCountry;
	}

	public void setBillingCountry(String billingCountry) {
		BillingCountry = billingCountry;
	}

	public String getBillingArea() {
		return BillingArea;
	}

	public void setBillingArea(String billingArea) {
		BillingArea = billingArea;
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

	public String getBillingCommune() {
		return BillingCommune;
	}

	public void setBillingCommune(String billingCommune) {
		BillingCommune = billingCommune;
	}

	public String getInventoryItemType() {
		return InventoryItemType;
	}

	public void setInventoryItemType(String inventoryItemType) {
		InventoryItemType = inventoryItemType;
	}

	public String getOpportunityType() {
		return OpportunityType;
	}

	public void setOpportunityType(String opportunityType) {
		OpportunityType = opportunityType;
	}

	public String getCampaignID() {
		return CampaignID;
	}

	public void setCampaignID(String campaignID) {
		CampaignID = campaignID;
	}

	public boolean isLoadForMe() {
		return LoadForMe;
	}

	public void setLoadForMe(boolean loadForMe) {
		LoadForMe = loadForMe;
	}

	public String getProcessID() {
		return ProcessID;
	}

	public void setProcessID(String processID) {
		ProcessID = processID;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public String getSaleProcessName() {
		return saleProcessName;
	}

	public void setSaleProcessName(String saleProcessName) {
		this.saleProcessName = saleProcessName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	
	public int getRangeTime() {
		return rangeTime;
	}

	public void setRangeTime(int rangeTime) {
		this.rangeTime = rangeTime;
	}

	public int getAnalysisReportBy() {
		return analysisReportBy;
	}

	public void setAnalysisReportBy(int analysisReportBy) {
		this.analysisReportBy = analysisReportBy;
	}
}
