/*
 * Runs the form for adding or editing one product line of an opportunity: quantity, unit price,
 * amount, discount, VAT and total. The double fields hold the real figures; button taps, focus
 * loss on a field, the VAT spinner and the unit dialog recompute them through calculate or inline
 * formulas, then updateDataToForm writes them back to the EditTexts as rounded whole numbers. The
 * line being worked on is the shared static CRMCommon.OppInventoryItem, and the picked catalogue
 * item is CRMCommon.inventoryItemInfoObject. On save or delete, getLastestDataFromForm first
 * reconciles the fields with the doubles and copies them onto the shared line. Then an
 * OrderServices call runs, and only if it succeeds is the local SQLDataSource changed and the
 * activity finished with RESULT_OK.
 */
package com.cyretro.crm.opportunity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.CRMEditTextMoney;
import com.cyretro.crm.framework.CRMEditTextPercent;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CCYInfo;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.InventoryItemUnitConvertInfo;
import com.cyretro.crm.model.ObjectResult;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.RequestGetInventoryItemByID;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.order.SelectInventoryActivity;
import com.cyretro.crm.order.SpnAdapter;
import com.cyretro.crm.services.OrderServices;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.odata4j.core.Guid;

public class InventoryInOppEdit extends FormDetailActivity{
	private CRMEditTextMoney edQuantity;
	private CRMEditTextMoney edUnitPrice;
	private CRMEditTextMoney edAmount;
	CRMEditTextPercent edDisCountRate;
	private CRMEditTextMoney edDisCountAmount;
	private CRMEditTextMoney edVATAmount;
	private CRMEditTextMoney edTotalAmount;
	LinearLayout lnSelectInventory;

	/**
	 * These doubles are the model behind the EditTexts, which only ever show them rounded.
	 * DiscountRate and VATRate are fractions, so 10% is stored as 0.1.
	 */
	private double Quantity;
	private double UnitPrice;
	private double Amount;
	private double DiscountRate;
	private double DiscountAmount;
	private double VATRate;
	private double VATAmount;
	private double TotalAmount;
	TextView tvInventoryName;
	TextView tvUnit;
	private MISASpinner spVATRate;
	private String[] taxArray;
	/**
	 * Lets the first spinner selection callback set the rate without recomputing amounts or
	 * marking the form changed.
	 */
	private boolean isFirst = true;
	private boolean isChange = false;
	LinearLayout lnUnit;
	String Unit = "";
	/**
	 * Index of the current unit in the unit dialog; the dialog loop refreshes it from Unit, and a
	 * pick in the dialog sets it.
	 */
	private int pUnit=0;
	protected ArrayList<InventoryItemUnitConvertInfo> InventoryItemUnitConverts = null;
	/**
	 * Set when spinner position 3 is chosen or a loaded rate is negative; VATRate stays 0 while it
	 * is true.
	 */
	private boolean isKCT=false;
	private SQLDataSource database;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// taxArray is read before init, which builds the VAT spinner entries from it.
			taxArray = this.getResources().getStringArray(R.array.taxArray);
			database = new SQLDataSource(this);
			// Cleared here; onItemSelected sets it to the chosen taxArray entry.
			CRMCommon.selectedCCYInfoID = "";
			super.onCreate(savedInstanceState);
			init();
			
			if (CRMCommon.edit) {
				CRMCommon.OnEdit = true;
				CRMCommon.OnChange = false;
				FillDataWhenEdit();
				btnDelete.setVisibility(View.VISIBLE);
				TextView tvTitle = (TextView) this.findViewById(R.id.tvTitleName);
				tvTitle.setText(getResources().getString(R.string.order_edit_inventory));
			}
			else {
				CRMCommon.OnEdit = false;
				FillDataWhenAdd();
			}
		}catch(Resources.NotFoundException e){
			CRMCommon.handleException(e);
		}
	}
	private void init() {
		try{
			edQuantity = (CRMEditTextMoney) this.findViewById(R.id.edQuantity);
			edUnitPrice = (CRMEditTextMoney) this.findViewById(R.id.edUnitPrice);
			edAmount = (CRMEditTextMoney) this.findViewById(R.id.edAmount);
			edDisCountRate = (CRMEditTextPercent) this.findViewById(R.id.edDisCountRate);
			edDisCountAmount = (CRMEditTextMoney) this.findViewById(R.id.edDisCountAmount);
			edVATAmount = (CRMEditTextMoney) this.findViewById(R.id.edVATAmount);
			edTotalAmount = (CRMEditTextMoney) this.findViewById(R.id.edTotalAmount);
			lnSelectInventory = (LinearLayout) this.findViewById(R.id.lnSelectInventory);
			edQuantity.setOnFocusChangeListener(onfocus);
			edUnitPrice.setOnFocusChangeListener(onfocus);
			edAmount.setOnFocusChangeListener(onfocus);
			edDisCountRate.setOnFocusChangeListener(onfocus);
			edDisCountAmount.setOnFocusChangeListener(onfocus);
			edVATAmount.setOnFocusChangeListener(onfocus);
			edTotalAmount.setOnFocusChangeListener(onfocus);
			tvUnit = (TextView) findViewById(R.id.tvUnit);
			tvInventoryName = (TextView) findViewById(R.id.tvInventoryName);
			lnSelectInventory.setOnClickListener(inventoryClick);
			
			spVATRate = (MISASpinner) this.findViewById(R.id.spVATRate);
			ArrayList<CCYInfo> tax = new ArrayList<CCYInfo>();
			
			// Each tax string is wrapped as a CCYInfo currency ID for SpnAdapter, so spinner
			// positions follow taxArray order, which onItemSelected maps to rates.
			for (int j = 0; j < taxArray.length; j++) {
				CCYInfo obj = new CCYInfo();
				obj.setCurrencyID(taxArray[j]);
				tax.add(obj);
			}
			
			Button btnDown = (Button) this.findViewById(R.id.btDecrease);
			btnDown.setOnClickListener(inventoryClick);
			Button btnUp = (Button) this.findViewById(R.id.btIncrease);
			btnUp.setOnClickListener(inventoryClick);
			
			//Tạo adapter cho spinner thuế suất từ mảng taxArray
			SpnAdapter averageAdapter;
			averageAdapter = new SpnAdapter(getBaseContext(),tax);
			spVATRate.setAdapter(averageAdapter);
			spVATRate.setPrompt(getBaseContext().getResources().getString(R.string.order_select_tax));
			spVATRate.setOnItemSelectedListener(onItemClick);
			
			lnUnit = (LinearLayout) this.findViewById(R.id.lnUnit);
			lnUnit.setOnClickListener(inventoryClick);
		}catch(Resources.NotFoundException e){
			CRMCommon.handleException(e);
		}
	}
	private View.OnClickListener inventoryClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
				case R.id.btDecrease:
					// Decrease never takes Quantity below 1: at 1 the tap does nothing. Increase
					// has no upper limit.
					if (Quantity > 1){
						Quantity -= 1;
						edQuantity.requestFocus();
						calculate(true);
					}
					break;
				case R.id.btIncrease:
					Quantity += 1;
					calculate(true);
					break;
					
					
				case R.id.lnSelectInventory:
					Intent i = new Intent(InventoryInOppEdit.this,SelectInventoryActivity.class);
					startActivityForResult(i,1);
					break;
				case R.id.lnUnit:
					// The dialog opens only when the item has unit conversions; with none, tapping
					// the unit row does nothing.
					if (InventoryItemUnitConverts != null && InventoryItemUnitConverts.size() > 0) {
						final CharSequence[] unitNames = new CharSequence[InventoryItemUnitConverts.size()];
						InventoryItemUnitConvertInfo UnitObjTMP;
						
						// Builds the choice list and preselects the entry equal to the current
						// Unit; if none matches, pUnit keeps its earlier value.
						for (int i1 = 0; i1 < InventoryItemUnitConverts.size(); i1++){
							UnitObjTMP = InventoryItemUnitConverts.get(i1);
							unitNames[i1] = UnitObjTMP.getUnitConvert();
							if (Unit.equals(UnitObjTMP.getUnitConvert())) {
								pUnit= i1;
							}
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
						View titleView = View.inflate(v.getContext(), R.layout.header_dialog, null);
						TextView txtDialogHeader = (TextView) titleView.findViewById(R.id.txtDialogHeader);
						txtDialogHeader.setText("Chọn đơn vị");
						builder.setCustomTitle(titleView);
						
						builder.setSingleChoiceItems(unitNames, pUnit,
								
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {
										pUnit = item;
										Unit = unitNames[item].toString();
										tvUnit.setText(unitNames[item]);
										
										// The price is always derived from the catalogue sale
										// price, not from the current UnitPrice, so switching
										// units does not compound. For example, a sale price of
										// 50,000 with operator "*" and rate "12" gives 600,000,
										// and with "/" and rate "2" gives 25,000. Any other
										// operator leaves UnitPrice as it was.
										if (InventoryItemUnitConverts.get(item).getExchangeRateOperator().equals("*")) {
											UnitPrice =CRMCommon.inventoryItemInfoObject.getSalePrice() * Double.parseDouble(InventoryItemUnitConverts.get(item).getConvertRate());
										}
										if (InventoryItemUnitConverts.get(item).getExchangeRateOperator().equals("/")) {
											UnitPrice =CRMCommon.inventoryItemInfoObject.getSalePrice() / Double.parseDouble(InventoryItemUnitConverts.get(item).getConvertRate());
										}
										// This unrounded text is replaced at once when calculate
										// refreshes the form.
										edUnitPrice.setText(String.valueOf(UnitPrice));
										calculate(true);
										dialog.dismiss();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
					break;
				default:
					break;
				}
			}catch(Exception e){
				CRMCommon.handleException(e);
			}
		}
	};
	private View.OnFocusChangeListener onfocus = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try{
				// OnChange is set on any focus change, gained or lost, but values are read only
				// when a field loses focus.
				CRMCommon.OnChange = true;
				if (!hasFocus){
					switch (v.getId()) {
					case R.id.edQuantity:
						Quantity = getValue(edQuantity);
						calculate(true);
						break;
					case R.id.edUnitPrice:
						UnitPrice = getValue(edUnitPrice);
						calculate(true);
						break;
					case R.id.edAmount:
						Amount = getValue(edAmount);
						// Typing an amount solves back for the price: 300 over a quantity of 3
						// gives a UnitPrice of 100, and calculate then rebuilds 300. With a
						// quantity of 0 the price is kept, and calculate replaces the typed amount
						// with 0.
						if (Quantity != 0) {
							UnitPrice = Amount / Quantity;
						}
						calculate(true);
						break;
					case R.id.edDisCountRate:
						// The rate is typed as a percent, so 10 becomes 0.1.
						DiscountRate = getValue(edDisCountRate)/100;
						calculate(true);
						break;
					case R.id.edDisCountAmount:
						// calculate is not used here because it would rebuild DiscountAmount from
						// the rate. For example, Amount 1,000 with a typed discount of 100 and
						// VATRate 0.1 gives VAT 90 and a total of 990. DiscountRate is left
						// unchanged.
						DiscountAmount = getValue(edDisCountAmount);
						VATAmount = (Amount - DiscountAmount) * VATRate;
						TotalAmount = Amount - DiscountAmount + VATAmount;	
						updateDataToForm();
						break;
					case R.id.edVATAmount:
						// A typed VAT amount is kept as it is, and only the total follows it.
						VATAmount = getValue(edVATAmount);
						TotalAmount = Amount - DiscountAmount + VATAmount;
						updateDataToForm();
						break;
						
					default:
						break;
					}
				}
			}catch(NumberFormatException e){
				// An empty or non-numeric field makes getValue throw NumberFormatException, which
				// lands here and leaves the model unchanged.
				CRMCommon.handleException(e);
			}
		}
	};
	private AdapterView.OnItemSelectedListener onItemClick = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			try{
				CRMCommon.selectedCCYInfoID = taxArray[position];
				// Positions 0 to 2 are rates of 0, 5% and 10%. Position 3 is non-taxable with a
				// rate of 0. Other positions keep the previous rate and flag.
				switch (position) {
				case 0:
					VATRate = 0;
					isKCT = false;
					break;
				case 1:
					isKCT = false;
					VATRate = 0.05;
					break;
				case 2:
					isKCT = false;
					VATRate = 0.1;
					break;

				case 3://Khong chiu thue
					isKCT = true;
					VATRate = 0;
					break;
				default:
					break;
				}
				if (!isFirst){
					CRMCommon.OnChange = true;
					// VAT is computed on the amount after discount without calling calculate, so a
					// typed DiscountAmount survives a change of rate.
					VATAmount = VATRate * (Amount - DiscountAmount);
					TotalAmount = Amount - DiscountAmount + VATAmount; 
					updateDataToForm();
				}else{
					isFirst = false;
				}
			}catch(Exception e){
				CRMCommon.handleException(e);
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/**
	 * Starts a new line tied to the selected opportunity, with a fresh random GUID as its line ID;
	 * OnDelete and save both use that ID.
	 */
	private void FillDataWhenAdd() {
		try{
			CRMCommon.OppInventoryItem = new OpportunityInventoryItemInfo();
			CRMCommon.OppInventoryItem.setOpportunityID(((Opportunity)CRMCommon.getSelectedItem()).getOpportunityID().toString());//Gán OpportunityID cho đối tượng phục vụ cho thêm mới
			CRMCommon.OppInventoryItem.setOpportunityInventoryItemID(Guid.randomGuid().toString());
			Quantity = 1.00;
			UnitPrice = 0.00;
			Amount = 0.00;
			DiscountRate = 0.00;
			DiscountAmount = 0.00;
			VATRate = 0.00;
			VATAmount = 0.00;
			TotalAmount = 0.00;
			updateDataToForm();
			spVATRate.setSelection(0);
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
	}
	/**
	 * Loads the item picked in SelectInventoryActivity, resetting the quantity to 1 and the
	 * discount to 0, and taking the price and tax rate from the catalogue.
	 */
	private void FillDataWhenSelectInventory() {
		try{
			CRMCommon.OppInventoryItem.setInventoryItemID(CRMCommon.inventoryItemInfoObject.getInventoryItemID());
			if (CRMCommon.inventoryItemInfoObject.getInventoryItemName() != null) {
				CRMCommon.OppInventoryItem.setInventoryItemName(CRMCommon.inventoryItemInfoObject.getInventoryItemName());
				tvInventoryName.setText(CRMCommon.inventoryItemInfoObject.getInventoryItemName());
				CRMCommon.OppInventoryItem.setDescription(CRMCommon.inventoryItemInfoObject.getInventoryItemName());
			}
			
			if (CRMCommon.inventoryItemInfoObject.getInventoryItemUnitConverts() != null) {
				InventoryItemUnitConverts = CRMCommon.inventoryItemInfoObject.getInventoryItemUnitConverts();
				CRMCommon.OppInventoryItem.setInventoryItemUnitConverts(InventoryItemUnitConverts);
			}
			
			if (CRMCommon.inventoryItemInfoObject.getUnit() != null) {
				Unit = CRMCommon.inventoryItemInfoObject.getUnit();
				tvUnit.setText(Unit);
			}
			Quantity = 1.00;
			UnitPrice = CRMCommon.inventoryItemInfoObject.getSalePrice();
			Amount = Quantity * UnitPrice;
			DiscountRate =0.00;
			DiscountAmount = 0.00;
			VATRate = CRMCommon.inventoryItemInfoObject.getTaxRate();
			// The rates are matched with exact double equality, so only 0, 0.05 and 0.10 select
			// positions 0 to 2; any other positive rate leaves the spinner where it was.
			if (VATRate == 0) {
				spVATRate.setSelection(0);
			}
			if (VATRate == 0.05) {
				spVATRate.setSelection(1);
			}
			if (VATRate == 0.10) {
				spVATRate.setSelection(2);
			}
			isKCT = false;
			// A negative catalogue rate means non-taxable: position 3 is selected and the working
			// rate becomes 0.
			if (VATRate < 0) {
				isKCT = true;
				spVATRate.setSelection(3);
				VATRate = 0.00;
			}
			
			// The discount was just reset, so VAT is taken on the full amount. For example, a sale
			// price of 200 at 0.1 gives Amount 200, VAT 20 and a total of 220.
			VATAmount = VATRate * Amount;
			
			TotalAmount = Amount + VATAmount;
			updateDataToForm();	
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
	}
	
	/**
	 * Shows an existing line as stored, without recomputing it, so saved totals appear unchanged
	 * until the user edits something.
	 */
	private void FillDataWhenEdit() {
		try{
			OpportunityInventoryItemInfo itemObjEdit = (OpportunityInventoryItemInfo)CRMCommon.detailObjectSelected;
			if (itemObjEdit != null){
				// The edited object itself becomes the shared line, so later setters change it in
				// place.
				CRMCommon.OppInventoryItem = itemObjEdit;
				if (itemObjEdit.getInventoryItemName() != null) 
					tvInventoryName.setText(itemObjEdit.getInventoryItemName());
				if (itemObjEdit.getUnit() != null) {
					Unit = itemObjEdit.getUnit();
					tvUnit.setText(Unit);
				}
				if (itemObjEdit.getInventoryItemUnitConverts() != null) {
					InventoryItemUnitConverts = itemObjEdit.getInventoryItemUnitConverts();
				}
				// The unit dialog prices from the catalogue item, so the line's own item is fetched
				// in place of the one picked last.
				new ServiceController(this).GetInventoryItemByID(new RequestGetInventoryItemByID(itemObjEdit.getInventoryItemID()),
						new ServiceController.ResponseJsonObjectListener() {
							@Override
							public void onResponse(JSONObject response) {
								// The request is asynchronous, so until the response arrives the
								// unit dialog prices from whatever inventoryItemInfoObject already
								// held.
								CRMCommon.inventoryItemInfoObject = new Gson().fromJson(response.toString(), InventoryItemInfo.class);
							}

							@Override
							public void onHandleError(VolleyError error) {
							}
						});
				Quantity = itemObjEdit.getQuantity();
				UnitPrice = itemObjEdit.getUnitPrice();
				Amount = itemObjEdit.getAmount();
				DiscountRate = itemObjEdit.getDiscountRate();
				DiscountAmount = itemObjEdit.getDiscountAmount();
				VATRate = itemObjEdit.getVATRate();
				VATAmount = itemObjEdit.getVATAmount();
				TotalAmount = itemObjEdit.getTotalAmount();
				updateDataToForm();
				if (VATRate == 0) {
					spVATRate.setSelection(0);
				}
				if (VATRate == 0.05) {
					spVATRate.setSelection(1);
				}
				if (VATRate == 0.10) {
					spVATRate.setSelection(2);
				}
				isKCT = false;
				// A stored rate of -1 is how getLastestDataFromForm saves a non-taxable line; it
				// is turned back into position 3 with a working rate of 0.
				if (VATRate < 0) {
					isKCT = true;
					spVATRate.setSelection(3);
					VATRate = 0.00;
				}
			}
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
	}
	@Override
	public int SpecifyFormDetail() {
		return R.layout.opp_inventory_add;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The requestCode is not checked. The picked item is read from
		// CRMCommon.inventoryItemInfoObject, not from the returned Intent.
		if (resultCode == RESULT_OK){
			try{
				FillDataWhenSelectInventory();
				CRMCommon.OnChange = true;
			}catch(Exception e){
				CRMCommon.handleException(e);
			}
			
		}
	}
	@Override
	public boolean isCheckAmountChange() {
		return false;
	}
	
	/**
	 * Every field goes through setValue, which rounds it. The discount rate is shown as a percent,
	 * so 0.125 shows as 13.
	 */
	private void updateDataToForm() {
		try{
			setValue(edQuantity,Quantity);
			setValue(edUnitPrice,UnitPrice);
			setValue(edAmount,Amount);
			setValue(edDisCountRate,DiscountRate * 100);
			setValue(edDisCountAmount,DiscountAmount);
			setValue(edVATAmount,VATAmount);
			setValue(edTotalAmount,TotalAmount);
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
	}
	/**
	 * The order of steps matters: the amount comes first, then the discount from the rate, then
	 * VAT on the discounted amount, then the total. For example, a quantity of 2 at 500 with 10%
	 * discount and 10% VAT gives 1,000, 100, 90 and 990. Any typed discount or VAT amount is
	 * overwritten by these steps.
	 */
	public void calculate(boolean isUpdateForm){
		try{
			Amount = Quantity * UnitPrice;
			DiscountAmount = DiscountRate * Amount;
			VATAmount = VATRate * (Amount - DiscountAmount);
			TotalAmount = Amount - DiscountAmount + VATAmount;
			// The save path passes false and refreshes the form itself through runOnUiThread.
			if (isUpdateForm) {
				updateDataToForm();
			}
			CRMCommon.OnChange = true;
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
	}
	@Override
	public Object onSaveWhenEdit() {
		boolean res = false;
		// Reconciles the form before the try block, so the shared line carries the latest figures
		// when it is sent.
		getLastestDataFromForm();
		try{
			OrderServices servier = new OrderServices();
			res = servier.UpdateOpportunityInventoryItem(CRMCommon.OppInventoryItem).isResult();
			
			// The local row is updated only after the server accepts the change. The method
			// returns 1 on success and -2 on failure or an exception.
			if(res){
				database.UpdateInventoryOfOpportunity(CRMCommon.OppInventoryItem);
				Intent data = new Intent();
				setResult(RESULT_OK,data);
				data.putExtra("IsEdit", true);
				finish();
				return 1;
			}
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
		return -2;
	}
	@Override
	public Object onSaveWhenAddNew() {
		getLastestDataFromForm();
		try{
					// A null item ID means no product was picked. The method then sets the
					// RequireInventory message and returns 12 without calling the service.
					if(CRMCommon.OppInventoryItem.getInventoryItemID() != null){
						OrderServices service = new OrderServices();
						ObjectResult res = service.CreateNewOpportunityInventoryItem(CRMCommon.OppInventoryItem);
						if (res.isResult()) {
							// On success a local row is inserted and the OpportunityID is returned
							// to the caller in the result Intent.
							database.createInventoryOfOpportunity(CRMCommon.OppInventoryItem);
							Intent data = new Intent();
							data.putExtra("OpportunityID",CRMCommon.OppInventoryItem.getOpportunityID());
							setResult(RESULT_OK,data);
							finish();
							return 1;
						}
					}else{
						CRMCommon.errorId = R.string.RequireInventory;
						return 12;
					}
		}catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return -2;
	}
	@Override
	public Object OnDelete() {
		try{
			// When there is no network the method skips the delete and returns -2. Otherwise the
			// same line ID is removed on the server first and then locally.
			if (isNetworkAvailable()){
				OrderServices service = new OrderServices();
				ObjectResult res = (ObjectResult) service.DeleteOpportunityInventoryItem(CRMCommon.OppInventoryItem.getOpportunityInventoryItemID());
				if (res.isResult()){
					database.deleteInventoryOfOpp(CRMCommon.OppInventoryItem.getOpportunityInventoryItemID());
					Intent data = new Intent();
					data.putExtra("IsEdit", false);
					setResult(RESULT_OK,data);
					this.finish();
					return 1;
				}
			}
		}catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return -2;
	}
	private void setValue(EditText editText, double value) {
		try {
			// Math.round yields a long, so the text has no decimals; for example, 1234.6 becomes
			// "1235".
			String sVal = String.valueOf(Math.round(value));
			editText.setText(sVal);
		} catch (Exception e) {
			throw e;
		}
	}
	private double getValue(EditText editText) {
		try {
			// Commas are stripped before parsing, so "1,250,000" reads as 1250000. Empty text
			// throws NumberFormatException to the caller.
			String sVal = editText.getText().toString().replaceAll(",", "");
			return Double.parseDouble(sVal);
		} catch (Exception e) {
			throw e;
		}
	}
	public void getLastestDataFromForm() {
		try{
			// The fields are compared with the model after rounding both, in a fixed order: price,
			// quantity, amount, discount rate, discount amount, VAT, total. Only the first field
			// that differs is applied, and the refresh below rewrites the rest from the model.
			if (Math.round(UnitPrice) != Math.round(getValue(edUnitPrice))) { // Nếu đơn giá thay đổi
				UnitPrice = getValue(edUnitPrice);
				calculate(false);
			}
			else if (Math.round(Quantity) != Math.round(getValue(edQuantity))) { // Nếu số lượng thay đổi
				Quantity = getValue(edQuantity);
				calculate(false);
			}
			else if (Math.round(Amount) != Math.round(getValue(edAmount))) { // Nếu Thành tiền thay đổi
				Amount = getValue(edAmount);
				if (Quantity != 0) {
					UnitPrice = Amount / Quantity;
				}
				calculate(false);
			}
			else if (Math.round(DiscountRate * 100) != Math.round(getValue(edDisCountRate))) { // Nếu Phần trăm chiết khấu thay đổi
				// The typed percent becomes a fraction, and the amounts after it follow as they do
				// on focus loss.
				DiscountRate = getValue(edDisCountRate) / 100;
				DiscountAmount = DiscountRate * Amount;
				VATAmount = VATRate * (Amount - DiscountAmount);
				TotalAmount = Amount - DiscountAmount + VATAmount;
			}
			else if (Math.round(DiscountAmount) != Math.round(getValue(edDisCountAmount))) { // Nếu Tiền chiết khấu thay đổi
				DiscountAmount = getValue(edDisCountAmount);
				VATAmount = VATRate * (Amount - DiscountAmount);
				TotalAmount = Amount - DiscountAmount + VATAmount;
			}
			else if (Math.round(VATAmount) != Math.round(getValue(edVATAmount))) {
				VATAmount = getValue(edVATAmount);
				TotalAmount = Amount - DiscountAmount + VATAmount;
			}
			else if(Math.round(TotalAmount) != Math.round(getValue(edTotalAmount))){
				// A typed total is taken as it is, and nothing else is solved back from it.
				TotalAmount = getValue(edTotalAmount);
			}
			try{
				// Posted to the UI thread so the refresh works from whichever thread runs the
				// save.
				this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						updateDataToForm();
					}
				});
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			// These values are what the save and delete calls send. DiscountRate is stored as a
			// fraction.
			CRMCommon.OppInventoryItem.setQuantity(Quantity);
			CRMCommon.OppInventoryItem.setUnitPrice(UnitPrice);
			CRMCommon.OppInventoryItem.setAmount(Amount);
			CRMCommon.OppInventoryItem.setDiscountAmount(DiscountAmount);
			CRMCommon.OppInventoryItem.setDiscountRate(DiscountRate);
			CRMCommon.OppInventoryItem.setVATAmount(VATAmount);
			CRMCommon.OppInventoryItem.setTotalAmount(TotalAmount);
			// A rate of -1 marks a non-taxable line when saved; the field keeps its rate of 0.
			double savedVATRate = VATRate;
			if (isKCT) {
				savedVATRate = -1;
			}
			CRMCommon.OppInventoryItem.setVATRate(savedVATRate);
			CRMCommon.OppInventoryItem.setUnit(Unit);
		}catch(Exception e){
			CRMCommon.handleException(e);
		}
	}
	@Override
	public void updateAmountOpp() {
		new Thread (new Runnable() {
			
			@Override
			public void run() {
				try{
					// The new opportunity total is the stored opportunity total plus this line's
					// total; for example, 5,000 plus 990 sends 5,990.
					double totalAmount = CRMCommon.totalAmountOpp + CRMCommon.OppInventoryItem.getTotalAmount();
					OrderServices service = new OrderServices();
					ObjectResult res = (ObjectResult) service.UpdateAmoutByOppID(CRMCommon.OppInventoryItem.getOpportunityID(),totalAmount);
					// The local opportunity row is rewritten with the new amount only after the
					// server accepts it. This runs on a background thread, and any failure is only
					// printed.
					if (res.isResult()){
						Opportunity opp = database.GetOpportunityByID(CRMCommon.OppInventoryItem.getOpportunityID());
						database.UpdateOpportunity(opp.getOpportunityID().toString(),
								opp.getOpportunityID().toString(),
								opp.getOpportunityName(),
								opp.getProbability().toString(),
								String.valueOf(totalAmount));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
}
