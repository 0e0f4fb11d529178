/*
 * Shows the opportunity pool as a paged list on top of the framework list activity. Rows come
 * first from the local SQL data source and then from the CRM service, and each fetched item is
 * also written locally through createPool. The current result set lives in the shared
 * CRMCommon.objects list: default load, paging, server search and refresh replace or extend it,
 * while client search and detail results read it. A two-row filter dialog edits a load type, held
 * as 0 or 5, and a pool status. Accepting a changed filter saves it to the cache and sets
 * isGetLastest, and checkGetLastestData then reloads the first page on a worker thread.
 */
package com.crm.misa.pool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.FilterCustomer;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OpportunityPoolStatus;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.selection.FilterCustomerAdapter;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

public class PoolActivity extends FormListActivity implements CRMCommon.CustomFilterDelegate {

	/**
	 * Serializes the selected status to JSON when the filter is saved to the cache.
	 */
	private Gson mGson = new Gson();
	/**
	 * Rows of the filter dialog, cleared and refilled by initFilter on each opening: index 0 is
	 * the data source and index 1 the status, and the sub-dialogs update them by those positions.
	 */
	private ArrayList<Object> filterCustomerList = new ArrayList<Object>();
	private FilterCustomerAdapter filterAdapter;

	// Biến thể hiện loại lọc hiện tại
	private int loadTypeFilterValue = 0;

	// List chứa các trạng thái cơ hội
	private ArrayList<OpportunityPoolStatus> lstOpportunityPoolStatus = new ArrayList<OpportunityPoolStatus>();

	// Đối tượng chứa giá trị đang chọn
	private OpportunityPoolStatus seletedOpportunityPoolStatus;

	// Cờ yêu cầu tải lại dữ liệu mới nhất từ server
	public static boolean isGetLastest = false;

	/**
	 * Static reference to the most recently created instance. It is cleared when that
	 * instance is destroyed.
	 */
	public static Activity mPoolActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds while the base class runs its own
		// creation.
		isLoadMore = true;
		super.onCreate(savedInstanceState);
		// Load giá trị filter từ cache
		loadDataFilter();
		// Published after the filter is loaded; onDestroy clears it only while it still points at
		// this instance, so a newer instance's reference survives an older one's destruction.
		mPoolActivity = this;
	}

	@Override
	public void onDestroy() {
		if (mPoolActivity == this) {
			mPoolActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Nếu có yêu cầu, tải dữ liệu mới nhất từ server
	 */
	public void checkGetLastestData() {
		try {
			if (isGetLastest) {
				// Cleared before the load starts so later calls, such as the one in every
				// onResume, do not start a second load for the same request.
				isGetLastest = false;
				// Load data
				final MISALoadDialog dialog = new MISALoadDialog(this);
				dialog.setMessage(getString(R.string.loadingdata));
				dialog.show();
				dialog.setCancelable(false);
				Thread thread = new Thread(new Runnable() {

					public void run() {
						try {
							// A cached "LoadType" outside 0..5 falls back to 0 before it is passed
							// on.
							int loadType = cache.getInt("LoadType");
							if (loadType > 5 || loadType < 0) {
								loadType = 0;
							}
							final ArrayList<Object> latest = getLatestDataFromServer(loadType);
							// The list field and adapter are changed only on the UI thread; the
							// server fetch above runs on the worker thread.
							runOnUiThread(new Runnable() {

								public void run() {
									try {
										dialog.dismiss();
										NotificationManager manager = (NotificationManager) PoolActivity.this
												.getSystemService(Context.NOTIFICATION_SERVICE);
										// Cancels the notification with id 9999 once the fresh
										// rows are shown.
										manager.cancel(9999);
										myListItems = latest;
										adapter.setListItem(myListItems);
										adapter.notifyDataSetChanged();
									} catch (Exception e) {
										CRMCommon.handleException(e);
									}
								}
							});
						} catch (Exception e) {
							// On a failure while fetching, only the loading dialog is closed and
							// the shown list is left as it was.
							dialog.dismiss();
						}
					}
				});
				thread.start();
			}

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/*
	 * Thiết lập các phần tử adapter
	 */
	@Override
	public MISAAdapter GetAdapter() {
		PoolAdapter adapter = new PoolAdapter(this);
		return adapter;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the base back handling, the list is reloaded when the shared CRMCommon.isReload
		// flag is set.
		if (CRMCommon.isReload == true) {
			LoadData();
		}
	}

	/*
	 * Load dữ liệu mặc định lúc bắt đầu
	 */
	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		try {
			int loadType = cache.getInt("LoadType");
			// A cached "LoadType" above 0 selects getAllPool; 0 or a negative value goes to
			// getMyPool with the cached "UserID".
			boolean isMyData = (loadType > 0) ? true : false;
			String userID = null;
			if (!isMyData) {
				// Lấy ID user
				userID = cache.getString("UserID", null);
				CRMCommon.objects = datasource.getMyPool(userID);
			} else {
				CRMCommon.objects = datasource.getAllPool();
			}
			// The result also becomes the shared CRMCommon.objects list that paging and searching
			// later extend; on error null is returned.
			return CRMCommon.objects;
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return null;
		}
	}

	/**
	 * Hàm thiết lập sự kiện load Page cuối của List
	 */
	@Override
	public ArrayList<Object> OnLoadMoreData(Integer pageIndex) {
		ArrayList<Object> lst = new ArrayList<Object>();
		try {
			if (isNetworkAvailable()) {
				// The skip count is the number of rows already shown, so with 20 rows loaded the
				// server is asked for the next CRMConstant.LoadPage items after the first 20.
				Enumerable<OpportunityPool> enumerOpp = getOpportunityPool(loadTypeFilterValue, CRMConstant.LoadPage,
						adapter.getListItem().size(), seletedOpportunityPoolStatus.getOpportunityPoolStatusID());
				SQLDataSource oppDs = new SQLDataSource(this);
				for (final OpportunityPool o : enumerOpp) {
					OpportunityPool oppSql = oppDs.createPool(o);
					// Only items for which createPool returns non-null are kept, and the list
					// receives the server object rather than the returned copy.
					if (oppSql != null) {
						lst.add(o);
					}
				}
				// Appended to the shared list so client search and detail updates see the new
				// page; offline or on error an empty list is returned and nothing is appended.
				CRMCommon.objects.addAll(lst);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return lst;
	}

	/**
	 * Hàm lấy dữ liệu mới nhất từ server
	 */
	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		ArrayList<Object> lst = new ArrayList<Object>();
		try {
			if (isNetworkAvailable()) {
				Enumerable<OpportunityPool> enumerOpp = getOpportunityPool(loadTypeFilterValue, CRMConstant.LoadPage, 0,
						seletedOpportunityPoolStatus.getOpportunityPoolStatusID());
				SQLDataSource oppDs = new SQLDataSource(this);
				// Empties the local "Pool" table before fetching the first page (skip 0), so the
				// local copy then holds only the new page.
				oppDs.DeleteAllData("Pool");
				for (final OpportunityPool o : enumerOpp) {
					OpportunityPool oppSql = oppDs.createPool(o);
					if (oppSql != null) {
						lst.add(o);
					}
				}
				// A new shared list replaces the old one instead of clearing it, so any earlier
				// reference to the previous list keeps its old items.
				CRMCommon.objects = new ArrayList<Object>();
				CRMCommon.objects.addAll(lst);
			} else {
				// Offline: the items already shown are returned so the list keeps them.
				lst = new ArrayList<Object>(adapter.getListItem());
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			// On any failure the displayed items are returned, as in the offline branch, so a
			// refresh that fails leaves the list unchanged.
			lst = new ArrayList<Object>(adapter.getListItem());
		}
		return lst;
	}

	@Override
	public int SpecifyFormList() {
		return R.layout.pool;
	}

	/*
	 * Hàm tìm kiếm trên client
	 */
	@Override
	public ArrayList<Object> onSearchClient(String strSearch) {
		ArrayList<Object> lstSearch = new ArrayList<Object>();
		for (Object opp : CRMCommon.objects) {
			String poolContent = CRMCommon.replaceUnicode(((OpportunityPool) opp).getPoolContent().toLowerCase());
			// Both sides go through replaceUnicode and lowercasing, so matching ignores case and
			// whatever replaceUnicode folds; a blank or all-space search matches every item,
			// because every string contains "".
			if (poolContent.contains(CRMCommon.replaceUnicode(strSearch.trim().toLowerCase()))) {
				lstSearch.add(opp);
			}
		}
		return lstSearch;
	}

	/*
	 * Hàm tìm kiếm trên server
	 */
	@Override
	public ArrayList<Object> onSearchServer(Integer salesManID, String strSearch, Integer pageIndex) {
		// pageIndex is passed as the skip count, with CRMConstant.LoadPageForSearch as the page
		// size; results are stored locally like paged loads and appended to the shared list.
		Enumerable<OpportunityPool> enumer = searchOpportunityPool(strSearch, loadTypeFilterValue,
				CRMConstant.LoadPageForSearch, pageIndex, seletedOpportunityPoolStatus.getOpportunityPoolStatusID());
		ArrayList<Object> lst = new ArrayList<Object>();
		SQLDataSource oppds = new SQLDataSource(this);
		for (final OpportunityPool opp : enumer) {
			OpportunityPool oppSql = oppds.createPool(opp);
			if (oppSql != null) {
				lst.add(opp);
			}
		}
		CRMCommon.objects.addAll(lst);
		return lst;
	}

	/*
	 * Hàm navigate sang formdetail
	 */
	@Override
	public void NavigateToFormDetail(AdapterView<?> a, View v, int position) {
		// The row tag is the OpportunityPool that PoolAdapter.getLayout set on the view.
		OpportunityPool opp = (OpportunityPool) v.getTag();
		Intent intent = new Intent(v.getContext(), PoolInfo.class);
		intent.putExtra("poolID", opp.getOpportunityPoolID().toString());
		// Request code 102 routes the detail screen's result to the second case of
		// onActivityResult.
		startActivityForResult(intent, 102);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Khi thêm data
			if (data == null) {
				return;
			}
			// An add result without data is ignored; otherwise the list is redisplayed from the
			// shared CRMCommon.objects as it now stands.
			try {
				adapter.setListItem(CRMCommon.objects);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
			break;
		case 102:
			if (data == null) {
				return;
			}
			try {
				// Result code 103 asks for a full reload from the server; any other code patches
				// the edited item in place.
				if (resultCode != 103) {
					OpportunityPool temp = new OpportunityPool();

					// The edited item comes from CRMCommon.getSelectedItem, and its ID is matched
					// against the shared list as a lowercased string.
					temp = (OpportunityPool) CRMCommon.getSelectedItem();
					int i = -1;
					for (OpportunityPool item : (ArrayList<OpportunityPool>) (ArrayList) CRMCommon.objects) {
						i++;
						if (item.getOpportunityPoolID().toString().toLowerCase()
								.equals(temp.getOpportunityPoolID().toString().toLowerCase())) {
							break;
						}
					}

					// The old entry is removed and the edited item reinserted at the same index
					// only when the "update" extra is true; a match at index 3 with update false
					// leaves the list one shorter.
					CRMCommon.objects.remove(i);
					boolean isUpdate = data.getExtras().getBoolean("update");
					if (isUpdate) {
						CRMCommon.objects.add(i, temp);
					}
					adapter.setListItem(CRMCommon.objects);
					adapter.notifyDataSetChanged();
				} else {
					// Nếu reload
					isGetLastest = true;
					checkGetLastestData();
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * Hàm thực hiện khi click vào nút add
	 */
	@Override
	public void OnAdd(View item) {
		try {
			Intent intent = new Intent(this, PoolDetail.class);
			// Request code 100 sends the add screen's result to the first case of
			// onActivityResult; onAdd below opens the same screen the same way.
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/*
	 * Hàm thực hiện khi click vào nút add
	 */
	@Override
	public void onAdd() {
		try {
			Intent intent = new Intent(this, PoolDetail.class);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Đăng ký bộ lọc và kiểm tra có cần tải lại dữ liệu hay không
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so CRMCommon's custom filter action calls back into whichever
		// screen is in front; then a reload requested elsewhere through isGetLastest is run.
		CRMCommon.setCustomFilterDelegate(this);
		checkGetLastestData();
	}

	@Override
	public void onCustomFilter(final Context context) {
		try {
			// The dialog rows are rebuilt from the current field values before the dialog is
			// shown.
			initFilter();
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// Create an instance from LayoutInflater
			final View titleView = View.inflate(context, R.layout.header_dialog, null);
			// Create an instance from TextView
			final TextView title = (TextView) titleView.findViewById(R.id.txtDialogHeader);
			title.setText(getString(R.string.FilterData));
			dialog.setCustomTitle(titleView);
			int filterType = cache.getInt("OppPoolLoadTypeCRM");
			// Preselected row: a cached value outside 0..2 shows row 0, and 2 shows row 1.
			if (filterType < 0 || filterType > 2) {
				filterType = 0;
			}
			if (filterType == 2) {
				filterType = 1;
			}
			dialog.setSingleChoiceItems(filterAdapter, filterType, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					try {
						// Row 0 opens the data-source chooser and row 1 the status chooser; these
						// only change the in-memory fields and the row text.
						if (which == 0) {
							openLoadDataTypeFilter(context);
						} else if (which == 1) {
							openSecondFilter(context);
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
			dialog.setPositiveButton(getString(R.string.Agree), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
						// A change is found by comparing the in-memory load type and status ID
						// with the cached load type and CRMCommon's selected status; only when
						// either differs is the filter saved and a reload started.
						int loadType = cache.getInt("OppPoolLoadTypeCRM");
						OpportunityPoolStatus opportunityPoolStatus = CRMCommon.getSelectedOpportunityPoolStatus();
						if (loadTypeFilterValue != loadType || seletedOpportunityPoolStatus
								.getOpportunityPoolStatusID() != opportunityPoolStatus.getOpportunityPoolStatusID()) {
							saveDataFilterToCache();
							isGetLastest = true;
							checkGetLastestData();
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
			dialog.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog; choices made in the sub-dialogs stay in the
					// fields.
					dialog.dismiss();
				}
			});
			AlertDialog alert = dialog.create();
			alert.show();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Lấy giá trị lọc trong cache ra
	 */
	private void loadDataFilter() {
		try {
			// lstOpportunityPoolStatus
			lstOpportunityPoolStatus = CRMCommon.getListOpportunityPoolStatus();
			// Đối tượng đang chọn
			seletedOpportunityPoolStatus = CRMCommon.getSelectedOpportunityPoolStatus();
			// Load type filter
			loadTypeFilterValue = cache.getInt("OppPoolLoadTypeCRM");
			// Normalizes the cached load type to one of two values: outside 0..5 it becomes 0 and
			// is written back, 0 stays 0, and 1..5 becomes 5 in memory only; cached 3 gives 5,
			// cached 7 gives 0.
			if (loadTypeFilterValue > 5 || loadTypeFilterValue < 0) {
				loadTypeFilterValue = 0;
				cache.putInt("OppPoolLoadTypeCRM", loadTypeFilterValue);
			} else if (loadTypeFilterValue != 0) {
				loadTypeFilterValue = 5;
			}
			// Nếu trạng thái đang chọn null
			if ((seletedOpportunityPoolStatus == null || seletedOpportunityPoolStatus
					.getOpportunityPoolStatusName() == null) && !lstOpportunityPoolStatus.isEmpty()) {
				// When no status with a name is selected, the first status of the list is used;
				// with an empty list the selection stays as it was.
				seletedOpportunityPoolStatus = lstOpportunityPoolStatus.get(0);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Hàm lưu giá trị lọc vào cache
	 */
	private void saveDataFilterToCache() {
		// Save data filter
		cache.putInt("OppPoolLoadTypeCRM", loadTypeFilterValue);
		// The status is cached as JSON under "SelectedOpportunityPoolStatus", next to the load
		// type.
		cache.putString("SelectedOpportunityPoolStatus", mGson.toJson(seletedOpportunityPoolStatus));
	}

	private void initFilter() {
		// Row 0 shows the "my data" label for load type 0 and the company label for any other
		// value.
		try {
			// Load lại biến loadTypeFilterValue
			String source = (loadTypeFilterValue == 0) ? getString(R.string.mydata)
					: getString(R.string.mycompanydata);
			// Xóa dữ liệu
			filterCustomerList.clear();
			filterAdapter = new FilterCustomerAdapter(this);
			FilterCustomer filterSource = new FilterCustomer();
			filterSource.setFilterName(getString(R.string.Data));
			filterSource.setOppFilterName(source);
			filterSource.setEdit(true);
			filterSource.setShowTextView(true);
			filterCustomerList.add(filterSource);
			// Cơ hội
			FilterCustomer filterOpp = new FilterCustomer();
			filterOpp.setFilterName(getString(R.string.Status));
			filterOpp.setOppFilterName(seletedOpportunityPoolStatus.getOpportunityPoolStatusName());
			filterOpp.setEdit(true);
			filterOpp.setShowTextView(true);
			filterCustomerList.add(filterOpp);
			// The rows are added in this order because openLoadDataTypeFilter and openSecondFilter
			// update them by index 0 and 1.
			filterAdapter.setListItem(filterCustomerList);
			filterAdapter.setSelection(-1);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Hàm mở form second filter
	 */
	private void openSecondFilter(Context context) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// Create an instance from LayoutInflater
			final View titleView = View.inflate(context, R.layout.header_dialog, null);
			// Create an instance from TextView
			final TextView title = (TextView) titleView.findViewById(R.id.txtDialogHeader);
			title.setText(getString(R.string.Status));
			dialog.setCustomTitle(titleView);

			// The status ID is used directly as the preselected index: an ID at or past the list
			// size shows index 0, and -1 shows the last entry; with 4 statuses, ID 4 gives 0 and
			// ID -1 gives 3.
			int opportunityPoolStatusID = seletedOpportunityPoolStatus.getOpportunityPoolStatusID();
			if (opportunityPoolStatusID >= lstOpportunityPoolStatus.size()) {
				opportunityPoolStatusID = 0;
			}
			if (opportunityPoolStatusID == -1) {
				opportunityPoolStatusID = lstOpportunityPoolStatus.size() - 1;
			}
			String merchartName = cache.getString("URL", null);

			if (merchartName.toLowerCase().contains("amis.vn")) {
				// When the cached "URL" contains that host, its last 8 characters are cut off
				// before the name comparison below.
				merchartName = merchartName.substring(0, merchartName.length() - 8);
			}

			// For that one name, indexes above 3 are shifted down by one, so ID 5 preselects index
			// 4.
			if (merchartName.equalsIgnoreCase("misajsc") && opportunityPoolStatusID > 3) {
				opportunityPoolStatusID -= 1;
			}
			dialog.setSingleChoiceItems(buildStringOpportunityPoolStatus(), opportunityPoolStatusID,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							try {
								// The clicked index picks from lstOpportunityPoolStatus, which
								// buildStringOpportunityPoolStatus lists in the same order.
								seletedOpportunityPoolStatus = lstOpportunityPoolStatus.get(which);
								// Hiển thị tên trạng thái cơ hội
								FilterCustomer item = (FilterCustomer) filterAdapter.getListItem().get(1);
								// Row 1 of the filter dialog now shows the chosen status name.
								item.setOppFilterName(seletedOpportunityPoolStatus.getOpportunityPoolStatusName());
								filterAdapter.notifyDataSetChanged();
								dialog.dismiss();
							} catch (Exception e) {
								CRMCommon.handleException(e);
							}
						}
					});
			AlertDialog alert = dialog.create();
			alert.show();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Xây dựng các trạng thái cơ hội thành mảng
	 */
	private String[] buildStringOpportunityPoolStatus() {
		String[] list = new String[] {};
		ArrayList<String> lstString = new ArrayList<String>();
		if (!lstOpportunityPoolStatus.isEmpty()) {
			for (int i = 0; i < lstOpportunityPoolStatus.size(); i++) {
				// Names are taken in list order, so a dialog index maps straight back to
				// lstOpportunityPoolStatus; an empty list yields an empty array.
				lstString.add(lstOpportunityPoolStatus.get(i).getOpportunityPoolStatusName());
			}
		}
		return lstString.toArray(list);
	}

	/**
	 * Hàm mở form load data type
	 */
	protected void openLoadDataTypeFilter(Context context) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// Create an instance from LayoutInflater
			final View titleView = View.inflate(context, R.layout.header_dialog, null);
			// Create an instance from TextView
			final TextView title = (TextView) titleView.findViewById(R.id.txtDialogHeader);
			title.setText(getString(R.string.Data));
			dialog.setCustomTitle(titleView);
			final String[] options = { getString(R.string.mydata), getString(R.string.mycompanydata) };
			int loadType = loadTypeFilterValue;
			// Load type 5 is shown as row 1, and any other value outside 0..2 as row 0.
			if (loadType == 5) {
				loadType = 1;
			}
			if (loadType < 0 || loadType > 2) {
				loadType = 0;
			}
			dialog.setSingleChoiceItems(options, loadType, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					try {
						loadTypeFilterValue = which;
						if (1 == loadTypeFilterValue) {
							// Row 1 is stored as 5, keeping the field in the same 0-or-5 form that
							// loadDataFilter produces.
							loadTypeFilterValue = 5;
						}
						FilterCustomer item = (FilterCustomer) filterAdapter.getListItem().get(0);
						// Row 0 of the filter dialog takes the chosen label.
						item.setOppFilterName(options[which]);
						filterAdapter.notifyDataSetChanged();
						dialog.dismiss();
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
			AlertDialog alert = dialog.create();
			alert.show();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Xây dựng service, nếu OpportunityPoolStatusID == -1 thì gọi service lấy
	 * theo kiểu trừ status
	 */
	private Enumerable<OpportunityPool> getOpportunityPool(int LoadTypeID, int LoadCount, int SkipCount,
			int OpportunityPoolStatusID) {
		CRMService service = new CRMService();
		Enumerable<OpportunityPool> ret;
		// A status ID of -1 switches to the except-status service call, and -1 is still passed as
		// the status argument.
		if (OpportunityPoolStatusID == -1) {
			ret = service.GetOpportunityPool_ExceptStatus(LoadTypeID, LoadCount, SkipCount, OpportunityPoolStatusID);
		} else {
			ret = service.GetOpportunityPool(LoadTypeID, LoadCount, SkipCount, OpportunityPoolStatusID);
		}
		return ret;
	}

	private Enumerable<OpportunityPool> searchOpportunityPool(String SearchKey, int LoadTypeID, int LoadCount,
			int SkipCount, int OpportunityPoolStatusID) {
		CRMService service = new CRMService();
		Enumerable<OpportunityPool> ret;
		// Same -1 rule as getOpportunityPool, applied to search.
		if (OpportunityPoolStatusID == -1) {
			ret = service.SearchOpportunityPool_ExceptStatus(SearchKey, LoadTypeID, LoadCount, SkipCount,
					OpportunityPoolStatusID);
		} else {
			ret = service.SearchOpportunityPool(SearchKey, LoadTypeID, LoadCount, SkipCount, OpportunityPoolStatusID);
		}
		return ret;
	}
}
