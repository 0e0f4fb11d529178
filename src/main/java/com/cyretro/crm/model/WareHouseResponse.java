/*
 * Wraps a list of Warehouse entries with a message string; getData returns the stored ArrayList
 * itself, so changes made through it affect this object.
 */
package com.cyretro.crm.model;

import java.util.ArrayList;

public class WareHouseResponse {
	private ArrayList<Warehouse> Data;
	private String Message;

	public ArrayList<Warehouse> getData() {
		return Data;
	}

	public void setData(ArrayList<Warehouse> data) {
		Data = data;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

}
