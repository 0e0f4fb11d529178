/*
 * Runs a quick-add form that creates a sales opportunity, either for an existing customer or
 * together with a new contact and an optional account. onCreate binds the views, restores the last
 * customer mode from preferences and calls initData, which loads sale processes, a default
 * expected date, a stored product category and the cached win/lost reasons. Each picker field
 * starts another activity with startActivityForResult, and onActivityResult routes the reply by
 * request code into the form and into the shared newOpp object. On save, onSaveWhenAddNew checks
 * the required name, then SaveOpportunity_ExistCustomer builds semicolon-delimited key;value
 * strings, Base64-encodes them for CRMService and, on success, stores the new records locally.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.location.ChooseLocationActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.RequiredFieldConfig;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.order.ParseJson;
import com.cyretro.crm.selection.SelectCustomerActivity;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.selection.SelectProCategoryActivity;
import com.cyretro.crm.services.CRMService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.odata4j.core.Guid;

public class OppQuickAdd extends FormDetailActivity {
	/**
	 * Adapter for the process spinner, filled once in initData; its positions are also the values
	 * stored under "SaleProcessSelected".
	 */
	SpinnerProcess proAdapter;
	/**
	 * Stage adapter; a new one replaces it each time a process is selected, so stage positions
	 * always refer to the current process.
	 */
	SpinnerStage stAdapter;
	LinearLayout lnSelectProductCategory, lnSelectExistAccount,
			lnAddNewAccount, lnSaleProcess;
	EditText txtCustomer, txtFullName;
	MISASpinner spProcess, spStage;
	RadioButton rdoSelectCus, rdoAddNew, rdoIsPerson, rdoIsAccount;
	/**
	 * Created in onCreate, filled step by step by the selection handlers and onActivityResult,
	 * then completed and stored after a successful save.
	 */
	Opportunity newOpp;
	EditText txtExpectedDate, txtProbability, txtAccountName, txtAmount,
			txtNote;
	EditText txtInventoryCate;
	EditText txtPrefix;
	EditText txtTitle;
	EditText txtDep;
	EditText edReason, edOrigin, edTypeOpp;
	LinearLayout lnReason;
	private List<ReasonWinLost> lsReasonWinLost;
	ImageView imgPrefix, imgTitle, imgDepartment;
	/**
	 * View IDs saved as contact properties. In the save loop, each view's tag is used as the
	 * property name and its text as the value, so every view listed here needs a tag in the
	 * layout.
	 */
	private int[] listConIDs = new int[] { R.id.txtPrefix, R.id.txtFullName,
			R.id.txtContactTitle, R.id.txtDepartment, R.id.txtAccount,
			R.id.txtMobile, R.id.txtOfficeTel, R.id.txtOfficeEmail,
			R.id.txtOfficeAddress, R.id.txtCountry, R.id.txtCity,
			R.id.txtDistrict, R.id.txtProvince };
	/**
	 * Remembers which picker OnSelectionClick opened (1 prefix, 2 title, 3 department), so the
	 * SelectObject result goes into the matching field.
	 */
	private int usingMenu = 1;
	/**
	 * Filled from "ObjSystemTag" when a prefix is chosen. The save path parses it as an integer
	 * and sends Gender 0 while it is blank.
	 */
	String strGender = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before any listener runs. Some handlers read fields such as
		// txtProbability and lnSaleProcess that are assigned only here.
		super.onCreate(savedInstanceState);
		txtFullName = (EditText) findViewById(R.id.txtFullName);
		lnSaleProcess = (LinearLayout) findViewById(R.id.lnSaleProcess);
		txtAccountName = (EditText) findViewById(R.id.txtAccount);
		txtNote = (EditText) findViewById(R.id.txtNote);
		imgPrefix = (ImageView) findViewById(R.id.imgPrefix);
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);
		imgTitle.setOnClickListener(OnSelectionClick);
		imgPrefix.setOnClickListener(OnSelectionClick);
		imgDepartment.setOnClickListener(OnSelectionClick);
		newOpp = new Opportunity();

		lnSelectExistAccount = (LinearLayout) findViewById(R.id.lnSelectExistAccount);
		lnAddNewAccount = (LinearLayout) findViewById(R.id.lnAddNewAccount);
		rdoSelectCus = (RadioButton) findViewById(R.id.rdoSelectExistCus);
		rdoAddNew = (RadioButton) findViewById(R.id.rdoAddNew);
		rdoIsAccount = (RadioButton) findViewById(R.id.rdoIsAccount);
		rdoIsPerson = (RadioButton) findViewById(R.id.rdoIsPerson);
		rdoSelectCus.setOnClickListener(OnCheckChanged);
		rdoAddNew.setOnClickListener(OnCheckChanged);
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		txtProbability = (EditText) findViewById(R.id.txtProbability);
		txtExpectedDate = (EditText) findViewById(R.id.txtExpectDate);
		txtCustomer = (EditText) findViewById(R.id.txtCustomer);
		txtCustomer.setOnClickListener(OppDetailClick);
		txtInventoryCate = (EditText) findViewById(R.id.txtProductCategory);
		txtInventoryCate.setOnClickListener(OppDetailClick);
		lnSelectProductCategory = (LinearLayout) findViewById(R.id.lnSelectProductCategory);
		lnSelectProductCategory.setOnClickListener(OppDetailClick);
		spProcess = (MISASpinner) findViewById(R.id.spProcess);
		spStage = (MISASpinner) findViewById(R.id.spStage);
		spProcess.setPrompt(getResources().getString(R.string.SelectProcess));
		spStage.setPrompt(getResources().getString(R.string.SelectStage));
		// The listener is attached before initData sets the adapter and selection, so the restored
		// process reaches onItemProcessSelected, which fills the stage spinner.
		spProcess.setOnItemSelectedListener(onItemProcessSelected);
		spStage.setOnItemSelectedListener(onItemStageSelected);
		txtExpectedDate.setOnClickListener(OppDetailClick);
		// Shows the account/person radio buttons only while the account name has non-blank text.
		// For example, "  " hides them again.
		txtAccountName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (s != null)
						if (s.toString().trim().length() > 0) {
							rdoIsAccount.setVisibility(View.VISIBLE);
							rdoIsPerson.setVisibility(View.VISIBLE);
						} else
						{

							rdoIsAccount.setVisibility(View.GONE);
							rdoIsPerson.setVisibility(View.GONE);

						}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}

			}
		});
		// "OptionAddOpportunity" remembers the last customer mode across launches. An empty
		// preference file is treated as a first run: it writes false and opens in add-new mode.
		SharedPreferences s = getSharedPreferences("OptionAddOpportunity",
				Context.MODE_PRIVATE);
		// getAll().size() tells a never-written file apart from one whose flag is explicitly
		// false. Both cases end in add-new mode, but only the first writes the default.
		if (s != null && s.getAll().size() > 0) {
			Boolean isExistCustomer = s.getBoolean("SelectExistCustomer", false);
			if (isExistCustomer) {

				rdoSelectCus.setChecked(true);
				lnSelectExistAccount.setVisibility(View.VISIBLE);
				rdoAddNew.setChecked(false);
				lnAddNewAccount.setVisibility(View.GONE);
			} else {
				rdoSelectCus.setChecked(false);
				lnSelectExistAccount.setVisibility(View.GONE);
				rdoAddNew.setChecked(true);
				lnAddNewAccount.setVisibility(View.VISIBLE);
			}
		} else {
			Editor es = s.edit();
			es.putBoolean("SelectExistCustomer", false);
			es.commit();
			rdoSelectCus.setChecked(false);
			lnSelectExistAccount.setVisibility(View.GONE);
			rdoAddNew.setChecked(true);
			lnAddNewAccount.setVisibility(View.VISIBLE);
		}
		edReason = (EditText) findViewById(R.id.edReason);
		lnReason = (LinearLayout) findViewById(R.id.lnReason);
		edOrigin = (EditText) findViewById(R.id.edRoot);
		edTypeOpp = (EditText) findViewById(R.id.edTypeOpp);
		// initData must run after edReason, edOrigin and edTypeOpp are bound, because it sets
		// their listeners and initial tags.
		initData();
		txtPrefix = (EditText) findViewById(R.id.txtPrefix);
		txtTitle = (EditText) findViewById(R.id.txtContactTitle);
		txtDep = (EditText) findViewById(R.id.txtDepartment);
		// The address fields are bound after initData because only the location handlers and
		// onActivityResult use them.
		txtCountry = (EditText) findViewById(R.id.txtCountry);
		txtCountry.setOnClickListener(onLocationClick);
		txtCity = (EditText) findViewById(R.id.txtCity);
		txtCity.setOnClickListener(onLocationClick);
		txtDistrict = (EditText) findViewById(R.id.txtDistrict);
		txtDistrict.setOnClickListener(onLocationClick);
		txtProvince = (EditText) findViewById(R.id.txtProvince);
		txtProvince.setOnClickListener(onLocationClick);
		txtOfficeAddress = (EditText) findViewById(R.id.txtOfficeAddress);
	}

	/**
	 ** hiển thị thông báo khi không nhập mẫu bắt buộc
	 * 
	 */
	@Override
	public void ShowMessageNotEenterRequire() {
		// Picks the message that matches the failing check in onSaveWhenAddNew. In add-new mode
		// the full name is missing, so that field takes focus. Otherwise no customer was chosen.
		try {
			if (rdoAddNew.isChecked()) {
				txtFullName.requestFocus();
				CRMCommon.ShowMessageBox(
						this,
						getResources().getString(R.string.RequireFullName));
			} else
				CRMCommon.ShowMessageBox(
						this,
						getResources().getString(R.string.RequireCustomer));
		} catch (Resources.NotFoundException e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Any exception in this block goes to handleException, and every later step in the block is
	 * skipped.
	 */
	private void initData() {
		try {
			int index = 0;
			// set adapter for process
			SQLDataSource source = new SQLDataSource(OppQuickAdd.this);
			// Processes are loaded with argument 1. The saved spinner position (default 0) picks
			// the initial process and fills the static selectedProcessID before the spinner
			// reports a selection.
			ArrayList<Object> obj = source.getAllSalesProcess(1);
			SharedPreferences pro = getSharedPreferences("SaleProcessSelected",
					Context.MODE_PRIVATE);
			if (pro != null && pro.getAll().size() > 0) {
				index = pro.getInt("SaleProcessSelected", 0);
			}
			// set selected id
			CRMCommon.selectedProcessID = ((SaleProcess) obj.get(index))
					.getSaleProcessID();
			proAdapter = new SpinnerProcess(OppQuickAdd.this);
			proAdapter.setListItem(obj);
			spProcess.setAdapter(proAdapter);
			spProcess.setSelection(index);

			edReason.setOnClickListener(ReasonWinLostClick);
			SharedPreferences pval = getSharedPreferences("AVGAge",
					Context.MODE_PRIVATE);
			// default expectedDate
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = CRMCommon.addDays(pval.getInt("value", 0));
			String dateStr = formatter.format(date);
			txtExpectedDate.setText(dateStr);
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
			txtExpectedDate.setTag(formater.format(date));

			SharedPreferences pe = getSharedPreferences("InventoryCategory",
					Context.MODE_PRIVATE);
			// A previously chosen product category is restored only when its stored id is
			// non-empty, so an empty id leaves the field and newOpp untouched.
			if (pe.getString("inventorycategoryid", null) != null
					&& pe.getString("inventorycategoryid", null).length() > 0) {
				txtInventoryCate.setText(pe.getString("inventorycategoryname",
						""));
				newOpp.setInventoryCategoryName(pe.getString(
						"inventorycategoryname", ""));
				newOpp.setInventoryCategoryID(Guid.fromString(pe.getString(
						"inventorycategoryid", null)));
			}
			CRMCache cache = CRMCache.getSingleton();
			// Win/lost reasons come from the cache as JSON. When the cache has none or parsing
			// fails, lsReasonWinLost keeps its previous value.
			String listReason = cache.getString("ReasonWinLost");
			if (listReason != null) {
				try {
					lsReasonWinLost = new ParseJson()
							.jsonToWinlostReason(listReason);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The tags start as "" because the click handlers call getTag().toString() on them
			// before anything has been picked.
			edOrigin.setText("");
			edOrigin.setTag("");
			edOrigin.setOnClickListener(OriginOppClick);
			edTypeOpp.setTag("");
			edTypeOpp.setText("");
			edTypeOpp.setOnClickListener(TypeOppClick);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * The reason row is visible only when the probability is exactly 0 or 100, so it tracks the
	 * stage chosen last.
	 */
	private void setVisibilityReason() {

		lnReason.setVisibility((isStageSuccessOrFail() == true) ? View.VISIBLE
				: View.GONE);
	}

	private boolean isStageSuccessOrFail() {
		// Parses the probability text on every call; blank or non-numeric text throws
		// NumberFormatException. A stage rate of 1 gives "100.0" and returns true, and a rate of
		// 0.5 gives "50.0" and returns false.
		return Double.valueOf(txtProbability.getText().toString()) == 100
				|| Double.valueOf(txtProbability.getText().toString()) == 0;
	}

	/**
	 ** Sự kiện khi chọn vào nút chọn khách hàng
	 * 
	 */
	@Override
	public void OnSelectCustomer() {
		// The reply arrives in onActivityResult under CRMConstant.SelectCustomer, which fills
		// txtCustomer and newOpp.
		startActivityForResult(
				new Intent(OppQuickAdd.this, SelectCustomerActivity.class),
				CRMConstant.SelectCustomer);
	}

	/**
	 * Thiết lập giá trị của spinner stage khi chọn vào process
	 */
	private AdapterView.OnItemSelectedListener onItemProcessSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			try {
				// Hides the check mark inside the selected row's view. The view must contain
				// R.id.imgCheckStage or the cast/call fails into the catch.
				ImageView v = (ImageView) view
						.findViewById(R.id.imgCheckStage);
				v.setVisibility(View.INVISIBLE);

				// The position, not the process ID, is stored, so initData depends on the list
				// keeping the same order between launches.
				SharedPreferences pe = getSharedPreferences(
						"SaleProcessSelected", Context.MODE_PRIVATE);
				Editor e = pe.edit();
				e = pe.edit();
				e.remove("SaleProcessSelected");
				e.putInt("SaleProcessSelected", arg2);
				e.commit();

				CRMCommon.selectedProcessID = ((SaleProcess) proAdapter
						.getItem(arg2)).getSaleProcessID();
				SQLDataSource source = new SQLDataSource(view.getContext());
				ArrayList<Object> obj = source.getAllSaleStage(((SaleProcess) proAdapter
						.getItem(arg2)).getSaleProcessID().toString());
				newOpp.setSaleProcessID(Guid.fromString(((SaleProcess) proAdapter
						.getItem(arg2)).getSaleProcessID().toString()));
				stAdapter = new SpinnerStage(view.getContext());
				stAdapter.setListItem(obj);
				// Setting a new adapter makes the stage spinner report its first item, which in
				// turn sets the probability and the stage in newOpp.
				spStage.setAdapter(stAdapter);
				if (proAdapter.getCount() == 1) {
					lnSaleProcess.setVisibility(View.GONE);
				} else {
					lnSaleProcess.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	/**
	 * Điền giá trị cho probability khi chọn vào stage
	 */
	private AdapterView.OnItemSelectedListener onItemStageSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			try {

				ImageView v = (ImageView) view
						.findViewById(R.id.imgCheckStage);
				v.setVisibility(View.INVISIBLE);
				SaleStage stage = (SaleStage) stAdapter.getItem(arg2);
				newOpp.setOpportunityStageID(stage.getSaleStageID());
				newOpp.setOpportunityStageName(stage.getSaleStageName());
				Double pro = Double.valueOf(stage.getRateComplete().toString()) * 100;
				txtProbability.setText(pro.toString());
				txtProbability.setSelection(txtProbability.length());
				CRMCommon.selectedStageID = stage.getSaleStageID();
				// Must run after the probability text is updated, because the visibility check
				// reads that text.
				setVisibilityReason();
			} catch (NumberFormatException e) {
				CRMCommon.handleException(e);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Address pickers form a chain: country, city, district, province. Each level opens only when
	 * its parent has text, and the parent names go along as extras. Request codes 10001 to 10004
	 * and types 0 to 3 match the cases in onActivityResult.
	 */
	private OnClickListener onLocationClick = new OnClickListener() {
		public void onClick(View v) {
			try {
				boolean isReady = true;
				String location = "";
				String country = "";
				String city = "";
				String district = "";
				int requestCode = 10001;
				int type = 0;
				switch (v.getId()) {
				case R.id.txtCountry:
					requestCode = 10001;
					type = 0;
					location = txtCountry.getText().toString();
					break;
				case R.id.txtCity:
					if (!CRMCommon.isNullOrEmpty(txtCountry.getText()
							.toString())) {
						requestCode = 10002;
						type = 1;
						country = txtCountry.getText().toString();
						location = txtCity.getText().toString();
					} else {
						// Without a city, for example, tapping district shows a toast naming the
						// missing city level and opens nothing. Any earlier toast is cancelled
						// first so messages don't queue.
						isReady = false;
						if (toast != null)
							toast.cancel();
						toast = Toast.makeText(
								OppQuickAdd.this,
								String.format(
										getString(R.string.location_toast_validate),
										getString(R.string.location_country)),
								Toast.LENGTH_SHORT);
						toast.show();
					}

					break;
				case R.id.txtDistrict:
					if (!CRMCommon.isNullOrEmpty(txtCity.getText().toString())) {
						requestCode = 10003;
						type = 2;
						country = txtCountry.getText().toString();
						city = txtCity.getText().toString();
						location = txtDistrict.getText().toString();
					} else {
						isReady = false;
						if (toast != null)
							toast.cancel();
						toast = Toast.makeText(
								OppQuickAdd.this,
								String.format(
										getString(R.string.location_toast_validate),
										getString(R.string.location_city)),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					break;
				case R.id.txtProvince:
					if (!CRMCommon.isNullOrEmpty(txtDistrict.getText()
							.toString())) {
						requestCode = 10004;
						type = 3;
						country = txtCountry.getText().toString();
						city = txtCity.getText().toString();
						district = txtDistrict.getText().toString();
						location = txtProvince.getText().toString();
					} else {
						isReady = false;
						if (toast != null)
							toast.cancel();
						toast = Toast.makeText(
								OppQuickAdd.this,
								String.format(
										getString(R.string.location_toast_validate),
										getString(R.string.location_district)),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					break;
				// An unrecognised view keeps the country defaults (type 0, code 10001) and still
				// opens the picker.
				default:
					break;
				}
				if (isReady) {
					Intent intent = new Intent(OppQuickAdd.this,
							ChooseLocationActivity.class);
					intent.putExtra("KEY_TYPE", type);
					intent.putExtra("KEY_LOCATION", location);
					intent.putExtra("KEY_COUNTRY", country);
					intent.putExtra("KEY_CITY", city);
					intent.putExtra("KEY_DISTRICT", district);
					startActivityForResult(intent, requestCode);
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * Keeps the two mode radio buttons mutually exclusive by setting both states by hand, and
	 * switches the matching panel. The choice is committed to preferences so the next onCreate
	 * opens in the same mode.
	 */
	private OnClickListener OnCheckChanged = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

				SharedPreferences s = getSharedPreferences(
						"OptionAddOpportunity", Context.MODE_PRIVATE);
				Editor es = s.edit();
				switch (v.getId()) {
				case R.id.rdoSelectExistCus:
					es.putBoolean("SelectExistCustomer", true);
					rdoSelectCus.setChecked(true);
					rdoAddNew.setChecked(false);
					lnSelectExistAccount.setVisibility(View.VISIBLE);
					lnAddNewAccount.setVisibility(View.GONE);
					break;
				case R.id.rdoAddNew:
					es.putBoolean("SelectExistCustomer", false);
					rdoSelectCus.setChecked(false);
					rdoAddNew.setChecked(true);
					lnSelectExistAccount.setVisibility(View.GONE);
					lnAddNewAccount.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				es.commit();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	private OnClickListener TypeOppClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden before leaving. The current tag, a comma-joined list of codes
			// from updateTypeOpp, is passed so the picker can preselect it.
			CRMCommon.hideSoftInputFromWindow(v);
			Intent intent;
			intent = new Intent(OppQuickAdd.this, TypeOppActivity.class);
			intent.putExtra("OriginOppOrTypeOpp", true);
			intent.putExtra("TypeOppID", edTypeOpp.getTag().toString().trim());
			startActivityForResult(intent, CRMConstant.ACTION_TYPE_OPP);
		}
	};

	private OnClickListener OriginOppClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CRMCommon.hideSoftInputFromWindow(v);
			Intent intent;
			intent = new Intent(OppQuickAdd.this, OriginOppActivity.class);
			intent.putExtra("OriginOppOrTypeOpp", true);
			// Passes the single origin ID kept in the tag, or "" when none is chosen.
			intent.putExtra("OriginOppID", edOrigin.getTag().toString());
			startActivityForResult(intent, CRMConstant.ACTION_ORIGIN_OPP);
		}
	};

	/**
	 * Opens the reason picker with only the applicable reasons, sent as JSON through Gson.
	 */
	public OnClickListener ReasonWinLostClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CRMCommon.hideSoftInputFromWindow(v);
			Intent intent;
			intent = new Intent(OppQuickAdd.this, ReasonWinLostActivity.class);
			
			List<ReasonWinLost> lsTmpFilterReason = new ArrayList<>();
			// The probability percentage is turned back into a fraction to compare with each
			// reason's type. For example, 100 gives 1.0 and 0 gives 0.0. Inactive reasons are
			// always dropped.
			Double stage = Double.valueOf(txtProbability.getText().toString()) / 100;
			for (ReasonWinLost r : lsReasonWinLost) {
				if(r.getWinLostReasonType() != stage  && !r.isInactive()){
					lsTmpFilterReason.add(r);
				}
			}
			Gson gS = new Gson();
			String listReason = gS.toJson(lsTmpFilterReason);
			intent.putExtra("ReasonWinLost", listReason);
			startActivityForResult(intent, CRMConstant.ACTION_WIN_LOST);
		}
	};

	private OnClickListener OppDetailClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				// The category row and its text field share one action. The picker gets the stored
				// category id, or "" when none is stored.
				case R.id.lnSelectProductCategory:
				case R.id.txtProductCategory:
					SharedPreferences pe = getSharedPreferences(
							"InventoryCategory",
							Context.MODE_PRIVATE);
					Intent intent;
					intent = new Intent(v.getContext(),
							SelectProCategoryActivity.class);
					intent.putExtra("SelectedName", pe.getString(
							"inventorycategoryid", ""));
					startActivityForResult(intent,
							CRMConstant.SelectInventoryCategory);
					break;
				case R.id.txtExpectDate:
					// The date dialog is handed the field itself, so it writes the chosen date
					// there.
					DatePickerFragment dialogD = new DatePickerFragment(
							txtExpectedDate);
					dialogD.show(getSupportFragmentManager(), "datePicker");

					break;
				case R.id.txtCustomer:
					Intent intent1;
					intent1 = new Intent(v.getContext(),
							SelectCustomerActivity.class);
					startActivityForResult(intent1,
							CRMConstant.SelectCustomer);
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
	 * Each image sets its own tag ("0", "1" or "2"), which is parsed into the LoadType extra, and
	 * records usingMenu for the reply. For example, the title image gives LoadType 1 and usingMenu
	 * 2. The field's current text goes as SelectedName.
	 */
	private OnClickListener OnSelectionClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = null;
			try {
				switch (v.getId()) {
				case R.id.imgPrefix:
					imgPrefix.setTag("0");
					usingMenu = 1;
					tag = txtPrefix.getText().toString();
					break;
				case R.id.imgTitle:
					imgTitle.setTag("1");
					usingMenu = 2;
					tag = txtTitle.getText().toString();
					break;
				case R.id.ImgDepartment:
					imgDepartment.setTag("2");
					usingMenu = 3;
					tag = txtDep.getText().toString();
					break;
				default:
					break;
				}
				Intent intent = new Intent(v.getContext(),
						SelectPrefix_Title_Dep.class);
				intent.putExtra("LoadType", Integer.parseInt(v.getTag()
						.toString()));
				intent.putExtra("SelectedName", tag);
				startActivityForResult(intent,
						CRMConstant.SelectObject);
			} catch (NumberFormatException ex) {
				CRMCommon.handleException(ex);
			}

		}
	};

	/**
	 * Thiết lập giá trị khi trở về
	 * 
	 * @param listReason
	 */
	public void updateReasonWinLost(List<ReasonWinLost> listReason) {
		StringBuilder strName = new StringBuilder();
		StringBuilder strID = new StringBuilder();
		if (listReason == null) {
			edReason.setText("");
			edReason.setTag("");
		} else if (!listReason.isEmpty()) {
			strID.append(",");
			for (ReasonWinLost reason : listReason) {
				strName.append(reason.getWinLostReasonName() + " ;");
				strID.append(reason.getWinLostReasonID() + ",");
			}
			// Marks the cached reasons as selected by a plain substring test of each ID against
			// the joined ID string, so the next picker launch shows the current choice.
			for (ReasonWinLost p : lsReasonWinLost) {
				p.setSelect(false);
				if (listReason != null && !listReason.isEmpty())
					if (strID.toString().contains(p.getWinLostReasonID())) {
						p.setSelect(true);
					}
			}
			edReason.setText(strName.substring(0, strName.length() - 2));
			edReason.setTag(strID);
		}
	}

	/**
	 * A null origin, meaning the picker returned its unselect value, clears both the text and the
	 * ID tag.
	 */
	private void updateOrgOpp(OriginOpp originOpp) {
		if (originOpp != null) {
			edOrigin.setText(originOpp.getOriginName());
			edOrigin.setTag(originOpp.getOriginID());
		} else {
			edOrigin.getText().clear();
			edOrigin.setTag("");
		}

	}

	/**
	 * Joins the chosen types. For example, names "X" and "Y" give "X; Y; ", cut by two characters
	 * to "X; Y". Codes give "cx,cy," and the trailing comma is kept in the tag. A null or empty
	 * list clears the field.
	 */
	private void updateTypeOpp(List<TypeOpp> listTypeOpp) {
		StringBuilder strName = new StringBuilder();
		StringBuilder strID = new StringBuilder();
		if (listTypeOpp == null) {
			edTypeOpp.getText().clear();
			edTypeOpp.setTag("");
		} else {
			for (TypeOpp opp : listTypeOpp) {
				strName.append(opp.getDictionaryCategoryName() + "; ");
				strID.append(opp.getMISACode() + ",");
			}
			if (strName.toString() != null
					&& strName.toString().trim().length() > 0) {
				edTypeOpp.setText(strName.substring(0,
						strName.toString().length() - 2));
				edTypeOpp.setTag(strID.toString());
			} else {
				edTypeOpp.getText().clear();
				edTypeOpp.setTag("");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Each request code maps to one picker. Only the category case also checks resultCode,
		// while the other cases act whenever an intent is returned.
		switch (requestCode) {
		case CRMConstant.SelectCustomer:
			// get customer id and customer name
			try {
				if (intent != null) {
					// The customer name also becomes the opportunity name, and the returned id
					// string is parsed into a Guid for newOpp.
					txtCustomer.setText(intent.getExtras().getString(
							"customername"));
					newOpp.setOpportunityName(intent.getExtras().getString(
							"customername"));
					newOpp.setCustomerName(intent.getExtras().getString(
							"customername"));
					newOpp.setCustomerID(Guid.fromString(intent.getExtras()
							.getString("customerid")));
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		case CRMConstant.SelectInventoryCategory:
			try {
				SharedPreferences pe = getSharedPreferences(
						"InventoryCategory", Context.MODE_PRIVATE);
				Editor e;
				// The category picker signals success by returning its own request code as
				// resultCode. A non-empty id is saved to preferences for the next launch and to
				// newOpp. Any other reply clears both.
				if (resultCode == CRMConstant.SelectInventoryCategory) {
					if (intent != null
							&& intent.getExtras().getString(
									"inventorycategoryid") != null
							&& intent.getExtras()
									.getString("inventorycategoryid").length() > 0) {
						e = pe.edit();
						e = pe.edit();
						e.remove("inventorycategoryid");
						e.remove("inventorycategoryname");
						e.putString("inventorycategoryid",
								intent.getExtras()
										.getString("inventorycategoryid"));
						e.putString("inventorycategoryname",
								intent.getExtras()
										.getString("inventorycategoryname"));
						e.commit();

						txtInventoryCate.setText(intent.getExtras().getString(
								"inventorycategoryname"));
						newOpp.setInventoryCategoryID(Guid.fromString(intent
								.getExtras()
								.getString("inventorycategoryid")));
						newOpp.setInventoryCategoryName(intent.getExtras()
								.getString("inventorycategoryname"));
					} else {
						e = pe.edit();
						e = pe.edit();
						e.remove("inventorycategoryid");
						e.remove("inventorycategoryname");
						e.commit();

						txtInventoryCate.setText("");
						newOpp.setInventoryCategoryID(null);
						newOpp.setInventoryCategoryName(null);
					}
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		case CRMConstant.SelectObject:
			try {
				if (intent != null) {
					// The fields are looked up again by ID. usingMenu, set when the picker was
					// opened, decides which one gets the returned name.
					EditText txtPrefix = ((EditText) findViewById(R.id.txtPrefix));
					EditText txtTitle = ((EditText) findViewById(R.id.txtContactTitle));
					EditText txtDep = ((EditText) findViewById(R.id.txtDepartment));
					switch (usingMenu) {
					case 1:
						txtPrefix.setText(intent.getExtras().getString(
								"ObjSystemName"));
						txtPrefix.requestFocus();
						txtPrefix.setSelection(txtPrefix.length());
						// Only the prefix choice carries a gender tag, which the save path uses
						// for the contact's Gender.
						strGender = intent.getExtras().getString("ObjSystemTag")
								.toString();
						break;
					case 2:
						txtTitle.setText(intent.getExtras().getString(
								"ObjSystemName"));
						txtTitle.setSelection(txtTitle.length());
						txtTitle.requestFocus();
						break;
					case 3:
						txtDep.setText(intent.getExtras().getString(
								"ObjSystemName"));
						txtDep.setSelection(txtDep.length());
						txtDep.requestFocus();
						break;
					default:
						break;
					}
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		case CRMConstant.ACTION_ORIGIN_OPP:
			try {
				if (intent != null) {
					if (intent.getExtras().getString("OriginOpp") != null) {
						String originOppstr = intent.getExtras().getString(
								"OriginOpp");
						OriginOpp originOpp = null;

						// The constant CRMConstant.UNSELECT means "no origin": originOpp stays
						// null and updateOrgOpp clears the field.
						if (!originOppstr
								.equalsIgnoreCase(CRMConstant.UNSELECT)) {
							Gson gs = new Gson();
							originOpp = gs.fromJson(originOppstr,
									OriginOpp.class);
						}
						updateOrgOpp(originOpp);
					}
				}
			} catch (Exception exception) {
				CRMCommon.handleException(exception);
			}
			break;
		case CRMConstant.ACTION_TYPE_OPP:
			try {
				if (intent != null) {
					if (intent.getExtras().getString("TypeOpp") != null) {
						String listTypeOppStr = intent.getExtras().getString(
								"TypeOpp");
						List<TypeOpp> listTypeOpp = null;
						// An empty string means nothing was chosen, so a null list reaches
						// updateTypeOpp and clears the field.
						if (!listTypeOppStr.equals(""))
							listTypeOpp = new ParseJson()
									.jsonToTypeOpp(listTypeOppStr);
						updateTypeOpp(listTypeOpp);
					}
				}
			} catch (Exception exception) {
				CRMCommon.handleException(exception);
			}
			break;
		case CRMConstant.ACTION_WIN_LOST:
			try {
				if (intent != null) {
					if (intent.getExtras().getString("ReasonWinLost") != null) {
						String listReasonStr = intent.getExtras().getString(
								"ReasonWinLost");
						List<ReasonWinLost> listReason = null;
						// As with types, an empty string passes null, and updateReasonWinLost
						// clears the reasons.
						if (!listReasonStr.equals(""))
							listReason = new ParseJson()
									.jsonToWinlostReason(listReasonStr);
						updateReasonWinLost(listReason);
					}
				}
			} catch (Exception exception) {
				CRMCommon.handleException(exception);
			}
			break;
		case 10001:
			try {
				// The old country is kept so that only a real change clears the lower levels. The
				// comparison is trimmed and case-insensitive, so re-picking the same country keeps
				// city, district and province. The office address is then rebuilt.
				String str = txtCountry.getText().toString().trim();
				txtCountry.setText(CRMCommon.getStringData(intent
						.getStringExtra("KEY_LOCATION")));
				if (!str.equalsIgnoreCase(txtCountry.getText().toString()
						.trim())) {
					txtCity.setText("");
					txtDistrict.setText("");
					txtProvince.setText("");
				}
				txtOfficeAddress.setText(getAddress());
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		case 10002:
			try {
				// A changed city clears district and province, which belonged to the old city.
				String str = txtCity.getText().toString().trim();
				txtCity.setText(CRMCommon.getStringData(intent
						.getStringExtra("KEY_LOCATION")));
				if (!str.equalsIgnoreCase(txtCity.getText().toString().trim())) {
					txtDistrict.setText("");
					txtProvince.setText("");
				}
				txtOfficeAddress.setText(getAddress());
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		case 10003:
			try {

				// A changed district clears only the province.
				String str = txtDistrict.getText().toString().trim();
				txtDistrict.setText(CRMCommon.getStringData(intent
						.getStringExtra("KEY_LOCATION")));
				if (!str.equalsIgnoreCase(txtDistrict.getText().toString().trim())) {
					txtProvince.setText("");
				}
				txtOfficeAddress.setText(getAddress());
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		case 10004:
			try {
				// Province is the last level, so nothing below it needs clearing.
				txtProvince.setText(CRMCommon.getStringData(intent
						.getStringExtra("KEY_LOCATION")));
				txtOfficeAddress.setText(getAddress());
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the address from the smallest level to the largest, skipping empty parts. For
	 * example, province "P", district "D", city "C" and country "N" give "P, D, C, N". When the
	 * country is empty, the last character of the result is removed.
	 */
	private String getAddress() {
		String address = "";
		try {
			address = ((CRMCommon.isNullOrEmpty(txtProvince.getText()
					.toString())) ? "" : (txtProvince.getText().toString() + ", "));
			address += ((CRMCommon.isNullOrEmpty(txtDistrict.getText()
					.toString())) ? "" : (txtDistrict.getText().toString() + ", "));
			address += ((CRMCommon.isNullOrEmpty(txtCity.getText().toString())) ? ""
					: (txtCity.getText().toString() + ", "));
			address += ((CRMCommon.isNullOrEmpty(txtCountry.getText()
					.toString())) ? "" : (txtCountry.getText().toString()));
			if (CRMCommon.isNullOrEmpty(txtCountry.getText().toString())
					&& !CRMCommon.isNullOrEmpty(address)) {
				address = address.substring(0, address.length() - 1);
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
		return address;
	}

	@Override
	protected boolean checkValidateData() {
		// With no required-field configuration, everything passes. Otherwise origin, then type,
		// then reason are checked in that order, and the first empty required field shows its
		// message and fails the check.
		List<RequiredFieldConfig> lsRequired = OpportinityBussiness
				.getRequireConfig();
		if (lsRequired == null) {
			return true;
		}
		if (OpportinityBussiness.isRequireOrigin(lsRequired)) {
			if (edOrigin.getText().toString().length() == 0) {
				CRMCommon.ShowNotifation(OppQuickAdd.this,
						getString(R.string.msgconfirmOriginOpp));
				return false;
			}
		}
		if (OpportinityBussiness.isRequireTypeOpp(lsRequired)) {
			if (edTypeOpp.getText().toString().length() == 0) {
				CRMCommon.ShowNotifation(OppQuickAdd.this,
						getString(R.string.msgconfirmTypeOpp));
				return false;
			}
		}
		// The reason is required only while its row is visible, meaning the probability is 0 or
		// 100.
		if (lnReason.getVisibility() == View.VISIBLE
				&& OpportinityBussiness.isRequireWinlostReason(lsRequired)) {
			if (edReason.getText().toString().length() == 0) {
				CRMCommon.ShowNotifation(OppQuickAdd.this,
						getString(R.string.msgconfirmReasonWinLost));
				return false;
			}
		}
		return true;
	}

	/**
	 * Saves the form. It returns the server result ID on success, or -2 when the service reports
	 * -1. Opportunity fields are sent as one "key;value" string. Items before OpportunityStageName
	 * end with ";", and items after it start with ";", so a new field must follow the convention
	 * of its position.
	 */
	private int SaveOpportunity_ExistCustomer() {
		String strContactValue = "";
		String strAccValue = "";
		String strOppValue = "";
		AccountObject acc = new AccountObject();
		AccountObject ob = new AccountObject();
		Boolean isPerson = false, isAccount = false;
		// The customer ID is sent only in existing-customer mode. In add-new mode the server
		// creates the customer from the contact and account strings.
		if (rdoSelectCus.isChecked()) {
			strOppValue += "CustomerID" + ";"
					+ newOpp.getCustomerID().toString() + ";";
		}
		if (newOpp.getInventoryCategoryID() != null
				&& newOpp.getInventoryCategoryID().toString().trim().length() > 0) {
			strOppValue += "InventoryCategoryID;"
					+ newOpp.getInventoryCategoryID().toString() + ";";
		}
		// desciption
		if (txtNote.getText() != null
				&& txtNote.getText().toString().trim().length() > 0) {
			// Semicolons in the note become commas so they cannot split the key;value string, and
			// the stored description is changed the same way.
			strOppValue += "Description;"
					+ txtNote.getText().toString().replaceAll(";", ",") + ";";
		}
		// sales pro
		strOppValue += "SaleProcessID;"
				+ newOpp.getSaleProcessID().toString() + ";";
		strOppValue += "OpportunityStageID;"
				+ newOpp.getOpportunityStageID().toString() + ";";
		strOppValue += ("OpportunityStageName;" + newOpp
				.getOpportunityStageName().toString());
		// A reason key is sent only at 0 or 100 percent. With no reason chosen it is still sent,
		// with an empty value.
		if (txtProbability.getText().toString().trim().length() > 0 && isStageSuccessOrFail()) {
			if (edReason.getTag() != null
					&& edReason.getTag().toString().trim().length() > 0) {
				strOppValue += ";" + "ReasonWinLost;"
						+ edReason.getTag().toString().trim();
				newOpp.setReasonWinLost(edReason.getTag().toString());
			} else {
				strOppValue += ";" + "ReasonWinLost;";
				newOpp.setReasonWinLost("");
			}

		}
		if (edOrigin.getText() != null
				&& edOrigin.getText().toString().trim().length() > 0) {
			// The check uses the visible text, but the value sent is the ID in the tag.
			strOppValue += ";" + "OriginID;"
					+ edOrigin.getTag().toString().trim();
			newOpp.setOriginID(edOrigin.getTag().toString());
			newOpp.setOriginName(edOrigin.getText().toString());
		} else {
			strOppValue += ";" + "OriginID;";
			newOpp.setOriginID("");
			newOpp.setOriginName("");
		}
		if (edTypeOpp.getText() != null
				&& edTypeOpp.getText().toString().trim().length() > 0) {
			strOppValue += ";" + "OpportunityCategoryListID;"
					+ edTypeOpp.getTag().toString().trim();
			// The server gets the comma-joined codes, while the local copy stores them with ";"
			// between codes.
			newOpp.setOpportunityCategoryListID(edTypeOpp.getTag().toString()
					.replaceAll(",", ";"));
			newOpp.setOpportunityCategoryListName(edTypeOpp.getText()
					.toString());
		} else {
			strOppValue += ";" + "OpportunityCategoryListID;";
			newOpp.setOpportunityCategoryListID("");
			newOpp.setOpportunityCategoryListName("");
		}
		if (txtProbability.getText() != null
				&& txtProbability.getText().toString().trim().length() > 0) {
			// Converted back to a fraction. For example, "75.0" is sent as 0.75. A blank
			// probability sends no key and stores 0 locally.
			Double prob = Double.valueOf(txtProbability.getText().toString()) / 100;
			strOppValue += ";" + "Probability;" + prob.toString();
			newOpp.setProbability(prob.toString());
		} else {
			newOpp.setProbability(0);
		}
		if (txtExpectedDate.getText() != null
				&& txtExpectedDate.getText().toString().trim().length() > 0) {
			// The MM/dd/yyyy tag is sent, and the same tag is parsed with java.util.Date's string
			// constructor for the local record.
			strOppValue += ";" + "ExpectedDate;"
					+ txtExpectedDate.getTag().toString();
			newOpp.setExpectedDate(new LocalDateTime(new Date(txtExpectedDate
					.getTag().toString())));
		}
		if (txtAmount.getText() != null
				&& txtAmount.getText().toString().trim().length() > 0) {
			// Grouping commas are removed. For example, "1,500,000" becomes 1500000.
			newOpp.setAmount(txtAmount.getText().toString().replaceAll(",", ""));
			strOppValue += ";"
					+ "Amount;"
					+ txtAmount.getText().toString()
							.replaceAll(",", "").trim();
		} else {
			newOpp.setAmount(0);
		}
		CRMService service = new CRMService();
		UpdateResult result = new UpdateResult();
		String accountName;
		if (rdoAddNew.isChecked()) {
			for (int i = 0; i < listConIDs.length; i++) {
				EditText text = (EditText) findViewById(listConIDs[i]);

				// The tag supplies the property name for both the request string and
				// setPropertyUpCase, so acc gets the same values that are sent.
				String strProperty = text.getTag().toString();
				String strValue = text.getText().toString();
				strContactValue += strProperty + ";" + strValue + ";";
				CRMCommon.setPropertyUpCase(acc, strProperty, strValue);
			}
			String name = ((EditText) findViewById(R.id.txtFullName)).getText()
					.toString().trim();
			// The full name is split at the last space. FirstName is the text before it and
			// LastName is the text after it.
			int index = name.lastIndexOf(" ");

			// For example, "A B C" gives FirstName "A B" and LastName "C".
			if (index > 0) {
				String lastName = name.substring(index + 1, name.length());
				strContactValue += "FirstName;"
						+ name.substring(0, index).toString() + ";"
						+ "LastName;" + lastName;

			} else {
				// A name with no inner space adds no first/last name. The trailing ";" is dropped
				// so the Gender item, which starts with ";", keeps the format.
				strContactValue = strContactValue.substring(0,
						strContactValue.length() - 1);
			}
			if (strGender.trim().length() > 0) {
				strContactValue += ";Gender;" + strGender;
			} else {
				strContactValue += ";Gender;0";
			}
			accountName = ((EditText) findViewById(R.id.txtAccount))
					.getText().toString();

			// Account data is sent only when an account name is entered. isPerson then means a
			// second, company record is stored locally, and isAccount follows the account radio
			// button.
			if (accountName != null && accountName.trim().length() > 0) {
				strAccValue += "AccountObjectName;" + accountName + ";";
				strAccValue += "Tel;"
						+ ((EditText) findViewById(R.id.txtOfficeTel))
								.getText() + ";";
				strAccValue += "EmailAddress;"
						+ ((EditText) findViewById(R.id.txtOfficeEmail))
								.getText() + ";";
				strAccValue += "BillingAddress;"
						+ ((EditText) findViewById(R.id.txtOfficeAddress))
								.getText() + ";";
				strAccValue += "BillingCountry;"
						+ ((EditText) findViewById(R.id.txtCountry)).getText()
						+ ";";
				strAccValue += "BillingStateOrProvince;"
						+ ((EditText) findViewById(R.id.txtCity)).getText()
						+ ";";
				strAccValue += "BillingCityOrDistrict;"
						+ ((EditText) findViewById(R.id.txtDistrict)).getText()
						+ ";";
				strAccValue += "BillingWardOrCommune;"
						+ ((EditText) findViewById(R.id.txtProvince)).getText();
				isAccount = rdoIsAccount.isChecked();
				isPerson = true;
			}
			// The opportunity is named after the account when the account radio button is checked,
			// and otherwise after the person's full name.
			if (isAccount) {
				newOpp.setOpportunityName(accountName);
				newOpp.setCustomerName(accountName);
			} else {
				newOpp.setOpportunityName(name);
				newOpp.setCustomerName(name);
			}

			// The three strings are Base64-encoded separately. The flag tells the service whether
			// the account or the contact is the customer.
			result = service.InsertOpp_Acc_AccCon(
					CRMCommon.EncodeBase64(strOppValue),
					CRMCommon.EncodeBase64(strAccValue),
					CRMCommon.EncodeBase64(strContactValue), isAccount);

		} else {
			result = service.InsertOpportunity(CRMCommon
					.EncodeBase64(strOppValue));
			accountName = "";
		}

		// Success path. Local records are stamped with the current time and with an owner label
		// built as cache "code1", " - ", then the full name.
		if (result.getResultID() != -1) {
			String id = cache.getString("UserID", null);
			String name_in_cache = CRMCommon.getStringFromCache("code1") + " - "
					+ cache.getString("FullName", "");
			LocalDateTime dt = new LocalDateTime();
			if (rdoAddNew.isChecked()) {
				// The contact takes the ContactID returned by the server and is always marked
				// personal.
				acc.setAccountObjectID(result.getContactID());
				acc.setIsPersonal(true);
				acc.setOwnerID(Guid.fromString(id));
				acc.setOwnerName(name_in_cache);
				acc.setCreatedBy(name_in_cache);
				acc.setModifiedBy(name_in_cache);
				acc.setModifiedDate(dt);
				acc.setCreatedDate(dt);
				if (strGender.trim().length() > 0) {
					acc.setGender(Integer.parseInt(strGender.trim()));
				} else {
					acc.setGender(0);
				}

				// The company record copies its phone and billing address from the contact, which
				// was filled through setPropertyUpCase.
				if (isPerson) {
					ob.setAccountObjectID(result.getAccountID());
					ob.setModifiedDate(acc.getModifiedDate());
					ob.setOwnerID(acc.getOwnerID());
					ob.setOwnerName(name_in_cache);
					ob.setCreatedDate(dt);
					ob.setCreatedBy(name_in_cache);
					ob.setModifiedBy(name_in_cache);
					ob.setIsPersonal(false);
					ob.setAccountObjectName(accountName);
					ob.setTel(acc.getContactOfficeTel());
					ob.setBillingAddress(acc.getBillingAddress());
					ob.setBillingCountry(acc.getBillingCountry());
					ob.setBillingStateOrProvince(acc
							.getBillingStateOrProvince());
					ob.setBillingCityOrDistrict(acc.getBillingCityOrDistrict());
					ob.setBillingWardOrCommune(acc.getBillingWardOrCommune());
				}

				if (isAccount) {
					newOpp.setCustomerID(result.getAccountID());
				} else
					newOpp.setCustomerID(result.getContactID());
			}
			newOpp.setOpportunityID(result.getResultValue());
			// Expected revenue is probability times amount. For example, 0.75 × 1000000 gives
			// 750000. An empty field falls back to the 0 set above.
			Double expectedRev = Double.valueOf(newOpp.getProbability()
					.toString()) * Double.valueOf(newOpp.getAmount().toString());
			newOpp.setExpectedRevenue(expectedRev);
			newOpp.setDescription(txtNote.getText().toString()
					.replaceAll(";", ","));
			newOpp.setOwnerID(Guid.fromString(id));
			newOpp.setModifiedDate(dt);
			newOpp.setOwnerName(name_in_cache);
			newOpp.setCreatedDate(dt);
			newOpp.setCreatedBy(name_in_cache);
			newOpp.setModifiedBy(name_in_cache);
			SQLDataSource source = new SQLDataSource(OppQuickAdd.this);
			// Accounts are written before the opportunity that refers to them.
			if (rdoAddNew.isChecked()) {
				source.createAccount(acc);
				if (isPerson) {
					source.createAccount(ob);
				}
			}
			source.createOpportunity(newOpp);
			// The new opportunity is put first in the shared list and marked as selected, for
			// screens that read CRMCommon.objects.
			CRMCommon.objects.add(0, newOpp);
			CRMCommon.setSelectedItem(newOpp);
			return result.getResultID();
		}
		return -2;
	}

	@Override
	protected void processAfterSave(Object saveResult) {
		// When not in edit mode, result code 100 is returned to the caller and the form closes.
		if (!CRMCommon.OnEdit) {
			setResult(100, new Intent());
			OppQuickAdd.this.finish();
		}
	}

	@Override
	public Object onSaveWhenAddNew() {
		try {
			EditText txtFull = (EditText) findViewById(R.id.txtFullName);
			// Because && binds tighter than ||, this means either existing-customer mode with a
			// blank customer, or add-new mode with a blank full name. Either case returns -1,
			// which matches the two messages in ShowMessageNotEenterRequire.
			if (txtCustomer.getText() != null
					&& txtCustomer.getText().toString().trim().length() < 1
					&& rdoSelectCus.isChecked()
					|| txtFull.getText() != null
					&& txtFull.getText().toString().trim().length() < 1
					&& !rdoSelectCus.isChecked()) {
				return -1;
			} else {
				// Any exception thrown while saving becomes -2, the same code used when the
				// service rejects the insert.
				try {
					return SaveOpportunity_ExistCustomer();

				} catch (Exception e) {
					return -2;
				}
			}
		} catch (Exception ex) {
			return -2;
		}
	}

	/**
	 ** Chỉ ra layout cần sử dụng trong thuộc chức năng này
	 ** 
	 */
	@Override
	public int SpecifyFormDetail() {
		// The layout must contain every view ID looked up in this class, including all entries of
		// listConIDs.
		return R.layout.opportunity_quick_add;
	}
	// #region Địa chỉ

	private EditText txtCountry;
	private EditText txtCity;
	private EditText txtDistrict;
	private EditText txtProvince;
	/**
	 * A single toast is kept so that each new location message can cancel the previous one.
	 */
	private Toast toast;
	private EditText txtOfficeAddress;

}
