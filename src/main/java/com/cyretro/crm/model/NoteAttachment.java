/*
 * Holds one attachment name for a note, read and written through a plain getter and setter.
 */
package com.cyretro.crm.model;

public class NoteAttachment{
	String noteAttachmentName;

	public String getNoteAttachmentName() {
		return noteAttachmentName;
	}

	public void setNoteAttachmentName(String noteAttachmentName) {
		this.noteAttachmentName = noteAttachmentName;
	}
	
}
