/*
 * Shows one sales order, identified by the "RefID" intent extra, as a read-only detail screen with
 * its line items, totals, dates, status and customer. OnLoadDetail fetches the order through
 * OrderServices and FillDataToForm copies it into the views; both override FormDetailActivity
 * hooks. getCustomerInfo loads the customer on a worker thread into the customer field, which the
 * customer-row tap and the edit button then use. Data reaches other screens through CRMCommon
 * static fields (orderInfo, customerChoose, orderDetail). Editing goes through OrderAdd under
 * request code 124, and onActivityResult either refreshes the screen or passes a delete back to
 * the caller.
 */
package com.cyretro.crm.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretro.crm.Customer.AccountInfoAcitivity;
import com.cyretro.crm.Customer.ContactInfoActivity;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.ConvertCategory;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

public class OrderInfoActivity extends FormDetailActivity {
	public static boolean edit = false;
	private ListView lv;
	private TextView spExchangeRate;
	private TextView edExchangeRate;
	private TextView order_tv_customer;
	private TextView order_tv_address;
	private TextView tvPostedDate;
	private TextView tvTotalVATAmountOC;
	private TextView tvTotalDiscountAmountOC;
	private TextView tvTotalSaleAmountOC;
	private TextView tvTotalAmountOC;
	private TextView tvReceiptAmountOC;
	private TextView tvBalanceReceiptOC;
	private TextView order_tv_status;
	private TextView order_tv_date;
	private TextView order_tv_payment_date;
	private TextView order_tv_deliver_date;
	private TextView order_ed_notes;
	private OrderInfo orderInfo = new OrderInfo();
	private LinearLayout order_ln_exchange;
	private TextView order_tv_exchange1;
	private TextView order_tv_exchange2;
	private TextView order_tv_exchange3;
	private TextView order_tv_exchange4;
	private TextView order_tv_exchange5;
	private TextView order_tv_exchange6;
	private String exchange = "VND";
	private ImageButton btnEdit;
	private InventoryAdapter lAdapter;
	private ImageView ivCustomerInfo;
	private RelativeLayout rlCustomer;
	private String RefID = null;
	private AccountObject customer;
	private TextView tvContact;
	private TextView tvAddressShipping;
	private LinearLayout lnAddressShipping, lnCustomerContact;
	private LinearLayout lnRootClone;
	private SQLDataSource database;
	private String CustomerName = null;
	private LinearLayout lnTotalInventory;
	private TextView tvTotalInventory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// edit is static and so shared by every instance; it is reset on each creation so this
		// screen always starts out read-only.
		OrderInfoActivity.edit = false;
		// RefID is stored before super.onCreate runs, so it is already set whenever the base class
		// reaches OnLoadDetail. The launching intent must carry extras, or getExtras() returns
		// null here.
		RefID = getIntent().getExtras().getString("RefID");
		super.onCreate(savedInstanceState);
		// init must follow super.onCreate because its findViewById lookups need the content view
		// to be in place.
		init();
		lAdapter = new InventoryAdapter(this);
		// Turns off the adapter's edit mode so the line items are display-only on this screen.
		lAdapter.setEdit(false);
		lv.setAdapter(lAdapter);
		lv.setOnItemClickListener(lvOnItemClick);
		// FillDataToForm writes the loaded order to this local database, so it has to exist before
		// the form is filled.
		database = new SQLDataSource(this);
	}

	private void init() {
		try {
			// items is indexed by the order's revenue status in FillDataToForm, so the order of
			// this resource array must match the status codes.
			items = getResources().getStringArray(R.array.OrderStatusWrite);
			CustomerName = getIntent().getExtras().getString("customername");

			btnEdit = (ImageButton) findViewById(R.id.btnEdit);

			btnEdit.setOnClickListener(onClickListioner);
			// The edit button is shown only when the role has edit permission on "BU_Order".
			CRMCommon.setVisible(btnEdit, CRMRoleObject.getEditPermission("BU_Order"));

			tvTotalAmountOC = (TextView) findViewById(R.id.order_tv_total_order_values);
			tvTotalDiscountAmountOC = (TextView) findViewById(R.id.order_tv_total_discount);
			tvReceiptAmountOC = (TextView) findViewById(R.id.tv_receipt_amount);
			tvBalanceReceiptOC = (TextView) findViewById(R.id.tv_balance_receipt);
			tvTotalVATAmountOC = (TextView) findViewById(R.id.order_tv_total_tax);
			tvTotalSaleAmountOC = (TextView) findViewById(R.id.order_tv_total_money);

			order_tv_exchange1 = (TextView) findViewById(R.id.order_tv_unit_money_1);
			order_tv_exchange2 = (TextView) findViewById(R.id.order_tv_unit_money_2);
			order_tv_exchange3 = (TextView) findViewById(R.id.order_tv_unit_money_3);
			order_tv_exchange4 = (TextView) findViewById(R.id.order_tv_unit_money_4);
			order_tv_exchange5 = (TextView) findViewById(R.id.order_tv_unit_money_5);
			order_tv_exchange6 = (TextView) findViewById(R.id.order_tv_unit_money_6);

			order_tv_customer = (TextView) findViewById(R.id.order_tv_customer);
			order_tv_address = (TextView) findViewById(R.id.order_tv_address);
			tvRevenueStatus = (TextView) findViewById(R.id.order_tv_status_write);
			order_tv_status = (TextView) findViewById(R.id.order_tv_status);
			order_tv_date = (TextView) findViewById(R.id.order_tv_date);
			order_tv_deliver_date = (TextView) findViewById(R.id.order_tv_deliver_date);
			tvPostedDate = (TextView) findViewById(R.id.tvPostedDate);
			order_tv_payment_date = (TextView) findViewById(R.id.order_tv_payment_date);
			order_tv_customer = (TextView) findViewById(R.id.order_tv_customer);
			order_ln_exchange = (LinearLayout) findViewById(R.id.order_ln_exchange);
			order_ed_notes = (TextView) findViewById(R.id.order_ed_notes);
			lnRootClone = (LinearLayout) findViewById(R.id.lnRootClone);

			// The notes view is made non-focusable so the memo can be read but not typed into.
			order_ed_notes.setFocusable(false);
			lv = (ListView) findViewById(R.id.order_lvData);
			ivCustomerInfo = (ImageView) findViewById(R.id.ivCustomerInfo);
			rlCustomer = (RelativeLayout) findViewById(R.id.order_ln_customer);
			lnCustomerContact = (LinearLayout) findViewById(R.id.lnCustomerContact);
			tvContact = (TextView) findViewById(R.id.tvContact);
			lnAddressShipping = (LinearLayout) findViewById(R.id.lnAddressShipping);
			tvAddressShipping = (TextView) findViewById(R.id.tvAddressShipping);
			// Fills the currency labels with the default "VND" until FillDataToForm replaces
			// exchange with the order's currency.
			setOrderUnitMoney();
			ivCustomerInfo.setVisibility(View.VISIBLE);
			rlCustomer.setOnClickListener(customerInfoListener);
			lnTotalInventory = (LinearLayout) findViewById(R.id.lnTotalInventory);
			tvTotalInventory = (TextView) findViewById(R.id.tvTotalInventory);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * A tap on the customer row opens ContactInfoActivity for a personal customer or
	 * AccountInfoAcitivity otherwise. If the customer has not been loaded yet, it is fetched from
	 * the server first.
	 */
	private View.OnClickListener customerInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (customer != null) {
					// A loaded customer without an AccountObjectID makes the tap do nothing.
					if (customer.getAccountObjectID() != null) {

						if (customer.getIsPersonal()) {
							Intent intent = new Intent(OrderInfoActivity.this, ContactInfoActivity.class);
							intent.putExtra("customerid", customer.getAccountObjectID().toString());
							intent.putExtra("IS_FROM_ORDER_INFO", true);
							startActivity(intent);
						} else {
							Intent intent = new Intent(OrderInfoActivity.this, AccountInfoAcitivity.class);
							intent.putExtra("customerid", customer.getAccountObjectID().toString());
							intent.putExtra("IS_FROM_ORDER_INFO", true);
							startActivity(intent);
						}

					}
				} else {
					// With no network there is no way to get the customer, so only a toast is
					// shown.
					if (isNetworkAvailable()) {
						final MISALoadDialog loadDialog = new MISALoadDialog(OrderInfoActivity.this);
						loadDialog.setMessage(getString(R.string.loadingdata));

						loadDialog.show();
						// The dialog cannot be cancelled, which keeps the screen blocked until the
						// worker thread dismisses it on either path.
						loadDialog.setCancelable(false);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// The server call runs on a plain worker thread; dialogs,
									// database writes and startActivity are posted back with
									// runOnUiThread.
									final AccountObject object = new CRMService().GetCustomerByID(orderInfo.getCustomerID());
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											try {
												loadDialog.dismiss();
												if (object != null && object.getAccountObjectID() != null) {
													// The fetched customer is saved locally before the
													// detail screen opens, so that screen receives only
													// its ID.
													new SQLDataSource(OrderInfoActivity.this).createAccount(object);
													if (object.getIsPersonal()) {
														Intent intent = new Intent(OrderInfoActivity.this, ContactInfoActivity.class);
														intent.putExtra("customerid", object.getAccountObjectID().toString());
														intent.putExtra("IS_FROM_ORDER_INFO", true);
														startActivity(intent);
													} else {
														Intent intent = new Intent(OrderInfoActivity.this, AccountInfoAcitivity.class);
														intent.putExtra("customerid", object.getAccountObjectID().toString());
														intent.putExtra("IS_FROM_ORDER_INFO", true);
														startActivity(intent);
													}
												}
											} catch (Exception ex) {
												CRMCommon.handleException(ex);
											}
										}
									});

								} catch (Exception e) {
									// On failure the dialog is still dismissed from the UI thread;
									// without this it would stay up indefinitely, since it is not
									// cancelable.
									CRMCommon.handleException(e);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadDialog.dismiss();
										}
									});
								}
							}
						}).start();
					} else {
						Toast.makeText(OrderInfoActivity.this, getString(R.string.DetailNoNetWork), Toast.LENGTH_LONG).show();
					}

				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};

	private String[] items;
	private TextView tvRevenueStatus;
	/**
	 * Opens OrderAdd in "ORDER_EDIT" mode. The order and customer travel through CRMCommon statics
	 * rather than the intent, and request code 124 is the one onActivityResult checks.
	 */
	private View.OnClickListener onClickListioner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btnEdit:
					Intent intent = new Intent(OrderInfoActivity.this, OrderAdd.class);
					intent.putExtra("FLAG", "ORDER_EDIT");
					intent.putExtra("customername", CustomerName);
					CRMCommon.orderInfo = orderInfo;
					CRMCommon.customerChoose = customer;
					startActivityForResult(intent, 124);
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};
	private AdapterView.OnItemClickListener lvOnItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// position indexes getOrderItems directly, the same list handed to the adapter in
				// FillDataToForm, so both must stay in the same order.
				CRMCommon.orderDetail = orderInfo.getOrderItems().get(position);
				Intent intent = new Intent(OrderInfoActivity.this, InventoryInfoInOrder.class);
				// The current currency code goes along so the item screen can label its amounts.
				intent.putExtra("Currency", exchange);
				startActivity(intent);
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};

	/**
	 * Builds category names for a customer. A non-blank category list is trimmed and
	 * Base64-encoded before the service call, while a blank or null list is sent as "". Any
	 * failure yields an empty ConvertCategory instead of an exception.
	 */
	private ConvertCategory getListCategoryListName(AccountObject object) {
		try {
			String CustomerCategoryID = "";
			if (object.getCustomerCategoryList() != null && object.getCustomerCategoryList().trim().length() > 0) {
				CustomerCategoryID = CRMCommon.EncodeBase64(object.getCustomerCategoryList().trim());
			}
			CRMService service = new CRMService();
			return service.GetListCategoryName(47, CustomerCategoryID, "");
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
			return new ConvertCategory();
		}
	}

	/**
	 * Writes the same currency code into all six amount-unit labels so they match the currency of
	 * the displayed order.
	 */
	protected void setOrderUnitMoney() {
		order_tv_exchange1.setText(exchange);
		order_tv_exchange2.setText(exchange);
		order_tv_exchange3.setText(exchange);
		order_tv_exchange4.setText(exchange);
		order_tv_exchange5.setText(exchange);
		order_tv_exchange6.setText(exchange);
	}

	/**
	 * Fetches the order by RefID and publishes it to CRMCommon.orderInfo. A null order closes the
	 * screen, and the returned orderInfo may then be null. An exception returns -2 instead of the
	 * order.
	 */
	@Override
	protected Object OnLoadDetail() {
		try {
			orderInfo = new OrderServices().GetOrderInfoByID(RefID);
			if (orderInfo != null) {
				CRMCommon.orderInfo = this.orderInfo;
				// The customer lookup is started only after orderInfo is assigned, because it
				// reads getCustomerID from it.
				getCustomerInfo();
			} else {
				finish();
			}
			// The status list is a cache shared through CRMCommon and is fetched only while it is
			// empty; FillDataToForm looks the status name up in it.
			if (CRMCommon.listOrderStatus.size() < 1) {
				CRMCommon.listOrderStatus = (new OrderServices()).GetOrderStatus();
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -2;
		}
		return orderInfo;

	}

	/**
	 * Loads the order's customer in the background and then shows the contact and shipping-address
	 * rows. runOnUiThread is used so the dialog is created on the UI thread whichever thread calls
	 * this. When offline it does nothing and the rows keep their current visibility.
	 */
	private void getCustomerInfo() {
		try {
			if (isNetworkAvailable()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							final MISALoadDialog loadDialog = new MISALoadDialog(OrderInfoActivity.this);
							loadDialog.setMessage(getString(R.string.loadingdata));

							loadDialog.show();
							loadDialog.setCancelable(false);

							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										CRMService service = new CRMService();
										// customer is assigned from the worker thread; the
										// customer-row tap and the edit button both read this
										// field afterwards.
										customer = service.GetCustomerByID(orderInfo.getCustomerID());
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												try {
													loadDialog.dismiss();
													if (customer != null && customer.getAccountObjectID() != null) {
														new SQLDataSource(OrderInfoActivity.this).createAccount(customer);
														// Only a non-personal customer gets the contact row,
														// filled from the order's contact name rather than
														// the customer record.
														if (!customer.getIsPersonal()) {
															lnCustomerContact.setVisibility(View.VISIBLE);
															tvContact.setText(orderInfo.getContactName());
														} else {
															lnCustomerContact.setVisibility(View.GONE);
														}
													}
													// The shipping address is shown even when the
													// customer lookup returned nothing, because it comes
													// from the order itself.
													lnAddressShipping.setVisibility(View.VISIBLE);
													tvAddressShipping.setText(orderInfo.getShippingAddress());
												} catch (Exception ex) {
													CRMCommon.handleException(ex);
												}
											}
										});
									} catch (Exception ex) {
										CRMCommon.handleException(ex);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loadDialog.dismiss();
											}
										});
									}
								}
							}).start();
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
					}
				});
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * Binds orderInfo to the views after caching it in the local database. Any exception closes
	 * the screen, and so does a null order.
	 */
	@Override
	protected void FillDataToForm(Object obj) {
		try {
			if (orderInfo != null) {
				database.createOrderInfo(orderInfo);
				lAdapter.setListItem(orderInfo.getOrderItems());
				lAdapter.notifyDataSetChanged();
				lAdapter.notifyDataSetChanged();

				calculateTotalInventory(orderInfo.getOrderItems());
				// tinh lai chieu cao
				float density = getResources().getDisplayMetrics().density;
				// The list height is fixed to one row height times the item count, so the whole
				// list shows without scrolling on its own. The row height is read from lnRootClone
				// and kept in CRMCommon.order_height. If it is 0, the 60dp dimension is used; for
				// example a 150px row with 3 items gives 450px.
				CRMCommon.order_height = lnRootClone.getLayoutParams().height;
				int h = (CRMCommon.order_height == 0 ? getResources().getDimensionPixelSize(R.dimen.size_60dp)
						: CRMCommon.order_height) * (orderInfo.getOrderItems().size());
				lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));

				exchange = orderInfo.getCurrencyID();
				setOrderUnitMoney();
				if (orderInfo.getCustomerName() != null) {
					order_tv_customer.setText(orderInfo.getCustomerName());
				}
				if (orderInfo.getBillingAddress() != null) {
					order_tv_address.setText(orderInfo.getBillingAddress());
				}

				// The revenue status picks its label by index from items. A status outside the
				// array throws, and the catch then closes the screen.
				tvRevenueStatus.setText(items[orderInfo.getRevenueStatus()]);

				// Linear search for the matching status name. If no entry matches, the status text
				// is left unchanged.
				for (int i = 0; i < CRMCommon.listOrderStatus.size(); i++) {
					if (CRMCommon.listOrderStatus.get(i).getOrderStatusID().equals(orderInfo.getOrderStatusID())) {
						order_tv_status.setText(CRMCommon.listOrderStatus.get(i).getOrderStatusName());
						break;
					}
				}
				order_tv_date.setText(CRMCommon.getServerFormatDateFromDate(orderInfo.getRefDate()));
				order_tv_deliver_date.setText(CRMCommon.getServerFormatDateFromDate(orderInfo.getDeliveryDate()));
				tvPostedDate.setText(CRMCommon.getServerFormatDateFromDate(orderInfo.getPostedDate()));
				order_tv_payment_date.setText(CRMCommon.getServerFormatDateFromDate(orderInfo.getDeadlineDate()));
				order_ed_notes.setText(orderInfo.getJournalMemo());

				tvTotalAmountOC.setText(CRMCommon.getStringDecimal(orderInfo.getTotalAmountOC()));
				tvReceiptAmountOC.setText(CRMCommon.getStringDecimal(orderInfo.getReceiptAmount()));
				// The balance is derived on the device as total minus amount received; for example
				// 1,000,000 minus 400,000 shows 600,000.
				tvBalanceReceiptOC.setText(CRMCommon.getStringDecimal(orderInfo.getTotalAmountOC() - orderInfo.getReceiptAmount()));
				tvTotalDiscountAmountOC.setText(CRMCommon.getStringDecimal(orderInfo.getTotalDiscountAmountOC()));
				tvTotalSaleAmountOC.setText(CRMCommon.getStringDecimal(orderInfo.getTotalSaleAmountOC()));
				tvTotalVATAmountOC.setText(CRMCommon.getStringDecimal(orderInfo.getTotalVATAmountOC()));

				// The exchange-rate block is shown only for foreign-currency orders, and its views
				// are looked up only in that case.
				if (orderInfo.isIsForeignCurrency()) {
					order_ln_exchange.setVisibility(View.VISIBLE);
					edExchangeRate = (TextView) findViewById(R.id.order_ed_exchangerate);
					edExchangeRate.setText(CRMCommon.getStringDecimal(orderInfo.getExchangeRate()));
					spExchangeRate = (TextView) findViewById(R.id.order_spn_exchange);
					spExchangeRate.setText(orderInfo.getCurrencyID());
				} else {
					order_ln_exchange.setVisibility(View.GONE);
				}
			} else {
				finish();
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
			finish();
		}
	}

	/**
	 * Adds up item quantities as a double; for example quantities 2 and 3.5 show "5.5", and whole
	 * sums such as 5 show as "5.0". A null or empty list hides the total row and sets its text to
	 * "0".
	 */
	private void calculateTotalInventory(ArrayList<OrderDetail> listItem) {
		double totalInventory = 0;
		try {
			if (listItem != null && listItem.size() > 0) {
				for (OrderDetail item : listItem) {
					totalInventory += item.getQuantity();
				}
				tvTotalInventory.setText(String.valueOf(totalInventory));
				lnTotalInventory.setVisibility(View.VISIBLE);
			} else {
				tvTotalInventory.setText(String.valueOf(0));
				lnTotalInventory.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the edit request (124) when it ends with RESULT_OK; any other result leaves
		// the screen as it is.
		if (requestCode == 124 && resultCode == RESULT_OK) {
			CRMCommon.OnChange = false;
			Intent i = new Intent();
			String msg = "";
			try {
				// A failure while reading the extras leaves msg empty, which takes the refresh
				// path below.
				msg = data.getExtras().getString("Delete");
			} catch (Exception ex) {
				msg = "";
			}
			// A deleted order is reported back to this screen's caller with the same "Delete"
			// extra, and this screen closes.
			if (msg.equals("DELETE")) {
				i.putExtra("Delete", "DELETE");
				setResult(RESULT_OK, i);
				this.finish();
			} else {
				// RESULT_OK is set even without a delete, so the caller can tell that the order
				// may have changed.
				setResult(RESULT_OK, i);
				try {
					// The edited order is taken from CRMCommon.orderInfo, the shared field that
					// was handed to OrderAdd before it was launched.
					this.orderInfo = CRMCommon.orderInfo;
					FillDataToForm(orderInfo);
					// Both customer rows are hidden until getCustomerInfo reloads the customer and
					// shows them again.
					lnCustomerContact.setVisibility(View.GONE);
					lnAddressShipping.setVisibility(View.GONE);
					getCustomerInfo();
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}

			}
		}
	}

	@Override
	public void showMessageNotifation() {
		// Sets the base class's static notification flag before delegating, so the base call runs
		// with the flag on.
		FormDetailActivity.showMessageNotifation = true;
		super.showMessageNotifation();
	}

	@Override
	public int SpecifyFormDetail() {
		// Supplies the order_info layout to FormDetailActivity, which contains every view that
		// init looks up.
		return R.layout.order_info;
	}

}
