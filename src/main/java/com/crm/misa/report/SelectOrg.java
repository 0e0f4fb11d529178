/*
 * Lets the user pick one organization unit from a tree built from local SQLite data, and returns
 * its ID and name to the caller. onCreate binds the views, then initData loads the top-level units
 * into groupItem, marks the entry matching the "OrgID" extra, and may expand the group that holds
 * it. Expanding a group loads only that group's direct children into the adapter. The root row,
 * the expand listener and the collapse listener all write the current choice into the adapter's
 * orgID_Statistic and orgName_Statistic fields. The accept button reads those fields when it
 * finishes.
 */
package com.crm.misa.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrganizationUnit;
import com.cyretro.crm.model.SQLDataSource;

import java.util.ArrayList;

/**
 * isParrentChecked is the state the listeners share: while it is false, expanding a group loads
 * children but does not change the selection.
 */
public class SelectOrg extends FormListActivity {
	// ArrayList của các group item
	ArrayList<Object> groupItem = new ArrayList<Object>();
	// gọi đối tượng của sqlite
	final SQLDataSource sqlData = new SQLDataSource(this);
	// của Expandablelist
	ExpandableListView expandbleLis;
	// Adapter của Listview
	OrganizationAdapter mNewAdapter;
	// Tag của phong ban cha
	Boolean isParrentChecked = false;
	/**
	 * Views of the optional root row: the check mark, the label whose tag holds the root ID, and
	 * the clickable row. lnAccept is the confirm button.
	 */
	ImageView imgRootCheck;
	TextView txtOrgRoot;
	LinearLayout lnRootOrg, lnAccept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception from the view lookups or from initData goes to CRMCommon.handleException,
		// and the screen stays open.
		try {
			super.onCreate(savedInstanceState);
			// layout từ file xml
			expandbleLis = (ExpandableListView) findViewById(R.id.lvExData);
			// Passing null removes the list's default expand/collapse arrow.
			expandbleLis.setGroupIndicator(null);
			imgRootCheck = (ImageView) findViewById(R.id.imgRootCheck);
			txtOrgRoot = (TextView) findViewById(R.id.txtOrgRoot);
			lnRootOrg = (LinearLayout) findViewById(R.id.lnRootOrg);
			lnAccept = (LinearLayout) findViewById(R.id.lnAccept);
			lnAccept.setOnClickListener(onStatistic_Accept_Click);
			initData();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Hàm khởi tạo dữ liệu
	 */
	public void initData() {
		
		// The launching intent must carry an "OrgID" extra; if it is missing, the calls below
		// throw and handleException ends initialization.
		try {
			// Cho load dữ liệu phòng ban cha nếu có
			if (cache.getString("RootOrgID", "").trim().length() != 0
					&& cache.getString("RootOrgID", "").trim()
							.equals("00000000-0000-0000-0000-000000000000")) {
				// The root row is shown only when the cached RootOrgID is non-blank and equals the
				// fixed identifier in the check above; otherwise it is hidden.
				lnRootOrg.setVisibility(View.VISIBLE);
				txtOrgRoot.setText(cache.getString("RootOrgName", ""));
				txtOrgRoot.setTag(cache.getString("RootOrgID", ""));
				lnRootOrg.setOnClickListener(onRootClick);
				// If the caller's OrgID is the root ID, the row starts highlighted and
				// isParrentChecked becomes true, so the first group expansion also counts as a
				// selection.
				if (getIntent().getExtras().get("OrgID")
						.equals(txtOrgRoot.getTag().toString())) {
					// true thì gán background
					imgRootCheck.setVisibility(View.VISIBLE);
					lnRootOrg.setBackgroundResource(R.color.ItemLVPress);
					isParrentChecked = true;
				} else {
					// Nếu không thì của root background
					lnRootOrg.setBackgroundResource(R.color.ItemLVCenterColor);
					imgRootCheck.setVisibility(View.INVISIBLE);
				}
			} else {
				lnRootOrg.setVisibility(View.GONE);
			}
			// Lấy cây phòng ban cha nhất
			groupItem.addAll(sqlData.getOrganizationUnitTopParrent());
			// Kiểm tra phòng ban cha nhất được chọn chưa?
			for (Object item : groupItem) {
				// OrgID is compared case-insensitively with each top-level unit, and the loop
				// stops at the first match.
				if (getIntent().getExtras().getString("OrgID")
						.equalsIgnoreCase(
								((OrganizationUnit) item)
										.getOrganizationUnitID().toString())) {
					isParrentChecked = true;
					break;
				}
			}

			mNewAdapter = new OrganizationAdapter(groupItem, getIntent()
					.getExtras().getString("OrgID"));

			mNewAdapter.setInflater(
					(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
					this, expandbleLis);
			// set adapter cho Expandbalelist
			expandbleLis.setAdapter(mNewAdapter);
			// sự kiện mở cây phòng ban
			expandbleLis.setOnGroupExpandListener(onGroupExpanded);
			// sứ kiện đóng cây phòng ban
			expandbleLis.setOnGroupCollapseListener(onGroupCollapsed);
			// scrollToFirstSelectedItem
			if (!isParrentChecked
					&& !getIntent().getExtras().getString("OrgID")
							.equalsIgnoreCase(
									"00000000-0000-0000-0000-000000000000")) {
				// This runs only when OrgID matched neither the root nor any top-level unit and
				// differs from the fixed identifier. The unit is looked up so that its parent
				// group can be opened.
				OrganizationUnit org = sqlData.getOrganizationUnitByID(getIntent().getExtras().getString("OrgID"));
				if(org!=null){
					// Lấy parrentFirstUnitOrgID của phòng ban đầu tiên
					String OrgParentID = org.getParentID().toString();
					// i tracks the loop position. With no matching parent it ends at the last
					// index, so with 3 groups it ends at 2. expandGroup then fires onGroupExpanded
					// while isParrentChecked is still false, which loads the children without
					// changing the selection.
					int i = -1;
					// kiểm tra
					for (Object item : groupItem) {
						++i;
						if (OrgParentID.equalsIgnoreCase(((OrganizationUnit) item)
								.getOrganizationUnitID().toString())) {
							break;
						}
					}
					// mở Node lên
					expandbleLis.expandGroup(i);
				}
				
			}
		

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * The chosen ID and name are returned under SelectORG only when a non-empty name is set.
	 * Otherwise finish runs with no result set, and the caller gets the default canceled result.
	 */
	private View.OnClickListener onStatistic_Accept_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				if (mNewAdapter.orgName_Statistic != null
						&& mNewAdapter.orgName_Statistic.length() > 0) {
					intent.putExtra("OrgID", mNewAdapter.orgID_Statistic);
					intent.putExtra("OrgName", mNewAdapter.orgName_Statistic);
					setResult(CRMConstant.SelectORG, intent);
				}

				finish();
			} catch (Exception e) {
				CRMCommon.handleException(e);
				CRMCommon.ShowNotifation(v.getContext(), "C\u00f3 l\u1ed7i x\u1ea3y ra.");
			}
		}
	};

	/**
	 * lựa chọn Root
	 */
	private View.OnClickListener onRootClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Each collapseGroup call fires onGroupCollapsed, which writes that group into the
				// selection. The root values are therefore assigned after the loop, so they
				// overwrite those writes.
				v.setBackgroundResource(R.color.ItemLVPress);
				imgRootCheck.setVisibility(View.VISIBLE);
				for (int i = 0; i < groupItem.size(); i++) {
					expandbleLis.collapseGroup(i);
				}
				mNewAdapter.orgID_Statistic = txtOrgRoot.getTag().toString();
				mNewAdapter.orgName_Statistic = txtOrgRoot.getText().toString();
				mNewAdapter.currentOrgID = "";
				mNewAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

		}
	};

	/**
	 * hàm tải dữ liệu (chỉ tải có một cấp để đảm bảo tốc độ tải dữ liệu )
	 * Bắt sự kiện OrgParrentID
	 */
	private ExpandableListView.OnGroupExpandListener onGroupExpanded = new ExpandableListView.OnGroupExpandListener() {
		public void onGroupExpand(int groupPosition) {
			ArrayList<Object> Childtem;
			try {
				// Any expansion clears the root highlight.
				imgRootCheck.setVisibility(View.INVISIBLE);
				lnRootOrg.setBackgroundResource(R.color.ItemLVCenterColor);
				// The collapse loop runs before the assignment below because each collapse stores
				// the collapsed group as the selection. The expanded group written afterwards
				// wins.
				if (isParrentChecked) {
					for (int i = 0; i < groupItem.size(); i++) {
						if (i != groupPosition) {
							expandbleLis.collapseGroup(i);
						}
					}
				}
				// Lấy Groupt item vị trí tab
				OrganizationUnit group = (OrganizationUnit) mNewAdapter
						.getGroup(groupPosition);
				// thêm danh sách mới vào
				if (isParrentChecked) {
					mNewAdapter.orgID_Statistic = group.getOrganizationUnitID()
							.toString();
					mNewAdapter.orgName_Statistic = group
							.getOrganizationUnitName();
				}
				// Children are fetched by the group's MISACode and copied into a new Childtem
				// list. The adapter therefore holds only the children of the most recently
				// expanded group.
				Childtem = sqlData.getOrganizationUnitByParrentCode(group
						.getMISACode());
				mNewAdapter.Childtem = new ArrayList<Object>();
				mNewAdapter.Childtem.addAll(Childtem);
				if (isParrentChecked) {
					mNewAdapter.currentOrgID = group.getOrganizationUnitID()
							.toString();
				}
				// This is set after the checks above, so only the first expansion that happens
				// while the flag is false skips the selection.
				isParrentChecked = true;

				// update adapter
				mNewAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

		}
	};
	/*
	 * Sự kiện đóng Treeview từ từ
	 */
	private ExpandableListView.OnGroupCollapseListener onGroupCollapsed = new ExpandableListView.OnGroupCollapseListener() {

		@Override
		public void onGroupCollapse(int groupPosition) {
			try {
				// A collapse makes that group the selection and currentOrgID, whether the user or
				// one of the loops above triggered it.
				OrganizationUnit group = (OrganizationUnit) mNewAdapter
						.getGroup(groupPosition);
				// thêm danh sách mới vào
				mNewAdapter.currentOrgID = group.getOrganizationUnitID()
						.toString();
				mNewAdapter.orgID_Statistic = group.getOrganizationUnitID()
						.toString();
				mNewAdapter.orgName_Statistic = group.getOrganizationUnitName();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	@Override
	public int SpecifyFormList() {
		// Supplies the layout that contains the list, root row and accept button looked up in
		// onCreate.
		return R.layout.orgunit;
	}

}
