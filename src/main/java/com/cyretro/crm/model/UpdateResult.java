/*
 * Carries two Guid IDs (contact and account), a boxed Integer resultID and a Guid resultValue,
 * each stored and returned unchanged.
 */
package com.cyretro.crm.model;

import org.odata4j.core.Guid;

/********************************************************
 * * Model
 * package com.cyretro.crm.model
 * 
  *******************************************************/
public class UpdateResult {
    private Guid contactID;
    private Guid accountID;
    /**
     * Boxed, so it is null until set and callers must check before unboxing; the Guid fields
     * likewise start null.
     */
    private Integer resultID;
    private Guid resultValue;
    
	public Guid getContactID() {
		return contactID;
	}
	public void setContactID(Guid contactID) {
		this.contactID = contactID;
	}
	public Guid getAccountID() {
		return accountID;
	}
	public void setAccountID(Guid accountID) {
		this.accountID = accountID;
	}
	public Integer getResultID() {
		return resultID;
	}
	public void setResultID(Integer resultID) {
		this.resultID = resultID;
	}
	public Guid getResultValue() {
		return resultValue;
	}
	public void setResultValue(Guid resultValue) {
		this.resultValue = resultValue;
	}      
}
