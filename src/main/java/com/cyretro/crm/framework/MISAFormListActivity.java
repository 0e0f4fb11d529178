/*
 * Base activity for list screens; subclasses supply the layout id, the adapter and the server
 * calls by overriding the empty hook methods. onCreate looks up each view by id, treats every one
 * as optional, wires the shared listeners, and then calls onLoadDataDefault. mData holds the plain
 * list and mDataSeacrch holds search results; the four JSON listeners fill them and then call
 * loadmoreCompleted or refreshCompleted. Pull-to-refresh reloads the plain list, while load-more
 * picks between paging, paging a search, or starting a new search by comparing the search box with
 * sLastKeySearch. Typing filters on the client through onSearchClient, and the keyboard's search
 * action sends the keyword to the server.
 */
package com.cyretro.crm.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.VolleyError;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMCommon.IMainHeaderDelegate;
import com.cyretro.crm.framework.RefreshableListView.OnRefreshListener;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.networking.ServiceController.ResponseJsonArrayListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * lấy dữ liệu cho danh sách
 * 
 */
public class MISAFormListActivity extends Activity implements OnItemClickListener, IMainHeaderDelegate{

	/**
	 * Process-wide singleton; here it only carries the last-update label under
	 * "LatestTimeToUpdate", so every list screen shares one label.
	 */
	protected CRMCache cache;
	/**
	 * Its dialog flag is turned off before pull-to-refresh and load-more requests and turned back
	 * on by loadmoreCompleted and refreshCompleted.
	 */
	protected ServiceController svController;
	/**
	 * Set by checkStatus; true only when the box is non-empty and equals the last keyword sent to
	 * the server. onLoadMore reads a local of the same name, not this field.
	 */
	protected boolean isLoadmoreSearch = true;
	/**
	 * True when the search box holds at least one character, spaces included.
	 */
	protected boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs inside one try, so an exception goes to CRMCommon.handleException and any
		// view fields not yet assigned stay null.
		try {
			super.onCreate(savedInstanceState);
			// From API 26, autofill is switched off for the whole window tree, so the search box
			// gets no autofill prompts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
			}
			svController = new ServiceController(this);
			// Must run before setContentView below, because Android rejects window features once
			// content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			cache = CRMCache.getSingleton();
			// -1 is the default meaning no layout; then no content is set, findViewById returns
			// null, and every view below is null-checked.
			if (SpecifyFormList() != -1) {
				setContentView(SpecifyFormList());
			}
			lvData = (ListView) this.findViewById(R.id.lvData);

			// isLoadMore is read only here; the load-more footer starts removed, and
			// searchListener shows it again.
			if (lvData instanceof RefreshableListView) {
				RefreshableListView lvRefreshable = (RefreshableListView) lvData;
				lvRefreshable.setIsLoadMore(isLoadMore);
				lvRefreshable.removeLoadMore();
			}
			if (lvData != null) {
				lvData.setOnItemClickListener(this);
			}
			// GetAdapter is called twice and only the second result is kept, so an override should
			// return the same instance each time.
			if (lvData != null && GetAdapter() != null) {
				adapter = GetAdapter();
				lvData.setAdapter(adapter);
				lvData.setSelection(1);
			}

			txtHeader = (TextView) findViewById(R.id.txtHeader);

			btnBack = (ImageButton) findViewById(R.id.btnBack);
			if (btnBack != null) {
				btnBack.setOnClickListener(btnClick);
			}

			btnFilter = (ImageButton) findViewById(R.id.btnFilter);
			if (btnFilter != null) {
				btnFilter.setOnClickListener(btnClick);
			}

			// Hidden at start; the TextWatcher shows it once the box holds non-blank text.
			btnClear = (Button) findViewById(R.id.btnClear);
			if (btnClear != null) {
				btnClear.setVisibility(View.GONE);
				btnClear.setOnClickListener(btnClick);
			}

			// Text changes drive client-side filtering, and the keyboard search action drives a
			// server search.
			txtKeySearch = (EditText) findViewById(R.id.txtKeySearch);
			if (txtKeySearch != null) {
				txtKeySearch.addTextChangedListener(TextChanged);
				txtKeySearch.setOnEditorActionListener(OnSearch);
			}

			btnAdd = (ImageButton) findViewById(R.id.btnAdd);
			if (btnAdd != null) {
				btnAdd.setOnClickListener(btnClick);
			}

			txtFilterValue = (TextView) findViewById(R.id.txtFilterValue);

			btnDelete = (ImageButton) findViewById(R.id.btnDelete);
			if (btnDelete != null) {
				btnDelete.setOnClickListener(btnClick);
			}

			// Shows the label saved by the last refresh on any list screen, because the cache key
			// is shared.
			if (lvData != null & lvData instanceof RefreshableListView) {
				((RefreshableListView) lvData).setLastUpdated(cache.getString("LatestTimeToUpdate"));
				((RefreshableListView) lvData).setOnRefreshListener(onRefreshListViewListener);
			}
			// Runs last, so a subclass's initial load can use the adapter and every view looked up
			// above.
			onLoadDataDefault();
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * common cho măn hình danh sách
	 */
	protected ListView lvData;
	protected ImageButton btnAdd;
	protected ImageButton btnBack;
	protected ImageButton btnDelete;
	protected ImageButton btnFilter;
	protected Button btnClear;
	protected TextView txtHeader;
	protected TextView txtKeySearch;
	protected TextView txtFilterValue;
	protected MISAAdapter adapter;
	protected SQLDataSource datasource;
	/**
	 * Plain list filled by refresh and paging, and the source that client filtering copies from.
	 */
	protected ArrayList<Object> mData = new ArrayList<Object>();
	/**
	 * Server search results; afterTextChanged also seeds it with mData when it is empty.
	 */
	protected ArrayList<Object> mDataSeacrch = new ArrayList<Object>();
	/**
	 * Read once in onCreate and passed to the refreshable list.
	 */
	protected boolean isLoadMore = false;
	protected boolean isShowDialogDefault = false;

	/**
	 * 1. định nghĩa form cần hiển thị
	 */
	public int SpecifyFormList() {
		// Override to return the layout resource id; the -1 default leaves the activity without
		// content.
		return -1;
	}

	/**
	 * 7. Đánh giá có phải đang tìm kiếm hay không
	 */
	private void checkStatus() {
		// Called on every text change. For example, box "abc" with last server keyword "abc" gives
		// isSearch true and isLoadmoreSearch true; box "ab" gives false for the second.
		String temp = null;
		if(txtKeySearch.getText() != null) {
			temp = txtKeySearch.getText().toString();
		}
		isSearch = (temp != null && temp.length() > 0);
		isLoadmoreSearch = isSearch && temp.equals(sLastKeySearch);
	}

	/**
	 * Same test as checkStatus but recomputed with a null check on the box. It is false while
	 * sLastKeySearch is null, since equals(null) is false.
	 */
	protected boolean checkIsLoadmoreSearch() {
		return (txtKeySearch != null && txtKeySearch.getText() != null && txtKeySearch.getText().toString().length() > 0) && txtKeySearch.getText().toString().equals(sLastKeySearch);
	}

	private void showMessage(String msg) {
		CRMCommon.ShowNotifation(MISAFormListActivity.this, msg);
	}

	/**
	 * Stops the load-more spinner and undoes the setUsingDialog(false) made in onLoadMore.
	 */
	protected void loadmoreCompleted() {
		((RefreshableListView) lvData).onLoadMoreCompleted();
		svController.setUsingDialog(true);
	}

	protected void refreshCompleted() {
		Calendar local = Calendar.getInstance();
		// MONTH is zero-based, hence +1, and fields are not zero-padded, so 9 hours 7 minutes 3
		// seconds prints as "9:7:3".
		String sLastUpdate = "Ng\u00e0y c\u1eadp nh\u1eadt:  " + local.get(Calendar.DATE) + "/" + (local.get(Calendar.MONTH) + 1) + "/" + local.get(Calendar.YEAR) + "  " + local.get(Calendar.HOUR_OF_DAY) + ":" + local.get(Calendar.MINUTE) + ":" + local.get(Calendar.SECOND);
		// Saved in the shared cache so the next list screen's onCreate can show it.
		cache.putString("LatestTimeToUpdate", sLastUpdate);
		((RefreshableListView) lvData).onRefreshCompleted(sLastUpdate);
		svController.setUsingDialog(true);
	}

	/**
	 * Paging hook; length is the adapter's current item count, used as the offset of the next
	 * page.
	 */
	protected void loadmoreDataFromServer(ResponseJsonArrayListener sreListener, int length) {
	};

	/**
	 * Hook called before a non-empty page is added to mData, in both loadMoreListener and
	 * refreshListener.
	 */
	protected void deleteOldData() {
	};

	/**
	 * Adds a further page to mDataSeacrch; onLoadMore first points mDataSeacrch at the adapter's
	 * list, so the page extends what is on screen.
	 */
	protected ResponseJsonArrayListener loadmoreSearchListener = new ResponseJsonArrayListener() {
		@Override
		public void onResponse(JSONArray dataArray) {
			ArrayList<Object> vData = getArrayListFromJSonArray(dataArray);
			if (vData != null && vData.size() > 0) {
				mDataSeacrch.addAll(vData);
				adapter.setListItem(mDataSeacrch);
				adapter.notifyDataSetChanged();
			} else {
				// A null or empty page is reported as no data and leaves the list as it is.
				showMessage(getString(R.string.noData));
			}
			loadmoreCompleted();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showMessage(getString(R.string.noLoadingData));
			loadmoreCompleted();
		}
	};

	/**
	 * Replaces the search results; clearing first keeps a new keyword's results apart from the old
	 * ones.
	 */
	protected ResponseJsonArrayListener searchListener = new ResponseJsonArrayListener() {
		@Override
		public void onResponse(JSONArray dataArray) {
			mDataSeacrch.clear();
			ArrayList<Object> vData = getArrayListFromJSonArray(dataArray);
			if (vData != null && vData.size() > 0) {
				mDataSeacrch.addAll(vData);
				adapter.setListItem(mDataSeacrch);
				adapter.notifyDataSetChanged();
			} else {
				showMessage(getString(R.string.noData));
			}
			((RefreshableListView) lvData).showLoadMore(true);
			loadmoreCompleted();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showMessage(getString(R.string.noLoadingData));
			loadmoreCompleted();
		}
	};

	protected void loadMoreDataWithKeySearch(ResponseJsonArrayListener sreListener, String sKeyword, int length) {
	};

	/**
	 * Conversion hook; returning null makes every listener report no data.
	 */
	protected ArrayList<Object> getArrayListFromJSonArray(JSONArray dataArray) {
		return null;
	}

	/*
	 * 9. LoadmoreListener cho kết quả
	 */
	protected ResponseJsonArrayListener loadMoreListener = new ResponseJsonArrayListener() {
		@Override
		public void onResponse(JSONArray dataArray) {
			// Appends the next plain page to mData and shows mData again, even if the adapter was
			// showing search results.
			ArrayList<Object> vData = getArrayListFromJSonArray(dataArray);
			if (vData != null && vData.size() > 0) {
				// xoa nhung gia tri sau
				deleteOldData();
				mData.addAll(vData);
				adapter.setListItem(mData);
				adapter.notifyDataSetChanged();
			} else {
				showMessage(getString(R.string.noData));
			}
			loadmoreCompleted();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showMessage(getString(R.string.noLoadingData));
			loadmoreCompleted();
		}
	};

	/*
	 * refesh danh sach
	 */
	protected void getDataFromServer(ResponseJsonArrayListener sreListener) {
	}

	/*
	 * 10. RefreshListener cho kết quả
	 */
	protected ResponseJsonArrayListener refreshListener = new ResponseJsonArrayListener() {
		@Override
		public void onResponse(JSONArray dataArray) {
			// Both lists are cleared, so a refresh also drops search results; on an empty reply
			// the adapter is still notified so the cleared data is redrawn.
			mData.clear();
			mDataSeacrch.clear();
			ArrayList<Object> vData = getArrayListFromJSonArray(dataArray);
			if (vData != null && vData.size() > 0) {
				deleteOldData();
				mData.addAll(vData);
				adapter.setListItem(mData);
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetChanged();
				showMessage(getString(R.string.noData));
			}
			refreshCompleted();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showMessage(getString(R.string.noLoadingData));
			// Failure still goes through refreshCompleted, which also records a new update time.
			refreshCompleted();
		}
	};

	/**
	 * 8. Từ khóa tìm kiếm gần nhất
	 */
	private String sLastKeySearch;

	/**
	 * Server search hook; unlike the paging hooks it takes no offset, so it fetches from the
	 * start.
	 */
	protected void getDataWithKeySearch(ResponseJsonArrayListener sreListener, String sKeyword) {
	};

	/*
	 * 5. searching server / refresh
	 */
	private RefreshableListView.OnRefreshListener onRefreshListViewListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Emptying the box first runs the TextWatcher, so the list leaves search mode before
			// the reload.
			if (isNetworkAvailable()) {
				if(txtKeySearch != null){
					txtKeySearch.setText("");
				}
				// The list shows its own spinner, so the blocking dialog is off until
				// refreshCompleted.
				svController.setUsingDialog(false);
				getDataFromServer(refreshListener);
			} else {
				((RefreshableListView) lvData).onRefreshCompleted(null);
				CRMCommon.ShowNotifation(lvData.getContext(), getString(R.string.check_network_connection));
			}
		}

		@Override
		public void onLoadMore() {
			if (isNetworkAvailable()) {
				svController.setUsingDialog(false);
				// Three cases: box equals last server keyword, page the search; box empty, page
				// the plain list; otherwise start a new search. Example: last "abc" and box "abcd"
				// starts a fresh search for "abcd".
				boolean isLoadmoreSearch = checkIsLoadmoreSearch();
				// The offset is whatever the adapter holds, which after client filtering is the
				// filtered count.
				int length = adapter.getListItem().size();
				String sKeySearch = null;
				if(txtKeySearch != null && txtKeySearch.getText() != null) {
					sKeySearch = txtKeySearch.getText().toString();
				}
				if (isLoadmoreSearch) {
					// The adapter's list becomes mDataSeacrch so loadmoreSearchListener appends to
					// the rows on screen.
					mDataSeacrch = adapter.getListItem();
					loadMoreDataWithKeySearch(loadmoreSearchListener, sLastKeySearch, length);
				} else if (sKeySearch == null || sKeySearch.length() == 0) {
					loadmoreDataFromServer(loadMoreListener, length);
				} else {
					sLastKeySearch = txtKeySearch.getText().toString();
					getDataWithKeySearch(searchListener, sLastKeySearch);
				}
			} else {
				((RefreshableListView) lvData).onLoadMoreCompleted();
				CRMCommon.ShowNotifation(lvData.getContext(), getString(R.string.check_network_connection));
			}
		}
	};

	/*
	 * 4. chuyển đến form chi tiết
	 */
	public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
	};

	/*
	 * 3. Khi click vao một record trong list
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the shared CRMCommon.OnChange flag before the subclass opens the detail form.
		CRMCommon.OnChange = false;
		NavigateToFormDetail(parent, view, position);
	};

	/*
	 * 2.lấy dữ liệu từ server
	 */
	protected void onLoadDataDefault() {
	};

	public void OnAdd(View view) {
	};

	public boolean isNetworkAvailable() {
		// Returns true if any network reports CONNECTED, and false if the manager or its array is
		// null.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		// test for connection
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null) {
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public void OnDelete() {
	};

	public String SetFormHeader() {
		return null;
	}

	/*
	 * Khai bao cac su kien cham vao nut tren form danh sach
	 */
	private OnClickListener btnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Dispatches on view id. The outer try reports any exception from a handler
				// instead of letting it leave the click callback.
				switch (v.getId()) {
				case R.id.btnBack:
					onBackPressed();
					break;
				case R.id.btnAdd: {
					try {
						// Add proceeds only while online; CRMCommon.OnEdit is cleared before the
						// subclass's OnAdd runs.
						if (isNetworkAvailable()) {
							CRMCommon.OnEdit = false;
							OnAdd(v);
						}
						else{
							CRMCommon.ShowMessageBox(v.getContext(), v.getResources().getString(R.string.msgNetworkNotAl));
						}
					} catch (Exception ex) {
						CRMCommon.handleException(ex);
					}
				}
					break;
				case R.id.btnClear: {
					try {
						// setText("") runs the TextWatcher at once, so the following lines replace
						// the filtered list it set with mData.
						txtKeySearch.setText("");
						sLastKeySearch = "";
						adapter.setListItem(mData);
						mDataSeacrch.clear();
						adapter.notifyDataSetChanged();
						btnClear.setVisibility(View.GONE);
						CRMCommon.hideSoftInputFromWindow(v);
					} catch (Exception ex) {
						CRMCommon.handleException(ex);
					}
				}
					break;
				case R.id.btnFilter: {
					v.showContextMenu();
				}
					break;
				case R.id.btnDelete: {
					OnDelete();
				}
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};


	/**
	 * search client
	 */
	public ArrayList<Object> onSearchClient(String keySearch) {
		// Client search hook; null or an empty result leaves the adapter showing an empty list.
		return null;
	}

	/*
	 * 6 .text change search...
	 */
	private TextWatcher TextChanged = new TextWatcher() {
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			// Trimmed text decides button state: while text is present, filter and add lose their
			// icons and are disabled, and blank text restores both.
			if (txtKeySearch.getText() != null && txtKeySearch.getText().toString().trim().length() > 0) {
				btnClear.setVisibility(View.VISIBLE);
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

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		public void afterTextChanged(Editable arg0) {
			// Updates the flags, seeds mDataSeacrch from mData if it is empty, then shows the
			// result of onSearchClient for the current text.
			checkStatus();
			if (txtKeySearch.getText() != null) {
				if (mDataSeacrch.size() == 0) {
					mDataSeacrch.addAll(mData);
				}
				ArrayList<Object> reSearch = onSearchClient(txtKeySearch.getText().toString());
				if (reSearch != null && reSearch.size() > 0) {
					adapter.setListItem(reSearch);
					adapter.notifyDataSetChanged();
				} else {
					adapter.setListItem(new ArrayList<Object>());
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * vị trí chọn mặc định trong danh sách
	 */
	public int getIndexForSelection() {
		// Default selection index hook; returns 1.
		return 1;
	}

	;

	/**
	 * Adapter hook; the null default means onCreate sets no adapter.
	 */
	public MISAAdapter GetAdapter() {
		return null;
	}



	/**
	 * 14.khi nhấn button filter
	 */
	protected void onActionFilter() {
		// Filter action: swaps mData for a new empty list and shows it; onMainFilter calls it from
		// the header.
		mData = new ArrayList<Object>();
		if (mData != null) {
			adapter.setListItem(mData);
			adapter.notifyDataSetChanged();
		}
	}

	protected void onAdd() {
	}

	@Override
	public void onMainSetting(View view) {

	}

	/**
	 * Header add goes to onAdd, not to OnAdd used by btnAdd.
	 */
	@Override
	public void onMainAdd() {
		onAdd();
	}

	@Override
	public void onMainFilter() {
		onActionFilter();
	}

	private OnEditorActionListener OnSearch = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Search key: hides the keyboard, records the keyword and searches the server; returns
			// true to consume the action, and false leaves other actions to the default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				CRMCommon.hideSoftInputFromWindow(v);
				if(txtKeySearch != null && txtKeySearch.getText() != null){
					sLastKeySearch = txtKeySearch.getText().toString();
				}
				getDataWithKeySearch(searchListener, sLastKeySearch);
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, so header callbacks reach the list screen in front.
		CRMCommon.setHeaderDelegate(this);
	}
}
