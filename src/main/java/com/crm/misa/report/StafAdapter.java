/*
 * Binds a user record to a list row: the full name as the title, the job position as the subtitle,
 * and the record itself as the row's tag. StafActivity.NavigateToFormDetail reads that tag back
 * when the row is tapped.
 */
package com.crm.misa.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Aspnet_membership_json;

import java.util.ArrayList;

public class StafAdapter extends MISAAdapter {

	/**
	 * These fields are overwritten on every getLayout call, so they reflect only the row bound
	 * most recently.
	 */
	Aspnet_membership_json pool;
	TextView txtPoolTitle, txtSubTitle;

	public StafAdapter(Context p_Context) {
		super(p_Context);
	}

	@SuppressLint("InflateParams")
	public View getLayout(Object item, View convertView, int position) {

		try {
			if (convertView == null) {
				// Read XML layout
				convertView = m_Inflater
						.inflate(R.layout.pool_item_listview, null);
			}

			pool = (Aspnet_membership_json) item;
			// The tag is set on every call, including for recycled rows, so a tap always yields
			// the record currently shown in that row.
			convertView.setTag(pool);
			txtPoolTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			txtSubTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);

			// Display value to View
			txtPoolTitle.setText(pool.getFullName());
			txtSubTitle.setText(pool.getJobPositionName());

		} catch (Exception ex) {

			CRMCommon.handleException(ex);
		}
		return convertView;

	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}
}
