/*
 * Shows the store version and release notes in a dialog. The update button opens the app's store
 * page and then closes the dialog, and the close button only closes it.
 */
package com.cyretro.crm.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

/**
 * Dialog báo có phiên bản mới trên store, with its release notes.
 */
public class DialogCheckUpdate extends Dialog {

	public DialogCheckUpdate(Context context, String releaseNotes, String storeVersion, String title) {
		super(context);
		setContentView(R.layout.dialog_check_update);
		setTitle(title);
		((TextView) findViewById(R.id.txtStoreVersion)).setText(storeVersion);
		((TextView) findViewById(R.id.txtReleaseNotes)).setText(releaseNotes);
		findViewById(R.id.btnUpdate).setOnClickListener(onClick);
		findViewById(R.id.btnClose).setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnUpdate) {
				CRMCommon.openAppOnStore(v.getContext());
			}
			// Runs for both buttons; when update was tapped, it runs after the store page has been
			// opened.
			dismiss();
		}
	};
}
