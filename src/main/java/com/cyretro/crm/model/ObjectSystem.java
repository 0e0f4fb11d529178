package com.cyretro.crm.model;

import com.cyretro.crm.common.CRMCommon;

/**
 * Prefix (type 0, tag = gender "1"/"0"), title (type 1) or department (type 2) offered in the
 * selection lists; stored in the ObjectSystem table.
 */
public class ObjectSystem {
	private String name;
	private int position;
	private int type;
	private String tag;
	private String nameSearch;

	public ObjectSystem(String name, int position, int type, String tag) {
		this.name = name;
		this.position = position;
		this.type = type;
		this.tag = tag;
		this.nameSearch = CRMCommon.replaceUnicode(name.trim().toLowerCase());
	}

	public String getName() {
		return name;
	}
	public int getPosition() {
		return position;
	}
	public int getType() {
		return type;
	}
	public String getTag() {
		return tag;
	}
	public String getNameSearch() {
		return nameSearch;
	}
}
