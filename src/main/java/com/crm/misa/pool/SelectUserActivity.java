/*
 * Shows a list of users, lets one be picked, and hands the choice back to the calling activity.
 * When IS_FROM_ORDER_ADD is true, the title switches to a notification-recipient prompt. The first
 * list is read from the local data source into the shared CRMCommon.detailObjects. Local search
 * filters that list, the preselection index scans it, and server search appends to it after saving
 * each fetched user locally. Tapping a row only records assignID and assignName and marks the row
 * in the UserAdapter. The result is returned when the selected-item bar is clicked.
 */
package com.crm.misa.pool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

/**
 * Chọn user khi chuyển Opp từ pool về để chăm sóc
 */
public class SelectUserActivity extends FormListActivity {
	LinearLayout lnSelectedItem;
	private TextView tvTitle;
	private boolean isFromOrderAdd;
	public static final String IS_FROM_ORDER_ADD = "IS_FROM_ORDER_ADD";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			lnSelectedItem = (LinearLayout) findViewById(R.id.lnSelectedItem);
			lnSelectedItem.setOnClickListener(onSelectedItem);
			
			// A missing extra defaults to false, so the layout's own title stays.
			isFromOrderAdd = getIntent().getBooleanExtra(IS_FROM_ORDER_ADD, false);
			if(isFromOrderAdd){
				tvTitle.setText("Chọn người nhận thông báo");
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public MISAAdapter GetAdapter() {

		// Passes the caller's AssignID extra so the current assignee starts highlighted;
		// getExtras() must be non-null here.
		return new UserAdapter(this, getIntent().getExtras().getString("AssignID"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<Object> OnLoadDefaultData() {

		// Kept in the shared static so search and getIndexForSelection work on the same objects.
		CRMCommon.detailObjects = datasource.getAllUser();

		return CRMCommon.detailObjects;
	}

	@Override
	public ArrayList<Object> onSearchClient(String query) {
		try {
			
			ArrayList<Object> result = new ArrayList<Object>();
			for (Object o : CRMCommon.detailObjects) 
			{
				Aspnet_membership asp = (Aspnet_membership)o; 
				// Joins name, email, username, phone, unit and address into one lowercase string,
				// so the query matches any of them as a substring. For example, the query " An "
				// is trimmed and lowered to "an". Both sides go through replaceUnicode so they are
				// compared in the same form.
				String temp = CRMCommon.replaceUnicode(asp.getFullName()+" - "+asp.getEmail() + " - "+ asp.getUserName() + " - "+ asp.getMobilePhone() + " - "+ asp.getOrganizationUnitName() + " - "+ asp.getHomeAddress()).toLowerCase();
				
				if(temp.contains(CRMCommon.replaceUnicode(query.trim().toLowerCase())))
					result.add(o);
				
			}

			return result;

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		// Returns null, not an empty list, after an exception.
		return null;
	}

	@Override
	public int SpecifyFormList() {

		return R.layout.select_user;
	}

	@Override
	public int getIndexForSelection() {
		// Starts at -1 so the first increment yields index 0.
		int index = -1;

		try {
			for (Object obj : CRMCommon.detailObjects) {
				index += 1;
				Aspnet_membership asp = (Aspnet_membership) obj;
				
				if (getIntent().getExtras().getString("AssignID").equals(asp.getUserId().toString())) {
					return index;
				}
			}

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		// Falls back to the first row when no user's ID equals AssignID or an exception occurs.
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<Object> onSearchServer(Integer start, String filterString, Integer optionSearch) {

		try {
			Enumerable<Aspnet_membership> enumerable = new CRMService().searchUser(filterString, 10, 0);

			ArrayList<Object> result = new ArrayList<Object>();
			SQLDataSource source = new SQLDataSource(this);
			for (Object obj : enumerable) {
				Object o = obj;
				// Keeps a fetched user only if createUser on the local database returns non-null.
				if (source.createUser((Aspnet_membership) o) != null) {
					result.add(o);
				}

			}

			// Appends to the shared list so later local searches and selection lookups also see
			// server results.
			CRMCommon.detailObjects.addAll(result);

			return result;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return null;
	}
	
	private View.OnClickListener onSelectedItem = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				
				Intent intent = new Intent();
				
				// If no row was tapped, the intent is returned with no extras.
				if (assignName != null && assignID != null) {
					intent.putExtra("AssignName", assignName);
					intent.putExtra("AssignID", assignID);
				}

				// Uses CRMConstant.SelectUser as the result code, not RESULT_OK.
				setResult(CRMConstant.SelectUser, intent);
				finish();

			} catch (Exception e) {
				CRMCommon.handleException(e);
				CRMCommon.ShowNotifation(v.getContext(), "Có lỗi xảy ra.");
			}
		}
	};

	/**
	 * Hold the last tapped row until the selection bar sends them back.
	 */
	String assignName = null;
	String assignID = null;
	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
		try {
			Aspnet_membership item = (Aspnet_membership) adapter	.getItem(position);
			
			// Tapping a row only records it; the activity stays open.
			assignID = item.getUserId().toString();
			assignName = item.getFullName();
		
			((UserAdapter)adapter).notifyDataSetChanged();
			((UserAdapter)adapter).selectedID = assignID;
			
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}		

	}

}
