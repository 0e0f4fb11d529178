/*
 * Binds one OpportunityInventoryItemInfo into a list row showing its name, quantity, unit price
 * and line total, with "đ" appended to both prices. Any exception during binding goes to
 * CRMCommon.handleException, and the method then returns null instead of a view. getData returns a
 * new empty list.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;

import java.util.ArrayList;

public class TabInventoryOppAdapter extends MISAAdapter {

	public TabInventoryOppAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object o, View View, int position) {
		try {
			// A recycled row is reused. All four texts are set on every call, so no value from an
			// earlier item stays visible.
			if (View == null)
				View = m_Inflater.inflate(R.layout.tab_inventory_opp_item,
						null);
			OpportunityInventoryItemInfo item = (OpportunityInventoryItemInfo) o;
			((TextView) View.findViewById(R.id.txtTitle)).setText(item
					.getInventoryItemName());
			((TextView) View.findViewById(R.id.txtQuantity)).setText(CRMCommon
					.numberFormat(item.getQuantity()));
			((TextView) View.findViewById(R.id.txtUnit)).setText(CRMCommon
					.getStringDecimal(item.getUnitPrice()) + "đ");
			((TextView) View.findViewById(R.id.txtAmount)).setText(CRMCommon
					.getStringDecimal(item.getTotalAmount()) + "đ");
			return View;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}
}
