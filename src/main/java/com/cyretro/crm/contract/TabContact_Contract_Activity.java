/*
 * Lists the contacts linked to one contract, identified by the ObjectID extra. Rows come from the
 * local database. If none are stored and the network is up, they are fetched from the service,
 * saved locally and shown. The list is kept in the shared CRMCommon.detailObjects, and a tapped
 * row reaches the detail screen as the shared selected tab item.
 */
package com.cyretro.crm.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ContractContact;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

public class TabContact_Contract_Activity extends FormListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends the contract's customer name, passed in as Header, to the screen title.
        txtHeader.setText(txtHeader.getText() + " - "
                + getIntent().getExtras().getString("Header"));
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        ArrayList<Object> newData = new ArrayList<Object>();
        CRMCommon.detailObjects = new ArrayList<Object>();
        CRMCommon.detailObjects = datasource
                .getContactByContractID(getIntent().getExtras().getString("ObjectID"));

        if (CRMCommon.detailObjects.size() == 0 && isNetworkAvailable()) {
            CRMService service = new CRMService();
            Enumerable<ContractContact> listConfirm = service.getContactByContractID(getIntent().getExtras()
                    .getString("ObjectID"));
            for (ContractContact item : listConfirm) {
                // The list holds what createContractContact returns for each fetched contact.
                newData.add(datasource.createContractContact(item));
            }
            CRMCommon.detailObjects.addAll(newData);
            return newData;
        } else {
            return CRMCommon.detailObjects;
        }

    }

    @Override
    public int SpecifyFormList() {
        return R.layout.tab_contact;
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View view,
                                     int position) {
        Intent detail = new Intent(TabContact_Contract_Activity.this, TabContact_Contract_InfoActivity.class);
        // The detail screen gets no extras; it reads the row stored here.
        CRMCommon.setSelectedItemOnTab(this.adapter.getItem(position));
        startActivity(detail);
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new TabContact_Contract_Adapter(this);
    }

}
