package com.cyretro.crm.model;

/**
 * An origin item that also carries list selection state. Unlike the other fields, isSelect is
 * package-private and is read through isSelect() and setSelect().
 */
public class OriginOpp {

	/**
	 * được chọn hay không
	 */
	boolean isSelect;
	/**
	 * Phần tử mặc định hay không
	 */
	private boolean IsFirstItem;

	/**
	 * Có phải phần tử cha hay không
	 */
	private boolean IsParent;
	/**
	 * Tên của nguồn khách hàng
	 */
	private String OriginName;
	/**
	 * Mã MISA
	 */
	private String MISACode;

	/**
	 * ID của nguồn khách hàng
	 */
	private String OriginID;

	/**
	 * Có bị huỷ hay không
	 */
	private boolean Inactive;

	/**
	 * ID phần tử cha của nguồn khách hàng
	 */
	private String ParentID;

	/**
	 * Sắp xếp
	 */
	private int SortOrder;

	/**
	 * @return the isFirstItem
	 */
	public boolean isIsFirstItem() {
		return IsFirstItem;
	}

	/**
	 * @param isFirstItem
	 *            the isFirstItem to set
	 */
	public void setIsFirstItem(boolean isFirstItem) {
		// IsFirstItem is stored as given; nothing here keeps it true on only one item.
		IsFirstItem = isFirstItem;
	}

	/**
	 * @return the isParent
	 */
	public boolean isIsParent() {
		return IsParent;
	}

	/**
	 * @param isParent
	 *            the isParent to set
	 */
	public void setIsParent(boolean isParent) {
		// IsParent and ParentID are set independently. Nothing here checks that ParentID refers to
		// an existing item or that the parent's flag is set.
		IsParent = isParent;
	}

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
	 * @return the mISACode
	 */
	public String getMISACode() {
		return MISACode;
	}

	/**
	 * @param mISACode
	 *            the mISACode to set
	 */
	public void setMISACode(String mISACode) {
		MISACode = mISACode;
	}

	/**
	 * @return the originID
	 */
	public String getOriginID() {
		return OriginID;
	}

	/**
	 * @param originID
	 *            the originID to set
	 */
	public void setOriginID(String originID) {
		OriginID = originID;
	}

	/**
	 * @return the originName
	 */
	public String getOriginName() {
		return OriginName;
	}

	/**
	 * @param originName
	 *            the originName to set
	 */
	public void setOriginName(String originName) {
		OriginName = originName;
	}

	/**
	 * @return the parentID
	 */
	public String getParentID() {
		return ParentID;
	}

	/**
	 * @param parentID
	 *            the parentID to set
	 */
	public void setParentID(String parentID) {
		ParentID = parentID;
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
		// SortOrder is not applied here; ordering a list of OriginOpp is left to the caller.
		SortOrder = sortOrder;
	}

	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * @param isSelect
	 *            the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
