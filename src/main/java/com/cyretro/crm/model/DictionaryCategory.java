/*
 * Wraps one dictionary category name, passed to the only constructor and replaceable through the
 * setter.
 */
package com.cyretro.crm.model;

public class DictionaryCategory {
	/**
	 * Declared without an access modifier, so other classes in this package can read or overwrite
	 * it directly and bypass the setter.
	 */
	String dictionaryCategoryName;

	public DictionaryCategory(String dictionaryCategoryName) {
		this.dictionaryCategoryName = dictionaryCategoryName;
	}

	public String getDictionaryCategoryName() {
		return dictionaryCategoryName;
	}

	public void setDictionaryCategoryName(String dictionaryCategoryName) {
		this.dictionaryCategoryName = dictionaryCategoryName;
	}
}
