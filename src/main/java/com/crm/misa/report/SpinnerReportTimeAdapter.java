/*
 * Renders report time-period choices as text rows and marks the row whose position equals the
 * app-wide CRMCommon.reportTimeSelectedIndex.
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

/**
 * hiển thị các khoảng thời gian báo cáo
 */
public class SpinnerReportTimeAdapter extends MISAAdapter {
	TextView txtItem;

	/**
	 * 
	 * @param p_Context
	 *            truyèn hoạt động
	 */
	public SpinnerReportTimeAdapter(Context p_Context) {
		super(p_Context);
	}

	/**
	 * ham set lay lisview
	 */

	public View getLayout(Object item, View convertView, int position) {
		try {
			if (convertView == null) {
				convertView = m_Inflater.inflate(R.layout.item_spinner, null);
			}

			// Items must be Strings. Any other type throws ClassCastException, which
			// handleException absorbs, and the inflated row is returned without text.
			String obj = (String) item;
			txtItem = (TextView) convertView.findViewById(R.id.spItem);
			txtItem.setText(obj);
			// Selection is matched by position, not by text. Changing the static index and then
			// redrawing moves the mark, for example index 2 marks the third row.
			if (CRMCommon.reportTimeSelectedIndex == position) {
				((ImageView) convertView.findViewById(R.id.imgCheckStage))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) convertView.findViewById(R.id.imgCheckStage))
						.setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
		return convertView;
	}

	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	};

}
