/*
 * Renders text rows in a single-choice list and shows a check mark on the row whose text equals
 * strSelectedName, ignoring case. getData returns an empty list.
 */
package com.crm.misa.report;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;

import java.util.ArrayList;

public class SingleItemAdapter extends MISAAdapter {

	TextView txtItem;
	/**
	 * Text of the chosen entry. When it is null, every check mark stays hidden.
	 */
	public String strSelectedName;

	public SingleItemAdapter(Context p_Context) {
		super(p_Context);
	}

	@Override
	public View getLayout(Object item, View convertView, int position) {
		try {
			// Rows are recycled. The check mark is therefore set on both branches below, so a
			// reused row does not keep its earlier state.
			if (convertView == null) {
				convertView = m_Inflater.inflate(R.layout.item_spinner, null);
			}
			txtItem= (TextView)convertView.findViewById(R.id.spItem);
			txtItem.setText(item.toString());
			if (strSelectedName != null && strSelectedName.toLowerCase().equals(item.toString().toLowerCase())) {
				((ImageView) convertView.findViewById(R.id.imgCheckStage))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) convertView.findViewById(R.id.imgCheckStage))
						.setVisibility(View.INVISIBLE);
			}
			
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return convertView;
	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}

}
