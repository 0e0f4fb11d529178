/*
 * Shows one customer contact's details and lets the user call, text or email it by tapping a row.
 * FillDataToForm takes the contact from CRMCommon's shared selected-item slot and keeps it in con.
 * It then fills the title and the text views named in listIDs, and shows only the action icons
 * that have a value. The row listener and setVisibleAction both read con, so they work only after
 * a fill. OnEdit opens CustomerDetailActivity with request 102; on return the form refills from
 * the shared slot, and a later back press reports result 102 with an "update" extra.
 */
package com.cyretro.crm.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountContact;
import com.cyretro.crm.model.CRMRoleObject;

public class TabContactCus_InfoActivity extends FormDetailActivity {
    /**
     * Tappable rows; all of them share OnInfoClick, which tells them apart by view id.
     */
    LinearLayout lnMobile, lnOtherMobile, lnHomeTel, lnOfficeTel, lnMobileSMS, lnOtherSMS, lnOfficeEmail, lnContactEmail;
    /**
     * The contact on screen, replaced on each fill; the click handler and setVisibleAction read
     * it.
     */
    AccountContact con;
    /**
     * Set from the IS_FROM_ORDER_INFO extra; when true the edit button is hidden.
     */
    private boolean isFromOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Defaults to false when the extra is absent, so the edit button then follows
            // permission alone.
            isFromOrderDetail = getIntent().getBooleanExtra("IS_FROM_ORDER_INFO", false);

            lnMobile = (LinearLayout) findViewById(R.id.lnMobile);
            lnMobile.setOnClickListener(OnInfoClick);

            lnOtherMobile = (LinearLayout) findViewById(R.id.lnOtherMobile);
            lnOtherMobile.setOnClickListener(OnInfoClick);

            lnOfficeTel = (LinearLayout) findViewById(R.id.lnOfficeTel);
            lnOfficeTel.setOnClickListener(OnInfoClick);

            lnHomeTel = (LinearLayout) findViewById(R.id.lnHomeTel);
            lnHomeTel.setOnClickListener(OnInfoClick);

            lnMobileSMS = (LinearLayout) findViewById(R.id.lnMobileSMS);
            lnMobileSMS.setOnClickListener(OnInfoClick);

            lnOtherSMS = (LinearLayout) findViewById(R.id.lnOtherSMS);
            lnOtherSMS.setOnClickListener(OnInfoClick);

            lnOfficeEmail = (LinearLayout) findViewById(R.id.lnOfficeEmail);
            lnOfficeEmail.setOnClickListener(OnInfoClick);

            lnContactEmail = (LinearLayout) findViewById(R.id.lnContactEmail);
            lnContactEmail.setOnClickListener(OnInfoClick);

            // Edit is shown only with edit permission on BU_Customer; the check below can hide it
            // again but never shows it.
            CRMCommon.setVisible(btnEdit,CRMRoleObject.getEditPermission("BU_Customer"));

            if (isFromOrderDetail)
                btnEdit.setVisibility(View.GONE);
        } catch (Exception ex) {
            // A failure while wiring the rows leaves the later rows without a listener.
            CRMCommon.handleException(ex);
        }
    }


    /**
     * Each row acts only when its value, trimmed, is longer than one character, so a
     * single-character value such as "5" does nothing. The mobile and other-mobile numbers each
     * serve both a call row and an SMS row; the two email rows send mail.
     */
    private View.OnClickListener OnInfoClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.lnMobile:
                        if (con.getContactMobile() != null
                                && con.getContactMobile().trim().length() > 1)// so dien thoai khong rong
                            CRMCommon.Call(view.getContext(), con.getContactMobile());
                        break;
                    case R.id.lnOtherMobile:
                        if (con.getOtherContactMobile() != null
                                && con.getOtherContactMobile().trim().length() > 1)
                            CRMCommon.Call(view.getContext(),
                                    con.getOtherContactMobile());
                        break;
                    case R.id.lnOfficeTel:
                        if (con.getContactOfficeTel() != null
                                && con.getContactOfficeTel().trim().length() > 1)
                            CRMCommon.Call(view.getContext(), con.getContactOfficeTel());
                        break;
                    case R.id.lnHomeTel:
                        if (con.getContactHomeTel() != null
                                && con.getContactHomeTel().trim().length() > 1)
                            CRMCommon.Call(view.getContext(), con.getContactHomeTel());
                        break;
                    case R.id.lnContactEmail:
                        if (con.getContactEmail() != null
                                && con.getContactEmail().trim().length() > 1)
                            CRMCommon.SendEmail(view.getContext(), con.getContactEmail());
                        break;
                    case R.id.lnOfficeEmail:
                        if (con.getContactWorkEmail() != null
                                && con.getContactWorkEmail().trim().length() > 1)
                            CRMCommon.SendEmail(view.getContext(), con.getContactWorkEmail());
                        break;
                    case R.id.lnMobileSMS:
                        if (con.getContactMobile() != null
                                && con.getContactMobile().trim().length() > 1)// so dien thoai khong rong
                            CRMCommon.SendSMS(view.getContext(), con.getContactMobile());
                        break;
                    case R.id.lnOtherSMS:
                        if (con.getOtherContactMobile() != null
                                && con.getOtherContactMobile().trim().length() > 1)
                            CRMCommon.SendSMS(view.getContext(),
                                    con.getOtherContactMobile());
                        break;
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }

        }
    };
    /**
     * Each view's tag names the AccountContact property shown in it. The tag must be non-null, or
     * the loop throws and the remaining fields stay unfilled; a null property value shows as empty.
     */
    int[] listIDs = new int[]{R.id.txtFullName, R.id.txtAccount, R.id.txtMobile, R.id.txtOtherMobile,
            R.id.txtOffice, R.id.txtHome, R.id.txtAccountEmail,
            R.id.txtContactEmail, R.id.txtAddress};

    @Override
    public int SpecifyFormDetail() {
        return R.layout.tab_contact_cus_info;
    }

    @Override
    protected Object OnLoadDetail() {
        // Loads from the shared selected-item slot rather than from the intent; the same slot is
        // written back in FillDataToForm and OnEdit.
        return CRMCommon.getSelectedItemOnTab();
    }

    @Override
    protected void FillDataToForm(Object data) {
        try {
            con = (AccountContact) data;
            // Keeps the shared slot pointing at the contact being shown.
            CRMCommon.setSelectedItemOnTab(data);
            // Title line: "Mr" and "Sales" give "Mr - Sales"; with no title, " - Sales" is cut
            // below to "Sales"; with neither, it stays empty.
            String text = "";
            if (con.getContactTitle() != null
                    && con.getContactTitle().trim().length() > 0)
                text += con.getContactTitle();
            if (con.getDepartmentName() != null
                    && con.getDepartmentName().trim().length() > 0)
                text += " - " + con.getDepartmentName();
            // With no title the text starts with " - ", so after trim it begins with "-";
            // substring(2) drops the leading space and dash and leaves " Sales", which the trim
            // below cleans.
            if (text.trim().indexOf("-") == 0)
                text = text.substring(2, text.length());
            TextView txt = (TextView) findViewById(R.id.txtTitle);
            txt.setText(text.trim());
            for (int i = 0; i < listIDs.length; i++) {
                txt = (TextView) findViewById(listIDs[i]);
                // The tag gives the property name passed to CRMCommon.getProperty, and its result
                // is shown as text.
                txt.setText(CRMCommon.getProperty(data, txt.getTag().toString())
                        .toString());
                // An empty field gets a placeholder hint, so a blank row still reads as having no
                // data.
                if (txt.length() == 0)
                    txt.setHint("<Chưa có số liệu>");
            }
            // Must run after con is set, since it reads con's fields.
            setVisibleAction();

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    public void OnEdit() {
        try {
            // Puts the contact in the shared slot before the detail screen opens.
            CRMCommon.setSelectedItemOnTab(con);
            Intent intent = new Intent(TabContactCus_InfoActivity.this,
                    CustomerDetailActivity.class);
            // Request code 102 is matched in onActivityResult.
            startActivityForResult(intent, 102);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refills only for request 102 with a non-null result intent; a return with no intent
        // leaves the form as it was.
        if (requestCode == 102 && data != null)
            try {
                // Reads the shared slot again, so the form shows whatever contact it holds on
                // return.
                FillDataToForm(CRMCommon.getSelectedItemOnTab());
                // Marks that the form was refreshed, so the next back press reports it.
                isBackandUpdate = true;
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
    }

    /**
     * Stays false until a refill after editing and is never reset.
     */
    private boolean isBackandUpdate = false;

    @Override
    public void onBackPressed() {
        try {
            // After an edit, the result is set to 102 with "update" true and the activity is
            // finished; super.onBackPressed still runs afterwards.
            if (isBackandUpdate) {
                Intent intent = new Intent();
                intent.putExtra("update", true);
                setResult(102, intent);
                finish();
            }
            super.onBackPressed();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Hides each action icon whose value is null or blank. An empty mobile number hides both its
     * call and SMS icons. Icons with a value are made visible again, so a refill after editing
     * restores them.
     */
    private void setVisibleAction() {
        try {
            for (int id : new int[]{R.id.imgOfficeEmail, R.id.imgHomeEmail, R.id.imgMobile, R.id.imgSMS, R.id.imgOtherMobile, R.id.imgOtherSMS, R.id.imgTel, R.id.imgHomeTel})
                findViewById(id).setVisibility(View.VISIBLE);
            if (con.getContactWorkEmail() == null
                    || con.getContactWorkEmail().trim().length() < 1)
                findViewById(R.id.imgOfficeEmail).setVisibility(View.GONE);
            if (con.getContactEmail() == null
                    || con.getContactEmail().trim().length() < 1)
                findViewById(R.id.imgHomeEmail).setVisibility(View.GONE);
            if (con.getContactMobile() == null
                    || con.getContactMobile().trim().length() < 1) {
                findViewById(R.id.imgMobile).setVisibility(View.GONE);
                findViewById(R.id.imgSMS).setVisibility(View.GONE);
            }
            if (con.getOtherContactMobile() == null
                    || con.getOtherContactMobile().trim().length() < 1) {
                findViewById(R.id.imgOtherMobile).setVisibility(View.GONE);
                findViewById(R.id.imgOtherSMS).setVisibility(View.GONE);
            }
            if (con.getContactOfficeTel() == null
                    || con.getContactOfficeTel().trim().length() < 1)
                findViewById(R.id.imgTel).setVisibility(View.GONE);
            if (con.getContactHomeTel() == null
                    || con.getContactHomeTel().trim().length() < 1)
                findViewById(R.id.imgHomeTel).setVisibility(View.GONE);
        } catch (Exception ex) {
            // A failure partway leaves the remaining icons visible, because all of them were made
            // visible first.
            CRMCommon.handleException(ex);
        }
    }
}
