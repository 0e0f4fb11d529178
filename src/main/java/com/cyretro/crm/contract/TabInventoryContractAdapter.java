/*
 * Binds one contract inventory item per row: name, quantity, unit price and amount, each number
 * formatted through CRMCommon.
 */
package com.cyretro.crm.contract;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ContractInventoryItem;

import java.util.ArrayList;

public class TabInventoryContractAdapter extends MISAAdapter {

	public TabInventoryContractAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object item, View v, int position) {
		// Reuses a recycled row when given one and inflates the item layout only otherwise.
		if(v == null){
			v = m_Inflater.inflate(R.layout.tab_inventory_opp_item, null);
		}
		ContractInventoryItem inventory = (ContractInventoryItem)item;
		((TextView)v.findViewById(R.id.txtTitle)).setText(inventory.getInventoryItemName());
		((TextView)v.findViewById(R.id.txtQuantity)).setText(CRMCommon.numberFormat(Double.valueOf(inventory.getQuantity().toString())));
		((TextView)v.findViewById(R.id.txtUnit)).setText(CRMCommon.priceWithoutDecimal(Double.valueOf(inventory.getUnitPrice().toString())));
		((TextView)v.findViewById(R.id.txtAmount)).setText(CRMCommon.priceWithoutDecimal(Double.valueOf(inventory.getAmount().toString())));
		return v;
	}

	@Override
	public ArrayList<Object> getData() {
		// Returns a new empty list on every call.
		return new ArrayList<Object>();
	}

}
