package com.crm.misa.pool;

/**
 * Đối tượng body request về thảo luận cơ hội
 * 
 */
public class PoolCommentBodyRequest {
	/**
	 * Request body for loading a pool's comments, either the first batch or a further one after a
	 * given comment id.
	 */
	private String opportunityPoolID; // id cơ hội
	private boolean isTheFirstTime; // lấy lần đầu hay là lấy thêm
	private int iD; // id trao đổi
	/**
	 * contrucstor
	 * @param opportunityPoolID: id cơ hội
	 * @param isTheFirstTime : lấy lần đầu hay là lấy thêm
	 * @param iD : id tương ứng
	 */
	public PoolCommentBodyRequest(String opportunityPoolID, boolean isTheFirstTime, int iD) {
		// Values are stored without checks, so a null id is sent as given.
		this.opportunityPoolID = opportunityPoolID;
		this.isTheFirstTime = isTheFirstTime;
		this.iD = iD;
	}
	/**
	 * @return opportunityPoolID
	 */
	public String getOpportunityPoolID() {
		return opportunityPoolID;
	}
	/**
	 * @param opportunityPoolID set opportunityPoolID
	 */
	public void setOpportunityPoolID(String opportunityPoolID) {
		this.opportunityPoolID = opportunityPoolID;
	}
	/**
	 * @return the isTheFirstTime
	 */
	public boolean isTheFirstTime() {
		return isTheFirstTime;
	}
	/**
	 * @param isTheFirstTime the isTheFirstTime to set
	 */
	public void setTheFirstTime(boolean isTheFirstTime) {
		this.isTheFirstTime = isTheFirstTime;
	}
	/**
	 * @return the iD
	 */
	public int getiD() {
		return iD;
	}
	/**
	 * @param iD the iD to set
	 */
	public void setiD(int iD) {
		this.iD = iD;
	}
	
}
