/*
 * Describes one sale stage with the Guid of a sale process, its own Guid ID, a name, an inactive
 * flag, a completion rate and a sort order, all stored and returned unchanged.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

public class SaleStage {
	
	private Guid saleProcessID;
	private Guid saleStageID;
	private String saleStageName;
	private boolean inactive;
	/**
	 * Typed Object, so its numeric type is whatever the setter received.
	 */
	private Object rateComplete;
	/**
	 * Unlike SaleProcess, the getter returns this boxed Integer as is, so callers get null when no
	 * sort order was set and must check before unboxing.
	 */
	private Integer sortOrder;
	public Guid getSaleProcessID() {
		return saleProcessID;
	}
	public void setSaleProcessID(Guid saleProcessID) {
		this.saleProcessID = saleProcessID;
	}
	public Guid getSaleStageID() {
		return saleStageID;
	}
	public void setSaleStageID(Guid saleStageID) {
		this.saleStageID = saleStageID;
	}
	public String getSaleStageName() {
		return saleStageName;
	}
	public void setSaleStageName(String saleStageName) {
		this.saleStageName = saleStageName;
	}
	public boolean getInactive() {
		return inactive;
	}
	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}
	public Object getRateComplete() {
		return rateComplete;
	}
	public void setRateComplete(Object rateComplete) {
		this.rateComplete = rateComplete;
	}
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}	
}
