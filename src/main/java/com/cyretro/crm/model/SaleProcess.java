/*
 * Describes one sale process with two boolean flags, a Guid ID, a name and a sort order; fields
 * are set one by one and read back unchanged, except sortOrder.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

/**
 * <p>
 * SaleProcess
 * </p>
 * <p>
 * package com.cyretro.crm.model
 * </p>
 */
public class SaleProcess {

	private boolean apply;
	
	private boolean inactive;
	
	private Guid saleProcessID;
	
	private String saleProcessName;
	
	/**
	 * Boxed so it can stay null until setSortOrder is called; that setter takes an int, so once
	 * set the field is never null again.
	 */
	private Integer sortOrder;

	public boolean getApply() {
		return apply;
	}

	public void setApply(boolean apply) {
		this.apply = apply;
	}

	public boolean getInactive() {
		return inactive;
	}

	public Guid getSaleProcessID() {
		return saleProcessID;
	}

	public String getSaleProcessName() {
		return saleProcessName;
	}

	/**
	 * Maps an unset (null) sortOrder to 0 instead of unboxing null, which would throw a
	 * NullPointerException; a fresh instance therefore returns 0.
	 */
	public int getSortOrder() {
		return sortOrder == null ? 0 : sortOrder;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public void setSaleProcessID(Guid saleProcessID) {
		this.saleProcessID = saleProcessID;
	}

	public void setSaleProcessName(String saleProcessName) {
		this.saleProcessName = saleProcessName;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
