/*
 * Runs the app's main screen: a TabActivity whose tabs each host one module activity, a left
 * slide-out menu that picks the tab, a header whose buttons forward to the current tab through
 * delegates held in CRMCommon, and a global search panel inside the menu. onCreate builds the tabs
 * and restores the starting tab from the cached "AutoNavigate" value, which each tab pick from the
 * menu writes back. The menu opens by animating the tab content right and then setting its left
 * margin, and isMenuOpened reads that margin back, so the margin is the only record of menu state.
 * Search, logout, push registration and the store version check run on background threads and post
 * results back through runOnUiThread.
 */
package com.cyretro.crm.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crm.misa.event.EventActivity;
import com.crm.misa.pool.PoolActivity;
import com.crm.misa.report.ReportingHomeActivity;
import com.crm.misa.search.SearchActivity;
import com.cyretro.crm.Customer.AccountInfoAcitivity;
import com.cyretro.crm.Customer.ContactInfoActivity;
import com.cyretro.crm.Customer.CustomerActivity;
import com.cyretro.crm.campaign.CampaignActivity;
import com.cyretro.crm.common.CRMApplication;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.contract.ContractActivity;
import com.cyretro.crm.framework.DialogCheckUpdate;
import com.cyretro.crm.framework.ImageLoader;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.inventory.InventoryActivity;
import com.cyretro.crm.lead.LeadActivity;
import com.cyretro.crm.lead.LeadInfoActivity;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.MainLayout;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.OppInfoActivity;
import com.cyretro.crm.opportunity.OpportunityActivity;
import com.cyretro.crm.order.OrderActivity;
import com.cyretro.crm.order.OrderInfoActivity;
import com.cyretro.crm.pushnotification.MISANotificationCommon;

import java.util.ArrayList;

/**
 * Every tab's content is an Intent to a module activity, tagged with that activity's
 * Class.toString() text, so tab switches here are string lookups on those tags.
 */
public class MainActivity extends TabActivity {
	/**
	 * Shared CRMCache singleton; this class reads and writes "AutoNavigate", "LoadType", "LogOut",
	 * "HAS_NOTIFICATION_CAME_CRM" and the rating keys through it.
	 */
	CRMCache			_cache;
	ImageView			imgMyPhoto;
	private ImageLoader	imageLoader;
	TextView			txtMyName;
	TextView			txtUserName;

	RelativeLayout		rlBranch;
	LinearLayout		lnSetting;
	TextView			txtBranch;
	View				vLine;
	ListView			lvMenuLeft;

	// Menu item tags
	private static final byte	MAIN_CAMPAIGN_COMPONENT	= 0;
	/**
	 * These values must equal what MainLayout rows report through getM_Tag, because onMenuClick
	 * casts that tag to byte and switches on it. The same numbers are stored as ints under
	 * "AutoNavigate" and switched on again in allowfunctionMenu.
	 */
	private static final byte	MAIN_OPPORTUNITY			= 1;
	private static final byte	MAIN_CUSTOMER			= 2;
	private static final byte	MAIN_LEAD				= 3;
	private static final byte	MAIN_CONTRACT			= 4;
	private static final byte	MAIN_EVENT				= 5;
	private static final byte	MAIN_REPORT				= 6;
	private static final byte	MAIN_SEARCH				= 8;
	private static final byte	MAIN_SETTING			= 9;
	private static final byte	MAIN_POOL				= 10;
	private static final byte	MAIN_ORDER				= 11;
	private static final byte	MAIN_LOGOUT				= 12;
	/**
	 * This tag launches another app instead of a tab, so its menu case never writes
	 * "AutoNavigate".
	 */
	protected static final byte	MAIN_OPENAMIS			= 123;
	private static final byte	MAIN_INVENTORY			= 16;

	RelativeLayout		rlSearchData;
	// CreateSearch
	TextView			txtKeySearchMain;
	ListView			lvSearchData;
	SearchAdapter		adapterSearch;
	Button				btnClearMain;

	// header
	private ImageButton				btnAdd;
	private ImageButton				btnFilter;
	private ImageButton				btnCustomFilter;
	private ImageButton				btnSetting;
	private TextView				headerTitle;

	private TabHost					tabHost;

	/**
	 * Fraction of the window width the tab content shifts right when the menu opens; on a 1080 px
	 * wide screen, openMenu sets a left margin of (int)(1080 * 0.8) = 864 px.
	 */
	private float					MENU_WIDTH		= (float) 0.8;

	/**
	 * Made visible while the menu is open so a touch on the shifted content closes the menu, and
	 * hidden again by closeMenu.
	 */
	private RelativeLayout			contentViewOverlay;

	private LinearLayout			lnHeader;
	private GestureDetector			gestureScannerHeaderView;
	private MainGestureEventListener	gestureEventListenerHeaderView;

	private GestureDetector			gestureScannerBackButton;
	private MainGestureEventListener	gestureEventListenerMenuButton;
	/**
	 * Set in onCreate so other classes can reach the running instance of this activity.
	 */
	public static Activity			mainActivity;

	private RelativeLayout			content;
	LinearLayout					lnFilter;

	/**
	 * Switches the left panel into search mode when the field first gets text; clearing the text
	 * here does not leave search mode, which is left through onClearSearch or onBackPressed.
	 */
	private TextWatcher	onTextWatcher			= new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (txtKeySearchMain.getText() != null && txtKeySearchMain.length() > 0) {
				btnClearMain.setVisibility(View.VISIBLE);
				// Only calls hideGlobalSearch when the panel is still hidden, so later keystrokes
				// do not rebuild the layout again.
				if (rlSearchData.getVisibility() != View.VISIBLE)
					hideGlobalSearch(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Runs a search only on the keyboard's search action with a query that is not blank after
	 * trimming; any other action, or a whitespace-only query, returns false so the action is not
	 * consumed.
	 */
	private TextView.OnEditorActionListener	OnSearchData			= new TextView.OnEditorActionListener() {

																@Override
																public boolean onEditorAction(final TextView v, int actionId,
																		KeyEvent event) {
																	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
																		if (txtKeySearchMain.getText() != null
																				&& txtKeySearchMain.getText().toString().trim()
																						.length() > 0) {
																			CRMCommon.hideSoftInputFromWindow(v);

																			// The data source and dialog are made on the UI
																			// thread, while the query itself runs on the worker
																			// thread started below.
																			final SQLDataSource dataSource = new SQLDataSource(
																					v.getContext());

																			final ProgressDialog progressDialog = new ProgressDialog(
																					v.getContext());
																			progressDialog.setMessage(getResources().getString(
																					R.string.loadingdata));
																			progressDialog.show();
																			new Thread(new Runnable() {

																				@Override
																				public void run() {
																					try {
																						final ArrayList<Object> list = dataSource
																								.searchItemClient(txtKeySearchMain
																										.getText().toString());
																						// The adapter is fed on the UI thread, since list
																						// views may only be changed there.
																						runOnUiThread(new Runnable() {

																							@Override
																							public void run() {
																								adapterSearch.setListItem(list);
																								adapterSearch.notifyDataSetChanged();
																							}
																						});

																					} catch (Exception e) {
																						CRMCommon.handleException(e);
																						progressDialog.dismiss();
																					}
																					// Reached after the try block both when the query
																					// succeeds and after the catch block runs, so the
																					// dialog is dismissed on either outcome.
																					progressDialog.dismiss();
																				}

																			}).start();

																			// Returning true consumes the search action so the
																			// keyboard does not also handle it.
																			return true;
																		}
																	}
																	return false;
																}
															};
	/**
	 * Works in two steps: a press while text is present clears the text and the results but keeps
	 * the search panel; a press on an empty field hides the button and keyboard and calls
	 * onBackPressed, which closes the panel because it is still visible.
	 */
	private View.OnClickListener	onClearSearch			= new View.OnClickListener() {

																@Override
																public void onClick(View v) {
																	if (txtKeySearchMain.getText() != null && txtKeySearchMain.length() > 0) {
																		txtKeySearchMain.setText(null);
																		adapterSearch.setListItem(new ArrayList<Object>());
																		adapterSearch.notifyDataSetChanged();
																	} else {
																		btnClearMain.setVisibility(View.GONE);
																		txtKeySearchMain.setText(null);
																		txtKeySearchMain.clearFocus();
																		CRMCommon.hideSoftInputFromWindow(v);
																		onBackPressed();
																	}
																}
															};

	private AdapterView.OnItemClickListener		onItemSearchClick		= new AdapterView.OnItemClickListener() {

																@Override
																public void onItemClick(AdapterView<?> parent, View view, int position,
																		long id) {

																	// Object type picks the detail screen: 0 lead, 1
																	// customer (personal customers open the contact
																	// screen, others the account screen), 2 opportunity,
																	// 3 order; any other type does nothing.
																	SearchItem item = (SearchItem) adapterSearch.getItem(position);
																	Intent intent;
																	switch (item.getObjectType()) {
																	case 0:
																		intent = new Intent(view.getContext(), LeadInfoActivity.class);
																		intent.putExtra("LeadID", item.getItemID());
																		intent.putExtra("Header", item.getItemName());
																		startActivity(intent);
																		break;
																	case 1:
																		if (item.getIsPersonal()) {
																			intent = new Intent(view.getContext(), ContactInfoActivity.class);
																			intent.putExtra("customerid", item.getItemID());
																			startActivity(intent);
																		} else {
																			intent = new Intent(view.getContext(), AccountInfoAcitivity.class);
																			intent.putExtra("customerid", item.getItemID());
																			startActivity(intent);
																		}
																		break;
																	case 2:
																		intent = new Intent(view.getContext(), OppInfoActivity.class);
																		intent.putExtra("OpportunityID", item.getItemID());
																		intent.putExtra("Header", item.getItemName());
																		startActivity(intent);
																		break;
																	case 3:
																		try {
																			// Order details are opened only when a network is
																			// connected; otherwise only a notification is shown
																			// and no activity starts.
																			if (isNetworkAvailable()) {
																				intent = new Intent(view.getContext(),
																						OrderInfoActivity.class);
																				intent.putExtra("RefID", item.getItemID());
																				intent.putExtra("customername", item.getItemName());
																				startActivity(intent);
																			} else {
																				CRMCommon
																						.ShowNotifation(
																								getBaseContext(),
																								getBaseContext()
																										.getResources()
																										.getString(
																												R.string.msgNetworkNotAl));
																			}

																		} catch (Resources.NotFoundException e) {
																			CRMCommon.handleException(e);
																		}

																		break;
																	default:
																		break;
																	}

																}
															};
	/**
	 * Static so getMainAdaper can hand it to other classes; each onCreate replaces it with a new
	 * adapter bound to the new instance.
	 */
	static MainAdaper		adapterLeft;

	/**
	 * Builds the owner filter menu that btnFilter shows through showContextMenu in onMain_Click.
	 */
	private View.OnCreateContextMenuListener	OnCreateContextmenuFilter	= new View.OnCreateContextMenuListener() {

																			@Override
																			public void onCreateContextMenu(ContextMenu menu, View v,
																					ContextMenu.ContextMenuInfo menuInfo) {
																				CreateContextMenuFilterOnFormList(menu, v, menuInfo);
																			}
																		};
	int												temp					= 0;

	// MainActions
	private AdapterView.OnItemClickListener	onMenuClick				= new AdapterView.OnItemClickListener() {

														// Handles a left-menu pick. Header rows are ignored;
														// for other rows the tag picks the module. Tab
														// modules save the tag under "AutoNavigate", close
														// the menu, switch tab and set the header title and
														// the add, filter and setting buttons for that
														// module, with the add button shown only when the
														// role grants add permission. Event and Search start
														// separate activities on top instead, Logout asks
														// for confirmation, and the open-app tag launches
														// another app.
														@Override
														public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
															try {

																byte currentTag;

																Intent intent;
																// Hidden up front so only the Opportunity, Customer
																// and Pool cases, which show it again with their
																// tag, leave it visible.
																btnCustomFilter.setVisibility(View.GONE);
																/* Xoa the list khi chuyen tab */
																CRMCommon.detailObjects = new ArrayList<>();
																// Shared CRMCommon lists are replaced before any
																// switch; CampaignMembers is set to null rather than
																// to an empty list.
																CRMCommon.objects = new ArrayList<>();
																CRMCommon.CampaignMembers = null;

																if (!((MainLayout) adapterLeft.getItem(position)).isHeader()) {
																	currentTag = (byte) ((MainLayout) adapterLeft.getItem(position)).getM_Tag();
																	switch (currentTag) {
																	case MAIN_CAMPAIGN_COMPONENT:
																		try {
																			// Saved before switching so the next onCreate
																			// restores this tab through createAutoNavigate and
																			// allowfunctionMenu.
																			_cache.putInt("AutoNavigate", MAIN_CAMPAIGN_COMPONENT);
																			// The tag string is the Class.toString() form, for
																			// example "class
																			// com.cyretro.crm.campaign.CampaignActivity",
																			// matching the tag createActivity gave the tab.
																			closeMenuAndStartIntent(CampaignActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.campaign));
																			btnAdd.setVisibility(View.GONE);
																			btnFilter.setVisibility(View.VISIBLE);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_OPPORTUNITY:
																		try {
																			_cache.putInt("AutoNavigate", MAIN_OPPORTUNITY);
																			closeMenuAndStartIntent(OpportunityActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.opportunity));
																			CRMCommon.setVisible(btnAdd, CRMRoleObject
																					.getAddPermission("BU_Opportunity"));
																			btnFilter.setVisibility(View.GONE);
																			btnCustomFilter.setVisibility(View.VISIBLE);
																			// The tag is stored as a boxed Byte; onMain_Click
																			// compares it with equals against the same byte
																			// constants, which box to Byte as well, so the
																			// comparison matches.
																			btnCustomFilter.setTag(MAIN_OPPORTUNITY);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_CUSTOMER:
																		try {
																			_cache.putInt("AutoNavigate", MAIN_CUSTOMER);
																			closeMenuAndStartIntent(CustomerActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.customer));
																			btnAdd.setVisibility((CRMRoleObject
																					.getAddPermission("BU_Customer")) ? View.VISIBLE
																					: View.GONE);
																			btnFilter.setVisibility(View.GONE);
																			btnCustomFilter.setVisibility(View.VISIBLE);
																			btnCustomFilter.setTag(MAIN_CUSTOMER);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_LEAD:
																		try {
																			_cache.putInt("AutoNavigate", MAIN_LEAD);
																			closeMenuAndStartIntent(LeadActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.lead));
																			CRMCommon.setVisible(btnAdd, CRMRoleObject
																					.getAddPermission("BU_Lead"));
																			btnFilter.setVisibility(View.VISIBLE);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_CONTRACT:
																		try {
																			_cache.putInt("AutoNavigate", MAIN_CONTRACT);
																			closeMenuAndStartIntent(ContractActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.contract));
																			btnAdd.setVisibility(View.GONE);
																			btnFilter.setVisibility(View.VISIBLE);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	// Opens as a separate activity over this one,
																	// leaving the current tab, the header and
																	// "AutoNavigate" unchanged and the menu open.
																	case MAIN_EVENT:
																		intent = new Intent(view.getContext(), EventActivity.class);
																		view.getContext().startActivity(intent);
																		break;
																	case MAIN_REPORT:
																		try {
																			// Reports need a connection; without one only a
																			// message box appears, and the menu stays open with
																			// the current tab kept.
																			if (isNetworkAvailable()) {
																				_cache.putInt("AutoNavigate", MAIN_REPORT);
																				closeMenuAndStartIntent(ReportingHomeActivity.class
																						.toString());
																				headerTitle.setText(getResources().getString(R.string.Report));
																				btnAdd.setVisibility(View.GONE);
																				btnFilter.setVisibility(View.GONE);
																				btnSetting.setVisibility(View.GONE);
																			} else {
																				CRMCommon.ShowMessageBox(
																						view.getContext(),
																						view.getResources().getString(
																								R.string.msgNetworkNotAl));
																			}
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_SEARCH:
																		intent = new Intent(view.getContext(), SearchActivity.class);
																		view.getContext().startActivity(intent);
																		break;
																	case MAIN_SETTING:
																		try {
																			_cache.putInt("AutoNavigate", MAIN_SETTING);
																			closeMenuAndStartIntent(CRMSettingActivity.class
																					.toString());
																			headerTitle.setText(getResources().getString(R.string.Setting));
																			btnAdd.setVisibility(View.GONE);
																			btnFilter.setVisibility(View.GONE);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_POOL:
																		try {
																			// Set before closeMenuAndStartIntent so that, when
																			// Pool is already the current tab, that method asks
																			// the running PoolActivity to load the latest data
																			// instead of switching.
																			PoolActivity.isGetLastest = true;
																			_cache.putInt("AutoNavigate", MAIN_POOL);
																			closeMenuAndStartIntent(PoolActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.PoolOpp));
																			CRMCommon.setVisible(btnAdd, CRMRoleObject
																					.getAddPermission("BU_OpportunityPool"));
																			btnSetting.setVisibility(View.GONE);
																			btnFilter.setVisibility(View.GONE);
																			btnCustomFilter.setVisibility(View.VISIBLE);
																			btnCustomFilter.setTag(MAIN_POOL);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case MAIN_ORDER:
																		try {
																			_cache.putInt("AutoNavigate", MAIN_ORDER);
																			closeMenuAndStartIntent(OrderActivity.class.toString());
																			headerTitle.setText(getResources().getString(R.string.order));
																			CRMCommon.setVisible(btnAdd, CRMRoleObject
																					.getAddPermission("BU_Order"));
																			btnFilter.setVisibility(View.VISIBLE);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}

																		break;
																	case MAIN_LOGOUT:
																		// Logout goes through a Yes/No dialog; Yes dismisses
																		// it and hands over to runThreadLogOut, No only
																		// dismisses it.
																		final MISADialog dialog = new MISADialog(view.getContext(),
																				view.getContext().getResources()
																						.getString(R.string.QuestionLogOut));
																		dialog.btnNo.setOnClickListener(new View.OnClickListener() {

																			@Override
																			public void onClick(View v) {
																				dialog.Cancel();
																			}
																		});
																		dialog.btnYes.setOnClickListener(new View.OnClickListener() {

																			@Override
																			public void onClick(View v) {
																				try {
																					dialog.Cancel();
																					runThreadLogOut(v.getContext());
																				} catch (Exception e) {
																					CRMCommon.handleException(e);
																				}
																			}
																		});

																		dialog.ShowDialog();
																		break;

																	case MAIN_INVENTORY:
																		try {

																			_cache.putInt("AutoNavigate", MAIN_INVENTORY);
																			closeMenuAndStartIntent(InventoryActivity.class.toString());
																			headerTitle.setText(getString(R.string.Inventory));
																			btnAdd.setVisibility(View.GONE);
																			// INVISIBLE, unlike GONE, keeps the filter button's
																			// space in the header row.
																			btnFilter.setVisibility(View.INVISIBLE);
																			btnSetting.setVisibility(View.GONE);
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}

																		break;
																	case MAIN_OPENAMIS:

																		try {
																			openAMISApp();
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	default:
																		break;
																	}
																}
																// Redraws the menu after every pick, header rows
																// included.
																adapterLeft.notifyDataSetChanged();
															} catch (Exception e) {
																CRMCommon.handleException(e);
															}

														}

													};

	/**
	 * Returns the static menu adapter; it is null until the first onCreate has run.
	 */
	public static MainAdaper getMainAdaper() {
		return adapterLeft;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setImportantForAutofill exists only from API 26, hence the version guard.
		if (Build.VERSION.SDK_INT >= 26) {
			getWindow().getDecorView().setImportantForAutofill(8); // disable auto fill
		}
		setContentView(R.layout.main);
		mainActivity = this;
		// Push registration runs on its own thread; its result is not checked here.
		registerNotification();

		txtMyName = (TextView) findViewById(R.id.txtMyName);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		imgMyPhoto = (ImageView) findViewById(R.id.imgMyPhoto);

		// The cache and tabHost must be set before initData, which adds the tabs and reads
		// "AutoNavigate".
		_cache = CRMCache.getSingleton();
		tabHost = getTabHost();

		setDataToUserInfo();

		lvMenuLeft = (ListView) findViewById(R.id.lvMenuLeft);
		adapterLeft = new MainAdaper(this);
		lvMenuLeft.setAdapter(adapterLeft);
		lvMenuLeft.setOnItemClickListener(onMenuClick);

		lnHeader = (LinearLayout) findViewById(R.id.lnHeader);
		content = (RelativeLayout) findViewById(R.id.tabLayout);
		contentViewOverlay = (RelativeLayout) findViewById(R.id.contentOverlay);

		// header
		headerTitle = (TextView) findViewById(R.id.headerTitle);

		vLine = findViewById(R.id.vLine);
		lnFilter = (LinearLayout) findViewById(R.id.lnFilter);
		lnSetting = (LinearLayout) findViewById(R.id.lnSetting);
		lnSetting.setOnClickListener(onMain_Click);
		lnFilter.setOnClickListener(onMain_Click);
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		btnFilter = (ImageButton) findViewById(R.id.btnFilter);
		btnCustomFilter = (ImageButton) findViewById(R.id.btnFilterCustomer);
		btnAdd.setOnClickListener(onMain_Click);
		btnFilter.setOnClickListener(onMain_Click);
		btnCustomFilter.setOnClickListener(onMain_Click);
		btnFilter.setOnCreateContextMenuListener(OnCreateContextmenuFilter);

		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(onMain_Click);

		// Must follow the lookups of headerTitle and the header buttons, because allowfunctionMenu
		// sets their text and visibility for the restored tab.
		initData();

		displayUserInfo();

		txtKeySearchMain = (TextView) findViewById(R.id.txtKeySearchMain);
		txtKeySearchMain.addTextChangedListener(onTextWatcher);
		txtKeySearchMain.setOnEditorActionListener(OnSearchData);

		rlSearchData = (RelativeLayout) findViewById(R.id.rlSearchGlobal);

		btnClearMain = (Button) findViewById(R.id.btnClearMain);
		btnClearMain.setOnClickListener(onClearSearch);
		// Hidden until the search field gets text, when onTextWatcher shows it.
		btnClearMain.setVisibility(View.GONE);

		lvSearchData = (ListView) findViewById(R.id.lvSearchData);
		adapterSearch = new SearchAdapter(this);
		lvSearchData.setAdapter(adapterSearch);
		lvSearchData.setOnItemClickListener(onItemSearchClick);

		// The rating prompt and the store version check run only while CRMCommon.isExit is set;
		// the flag is cleared right after, so they run again only once something sets it again.
		if (CRMCommon.isExit) {
			if (checkAndShowRatingDialog()) {
				CRMCommon.showRatingDialog(this);
			}

			getVersionCodeFromGP();

		}

		CRMCommon.isExit = false;
	}

	/**
	 * Returns true when the user has not rated yet and the "INDEX_RATING_CRM" count is a multiple
	 * of 5, a negative count being read as 0. For example counts 0 and 10 give true and 7 gives
	 * false. It only reads the count and never changes it.
	 */
	private boolean checkAndShowRatingDialog() {
		boolean result = false;
		try {
			CRMCache cache = CRMCache.getSingleton();
			boolean isRating = cache.getBoolean("RatingMISACRM", false);
			int index = cache.getInt("INDEX_RATING_CRM");
			if (index < 0) {
				index = 0;
			}
			if (index % 5 == 0 && isRating == false) {
				result = true;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return result;
	}

	/**
	 * On a worker thread, downloads the store page for this package and takes the text after
	 * "softwareVersion" between the next ">" and the next "<", with spaces removed; for a page
	 * holding softwareVersion">2.5.1<, storeVersion becomes "2.5.1". When that is non-empty and
	 * differs from the installed versionName, ignoring case, release notes are gathered and a
	 * DialogCheckUpdate is shown on the UI thread.
	 */
	private void getVersionCodeFromGP() {
		Thread t = new Thread(new Runnable() {
			// Kept as fields of the Runnable so the UI-thread Runnable posted below can read the
			// values assigned in run.
			String releaseNotes;
			String	storeVersion;

			@Override
			public void run() {
				try {
					String marketVersion = "http://play.google.com/store/apps/details?id="
							+ CRMApplication.getCRMApplicationContext().getPackageName();
					String doc = CRMCommon.getHtmlFromUrl(marketVersion);
					// Stays empty when the page could not be fetched or holds no version marker,
					// which skips the comparison and leaves releaseNotes null.
					storeVersion = "";
					if (doc != null) {
						if (doc.contains("softwareVersion")) {
							String temp = doc.substring(doc.indexOf("softwareVersion"));

							storeVersion = temp.substring(temp.indexOf(">") + 1, temp.indexOf("<"))
									.replaceAll(" ", "");
						}
					}

					Context context = CRMApplication.getCRMApplicationContext();
					PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					if (storeVersion.length() > 0 && !storeVersion.equalsIgnoreCase(pInfo.versionName)) {
						// get information about release notes
						releaseNotes = "" ;
						// Each pass drops the text up to one character past the current marker, so
						// the next indexOf finds the following "recent-change", and appends the
						// text between the next ">" and "<" plus a newline.
						while (doc.contains("recent-change")) {
							doc = doc.substring(doc.indexOf("recent-change") + 1);
							releaseNotes += doc.substring(doc.indexOf(">") + 1, doc.indexOf("<")) + "\n";
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						try {
						// A dialog appears only if at least one note was collected; when the
						// versions match, releaseNotes is still null.
						if (releaseNotes != null && releaseNotes.length() > 0) {
						DialogCheckUpdate dialogCheckUpdate=new DialogCheckUpdate(MainActivity.this, releaseNotes, storeVersion, getString(R.string.NewVersionTitle));
						dialogCheckUpdate.show();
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
		});
		t.start();
	}

	/**
	 * Adds the tabs and restores the start tab first, then creates the gesture detectors that the
	 * header and home-button touch listeners use, then binds the overlay.
	 */
	private void initData() {
		allowfunctionMenu();
		createGestureEventListener();

		bindHeaderView();

		bindBackButton();

		bindContentViewOverlayOnTouchWhenMenuOpened();

		// This fade-in pairs with the fade-out that startIntent plays before switching tabs.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				try {
					View view = tabHost.findViewById(android.R.id.tabcontent);
					if (view != null) {
						Animation animFadeIn = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in);
						view.startAnimation(animFadeIn);
						headerTitle.startAnimation(animFadeIn);
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
					Log.d("ERROR", "setOnTabChangedListener exception: " + e.toString());
				}

			}
		});

	}

	/**
	 * Inflates the owner filter menu with a custom header and ticks the item matching "LoadType":
	 * 0 ticks the first item, 2 the second, and any other value leaves none ticked, so the item
	 * order in the menu resource must stay mine-then-all.
	 */
	public void CreateContextMenuFilterOnFormList(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		View header_dialog = View.inflate(v.getContext(), R.layout.header_dialog, null);
		inflater.inflate(R.menu.mnuownerfilter, menu);
		TextView txtHeaderDialog = (TextView) header_dialog.findViewById(R.id.txtDialogHeader);
		txtHeaderDialog.setText("Lọc dữ liệu");	
		menu.setHeaderView(header_dialog);
		// 0: own data, 2: all data
		switch (_cache.getInt("LoadType")) {
			case 0:
				menu.getItem(0).setChecked(true);
				break;
			case 2:
				menu.getItem(1).setChecked(true);
				break;
		}

	}

	/**
	 * Saves "LoadType" (2 for all data, 0 for own data) and then asks the header delegate to
	 * reload through onMainFilter; that call also runs for any other item id, and is skipped while
	 * the menu is open or no delegate is set. It always returns false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {

			switch (item.getItemId()) {
				case R.id.mnAllData:

					_cache.putInt("LoadType", 2);
					item.setChecked(true);
					break;
				case R.id.mnMyData:
					_cache.putInt("LoadType", 0);
					item.setChecked(true);

					break;
				default:
					break;
			}
			if (CRMCommon.getHeaderDelegate() != null && !isMenuOpened()) {

				CRMCommon.getHeaderDelegate().onMainFilter();

			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return false;

	}

	// create tag activity
	private void allowfunctionMenu() {
		// Adds the module tabs in a fixed order, then resolves the start tab. TabHost makes the
		// first tab added current, so the settings tab shows until a case below switches, and
		// stays when no case matches or the report case finds no network. checkUsePermission has
		// no case for MAIN_SETTING or MAIN_INVENTORY, so a cached value of either is replaced by
		// the fallback chain in createAutoNavigate.
		try {

			createActivity(CRMSettingActivity.class, "");
			createActivity(LeadActivity.class, "");
			createActivity(CustomerActivity.class, "");
			createActivity(InventoryActivity.class, "");
			createActivity(CampaignActivity.class, "");
			createActivity(ContractActivity.class, "");
			createActivity(OrderActivity.class, "");
			createActivity(OpportunityActivity.class, "");
			createActivity(ReportingHomeActivity.class, "");
			createActivity(PoolActivity.class, "");
			// Hidden here so only the Opportunity, Customer and Pool cases, which set its tag,
			// show it.
			btnCustomFilter.setVisibility(View.GONE);
			createAutoNavigate();
			int tabName = _cache.getInt("AutoNavigate");
			switch (tabName) {
				case MAIN_CAMPAIGN_COMPONENT:
					try {
						_cache.putInt("AutoNavigate", MAIN_CAMPAIGN_COMPONENT);
						tabHost.setCurrentTabByTag(CampaignActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.campaign));
						btnAdd.setVisibility(View.GONE);
						btnFilter.setVisibility(View.VISIBLE);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_OPPORTUNITY:
					try {
						_cache.putInt("AutoNavigate", MAIN_OPPORTUNITY);
						tabHost.setCurrentTabByTag(OpportunityActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.opportunity));
						CRMCommon.setVisible(btnAdd, CRMRoleObject.getAddPermission("BU_Opportunity"));
						btnFilter.setVisibility(View.GONE);
						btnCustomFilter.setVisibility(View.VISIBLE);
						btnCustomFilter.setTag(MAIN_OPPORTUNITY);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_CUSTOMER:
					try {
						_cache.putInt("AutoNavigate", MAIN_CUSTOMER);
						tabHost.setCurrentTabByTag(CustomerActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.customer));
						btnAdd.setVisibility((CRMRoleObject.getAddPermission("BU_Customer")) ? View.VISIBLE : View.GONE);
						btnFilter.setVisibility(View.GONE);
						btnCustomFilter.setVisibility(View.VISIBLE);
						btnCustomFilter.setTag(MAIN_CUSTOMER);

						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_LEAD:
					try {
						_cache.putInt("AutoNavigate", MAIN_LEAD);
						tabHost.setCurrentTabByTag(LeadActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.lead));
						CRMCommon.setVisible(btnAdd, CRMRoleObject.getAddPermission("BU_Lead"));
						btnFilter.setVisibility(View.VISIBLE);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_CONTRACT:
					try {
						_cache.putInt("AutoNavigate", MAIN_CONTRACT);
						tabHost.setCurrentTabByTag(ContractActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.contract));
						btnAdd.setVisibility(View.GONE);
						btnFilter.setVisibility(View.VISIBLE);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;

				// Without a network the report tab is not opened at startup; a message box appears
				// and the tab TabHost already shows stays current.
				case MAIN_REPORT:
					try {
						if (isNetworkAvailable()) {
							_cache.putInt("AutoNavigate", MAIN_REPORT);
							tabHost.setCurrentTabByTag(ReportingHomeActivity.class.toString());
							headerTitle.setText(getResources().getString(R.string.Report));
							btnAdd.setVisibility(View.GONE);
							btnFilter.setVisibility(View.GONE);
							btnSetting.setVisibility(View.GONE);
						} else {
							CRMCommon.ShowMessageBox(this, getResources().getString(R.string.msgNetworkNotAl));
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_INVENTORY:
					try {

						_cache.putInt("AutoNavigate", MAIN_INVENTORY);
						tabHost.setCurrentTabByTag(InventoryActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.customer));
						btnAdd.setVisibility(View.GONE);
						btnFilter.setVisibility(View.INVISIBLE);
						btnCustomFilter.setVisibility(View.GONE);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_SETTING:
					try {
						_cache.putInt("AutoNavigate", MAIN_SETTING);
						tabHost.setCurrentTabByTag(CRMSettingActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.Setting));
						btnAdd.setVisibility(View.GONE);
						btnFilter.setVisibility(View.GONE);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_POOL:
					try {
						// Asks the pool screen to load the latest data when the pool tab is
						// restored at startup.
						PoolActivity.isGetLastest = true;
						_cache.putInt("AutoNavigate", MAIN_POOL);
						tabHost.setCurrentTabByTag(PoolActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.PoolOpp));
						CRMCommon.setVisible(btnAdd, CRMRoleObject.getAddPermission("BU_OpportunityPool"));
						btnFilter.setVisibility(View.GONE);
						btnCustomFilter.setVisibility(View.VISIBLE);
						btnCustomFilter.setTag(MAIN_POOL);
						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case MAIN_ORDER:
					try {
						_cache.putInt("AutoNavigate", MAIN_ORDER);
						tabHost.setCurrentTabByTag(OrderActivity.class.toString());
						headerTitle.setText(getResources().getString(R.string.order));
						CRMCommon.setVisible(btnAdd, CRMRoleObject.getAddPermission("BU_Order"));
						btnFilter.setVisibility(View.VISIBLE);

						btnSetting.setVisibility(View.GONE);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
			}

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Starts the app whose package is in appName; when no launch intent exists, it opens that
	 * package's store page through a market: URI instead. An exception from either start, for
	 * example when nothing handles the market URI, is only printed.
	 */
	private void openAMISApp() {
		String appName = "vn.com.misa.amisworld";
		try {
			Intent intent = getPackageManager().getLaunchIntentForPackage(appName);
			if (intent == null) {
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
			} else {
				// NEW_TASK starts the other app in its own task instead of on this activity's
				// stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps a tab tag to its role key and returns whether the role may use it; tags without a case,
	 * MAIN_SETTING and MAIN_INVENTORY among them, return false.
	 */
	private boolean checkUsePermission(int tabName) {
		switch (tabName) {
			case MAIN_CAMPAIGN_COMPONENT:
				if (CRMRoleObject.getUsePermission("BU_Campain"))
					return true;
				break;
			case MAIN_OPPORTUNITY:
				if (CRMRoleObject.getUsePermission("BU_Opportunity"))
					return true;
				break;
			case MAIN_CUSTOMER:
				if (CRMRoleObject.getUsePermission("BU_Customer"))
					return true;
				break;
			case MAIN_LEAD:
				if (CRMRoleObject.getUsePermission("BU_Lead"))
					return true;
				break;
			case MAIN_CONTRACT:
				if (CRMRoleObject.getUsePermission("BU_Contract"))
					return true;
				break;

			case MAIN_REPORT:
				if (CRMRoleObject.getUsePermission("BU_Analysis"))
					return true;
				break;

			case MAIN_POOL:
				if (CRMRoleObject.getUsePermission("BU_OpportunityPool"))
					return true;
				break;
			case MAIN_ORDER:
				if (CRMRoleObject.getUsePermission("BU_Order"))
					return true;
				break;
		}
		return false;

	}

	private void createAutoNavigate() {

		// A stored tag the role may not use is treated as no value. Then the first permitted
		// module in the order Lead, Campaign, Opportunity, Order, Contract, Pool, Customer, Report
		// is chosen, with Setting as the last resort. For example a cached MAIN_ORDER (11) without
		// "BU_Order" use permission, but with "BU_Lead", becomes MAIN_LEAD (3).
		int tabNameCache = _cache.getInt("AutoNavigate");
		if (tabNameCache == -1 || !checkUsePermission(tabNameCache))
			// no value
			tabNameCache = -1;
		if (tabNameCache == -1) {
			if (CRMRoleObject.getUsePermission("BU_Lead"))
				tabNameCache = MAIN_LEAD;
			else if (CRMRoleObject.getUsePermission("BU_Campain"))
				tabNameCache = MAIN_CAMPAIGN_COMPONENT;
			else if (CRMRoleObject.getUsePermission("BU_Opportunity"))
				tabNameCache = MAIN_OPPORTUNITY;
			else if (CRMRoleObject.getUsePermission("BU_Order"))
				tabNameCache = MAIN_ORDER;
			else if (CRMRoleObject.getUsePermission("BU_Contract"))
				tabNameCache = MAIN_CONTRACT;
			else if (CRMRoleObject.getUsePermission("BU_OpportunityPool"))
				tabNameCache = MAIN_POOL;
			else if (CRMRoleObject.getUsePermission("BU_Customer"))
				tabNameCache = MAIN_CUSTOMER;
			else if (CRMRoleObject.getUsePermission("BU_Analysis"))
				tabNameCache = MAIN_REPORT;
			else
				tabNameCache = MAIN_SETTING;
			// The chosen tag is written back so allowfunctionMenu, which reads "AutoNavigate"
			// right after, switches to it.
			_cache.putInt("AutoNavigate", tabNameCache);
		}
	}

	private void displayUserInfo() {
		try {
			imageLoader = new ImageLoader(this);
			// Shows the cached full name, or the "code1" value when no full name is stored; the
			// user name line is set only when "code1" exists.
			if (CRMCache.getSingleton().getString("FullName") != null)
				txtMyName.setText(CRMCache.getSingleton().getString("FullName"));
			else
				txtMyName.setText(CRMCommon.getStringFromCache("code1"));

			if (CRMCommon.getStringFromCache("code1") != null)
				txtUserName.setText(CRMCommon.getStringFromCache("code1"));

			String urlImageMyPhoto = CRMCommon.getUrlImage(CRMCache.getSingleton().getString("UserID"));
			// Glide loads the photo for the cached UserID and shows the default profile drawable
			// when the load fails.
			Glide.with(this).load(urlImageMyPhoto).asBitmap().error(R.drawable.img_default_profile).into(imgMyPhoto);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Shows a wait dialog, unregisters push notifications on a worker thread, and back on the UI
	 * thread logs out only when unregistering reported success; a false result or an exception
	 * dismisses the dialog and shows a failure toast, leaving the user logged in.
	 */
	private void runThreadLogOut(final Context context) {
		final MISALoadDialog loadDialog = new MISALoadDialog(context);
		loadDialog.setMessage(context.getString(R.string.waitforlogout));
		loadDialog.show();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final boolean isSuccess = MISANotificationCommon.getInstance().unRegisterNotification();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadDialog.dismiss();
							if (isSuccess) {
								actionLogOut(context);
							} else {
								Toast.makeText(context, context.getString(R.string.LogOutFail), Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadDialog.dismiss();
							Toast.makeText(context, context.getString(R.string.LogOutFail), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
		t.start();
	}

	private void actionLogOut(Context context) {
		// The cache is cleared before "LogOut" is written, so the flag is the one value left for
		// LoginActivity to find; the reverse order would erase it.
		_cache.clearCache();
		_cache.putInt("LogOut", 1);
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * With the search panel open, Back closes it and resets the query and results; otherwise it
	 * sends the user to the home screen, leaving this activity unfinished so the tab state is
	 * kept.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (rlSearchData.getVisibility() == View.VISIBLE) {
				txtKeySearchMain.setText(null);
				btnClearMain.setVisibility(View.GONE);
				hideGlobalSearch(true);
				txtKeySearchMain.clearFocus();
				adapterSearch.setListItem(new ArrayList<Object>());
				adapterSearch.notifyDataSetChanged();
			} else {
				// go to the home screen instead of closing the app
	             Intent intent = new Intent();
	             intent.setAction(Intent.ACTION_MAIN);
	             intent.addCategory(Intent.CATEGORY_HOME);
	             startActivity(intent);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Redraws the menu when a notification flag is set and clears the flag, so each flag
			// causes one refresh.
			if (_cache.getBoolean("HAS_NOTIFICATION_CAME_CRM", false)) {
				adapterLeft.notifyDataSetChanged();
				_cache.putBoolean("HAS_NOTIFICATION_CAME_CRM", false);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	private void createActivity(Class<?> clazz, String activityName) {
		try {
			// The tag is clazz.toString(), the same string closeMenuAndStartIntent and
			// allowfunctionMenu pass to setCurrentTabByTag; the indicator text is empty.
			TabHost.TabSpec spec3 = tabHost.newTabSpec(clazz.toString());
			spec3.setIndicator("");
			Intent intent = new Intent(this, clazz);
			spec3.setContent(intent);
			tabHost.addTab(spec3);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Builds two gesture listeners: on the header, a swipe right opens the menu and a swipe left
	 * closes it; on the home button the same swipes work and a tap toggles the menu.
	 */
	private void createGestureEventListener() {
		try {
			gestureEventListenerHeaderView = new MainGestureEventListener() {

				@Override
				public void onSwipeTop() {

				}

				@Override
				public void onSwipeRight() {
					if (!isMenuOpened())
						openMenu();
				}

				@Override
				public void onSwipeLeft() {
					if (isMenuOpened())
						closeMenu();
				}

				@Override
				public void onSwipeBottom() {

				}

				@Override
				public void onScroll(float downX, float downY, float currentX, float currentY, float velocityX,
						float velocityY) {

				}

				@Override
				public void tapUp() {

				}
			};
			gestureScannerHeaderView = new GestureDetector(getApplicationContext(), new HeaderGestureListener(
					gestureEventListenerHeaderView));
			gestureEventListenerMenuButton = new MainGestureEventListener() {

				@Override
				public void onSwipeTop() {
				}

				@Override
				public void onSwipeRight() {
					if (!isMenuOpened())
						openMenu();
				}

				@Override
				public void onSwipeLeft() {
					if (isMenuOpened())
						closeMenu();
				}

				@Override
				public void onSwipeBottom() {
				}

				@Override
				public void onScroll(float downX, float downY, float currentX, float currentY, float velocityX,
						float velocityY) {

				}

				@Override
				public void tapUp() {
					if (isMenuOpened()) {
						closeMenu();
					} else {
						openMenu();
					}
				}
			};
			gestureScannerBackButton = new GestureDetector(getApplicationContext(), new HeaderGestureListener(
					gestureEventListenerMenuButton));
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	private void bindHeaderView() {
		try {
			// Every header touch is fed to the header gesture detector, whose return value decides
			// whether the touch is consumed.
			lnHeader.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return gestureScannerHeaderView.onTouchEvent(event);
				}
			});
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Setting left margin L and right margin -L moves the content right by L without narrowing it;
	 * for 864 px the margins become 864 and -864. isMenuOpened reads this margin back as the menu
	 * state.
	 */
	private void manuallySetActivityLeftMargin(int leftMargin) {
		try {
			RelativeLayout.LayoutParams mlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) content.getLayoutParams();

			mlp.setMargins(leftMargin, 0, leftMargin * -1, 0);

			content.setLayoutParams(mlp);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Any non-zero left margin counts as open; during the opening animation the margin is still 0,
	 * so the menu reads as closed until the animation ends.
	 */
	private boolean isMenuOpened() {
		RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) content.getLayoutParams();
		if (mlp.leftMargin != 0) {
			return true;
		}
		return false;
	}

	private void bindBackButton() {
		try {
			// An empty click listener marks the home button clickable, so it keeps receiving the
			// touch stream that the listener below passes to its gesture detector.
			LinearLayout iv1 = (LinearLayout) lnHeader.findViewById(R.id.lnHome);
			iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			iv1.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return gestureScannerBackButton.onTouchEvent(event);

				}
			});
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	private void bindContentViewOverlayOnTouchWhenMenuOpened() {
		// While the menu is open, a touch on the overlay closes the menu and returns false;
		// otherwise it returns true.
		contentViewOverlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (isMenuOpened()) {
					closeMenu();
					return false;
				} else {
					return true;
				}
			}
		});
	}

	/**
	 * Shows the overlay, refreshes the menu and animates the content right; only when the
	 * animation ends is the left margin set, because a view animation moves the drawing but not
	 * the layout position.
	 */
	private void openMenu() {

		try {
			contentViewOverlay.setVisibility(View.VISIBLE);
			if (adapterLeft != null) {
				adapterLeft.notifyDataSetChanged();
			}
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_to_right);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					content.clearAnimation();
					// The margin is the window width times MENU_WIDTH, truncated to an int.
					manuallySetActivityLeftMargin((int) (getWindowWidth() * MENU_WIDTH));
				}
			});
			content.startAnimation(animation);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	private int getWindowWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Hides the overlay and resets the margin to 0 before the animation starts, so isMenuOpened
	 * reports closed at once.
	 */
	private void closeMenu() {
		try {
			contentViewOverlay.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_to_left);
			manuallySetActivityLeftMargin(0);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					content.clearAnimation();
				}
			});
			content.startAnimation(animation);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Fades out the tab content and title, then switches; the tab-change listener set in initData
	 * fades the new tab in.
	 */
	private void startIntent(String intentName) {
		try {
			View view = tabHost.findViewById(android.R.id.tabcontent);
			if (view != null) {
				Animation animFadeIn = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out);
				view.startAnimation(animFadeIn);
				headerTitle.startAnimation(animFadeIn);
			}
			tabHost.setCurrentTabByTag(intentName);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Always closes the menu, and switches only when the wanted tag differs from the current one.
	 * When Pool is already current and isGetLastest is set, the running PoolActivity is asked to
	 * check for the latest data instead; the literal compared is the Pool class's toString form.
	 */
	private void closeMenuAndStartIntent(String intentName) {
		try {
			closeMenu();
			String tabName = tabHost.getCurrentTabTag();
			if (!tabName.equals(intentName)) {
				startIntent(intentName);
			} else {
				if (PoolActivity.isGetLastest) {
					if (tabName.equals("class com.crm.misa.pool.PoolActivity")) {
						((PoolActivity) PoolActivity.mPoolActivity).checkGetLastestData();
					}
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing manager, no network entries
	 * or an exception give false.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
				return false;

			if (cm != null) {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return false;
	}

	// -----------------------------------------Functions GlobalSearch
	@SuppressWarnings("deprecation")
	public void hideGlobalSearch(boolean isHide) {
		// true restores the menu: the left panel goes back to zero width with weight 0.8, and user
		// info, the separator, the menu list and the tab content are shown again. false shows the
		// search results, makes those views INVISIBLE and stretches the left panel to full width.
		try {
			LinearLayout lnLeftMenu = (LinearLayout) findViewById(R.id.rlLeftMenu);
			if (isHide) {
				lnLeftMenu.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 0.8F));
				rlSearchData.setVisibility(View.GONE);

				((RelativeLayout) findViewById(R.id.lnUserInfo)).setVisibility(View.VISIBLE);
				findViewById(R.id.lnSeparateLineA).setVisibility(View.VISIBLE);
				lvMenuLeft.setVisibility(View.VISIBLE);

				((RelativeLayout) findViewById(R.id.tabLayout)).setVisibility(View.VISIBLE);
			}

			else {
				rlSearchData.setVisibility(View.VISIBLE);
				((RelativeLayout) findViewById(R.id.lnUserInfo)).setVisibility(View.INVISIBLE);
				findViewById(R.id.lnSeparateLineA).setVisibility(View.INVISIBLE);
				lvMenuLeft.setVisibility(View.INVISIBLE);
				((RelativeLayout) findViewById(R.id.tabLayout)).setVisibility(View.INVISIBLE);
				lnLeftMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Registers for push notifications on a background thread so network work stays off the UI
	 * thread; the result is ignored.
	 */
	private void registerNotification() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MISANotificationCommon.getInstance().registerNotification();
			}
		}).start();
	}

	private void setDataToUserInfo() {
	}

	/**
	 * Dispatches header button clicks to the current tab's delegates in CRMCommon. Each action is
	 * skipped while the menu is open or while no matching delegate is set. Add also needs a
	 * network and clears CRMCommon.OnEdit before onMainAdd; Filter opens the context menu built in
	 * CreateContextMenuFilterOnFormList; Setting passes the clicked view to onMainSetting.
	 */
	private View.OnClickListener	onMain_Click	= new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															try {
																switch (v.getId()) {

																	case R.id.btnAdd:
																		try {
																			if (CRMCommon.getHeaderDelegate() != null && !isMenuOpened()) {
																				if (isNetworkAvailable()) {
																					CRMCommon.OnEdit = false;
																					CRMCommon.getHeaderDelegate().onMainAdd();
																				} else {
																					CRMCommon.ShowMessageBox(
																							v.getContext(),
																							v.getResources().getString(
																									R.string.msgNetworkNotAl));
																				}
																			}
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case R.id.btnFilter:
																		try {
																			if (CRMCommon.getHeaderDelegate() != null && !isMenuOpened())
																				v.showContextMenu();

																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case R.id.btnSetting:
																		try {
																			if (CRMCommon.getHeaderDelegate() != null && !isMenuOpened())
																				CRMCommon.getHeaderDelegate().onMainSetting(v);

																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;
																	case R.id.btnFilterCustomer:
																		try {
																			if (CRMCommon.getCustomFilterDelegate() != null && !isMenuOpened()) {
																				// The tag set by onMenuClick or allowfunctionMenu is
																				// one of Customer, Opportunity or Pool; each of the
																				// three calls onCustomFilter on whichever delegate
																				// is registered, and any other tag does nothing.
																				if (btnCustomFilter.getTag().equals(MAIN_CUSTOMER)) {
																					CRMCommon.getCustomFilterDelegate().onCustomFilter(
																							v.getContext());
																				} else if (btnCustomFilter.getTag().equals(MAIN_OPPORTUNITY)) {
																					CRMCommon.getCustomFilterDelegate().onCustomFilter(
																							v.getContext());
																				} else if (btnCustomFilter.getTag().equals(MAIN_POOL)) {
																					CRMCommon.getCustomFilterDelegate().onCustomFilter(
																							v.getContext());
																				}

																			}
																		} catch (Exception e) {
																			CRMCommon.handleException(e);
																		}
																		break;

																}
															} catch (Exception e) {
																CRMCommon.handleException(e);
															}
														}
													};
}
