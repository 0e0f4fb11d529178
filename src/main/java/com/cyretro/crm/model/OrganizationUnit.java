package com.cyretro.crm.model;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

/**
 * Lưu trữ một bản ghi của đơn vị tổ chức
 */
public class OrganizationUnit {

	/**
	 * Mã MISA của đơn vị tổ chức
	 */
	private String mISACode;
	
	/**
	 * Xác định đơn vị đó có phải là đơn vị cha hay không
	 */
	private boolean isTopParent = false;

	/**
	 * Ngày sửa
	 */
	private LocalDateTime modifiedDate;
	
	/**
	 * ID của đơn vị tổ chức
	 */
	private Guid organizationUnitID;
	
	/**
	 * Tên của đơn vị
	 */
	private String organizationUnitName;
	
	/**
	 * ID của đơn vị cha(nếu có)
	 */
	private Guid parentID;
	
	/**
	 * Lưu trữ xem đơn vị đó có phải là đơn vị cha hay không
	 */
	private boolean isParent;
	
	/**
	 * There are three separate flags: isTopParent, isParent and IsOrgTopLevel. Setting one never
	 * changes the others. The two initialised to false would be false anyway as Java boolean
	 * defaults.
	 */
	private boolean IsOrgTopLevel = false;
	
	/**
	 * Lấy giá trị của thuộc tính - true nếu là đơn vị cha, ngược lại là false
	 * @return
	 */
	public boolean isTopParent() {
		// The accessor pair isTopParent and setTopParent forms the bean property "topParent",
		// while getIsParent and setIsParent form "isParent". Keep each pair matching when
		// renaming.
		return isTopParent;
	}

	/**
	 * Thiết lập giá trị cho thuộc tính mới true nếu là đơn vị cha, ngược lại là false
	 * @param isTopParent
	 */
	public void setTopParent(boolean isTopParent) {
		this.isTopParent = isTopParent;
	}

	/**
	 * Lấy giá trị của thuộc tính - mã MISA của đơn vị tổ chức
	 * @return
	 */
	public String getMISACode() {
		return mISACode;
	}
	
	/**
	 * Thiết lập giá trị cho thuộc tính mới - mã MISA của đơn vị tổ chức
	 * @param mISACode
	 */
	public void setMISACode(String mISACode) {
		this.mISACode = mISACode;
	}
	
	/**
	 * Lấy giá trị của thuộc tính - ngày sửa
	 * @return
	 */
	public LocalDateTime getModifiedDate() {
		// Joda LocalDateTime carries no time zone, unlike the java.util.Date used for the same
		// value in OrganizationUnitJSon.
		return modifiedDate;
	}
	
	/**
	 * Thiết lập giá trị cho thuộc tính mới - ngày sửa
	 * @param modifiedDate
	 */
	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	
	/**
	 * Lấy giá trị của thuộc tính - ID của đơn vị tổ chức
	 * @return
	 */
	public Guid getOrganizationUnitID() {
		// The ID is an odata4j Guid here, while OrganizationUnitJSon keeps it as a String, so
		// moving between the two needs a conversion. It is null until set.
		return organizationUnitID;
	}
	
	/**
	 * Thiết lập giá trị cho thuộc tính mới - ID của đơn vị
	 * @param organizationUnitID
	 */
	public void setOrganizationUnitID(Guid organizationUnitID) {
		this.organizationUnitID = organizationUnitID;
	}
	
	/**
	 * Lấy giá trị của thuộc tính - Tên của đơn vị
	 * @return
	 */
	public String getOrganizationUnitName() {
		return organizationUnitName;
	}
	
	/**
	 * Thiết lập giá trị cho thuộc tính - Tên của đơn vị
	 * @param organizationUnitName
	 */
	public void setOrganizationUnitName(String organizationUnitName) {
		this.organizationUnitName = organizationUnitName;
	}
	
	/**
	 * Lấy giá trị của thuộc tính - ID của đơn vị cha (nếu có)
	 * @return
	 */
	public Guid getParentID() {
		return parentID;
	}
	
	/**
	 * Thiết lập giá trị cho thuộc tính - ID của đơn vị cha (nếu có)
	 * @param parentID
	 */
	public void setParentID(Guid parentID) {
		this.parentID = parentID;
	}

	/**
	 * Lấy giá trị cho thuộc tính - kiểm tra phần tử có phải là đơn vị cha hay không
	 * @return
	 */
	public boolean getIsParent() {
		return isParent;
	}

	/**
	 * Thiết lập giá trị cho thuộc tính - kiểm tra phần tử có phải là đơn vị cha hay không
	 * @param isParent
	 */
	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}

	/**
	 * Lấy giá trị cho thuộc tính - xác định đơn vị có phải là cấp cao nhất hay không
	 * @return
	 */
	public boolean isIsOrgTopLevel() {
		return IsOrgTopLevel;
	}

	/**
	 * Thiết lập giá trị cho thuộc tính - xác định đơn vị có phải là cấp cao nhất hay không
	 * @param isOrgTopLevel
	 */
	public void setIsOrgTopLevel(boolean isOrgTopLevel) {
		this.IsOrgTopLevel = isOrgTopLevel;
	}

	
	
	
}
