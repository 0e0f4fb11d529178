/*
 * Keeps a filter name, an opportunity filter name and two display flags as plain fields with
 * getters and setters.
 */
package com.cyretro.crm.model;

public class FilterCustomer {

	private String filterName;
	/**
	 * The boolean fields isEdit and isShowTextView are exposed as isEdit/setEdit and
	 * isShowTextView/setShowTextView, and both start false.
	 */
	private boolean isEdit;
	private boolean isShowTextView;
	private String oppFilterName;
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public boolean isShowTextView() {
		return isShowTextView;
	}
	public void setShowTextView(boolean isShowTextView) {
		this.isShowTextView = isShowTextView;
	}
	public String getOppFilterName() {
		return oppFilterName;
	}
	public void setOppFilterName(String oppFilterName) {
		this.oppFilterName =oppFilterName;
		
	}
	
}
