/*
 * Builds each row of the campaign member list and handles taps inside it. getLayout reuses the
 * recycled view when one is given and tags the row with its member, which CamCustomerActivity
 * reads when the row is tapped. It composes a headline ("order. account" or "order. full name")
 * and a line of name, title and department, and it shows the phone numbers as call targets. One
 * listener serves both the phone areas, dialing the number kept in the view's tag, and the note
 * area, which stores the member as CRMCommon's selected item and opens CamCustomer_NoteActivity
 * for a result.
 */
package com.cyretro.crm.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CampaignMember;

import java.util.ArrayList;

public class CamCustomerAdapter extends MISAAdapter{

	public CamCustomerAdapter(Context con){
		super(con);
	}
	
	/**
	 * These fields hold the views of whichever row was bound last; every getLayout call overwrites
	 * them.
	 */
	TextView txtCompanyCode, txtStatus, txtNameAndTitle,txtMobile,txtTel,txtOtherMobile;
    LinearLayout imgaNote;
   	LinearLayout lnCallMobile,lnCallOtherMobile,lnCallTel;
	@Override
	public View getLayout(Object obj, View view,int postion){
		LayoutInflater mInflater = m_Inflater;
		View row = view;
		if (row == null) {
			// Tạo view mới
			row = mInflater.inflate(R.layout.camp_customer_item_listview, null);
		}
		CampaignMember m_Item = (CampaignMember) obj;
		row.setTag(m_Item);

		this.txtCompanyCode = (TextView) row.findViewById(R.id.txtCamp_Cus_Company);
		this.txtNameAndTitle = (TextView) row
				.findViewById(R.id.txtCamp_Cus_NamAndTitle);

		String strFullName = "";
		// With no account name, the headline is the full name and the second line starts with the
		// title. Otherwise the headline is the account, and the second line is the full name
		// followed by " - title".
		if(m_Item.getAccountName()==null || m_Item.getAccountName().trim().length()<=0){
			this.txtCompanyCode.setText(String.valueOf(m_Item.getOrder())+". "+ m_Item.getFullName());
			if(m_Item.getTitle()!=null && m_Item.getTitle().trim().length()>0){
				strFullName +=m_Item.getTitle();
			}
		}else{
			this.txtCompanyCode.setText(String.valueOf(m_Item.getOrder())+". " + m_Item.getAccountName());
			strFullName+=m_Item.getFullName();
			if(m_Item.getTitle()!=null && m_Item.getTitle().trim().length()>0){
				strFullName+=" - "+m_Item.getTitle();
			}
		}
		// Xử lý các dữ liệu để hiển thị trên 1 dòng
		if(m_Item.getDepartmentName()!=null && m_Item.getDepartmentName().trim().length()>0){
			strFullName+=" - "+m_Item.getDepartmentName();
		}

		// This removes a leading separator. For example, with no account, no title and the
		// department "Sales", the text is " - Sales"; substring(2) gives " Sales", which is
		// trimmed to "Sales".
		if(strFullName.trim().indexOf("-") == 0){
			strFullName = strFullName.substring(2, strFullName.length());
		}
		
		
		this.txtNameAndTitle.setText(strFullName.trim());

		this.txtMobile = (TextView) row.findViewById(R.id.txtCamp_Cus_Mobile);
		this.txtOtherMobile = (TextView) row.findViewById(R.id.txtCamp_Cus_OtherMobile);
		this.txtTel = (TextView) row.findViewById(R.id.txtCamp_Cus_OfficeTel);
		this.txtStatus = (TextView) row.findViewById(R.id.txtCamp_Cus_Status);
		this.txtStatus.setText(m_Item.getStatusName());

		this.imgaNote = (LinearLayout) row.findViewById(R.id.imgUpdateStatusCustomer);
		// The note area carries the member, so the listener can open the note screen for it.
		this.imgaNote.setTag(m_Item);
		this.imgaNote.setOnClickListener(OnCustomerclick);

		this.lnCallMobile = (LinearLayout) row.findViewById(R.id.lnCamp_Cus_Mobile);
		if (m_Item.getContactMobile() != null
				&& m_Item.getContactMobile().trim().length() > 0) {

			this.txtMobile.setText(m_Item.getContactMobile());
			
			// The tag is the number the listener dials.
			this.lnCallMobile.setTag(m_Item.getContactMobile());
			this.lnCallMobile.setOnClickListener(OnCustomerclick);
			row.findViewById(R.id.imgMobile).setVisibility(View.VISIBLE);
		} else {
			this.txtMobile.setText("");
			// A recycled row may keep the listener of an earlier member, so the tag is cleared,
			// and the listener does nothing when the tag is empty.
			this.lnCallMobile.setTag("");
			row.findViewById(R.id.imgMobile).setVisibility(View.GONE);
		}
		
		this.lnCallOtherMobile = (LinearLayout) row.findViewById(R.id.lnCamp_Cus_OtherMobile);
		if(m_Item.getOtherContactMobile() != null && m_Item.getOtherContactMobile().trim().length() > 0){
			this.txtOtherMobile.setText(m_Item.getOtherContactMobile());
			
			this.lnCallOtherMobile.setTag(m_Item.getOtherContactMobile());
			this.lnCallOtherMobile.setOnClickListener(OnCustomerclick);
			row.findViewById(R.id.imgOMobile).setVisibility(View.VISIBLE);
		}else{
			row.findViewById(R.id.imgOMobile).setVisibility(View.GONE);
			this.lnCallOtherMobile.setTag("");
			this.txtOtherMobile.setText("");
			
		}
		return row;
	}

	public boolean isNetworkAvailable() {

		// Returns true if any network reported by getAllNetworkInfo is CONNECTED, and false if
		// none is or the service is absent.
		ConnectivityManager connectivityManager = (ConnectivityManager) this.
					getCon().getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null) {
				for (NetworkInfo anInfo : networkInfo)
					if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}
	
	private View.OnClickListener OnCustomerclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.lnCamp_Cus_Mobile:
			case R.id.lnCamp_Cus_OfficeTel:
			case R.id.lnCamp_Cus_OtherMobile:
				if(v.getTag()!= null && v.getTag().toString().trim().length()>0){  
					// On Android, ACTION_CALL places the call directly and needs the CALL_PHONE
					// permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);  
					callIntent.setData(Uri.parse("tel:"+v.getTag().toString())); 
					getCon().startActivity(callIntent);
				} 
				break;
			case R.id.imgUpdateStatusCustomer:
				// When offline, a message is shown instead of opening the note screen.
				if(isNetworkAvailable() == true ){
					//Lấy sự kiện chọn item
					CRMCommon.OnEdit = true;
					CRMCommon.OnChange = false;
					CampaignMember itemSelected = (CampaignMember)v.getTag();
					CRMCommon.setSelectedItem(itemSelected);
					Intent intentNote = new Intent(getCon(),CamCustomer_NoteActivity.class);
					intentNote.putExtra("CampaignMemberID", itemSelected.getCampaignMemberID().toString());
					if(itemSelected.getDescription()!=null){
						intentNote.putExtra("Note", itemSelected.getDescription());
					}
					if(itemSelected.getStatusName()!=null){
						intentNote.putExtra("Status", itemSelected.getStatusName());
					}
					if(itemSelected.getFullName()!=null){
						intentNote.putExtra("FullName", itemSelected.getFullName());
					}
					// The context must be an Activity for the cast below, and the result goes to
					// that activity's onActivityResult under UpdateStatus.
					intentNote.putExtra("CAMPAIGNID", itemSelected.getCampaignID().toString());
					((Activity) getCon()).startActivityForResult(intentNote,CRMConstant.UpdateStatus);
				}else{
					CRMCommon.ShowMessageBox(getCon(),getCon().getResources().getString(R.string.msgNetworkNotAl));
				}
			}
		}
	};

	@Override
	public ArrayList<Object> getData() {
		// Always returns a new empty list.
		return new ArrayList<Object>();
	}
}
