/*
 * Write-only request body holding a company code, keyword, category ids packed into one string,
 * and paging values; lacking getters, it is read only reflectively, for example by a JSON
 * serializer.
 */
package com.cyretro.crm.model;

public class RequestGetInventoryItemListByCategoryList {
	private String companyCode;
	private String keyWord;
	private String lstInventoryCategoryID;
	private int pageIndex;
	private int pageSize;

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public void setLstInventoryCategoryID(String lstInventoryCategoryID) {
		this.lstInventoryCategoryID = lstInventoryCategoryID;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
