package com.cyretro.crm.model;

/**
 * A paged request. Skip rows are passed over, then up to Take rows are asked for, so Skip 20 with
 * Take 10 asks for rows 21 to 30. Both start at 0, no range check is made here, and keyWord may
 * stay null.
 */
public class RequestGetOrgRoleTopLevelByUser {

	/**
	 * Mã tổ chức
	 */
	private String OrganizationUnitID;

	/**
	 * Số bỏ qua
	 */
	private int Skip;

	/**
	 * Số lấy
	 */
	private int Take;

	private String keyWord;

	/**
	 * @return the take
	 */
	public int getTake() {
		return Take;
	}

	/**
	 * @param take
	 *            the take to set
	 */
	public void setTake(int take) {
		Take = take;
	}

	/**
	 * @return the skip
	 */
	public int getSkip() {
		return Skip;
	}

	/**
	 * @param skip
	 *            the skip to set
	 */
	public void setSkip(int skip) {
		Skip = skip;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * @return the organizationUnitID
	 */
	public String getOrganizationUnitID() {
		return OrganizationUnitID;
	}

	/**
	 * @param organizationUnitID
	 *            the organizationUnitID to set
	 */
	public void setOrganizationUnitID(String organizationUnitID) {
		OrganizationUnitID = organizationUnitID;
	}
}
