package com.cyretro.crm.framework;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * DatePickerDialog with a "Xóa" button that reports the date 0/0/0, which the listener treats
 * as no date.
 */
public class DatePickerDialogPlus extends DatePickerDialog {

	public DatePickerDialogPlus(Context context, final OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
		setButton(BUTTON_NEUTRAL, "Xóa", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDateSet(getDatePicker(), 0, 0, 0);
			}
		});
	}
}
