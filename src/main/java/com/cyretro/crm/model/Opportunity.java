/*
 * Holds one sales opportunity as a mutable bean: identifiers as odata4j Guid values, names and
 * codes as strings, timestamps as Joda LocalDateTime, and a closed flag. Each getter returns its
 * field and each setter overwrites it. No method checks, converts or derives any value, so whoever
 * fills the object must keep an ID and its matching name consistent, for example OwnerID with
 * OwnerName. Every reference field starts null and isClosed starts false until a setter runs.
 */
package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

public class Opportunity {
	private String Description;
	private String OpportunityName;
	/**
	 * Amount, ExpectedRevenue and Probability are declared Object, so any value type can be
	 * stored. Readers must test the runtime type and cast before doing arithmetic, and a null is
	 * passed through unchanged.
	 */
	private Object Amount;
	private Object ExpectedRevenue;
	/**
	 * CreatedBy and ModifiedBy are plain strings kept apart from the Guid OwnerID, and setting
	 * them does not touch CreatedDate or ModifiedDate.
	 */
	private String CreatedBy;
	private String ModifiedBy;
	private Object Probability;
	/**
	 * The four dates use Joda LocalDateTime, which carries no time zone or offset, so comparing
	 * them only makes sense if they were recorded in the same zone.
	 */
	private LocalDateTime ClosedDate;
	private LocalDateTime CreatedDate;
	private LocalDateTime ExpectedDate;
	private LocalDateTime ModifiedDate;
	private String OpportunityStageName;
	private String SaleProcessName;
	/**
	 * The Guid fields are null until set, while OriginID and OpportunityCategoryListID are kept as
	 * plain String with no format check.
	 */
	private Guid OwnerID;
	private Guid CustomerID;
	private Guid SaleProcessID;
	private Guid OpportunityStageID;
	private String CustomerName; 
	private String OwnerName;
	private String OriginID;
	private String CampaignName;
	private Guid OpportunityID;
	private String OpportunityCategoryListID;
	private String OpportunityCategoryListName;
	private Guid InventoryCategoryID; 
	private String OriginName ;
	private String InventoryCategoryName; 
	private String CustomerAddress; 
	private String CampaignMediaChannelName;
	private String ReasonWinLost;
	/**
	 * A field named isClosed with accessors isClosed() and setClosed() is exposed by JavaBeans
	 * introspection as the property "closed", not "isClosed".
	 */
	private boolean isClosed;

	public String getOpportunityCategoryListName() {
		return OpportunityCategoryListName;
	}
	public void setOpportunityCategoryListName(String opportunityCategoryListName) {
		OpportunityCategoryListName = opportunityCategoryListName;
	}
	public String getOriginID() {
		return OriginID;
	}
	public void setOriginID(String originID) {
		OriginID = originID;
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
	public LocalDateTime getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(LocalDateTime createdDate) {
		CreatedDate = createdDate;
	}
	public Object getExpectedRevenue() {
		return ExpectedRevenue;
	}
	public void setExpectedRevenue(Object expectedRevenue) {
		ExpectedRevenue = expectedRevenue;
	}
	public Object getAmount() {
		return Amount;
	}
	public void setAmount(Object amount) {
		Amount = amount;
	}
	public String getCampaignMediaChannelName() {
		return CampaignMediaChannelName;
	}
	public void setCampaignMediaChannelName(String campaignMediaChannelName) {
		CampaignMediaChannelName = campaignMediaChannelName;
	}
	public String getCampaignName() {
		return CampaignName;
	}
	public void setCampaignName(String campaignName) {
		CampaignName = campaignName;
	}
	public String getCustomerAddress() {
		return CustomerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		CustomerAddress = customerAddress;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getInventoryCategoryName() {
		return InventoryCategoryName;
	}
	public void setInventoryCategoryName(String inventoryCategoryName) {
		InventoryCategoryName = inventoryCategoryName;
	}
	public String getOpportunityCategoryListID() {
		return OpportunityCategoryListID;
	}
	public void setOpportunityCategoryListID(String opportunityCategoryListID) {
		OpportunityCategoryListID = opportunityCategoryListID;
	}
	public String getOpportunityName() {
		return OpportunityName;
	}
	public void setOpportunityName(String opportunityName) {
		OpportunityName = opportunityName;
	}
	public String getOpportunityStageName() {
		return OpportunityStageName;
	}
	public void setOpportunityStageName(String opportunityStageName) {
		OpportunityStageName = opportunityStageName;
	}
	
	public String getOriginName() {
		return OriginName;
	}
	public void setOriginName(String originName) {
		OriginName = originName;
	}
	public String getReasonWinLost() {
		return ReasonWinLost;
	}
	public void setReasonWinLost(String reasonWinLost) {
		ReasonWinLost = reasonWinLost;
	}
	public String getSaleProcessName() {
		return SaleProcessName;
	}
	public void setSaleProcessName(String saleProcessName) {
		SaleProcessName = saleProcessName;
	}
	public Guid getOpportunityStageID() {
		return OpportunityStageID;
	}
	public void setOpportunityStageID(Guid opportunityStageID) {
		OpportunityStageID = opportunityStageID;
	}
	public Guid getOwnerID() {
		return OwnerID;
	}
	public void setOwnerID(Guid ownerID) {
		OwnerID = ownerID;
	}
	public Guid getSaleProcessID() {
		return SaleProcessID;
	}
	public void setSaleProcessID(Guid saleProcessID) {
		SaleProcessID = saleProcessID;
	}
	public Guid getOpportunityID() {
		return OpportunityID;
	}
	public void setOpportunityID(Guid opportunityID) {
		OpportunityID = opportunityID;
	}
	public Guid getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(Guid customerID) {
		CustomerID = customerID;
	}
	public Guid getInventoryCategoryID() {
		return InventoryCategoryID;
	}
	public void setInventoryCategoryID(Guid inventoryCategoryID) {
		InventoryCategoryID = inventoryCategoryID;
	}
	public LocalDateTime getClosedDate() {
		return ClosedDate;
	}
	/**
	 * setClosedDate is independent of setClosed, so an object can be closed with no ClosedDate, or
	 * have a ClosedDate while still open.
	 */
	public void setClosedDate(LocalDateTime closedDate) {
		ClosedDate = closedDate;
	}
	public LocalDateTime getModifiedDate() {
		return ModifiedDate;
	}
	/**
	 * ModifiedDate changes only through this setter; no other setter stamps it.
	 */
	public void setModifiedDate(LocalDateTime modifiedDate) {
		ModifiedDate = modifiedDate;
	}
	public LocalDateTime getExpectedDate() {
		return ExpectedDate;
	}
	public void setExpectedDate(LocalDateTime expectedDate) {
		ExpectedDate = expectedDate;
	}
	/**
	 * The stored object is returned exactly as set; no range is enforced here, and setProbability
	 * accepts any object, including null.
	 */
	public Object getProbability() {
		return Probability;
	}
	public void setProbability(Object probability) {
		Probability = probability;
	}
	public boolean isClosed() {
		return isClosed;
	}
	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}
	
	
}
