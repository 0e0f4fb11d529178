/*
 * Pairs a string ID with a boolean value; the primitive boolean reads false until set, so an unset
 * instance cannot be told from an explicit false.
 */
package com.cyretro.crm.model;

public class UseMutilCurrency {
	    private String BooleanObjectID;
	    private boolean BooleanObjectValue;
		public boolean isBooleanObjectValue() {
			return BooleanObjectValue;
		}
		public void setBooleanObjectValue(boolean booleanObjectValue) {
			BooleanObjectValue = booleanObjectValue;
		}
		public String getBooleanObjectID() {
			return BooleanObjectID;
		}
		public void setBooleanObjectID(String booleanObjectID) {
			BooleanObjectID = booleanObjectID;
		}
	    
	    
}
