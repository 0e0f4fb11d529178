/*
 * Pairs a string value with a selection flag that starts as false.
 */
package com.cyretro.crm.order;

public class SpnObject {

	private String strData;

	private boolean isSelect;

	public SpnObject(String strData) {
		this.strData = strData;
		this.isSelect = false;
	}

	public String getStrData() {
		return strData;
	}

	public void setStrData(String strData) {
		this.strData = strData;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
