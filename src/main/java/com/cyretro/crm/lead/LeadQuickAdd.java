/*
 * Runs a form screen that adds a new lead or edits the selected one, choosing the mode from the
 * global CRMCommon.OnEdit flag in onCreate. In add mode the form may be prefilled from scanned
 * card data passed in the launching Intent; in edit mode it is filled from the global selected
 * item. Picker images and the cascading location fields launch other activities, and
 * onActivityResult routes their answers back by request code into the matching fields. Saving
 * turns every field in listIDs into a "tag;value;" string, sends it Base64-encoded through
 * CRMService, then copies the lead into the local SQLDataSource store and sets it as the global
 * selected item.
 */
package com.cyretro.crm.lead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.location.ChooseLocationActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.networking.apiscan.ScanResponseData;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.services.CRMService;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

/**
 * Overrides the FormDetailActivity hooks for saving, deleting and showing the required-field
 * message, and supplies the layout this form uses.
 */
public class LeadQuickAdd extends FormDetailActivity {

    //controls
    ImageView imgDepartment;
    ImageView imgTitle;
    ImageView imgPrefix;
    EditText txtPrefix;
    EditText txtTitle;
    EditText txtDep;
    EditText txtFullName;
    private EditText txtProvince;
    private EditText txtDistrict;
    private EditText txtCity;
    private EditText txtCountry;
    private EditText txtNote;
    private EditText txtOfficeAddress;
    private LinearLayout lnLocation;
    private Toast toast;
    /**
     * Each EditText here must carry a tag holding a Lead property name. FillDataToForm reads that
     * property through CRMCommon.getProperty, and both saves write it through setProperty and send
     * it as a "tag;value;" pair in this array's order.
     */
    private int[] listIDs = new int[]{R.id.txtPrefix, R.id.txtFullName, R.id.txtContactTitle, R.id.txtDepartment, R.id.txtAccount, R.id.txtMobile, R.id.txtOfficeTel,
            R.id.txtOfficeEmail, R.id.txtOfficeAddress, R.id.txtTaxCode, R.id.txtCountry, R.id.txtCity, R.id.txtDistrict, R.id.txtProvince};


    /**
     * Records which picker was opened last: 1 for prefix, 2 for title, 3 for department. All three
     * pickers share the SelectObject request code, so onActivityResult depends on this value alone
     * to pick the field that gets the result.
     */
    private int usingMenu = 1;
    /**
     * Holds the "ObjSystemTag" returned by the prefix picker and is parsed as an int when saving.
     * While it is empty, an add sends gender 0, but an edit sends no gender at all.
     */
    String strGender = "";
    /**
     * Replaced by the global selected item in edit mode. Both saves then overwrite its properties
     * field by field before it is stored locally.
     */
    Lead leadInfo = new Lead();

    /**
     * Stays null unless the launching Intent carried a "CARD_DATA" extra. When it is set, onCreate
     * prefills the form from it.
     */
    ScanResponseData scanData;
    //click on the prefix / title / department pickers
    private View.OnClickListener OnSelectionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case stores the LoadType for the picker in the clicked image's tag: "0" for
            // prefix, "1" for title, "2" for department. The usingMenu value is always one higher
            // than that tag.
            String selectedItemName = null;
            switch (v.getId()) {
                case R.id.imgPrefix:
                    imgPrefix.setTag("0");
                    usingMenu = 1;
                    selectedItemName = txtPrefix.getText().toString();
                    break;

                case R.id.ImgDepartment:
                    imgDepartment.setTag("2");
                    usingMenu = 3;
                    selectedItemName = txtDep.getText().toString();
                    break;

                case R.id.imgTitle:
                    imgTitle.setTag("1");
                    usingMenu = 2;
                    selectedItemName = txtTitle.getText().toString();
                    break;
            }
            Intent mainIntent = new Intent(v.getContext(), SelectPrefix_Title_Dep.class);
            // Reads back the tag that the switch above just set, so the picker gets a LoadType of
            // 0, 1 or 2.
            mainIntent.putExtra("LoadType", Integer.parseInt(v.getTag().toString()));
            mainIntent.putExtra("SelectedName", selectedItemName);
            startActivityForResult(mainIntent, CRMConstant.SelectObject);
        }
    };

    /**
     * The location fields form a chain, country then city then district then province. Each field
     * except country opens a chooser only when the field one level above it is non-empty. If it is
     * empty, a toast names that missing field and no activity starts.
     */
    private View.OnClickListener onLocationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Stays true unless a missing parent level blocks the chooser.
                boolean isLoadLocation = true;
                // Tells the chooser which level is being picked: 0 for country up to 3 for
                // province. The parent values passed with it let the chooser narrow its list.
                int numTypeRequest = 0;
                //request codes: 10001 country, 10002 city, 10003 district, 10004 province
                int keyLocation = 10001;
                String strLocation = "";
                String txtCountryText = "";
                String txtCityText = "";
                String txtDistrictText = "";
                switch (v.getId()) {
                    case R.id.txtCountry:
                        strLocation = txtCountry.getText().toString();
                        break;
                    case R.id.txtCity:
                        if (!CRMCommon.isNullOrEmpty(txtCountry.getText().toString())) {
                            strLocation = txtCity.getText().toString();
                            txtCountryText = txtCountry.getText().toString();
                            numTypeRequest = 1;
                            keyLocation = 10002;
                        } else {
                            // Cancels the previous toast first, so repeated taps replace the
                            // message instead of stacking them.
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(LeadQuickAdd.this, String.format(getString(R.string.location_toast_validate), getString(R.string.location_country)), Toast.LENGTH_SHORT);
                            toast.show();
                            isLoadLocation = false;
                        }
                        break;
                    case R.id.txtDistrict:
                        if (!CRMCommon.isNullOrEmpty(txtCity.getText().toString())) {
                            strLocation = txtDistrict.getText().toString();
                            txtCountryText = txtCountry.getText().toString();
                            txtCityText = txtCity.getText().toString();
                            numTypeRequest = 2;
                            keyLocation = 10003;
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(LeadQuickAdd.this, String.format(getString(R.string.location_toast_validate), getString(R.string.location_city)), Toast.LENGTH_SHORT);
                            toast.show();
                            isLoadLocation = false;
                        }
                        break;
                    case R.id.txtProvince:
                        if (!CRMCommon.isNullOrEmpty(txtDistrict.getText().toString())) {
                            strLocation = txtProvince.getText().toString();
                            txtCountryText = txtCountry.getText().toString();
                            txtCityText = txtCity.getText().toString();
                            txtDistrictText = txtDistrict.getText().toString();
                            numTypeRequest = 3;
                            keyLocation = 10004;
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(LeadQuickAdd.this, String.format(getString(R.string.location_toast_validate), getString(R.string.location_district)), Toast.LENGTH_SHORT);
                            toast.show();
                            isLoadLocation = false;
                        }
                        break;
                }
                // When launched, the chooser gets the current value of the clicked field along
                // with every parent value. Parent values that do not apply stay empty strings.
                if (isLoadLocation) {
                    Intent intent = new Intent(LeadQuickAdd.this, ChooseLocationActivity.class);
                    intent.putExtra("KEY_TYPE", numTypeRequest);
                    intent.putExtra("KEY_LOCATION", strLocation);
                    intent.putExtra("KEY_COUNTRY", txtCountryText);
                    intent.putExtra("KEY_CITY", txtCityText);
                    intent.putExtra("KEY_DISTRICT", txtDistrictText);
                    startActivityForResult(intent, keyLocation);
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    //when creating or editing a lead
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Card data is optional. A failure while reading it is handled here, so the rest of
            // the form setup still runs.
            if (getIntent() != null)
                scanData = (ScanResponseData) getIntent().getSerializableExtra("CARD_DATA");
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        try {

            // txtNote must be found before the edit branch below, because FillDataToForm writes
            // the description into it.
            txtNote = (EditText) findViewById(R.id.txtNote);
            lnLocation = (LinearLayout) findViewById(R.id.lnLocation);
            txtOfficeAddress = (EditText) findViewById(R.id.txtOfficeAddress);

            lnLocation.setVisibility(View.VISIBLE);
            //when load detail
            if (CRMCommon.OnEdit) {
                leadInfo = (Lead) CRMCommon.getSelectedItem();
                FillDataToForm();

                // The delete button appears only when the role allows deleting "BU_Lead". In add
                // mode it is always hidden.
                CRMCommon.setVisible(btnDelete, CRMRoleObject.getDeletePermission("BU_Lead"));
                txtHeader.setText("Sửa Tiềm năng");
            } else {
                btnDelete.setVisibility(View.GONE);
                txtHeader.setText("Thêm Tiềm năng");
            }
            imgPrefix = (ImageView) findViewById(R.id.imgPrefix);
            imgTitle = (ImageView) findViewById(R.id.imgTitle);
            imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);
            imgTitle.setOnClickListener(OnSelectionClick);
            imgPrefix.setOnClickListener(OnSelectionClick);
            imgDepartment.setOnClickListener(OnSelectionClick);
            txtFullName = (EditText) findViewById(R.id.txtFullName);
            txtPrefix = (EditText) findViewById(R.id.txtPrefix);
            txtTitle = (EditText) findViewById(R.id.txtContactTitle);
            txtDep = (EditText) findViewById(R.id.txtDepartment);

            txtCountry = (EditText) findViewById(R.id.txtCountry);
            txtCountry.setOnClickListener(onLocationClick);
            txtCity = (EditText) findViewById(R.id.txtCity);
            txtCity.setOnClickListener(onLocationClick);
            txtDistrict = (EditText) findViewById(R.id.txtDistrict);
            txtDistrict.setOnClickListener(onLocationClick);
            txtProvince = (EditText) findViewById(R.id.txtProvince);
            txtProvince.setOnClickListener(onLocationClick);

            // Runs last, because fillDataCardToView writes into txtPrefix and txtFullName, which
            // are assigned just above.
            if (scanData != null)
                fillDataCardToView();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

    }

    /**
     * Đổ giá trị của scanData vào view
     */
    private void fillDataCardToView() {
        // Copies the scan into the form and clears the prefix. Only the first telephone number and
        // the first email are used, and each only when its list is non-null and non-empty.
        try {
            txtPrefix.setText("");
            txtFullName.setText(CRMCommon.getStringData(scanData.getName()));
            ((EditText) (findViewById(R.id.txtContactTitle))).setText(CRMCommon.getStringData(scanData.getPosition()));
            ((EditText) (findViewById(R.id.txtAccount))).setText(CRMCommon.getStringData(scanData.getCompany()));
            ((EditText) (findViewById(R.id.txtMobile))).setText(CRMCommon.getStringData(scanData.getMobile()));
            if (scanData.getTel() != null && !scanData.getTel().isEmpty()) {
                ((EditText) (findViewById(R.id.txtOfficeTel))).setText(CRMCommon.getStringData(scanData.getTel().get(0)));
            }
            if (scanData.getEmail() != null && !scanData.getEmail().isEmpty()) {
                ((EditText) (findViewById(R.id.txtOfficeEmail))).setText(CRMCommon.getStringData(scanData.getEmail().get(0)));
            }
            ((EditText) (findViewById(R.id.txtOfficeAddress))).setText(CRMCommon.getStringData(scanData.getAddress()));
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a null Intent is skipped. The resultCode is not checked, so any returned Intent is
        // applied.
        if (data == null)
            return;

        try {
            switch (requestCode) {
                case CRMConstant.SelectObject:
                    //set value for view
                    EditText txtPrefix = (EditText) findViewById(R.id.txtPrefix);
                    EditText txtTitle = (EditText) findViewById(R.id.txtContactTitle);
                    EditText txtDep = (EditText) findViewById(R.id.txtDepartment);
                    switch (usingMenu) {
                        case 1:
                            txtPrefix.setText(data.getExtras().getString("ObjSystemName"));
                            txtPrefix.requestFocus();
                            txtPrefix.setSelection(txtPrefix.length());
                            // The picker's tag becomes the gender code sent on the next save.
                            strGender = data.getExtras().getString("ObjSystemTag").toString();
                            break;
                        case 2:
                            txtTitle.setText(data.getExtras().getString("ObjSystemName"));
                            txtTitle.setSelection(txtTitle.length());
                            txtTitle.requestFocus();
                            break;
                        case 3:
                            txtDep.setText(data.getExtras().getString("ObjSystemName"));
                            txtDep.setSelection(txtDep.length());
                            txtDep.requestFocus();
                            break;
                    }
                    break;
                case 10001:
                    try {

                        // The old and new country are compared trimmed and without case. If the
                        // country changed, city, district and province are cleared, because they
                        // were chosen under the old country. A change from "Vietnam" to "vietnam"
                        // keeps them.
                        final String oldCountry = txtCountry.getText().toString().trim();
                        txtCountry.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        String newCountry = txtCountry.getText().toString().trim();
                        if (!oldCountry.equalsIgnoreCase(newCountry)) {
                            txtCity.setText("");
                            txtDistrict.setText("");
                            txtProvince.setText("");
                        }
                        // Rebuilds the office address from the location fields, replacing whatever
                        // was typed there. The same happens after each of the other location
                        // levels below.
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                case 10002:
                    try {
                        // Changing the city clears district and province only. The country is left
                        // unchanged.
                        final String oldCity = txtCity.getText().toString().trim();
                        txtCity.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        String newCity = txtCity.getText().toString().trim();
                        if (!oldCity.equalsIgnoreCase(newCity)) {
                            txtDistrict.setText("");
                            txtProvince.setText("");
                        }
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                case 10003:
                    try {
                        // Changing the district clears only the province, the one level below it.
                        final String oldDistrict = txtDistrict.getText().toString().trim();
                        txtDistrict.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        String newDistrict = txtDistrict.getText().toString().trim();
                        if (!oldDistrict.equalsIgnoreCase(newDistrict)) {
                            txtProvince.setText("");
                        }
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                case 10004:
                    try {
                        // The province is the last level in the chain, so there is nothing below
                        // it to clear.
                        txtProvince.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
            }


        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Builds the address from the smallest level to the largest, putting ", " after each non-empty
     * part except the country. The result is an empty string if anything throws.
     */
    private String getAddress() {
        String strAddress = "";
        try {

            StringBuilder builder = new StringBuilder();
            String province = CRMCommon.isNullOrEmpty(txtProvince.getText().toString()) ? "" : txtProvince.getText().toString() + ", ";
            String district = CRMCommon.isNullOrEmpty(txtDistrict.getText().toString()) ? "" : txtDistrict.getText().toString() + ", ";
            String city = CRMCommon.isNullOrEmpty(txtCity.getText().toString()) ? "" : txtCity.getText().toString() + ", ";
            String country = CRMCommon.isNullOrEmpty(txtCountry.getText().toString()) ? "" : txtCountry.getText().toString();
            strAddress = builder.append(province).append(district).append(city).append(country).toString();
            // When there is no country, the trailing ", " is removed. For example, province empty,
            // district "D1", city "HCM" and country empty build "D1, HCM, ", which is cut to "D1,
            // HCM". With country "VN" the result is "D1, HCM, VN". An empty result is left as it
            // is.
            strAddress = CRMCommon.isNullOrEmpty(country) && !CRMCommon.isNullOrEmpty(strAddress) ? strAddress.substring(0, strAddress.length() - 2) : strAddress;
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        return strAddress;
    }


    //fill data to view
    private void FillDataToForm() {
        // Calls toString on every property value, so each tagged property must return a non-null
        // value. The global change flag is reset afterwards, so these programmatic fills do not
        // count as user edits.
        EditText tempControl;
        for (int i = 0; i < listIDs.length; i++) {
            tempControl = (EditText) findViewById(listIDs[i]);
            tempControl.setText(CRMCommon.getProperty(leadInfo, tempControl.getTag().toString()).toString());
        }
        if (leadInfo.getDescription() != null) {
            txtNote.setText(leadInfo.getDescription());
        }
        CRMCommon.OnChange = false;
    }

    @Override
    public Object onSaveWhenAddNew() {
        // Returns -1 when the full name is blank, and -2 when the server answers -1 or any step
        // throws. Otherwise it returns the server's result ID.
        String temp = "", value = "", result;
        try {
            temp = "";
            EditText txtFullName = (EditText) findViewById(R.id.txtFullName);
            if (txtFullName.getText().toString().trim().length() < 1) {
                return -1;
            }
            EditText tempControl;
            for (int i = 0; i < listIDs.length; i++) {
                tempControl = (EditText) findViewById(listIDs[i]);
                value = tempControl.getTag().toString();
                result = tempControl.getText().toString();
                // Values are trimmed here, and every pair ends with ";". For example, a tag
                // "Mobile" with text " 090 " adds "Mobile;090;".
                temp += value + ";" + result.trim() + ";";
                CRMCommon.setProperty(leadInfo, value, result);
            }
            if (txtNote.getText() != null && txtNote.getText().toString().trim().length() > 0) {
                // In the note, ";" is replaced with ",", so the note cannot add extra separators
                // to the list of pairs.
                temp += "Description;" + txtNote.getText().toString().replaceAll(";", ",") + ";";
            }
            String sFullName = txtFullName.getText().toString().trim();
            // The name is split at its last space. "Nguyen Van An" gives first name "Nguyen Van"
            // and last name "An", without the space.
            int index = sFullName.lastIndexOf(" ");
            // When index is 0 or less (a name with no inner space), no name pair is sent and the
            // trailing ";" is removed instead. Both branches leave the string without a trailing
            // separator, so the gender pair below can begin with ";".
            if (index > 0) {
                String lastname = sFullName.substring(index + 1, sFullName.length());
                String firtname = sFullName.substring(0, index);
                leadInfo.setContactFirstName(firtname);
                leadInfo.setContactLastName(lastname);
                temp += "ContactFirstName;" + firtname + ";ContactLastName;" + lastname;
            } else {//nếu ko có tên cuối thì lastname ko có trong data đẩy lên
                temp = temp.substring(0, temp.length() - 1);
            }

            //add gender
            if (strGender.trim().length() > 0) {
                temp += ";ContactGender;"
                        + strGender;
                // Integer.parseInt relies on the picker's tag being numeric.
                leadInfo.setContactGender(Integer.parseInt(strGender));
            } else {
                temp += ";ContactGender;0";
                leadInfo.setContactGender(0);
            }
            CRMService sv = new CRMService();
            // The whole pair string is Base64-encoded as a single value before it is sent.
            UpdateResult respone = sv.AddLead(CRMCommon.EncodeBase64(temp));
            // On success, the lead is completed locally: the owner GUID comes from the cached
            // "UserID", and the owner and author name is "code - FullName" built from the cache.
            if (respone.getResultID() != -1) {
                //set default data
                LocalDateTime d = new LocalDateTime();
                //lấy từ Cache
                String strOwnerId = cache.getString("UserID", null);
                String strCode = CRMCommon.getStringFromCache("code1");
                String strFullNme = cache.getString("FullName", "");
                strCode += " - " + strFullNme;
                leadInfo.setOwnerID(Guid.fromString(strOwnerId));
                leadInfo.setOwnerName(strCode);
                leadInfo.setCreatedBy(strCode);
                leadInfo.setModifiedBy(strCode);
                leadInfo.setModifiedDate(d);
                leadInfo.setCreatedDate(d);
                // The note is stored locally as it was sent, with ";" replaced by ",".
                leadInfo.setDescription(txtNote.getText().toString().replaceAll(";", ","));
                // The new lead's ID comes from the server's result value.
                leadInfo.setLeadID(respone.getResultValue());
                leadInfo.setModifiedDate(d);
                //add lead to cache
                SQLDataSource ds = new SQLDataSource(this);
                ds.createLead(leadInfo);
                // The new lead goes to the front of the global list, as well as into the local
                // store.
                CRMCommon.objects.add(0, leadInfo);
                //set data to global object
                CRMCommon.setSelectedItem(leadInfo);
                return respone.getResultID();
            }
            return -2;
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -2;
        }
    }

    //save lead
    @Override
    public Object onSaveWhenEdit() {
        // Follows the same steps as onSaveWhenAddNew with these differences. Field values are sent
        // untrimmed. Gender is sent only after the prefix picker has given a value. ModifiedBy is
        // just the cached code. The return codes are the same: -1 for a blank name, -2 for
        // failure, otherwise the server's result ID.
        String field = "";
        String value = "";
        String result = "";
        try {
            EditText tempControl;
            EditText txtFullName = (EditText) findViewById(R.id.txtFullName);
            if (txtFullName.getText().toString().trim().length() < 1) {
                return -1;
            }
            for (int i = 0; i < listIDs.length; i++) {
                tempControl = (EditText) findViewById(listIDs[i]);
                value = tempControl.getTag().toString();
                result = tempControl.getText().toString();
                // Unlike the add path, the text is sent exactly as typed, spaces included.
                field += value + ";" + result + ";";
                CRMCommon.setProperty(leadInfo, value, result);
            }

            if (txtNote.getText() != null && txtNote.getText().toString().trim().length() > 0) {
                field += "Description;" + txtNote.getText().toString().replaceAll(";", ",") + ";";
            }

            //split the full name into first and last name
            String sFullName = txtFullName.getText().toString().trim();
            int index = sFullName.lastIndexOf(" ");
            // Uses the same last-space split and trailing-separator rule as onSaveWhenAddNew.
            if (index > 0) {
                String lastname = sFullName.substring(index + 1, sFullName.length());
                String firtname = sFullName.substring(0, index);
                leadInfo.setContactFirstName(firtname);
                leadInfo.setContactLastName(lastname);

                field += "ContactFirstName;" + firtname + ";ContactLastName;" + lastname;
            } else {//nếu ko có tên cuối thì lastname ko có trong data đẩy lên
                field = field.substring(0, field.length() - 1);
            }

            //add gender
            if (strGender.trim().length() > 0) {
                // Unlike the add path, no default gender is sent, so the gender stays unchanged
                // unless one was picked.
                field += ";ContactGender;"
                        + strGender;
                leadInfo.setContactGender(Integer.parseInt(strGender));
            }

            CRMService sv = new CRMService();
            // update lead
            UpdateResult respone = sv.UpdateLead(leadInfo.getLeadID().toString(), CRMCommon.EncodeBase64(field));
            if (respone.getResultID() != -1) {

                //update new data to selected object
                String code = CRMCommon.getStringFromCache("code1");
                leadInfo.setModifiedDate(new LocalDateTime());
                leadInfo.setDescription(txtNote.getText().toString().replaceAll(";", ","));
                leadInfo.setModifiedBy(code);
                //update to cache
                SQLDataSource ds = new SQLDataSource(this);
                // The cached row is replaced by deleting it by ID and then creating it again from
                // leadInfo.
                ds.deleteLead(leadInfo.getLeadID().toString());
                ds.createLead(leadInfo);
                //set data to global object
                CRMCommon.setSelectedItem(leadInfo);
                return respone.getResultID();
            }
            return -2;
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -2;
        }
    }

    //return the result to the caller and close
    @Override
    protected void processAfterSave(Object resultVal) {
        // Reports 102 with "update" true after an edit, and 100 after an add. Then the screen
        // closes.
        if (CRMCommon.OnEdit) {
            Intent intent = new Intent();
            intent.putExtra("update", true);
            setResult(102, intent);
            finish();
        } else {
            setResult(100, new Intent());
            finish();
        }
    }

    @Override
    protected void processAfterDelete(Object resultVal) {
        // Reports 102 like an edit, with "update" false, so the caller can tell a delete from an
        // edit.
        Intent intent = new Intent();
        intent.putExtra("update", false);
        setResult(102, intent);
        finish();
    }

    @Override
    public Object OnDelete() {
        // The local row is deleted only after the server accepts the delete. Returns -2 when the
        // server answers -1, and -1 when an exception is thrown, which reverses the codes used by
        // the save methods.
        try {
            CRMService sv = new CRMService();
            // delete lead
            UpdateResult respone = sv.DeleteLead(leadInfo.getLeadID().toString());
            if (respone.getResultID() != -1) {
                SQLDataSource ds = new SQLDataSource(this);
                ds.deleteLead(leadInfo.getLeadID().toString());
                return respone.getResultID();
            } else {
                return -2;
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
    }

    @Override
    public void ShowMessageNotEenterRequire() {
        // Shown when the required full name is missing. Focus moves to that field so it can be
        // filled in.
        txtFullName.requestFocus();
        CRMCommon.ShowMessageBox(this, this.getResources().getString(
                R.string.RequireFullName));
    }

    @Override
    public int SpecifyFormDetail() {
        // The layout must contain every ID in listIDs and every other view this class looks up.
        return R.layout.lead_quick_add;
    }
}
