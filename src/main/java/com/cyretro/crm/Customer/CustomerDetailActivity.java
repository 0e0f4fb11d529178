/*
 * Edits the contact selected on the tab. It fills the form from that contact, lets the user pick a
 * title or department on a selection screen, and on save sends the changed fields to the server
 * before updating the local database and the shared contact list. Each EditText in listIDs carries
 * a tag naming the AccountContact property it is bound to, and CRMCommon.getProperty/setProperty
 * read and write through that tag. The picker's result is routed by usingMenu, which the click
 * handler sets before launching it.
 */
package com.cyretro.crm.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountContact;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

/**
 * Mô tả class : Thực hiện các thao tác sửa chi tiết contact
 */
public class CustomerDetailActivity extends FormDetailActivity {

    TextView txtFullName;
    ImageView imgTitle;
    ImageView imgDepartment;
    CampaignMember member;

    /**
     * Fields are filled and saved in this order. Each id must be an EditText whose tag names an
     * AccountContact property, or the cast or lookup throws and the surrounding catch ends the
     * loop.
     */
    int[] listIDs = new int[]{R.id.txtFullName, R.id.txtTitle, R.id.txtDep,
            R.id.txtMobile, R.id.txtOtherMobile, R.id.txtOfficeTel,
            R.id.txtHomeTel, R.id.txtOfficeEmail, R.id.txtHomeEmail,
            R.id.txtAddress};
    // 2 = chon chuc danh, 3 = chon phong ban
    private int usingMenu = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            imgTitle = (ImageView) findViewById(R.id.imgTitle);
            imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);
            imgTitle.setOnClickListener(OnSelectionClick);
            imgDepartment.setOnClickListener(OnSelectionClick);

            txtFullName = (TextView) findViewById(R.id.txtFullName);

            FillDataToForm();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    public void ShowMessageNotEenterRequire() {
        // Focus goes to the full name because it is the only field onSaveWhenEdit requires.
        txtFullName.requestFocus();
        CRMCommon.ShowMessageBox(CustomerDetailActivity.this, getResources()
                .getString(R.string.RequireFullName));
    }

    /**
     * Rao du lieu vao cac control
     */
    private void FillDataToForm() {
        // Rao du lieu dong
        try {
            // The selected tab item must be an AccountContact, or this cast throws and no field is
            // filled.
            AccountContact l_temp = (AccountContact) CRMCommon.getSelectedItemOnTab();
            for (int i = 0; i < listIDs.length; i++) {
                EditText currentTxt = (EditText) findViewById(listIDs[i]);
                // Each value is converted with toString, so a null property throws and leaves this
                // field and all later fields unfilled.
                String text = CRMCommon.getProperty(l_temp,
                        currentTxt.getTag().toString()).toString();
                currentTxt.setText(text);
            }
            // Cleared only after every field is set, so the form starts unchanged even though
            // setText ran on each field.
            CRMCommon.OnChange = false;

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Lay du lieu tren man hinh
     */
    @Override
    public Object onSaveWhenEdit() {

        try {
            // Because of trim, a name of only spaces counts as empty and returns -1 without
            // touching the contact.
            int fName = ((EditText) findViewById(R.id.txtFullName)).getText()
                    .toString().trim().length();
            if ((fName < 1)) {
                // -1 means the full name is missing. The -2 at the end covers every other outcome:
                // an exception, or a server result of -1.
                return -1;
            }

            // khoi tao doi tuong update
            AccountContact l_temp = (AccountContact) CRMCommon.getSelectedItemOnTab();
            // lay gia tri tren man
            for (int i = 0; i < listIDs.length; i++) {
                EditText currentTxt = (EditText) findViewById(listIDs[i]);
                CRMCommon.setProperty(l_temp, currentTxt.getTag()
                        .toString(), currentTxt.getText().toString());
            }

            try {
                // Builds alternating key;value pairs with no trailing separator, e.g.
                // "AccountObjectName;Ann;ContactTitle;...". Java string concatenation writes a
                // null getter result as the text "null".
                String arrData = "AccountObjectName;"
                        + l_temp.getAccountObjectName() + ";ContactTitle;"
                        + l_temp.getContactTitle() + ";ContactMobile;"
                        + l_temp.getContactMobile() + ";OtherContactMobile;"
                        + l_temp.getOtherContactMobile() + ";ContactHomeTel;"
                        + l_temp.getContactHomeTel() + ";ContactOfficeTel;"
                        + l_temp.getContactOfficeTel() + ";ContactEmail;"
                        + l_temp.getContactEmail() + ";ContactWorkEmail;"
                        + l_temp.getContactWorkEmail() + ";BillingAddress;"
                        + l_temp.getBillingAddress() + ";" + "DepartmentName;"
                        + l_temp.getDepartmentName();
                String s_temp = l_temp.getAccountObjectName().trim();
                // The name splits at the last space, so "A B C" gives FirstName "A B" and LastName
                // "C", without the space. A name without a space sends neither pair.
                int i_temp = s_temp.lastIndexOf(" ");
                if (i_temp > 0) {
                    String s_lastName = s_temp.substring(i_temp + 1, s_temp
                            .length());
                    String s_firstName = s_temp.substring(0, i_temp);
                    arrData += ";FirstName;" + s_firstName + ";LastName;"
                            + s_lastName;
                }

                // The contact ID picks the server record, and the payload is passed through
                // CRMCommon.EncodeBase64. A null contact ID throws here and ends with -2.
                UpdateResult rsST = new CRMService().UpdateAccountObject(l_temp.getContactID().toString(), CRMCommon.EncodeBase64(arrData));
                // Local storage and the shared list change only when the result ID is not -1.
                if (rsST.getResultID() != -1) {

                    // cap nhat vao co so du lieu
                    SQLDataSource datasource = new SQLDataSource(this);
                    datasource.UpdateAccountContact(l_temp);
                    AccountContact cusTemp = new AccountContact();
                    int index = -1;
                    // Finds the edited contact in CRMCommon.detailObjects by comparing
                    // AccountContactID strings case-insensitively. The raw cast lets the Object
                    // list be iterated as contacts.
                    for (AccountContact cus : (ArrayList<AccountContact>) (ArrayList) CRMCommon.detailObjects) {
                        index++;
                        if (cus.getAccountContactID().toString().toLowerCase().equals(l_temp.getAccountContactID().toString().toLowerCase())) {
                            break;
                        }
                    }
                    // Removing and re-inserting at the same index swaps in the edited object while
                    // keeping the order the list shows.
                    CRMCommon.detailObjects.remove(index);
                    CRMCommon.detailObjects.add(index, l_temp);
                    CRMCommon.setSelectedItemOnTab(l_temp);
                    // Result code 102 is sent with a non-null Intent, so a caller that ignores
                    // null data still sees the result.
                    setResult(102, new Intent());
                    finish();

                    return rsST.getResultID();
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        return -2;
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.customer_detail;
    }

    /**
     * Shared by both picker icons. The switch tags the clicked icon with its load type ("1" title,
     * "2" department) and records in usingMenu which field takes the result.
     */
    private View.OnClickListener OnSelectionClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imgTitle:
                    ((ImageView) v).setTag("1");
                    usingMenu = 2;
                    break;
                case R.id.ImgDepartment:

                    ((ImageView) v).setTag("2");
                    usingMenu = 3;
                    break;
            }

            try {
                Intent intent = new Intent(v.getContext(),
                        SelectPrefix_Title_Dep.class);
                intent.putExtra("LoadType",
                        Integer.parseInt(v.getTag().toString()));
                startActivityForResult(intent, CRMConstant.SelectObject);
            } catch (NumberFormatException e) {
                CRMCommon.handleException(e);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks return no data, and they leave both fields unchanged, as do other
        // request codes.
        if ((data != null) && (requestCode == CRMConstant.SelectObject)) {
            try {
                EditText txtTitle = (EditText) findViewById(R.id.txtTitle);
                EditText txtDepartment = (EditText) findViewById(R.id.txtDep);

                // usingMenu holds the value from the last icon click. At its default of 1, neither
                // field is filled.
                switch (usingMenu) {
                    case 2:
                        // The cursor is moved to the end of the chosen "ObjSystemName" text before
                        // the field takes focus.
                        txtTitle.setText(data.getExtras().getString(
                                "ObjSystemName"));
                        txtTitle.setSelection(txtTitle.length());
                        txtTitle.requestFocus();
                        break;
                    case 3:
                        txtDepartment.setText(data.getExtras().getString(
                                "ObjSystemName"));
                        txtDepartment.setSelection(txtDepartment.length());
                        txtDepartment.requestFocus();
                        break;
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    }
}
