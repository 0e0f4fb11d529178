/*
 * Shows the user's opportunities as a paged, searchable list, kept in the static list
 * CRMCommon.objects and mirrored in a local database. The first screen comes from local rows;
 * OnLoadMoreData and getLatestDataFromServer fetch pages from OrderServices, save each row locally
 * and append to or replace the shared list, with loadedCount as the paging offset. Searches either
 * filter the shared list in memory or ask the server and append the hits. The filter dialog keeps
 * pending choices in OppLoadType and OpportunityFilter and writes them to the cache keys
 * OppLoadTypeCRM and OpportunityFilterCRM only on Agree, then LoadData refetches the first page.
 * The detail and quick-add screens start with request codes 102 and 100, and onActivityResult
 * patches the shared list from their results.
 */
package com.cyretro.crm.opportunity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.FilterCustomer;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.selection.FilterCustomerAdapter;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

public class OpportunityActivity extends FormListActivity implements CRMCommon.CustomFilterDelegate{

	/**
	 * Row adapter for the filter dialog, rebuilt by initFilter each time the dialog opens; the two
	 * sub-dialogs relabel its rows 0 and 1.
	 */
	private FilterCustomerAdapter filterAdapter;
	private ArrayList<Object> filterCustomerList = new ArrayList<Object>();
	
	/**
	 * Pending data scope from the filter dialog: 0 is my data, 2 is company data. It reaches the
	 * cache only when Agree is pressed.
	 */
	private int OppLoadType=0; 
	/**
	 * Pending quick-filter choice, used as an index into the filterOppArr string array.
	 */
	private int OpportunityFilter = 0;
	private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both flags are set before super.onCreate, so they are already in place while the base
		// class's onCreate runs.
		isLoadMore = true;
		isShowDialogDefault = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		
		// The tab's own scope (0 my data, 2 company data; any other value counts as my data)
		// picks the local rows, which replace the shared list.
		if(cache.getInt(CRMConstant.OppLoadType) != 2){ //selected data: My Data -> Load MyOpportunity
			// With no stored user ID, null is passed to the local query.
			String userId = cache.getString("UserID",null);
			CRMCommon.objects = datasource.getMyOpportunity(userId);
		} else{//selected mycompany data -> load all opportunity 
			CRMCommon.objects = datasource.getAllOpportunity();
		}
		// The offset restarts at the local row count, so the next server page starts after these
		// rows.
		loadedCount = CRMCommon.objects.size();
		return CRMCommon.objects;
	}

	// function load more data
	@Override
	public ArrayList<Object> OnLoadMoreData(Integer page) {
		// Offline, an empty list comes back and neither the shared list nor the offset changes.
		ArrayList<Object> lstItem = new ArrayList<Object>();

		if (this.isNetworkAvailable() ){
			// The stored scope 2 (company data) goes to the server as code 5; other values go
			// unchanged.
			Integer loadIndex = cache.getInt("OppLoadTypeCRM");
			if(loadIndex == 2){
				loadIndex = 5;
			}
			String organizationUnitId = cache.getString(CRMConstant.MyOrganizationUnitID,"");
			int opportunityFilter = cache.getInt("OpportunityFilterCRM");
			// A negative stored filter is sent as 0.
			if(opportunityFilter < 0){
				opportunityFilter = 0;
			}
			OrderServices orderServices = new OrderServices();
			// The offset is the number of paged rows loaded, not counting search hits. With 40
			// rows loaded, the next page starts at 40.
			lstItem = orderServices.GetOpportunity(loadIndex, CRMConstant.LoadPageOpp, loadedCount,organizationUnitId,false,opportunityFilter);

			SQLDataSource ds = new SQLDataSource(this);

			// The untyped list is cast to Opportunity through a wildcard so each row can be
			// written to the local table.
			for (Opportunity item : (ArrayList<Opportunity>) (ArrayList<?>) lstItem) {
				ds.createOpportunity(item);
			}

			// The page is appended to the shared list, and the next call's offset moves forward by
			// this page's size.
			CRMCommon.objects.addAll(lstItem);
			loadedCount += lstItem.size();

		} 
		return lstItem;
	}

	// load latest data
	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		// The loadType argument does not affect the request; scope and filter come from the cache.
		ArrayList<Object> lstItem = new ArrayList<Object>();
		try {
			// load latest data if network is available
			if(this.isNetworkAvailable()){
				int loadIndex = cache.getInt("OppLoadTypeCRM");
				if(loadIndex == 2){
					loadIndex = 5;
				}
				String organizationUnitId = cache.getString(CRMConstant.MyOrganizationUnitID, "");
				int opportunityFilter = cache.getInt("OpportunityFilterCRM");
				OrderServices orderServices = new OrderServices();
				// Offset 0 asks for the first page again, so a refresh starts from scratch.
				lstItem = orderServices.GetOpportunity(loadIndex, CRMConstant.LoadPageOpp, 0,organizationUnitId,false,opportunityFilter);
				SQLDataSource sd = new SQLDataSource(this);
				// All local opportunity rows are wiped before the new page is saved, so the table
				// holds only this page afterwards.
				sd.DeleteAllData("Opportunity");
				// save latest data to local database
				for (Opportunity item : (ArrayList<Opportunity>) (ArrayList<?>) lstItem) {
					sd.createOpportunity(item);
				}
				// A new list replaces the shared one rather than clearing it, so anyone holding
				// the old list keeps the old rows.
				CRMCommon.objects = new ArrayList<Object>();
				CRMCommon.objects.addAll(lstItem);
				// Paging resumes after the rows just fetched: a 20-row page makes the next
				// load-more start at offset 20.
				loadedCount = lstItem.size();
			}			
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		// If an exception is caught before the fetch returns, the empty list is returned and the
		// shared list is left as it was.
		return lstItem;

	}

	@Override
	public MISAAdapter GetAdapter() {

		return new OpportunityAdapter(this);
	}

	// function search data by text
	@Override
	public ArrayList<Object> onSearchClient(String key) {
		ArrayList<Object> lstItem = new ArrayList<Object>();

		// Matching is a substring test on the opportunity name, with both the name and the key
		// lowercased and passed through replaceUnicode. For example, the key "abc" matches a name
		// containing "ABC".
		for (Object customer : CRMCommon.objects) {
			String customerName = CRMCommon.replaceUnicode((((Opportunity) customer).getOpportunityName().toLowerCase()));
			if (customerName.contains(CRMCommon.replaceUnicode((key.toLowerCase())))) {
				lstItem.add(customer);
			}
		}

		return lstItem;
	}

	// search opportunities by text content on the server
	@Override
	public ArrayList<Object> onSearchServer(Integer cnt, String key, Integer currentPage) {
		ArrayList<Object> lstItem = new ArrayList<Object>();
		try {
			// Same scope mapping as paging: stored 2 becomes 5.
			Integer loadIndex = cache.getInt("OppLoadTypeCRM");
			if(loadIndex == 2){
				loadIndex = 5;
			}
			String organizationUnitId = cache.getString(CRMConstant.MyOrganizationUnitID, "");
			int opportunityFilter = cache.getInt("OpportunityFilterCRM");
			OrderServices orderServices = new OrderServices();
			// The caller's currentPage and the search page size select the page; there is no
			// network check before this call.
			lstItem = orderServices.FindOpportunity(key,loadIndex, CRMConstant.LoadPageForSearch, currentPage,organizationUnitId,opportunityFilter);		
			SQLDataSource ds = new SQLDataSource(this);
			for (Opportunity item : (ArrayList<Opportunity>) (ArrayList<?>) lstItem) {
				ds.createOpportunity(item);
			}
			// Search results are saved locally and appended to the shared list; the paging offset
			// does not count them.
			CRMCommon.objects.addAll(lstItem);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return lstItem;
	}
	
	// navigate to selected opportunity
	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
		try {
			// The tapped row's Opportunity is read from the view's tag, not from the position
			// argument.
			Intent intent = new Intent(this, OppInfoActivity.class);
			intent.putExtra("OpportunityID", ((Opportunity) view.getTag()).getOpportunityID().toString());
			// The static category ID is reset to null when the row has none, so a value left from
			// an earlier row does not carry over.
			if(((Opportunity) view.getTag()).getInventoryCategoryID()!=null)
				CRMCommon.InventoryCategoryID=((Opportunity) view.getTag()).getInventoryCategoryID().toString();
			else
				CRMCommon.InventoryCategoryID=null;
			
			intent.putExtra("Header",((Opportunity) view.getTag()).getOpportunityName());
			// Request code 102 routes the result to the edit branch of onActivityResult.
			startActivityForResult(intent, 102);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}
	
	
	// add a opportunity
	@Override
	public void onAdd() {
		try {
			Intent intent = new Intent(this, OppQuickAdd.class);
			// Request code 100 routes the result to the add branch of onActivityResult.
			startActivityForResult(intent, 100);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	// get result from another activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Add new Data
		case 100:
			// A null result means nothing came back, and the list is left alone.
			if (data == null) {

			} else {
				try {
					adapter.setListItem(CRMCommon.objects);
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}

			}
			break;
			
			// edit item
		case 102:
			if (data == null) {

			} else {
				try {
					// A true "update" extra means one edited row is swapped in place; otherwise
					// the whole list is reloaded from local data.
					if (data.getExtras().getBoolean("update")) {
						// just update
						new Opportunity();

						Opportunity selectedItem = (Opportunity) CRMCommon
								.getSelectedItem();
						// The index is bumped before each ID comparison, so after the break it
						// points at the match: a match at the third row leaves 2.
						int index = -1;
						for (Opportunity customer : (ArrayList<Opportunity>) (ArrayList<?>) CRMCommon.objects) {
							index += 1;
							if (customer.getOpportunityID().toString()
									.equals(selectedItem.getOpportunityID().toString())) {
								break;
							}
						}
						// The old row is removed and the edited item from
						// CRMCommon.getSelectedItem is inserted at the same index, so the list
						// order is kept.
						CRMCommon.objects.remove(index);
						if (Boolean.valueOf(data.getExtras().getBoolean("update"))) {
							CRMCommon.objects.add(index,CRMCommon.getSelectedItem());
						}							
						adapter.setListItem(CRMCommon.objects);
						adapter.notifyDataSetChanged();
					} else {
						// load default and reset new list
						adapter.setListItem(OnLoadDefaultData());
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
			break;
			
		case CRMConstant.ACTION_WIN_LOST:
			((OpportunityAdapter) adapter).updateOppunity(data);
			break;
		}
	}
	
	//set delegate to onCustomFilter every time it is back from some activity
	@Override
	protected void onResume() {
		super.onResume();
		// The delegate is a single static slot, so it is pointed back at this screen on every
		// resume.
		CRMCommon.setCustomFilterDelegate(this);
	}
	
	// reload data after filter has been reset 
	@Override
	protected void LoadData() {
		try{
			// A reload happens only when the cached AutoNavigate value is 1; for any other value
			// this does nothing.
			int autoNavigate = cache.getInt("AutoNavigate");
			if(autoNavigate == 1){
				datasource = new SQLDataSource(this);
				final MISALoadDialog loadDialog = new MISALoadDialog(this);
				if (this.isShowDialogDefault) {
					loadDialog.setMessage(getResources().getString(R.string.loadingdata));
					loadDialog.setCancelable(false);
					loadDialog.show();
				}
				// The server fetch runs on a worker thread, and the list and dialog are only
				// updated inside runOnUiThread.
				Thread background = new Thread(new Runnable() {
					@SuppressWarnings("unchecked")
					public void run() {
						try {
							final ArrayList<Object> loaded = new ArrayList<Object>();
							ArrayList<Object> tmpList;
							// getLatestDataFromServer catches its own exceptions, so offline or on
							// failure this yields an empty list and the no-data notice is shown.
							tmpList = getLatestDataFromServer(0);
							loaded.addAll(tmpList);
							 
							runOnUiThread(new Runnable() {
		
								public void run() {
									try {
										// The screen's list becomes the fetched page, and the view
										// scrolls to the position given by getIndexForSelection.
										myListItems = loaded;
										if (myListItems != null) {
											if ( isShowDialogDefault && loadDialog!=null) {
											loadDialog.dismiss();
											}
											adapter.setListItem(myListItems);
											adapter.notifyDataSetChanged();
											lvData.setSelection(getIndexForSelection());
											if (myListItems.size() == 0) {
												CRMCommon.ShowNotifation(adapter.getCon(), "Không có dữ liệu.");
											}
										} else {
											CRMCommon.ShowNotifation(adapter.getCon(), "Không có dữ liệu.");
										}
									} catch (Exception e) {
										CRMCommon.handleException(e);
										if (isShowDialogDefault && loadDialog!=null) {
											loadDialog.dismiss();
											}
									}
									
								}
							});
		
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
							// The loading dialog is also dismissed on failure, so it does not stay
							// on screen.
							if (isShowDialogDefault && loadDialog!=null) {
								loadDialog.dismiss();
								}
						}
		
					}
				});
				background.start();
			}
		} catch(Exception e){
			CRMCommon.handleException(e);
		}		
	}
	
	/**
	 * show dialog to filter data
	 * 
	 * */
	@Override
	public void onCustomFilter(final Context context) {
		try {
			// Pending choices are reloaded from the cache here, so anything picked and then
			// cancelled last time is dropped.
			initFilter();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	       	View dialogView = View.inflate(context, R.layout.header_dialog, null);
	       	TextView headerDialog = (TextView) dialogView.findViewById(R.id.txtDialogHeader);
			headerDialog.setText("Lọc dữ liệu");
			builder.setCustomTitle(dialogView);
		
			// The checked row comes from the stored scope: 2 (company) checks row 1, and values
			// outside 0 to 2 check row 0.
			int loadIndex = cache.getInt("OppLoadTypeCRM");
			if(loadIndex < 0 || loadIndex > 2){
				loadIndex = 0;
			}
			if(loadIndex == 2){
				loadIndex = 1;
			}
			builder.setSingleChoiceItems(this.filterAdapter, loadIndex,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
					try {
						// Row 0 opens the data-scope chooser; row 1 opens the quick-filter
						// chooser.
						if(position == 0){
							openSelectDatatypeDialog(context);
						} else if(position ==1){
							openOpportunityFilter(context);
						}
				} catch (Exception e) {
				CRMCommon.handleException(e);
				}
					}
				});

			builder.setPositiveButton(getString(R.string.Agree),
				new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
								int loadIndex  = cache.getInt("OppLoadTypeCRM");
								int OppFilter  = cache.getInt("OpportunityFilterCRM");
								// The cache is written and the list refetched only when a pending
								// choice differs from what is stored, so Agree with no changes
								// costs no network call.
								if(OppLoadType != loadIndex || OpportunityFilter != OppFilter){ //request reset data
									// put loadType into cache
									cache.putInt("OppLoadTypeCRM", OppLoadType);
									cache.putInt("OpportunityFilterCRM", OpportunityFilter);							
									LoadData();
								}								
							} catch (Exception e) {
								CRMCommon.handleException(e);
							}
	
						}
					});						
		// Cancel writes nothing to the cache; the pending fields are overwritten from the cache
		// the next time the dialog opens.
		builder.setNegativeButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
							}
			});
AlertDialog dlgCustomFilter = builder.create();
dlgCustomFilter.show();
		} catch (Exception e) {
CRMCommon.handleException(e);
}				
	}
	
	/**
	 * init for filter
	 * */
	private void initFilter() {
		try {
			// The quick-filter labels come from the same array used by openOpportunityFilter, so a
			// row index means the same thing in both.
			String[] filterList = getResources().getStringArray(R.array.filterOppArr);
			OpportunityFilter = cache.getInt("OpportunityFilterCRM");
			OppLoadType = cache.getInt("OppLoadTypeCRM");
			// A stored scope outside 0 to 2 is reset to 0 (my data) and written back to the cache.
			if(OppLoadType > 2 || OppLoadType < 0){
				OppLoadType = 0; //default is My Data
				cache.putInt("OppLoadTypeCRM", OppLoadType); //default
			}
			String OppLoadTypeName;
			if(OppLoadType == 0){
				OppLoadTypeName = getString(R.string.mydata);
			} else{
				OppLoadTypeName = getString(R.string.mycompanydata);
			}					
			// The filter is clamped to 0 to 7 before it indexes filterList, so the array needs at
			// least eight entries.
			if(OpportunityFilter < 0 || OpportunityFilter > 7){
				OpportunityFilter = 0;
			}	
			// The list is cleared before rows are added, so reopening the dialog does not
			// duplicate them.
			filterCustomerList.clear();
			filterAdapter = new FilterCustomerAdapter(this);
			
			// Row 0 is the data scope; the scope chooser relabels it through get(0).
			FilterCustomer fc = new FilterCustomer();
			fc.setFilterName(getString(R.string.Data));
			fc.setOppFilterName(OppLoadTypeName);
			fc.setEdit(true);
			fc.setShowTextView(true);
			filterCustomerList.add(fc);
			
			
			// Row 1 is the quick filter; openOpportunityFilter relabels it through get(1).
			fc = new FilterCustomer();
			fc.setFilterName("Lọc nhanh");
			fc.setOppFilterName(filterList[OpportunityFilter]);
			fc.setEdit(true);
			fc.setShowTextView(true);
			filterCustomerList.add(fc);
			
			filterAdapter.setListItem(filterCustomerList);
			filterAdapter.setSelection(-1);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}		
		
	}
	private void openOpportunityFilter(final Context context)
	{
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	       	View dialogView = View.inflate(context, R.layout.header_dialog, null);
	       	TextView headerDialog = (TextView) dialogView.findViewById(R.id.txtDialogHeader);
	       	headerDialog.setText("Lọc nhanh");
			builder.setCustomTitle(dialogView);
			
			final String[] filterItems = context.getResources().getStringArray(R.array.filterOppArr);		
			int index  = cache.getInt("OpportunityFilterCRM");
			if(index >=  0){
			}			
			// The pre-checked entry is the pending choice, not the cached one, so a pick made
			// earlier in the same dialog session shows as checked.
			builder.setSingleChoiceItems(filterItems, OpportunityFilter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				try{
					// Only the pending field and the row label change; the cache is written later
					// by Agree.
					OpportunityFilter = whichButton;															
					((FilterCustomer) filterAdapter.getListItem().get(1)).setOppFilterName(filterItems[whichButton]);
					filterAdapter.notifyDataSetChanged();
					dialog.dismiss();
				} catch(Exception e){
					CRMCommon.handleException(e);
				}				        										        
				}//end whichButton
						});

				builder.create().show();
				} catch(Exception e){
					CRMCommon.handleException(e);
				}
				
			}
	protected void openSelectDatatypeDialog(final Context context){
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	       	View dialogView = View.inflate(context, R.layout.header_dialog, null);
	       	TextView headerDialog = (TextView) dialogView.findViewById(R.id.txtDialogHeader);
	       	headerDialog.setText(getString(R.string.Data));
			builder.setCustomTitle(dialogView);
			
			final String[] filterItems = {getString(R.string.mydata),getString(R.string.mycompanydata)};
			// The pending scope is mapped to a row: 2 (company) becomes row 1, and values outside
			// 0 to 2 become row 0.
			int index  = OppLoadType;
			if(index < 0 || index > 2){
				index  = 0;
			} 
			if(index == 2){
				index = 1;
			}
			builder.setSingleChoiceItems(filterItems, index, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				try{
					
					// Row 1 is stored as scope 2 (company data) and row 0 as 0, matching the
					// values that OnLoadDefaultData and the server calls test for.
					OppLoadType = whichButton;		
					if(OppLoadType == 1){
						OppLoadType = 2;  //1 maps to 2
					}
					((FilterCustomer) filterAdapter.getListItem().get(0)).setOppFilterName(filterItems[whichButton]);
					filterAdapter.notifyDataSetChanged();
					dialog.dismiss();
				} catch(Exception e){
					CRMCommon.handleException(e);
				}				        										        
				}//end whichButton
						});

				builder.create().show();
				} catch(Exception e){
					CRMCommon.handleException(e);
				}
				
			}
	

	@Override
	public int SpecifyFormList() {

		// The layout resource that the base list screen inflates for this form.
		return R.layout.opportunity;
	}


}
