/*
 * Runs the screen for creating or editing a sales order. It starts blank, or with the order held
 * in CRMCommon.orderInfo when the FLAG extra is ORDER_EDIT. Child activities and choice dialogs
 * feed the customer, contact, notify receiver and line items back through onActivityResult and
 * shared CRMCommon fields. Every change to listOrderDetail goes through updateListView, which
 * calls recompute to refresh the totals. On save, getLastDataFromForm packs the form into
 * CRMCommon.orderInfo and builds orderObject, then SaveNewOrder or UpdateOrder sends the order to
 * OrderServices and, on success, writes it to the local SQLDataSource. Currency and locked-field
 * lists load on background threads and are applied on the UI thread.
 */
package com.cyretro.crm.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.misa.pool.SelectUserActivity;
import com.cyretro.crm.Customer.TabContactCusActivity;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.framework.CRMEditTextMoney;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.CCYInfo;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.ObjectResult;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.UnEditableField;
import com.cyretro.crm.networking.api.MISAService;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.odata4j.core.Guid;

/**
 * Overrides the save, edit and delete hooks of FormDetailActivity; cache, btnDelete and
 * isNetworkAvailable are not declared here and come from it.
 */
public class OrderAdd extends FormDetailActivity {
	private SQLDataSource database;
	/**
	 * Set to true by init for new orders; FillDataToOrderInfoForm resets it to true only when the
	 * loaded revenue status is 0. The revenue-status dialog fills or clears the posted date only
	 * while this is true.
	 */
	protected boolean isDraft;

	public static final String IS_FROM_ORDER_ADD = "IS_FROM_ORDER_ADD";
	/** layout cha chua lv inventory */
	private LinearLayout order_ln_lvData, order_ln_customer, order_ln_date,
			order_ln_deliver_date, order_ln_payment_date, order_ln_use_exchange, order_ln_status, order_ln_exchange,
			order_ln_status_write;
	/** Root layout */
	private LinearLayout lnRootClone, lnTotalInventory, lnNotifyReceiverRoot, lnNotifyReceiver, lnCustomerContact,
			lnAddressShipping, lnPostedDate;

	/** lv inventory */
	private ListView order_lvData;
	/** checkbox use exchange */
	private CheckBox order_checkbox;
	/** cac textview display donvi tienTe */
	private TextView order_tv_exchange1, order_tv_exchange2, order_tv_exchange3,
			order_tv_exchange4, order_tv_exchange5, order_tv_exchange6;
	/** btn */
	private Button order_bt_delete;
	/** Customer */
	private TextView order_tv_customer, order_tv_address, tvTotalInventory,
			tvContact, tvAddressShipping;
	/** exchange rate */
	private CRMEditTextMoney edExchangeRate;
	private TextView order_tv_status_write;
	/** tong so tien */
	private TextView tvTotalAmountOC, tvReceiptAmountOC;
	/** tong so chiet khau */
	private TextView tvTotalDiscountAmountOC, tvTotalVATAmountOC, tvBalanceReceiptOC;
	/** thong tin ban2 */
	private TextView tvTotalSaleAmountOC, order_add_title, order_tv_status;
	/** notes */
	private EditText edJournalMemo;
	/** refdate,delivery date update date */
	private TextView tvRefDate, tvDeliveryDate, tvPostedDate, tvDeadlineDate;
	/** spinner for exchange */
	private MISASpinner order_spn_exchange;
	/** adapter for inventory */
	private InventoryAdapter mAdapter;
	/** adapter for spinner */
	private SpnAdapter spAdapter;
	private TextView tvNotifyReceiver;
	/** button in edittext */
	private Button btAddInventory;
	/**
	 * Turns true only for ORDER_EDIT. It controls whether a new RefID is generated, whether the
	 * stored currency and rate are restored, which revenue statuses the dialog offers, and whether
	 * the notify-receiver row can reappear.
	 */
	private boolean edit = false;
	/**
	 * Read from the cached IsUseMutilCurrency setting; when false, init hides the whole exchange
	 * section.
	 */
	boolean isUseExchange = false;
	/**
	 * Mirrors the foreign-currency checkbox. While it is false, recompute and getLastDataFromForm
	 * both use a rate of 1.0 and ignore the rate field.
	 */
	boolean IsForeignCurrency = false;
	/**
	 * Currency code written into the six unit labels by setOrderUnitMoney and stored as the
	 * order's CurrencyID; it returns to "VND" whenever the checkbox is cleared.
	 */
	private String exchange = "VND";
	/**
	 * Rate last used by recompute to turn the OC totals into converted totals; it is only updated
	 * when the list has at least one row.
	 */
	private Double exchangeRate = 1.0;
	/** order info opject */
	private OrderObject orderObject;
	/**
	 * Full list of revenue-status labels from R.array.OrderStatusWrite. status_write is an index
	 * into it, and the status dialog shows subsets of it.
	 */
	CharSequence[] items;
	/**
	 * Counts spinner selections so that, when editing, only the first selection replaces the
	 * currency's rate with the order's stored rate.
	 */
	private int count = 0;
	/**
	 * Cleared when InventoryItem is a locked field; row taps then open the read-only detail screen
	 * and the adapter is switched out of edit mode.
	 */
	private boolean editListInventoryInfo = true;
	/** list order detail */
	ArrayList<OrderDetail> listOrderDetail = new ArrayList<OrderDetail>();
	/** oderinfo object */
	private OrderInfo orderInfo = new OrderInfo();
	/**
	 * Filled by recompute: the OC fields are in the order currency, and the others are the same
	 * sums multiplied by exchangeRate. getLastDataFromForm copies them as they are, so recompute
	 * must run after the last change to rows or rate.
	 */
	Double totalAmount = 0.0, totalAmountOC = 0.0, totalDiscountAmount = 0.0,
			totalDiscountAmountOC = 0.0, totalSaleAmount = 0.0,
			totalSaleAmountOC = 0.0, totalVATAmount = 0.0,
			totalVATAmountOC = 0.0;

	/**
	 * The order matters: statuses are loaded first, init binds the views, updateListView shows the
	 * empty list, edit data is filled, and the currency spinner is set up last because its restore
	 * step reads orderInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared static flags are reset so that state left by an earlier form doesn't leak into
		// this one.
		isUseExchange = cache.getBoolean("IsUseMutilCurrency", false);
		CRMCommon.OnEdit = false;
		CRMCommon.selectedCCYInfoID = "";
		try {
			database = new SQLDataSource(this);
			listOrderStatus = database.getAllOrderStatus();
			// The first local order status becomes the default. If the list is empty, get(0)
			// throws, the empty catch swallows it, and orderStatusID stays null.
			orderStatusID = listOrderStatus.get(0).getOrderStatusID();
			CRMCommon.inventoryItemInfoObject = new InventoryItemInfo();
		} catch (Exception e) {
		}
		// Currency and rate start as VND at 1.0 for every new screen, before init writes the unit
		// labels.
		exchange = "VND";
		exchangeRate = 1.0;
		init();
		updateListView();
		try {
			if (getIntent().hasExtra("FLAG")) {
				if (getIntent().getExtras().getString("FLAG")
						.equals("ORDER_EDIT")) {
					edit = true;
					CRMCommon.OnEdit = true;
					CRMCommon.OnChange = true;
					order_add_title.setText(getBaseContext().getResources()
							.getString(R.string.order_edit));
					// Must run before setUnEditableField, because that method picks its lock rule
					// by orderInfo's revenue status, which is only loaded here.
					FillDataToOrderInfoForm();
					setUnEditableField();
					// There is no break, so status ends at the last status whose ID matches. It
					// becomes the preselected item in the status dialog; with no match it keeps
					// its initial 0.
					for (int i = 0; i < listOrderStatus.size(); i++) {
						if (listOrderStatus.get(i).getOrderStatusID()
								.equals(orderInfo.getOrderStatusID())) {
							status = i;
						}
					}
				}
				// Any FLAG extra hides the notify-receiver row. A plain add without the extra
				// shows it and gives CRMCommon a fresh OrderInfo, so getLastDataFromForm won't
				// write into an earlier order.
				lnNotifyReceiverRoot.setVisibility(View.GONE);
			} else {
				lnNotifyReceiverRoot.setVisibility(View.VISIBLE);
				CRMCommon.orderInfo = new OrderInfo();
			}
		} catch (Exception e) {
		}
		// Runs last so that, when editing, the restore step can read orderInfo's currency and
		// rate.
		setSpinnerExchange();
	}

	/**
	 * khoa cac truong khong duoc phep sua theo tinh trang ghi
	 */
	private void setUnEditableField() {
		// Locks the controls named by the server rule that matches the order's revenue status. The
		// rule list is fetched off the UI thread, and the controls are changed back on it.
		Thread unEditableField = new Thread(new Runnable() {
			UnEditableField uneditableField = new UnEditableField();

			@Override
			public void run() {
				// The list lives in a static CRMCommon field, so it is fetched only while that
				// list is still empty; later forms reuse it.
				if (CRMCommon.lstUnEditableFields.size() < 1) {
					CRMCommon.lstUnEditableFields = new OrderServices()
							.GetUnEditableField();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// Takes the first rule whose revenue status equals the order's. If
							// none matches, the default UnEditableField created with the runnable
							// is checked instead.
							for (int i = 0; i < CRMCommon.lstUnEditableFields
									.size(); i++) {
								if (CRMCommon.lstUnEditableFields.get(i)
										.getRevenuStatus() == orderInfo
										.getRevenueStatus()) {
									uneditableField = CRMCommon.lstUnEditableFields
											.get(i);
									break;
								}
							}
							// Each field name found in the rule makes its row unclickable and
							// hides the row's helper view (an edit marker or a clear-date button),
							// so the value can neither be picked nor cleared.
							if (uneditableField.getUnEditableField().contains(
									"RevenueStatus")) {
								order_ln_status_write.setClickable(false);
								((TextView) findViewById(R.id.tvUnedit2))
										.setVisibility(View.INVISIBLE);
							}
							if (uneditableField.getUnEditableField().contains(
									"OrderStatusID")) {
								order_ln_status.setClickable(false);
								((TextView) findViewById(R.id.tvUneditStatus))
										.setVisibility(View.INVISIBLE);
							}
							if (uneditableField.getUnEditableField().contains(
									"RefDate")) {
								order_ln_date.setClickable(false);
								findViewById(R.id.deleteRefDate)
										.setVisibility(View.INVISIBLE);
							}
							if (uneditableField.getUnEditableField().contains(
									"DeliveryDate")) {
								order_ln_deliver_date.setClickable(false);
								findViewById(R.id.deleteDeliverDate)
										.setVisibility(View.INVISIBLE);
							}
							if (uneditableField.getUnEditableField().contains(
									"DeadlineDate")) {
								order_ln_payment_date.setClickable(false);
								findViewById(R.id.deleteDeadlineDate)
										.setVisibility(View.INVISIBLE);
							}
							if (uneditableField.getUnEditableField().contains(
									"JournalMemo")) {
								edJournalMemo.setFocusable(false);
							}
							if (uneditableField.getUnEditableField().contains(
									"CustomerID")) {
								order_ln_customer.setClickable(false);
								((TextView) findViewById(R.id.tvUnedit1))
										.setVisibility(View.INVISIBLE);
							}
							// Besides blocking the add button, this clears editListInventoryInfo.
							// updateListView passes that flag to the adapter, and lvOnItemClick
							// reads it to choose the read-only screen.
							if (uneditableField.getUnEditableField().contains(
									"InventoryItem")) {
								btAddInventory.setClickable(false);
								editListInventoryInfo = false;
							}
							// Locking the currency disables the checkbox, the spinner and the rate
							// field together, so neither the currency nor the rate used in totals
							// can change.
							if (uneditableField.getUnEditableField().contains(
									"IsForeignCurrency")) {
								order_checkbox.setClickable(false);
								order_spn_exchange.setClickable(false);
								edExchangeRate.setFocusable(false);
								order_checkbox.setEnabled(false);
								edExchangeRate.setEnabled(false);
							}
							if (uneditableField.getUnEditableField().contains(
									"PostedDate")) {
								lnPostedDate.setClickable(false);
								findViewById(R.id.vPostedDate).setVisibility(
										View.INVISIBLE);
							}

						} catch (Exception e) {
							CRMCommon.handleException(e);
						}
					}
				});
			}
		});
		unEditableField.start();
	}

	/**
	 * khoi tao
	 */
	private void init() {
		// init treats every form as a draft; FillDataToOrderInfoForm corrects this for edited
		// orders.
		isDraft = true;
		items = getResources().getStringArray(R.array.OrderStatusWrite);
		order_lvData = (ListView) findViewById(R.id.order_lvData);
		btAddInventory = (Button) findViewById(R.id.order_bt_add_goods);
		btAddInventory.setOnClickListener(onClick);
		// The adapter holds the same list object as listOrderDetail. FillDataToOrderInfoForm
		// replaces that object, which is why it calls setListItem again.
		mAdapter = new InventoryAdapter(this);
		// set la dang kiem tra de hien thi doi tuong day du
		mAdapter.setEdit(true);
		mAdapter.setListItem(listOrderDetail);
		order_lvData.setAdapter(mAdapter);
		order_lvData.setOnItemClickListener(lvOnItemClick);
		if (order_bt_delete != null) {
			order_bt_delete.setVisibility(View.GONE);
		}
		order_checkbox = (CheckBox) findViewById(R.id.order_cb_use_exchange);
		order_checkbox.setChecked(IsForeignCurrency);
		order_tv_exchange1 = (TextView) findViewById(R.id.order_tv_unit_money_1);
		order_tv_exchange2 = (TextView) findViewById(R.id.order_tv_unit_money_2);
		order_tv_exchange3 = (TextView) findViewById(R.id.order_tv_unit_money_3);
		order_tv_exchange4 = (TextView) findViewById(R.id.order_tv_unit_money_4);
		order_tv_exchange5 = (TextView) findViewById(R.id.order_tv_unit_money_5);
		order_tv_exchange6 = (TextView) findViewById(R.id.order_tv_unit_money_6);
		order_tv_customer = (TextView) findViewById(R.id.order_tv_customer);
		order_tv_address = (TextView) findViewById(R.id.order_tv_address);
		edExchangeRate = (CRMEditTextMoney) findViewById(R.id.order_ed_exchangerate);
		order_tv_status_write = (TextView) findViewById(R.id.order_tv_status_write);
		tvTotalAmountOC = (TextView) findViewById(R.id.order_tv_total_order_values);
		tvTotalDiscountAmountOC = (TextView) findViewById(R.id.order_tv_total_discount);
		tvTotalSaleAmountOC = (TextView) findViewById(R.id.order_tv_total_money);
		tvTotalVATAmountOC = (TextView) findViewById(R.id.order_tv_total_tax);
		tvReceiptAmountOC = (TextView) findViewById(R.id.tv_receipt_amount);
		tvBalanceReceiptOC = (TextView) findViewById(R.id.tv_balance_receipt);
		order_add_title = (TextView) findViewById(R.id.order_add_title);
		order_tv_status = (TextView) findViewById(R.id.order_tv_status);
		edJournalMemo = (EditText) findViewById(R.id.order_ed_notes);
		tvRefDate = (TextView) findViewById(R.id.order_tv_date);
		lnRootClone = (LinearLayout) findViewById(R.id.lnRootClone);
		lnTotalInventory = (LinearLayout) findViewById(R.id.lnTotalInventory);
		tvTotalInventory = (TextView) findViewById(R.id.tvTotalInventory);
		lnNotifyReceiverRoot = (LinearLayout) findViewById(R.id.lnNotifyReceiverRoot);
		lnNotifyReceiver = (LinearLayout) findViewById(R.id.lnNotifyReceiver);
		tvNotifyReceiver = (TextView) findViewById(R.id.tvNotifyReceiver);
		lnNotifyReceiverRoot.setOnClickListener(notifyReceiverListener);
		// Calendar.MONTH counts from 0, so 1 is added. Numbers are not zero-padded: day 5 in MONTH
		// index 2 gives "5/3/" followed by the year.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		tvRefDate.setText(day + "/" + month + "/" + year);

		tvDeliveryDate = (TextView) findViewById(R.id.order_tv_deliver_date);
		tvPostedDate = (TextView) findViewById(R.id.tvPostedDate);
		tvDeadlineDate = (TextView) findViewById(R.id.order_tv_payment_date);

		order_tv_customer = (TextView) findViewById(R.id.order_tv_customer);
		order_ln_customer = (LinearLayout) findViewById(R.id.order_ln_customer);
		order_ln_customer.setOnClickListener(onClick);
		order_ln_status_write = (LinearLayout) findViewById(R.id.order_ln_status_write);
		order_ln_status_write.setOnClickListener(onClick);
		order_ln_status = (LinearLayout) findViewById(R.id.order_ln_status);
		order_ln_status.setOnClickListener(onClick);
		order_ln_date = (LinearLayout) findViewById(R.id.order_ln_date);
		order_ln_date.setOnClickListener(onClick);
		order_ln_deliver_date = (LinearLayout) findViewById(R.id.order_ln_deliver_date);
		order_ln_deliver_date.setOnClickListener(onClick);
		order_ln_payment_date = (LinearLayout) findViewById(R.id.order_ln_payment_date);
		order_ln_payment_date.setOnClickListener(onClick);
		lnPostedDate = (LinearLayout) findViewById(R.id.lnPostedDate);
		lnPostedDate.setOnClickListener(onClick);
		order_ln_use_exchange = (LinearLayout) findViewById(R.id.order_ln_use_exchange);
		order_spn_exchange = (MISASpinner) findViewById(R.id.order_spn_exchange);
		order_ln_exchange = (LinearLayout) findViewById(R.id.order_ln_exchange);
		order_ln_lvData = (LinearLayout) findViewById(R.id.order_ln_lvData);
		lnCustomerContact = (LinearLayout) findViewById(R.id.lnCustomerContact);
		lnCustomerContact.setOnClickListener(contactListener);
		tvContact = (TextView) findViewById(R.id.tvContact);
		lnAddressShipping = (LinearLayout) findViewById(R.id.lnAddressShipping);
		tvAddressShipping = (TextView) findViewById(R.id.tvAddressShipping);
		// At this point exchange is still "VND", so all six currency labels start in VND.
		setOrderUnitMoney();

		if (!isUseExchange) {
			order_ln_exchange.setVisibility(View.GONE);
		}
		// IsForeignCurrency is still false when onCreate first calls this, so the hidden branch
		// normally runs. setSpinnerExchange checks the box later for a foreign-currency order
		// being edited.
		if (order_checkbox.isChecked()) {
			order_ln_use_exchange.setVisibility(View.VISIBLE);
			order_spn_exchange.setVisibility(View.VISIBLE);
			IsForeignCurrency = true;
		} else {
			order_ln_use_exchange.setVisibility(View.GONE);
			order_spn_exchange.setVisibility(View.GONE);
			IsForeignCurrency = false;
		}
		// Checking the box takes the currency code from the spinner's selected CCYInfo. Before the
		// currency list has loaded there is no selected item, so the call throws and
		// handleException reports it.
		order_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					IsForeignCurrency = isChecked;
					if (isChecked) {
						exchange = ((CCYInfo) order_spn_exchange
								.getSelectedItem()).getCurrencyID();
						setOrderUnitMoney();
						order_ln_use_exchange.setVisibility(View.VISIBLE);
						order_spn_exchange.setVisibility(View.VISIBLE);
					} else {
						exchange = "VND";
						setOrderUnitMoney();
						order_ln_use_exchange.setVisibility(View.GONE);
						order_spn_exchange.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
		});
	}

	private void setSpinnerExchange() {
		order_spn_exchange.setPrompt(getBaseContext().getResources().getString(
				R.string.order_spiner_select_ccyinfo));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// lstCCYs is replaced on the worker thread and then only read inside the runnable
				// posted to the UI thread.
				lstCCYs = new OrderServices().GetCCYs();
				// Only the Thread object's run method is used, and runOnUiThread executes it on
				// the UI thread; that thread is never started.
				runOnUiThread(new Thread(new Runnable() {
					@Override
					public void run() {
						if (lstCCYs != null) {
							spAdapter = new SpnAdapter(getBaseContext(),
									lstCCYs);
							order_spn_exchange.setAdapter(spAdapter);
							// Only an edited order restores its saved currency state. For a new
							// order the spinner just gets the list, and the checkbox keeps its
							// default.
							if (edit) {
								if (orderInfo.isIsForeignCurrency()) {
									order_ln_use_exchange
											.setVisibility(View.VISIBLE);
									order_spn_exchange
											.setVisibility(View.VISIBLE);
									order_checkbox.setChecked(true);
									// The order is in foreign currency but the multi-currency
									// setting is off. The exchange section is still shown so the
									// stored currency is visible, but every control in it is
									// locked.
									if (!isUseExchange) {
										order_ln_exchange
												.setVisibility(View.VISIBLE);
										order_checkbox.setClickable(false);
										order_spn_exchange
												.setClickable(false);
										edExchangeRate.setFocusable(false);
										order_checkbox.setEnabled(false);
										edExchangeRate.setEnabled(false);
									}

									try {
										// set lai câp nhap lai select
										for (int i = 0; i < lstCCYs.size(); i++) {
											if (lstCCYs.get(i).getCurrencyID()
													.equals(orderInfo
															.getCurrencyID())) {
												order_spn_exchange
														.setSelection(i);
												edExchangeRate
														.setText(String
																.valueOf(orderInfo
																		.getExchangeRate()));
											}
										}
									} catch (Exception e) {
										CRMCommon.handleException(e);
									}
								} else {
									order_ln_use_exchange
											.setVisibility(View.GONE);
									order_spn_exchange
											.setVisibility(View.GONE);
									order_checkbox.setChecked(false);
								}
							}
						}
					}
				}));
			}
		});
		thread.start();
		order_spn_exchange
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// select CCYInfo
							CCYInfo selectedCCYInfo = (CCYInfo) order_spn_exchange
									.getSelectedItem();
							exchange = selectedCCYInfo.getCurrencyID();
							CRMCommon.selectedCCYInfoID = selectedCCYInfo
									.getCurrencyID();
							// The currency's default rate is rounded to a whole number before
							// display, so 23456.7 shows as 23457.
							edExchangeRate.setText(String.valueOf(Math
									.round(selectedCCYInfo.getExchangeRate())));
							// When editing, the first selection (the one setSelection triggers
							// above) puts back the order's own rate. count then blocks this step,
							// so later picks use each currency's rate.
							if (count == 0 && edit) {
								edExchangeRate.setText(String
										.valueOf(orderInfo.getExchangeRate()));
								count++;
							}
							setOrderUnitMoney();
							// recompute re-reads the rate field, so the converted totals follow
							// the newly selected currency.
							recompute();
						} catch (Exception e) {
							CRMCommon.handleException(e);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * All eight totals are reset and rebuilt from listOrderDetail. For example, rows with amount
	 * 100 and 200, discount 10 and 0, and VAT 10 and 20 give sale 300, discount 10, VAT 30 and
	 * total 320.
	 */
	protected void recompute() {
		totalAmount = 0.0;
		totalAmountOC = 0.0;
		totalDiscountAmount = 0.0;
		totalDiscountAmountOC = 0.0;
		totalSaleAmount = 0.0;
		totalSaleAmountOC = 0.0;
		totalVATAmount = 0.0;
		totalVATAmountOC = 0.0;

		if (listOrderDetail.size() > 0) {
			// The rate comes from the field with commas removed, so "23,000" parses as 23000. If
			// the box is unchecked or the field is empty, the rate is 1.0; text that still fails
			// to parse throws to the caller.
			if (IsForeignCurrency && edExchangeRate.getText().toString() != null
					&& !edExchangeRate.getText().toString().equals("")) {
				exchangeRate = Double.parseDouble(edExchangeRate.getText()
						.toString().replaceAll(",", ""));
			} else {
				exchangeRate = 1.0;
			}

			for (int i = 0; i < listOrderDetail.size(); i++) {
				// tong so tien ban truoc khi them VAT;
				totalSaleAmountOC = totalSaleAmountOC
						+ listOrderDetail.get(i).getAmountOC();
				// tong chiet khau
				totalDiscountAmountOC = totalDiscountAmountOC
						+ listOrderDetail.get(i).getDiscountAmountOC();
				// tong VAT
				totalVATAmountOC = totalVATAmountOC
						+ listOrderDetail.get(i).getVATAmountOC();
			}
		}
		// Total = sale + VAT − discount, as in 300 + 30 − 10 = 320. With a rate of 23000, the
		// converted total is 7,360,000.
		totalAmountOC = totalSaleAmountOC + totalVATAmountOC
				- totalDiscountAmountOC;
		totalAmount = exchangeRate * totalAmountOC;
		totalDiscountAmount = exchangeRate * totalDiscountAmountOC;
		totalSaleAmount = exchangeRate * totalSaleAmountOC;
		totalVATAmount = exchangeRate * totalVATAmountOC;

		// dinh dang va hien thi
		tvTotalAmountOC.setText(CRMCommon.getStringDecimal(totalAmountOC));
		tvTotalDiscountAmountOC.setText(CRMCommon
				.getStringDecimal(totalDiscountAmountOC));
		tvTotalSaleAmountOC.setText(CRMCommon
				.getStringDecimal(totalSaleAmountOC));
		tvTotalVATAmountOC.setText(CRMCommon
				.getStringDecimal(totalVATAmountOC));
		// Balance = order-currency total minus the receipt amount held on orderInfo. For example,
		// 320 − 100 shows 220.
		tvBalanceReceiptOC.setText(CRMCommon.getStringDecimal(totalAmountOC
				- orderInfo.getReceiptAmountOC()));
	}

	protected void setOrderUnitMoney() {
		order_tv_exchange1.setText(exchange);
		order_tv_exchange2.setText(exchange);
		order_tv_exchange3.setText(exchange);
		order_tv_exchange4.setText(exchange);
		order_tv_exchange5.setText(exchange);
		order_tv_exchange6.setText(exchange);
	}

	/**
	 * xu ly ket qua tra ve tu cac man hinh con
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OnChange is raised for every returned result, including cancelled ones, before any
		// request code is checked.
		CRMCommon.OnChange = true;
		// 111 is the request code of the customer picker started from order_ln_customer. The ID,
		// name and billing address come from its result extras.
		if (resultCode == Activity.RESULT_OK && requestCode == 111) {
			try {
				CRMCommon.OnEdit = edit;
				CustomerID = data.getExtras().getString("customerid");
				CustomerName = data.getExtras().getString("customername");
				CustomerAddress = data.getExtras().getString("BillingAddress");
				order_tv_customer.setText(CustomerName);
				order_tv_address.setText(CustomerAddress);
				// Contact and shipping rows come from the shared CRMCommon.customerChoose: a
				// personal customer has no contact row, and without a chosen customer both rows
				// are hidden.
				if (CRMCommon.customerChoose != null) {
					if (CRMCommon.customerChoose.getIsPersonal()) {

						lnCustomerContact.setVisibility(View.GONE);
					} else {
						lnCustomerContact.setVisibility(View.VISIBLE);
						tvContact.setText(CRMCommon
								.getStringData(CRMCommon.customerChoose
										.getContactName()));
					}
					lnAddressShipping.setVisibility(View.VISIBLE);
					tvAddressShipping.setText(CRMCommon
							.getStringData(CRMCommon.customerChoose
									.getShippingAddress()));
				} else {
					lnCustomerContact.setVisibility(View.GONE);
					lnAddressShipping.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1221) {
			// 1221 is the contact screen started by contactListener; it refreshes the same contact
			// and shipping rows from CRMCommon.customerChoose.
			try {
				if (CRMCommon.customerChoose != null) {
					if (CRMCommon.customerChoose.getIsPersonal()) {

						lnCustomerContact.setVisibility(View.GONE);
					} else {
						lnCustomerContact.setVisibility(View.VISIBLE);
						tvContact.setText(CRMCommon
								.getStringData(CRMCommon.customerChoose
										.getContactName()));
					}
					lnAddressShipping.setVisibility(View.VISIBLE);
					tvAddressShipping.setText(CRMCommon
							.getStringData(CRMCommon.customerChoose
									.getShippingAddress()));
				} else {
					lnCustomerContact.setVisibility(View.GONE);
					lnAddressShipping.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
		// A single returned detail in CRMCommon.orderDetail is appended, then the list height and
		// totals are refreshed.
		if (resultCode == Activity.RESULT_OK && requestCode == 113
				&& CRMCommon.orderDetail != null) {
			listOrderDetail.add(CRMCommon.orderDetail);
			updateListView();
		}
		// truong hop du lieu trar ve not null vs khac rong
		if (resultCode == Activity.RESULT_OK && requestCode == 1212
				&& CRMCommon.listOrderDetail != null
				&& !CRMCommon.listOrderDetail.isEmpty()) {
			// Details picked in ChooseInventoryActivity (request 1212) are appended as they are,
			// with no merging of rows that repeat an item already in the list.
			listOrderDetail.addAll(CRMCommon.listOrderDetail);
			updateListView();
		}
		// back ve edit form
		if (resultCode == Activity.RESULT_OK && requestCode == 122) {
			// edit order inventory
			if (data.getExtras().getString("FLAG").equals("EDIT")) {
				// 122 comes from tapping a row. For EDIT, the row with the same RefDetailID is
				// replaced at the same index, so the row order and later SortOrder values stay the
				// same.
				for (int i = 0; i < listOrderDetail.size(); i++) {
					if (listOrderDetail
							.get(i)
							.getRefDetailID()
							.equals(CRMCommon.orderDetail.getRefDetailID())) {
						listOrderDetail.remove(i);
						listOrderDetail.add(i, CRMCommon.orderDetail);
						updateListView();
						break;
					}
				}
			}
			// delete order inventory
			if (data.getExtras().getString("FLAG").equals("DELETE")) {
				// For DELETE, rows are matched by InventoryItemID rather than RefDetailID, and
				// only the first row holding that item is removed.
				for (int i = 0; i < listOrderDetail.size(); i++) {
					if (listOrderDetail
							.get(i)
							.getInventoryItemID()
							.equals(CRMCommon.orderDetail.getInventoryItemID())) {
						listOrderDetail.remove(i);
						updateListView();
						break;
					}
				}
			}
		}
		try {
			// The user picker must answer with CRMConstant.SelectUser as both request and result
			// code. The chosen ID goes into the view's tag, where SaveNewOrder reads it as the
			// notification target.
			if (resultCode == CRMConstant.SelectUser && requestCode == CRMConstant.SelectUser
					&& data.hasExtra("AssignName")) {
				tvNotifyReceiver.setText(data.getExtras()
						.getString("AssignName"));
				tvNotifyReceiver
						.setTag(data.getExtras().getString("AssignID"));
				CRMCommon.OnChange = true;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * update infromation of listview
	 */
	@SuppressLint("InlinedApi")
	public void updateListView() {
		// Sizes the list container to show every row, because the ListView is inside a larger
		// form. It then recomputes the totals and the item count, including when the list is
		// empty.
		try {
			if (listOrderDetail.size() > 0) {
				mAdapter.setEdit(editListInventoryInfo);
				// adjust the height of listview
				mAdapter.notifyDataSetChanged();
				float scale = getResources().getDisplayMetrics().density;
				// The per-row height comes from lnRootClone's layout height and is stored in
				// CRMCommon.order_height. A height of 0 falls back to the size_60dp dimension.
				CRMCommon.order_height = lnRootClone.getLayoutParams().height;
				// Example: a row height of 150 px with 3 rows gives a container height of 450 px.
				int heightRoot = (CRMCommon.order_height == 0 ? getResources()
						.getDimensionPixelSize(R.dimen.size_60dp)
						: CRMCommon.order_height)
						* listOrderDetail.size();
				// If the row height is MATCH_PARENT (-1) or WRAP_CONTENT (-2), the product is
				// negative, so the container keeps its current size.
				if (heightRoot > 0) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, heightRoot);
					order_ln_lvData.setLayoutParams(layoutParams);
				}
				if (listOrderDetail.size() > 0) {
					order_ln_lvData.setVisibility(View.VISIBLE);
				}
				// tinh toan tong cac khoan tien
				recompute();
			} else {
				order_ln_lvData.setVisibility(View.GONE);
				recompute();
			}
			calculateTotalInventory();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	/** tinh tong so luong san pham */
	private void calculateTotalInventory() {
		// Adds up item quantities as doubles. For example, 2 and 3.5 show "5.5", and whole totals
		// show with ".0", such as "5.0"; an empty list shows 0 and hides the row.
		double total = 0;
		try {
			if (listOrderDetail != null && listOrderDetail.size() > 0) {
				for (OrderDetail item : listOrderDetail) {
					total += item.getQuantity();
				}
				tvTotalInventory.setText(String.valueOf(total));
				lnTotalInventory.setVisibility(View.VISIBLE);
			} else {
				tvTotalInventory.setText(String.valueOf(0));
				lnTotalInventory.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * ghi de ham save when addnew
	 */
	@Override
	public Object onSaveWhenAddNew() {
		// Returns 12 with CRMCommon.errorId set when there is no customer or no item, and -2 on
		// any exception. If getLastDataFromForm returns null, reading its items throws here and
		// the result is also -2.
		try {
			// check du lieu trong man hinh luc add
			if (CustomerID == null
					|| CustomerID == ""
					|| order_tv_customer.getText().toString().length() == 0) {
				CRMCommon.errorId = R.string.RequireCustomer;
				return 12;
			} else {
				// neu co du lieu -> thuc hien save data
				OrderInfo orderInfo = getLastDataFromForm();
				if (orderInfo.getOrderItems() == null || orderInfo.getOrderItems().size() == 0) {
					CRMCommon.errorId = R.string.RequireInventory;
					return 12;
				}
				// getLastDataFromForm has also built orderObject by this point, and SaveNewOrder
				// relies on that.
				return SaveNewOrder(orderInfo);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -2;
		}
	}

	/**
	 * ghi de ham save when editing
	 */
	@Override
	public Object onSaveWhenEdit() {
		// Same checks as onSaveWhenAddNew, but the order goes to UpdateOrder, which reuses the
		// loaded order's RefID.
		try {
			// check du lieu trong man hinh luc edit
			if (CustomerID == null
					|| CustomerID == ""
					|| order_tv_customer.getText().toString().length() == 0) {
				CRMCommon.errorId = R.string.RequireCustomer;
				return 12;
			} else {
				// neu co du lieu -> thuc hien save data
				OrderInfo orderInfo = getLastDataFromForm();
				if (orderInfo.getOrderItems() == null ||orderInfo.getOrderItems().size() == 0) {
					CRMCommon.errorId = R.string.RequireInventory;
					return 12;
				}
				return UpdateOrder(orderInfo);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -2;
		}

	}

	/**
	 * get du lieu
	 */
	private OrderInfo getLastDataFromForm() {
		// Only NumberFormatException, from the rate text, is caught here and turned into null.
		// Other exceptions, such as one from a missing user record, reach the caller's own catch.
		try {
			String userID = cache.getString("UserID", null);
			Aspnet_membership userInfo = database.getUserByID(userID);
			String owneName = userInfo.getUserName() + " - "
					+ userInfo.getFullName();
			AccountObject action = database
					.getAccountObjectByID(CustomerID);
			// lay du lieu tu form
			OrderInfo orderInfo = CRMCommon.orderInfo;
			// Form values are written straight into CRMCommon.orderInfo: the fresh object when
			// adding, and the same object as the orderInfo field when editing. This local shadows
			// that field.
			orderInfo.setCurrencyID(exchange);
			orderInfo.setCustomerID(CustomerID);
			// A personal customer is its own contact, so its account ID is stored as ContactID;
			// otherwise the customer's contact ID is used.
			if (CRMCommon.customerChoose != null) {
				if (CRMCommon.customerChoose.getIsPersonal()) {
					orderInfo.setContactID(CRMCommon.customerChoose
							.getAccountObjectID().toString());
				} else {
					orderInfo.setContactID(CRMCommon.customerChoose
							.getContactID().toString());
				}
			}

			// Either half of this test accepts any text, so the deadline is always parsed. A null
			// result is stored as the epoch Date(0), which UpdateOrder turns back into null after
			// the server accepts the update.
			if (tvDeadlineDate.getText().toString().length() > 0
					|| tvDeadlineDate.getText().toString().equals("")) {
				orderInfo.setDeadlineDate(CRMCommon.getDateFromServer(tvDeadlineDate.getText().toString()));
				if (orderInfo.getDeadlineDate() == null) {
					orderInfo.setDeadlineDate(new Date(0));
				}
			}
			if (tvPostedDate.getText().toString().length() > 0
					|| tvPostedDate.getText().toString().equals("")) {
				orderInfo.setPostedDate(CRMCommon.getDateFromServer(tvPostedDate.getText()
						.toString()));
				if (orderInfo.getPostedDate() == null) {
					orderInfo.setPostedDate(new Date(0));
				}
			}
			// The delivery and posted dates follow the same rule: text that parses to null is
			// stored as Date(0).
			if (tvDeliveryDate.getText().toString() != null) {
				orderInfo.setDeliveryDate(CRMCommon.getDateFromServer(tvDeliveryDate
						.getText().toString()));
				if (orderInfo.getDeliveryDate() == null) {
					orderInfo.setDeliveryDate(new Date(0));
				}
			}

			// The rate is parsed with commas removed, the same way recompute reads it, so the
			// saved rate matches the one behind the totals.
			if (IsForeignCurrency) {
				orderInfo.setExchangeRate(Double.parseDouble(edExchangeRate
						.getText().toString().replace(",", "")));
			} else
				orderInfo.setExchangeRate(1.0);
			orderInfo.setIsForeignCurrency(IsForeignCurrency);
			orderInfo.setJournalMemo(edJournalMemo.getText().toString());
			// The status ID is either the default from onCreate, the value loaded when editing, or
			// the one picked in the status dialog.
			orderInfo.setOrderStatusID(orderStatusID);
			orderInfo.setRefDate(CRMCommon.getDateFromServer(tvRefDate.getText().toString()));
			// Only a new order gets a random RefID. When editing, the loaded order's RefID is
			// kept, and UpdateOrder sets it again.
			if (!edit)
				orderInfo.setRefID(Guid.randomGuid().toString());
			orderInfo.setRevenueStatus(status_write);
			// The adapter's list is listOrderDetail itself, so these changes apply to the rows
			// still on screen.
			ArrayList<OrderDetail> list = mAdapter.getListItem();

			/** cap nhat refid */
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setRefID(orderInfo.getRefID());
				list.get(i).setAmount(
						list.get(i).getAmountOC()
								* orderInfo.getExchangeRate());
				list.get(i).setDiscountAmount(
						list.get(i).getDiscountAmountOC()
								* orderInfo.getExchangeRate());
				list.get(i).setVATAmount(
						list.get(i).getVATAmountOC()
								* orderInfo.getExchangeRate());
				list.get(i).setSortOrder(i);
			}
			orderInfo.setCustomerName(order_tv_customer.getText().toString());
			orderInfo.setBillingAddress(order_tv_address.getText().toString());
			orderInfo.setOrderItems(list);
			// The totals come from the fields filled by the last recompute; they are not
			// recalculated here.
			orderInfo.setTotalAmount(totalAmount);
			orderInfo.setTotalAmountOC(totalAmountOC);
			orderInfo.setTotalDiscountAmount(totalDiscountAmount);
			orderInfo.setTotalDiscountAmountOC(totalDiscountAmountOC);
			orderInfo.setTotalSaleAmount(totalSaleAmount);
			orderInfo.setTotalSaleAmountOC(totalSaleAmountOC);
			orderInfo.setTotalVATAmount(totalVATAmount);
			orderInfo.setTotalVATAmountOC(totalVATAmountOC);
			// set orderobject
			orderObject = new OrderObject();

			// The contact name from the local account record replaces the order's contact name
			// when it is missing or different.
			if (action != null) {
				if (orderInfo.getContactName() == null || !orderInfo.getContactName().equals(action.getContactName())) {
					orderInfo.setContactName(action.getContactName());
					orderObject.setContactName(action.getContactName());
				}
			}
			orderObject.setOwnerID(userInfo.getUserId().toString());
			orderObject.setCreatedDate(new Date());
			orderObject.setCurrencyID(exchange);
			orderObject.setCustomerName(order_tv_customer.getText().toString());
			// The status name is looked up locally; if orderStatusID has no match, the lookup
			// result is dereferenced and the exception goes to the caller.
			OrderStatus orderStatus = database
					.getOrderStatusByID(orderStatusID);
			orderObject.setOrderStatusName(orderStatus.getOrderStatusName());
			orderObject.setRefDate(orderInfo.getRefDate());
			orderObject.setRefID(orderInfo.getRefID());
			orderObject.setModifiedDate(CRMCommon.getCurrentDate());
			orderObject.setRevenueStatus(status_write);
			orderObject.setTotalAmountOC(totalAmountOC);
			orderObject.setTotalAmount(totalAmount);
			orderObject.setCreatedBy(owneName);
			// A newly chosen customer supplies the contact and shipping details; a personal
			// customer supplies only the shipping address.
			if (CRMCommon.customerChoose != null) {
				if (!CRMCommon.customerChoose.getIsPersonal()) {
					orderInfo.setContactMobile(CRMCommon.customerChoose
							.getContactMobile());
					orderInfo.setContactTitle(CRMCommon.customerChoose
							.getContactTitle());
					orderInfo.setContactEmail(CRMCommon.customerChoose
							.getContactEmail());
					orderInfo.setContactName(CRMCommon.customerChoose
							.getContactName());
				}
				orderInfo.setShippingAddress(CRMCommon.customerChoose
						.getShippingAddress());
			} else if (edit) {
				// When editing with no new customer chosen, the contact and shipping details are
				// copied from CRMCommon.orderInfo, which is the object being filled here.
				orderInfo.setShippingAddress(CRMCommon.orderInfo
						.getShippingAddress());
				orderInfo.setContactMobile(CRMCommon.orderInfo
						.getContactMobile());
				orderInfo.setContactTitle(CRMCommon.orderInfo.getContactTitle());
				orderInfo.setContactEmail(CRMCommon.orderInfo.getContactEmail());
				orderInfo.setContactName(CRMCommon.orderInfo.getContactName());
			}
			return orderInfo;
		} catch (NumberFormatException e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	/**
	 * update order infomation
	 */
	private Object UpdateOrder(OrderInfo orderInfo) {
		// Updates the server first; local rows are changed only when the server reports success,
		// and any failure returns -2.
		try {
			orderInfo.setRefID(this.orderInfo.getRefID());
			orderObject.setRefID(this.orderInfo.getRefID());
			if (new OrderServices().UpdateOrder(orderInfo).isResult()) {
				// The epoch dates that getLastDataFromForm stored for empty fields become null
				// again before the local copy is written.
				if (orderInfo.getDeadlineDate().getTime() == 0) {
					orderInfo.setDeadlineDate(null);
				}
				if (orderInfo.getDeliveryDate().getTime() == 0) {
					orderInfo.setDeliveryDate(null);
				}
				if (orderInfo.getPostedDate().getTime() == 0) {
					orderInfo.setPostedDate(null);
				}
				database.UpdateOrderInfo(orderInfo);
				// A result below 1 means no local list row was updated, so the summary is inserted
				// as a new row.
				int result = database.UpdateOrderList(orderObject);
				if (result < 1) {
					database.createOrderList(orderObject);
				}
				// Publishes the saved order in CRMCommon and the OrderInfoActivity.edit static,
				// returns RESULT_OK to the caller, and finishes this screen.
				OrderInfoActivity.edit = true;
				Intent intent = new Intent();
				CRMCommon.orderInfo = orderInfo;
				setResult(Activity.RESULT_OK, intent);
				finish();
				return 1;
			} else {
				return -2;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -2;
		}
	}

	/**
	 * new order
	 */
	private Object SaveNewOrder(OrderInfo orderInfo) {
		try {
			// RefNo is sent empty when the order is created.
			orderInfo.setRefNo("");
			ObjectResult result = (ObjectResult) new OrderServices().CreateNewOrder(orderInfo);
			if (result.isResult()) {
				// The local order and its list summary are written only after the server accepts
				// the order.
				database.createOrderInfo(orderInfo);
				database.createOrderList(orderObject);
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				try {
					// A notification goes out only for revenue status 0 when a receiver was
					// chosen; the receiver's ID is the tag set in onActivityResult.
					if (orderObject.getRevenueStatus() == 0 && !CRMCommon.isNullOrEmpty(tvNotifyReceiver.getText().toString().trim())) {
						String userID = cache.getString("UserID", null);
						Aspnet_membership userInfo = database.getUserByID(userID);
						// The sender name is empty if the user record or its user name is missing;
						// otherwise it is the full name.
						String owneName = (userInfo == null || userInfo.getUserName() == null) ? ""
								: userInfo.getFullName();

						// The push carries the receiver ID, a message and the order's RefID. Its
						// callbacks are empty, so its outcome never changes the save result.
						MISAService.pushNotificationCustom((String) tvNotifyReceiver.getTag(), owneName + " vừa tạo đơn  hàng.", orderInfo.getRefID(),
								new MISAService.OnResponse() {
									@Override
									public void onCallReload() {

									}

									@Override
									public <T> void onResponse(T object) {
									}

									@Override
									public void onError(Throwable error) {
									}
								});
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				// The screen finishes after the notification attempt, because any error from the
				// notification is caught separately above.
				finish();
				return 1;
			} else {
				return -2;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return -2;
	}

	/**
	 * Reloads the status list from the local database and always returns false.
	 */
	public Boolean GetOrderStatus() {
		listOrderStatus = database.getAllOrderStatus();
		return false;
	}

	/**
	 * do du lieu don hang vao form khi sua
	 */
	protected void FillDataToOrderInfoForm() {
		// Loads CRMCommon.orderInfo into the form. With no order, the screen finishes.
		try {
			if (CRMCommon.orderInfo != null) {
				orderInfo = CRMCommon.orderInfo;
				// Sets the draft flag, revenue status, order status and customer from the stored
				// order, so later dialogs and saves start from its values.
				isDraft = orderInfo.getRevenueStatus() == 0;
				edit = true;
				status_write = orderInfo.getRevenueStatus();
				orderStatusID = orderInfo.getOrderStatusID();
				CustomerID = orderInfo.getCustomerID();
				// Delete is offered only with the BU_Order delete permission and a revenue status
				// other than 1 or 2; OnDelete refuses those same two statuses.
				if (CRMRoleObject.getDeletePermission("BU_Order")
						&& orderInfo.getRevenueStatus() != 1
						&& orderInfo.getRevenueStatus() != 2) {
					btnDelete.setVisibility(View.VISIBLE);
				} else {
					btnDelete.setVisibility(View.GONE);
				}
				// The order's own item list becomes the working list, and the adapter is pointed
				// at it.
				listOrderDetail = orderInfo.getOrderItems();
				mAdapter.setListItem(listOrderDetail);
				CustomerID = orderInfo.getCustomerID();
				exchange = orderInfo.getCurrencyID();
				setOrderUnitMoney();
				// updateListView recomputes the totals from the rows, but the setText calls below
				// then overwrite them with the totals stored on the order.
				updateListView();
				if (orderInfo.getCustomerName() != null) {
					order_tv_customer.setText(orderInfo.getCustomerName());
				}
				if (orderInfo.getBillingAddress() != null) {
					order_tv_address.setText(orderInfo.getBillingAddress());
				}
				// Only statuses 0 to 3 have a label in items, so other values leave the text
				// unchanged.
				if (orderInfo.getRevenueStatus() >= 0
						&& orderInfo.getRevenueStatus() < 4) {
					order_tv_status_write.setText(items[orderInfo
							.getRevenueStatus()]);
				}
				order_tv_status.setText(database.getOrderStatusByID(
						orderInfo.getOrderStatusID()).getOrderStatusName());
				tvRefDate.setText(CRMCommon
						.getServerFormatDateFromDate(orderInfo.getRefDate()));
				tvDeliveryDate.setText(CRMCommon
						.getServerFormatDateFromDate(orderInfo
								.getDeliveryDate()));
				tvPostedDate.setText(CRMCommon
						.getServerFormatDateFromDate(orderInfo.getPostedDate()));
				tvDeadlineDate.setText(CRMCommon
						.getServerFormatDateFromDate(orderInfo
								.getDeadlineDate()));
				edJournalMemo.setText(orderInfo.getJournalMemo());
				// These display the totals saved with the order. The first currency-spinner
				// selection calls recompute, which can replace them.
				tvTotalAmountOC.setText(CRMCommon.getStringDecimal(orderInfo
						.getTotalAmountOC()));
				tvTotalDiscountAmountOC.setText(CRMCommon
						.getStringDecimal(orderInfo.getTotalDiscountAmountOC()));
				tvTotalSaleAmountOC.setText(CRMCommon
						.getStringDecimal(orderInfo.getTotalSaleAmountOC()));
				tvTotalVATAmountOC.setText(CRMCommon
						.getStringDecimal(orderInfo.getTotalVATAmountOC()));
				tvReceiptAmountOC.setText(CRMCommon
						.getStringDecimal(orderInfo.getReceiptAmountOC()));
				tvBalanceReceiptOC.setText(CRMCommon
						.getStringDecimal(orderInfo.getTotalAmountOC()
								- orderInfo.getReceiptAmountOC()));
				// The contact and shipping rows appear only when a customer is selected in
				// CRMCommon; their text comes from the stored order.
				if (CRMCommon.customerChoose != null) {
					if (CRMCommon.customerChoose.getIsPersonal()) {
						lnCustomerContact.setVisibility(View.GONE);
					} else {
						lnCustomerContact.setVisibility(View.VISIBLE);
						tvContact.setText(CRMCommon
								.getStringData(CRMCommon.orderInfo
										.getContactName()));
					}
					lnAddressShipping.setVisibility(View.VISIBLE);
					tvAddressShipping.setText(CRMCommon
							.getStringData(CRMCommon.orderInfo
									.getShippingAddress()));
				}
			} else {
				finish();
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Supplies the order_add layout to the base form.
	 */
	@Override
	public int SpecifyFormDetail() {
		return R.layout.order_add;
	}

	// vi tri thu tu trong orderstatus data
	private int status_write = 0, status = 0;
	/**
	 * The chosen order status ID, kept together with status, which is its position in
	 * listOrderStatus; status_write is the position of the revenue status in items.
	 */
	private String orderStatusID;
	/**
	 * CustomerID comes from the customer picker or the loaded order. Both saves require it, and so
	 * does adding goods.
	 */
	private String CustomerID = null, CustomerName = null,
			CustomerAddress = null;
	/** list orderstatus data */
	private ArrayList<OrderStatus> listOrderStatus;

	/**
	 * Filled by setSpinnerExchange's worker thread and used as the spinner's data.
	 */
	public ArrayList<CCYInfo> lstCCYs = new ArrayList<CCYInfo>();
	// xu ly su kien click
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			try {

				// Dispatches every clickable row and the add-goods button by view ID.
				switch (v.getId()) { // bat su kien
				case R.id.order_ln_status_write:
					/* tinh trang ghi */
					CharSequence[] cqWrite = null;
					// New orders offer items[0], plus items[1] when the cached FromDocToRequest
					// setting allows it (true by default).
					if (cache.getBoolean("FromDocToRequest", true)) {
						cqWrite = new CharSequence[] { items[0], items[1] };
					} else {
						cqWrite = new CharSequence[] { items[0] };
					}
					// When editing, the options depend on the stored revenue status and cached
					// settings. For example, status 2 offers items 2 and 3, or only items[2] when
					// FromBookedToNotBooked is off.
					if (edit) {
						if (orderInfo.getRevenueStatus() == 1) {
							if (cache.getBoolean(
									"FromRequestToBookedOrNotBooked", true)) {
								cqWrite = new CharSequence[] { items[1],
										items[2], items[3] };
							} else {
								cqWrite = new CharSequence[] { items[1] };
							}
						}
						if (orderInfo.getRevenueStatus() == 2) {
							if (cache.getBoolean("FromBookedToNotBooked", true)) {
								cqWrite = new CharSequence[] { items[2],
										items[3] };
							} else {
								cqWrite = new CharSequence[] { items[2] };
							}
						}
						if (orderInfo.getRevenueStatus() == 3) {
							if (cache.getBoolean(
									"FromNotBookedToDocOrRequest", true)) {
								cqWrite = new CharSequence[] { items[0],
										items[1], items[3] };
							} else {
								cqWrite = new CharSequence[] { items[3] };
							}
						}
					}
					// Preselects the current status if it is among the options. For example,
					// status_write 3 with options {0, 1, 3} gives j = 2; with no match, j stays 0.
					int j = 0;
					for (int i = 0; i < cqWrite.length; i++) {
						// kiem tra trang thai cu va trang thai moi
						if (cqWrite[i].equals(items[status_write])) {
							j = i;
							break;
						}
					}
					showChoiceDialog(v.getContext(), order_tv_status_write,
							"Tình trạng ghi", cqWrite, j);
					break;
				case R.id.order_ln_customer:
					/* customer */
					Intent intent = new Intent(OrderAdd.this,
							OrderAddCustomer.class);
					startActivityForResult(intent, 111);
					break;
				case R.id.order_ln_status:
					// The status list is reloaded each time, so the dialog position maps onto the
					// same list that the selection handler reads.
					listOrderStatus = database.getAllOrderStatus();
					if (listOrderStatus != null && listOrderStatus.size() > 0) {
						CharSequence[] charStatus = new CharSequence[listOrderStatus
								.size()];
						for (int p = 0; p < listOrderStatus.size(); p++) {
							charStatus[p] = listOrderStatus.get(p)
									.getOrderStatusName();
						}
						showChoiceDialog(v.getContext(), order_tv_status,
								"Tình trạng ", charStatus, status);
					}
					break;
				case R.id.order_ln_date:/* refdate */

					// Each date picker starts at the date parsed from its text view and is given
					// that view.
					final DatePickerFragment mDatePickerRequestDate = new DatePickerFragment(
							CRMCommon.getDateFromServer(tvRefDate.getText().toString()),
							tvRefDate);
					mDatePickerRequestDate.show(getSupportFragmentManager(),
							"datePicker");

					break;
				case R.id.order_ln_deliver_date:
					final DatePickerFragment mDatePickerDeliverDate = new DatePickerFragment(
							CRMCommon.getDateFromServer(tvDeliveryDate.getText()
									.toString()), tvDeliveryDate);
					mDatePickerDeliverDate.show(getSupportFragmentManager(),
							"datePicker");
					break;
				case R.id.order_ln_payment_date:
					final DatePickerFragment mDatePickerPaymentDate = new DatePickerFragment(
							CRMCommon.getDateFromServer(tvDeadlineDate.getText().toString()),
							tvDeadlineDate);
					mDatePickerPaymentDate.show(getSupportFragmentManager(),
							"datePicker");
					break;
				case R.id.order_bt_add_goods:
					// could not be edit without customer.
					if (CustomerID != null) {
						Intent i = new Intent(OrderAdd.this,
								ChooseInventoryActivity.class);
						i.putExtra("customerid", CustomerID);
						startActivityForResult(i, 1212);
					} else {
						CRMCommon.ShowNotifation(getBaseContext(),
								getBaseContext().getResources().getString(
										R.string.RequireCustomer));
					}
					break;
				case R.id.lnPostedDate:
					// This case has no break before default, which breaks right away.
					final DatePickerFragment mDatePickerPostedDate = new DatePickerFragment(
							CRMCommon.getDateFromServer(tvPostedDate.getText().toString()),
							tvPostedDate);
					mDatePickerPostedDate.show(getSupportFragmentManager(),
							"datePicker");
				default:
					break;
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}

		/**
		 * sau khi thay doi tinh trang set tag va text de hien thi
		 */
		public void showChoiceDialog(Context context,
				final TextView textView, String title,
				final CharSequence[] items, int checkedItem) {
			// Shows a single-choice list with a custom header and handles the pick by the ID of
			// the target text view.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				View v = View.inflate(context, R.layout.header_dialog, null);
				((TextView) v.findViewById(R.id.txtDialogHeader)).setText(title);
				builder.setCustomTitle(v);
				builder.setSingleChoiceItems(items, checkedItem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									textView.setText(items[which]); // set
																	// gia tri
																	// chon ra
																	// textview
									switch (textView.getId()) {
									// The picked position indexes listOrderStatus directly, which
									// works because the dialog was built from that same list.
									case R.id.order_tv_status:
										/* tinh trang */
										status = which;
										orderStatusID = listOrderStatus.get(
												which).getOrderStatusID();
										break;
									case R.id.order_tv_status_write:
										// The picked label is matched back to its position in the
										// full items array, because the offered list is a subset
										// that may start at a later status.
										try {
											/* tinh trang ghi */
											for (int i = 0; i < OrderAdd.this.items.length; i++) {
												// kiem tra trang thai cu va
												// trang thai moi
												if (OrderAdd.this.items[i]
														.equals(items[which])) {
													status_write = i;
													// For drafts, choosing status 1 fills the posted
													// date with today and choosing 0 clears it. When
													// editing, this happens only if the order has no
													// posted date yet.
													if (isDraft
															&& (i == 1 || i == 0)) {
														if (edit
																&& orderInfo
																		.getPostedDate() == null) {
															if (i == 1) {
																tvPostedDate
																		.setText(CRMCommon
																				.getServerFormatDateFromDate(CRMCommon
																						.getCurrentDate()));
															} else {
																tvPostedDate
																		.setText("");
															}
														} else if (!edit) {
															if (i == 1) {
																tvPostedDate
																		.setText(CRMCommon
																				.getServerFormatDateFromDate(CRMCommon
																						.getCurrentDate()));
															} else {
																tvPostedDate
																		.setText("");
															}
														}
													}
													break;
												}
											}
											// In add mode the first option is always items[0], so
											// the notify-receiver row is shown only while that
											// first status is picked.
											if (!edit) {
												if (which == 0) {
													lnNotifyReceiverRoot
															.setVisibility(View.VISIBLE);
												} else {
													lnNotifyReceiverRoot
															.setVisibility(View.GONE);
												}
											}
										} catch (Exception e) {
											CRMCommon.handleException(e);
										}
										break;
									default:
										break;
									}
									// The dialog closes right after the pick is applied.
									dialog.dismiss();
								} catch (Exception e) {
									CRMCommon.handleException(e);
								}
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}

	};
	// xu ly listview
	private AdapterView.OnItemClickListener lvOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Shares the tapped row through CRMCommon.orderDetail. When rows are editable,
				// InventoryAdd opens with request 122, which onActivityResult handles; otherwise
				// the detail opens read-only.
				if (editListInventoryInfo) {
					CRMCommon.orderDetail = listOrderDetail.get(position);
					Intent intent = new Intent(OrderAdd.this, InventoryAdd.class); // truyen
																					// du
																					// lieu
																					// sang
																					// form
																					// inventory
																					// add
					intent.putExtra("Currency", exchange);
					intent.putExtra("customerid", CustomerID);
					intent.putExtra("FLAG", "EDIT"); // truyen tham so len
					startActivityForResult(intent, 122); // start activity
														// in
														// activity result
				} else {
					// chi xem thong tin, khong duoc sua
					CRMCommon.orderDetail = listOrderDetail.get(position);
					Intent intent = new Intent(OrderAdd.this,
							InventoryInfoInOrder.class);
					intent.putExtra("Currency", exchange);
					startActivity(intent);
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}

	};

	@Override
	public void onBackPressed() {
		try {
			// Java evaluates arguments left to right, so the new OrderInfo is built from orderInfo
			// before getLastDataFromForm writes the form into CRMCommon.orderInfo, which is the
			// same object when editing. OnChange is set to the comparison result.
			if (compare(new OrderInfo(orderInfo), getLastDataFromForm())) {
				CRMCommon.OnChange = true;
			} else {
				CRMCommon.OnChange = false;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		super.onBackPressed();
	}

	/**
	 * so sanh du lieu ban dau voi du lieu tren form, tra ve true neu co thay doi
	 */
	private boolean compare(OrderInfo orderInfo, OrderInfo tempOA) {
		// Returns true at the first difference found: customer, total, currency, status, revenue
		// status, rate, memo, items or the foreign flag. If tempOA is null, the first access
		// throws, the error is reported, and the result is false.
		try {
			if (orderInfo.getCustomerID() != null
					&& tempOA.getCustomerID() != null) {
				if (!orderInfo.getCustomerID().equals(tempOA.getCustomerID())) {
					return true;
				}
			} else if (orderInfo.getCustomerID() != null
					|| tempOA.getCustomerID() != null) {
				return true;
			}

			if (orderInfo.getTotalAmountOC() != tempOA.getTotalAmountOC()) {
				return true;
			}

			if (orderInfo.getCurrencyID() != null
					&& tempOA.getCurrencyID() != null) {
				if (!orderInfo.getCurrencyID().equals(tempOA.getCurrencyID())) {
					return true;
				}
			} else if (orderInfo.getCurrencyID() != null
					|| tempOA.getCurrencyID() != null) {
				return true;
			}

			if (orderInfo.getOrderStatusID() != null
					&& !orderInfo.getOrderStatusID().equals(
							tempOA.getOrderStatusID())) {
				return true;
			}

			if (orderInfo.getRevenueStatus() != tempOA.getRevenueStatus()) {
				return true;
			}

			// An original rate of 0 is not compared, and neither is a null original memo,
			// order-status ID or item list.
			if ((orderInfo.getExchangeRate() != 0)
					&& orderInfo.getExchangeRate() != tempOA.getExchangeRate()) {
				return true;
			}

			if ((orderInfo.getJournalMemo() != null)
					&& !orderInfo.getJournalMemo().equals(
							tempOA.getJournalMemo())) {
				return true;
			}

			if ((orderInfo.getOrderItems() != null)
					&& !orderInfo.getOrderItems().equals(
							tempOA.getOrderItems())) {
				return true;
			}

			if (orderInfo.isIsForeignCurrency() != tempOA
					.isIsForeignCurrency()) {
				return true;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return false;
	}

	@Override
	public Object OnDelete() {
		// Without network this returns -2. Revenue status 1 or 2 returns -1 without calling the
		// server.
		try {
			if (isNetworkAvailable()) {
				if (orderInfo.getRevenueStatus() == 1
						|| orderInfo.getRevenueStatus() == 2) {
					return -1;
				}
				ObjectResult result = (ObjectResult) new OrderServices()
						.DeleteOrder(orderInfo.getRefID());
				if (result.isResult()) {
					// xoa trong data base
					database.deleteOrderInfo(orderInfo.getRefID());
					// xoa trong data base
					database.deleteOrderList(orderInfo.getRefID());
					// Local rows are deleted only after the server succeeds, and the Delete extra
					// tells the caller the order is gone.
					Intent intent = new Intent();
					intent.putExtra("Delete", "DELETE");
					setResult(Activity.RESULT_OK, intent);
					finish();
					return 1;
				} else {
					return -2;
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -2;
		}
		return -2;
	}

	private View.OnClickListener contactListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Needs CRMCommon.customerChoose; without it, the exception is caught and reported,
			// and no screen opens.
			try {
				Intent I = new Intent(OrderAdd.this, TabContactCusActivity.class);
				I.putExtra("Header", CRMCommon.customerChoose.getAccountObjectName());
				I.putExtra("customerid", CRMCommon.customerChoose.getAccountObjectID().toString());
				I.putExtra(IS_FROM_ORDER_ADD, true);
				startActivityForResult(I, 1221);
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

		}
	};

	private View.OnClickListener notifyReceiverListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Passes the current receiver ID, or an empty string, so the picker can show the
				// existing choice; the answer comes back under CRMConstant.SelectUser.
				final Intent intent = new Intent(v.getContext(), SelectUserActivity.class);
				intent.putExtra(IS_FROM_ORDER_ADD, true);
				if (tvNotifyReceiver.getTag() != null && tvNotifyReceiver.getTag().toString().length() > 0)
					intent.putExtra("AssignID", tvNotifyReceiver.getTag().toString());
				else {
					intent.putExtra("AssignID", "");
				}
				startActivityForResult(intent, CRMConstant.SelectUser);
			} catch (Exception e) {
				CRMCommon.handleException(e);
				CRMCommon.ShowNotifation(v.getContext(), "Có lỗi xảy ra");
			}
		}
	};
}
