/*
 * Lists the contacts of one customer, given by the "customerid" extra. They come from the local
 * database or, when none are stored and the network is up, from the server into the database.
 * Tapping a contact either hands it back to an order screen that opened this list, or opens the
 * contact info screen. When that screen returns, the list is redrawn from CRMCommon.detailObjects,
 * and the matching customer in CRMCommon.objects is refreshed on a background thread.
 */
package com.cyretro.crm.Customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountContact;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

/**
 * Mô tả class : Thực hiện các thao tác trên danh sách contact
 */
public class TabContactCusActivity extends FormListActivity {
    /**
     * When true, tapping a contact returns it to the caller instead of opening its details.
     */
    private boolean isFromOrderAdd;
    /**
     * Passed on unchanged to the info screen as "IS_FROM_ORDER_INFO".
     */
    private boolean isFromOrderDetail;

    @Override
    public int SpecifyFormList() {
        return R.layout.tab_contact_cus;
    }

    /**
     * Hàm thực hiện khi xsinh ra constact cho khách hàng
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //kiểm tra có phải màn thêm đơn hàng gọi sang
            isFromOrderDetail = getIntent().getBooleanExtra("IS_FROM_ORDER_INFO", false);
            isFromOrderAdd = getIntent().getBooleanExtra("IS_FROM_ORDER_ADD", false);

            // Appends " - " and the "Header" extra to the header. With no extras the call throws
            // and the header keeps its text.
            txtHeader.setText(txtHeader.getText() + " - "
                    + getIntent().getExtras().getString("Header"));
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }

    }

    @Override
    public MISAAdapter GetAdapter() {
        return new TabContactCusAdapter(this);
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        try {
            ArrayList<Object> objs = new ArrayList<Object>();

            CRMCommon.detailObjects = new ArrayList<Object>();
            //lay du lieu thong qua ID

            CRMCommon.detailObjects = datasource.getAccContactByAccID(getIntent().getExtras().getString("customerid"));
            // The server is queried only when nothing is stored locally and the network is
            // available. Offline, the empty local list is returned.
            if (CRMCommon.detailObjects.size() == 0 && this.isNetworkAvailable()) {
                ArrayList<AccountContact> accounts = new ArrayList<>(new CRMService().getContactOfAccount(getIntent().getExtras().getString("customerid"), CRMConstant.LoadForTab, 0).toList());
                for (AccountContact account : accounts) {
                    // Each server contact is saved locally first, and the list holds the object
                    // createAccContact returns.
                    objs.add(datasource.createAccContact(account));
                }
                // Returns objs, a separate list holding the same contacts as detailObjects.
                // onActivityResult later points the adapter at detailObjects.
                CRMCommon.detailObjects.addAll(objs);
                return objs;
            } else {
                return CRMCommon.detailObjects;
            }

        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View v, int position) {
        try {
            //kiểm tra có phải màn thêm đơn hàng gọi sang
            if (isFromOrderAdd) {
                AccountContact account = (AccountContact) adapter.getItem(position);
                if (account != null) {
                    // Copies name, title, email, mobile and contact ID into
                    // CRMCommon.customerChoose. RESULT_OK carries no Intent, so the choice travels
                    // only through that shared object. A null item leaves the screen open.
                    CRMCommon.customerChoose.setContactName(account.getAccountObjectName());
                    CRMCommon.customerChoose.setContactTitle(account.getContactTitle());
                    CRMCommon.customerChoose.setContactEmail(account.getContactEmail());
                    CRMCommon.customerChoose.setContactMobile(account.getContactMobile());
                    CRMCommon.customerChoose.setContactID(account.getContactID());
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                // Stored before launching so the info screen can find the tapped contact. Request
                // code 102 is the one onActivityResult checks.
                CRMCommon.setSelectedItemOnTab(adapter.getItem(position));
                Intent intent = new Intent(this, TabContactCus_InfoActivity.class);
                intent.putExtra("IS_FROM_ORDER_INFO", isFromOrderDetail);
                startActivityForResult(intent, 102);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * kiểm tra sự kiện sau khi change contact khách hàng
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires request code 102 and non-null data; the result code is not checked.
        if (requestCode == 102 && data != null) {
            try {
                // Rebinds to detailObjects because detail edits replace entries there at their old
                // index.
                adapter.setListItem(CRMCommon.detailObjects);
                adapter.notifyDataSetChanged();
                if (CRMCommon.getSelectedItemOnTab() != null && ((AccountContact) CRMCommon.getSelectedItemOnTab()).getContactID() != null) {
                    //Get customer from contact to update to customer list
                    final SQLDataSource sqlDataSource = new SQLDataSource(this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AccountObject account = sqlDataSource.UpdateAccountObjectFromAccCon((AccountContact) CRMCommon.getSelectedItemOnTab());
                                if (account != null && account.getAccountObjectID() != null) {
                                    int index = -1;
                                    boolean found = false;
                                    // Matches on AccountObjectID strings. With no match,
                                    // CRMCommon.objects is left as is, but the notify flag is
                                    // still set.
                                    for (Object object : CRMCommon.objects) {
                                        index = index + 1;
                                        if (((AccountObject) object).getAccountObjectID().toString().equals(account.getAccountObjectID().toString())) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        CRMCommon.objects.remove(index);
                                        CRMCommon.objects.add(index, account);
                                    }
                                    CRMCommon.isNotifiyCustomerList = true;
                                }
                            } catch (Exception e) {
                                CRMCommon.handleException(e);
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    }

}
