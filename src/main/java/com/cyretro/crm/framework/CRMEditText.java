package com.cyretro.crm.framework;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.cyretro.crm.common.CRMCommon;

/**
 * EditText that turns every ';' into ',' and updates CRMCommon.OnChange on each edit.
 */
public class CRMEditText extends EditText{

	String txtOrigin = "";
	public CRMEditText(Context context, AttributeSet attrs){
		super(context, attrs);
		this.addTextChangedListener(ontextChange);
		this.setOnFocusChangeListener(onFocus);
	}
	
	/**
	 * Auto refresh cursor khi focus vào control
	 */
	private OnFocusChangeListener onFocus = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs on both focus gain and focus loss, placing the cursor at the end.
			CRMEditText.this.setSelection(((EditText)v).getText().length());
		}
	};
	/**
	 * Theo dõi sự thay đổi data của control
	 */
	private TextWatcher  ontextChange = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Trimmed text from before the edit, compared against the text after it.
			txtOrigin = s.toString().trim();
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(getText() != null && getText().toString().contains(";")){
				// setText re-enters this watcher; that pass finds no ';' and marks the change, so
				// this pass stops here.
				setText(getText().toString().replace(";", ","));
				setSelection(length());
				return;
			}
			
			
			// Edits that only change surrounding whitespace leave OnChange false. Each edit
			// overwrites the flag.
			if(s != null && !txtOrigin.equals(s.toString().trim()))
				CRMCommon.OnChange = true;
			else
				CRMCommon.OnChange = false;
		}
	};
}
