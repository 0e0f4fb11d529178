/*
 * Progress dialog that restyles itself once created: it colors the message's parent view, climbs
 * from the message text to an outer container, gives it 200 px bottom padding and a transparent
 * background. Any failure is passed to CRMCommon.handleException.
 */
package com.cyretro.crm.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

public class MISALoadDaialog_Authen extends ProgressDialog {
	/**
	 * Must be an Activity, because onCreate casts it to get the display.
	 */
	Context _context;
	public MISALoadDaialog_Authen(Context context) {
		super(context);
		_context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			TextView tv = (TextView) findViewById(android.R.id.message);
			View view = (View)tv.getParent();
			view.setBackgroundResource(R.color.BarEndColor);
			// Four getParent steps rely on the nesting of the platform's progress dialog layout.
			View mainTV = (View) tv.getParent().getParent().getParent().getParent();
			ViewGroup overall;
			overall =  (ViewGroup) mainTV;
			// find the size of the screen
			android.view.Display display = ((Activity) _context).getWindowManager().getDefaultDisplay();
			int width = display.getWidth()/3;
			overall.setPadding(0, 0, 0, 200);
			// ColorDrawable(0) is fully transparent, so only the colored message area stays
			// visible.
			overall.setBackgroundDrawable(new ColorDrawable(0));
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}
}
