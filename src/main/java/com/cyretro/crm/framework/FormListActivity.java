package com.cyretro.crm.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.SQLDataSource;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base screen for list forms. Every hook below (SpecifyFormList, GetAdapter, OnLoadDefaultData,
 * the search and paging methods) returns -1, null or does nothing here, so a subclass must
 * override them to get a layout, an adapter or data.
 */
public class FormListActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener,CRMCommon.IMainHeaderDelegate {
	protected ArrayList<Object> myListItems;
	protected TextView txtHeader;
	protected ListView lvData;
	protected ImageButton btnBack;
	protected ImageButton btnAdd;
	protected ImageButton btnDelete;
	protected ImageButton btnFilter;
	protected TextView txtFilterValue;
	/**
	 * This is static, so its value is shared by every list screen. A new server search sets it
	 * true, and a search-driven load-more sets it false.
	 */
	public static boolean isSearch = true;
	protected Button btnClear;
	protected TextView txtKeySearch;
	protected MISAAdapter adapter;
	protected SQLDataSource datasource;
	protected boolean isLoadMore = false;
	protected boolean isShowDialogDefault = false;
	protected CRMCache cache;
	private boolean destroyed = false;
	/* Cac Event ve button ------------------------------------------ */
	private Runnable getLatestData_Runnable = new Runnable() {
		public void run() {
			if (isNetworkAvailable())
			{
				// This is reset before the fetch. If getLatestDataFromServer throws, the list
				// stays empty and the UI block below leaves the adapter untouched.
				ArrayList<Object> latest = new ArrayList<Object>();
				int LoadType = cache.getInt("LoadType");
				try {
					latest = getLatestDataFromServer(LoadType);
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}
				final ArrayList<Object> latestItems = latest;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (destroyed) {
							return;
						}
						myListItems = latestItems;
						// sau khi load thxi notifyDataetChanged
						// clear khung tìm kiếm khi refresh data
						if (txtKeySearch != null) {
							txtKeySearch.setText(null);
						}

						// A null or empty refresh result keeps the current rows instead of
						// clearing them.
						if (myListItems != null && myListItems.size() > 0) {
							adapter.setListItem(myListItems);
							adapter.notifyDataSetChanged();
						}
						// get thời gian tượng trưng để refresh

						Calendar calFordate = Calendar.getInstance();
						// Hour comes from Calendar.HOUR_OF_DAY, and no field is zero-padded. For
						// example, 14:07:09 is shown as 14:7:9, and MONTH index 2 is shown as 3.
						String lastupdated = "Ngày cập nhật:  "
								+ calFordate.get(Calendar.DATE)
								+ "/"
								+ (calFordate.get(Calendar.MONTH) + 1)
								+ "/"
								+ calFordate.get(Calendar.YEAR)
								+ "  "
								+ calFordate.get(Calendar.HOUR_OF_DAY)
								+ ":"
								+ calFordate.get(Calendar.MINUTE)
								+ ":"
								+ calFordate.get(Calendar.SECOND);
						// onCreate reads this back, so a reopened list shows the same text.
						cache.putString("LatestTimeToUpdate",
								lastupdated);
						// Call onRefreshComplete when the list has been
						// refreshed.
						((RefreshableListView) lvData)
								.onRefreshCompleted(lastupdated);
					}
				});			
			}
		}
	};

	/**
	 * Des:xử lý load thêm data
	 */
	private Runnable loadMore_Runnable = new Runnable() {
		public void run() {
			if (isNetworkAvailable())
			{
				ArrayList<Object> more = new ArrayList<Object>();
				int LoadType = cache.getInt("LoadType");
				// With search text present, paging continues the server search from the current
				// row count instead of the unfiltered list. For example, 20 rows shown gives
				// StartIndex 20.
				if (txtKeySearch != null
						&& txtKeySearch.length() != 0)// khi mới vào form ấn
				// search rồi ấn load
				// more
				{
					try {
						isSearch = false;
						more = onSearchServer(LoadType, txtKeySearch
								.getText().toString().trim(), adapter
								.getListItem().size());
					} catch (Exception ex) {
						CRMCommon.handleException(ex);
					}
				} else {
					try {
						more = OnLoadMoreData(LoadType);
					} catch (Exception ex) {
						CRMCommon.handleException(ex);
					}
				}
				final ArrayList<Object> moreItems = more;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (destroyed) {
							return;
						}
						myListItems = moreItems;
						// thêm dữ liệu vào
						if (myListItems != null && myListItems.size() > 0) {
							// Rows are appended in place, so rows already loaded keep their
							// positions.
							adapter.getListItem().addAll(myListItems);
							adapter.notifyDataSetChanged();
						} else {
							CRMCommon.ShowNotifation(adapter.getCon(),
									"Không có dữ liệu.");
						}
						// Call onLoadMoreComplete when the LoadMore task has
						// finished.
						((RefreshableListView) lvData).onLoadMoreCompleted();
					}
				});			
			}
		}
	};
	/**
	 * Shared UI-thread step that replaces the adapter rows and selects getIndexForSelection(). A
	 * null result and an empty result both show the no-data notice.
	 */
	private Runnable NotifyDataToListView = new Runnable() {
		@Override
		public void run() {
			if (myListItems != null) {
				adapter.setListItem(myListItems);
				adapter.notifyDataSetChanged();
				lvData.setSelection(getIndexForSelection());
				if (myListItems.size() == 0) {
					CRMCommon.ShowNotifation(adapter.getCon(),
							"Không có dữ liệu.");
				}
			} else {
				CRMCommon.ShowNotifation(adapter.getCon(), "Không có dữ liệu.");
			}

		}
	};

	/**
	 * Des:Bắt tất cả các sự kiện button trên toolbar
	 */
	private View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// check su kien cua tung button
				switch (v.getId()) {
				case R.id.btnBack:
					onBackPressed();
					break;
				case R.id.btnAdd:
					// Add needs a connection. The break inside the if skips the message box, and
					// the shared edit flag is cleared before OnAdd.
					if (isNetworkAvailable()) {
						CRMCommon.OnEdit = false;
						OnAdd(v);
						break;
					}
					CRMCommon.ShowMessageBox(v.getContext(),
							v.getResources().getString(R.string.msgNetworkNotAl));
					break;
				case R.id.btnDelete:
					OnDelete();
					break;
				case R.id.btnFilter: {
					v.showContextMenu();
					break;
				}
				// Clearing the text fires TextChanged, which refilters locally and re-enables add
				// and filter.
				case R.id.btnClear:
					txtKeySearch.setText("");
					btnClear.setVisibility(View.GONE);
					CRMCommon.hideSoftInputFromWindow(v);
					break;

				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
				CRMCommon.ShowMessageBox(v.getContext(),
						v.getResources().getString(R.string.msgErrorProcessing));
			}
		}
	};


	private View.OnCreateContextMenuListener OnCreateContextmenuFilter = new View.OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			CreateContextMenuFilterOnFormList(menu, v, menuInfo);
		}
	};

	/**
	 * Des:Bắt tất cả các sự kiện search
	 * 
	 */
	private TextView.OnEditorActionListener OnSearch = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// check su kien search luon
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				CRMCommon.hideSoftInputFromWindow(v);
				ActionSearch();
				return true;

			}
			return false;
		}
	};
	/**
	 * While the search text is non-blank, add and filter are disabled with their icons cleared
	 * (resource -1). Blank text restores both icons and enables them again.
	 */
	private TextWatcher TextChanged = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (txtKeySearch.getText() != null
					&& txtKeySearch.getText().toString().trim().length() > 0) {
				btnClear.setVisibility(View.VISIBLE);
				// khoa add va filter
				if (btnFilter != null) {
					btnFilter.setImageResource(-1);
					btnFilter.setEnabled(false);
				}
				if (btnAdd != null) {
					btnAdd.setImageResource(-1);
					btnAdd.setEnabled(false);
				}
			} else {
				btnClear.setVisibility(View.GONE);
				// mo add va filter
				if (btnFilter != null) {
					btnFilter.setImageResource(R.drawable.filter32white);
					btnFilter.setEnabled(true);
				}
				if (btnAdd != null) {
					btnAdd.setImageResource(R.drawable.addnew32white);
					btnAdd.setEnabled(true);
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit filters locally on the untrimmed text. A null or empty result gives the
			// adapter a new empty list.
			if (txtKeySearch.getText() != null) {
				ArrayList<Object> myListItems = onSearchClient(txtKeySearch
						.getText().toString());
				// dùng để get list theo key tìm kiếm
				if (myListItems != null && myListItems.size() > 0) {
					adapter.setListItem(myListItems);
					adapter.notifyDataSetChanged();
				} else {
					adapter.setListItem(new ArrayList<Object>());
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS exists only from API 26, hence the version
		// guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}

		// full màn hình và không hiển thị title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Bắt buộc phải xoay theo chiều dọc
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		cache = CRMCache.getSingleton(); //gan gia tri cache
		// Hiện thị lên view
		if (SpecifyFormList() != -1) {
			// This follows requestWindowFeature, which Android requires before setContentView. A
			// -1 layout skips this, and every findViewById below then returns null.
			setContentView(SpecifyFormList());
		}

		lvData = (ListView) findViewById(R.id.lvData);
		// Khởi tạo sự kiện cho việc refresh listview
		if (lvData instanceof RefreshableListView) {
			((RefreshableListView) lvData).setIsLoadMore(this.isLoadMore);
			((RefreshableListView) lvData).removeLoadMore();
		}
		// Gán sự kiện click vào item trên Listview
		if (lvData != null) {
			lvData.setOnItemClickListener(this);

		}
		// Khởi tạo adapter
		if (lvData != null && GetAdapter() != null) {
			// GetAdapter() is called twice here, and only the second result is kept.
			adapter = (MISAAdapter) GetAdapter();
			lvData.setAdapter(adapter);
			lvData.setSelection(1); // set lai vi tri can chon
		}

		// ***Header text***/
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		// ***Back button***/
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(this.btnClick);
		}

		btnFilter = (ImageButton) findViewById(R.id.btnFilter);
		if (btnFilter != null) {
			btnFilter.setOnClickListener(this.btnClick);
			btnFilter.setOnCreateContextMenuListener(OnCreateContextmenuFilter);
		}
		btnClear = (Button) findViewById(R.id.btnClear);
		if (btnClear != null) {
			btnClear.setVisibility(View.GONE);
			btnClear.setOnClickListener(this.btnClick);
		}
		// ***Sk tìm kiếm***/
		txtKeySearch = (EditText) findViewById(R.id.txtKeySearch);
		if (txtKeySearch != null) {
			txtKeySearch.addTextChangedListener(TextChanged);
			// Có 2 loại tìm kiếm
			txtKeySearch.setOnEditorActionListener(OnSearch);
		}

		// *** Button Add ***///
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		if (btnAdd != null) {
			btnAdd.setOnClickListener(btnClick);
		}

		txtFilterValue = (TextView) findViewById(R.id.txtFilterValue);
		if (txtFilterValue != null) {
			// LoadType 0 shows the "mine" label, and any other value shows "all". The filter menu
			// writes only 0 or 2.
			if (cache.getInt("LoadType") == 0) {
				txtFilterValue.setText("Của tôi");
			} else {
				txtFilterValue.setText("Tất cả");
			}
		}

		// *** Button Delete ***///
		btnDelete = (ImageButton) findViewById(R.id.btnDelete);
		if (btnDelete != null) {
			btnDelete.setOnClickListener(btnClick);
		}
		// Bắt đầu nạp dữ liệu
		if (adapter != null) {
			// Initial data is loaded only when the adapter starts empty.
			if (adapter.getListItem().size() == 0) {
				LoadData();
			}
		}

		// Init listener for pull and load more
		boolean hasListView = this.lvData != null;
		// instanceof is false for null, so the single & still keeps the casts below off a null
		// list.
		if (hasListView & this.lvData instanceof RefreshableListView) {
			
			((RefreshableListView) lvData).setLastUpdated(cache
					.getString("LatestTimeToUpdate"));
			((RefreshableListView) lvData)
					.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// Without a connection the refresh is completed at once, so the pull
							// header does not stay open.
							if (isNetworkAvailable()) {
								new Thread(getLatestData_Runnable).start();
							} else {
								((RefreshableListView) lvData)
										.onRefreshCompleted(null);
								CRMCommon.ShowNotifation(
										lvData.getContext(),
										"Vui lòng kiểm tra lại kết nối mạng để thực hiện được chức năng này.");
							}
						}

						@Override
						public void onLoadMore() {
							if (isNetworkAvailable()) {
								// This reads isLoadMore at each load-more. setIsLoadMore received
								// the value it held during onCreate.
								if (isLoadMore)
									new Thread(loadMore_Runnable).start();
								else {
									((RefreshableListView) lvData)
											.onLoadMoreCompleted();
								}
							} else {
								((RefreshableListView) lvData)
										.onLoadMoreCompleted();
								CRMCommon.ShowNotifation(
										lvData.getContext(),
										"Vui lòng kiểm tra lại kết nối mạng để thực hiện được chức năng này.");
							}
						}
					});
		}
	}

	/**
	 * Nạp dữ liệu lên listview
	 */
	protected void LoadData() {
		// OnLoadDefaultData runs on a worker thread. A null return throws inside addAll, and the
		// outer catch logs it and dismisses the dialog, leaving the list unchanged.
		datasource = new SQLDataSource(this);
		// Dialog thong bao load du lieu
		final MISALoadDialog loadDialog = new MISALoadDialog(this);
		if (isShowDialogDefault) {
			loadDialog.setMessage(getResources()
					.getString(R.string.loadingdata));
			loadDialog.setCancelable(false);
			loadDialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				// Do the long-running work in here
				try {
					final ArrayList<Object> loaded = new ArrayList<Object>();
					loaded.addAll(OnLoadDefaultData());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (destroyed) {
								return;
							}
							myListItems = loaded;
							// sau khi load thxi notifyDataetChanged
							try {

								if (myListItems != null) {
									// The dialog closes before the adapter is touched. The catch
									// closes it too if the update throws.
									if (isShowDialogDefault
											&& loadDialog != null) {
										loadDialog.dismiss();
									}
									adapter.setListItem(myListItems);
									adapter.notifyDataSetChanged();
									lvData.setSelection(getIndexForSelection());
									if (myListItems.size() == 0) {
										CRMCommon.ShowNotifation(
												adapter.getCon(),
												"Không có dữ liệu.");
									}
								} else {
									CRMCommon.ShowNotifation(adapter.getCon(),
											"Không có dữ liệu.");
								}
							} catch (Exception e) {
								CRMCommon.handleException(e);
								if (isShowDialogDefault && loadDialog != null) {
									loadDialog.dismiss();
								}
							}

						}
					});

				} catch (Exception ex) {
					CRMCommon.handleException(ex);
					if (isShowDialogDefault && loadDialog != null) {
						loadDialog.dismiss();
					}
				}

			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> a, View view, int position, long id) {
		// Clears the shared change flag before handing off to NavigateToFormDetail.
		CRMCommon.OnChange = false;
		NavigateToFormDetail(a, view, position);
	}

	/**
	 * @summary: Layout resource of the list form, or -1 for none
	 */
	public int SpecifyFormList() {
		return -1;
	}

	/**
	 * @summary: Loads the default list data
	 * @return {ArrayList<Object> List of Objects }
	 *
	 */
	public ArrayList<Object> OnLoadDefaultData() {
		return null;
	}

	/**
	 * @summary: Called when the add button is pressed
	 */
	public void OnAdd(View v) {
	}

	/**
	 * @summary: Called when the delete button is pressed
	 */
	public void OnDelete() {
	}

	/**
	 * @summary: Navigate to Detail form
	 */
	public void NavigateToFormDetail(AdapterView<?> a, View view, int position) {
	}

	/**
	 * @comment:Có dữ liệu mới nào đc thêm mới và muốn hiêễn thịt sáng lên thì
	 *                          cài đặt hàm này
	 */
	public int getIndexForSelection() {
		// Row index passed to setSelection after each full load or search.
		return 1;
	}

	
	public void CreateContextMenuFilterOnFormList(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater mnInfater = getMenuInflater();
		View title = View.inflate(v.getContext(), R.layout.header_dialog, null);
		
		mnInfater.inflate(R.menu.mnuownerfilter, menu);
		((TextView) title.findViewById(R.id.txtDialogHeader))
				.setText("Lọc dữ liệu");
		menu.setHeaderView(title);
		// mặc định của tôi
		int loadTypevalue = cache.getInt("LoadType");

		// LoadType 0 checks the first menu item and 2 the second. Any other value leaves none
		// checked.
		switch (loadTypevalue) {
		case 0:
			menu.getItem(0).setChecked(true);
			break;
		case 2:
			menu.getItem(1).setChecked(true);
			break;
		}
	}

	/**
	 * Writes 2 for all and 0 for mine, then reloads on the UI thread. Returning false lets normal
	 * menu processing continue.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mnAllData:
			txtFilterValue.setText("Tất cả");
			cache.putInt("LoadType", 2);
			item.setChecked(true);
			break;

		case R.id.mnMyData:
			txtFilterValue.setText("Của tôi");
			cache.putInt("LoadType", 0);
			item.setChecked(true);
			break;
		}
		myListItems = new ArrayList<Object>();
		myListItems.addAll(OnLoadDefaultData());
		if (myListItems != null) {
			adapter.setListItem(myListItems);
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	/**
	 * Des:Xử lý khi action search
	 */
	private void ActionSearch() {
		// Dialog thong bao load du lieu
		final MISALoadDialog loadDialog = new MISALoadDialog(this);
		loadDialog.setMessage("Đang tìm kiếm...");
		loadDialog.show();
		// bắt bộ phải là runnable ko là load ko lên đc khi xử lý dialog
		new Thread(new Runnable() {
			public void run() {
				try {
					final ArrayList<Object> found = new ArrayList<Object>();
					int LoadType = cache.getInt("LoadType");
					// A new search always starts at index 0, with the text trimmed.
					isSearch = true;
					ArrayList<Object> temp = onSearchServer(LoadType,
							txtKeySearch.getText().toString().trim(), 0);
					// A null server result leaves the list unchanged and shows no notice.
					if (temp != null) {
						found.addAll(temp);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (destroyed) {
									return;
								}
								myListItems = found;
								NotifyDataToListView.run();
								if (myListItems != null
										&& myListItems.size() > 0) {
									adapter.setListItem(myListItems);
									adapter.notifyDataSetChanged();
									lvData.setSelection(getIndexForSelection());
								} else {
									CRMCommon.ShowNotifation(adapter.getCon(),
											"Không có dữ liệu.");
								}
							}
						});
					}
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}
				// The dialog is dismissed only while the activity is not finishing.
				if (!isFinishing()) {
					loadDialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * @summary: Filters the list locally by the search text
	 */
	public ArrayList<Object> onSearchClient(String searchText) {
		return null;
	}
	/**
	 * @summary: Searches on the server starting at the given index
	 */
	public  ArrayList<Object> onSearchServer(Integer LoadType, String SearchText,
			Integer StartIndex) {
		return null;
	}

	/**
	 * @summary: Loads the next page of data
	 */
	public ArrayList<Object> OnLoadMoreData(Integer Offset) {
		return null;
	}
	/**
	 * @summary: Loads the latest data from the server
	 */
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		return null;
	}

	/**
	 * Check if have internet connection
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		// Returns true if any network reports CONNECTED, and false when no service or no network
		// info is available.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;
		else
		{
			NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			if (netInfo!=null)
			for (int i=0;i<netInfo.length;i++)
				{
					if (netInfo[i].getState()==NetworkInfo.State.CONNECTED)
					{
						return true;				
					}
				}
			return false;
		}
	}

	/**
	 * Event click button add khi bấm vào thanh actionbar
	 */
	@Override
	public void onMainAdd() {
		onAdd();
	}

	/**
	 * Hook for the header add button. The toolbar button calls OnAdd(View) instead.
	 */
	public void onAdd() {
	}

	/**
	 * Khi bấm thanh setting
	 */
	@Override
	public void onMainSetting(View v) {
	}

	
	/**
	 * Khi bấm filter trên thanh actionbar
	 */
	@Override
	public void onMainFilter() {
		onActionFilter();
	}

	/**
	 * Do something when onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on every resume, so header actions reach the screen in front.
		CRMCommon.setHeaderDelegate(this);
	}

	/**
	 * Do something when onDestroy
	 */
	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * @summary: Header text of the form
	 */
	public String SetFormHeader() {
		return null;
	}

	/**
	 * Reloads synchronously on the UI thread with the current LoadType.
	 */
	protected void onActionFilter() {
		myListItems = new ArrayList<Object>();
		myListItems.addAll(OnLoadDefaultData());
		if (myListItems != null) {
			adapter.setListItem(myListItems);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * @summary:Tạo adapter cho danh sách
	 */
	public MISAAdapter GetAdapter() {
		return null;
	}
}
