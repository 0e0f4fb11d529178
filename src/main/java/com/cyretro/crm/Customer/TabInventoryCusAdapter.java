/*
 * Binds each inventory item to a row of select_item_listview, showing only its name and reusing a
 * recycled row when one is given.
 */
package com.cyretro.crm.Customer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemAccountObject;

import java.util.ArrayList;

public class TabInventoryCusAdapter extends MISAAdapter {
	TextView txtTitle;

	public TabInventoryCusAdapter(Context con) {
		super(con);
	}

	@Override
	public View getLayout(Object data, View convertView, int position) {
		try {
			if (convertView == null)
				convertView = m_Inflater.inflate(R.layout.select_item_listview,
						null);
			// Looked up on every call, since a reused row may come from any position.
			txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			txtTitle.setText(((InventoryItemAccountObject) data)
					.getInventoryItemName());
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return convertView;
	}

	@Override
	public ArrayList<Object> getData() {
		ArrayList<Object> lstData = new ArrayList<Object>();
		// Returns a new empty list on every call.
		return lstData;
	}

}
