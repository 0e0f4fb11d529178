/*
 * Builds a title-less message dialog that exposes its two buttons; ShowDialog and Cancel just wrap
 * show and dismiss.
 */
package com.cyretro.crm.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyretro.crm.main.R;

/**
 * Dialog hỏi xác nhận: callers set the click listeners of btnYes and btnNo.
 */
public class MISADialog extends Dialog {
	public Button btnYes;
	public Button btnNo;

	public MISADialog(Context context, String message) {
		super(context);
		// Android requires requestWindowFeature to be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.misa_dialog);
		((TextView) findViewById(R.id.txtMessage)).setText(message);
		btnYes = (Button) findViewById(R.id.btnYes);
		btnNo = (Button) findViewById(R.id.btnNo);
	}

	public void ShowDialog() {
		show();
	}

	public void Cancel() {
		dismiss();
	}
}
