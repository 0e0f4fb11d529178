/*
 * Shows the members of one campaign as a paged, searchable list that can be filtered by status, by
 * filling in the hooks of FormListActivity. The campaign id and name come from intent extras. The
 * working list is the shared static CRMCommon.CampaignMembers. It is filled from the local
 * SQLDataSource, or from CRMService when the local store is empty and a network is up. Each
 * fetched member gets a running number through setOrder and is written locally before it is shown.
 * loadedCount counts only paged rows, so load-more offsets skip search hits, while a refresh
 * clears the local table and starts again from offset 0.
 */
package com.cyretro.crm.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.CampaignMemberStatus;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

public class CamCustomerActivity extends FormListActivity{
	TextView txtCampaignName;
	ImageButton btnCustomerselection;
	
	String cmpName,cmpID;
	private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The flag is set before super.onCreate runs, so it is already in place during the base
		// class's setup.
		this.isLoadMore = true;
		super.onCreate(savedInstanceState);

		this.btnCustomerselection = (ImageButton) findViewById(R.id.btnSelection);
		this.btnCustomerselection.setOnClickListener(btnCustomerSelectionView);
	    this.txtCampaignName = (TextView) findViewById(R.id.txtCampaignNameTitle);
	    // getExtras() returns null when the intent carries no extras, so this activity must be
	    // started with both CAMPAIGNNAME and CAMPAIGNID.
	    this.cmpName = this.getIntent().getExtras().getString("CAMPAIGNNAME");
		this.cmpID = this.getIntent().getExtras().getString("CAMPAIGNID");
		this.txtCampaignName.setText(this.cmpName);
	}

	@Override
	public int SpecifyFormList(){
		return R.layout.camp_customer;
	}

	@Override
	public MISAAdapter GetAdapter(){
		return new CamCustomerAdapter(this);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData(){
		 ArrayList<Object> listAdd = new ArrayList<Object>();
		 // Campaign statuses are cached on a background thread that is never joined, so the member
		 // load below runs at the same time as it.
		 Thread m_Thread = new Thread(new Runnable(){
				@Override
				public void run() {
				
					getCampaignMemberStatus();
				}
		 });
		 m_Thread.start();
		 // The shared list is replaced with the locally stored members of this campaign; the
		 // server is asked only when none are stored.
		 CRMCommon.CampaignMembers = this.datasource.getCampaignMemberByCampID(this.
				 						getIntent().getExtras().getString("CAMPAIGNID"));
		 
		 if(CRMCommon.CampaignMembers.size() == 0 && this.isNetworkAvailable() == true ){
			Enumerable<CampaignMember> LstItem = null;
			CampaignMember item;
			try{
				item = null;
				CRMService crmService = new CRMService();
				LstItem = crmService.GetCustomerByCampaignID(this.cmpID, "", 
						CRMConstant.LoadPageCustomerInCampaign, 0);
			}catch(Exception ex){
				// If the service call fails, an empty list is returned and the shared list keeps
				// the empty local result.
				CRMCommon.handleException(ex);
				return listAdd;
			}
			if(LstItem !=null){
				// Members are numbered 1, 2, 3 in server order, and the adapter prints this number
				// as "1. name".
				int index =0;
				for (CampaignMember m_CampaignMember : LstItem ) {
					index ++;
					m_CampaignMember.setOrder(index);
					item = this.datasource.createCampaignMember(m_CampaignMember);
					// Only members that the local store accepts (a non-null result) are shown and
					// added to the shared list.
					if(item != null){
						listAdd.add(m_CampaignMember);
					}
				}
				CRMCommon.CampaignMembers.addAll(listAdd);
			}
		}else{
			// Here the returned list is the shared list object itself, not a copy.
			listAdd = CRMCommon.CampaignMembers;
		}
		 loadedCount = CRMCommon.CampaignMembers.size();
		 return listAdd;
	}

	@Override
	public ArrayList<Object> OnLoadMoreData(Integer pageIndex){
		
		ArrayList<Object> listAdd = new ArrayList<Object>();
		// When offline, nothing is fetched and loadedCount stays unchanged.
		if(this.isNetworkAvailable() == true ){
			CampaignMember item = null;
			CRMService crmService = new CRMService();
			Enumerable<CampaignMember> LstItem = crmService.GetCustomerByCampaignID(
									this.cmpID, "", CRMConstant.LoadPageCustomerInCampaign,
									loadedCount);
			
			SQLDataSource ds = new SQLDataSource(this);
			// Numbering and the server offset both continue from the paged members, not search
			// hits. With 20 loaded, the next page is requested from offset 20 and numbered from 21.
			int index = loadedCount;
			for (CampaignMember m_CampaignMember : LstItem ) {
				index ++;
				m_CampaignMember.setOrder(index);
				item = ds.createCampaignMember(m_CampaignMember);
				if(item != null){
					listAdd.add(m_CampaignMember);
				}
			}
			CRMCommon.CampaignMembers.addAll(listAdd);
			// Only members that were stored advance the count, so the next page's offset is the
			// number of members paged so far.
			loadedCount += listAdd.size();
		}
		return listAdd;
	}	
	
	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view,int position){
		// The row's tag is the member set in CamCustomerAdapter.getLayout, so the tapped view, not
		// the position, picks the member.
		CampaignMember member = (CampaignMember)view.getTag();
		Intent intent = new Intent(view.getContext(), CamCustomer_InfoActivity.class);
		intent.putExtra("CampaignMemberID", member.getCampaignMemberID().toString());
		// Request code 102 is handled in onActivityResult by rebinding the adapter to the shared
		// list.
		startActivityForResult(intent,102);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case CRMConstant.UpdateStatus:
			if(data != null){
				Bundle extras = data.getExtras();
				// A true "massdit" extra means the whole shared list may have changed, so the
				// adapter is rebound to it; otherwise only the edited member is swapped into
				// place.
				if (Boolean.valueOf(extras.getBoolean("massdit"))) {
					adapter.setListItem(CRMCommon.CampaignMembers);
					adapter.notifyDataSetChanged();
				}else{
					// Update View
					CampaignMember editItem = new CampaignMember();
					// The edited member is the one that CamCustomerAdapter stored with
					// CRMCommon.setSelectedItem before it opened the note screen.
					editItem = (CampaignMember) CRMCommon.getSelectedItem();
					// The position is found in the adapter's list and applied to that same list.
					int index = 0;
					// The match is on the CampaignMemberID string. For example, if the edited ID
					// is the third item, the loop stops with index 2 and that slot is replaced.
					for (Object object : adapter.getListItem()) {
						if ((((CampaignMember)object).getCampaignMemberID().toString())
								.equals( editItem.getCampaignMemberID().toString())){
							break;
						}
						index++;
					}
					adapter.getListItem().remove(index);
					adapter.getListItem().add(index, CRMCommon.getSelectedItem());
					adapter.notifyDataSetChanged();
				}
				
			}
			break;
		case 102:
			// Any non-null result triggers a rebind; the result code is not checked.
			if(data != null){
				//Bind data
				adapter.setListItem(CRMCommon.CampaignMembers);
				adapter.notifyDataSetChanged();
			}
			break;
			
		}
	}
	@Override
	public ArrayList<Object> onSearchClient(String value){
		ArrayList<Object> arrCampaignFilter = new ArrayList<Object>();
		// Each member is matched by substring against its full name, account, title and department
		// joined with "-". Both sides are lowercased and passed through replaceUnicode. For
		// example, the query "An" matches a member whose account contains "an".
		for(Object m_object: CRMCommon.CampaignMembers){
			CampaignMember item = (CampaignMember) m_object;
			String strSearchValue = item.getFullName()+"-" + item.getAccountName() +
					"-" + item.getTitle() + "-" + item.getDepartmentName();
			
			strSearchValue = CRMCommon.replaceUnicode(strSearchValue.toLowerCase());
			if(strSearchValue.contains(CRMCommon.replaceUnicode(value.trim().toLowerCase()))){
				arrCampaignFilter.add(m_object);
			}
		}
		return arrCampaignFilter;
	}
	@Override
	public ArrayList<Object> onSearchServer(Integer type,	String value,	Integer pageIndex){
		Enumerable<CampaignMember> LstItem = null;
		CRMService crmService = new CRMService();
		LstItem = crmService.FindCampaignMemberByName(this.cmpID, value,
											CRMConstant.LoadPageForSearch, pageIndex);
		
		ArrayList<Object> arrCampaignFilter = new ArrayList<Object>();
		CampaignMember item = null;
		SQLDataSource ds = new SQLDataSource(this);
		// Search hits are numbered after everything already in the shared list, then stored
		// locally and appended to it, but loadedCount is left alone. With 20 members held, three
		// hits are numbered 21 to 23.
		int index = CRMCommon.CampaignMembers.size();
		for(Object m_object: LstItem){
			index ++;

			((CampaignMember)m_object).setOrder(index);
			item = ds.createCampaignMember(((CampaignMember)m_object));
			if(item != null){
				arrCampaignFilter.add(m_object);
			}
		}
		CRMCommon.CampaignMembers.addAll(arrCampaignFilter);
		return arrCampaignFilter;
	}

	@Override
	public void CreateContextMenuFilterOnFormList(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try{
			// The menu holds a "select all" entry followed by one entry per status name cached
			// locally for this campaign. A failure shows a message box instead.
			getMenuInflater().inflate(R.menu.mnucam_cus_status, menu);
			View headerDialog = View.inflate(v.getContext(), R.layout.header_dialog, null);
			TextView txtDialogTitle = (TextView) headerDialog.findViewById(R.id.txtDialogHeader);
			txtDialogTitle.setText("Lọc dữ liệu");
			menu.setHeaderView(headerDialog);
			
			ArrayList<Object> LstItem = new ArrayList<Object>();
			LstItem = this.datasource.getCampaignStatusByCampID(this.getIntent().getExtras().getString("CAMPAIGNID"));
			menu.add(this.getResources().getString(R.string.selectall));
			for (Object object : LstItem) {
				menu.add(((CampaignMemberStatus) object).getStatusName());
			}
		}catch(Exception ex){
			CRMCommon.handleException(ex);
			CRMCommon.ShowMessageBox(v.getContext(), "Không lấy được tình trạng của chiến dịch.");
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every context item is treated as a filter choice and reported as handled.
		this.FilterCampaignMember(item);
		return true;
	}

	private void FilterCampaignMember(MenuItem item){
		
		ArrayList<Object> LstFitterData = new ArrayList<Object>();
		
		// When the shared list is empty, the adapter is left as it is.
		if(CRMCommon.CampaignMembers.size()>0){
			
			if(item.getTitle().equals(this.getResources().getString(R.string.selectall)) ){
				
				adapter.setListItem(CRMCommon.CampaignMembers);
				
			}else{
				// The raw cast lets the Object list be walked as CampaignMember. Members without a
				// status are skipped, and status names are compared with the menu title in
				// lowercase.
				for(CampaignMember camb_Members : (ArrayList<CampaignMember>) (ArrayList) CRMCommon.CampaignMembers){
					if(camb_Members.getStatusName() == null){
						continue;
					}
					if(item.getTitle().toString().toLowerCase().equals(camb_Members.getStatusName().toLowerCase()))
					{
						LstFitterData.add(camb_Members);
					}
				}
				adapter.setListItem(LstFitterData);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getCampaignMemberStatus() 
	{
		// This runs off the UI thread. Statuses are downloaded only when none are stored for the
		// campaign and a network is up, and each one is saved with createCampaignStatus.
		// Exceptions are passed to handleException.
		SQLDataSource ds = new SQLDataSource(this);
		try {
			ArrayList<Object> lstStatusName = new ArrayList<Object>();
			lstStatusName = ds.getCampaignStatusByCampID(this.getIntent().getExtras().getString("CAMPAIGNID"));
			if(lstStatusName.size() == 0 && this.isNetworkAvailable() == true ){
				
				CRMService crmService = new CRMService();
				Enumerable<CampaignMemberStatus> arrstrStatus = crmService.GetCampaignMemberStatus(this.getIntent().getExtras().getString("CAMPAIGNID"));
				String opp = null;
				for (CampaignMemberStatus status : arrstrStatus) {
					opp = ds.createCampaignStatus(this.getIntent().getExtras().getString("CAMPAIGNID"), status.getStatusName());
					if(opp != null){
						lstStatusName.add(status);
					}
				}
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}
	
	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		// A full refresh: it fetches the first page from offset 0, renumbers it from 1, replaces
		// the shared list with a new one, and sets loadedCount to the number of members stored.
		// When offline, it returns an empty list and changes nothing.
		ArrayList<Object> listAdd = new ArrayList<Object>();
		if(this.isNetworkAvailable() == true ){
			CampaignMember item = null;
			CRMService crmService = new CRMService();
			Enumerable<CampaignMember> LstItem = crmService.GetCustomerByCampaignID(this.cmpID,
									"", CRMConstant.LoadPageCustomerInCampaign, 0);
			
			SQLDataSource ds = new SQLDataSource(this);
			// The CampaignMember table is cleared before the inserts, so older rows do not mix
			// with the renumbered page.
			ds.DeleteAllData("CampaignMember");
				
			int index = 0;
			for (CampaignMember m_CampaignMember : LstItem ) {
				index ++;
				m_CampaignMember.setOrder(index);
				item = ds.createCampaignMember(m_CampaignMember);
				if(item != null){
					listAdd.add(m_CampaignMember);
				}
			}
			CRMCommon.CampaignMembers = new ArrayList<Object>();
			CRMCommon.CampaignMembers.addAll(listAdd);
			loadedCount = listAdd.size();
		}
		return listAdd;
	}
	
	/**
	 * Opens member selection for this campaign with OnEdit set; its result comes back under
	 * UpdateStatus.
	 */
	private View.OnClickListener btnCustomerSelectionView = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CRMCommon.OnEdit = true;
			Intent intent = new Intent(v.getContext(),CamCustomer_SelectionActivity.class);
			intent.putExtra("CAMPAIGNID", CamCustomerActivity.this.cmpID);
			intent.putExtra("CAMPAIGNNAME", cmpName);
			startActivityForResult(intent,CRMConstant.UpdateStatus);
		}
	};
}
