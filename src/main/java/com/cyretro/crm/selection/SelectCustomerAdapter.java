/*
 * Binds customer rows for the selection list: it shows the name, a subtitle and the billing
 * address, and tags each row view with its AccountObject for the activity's click handler. The
 * subtitle rules differ for personal and organization customers. Empty parts are hidden rather
 * than shown blank.
 */
package com.cyretro.crm.selection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;

import java.util.ArrayList;

/**
 * Chọn khách hàng
 */
public class SelectCustomerAdapter extends MISAAdapter{
	/**
	 * These fields hold the item and views of the row bound most recently; each call overwrites
	 * them.
	 */
	AccountObject acc;
	TextView txtTitle;
	TextView txtSubTitle;
	TextView txtAddress;

	/**
	 * Khởi tạo 
	 * @param c
	 */
	public SelectCustomerAdapter(Context c) {
		super(c);
	}
	
	@Override
	public View getLayout(Object item, View view, int position) {
	
		if(view == null){
			view = m_Inflater.inflate(R.layout.select_customer_listview, null);
		}
		acc = (AccountObject)item;
		view.setTag(acc);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);

		txtTitle.setText(acc.getAccountObjectName());
		txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
		txtAddress = (TextView) view.findViewById(R.id.txtAddress);
		// For a personal customer, the subtitle joins the non-blank contact title, department and
		// parent name with " - ". For example, title "Manager", a blank department and parent
		// "ABC" give "Manager - ABC". If all three are blank the subtitle is hidden.
		if (acc.getIsPersonal())
		{
			txtSubTitle.setVisibility(View.VISIBLE);
			String subTitleContent = "";
			if (acc.getContactTitle() != null && acc.getContactTitle().trim().length() > 0)
			{
				subTitleContent += acc.getContactTitle();
			}
			if (acc.getDepartmentName() != null && acc.getDepartmentName().trim().length() > 0)
			{
				subTitleContent += CRMCommon.isNullOrEmpty(subTitleContent) ? acc.getDepartmentName() : " - " + acc.getDepartmentName();
			}
			if (acc.getParentName() != null && acc.getParentName().trim().length() > 0)
			{
				subTitleContent += CRMCommon.isNullOrEmpty(subTitleContent) ? acc.getParentName() : " - " + acc.getParentName();
			}
			if (CRMCommon.isNullOrEmpty(subTitleContent))
			{
				txtSubTitle.setVisibility(View.GONE);
			}
			else
			{
				txtSubTitle.setVisibility(View.VISIBLE);
				txtSubTitle.setText(subTitleContent);
			}
			if (CRMCommon.isNullOrEmpty(acc.getBillingAddress()))
			{
				txtAddress.setVisibility(View.GONE);
			}
			else
			{
				txtAddress.setVisibility(View.VISIBLE);
				txtAddress.setText(acc.getBillingAddress());
			}
		}
		else
		{
			// For an organization customer, the subtitle is just the contact name, and it is
			// hidden when that is empty.
			if (CRMCommon.isNullOrEmpty(acc.getContactName())) {
				txtSubTitle.setVisibility(View.GONE);
			} else {
				txtSubTitle.setVisibility(View.VISIBLE);
				txtSubTitle.setText(acc.getContactName());
			}
			if (CRMCommon.isNullOrEmpty(acc.getBillingAddress())) {
				txtAddress.setVisibility(View.GONE);
			} else {
				txtAddress.setVisibility(View.VISIBLE);
				txtAddress.setText(acc.getBillingAddress());
			}
		}
		
		return view;
	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}

}
