/*
 * Builds each row of the pool list from an OpportunityPool: the pool content as title, a "Ngày
 * đăng:" line with the created date, and a status name in black. The status name is looked up in
 * the status list read once when the adapter is made. Each row view carries its pool object as
 * tag, which PoolActivity.NavigateToFormDetail reads on a tap.
 */
package com.crm.misa.pool;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OpportunityPoolStatus;

import java.util.ArrayList;

public class PoolAdapter extends MISAAdapter {

	TextView txtPoolTitle;
	TextView txtSubTitle;
	private TextView txtStatus;
	OpportunityPool pool;

	private ArrayList<OpportunityPoolStatus> lstOpportunityPoolStatus = CRMCommon.getListOpportunityPoolStatus();

	public PoolAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object object, View convertView, int index) {
		try {
			if (convertView == null) {
				// A recycled row view is reused; only a null one is inflated.
				convertView = m_Inflater.inflate(R.layout.pool_item_listview, null);
			}

			pool = (OpportunityPool) object;
			convertView.setTag(pool);
			String statusString = CRMCommon.getOpportunityPoolStatusName(pool.getStatus(), lstOpportunityPoolStatus);

			txtPoolTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			txtSubTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);
			txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);

			txtPoolTitle.setText(pool.getPoolContent());

			// Màu chữ trạng thái luôn là màu đen
			txtStatus.setTextColor(Color.BLACK);

			// Chuỗi chứa ngày
			String strCreatedDate = "Ngày đăng: " + CRMCommon.GetDateStringFromLocalDateTime(pool.getCreatedDate());

			// Set giá trị cho subtitle và status
			txtSubTitle.setText(strCreatedDate);
			txtStatus.setText(statusString);

			return convertView;
		} catch (Exception e) {
			CRMCommon.handleException(e);
			// On any error, null is returned instead of a row.
			return null;
		}
	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}
}
