/*
 * Lets the user pick several win/lost reasons from a JSON list passed in the "ReasonWinLost"
 * intent extra, then hands the picks back as JSON under the same key. bindData parses and sorts
 * the list into lsReasonWinLost, copies it into lsReasonWinLostAll and seeds lsSelected from
 * entries already flagged selected. The adapter shows lsReasonWinLost itself, so the search, clear
 * and select-all paths refill that list in place instead of replacing it. Row taps and the agree
 * and cancel actions arrive through the ReasonWinLostListener callbacks, and finishCurrentActivity
 * returns lsSelected with result code CRMConstant.ACTION_WIN_LOST.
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

import com.crm.misa.adapter.ReasonAdapter;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.order.ParseJson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Chọn nhiều lý do thắng thua
 * 
 * 
 */
public class ReasonWinLostActivity extends Activity implements ReasonWinLostListener {

	private ListView lvReason;
	ImageButton btnBack;
	TextView tvSelectAll;
	TextView tvTitle;
	private ReasonAdapter adapter;
	private EditText edSearch;
	/**
	 * Milliseconds between the last keystroke and the filtering run in searchReason.
	 */
	private static long DELAY_TIME = 250;
	/**
	 * Rows now shown; the adapter holds this same list object, so after bindData it must be
	 * cleared and refilled, never reassigned.
	 */
	List<ReasonWinLost> lsReasonWinLost;
	Button btnClear;
	/**
	 * Entries the user has picked, including ones the current search hides; this is the list
	 * returned to the caller.
	 */
	List<ReasonWinLost> lsSelected = new ArrayList<>();
	/**
	 * Full sorted list that every search filters from.
	 */
	List<ReasonWinLost> lsReasonWinLostAll;
	/**
	 * Pending search run; replaced on each keystroke and cancelled in onDestroy.
	 */
	private Timer timer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 26 the whole window and its children are kept out of autofill, so the search
		// box gets no autofill suggestions.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			ReasonWinLostActivity.this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		setContentView(R.layout.activity_reason_winlost);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancels a search run that is still waiting, so it cannot post work to the views of a
		// destroyed activity.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Khởi tạo view
	 */
	private void initView() {
		// The order matters: bindData uses the views found first, and the listeners need the
		// adapter and lists that bindData creates.
		findViewByID();
		bindData();
		initListener();
	}

	/**
	 * Tìm control
	 */
	private void findViewByID() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		edSearch = (EditText) findViewById(R.id.txtKeySearch);
		lvReason = (ListView) findViewById(R.id.lvReason);
		btnClear = (Button) findViewById(R.id.btnClear);
	}

	/**
	 * Khởi tạo sự kiện
	 */
	private void initListener() {
		// back
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CRMCommon.hideSoftInputFromWindow(v);
				ReasonWinLostActivity.this.onBackPressed();
			}
		});

		// chọn / bỏ chọn tất cả
		tvSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CRMCommon.hideSoftInputFromWindow(v);
				selectAllReason();
			}
		});

		edSearch.addTextChangedListener(onTextChangeListener());

		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the box also fires the text watcher, which schedules a search; the list
				// is refilled here as well, so it shows everything at once instead of after the
				// delay.
				cleanTextSearch();
				lsReasonWinLost.clear();
				lsReasonWinLost.addAll(lsReasonWinLostAll);
				adapter.notifyDataSetChanged();
			}
		});
	}

	protected void cleanTextSearch() {
		edSearch.getText().clear();
	}

	/**
	 * Sự kiện thay đổi search
	 * 
	 * @return
	 */
	private TextWatcher onTextChangeListener() {
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only when the trimmed text is non-empty, so a box holding
				// only spaces keeps it hidden.
				if (!edSearch.getText().toString().trim().isEmpty()) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.GONE);
				}
				searchReason();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		return textWatcher;
	}

	/**
	 * Tìm lý do
	 */
	protected void searchReason() {
		// Every text change cancels the pending run and schedules a new one 250 ms later. The run
		// reads the box at run time. The filtering runs on the UI thread because it edits the
		// adapter's list and the views.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both the key and each name are uppercased and passed through
						// CRMCommon.stripAcents before the substring test, so matching ignores
						// case; an empty key restores the full list.
						String key = edSearch.getText().toString().trim().toUpperCase();
						key = CRMCommon.stripAcents(key);
						lsReasonWinLost.clear();
						if (key.isEmpty()) {
							lsReasonWinLost.addAll(lsReasonWinLostAll);
						} else {
							for (ReasonWinLost objReaLost : lsReasonWinLostAll) {
								String name = CRMCommon.stripAcents(objReaLost.getWinLostReasonName().toUpperCase());
								if (name.contains(key)) {
									lsReasonWinLost.add(objReaLost);
								}
							}
						}
						// The shown rows changed, so the select-all label is worked out again.
						setTextRight();
						adapter.notifyDataSetChanged();
					}
				});
			}
		}, DELAY_TIME);
	}

	/**
	 * Chọn / bỏ chọn tất cả
	 */
	protected void selectAllReason() {
		// Works on the shown rows only: if every shown row is selected they are all cleared,
		// otherwise they all become selected.
		if (isSelectAll()) {
			setSelectAll(false);
		} else {
			setSelectAll(true);
		}
		setTextRight();
	}

	/**
	 * Chọn / bỏ chọn tất cả
	 * 
	 * @param isSelect
	 */
	private void setSelectAll(boolean isSelect) {
		// Only the shown rows change in lsSelected. Entries picked among rows hidden by the
		// search are kept in it.
		lsSelected.removeAll(lsReasonWinLost);
		for (ReasonWinLost obj : lsReasonWinLost) {
			obj.setSelect(isSelect);
		}
		if (isSelect) {
			lsSelected.addAll(lsReasonWinLost);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Hiển thị text ở góc bên phải
	 */
	private void setTextRight() {
		boolean isAll = isSelectAll();
		tvSelectAll.setText(getString(isAll ? R.string.string_unselect : R.string.string_select_all));
	}

	/**
	 * Check đã chọn tất cả chưa
	 * 
	 * @return
	 */
	private boolean isSelectAll() {
		// An empty shown list counts as all selected, so after a search with no matches the label
		// shows the unselect text.
		for (ReasonWinLost obj : lsReasonWinLost) {
			if (obj.isSelect() == false) {
				return false;
			}
		}
		return true;
	}

	private void onShowConfirmDialog() {
		// Ends in the same path as a confirmed pick.
		finishCurrentActivity();
	}

	protected void finishCurrentActivity() {
		// With nothing picked the extra is an empty string, not a JSON array; two picks give a
		// two-element array.
		Intent it = new Intent();
		String message = "";
		if (lsSelected.isEmpty() == false) {
			Gson gson = new Gson();
			message = gson.toJson(lsSelected);
		}
		it.putExtra("ReasonWinLost", message);
		this.setResult(CRMConstant.ACTION_WIN_LOST, it);
		this.finish();
	}

	public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives no reason list.
		finish();
	};

	/**
	 * Kiểm tra đã chọn chưa
	 * 
	 * @return
	 */
	public boolean isSelect() {
		return lsSelected.isEmpty() == false;
	}

	/**
	 * Bind data
	 */
	private void bindData() {
		String reasonWinLost = getIntent().getStringExtra("ReasonWinLost");

		this.lsReasonWinLostAll = new ArrayList<>();
		try {
			ParseJson parser = new ParseJson();
			this.lsReasonWinLost = parser.jsonToWinlostReason(reasonWinLost);

			// Vietnamese collation orders names that tie on sort order.
			final Collator collator = Collator.getInstance(new Locale("vi"));
			// Sắp xếp theo thứ tự, cùng thứ tự thì theo tên
			Collections.sort(lsReasonWinLost, new Comparator() {
				@Override
				public int compare(Object paramT1, Object paramT2) {
					return compareReasonWinLost((ReasonWinLost) paramT1, ((ReasonWinLost) paramT2));
				}

				public int compareReasonWinLost(ReasonWinLost o1, ReasonWinLost o2) {
					// Example: sort orders 2, 1, 1 with names "b" and "A" at order 1 give "A",
					// "B", then the order-2 entry; names are uppercased before the collator
					// compares them.
					int value = Double.compare(o1.getSortOrder(), o2.getSortOrder());
					if (value == 0) {
						return collator.compare(o1.getWinLostReasonName().toUpperCase(), o2.getWinLostReasonName().toUpperCase());
					}
					return value;
				}
			});
			this.lsReasonWinLostAll.addAll(lsReasonWinLost);
			// Entries that arrive already flagged selected start out in lsSelected, so returning
			// without changes keeps them.
			for (ReasonWinLost obj : lsReasonWinLostAll) {
				if (obj.isSelect()) {
					lsSelected.add(obj);
				}
			}
		} catch (JSONException e) {
			// A parse failure is only printed; the view set-up below still runs.
			e.printStackTrace();
		}

		// The adapter gets lsReasonWinLost itself, which is why later code edits that list in
		// place.
		adapter = new ReasonAdapter(this, lsReasonWinLost);
		// Hidden at the start because the search box starts empty.
		btnClear.setVisibility(View.GONE);
		adapter.setReasonWinLostListener(this);
		lvReason.setAdapter(adapter);
		setTextRight();
	}

	/**
	 * Kiểm tra mạng
	 * 
	 * @return true: có mạng, false: không có mạng
	 */
	public boolean isNetworkAvailable() {
		// Returns true as soon as any network reports CONNECTED; a missing service or a null info
		// array gives false.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) { return true; }
				}
			}
		}

		return false;
	}

	@Override
	public void onCancelListener() {
		onBackPressed();
	}

	@Override
	public void onAgreeListener() {
		// Both branches reach finishCurrentActivity, so agreeing with no picks still returns a
		// result, carrying an empty string.
		boolean select = isSelect();
		if (select) {
			finishCurrentActivity();
		} else {
			onShowConfirmDialog();
		}
	}

	@Override
	public void onSelectListener(ReasonWinLost reasonWinLost) {
		boolean isContain = false;
		// Entries match by ID ignoring case, not by object identity, so a different object with
		// the same ID counts as already picked. A match is removed from lsSelected and the loop
		// breaks at once, which also keeps the for-each from running on after the list has
		// changed.
		for (ReasonWinLost reaLost : lsSelected) {
			if (reaLost.getWinLostReasonID().equalsIgnoreCase(reasonWinLost.getWinLostReasonID())) {
				lsSelected.remove(reaLost);
				setTextRight();
				isContain = true;
				break;
			}
		}

		// With no match the tapped entry is flagged selected and appended to lsSelected.
		if (isContain == false) {
			setTextRight();
			reasonWinLost.setSelect(true);
			lsSelected.add(reasonWinLost);
		}
	}
}
