/*
 * Lets the user pick an opportunity origin from a tree of origins read from the cache as JSON, and
 * returns the choice as the activity result. lsOrgFull holds every origin. lsOrgOppSearch is the
 * single list the adapter shows, refilled in place on expand, back, search and clear.
 * lsOrgOppNoSearch keeps the level shown at start, and originFirstOpp is the parent of the level
 * shown, or null at the top. Expanding an item moves down one level, back moves up one, and a
 * debounced search matches across the whole tree; choosing an item or unselecting all sets the
 * result and finishes.
 */
package com.cyretro.crm.opportunity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.misa.adapter.OriginAdapter;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.order.ParseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class OriginOppActivity extends Activity implements OriginListener {
	ImageButton btnBack;
	Button btnClear;
	TextView tvUnSelect, tvTitle;
	private EditText edSearch;
	private ListView lvOrigin;
	/**
	 * Debounce delay, in milliseconds, between the last keystroke and the search run.
	 */
	private static long DELAY_TIME = 250;
	private OriginAdapter adapter;
	/**
	 * Only lsOrgFull is initialised here; the other two lists stay null until createData runs.
	 */
	List<OriginOpp> lsOrgOppSearch,lsOrgOppNoSearch,lsOrgFull = new ArrayList<OriginOpp>();
	private String originID;
	private OriginOpp originFirstOpp;
	private Timer _timer;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O onward, autofill is turned off for this whole view tree.
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		setContentView(R.layout.activity_root);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops a pending search from touching views after the activity is
		// gone.
		if (_timer != null)
			_timer.cancel();
		super.onDestroy();
	}

	/**
	 * init layout
	 */
	private void initView() {
		// find view by ID
		findViewByID();
		// bind data to view then set adapter to listview
		bindData();
		// lisener of controls
		initListener();
	}

	/**
	 * find view by ID
	 */
	private void findViewByID() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tvUnSelect = (TextView) findViewById(R.id.tvSelectAll);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		edSearch = (EditText) findViewById(R.id.txtKeySearch);
		lvOrigin = (ListView) findViewById(R.id.lvTypeOrigin);
		btnClear = (Button) findViewById(R.id.btnClear);
	}

	/**
	 * lisener of controls
	 */
	private void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CRMCommon.hideSoftInputFromWindow(view);
				onBackPressed();
			}
		});

		tvUnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CRMCommon.hideSoftInputFromWindow(view);
				unSelectedAll();
				Intent intent = new Intent();
				// Returns the UNSELECT marker under "OriginOpp" with ACTION_ORIGIN_OPP as the
				// result code, so the caller can tell a cleared choice from a picked origin.
				intent.putExtra("OriginOpp", CRMConstant.UNSELECT);
				setResult(CRMConstant.ACTION_ORIGIN_OPP, intent);
				finish();
			}
		});

		edSearch.addTextChangedListener(onTextChangeListener());

		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the level captured when the screen opened, not the level last expanded;
				// clearing the text also schedules a search that shows that same list.
				cleanTextSearch();
				lsOrgOppSearch.clear();
				lsOrgOppSearch.addAll(lsOrgOppNoSearch);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Clear text search
	 */
	protected void cleanTextSearch() {
		edSearch.getText().clear();
	}

	/**
	 * Method Search on text change
	 * 
	 * @return
	 */
	private TextWatcher onTextChangeListener() {
		return new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(final CharSequence s, int start, int before, int count) {

				// The clear button shows only while the trimmed text is non-empty.
				if (!edSearch.getText().toString().trim().isEmpty())
					btnClear.setVisibility(View.VISIBLE);
				else
					btnClear.setVisibility(View.GONE);
				searchOrg();
			}
		};
	}

	/**
	 * Search Origin by Key
	 */
	protected void searchOrg() {
		// Every text change cancels the pending timer and schedules a new one-shot timer. Each run
		// reads the box's text at run
		// time, so the last run shows the latest text. The result is applied on the UI thread
		// because it changes the adapter's list.
		if (_timer != null)
			_timer.cancel();
		_timer = new Timer();

		_timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Key and names both go through stripAcents and upper-casing, so typing
						// "web" is matched as "WEB" against an upper-cased name such as "WEBSITE
						// FORM". An empty key restores the start level; otherwise origins at every
						// depth are checked.
						String strKey = CRMCommon.stripAcents(edSearch.getText().toString().trim().toUpperCase());
						lsOrgOppSearch.clear();
						if (strKey.isEmpty()) {
							lsOrgOppSearch.addAll(lsOrgOppNoSearch);
						}else {
							for (OriginOpp item : lsOrgFull) {
								String strOrg = CRMCommon.stripAcents(item
										.getOriginName().toUpperCase());
								if (strOrg.contains(strKey))
									lsOrgOppSearch.add(item);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}, DELAY_TIME);
	}

	/**
	 * Bỏ check tất cả các button check
	 */
	private void setUnSelectAll() {
		for (OriginOpp org : lsOrgOppSearch) {
			org.setSelect(false);
		}
		adapter.notifyDataSetChanged();
	}

	private void setTextRight() {
		tvUnSelect.setText(getString(R.string.string_unselect));
	}

	/**
	 * được gọi khi Finish current Activity
	 */
	protected void finishCurrentActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// At the top level, back closes the screen; otherwise it moves up one level. E.g. with A >
		// B > C and B's children shown, back lists A's children, makes A originFirstOpp and shows
		// A's name. A second press lists the roots and clears originFirstOpp, and a third press
		// finishes.
		if (originFirstOpp == null) {
			finishCurrentActivity();
		}else {
			lsOrgOppSearch.clear();
			if (originFirstOpp.getParentID() != null) {
				String parentID = originFirstOpp.getParentID();
				for (OriginOpp oppItem : lsOrgFull) {
					if (parentID != null) {
						if (oppItem.getParentID() != null && oppItem.getParentID().equalsIgnoreCase(parentID))
							lsOrgOppSearch.add(oppItem);
						if (oppItem.getOriginID().equalsIgnoreCase(parentID)) {
							tvTitle.setText(oppItem.getOriginName());
							originFirstOpp = oppItem;
						}
					}
				}
			}else {
				for (OriginOpp oppItem : lsOrgFull) {
					if (oppItem.getParentID() == null)
						lsOrgOppSearch.add(oppItem);
				}
				originFirstOpp = null;
				tvTitle.setText(getString(R.string.string_origin));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * lấy ra OriginOpp đang được chọn theo originID
	 *
	 * @return
	 */
	private OriginOpp getOriginOpp() {
		if (lsOrgFull != null) {
			for (OriginOpp opItem : lsOrgFull) {
				opItem.setSelect(false);
				if (originID != null && originID.equalsIgnoreCase(opItem.getOriginID())) {
					opItem.setSelect(true);
					return opItem;
				}
			}
		}
		return null;
	}

	/**
	 * tải danh sách OriginOpp
	 *
	 * @param item
	 * @return
	 */
	private List<OriginOpp> loadListOriginByObject(OriginOpp item) {
		List<OriginOpp> list = new ArrayList<OriginOpp>();
		// A null item yields the root origins; otherwise it yields the item's direct children.
		list = item == null ? loadListOriginByParentID(null) : loadListOriginByParentID(item.getOriginID());
		return list;
	}

	/**
	 * tải OriginOpp của parentID
	 *
	 * @param parentID
	 * @return
	 */
	private List<OriginOpp> loadListOriginByParentID(String parentID) {
		List<OriginOpp> list = new ArrayList<OriginOpp>();
		// Root origins are those with no parent ID; children match their parent ID
		// case-insensitively.
		if (parentID == null) {
			for (OriginOpp opItem : lsOrgFull) {
				if (opItem.getParentID() == null) {
					list.add(opItem);
				}
			}
		}else {
			for (OriginOpp opItem : lsOrgFull) {
				if (opItem.getParentID() != null && opItem.getParentID().equalsIgnoreCase(parentID))
					list.add(opItem);
			}
		}
		return list;
	}

	/**
	 * lấy ra parent của đối tượng OriginOpp
	 *
	 * @param val
	 * @return
	 */
	private OriginOpp getOrginParent(String val) {
		if (lsOrgFull != null) {
			// Returns null when the ID is unknown, when the origin is a root, or when no origin
			// has its parent ID.
			OriginOpp opp = getOriginByID(val);
			if (opp != null) {
				if (opp.getParentID() == null)
					return null;
				else {
					for (OriginOpp opItem : lsOrgFull) {
						if (opp.getParentID().equalsIgnoreCase(opItem.getOriginID()))
							return opItem;
					}
				}
			}
		}
		return null;
	}

	/**
	 * lấy ra đối tượng OriginOpp theo OriginID
	 *
	 * @param OriginID
	 * @return
	 */
	private OriginOpp getOriginByID(String OriginID) {
		if (OriginID == null || lsOrgFull == null)
			return null;
		for (OriginOpp opItem : lsOrgFull) {
			if (opItem.getOriginID().equalsIgnoreCase(OriginID))
				return opItem;
		}
		return null;
	}

	/**
	 * tạo dữ liệu
	 */
	protected void createData() {
		if (lsOrgFull != null) {
			lsOrgOppNoSearch = new ArrayList<OriginOpp>();
			// The start level is the preselected origin's siblings, the children of its parent, so
			// that origin is on screen; with no origin ID or a root one, the roots are shown. E.g.
			// ID C under B gives B's children, with B as originFirstOpp.
			originFirstOpp = getOrginParent(originID);
			lsOrgOppSearch = loadListOriginByObject(originFirstOpp);
			lsOrgOppNoSearch.addAll(lsOrgOppSearch);
			// Only the origin whose ID equals originID is marked selected; every other origin is
			// cleared.
			for (OriginOpp item : lsOrgFull) {
				item.setSelect(false);
				if (originID !=null && item.getOriginID().equalsIgnoreCase(originID))
					item.setSelect(true);
			}
		}
	}

	/**
	 * nạp dữ liệu vào control
	 */
	private void bindData() {

		try {

			// When the cache is missing or cannot be parsed, an empty lsOrgFull is used, so the
			// list stays empty.
			lsOrgFull = getLsOriginOppFull();
			if (lsOrgFull == null)
				lsOrgFull = new ArrayList<OriginOpp>();
			if (lsOrgFull != null) {
				originID = getIntent().getStringExtra("OriginOppID");
				// createData must run before the adapter is built, because it creates the
				// lsOrgOppSearch instance that the adapter shows and the other handlers refill.
				createData();
				adapter = new OriginAdapter(this, lsOrgOppSearch);
				btnClear.setVisibility(View.GONE);
				adapter.setOriginListener(OriginOppActivity.this);

				lvOrigin.setAdapter(adapter);
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * check xem mạng đang có hay không
	 *
	 * @return true-có mạng, fale : không có mạng
	 */
	public boolean isNetworkAvailable() {
		// True when any reported network is CONNECTED; false when the service or its list is
		// missing.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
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

	@Override
	public void onSelectListener(OriginOpp test) {
		Intent intent = new Intent();
		// Clears the flags on the shown items, marks the picked one and returns it as Gson JSON
		// under "OriginOpp".
		unSelectedAll();
		test.setSelect(true);
		intent.putExtra("OriginOpp", new Gson().toJson(test));
		setResult(CRMConstant.ACTION_ORIGIN_OPP, intent);
		finish();
	}

	/**
	 * unselect tất cả các OriginOpp
	 */
	private void unSelectedAll() {
		for (OriginOpp org : lsOrgOppSearch) {
			org.setSelect(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * lấy ra Full OriginOpp
	 * 
	 * @return
	 */
	private List<OriginOpp> getLsOriginOppFull() {
		List<OriginOpp> lsOrigin = new ArrayList<OriginOpp>();
		List<OriginOpp> lsOriginOp;
		String jsonOrigin = CRMCache.getSingleton().getString("OriginOpp");
		if (jsonOrigin != null) {
			ParseJson parseJson = new ParseJson();
			try {
				lsOriginOp = parseJson.jsonToOriginOpp(jsonOrigin);
				// When the caller sets "OriginOppOrTypeOpp" to true, inactive origins are left
				// out; otherwise all of them are kept.
				if (getIntent().getBooleanExtra(
						"OriginOppOrTypeOpp", false)) {
					for (OriginOpp item : lsOriginOp) {
						if (!item.isInactive())
							lsOrigin.add(item);
					}
				}else
					lsOrigin.addAll(lsOriginOp);
				return lsOrigin;
			} catch (JSONException e) {
				e.printStackTrace();
				// Returns null both when nothing is cached and when the JSON cannot be parsed;
				// bindData treats both cases as an empty list.
				return null;
			}

		}
		return null;
	}

	/**
	 * check hiển thị child khi source hiện tại có child
	 */
	@Override
	public void onExpendListener(OriginOpp val) {
		// Shows the tapped origin's direct children and makes it originFirstOpp, so a back press
		// returns to its siblings.
		lsOrgOppSearch.clear();
		tvTitle.setText(val.getOriginName());
		originFirstOpp = val;
		for (OriginOpp opItem : lsOrgFull) {
			if (opItem.getParentID() != null && val.getOriginID().equals(opItem.getParentID()))
				lsOrgOppSearch.add(opItem);
		}
		edSearch.getText().clear();
		// Clearing the text can schedule a search through the text watcher; cancelling the timer
		// keeps that search from replacing the children just listed.
		if (_timer != null)
			_timer.cancel();
		// Dropping focusability clears the box's focus; re-enabling focus in touch mode lets a
		// later tap focus it again.
		edSearch.setFocusable(false);
		edSearch.setFocusableInTouchMode(true);
		adapter.notifyDataSetChanged();
		CRMCommon.hideSoftInputFromWindow(edSearch);
	}

}
