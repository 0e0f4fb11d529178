/*
 * Plain serializable holder for one comment on an opportunity pool entry. It pairs the comment
 * text and pool ID with the writer's user ID, full name and organization unit, plus two
 * creation-date strings. All values are read and written through matching getter and setter pairs
 * with no checks.
 */
package com.crm.misa.pool;

import java.io.Serializable;

public class PoolCommentEntity implements Serializable{

	/**
	 * The only numeric field; it stays 0 until setID is called, so 0 cannot be told apart from an
	 * unset ID.
	 */
	private int ID;
	private String OpportunityPoolID;
	private String Comment;
	/**
	 * Both dates are kept as raw strings. Nothing here parses them or keeps CreatedDateLocal in
	 * step with CreatedDate.
	 */
	private String CreatedDate;
	private String UserID;
	private String OrganizationUnitName;
	private String FullName;
	private String CreatedDateLocal;
	
	public PoolCommentEntity() {
	}
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getOpportunityPoolID() {
		return OpportunityPoolID;
	}
	public void setOpportunityPoolID(String opportunityPoolID) {
		OpportunityPoolID = opportunityPoolID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String getOrganizationUnitName() {
		return OrganizationUnitName;
	}
	public void setOrganizationUnitName(String organizationUnitName) {
		OrganizationUnitName = organizationUnitName;
	}
	public String getCreatedDateLocal() {
		return CreatedDateLocal;
	}
	public void setCreatedDateLocal(String createdDateLocal) {
		CreatedDateLocal = createdDateLocal;
	}

}
