/*
 * Shows a form for one opportunity pool record, filled from the selected item when
 * CRMCommon.OnEdit is set and empty otherwise. Each edit text in listIDs carries a tag naming a
 * pool property. Saving walks that array, copies the text into the pool and builds a "name;value;"
 * string that is Base64-encoded and sent through CRMService. The local SQLDataSource copy is then
 * replaced or created. Pickers for the assignee, prefix/title and the four-level location chain
 * are started with startActivityForResult, and onActivityResult applies their answers by request
 * code. Status changes are limited to transitions allowed from the status loaded when the form
 * opened, and picking status 4 first asks for a reason.
 */
package com.crm.misa.pool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crm.misa.report.SingleItemAdapter;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.location.ChooseLocationActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OpportunityPoolStatus;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

public class PoolDetail extends FormDetailActivity {

    /**
     * The record being edited; a fresh object in add mode, swapped in onCreate for CRMCommon's
     * selected item when editing, so the save methods write into whichever object is current.
     */
    OpportunityPool pool = new OpportunityPool();
    TextView txtAssign;
    EditText txtPrefix, txtTitle, txtDep;
    ImageView imgTitle, imgPrefix;
    LinearLayout lnStatus;
    LinearLayout tbSelectUser;
    TextView tvStatus;

    /**
     * Kept so each new validation toast in onLocationClick can cancel the previous one instead of
     * queuing behind it.
     */
    private Toast toast;
    /**
     * edittexts whose tags name the pool properties they edit
     */
    int[] listIDs = new int[]{
            R.id.txtPoolContent,
            R.id.txtContactPrefix,
            R.id.txtContactName,
            R.id.txtContactTitle,
            R.id.txtContactCompany,
            R.id.txtContactPhone,
            R.id.txtAccountAddress,
            R.id.txtContactName,
            R.id.txtProductName,
            R.id.txtContactEmail,
            R.id.txtNote,
            R.id.txtCountry,
            R.id.txtCity,
            R.id.txtDistrict,
            R.id.txtProvince
    };

    /**
     * usingMenu: 1 => select menu prefix ,   2 => select menu title
     */
    private int usingMenu = 1;
    // Open SelectUserActivity
    private View.OnClickListener onSelectUser = new View.OnClickListener() {

        // Passes the currently assigned user's ID, or an empty string when none is set, so the
        // picker can mark the current choice; the reply comes back in onActivityResult under
        // CRMConstant.SelectUser.
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(v.getContext(), SelectUserActivity.class);
                if (txtAssign.getTag() != null && txtAssign.getTag().toString().length() > 0)
                    intent.putExtra("AssignID", txtAssign.getTag().toString());
                else
                    intent.putExtra("AssignID", "");
                startActivityForResult(intent, CRMConstant.SelectUser);
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
                CRMCommon.ShowNotifation(v.getContext(), "Có lỗi xảy ra");
            }
        }
    };
    /**
     * Display names for the status dialog, kept index-aligned with listStatus so the position the
     * dialog reports can be looked up in listStatus.
     */
    private ArrayList<Object> listObject = new ArrayList<Object>();
    private ArrayList<OpportunityPoolStatus> listStatus = new ArrayList<OpportunityPoolStatus>();
    private View.OnClickListener onSelectStatus = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The dialog opens only when the status loaded with the record is 0, 1, 4 or 6,
                // the only cases processListStatusSelect fills; for any other status a tap does
                // nothing.
                if (firstStatus == 0 || firstStatus == 1 || firstStatus == 4 || firstStatus == 6) {
                    CRMCommon.OnChange = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(PoolDetail.this);
                    View title = View.inflate(PoolDetail.this, R.layout.header_dialog, null);
                    ((TextView) title.findViewById(R.id.txtDialogHeader)).setText("Chọn tình trạng");
                    dialog.setCustomTitle(title);
                    SingleItemAdapter adapter = new SingleItemAdapter(PoolDetail.this);
                    // Rebuilds both parallel lists before they reach the adapter. It uses
                    // firstStatus, not the status now shown, so repeated picks keep offering the
                    // transitions from the original status.
                    processListStatusSelect(firstStatus);
                    adapter.setListItem(listObject);
                    // Lets the adapter mark the entry matching the status currently shown.
                    adapter.strSelectedName = tvStatus.getText().toString();
                    dialog.setSingleChoiceItems(adapter, -1, onSelectStatusDone);
                    AlertDialog dlg = dialog.create();
                    dlg.show();
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };
    private DialogInterface.OnClickListener onSelectStatusDone = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
                // which is the row position in the dialog, valid for listStatus because that list
                // was filled in the same order as listObject.
                OpportunityPoolStatus status = listStatus.get(which);
                if (status != null) {
                    // Status 4 is not applied here: the reason dialog sets the text and tag only
                    // after a reason is picked, so closing that dialog without a choice leaves the
                    // previous status in place.
                    if (status.getOpportunityPoolStatusID() == 4) {
                        showDialogCancelReason();
                    } else {
                        tvStatus.setText(status.getOpportunityPoolStatusName());
                        tvStatus.setTag(status.getOpportunityPoolStatusID());
                    }
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };


    /**
     * Reason chosen for status 4, sent as CancelReason on an edit save; it stays empty unless a
     * reason was picked.
     */
    String currentReason = "";
    private DialogInterface.OnClickListener onSelectReasonDone = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
                // getListReason builds a new list on each call in the same fixed order, so which
                // points to the same entry the dialog showed.
                String reason = (String) getListReason().get(which);
                currentReason = reason;
                tvStatus.setText("Không phải cơ hội");
                // The tag holds the Integer status ID that onSaveWhenEdit casts back and sends.
                tvStatus.setTag(4);
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Views are bound before FillDataToForm runs, because filling writes into tvStatus and
            // txtAssign.
            txtPrefix = (EditText) findViewById(R.id.txtContactPrefix);
            txtTitle = (EditText) findViewById(R.id.txtContactTitle);
            imgPrefix = (ImageView) findViewById(R.id.imgPrefix);
            imgTitle = (ImageView) findViewById(R.id.imgTitle);
            txtAssign = (TextView) findViewById(R.id.txtAssign);
            lnStatus = (LinearLayout) findViewById(R.id.lnStatus);
            tvStatus = (TextView) findViewById(R.id.tvStatus);
            lnStatus.setOnClickListener(onSelectStatus);

            imgTitle.setOnClickListener(OnSelectionClick);
            imgPrefix.setOnClickListener(OnSelectionClick);


            txtAccountAddress = (EditText) findViewById(R.id.txtAccountAddress);
            // check whether the user belongs to the vendor company
            isMISA = CRMCommon.isMisajsc();
            if (CRMCommon.OnEdit) {
                // Edit mode takes the record chosen on another screen and copies it into the form
                // fields.
                pool = (OpportunityPool) CRMCommon.getSelectedItem();
                FillDataToForm();
                btnDelete.setVisibility(View.VISIBLE);
                txtHeader.setText("Sửa Cơ hội");
                String userID = cache.getString("UserID", null);
                // Delete stays visible only when the role has delete permission on
                // BU_OpportunityPool, the record was not generated and the cached UserID equals
                // the record's owner; otherwise the visibility set just above is undone.
                if (CRMRoleObject.getDeletePermission("BU_OpportunityPool")
                        && !pool.getIsGenerated()
                        && userID.equals(pool.getOwnerID().toString()))
                    btnDelete.setVisibility(View.VISIBLE);
                else
                    btnDelete.setVisibility(View.GONE);
                if (isMISA) {
                    lnStatus.setVisibility(View.VISIBLE);
                } else
                    lnStatus.setVisibility(View.GONE);
            } else {
                btnDelete.setVisibility(View.GONE);
                txtHeader.setText("Thêm Cơ hội");
                // New records get status 0 in onSaveWhenAddNew, so no status row is offered while
                // adding.
                lnStatus.setVisibility(View.GONE);
            }

            tbSelectUser = (LinearLayout) findViewById(R.id.lnSelectUser);
            tbSelectUser.setOnClickListener(onSelectUser);
            txtCountry = (EditText) findViewById(R.id.txtCountry);
            // All four location fields share one listener, which tells them apart by view ID.
            txtCountry.setOnClickListener(onLocationClick);

            txtCity = (EditText) findViewById(R.id.txtCity);
            txtCity.setOnClickListener(onLocationClick);

            txtDistrict = (EditText) findViewById(R.id.txtDistrict);
            txtDistrict.setOnClickListener(onLocationClick);

            txtProvince = (EditText) findViewById(R.id.txtProvince);
            txtProvince.setOnClickListener(onLocationClick);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

    }

    /**
     * Opened from onSelectStatusDone when status 4 is picked; the previous reason is passed as the
     * selected name so it shows as marked when the dialog is reopened.
     */
    private void showDialogCancelReason() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(PoolDetail.this);
            View title = View.inflate(PoolDetail.this, R.layout.header_dialog, null);
            ((TextView) title.findViewById(R.id.txtDialogHeader)).setText("Chọn lý do");
            dialog.setCustomTitle(title);
            SingleItemAdapter adapter = new SingleItemAdapter(PoolDetail.this);
            adapter.setListItem(getListReason());
            adapter.strSelectedName = currentReason;
            dialog.setSingleChoiceItems(adapter, -1, onSelectReasonDone);
            AlertDialog dlg = dialog.create();
            dlg.show();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * get list reason will Cancel
     */
    private ArrayList<Object> getListReason() {

        // Fixed reason strings in display order; the chosen string itself, not its index, is
        // stored in currentReason.
        ArrayList<Object> objectList = new ArrayList<Object>();
        try {
            objectList.add("KH cũ download");
            objectList.add("KH đăng ký trùng");
            objectList.add("Trùng cơ hội NVKD đã có");
            objectList.add("PM không phù hợp với KH");
            objectList.add("KH chưa muốn triển khai");
            objectList.add("Sinh viên học tập");
            objectList.add("NV Nordhaven dùng thử");
            objectList.add("Không liên hệ được");
            objectList.add("Số điện thoại sai");
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        return objectList;
    }

    private boolean isMISA;

    /**
     * Filters the cached status list into listObject and listStatus by allowed transition: from 0
     * to 1, 4 or 6; from 1 to 4 or 6; from 4 to 1 or 7; from 6 to 1, 2, 4, 5 or 7. Any other
     * statusID leaves both lists empty. Entries keep the cached list's order.
     */
    private void processListStatusSelect(int statusID) {
        try {
            listObject.clear();
            listStatus.clear();
            // offer only the statuses reachable from the current one
            ArrayList<OpportunityPoolStatus> objectList = CRMCommon.getListOpportunityPoolStatus();
            for (OpportunityPoolStatus status : objectList) {
                switch (statusID) {
                    case 0:
                        if (status.getOpportunityPoolStatusID() == 1 ||
                                status.getOpportunityPoolStatusID() == 4 ||
                                status.getOpportunityPoolStatusID() == 6) {
                            listObject.add(status.getOpportunityPoolStatusName());
                            listStatus.add(status);
                        }
                        break;
                    case 1:
                        if (status.getOpportunityPoolStatusID() == 4 ||
                                status.getOpportunityPoolStatusID() == 6) {
                            listObject.add(status.getOpportunityPoolStatusName());
                            listStatus.add(status);
                        }
                        break;
                    case 4:
                        if (status.getOpportunityPoolStatusID() == 1 ||
                                status.getOpportunityPoolStatusID() == 7) {
                            listObject.add(status.getOpportunityPoolStatusName());
                            listStatus.add(status);
                        }
                        break;
                    case 6:
                        if (status.getOpportunityPoolStatusID() == 1 ||
                                status.getOpportunityPoolStatusID() == 2 ||
                                status.getOpportunityPoolStatusID() == 4 ||
                                status.getOpportunityPoolStatusID() == 5 ||
                                status.getOpportunityPoolStatusID() == 7) {
                            listObject.add(status.getOpportunityPoolStatusName());
                            listStatus.add(status);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Status loaded with the record; it fixes which transitions the status dialog offers for the
     * whole session, since selections change only tvStatus.
     */
    private int firstStatus;

    private void FillDataToForm() {
        try {
            EditText txt;
            Object o = null;
            // Each tag is read as a property name through CRMCommon.getProperty; an exception on
            // any field ends the fill at that point through the catch, skipping the assignee and
            // status steps.
            for (int i = 0; i < this.listIDs.length; i++) {
                txt = (EditText) findViewById(listIDs[i]);
                // Each edittext tag names a pool property. A null property value is shown as
                // empty text.
                o = CRMCommon.getProperty(pool, txt.getTag().toString());
                txt.setText(o.toString());
            }
            // A blank or missing assignee leaves txtAssign untouched, so its tag stays empty and
            // both saves skip the assignee segment.
            if (pool.getAssignedID() != null
                    && pool.getAssignedID().toString().trim().length() > 0) {
                txtAssign.setText(pool.getAssignedName());
                txtAssign.setTag(pool.getAssignedID().toString());
            }
            // Reset after filling so the programmatic setText calls above do not count as user
            // changes.
            CRMCommon.OnChange = false;

            // get status Name from StatusID
            String strStatusName = CRMCommon.getOpportunityPoolStatusName(pool.getStatus(), CRMCommon.getListOpportunityPoolStatus());
            tvStatus.setText(strStatusName);
            // The tag keeps the numeric status ID for saving, while the text shows its name.
            tvStatus.setTag(pool.getStatus());
            firstStatus = pool.getStatus();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    private View.OnClickListener onLocationClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                String strLocation = "";
                String strCountry = "", strCity = "", strDistrict = "";
                boolean flag = true;
                // These defaults are for the country picker. Each branch below sets request code
                // 10001 to 10004 and type 0 to 3 for country, city, district and province, and
                // onActivityResult uses the same codes to know which field to fill.
                int requestCode = 10001;
                int type = 0;
                switch (v.getId()) {
                    case R.id.txtCity:
                        // A level can be picked only after its parent has text: city needs a
                        // country, district a city, province a district. Otherwise a toast names
                        // the missing parent and flag keeps the picker from opening.
                        if (!CRMCommon.isNullOrEmpty(txtCountry.getText().toString())) {
                            requestCode = 10002;
                            type = 1;
                            strLocation = txtCity.getText().toString();
                            strCountry = txtCountry.getText().toString();
                        } else {
                            // Cancelling the last toast keeps rapid taps from stacking messages.
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(PoolDetail.this, String.format(getString(R.string.location_toast_validate),
                                    getString(R.string.location_country)), Toast.LENGTH_SHORT);
                            toast.show();
                            flag = false;
                        }
                        break;

                    case R.id.txtCountry:
                        requestCode = 10001;
                        type = 0;
                        strLocation = txtCountry.getText().toString();
                        break;

                    case R.id.txtDistrict:
                        if (!CRMCommon.isNullOrEmpty(txtCity.getText().toString())) {
                            requestCode = 10003;
                            type = 2;
                            strLocation = txtDistrict.getText().toString();
                            strCountry = txtCountry.getText().toString();
                            strCity = txtCity.getText().toString();
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(PoolDetail.this, String.format(getString(R.string.location_toast_validate),
                                    getString(R.string.location_city)), Toast.LENGTH_SHORT);
                            toast.show();
                            flag = false;
                        }
                        break;

                    case R.id.txtProvince:
                        if (!CRMCommon.isNullOrEmpty(txtDistrict.getText().toString())) {
                            requestCode = 10004;
                            type = 3;
                            strLocation = txtProvince.getText().toString();
                            strCountry = txtCountry.getText().toString();
                            strCity = txtCity.getText().toString();
                            strDistrict = txtDistrict.getText().toString();
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(PoolDetail.this, String.format(getString(R.string.location_toast_validate),
                                    getString(R.string.location_district)), Toast.LENGTH_SHORT);
                            toast.show();
                            flag = false;
                        }
                        break;

                    default:
                        break;
                }

                if (flag) {
                    // open Activity choose location
                    Intent intent = new Intent(PoolDetail.this, ChooseLocationActivity.class);
                    // The picker gets the current value and all parent values for the chosen
                    // level; unused parents are sent as empty strings.
                    intent.putExtra("KEY_TYPE", type);
                    intent.putExtra("KEY_LOCATION", strLocation);
                    intent.putExtra("KEY_COUNTRY", strCountry);
                    intent.putExtra("KEY_CITY", strCity);
                    intent.putExtra("KEY_DISTRICT", strDistrict);
                    startActivityForResult(intent, requestCode);
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };

    private EditText txtAccountAddress, txtCountry, txtCity, txtDistrict, txtProvince,
            txtNote;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored, leaving every field as it was.
        if (data != null) {
            switch (requestCode) {
                case CRMConstant.SelectObject:
                    try {
                        //Lấy được thông tin trả về từ Activity
                        EditText txtPrefix = (EditText) findViewById(R.id.txtContactPrefix);
                        EditText txtTile = (EditText) findViewById(R.id.txtContactTitle);
                        // usingMenu, set in OnSelectionClick before the picker opened, says
                        // whether the returned ObjSystemName goes into the prefix field or the
                        // title field.
                        switch (usingMenu) {
                            case 1:
                                //Menu prefix
                                try {
                                    txtPrefix.setText(data.getExtras().getString("ObjSystemName"));
                                    txtPrefix.requestFocus();
                                    txtPrefix.setSelection(txtPrefix.length());
                                } catch (Exception ex) {
                                    CRMCommon.handleException(ex);
                                }
                                break;
                            case 2:
                                //Menu title
                                try {
                                    txtTile.setText(data.getExtras().getString("ObjSystemName"));
                                    txtTile.setSelection(txtTile.length());
                                    txtTile.requestFocus();
                                } catch (Exception ex) {
                                    CRMCommon.handleException(ex);
                                }
                                break;
                            default:
                                break;
                        }

                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;

                //SelectUserActivity
                case CRMConstant.SelectUser:
                    try {
                        // Only a reply carrying AssignName changes the assignee, and only then is
                        // OnChange raised.
                        if (data.hasExtra("AssignName")) {
                            txtAssign.setText(data.getExtras().getString("AssignName"));
                            txtAssign.setTag(data.getExtras().getString("AssignID"));
                            CRMCommon.OnChange = true;
                        }
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;

                // ChooseLocationActivity
                case 10001:
                    try {
                        // When the country text changes (trimmed, case ignored), city, district
                        // and province are cleared because they belonged to the old country;
                        // picking the same country keeps them. The address line is rebuilt either
                        // way.
                        String oldCountry = txtCountry.getText().toString().trim();
                        txtCountry.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        if (!oldCountry.equalsIgnoreCase(txtCountry.getText().toString().trim())) {
                            txtCity.setText("");
                            txtDistrict.setText("");
                            txtProvince.setText("");
                        }
                        txtAccountAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                // ChooseLocationActivity
                case 10002:
                    try {
                        // Same rule one level down: a new city clears district and province.
                        String oldCity = txtCity.getText().toString().trim();
                        txtCity.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        if (!oldCity.equalsIgnoreCase(txtCity.getText().toString().trim())) {
                            txtDistrict.setText("");
                            txtProvince.setText("");
                        }
                        txtAccountAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                // ChooseLocationActivity
                case 10003:
                    try {
                        // A new district clears only the province.
                        String oldDistrict = txtDistrict.getText().toString().trim();
                        txtDistrict.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        if (!oldDistrict.equalsIgnoreCase(txtDistrict.getText().toString().trim())) {
                            txtProvince.setText("");
                        }
                        txtAccountAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                // ChooseLocationActivity
                case 10004:
                    try {
                        // Province is the lowest level, so nothing below it needs clearing.
                        txtProvince.setText(CRMCommon.getStringData(data.getStringExtra("KEY_LOCATION")));
                        txtAccountAddress.setText(getAddress());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * get text change format location
     *
     * @return String
     */
    private String getAddress() {
        // Stays "" if building the address throws.
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
            // Joins province, district, city and country in that order, with ", " after each
            // non-empty lower level.
            String strProvince = CRMCommon.isNullOrEmpty(txtProvince.getText().toString()) ? "" : txtProvince.getText().toString() + ", ";
            String strDistrict = CRMCommon.isNullOrEmpty(txtDistrict.getText().toString()) ? "" : txtDistrict.getText().toString() + ", ";
            String strCity = CRMCommon.isNullOrEmpty(txtCity.getText().toString()) ? "" : txtCity.getText().toString() + ", ";
            String strCountry = CRMCommon.isNullOrEmpty(txtCountry.getText().toString()) ? "" : txtCountry.getText().toString();
            result = builder.append(strProvince).append(strDistrict).append(strCity).append(strCountry).toString();
            // Without a country the string ends in ", ", which is cut off. Example: province "A",
            // empty district, city "C" and empty country give "A, C, ", trimmed to "A, C"; with
            // country "D" the result is "A, C, D".
            result = (CRMCommon.isNullOrEmpty(strCountry) && !CRMCommon.isNullOrEmpty(result)) ? result.substring(0, result.length() - 2) : result;
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        return result;
    }

    private View.OnClickListener OnSelectionClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String strSelectedName = null;
            switch (v.getId()) {
                case R.id.imgPrefix:
                    try {
                        // The tag "0" or "1" is parsed below as LoadType, so it must be set before
                        // the intent is built; usingMenu records which field receives the answer.
                        imgPrefix.setTag("0");
                        usingMenu = 1;
                        strSelectedName = txtPrefix.getText().toString();
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                case R.id.imgTitle:
                    try {
                        imgTitle.setTag("1");
                        usingMenu = 2;
                        strSelectedName = txtTitle.getText().toString();
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }
                    break;
                default:
                    break;
            }
            try {
                // SelectPrefix_Title_Dep answers under CRMConstant.SelectObject; only
                // NumberFormatException is caught around this launch.
                Intent intent = new Intent(v.getContext(), SelectPrefix_Title_Dep.class);
                intent.putExtra("LoadType", Integer.parseInt(v.getTag().toString()));
                intent.putExtra("SelectedName", strSelectedName);
                startActivityForResult(intent, CRMConstant.SelectObject);
            } catch (NumberFormatException ex) {
                CRMCommon.handleException(ex);
            }
        }
    };

    @Override
    public void ShowMessageNotEenterRequire() {
        // Puts the cursor in the content field, the one both save methods check before anything is
        // sent.
        EditText control = (EditText) findViewById(R.id.txtPoolContent);
        control.requestFocus();
        CRMCommon.ShowMessageBox(PoolDetail.this, "Thông tin <Nội dung> không được để trống.");
    }

    @Override
    public Object OnDelete() {
        try {
            CRMService srv = new CRMService();
            // server delete Opportunity
            UpdateResult objectKQ = srv.DeletePool(pool.getOpportunityPoolID().toString());
            if (objectKQ.getResultID().intValue() != -1) {
                // local delete Opportunity
                SQLDataSource db = new SQLDataSource(this);
                db.deletePool(pool.getOpportunityPoolID().toString());
                Intent intent = new Intent(this, PoolActivity.class);
                // CLEAR_TOP brings back a PoolActivity already in the task and drops the screens
                // above it; finish then closes this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return objectKQ.getResultID();
            } else {
                return -2;
            }

        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -1;
        }

    }

    @Override
    public Object onSaveWhenEdit() {
        try {
            EditText txtContent = (EditText) findViewById(R.id.txtPoolContent);
            // Empty or whitespace-only content returns -1 before any field is copied or anything
            // is sent.
            if (txtContent.getText().toString().trim().length() < 1) {
                return -1;
            }
            EditText txtToEdit = null;
            String strValue = "";
            String strResult = "";

            // Unlike adding, editing sends every field even when empty, so clearing a field on
            // screen clears it on the server. Example: tag "Note" with empty text adds "Note;;".
            for (int i = 0; i < this.listIDs.length; i++) {
                txtToEdit = (EditText) findViewById(listIDs[i]);
                String fieldName = txtToEdit.getTag().toString();
                strValue = txtToEdit.getText().toString();
                strResult += fieldName + ";" + strValue + ";";
                CRMCommon.setPropertyUpCase(pool, fieldName, strValue);
            }

            if (txtAssign.getTag() != null
                    && txtAssign.getTag().toString().trim().length() > 0) {
                // No ';' follows AssignedName. The status segment below adds a ';' when needed to
                // keep pairs separated.
                strResult += "AssignedID;" + txtAssign.getTag().toString() + ";"
                        + "AssignedName;" + txtAssign.getText();

                pool.setAssignedID(Guid.fromString(txtAssign
                        .getTag().toString()));
                pool.setAssignedName(txtAssign.getText().toString());
            }

            // Kept in its own try, so a missing or non-Integer status tag is logged without
            // stopping the save.
            try {
                if (isMISA) {
                    // The status segment is sent only for isMISA users, but the pool object takes
                    // the tag's status in both cases.
                    strResult += (strResult.endsWith(";") ? "" : ";") + "Status;" + tvStatus.getTag() + ";CancelReason;" + CRMCommon.getStringData(currentReason);
                }
                // set status to Object pool
                pool.setStatus((Integer)tvStatus.getTag());
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }

            CRMService srv = new CRMService();
            UpdateResult objectKQ = srv.UpdatePool(pool.getOpportunityPoolID()
                    .toString(), CRMCommon.EncodeBase64(strResult));
            // On success the modified date is stamped, the local row is replaced by a delete
            // followed by a create, and the updated pool becomes the selected item. -2 covers both
            // a server -1 and any exception.
            if (objectKQ.getResultID().intValue() != -1) {
                // update Object in Local
                pool.setModifiedDate(new LocalDateTime());
                SQLDataSource db = new SQLDataSource(this);
                db.deletePool(pool.getOpportunityPoolID().toString());
                db.createPool(pool);
                CRMCommon.setSelectedItem(pool);
                return objectKQ.getResultID();
            }
            return -2;
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -2;
        }
    }


    @Override
    public Object onSaveWhenAddNew() {
        try {
            EditText txt;
            String fieldName = "", strValue = "", strResult = "";
            EditText txtContent = (EditText) findViewById(R.id.txtPoolContent);
            // Same content check as in editing: empty content returns -1.
            if (txtContent.getText().toString().trim().length() < 1) {
                return -1;
            }
            for (int i = 0; i < this.listIDs.length; i++) {
                txt = (EditText) findViewById(listIDs[i]);
                fieldName = txt.getTag().toString();
                strValue = txt.getText().toString();

                // Empty fields are left out of the payload here, while the pool object still
                // receives the empty value.
                if (strValue != null && strValue.length() > 0)
                    strResult += fieldName + ";" + strValue + ";";

                CRMCommon.setPropertyUpCase(pool, fieldName, strValue);
            }

            if (txtAssign.getTag() != null
                    && txtAssign.getTag().toString().trim().length() > 0) {
                strResult += "AssignedID;" + txtAssign.getTag().toString() + ";"
                        + "AssignedName;" + txtAssign.getText().toString();

                pool.setAssignedID(Guid.fromString(txtAssign
                        .getTag().toString()));
                pool.setAssignedName(txtAssign.getText().toString());
            }

            CRMService srv = new CRMService();
            UpdateResult objectKQ = srv.AddPool(CRMCommon.EncodeBase64(strResult));
            // Success here needs a result ID above 0, stricter than the != -1 test used for edit
            // and delete.
            if (objectKQ.getResultID().intValue() > 0) {
                LocalDateTime now = new LocalDateTime();

                // The server reply supplies only the new ID through getResultValue. Owner, dates,
                // status 0 and the name, email, title, phone and address fields are filled locally
                // from the cached user data before the row is stored.
                String ownerID = cache.getString("UserID", null);
                pool.setOwnerID(Guid.fromString(ownerID));
                pool.setModifiedDate(now);
                pool.setCreatedDate(now);
                pool.setOpportunityPoolID(objectKQ.getResultValue());
                pool.setIsGenerated(false);
                pool.setStatus(0);
                pool.setModifiedDate(now);
                pool.setName(cache.getString("FullName", ""));
                pool.setEmail(cache.getString("UserEmail", ""));
                pool.setTitle(cache.getString("UserTitle", ""));
                pool.setPhone(cache.getString("UserMobile", ""));
                pool.setAddress(cache.getString("UserAddress", ""));
                SQLDataSource db = new SQLDataSource(this);
                db.createPool(pool);

                // Inserted at the front of the shared list so the new record comes first, then
                // made the selected item.
                CRMCommon.objects.add(0, pool);
                CRMCommon.setSelectedItem(pool);
                return objectKQ.getResultID();
            } else {
                return -2;
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -2;
        }
    }

    @Override
    protected void processAfterSave(Object resultSaved) {
        try {
            // Result code 102 tells the caller an edit was saved, 100 an add.
            if (CRMCommon.OnEdit) {
                setResult(102, new Intent());
                finish();
            } else {
                setResult(100, new Intent());
                finish();
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Returns false for the four location fields and true for any other view ID.
     */
    private boolean isLocation(int Id) {
        switch (Id) {
            case R.id.txtCountry:
            case R.id.txtDistrict:
            case R.id.txtCity:
            case R.id.txtProvince:
                return false;
        }
        return true;
    }


    @Override
    public int SpecifyFormDetail() {
        // Layout resource used for this form.
        return R.layout.pool_detail;
    }
}
