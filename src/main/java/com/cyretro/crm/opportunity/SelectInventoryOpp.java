/*
 * Shows inventory items of CRMCommon.InventoryCategoryID so that one can be picked for an
 * opportunity. Items come from OrderServices in pages of PageSize rows, or from the local
 * datasource when offline, and are kept in the shared static lists CRMCommon.orderListDefault and
 * CRMCommon.orderList. listAdapter mirrors the rows now shown so onSearchClient can filter them
 * without a server call. A row tap marks that item as the only selected one, and the select button
 * passes it back through CRMCommon.
 */
package com.cyretro.crm.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.order.SelectInventoryAdapter;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

/**
 * Chọn mặt hàng cho cơ hội
 * 
 * 
 */
public class SelectInventoryOpp extends FormListActivity {
	/**
	 * Button chọn
	 */
	private Button btnSelect = null;

	/**
	 * List adapter
	 */
	ArrayList<Object> listAdapter = new ArrayList<Object>();

	/**
	 * Mặt hàng được chọn
	 */
	private InventoryItemInfo ivtInfo = null;

	/**
	 * Vị trí đang chọn (-2: chưa chọn)
	 */
	private int select = -2;

	/**
	 * Key search
	 */
	private String txtKey = "@@##$$%";
	/**
	 * Current server page, counted from 1; each request asks for PageSize rows.
	 */
	int pageIndex = 1;
	int PageSize = 10;

	/**
	 * Kiểm tra có load more không
	 */
	boolean loadMore = false;

	/**
	 * Số trang load more
	 */
	private int pageIndexLoadMore = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Set before super.onCreate, so the inherited flag already holds while the base
			// class's onCreate runs.
			isLoadMore = true;
			super.onCreate(savedInstanceState);
			btnSelect = (Button) findViewById(R.id.btnSelect);

			btnSelect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					try {
						// The pick travels back through the static
						// CRMCommon.inventoryItemInfoObject; the result intent carries no data.
						// Before any row is tapped, ivtInfo is null and nothing is returned.
						if (SelectInventoryOpp.this.ivtInfo != null) {
							CRMCommon.inventoryItemInfoObject = ivtInfo;
							Intent intent = new Intent();
							SelectInventoryOpp.this.setResult(Activity.RESULT_OK, intent);
							SelectInventoryOpp.this.finish();
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public MISAAdapter GetAdapter() {
		// Rows are drawn by SelectInventoryAdapter.
		return new SelectInventoryAdapter(this);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		try {
			// Online, page pageIndex (1 at the start) of PageSize rows with an empty key fills
			// CRMCommon.orderListDefault; offline, that list is replaced by every item the local
			// datasource holds.
			if (isNetworkAvailable()) {
				// Xóa data cũ
				CRMCommon.orderListDefault.clear();
				ArrayList<InventoryItemInfo> oppList = new ArrayList<>();
				OrderServices service = new OrderServices();

				ArrayList<InventoryItemInfo> listResult = service.GetInventoryItemListByCategory(pageIndex, PageSize,
						CRMCommon.InventoryCategoryID, "");
				oppList.addAll(listResult);
				CRMCommon.orderListDefault.addAll(oppList);
			} else {
				// Xóa data cũ
				CRMCommon.orderListDefault.clear();
				CRMCommon.orderListDefault = (datasource.getAllInventoryItemInfo());
			}

			// listAdapter is rebuilt to match the rows about to be shown.
			listAdapter.clear();
			listAdapter.addAll(CRMCommon.orderListDefault);

			// Returns the shared static list itself rather than a copy made here.
			return CRMCommon.orderListDefault;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		// Any exception is passed to handleException and null is returned.
		return null;
	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
		try {
			ivtInfo = (InventoryItemInfo) view.getTag();
			// The old row's flag is cleared only when its index still lies inside the current
			// list, for example after a new search shrank it.
			if (this.select != -2 && this.select < this.adapter.getListItem().size()) {
				((InventoryItemInfo) this.adapter.getListItem().get(this.select)).setSelect(false);
			}

			// Every flag is cleared first, so only row position ends up selected.
			for (int i = 0; i < adapter.getListItem().size(); i++) {
				((InventoryItemInfo) (this.adapter.getListItem().get(i))).setSelect(false);
			}

			// position indexes the adapter's list, so the flag set is on the tapped row's entry.
			this.select = position;
			((InventoryItemInfo) adapter.getListItem().get(select)).setSelect(true);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		try {
			ArrayList<Object> result = new ArrayList<Object>();
			// Always starts again at page 1; offline, both the result and listAdapter end up
			// empty.
			if (isNetworkAvailable()) {
				ArrayList<InventoryItemInfo> oppList = new ArrayList<>();
				OrderServices service = new OrderServices();

				pageIndex = 1;
				ArrayList<InventoryItemInfo> listResult = service.GetInventoryItemListByCategory(pageIndex, PageSize,
						CRMCommon.InventoryCategoryID, "");
				oppList.addAll(listResult);

				// Add merchandise
				result.addAll(oppList);
			}

			listAdapter.clear();
			listAdapter.addAll(result);
			return result;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return null;
	}

	@Override
	public ArrayList<Object> onSearchServer(Integer option, String key, Integer t) {
		try {

			if (isNetworkAvailable()) {
				if (option == 2) {
					t = 5;
				}

				// An empty key turns on paging of the unfiltered list in OnLoadMoreData; any other
				// key turns it off.
				if (key.length() == 0) {
					loadMore = true;
				} else {
					loadMore = false;
				}

				// Example: searching "ab" twice gives page 1 and then page 2; switching to "abc"
				// goes back to page 1 and stores it. When the inherited isSearch flag is set, the
				// page is forced back to 1 anyway.
				if (txtKey.equals(key)) {
					pageIndex++;

				} else {
					pageIndex = 1;
					txtKey = key;
				}
				if (isSearch) {
					pageIndex = 1;
				}

				// Xóa data cũ
				CRMCommon.orderList.clear();

				ArrayList<InventoryItemInfo> oppList = new ArrayList<>();
				OrderServices service = new OrderServices();

				ArrayList<InventoryItemInfo> listResult = service.GetInventoryItemListByCategory(pageIndex, PageSize,
						CRMCommon.InventoryCategoryID, key);
				if (listResult.size() > 0) {
					oppList.addAll(listResult);
					CRMCommon.orderList.addAll(oppList);
				}

				listAdapter.clear();
				// On later pages listAdapter keeps the rows already shown and appends the new
				// page, while the return value holds only the new page.
				if (pageIndex != 1) {
					listAdapter.addAll(adapter.getListItem());
				}

				// Add nếu có
				listAdapter.addAll(CRMCommon.orderList);

				return CRMCommon.orderList;
			} else {
				// Offline, a notice is shown and null is returned.
				CRMCommon.ShowNotifation(getBaseContext(),
						getBaseContext().getResources().getString(R.string.msgNetworkNotAl));
			}
		} catch (Resources.NotFoundException e) {
			// Only Resources.NotFoundException is caught here; any other exception leaves the
			// method.
			CRMCommon.handleException(e);
		}

		return null;
	}

	@Override
	public ArrayList<Object> OnLoadMoreData(Integer type) {
		try {
			if (type == 2) {
				type = 5;
			}

			// loadMore stays false until a search with an empty key runs, so before that the else
			// branch is taken.
			if (loadMore) {
				// Fetches the next unfiltered page of PageSize rows; an empty page falls through
				// to return null.
				pageIndex = pageIndex + 1;

				OrderServices service = new OrderServices();

				ArrayList<InventoryItemInfo> listResult = service.GetInventoryItemListByCategory(pageIndex, PageSize,
						CRMCommon.InventoryCategoryID, "");

				// Khi load more dữ liệu
				if (listResult.size() > 0) {
					// Xóa data cũ
					CRMCommon.orderList.clear();
					// Khi load more dữ liệu
					CRMCommon.orderList.addAll(listResult);
					listAdapter.clear();
					listAdapter.addAll(adapter.getListItem());
					listAdapter.addAll(CRMCommon.orderList);

					return CRMCommon.orderList;
				}

			} else {
				// Uses its own page counter, which starts at 1 so the first call asks for page 2,
				// and a page size equal to the current count of CRMCommon.orderListDefault, for
				// example 10 after a full first page.
				pageIndexLoadMore = pageIndexLoadMore + 1;

				OrderServices service = new OrderServices();

				ArrayList<InventoryItemInfo> listResult = service.GetInventoryItemListByCategory(pageIndexLoadMore,
						CRMCommon.orderListDefault.size(), CRMCommon.InventoryCategoryID, "");

				// Khi load more dữ liệu
				// Xóa data cũ
				CRMCommon.orderList.clear();
				CRMCommon.orderList.addAll(listResult);
				listAdapter.clear();
				listAdapter.addAll(adapter.getListItem());

				listAdapter.addAll(CRMCommon.orderList);
				return CRMCommon.orderList;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	/**
	 * Tìm kiếm trong danh sách đã tải
	 * 
	 */
	@Override
	public ArrayList<Object> onSearchClient(String textSearch) {
		try {
			ArrayList<Object> objects = new ArrayList<>();
			if (listAdapter != null && listAdapter.size() > 0) {
				for (Object object : listAdapter) {
					InventoryItemInfo info = (InventoryItemInfo) object;
					// Code and name are joined with no separator, so code "SP01" and name "Ao"
					// give "SP01Ao" and the search "01a" matches across both; case is ignored.
					String content = info.getInventoryItemCode() + info.getInventoryItemName();
					if (content.toLowerCase().contains(textSearch.toLowerCase())) {
						objects.add(object);
					}
				}
			}

			return objects;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return null;
	}

	@Override
	public int SpecifyFormList() {
		return R.layout.select_merchandise;
	}
}
