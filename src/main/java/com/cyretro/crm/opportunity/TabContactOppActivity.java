/*
 * Shows the contacts tab of an opportunity, adding " - " and the "Header" extra to the title.
 * Contacts are read from the local store by the "OpportunityID" extra; when none are there and a
 * network is up, they are fetched from CRMService, saved through the datasource and added to
 * CRMCommon.detailObjects. A row tap stores the item in CRMCommon and opens
 * TabContactOpp_InfoActivity.
 */
package com.cyretro.crm.opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OpportunityContact;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

/**
 * Danh sách tab liên hệ của cơ hội
 * 
 */
public class TabContactOppActivity extends FormListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtHeader.setText(txtHeader.getText() + " - " + getIntent().getExtras().getString("Header"));
	}

	@Override
	public int SpecifyFormList() {
		return R.layout.tab_contact;
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		ArrayList<Object> info = new ArrayList<>();
		CRMCommon.detailObjects = new ArrayList<>();
		CRMCommon.detailObjects = datasource.getOppContactByOppID(getIntent().getExtras().getString("OpportunityID"));
		// The server is asked only when the local store has no contacts for this ID and a network
		// is up; otherwise the local list, possibly empty, is returned.
		if (CRMCommon.detailObjects.size() == 0 && isNetworkAvailable()) {
			CRMService crmService = new CRMService();
			ArrayList<OpportunityContact> sListContact = new ArrayList<>(crmService.getContactOfOpportunity(getIntent().getExtras()
					.getString("OpportunityID"), CRMConstant.LoadForTab, 0).toList());
			for (OpportunityContact contact : sListContact) {
				// Each fetched contact is saved through datasource.createoppcontact, and the
				// object it returns is what the list shows.
				Object obj = datasource.createoppcontact(contact);
				info.add(obj);
			}

			CRMCommon.detailObjects.addAll(info);
			return info;
		} else {
			return CRMCommon.detailObjects;
		}
	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
		try {
			// Khởi tạo intent navigate
			Intent intent = new Intent(this, TabContactOpp_InfoActivity.class);
			// The tapped item travels through CRMCommon.setSelectedItemOnTab; the intent carries
			// no extras.
			CRMCommon.setSelectedItemOnTab(adapter.getItem(position));
			startActivity(intent);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public MISAAdapter GetAdapter() {
		return new TabContactOppAdapter(this);
	}
}
