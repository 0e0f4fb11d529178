/*
 * Holds a category list name and an industry list name as two independent strings, both null after
 * the empty no-argument constructor.
 */
package com.cyretro.crm.model;

public class ConvertCategory {
	public ConvertCategory() {

	}

	private String categoryListName;
	private String industryListName;

	public String getCategoryListName() {
		return categoryListName;
	}

	public void setCategoryListName(String categoryListName) {
		this.categoryListName = categoryListName;
	}

	public String getIndustryListName() {
		return industryListName;
	}

	public void setIndustryListName(String industryListName) {
		this.industryListName = industryListName;
	}

}
