/*
 * Lists the inventory items linked to the customer whose id arrives in the "customerid" extra,
 * rendered by TabInventoryCusAdapter. Local data is used when present. Otherwise, when a network
 * is available, items are fetched from CRMService, stored through the datasource and added to
 * CRMCommon.detailObjects, the list shared with other code.
 */
package com.cyretro.crm.Customer;

import android.os.Bundle;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemAccountObject;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;
import java.util.List;

public class TabInventoryCusActivity extends FormListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Appends the "Header" extra to the existing header text; the intent must carry extras.
        txtHeader.setText(txtHeader.getText() + " - "
                + getIntent().getExtras().getString("Header"));
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new TabInventoryCusAdapter(this);
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        try {
            ArrayList<Object> lst = new ArrayList<Object>();
            CRMCommon.detailObjects = new ArrayList<Object>();
            CRMCommon.detailObjects = datasource
                    .getInventoryByAccID(getIntent().getExtras().getString(
                            "customerid"));
            // The service is called only when the local store has no items and the network is up;
            // with no network the empty local list is returned.
            if (CRMCommon.detailObjects.size() == 0 && isNetworkAvailable()) {
                CRMService serv = new CRMService();
                List<InventoryItemAccountObject> listInventory;
                listInventory = serv.getInventoryOfAcc(getIntent().getExtras()
                        .getString("customerid"), CRMConstant.LoadForTab, 0).toList();
                for (InventoryItemAccountObject inventoryItemAccountObject : listInventory) {
                    // Each fetched item is saved locally, and the object returned by the
                    // datasource is what gets listed.
                    lst.add(datasource
                            .createInventoryOfAcc(inventoryItemAccountObject));
                }
                CRMCommon.detailObjects.addAll(lst);
                return lst;
            } else {
                return CRMCommon.detailObjects;
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        // Reached only after an exception; the caller then gets null.
        return null;
    }

    @Override
    public int SpecifyFormList() {
        return R.layout.tab_inventory;
    }
}
