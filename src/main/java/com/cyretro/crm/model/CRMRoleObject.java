package com.cyretro.crm.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;

import java.util.ArrayList;

/**
 * Class để lấy thông tin rootpermission của user (CRMRole)
 * 
 */
public class CRMRoleObject {
	/**
	 * Có cho sử dụng CRM hay không
	 */
	private boolean CanUserUseCRM;
	
	/**
	 * RolePermissionMappingByCurrentUser
	 */
	private ArrayList<RolePermissionMapping> RolePermissionMappingByCurrentUser;
	
	/**
	 * Kiểm tra xem có quyền hay không
	 * 
	 * @param permissionID
	 * @return: true: không có quyền
	 * 			false: có quyền
	 */
	public static boolean checkPermistion(String permissionID, String subSystem) {
		// Starts as "no permission". An empty cache, missing role data or any exception therefore
		// all end in denial.
		boolean result = true;
		try {
			CRMCache cache = CRMCache.getSingleton();
			// Lấy giá trị từ cache
			String jString =  cache.getString("CRMRole");
			if(jString != null && jString.length() > 0) {
				Gson gson = new Gson();
				// The cached JSON is parsed again on every call. If it has no
				// RolePermissionMappingByCurrentUser entry, the list is null, the loop throws, and
				// the catch leaves the result as denied.
				ArrayList<RolePermissionMapping> list = gson.fromJson(jString, CRMRoleObject.class).getRolePermissionMappingByCurrentUser();
				for (RolePermissionMapping rolePermissionMapping : list) {
					// Matching is exact and case-sensitive on both codes. An entry with a null
					// PermissionID or SubSystemCode throws here, which also ends in denial even if
					// a later entry would match.
					if(rolePermissionMapping.getPermissionID().equals(permissionID)
							&& rolePermissionMapping.getSubSystemCode().equals(subSystem)) {
						// Có quyền
						result = false;
						// The first match is enough, so duplicate entries make no difference.
						break;
					}
				}
			} 
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return result;
	}
	
	/**
	 * Like checkPermistion, each of these helpers returns true when the user lacks the right and
	 * false when it is granted.
	 */
	public static boolean getAddPermission(String subSystem) {
		return checkPermistion("ADD", subSystem);
	}
	
	public static boolean getEditPermission(String subSystem) {
		return checkPermistion("EDIT", subSystem);
	}
	
	public static boolean getUsePermission(String subSystem) {
		return checkPermistion("USE", subSystem);
	}
	
	public static boolean getDeletePermission(String subSystem) {
		return checkPermistion("DELETE", subSystem);
	}
	
	public static boolean getEditSalePricePermission(String subSystem) {
		return checkPermistion("EDITSALEPRICECRM", subSystem);
	}
	
	/**
	 * Có cho sử dụng CRM hay không
	 * @return the {@link #CanUserUseCRM} to return
	 */
	public boolean getCanUserUseCRM() {
		return CanUserUseCRM;
	}

	/**
	 * Có cho sử dụng CRM hay không
	 * @param canUserUseCRM the {@link #CanUserUseCRM} to set
	 */
	public void setCanUserUseCRM(boolean canUserUseCRM) {
		CanUserUseCRM = canUserUseCRM;
	}

	/**
	 * RolePermissionMappingByCurrentUser
	 * @return the {@link #RolePermissionMappingByCurrentUser} to return
	 */
	public ArrayList<RolePermissionMapping> getRolePermissionMappingByCurrentUser() {
		return RolePermissionMappingByCurrentUser;
	}

	/**
	 * RolePermissionMappingByCurrentUser
	 * @param rolePermissionMappingByCurrentUser the {@link #RolePermissionMappingByCurrentUser} to set
	 */
	public void setRolePermissionMappingByCurrentUser(
			ArrayList<RolePermissionMapping> rolePermissionMappingByCurrentUser) {
		RolePermissionMappingByCurrentUser = rolePermissionMappingByCurrentUser;
	}

	class RolePermissionMapping {
		/**
		 * PermissionID
		 */
		@SerializedName("PermissionID")
		private String permissionID;
		
		/**
		 * SubSystemCode
		 */
		@SerializedName("SubSystemCode")
		private String subSystemCode;

		/**
		 * PermissionID
		 * @return the {@link #permissionID} to return
		 */
		public String getPermissionID() {
			return permissionID;
		}

		/**
		 * SubSystemCode
		 * @return the {@link #subSystemCode} to return
		 */
		public String getSubSystemCode() {
			return subSystemCode;
		}

	}

}
