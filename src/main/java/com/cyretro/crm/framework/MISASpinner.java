package com.cyretro.crm.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The app's Spinner, used by its fully qualified name in layouts.
 */
public class MISASpinner extends Spinner {

	public MISASpinner(Context context) {
		super(context);
	}

	public MISASpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
