/*
 * Read-only view of one campaign member, loaded from the local data source by the CampaignMemberID
 * intent extra through the base form's OnLoadDetail and FillDataToForm hooks. Filling the form
 * also stores the member as CRMCommon's selected item, which the edit screen reads. Tapping a
 * contact row calls, texts or emails the matching value when it is not blank, and icons for blank
 * values are hidden. Editing opens CamCustomer_DetailActivity under request code 102. A returned
 * save refills the form and makes the back press report update true to the caller.
 */
package com.cyretro.crm.campaign;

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
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.GenOpportunity;

public class CamCustomer_InfoActivity extends FormDetailActivity {
	TextView txtTitle;
	/**
	 * Các đối tượng của form info cần xử lý sự kiện
	 */
	LinearLayout lnSendSMS;
	LinearLayout lnSendOtherSMS;
	LinearLayout lnSendEmail;
	LinearLayout lnSendOtherEmail;
	LinearLayout lnCallMobile;
	LinearLayout lnCallOtherMobile;
	LinearLayout lnCallTell;
	LinearLayout lnCallOtherTell;
	ImageButton btnGenOpp;
	/**
	 * Set only in FillDataToForm. The click handlers read it, so they assume the form has been
	 * filled.
	 */
	private CampaignMember member;

	/**
	 * Mảng chứa các id của các text hiển thị trên form
	 */
	int listIDs[] = { R.id.txtCamp_CusInfo_FullName, R.id.txtCamp_CusInfo_Company, R.id.txtCamp_CusInfo_Company,
			R.id.txtCamp_CusInfo_Mobile, R.id.txtCamp_CusInfo_OtherMobile, R.id.txtCamp_CusInfo_HomeTel,
			R.id.txtCamp_CusInfo_OfficeTel, R.id.txtCamp_CusInfo_Email, R.id.txtCamp_CusInfo_OtherEmail,
			R.id.txtCamp_CusInfo_Address, R.id.txtCamp_CusInfo_Status, R.id.txtCamp_CusInfo_Note };
	/**
	 * Biến lưu trạng thái giá trị back và update của active
	 */
	private boolean isBackandUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lnSendSMS = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_SendSMS);
		lnSendSMS.setOnClickListener(OnCustomerInfoClick);

		lnSendOtherSMS = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_SendOtherSMS);
		lnSendOtherSMS.setOnClickListener(OnCustomerInfoClick);

		lnSendEmail = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_SendPerEmail);
		lnSendEmail.setOnClickListener(OnCustomerInfoClick);

		lnSendOtherEmail = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_SendOfficeEmail);
		lnSendOtherEmail.setOnClickListener(OnCustomerInfoClick);

		lnCallMobile = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_CallMobile);
		lnCallMobile.setOnClickListener(OnCustomerInfoClick);

		lnCallOtherMobile = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_CallOtherMobile);
		lnCallOtherMobile.setOnClickListener(OnCustomerInfoClick);

		lnCallTell = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_CallTel);
		lnCallTell.setOnClickListener(OnCustomerInfoClick);

		lnCallOtherTell = (LinearLayout) findViewById(R.id.lnCamp_CusInfo_CallOtherTel);
		lnCallOtherTell.setOnClickListener(OnCustomerInfoClick);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// Sự kiện Tạo cơ hội
		btnGenOpp = (ImageButton) findViewById(R.id.btnGenOpp);
		btnGenOpp.setOnClickListener(onGenOpp);

		// The opportunity button shows only with add rights on BU_Opportunity, and the base
		// class's edit button only with edit rights on BU_Customer.
		CRMCommon.setVisible(btnGenOpp, CRMRoleObject.getAddPermission("BU_Opportunity"));
		CRMCommon.setVisible(btnEdit, CRMRoleObject.getEditPermission("BU_Customer"));
	}

	/**
	 * Xử lý sự kiện tạo cơ hội
	 */
	private View.OnClickListener onGenOpp = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without network only a message box is shown.
			if (isNetworkAvailable()) {
			// Nếu tồn tại lead thì tạo cơ hội từ lead
			if (member.getLeadID() != null && member.getLeadID().toString().trim().length() > 0) {
				Intent intent = new Intent(v.getContext(), GenOpportunity.class);
				intent.putExtra("ObjectID", member.getLeadID().toString());
				intent.putExtra("GenOppType", 2);
				intent.putExtra("GenOppFromCampaignMember", true);
				// Nếu tồn tại khách hàng thì cất khách hàng,ngược lại thì cất liên hệ
				if (member.getAccountName() != null && member.getAccountName().trim().length() > 0) {
					intent.putExtra("GenOppForAcc", true);
				} else {
					intent.putExtra("GenOppForAcc", false);
				}
				CamCustomer_InfoActivity.this.startActivity(intent);
			} else {
				// Ngược lại tạo cơ hội từ khách hàng hoặc liên hệ
				Intent intent = new Intent(v.getContext(), GenOpportunity.class);
				intent.putExtra("GenOppType", 3);
				intent.putExtra("GenOppFromCampaignMember", true);
				// Nếu tồn tại khách hàng thì cất khách hàng,ngược lại thì cất liên hệ
				if (member.getAccountName() != null && member.getAccountName().trim().length() > 0) {
					intent.putExtra("GenOppForAcc", true);
					intent.putExtra("ObjectID", member.getAccountID().toString());
				} else {
					intent.putExtra("GenOppForAcc", false);
					intent.putExtra("ObjectID", member.getContactID().toString());
				}
				CamCustomer_InfoActivity.this.startActivity(intent);
			}
		}else{
			CRMCommon.ShowMessageBox(v.getContext(), v.getResources().getString(R.string.msgNetworkNotAl));
		}			
		}
	};

	@Override
	public int SpecifyFormDetail() {
		return R.layout.camp_customer_info;
	}

	/**
	 * Hàm load dữ liệu khách hàng
	 */
	@Override
	protected Object OnLoadDetail() {
		Object obj = null;
		// Requires the CampaignMemberID extra. The record comes from the local data source, not
		// from the service.
		String CampaignMemberID = this.getIntent().getExtras().getString("CampaignMemberID");
		SQLDataSource dataSource = new SQLDataSource(this);
		obj = dataSource.getCampaignMemberByMemberID(CampaignMemberID);
		return obj;
	}

	/**
	 * Hàm hiển thị thông tin khách hàng
	 */
	@Override
	protected void FillDataToForm(Object obj) {
		member = (CampaignMember) obj;
		// Stored as the selected item so CamCustomer_DetailActivity, opened from OnEdit, edits
		// this same object.
		CRMCommon.setSelectedItem(obj);
		String title = "";
		// Builds "Title - Department"; title "Manager" and department "Sales" give "Manager -
		// Sales".
		if (member.getTitle() != null && member.getTitle().trim().length() > 0) {
			title = title + member.getTitle();
		}
		if (member.getDepartmentName() != null && member.getDepartmentName().trim().length() > 0) {
			title = title + " - " + member.getDepartmentName();
		}
		// With no title the text starts with " - ". For department "Sales" it is " - Sales", which
		// trims to "- Sales", so the check matches; substring(2) gives " Sales" and the final trim
		// shows "Sales".
		if (title.trim().indexOf("-") == 0) {
			title = title.substring(2, title.length());
		}
		txtTitle.setText(title.trim());
		TextView txt;
		// Each view's tag names the member property to show, and an empty value gets a placeholder
		// hint instead of text.
		for (int i = 0; i < listIDs.length; i++) {
			txt = (TextView) findViewById(listIDs[i]);
			txt.setText(CRMCommon.getProperty(obj, txt.getTag().toString()).toString());
			if (txt.getText().length() == 0) {
				txt.setHint("<Chưa có số liệu>");
			}
		}
		// Runs on every fill, including the refill after an edit, so icon visibility follows the
		// latest values.
		setVisibleAction();
	}

	/**
	 * Shows the icons again, then hides those whose value is blank, so a refill after editing
	 * restores them.
	 */
	private void setVisibleAction() {
		for (int id : new int[]{R.id.imgOfficeEmail, R.id.imgHomeEmail, R.id.imgMobile, R.id.imgSMS, R.id.imgOtherMobile, R.id.imgOtherSMS, R.id.imgTel, R.id.imgHomeTel})
			findViewById(id).setVisibility(View.VISIBLE);
		// The office email icon follows getEmailAddress and the home email icon getContactEmail.
		// Each mobile number controls both its call and its SMS icon.
		if (member.getEmailAddress() == null || member.getEmailAddress().trim().length() < 1) {
			findViewById(R.id.imgOfficeEmail).setVisibility(View.GONE);
		}
		if (member.getContactEmail() == null || member.getContactEmail().trim().length() < 1) {
			findViewById(R.id.imgHomeEmail).setVisibility(View.GONE);
		}
		if (member.getContactMobile() == null || member.getContactMobile().trim().length() < 1) {
			findViewById(R.id.imgMobile).setVisibility(View.GONE);
			findViewById(R.id.imgSMS).setVisibility(View.GONE);
		}
		if (member.getOtherContactMobile() == null || member.getOtherContactMobile().trim().length() < 1) {
			findViewById(R.id.imgOtherMobile).setVisibility(View.GONE);
			findViewById(R.id.imgOtherSMS).setVisibility(View.GONE);
		}
		if (member.getAccountTel() == null || member.getAccountTel().trim().length() < 1) {
			findViewById(R.id.imgTel).setVisibility(View.GONE);
		}
		if(member.getContactTel()==null||member.getContactTel().trim().length()<1)
		{
			findViewById(R.id.imgHomeTel).setVisibility(View.GONE);
		}
	}

	/**
	 * Sự kiện của màn hình info
	 */
	private View.OnClickListener OnCustomerInfoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each row acts only when its value is non-blank, so tapping a row with no data does
			// nothing. Emails are trimmed before sending; phone numbers are passed as stored.
			switch (v.getId()) {
			case R.id.lnCamp_CusInfo_SendSMS:
				if (member.getContactMobile() != null && member.getContactMobile().trim().length() > 0) {
					CRMCommon.SendSMS(v.getContext(), member.getContactMobile());
				}
				break;

			case R.id.lnCamp_CusInfo_SendOtherSMS:
				if (member.getOtherContactMobile() != null && member.getOtherContactMobile().trim().length() > 0) {
					CRMCommon.SendSMS(v.getContext(), member.getOtherContactMobile());
				}
				break;
			case R.id.lnCamp_CusInfo_SendPerEmail:
				if (member.getContactEmail() != null && member.getContactEmail().trim().length() > 0) {
					CRMCommon.SendEmail(v.getContext(), member.getContactEmail().trim());
				}
				break;
			case R.id.lnCamp_CusInfo_SendOfficeEmail:
				if (member.getEmailAddress() != null && member.getEmailAddress().trim().length() > 0) {
					CRMCommon.SendEmail(v.getContext(), member.getEmailAddress().trim());
				}
				break;
			case R.id.lnCamp_CusInfo_CallMobile:
				if (member.getContactMobile() != null && member.getContactMobile().trim().length() > 0) {
					CRMCommon.Call(v.getContext(), member.getContactMobile());
				}
				break;
			case R.id.lnCamp_CusInfo_CallOtherMobile:
				if (member.getOtherContactMobile() != null && member.getOtherContactMobile().trim().length() > 0) {
					CRMCommon.Call(v.getContext(), member.getOtherContactMobile());
				}
				break;
			case R.id.lnCamp_CusInfo_CallTel:
				if (member.getContactTel() != null && member.getContactTel().trim().length() > 0) {
					CRMCommon.Call(v.getContext(), member.getContactTel());
				}
				break;
			case R.id.lnCamp_CusInfo_CallOtherTel:
				if (member.getAccountTel() != null && member.getAccountTel().trim().length() > 0) {
					CRMCommon.Call(v.getContext(), member.getAccountTel());
				}
				break;
			}
		}
	};

	/**
	 * Kích hoạt mở form chỉnh sửa thông tin khách hàng
	 */
	@Override
	public void OnEdit() {
		// The detail screen gets no extras; it edits whatever FillDataToForm last stored as the
		// selected item.
		Intent intent = new Intent(this, CamCustomer_DetailActivity.class);
		startActivityForResult(intent, 102);
	}

	/**
	 * Nhận kết quả trả về từ form chỉnh sửa thông tin khách hàng
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A successful save in the detail screen stores the updated member as the selected item
		// and returns a non-null intent, so refilling from it shows the saved values.
		if (requestCode == 102 && data != null) {
			FillDataToForm(CRMCommon.getSelectedItem());
			isBackandUpdate = true;
		}
	}

	@Override
	public void onBackPressed() {
		// After an update the caller gets result 102 with extra update set to true; without one,
		// no result is set here.
		if (isBackandUpdate) {
			Intent intent = new Intent();
			intent.putExtra("update", true);
			setResult(102, intent);
			finish();
		}
		super.onBackPressed();

	}
}
