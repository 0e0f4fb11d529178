/*
 * Screen for adding or editing one order line: the user picks an item, quantity, unit, unit price,
 * discount and VAT rate, and the screen keeps amount, discount amount, VAT amount and total
 * consistent. Working values live in the fields quantity, unitPrice, money, discount,
 * discountMoney, tax, taxMoney and totalMoney. Focus listeners, buttons, dialogs and the VAT
 * spinner change one input, recompute the rest through compute, computeWithRate or inline
 * formulas, and write back with updateDataToForm. Items arrive from SelectInventoryActivity
 * through CRMCommon.inventoryItemInfoObject, after which a sale policy request may replace price
 * and discount. On save, updatedata copies the form into orderDetail, which goes back to the
 * caller through the static CRMCommon.orderDetail.
 */
package com.cyretro.crm.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.CRMEditTextMoney;
import com.cyretro.crm.framework.CRMEditTextPercent;
import com.cyretro.crm.framework.CRMEditTextQuantity;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CCYInfo;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.InventoryItemUnitConvertInfo;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.RequestGetInventoryItemByID;
import com.cyretro.crm.model.RequestGetSalePolicyPriceByCustomerAndInventoryItem;
import com.cyretro.crm.model.SalePolicyPrice;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.services.OrderServices;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;
import org.odata4j.core.Guid;


public class InventoryAdd extends AppCompatActivity {
	private Button btIncrease;
	private Button btDecrease;
	private Button btnDelete;
	private ImageButton btnSave;
	private ImageButton btnBack;
	private CRMEditTextQuantity edQuantity;
	private CRMEditTextMoney edAmountOC;
	private CRMEditTextMoney edDiscountAmountOC;
	private CRMEditTextPercent edDiscountRate;
	private CRMEditTextMoney edVATAmountOC;
	private CRMEditTextMoney edtotalAmountOC;
	private MISASpinner edVATRate;
	private EditText edUnitPrice;
	private EditText edUinitPriceAfterTax;
	private ImageView ivChoosePrice;
	private ImageView ivChoosePriceAfterTax;
	private LinearLayout lnUnitConvert;
	private TextView tvUnitConvert;
	private EditText edInventoryName;
	private LinearLayout lnInventoryName;
	private LinearLayout lnUnitPriceAfterTax;

	/**
	 * The line being built; in edit mode it is replaced by CRMCommon.orderDetail, and updatedata
	 * fills it from the form on save.
	 */
	private OrderDetail orderDetail = new OrderDetail();
	protected ArrayList<InventoryItemUnitConvertInfo> ivtConInfo;
	/**
	 * unitPrice is the working pre-tax price, unitPrice1 to unitPrice3 are the item's three sale
	 * prices offered by the price dialogs, and unitPriceTax is the price after tax.
	 */
	private double unitPrice, unitPrice1, unitPrice2, unitPrice3, unitPriceTax;
	private double quantity;
	/**
	 * money is unitPrice times quantity, discount is a fraction (0.1 means 10%), discountMoney is
	 * absolute, tax is a fraction, taxMoney is tax on money less discountMoney, and totalMoney is
	 * money - discountMoney + taxMoney.
	 */
	private double money;
	private double tax;
	private double taxMoney;
	private double discount;
	private double discountMoney;
	private double totalMoney;
	/**
	 * isDisplayPriceAfterTax comes from CRMCache; isIsPriorityPriceAfterTax comes from the order
	 * detail; when set, the after-tax price drives the pre-tax price.
	 */
	private boolean isDisplayPriceAfterTax, isIsPriorityPriceAfterTax;
	private SalePolicyPrice salePolicyPrice;
	/**
	 * Becomes true once an item is loaded; checkDisplaySelectPrice only toggles the price-chooser
	 * icons after that.
	 */
	private boolean hasInventory;
	/**
	 * Makes the first onItemSelected callback only clear this flag, so the spinner's initial
	 * selection does not recompute the loaded values.
	 */
	private boolean isFirst = true;
	String unit_currency = "VND";
	private AlertDialog alertDialog;
	/**
	 * Ids of the currency labels that OrderCommon.setUnitCurrency fills with unit_currency.
	 */
	private int[] unit_currencys = { R.id.order_tv_unit_money1, R.id.order_tv_unit_money_tax, R.id.order_tv_unit_money2,
			R.id.order_tv_unit_money3, R.id.order_tv_unit_money4, R.id.order_tv_unit_money5 };
	/**
	 * True after FLAG "EDIT"; updatedata then keeps the existing RefDetailID instead of generating
	 * one.
	 */
	private boolean edit = false;
	private String CustomerID = null;
	private ServiceController svController;

	/**
	 * Requires extras holding FLAG with "ADD" or "EDIT"; get("FLAG").equals is called directly, so
	 * missing extras or a missing FLAG throws here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		setContentView(R.layout.order_add_inventory);
		svController = new ServiceController(this);
		CRMCommon.selectedCCYInfoID = "";
		// Must run before init(), which builds the VAT spinner entries from taxArray.
		taxArray = getResources().getStringArray(R.array.taxArray);
		init();
		if (getIntent().getExtras().get("FLAG").equals("EDIT")) {
			edit = true;
			// Reads CRMCommon.orderDetail directly, because orderDetail is only reassigned a few
			// lines below.
			setDataWhenEdit(CRMCommon.orderDetail);
			// Asynchronous; getInventoryItemListener later fills unitPrice1 to unitPrice3 so the
			// price choosers work in edit mode.
			svController.GetInventoryItemByID(
					new RequestGetInventoryItemByID(CRMCommon.orderDetail.getInventoryItemID()),
					getInventoryItemListener);
			orderDetail = CRMCommon.orderDetail;
			tax = orderDetail.getVATRate();
			unit_currency = getIntent().getExtras().getString("Currency");
			((TextView) findViewById(R.id.tvTitleName)).setText(getResources().getString(R.string.order_edit_inventory));
			btnDelete = (Button) findViewById(R.id.order_btndelete);
			btnDelete.setVisibility(View.VISIBLE);
			btnDelete.setOnClickListener(onbtnClick);
			// Finds the index of the stored unit in the convert list so the unit dialog preselects
			// it; if no entry matches, pUnit stays 0, and if the list is null the exception goes
			// to handleException with pUnit still 0.
			if (edit) {
				try {
					if (orderDetail.getInventoryItemUnitConverts().size() > 0) {
						InventoryItemUnitConverts = orderDetail.getInventoryItemUnitConverts();
					}
					for (int i = 0; i < InventoryItemUnitConverts.size(); i++) {
						if (orderDetail.getUnit().equals(InventoryItemUnitConverts.get(i).getUnitConvert())) {
							pUnit = i;
							break;
						}
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
		}
		// Seeds the fields with quantity 1 and zero prices; compute then parses these texts back,
		// so they must be set first.
		if (getIntent().getExtras().get("FLAG").equals("ADD")) {
			edQuantity.setText("1");
			edUnitPrice.setText("0");
			edUinitPriceAfterTax.setText("0");
			unit_currency = getIntent().getExtras().getString("Currency");
			quantity = 1D;
			unitPrice = 0D;
			money = 0D;
			discount = 0D;
			tax = 0D;
			compute();
		}
		try {
			// Customer id later sent with the sale policy request in onActivityResult.
			CustomerID = getIntent().getExtras().getString("customerid");
			isDisplayPriceAfterTax = CRMCache.getSingleton().getBoolean("DisplayPriceAfterTax", false);

			if (isDisplayPriceAfterTax) {
				lnUnitPriceAfterTax.setVisibility(View.VISIBLE);
			} else {
				lnUnitPriceAfterTax.setVisibility(View.GONE);
			}
			// Runs on a worker thread because the call may do network I/O (it declares
			// IOException); the flag has already been read above, so this run does not change the
			// current screen.
			new Thread(new Runnable() {
				public void run() {
					try {
						if (CRMCommon.checkNetwork()) {
							new OrderServices().cacheIsDisplayPriceAfterTax();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		OrderCommon.setUnitCurrency(this, unit_currencys, unit_currency);
	}

	/**
	 * Called on save; first recomputes according to the field that last gained focus, because that
	 * field may still hold focus and its focus-loss handler has not run yet, then copies the form
	 * texts into orderDetail. Returns false if any number fails to parse, which keeps the screen
	 * open.
	 */
	private boolean updatedata() {
		try {
			// Codes 1 (quantity) and 2 (unit price) both recompute everything from the quantity
			// and unit price fields.
			if (focus == 1) {
				compute();
				updateDataToForm();
			}
			if (focus == 2) {
				compute();
				updateDataToForm();
			}
			if (focus == 3) {
				// Amount typed by the user: with "1,000" and quantity 4, money is 1000 and
				// unitPrice 250; with discount 0.1 and tax 0.1, discountMoney is 100, taxMoney 90
				// and total 990.
				money = Double.valueOf(edAmountOC.getText().toString().replaceAll(",", ""));
				// With quantity 0 the division is skipped and unitPrice keeps its previous value.
				if (quantity != 0) {
					unitPrice = money / quantity;
				}
				discountMoney = discount * money;
				taxMoney = tax * (money - discountMoney);
				totalMoney = money - discountMoney + taxMoney;
				updateDataToForm();
			}
			if (focus == 4) {
				// The field holds a percentage, so "10" becomes 0.1.
				discount = Double.parseDouble(edDiscountRate.getText().toString().replaceAll(",", "")) / 100;
				discountMoney = discount * money;
				taxMoney = tax * (money - discountMoney);
				totalMoney = money - discountMoney + taxMoney;
				updateDataToForm();
			}
			if (focus == 5) {
				discountMoney = Double.parseDouble(edDiscountAmountOC.getText().toString().replaceAll(",", ""));
				taxMoney = tax * (money - discountMoney);
				totalMoney = money - discountMoney + taxMoney;
				updateDataToForm();
			}
			if (focus == 6) {
				taxMoney = Double.parseDouble(edVATAmountOC.getText().toString().replaceAll(",", ""));
				totalMoney = money - discountMoney + taxMoney;
				updateDataToForm();
			}
			// Only used when the after-tax price drives: "110" with tax 0.1 gives unitPrice 100,
			// and money and the discount and tax amounts follow from it.
			if (focus == 8 && isIsPriorityPriceAfterTax) {

				unitPriceTax = Double.parseDouble(edUinitPriceAfterTax.getText().toString().replaceAll(",", ""));
				unitPrice = unitPriceTax / (1 + tax);
				money = unitPrice * quantity;
				discountMoney = discount * money;
				taxMoney = tax * (money - discountMoney);
				updateDataToForm();
			}
			// From here on each value is parsed from the form text, after stripping the comma
			// grouping, rather than taken from the working fields.
			orderDetail.setDescription(edInventoryName.getText().toString().trim());
			orderDetail.setUnitConvert(tvUnitConvert.getText().toString());
			orderDetail.setUnitPrice(Double.parseDouble(edUnitPrice.getText().toString().replaceAll(",", "")));
			orderDetail.setQuantity(Double.parseDouble(edQuantity.getText().toString().replaceAll(",", "")));
			// isKCT is true when the last spinner option is chosen; tax is then 0 in the
			// calculations.
			if (isKCT) {
				// -1 marks the last tax option of the spinner
				orderDetail.setVATRate(-1D);
			} else {
				orderDetail.setVATRate(tax);
			}
			orderDetail.setDiscountAmountOC(
					Double.parseDouble(edDiscountAmountOC.getText().toString().replaceAll(",", "")));
			orderDetail
					.setDiscountRate(Double.parseDouble(edDiscountRate.getText().toString().replaceAll(",", "")) / 100);
			orderDetail.setAmountOC(Double.parseDouble(edAmountOC.getText().toString().replaceAll(",", "")));
			orderDetail.setVATAmountOC(Double.parseDouble(edVATAmountOC.getText().toString().replaceAll(",", "")));
			// Base-currency amounts are the OC amounts times exchangerate, which starts at 1 and
			// is not changed in this class.
			orderDetail.setAmount(
					Double.parseDouble(edAmountOC.getText().toString().replaceAll(",", "")) * exchangerate);
			orderDetail
					.setPriceAfterTax(Double.parseDouble(edUinitPriceAfterTax.getText().toString().replace(",", "")));

			orderDetail.setDiscountAmount(
					Double.parseDouble(edDiscountAmountOC.getText().toString().replaceAll(",", "")) * exchangerate);
			orderDetail
					.setVATAmount(Double.parseDouble(edVATAmountOC.getText().toString().replaceAll(",", "")) * exchangerate);
			orderDetail.setUnit(tvUnitConvert.getText().toString());
			// A new line gets a fresh random GUID; an edited line keeps the id it already has.
			if (!edit)
				orderDetail.setRefDetailID(Guid.randomGuid().toString());
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return false;
		}
		return true;
	}

	/**
	 * Binds the views and wires the listeners; must run after setContentView and after taxArray is
	 * loaded.
	 */
	private void init() {
		try {
			edQuantity = (CRMEditTextQuantity) findViewById(R.id.order_ed_quantity);
			edAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_money);
			edDiscountRate = (CRMEditTextPercent) findViewById(R.id.order_ed_rate_discount);
			edDiscountAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_total_discount);
			edtotalAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_total_money);
			edVATRate = (MISASpinner) findViewById(R.id.order_sp_tax);
			edVATAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_total_tax);
			edUnitPrice = (EditText) findViewById(R.id.order_ed_unit_price);
			ivChoosePrice = (ImageView) findViewById(R.id.ivChoosePrice);
			ivChoosePriceAfterTax = (ImageView) findViewById(R.id.ivChoosePriceAfterTax);
			edUinitPriceAfterTax = (EditText) findViewById(R.id.ed_order_ed_unit_price_after_tax);
			lnUnitPriceAfterTax = (LinearLayout) findViewById(R.id.lnUnitPriceAfterTax);

			// The same listener handles focus gain, which records the focus code, and focus loss,
			// which recalculates from the edited field.
			edUnitPrice.setOnFocusChangeListener(onfocus);
			edUinitPriceAfterTax.setOnFocusChangeListener(onfocus);
			edQuantity.setOnFocusChangeListener(onfocus);
			edAmountOC.setOnFocusChangeListener(onfocus);
			edDiscountRate.setOnFocusChangeListener(onfocus);
			edDiscountAmountOC.setOnFocusChangeListener(onfocus);
			edVATAmountOC.setOnFocusChangeListener(onfocus);

			btIncrease = (Button) findViewById(R.id.order_iv_plus);
			btDecrease = (Button) findViewById(R.id.order_iv_minus);
			btDecrease.setOnClickListener(onchangeQuantity);
			btIncrease.setOnClickListener(onchangeQuantity);

			btnBack = (ImageButton) findViewById(R.id.order_btnBack);
			btnBack.setOnClickListener(onbtnClick);
			btnSave = (ImageButton) findViewById(R.id.order_btnSave);
			btnSave.setOnClickListener(onbtnClick);
			tvUnitConvert = (TextView) findViewById(R.id.order_tv_unit);

			lnUnitConvert = (LinearLayout) findViewById(R.id.order_ln_unit);
			lnUnitConvert.setOnClickListener(onbtnClick);

			edInventoryName = (EditText) findViewById(R.id.order_tv_merchandise_name);
			lnInventoryName = (LinearLayout) findViewById(R.id.order_ln_merchandise_name);
			lnInventoryName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(InventoryAdd.this, SelectInventoryActivity.class);
					// 121 is the request code that onActivityResult matches to read the picked
					// item.
					startActivityForResult(i, 121);
				}
			});
			// Wraps each tax string in a CCYInfo as its currency id for SpnAdapter; the order must
			// match onItemSelected, where positions 0 to 2 set rates 0, 0.05 and 0.1 and position
			// 3 sets isKCT.
			ArrayList<CCYInfo> taxs = new ArrayList<>();
			for (int i = 0; i < taxArray.length; i++) {
				CCYInfo tax = new CCYInfo();
				tax.setCurrencyID(taxArray[i]);
				taxs.add(tax);
			}
			SpnAdapter adapter = new SpnAdapter(getBaseContext(), taxs);
			edVATRate.setAdapter(adapter);
			edVATRate.setPrompt(getBaseContext().getResources().getString(R.string.order_select_tax));
			edVATRate.setOnItemSelectedListener(onItemClick);
			// Without the sale-price edit permission for "BU_Order", the price and amount fields
			// cannot take focus, so their focus handlers never fire; prices then change only
			// through the price dialogs, the unit dialog or the sale policy.
			if (!CRMRoleObject.getEditSalePricePermission("BU_Order")) {
				edUnitPrice.setEnabled(false);
				edUnitPrice.setClickable(false);
				edUnitPrice.setFocusable(false);
				edUinitPriceAfterTax.setEnabled(false);
				edUinitPriceAfterTax.setClickable(false);
				edUinitPriceAfterTax.setFocusable(false);
				edAmountOC.setEnabled(false);
				edAmountOC.setClickable(false);
				edAmountOC.setFocusable(false);
				edtotalAmountOC.setEnabled(false);
				edtotalAmountOC.setClickable(false);
				edtotalAmountOC.setFocusable(false);
			}
			// The two chooser icons are shown one at a time by checkDisplaySelectPrice.
			ivChoosePrice.setOnClickListener(choosePriceListener);
			ivChoosePriceAfterTax.setOnClickListener(choosePriceAfterTaxListener);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Parses quantity and unit price from the fields, sets money to their product, takes the
	 * discount from checkDiscountByQuantity and taxes the discounted amount. Example: quantity 3,
	 * price 200, discount 0.1, tax 0.1 gives money 600, discountMoney 60, taxMoney 54 and total
	 * 594. All parsing happens before any setText, so a bad number leaves the form text unchanged,
	 * although fields assigned before it keep their new values.
	 */
	private void compute() {
		try {
			quantity = Double.parseDouble(edQuantity.getText().toString().replaceAll(",", ""));
			unitPrice = Double.parseDouble(edUnitPrice.getText().toString().replaceAll(",", ""));
			money = unitPrice * quantity;
			checkDiscountByQuantity();
			taxMoney = tax * (money - discountMoney);
			totalMoney = money + taxMoney - discountMoney;
			// The after-tax price is only re-parsed and shown rounded here; it is not derived from
			// the pre-tax price.
			unitPriceTax = Double.parseDouble(edUinitPriceAfterTax.getText().toString().replaceAll(",", ""));
			edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
			edUnitPrice.setText(String.valueOf(Math.round(unitPrice)));
			edAmountOC.setText(String.valueOf(Math.round(money)));
			edDiscountAmountOC.setText(String.valueOf(Math.round(discountMoney)));
			edVATAmountOC.setText(String.valueOf(Math.round(taxMoney)));
			edtotalAmountOC.setText(String.valueOf(Math.round(totalMoney)));
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Same as compute except the discount is always rate times money, skipping the per-unit policy
	 * discount; the rate-focus handler uses it when a positive rate is typed.
	 */
	private void computeWithRate() {
		try {
			quantity = Double.parseDouble(edQuantity.getText().toString().replaceAll(",", ""));
			unitPrice = Double.parseDouble(edUnitPrice.getText().toString().replaceAll(",", ""));
			money = unitPrice * quantity;
			discountMoney = discount * money;
			taxMoney = tax * (money - discountMoney);
			totalMoney = money + taxMoney - discountMoney;
			unitPriceTax = Double.parseDouble(edUinitPriceAfterTax.getText().toString().replaceAll(",", ""));
			edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
			edUnitPrice.setText(String.valueOf(Math.round(unitPrice)));
			edAmountOC.setText(String.valueOf(Math.round(money)));
			edDiscountAmountOC.setText(String.valueOf(Math.round(discountMoney)));
			edVATAmountOC.setText(String.valueOf(Math.round(taxMoney)));
			edtotalAmountOC.setText(String.valueOf(Math.round(totalMoney)));
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * A policy with method 1 and no rate set gives a fixed discount per unit: value 5 at quantity
	 * 4 gives 20. Otherwise the discount is money times the rate, so callers must set money and
	 * quantity first.
	 */
	private void checkDiscountByQuantity() {
		try {
			if (salePolicyPrice != null && salePolicyPrice.getMethodID() == 1 && discount <= 0) {
				discountMoney = salePolicyPrice.getDiscountValue() * quantity;
			} else {
				discountMoney = money * discount;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Acts only on request code 121 with RESULT_OK and a non-null picked item in
	 * CRMCommon.inventoryItemInfoObject.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 121) {
				if (CRMCommon.inventoryItemInfoObject != null) {
					isSelect = true;
					OrderCommon.setOrderDetailFromInventoryItem(orderDetail, CRMCommon.inventoryItemInfoObject);
					unitPrice1 = CRMCommon.inventoryItemInfoObject.getSalePrice();
					unitPrice2 = CRMCommon.inventoryItemInfoObject.getSalePrice1();
					unitPrice3 = CRMCommon.inventoryItemInfoObject.getSalePrice2();
					hasInventory = true;
					setDataWhenAdd(orderDetail);
					// Cleared before the new request so the previous item's policy cannot affect
					// discounts while waiting; the response listener sets it again.
					salePolicyPrice = null;
					RequestGetSalePolicyPriceByCustomerAndInventoryItem req = new RequestGetSalePolicyPriceByCustomerAndInventoryItem();
					req.setCustomerID(CustomerID);
					req.setInventoryItemID(CRMCommon.inventoryItemInfoObject.getInventoryItemID());
					// A local controller with the progress dialog on, separate from the
					// svController field.
					ServiceController svController = new ServiceController(this);
					svController.setUsingDialog(true);
					svController.GetSalePolicyPriceByCustomerAndInventoryItem(req, getPolicyListener);
				}
			}
		}
	}

	/**
	 * Only copies the three sale prices; on a network error nothing happens and they keep their
	 * previous values, which are 0 unless set earlier.
	 */
	private ServiceController.ResponseJsonObjectListener getInventoryItemListener = new ServiceController.ResponseJsonObjectListener() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				InventoryItemInfo objIItem = (new Gson()).fromJson(response.toString(), InventoryItemInfo.class);
				unitPrice1 = objIItem.getSalePrice();
				unitPrice2 = objIItem.getSalePrice1();
				unitPrice3 = objIItem.getSalePrice2();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}

		@Override
		public void onHandleError(VolleyError arg0) {

		}
	};

	/**
	 * Offers the three sale prices, preselecting the first one exactly equal to the current
	 * unitPrice, or index -1 when none matches.
	 */
	private View.OnClickListener choosePriceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ArrayList<PriceObject> priceObjects = new ArrayList<PriceObject>();
				priceObjects.add(new PriceObject(unitPrice1));
				priceObjects.add(new PriceObject(unitPrice2));
				priceObjects.add(new PriceObject(unitPrice3));
				int index = -1;
				for (int i = 0; i < priceObjects.size(); i++) {
					if (priceObjects.get(i).getValue() == unitPrice) {
						index = i;
						break;
					}
				}
				DialogChoosePrice.newInstance(getString(R.string.choose_price), priceObjects, index,
						new DialogChoosePrice.IChoosePriceListener() {
							@Override
							public void onDone(double value) {
								// updateDataToForm must run before compute, because compute parses
								// the unit price back from edUnitPrice.
								orderDetail.setUnitPrice(value);
								unitPrice = orderDetail.getUnitPrice();
								updateDataToForm();
								compute();
							}
						}).show(getSupportFragmentManager());
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};
	/**
	 * Same list of three prices, but matched against the current after-tax price.
	 */
	private View.OnClickListener choosePriceAfterTaxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ArrayList<PriceObject> priceObjects = new ArrayList<PriceObject>();
				priceObjects.add(new PriceObject(unitPrice1));
				priceObjects.add(new PriceObject(unitPrice2));
				priceObjects.add(new PriceObject(unitPrice3));
				int index = -1;
				for (int i = 0; i < priceObjects.size(); i++) {
					if (priceObjects.get(i).getValue() == unitPriceTax) {
						index = i;
						break;
					}
				}
				DialogChoosePrice.newInstance(getString(R.string.choose_price_after_tax), priceObjects, index,
						new DialogChoosePrice.IChoosePriceListener() {
							@Override
							public void onDone(double value) {
								orderDetail.setPriceAfterTax(value);
								unitPriceTax = orderDetail.getPriceAfterTax();
								updateDataToForm();
								// When the after-tax price drives, the pre-tax price is derived
								// from it, e.g. 110 at tax 0.1 gives 100; otherwise the after-tax
								// field is reset to 0.
								if (isIsPriorityPriceAfterTax) {
									unitPriceTax = Double
											.parseDouble(edUinitPriceAfterTax.getText().toString().replaceAll(",", ""));
									unitPrice = unitPriceTax / (1 + tax);
									edUnitPrice.setText(String.valueOf(Math.round(unitPrice)));
									edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
									compute();
								} else {
									unitPriceTax = 0;
									edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
								}
							}
						}).show(getSupportFragmentManager());
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};
	/**
	 * An unparseable quantity counts as 1. Minus only applies above 1. The result is shown rounded
	 * and compute parses it back: "2.6" plus gives 3.6, shown as "4".
	 */
	private View.OnClickListener onchangeQuantity = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			quantity = 0D;
			try {
				quantity = Double.parseDouble(edQuantity.getText().toString().replaceAll(",", ""));
			} catch (Exception e) {
				quantity = 1D;
			}
			switch (v.getId()) {
			case R.id.order_iv_minus:
				if (quantity > 1)
					quantity -= 1D;
				break;
			case R.id.order_iv_plus:
				quantity += 1D;
				break;
			default:
				break;
			}
			edQuantity.setText(String.valueOf(Math.round(quantity)));
			compute();
		}
	};

	/**
	 * Code of the field that last gained focus, read by updatedata: 1 quantity, 2 unit price, 3
	 * amount, 4 discount rate, 5 discount amount, 6 VAT amount, 7 total, 8 after-tax price.
	 */
	protected int focus = 0;

	/**
	 * Only NumberFormatException is caught, so an empty or invalid number in most fields goes to
	 * handleException and the working values keep what they had before the failing parse.
	 */
	View.OnFocusChangeListener onfocus = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try {
				if (!hasFocus) {
					switch (v.getId()) {
					case R.id.ed_order_ed_unit_price_after_tax:
						if (isIsPriorityPriceAfterTax) {
							String uP;
							uP = edUinitPriceAfterTax.getText().toString().replaceAll(",", "");
							// Recalculates only when the typed after-tax price differs from the
							// working value.
							if (Double.parseDouble(uP) != unitPriceTax) {
								unitPriceTax = Double
										.parseDouble(edUinitPriceAfterTax.getText().toString().replaceAll(",", ""));
								unitPrice = unitPriceTax / (1 + tax);
								edUnitPrice.setText(String.valueOf(Math.round(unitPrice)));
								edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
								compute();
							}
						} else {
							unitPriceTax = 0;
							edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
						}
						break;
					// compute parses the unit price again from the field, so this assignment is
					// overwritten at once.
					case R.id.order_ed_unit_price:
						String uprice;
						uprice = edUnitPrice.getText().toString().replaceAll(",", "");
						unitPrice = Double.parseDouble(uprice);
						compute();
						break;
					case R.id.order_ed_quantity:
						compute();
						break;
					// Derives the unit price from the typed amount using the last computed
					// quantity; compute then rebuilds money from the rounded price, so 1000 over
					// quantity 3 shows price 333 and amount 999.
					case R.id.order_ed_money:
						String money_U;
						money_U = edAmountOC.getText().toString().replaceAll(",", "");
						money = Double.parseDouble(money_U);
						if (quantity != 0) {
							unitPrice = money / quantity;
						}
						edUnitPrice.setText(String.valueOf(Math.round(unitPrice)));
						compute();
						break;
					case R.id.order_ed_rate_discount:
						// An empty rate is treated as "0". A positive rate uses computeWithRate;
						// zero falls back to compute so a per-unit policy discount applies again.
						if (edDiscountRate.getText() == null || edDiscountRate.getText().toString().length() == 0) {
							edDiscountRate.setText("0");
						}
						String discount_R;
						discount_R = edDiscountRate.getText().toString().replaceAll(",", "");
						discount = Double.parseDouble(discount_R) / 100;
						if (discount > 0) {
							computeWithRate();
						} else {
							compute();
						}
						updateDataToForm();
						break;
					// A typed discount amount leaves the rate unchanged; VAT is charged on the
					// amount after that discount.
					case R.id.order_ed_total_discount:
						String discount_A;
						discount_A = edDiscountAmountOC.getText().toString().replaceAll(",", "");
						discountMoney = Double.parseDouble(discount_A);
						taxMoney = tax * (money - discountMoney);
						totalMoney = money - discountMoney + taxMoney;
						updateDataToForm();
						break;
					// A typed VAT amount replaces the computed one and only the total is
					// recalculated.
					case R.id.order_ed_total_tax:
						String taxMoney_s;
						taxMoney_s = edVATAmountOC.getText().toString().replaceAll(",", "");
						taxMoney = Double.parseDouble(taxMoney_s);
						totalMoney = money - discountMoney + taxMoney;
						updateDataToForm();
						break;

					default:
						break;
					}
				} else {
					switch (v.getId()) {
					case R.id.order_ed_quantity:
						edQuantity.setSelection(edQuantity.getText().toString().length());
						focus = 1;
						break;
					case R.id.ed_order_ed_unit_price_after_tax:
						edUinitPriceAfterTax.setSelection(edUinitPriceAfterTax.getText().toString().length());
						focus = 8;
						break;
					case R.id.order_ed_unit_price:
						edUnitPrice.setSelection(edUnitPrice.getText().toString().length());
						focus = 2;
						break;
					case R.id.order_ed_money:
						edAmountOC.setSelection(edAmountOC.getText().toString().length());
						focus = 3;
						break;
					case R.id.order_ed_rate_discount:
						edDiscountRate.setSelection(edDiscountRate.getText().toString().length());
						focus = 4;
						break;
					case R.id.order_ed_total_discount:
						edDiscountAmountOC.setSelection(edDiscountAmountOC.getText().toString().length());
						focus = 5;
						break;
					case R.id.order_ed_total_tax:
						edVATAmountOC.setSelection(edVATAmountOC.getText().toString().length());
						focus = 6;
						break;
					case R.id.order_ed_total_money:
						edtotalAmountOC.setSelection(edtotalAmountOC.getText().toString().length());
						focus = 7;
						break;
					default:
						break;
					}
				}

			} catch (NumberFormatException Ex) {
				CRMCommon.handleException(Ex);
			}

		}
	};
	/**
	 * Index of the chosen unit in the unit dialog, preselected when it reopens.
	 */
	private int pUnit = 0;

	protected ArrayList<InventoryItemUnitConvertInfo> InventoryItemUnitConverts = null;
	protected double exchangerate = 1D;
	protected boolean isSelect = false;
	String[] taxArray;
	/**
	 * Handles back, save, the unit picker and delete.
	 */
	private View.OnClickListener onbtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.order_btnBack:
					finish();
					break;
				case R.id.order_btnSave:
					// Save requires an item name that is neither empty nor the placeholder text;
					// when updatedata fails the screen stays open.
					if (edInventoryName.getText() != null && !edInventoryName.getText().toString().equals("")
							&& !edInventoryName.getText().toString()
									.equals(getResources().getString(R.string.order_select_inventory_name))) {
						if (!updatedata()) {
							break;
						}
						Intent intent = new Intent();
						// Both new and edited lines return FLAG "EDIT"; the line itself travels
						// through CRMCommon.orderDetail, not the intent.
						intent.putExtra("FLAG", "EDIT");
						CRMCommon.orderDetail = new OrderDetail();
						CRMCommon.orderDetail = orderDetail;
						setResult(RESULT_OK, intent);
						finish();
					} else {
						CRMCommon.ShowNotifation(getBaseContext(),
								getBaseContext().getResources().getString(R.string.msgRequreInput));
					}
					break;
				case R.id.order_ln_unit:
					try {
						// The unit dialog opens only when the item has convert entries.
						if (orderDetail.getInventoryItemUnitConverts().size() > 0) {
							InventoryItemUnitConverts = orderDetail.getInventoryItemUnitConverts();
							final CharSequence[] unitNames = new CharSequence[InventoryItemUnitConverts.size()];
							for (int i = 0; i < InventoryItemUnitConverts.size(); i++) {
								unitNames[i] = InventoryItemUnitConverts.get(i).getUnitConvert();
							}

							AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
							View titleView = View.inflate(v.getContext(), R.layout.header_dialog, null);
							TextView title = (TextView) titleView.findViewById(R.id.txtDialogHeader);
							title.setText("Ch\u1ecdn \u0111\u01a1n v\u1ecb");
							dialog.setCustomTitle(titleView);

							dialog.setSingleChoiceItems(unitNames, pUnit, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {
									pUnit = item;
									unitNames[item].toString();

									tvUnitConvert.setText(unitNames[item]);

									// With after-tax priority, the base pre-tax price is first
									// re-derived from the sale price: 110 at tax 0.1 gives 100.
									if (orderDetail.isIsPriorityPriceAfterTax()) {
										orderDetail.setUnitPriceExactly(orderDetail.getSalePrice() / (1 + tax));
									}
									// "*" multiplies the base price by the convert rate (100 with
									// rate 12 gives 1200); "/" divides it (100 with rate 2 gives
									// 50). The after-tax price is scaled the same way.
									if (InventoryItemUnitConverts.get(item).getExchangeRateOperator().equals("*")) {
										unitPrice = orderDetail.getUnitPriceExactly()
												* Double.parseDouble(
														InventoryItemUnitConverts.get(item).getConvertRate());
										unitPriceTax = orderDetail.getSalePrice()
												* Double.parseDouble(
														InventoryItemUnitConverts.get(item).getConvertRate());

									}
									if (InventoryItemUnitConverts.get(item).getExchangeRateOperator().equals("/")) {
										unitPrice = orderDetail.getUnitPriceExactly()
												/ Double.parseDouble(
														InventoryItemUnitConverts.get(item).getConvertRate());
										unitPriceTax = orderDetail.getSalePrice()
												/ Double.parseDouble(
														InventoryItemUnitConverts.get(item).getConvertRate());

									}
									// Without after-tax priority the after-tax price is forced to
									// 0.
									if (!orderDetail.isIsPriorityPriceAfterTax()) {
										unitPriceTax = 0;
									}
									// Written unrounded; compute parses these texts and writes
									// them back rounded.
									edUnitPrice.setText(String.valueOf(unitPrice));
									edUinitPriceAfterTax.setText(String.valueOf(unitPriceTax));
									compute();

									dialog.dismiss();
								}
							});
							dialog.create().show();
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case R.id.order_btndelete:
					Intent intent = new Intent();
					// Returns FLAG "DELETE"; the caller decides what to remove.
					intent.putExtra("FLAG", "DELETE");
					setResult(RESULT_OK, intent);
					finish();
					break;
				default:
					break;
				}
			} catch (Resources.NotFoundException e) {
				CRMCommon.handleException(e);
			}
		}
	};


	/**
	 * True when the last VAT option is chosen or a stored rate is negative; the working tax is
	 * then 0 and updatedata stores -1.
	 */
	private boolean isKCT = false;

	/**
	 * Loads the stored amounts as saved instead of recomputing them; only the total is derived.
	 * The spinner is set by exact rate, 0, 0.05 or 0.1; a negative rate selects position 3 and
	 * sets the working tax to 0.
	 */
	public void setDataWhenEdit(OrderDetail orD) {

		hasInventory = true;
		quantity = orD.getQuantity();
		edInventoryName.setText(orD.getDescription());
		tvUnitConvert.setText(orD.getUnit());
		unitPrice = orD.getUnitPrice();
		unitPriceTax = orD.getPriceAfterTax();
		money = orD.getAmountOC();
		discount = orD.getDiscountRate();
		tax = orD.getVATRate();
		if (tax == 0) {
			edVATRate.setSelection(0);
		}
		if (tax == 0.05) {
			edVATRate.setSelection(1);
		}
		if (tax == 0.1) {
			edVATRate.setSelection(2);
		}
		isKCT = false;
		if (tax < 0.0) {
			edVATRate.setSelection(3);
			tax = 0;
			isKCT = true;
		}
		isIsPriorityPriceAfterTax = orD.isIsPriorityPriceAfterTax();
		discountMoney = orD.getDiscountAmountOC();
		taxMoney = orD.getVATAmountOC();
		totalMoney = money - discountMoney + taxMoney;
		checkDisplaySelectPrice();
		updateDataToForm();
	}

	/**
	 * Like setDataWhenEdit, but money is recalculated as quantity times unit price and the
	 * discount comes from checkDiscountByQuantity; a quantity of 0 or less becomes 1.
	 */
	public void setDataWhenAdd(final OrderDetail orD) {

		if (orD.getQuantity() > 0) {
			quantity = orD.getQuantity();
		} else {
			quantity = 1D;
		}
		edInventoryName.setText(orD.getDescription());
		tvUnitConvert.setText(orD.getUnit());
		unitPrice = orD.getUnitPrice();
		unitPriceTax = orD.getPriceAfterTax();
		money = quantity * unitPrice;
		discount = orD.getDiscountRate();
		tax = orD.getVATRate();
		if (tax == 0) {
			edVATRate.setSelection(0);
		}
		if (tax == 0.05) {
			edVATRate.setSelection(1);
		}
		if (tax == 0.1) {
			edVATRate.setSelection(2);
		}
		isKCT = false;
		if (tax < 0.0) {
			edVATRate.setSelection(3);
			tax = 0;
			isKCT = true;
		}
		isIsPriorityPriceAfterTax = orD.isIsPriorityPriceAfterTax();
		checkDiscountByQuantity();
		taxMoney = (money - discountMoney) * tax;
		totalMoney = money - discountMoney + taxMoney;
		checkDisplaySelectPrice();
		updateDataToForm();

	}


	/**
	 * Writes the working values to the form; quantity and rate are shown unrounded (a discount of
	 * 0.075 shows "7.5"), and every other value is rounded to a whole number.
	 */
	public void updateDataToForm() {
		edQuantity.setText(String.valueOf(quantity));
		edUnitPrice.setText(String.valueOf(Math.round(unitPrice)));
		edUinitPriceAfterTax.setText(String.valueOf(Math.round(unitPriceTax)));
		edAmountOC.setText(String.valueOf(Math.round(money)));
		edDiscountRate.setText(String.valueOf(discount * 100));
		edDiscountAmountOC.setText(String.valueOf(Math.round(discountMoney)));
		edVATAmountOC.setText(String.valueOf(Math.round(taxMoney)));
		edtotalAmountOC.setText(String.valueOf(Math.round(totalMoney)));
	}

	/**
	 * Fills the fields directly from the detail's stored values and then lets compute recalculate
	 * from them; any exception is caught with no handling, leaving whatever was already filled.
	 */
	private void fillDataToForm(OrderDetail orD) {
		try {
			if (orD.getQuantity() > 0) {
				edQuantity.setText(String.valueOf(orD.getQuantity()));
			} else {
				edQuantity.setText("1");
			}
			edInventoryName.setText(orD.getDescription());
			tvUnitConvert.setText(orD.getUnit());
			edUnitPrice.setText(String.valueOf(orD.getUnitPrice()));
			edUinitPriceAfterTax.setText(String.valueOf(orD.getPriceAfterTax()));
			edDiscountRate.setText(String.valueOf(orD.getDiscountRate() * 100));
			edDiscountAmountOC.setText(String.valueOf(orD.getDiscountAmountOC()));
			discount = orD.getDiscountRate();
			tax = orD.getVATRate();
			if (tax == 0) {
				edVATRate.setSelection(0);
			}
			if (tax == 0.05) {
				edVATRate.setSelection(1);
			}
			if (tax == 0.1) {
				edVATRate.setSelection(2);
			}
			if (tax < 0.0) {
				edVATRate.setSelection(3);
				tax = 0;
				isKCT = true;
			}
			edVATAmountOC.setText(String.valueOf(orD.getVATAmountOC()));
			edtotalAmountOC.setText(String.valueOf(orD.getAmountOC()));

			compute();
		} catch (Exception e) {
		}

	}

	/**
	 * After an item is known, shows exactly one chooser: the after-tax one when after-tax priority
	 * is set, otherwise the pre-tax one.
	 */
	private void checkDisplaySelectPrice() {
		try {
			if (hasInventory) {
				if (isIsPriorityPriceAfterTax) {
					ivChoosePrice.setVisibility(View.GONE);
					ivChoosePriceAfterTax.setVisibility(View.VISIBLE);
				} else {
					ivChoosePrice.setVisibility(View.VISIBLE);
					ivChoosePriceAfterTax.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * On a parse failure or a network error, salePolicyPrice keeps the null set before the
	 * request, so processDataWithPolicy changes nothing and the item's own prices stay.
	 */
	private ServiceController.ResponseJsonObjectListener getPolicyListener = new ServiceController.ResponseJsonObjectListener() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				salePolicyPrice = new Gson().fromJson(response.toString(), SalePolicyPrice.class);
				processDataWithPolicy();
			} catch (Exception e) {
				CRMCommon.handleException(e);
				processDataWithPolicy();
			}
		}

		@Override
		public void onHandleError(VolleyError error) {
			try {
				processDataWithPolicy();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * The policy price replaces the unit price. Method 0 is a percentage, so value 10 gives rate
	 * 0.1; any other method is a fixed amount per unit times the quantity field with the rate set
	 * to 0, so value 5 at quantity 3 gives 15. setDataWhenAdd then rebuilds the form from the
	 * updated detail.
	 */
	private void processDataWithPolicy() {
		try {
			if (salePolicyPrice != null) {
				orderDetail.setUnitPrice(salePolicyPrice.getPrice());
				// The after-tax price is only set when all three conditions hold: a price of 100
				// at VAT 0.1 gives 110.
				if (orderDetail.getVATRate() > 0 && isDisplayPriceAfterTax && isIsPriorityPriceAfterTax) {
					orderDetail.setPriceAfterTax(orderDetail.getUnitPrice() * (1 + orderDetail.getVATRate()));
				}
				if (salePolicyPrice.getMethodID() == 0) {
					orderDetail.setDiscountRate(salePolicyPrice.getDiscountValue() / 100);
					orderDetail.setDiscountAmountOC(orderDetail.getUnitPrice() * orderDetail.getDiscountRate());
				} else {
					// A zero rate makes checkDiscountByQuantity take its per-unit branch for this
					// policy.
					orderDetail.setDiscountRate(0);
					orderDetail.setDiscountAmountOC(salePolicyPrice.getDiscountValue()
							* Double.parseDouble(edQuantity.getText().toString().replaceAll(",", "")));

				}
				if (orderDetail.getVATRate() > 0 && isDisplayPriceAfterTax && isIsPriorityPriceAfterTax) {
					compute();
				}
				setDataWhenAdd(orderDetail);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Maps the spinner position to the VAT rate and stores the chosen string in
	 * CRMCommon.selectedCCYInfoID.
	 */
	private AdapterView.OnItemSelectedListener onItemClick = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			try {
				CRMCommon.selectedCCYInfoID = taxArray[position];
				switch (position) {
				case 0:
					tax = 0D;
					isKCT = false;
					break;
				case 1:
					tax = 0.05D;
					isKCT = false;
					break;
				case 2:
					tax = 0.1D;
					isKCT = false;
					break;
				case 3:
					tax = 0D;
					isKCT = true;
					break;
				default:
					break;
				}
				if (!isFirst) {
					// When the after-tax price drives, the pre-tax price is derived from it so the
					// after-tax price stays fixed: 110 switched to 0.05 gives about 104.76, shown
					// as 105.
					if (isIsPriorityPriceAfterTax && isDisplayPriceAfterTax) {
						unitPrice = unitPriceTax / (1 + tax);
						money = unitPrice * quantity;
					}
					checkDiscountByQuantity();
					taxMoney = (money - discountMoney) * tax;
					totalMoney = money - discountMoney + taxMoney;
					updateDataToForm();
				} else {
					isFirst = false;
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
