/*
 * Lets a user create a new customer or edit an existing one, sends the record to the server
 * through OrderServices and mirrors it in the local SQLDataSource. onCreate reads the IS_EDIT
 * extra; when editing, it takes the record from CRMCommon.customerEdit and fills the form. The
 * country, city, district and province boxes open ChooseLocationActivity one level at a time, and
 * onActivityResult writes the choice back, clears lower levels that no longer fit and rebuilds the
 * address line. Prefix, title and department come from SelectPrefix_Title_Dep, and usingMenu
 * remembers which box asked. On save the full name must not be blank: add mode builds a new
 * Customer with a random ID, edit mode keeps the stored ID and owner, and a successful call stores
 * the row locally, posts an EventBus event and closes the screen.
 */
package com.cyretro.crm.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.location.ChooseLocationActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Customer;
import com.cyretro.crm.model.ObjectResult;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.selection.SelectCustomerActivity;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.services.OrderServices;

import org.greenrobot.eventbus.EventBus;
import org.odata4j.core.Guid;

import java.lang.reflect.Field;

/**
 * Supplies FormDetailActivity with its layout, save hooks, missing-name message and save notice;
 * the screen's own logic sits in the listeners and the two save helpers.
 */
public class AddEditCustomerActivity extends FormDetailActivity {
    ImageView imgPrefix, imgTitle, imgDepartment;
    private ImageButton btSave;
    private Button btnOK;
    RadioGroup groupCustomerType;
    RadioButton rdoIsAccount, rdoIsPerson;
    /**
     * Holds the latest validation toast so the next one can cancel it instead of queueing behind
     * it.
     */
    private Toast toast;

    TableRow trCustomerCode;

    SQLDataSource ds;
    /**
     * Record being edited, copied from CRMCommon.customerEdit in onCreate; null in add mode, and
     * also null when the flag is set but that static holds no record.
     */
    private AccountObject customerInfo;
    /**
     * Set from the IS_EDIT extra. It picks update over create in onSaveWhenAddNew, keeps the
     * customer type radios hidden, and chooses the message in ShowMessageNotEenterRequire.
     */
    private boolean isEdit;
    private TableRow tblTaxCode;

    /**
     * Records which selector the last image tap opened: 1 prefix, 2 title, 3 department.
     * onActivityResult reads it to decide which box gets the picked name.
     */
    private int usingMenu = 1;
    public static final String IS_EDIT = "IS_EDIT";

    EditText txtFullName,
            txtCustomerCode, txtTaxCode,
            txtMobile,
            txtOfficeTel,
            txtOfficeEmail,
            txtOfficeAddress,
            /** Person data command **/
    txtPrefix, txtTitle, txtDep;
    private EditText txtAccountName;
    private EditText txtCountry;
    private EditText txtCity;
    private EditText txtDistrict;
    private EditText txtProvince;
    private EditText txtNote;

    /**
     * Receives the ObjSystemTag value returned with a prefix pick; it stays empty until a prefix
     * is picked.
     */
    String strGender = "";
/**
 * Focuses the full name box. When editing a non-personal record it asks for the customer name,
 * which matches the label fillDataToEdit puts on that box; in every other case it asks for the
 * full name.
 */
@Override
public void ShowMessageNotEenterRequire() {
    txtFullName.requestFocus();
    if (isEdit && customerInfo.getIsPersonal() == false) {
        CRMCommon.ShowMessageBox(this,
                getResources().getString(R.string.RequireCustomer));
    } else {
        CRMCommon.ShowMessageBox(this,
                getResources().getString(R.string.RequireFullName));
    }
    }
    /**
     * Event on radio button "Person" click.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                // A tax code only belongs to an organization, so its row is shown only while the
                // account option is checked.
                if (group.getCheckedRadioButtonId() == R.id.rdoIsAccount) {
                    tblTaxCode.setVisibility(View.VISIBLE);
                } else {
                    tblTaxCode.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };
    /**
     * Event click on country, city, district, province.
     */
    private View.OnClickListener onLocationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // type and requestCode tell the picker which level to list and tell
                // onActivityResult which box to fill: 0/10001 country, 1/10002 city, 2/10003
                // district, 3/10004 province.
                String location = "", country = "", city = "", district = "";
                int type = 0, requestCode = 10001;
                boolean isStartActivity = true;
                switch (v.getId()) {
                    case R.id.txtCountry:
                        location = txtCountry.getText().toString();
                        break;
                    case R.id.txtCity:
                        type = 1;
                        requestCode = 10002;
                        // A level can be picked only after its parent is filled, because the
                        // parents are passed to the picker below. Otherwise a toast names the
                        // missing parent and no picker opens.
                        if (!CRMCommon.isNullOrEmpty(txtCountry.getText().toString())) {
                            location = txtCity.getText().toString();
                            country = txtCountry.getText().toString();
                        } else {
                            isStartActivity = false;
                            // Cancelling the earlier toast keeps repeated taps from stacking
                            // messages.
                            if(toast != null) toast.cancel();
                            toast = Toast.makeText(AddEditCustomerActivity.this,
                                    String.format(getString(R.string.location_toast_validate),
                                            getString(R.string.location_country)), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case R.id.txtDistrict:
                        type = 2;
                        requestCode = 10003;
                        if (!CRMCommon.isNullOrEmpty(txtCity.getText().toString())) {
                            location = txtDistrict.getText().toString();
                            country = txtCountry.getText().toString();
                            city = txtCity.getText().toString();
                        } else {
                            isStartActivity = false;
                            if(toast != null) toast.cancel();
                            toast = Toast.makeText(AddEditCustomerActivity.this,
                                    String.format(getString(R.string.location_toast_validate),
                                            getString(R.string.location_city)), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case R.id.txtProvince:
                        type = 3;
                        requestCode = 10004;
                        if (!CRMCommon.isNullOrEmpty(txtDistrict.getText().toString())) {
                            location = txtProvince.getText().toString();
                            country = txtCountry.getText().toString();
                            city = txtCity.getText().toString();
                            district = txtDistrict.getText().toString();
                        } else {
                            isStartActivity = false;
                            if(toast != null) toast.cancel();
                            toast = Toast.makeText(AddEditCustomerActivity.this,
                                    String.format(getString(R.string.location_toast_validate),
                                            getString(R.string.location_district)), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    default:
                        break;
                }
                if (isStartActivity) {
                //Open list location activity.
                    Intent intent = new Intent(AddEditCustomerActivity.this, ChooseLocationActivity.class);
                    intent.putExtra("KEY_TYPE", type);
                    intent.putExtra("KEY_LOCATION", location);
                    intent.putExtra("KEY_COUNTRY", country);
                    intent.putExtra("KEY_CITY", city);
                    intent.putExtra("KEY_DISTRICT", district);
                    startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };
    /**
     * Customer handed back by processOkClick, which returns nothing while the ID or the name is
     * null.
     */
    private String CustomerID = null;
    private String CustomerName = null;
    private String CustomerAddress = null;
    private View.OnClickListener OppDetailClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // A txtCustomer tap opens the customer selector under CRMConstant.SelectCustomer;
                // the OK button hands the chosen customer back to the caller.
                switch (v.getId()) {
                    case R.id.txtCustomer:
                        Intent intent = new Intent(v.getContext(),
                                SelectCustomerActivity.class);
                        startActivityForResult(intent, CRMConstant.SelectCustomer);
                        break;
                    case R.id.btnOk:
                        processOkClick();
                        break;
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };
    private View.OnClickListener OnSelectionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String laucher = null;
                // Each image stores its loader type as its tag ("0" prefix, "1" title, "2"
                // department) and sets usingMenu so the result lands in the matching box. laucher
                // carries the box's current text as SelectedName.
                switch (v.getId()) {
                    case R.id.imgPrefix:
                        imgPrefix.setTag("0");
                        usingMenu = 1;
                        laucher = txtPrefix.getText().toString();
                        break;
                    case R.id.imgTitle:
                        imgTitle.setTag("1");
                        usingMenu = 2;
                        laucher = txtTitle.getText().toString();
                        break;
                    case R.id.ImgDepartment:
                        imgDepartment.setTag("2");
                        usingMenu = 3;
                        laucher = txtDep.getText().toString();
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(v.getContext(),
                        SelectPrefix_Title_Dep.class);
                // LoadType is read back from the tag just set, so the tag must stay a plain
                // integer string. Otherwise parseInt throws NumberFormatException, the only
                // exception this handler catches.
                intent.putExtra("LoadType", Integer.parseInt(v
                        .getTag().toString()));
                intent.putExtra("SelectedName", laucher);
                startActivityForResult(intent, CRMConstant.SelectObject);
            } catch (NumberFormatException e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Show or hide tax code when enter account name. & fill data if is edit mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ds = new SQLDataSource(this);
        // Both add and edit save through onSaveWhenAddNew (isEdit picks the call), so a flag left
        // by an earlier screen's edit must not send the save down the OnEdit path.
        CRMCommon.OnEdit = false;
        try {
            // Edit mode needs both the flag and CRMCommon.customerEdit. The title switches to the
            // edit caption only when both are present.
            isEdit = getIntent().getBooleanExtra(IS_EDIT, false);
            if(isEdit && CRMCommon.customerEdit != null) {
                customerInfo = CRMCommon.customerEdit;
                ((TextView)findViewById(R.id.opp_tv_title_name)).setText(getString(R.string.EditCustomer));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        try {
            btSave = (ImageButton) findViewById(R.id.btnSave);
            btnOK = (Button) findViewById(R.id.btnOk);
            btnOK.setOnClickListener(OppDetailClick);


            trCustomerCode = (TableRow)findViewById(R.id.trCustomerCode);
            // The customer code row is shown in both add and edit mode.
            trCustomerCode.setVisibility(View.VISIBLE);

            txtCustomerCode = (EditText) findViewById(R.id.txtCustomerCode);
            txtTaxCode = (EditText) findViewById(R.id.txtTaxCode);
            txtFullName = (EditText) findViewById(R.id.txtFullName);
            txtAccountName = (EditText) findViewById(R.id.txtAccount);
            txtMobile = (EditText) findViewById(R.id.txtMobile);
            txtOfficeTel = (EditText) findViewById(R.id.txtOfficeTel);
            txtOfficeEmail = (EditText) findViewById(R.id.txtOfficeEmail);
            txtOfficeAddress = (EditText) findViewById(R.id.txtOfficeAddress);
            tblTaxCode = (TableRow) findViewById(R.id.tblTaxCode);

            ((TextView) findViewById(R.id.txtTitleOfficeAddress)).setText(getResources().getString(R.string.Address));
            // In add mode the customer type radios appear only while an account name is typed,
            // since SaveCustomer makes an organization only when that name is non-empty. In edit
            // mode they stay hidden, because updateCustomer keeps the stored type.
            txtAccountName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        // This also fires when fillDataToEdit sets the account name of a personal
                        // record; with isEdit true it then hides the radios and the tax row.
                        if (s.toString().trim().length() > 0 && isEdit == false) {
                            rdoIsAccount.setVisibility(View.VISIBLE);
                            rdoIsPerson.setVisibility(View.VISIBLE);

                            // The tax row follows the current radio choice, so typing in the
                            // account name doesn't reset what the user picked.
                            if (rdoIsAccount.isChecked()) {
                                tblTaxCode.setVisibility(View.VISIBLE);
                            } else {
                                tblTaxCode.setVisibility(View.GONE);
                            }

                        } else {
                            rdoIsAccount.setVisibility(View.GONE);
                            rdoIsPerson.setVisibility(View.GONE);

                            tblTaxCode.setVisibility(View.GONE);
                        }
                    }

                }
            });


            //get image view
            imgPrefix = (ImageView) findViewById(R.id.imgPrefix);
            imgTitle = (ImageView) findViewById(R.id.imgTitle);
            imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);
            //add event to image view
            imgTitle.setOnClickListener(OnSelectionClick);
            imgPrefix.setOnClickListener(OnSelectionClick);
            imgDepartment.setOnClickListener(OnSelectionClick);

            rdoIsAccount = (RadioButton) findViewById(R.id.rdoIsAccount);
            rdoIsPerson = (RadioButton) findViewById(R.id.rdoIsPerson);

            groupCustomerType = (RadioGroup) findViewById(R.id.groupCustomerType);

            getSharedPreferences("OptionAddOpportunity", MODE_PRIVATE);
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

            groupCustomerType.setOnCheckedChangeListener(checkedChangeListener);

            // fill data to control if is edit mode.
            if(isEdit) {
                fillDataToEdit();
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void fillDataToEdit() {
        // The box-to-field mapping mirrors the save path: txtCity holds BillingStateOrProvince,
        // txtDistrict holds BillingCityOrDistrict and txtProvince holds BillingWardOrCommune. Each
        // value passes through CRMCommon.getStringData before display.
        try {
            txtCustomerCode.setText(CRMCommon.getStringData(customerInfo.getAccountObjectCode()));
            txtFullName.setText(CRMCommon.getStringData(customerInfo.getAccountObjectName()));
            txtOfficeAddress.setText(CRMCommon.getStringData(customerInfo.getBillingAddress()));
            txtCountry.setText(CRMCommon.getStringData(customerInfo.getBillingCountry()));
            txtCity.setText(CRMCommon.getStringData(customerInfo.getBillingStateOrProvince()));
            txtDistrict.setText(CRMCommon.getStringData(customerInfo.getBillingCityOrDistrict()));
            txtProvince.setText(CRMCommon.getStringData(customerInfo.getBillingWardOrCommune()));
            txtOfficeTel.setText(CRMCommon.getStringData(customerInfo.getContactOfficeTel()));

            // Personal records fill the contact boxes. An organization hides those rows, relabels
            // the name box and shows its tax code instead.
            if(customerInfo.getIsPersonal()) {
                txtPrefix.setText(CRMCommon.getStringData(customerInfo.getPrefix()));
                txtTitle.setText(CRMCommon.getStringData(customerInfo.getContactTitle()));
                txtDep.setText(CRMCommon.getStringData(customerInfo.getDepartmentName()));
                txtAccountName.setText(CRMCommon.getStringData(customerInfo.getParentName()));
                txtMobile.setText(CRMCommon.getStringData(customerInfo.getContactMobile()));
                txtOfficeEmail.setText(CRMCommon.getStringData(customerInfo.getContactWorkEmail()));
            } else {
                ((TableRow) findViewById(R.id.trPrefix)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.trTitle)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.trDepartment)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.trAccount)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.trMobile)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.trOfficeEmail)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.txtTitleFullName)).setText("Tên khách hàng (*)");
                tblTaxCode.setVisibility(View.VISIBLE);
                txtTaxCode.setText(CRMCommon.getStringData(customerInfo.getCompanyTaxCode()));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /*
     * Phuong thuc hien thi man hinh select customer
     *
     * */

    @Override
    public void OnSelectCustomer() {
        // Uses the same request code as the txtCustomer tap; onActivityResult has no
        // SelectCustomer branch, so the pick is not written into this form.
        startActivityForResult(new Intent(this, SelectCustomerActivity.class),
                CRMConstant.SelectCustomer);
    }

    /**
     * Dispatches on the request code alone; resultCode is not checked, so each branch works from
     * whatever the returned data holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case CRMConstant.SelectObject: {
                    // With no returned data, the prefix, title and department boxes are left
                    // unchanged.
                    if (data == null)
                        return;
                    // These locals shadow the fields of the same name but find the same views by
                    // ID.
                    EditText txtPrefix = (EditText) findViewById(R.id.txtPrefix);
                    EditText txtTitle = (EditText) findViewById(R.id.txtContactTitle);
                    EditText txtDep = (EditText) findViewById(R.id.txtDepartment);
                    switch (usingMenu) {
                        case 1:
                            txtPrefix.setText(data.getExtras().getString("ObjSystemName"));
                            txtPrefix.requestFocus();
                            txtPrefix.setSelection(txtPrefix.length());
                            // Only a prefix pick reads ObjSystemTag, and the value is kept in
                            // strGender.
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
                        default:
                            break;
                    }
                    break;
                }

                // The old country is compared with the new one after trimming and ignoring case.
                // If it changed, the lower levels no longer belong to it and are cleared; for
                // example, "A" to "a" keeps city, district and province, while "A" to "B" clears
                // all three.
                case 10001: { // country activity result.
                    try {
                        String strCountry = txtCountry.getText().toString().trim();
                        txtCountry.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        if (!strCountry.equalsIgnoreCase(txtCountry.getText().toString().trim())) {
                            txtCity.setText("");
                            txtDistrict.setText("");
                            txtProvince.setText("");
                        }
                        // The address line is rebuilt from the boxes after every location pick,
                        // replacing any text typed into it by hand.
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                }
                // A changed city clears district and province but keeps the country.
                case 10002: { // city activity result.
                    try {
                        String strCity = txtCity.getText().toString().trim();
                        txtCity.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        if (!strCity.equalsIgnoreCase(txtCity.getText().toString().trim())) {
                            txtDistrict.setText("");
                            txtProvince.setText("");
                        }
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                }
                // A changed district clears only the province.
                case 10003: { // district activity result.
                    try {
                        String strDistrict = txtDistrict.getText().toString().trim();
                        txtDistrict.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        if (!strDistrict.equalsIgnoreCase(txtDistrict.getText().toString().trim())) {
                            txtProvince.setText("");
                        }
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                }
                // Province is the lowest level, so there is nothing below it to clear.
                case 10004: { // province activity result.
                    try {
                        txtProvince.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        txtOfficeAddress.setText(getAddress());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Get full address from location.
     * @return full address.
     */
    private String getAddress() {
        String address = "";
        try {
            // Parts run from smallest to largest (province, district, city, country). Each
            // non-empty part except the country is followed by ", ".
            String strProvince = CRMCommon.isNullOrEmpty(txtProvince.getText().toString()) ? "" : txtProvince.getText().toString() + ", ";
            String strDistrict =  CRMCommon.isNullOrEmpty(txtDistrict.getText().toString()) ? "" : txtDistrict.getText().toString() + ", ";
            String strCity =  CRMCommon.isNullOrEmpty(txtCity.getText().toString()) ? "" : txtCity.getText().toString() + ", ";
            String strCountry =  CRMCommon.isNullOrEmpty(txtCountry.getText().toString()) ? "" : txtCountry.getText().toString();
            address = strProvince + strDistrict + strCity + strCountry;
            // With no country the string ends in ", ", so the last two characters are cut.
            // Example: province "P", district "D", city "C" and no country gives "P, D, C, " and
            // then "P, D, C"; adding country "N" gives "P, D, C, N"; all empty stays "".
            address = CRMCommon.isNullOrEmpty(strCountry) && !CRMCommon.isNullOrEmpty(address) ?
                    address.substring(0, address.length() - 2) : address;
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return address;
    }

    @Override
    public Object onSaveWhenAddNew() {
        try {
            EditText txtFullName = (EditText) findViewById(R.id.txtFullName);

            // Result codes: -1 when the full name is empty or only spaces; 1 from a successful
            // create or update; -2 for every other outcome, including offline and a rejected
            // server call.
            if (txtFullName.getText() != null
                    && txtFullName.getText().toString().trim().length() < 1) {
                return -1;
            }

            try {
                // Neu la sua du lieu
                if(isEdit) {
                    return updateCustomer();
                }
                return SaveCustomer();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return -2;
    }

    @Override
    public Object onSaveWhenEdit() {
        // Checks the name the same way as onSaveWhenAddNew, but goes to SaveCustomer whatever
        // isEdit says, so it creates a record with a fresh random ID.
        try {
            EditText txtFullName = (EditText) findViewById(R.id.txtFullName);

            if (txtFullName.getText() != null
                    && txtFullName.getText().toString().trim().length() < 1) {
                return -1;
            }

            try {
                return SaveCustomer();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return -2;
    }

    @Override
    public void showMessageSaveDone() {
        try {
            // Both branches show the same notification text.
            if(isEdit) {
                CRMCommon.ShowNotifation(this, "Thêm dữ liệu thành công.");
            } else {
                CRMCommon.ShowNotifation(this, "Thêm dữ liệu thành công.");
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    protected void processOkClick() {
        // Returns the chosen customer's ID, name and billing address as RESULT_OK and closes the
        // screen. If the ID or the name is null, nothing happens and the screen stays open.
        if ((CustomerName != null) && (CustomerID != null)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("customerid", CustomerID);
            returnIntent.putExtra("customername", CustomerName);
            returnIntent.putExtra("BillingAddress", CustomerAddress);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * save customer.
     */
    private int SaveCustomer() {
        try {
            // The owner is the signed-in user from the cache. The owner name joins the cached
            // code1 value and the full name with " - ", so code "U01" and name "Name" give "U01 -
            // Name".
            String OwnID = cache.getString("UserID", null);
            String strUserName = CRMCommon.getStringFromCache("code1") + " - "+ cache.getString("FullName", "");

            Customer objAcc = new Customer();
            objAcc.setAccountObjectCode(txtCustomerCode.getText().toString());
            // A new random GUID is made on every call, so each successful call creates a separate
            // record.
            objAcc.setAccountObjectID(Guid.randomGuid().toString());
            objAcc.setAccountObjectName(txtFullName.getText().toString());
            objAcc.setBillingAddress(txtOfficeAddress.getText().toString());
            objAcc.setBillingCountry(txtCountry.getText().toString());
            objAcc.setBillingStateOrProvince(txtCity.getText().toString());
            objAcc.setBillingCityOrDistrict(txtDistrict.getText().toString());
            objAcc.setBillingWardOrCommune(txtProvince.getText().toString());
            objAcc.setContactMobile(txtMobile.getText().toString());
            objAcc.setContactTitle(txtTitle.getText().toString());
            objAcc.setDepartmentName(txtDep.getText().toString());
            objAcc.setContactWorkEmail(txtOfficeEmail.getText().toString());
            // The record starts as a personal contact and is switched below only when it is saved
            // as an organization.
            objAcc.setIsPersonal(true);
            objAcc.setLastName("");
            objAcc.setOwnerID(OwnID);
            objAcc.setOwnerName(strUserName);
            objAcc.setParentName(txtAccountName.getText().toString());
            objAcc.setPrefix(txtPrefix.getText().toString());
            objAcc.setContactOfficeTel(txtOfficeTel.getText().toString());
            objAcc.setWebsite("");

            if (isNetworkAvailable()) {
                // The organization switch happens only when online, with the account option
                // checked and a non-empty account name. The account name becomes the record's
                // name, the typed full name moves to ContactName, ParentName is cleared and the
                // tax code is added; for example, full name "X" and account "Y" give name "Y",
                // contact "X", IsPersonal false.
                if (rdoIsAccount.isChecked()
                        && txtAccountName.getText() != null
                        && txtAccountName.getText().toString().length() > 0) {
                    objAcc.setAccountObjectName(txtAccountName.getText()
                            .toString());
                    objAcc.setParentName("");
                    objAcc.setContactName(txtFullName.getText().toString());
                    objAcc.setIsPersonal(false);
                    objAcc.setCompanyTaxCode(txtTaxCode.getText().toString());
                }
                OrderServices orderService = new OrderServices();
                ObjectResult res = orderService.CreateNewCustomer(objAcc);

                // Only after the server accepts the record is it converted and written to the
                // local store, OnAddCustomer posted, and the screen closed. A null or false result
                // falls through to -2 and the screen stays open.
                if (res != null && res.isResult() == true) {
                    // khách hàng mới tạo sẽ dùng chức năng thêm khách hàng mới
                    AccountObject account = new AccountObject();
                    account = createAccFromCustomer(objAcc);
                    ds.createAccount(account);
                    EventBus.getDefault().post(new OnAddCustomer());
                    finish();
                    return 1;
                }
            } else {
                // Offline, nothing is sent or stored locally; a message is shown through the base
                // context and the method returns -2.
                CRMCommon
                        .ShowMessageBox(
                                getBaseContext(),
                                getBaseContext()
                                        .getResources()
                                        .getString(R.string.msgNetworkNotAl));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return -2;
    }

    /**
     * Update customer.
     */
    private int updateCustomer() {
        try {
            cache.getString("UserID", null);
            String strUserName = CRMCommon.getStringFromCache("code1") + " - "+ cache.getString("FullName", "");

            Customer objAcc = new Customer();
            objAcc.setAccountObjectCode(txtCustomerCode.getText().toString());
            // The stored record's ID is kept so editCustomer targets the same record and the local
            // row can be replaced by that ID.
            objAcc.setAccountObjectID(customerInfo.getAccountObjectID().toString());
            objAcc.setAccountObjectName(txtFullName.getText().toString());
            objAcc.setBillingAddress(txtOfficeAddress.getText().toString());
            objAcc.setBillingCountry(txtCountry.getText().toString());
            objAcc.setBillingStateOrProvince(txtCity.getText().toString());
            objAcc.setBillingCityOrDistrict(txtDistrict.getText().toString());
            objAcc.setBillingWardOrCommune(txtProvince.getText().toString());

            // The type comes from the stored record, not from the radios. Personal records send
            // the contact boxes; organizations send the tax code and keep their existing contact
            // name.
            if (customerInfo.getIsPersonal()) {
                objAcc.setContactTitle(txtTitle.getText().toString());
                objAcc.setDepartmentName(txtDep.getText().toString());
                objAcc.setContactMobile(txtMobile.getText().toString());
                objAcc.setParentName(txtAccountName.getText().toString());
                objAcc.setPrefix(txtPrefix.getText().toString());
                objAcc.setContactWorkEmail(txtOfficeEmail.getText().toString());
            } else {
                objAcc.setCompanyTaxCode((txtTaxCode.getText().toString()));
                objAcc.setContactName(customerInfo.getContactName());
            }

            objAcc.setIsPersonal(customerInfo.getIsPersonal());
            objAcc.setLastName("");
            // Owner ID and name are kept from the stored record, unlike SaveCustomer, which uses
            // the signed-in user.
            objAcc.setOwnerID(customerInfo.getOwnerID().toString());
            objAcc.setOwnerName(customerInfo.getOwnerName());
            objAcc.setContactOfficeTel(txtOfficeTel.getText().toString());
            objAcc.setWebsite("");

            if (isNetworkAvailable()) {
                OrderServices orderService = new OrderServices();
                ObjectResult res = orderService.editCustomer(objAcc);

                if (res != null && res.isResult() == true) {
                    // What was sent is laid over customerInfo, the stored customer, so the fields
                    // the form does not send keep their values. The local row is replaced with it
                    // and it is carried in OnUpdateCustomer.
                    AccountObject edited = createAccFromCustomer(objAcc);
                    for (Field field : AccountObject.class.getDeclaredFields()) {
                        field.setAccessible(true);
                        if (field.get(edited) != null)
                            field.set(customerInfo, field.get(edited));
                    }
                    // Deleting and then creating under the same ID replaces the local row with the
                    // merged record.
                    ds.deleteAccount(customerInfo.getAccountObjectID().toString());
                    ds.createAccount(customerInfo);
                    EventBus.getDefault().post(new OnUpdateCustomer(customerInfo));
                    finish();
                    return 1;
                }
            } else {
                CRMCommon.ShowMessageBox(getBaseContext(),
                        getBaseContext().getResources().getString(R.string.msgNetworkNotAl));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return -2;
    }

    /**
     * Create class AccountObject from class Customer.
     * @param objAcc : class Customer.
     * @return class AccountObject.
     */
    private AccountObject createAccFromCustomer(Customer objAcc) {
        try {
            AccountObject account = new AccountObject();

            account.setAccountObjectCode(objAcc.getAccountObjectCode());
            // IDs are text in Customer and are parsed back into Guid here. Any exception while
            // copying is handled below and makes the method return null.
            account.setAccountObjectID(Guid.fromString(objAcc.getAccountObjectID()));
            account.setAccountObjectName(objAcc.getAccountObjectName());
            account.setBillingAddress(objAcc.getBillingAddress());
            account.setIsPersonal(objAcc.isIsPersonal());

            account.setContactMobile(objAcc.getContactMobile());
            account.setContactOfficeTel(objAcc.getContactOfficeTel());
            account.setContactTitle(objAcc.getContactTitle());
            account.setContactWorkEmail(objAcc.getContactWorkEmail());
            account.setDepartmentName(objAcc.getDepartmentName());
            account.setOwnerID(Guid.fromString(objAcc.getOwnerID()));
            account.setOwnerName(objAcc.getOwnerName());

            // Location fields are read trimmed from the boxes rather than from objAcc, so the
            // stored values have no surrounding spaces while the values sent to the server keep
            // them.
            account.setBillingCountry(txtCountry.getText().toString().trim());
            account.setBillingStateOrProvince(txtCity.getText().toString().trim());
            account.setBillingCityOrDistrict(txtDistrict.getText().toString().trim());
            account.setBillingWardOrCommune(txtProvince.getText().toString().trim());

            account.setCompanyTaxCode(objAcc.getCompanyTaxCode());
            // ContactName is copied only when it is set; otherwise the value AccountObject starts
            // with is left in place.
            if(objAcc.getContactName() != null) {
                account.setContactName(objAcc.getContactName());
            }
            account.setParentName(objAcc.getParentName());
            account.setPrefix(objAcc.getPrefix());

            return account;
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception from the base back handling goes to CRMCommon.handleException instead
            // of escaping.
            super.onBackPressed();
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }
    @Override
    public int SpecifyFormDetail() {
        // Layout handed to FormDetailActivity for this screen; every findViewById call above
        // depends on the IDs it contains.
        return R.layout.activity_add_edit_customer;
    }


}
