/*
 * Home screen for reports: a single listener on its two report rows opens the analysis-opportunity
 * report or the new report screen, depending on which row was tapped.
 */
package com.crm.misa.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;

public class ReportingHomeActivity extends FormDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both rows share one listener, which tells them apart by view id.
		findViewById(R.id.lnAnalysisOpp).setOnClickListener(onReportClick);
		findViewById(R.id.lnWorkingTable).setOnClickListener(onReportClick);
	}
	/**
	 * sự kiện click chọn 1 loại báo cáo
	 */
	private View.OnClickListener onReportClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lnAnalysisOpp: {
				Intent analizeOpp = new Intent(v.getContext(), AnalysisOppReportActivity.class);
				startActivity(analizeOpp);
				break;
			}
			case R.id.lnWorkingTable: {
				Intent newFunnel = new Intent(v.getContext(), NewReportActivity.class);
				startActivity(newFunnel);
				break;
			}

			default:
				break;
			}
		}
	};
	
	@Override
	public int SpecifyFormDetail() {
		return R.layout.activity_reporting_home;
	}

}
