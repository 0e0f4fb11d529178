/*
 * Shows one lead read from the local database as a read-only form, with call, SMS and email
 * shortcuts and a button that opens opportunity generation for it. OnLoadDetail fetches the Lead
 * by the LeadID extra and may start a background thread that fills the category and industry
 * labels from the web service. FillDataToForm stores the lead in leadInfo and as CRMCommon's
 * selected item; the click listeners and setVisibleAction read leadInfo. Editing goes through
 * LeadQuickAdd with request code 102, and back navigation then reports result 102 with an "update"
 * flag.
 */
package com.cyretro.crm.lead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.ConvertCategory;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.GenOpportunity;
import com.cyretro.crm.services.CRMService;

public class LeadInfoActivity extends FormDetailActivity {

	/**
	 * Assigned only in FillDataToForm; every click listener and setVisibleAction read it.
	 */
	Lead leadInfo;

	TextView txtTitle, txtCate, txtIndustry;
	LinearLayout lnMobile, lnOfficeTel, lnMobileSMS, lnHomeTel, lnOtherSMS,
			lnOfficeEmail, lnContactEmail, lnOtherMobile;
	ImageButton btnGenOpp;

	/**
	 * Each view's tag holds the Lead property name passed to CRMCommon.getProperty. The gender,
	 * birthdate, foundation date, created and modified entries get this generic text first and are
	 * then rewritten later in FillDataToForm.
	 */
	int[] listIDs = new int[] { R.id.txtAccount, R.id.txtMobile,
			R.id.txtOtherMobile, R.id.txtOffice, R.id.txtHome,
			R.id.txtAccountEmail, R.id.txtContactEmail, R.id.txtAccAddress,
			R.id.txtConAddress, R.id.txtGender, R.id.txtBirthdate,
			R.id.txtContactBankName, R.id.txtContactBankNo, R.id.txtAccFax,
			R.id.txtAccWeb, R.id.txtFoundationDate, R.id.txtAccTax,
			R.id.txtAccBankName, R.id.txtAccBankNo, R.id.txtBusinessType,
			R.id.txtScale, R.id.txtRevenue, R.id.txtNote, R.id.txtOrigin,
			R.id.txtOwner, R.id.txtCreatedBy, R.id.txtModifiedBy,R.id.txtFullName };

	/**
	 * Set once an edit comes back with update true, so onBackPressed can tell the caller that the
	 * lead changed.
	 */
	private boolean isBackandUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		lnMobile = (LinearLayout) findViewById(R.id.lnMobile);
		lnMobile.setOnClickListener(OnInfoClick);
		lnOtherMobile = (LinearLayout) findViewById(R.id.lnOtherMobile);
		lnOtherMobile.setOnClickListener(OnInfoClick);
		lnOfficeTel = (LinearLayout) findViewById(R.id.lnOfficeTel);
		lnOfficeTel.setOnClickListener(OnInfoClick);
		lnHomeTel = (LinearLayout) findViewById(R.id.lnHomeTel);
		lnHomeTel.setOnClickListener(OnInfoClick);
		lnMobileSMS = (LinearLayout) findViewById(R.id.lnMobileSMS);
		lnMobileSMS.setOnClickListener(OnInfoClick);
		lnOtherSMS = (LinearLayout) findViewById(R.id.lnOtherSMS);
		lnOtherSMS.setOnClickListener(OnInfoClick);
		lnOfficeEmail = (LinearLayout) findViewById(R.id.lnOfficeEmail);
		lnOfficeEmail.setOnClickListener(OnInfoClick);
		lnContactEmail = (LinearLayout) findViewById(R.id.lnContactEmail);
		lnContactEmail.setOnClickListener(OnInfoClick);
		txtCate = (TextView) findViewById(R.id.txtType);
		txtIndustry = (TextView) findViewById(R.id.txtIndustry);
		btnGenOpp = (ImageButton) findViewById(R.id.btnGenOpp);
		btnGenOpp.setOnClickListener(onGenOpp);

		// The opportunity button and the edit button are shown only when the role grants add or
		// edit permission on the matching business object key.
		CRMCommon.setVisible(btnGenOpp, CRMRoleObject.getAddPermission("BU_Opportunity"));
		CRMCommon.setVisible(btnEdit, CRMRoleObject.getEditPermission("BU_Lead"));
	}

	@Override
	public int SpecifyFormDetail() {
		return R.layout.lead_info;
	}

	@Override
	public void OnEdit() {
		Intent intent = new Intent(this, LeadQuickAdd.class);
		// Request code 102 must match the check in onActivityResult, or the edit result is
		// ignored.
		startActivityForResult(intent, 102);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request 102 that carry an Intent are handled; a null data Intent leaves
		// the form untouched.
		if (requestCode == 102 && data != null) {
			try {
				if (data.getExtras().getBoolean("update")) {
					// Rebuilds the form from the shared selected item rather than reloading from
					// the database.
					FillDataToForm(CRMCommon.getSelectedItem());
					isBackandUpdate = true;
				} else {
					// When the editor reports no update, this screen also closes, passing result
					// 102 with update false to its own caller.
					Intent myIntent = new Intent();
					myIntent.putExtra("update", false);
					setResult(102, myIntent);
					finish();
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After setting the result and finishing, super.onBackPressed still runs.
		if (isBackandUpdate) {
			Intent myIntent = new Intent();
			myIntent.putExtra("update", true);
			setResult(102, myIntent);
			finish();
		}
		super.onBackPressed();
	}
	
	@Override
	protected Object OnLoadDetail() {
		// Expects the starting Intent to carry extras with a "LeadID" string.
		String leadID = getIntent().getExtras().getString("LeadID");
		SQLDataSource db = new SQLDataSource(this);
		final Lead lead = db.GetLeadByID(leadID);
		// The lookup starts only if at least one of the two list IDs is non-null and a network is
		// available. Otherwise txtCate and txtIndustry keep whatever text the layout gives them,
		// because neither is in listIDs.
		if ((lead.getLeadCategoryListID() != null || lead.getAccountIndustryList() != null) && isNetworkAvailable()) {

			// Category and industry names are resolved by the web service in the background
			new Thread(new Runnable() {
				public void run() {
					// Runs on the worker thread. Any exception is caught inside
					// getListCategoryListName, which then returns an empty ConvertCategory.
					final ConvertCategory category = getListCategoryListName(lead);

					// Setting view text must happen on the UI thread, so the result is posted back
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							txtCate.setText(category.getCategoryListName());
							txtIndustry.setText(category.getIndustryListName());
						}
					});
				}
			}).start();
		}
		return lead;
	}

	private ConvertCategory getListCategoryListName(Lead lead) {
		try {
			// A null or blank list is sent as an empty string. A non-blank one is trimmed and then
			// Base64-encoded before the service call.
			String leadID = "";
			if (lead.getLeadCategoryListID() != null
					&& lead.getLeadCategoryListID().trim().length() > 0) {
				leadID = CRMCommon.EncodeBase64(lead.getLeadCategoryListID()
						.trim());
			}
			String accIDs = "";
			if (lead.getAccountIndustryList() != null
					&& lead.getAccountIndustryList().trim().length() > 0) {
				accIDs = CRMCommon.EncodeBase64(lead.getAccountIndustryList()
						.trim());
			}

			CRMService example = new CRMService();
			return example.GetListCategoryName(1, leadID, accIDs);
		} catch (Exception e) {
			CRMCommon.handleException(e);
			// On failure the caller still gets a ConvertCategory object, so the UI step sets both
			// labels from it.
			return new ConvertCategory();
		}
	}

	@Override
	protected void FillDataToForm(Object item) {
		leadInfo = (Lead) item;
		// Stored as the shared selected item so that onActivityResult can refill the form from it
		// after an edit.
		CRMCommon.setSelectedItem(item);

		String title = "";
		if (leadInfo.getContactTitle() != null
				&& leadInfo.getContactTitle().trim().length() > 0) {
			title += leadInfo.getContactTitle();
		}

		if (leadInfo.getContactDepartment() != null
				&& leadInfo.getContactDepartment().trim().length() > 0)
			title += " - " + leadInfo.getContactDepartment();

		// This shows or hides each action icon to match its field, also after an edit.
		setVisibleAction();

		// Drop the leading separator when there is no contact title
		String c = title.trim().indexOf("-") == 0 ? title.substring(2, title.length()) : title;
		// With only a department "Sales", title is " - Sales"; trimmed it starts with "-", so
		// substring(2) gives " Sales", shown as "Sales". With title "Manager" the result is
		// "Manager - Sales".
		txtTitle.setText(c.trim());

		TextView txt;
		for (int i = 0; i < listIDs.length; i++) {
			txt = (TextView) findViewById(listIDs[i]);
			String value = CRMCommon.getProperty(item, txt.getTag().toString()).toString();
			txt.setText(value);
			// Empty values show a placeholder hint instead of blank space.
			if (txt.length() == 0) {
				txt.setHint("<Chưa có dữ liệu>");
			}
		}

		// Gender 0 shows the female label and any other value the male label, replacing the raw
		// value set by the loop.
		if (leadInfo.getContactGender().intValue() == 0) {
			((TextView) findViewById(R.id.txtGender)).setText("Nữ");
		} else {
			((TextView) findViewById(R.id.txtGender)).setText("Nam");
		}

		// The date fields are rewritten only when present; a null date keeps the loop's text.
		if (leadInfo.getContactBirthDate() != null)
			((TextView) findViewById(R.id.txtBirthdate)).setText(CRMCommon.GetDateStringFromLocalDateTime(leadInfo.getContactBirthDate()));

		if (leadInfo.getAccountFoundationDate() != null)
			((TextView) findViewById(R.id.txtFoundationDate)).setText(CRMCommon.GetDateStringFromLocalDateTime(leadInfo.getAccountFoundationDate()));

		// Appends the time and date to the creator text the loop wrote. Minutes are not
		// zero-padded, so hour 9 and minute 5 give "…, 9:5, <date>".
		if (leadInfo.getCreatedDate() != null) {
			txt = (TextView) findViewById(R.id.txtCreatedBy);
			txt.setText(txt.getText().toString() + ", " + leadInfo.getCreatedDate().getHourOfDay() + ":"
					+ leadInfo.getCreatedDate().getMinuteOfHour() + ", "
					+ CRMCommon.GetDateStringFromLocalDateTime(leadInfo.getCreatedDate()));
		}
		if (leadInfo.getModifiedDate() != null) {
			txt = (TextView) findViewById(R.id.txtModifiedBy);
			txt.setText(txt.getText().toString() + ", " + leadInfo.getModifiedDate().getHourOfDay() + ":"
					+ leadInfo.getModifiedDate().getMinuteOfHour() + ", "
					+ CRMCommon.GetDateStringFromLocalDateTime(leadInfo.getModifiedDate()));
		}
	}

	private void setVisibleAction() {
		// All eight icons are made visible first, so an icon hidden for an earlier version of the
		// lead can reappear. Each icon is then hidden when its field is null or blank. A missing
		// mobile hides both the call and SMS icons.
		for (int id : new int[]{R.id.imgOfficeEmail, R.id.imgHomeEmail, R.id.imgMobile, R.id.imgSMS, R.id.imgOtherMobile, R.id.imgOtherSMS, R.id.imgTel, R.id.imgHomeTel})
			findViewById(id).setVisibility(View.VISIBLE);
		if (leadInfo.getAccountEmail() == null || leadInfo.getAccountEmail().trim().length() < 1)
			findViewById(R.id.imgOfficeEmail).setVisibility(View.GONE);

		if (leadInfo.getContactEmail() == null || leadInfo.getContactEmail().trim().length() < 1)
			findViewById(R.id.imgHomeEmail).setVisibility(View.GONE);

		if (leadInfo.getContactMobile() == null || leadInfo.getContactMobile().trim().length() < 1) {
			findViewById(R.id.imgMobile).setVisibility(View.GONE);
			findViewById(R.id.imgSMS).setVisibility(View.GONE);
		}

		if (leadInfo.getOtherContactMobile() == null || leadInfo.getOtherContactMobile().trim().length() < 1) {
			findViewById(R.id.imgOtherMobile).setVisibility(View.GONE);
			findViewById(R.id.imgOtherSMS).setVisibility(View.GONE);
		}

		if (leadInfo.getAccountTel() == null || leadInfo.getAccountTel().trim().length() < 1)
			findViewById(R.id.imgTel).setVisibility(View.GONE);

		if (leadInfo.getContactTel() == null || leadInfo.getContactTel().trim().length() < 1)
			findViewById(R.id.imgHomeTel).setVisibility(View.GONE);
	}

	private View.OnClickListener onGenOpp = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Generating an opportunity needs a network; without one, only a message box is shown.
			if (isNetworkAvailable()) {
				Intent intent = new Intent(view.getContext(), GenOpportunity.class);
				// GenOppType is 0, the lead ID goes as ObjectID, and GenOppForAcc is true only
				// when the lead has a non-blank account name.
				intent.putExtra("ObjectID", leadInfo.getLeadID().toString());
				intent.putExtra("GenOppType", 0);
				intent.putExtra("GenOppFromCampaignMember", false);
				if (leadInfo.getAccountName() != null && leadInfo.getAccountName().trim().length() > 0)
					intent.putExtra("GenOppForAcc", true);
				else
					intent.putExtra("GenOppForAcc", false);
				startActivity(intent);
			} else {
				CRMCommon.ShowMessageBox(view.getContext(), view.getResources().getString(R.string.msgNetworkNotAl));
			}
		}
	};

	private View.OnClickListener OnInfoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each action fires only when the trimmed value is longer than one character. A
			// one-character value therefore keeps its icon visible, since setVisibleAction hides
			// only blank values, but a tap does nothing. Only the office email is passed trimmed;
			// the other values go untrimmed.
			switch (v.getId()) {
			case R.id.lnMobile:
				if (leadInfo.getContactMobile() != null && leadInfo.getContactMobile().trim().length() > 1)
					CRMCommon.Call(v.getContext(), leadInfo.getContactMobile());
				break;
			case R.id.lnHomeTel:
				if (leadInfo.getContactTel() != null && leadInfo.getContactTel().trim().length() > 1)
					CRMCommon.Call(v.getContext(), leadInfo.getContactTel());
				break;
			case R.id.lnOtherMobile:
				if (leadInfo.getOtherContactMobile() != null && leadInfo.getOtherContactMobile().trim().length() > 1)
					CRMCommon.Call(v.getContext(), leadInfo.getOtherContactMobile());
				break;
			case R.id.lnOfficeTel:
				if (leadInfo.getAccountTel() != null && leadInfo.getAccountTel().trim().length() > 1)
					CRMCommon.Call(v.getContext(), leadInfo.getAccountTel());
				break;
			case R.id.lnOfficeEmail:
				if (leadInfo.getAccountEmail() != null && leadInfo.getAccountEmail().trim().length() > 1)
					CRMCommon.SendEmail(v.getContext(), leadInfo.getAccountEmail().trim());
				break;
			case R.id.lnContactEmail:
				if (leadInfo.getContactEmail() != null && leadInfo.getContactEmail().trim().length() > 1)
					CRMCommon.SendEmail(v.getContext(), leadInfo.getContactEmail());
				break;
			case R.id.lnMobileSMS:
				if (leadInfo.getContactMobile() != null && leadInfo.getContactMobile().trim().length() > 1)
					CRMCommon.SendSMS(v.getContext(), leadInfo.getContactMobile());
				break;
			case R.id.lnOtherSMS:
				if (leadInfo.getOtherContactMobile() != null && leadInfo.getOtherContactMobile().trim().length() > 1)
					CRMCommon.SendSMS(v.getContext(), leadInfo.getOtherContactMobile());
				break;
			default:
				break;
			}
		}
	};
}
