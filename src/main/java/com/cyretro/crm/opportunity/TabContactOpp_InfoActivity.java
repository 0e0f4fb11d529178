/*
 * Detail screen for one opportunity contact. OnLoadDetail takes the object from
 * CRMCommon.getSelectedItemOnTab. FillDataToForm casts it, stores it back as the selected tab
 * item, builds the title line and fills nine text views by the property name held in each view's
 * tag, then hides action icons for blank values. onCreate attaches one listener to eight action
 * rows for call, SMS and email. The listener reads the oppCon field, so it acts on whatever
 * FillDataToForm last stored, and any exception it raises goes to CRMCommon.handleException.
 */
package com.cyretro.crm.opportunity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OpportunityContact;

public class TabContactOpp_InfoActivity extends FormDetailActivity {
	LinearLayout lnMobile, lnOtherMobile, lnOfficeTel, lnHomeTel, lnMobileSMS,
			lnOtherSMS, lnOfficeEmail, lnContactEmail;

	@Override
	public int SpecifyFormDetail() {
		return R.layout.tab_contact_info;
	}

	/**
	 * Each of these text views must carry a tag naming the property to show. FillDataToForm passes
	 * that tag to CRMCommon.getProperty.
	 */
	int[] listIDs = new int[] { R.id.txtFullName, R.id.txtAccount,
			R.id.txtMobile, R.id.txtOtherMobile, R.id.txtOffice, R.id.txtHome,
			R.id.txtAccountEmail, R.id.txtContactEmail, R.id.txtAddress };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	}

	@Override
	protected Object OnLoadDetail() {
		return CRMCommon.getSelectedItemOnTab();
	}

	/**
	 * Set by FillDataToForm and read by setVisibleAction and the click listener. It stays null
	 * until the form is filled.
	 */
	OpportunityContact oppCon;

	@Override
	protected void FillDataToForm(Object o) {
		oppCon = (OpportunityContact) o;
		CRMCommon.setSelectedItemOnTab(o);
		// Unlike the list row, this title leaves out the account name. Role "Buyer" with title
		// "CEO" gives "Buyer - CEO".
		String title = "";
		if (oppCon.getContactRole() != null
				&& oppCon.getContactRole().trim().length() > 0)
			title += oppCon.getContactRole();
		if (oppCon.getTitle() != null && oppCon.getTitle().trim().length() > 0) {
			title += " - " + oppCon.getTitle();
		}
		if (oppCon.getDepartmentName() != null
				&& oppCon.getDepartmentName().trim().length() > 0) {
			title += " - " + oppCon.getDepartmentName();
		}
		// A blank role leaves a leading " - "; substring(2) drops the space and dash, and the trim
		// on the next line removes the rest.
		if (title.trim().indexOf("-") == 0) {
			title = title.substring(2, title.length());
		}
		((TextView) findViewById(R.id.txtTitle)).setText(title.trim());
		for (int i = 0; i < listIDs.length; i++) {
			TextView txt = (TextView) findViewById(listIDs[i]);
			txt.setText(CRMCommon.getProperty(o, txt.getTag().toString())
					.toString());
			// An empty value shows a placeholder hint instead of blank text.
			if (txt.length() == 0) {
				txt.setHint("<Chưa có số liệu>");
			}
		}
		setVisibleAction();
	}

	/**
	 * This method only ever hides icons. An icon that is not hidden keeps the visibility set in
	 * the layout.
	 */
	private void setVisibleAction() {
		if (oppCon.getEmailAddress() == null
				|| oppCon.getEmailAddress().trim().length() < 1)
			findViewById(R.id.imgOfficeEmail).setVisibility(View.GONE);

		if (oppCon.getContactEmail() == null
				|| oppCon.getContactEmail().trim().length() < 1)
			findViewById(R.id.imgHomeEmail).setVisibility(View.GONE);
		// One mobile number drives both the call icon and the SMS icon, so both are hidden
		// together.
		if (oppCon.getContactMobile() == null
				|| oppCon.getContactMobile().trim().length() < 1) {
			findViewById(R.id.imgMobile).setVisibility(View.GONE);
			findViewById(R.id.imgSMS).setVisibility(View.GONE);
		}
		if (oppCon.getOtherContactMobile() == null
				|| oppCon.getOtherContactMobile().trim().length() < 1) {
			findViewById(R.id.imgOtherMobile).setVisibility(View.GONE);
			findViewById(R.id.imgOtherSMS).setVisibility(View.GONE);
		}
		if (oppCon.getContactOfficeTel() == null
				|| oppCon.getContactOfficeTel().trim().length() < 1)
			findViewById(R.id.imgTel).setVisibility(View.GONE);
		if (oppCon.getContactHomeTel() == null
				|| oppCon.getContactHomeTel().trim().length() < 1)
			findViewById(R.id.imgHomeTel).setVisibility(View.GONE);
	}

	private View.OnClickListener OnInfoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lnMobile:
					// Actions need a trimmed length above 1, while icons are hidden only for
					// length below 1. A one-character value therefore keeps its icon, but clicking
					// it does nothing.
					if (oppCon.getContactMobile() != null
							&& oppCon.getContactMobile().trim().length() > 1)
						CRMCommon.Call(v.getContext(),
								oppCon.getContactMobile());
					break;
				case R.id.lnMobileSMS:
					if (oppCon.getContactMobile() != null
							&& oppCon.getContactMobile().trim().length() > 1)
						CRMCommon.SendSMS(v.getContext(),
								oppCon.getContactMobile());
					break;
				// The office email row uses getEmailAddress, and the contact email row uses
				// getContactEmail.
				case R.id.lnOfficeEmail:
					if (oppCon.getEmailAddress() != null
							&& oppCon.getEmailAddress().trim().length() > 1)
						CRMCommon.SendEmail(v.getContext(),
								oppCon.getEmailAddress());
					break;
				case R.id.lnContactEmail:
					if (oppCon.getContactEmail() != null
							&& oppCon.getContactEmail().trim().length() > 1)
						CRMCommon.SendEmail(v.getContext(),
								oppCon.getContactEmail());
					break;
				case R.id.lnOtherMobile:
					if (oppCon.getOtherContactMobile() != null
							&& oppCon.getOtherContactMobile().trim().length() > 1)
						CRMCommon.Call(v.getContext(),
								oppCon.getOtherContactMobile());
					break;
				case R.id.lnOfficeTel:
					if (oppCon.getContactOfficeTel() != null
							&& oppCon.getContactOfficeTel().trim().length() > 1)
						CRMCommon.Call(v.getContext(),
								oppCon.getContactOfficeTel());
					break;
				case R.id.lnHomeTel:
					if (oppCon.getContactHomeTel() != null
							&& oppCon.getContactHomeTel().trim().length() > 1)
						CRMCommon.Call(v.getContext(),
								oppCon.getContactHomeTel());
					break;
				case R.id.lnOtherSMS:
					if (oppCon.getOtherContactMobile() != null
							&& oppCon.getOtherContactMobile().trim().length() > 1)
						CRMCommon.SendSMS(v.getContext(),
								oppCon.getOtherContactMobile());
					break;

				default:
					break;
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}

		}
	};
}
