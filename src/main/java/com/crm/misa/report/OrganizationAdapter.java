/*
 * Shows organization units as a two-level expandable list and lets the user pick one unit. Rows
 * come from groupItem for groups and from Childtem for children. A row is highlighted when its
 * unit id matches currentOrgID, ignoring case. Tapping a child row stores that unit's id and name
 * in currentOrgID, orgID_Statistic and orgName_Statistic, then triggers a redraw so the highlight
 * moves to it. setInflater must be called before the list asks for any row.
 */
package com.crm.misa.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrganizationUnit;

import java.util.ArrayList;

/**
 * adapter show tổ chức dạng cây
 */
public class OrganizationAdapter extends BaseExpandableListAdapter{

	public LayoutInflater minflater;
	public Activity activity;
	/**
	 * These two fields are overwritten each time a child row is bound, so they only refer to the
	 * views of the most recently bound row.
	 */
	ImageView imgChildCheck;
	LinearLayout lnChild;
	public ArrayList<Object> groupItem = new ArrayList<Object>();
	/**
	 * One flat list is shown under every group, because getChildrenCount ignores the group
	 * position.
	 */
	public ArrayList<Object> Childtem = new ArrayList<Object>();
	/**
	 * Both stay empty until a child row is tapped, then hold that unit's id and name for callers
	 * to read.
	 */
	public String orgID_Statistic="";
	public String orgName_Statistic="";
	// hiện tổ chức đang chọn
	public String currentOrgID;
	
	ExpandableListView expandbleLis;
	Boolean isCollapse = false;
	/**
	 * currentOrgID must not be null, since every row bind calls toLowerCase on it.
	 */
	public OrganizationAdapter(ArrayList<Object> groupItem,String currentOrgID){
		this.groupItem = groupItem;
		this.currentOrgID = currentOrgID;
	}

	/**
	 * Call this before the list is shown: both row builders inflate their layouts through
	 * minflater.
	 */
	public void setInflater(LayoutInflater mInflater, Activity act, ExpandableListView exBleLis) {
		this.minflater = mInflater;
		activity = act;
		this.expandbleLis = exBleLis;
	}
	
	//Child Rows events

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Reuses convertView when one is passed in and binds the unit at childPosition in Childtem,
	 * whatever the group. For example, a unit id "ABC-1" matches a currentOrgID of "abc-1", so
	 * that row gets the check icon and the pressed color.
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		try {
			final OrganizationUnit organizationUnit = (OrganizationUnit) Childtem.get(childPosition);

			if (convertView == null) {
				convertView = minflater.inflate(R.layout.org_childrow, null);
			}
			imgChildCheck = (ImageView)convertView.findViewById(R.id.imgCheck);
			TextView child = (TextView) convertView.findViewById(R.id.txtChildTitle);
			child.setText(organizationUnit.getOrganizationUnitName());
			child.setTag(organizationUnit);
			lnChild = (LinearLayout)convertView.findViewById(R.id.lnChild);
			String childOrgID = organizationUnit.getOrganizationUnitID().toString().toLowerCase();
			String currentOrgIDLower = this.currentOrgID.toLowerCase();
			if(childOrgID.equals(currentOrgIDLower)){
				imgChildCheck.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.ItemLVPress);
				lnChild.setBackgroundResource(R.color.ItemLVPress);
			} else{
				convertView.setBackgroundResource(R.color.ItemLVCenterColor);
				lnChild.setBackgroundResource(R.color.ItemLVCenterColor);
				imgChildCheck.setVisibility(View.GONE);
			}
			// The unit is stored as the tag so onClick can read it. Taps land here because
			// isChildSelectable returns false.
			lnChild.setOnClickListener(onChild_Click);
			lnChild.setTag(organizationUnit);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
		return convertView;

	}

	//onChildClick
	private View.OnClickListener onChild_Click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// After the fields are updated, notifyDataSetChanged rebinds all visible rows,
				// which moves the check icon to the tapped unit.
				currentOrgID = ((OrganizationUnit)v.getTag()).getOrganizationUnitID().toString();
				orgID_Statistic = ((OrganizationUnit)v.getTag()).getOrganizationUnitID().toString();
				orgName_Statistic = ((OrganizationUnit)v.getTag()).getOrganizationUnitName().toString();
				notifyDataSetChanged();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
		
	};
	public int getChildrenCount(int groupPosition) {
		
		return Childtem.size();

	}

	public Object getGroup(int groupPosition) {
		
		return groupItem.get(groupPosition);
		
	}

	public int getGroupCount() {
		
		return groupItem.size();
		
	}

	public void onGroupCollapsed(int groupPosition) {
		
		super.onGroupCollapsed(groupPosition);

	}

	public void onGroupExpanded(int groupPosition) {
		
		super.onGroupExpanded(groupPosition);
	}

	public long getGroupId(int groupPosition) {

		return 0;

	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = minflater.inflate(R.layout.org_grouprow, null);
			}
			TextView group = (TextView) convertView.findViewById(R.id.txtGroupTitle);
			
			ImageView imgFolder = (ImageView)convertView.findViewById(R.id.imgFolder);
			ImageView imgGroupCheck = (ImageView)convertView.findViewById(R.id.imgCheck);
			
			// Every element of groupItem must be an OrganizationUnit; anything else throws, and
			// the catch below handles it.
			group.setText(((OrganizationUnit) groupItem.get(groupPosition)).getOrganizationUnitName());
			group.setTag(groupItem.get(groupPosition));
			String groupOrgID = ((OrganizationUnit) groupItem.get(groupPosition)).getOrganizationUnitID().toString().toLowerCase();
			String currentOrg = this.currentOrgID.toLowerCase();
			if(groupOrgID.equals(currentOrg)){
				imgGroupCheck.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.ItemLVPress);
			} else{
				convertView.setBackgroundResource(R.color.ItemLVCenterColor);
				imgGroupCheck.setVisibility(View.GONE);
			}
			// The folder icon shows the collapse drawable while the group is open and the expand
			// drawable while it is closed.
			if(isExpanded){
				imgFolder.setImageResource(R.drawable.collapse);
			} else{
				imgFolder.setImageResource(R.drawable.expand);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
		return convertView;
	}

	/**
	 * False, because getGroupId and getChildId return 0 for every row.
	 */
	public boolean hasStableIds() {
		
		return false;
	
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Children are not selectable through the list itself; selection goes through the click
		// listener on lnChild.
		return false;
	
	}



}
