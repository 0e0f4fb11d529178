/*
 * Order list screen built on FormListActivity hooks. It loads orders from local storage, refreshes
 * and pages from the server through OrderServices, searches on the server or locally, and opens
 * the add and detail screens. CRMCommon.orderListDefault holds the locally stored list, and
 * CRMCommon.orderList holds only the latest server page. pageIndex, txtKey, loadMore and
 * loadMoreWhenRefresh carry state between calls and decide which page OnLoadMoreData asks for
 * next. Request codes 114 (add) and 115 (detail) link startActivityForResult to the cases in
 * onActivityResult.
 */
package com.cyretro.crm.order;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

public class OrderActivity extends FormListActivity {

	private ImageButton btnAddOrder;
	/**
	 * Set true by a server refresh and false by a search with an empty key; it selects the second
	 * branch of OnLoadMoreData.
	 */
	private boolean loadMoreWhenRefresh = false;

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v.getId() == R.id.btnAddOrder) {
					if (cache.getBoolean("CanAddNew", false)) {
						Intent intent = new Intent(OrderActivity.this,
								OrderAdd.class);
						OrderActivity.this.startActivityForResult(intent, 114);
					}
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * onSearchServer compares this with each typed key; any different key resets paging to page 1
	 * and becomes the new stored key.
	 */
	private String txtKey = "@@##$$%";
	int pageIndex = 1;
	int PageSize = 10;
	boolean loadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		isLoadMore = true;
		super.onCreate(savedInstanceState);

		CRMCommon.lstUnEditableFields.clear();// lọc các quyền với thực thể ko
												// thể sửa
		btnAddOrder = (ImageButton) findViewById(R.id.btnAddOrder);
		btnAddOrder.setOnClickListener(onClick);

	}

	@Override
	public MISAAdapter GetAdapter() {
		return new OrderAdapter(this);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {

		// With LoadType 0, only orders whose owner id contains the current user's id, ignoring
		// case, are returned; any other LoadType returns the whole stored list.
		int i = cache.getInt("LoadType");

		CRMCommon.orderListDefault.clear();
		CRMCommon.orderListDefault = datasource.getAllOrderList();
		ArrayList<Object> temp = new ArrayList<Object>();

		if (i == 0) {
			String acc = cache.getString("UserID", null);
			String userID = datasource.getUserByID(acc).getUserId().toString();
			for (int j = 0; j < CRMCommon.orderListDefault.size(); j++) {

				if (((OrderObject) CRMCommon.orderListDefault.get(j))
						.getOwnerID().toLowerCase()
						.contains(userID.toLowerCase())) {
					temp.add(CRMCommon.orderListDefault.get(j));
				}
			}

			return temp;
		} else {
			return CRMCommon.orderListDefault;
		}

	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View view,
			int position) {
		// Only Resources.NotFoundException is caught here; other exceptions propagate to the
		// caller.
		try {
			if (isNetworkAvailable()) {

				// The row tag is the OrderObject set by OrderAdapter. It is saved locally before
				// the detail opens with its RefID and customer name, and the result returns under
				// code 115.
				datasource.createOrderList((OrderObject) view.getTag());
				Intent intent = new Intent(OrderActivity.this,
						OrderInfoActivity.class);
				intent.putExtra("RefID", ((OrderObject) view.getTag()).getRefID()
						.toString());
				intent.putExtra("customername", ((OrderObject) view.getTag())
						.getCustomerName());
				startActivityForResult(intent, 115);
			} else {
				CRMCommon.ShowNotifation(
						this.getBaseContext(),
						this.getBaseContext().getResources()
								.getString(R.string.msgNetworkNotAl));

			}

		} catch (Resources.NotFoundException e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		if (isNetworkAvailable()) {
			// View type 2 is sent to the server as 5; onSearchServer and OnLoadMoreData do the
			// same mapping.
			if (loadType == 2)
				loadType = 5;
			ArrayList<Object> temp = new ArrayList<Object>();
			ArrayList<OrderObject> lstSrc = new ArrayList<OrderObject>();
			// A refresh restarts at page 1 and switches OnLoadMoreData into refresh mode, so later
			// pages are also saved locally.
			pageIndex = 1;
			loadMoreWhenRefresh = true;
			try {
				lstSrc = new OrderServices().GetOrderList(loadType, pageIndex,
						PageSize, "");
				// The local OrderList table is wiped and rewritten only when the server returns at
				// least one order. An empty reply keeps the old local data and returns an empty
				// list, while an exception returns null.
				if (lstSrc.size() > 0) {
					datasource.DeleteAllData("OrderList");
					for (int k = 0; k < lstSrc.size(); k++) {
						datasource.createOrderList(lstSrc.get(k));
					}
					temp.addAll(lstSrc);
				}
				return temp;
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			return null;

		} else {
			CRMCommon.ShowNotifation(this.getBaseContext(),
					this.getBaseContext().getResources()
							.getString(R.string.msgNetworkNotAl));
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 114 (back from add) reloads the list from local storage. Code 115 (back from
		// detail) either removes the deleted order or refreshes the edited one.
		switch (requestCode) {
		case 114:
			try {
				adapter.setListItem(OnLoadDefaultData());
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
			break;
		case 115:
			try {
				// With no extras, the inner catch leaves result as "" and the edit branch runs. If
				// the extras lack "Delete", result is null and the outer catch ends this case.
				String result = "";
				try {
					result = data.getExtras().getString("Delete");
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}
				if (result.equals("DELETE")) {
					for (int i = 0; i < adapter.getListItem().size(); i++) {
						// Only the first row whose RefID matches CRMCommon.orderInfo is removed;
						// the break stops the loop before the shifted indexes matter.
						if (((OrderObject) adapter.getListItem().get(i))
								.getRefID().equals(
										CRMCommon.orderInfo.getRefID())) {
							adapter.getListItem().remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();

				} else {
					try {

						// Only when the detail screen marked an edit is the row replaced by the
						// locally stored copy and moved to the top.
						if (OrderInfoActivity.edit) {
							OrderObject objInfo = (OrderObject) datasource
									.getOrderObjectById(CRMCommon.orderInfo
											.getRefID());
							for (int i = 0; i < adapter.getListItem().size(); i++) {
								if (((OrderObject) adapter.getListItem().get(i))
										.getRefID().equals(
												CRMCommon.orderInfo.getRefID())) {
									adapter.getListItem().remove(i);
									adapter.getListItem().add(0, objInfo);
									break;
								}
							}
							adapter.notifyDataSetChanged();
						}
					} catch (Exception ex) {
						CRMCommon.handleException(ex);
					}
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public ArrayList<Object> onSearchServer(Integer view, String txtKey,
			Integer pageIndex) {
		try {
			String key = txtKey;
			if (isNetworkAvailable()) {
				if (view == 2)
					view = 5;

				// An empty key turns on plain paging (loadMore) and leaves refresh mode; a
				// non-empty key turns plain paging off.
				if (txtKey.length() == 0) {
					loadMore = true;
					loadMoreWhenRefresh = false;
				} else {
					loadMore = false;
				}
				// Repeating the last key asks for the next page, and a new key starts at page 1.
				// For example, "ab" then "ab" then "abc" gives pages 1, 2, 1. isSearch forces page
				// 1 in every case.
				if (this.txtKey.equals(key)) {
					this.pageIndex++;
				} else {
					this.txtKey = key;
					this.pageIndex = 1;

				}
				if (isSearch) {
					this.pageIndex = 1;
				}

				// orderList is cleared on each call, so it holds only the page just fetched, not
				// all pages so far.
				CRMCommon.orderList.clear();
				ArrayList<OrderObject> lstSrc = new OrderServices()
						.GetOrderList(view, this.pageIndex, PageSize, key);
				if (lstSrc.size() > 0) {
					CRMCommon.orderList.addAll(lstSrc);
				}
				return CRMCommon.orderList;

			} else {
				CRMCommon.ShowNotifation(this.getBaseContext(),
						this.getBaseContext().getResources()
								.getString(R.string.msgNetworkNotAl));
				return null;
			}
		} catch (Resources.NotFoundException e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	/**
	 * Separate page counter for the last branch of OnLoadMoreData; nothing in this class sets it
	 * back to 1.
	 */
	private int pageIndexLoadMore = 1;

	@Override
	public ArrayList<Object> OnLoadMoreData(Integer view) {
		try {
			if (view == 2)
				view = 5;
			// Three modes. Plain paging fetches the next pageIndex page and returns null when it
			// is empty. Refresh mode fetches the next page, saves it locally, and returns an empty
			// list when none is left. Otherwise, it requests page pageIndexLoadMore with a page
			// size equal to the stored list's size: with 30 stored orders, the first call asks for
			// page 2 of size 30.
			if (loadMore) {
				pageIndex++;
				ArrayList<OrderObject> lstSrc = new OrderServices()
						.GetOrderList(view, pageIndex, PageSize, "");
				if (lstSrc.size() > 0) {
					CRMCommon.orderList.clear();
					CRMCommon.orderList.addAll(lstSrc);
					return CRMCommon.orderList;
				} else {
					return null;
				}
			} else if (loadMoreWhenRefresh) {
				pageIndex++;
				ArrayList<Object> temp = new ArrayList<Object>();
				ArrayList<OrderObject> lstSrc = new ArrayList<OrderObject>();
				try {
					lstSrc = new OrderServices().GetOrderList(view, pageIndex,
							PageSize, "");
					if (lstSrc.size() > 0) {
						for (int k = 0; k < lstSrc.size(); k++) {
							datasource.createOrderList(lstSrc.get(k));
						}
						temp.addAll(lstSrc);
					}
					return temp;
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}
				return null;

			} else {
				pageIndexLoadMore++;
				ArrayList<OrderObject> lstSrc = new OrderServices()
						.GetOrderList(view, pageIndexLoadMore,
								CRMCommon.orderListDefault.size(), "");
				CRMCommon.orderList.clear();
				CRMCommon.orderList.addAll(lstSrc);
				return CRMCommon.orderList;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return null;
		}
	}

	@Override
	public ArrayList<Object> onSearchClient(String txtKey) {

		try {
			ArrayList<Object> temp = new ArrayList<Object>();
			// Local search by customer name, ignoring case, with both sides passed through
			// CRMCommon.replaceUnicode before the substring match.
			for (Object item : CRMCommon.orderListDefault) {
				if (CRMCommon
						.replaceUnicode(((OrderObject) item).getCustomerName().toLowerCase())
						.contains(
								CRMCommon.replaceUnicode(txtKey.toLowerCase()))) {
					temp.add(item);
				}
			}
			return temp;
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return null;
		}
	}

	@Override
	public void onAdd() {
		try {
			// Adding is allowed only when the cached CanAddNew flag is true, the same check as the
			// add button.
			if (cache.getBoolean("CanAddNew", false)) {
				Intent intent = new Intent(OrderActivity.this, OrderAdd.class);
				startActivityForResult(intent, 114);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public int SpecifyFormList() {
		return R.layout.order_first;
	}

}
