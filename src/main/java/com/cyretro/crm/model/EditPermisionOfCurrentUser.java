/*
 * Holds three independent flags for adding, deleting and editing; each starts false, so a new
 * instance reports none of them until its setter is called.
 */
package com.cyretro.crm.model;

public class EditPermisionOfCurrentUser {
	private boolean CanAddNew;
	private boolean CanDelete;
	private boolean CanEdit;

	public boolean isCanAddNew() {
		return CanAddNew;
	}

	public void setCanAddNew(boolean canAddNew) {
		CanAddNew = canAddNew;
	}

	public boolean isCanDelete() {
		return CanDelete;
	}

	public void setCanDelete(boolean canDelete) {
		CanDelete = canDelete;
	}

	public boolean isCanEdit() {
		return CanEdit;
	}

	public void setCanEdit(boolean canEdit) {
		CanEdit = canEdit;
	}
}
