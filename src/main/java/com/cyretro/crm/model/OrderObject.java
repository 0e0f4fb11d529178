package com.cyretro.crm.model;

import java.util.Date;

/**
 * A reduced set of order fields with no line items and no VAT or discount totals. Unlike
 * OrderInfo, it carries CreatedBy, CreatedDate, OwnerID and ModifiedDate, and it shows the status
 * by OrderStatusName rather than an ID.
 */
public class OrderObject {
	/**
	 * Tên liên hệ
	 */
	private String ContactName;
	/**
	 * Người tạo
	 */
	private String CreatedBy;

	/**
	 * Loại tiền
	 */
	private String CurrencyID;

	/**
	 * Tên khách hàng
	 */
	private String CustomerName;

	/**
	 * Tên trạng thái đơn hàng
	 */
	private String OrderStatusName;

	/**
	 * ID phiếu
	 */
	private String RefID;

	/**
	 * Số đơn hàng
	 * 
	 */
	private String RefNo;

	/**
	 * Ngày tạo
	 */
	private Date CreatedDate;

	/**
	 * Ngày hạch toán
	 */
	private Date RefDate;

	/**
	 * Trạng thái doanh thu
	 */
	private int RevenueStatus;

	/**
	 * Tổng tiền của đơn hàng
	 */
	private double TotalAmount;

	/**
	 * Owner ID
	 */
	private String OwnerID;

	/**
	 * Modified Date
	 */
	private Date ModifiedDate;

	/**
	 * TotalAmountOC
	 */
	private double TotalAmountOC;

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	/**
	 * The property name comes from setCreatedBy, so the parameter spelling createBy has no effect
	 * on it.
	 */
	public void setCreatedBy(String createBy) {
		CreatedBy = createBy;
	}

	public String getCurrencyID() {
		return CurrencyID;
	}

	public void setCurrencyID(String currencyID) {
		CurrencyID = currencyID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getOrderStatusName() {
		return OrderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		OrderStatusName = orderStatusName;
	}

	public String getRefID() {
		return RefID;
	}

	public void setRefID(String refID) {
		RefID = refID;
	}

	public String getRefNo() {
		return RefNo;
	}

	public void setRefNo(String refNo) {
		RefNo = refNo;
	}

	public Date getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(Date createdDate) {
		CreatedDate = createdDate;
	}

	public Date getRefDate() {
		return RefDate;
	}

	public void setRefDate(Date refDate) {
		RefDate = refDate;
	}

	public int getRevenueStatus() {
		return RevenueStatus;
	}

	public void setRevenueStatus(int revenueStatus) {
		RevenueStatus = revenueStatus;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	/**
	 * TotalAmount and TotalAmountOC are stored independently; setting one leaves the other
	 * unchanged.
	 */
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	

	/**
	 * @return ownerID
	 */
	public String getOwnerID() {
		return OwnerID;
	}

	/**
	 * @param ownerID
	 *            ownerID to set
	 */
	public void setOwnerID(String ownerID) {
		OwnerID = ownerID;
	}

	/**
	 * @return modifiedDate
	 */
	public Date getModifiedDate() {
		return ModifiedDate;
	}

	/**
	 * @param modifiedDate
	 *            modifiedDate to set
	 */
	public void setModifiedDate(Date modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	/**
	 * @return totalAmountOC
	 */
	public double getTotalAmountOC() {
		return TotalAmountOC;
	}

	/**
	 * @param totalAmountOC
	 *            totalAmountOC to set
	 */
	public void setTotalAmountOC(double totalAmountOC) {
		TotalAmountOC = totalAmountOC;
	}
}
