/*
 * Shows the campaign list with paging. The first load reads campaigns from SQLite, either the
 * user's own or all of them, depending on the cached LoadType. Further pages, refreshes and server
 * searches fetch from CRMService, store each campaign in SQLite, and add the stored ones to the
 * shared CRMCommon.objects list. loadedCount follows how many paged campaigns are held, so the
 * next page starts after them. Opening a campaign clears the shared member list and starts the
 * member screen for it.
 */
package com.cyretro.crm.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Campaign;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

public class CampaignActivity extends FormListActivity
{
	private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Paging is switched on before the base class onCreate runs.
		this.isLoadMore = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int SpecifyFormList()
	{
		return R.layout.campaign;
	}
	
	@Override
	public MISAAdapter GetAdapter()
	{
		return new CampaignAdapter(this);
	}
	
	@Override
	public ArrayList<Object> OnLoadDefaultData()
	{
		// LoadType 0 loads only the campaigns of the cached UserID; any other value loads all
		// campaigns.
		if (cache.getInt("LoadType") == 0)
		{
			String userID = cache.getString("UserID", null);
			CRMCommon.objects = datasource.getMyCampaign(userID);
		}
		else
		{
			CRMCommon.objects = datasource.getAllCampaign();

		}
		// Local rows count as loaded pages: with 15 cached campaigns, the next page is requested
		// from offset 15.
		loadedCount = CRMCommon.objects.size();
		return CRMCommon.objects;
	}
	
	@Override
	public ArrayList<Object> OnLoadMoreData(Integer pageIndex)
	{
		ArrayList<Object> lst = new ArrayList<Object>();
		if (this.isNetworkAvailable())
		{
			CRMService CRMService = new CRMService();
			// The offset is the count of paged campaigns (not search hits), so the next page continues
			// after them. Only campaigns that createCampaign returns non-null for are appended.
			// Without network, an empty list comes back.
			Enumerable<Campaign> MISAEntities = CRMService.GetCampaign(pageIndex, CRMConstant.LoadPage,
							loadedCount, false);

			SQLDataSource datasource = new SQLDataSource(this);
			for (Campaign campaign : MISAEntities)
			{
				Campaign curCampaign = datasource.createCampaign(campaign);
				if (curCampaign != null)
				{
					lst.add(campaign);
				}
			}
			CRMCommon.objects.addAll(lst);
			loadedCount += lst.size();
		}

		return lst;
	}
	
	@Override
	public ArrayList<Object> onSearchServer(Integer pageIndex, String keyword, Integer from)
	{
		CRMService CRMService = new CRMService();
		// Search hits join the shared list but not loadedCount, so later pages still start after
		// the paged campaigns only.
		Enumerable<Campaign> eCampaign = CRMService.FindCampaignByName(keyword, pageIndex,
						CRMConstant.LoadPageForSearch, from, false);
		ArrayList<Object> lstResult = new ArrayList<Object>();
		SQLDataSource datasource = new SQLDataSource(this);
		for (Campaign campaign : eCampaign)
		{
			Campaign curCampaign = datasource.createCampaign(campaign);
			if (curCampaign != null)
			{
				lstResult.add(campaign);
			}
		}
		CRMCommon.objects.addAll(lstResult);
		return lstResult;
	}
	
	@Override
	public ArrayList<Object> onSearchClient(String keyword)
	{
		ArrayList<Object> lstResult = new ArrayList<Object>();
		for (Object item : CRMCommon.objects)
		{
			// Case-insensitive match on the campaign name, with replaceUnicode applied to both the
			// name and the keyword.
			if (CRMCommon.replaceUnicode(((Campaign)item).getCampaignName().toLowerCase()).contains(
							CRMCommon.replaceUnicode(keyword.trim().toLowerCase())))
			{
				lstResult.add(item);
			}
		}

		return lstResult;
	}

	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType)
	{
		ArrayList<Object> lst = new ArrayList<Object>();
		if (this.isNetworkAvailable())
		{
			CRMService CRMService = new CRMService();
			// A refresh asks for offset 0, passing loadType as the page index argument, and clears
			// the Campaign table before storing the new rows.
			Enumerable<Campaign> MISAEntities = CRMService.GetCampaign(loadType, CRMConstant.LoadPage, 0,
							false);

			SQLDataSource datasource = new SQLDataSource(this);
			datasource.DeleteAllData("Campaign");
			for (Campaign campaign : MISAEntities)
			{
				Campaign curCampaign = datasource.createCampaign(campaign);
				if (curCampaign != null)
				{
					lst.add(campaign);
				}
			}
			// The shared list and loadedCount are replaced rather than extended; without network
			// nothing changes and an empty list is returned.
			CRMCommon.objects = new ArrayList<Object>();
			CRMCommon.objects.addAll(lst);
			loadedCount = lst.size();
		}
		return lst;
	}
	
	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view, int position)
	{
		// The member list is reset so the member screen starts empty for the newly chosen
		// campaign.
		CRMCommon.CampaignMembers = new ArrayList<Object>();
		// CampaignAdapter stores each row's campaign as the view tag, which is read back here.
		Campaign campaign = (Campaign)view.getTag();
		Intent intent = new Intent(view.getContext(), CamCustomerActivity.class);
		intent.putExtra("CAMPAIGNID", campaign.getCampaignID().toString());
		intent.putExtra("CAMPAIGNNAME", campaign.getCampaignName());
		this.startActivity(intent);
	}
}
