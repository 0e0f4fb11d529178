package com.cyretro.crm.model;

/**
 * A win or lost reason with a selection flag. Inactive items stay as plain values, and filtering
 * them out is left to the caller. WinLostReasonType is a plain int with no values defined here.
 */
public class ReasonWinLost {

	/**
	 * Được chọn hay không
	 */
	private boolean isSelect;
	
	/**
	 * Có bị huỷ hay chưa
	 */
	private boolean Inactive;

	/**
	 * Số tự sắp xếp
	 */
	private int SortOrder;

	/**
	 * ID của lý do thắng thua
	 */
	private String WinLostReasonID;

	/**
	 * Tên của lý do thắng thua
	 */
	private String WinLostReasonName;

	/**
	 * Kiểu lý do
	 */
	private int WinLostReasonType;

	/**
	 * @return the inactive
	 */
	public boolean isInactive() {
		return Inactive;
	}

	/**
	 * @param inactive
	 *            the inactive to set
	 */
	public void setInactive(boolean inactive) {
		Inactive = inactive;
	}

	/**
	 * @return the sortOrder
	 */
	public int getSortOrder() {
		return SortOrder;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}

	/**
	 * @return the winLostReasonID
	 */
	public String getWinLostReasonID() {
		return WinLostReasonID;
	}

	/**
	 * @param winLostReasonID
	 *            the winLostReasonID to set
	 */
	public void setWinLostReasonID(String winLostReasonID) {
		WinLostReasonID = winLostReasonID;
	}

	/**
	 * @return the winLostReasonName
	 */
	public String getWinLostReasonName() {
		return WinLostReasonName;
	}

	/**
	 * @param winLostReasonName
	 *            the winLostReasonName to set
	 */
	public void setWinLostReasonName(String winLostReasonName) {
		WinLostReasonName = winLostReasonName;
	}

	/**
	 * @return the winLostReasonType
	 */
	public int getWinLostReasonType() {
		return WinLostReasonType;
	}

	/**
	 * @param winLostReasonType
	 *            the winLostReasonType to set
	 */
	public void setWinLostReasonType(int winLostReasonType) {
		WinLostReasonType = winLostReasonType;
	}

	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		// isSelect and setSelect map to the bean property "select", not "isSelect".
		return isSelect;
	}

	/**
	 * @param isSelect the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
