/*
 * Lets the user pick one location name from a list fetched by CRMService and hands that name back
 * to the caller. The launching intent supplies the list type, the country, city and district keys
 * passed to the service, and the currently chosen name, which LocationAdapter marks with a check.
 * The type only sets the header title. onCreate finds the views before loading data, and the fetch
 * runs on a worker thread and fills listLocation on the UI thread. Typing in the search box
 * filters that list after a 500 ms pause, and tapping a row returns its name under KEY_LOCATION
 * with RESULT_OK and finishes.
 */
package com.cyretro.crm.location;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.core4j.Enumerable;

public class ChooseLocationActivity extends AppCompatActivity {
	//----------------------------- ATTRIB PRIVATE ----------------------------

	public static final int REQUEST_CODE_COUNTRY = 10001;
	public static final int REQUEST_CODE_CITY = 10002;
	public static final int REQUEST_CODE_DISTRICT = 10003;
	public static final int REQUEST_CODE_PROVINCE = 10004;

	/**
	 * TYPE_ values are read from KEY_TYPE and only select the header text in getTitle; an
	 * unrecognised value shows the country title.
	 */
	public static final int TYPE_COUNTRY = 0;
	public static final int TYPE_CITY = 1;
	public static final int TYPE_DISTRICT = 2;
	public static final int TYPE_PROVINCE = 3;

	/**
	 * KEY_LOCATION carries the currently chosen name in the incoming intent and the picked name in
	 * the result intent.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_COUNTRY = "KEY_COUNTRY";
	public static final String KEY_CITY = "KEY_CITY";
	public static final String KEY_DISTRICT = "KEY_DISTRICT";
	public static final String KEY_LOCATION = "KEY_LOCATION";

	/**
	 * Button back
	 */
	private ImageButton btnBack;
	/**
	 * TextView Headers
	 */
	private TextView txtHeader;

	/**
	 * Edit text key search
	 */
	private EditText txtKeySearch;

	/**
	 * Button clear data
	 */
	private Button btnClear;

	/**
	 * RecylerView
	 */
	private RecyclerView rcvData;

	/**
	 * Adapter hiển thị danh sách
	 */
	private LocationAdapter locationAdapter;

	/**
	 * list into adapter
	 */
	private ArrayList<LocationEntity> listLocation;

	/**
	 * Holds the pending filter task; it is cancelled on the next keystroke and in onDestroy, and
	 * replaced after each text change.
	 */
	private Timer timer;

	/**
	 * Connection web service
	 */
	private CRMService sv;
	/**
	 * recordset location
	 */
	private Enumerable<LocationEntity> rsLocation;
	/**
	 * Key get list location
	 */
	private String country;
	private String city;
	private String district;

	/**
	 * Key select location
	 */
	private String currentLocation;

	//----------------------------- ATTRIB PRIVATE ----------------------------

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Autofill is turned off for the whole view tree on API 26 and later, where these autofill
		// flags exist; older versions skip the call.
		if (Build.VERSION.SDK_INT >= 26) {
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

		}
		setContentView(R.layout.activity_select_location);
		// Views must be found first, because initData writes the header and attaches the adapter
		// to rcvData.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps a pending filter from running after the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	//----------------------------- FUNCTION PRIVATE ----------------------------

	/**
	 * InitData for control
	 */
	private void initData() {
		try {
			country = "";
			city = "";
			district = "";
			int type = TYPE_COUNTRY;
			if (getIntent() != null) {
				type = getIntent().getIntExtra(KEY_TYPE,TYPE_COUNTRY);
				currentLocation = getIntent().getStringExtra(KEY_LOCATION);
				// getStringExtra returns null when an extra is absent, so the empty-string
				// defaults above remain only when there is no intent; whatever value results is
				// passed straight to the service.
				country = getIntent().getStringExtra(KEY_COUNTRY);
				city = getIntent().getStringExtra(KEY_CITY);
				district = getIntent().getStringExtra(KEY_DISTRICT);
			}
			txtHeader.setText(getTitle(type));
			listLocation = new ArrayList<>();
			// The adapter gets the incoming name so it can check the matching row; it starts on
			// the same empty listLocation that the fetch later fills.
			locationAdapter = new LocationAdapter(this,itemSelected,currentLocation);
			// Init data for recyleview
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			rcvData.setLayoutManager(layoutManager);
			locationAdapter.setData(listLocation);
			rcvData.setAdapter(locationAdapter);
			// The list is filled asynchronously, so the screen shows an empty list until the fetch
			// returns.
			callServiceGetListLocation();
		}catch (Exception e){
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Maps a TYPE_ value to its header string; any other value, or a failure while reading
	 * resources, falls back to the country title.
	 */
	private String getTitle(int type) {
		String result = getString(R.string.location_country_select);
		try {
			switch (type) {
				case TYPE_COUNTRY:
					return getString(R.string.location_country_select);
				case TYPE_CITY:
					return getString(R.string.location_city_select);
				case TYPE_DISTRICT:
					return getString(R.string.location_district_select);
				case TYPE_PROVINCE:
					return getString(R.string.location_province_select);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return result;
	}

	/**
	 * call service lấy về danh dách vi  trí
	 */
	private void callServiceGetListLocation() {
		try {
			// With no connected network nothing is fetched and no dialog appears, leaving the list
			// empty.
			if (this.isNetworkAvailable()) {
				sv = new CRMService();
				// The non-cancelable dialog blocks the screen until one of the dismiss calls below
				// runs, on success or on either failure path.
				final MISALoadDialog dialog = new MISALoadDialog(this);
				dialog.setMessage(getResources().getString(R.string.LoadingData));
				dialog.setCancelable(false);
				dialog.show();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The service call blocks, so it runs on this worker thread rather
							// than the UI thread.
							rsLocation = sv.getLocation(country,city,district);
							// listLocation and the adapter are touched only on the UI thread, so
							// the results are copied there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// Items are appended to listLocation, which keeps the full
										// unfiltered set for later keyword filtering.
										for (LocationEntity location : rsLocation) {
											listLocation.add(location);
										}
										locationAdapter.setData(listLocation);
										dialog.dismiss();
										locationAdapter.notifyDataSetChanged();
									} catch (Exception e) {
										dialog.dismiss();
										CRMCommon.handleException(e);
									}
								}
							});
						}catch (Exception e){
							dialog.dismiss();
							CRMCommon.handleException(e);
						}
					}
				});
				thread.start();
			}
		}catch (Exception e){
			CRMCommon.handleException(e);
		}
	}

	/**
	 * init các view
	 */
	private void initView() {
		try {
			btnBack = (ImageButton) findViewById(R.id.btnBack);
			txtHeader = (TextView) findViewById(R.id.txtHeader);
			txtKeySearch = (EditText) findViewById(R.id.txtKeySearch);
			btnClear = (Button) findViewById(R.id.btnClear);
			rcvData = (RecyclerView) findViewById(R.id.rcvData);
			initListener();
		}catch (Exception e){
			CRMCommon.handleException(e);
		}
	}

	/**
	 * init event cho các view
	 */
	private void initListener() {
		try {
			btnBack.setOnClickListener(backListener);
			btnClear.setOnClickListener(clearListener);
			txtKeySearch.addTextChangedListener(searchListener);
		}catch (Exception e){
			CRMCommon.handleException(e);
		}
	}

	/**
	 * lấy danh sách dự vào key truyền vào
	 */
	private ArrayList<LocationEntity> getListLocationByKeyword(String keyword) {
		// Always builds a new list, so filtering never changes listLocation; a null or empty
		// keyword returns a copy of every item.
		ArrayList<LocationEntity> rsLocation = new ArrayList<>();
		try {
			if (CRMCommon.isNullOrEmpty(keyword)) {
				rsLocation.addAll(listLocation);
			} else {
				for (LocationEntity location : listLocation) {
					// Location
					String keyLocation = CRMCommon.getStringData(location.getLocationName());
					keyLocation = keyLocation.toLowerCase();
					String keyCodeStrip = CRMCommon.stripAcents(keyLocation);
					// A row matches when the lowercased keyword is contained in the lowercased
					// name or in that name after CRMCommon.stripAcents; the keyword itself is not
					// stripped. For example, keyword "AR" becomes "ar" and matches "Paris" through
					// "paris".
					if (keyLocation.contains(keyword.toLowerCase()) || keyCodeStrip.contains(keyword.toLowerCase())) {
						rsLocation.add(location);
					}
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return rsLocation;
	}
	//----------------------------- FUNCTION PRIVATE ----------------------------

	//----------------------------- PHẦN EVENT ----------------------------

	/**
	 * Event click dấu x trong ô tìm kiếm
	 */
	private View.OnClickListener clearListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// Clearing the text triggers searchListener, which hides this button and, after
				// the delay, restores the full list.
				txtKeySearch.setText("");

			}catch (Exception e){
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * Event click item chọn vị trí
	 */
	private LocationAdapter.ILocationListener itemSelected = new LocationAdapter.ILocationListener() {
		@Override
		public void onSelected(LocationEntity location) {
			Intent intent = new Intent();
			// Only the name is returned, not the ID; setResult must come before finish for the
			// caller to receive it.
			intent.putExtra(KEY_LOCATION,location.getLocationName());
			setResult(RESULT_OK,intent);
			finish();
		}
	};

	/**
	 * Event change key search
	 */
	private TextWatcher searchListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Cancelling here, before afterTextChanged starts a new timer, means keystrokes less
			// than 500 ms apart lead to a single filter.
			if (timer != null)
				timer.cancel();
		}

		@Override
		public void afterTextChanged(final Editable editable) {
			try {
				// The clear button is shown only when the text has non-whitespace characters.
				if (editable == null || CRMCommon.isNullOrEmpty(editable.toString().trim())) {
					btnClear.setVisibility(View.INVISIBLE);
				} else {
					btnClear.setVisibility(View.VISIBLE);
				}
				// filter only after typing pauses
				timer = new Timer();
				int DELAY = 500; // milliseconds

				// Timer tasks run on the timer's own thread, so the adapter update is posted to
				// the UI thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// The text is read when the timer fires rather than taken from
									// this keystroke, so it reflects the latest input; typing "h"
									// then "a" quickly cancels the first task and filters once by
									// "ha".
									locationAdapter.setData(getListLocationByKeyword(txtKeySearch.getText().toString().trim()));
									locationAdapter.notifyDataSetChanged();
								}catch (Exception e){
									CRMCommon.handleException(e);
								}
							}
						});
					}
				}, DELAY);
			}catch (Exception e){
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * Sự kiện khi click vào button back
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				onBackPressed();
			}catch (Exception e){
				CRMCommon.handleException(e);
			}
		}
	};
	//----------------------------- PHẦN EVENT ----------------------------

	//----------------------------- COMMON FUNCTION ----------------------------
	/**
	 * Kiểm tra có kết nối mạng hay ko
	 */
	public boolean isNetworkAvailable() {
		// Returns true if any network reported by ConnectivityManager is in the CONNECTED state; a
		// missing service or a null array gives false.
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}
	//----------------------------- COMMON FUNCTION ----------------------------


}
