/*
 * A menu entry that holds an image id, a header text and a byte tag, plus use and add permission
 * flags. The constructor first sets both flags to true and then calls the private byte overload of
 * setPermission. That overload picks the business object by tag and asks CRMRoleObject for its
 * rights. The public setters can later overwrite any flag.
 */
package com.cyretro.crm.model;

public class MainLayout {

    /**
     * This is separate from m_Header, is not set by the constructor, and stays null until
     * setTxtHeader is called.
     */
    private String txtHeader;
    int m_Image;
    String m_Header;
    byte m_Tag;
    private boolean isHeader;
    private boolean isPermission;
    private boolean isAddPermission;

    public String getM_Header() {
        return m_Header;
    }

    public byte getM_Tag() {
        return m_Tag;
    }

    public void setM_Tag(byte m_Tag) {
        this.m_Tag = m_Tag;
    }

    public void setM_Header(String m_Header) {
        this.m_Header = m_Header;
    }

    public int getM_Image() {
        return m_Image;
    }

    public void setM_Image(int m_Image) {
        this.m_Image = m_Image;
    }

    /**
     * The defaults must be set before setPermission runs, because tags with no case, or with only
     * a USE check, leave the flags they don't touch at these values.
     */
    public MainLayout(int m_Image, String m_Header, byte m_Tag) {
        this.m_Image = m_Image;
        this.m_Header = m_Header;
        this.m_Tag = m_Tag;
        this.isHeader = false;
        this.isPermission = true;
        this.isAddPermission = true;
        // The byte argument selects the private setPermission(byte) overload, not the public
        // setPermission(boolean).
        setPermission(m_Tag);
    }


    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public String getTxtHeader() {
        return txtHeader;
    }

    public void setTxtHeader(String txtHeader) {
        this.txtHeader = txtHeader;
    }

    public boolean isPermission() {
        return isPermission;
    }

    /**
     * Calling this after construction replaces the value that the constructor got from the role
     * check.
     */
    public void setPermission(boolean permission) {
        this.isPermission = permission;
    }

    // Looks up the use/add rights of the business object behind the menu tag
    private void setPermission(byte tag) {
        // Tags 5, 7, 8, 9, 12 and any other unlisted value fall to default, so both flags stay
        // true. For example, tag 0 sets only isPermission from "BU_Campain" and leaves
        // isAddPermission true, while tag 3 sets both flags from "BU_Lead".
        switch (tag) {
            case 0:
                isPermission = checkPermission("USE", "BU_Campain");
                break;
            case 1:
                isPermission = checkPermission("USE", "BU_Opportunity");
                isAddPermission = checkPermission("ADD", "BU_Opportunity");
                break;
            case 2:
                isPermission = checkPermission("USE", "BU_Customer");
                break;
            case 3:
                isPermission = checkPermission("USE", "BU_Lead");
                isAddPermission = checkPermission("ADD", "BU_Lead");
                break;
            case 4:
                isPermission = checkPermission("USE", "BU_Contract");
                break;
            case 6:
                isPermission = checkPermission("USE", "BU_Analysis");
                break;
            case 10:
                isPermission = checkPermission("USE", "BU_OpportunityPool");
                isAddPermission = checkPermission("ADD", "BU_OpportunityPool");
                break;
            case 11:
                isPermission = checkPermission("USE", "BU_Order");
                isAddPermission = checkPermission("ADD", "BU_Order");
                break;
            case 13:
                isPermission = checkPermission("USE", "BU_Marketing");
                break;
            case 14:
                isPermission = checkPermission("USE", "BU_Management");
                break;
            default:
                break;
        }
    }

    private boolean checkPermission(String action, String objectName) {
        // The result comes entirely from CRMRoleObject, so this class does no caching or checking
        // of its own.
        return CRMRoleObject.checkPermistion(action, objectName);
    }

    public boolean isAddPermission() {
        return isAddPermission;
    }

    public void setAddPermission(boolean addPermission) {
        this.isAddPermission = addPermission;
    }
}
