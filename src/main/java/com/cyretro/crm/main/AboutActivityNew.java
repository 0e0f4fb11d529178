package com.cyretro.crm.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;

import java.util.Calendar;

public class AboutActivityNew extends Activity {
	private String START_YEAR = "2012";
	private TextView tvCopyright;
	ImageButton btnBack;

	/** create activity. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Setting the transition in onCreate makes this screen slide in from the right.
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			setContentView(R.layout.activity_about_new);
			TextView txtView = (TextView) findViewById(R.id.txtVersionName);
			// Reads versionName from this package's own PackageInfo; flag 0 asks for no extra
			// data. It is shown after the Version string resource and ": ".
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			txtView.setText(getResources().getString(R.string.Version) + ": "
					+ versionName);
			// Ân nút lùi
			findViewById(R.id.btnBack).setOnClickListener(onClick_Back);
			findViewById(R.id.lnWebsite).setOnClickListener(onClick);
			findViewById(R.id.productor).setOnClickListener(onClick);
			findViewById(R.id.lnShareFB).setOnClickListener(onClick);
			tvCopyright = (TextView) findViewById(R.id.tvCopyright);
			tvCopyright.setText(getCopyright());
			((TextView) findViewById(R.id.websiteName))
					.setText(getWebsiteName());
		} catch (Exception e) {
			// Trap exception.
			CRMCommon.handleException(e);

		}

	}

	/**
	 * One listener serves the three link rows and dispatches on view id; any other id does
	 * nothing. Each browser launch catches its own exception, for example when no activity can
	 * handle the Intent.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lnWebsite:
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(getWebsiteName()));
					v.getContext().startActivity(browserIntent);
				} catch (Exception e) {
					// Trap exception.
					CRMCommon.handleException(e);
				}
				break;

			case R.id.productor:
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.vendor.example"));
					v.getContext().startActivity(browserIntent);
				} catch (Exception e) {
					// Trap exception.
					CRMCommon.handleException(e);
				}
				break;
			case R.id.lnShareFB:
				CRMCommon.shareOnFaceBook(v.getContext());
				break;
			}
		}
	};

	/**
	 * Lấy năm bản quyền
	 */
	private String getCopyright() {
		Calendar mCalendar = Calendar.getInstance();

		// Gives a leading space, the fixed start year, a dash and the current year from the device
		// clock.
		return " " + START_YEAR + "-" + mCalendar.get(Calendar.YEAR);

	}

	/**
	 * Lấy tên website
	 */
	private String getWebsiteName() {
		// The cached company code becomes the first host label of the returned https address; the
		// same string is shown in websiteName and opened by the website row.
		String companyCode = CRMCache.getSingleton().getString(
				"companycode", "");
		return "https://" + companyCode + ".crm-portal.example";
	}

	private View.OnClickListener onClick_Back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
			// Set after onBackPressed so the closing screen leaves with the left-hand slide.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
		}
	};
}
