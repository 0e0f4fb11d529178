/*
 * Holds a field name and a subsystem name as plain strings, reached only through the standard
 * getters and setters.
 */
package com.cyretro.crm.model;

public class RequiredFieldConfig {
	private String FieldName;
	private String SubSystem;

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public String getSubSystem() {
		return SubSystem;
	}

	public void setSubSystem(String subSystem) {
		SubSystem = subSystem;
	}

}
