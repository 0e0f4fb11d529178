/*
 * Holds one contract record as a mutable bean: a Guid key and owner Guid, text for number,
 * subject, customer, status and audit names, Joda LocalDateTime stamps, and three amounts. Each
 * field is read and written only through its getter and setter, with no checks or conversions.
 */
package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

/**
 * Amounts are Object: a decimal from OData or the text read back from SQLite.
 */
public class Contract {
	/**
	 * No constructor is declared, so every field starts null until set, and no setter enforces any
	 * relation between fields, such as effective date before deadline.
	 */
	private Guid contractID;
	private String contractNo;
	private String customerName;
	private String contractSubject;
	private String contractStatusName;
	private String description;
	private Guid ownerID;
	private String ownerName;
	/**
	 * createdBy and modifiedBy are free text, unconnected in this class to ownerID or ownerName.
	 */
	private String createdBy;
	private String modifiedBy;
	/**
	 * All dates are LocalDateTime, which holds no zone or offset, so two values compare as
	 * wall-clock times only.
	 */
	private LocalDateTime modifiedDate;
	private LocalDateTime createdDate;
	private LocalDateTime paymentDate;
	/**
	 * The amounts are untyped, so callers must check the runtime class before arithmetic; a cast
	 * to one number type fails on a value that came back as text.
	 */
	private Object contractAmount;
	private Object totalReceiptedAmount;
	/**
	 * balanceReceiptAmount is stored independently, so nothing here keeps it equal to
	 * contractAmount minus totalReceiptedAmount.
	 */
	private Object balanceReceiptAmount;
	private LocalDateTime deadlineDate;
	private LocalDateTime effectiveDate;

	public Guid getContractID() {
		return contractID;
	}
	public void setContractID(Guid contractID) {
		this.contractID = contractID;
	}
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getContractSubject() {
		return contractSubject;
	}
	public void setContractSubject(String contractSubject) {
		this.contractSubject = contractSubject;
	}
	public String getContractStatusName() {
		return contractStatusName;
	}
	public void setContractStatusName(String contractStatusName) {
		this.contractStatusName = contractStatusName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Guid getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(Guid ownerID) {
		this.ownerID = ownerID;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public LocalDateTime getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(LocalDateTime createdDate) {
		this.createdDate = createdDate;
	}
	public LocalDateTime getPaymentDate() {
		return paymentDate;
	}
	public void setPaymentDate(LocalDateTime paymentDate) {
		this.paymentDate = paymentDate;
	}
	/**
	 * The getter returns the stored object itself, whatever its runtime class.
	 */
	public Object getContractAmount() {
		return contractAmount;
	}
	public void setContractAmount(Object contractAmount) {
		this.contractAmount = contractAmount;
	}
	public Object getTotalReceiptedAmount() {
		return totalReceiptedAmount;
	}
	public void setTotalReceiptedAmount(Object totalReceiptedAmount) {
		this.totalReceiptedAmount = totalReceiptedAmount;
	}
	public Object getBalanceReceiptAmount() {
		return balanceReceiptAmount;
	}
	public void setBalanceReceiptAmount(Object balanceReceiptAmount) {
		this.balanceReceiptAmount = balanceReceiptAmount;
	}
	public LocalDateTime getDeadlineDate() {
		return deadlineDate;
	}
	public void setDeadlineDate(LocalDateTime deadlineDate) {
		this.deadlineDate = deadlineDate;
	}
	public LocalDateTime getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(LocalDateTime effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
}
