/*
 * Binds a campaign member to a list row that shows the full name, a title and account line, and a
 * check box tied to the member's iSCheck flag. A row view is inflated only when no reused view is
 * passed in.
 */
package com.cyretro.crm.campaign;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CampaignMember;

import java.util.ArrayList;

public class CamCustomer_SelectionAdapter extends MISAAdapter
{
	/**
	 * These hold the views of the row bound most recently and are looked up again on every
	 * getLayout call.
	 */
	TextView	txtFullName;
	TextView	txtTitle;
	CheckBox	chkSelectedCustomer;
	
	public CamCustomer_SelectionAdapter(Context context)
	{
		super(context);
	}
	
	@Override
	public View getLayout(Object item, View View, final int position)
	{
		if (View == null)
		{
			View = m_Inflater.inflate(R.layout.camp_customerselection_item_listview, null);
		}
		txtFullName = (TextView)View.findViewById(R.id.txtCusSelectionFullName);
		txtTitle = (TextView)View.findViewById(R.id.txtCusSelectionDepartment);
		chkSelectedCustomer = (CheckBox)View.findViewById(R.id.chkSelectedCustomer);
		
		txtFullName.setText(((CampaignMember)item).getFullName());
		
		// Title and account are joined with a dash, each only when non-blank: Manager and Acme
		// give Manager - Acme, while a blank title with Acme gives - Acme.
		String jobTitle = "";
		if (((CampaignMember)item).getTitle() != null && ((CampaignMember)item).getTitle().trim().length() > 0)
		{
			jobTitle += ((CampaignMember)item).getTitle();
		}
		if (((CampaignMember)item).getAccountName() != null
						&& ((CampaignMember)item).getAccountName().trim().length() > 0)
		{
			jobTitle += " - " + ((CampaignMember)item).getAccountName();
		}
		
		txtTitle.setText(jobTitle);
		
		chkSelectedCustomer.setChecked(((CampaignMember)item).getiSCheck());
		// The listener is replaced on every bind, so a reused row writes to the member at its
		// current position.
		chkSelectedCustomer.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				CampaignMember curCampaignMember = (CampaignMember)getItem(position);
				curCampaignMember.setiSCheck(((CheckBox)v).isChecked());
			}
		});
		return View;
	}
	
	@Override
	public ArrayList<Object> getData()
	{
		ArrayList<Object> lst = new ArrayList<Object>();
		return lst;
	}
}
