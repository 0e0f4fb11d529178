/*
 * Builds list rows for SaleProcess entries, each showing the process name with its ID as the text
 * view's tag, and a check mark on the entry whose ID equals the shared
 * CRMCommon.selectedProcessID.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.SaleProcess;

import java.util.ArrayList;

public class SpinnerProcess extends MISAAdapter {

	public SpinnerProcess(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object listItem, View viewRow, int position) {
		try {
			if (viewRow == null) {
				// item_spinner is inflated only when no recycled row is given.
				viewRow = m_Inflater.inflate(R.layout.item_spinner, null);
			}
			SaleProcess obj = (SaleProcess) listItem;
			txtItem = (TextView) viewRow.findViewById(R.id.spItem);
			txtItem.setText(obj.getSaleProcessName());
			txtItem.setTag(obj.getSaleProcessID());
			// The ID comparison ignores case; when selectedProcessID is null the check mark keeps
			// whatever visibility the recycled row had.
			if (CRMCommon.selectedProcessID != null) {
				if (CRMCommon.selectedProcessID.toString().equalsIgnoreCase(obj.getSaleProcessID().toString())) {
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
		// Returns a new, empty list on each call.
		ArrayList<Object> o = new ArrayList<Object>();
		return o;
	}

	TextView txtItem;
	ImageView imgCheckStage;

}
