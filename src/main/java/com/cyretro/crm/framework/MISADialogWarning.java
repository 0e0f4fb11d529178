/*
 * Turns the confirmation dialog into a one-button notice by hiding btnNo and making btnYes dismiss
 * it.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.view.View;

/**
 * Dialog thông báo: only btnYes, which closes it.
 */
public class MISADialogWarning extends MISADialog {

	public MISADialogWarning(Context context, String message) {
		super(context, message);
		btnNo.setVisibility(View.GONE);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cancel();
			}
		});
	}
}
