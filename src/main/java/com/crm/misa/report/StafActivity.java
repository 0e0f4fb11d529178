/*
 * Lists the staff of the organization unit named by the "OrgID" extra. Tapping a person returns
 * their ID and full name under result code SelectStaf. The default load and the refresh both fetch
 * the full list in one OrderServices call and keep it in listData. Both search hooks filter that
 * cached list on the device. The add actions open PoolDetail, and onActivityResult merges the
 * returned opportunity pool into the shared CRMCommon.objects list.
 */
package com.crm.misa.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.crm.misa.pool.PoolDetail;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Aspnet_membership_json;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.RequestGetOrgRoleTopLevelByUser;
import com.cyretro.crm.services.OrderServices;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class StafActivity extends FormListActivity {
	private View btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Paging is switched off; OnLoadMoreData returns an empty list in any case.
			isLoadMore = false;
			isShowDialogDefault = true;
			super.onCreate(savedInstanceState);

			listData = new ArrayList<Object>();

			btnCancel = findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Trả lại giá trị cho View
						Intent intent = new Intent();
						// Cancel uses the same result code as a selection but sets no StafID or
						// StafName extras. The caller can tell the two apart by the missing
						// extras.
						setResult(CRMConstant.SelectStaf, intent);
						finish();
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}

				}

			});

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	@Override
	public int SpecifyFormList() {
		return R.layout.staf;
	}

	@Override
	public MISAAdapter GetAdapter() {
		return new StafAdapter(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After normal back handling, the list is reloaded only when the shared CRMCommon.isReload
		// flag is set.
		if (CRMCommon.isReload)
			LoadData();
	}

	/**
	 * Holds the last server result. Both search methods filter only this list, so they see only
	 * rows that have already been loaded.
	 */
	private ArrayList<Object> listData;

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		try {

			// A missing extra yields null, and that null is sent as the unit ID.
			String OrgId = getIntent().getStringExtra("OrgID");
			RequestGetOrgRoleTopLevelByUser _Get_Json = new RequestGetOrgRoleTopLevelByUser();
			// The server reads Skip as the page size and Take as the page number, so this is one
			// page holding every user.
			_Get_Json.setSkip(Integer.MAX_VALUE);
			_Get_Json.setTake(1);
			_Get_Json.setOrganizationUnitID(OrgId);
			_Get_Json.setKeyWord("");
			ArrayList<Aspnet_membership_json> dtList;
			try {
				OrderServices service;
				service = new OrderServices();
				dtList = service.getUserByOrganizationUnitID(_Get_Json);

				// Results replace the contents of listData, so each load starts fresh. Network
				// errors are only printed, and the list is returned as it stands.
				listData.clear();
				for (Aspnet_membership_json item : dtList) {
					listData.add(item);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			return listData;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		// Null is returned only when an exception escapes the inner catches, for example when
		// dtList is null in the loop.
		return null;
	}

	@Override
	public ArrayList<Object> OnLoadMoreData(Integer currentPage) {

		return new ArrayList<Object>();
	}

	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {

		// Builds the same request as OnLoadDefaultData. There is no outer catch here, so any
		// exception that is not a network error propagates to the caller.
		String OrgId = getIntent().getStringExtra("OrgID");
		RequestGetOrgRoleTopLevelByUser _Get_Json = new RequestGetOrgRoleTopLevelByUser();
		_Get_Json.setSkip(Integer.MAX_VALUE);
		_Get_Json.setTake(1);
		_Get_Json.setOrganizationUnitID(OrgId);
		_Get_Json.setKeyWord("");
		ArrayList<Aspnet_membership_json> dtList;
		try {
			OrderServices service;
			service = new OrderServices();
			dtList = service.getUserByOrganizationUnitID(_Get_Json);

			// Replaces in the same way as OnLoadDefaultData, so a refresh drops the earlier rows.
			listData.clear();
			for (Aspnet_membership_json item : dtList) {
				listData.add(item);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return listData;
	}

	@Override
	public ArrayList<Object> onSearchClient(String keyword) {

		ArrayList<Object> list = new ArrayList<Object>();
		try {
			for (Object o : listData) {
				Aspnet_membership_json item = (Aspnet_membership_json) o;
				// Full name and user name are lower-cased, joined with no separator and passed
				// through replaceUnicode. For example, "Ab" and "cd" become "abcd", so the keyword
				// "bc" matches across the join. An empty keyword matches every row.
				String temp = CRMCommon
						.replaceUnicode((item.getFullName().toLowerCase() + item
								.getUserName().toLowerCase()));
				String temp1 = CRMCommon.replaceUnicode(keyword.trim()
						.toLowerCase());
				if (temp.contains(temp1)) {
					list.add(o);
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return list;
	}

	@Override
	public ArrayList<Object> onSearchServer(Integer currentPage, String Keyword,
			Integer TypeID) {

		// currentPage and TypeID are ignored, and the filter is the same as in onSearchClient, so
		// no server request is made.
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			for (Object o : listData) {
				Aspnet_membership_json item = (Aspnet_membership_json) o;
				String temp = CRMCommon
						.replaceUnicode((item.getFullName().toLowerCase() + item
								.getUserName().toLowerCase()));
				String temp1 = CRMCommon.replaceUnicode(Keyword.trim()
						.toLowerCase());
				if (temp.contains(temp1)) {
					list.add(o);
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return list;
	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> arg0, View v, int position) {
		try {
			// The row's tag, which StafAdapter sets to its record, identifies the chosen user;
			// position is not used.
			Aspnet_membership_json item = (Aspnet_membership_json) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("StafID", item.getUserId().toString());
			intent.putExtra("StafName", item.getFullName());
			setResult(CRMConstant.SelectStaf, intent);
			finish();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		switch (requestCode) {
		// Request code 100 comes from OnAdd and onAdd. Whenever data comes back, the list is reset
		// to CRMCommon.objects.
		case 100:
			if (data != null) {
				try {
					adapter.setListItem(CRMCommon.objects);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
			break;
		case 102:
			if (data != null) {
				try {
					OpportunityPool selectedObject = new OpportunityPool();
					selectedObject = (OpportunityPool) CRMCommon
							.getSelectedItem();
					// The selected pool is located by case-insensitive ID and removed. It is put
					// back at the same index only when "update" is true, so a false value deletes
					// it from the list.
					int index = -1;
					for (OpportunityPool i : (ArrayList<OpportunityPool>) (ArrayList) CRMCommon.objects) {
						index++;
						if (i.getOpportunityPoolID().toString().toLowerCase()
								.equals(selectedObject.getOpportunityPoolID()
										.toString().toLowerCase())) {
							break;
						}
					}
					// select
					CRMCommon.objects.remove(index);
					Boolean update = data.getExtras().getBoolean("update");

					if (update)
						CRMCommon.objects.add(index, selectedObject);

					adapter.setListItem(CRMCommon.objects);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
			break;
		}
	}

	@Override
	public void OnAdd(View v) {
		try {
			// Both add entry points open PoolDetail with request code 100, which onActivityResult
			// handles.
			Intent intent = new Intent(this, PoolDetail.class);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public void onAdd() {
		try {
			Intent intent = new Intent(this, PoolDetail.class);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
}
