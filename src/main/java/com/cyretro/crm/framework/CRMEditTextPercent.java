/*
 * Percent input whose watcher corrects the text one rule at a time. Each correction calls setText,
 * which reruns the watcher on the new text, and then returns, so later rules check the corrected
 * value.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class CRMEditTextPercent extends EditText{

	public CRMEditTextPercent(Context context, AttributeSet attrs){
		super(context, attrs);
		this.addTextChangedListener(ontextChange);
		this.setOnFocusChangeListener(onFocus);
	}
	
	private OnFocusChangeListener onFocus = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			CRMEditTextPercent.this.setSelection(((EditText)v).getText().length());
		}
	};
	
	private TextWatcher  ontextChange = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			if (s != null) {
				// Empty text or a leading "." becomes "0".
				if ((s.length() == 0 || s.toString().indexOf(".") == 0)) {
					setText("0");
					setSelection(CRMEditTextPercent.this.length());
					return;
				}
				// Drops a leading zero unless "." follows it: "05" becomes "5", while "0.5" stays.
				if (s.toString().indexOf("0") == 0 && s.toString().indexOf(".") != 1 && s.length() >1) {
					setText(s.toString().substring(1).trim());
					setSelection(CRMEditTextPercent.this.length());
					return;
				}
				
				Double doubleValue = Double.valueOf(s.toString());
				// Any value above 100 is replaced by "100".
				if (doubleValue > 100) {
					setText("100");
					setSelection(CRMEditTextPercent.this.length());
					return;
				}

				if (s.toString().indexOf(".") > 0) {
					// strTemp runs from "." up to, but not including, the last character, so a
					// third decimal is cut: "12.345" gives ".34" of length 3 and becomes "12.34".
					String strTemp = s.toString().substring(
							s.toString().indexOf("."),
							s.length() - 1);
					if (strTemp.length() > 2) {
						setText(s.toString().substring(0,
								s.toString().length() - 1));
						setSelection(CRMEditTextPercent.this.length());
						return;
					}

				}
			}

		}
	};
}
