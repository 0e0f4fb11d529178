/*
 * Builds each inventory row view with the item's code and name and its formatted sale price, and
 * tags the view with its InventoryItemInfo so that InventoryActivity.NavigateToFormDetail can read
 * the item back on tap.
 */
package com.cyretro.crm.inventory;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;

import java.util.ArrayList;

public class InventoryAdapter extends MISAAdapter {
	private InventoryItemInfo mObj;
	private TextView mName, mPrice, tvTitlePrice;
	private String ExitsQuantity = "";

	public InventoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object data, View newView, int position) {
		// A recycled row view is reused, and only a null view is inflated.
		if (newView == null) {
			newView = m_Inflater.inflate(R.layout.item_inventory, null);
		}
		mObj = (InventoryItemInfo) data;
		newView.setTag(mObj);
		tvTitlePrice = (TextView) newView.findViewById(R.id.textView2);
		mName = (TextView) newView.findViewById(R.id.order_li_merchandise_info);
		mPrice = (TextView) newView.findViewById(R.id.order_li_merchandise_price);
		tvTitlePrice.setText(R.string.string_unit_price);


		if (mObj.getExitsQuantity() == 0.0) {
			ExitsQuantity = "Hết";
		}else {
			ExitsQuantity = String.valueOf(mObj.getExitsQuantity());
		}
		mName.setText(mObj.getInventoryItemCode() + " - " + mObj.getInventoryItemName());
        // The sale price text comes from CRMCommon.getStringDecimal, the same formatter the detail
        // screen uses.
        mPrice.setText(CRMCommon.getStringDecimal(mObj.getSalePrice()));

		return newView;
	}

	/**
	 * Returns a new empty list; InventoryActivity supplies the rows through setListItem.
	 */
	@Override
	public ArrayList<Object> getData() {
		 return new ArrayList<>();
	}

	public void lvClick(View view) {
		notifyDataSetChanged();
	}
}
