package com.cyretro.crm.campaign;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Campaign;

import java.util.ArrayList;

public class CampaignAdapter extends MISAAdapter
{
	TextView	txtCampaignName;
	TextView	txtCamDate;
	
	public CampaignAdapter(Context context)
	{
		super(context);
	}
	
	@Override
	public View getLayout(Object item, View convertView, int position)
	{
		Campaign campaign = (Campaign)item;
		if (convertView == null)
		{
			convertView = m_Inflater.inflate(R.layout.campaign_item_listview, null);
		}
		// NavigateToFormDetail reads this tag.
		convertView.setTag(campaign);
		txtCampaignName = (TextView)convertView.findViewById(R.id.txtCampaignName);
		txtCamDate = (TextView)convertView.findViewById(R.id.txtCamDate);
		
		txtCampaignName.setText(campaign.getCampaignName());
		// With both dates the text is "start - end", and with only an end it is just the end. The
		// text is shown only when an end date exists; otherwise it is cleared.
		String strDateTimeRange = null;
		if (campaign.getStartDate() != null)
			strDateTimeRange = CRMCommon.GetDateStringFromLocalDateTime(campaign.getStartDate());
		if (campaign.getEndDate() != null)
		{
			strDateTimeRange = (strDateTimeRange == null ? "" : strDateTimeRange + " - ")
							+ CRMCommon.GetDateStringFromLocalDateTime(campaign.getEndDate());
			txtCamDate.setText(strDateTimeRange);
		}
		else
			txtCamDate.setText("");
		
		return convertView;
	}
	
	@Override
	public ArrayList<Object> getData()
	{
		ArrayList<Object> lst = new ArrayList<Object>();
		return lst;
	}
}
