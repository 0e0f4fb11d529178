/*
 * Progress dialog that hides ProgressDialog's numeric progress text once the dialog is created.
 */
package com.cyretro.crm.framework;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("ResourceAsColor")
public class CRMProgressDialog extends ProgressDialog{

	public CRMProgressDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// Finds ProgressDialog's field named mProgressNumber by reflection and calls
			// setVisibility(4), View.INVISIBLE, on it; any failure goes to
			// CRMCommon.handleException.
			Method method = TextView.class.getMethod("setVisibility", new Class[]{Integer.TYPE});
			for(Field f : getClass().getSuperclass().getDeclaredFields()){
				if(f.getName().equalsIgnoreCase("mProgressNumber"))
				{
					f.setAccessible(true);
					TextView txt = (TextView)f.get(this);
					method.invoke(txt, 4);
					break;
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
}
