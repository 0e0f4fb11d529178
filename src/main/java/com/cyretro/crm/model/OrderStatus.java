package com.cyretro.crm.model;

/**
 * Pairs an order status ID with its display name and a SortOrder. The class imposes no ordering
 * itself, so callers must sort by getSortOrder if order matters.
 */
public class OrderStatus {
	/**
	 * ID của trạng thái đơn hàng
	 */
	private String OrderStatusID;

	/**
	 * Tên của trạng thái đơn hàng
	 */
	private String OrderStatusName;

	/**
	 * Sort của trạng thái đơn hàng
	 */
	private int SortOrder;

	/**
	 * @return the orderStatusID
	 */
	public String getOrderStatusID() {
		return OrderStatusID;
	}

	/**
	 * @param orderStatusID
	 *            the orderStatusID to set
	 */
	public void setOrderStatusID(String orderStatusID) {
		OrderStatusID = orderStatusID;
	}

	/**
	 * @return the orderStatusName
	 */
	public String getOrderStatusName() {
		return OrderStatusName;
	}

	/**
	 * @param orderStatusName
	 *            the orderStatusName to set
	 */
	public void setOrderStatusName(String orderStatusName) {
		OrderStatusName = orderStatusName;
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
}
