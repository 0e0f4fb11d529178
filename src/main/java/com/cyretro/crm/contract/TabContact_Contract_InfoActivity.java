/*
 * Shows one contract contact's details and turns its phone, SMS and email rows into actions.
 * onCreate gives eight rows one shared click listener. FillDataToForm casts its argument to
 * ContractContact, stores it in oppCon and as CRMCommon's selected tab item, builds the title,
 * fills nine text views and then hides the icons of empty channels. The listener reads oppCon,
 * which stays null until FillDataToForm has run.
 */
package com.cyretro.crm.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ContractContact;

public class TabContact_Contract_InfoActivity extends FormDetailActivity{

	/**
	 * Contact on the form; set only in FillDataToForm, then read by setVisibleAction and the click
	 * listener.
	 */
	ContractContact oppCon;
	LinearLayout lnMobile,lnOtherMobile,lnOfficeTel,lnHomeTel,lnMobileSMS,lnOtherSMS,lnOfficeEmail,lnContactEmail;
	/**
	 * Views filled in one loop: each view's tag holds the property name passed to
	 * CRMCommon.getProperty, so a new field needs its id here and a tag in the layout.
	 */
	int[] listIDs = new int[]{R.id.txtFullName,R.id.txtAccount,R.id.txtMobile,R.id.txtOtherMobile,R.id.txtOffice,R.id.txtHome,
			R.id.txtAccountEmail,R.id.txtContactEmail,R.id.txtAddress};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// All rows share OnInfoClick, which tells them apart by view id; a missing id makes
		// findViewById return null and setOnClickListener throw.
		lnMobile = (LinearLayout)findViewById(R.id.lnMobile);
		lnMobile.setOnClickListener(OnInfoClick);
		lnOtherMobile = (LinearLayout)findViewById(R.id.lnOtherMobile);
		lnOtherMobile.setOnClickListener(OnInfoClick);
		lnOfficeTel = (LinearLayout)findViewById(R.id.lnOfficeTel);
		lnOfficeTel.setOnClickListener(OnInfoClick);
		lnHomeTel = (LinearLayout)findViewById(R.id.lnHomeTel);
		lnHomeTel.setOnClickListener(OnInfoClick);
		lnMobileSMS = (LinearLayout)findViewById(R.id.lnMobileSMS);
		lnMobileSMS.setOnClickListener(OnInfoClick);
		lnOtherSMS = (LinearLayout)findViewById(R.id.lnOtherSMS);
		lnOtherSMS.setOnClickListener(OnInfoClick);
		lnOfficeEmail = (LinearLayout)findViewById(R.id.lnOfficeEmail);
		lnOfficeEmail.setOnClickListener(OnInfoClick);
		lnContactEmail = (LinearLayout)findViewById(R.id.lnContactEmail);
		lnContactEmail.setOnClickListener(OnInfoClick);
	}
	
	@Override
	protected Object OnLoadDetail() {
		// Loads nothing itself; it returns whatever CRMCommon currently holds as the tab's
		// selected item.
		return CRMCommon.getSelectedItemOnTab();
	}

	@Override
	protected void FillDataToForm(Object objParam) {
		oppCon = (ContractContact) objParam;
		CRMCommon.setSelectedItemOnTab(objParam);
		String strTitle = "";
		// Joins role, title and department with " - ", skipping any part that is null or only
		// whitespace.
		if(oppCon.getContactRole() != null && oppCon.getContactRole().trim().length()>0)
		strTitle += oppCon.getContactRole();
		if(oppCon.getContactTitle() != null && oppCon.getContactTitle().trim().length()>0)
		strTitle += " - " + oppCon.getContactTitle();
		if(oppCon.getDepartmentName() != null && oppCon.getDepartmentName().trim().length()>0)
		strTitle += " - " + oppCon.getDepartmentName();
		
		// Without a role the string starts with " - ": title "Manager" alone gives " - Manager",
		// whose trimmed form starts with "-", so substring(2) leaves " Manager" and the trim shows
		// "Manager".
		if(strTitle.trim().indexOf("-") == 0)
			strTitle = strTitle.substring(2, strTitle.length());
		((TextView)findViewById(R.id.txtTitle)).setText(strTitle.trim());
		TextView txtTemp;
		for(int i =0;i<listIDs.length ;i++){
			txtTemp = ((TextView)findViewById(listIDs[i]));
			txtTemp.setText(CRMCommon.getProperty(objParam, txtTemp.getTag().toString()).toString());
			
			// An empty value leaves the text blank, so the placeholder hint shows instead.
			if(txtTemp.length() == 0)
			txtTemp.setHint("<Chưa có số liệu>");
		}
		
		setVisibleAction();
	}
	
	/**
	 * Hides the icon of each channel whose value is null or blank; a missing mobile hides both its
	 * call and SMS icons. It never makes an icon visible again.
	 */
	private void setVisibleAction(){
		
		if(oppCon.getContactWorkEmail() == null || oppCon.getContactWorkEmail().trim().length()<1){
			findViewById(R.id.imgOfficeEmail).setVisibility(View.GONE);
		}
		if(oppCon.getContactEmail() == null || oppCon.getContactEmail().trim().length()<1){
			findViewById(R.id.imgHomeEmail).setVisibility(View.GONE);
		}
		if(oppCon.getContactMobile() == null || oppCon.getContactMobile().trim().length()<1){
			findViewById(R.id.imgMobile).setVisibility(View.GONE);
			findViewById(R.id.imgSMS).setVisibility(View.GONE);
		}
		if(oppCon.getOtherContactMobile() == null || oppCon.getOtherContactMobile().trim().length()<1){
			findViewById(R.id.imgOtherMobile).setVisibility(View.GONE);
			findViewById(R.id.imgOtherSMS).setVisibility(View.GONE);
		}
		if(oppCon.getContactOfficeTel() == null || oppCon.getContactOfficeTel().trim().length()<1){
			findViewById(R.id.imgTel).setVisibility(View.GONE);
		}
		if(oppCon.getContactHomeTel() == null || oppCon.getContactHomeTel().trim().length()<1){
			findViewById(R.id.imgHomeTel).setVisibility(View.GONE);
		}
	}
	
	@Override
	public int SpecifyFormDetail() {
		return R.layout.tab_contact_info;
	}
	
	private View.OnClickListener OnInfoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each case acts only when the trimmed value has more than one character; the SMS rows
			// reuse the mobile numbers of the call rows.
			switch (v.getId()) {
			case R.id.lnContactEmail:
				if(oppCon.getContactEmail() != null && oppCon.getContactEmail().trim().length()>1)
					CRMCommon.SendEmail(v.getContext(), oppCon.getContactEmail());
				break;

			case R.id.lnHomeTel:
				if(oppCon.getContactHomeTel() != null && oppCon.getContactHomeTel().trim().length()>1)
				CRMCommon.Call(v.getContext(), oppCon.getContactHomeTel());
				break;
				
			case R.id.lnMobile:
				if(oppCon.getContactMobile() != null && oppCon.getContactMobile().trim().length()>1)
				CRMCommon.Call(v.getContext(), oppCon.getContactMobile());
				break;

			case R.id.lnMobileSMS:
				if(oppCon.getContactMobile() != null && oppCon.getContactMobile().trim().length()>1)
				CRMCommon.SendSMS(v.getContext(), oppCon.getContactMobile());
				break;
				
			case R.id.lnOfficeEmail:
				if(oppCon.getContactWorkEmail() != null && oppCon.getContactWorkEmail().trim().length()>1)
					CRMCommon.SendEmail(v.getContext(), oppCon.getContactWorkEmail());
				break;
			case R.id.lnOfficeTel:
				if(oppCon.getContactOfficeTel() != null && oppCon.getContactOfficeTel().trim().length()>1)
				CRMCommon.Call(v.getContext(), oppCon.getContactOfficeTel());
				break;
			case R.id.lnOtherMobile:
				if(oppCon.getOtherContactMobile() != null && oppCon.getOtherContactMobile().trim().length()>1)
				CRMCommon.Call(v.getContext(), oppCon.getOtherContactMobile());
				break;
				
			case R.id.lnOtherSMS:
				if(oppCon.getOtherContactMobile() != null && oppCon.getOtherContactMobile().trim().length()>1)
				CRMCommon.SendSMS(v.getContext(), oppCon.getOtherContactMobile());
				break;
			}
		}
	};
}
