/*
 * Turns each OrderObject into a list row, reusing convertView when it is given. Each row is tagged
 * with its order, which OrderActivity reads when a row is tapped. The view fields and mObj are
 * reassigned on every getLayout call, so they describe only the last row drawn. getData returns a
 * new empty list.
 */
package com.cyretro.crm.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.SQLDataSource;

import java.util.ArrayList;

public class OrderAdapter extends MISAAdapter {

	private TextView mName;
	private TextView date;

	private OrderObject mObj;

	private TextView author;
	private TextView value;
	private TextView status;
	private TextView contactName;
	private LinearLayout lncontactName;
	private ImageView imvEdit;
	/**
	 * Filled with the first two entries of the OrderStatusWrite array, so that array needs at
	 * least two entries or the constructor throws.
	 */
	private CharSequence[] items = new CharSequence[2];
	protected OrderObject ordSelected;

	public OrderAdapter(Context context) {
		super(context);
		String[] items1 = context.getResources().getStringArray(
				R.array.OrderStatusWrite);
		items[0] = items1[0];
		items[1] = items1[1];

		ds = new SQLDataSource(context);
	}

	SQLDataSource ds;

	@Override
	public View getLayout(Object item, View convertView, int pos) {
		if (convertView == null) {

			convertView = m_Inflater.inflate(R.layout.order_item_listview, null);
		}

		mObj = (OrderObject) item;
		// OrderActivity.NavigateToFormDetail reads this tag to know which order was tapped.
		convertView.setTag(mObj);

		imvEdit = (ImageView) convertView.findViewById(R.id.order_li_imvEdit);

		mName = (TextView) convertView.findViewById(R.id.order_li_customername);
		date = (TextView) convertView.findViewById(R.id.order_li_date_created);
		author = (TextView) convertView.findViewById(R.id.order_li_authors);
		value = (TextView) convertView.findViewById(R.id.order_li_values);
		contactName = (TextView) convertView.findViewById(R.id.order_li_nglhe);

		status = (TextView) convertView.findViewById(R.id.order_li_status);
		status = (TextView) convertView.findViewById(R.id.order_li_status);
		lncontactName = (LinearLayout) convertView
				.findViewById(R.id.order_li_lncontactName);
		mName.setText(mObj.getCustomerName());
		// The contact row is hidden when the contact name is null or empty.
		if (mObj.getContactName() == null || mObj.getContactName().equals("")) {
			lncontactName.setVisibility(View.GONE);
		} else {
			lncontactName.setVisibility(View.VISIBLE);
			contactName.setText(mObj.getContactName());
		}

		date.setText(CRMCommon.getServerFormatDateFromDate(mObj.getCreatedDate()));

		author.setText(mObj.getCreatedBy());

		// The total is formatted by CRMCommon.getStringDecimal, followed by a space and the
		// order's currency id.
		value.setText(CRMCommon.getStringDecimal(Double.valueOf(mObj.getTotalAmountOC()))
				+ " " + mObj.getCurrencyID());

		status.setText(mObj.getOrderStatusName());

		int revenue = mObj.getRevenueStatus();

		// The edit icon shows only when the revenue status is 0; INVISIBLE keeps its space so rows
		// stay aligned.
		if(revenue == 0) {
			imvEdit.setVisibility(View.VISIBLE);
		} else {
			imvEdit.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public ArrayList<Object> getData() {
		ArrayList<Object> ArrayTemp = new ArrayList<Object>();

		return ArrayTemp;
	}

}
