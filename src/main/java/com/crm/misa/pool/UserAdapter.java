/*
 * List adapter that draws each user row with the full name and a job-position and unit line. The
 * row whose user ID equals selectedID gets a check mark and a highlighted background.
 * SelectUserActivity sets selectedID at construction from the caller's AssignID and reassigns it
 * when a row is tapped.
 */
package com.crm.misa.pool;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Aspnet_membership;

import java.util.ArrayList;

public class UserAdapter extends MISAAdapter {

	/**
	 * Compared to each user's ID as a string; null means no row is marked.
	 */
	public String selectedID;
	TextView txtFullName;
	TextView txtTitle;
	ImageView imgCheck;
	Aspnet_membership user;

	public UserAdapter(Context context) {
		super(context);		
	}
	
	public UserAdapter(Context context, String selectedID) {	
		super(context);
		
		try {
			// Null or blank IDs become null and others are trimmed, so " 42 " matches user ID
			// "42".
			if(selectedID != null && selectedID.trim().length() > 0){
				this.selectedID = selectedID.trim();
			}
			else this.selectedID = null;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}		
	}

	@Override
	public View getLayout(Object obj, View convertView, int position) {
		try {
			
			// Rows are recycled, which is why both branches below reset the background and the
			// check mark.
			if (convertView == null) 				
				convertView = m_Inflater.inflate(R.layout.user_item, null);
			
			imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);

			user = (Aspnet_membership) obj;
			
			txtFullName = (TextView) convertView.findViewById(R.id.txtFullName);
			txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			
			
			txtFullName.setText(user.getFullName());
			
			// With an empty job position the text is " - Sales". Its trimmed form starts with "-",
			// so two characters are dropped, and the final trim leaves "Sales".
			String tmp = user.getJobPositionName() + " - "+ user.getOrganizationUnitName();
			if(tmp.trim().indexOf("-") == 0)
				tmp = tmp.substring(2, tmp.length());
			
			txtTitle.setText(tmp.trim());
			
			if(selectedID!=null && selectedID.equals(user.getUserId().toString()))
				{
					convertView.setBackgroundResource(R.color.ItemLVPress);
					this.imgCheck.setVisibility(View.VISIBLE);
				}
			else
				{
					convertView.setBackgroundResource(R.color.ItemLVCenterColor);
					this.imgCheck.setVisibility(View.GONE);
				}
			

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
		return convertView;
	}

	
	@Override
	public ArrayList<Object> getData() {

		return new ArrayList<Object>();
	}
}
