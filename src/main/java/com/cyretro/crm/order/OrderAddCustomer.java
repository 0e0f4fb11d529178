/*
 * Runs an Android form screen that returns a customer to the screen that opened it, either by
 * picking an existing customer or by creating a new one. Two radio buttons switch between the two
 * modes and store the choice in the "OptionAddOpportunity" preferences. Picker screens are opened
 * with startActivityForResult, and onActivityResult copies their answers into the fields. The four
 * location levels are chained: a level can be picked only when the level above is filled, and
 * changing a level clears the ones below. Saving in add-new mode creates the customer through the
 * service, stores it locally, publishes it in CRMCommon.customerChoose and finishes with
 * RESULT_OK.
 */
package com.cyretro.crm.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.location.ChooseLocationActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.Customer;
import com.cyretro.crm.model.ObjectResult;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.selection.SelectCustomerActivity;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import org.odata4j.core.Guid;

public class OrderAddCustomer extends FormDetailActivity {
	private ImageButton btSave;
	private Button btnOK;

	ImageView imgPrefix, imgTitle, imgDepartment;
	LinearLayout lnSelectExistAccount, lnAddNewAccount;

	RadioGroup groupCustomerType;
	RadioButton rdoSelectCus, rdoAddNew, rdoIsAccount, rdoIsPerson;

	EditText txtCustomer;
	EditText txtFullName, txtCustomerCode;
	private EditText txtAccountName;
	EditText txtPrefix, txtTitle, txtDep;
	EditText txtMobile;
	EditText txtOfficeTel, txtOfficeEmail, txtOfficeAddress,txtTaxCode;
	private TableRow tblTaxCode;
	TableRow trCustomerCode;
	private EditText txtCountry;
	private EditText txtCity;
	private EditText txtDistrict;
	private EditText txtProvince;
	private EditText txtNote;

	private Toast toast;
	SQLDataSource ds;

	/**
	 * Records which selector was opened last (1 prefix, 2 title, 3 department), so
	 * onActivityResult knows which field the SelectObject result belongs to.
	 */
	private int usingMenu = 1;
	/**
	 * Holds the "ObjSystemTag" value that comes back with a chosen prefix.
	 */
	String strGender = "";

	/**
	 * Shows the tax code row only while rdoIsAccount is the checked button of groupCustomerType;
	 * any other choice hides it.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				int id = group.getCheckedRadioButtonId(); //select radio button
				if (id == R.id.rdoIsAccount)
					tblTaxCode.setVisibility(View.VISIBLE);
				else
					tblTaxCode.setVisibility(View.GONE);

			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ds = new SQLDataSource(OrderAddCustomer.this);

		btSave = (ImageButton) findViewById(R.id.btnSave);
		btnOK = (Button) findViewById(R.id.btnOk);
		btnOK.setOnClickListener(OppDetailClick);
		trCustomerCode = (TableRow) findViewById(R.id.trCustomerCode);
		trCustomerCode.setVisibility(View.VISIBLE);
		txtCustomerCode = (EditText) findViewById(R.id.txtCustomerCode);
		txtTaxCode = (EditText) findViewById(R.id.txtTaxCode);
		txtFullName = (EditText) findViewById(R.id.txtFullName);
		txtCustomer = (EditText) findViewById(R.id.txtCustomer);
		txtCustomer.setOnClickListener(OppDetailClick);
		txtAccountName = (EditText) findViewById(R.id.txtAccount);
		txtMobile = (EditText) findViewById(R.id.txtMobile);
		txtOfficeTel = (EditText) findViewById(R.id.txtOfficeTel);
		txtOfficeEmail = (EditText) findViewById(R.id.txtOfficeEmail);
		txtOfficeAddress = (EditText) findViewById(R.id.txtOfficeAddress);
		TextView tvOfficeAddress = (TextView)findViewById(R.id.txtTitleOfficeAddress);
		tvOfficeAddress.setText(getResources().getString(R.string.Address));
		// The watcher reads rdoIsAccount, rdoIsPerson and tblTaxCode, which are assigned further
		// down in onCreate, so it relies on the account name not changing before those lookups
		// run.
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
				if (s != null) {
					// The text is trimmed before the length test, so an account name of only
					// spaces hides the account/person choice and the tax row, just as an empty one
					// does.
					if (s.toString().trim().length() > 0){
						rdoIsAccount.setVisibility(View.VISIBLE);
						rdoIsPerson.setVisibility(View.VISIBLE);
						// With a non-empty account name, the tax row follows the current
						// account/person choice, the same rule checkedChangeListener applies.
						if(rdoIsAccount.isChecked())
							tblTaxCode.setVisibility(View.VISIBLE);
						else
							tblTaxCode.setVisibility(View.GONE);
					}else{
						rdoIsAccount.setVisibility(View.GONE);
						rdoIsPerson.setVisibility(View.GONE);
						tblTaxCode.setVisibility(View.GONE);
					}

				}
			}
		});

		imgPrefix = (ImageView) findViewById(R.id.imgPrefix);
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);

		imgTitle.setOnClickListener(OnSelectionClick);
		imgPrefix.setOnClickListener(OnSelectionClick);
		imgDepartment.setOnClickListener(OnSelectionClick);

		lnSelectExistAccount = (LinearLayout) findViewById(R.id.lnSelectExistAccount);
		lnAddNewAccount = (LinearLayout) findViewById(R.id.lnAddNewAccount);
		rdoSelectCus = (RadioButton) findViewById(R.id.rdoSelectExistCus);
		rdoAddNew = (RadioButton) findViewById(R.id.rdoAddNew);
		rdoIsAccount = (RadioButton) findViewById(R.id.rdoIsAccount);
		rdoIsPerson = (RadioButton) findViewById(R.id.rdoIsPerson);
		tblTaxCode = (TableRow) findViewById(R.id.tblTaxCode);

		groupCustomerType = (RadioGroup) findViewById(R.id.groupCustomerType);

		rdoSelectCus.setOnClickListener(OnCheckChanged);
		rdoAddNew.setOnClickListener(OnCheckChanged);

		// Creating a new customer is offered only when the role grants add permission on
		// "BU_Customer"; a disabled rdoAddNew steers the first-run branch below into
		// select-existing mode.
		rdoAddNew.setEnabled(CRMRoleObject.getAddPermission("BU_Customer"));
		SharedPreferences sp = getSharedPreferences("OptionAddOpportunity",
				MODE_PRIVATE);

		// The branch depends only on whether the preferences file holds any entry, so after the
		// first run writes its default, every later start takes this branch.
		if (sp != null && sp.getAll().size() > 0) {
			Boolean isSelectCus = sp.getBoolean("SelectExistCustomer", false);
			// the stored choice is overridden: an existing customer is always preselected
			isSelectCus = true;
			if (isSelectCus) {
				rdoSelectCus.setChecked(true);
				lnSelectExistAccount.setVisibility(View.VISIBLE);
				btSave.setVisibility(View.INVISIBLE);
				rdoAddNew.setChecked(false);
				lnAddNewAccount.setVisibility(View.GONE);
			} else {
				rdoSelectCus.setChecked(false);
				lnSelectExistAccount.setVisibility(View.GONE);
				btSave.setVisibility(View.VISIBLE);
				rdoAddNew.setChecked(true);
				lnAddNewAccount.setVisibility(View.VISIBLE);

			}

		} else {
			// update to share preference
			SharedPreferences.Editor editor = sp.edit();
			// On first run, stores the default of "not selecting an existing customer", so later
			// starts find a non-empty file.
			editor.putBoolean("SelectExistCustomer", false);
			editor.commit();
			// Without add permission the screen falls back to select-existing mode, and the save
			// button is removed from layout (GONE), not just hidden.
			if (rdoAddNew.isEnabled()) {
				lnSelectExistAccount.setVisibility(View.GONE);
				btSave.setVisibility(View.VISIBLE);
				rdoSelectCus.setChecked(false);
				rdoAddNew.setChecked(true);
				lnAddNewAccount.setVisibility(View.VISIBLE);
			
			} else {

			
				lnSelectExistAccount.setVisibility(View.VISIBLE);
				btSave.setVisibility(View.GONE);
				rdoSelectCus.setChecked(true);
				rdoAddNew.setChecked(false);
				lnAddNewAccount.setVisibility(View.GONE);				
			}

		}
		txtPrefix = (EditText) findViewById(R.id.txtPrefix);
		txtTitle = (EditText) findViewById(R.id.txtContactTitle);
		txtDep = (EditText) findViewById(R.id.txtDepartment);

		txtCountry = (EditText) findViewById(R.id.txtCountry);
		txtCountry.setOnClickListener(onLocationClick);
		txtCity = (EditText) findViewById(R.id.txtCity);
		txtCity.setOnClickListener(onLocationClick);
		txtDistrict = (EditText) findViewById(R.id.txtDistrict);
		txtDistrict.setOnClickListener(onLocationClick);
		txtProvince = (EditText) findViewById(R.id.txtProvince);
		txtProvince.setOnClickListener(onLocationClick);
		groupCustomerType.setOnCheckedChangeListener(checkedChangeListener);
	}

	

	@Override
	public void ShowMessageNotEenterRequire() {
		// neu chua nhap fulname
		if (rdoAddNew.isChecked()) {
			txtFullName.requestFocus(); 
			CRMCommon.ShowMessageBox(OrderAddCustomer.this,
					getResources().getString(R.string.RequireFullName)); 
			// neu chua nhap khach hang
		} else {
			CRMCommon.ShowMessageBox(OrderAddCustomer.this,
					getResources().getString(R.string.RequireCustomer)); 
		}
	}

	

	/**
	 * Handles taps on the two mode buttons and checks and unchecks them in pairs, so exactly one
	 * mode is shown. It switches the matching panel and the save button, then commits the chosen
	 * mode to the preferences.
	 */
	private View.OnClickListener OnCheckChanged = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				SharedPreferences sp = getSharedPreferences(
						"OptionAddOpportunity", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				switch (v.getId()) {
				case R.id.rdoAddNew:
					editor.putBoolean("SelectExistCustomer", false);
					rdoSelectCus.setChecked(false);
					rdoAddNew.setChecked(true);
					lnSelectExistAccount.setVisibility(View.GONE);
					lnAddNewAccount.setVisibility(View.VISIBLE);
					btSave.setVisibility(View.VISIBLE);
					break;
				case R.id.rdoSelectExistCus:
					editor.putBoolean("SelectExistCustomer", true);
					rdoSelectCus.setChecked(true);
					rdoAddNew.setChecked(false);
					btSave.setVisibility(View.INVISIBLE);
					lnSelectExistAccount.setVisibility(View.VISIBLE);
					lnAddNewAccount.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// The commit also runs for an unmatched view id; the editor then holds no change.
				editor.commit();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

		}

	};

	/**
	 * Opens the customer picker under the SelectCustomer request code, whose result
	 * onActivityResult turns straight into this screen's result.
	 */
	@Override
	public void OnSelectCustomer() {
		Intent intent = new Intent(this, SelectCustomerActivity.class);
		startActivityForResult(intent, CRMConstant.SelectCustomer);
	}

	/**
	 * Each location level opens ChooseLocationActivity only when its parent level is filled. The
	 * current value and the parent values go out as extras, and a separate request code (10001 to
	 * 10004) goes out for each level, matching the cases in onActivityResult. Example: tapping
	 * district while city is empty shows a toast naming the city and opens nothing.
	 */
	private View.OnClickListener onLocationClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// These defaults, country request code and type 0, stay in effect for a view id
				// that no case matches.
				int codeRequest = 10001;
				int type = 0;
				String location = "";
				String country = "";
				String city = "";
				String district = "";
				boolean isValid = true;
				switch (v.getId()) {
				case R.id.txtCountry:
					codeRequest = 10001;
					location = txtCountry.getText().toString();
					type = 0;
					break;
				case R.id.txtCity:
					codeRequest = 10002;
					country = txtCountry.getText().toString();
					type = 1;
					if (CRMCommon.isNullOrEmpty(txtCountry.getText()
							.toString())) {
						isValid = false;
						// Cancels the earlier toast so that repeated invalid taps replace the
						// message instead of queueing several.
						if (toast != null)
							toast.cancel();
						toast = Toast.makeText(
								OrderAddCustomer.this,
								String.format(
										getString(R.string.location_toast_validate),
										getString(R.string.location_country)),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						location = txtCity.getText().toString();
					}
					break;
				case R.id.txtDistrict:
					codeRequest = 10003;
					type = 2;
					if (CRMCommon.isNullOrEmpty(txtCity.getText().toString())) {
						isValid = false;
						if (toast != null)
							toast.cancel();
						toast = Toast.makeText(
								OrderAddCustomer.this,
								String.format(
										getString(R.string.location_toast_validate),
										getString(R.string.location_city)),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						location = txtDistrict.getText().toString();
						country = txtCountry.getText().toString();
						city = txtCity.getText().toString();
					}
					break;
				case R.id.txtProvince:
					codeRequest = 10004;
					type = 3;
					if (CRMCommon
							.isNullOrEmpty(txtDistrict.getText().toString())) {
						isValid = false;
						if (toast != null)
							toast.cancel();
						toast = Toast.makeText(
								OrderAddCustomer.this,
								String.format(
										getString(R.string.location_toast_validate),
										getString(R.string.location_district)),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {

						location = txtProvince.getText().toString();
						country = txtCountry.getText().toString();
						city = txtCity.getText().toString();
						district = txtDistrict.getText().toString();
					}
					break;
				default:
					break;
				}
				if (isValid) {
					Intent intent = new Intent(OrderAddCustomer.this,
							ChooseLocationActivity.class);
					intent.putExtra("KEY_TYPE", type);
					intent.putExtra("KEY_LOCATION", location);
					intent.putExtra("KEY_COUNTRY", country);
					intent.putExtra("KEY_CITY", city);
					intent.putExtra("KEY_DISTRICT", district);
					startActivityForResult(intent, codeRequest);
				}

			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};
	/**
	 * Set from the customer picker's result and read by processOkClick; the screen returns a
	 * customer only once both the name and the id are non-null.
	 */
	private String CustomerID = null;
	private String CustomerName = null;
	private String CustomerAddress = null;

	/**
	 * Handles both the OK button and taps on the customer field, which open the same picker as
	 * OnSelectCustomer.
	 */
	private View.OnClickListener OppDetailClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btnOk:
					processOkClick();
					break;

				case R.id.txtCustomer:
					Intent intent = new Intent(v.getContext(),
							com.cyretro.crm.selection.SelectCustomerActivity.class);
					startActivityForResult(intent, CRMConstant.SelectCustomer);
					break;

				} 
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

		}

	};

	

	/**
	 * The result code is never checked. Each request code is routed to the field it belongs to,
	 * and every location case rebuilds the office address from the four location fields.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			switch (requestCode) {
			case CRMConstant.SelectCustomer:// OnSelectCustomer
				if (intent != null) {
					txtCustomer.setText(intent.getExtras().getString(
							"customername"));
					CustomerID = intent.getExtras().getString("customerid");
					CustomerName = intent.getExtras()
							.getString("customername");
					CustomerAddress = intent.getExtras().getString(
							"BillingAddress");

					// Picking a customer returns it to the caller at once, because the id and name
					// were just stored, so the user does not press OK.
					processOkClick();
				}
				break;
			case CRMConstant.SelectObject:
				if (intent != null) {
					// These locals shadow the fields of the same names but look up the same view
					// ids.
					EditText txtPrefix = (EditText) findViewById(R.id.txtPrefix);
					EditText txtTitle = (EditText) findViewById(R.id.txtContactTitle);
					EditText txtDep = (EditText) findViewById(R.id.txtDepartment);

					switch (usingMenu) {
					case 1:
						txtPrefix.setText(intent.getExtras().getString(
								"ObjSystemName"));
						txtPrefix.requestFocus();
						txtPrefix.setSelection(txtPrefix.length());
						strGender = intent.getExtras()
								.getString("ObjSystemTag").toString();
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

					}

					break;
				}
				break;
			case 10001:
				try {
					// The old value is read before it is overwritten, so that a change can be
					// detected. Example: country "A" replaced by "B" clears city, district and
					// province, while " a " replaced by "A" keeps them, because the test trims and
					// ignores case.
					String country = txtCountry.getText().toString().trim();
					txtCountry
							.setText(CRMCommon.getStringData(intent
									.getStringExtra("KEY_LOCATION")));
					if (!country.equalsIgnoreCase(txtCountry.getText()
							.toString().trim())) {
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
					// The same rule applies one level down: a new city clears district and
					// province, but keeps the country.
					String city = txtCity.getText().toString().trim();
					txtCity.setText(CRMCommon.getStringData(intent
							.getStringExtra("KEY_LOCATION")));
					if (!city.equalsIgnoreCase(txtCity.getText().toString()
							.trim())) {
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
					String district = txtDistrict.getText().toString().trim();
					txtDistrict.setText(CRMCommon.getStringData(intent
							.getStringExtra("KEY_LOCATION")));
					if (!district.equalsIgnoreCase(txtDistrict.getText().toString()
							.trim())) {
						txtProvince.setText("");
					}
					txtOfficeAddress.setText(getAddress());
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}
				break;
			case 10004:
				try {
					// Province is the lowest level, so there is nothing below it to clear.
					txtProvince
							.setText(CRMCommon.getStringData(intent
									.getStringExtra("KEY_LOCATION")));
					txtOfficeAddress.setText(getAddress());
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Joins province, district, city and country in that order, skipping empty parts and putting
	 * ", " after each of the first three. Example: "P", "D", "C", "N" gives "P, D, C, N". When the
	 * country is empty but other parts are present, the final character of the joined text is
	 * dropped.
	 */
	private String getAddress() {
		String address = "";
		try {
			StringBuilder builderAdress;
			builderAdress = new StringBuilder();
			String addressProvince = CRMCommon.isNullOrEmpty(txtProvince
					.getText().toString()) ? "" : txtProvince.getText()
					.toString() + ", ";
			String addressDistrict = CRMCommon.isNullOrEmpty(txtDistrict
					.getText().toString()) ? "" : txtDistrict.getText()
					.toString() + ", ";
			String addressCity = CRMCommon.isNullOrEmpty(txtCity.getText()
					.toString()) ? "" : txtCity.getText().toString() + ", ";
			String addressCountry = CRMCommon.isNullOrEmpty(txtCountry
					.getText().toString()) ? "" : txtCountry.getText()
					.toString();
			address = builderAdress.append(addressProvince)
					.append(addressDistrict).append(addressCity)
					.append(addressCountry).toString();
			address = CRMCommon.isNullOrEmpty(addressCountry)
					&& !CRMCommon.isNullOrEmpty(address) ? address.substring(0,
					address.length() - 1) : address;
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
		// Returns "" when an exception is handled.
		return address;
	}

	/**
	 * Sets the clicked image's tag to "0", "1" or "2" and parses it back as the picker's LoadType;
	 * it also records usingMenu and passes the field's current text as "SelectedName" so the
	 * picker knows the current value.
	 */
	private View.OnClickListener OnSelectionClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				String txtSelected = null;
				switch (v.getId()) {
				case R.id.imgPrefix:
					imgPrefix.setTag("0");
					usingMenu = 1;
					txtSelected = txtPrefix.getText().toString();
					break;
				case R.id.imgTitle:
					imgTitle.setTag("1");
					usingMenu = 2;
					txtSelected = txtTitle.getText().toString();
					break;
				case R.id.ImgDepartment:
					imgDepartment.setTag("2");
					usingMenu = 3;
					txtSelected = txtDep.getText().toString();
					break;

				}
				Intent intent = new Intent(v.getContext(),
						SelectPrefix_Title_Dep.class);
				intent.putExtra("LoadType", Integer.parseInt(v.getTag()
						.toString()));
				intent.putExtra("SelectedName", txtSelected);
				startActivityForResult(intent, CRMConstant.SelectObject);
			} catch (NumberFormatException e) {
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * Result codes: 11 in select mode, after processOkClick, which finishes only if a customer was
	 * already picked; -1 when the full name is blank after trimming; otherwise SaveCustomer's 1 or
	 * -2; and -2 when an exception is handled.
	 */
	@Override
	public Object onSaveWhenAddNew() {
		try {
			if (rdoSelectCus.isChecked()) {
				processOkClick();
				return 11;
			} else {
				EditText txtFullName = (EditText) findViewById(R.id.txtFullName);

				if ((txtCustomer.getText() != null
						&& txtCustomer.getText().toString().trim().length() < 1 && rdoSelectCus
						.isChecked())
						|| (txtFullName.getText() != null
								&& txtFullName.getText().toString().trim()
										.length() < 1 && !rdoSelectCus.isChecked())) {

					return -1;
				} else {
					try {
						return SaveCustomer();
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return -2;

	}

	/**
	 * Uses the same steps and return codes as onSaveWhenAddNew.
	 */
	@Override
	public Object onSaveWhenEdit() {
		try {
			if (rdoSelectCus.isChecked()) {
				processOkClick();
				return 11;
			} else {
				EditText txtFullName = (EditText) findViewById(R.id.txtFullName);

				if ((txtCustomer.getText() != null
						&& txtCustomer.getText().toString().trim().length() < 1 && rdoSelectCus
						.isChecked())
						|| (txtFullName.getText() != null
								&& txtFullName.getText().toString().trim()
										.length() < 1 && !rdoSelectCus
								.isChecked())) {

					return -1;
				} else {
					try {
						return SaveCustomer();
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

		return -2;

	}

	@Override
	public int SpecifyFormDetail() {
		return R.layout.order_add_customer;
	}

	/**
	 * Builds the same three extras that SaveCustomer returns, so the caller reads picked and newly
	 * created customers alike; when either value is missing, nothing happens and the screen stays
	 * open.
	 */
	protected void processOkClick() {

		if (CustomerName != null && CustomerID != null) {
			Intent intent = new Intent();
			intent.putExtra("customerid", CustomerID);
			intent.putExtra("customername", CustomerName);
			intent.putExtra("BillingAddress", CustomerAddress);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Builds a personal customer from the form. The id is a new random GUID made on the device,
	 * which is later used to read the record back from the server. Returns 1 after finishing with
	 * the new customer, and -2 when offline, when creation fails, or when an exception is handled.
	 */
	private int SaveCustomer() {
		try {
			String userid = cache.getString("UserID", null);


			String userName = CRMCommon.getStringFromCache("code1") ;
			String fullName = cache.getString("FullName", "");
			// The owner name shown is the cached "code1" value and the full name joined with " -
			// ".
			String AssignTo = userName+" - " + fullName;

			Customer customer = new Customer();
			customer.setAccountObjectCode(txtCustomerCode.getText().toString());
			customer.setAccountObjectID(Guid.randomGuid().toString());			
			customer.setAccountObjectName(txtFullName.getText().toString());
			customer.setBillingAddress(txtOfficeAddress.getText().toString());
			customer.setBillingCountry(txtCountry.getText().toString());
			// The views map onto the model one level shifted: city becomes state or province,
			// district becomes city or district, and province becomes ward or commune.
			customer.setBillingStateOrProvince(txtCity.getText().toString());
			customer.setBillingCityOrDistrict(txtDistrict.getText().toString());
			customer.setBillingWardOrCommune(txtProvince.getText().toString());
			customer.setContactMobile(txtMobile.getText().toString());
			customer.setContactTitle(txtTitle.getText().toString());
			customer.setContactWorkEmail(txtOfficeEmail.getText().toString());
			customer.setIsPersonal(true);
			customer.setLastName("");
			customer.setOwnerID(userid);
			customer.setOwnerName(AssignTo);			
			customer.setParentName(txtAccountName.getText().toString());
			customer.setPrefix(txtPrefix.getText().toString());
			customer.setContactOfficeTel(txtOfficeTel.getText().toString());
			customer.setWebsite("");

			// Nothing is sent without a network; a message is shown and the screen stays open with
			// -2.
			if (isNetworkAvailable()) {
				if (rdoAddNew.isChecked()) {

					// For a company, the account name becomes the customer name and the full name
					// becomes the contact. The parent name is cleared, the tax code is attached
					// and the personal flag is turned off.
					if (rdoIsAccount.isChecked() && txtAccountName.getText() != null
							&& txtAccountName.getText().toString().length() > 0){
						customer.setAccountObjectName(txtAccountName.getText().toString());
						customer.setParentName("");
						customer.setContactName(txtFullName.getText().toString());
						customer.setIsPersonal(false);
						customer.setCompanyTaxCode(txtTaxCode.getText().toString());
					}
					ObjectResult result = new OrderServices().CreateNewCustomer(customer);
					// A null or false result falls through to -2 and leaves the form as it was, so
					// the user can try again.
					if (result != null && result.isResult()) {
						AccountObject ob = new AccountObject();
						ob = createAccFromCustomer(customer);
						// The order is saved with the customer's contact, which the server made.
						ob.setContactID(new CRMService().GetCustomerByID(customer.getAccountObjectID()).getContactID());
						// The local copy is written only after the server call succeeds, so it
						// carries the contact id that the server assigned.
						ds.createAccount(ob);
						Intent intent = new Intent();
						intent.putExtra("customerid", customer.getAccountObjectID());
						intent.putExtra("customername", customer.getAccountObjectName());
						intent.putExtra("BillingAddress", customer.getBillingAddress());
						try {
							// Publishes the new account through the shared CRMCommon field, in
							// addition to the intent extras.
							CRMCommon.customerChoose = ob;
						} catch (Exception e) {
							CRMCommon.handleException(e);
						}
						setResult(RESULT_OK, intent);
						finish();

						return 1;

					}

				}

			} else {
				CRMCommon.ShowMessageBox(
						getBaseContext(),
						getBaseContext().getResources().getString(
								R.string.msgNetworkNotAl));
			}

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return -2;

	}

	/**
	 * Copies the customer into an AccountObject and converts the string ids into Guid values. The
	 * four location fields are read again from the views, trimmed. Returns null when an exception
	 * is handled.
	 */
	private AccountObject createAccFromCustomer(Customer customer) {
		try {
			AccountObject account = new AccountObject();
			account.setAccountObjectID(Guid.fromString(customer.getAccountObjectID()));
			account.setAccountObjectName(customer.getAccountObjectName());
			account.setBillingAddress(customer.getBillingAddress());
			account.setIsPersonal(customer.isIsPersonal());
			account.setContactMobile(customer.getContactMobile());
			account.setContactTitle(customer.getContactTitle());
			account.setContactWorkEmail(customer.getContactWorkEmail());
			account.setOwnerID(Guid.fromString(customer.getOwnerID()));
			account.setOwnerName(customer.getOwnerName());
			account.setBillingCountry(txtCountry.getText().toString().trim());
			account.setBillingStateOrProvince(txtCity.getText().toString().trim());
			account.setBillingCityOrDistrict(txtDistrict.getText().toString().trim());
			account.setBillingWardOrCommune(txtProvince.getText().toString().trim());
			// Only the company path sets a contact name, so a personal customer leaves the
			// account's contact name untouched.
			if(customer.getContactName()!=null)
			{
				account.setContactName(customer.getContactName());
			}
			account.setParentName(customer.getParentName());
			account.setPrefix(customer.getPrefix());
			
			return account;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	/**
	 * Before handing over to the default back behaviour, sets CRMCommon.OnChange to tell whether
	 * the active mode holds unsaved input, a picked customer name or a typed full name.
	 */
	@Override
	public void onBackPressed() {
		try {

			// Reset first, so a value left from an earlier screen cannot carry over when both
			// fields are empty.
			CRMCommon.OnChange = false;

			if (rdoSelectCus.isChecked()) {
				if (txtCustomer != null
						&& txtCustomer.getText().toString().length() > 0)
					CRMCommon.OnChange = true;

			}
			if (rdoAddNew.isChecked()) {
				if (txtFullName != null
						&& txtFullName.getText().toString().length() > 0)
					CRMCommon.OnChange = true;

			}
			super.onBackPressed();

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

}
