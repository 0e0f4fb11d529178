/*
 * Screen for picking a customer from a paged server list, filtered by a type kept in CRMCache: 0
 * for the user's own data, 1 for a chosen organization unit, and 2 for all data. The filter dialog
 * builds three FilterCustomer entries whose list index equals that type. Picks in the dialog stay
 * pending in fields until Agree writes them to the cache and reloads; Cancel restores the fields
 * from the cache. Loaded, paged and server search rows all collect in the shared
 * CRMCommon.detailObjects, which client search scans. The loadedCount offset tracks only the paged
 * rows. Tapping a row returns that customer to the caller.
 */
package com.cyretro.crm.selection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.crm.misa.report.SelectOrg;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.FilterCustomer;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

/**
 * Chọn khách hàng
 *
 */
public class SelectCustomerActivity extends FormListActivity{

	/**
	 * Khai báo các biến cần cho giao diện
	 */
	private ArrayList<Object> filterCustomerList = new ArrayList<Object>();
	private String organizationUnitID;//Kiểu lọc theo phòng ban dựa trên ID của nó
	private String organizationUnitName;//Tên kiểu lọc
	private FilterCustomerAdapter filterAdapter;
	/**
	 * Holds the pending filter type while the dialog is open; the committed value is the one in
	 * the cache.
	 */
	private int loadType;//Kiểu lọc dựa trên id của nó
	/**
	 * Cached filter type taken when the dialog opens, so loadDatafilterCustomer can tell whether
	 * Agree changed it.
	 */
	private int lastLoadTypeSelect;
	private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm
	/**
	 * Đẩy giao diện lọc lên lớp cha để xử lý
	 */
	@Override
	public int SpecifyFormList() {
		return R.layout.select_account;
	}

	/**
	 * Override
	 * Khởi tạo activity Chọn khách hàng
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The cached filter type and organization unit are read before super.onCreate, so the
			// fields hold them by the time the base class's creation runs.
			isLoadMore = true;
			
			cache = CRMCache.getSingleton();
			
			loadType = cache
					.getInt(CRMConstant.CustomerFilterType);
			// A cached type outside 0..2 is reset to 0 and saved back; for example, a cached 5
			// becomes 0. This keeps later code that uses the type as an index into the three
			// filter entries within bounds.
			if ((loadType < 0) || (loadType > 2))
				cache.putInt(CRMConstant.CustomerFilterType,
						loadType = 0);
			// True only for the organization unit filter.
			isShowDialogDefault =  loadType == 1 ? true : false;
			organizationUnitID = cache.getString(CRMConstant.OrganizationUnitId, "");
			organizationUnitName = cache.getString("organizationUnitNameCRM", getString(R.string.MyGroup));
			super.onCreate(savedInstanceState);
			findViewById(R.id.btnFilterCustomer).setOnClickListener(onFilterCustomerClick);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}	
	}
	
	
	/**
	 * Giao diện chọn lọc
	 */
	private void initFilter() {
		try {
			organizationUnitID = cache.getString(CRMConstant.OrganizationUnitId, "");
			organizationUnitName = cache.getString("organizationUnitNameCRM", getString(R.string.MyGroup));
			filterCustomerList.clear();
			loadType = cache.getInt(CRMConstant.CustomerFilterType);
			filterAdapter = new FilterCustomerAdapter(SelectCustomerActivity.this);
			//Lọc theo dữ liệu của mình
			FilterCustomer filterDataMine = new FilterCustomer();
			filterDataMine.setFilterName(getString(R.string.mydata));
			filterDataMine.setEdit(false);
			filterCustomerList.add(filterDataMine);
			
			//Lọc theo phòng ban của mình
			FilterCustomer filterMYgroup = new FilterCustomer();
			filterMYgroup.setFilterName(organizationUnitName);
			// Only the group entry shows the edit marker, and its label is the chosen organization
			// unit name rather than a fixed string.
			filterMYgroup.setEdit(true);
			filterCustomerList.add(filterMYgroup);

			//Lọc Lấy tất cả dữ liệu
			FilterCustomer filterAll = new FilterCustomer();
			filterAll.setFilterName(getString(R.string.AllData));
			filterAll.setEdit(false);
			filterCustomerList.add(filterAll);
			filterAdapter.setListItem(filterCustomerList);
			filterAdapter.setSelection(loadType);
			// The header label shows the name of the currently committed filter, for example "All
			// data" when the type is 2.
			txtFilterValue
				.setText(((FilterCustomer) filterCustomerList.get(loadType))
						.getFilterName());
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	

	/**
	 * load adapter
	 */
	@Override
	public MISAAdapter GetAdapter() {
		return new SelectCustomerAdapter(this);
	}
	
	
	/**
	 * Sự kiện bấm nút lọc Khách hàng
	 */
	private View.OnClickListener onFilterCustomerClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				//Hiện dialog
				openFilterCustomerDialog(v.getContext());
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
			
		}
	};
	
	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		try {
			int filterCus = cache.getInt(CRMConstant.CustomerFilterType);//Lấy lọc dữ liệu kiểu gì
			if (filterCus == 0) {
				//Lấy dữ liệu của mình
				CRMCommon.detailObjects = getAccountObjectInServer(
						filterCus, CRMConstant.LoadPage, 0, "", false);
			} else if (filterCus == 2) {
				//Lấy tất cả dữ liệu
				CRMCommon.detailObjects = getAccountObjectInServer(
						filterCus, CRMConstant.LoadPage, 0, "", false);
			} else if (filterCus == 1) {
				//Lấy dữ liệu của tổ nhóm
				CRMCommon.detailObjects = getAccountObjectInServer(
						filterCus, CRMConstant.LoadPage, 0,
						organizationUnitID, false);
			}
			// The result is also kept in CRMCommon.detailObjects, which client search reads.
			// Load-more offsets count only these paged rows, not later server search hits.
			loadedCount = CRMCommon.detailObjects.size();
			return CRMCommon.detailObjects;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}
	
	/**
	 * Load dữ liệu từ server
	 * @param loadType : Loại lọc dữ liệu
	 * @param page :số trang cần lấy
	 * @param offSet :bao nhiêu bản ghi
	 * @param organizationUnitId : id tổ nhóm
	 * @param getTotal : không dùng
	 * @return
	 */
	private ArrayList<Object> getAccountObjectInServer(int loadType, int page,
			int offSet, String organizationUnitId, boolean getTotal) {
		try {
			OrderServices services = new OrderServices();
			return services.GetCustomer(loadType, page, offSet, organizationUnitId, false);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	@Override
	public ArrayList<Object> OnLoadMoreData(Integer page) {
		try {
			ArrayList<Object> result = new ArrayList<Object>();
			if(isNetworkAvailable()){
				OrderServices	services=new OrderServices();
				result=services.GetCustomer(loadType, CRMConstant.LoadPage,
						loadedCount, organizationUnitID, false);

				CRMCommon.detailObjects.addAll(result);
				loadedCount += result.size();
			}
			return result;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}
	
	@Override
	public ArrayList<Object> getLatestDataFromServer(int page) {
		try {
			ArrayList<Object> result = new ArrayList<Object>();
			if(isNetworkAvailable()){
				OrderServices	services=new OrderServices();
				result=services.GetCustomer(loadType, CRMConstant.LoadPage,
						0,organizationUnitID,false);
				
				//Xoá toàn bộ trong danh sách
				SQLDataSource  objSQLDataSource = new SQLDataSource(SelectCustomerActivity.this);
				objSQLDataSource.DeleteAllData("AccountObject");
				if(result != null && result.size() > 0){
					for(AccountObject obj : (ArrayList<AccountObject>) (Object)result){
						objSQLDataSource.createAccount(obj);
					}
				}
				// A fresh list is assigned rather than clearing the old one, so any earlier
				// reference to the previous list is left untouched.
				CRMCommon.detailObjects = new ArrayList<Object>();
				CRMCommon.detailObjects.addAll(result);
				loadedCount = result.size();
			}
			return result;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> arg0, View v, int arg2) {
		try {
			// Reads the customer from the row tag that SelectCustomerAdapter.getLayout sets. The
			// customer's id, name and billing address go back through the result intent, and the
			// whole object is also stored in CRMCommon.customerChoose.
			AccountObject acc = (AccountObject)v.getTag();
			Intent intent =new Intent();
			intent.putExtra("customerid", acc.getAccountObjectID().toString());
			intent.putExtra("customername", acc.getAccountObjectName());
			intent.putExtra("BillingAddress", acc.getBillingAddress());
			CRMCommon.customerChoose = acc;
			setResult(CRMConstant.SelectCustomer, intent);
			finish();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
	}
	
	@Override
	public ArrayList<Object> onSearchClient(String key) {
		try {
			ArrayList<Object> result = new ArrayList<Object>();
			for (AccountObject acc : (ArrayList<AccountObject>)(Object) CRMCommon.detailObjects) {
				String myString = CRMCommon.getStringData(acc.getAccountObjectName())+ "-" 
						+ CRMCommon.getStringData(acc.getAccountObjectCode())+ "-"
						+ CRMCommon.getStringData(acc.getContactName())
						+ "-" + CRMCommon.getStringData(acc.getOtherContactMobile())
						+ "-" + CRMCommon.getStringData(acc.getContactOfficeTel())
						+ "-" + CRMCommon.getStringData(acc.getContactMobile())
						+ "-" + CRMCommon.getStringData(acc.getContactEmail())
						+ "-" + CRMCommon.getStringData(acc.getEmailAddress())
						+ "-" + CRMCommon.getStringData(acc.getContactWorkEmail())
						+ "-" + CRMCommon.getStringData(acc.getFaxAccount())
						+ "-" + CRMCommon.getStringData(acc.getCompanyTaxCode())
						+ "-" + CRMCommon.getStringData(acc.getFax())
						;
				
				if(CRMCommon.replaceUnicode(myString.toLowerCase()).contains(CRMCommon.replaceUnicode(key.trim().toLowerCase()))){
					result.add(acc);
				}
			}
			return result;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}
	
        @Override
	public ArrayList<Object> onSearchServer(Integer page, String text, Integer offset) {
		try {
			ArrayList<Object> listSearchNew = new ArrayList<Object>();
			if(!CRMCommon.isNullOrEmpty(CRMCommon.getAMISVersion()) && !CRMCommon.OnEdit){
				OrderServices services = new OrderServices();
				listSearchNew = services.searchCustomer(text, loadType, CRMConstant.LoadPageForSearch, offset, organizationUnitID);
			}else{
				OrderServices services = new OrderServices();
				listSearchNew = services.FindCustomer(text, loadType, CRMConstant.LoadPageForSearch, offset, organizationUnitID);
			}
			SQLDataSource objSQLDataSource = new SQLDataSource(SelectCustomerActivity.this);
			for(AccountObject accountObject: (ArrayList<AccountObject>)(Object)listSearchNew){
				objSQLDataSource.createAccount(accountObject);
			}
			CRMCommon.detailObjects.addAll(listSearchNew);
			return listSearchNew;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}
	
	/**
	 * Tìm kiếm theo tổ nhóm
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when both the request code and the result code are SelectORG. The returned
		// unit then becomes the pending group filter, and the label of entry 1 changes to its
		// name.
		if (requestCode == CRMConstant.SelectORG && resultCode == CRMConstant.SelectORG) {
			try {
				organizationUnitID = data.getExtras().getString("OrgID");
				organizationUnitName = data.getExtras().getString("OrgName");
				((FilterCustomer) filterAdapter.getItem(1))
						.setFilterName(organizationUnitName);
				filterAdapter.notifyDataSetChanged();
				// Forces a reload on Agree even when the filter type itself did not change, for
				// example when switching from one unit to another while the type stays 1.
				isNeedLoad = true;
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	}

	/**
	 * load dữ liệu lấy và bắt xoá lịch sử tìm kiếm
	 *
	 */
	private void loadDatafilterCustomer(String organizationUnitId, int loadType) {
		try {
			if (lastLoadTypeSelect != loadType || isNeedLoad) {
				myListItems = new ArrayList<Object>();
				isShowDialogDefault =  loadType == 1 ? true : false;
				txtFilterValue
					.setText(((FilterCustomer) filterAdapter.getItem(loadType))
							.getFilterName());
				if (txtKeySearch != null) {
					txtKeySearch.setText("");
				}
				LoadData();
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Starts true. Picking the group entry sets it to false until the unit picker returns a unit,
	 * so closing that picker without a result and agreeing with the same type does not reload.
	 */
	private boolean isNeedLoad = true;//Nếu tổ nhóm cần delegate về phải load lại
	public void
	openFilterCustomerDialog(Context context) {
		try {
			// initFilter must run first, because it creates the adapter and entries that the
			// dialog and its listeners use.
			initFilter();
			lastLoadTypeSelect = cache
					.getInt(CRMConstant.CustomerFilterType);
			View headView = View.inflate(context, R.layout.header_dialog,
					null);
			TextView txtDialogHeader = (TextView) headView
					.findViewById(R.id.txtDialogHeader);
			txtDialogHeader.setText(getString(R.string.FilterData));
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
			mBuilder.setCustomTitle(headView);
			// The dialog is given 0 as its checked item, but each row draws its own check from the
			// adapter's selection, which initFilter set to the cached type.
			mBuilder.setSingleChoiceItems(filterAdapter, 0,
					onSingleChoiceFilterClick);
			mBuilder.setPositiveButton(getString(R.string.Agree),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Commits the pending type and unit. The unit name is cached only when
							// it is non-empty, so an empty name never replaces the stored one.
							cache.putInt(
									CRMConstant.CustomerFilterType, loadType);
							cache.putString(
									CRMConstant.OrganizationUnitId,
									organizationUnitID);
							if (organizationUnitName != null
									&& organizationUnitName.length() > 0) {
								cache.putString("organizationUnitNameCRM",
										organizationUnitName);
							}

							loadDatafilterCustomer(
									organizationUnitID, loadType);
						}
					});
			mBuilder.setNegativeButton(getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Restores all three pending fields from the cache, so choices made in
							// the dialog, including a unit returned by the picker, are discarded.
							loadType = cache.getInt(CRMConstant.CustomerFilterType);
							organizationUnitID = cache.getString(CRMConstant.OrganizationUnitId, "");
							organizationUnitName = cache.getString("organizationUnitNameCRM", getString(R.string.MyGroup));
							return;
						}
					});
			AlertDialog confirmDialog = mBuilder.create();
			confirmDialog.show();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	/**
	 * Moves the check and the pending type at once, but nothing is saved until Agree. Choosing
	 * entry 1 also opens the organization unit picker with the current unit id, and its answer
	 * arrives in onActivityResult.
	 */
	private DialogInterface.OnClickListener onSingleChoiceFilterClick = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			filterAdapter.setSelection(which);
			loadType = which;
			switch (which) {
			case 1:
				isNeedLoad = false;
				Intent intent = new Intent(SelectCustomerActivity.this, SelectOrg.class);
				intent.putExtra("OrgID", organizationUnitID);
				startActivityForResult(intent, CRMConstant.SelectORG);
				break;
			default:
				break;
			}

			filterAdapter.notifyDataSetChanged();
		}
	};
	
}
