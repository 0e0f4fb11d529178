/*
 * Builds and renders the main navigation menu. getData assembles MainLayout rows, section headers
 * followed by their entries, and keeps only those whose isPermission is true. getLayout draws each
 * row as either a header or an item with icon, title and an optional quick-add button. For tag 10
 * it also shows a pending count read from the cache. The row whose tag equals the cached
 * "AutoNavigate" value is highlighted. Tapping quick-add checks connectivity, clears
 * CRMCommon.OnEdit and opens the screen mapped to that row's tag.
 */
package com.cyretro.crm.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.misa.pool.PoolDetail;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.lead.LeadQuickAdd;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.MainLayout;
import com.cyretro.crm.opportunity.OppQuickAdd;
import com.cyretro.crm.order.OrderAdd;

import java.util.ArrayList;

public class MainAdaper extends MISAAdapter {
	/**
	 * Refreshed from the cache on every getLayout call; it only holds the last value read.
	 */
	private int _SelectedItem = 0;
	
	/**
	 * These hold the views of the most recently bound row and are overwritten on each getLayout
	 * call.
	 */
	ImageView imgItem;
	TextView txtTitle;
	LinearLayout lnAddNew; 
	

	public MainAdaper(Context con) {
		super(con);
	}

	@Override
	public View getLayout(Object item, View converView, int index) {
		// create new view
		View lnLayout;
		// Recycled views are reused, so every visibility and background below is set on both
		// branches to clear state left by the previous row.
		if(converView == null){
			lnLayout = m_Inflater.inflate(R.layout.main_item_listview, null);
		}else
		{
			lnLayout = converView;
		}
		MainLayout mlayout = (MainLayout) item;
		
		// Header rows show only the header strip. Item rows hide it and show the icon, title and
		// quick-add area.
		if (mlayout.isHeader()) {
			// header
			LinearLayout lnHeader = (LinearLayout) lnLayout.findViewById(R.id.lnHeader);
			lnHeader.setVisibility(View.VISIBLE);
			
			TextView txtHeader = (TextView) lnLayout.findViewById(R.id.txtHeader);
			txtHeader.setText(mlayout.getTxtHeader());
			
			LinearLayout lnMainLayout = (LinearLayout) lnLayout.findViewById(R.id.lnMainLayout);
			lnMainLayout.setVisibility(View.GONE);
		}else{
			LinearLayout lnHeader = (LinearLayout) lnLayout.findViewById(R.id.lnHeader);
			lnHeader.setVisibility(View.GONE);
			
			LinearLayout lnMainLayout = (LinearLayout) lnLayout.findViewById(R.id.lnMainLayout);
			lnMainLayout.setVisibility(View.VISIBLE);
			
			imgItem = (ImageView)  lnLayout.findViewById(R.id.imgItem);
			imgItem.setImageResource(mlayout.getM_Image());
			
			txtTitle = (TextView)  lnLayout.findViewById(R.id.txtTitle);
			txtTitle.setText(mlayout.getM_Header());
			
			lnAddNew = (LinearLayout)  lnLayout.findViewById(R.id.lnAddNew);
			// The notification badge is hidden first so a recycled row that showed a count does
			// not keep it; only tag 10 can turn it back on.
			lnAddNew.setOnClickListener(OnQuickAddClick);
			((TextView) lnLayout.findViewById(R.id.txtNotificationCount)).setVisibility(View.GONE);
			
			// Only tags 1, 3, 10 and 11 get a quick-add button, matching the cases handled in
			// OnQuickAddClick. Whether it is shown depends on isAddPermission.
			if(mlayout.getM_Tag() == 1 || mlayout.getM_Tag() == 3 || mlayout.getM_Tag() == 11 || mlayout.getM_Tag() == 10){
				if (mlayout.getM_Tag() == 10) {
					TextView txtNotificationCount = (TextView) lnLayout.findViewById(R.id.txtNotificationCount);
					
					// A count of zero or less hides the badge. For example, 3 shows "3" and 0
					// shows nothing.
					int NotificationCount = CRMCache.getSingleton().getInt("NUMBER_NOTIFICATION_POOLCRM");
		
					if (NotificationCount > 0) {
						txtNotificationCount.setText(String.valueOf(NotificationCount));
						txtNotificationCount.setVisibility(View.VISIBLE);
					} else {
						txtNotificationCount.setVisibility(View.GONE);
					}
				}
				
				lnAddNew.setVisibility(View.VISIBLE);
				// The row's MainLayout is stored as the view tag so the click listener can read
				// its tag number.
				lnAddNew.setTag(item);
				
				if (mlayout.isAddPermission()) {
					lnAddNew.setVisibility(View.VISIBLE);
				}else{
					lnAddNew.setVisibility(View.GONE);
				}
			}else{
				lnAddNew.setVisibility(View.GONE);
			}
		}
		
		
		 // Header rows also carry a tag, so a header whose tag matches "AutoNavigate" gets the
		 // pressed color too. For example, with a value of 3, both the first header and the lead
		 // row are highlighted.
		 _SelectedItem = CRMCache.getSingleton().getInt("AutoNavigate");
		 if(_SelectedItem == mlayout.getM_Tag()){
			lnLayout.setBackgroundColor(getCon().getResources().getColor(R.color.MainPress));
		 }else{
			lnLayout.setBackgroundDrawable(getCon().getResources().getDrawable(R.drawable.main_item_style));
		}
		 
		 // The inner layout gets the same highlight as the outer row so the visible item area
		 // matches the selection.
		 if(mlayout.getM_Tag() == CRMCache.getSingleton().getInt("AutoNavigate") ){
			 LinearLayout lnMainLayout = (LinearLayout) lnLayout.findViewById(R.id.lnMainLayout);
			 lnMainLayout.setBackgroundResource(R.color.MainPress);
		 }else{
			 LinearLayout lnMainLayout = (LinearLayout) lnLayout.findViewById(R.id.lnMainLayout);
			 lnMainLayout.setBackgroundResource(R.drawable.main_item_style);
		 }
		
		return lnLayout;
	}

	/**
	 * A single listener is shared by every row's add button. It relies on the tag set during
	 * getLayout.
	 */
	private View.OnClickListener OnQuickAddClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isNetworkAvailable()) {
				MainLayout item = (MainLayout) v.getTag();
				// Reset before opening any screen from this menu, so the target starts in non-edit
				// mode.
				CRMCommon.OnEdit = false;
				// Tags without a case here open nothing. Only the tags given a visible button in
				// getLayout reach this switch.
				switch (item.getM_Tag()) {
				case 10: //poolcrm
					Intent act = new Intent(v.getContext(), PoolDetail.class);
					v.getContext().startActivity(act);
					break;
				case 1: // add quick opp
					act = new Intent(v.getContext(), OppQuickAdd.class);
					v.getContext().startActivity(act);
					break;
				case 3: // add quick lead
					act = new Intent(v.getContext(), LeadQuickAdd.class);
					v.getContext().startActivity(act);
					break;
				case 11: // add quick order
					act = new Intent(v.getContext(), OrderAdd.class);
					v.getContext().startActivity(act);
					break;
				}
				
			}else{
				CRMCommon.ShowMessageBox(getCon(),getCon().getResources().getString(R.string.msgNetworkNotAl));
			}

		}
	};
	
	/**
	 * Returns true as soon as any reported network is in the CONNECTED state. It returns false if
	 * the service or its info array is null, or if nothing is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = ((ConnectivityManager) getCon().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

		if (cm != null) {
			// Get network connection information
			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					NetworkInfo nwinfo = info[i];
					if (nwinfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public ArrayList<Object> getData() {
		
		// Order matters: each header precedes the entries of its section. Headers go through the
		// same permission filter, so a header can drop out independently of its items.
		ArrayList<Object> arr = new ArrayList<Object>();
		MainLayout mainLayout;
		
		mainLayout = new MainLayout(R.drawable.lead, getCon().getString(R.string.lead), (byte) 3);
		mainLayout.setHeader(true);
		mainLayout.setTxtHeader("MARKETING");
		addToList(mainLayout,arr);
		
		addToList(new MainLayout(R.drawable.lead, getCon().getString(R.string.lead), (byte) 3),arr);
		addToList(new MainLayout(R.drawable.campaign, getCon().getString(R.string.campaign), (byte) 0),arr);
		
		mainLayout = new MainLayout(R.drawable.lead, getCon().getString(R.string.lead), (byte) 14);
		mainLayout.setHeader(true);
		mainLayout.setTxtHeader("BÁN HÀNG");
		
		addToList(mainLayout,arr);
		addToList(new MainLayout(R.drawable.opportunity, getCon().getString(R.string.opportunity), (byte) 1),arr);
		addToList(new MainLayout(R.drawable.order, getCon().getString(R.string.order), (byte) 11),arr);
		addToList(new MainLayout(R.drawable.contract, getCon().getString(R.string.contract), (byte) 4),arr);
		addToList(new MainLayout(R.drawable.opportunitypool, getCon().getString(R.string.PoolOpp), (byte) 10),arr);
		addToList(new MainLayout(R.drawable.customer, getCon().getString(R.string.customer), (byte) 2),arr);
		// The inventory entry is added only when an AMIS version is cached and the user has USE
		// rights on DIC_Product.
		if(!CRMCommon.isNullOrEmpty(CRMCommon.getAMISVersion())){
			if(CRMRoleObject.checkPermistion("USE", "DIC_Product")){
				addToList(new MainLayout(R.drawable.ic_inventory, getCon().getString(R.string.Inventory), (byte) 16) ,arr);
			}
		}
		mainLayout = new MainLayout(R.drawable.lead, getCon().getString(R.string.lead), (byte) 6);
		mainLayout.setHeader(true);
		mainLayout.setTxtHeader("BÁO CÁO");
		
		addToList(mainLayout,arr);
		addToList(new MainLayout(R.drawable.report, getCon().getString(R.string.Report), (byte) 6),arr);
		
		
		mainLayout = new MainLayout(R.drawable.lead, getCon().getString(R.string.lead), (byte) 9);
		mainLayout.setHeader(true);
		mainLayout.setTxtHeader("HỆ THỐNG");
		
		addToList(mainLayout,arr);
		addToList(new MainLayout(R.drawable.ic_contact, getCon().getString(R.string.contact), (byte) 123),arr);
		addToList(new MainLayout(R.drawable.setting48, getCon().getString(R.string.Setting), (byte) 9),arr);
		addToList(new MainLayout(R.drawable.logout, getCon().getString(R.string.LogOut), (byte) 12),arr);

		
		return arr;
	}
	
	/**
	 * Entries without permission are silently skipped, so list positions do not correspond to
	 * fixed menu items.
	 */
	private void addToList(MainLayout mainLayout,ArrayList<Object> arr){
		if(mainLayout.isPermission())
			arr.add(mainLayout);
	}

}
