/*
 * Lists the members of one campaign, taken from the shared CRMCommon.CampaignMembers list, with a
 * check box on each row. The check boxes write into each member's iSCheck flag. The SMS and email
 * buttons gather the numbers or addresses of the checked members into one comma-separated list for
 * CRMCommon.SendSMS or SendEmail. Searching filters the shared list locally, or fetches matches
 * from the server and stores them in SQLite. After a status update result comes back, the back key
 * returns an UpdateStatus result marked as a mass edit.
 */
package com.cyretro.crm.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

public class CamCustomer_SelectionActivity extends FormListActivity
{
	TextView	txtHeader;
	ImageButton	btnMassEmail;
	ImageButton	btnMasSMS;
	ImageButton	btnMassEdit;
	CheckBox	chkCheckall;
	
	/**
	 * Set once a result for the UpdateStatus request arrives with data; onBackPressed reads it to
	 * decide whether to report a mass edit.
	 */
	Boolean		isMassEdit	= false;
	
	private View.OnClickListener btnCustomerSelectionClick = new View.OnClickListener()
																{
																	
																	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
																	@Override
																	public void onClick(View v)
																	{
																		// Becomes true once any checked member is seen, even
																		// one without a number or address, so an empty list
																		// can be told apart from no selection at all.
																		Boolean isSelected = false;
																		switch (v.getId())
																		{
																			case R.id.btnMassSMS:
																			{
																				String strMobileList = "";
																				// Walks every adapter item, not only the visible
																				// rows, because the checked state lives on the
																				// member objects.
																				for (int i = 0; i < lvData.getCount(); i++)
																				{
																					CampaignMember curCampaignMember = (CampaignMember)adapter
																									.getItem(i);
																					if (curCampaignMember.getiSCheck())
																					{
																						if (curCampaignMember
																										.getContactMobile() != null)
																						{
																							// Uses the contact mobile when it is non-blank,
																							// otherwise the other contact mobile, or nothing
																							// when that is null too.
																							if (curCampaignMember
																											.getContactMobile() == null
																											|| curCampaignMember
																															.getContactMobile()
																															.trim()
																															.length() != 0)
																							{
																								strMobileList += curCampaignMember
																												.getContactMobile();
																							}
																							else
																								strMobileList += curCampaignMember
																												.getOtherContactMobile() != null ? curCampaignMember
																												.getOtherContactMobile() : "";
																						}
																						else
																						{
																							strMobileList += curCampaignMember
																											.getOtherContactMobile() != null ? curCampaignMember
																											.getOtherContactMobile() : "";
																						}
																						// A separator follows each entry once the list is
																						// non-blank; for two members with 0901 and 0902 the
																						// text becomes 0901,0902, and the trailing comma is
																						// cut below to give 0901,0902.
																						if (strMobileList.trim().length() > 0)
																						{
																							strMobileList += ",";
																						}
																						isSelected = true;
																					}
																				}
																				if (isSelected)
																				{
																					if (strMobileList.trim().length() > 0)
																					{
																						// Drops the final character, which is the comma
																						// added after the last entry.
																						strMobileList = strMobileList
																										.substring(
																														0,
																														strMobileList
																																		.length() - 1);
																						CRMCommon.SendSMS(v.getContext(),
																										strMobileList.trim());
																					}
																					else
																					{
																						CRMCommon
																										.ShowMessageBox(
																														v.getContext(),
																														"Liên hệ đã chọn không có thông tin di động.");
																					}
																				}
																				else
																					CRMCommon
																									.ShowMessageBox(
																													v.getContext(),
																													"Bạn phải chọn liên hệ để gửi SMS.");
																				break;
																			}
																			case R.id.btnMassEmail:
																			{
																				String strEmailList = "";
																				for (int i = 0; i < lvData.getCount(); i++)
																				{
																					CampaignMember curCampaignMember = (CampaignMember)adapter
																									.getItem(i);
																					if (curCampaignMember.getiSCheck())
																					{
																						// The same choice as for SMS: the member's email
																						// address when non-blank, otherwise the contact
																						// email, or nothing when that is null.
																						if (curCampaignMember
																										.getEmailAddress() != null)
																						{
																							if (curCampaignMember
																											.getEmailAddress() == null
																											|| curCampaignMember
																															.getEmailAddress()
																															.trim()
																															.length() != 0)
																							{
																								strEmailList += curCampaignMember
																												.getEmailAddress();
																							}
																							else
																								strEmailList += curCampaignMember
																												.getContactEmail() != null ? curCampaignMember
																												.getContactEmail() : "";
																						}
																						else
																						{
																							strEmailList += curCampaignMember
																											.getContactEmail() != null ? curCampaignMember
																											.getContactEmail() : "";
																						}
																						
																						if (strEmailList.trim().length() > 0)
																						{
																							strEmailList += ",";
																						}
																						isSelected = true;
																					}
																				}
																				if (isSelected)
																				{
																					// Same trailing-comma cut as for SMS, but here the
																					// list is passed on without trimming.
																					if (strEmailList.trim().length() > 0)
																					{
																						strEmailList = strEmailList.substring(
																										0,
																										strEmailList
																														.length() - 1);
																						CRMCommon.SendEmail(v.getContext(),
																										strEmailList);
																					}
																					else
																					{
																						CRMCommon
																										.ShowMessageBox(
																														v.getContext(),
																														"Liên hệ đã chọn không có thông tin Email.");
																					}
																				}
																				else
																					CRMCommon
																									.ShowMessageBox(
																													v.getContext(),
																													"Bạn phải chọn người liên để gửi Email.");
																				break;
																			}
																			// Applies the header check box state to all rows;
																			// this case falls through into default, which only
																			// breaks.
																			case R.id.chkCheckAll:
																			{
																				CheckAllListView(((CheckBox)v)
																								.isChecked());
																			}
																			default:
																				break;
																		}
																		
																	}
																};
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		txtHeader = (TextView)findViewById(R.id.txtHeader);
		// The CAMPAIGNNAME extra becomes the screen title.
		txtHeader.setText(getIntent().getExtras().getString("CAMPAIGNNAME"));
		btnMassEmail = (ImageButton)findViewById(R.id.btnMassEmail);
		btnMassEmail.setOnClickListener(btnCustomerSelectionClick);
		
		btnMasSMS = (ImageButton)findViewById(R.id.btnMassSMS);
		btnMasSMS.setOnClickListener(btnCustomerSelectionClick);
		
		chkCheckall = (CheckBox)findViewById(R.id.chkCheckAll);
		chkCheckall.setOnClickListener(btnCustomerSelectionClick);
	}
	
	@Override
	public int SpecifyFormList()
	{
		
		return R.layout.cam_customer_selectionview;
	}
	
	@Override
	public MISAAdapter GetAdapter()
	{
		
		return new CamCustomer_SelectionAdapter(this);
	}
	
	@Override
	public ArrayList<Object> OnLoadDefaultData()
	{
		// The list is backed by the shared member list itself, so flags set on its items are the
		// same objects the rest of the campaign screens hold.
		return CRMCommon.CampaignMembers;
	}
	
	@Override
	public void onBackPressed()
	{
		// After a status update the screen sets an UpdateStatus result with massdit true before
		// finishing.
		if (isMassEdit)
		{
			Intent data = new Intent();
			data.putExtra("massdit", true);
			setResult(CRMConstant.UpdateStatus, data);
			this.finish();
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result for the UpdateStatus request that carries data marks that a status was
		// changed from this screen.
		if (requestCode == CRMConstant.UpdateStatus)
		{
			if (data != null)
			{
				this.isMassEdit = true;
			}
		}
	}
	
	/**
	 * Sets or clears every check box and every member flag to the given state.
	 */
	private void CheckAllListView(Boolean isCheck)
	{
		// Only rows currently on screen exist as child views, so their boxes are set directly;
		// rows scrolled in later are drawn by the adapter from the member flags set in the second
		// loop.
		for (int i = 0; i < lvData.getChildCount(); i++)
		{
			RelativeLayout curLayout = (RelativeLayout)lvData.getChildAt(i);
			CheckBox chkSelected = (CheckBox)curLayout.findViewById(R.id.chkSelectedCustomer);
			chkSelected.setChecked(isCheck);
		}
		
		for (int i = 0; i < lvData.getCount(); i++)
		{
			CampaignMember curCampaignMember = (CampaignMember)adapter.getItem(i);
			curCampaignMember.setiSCheck(isCheck);
		}
	}
	
	@Override
	public ArrayList<Object> onSearchClient(String keyword)
	{
		ArrayList<Object> lstResult = new ArrayList<Object>();
		
		for (Object item : CRMCommon.CampaignMembers)
		{
			CampaignMember campaignMember = (CampaignMember)item;
			// Matches when the keyword, trimmed, lowercased and passed through replaceUnicode,
			// occurs in the member's full name, account, title and department joined with dashes
			// and treated the same way, so a hit in any of the four fields counts.
			if (CRMCommon.replaceUnicode(
							(campaignMember.getFullName() + "-" + campaignMember.getAccountName() + "-"
											+ campaignMember.getTitle() + "-" + campaignMember.getDepartmentName())
											.toLowerCase()).contains(
							CRMCommon.replaceUnicode(keyword.trim().toLowerCase())))
			{
				lstResult.add(item);
			}
		}
		return lstResult;
	}
	
	@Override
	public ArrayList<Object> onSearchServer(Integer pageIndex, String keyword, Integer from)
	{
		// Results are cached in SQLite with order numbers that continue after the shared list:
		// with 20 members loaded, the first result gets order 21 and the next 22. They are
		// returned but not added to CRMCommon.CampaignMembers.
		String camID = getIntent().getExtras().getString("CAMPAIGNID");
		CRMService crmService = new CRMService();
		Enumerable<CampaignMember> eCampaignMember = crmService.FindCampaignMemberByName(camID, keyword,
						CRMConstant.LoadPageForSearch, from);
		ArrayList<Object> lstResult = new ArrayList<Object>();
		SQLDataSource datasource = new SQLDataSource(this);
		int lastID = CRMCommon.CampaignMembers.size() + 1;
		for (CampaignMember campaignMemer : eCampaignMember)
		{
			campaignMemer.setOrder(lastID++);
			datasource.createCampaignMember(campaignMemer);
			lstResult.add(campaignMemer);
		}
		return lstResult;
	}
	
}
