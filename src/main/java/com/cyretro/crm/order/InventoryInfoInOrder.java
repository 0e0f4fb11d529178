/*
 * Shows one order line as a read-only form. onCreate takes the line from the shared
 * CRMCommon.orderDetail. init binds and locks every input and fills the tax spinner from the
 * taxArray resource. fillDataToForm then copies quantity, prices, discount, VAT and amounts into
 * the fields. Nothing is written back: the save button is hidden, and only the back button does
 * anything, closing the screen. The label views in unit_currencys show the currency passed in the
 * "Currency" extra.
 */
package com.cyretro.crm.order;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.CRMEditTextMoney;
import com.cyretro.crm.framework.CRMEditTextPercent;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CCYInfo;
import com.cyretro.crm.model.InventoryItemUnitConvertInfo;
import com.cyretro.crm.model.OrderDetail;

import java.util.ArrayList;

public class InventoryInfoInOrder extends Activity {

	private LinearLayout lnUnitPriceAfterTax;
	String[] taxArray;
	private EditText edQuantity;
	private EditText edUnitPrice;
	private CRMEditTextMoney edAmountOC, edDiscountAmountOC, edtotalAmountOC,
			edVATAmountOC;
	private CRMEditTextPercent edDiscountRate;
	private ImageButton btnSave, btnBack;
	private EditText edInventoryName, edUinitPriceAfterTax;
	private OrderDetail orderDetail = new OrderDetail();
	private double totalMoney, tax, discount, unitPrice, quantity, money,
			discountMoney, taxMoney;
	private MISASpinner edVATRate;

	String unit_currency = "VND";

	/**
	 * Ids of the labels beside each money field; OrderCommon.setUnitCurrency puts unit_currency on
	 * all of them.
	 */
	private int[] unit_currencys = { R.id.order_tv_unit_money1,
			R.id.order_tv_unit_money_tax, R.id.order_tv_unit_money2,
			R.id.order_tv_unit_money3, R.id.order_tv_unit_money4,
			R.id.order_tv_unit_money5, };

	private TextView tvUnitConvert;

	private boolean isDisplayPriceAfterTax;

	protected ArrayList<InventoryItemUnitConvertInfo> ivtConInfo;

	protected ArrayList<InventoryItemUnitConvertInfo> InventoryItemUnitConverts = null;

	protected double exchangerate = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getWindow().getDecorView().setImportantForAutofill(
					View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		setContentView(R.layout.order_add_inventory);
		CRMCommon.selectedCCYInfoID = "";
		taxArray = getResources().getStringArray(R.array.taxArray);
		// init must run first because fillDataToForm writes into the views it binds. Both catch
		// their own exceptions, so a failure leaves fields blank rather than closing the screen.
		init();
		fillDataToForm(CRMCommon.orderDetail);
		orderDetail = CRMCommon.orderDetail;
		tax = orderDetail.getVATRate();

		// The caller must start this screen with extras. Without any, getExtras() returns null and
		// onCreate throws here, outside any try.
		unit_currency = getIntent().getExtras().getString("Currency");
		
		((TextView)findViewById(R.id.tvTitleName)).setText(getResources().getString(R.string.order_info_inventory));
		

		OrderCommon.setUnitCurrency(this, unit_currencys, unit_currency);
	}

	private void init() {
		try {
			((Button) this.findViewById(R.id.order_iv_minus))
					.setVisibility(View.GONE);
			((Button) this.findViewById(R.id.order_iv_plus))
					.setVisibility(View.GONE);
			findViewById(R.id.order_can_edit1).setVisibility(View.GONE);
			findViewById(R.id.order_can_edit2).setVisibility(View.GONE);
			edQuantity = (EditText) findViewById(R.id.order_ed_quantity);
			edAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_money);
			edDiscountRate = (CRMEditTextPercent) findViewById(R.id.order_ed_rate_discount);
			edDiscountAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_total_discount);
			edtotalAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_total_money);
			edVATRate = (MISASpinner) findViewById(R.id.order_sp_tax);
			edVATAmountOC = (CRMEditTextMoney) findViewById(R.id.order_ed_total_tax);
			edUnitPrice = (CRMEditTextMoney) findViewById(R.id.order_ed_unit_price);
			edUinitPriceAfterTax = (EditText) findViewById(R.id.ed_order_ed_unit_price_after_tax);
			lnUnitPriceAfterTax = (LinearLayout) findViewById(R.id.lnUnitPriceAfterTax);

			// Every input is made non-focusable and the tax spinner is disabled, so the form can
			// only be viewed.
			edQuantity.setFocusable(false);
			edAmountOC.setFocusable(false);
			edDiscountRate.setFocusable(false);
			edDiscountAmountOC.setFocusable(false);
			edtotalAmountOC.setFocusable(false);
			edVATAmountOC.setFocusable(false);
			edUinitPriceAfterTax.setFocusable(false);
			edUnitPrice.setFocusable(false);
			edVATRate.setEnabled(false);

			btnBack = (ImageButton) findViewById(R.id.order_btnBack);
			btnBack.setOnClickListener(onbtnClick);

			btnSave = (ImageButton) findViewById(R.id.order_btnSave);
			// INVISIBLE rather than GONE keeps the button's space in the title bar.
			btnSave.setVisibility(View.INVISIBLE);

			tvUnitConvert = (TextView) findViewById(R.id.order_tv_unit);
			// The unit label shares the click listener, but that listener only reacts to the back
			// button id, so taps on the label do nothing.
			tvUnitConvert.setOnClickListener(onbtnClick);

			edInventoryName = (EditText) findViewById(R.id.order_tv_merchandise_name);
			edInventoryName.setFocusable(false);
			edInventoryName.setClickable(false);

			// thue
			ArrayList<CCYInfo> taxInfos = new ArrayList<CCYInfo>();
			// Each tax label is wrapped in a CCYInfo as its currency id so SpnAdapter can show it.
			// Spinner positions follow taxArray order, and fillDataToForm selects by position 0 to
			// 3.
			for (int i = 0; i < taxArray.length; i++) {
				CCYInfo taxInfo = new CCYInfo();
				taxInfo.setCurrencyID(taxArray[i]);
				taxInfos.add(taxInfo);
			}
			SpnAdapter arrayAdapter = new SpnAdapter(getBaseContext(), taxInfos);
			edVATRate.setAdapter(arrayAdapter);
			edVATRate.setPrompt(getBaseContext().getResources().getString(
					R.string.order_select_tax));

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	private View.OnClickListener onbtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button is handled; any other view id is ignored.
			if (v.getId() == R.id.order_btnBack) {
				finish();
			}
		}
	};

	private void fillDataToForm(OrderDetail detail) {
		try {
			// A quantity of zero or below is shown as 1.
			if (detail.getQuantity() > 0) {
				edQuantity.setText(String.valueOf(detail.getQuantity()));
			} else {
				edQuantity.setText("1");
			}
			edInventoryName.setText(detail.getDescription());
			tvUnitConvert.setText(detail.getUnit());
			// The unit price is rounded to a whole number, while the price after tax is shown
			// unrounded.
			edUnitPrice
					.setText(String.valueOf(Math.round(detail.getUnitPrice())));
			edUinitPriceAfterTax.setText(String.valueOf(detail
					.getPriceAfterTax()));

			 // The after-tax price row is shown only when the cached flag DisplayPriceAfterTax is
			 // true; if it is unset, it is treated as false.
			 isDisplayPriceAfterTax = CRMCache.getSingleton()
					.getBoolean
					 ("DisplayPriceAfterTax", false);
			if (isDisplayPriceAfterTax) {
				lnUnitPriceAfterTax.setVisibility(View.VISIBLE);
			} else {
				lnUnitPriceAfterTax.setVisibility((View.GONE));
			}

			// The rate is stored as a fraction and shown as a percent, e.g. 0.1 becomes "10.0".
			edDiscountRate
					.setText(String.valueOf((detail.getDiscountRate() * 100)));
			edDiscountAmountOC.setText(String.valueOf(Math.round(detail
					.getDiscountAmountOC())));
			discount = detail.getDiscountRate();

			tax = detail.getVATRate();
			// The VAT rate picks the spinner position by exact comparison: 0 to 0, 0.05 to 1, 0.10
			// to 2, and any negative rate to 3, with tax then treated as 0. Any other rate leaves
			// the selection unchanged.
			if (tax == 0)
				edVATRate.setSelection(0);

			if (tax == 0.05)
				edVATRate.setSelection(1);

			if (tax == 0.10)
				edVATRate.setSelection(2);

			if (tax < 0) {
				edVATRate.setSelection(3);
				tax = 0;
			}
			edVATRate.setClickable(false);
			edAmountOC.setText(String.valueOf(Math.round(detail.getAmountOC())));

			// The total is built from each part rounded separately, so it agrees with the shown
			// figures. For example, 1000.4, 100.6 and 90.5 give 1000 - 101 + 91 = 990.
			totalMoney = Math.round(detail.getAmountOC())
					- Math.round(detail.getDiscountAmountOC())
					+ Math.round(detail.getVATAmountOC());

			edVATAmountOC.setText(String.valueOf(Math.round((detail
					.getVATAmountOC()))));
			edtotalAmountOC.setText(String.valueOf(Math.round(totalMoney)));
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
}
