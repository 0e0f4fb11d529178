/*
 * Lists the opportunities of the customer given by the "customerid" extra, drawn by TabOppAdapter.
 * It reads them from the local datasource first. Only when none are stored and the network is up
 * does it fetch them from CRMService, save each one locally and append the saved ones to the
 * shared CRMCommon.detailObjects.
 */
package com.cyretro.crm.Customer;

import android.os.Bundle;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;
import java.util.List;

public class TabOpp extends FormListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends the "Header" extra to the current header text.
        txtHeader.setText(txtHeader.getText() + " - "
                + getIntent().getExtras().getString("Header"));
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        try {
            ArrayList<Object> lst = new ArrayList<Object>();
            CRMCommon.detailObjects = new ArrayList<Object>();
            CRMCommon.detailObjects = datasource.getOpportunityByCusID(getIntent().getExtras().getString("customerid"));
            if (CRMCommon.detailObjects.size() == 0 && isNetworkAvailable()) {
                CRMService serv = new CRMService();
                List<Opportunity> listOpportunity;
                listOpportunity = serv.GetOpportunityByCusID(getIntent().getExtras()
                        .getString("customerid"), CRMConstant.LoadForTab, 0).toList();
                for (Opportunity opportunity : listOpportunity) {
                    opportunity = datasource
                            .createOpportunity(opportunity);
                    // A fetched opportunity whose save returns null is left out of both the
                    // returned list and detailObjects.
                    if(opportunity!=null)
                        lst.add(opportunity);
                }
                CRMCommon.detailObjects.addAll(lst);
                return lst;
            } else {
                // Local results, possibly empty when offline, are returned as the shared list
                // itself.
                return CRMCommon.detailObjects;
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        // Null is returned only after an exception.
        return null;
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new TabOppAdapter(this);
    }

    @Override
    public int SpecifyFormList() {
        return R.layout.tab_opp;
    }

}
