/*
 * Builds list rows for SaleStage entries in the same way, marking the stage whose ID equals
 * CRMCommon.selectedStageID and putting its completion rate on the row tag.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.SaleStage;

import java.util.ArrayList;

public class SpinnerStage extends MISAAdapter {

	public SpinnerStage(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object listItem, View viewRow, int position) {
		try {
			if (viewRow == null) {
				viewRow = m_Inflater.inflate(R.layout.item_spinner, null);
			}
			SaleStage obj = (SaleStage) listItem;
			txtItem = (TextView) viewRow.findViewById(R.id.spItem);
			txtItem.setText(obj.getSaleStageName());
			txtItem.setTag(obj.getSaleStageID());
			// The row's tag holds the completion rate, while the text view's tag holds the stage
			// ID.
			viewRow.setTag(obj.getRateComplete());
			// The ID comparison ignores case; when selectedStageID is null the check mark keeps
			// whatever visibility the recycled row had.
			if (CRMCommon.selectedStageID != null) {
				if (CRMCommon.selectedStageID.toString().equalsIgnoreCase(obj.getSaleStageID().toString())) {
					ImageView imgCheckStage = (ImageView) viewRow.findViewById(R.id.imgCheckStage);
					imgCheckStage.setVisibility(View.VISIBLE);
				} else {
					ImageView imgCheckStage = (ImageView) viewRow.findViewById(R.id.imgCheckStage);
					imgCheckStage.setVisibility(View.INVISIBLE);
				}
			}

			return viewRow;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		// After an exception is handled, null is returned in place of a row.
		return null;
	}

	@Override
	public ArrayList<Object> getData() {
		ArrayList<Object> o = new ArrayList<Object>();
		// Returns a new, empty list on each call.
		return o;
	}

	TextView txtItem;

}
