/*
 * Shows one organisation customer in read-only fields and routes taps to calling, emailing,
 * related-record tabs or editing. The base form gets the record from OnLoadDetail and shows it
 * through FillDataToForm, which sets cusinfo; the click handlers and openTab read cusinfo, so they
 * rely on that load having finished. The screen registers on EventBus in onCreate and unregisters
 * in onDestroy, and onEvent refills the form when this same customer is updated elsewhere. An
 * intent flag marks a view opened from an order: it hides editing and is passed on to every tab.
 */
package com.cyretro.crm.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.SQLDataSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * AccountInfoAcitivity - Hiển thị thông tin khách hàng tổ chức
 */
public class AccountInfoAcitivity extends FormDetailActivity {

    /**
     * Customer currently shown; it stays null until FillDataToForm has run.
     */
    AccountObject cusinfo;
    private boolean isFromOrderInfo;

    /**
     * Tag của mỗi view là tên thuộc tính AccountObject hiển thị trong nó.
     */
    int[] listIDs = new int[]{R.id.txtFullName, R.id.txtCustomerCode, R.id.txtTaxCode, R.id.txtOfficeTel,
            R.id.txtFax, R.id.txtOfficeEmail, R.id.txtWebsite, R.id.txtContactName, R.id.txtAddress,
            R.id.txtCountry, R.id.txtCity, R.id.txtDistrict, R.id.txtProvince, R.id.txtNote, R.id.txtOwner,
            R.id.txtCreatedBy, R.id.txtModifiedBy};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
            // The flag uses the extra key declared by ContactInfoActivity, so both customer
            // screens read the same extra.
            isFromOrderInfo = getIntent().getBooleanExtra(ContactInfoActivity.IS_FROM_ORDER_INFO, false);
            for (int id : new int[]{R.id.lnTabContact, R.id.lnTabOpp, R.id.lnTabInventory, R.id.lnOfficeTel,
                    R.id.lnOfficeEmail, R.id.btnEdit})
                findViewById(id).setOnClickListener(onClick);
            // Mở từ đơn hàng thì chỉ xem: ẩn sửa, cơ hội và sản phẩm.
            if (isFromOrderInfo)
                findViewById(R.id.lnHideFromOrderInfo).setVisibility(View.GONE);
            // btnEdit is an inherited field; it shows only when the user has edit permission on
            // customers and the screen was not opened from an order.
            btnEdit.setVisibility((CRMRoleObject.getEditPermission("BU_Customer") && !isFromOrderInfo) ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lnOfficeTel:
                        // A value needs at least two non-blank characters before a call starts, so
                        // a value such as "5" is ignored without any message.
                        if (cusinfo.getContactOfficeTel() != null && cusinfo.getContactOfficeTel().trim().length() > 1)
                            CRMCommon.Call(v.getContext(), cusinfo.getContactOfficeTel());
                        break;
                    case R.id.lnOfficeEmail:
                        if (cusinfo.getEmailAddress() != null && cusinfo.getEmailAddress().trim().length() > 1)
                            CRMCommon.SendEmail(v.getContext(), cusinfo.getEmailAddress());
                        break;
                    case R.id.lnTabContact:
                        openTab(TabContactCusActivity.class);
                        break;
                    case R.id.lnTabOpp:
                        openTab(TabOpp.class);
                        break;
                    case R.id.lnTabInventory:
                        openTab(TabInventoryCusActivity.class);
                        break;
                    case R.id.btnEdit:
                        // Màn sửa nhận khách hàng qua CRMCommon.customerEdit.
                        CRMCommon.customerEdit = cusinfo;
                        Intent intent = new Intent(v.getContext(), AddEditCustomerActivity.class);
                        intent.putExtra(AddEditCustomerActivity.IS_EDIT, true);
                        startActivity(intent);
                        break;
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    private void openTab(Class<?> tab) {
        Intent intent = new Intent(this, tab);
        // Every tab receives the customer ID as a string, the customer name as its header, and the
        // from-order flag of this screen.
        intent.putExtra("customerid", cusinfo.getAccountObjectID().toString());
        intent.putExtra("Header", cusinfo.getAccountObjectName());
        intent.putExtra(ContactInfoActivity.IS_FROM_ORDER_INFO, isFromOrderInfo);
        startActivity(intent);
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.account_info;
    }

    @Override
    protected Object OnLoadDetail() {
        // Reads from the local database, not the server, using the customerid string extra from
        // the intent.
        return new SQLDataSource(this).getAccountObjectByID(getIntent().getExtras().getString("customerid"));
    }

    @Override
    protected void FillDataToForm(Object pData) {
        try {
            cusinfo = (AccountObject) pData;
            CRMCommon.setSelectedItem(pData);
            for (int id : listIDs) {
                TextView txtView = (TextView) findViewById(id);
                // Each view's tag names the property it shows, so adding a field means adding its
                // id to listIDs and giving the view that tag in the layout.
                txtView.setText(CRMCommon.getProperty(pData, txtView.getTag().toString()).toString());
                // An empty value shows a placeholder hint instead of a blank line.
                if (txtView.length() == 0)
                    txtView.setHint("<Chưa có số liệu>");
            }
            // The call and email icons appear only when the matching value is present.
            CRMCommon.setVisible(findViewById(R.id.imgTel), !CRMCommon.isNullOrEmpty(cusinfo.getContactOfficeTel()));
            CRMCommon.setVisible(findViewById(R.id.imgOfficeEmail), !CRMCommon.isNullOrEmpty(cusinfo.getEmailAddress()));
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cập nhật view khi sửa thông tin khách hàng này.
     */
    @Subscribe
    public void onEvent(final OnUpdateCustomer event) {
        // Only an update to the customer on screen is applied; IDs are compared as
        // case-insensitive strings, and nothing happens before the first load has set cusinfo.
        if (cusinfo != null && event.getCustomer() != null && event.getCustomer().getAccountObjectID().toString()
                .equalsIgnoreCase(cusinfo.getAccountObjectID().toString())) {
            // The event may be delivered on the poster's thread, so the form is refilled on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FillDataToForm(event.getCustomer());
                }
            });
        }
    }
}
