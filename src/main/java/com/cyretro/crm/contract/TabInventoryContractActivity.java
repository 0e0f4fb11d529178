/*
 * Lists a contract's inventory lines from the local datasource, fetching them from CRMService when
 * nothing is stored locally.
 */
package com.cyretro.crm.contract;

import android.os.Bundle;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ContractInventoryItem;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

public class TabInventoryContractActivity extends FormListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Appends the intent's "Header" extra to the header text; getExtras() is null when the
		// intent carries no extras.
		txtHeader.setText(txtHeader.getText() + " - " +   getIntent().getExtras().getString("Header"));
	}
	
	@Override
	public MISAAdapter GetAdapter() {
		return new TabInventoryContractAdapter(this);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		ArrayList<Object> list = new ArrayList<Object>();
		CRMCommon.detailObjects = new ArrayList<Object>();
		CRMCommon.detailObjects = datasource.getInventoryByContractID(getIntent().getExtras().getString("ObjectID"));
		 
		// Only an empty local result plus a network triggers the fetch; each fetched item is saved
		// through createInventoryOfContract, and the saved objects are returned and added to
		// CRMCommon.detailObjects. Offline, the empty local list is returned.
		if(CRMCommon.detailObjects.size()==0  && isNetworkAvailable()){
			for (ContractInventoryItem contractInventoryItem : new CRMService().getInventoryByContractID(getIntent().getExtras().getString("ObjectID"))) {
				list.add(datasource.createInventoryOfContract(contractInventoryItem));
			}
			CRMCommon.detailObjects.addAll(list);
		}else{
			return CRMCommon.detailObjects;
		}
		return list;
	}
	
	@Override
	public int SpecifyFormList() {
		return R.layout.tab_inventory;
	}
}
