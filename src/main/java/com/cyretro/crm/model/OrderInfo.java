package com.cyretro.crm.model;

import com.cyretro.crm.common.CRMCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Header of an order with its line items. Each money total has a plain and an OC variant, stored
 * separately. Nothing here derives one from the other through ExchangeRate or sums OrderItems into
 * the totals.
 */
public class OrderInfo {
	/**
	 * Số tiền đã nhận thanh toán(OC)
	 */
	private double ReceiptAmount;
	/**
	 * @return the receiptAmount
	 */
	public double getReceiptAmount() {
		return ReceiptAmount;
	}

	/**
	 * @param recieptAmount
	 *            the receiptAmount to set
	 */
	public void setReceiptAmount(double recieptAmount) {
		ReceiptAmount = recieptAmount;
	}

	/**
	 * @return the receiptAmountOC
	 */
	public double getReceiptAmountOC() {
		return ReceiptAmountOC;
	}

	/**
	 * @param receiptAmountOC
	 *            the receiptAmountOC to set
	 */
	public void setReceiptAmountOC(double receiptAmountOC) {
		ReceiptAmountOC = receiptAmountOC;
	}

	/**
	 * @return the balanceReceipt
	 */
	public double getBalanceReceipt() {
		return BalanceReceipt;
	}

	/**
	 * @param balanceReceipt
	 *            the balanceReceipt to set
	 */
	public void setBalanceReceipt(double balanceReceipt) {
		BalanceReceipt = balanceReceipt;
	}

	/**
	 * @return the balanceReceiptOC
	 */
	public double getBalanceReceiptOC() {
		return BalanceReceiptOC;
	}

	/**
	 * @param balanceReceiptOC
	 *            the balanceReceiptOC to set
	 */
	public void setBalanceReceiptOC(double balanceReceiptOC) {
		BalanceReceiptOC = balanceReceiptOC;
	}

	/**
	 * Số tiền còn phải thanh toán
	 */
	private double BalanceReceipt;
	/**
	 * This is the OC counterpart of BalanceReceipt. The two are set separately and nothing here
	 * keeps them in step.
	 */
	private double BalanceReceiptOC;
	/**
	 * Số tiền đã nhận thanh toán
	 * 
	 */
	private double ReceiptAmountOC;

	public OrderInfo() {

	}

	/**
	 * Shallow copy: OrderItems and the Date fields are shared with the source, so sorting or
	 * editing the items of one order shows in the other. ReceiptAmount, ReceiptAmountOC,
	 * BalanceReceipt, BalanceReceiptOC, PostedDate, ShippingAddress and the contact mobile, title
	 * and email are not copied and stay at their defaults. A null argument throws
	 * NullPointerException.
	 */
	public OrderInfo(OrderInfo order) {
		BillingAddress = order.getBillingAddress();
		ContactID = order.getContactID();
		ContactName = order.getContactName();
		CurrencyID = order.getCurrencyID();
		CustomerID = order.getCustomerID();
		CustomerName = order.getCustomerName();
		DeadlineDate = order.getDeadlineDate();
		DeliveryDate = order.getDeliveryDate();
		ExchangeRate = order.getExchangeRate();
		IsForeignCurrency = order.isIsForeignCurrency();
		JournalMemo = order.getJournalMemo();
		// This is the same list object, not a new list.
		OrderItems = order.getOrderItems();
		OrderStatusID = order.getOrderStatusID();
		RefDate = order.getRefDate();
		RefID = order.getRefID();
		RefNo = order.getRefNo();
		RevenueStatus = order.getRevenueStatus();
		TotalAmount = order.getTotalAmount();
		TotalAmountOC = order.getTotalAmountOC();
		TotalDiscountAmount = order.getTotalDiscountAmount();
		TotalDiscountAmountOC = order.getTotalDiscountAmountOC();
		TotalSaleAmount = order.getTotalSaleAmount();
		TotalSaleAmountOC = order.getTotalSaleAmountOC();
		TotalVATAmount = order.getTotalVATAmount();
		TotalVATAmountOC = order.getTotalVATAmountOC();
	}

	/**
	 * ID liên hệ
	 */
	private String ContactID;

	/**
	 * Loại tiền
	 */
	private String CurrencyID;

	/**
	 * Tên liên hệ
	 */
	private String ContactName;

	/**
	 * ID khách hàng
	 */
	private String CustomerID;

	/**
	 * Hạn cuối cùng
	 */
	private Date DeadlineDate;

	/**
	 * Ngày giao hàng
	 */
	private Date DeliveryDate;

	/**
	 * Tỷ giá
	 */
	private double ExchangeRate;

	/**
	 * Có phải là ngoại tệ hay không
	 */
	private boolean IsForeignCurrency;

	/**
	 * Diễn giải
	 */
	private String JournalMemo;

	/**
	 * Danh sách sản phẩm
	 */
	private ArrayList<OrderDetail> OrderItems;

	/**
	 * Trạng thái đơn hàng
	 */
	private String OrderStatusID;

	/**
	 * Ngày hạch toán
	 */
	private Date RefDate;

	/**
	 * ID phiếu
	 */
	private String RefID;

	/**
	 * Số đơn hàng
	 */
	private String RefNo;

	/**
	 * Trạng thái doanh thu
	 */
	private int RevenueStatus;

	/**
	 * Tổng tiền khi có ngoại tệ
	 */
	private double TotalAmount;
	/**
	 * Tổng tiền khi không có ngoại tệ
	 */
	private double TotalAmountOC;

	/**
	 * Thành tiền sau triết khấu khi có ngoại tệ
	 */
	private double TotalDiscountAmount;
	/**
	 * Thành tiền sau triết khấu khi không có ngoại tệ
	 */
	private double TotalDiscountAmountOC;

	/**
	 * Tổng doanh thu khi có ngoại tệ
	 */
	private double TotalSaleAmount;
	/**
	 * Tổng doanh thu khi không có ngoại tệ
	 */
	private double TotalSaleAmountOC;

	/**
	 * Tổng tiền thuế khi có ngoại tệ
	 */
	private double TotalVATAmount;
	/**
	 * Tổng tiền thuế khi không có ngoại tệ
	 */
	private double TotalVATAmountOC;

	/**
	 * @return the contactID
	 */
	public String getContactID() {
		return ContactID;
	}

	/**
	 * @param contactID
	 *            the contactID to set
	 */
	public void setContactID(String contactID) {
		ContactID = contactID;
	}

	/**
	 * @return the currencyID
	 */
	public String getCurrencyID() {
		return CurrencyID;
	}

	/**
	 * @param currencyID
	 *            the currencyID to set
	 */
	public void setCurrencyID(String currencyID) {
		CurrencyID = currencyID;
	}

	/**
	 * @return the contactName
	 */
	public String getContactName() {
		return ContactName;
	}

	/**
	 * @param contactName
	 *            the contactName to set
	 */
	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	/**
	 * @return the customerID
	 */
	public String getCustomerID() {
		return CustomerID;
	}

	/**
	 * @param customerID
	 *            the customerID to set
	 */
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	/**
	 * @return the deadlineDate
	 */
	public Date getDeadlineDate() {
		return DeadlineDate;
	}

	/**
	 * @param deadlineDate
	 *            the deadlineDate to set
	 */
	public void setDeadlineDate(Date deadlineDate) {
		DeadlineDate = deadlineDate;
	}

	/**
	 * @return the deliveryDate
	 */
	public Date getDeliveryDate() {
		return DeliveryDate;
	}

	/**
	 * @param deliveryDate
	 *            the deliveryDate to set
	 */
	public void setDeliveryDate(Date deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	/**
	 * @return the exchangeRate
	 */
	public double getExchangeRate() {
		return ExchangeRate;
	}

	/**
	 * @param exchangeRate
	 *            the exchangeRate to set
	 */
	public void setExchangeRate(double exchangeRate) {
		ExchangeRate = exchangeRate;
	}

	/**
	 * @return the isForeignCurrency
	 */
	public boolean isIsForeignCurrency() {
		return IsForeignCurrency;
	}

	/**
	 * @param isForeignCurrency
	 *            the isForeignCurrency to set
	 */
	public void setIsForeignCurrency(boolean isForeignCurrency) {
		IsForeignCurrency = isForeignCurrency;
	}

	/**
	 * @return the journalMemo
	 */
	public String getJournalMemo() {
		return JournalMemo;
	}

	/**
	 * @param journalMemo
	 *            the journalMemo to set
	 */
	public void setJournalMemo(String journalMemo) {
		JournalMemo = journalMemo;
	}

	/**
	 * @return the orderItems
	 */
	public ArrayList<OrderDetail> getOrderItems() {
		// Returns the live list, which is null when no items were set.
		return OrderItems;
	}

	/**
	 * @param orderItems
	 *            the orderItems to set
	 */
	public void setOrderItems(ArrayList<OrderDetail> orderItems) {
		OrderItems = orderItems;
	}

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
	 * @return the refDate
	 */
	public Date getRefDate() {
		return RefDate;
	}

	/**
	 * @param refDate
	 *            the refDate to set
	 */
	public void setRefDate(Date refDate) {
		RefDate = refDate;
	}

	/**
	 * @return the refID
	 */
	public String getRefID() {
		return RefID;
	}

	/**
	 * @param refID
	 *            the refID to set
	 */
	public void setRefID(String refID) {
		RefID = refID;
	}

	/**
	 * @return the refNo
	 */
	public String getRefNo() {
		return RefNo;
	}

	/**
	 * @param refNo
	 *            the refNo to set
	 */
	public void setRefNo(String refNo) {
		RefNo = refNo;
	}

	/**
	 * @return the revenueStatus
	 */
	public int getRevenueStatus() {
		return RevenueStatus;
	}

	/**
	 * @param revenueStatus
	 *            the revenueStatus to set
	 */
	public void setRevenueStatus(int revenueStatus) {
		RevenueStatus = revenueStatus;
	}

	/**
	 * @return the totalAmount
	 */
	public double getTotalAmount() {
		return TotalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	/**
	 * @return the totalAmountOC
	 */
	public double getTotalAmountOC() {
		return TotalAmountOC;
	}

	/**
	 * @param totalAmountOC
	 *            the totalAmountOC to set
	 */
	public void setTotalAmountOC(double totalAmountOC) {
		TotalAmountOC = totalAmountOC;
	}

	/**
	 * @return the totalDiscountAmount
	 */
	public double getTotalDiscountAmount() {
		return TotalDiscountAmount;
	}

	/**
	 * @param totalDiscountAmount
	 *            the totalDiscountAmount to set
	 */
	public void setTotalDiscountAmount(double totalDiscountAmount) {
		TotalDiscountAmount = totalDiscountAmount;
	}

	/**
	 * @return the totalDiscountAmountOC
	 */
	public double getTotalDiscountAmountOC() {
		return TotalDiscountAmountOC;
	}

	/**
	 * @param totalDiscountAmountOC
	 *            the totalDiscountAmountOC to set
	 */
	public void setTotalDiscountAmountOC(double totalDiscountAmountOC) {
		TotalDiscountAmountOC = totalDiscountAmountOC;
	}

	/**
	 * @return the totalSaleAmount
	 */
	public double getTotalSaleAmount() {
		return TotalSaleAmount;
	}

	/**
	 * @param totalSaleAmount
	 *            the totalSaleAmount to set
	 */
	public void setTotalSaleAmount(double totalSaleAmount) {
		TotalSaleAmount = totalSaleAmount;
	}

	/**
	 * @return the totalSaleAmountOC
	 */
	public double getTotalSaleAmountOC() {
		return TotalSaleAmountOC;
	}

	/**
	 * @param totalSaleAmountOC
	 *            the totalSaleAmountOC to set
	 */
	public void setTotalSaleAmountOC(double totalSaleAmountOC) {
		TotalSaleAmountOC = totalSaleAmountOC;
	}

	/**
	 * @return the totalVATAmount
	 */
	public double getTotalVATAmount() {
		return TotalVATAmount;
	}

	/**
	 * @param totalVATAmount
	 *            the totalVATAmount to set
	 */
	public void setTotalVATAmount(double totalVATAmount) {
		TotalVATAmount = totalVATAmount;
	}

	/**
	 * @return the totalVATAmountOC
	 */
	public double getTotalVATAmountOC() {
		return TotalVATAmountOC;
	}

	/**
	 * @param totalVATAmountOC
	 *            the totalVATAmountOC to set
	 */
	public void setTotalVATAmountOC(double totalVATAmountOC) {
		TotalVATAmountOC = totalVATAmountOC;
	}

	private String BillingAddress;

	public String getBillingAddress() {
		return BillingAddress;
	}

	public void setBillingAddress(String billingAddress) {
		BillingAddress = billingAddress;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	private String CustomerName;
	private Date PostedDate;

	public Date getPostedDate() {
		return PostedDate;
	}

	public void setPostedDate(Date postedDate) {
		PostedDate = postedDate;
	}

	private String ShippingAddress;

	public String getShippingAddress() {
		return ShippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		ShippingAddress = shippingAddress;
	}

	/**
	 * Điện thoại của liên hệ
	 */
	private String ContactMobile;

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String contactMobile) {
		ContactMobile = contactMobile;
	}

	private String ContactTitle;

	public String getContactTitle() {
		return ContactTitle;
	}

	public void setContactTitle(String contactTitle) {
		ContactTitle = contactTitle;
	}

	private String ContactEmail;

	public String getContactEmail() {
		return ContactEmail;
	}

	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}

	// Sắp xếp
	public void sortOrderDetail() {
		// Sorts OrderItems in place by ascending SortOrder. A null list is left alone and an empty
		// one is unchanged. Collections.sort is stable, so lines with equal SortOrder keep their
		// current relative order.
		if (OrderItems != null) {
			// The raw Comparator relies on the list holding only OrderDetail objects; the cast in
			// compare fails on anything else.
			Collections.sort(OrderItems, new Comparator() {
				@Override
				public int compare(Object t1, Object t2) {
					return compareDetails((OrderDetail) t1, (OrderDetail) t2);
				}

				public int compareDetails(OrderDetail itemA, OrderDetail itemB) {
					try {
						// Compares with < and > rather than subtracting, because subtraction could
						// overflow. For example, Integer.MIN_VALUE minus 1 wraps to
						// Integer.MAX_VALUE and would flip the order.
						if (itemA.getSortOrder() < itemB.getSortOrder()) {
							return -1;
						} else if (itemA.getSortOrder() > itemB.getSortOrder()) {
							return 1;
						} else {
							return 0;
						}
					} catch (Exception e) {
						// A null element makes getSortOrder throw. The exception goes to
						// CRMCommon.handleException and the pair is treated as equal instead of
						// the exception leaving compare.
						CRMCommon.handleException(e);
						return 0;
					}
				}
			});
		}
	}
}
