/*
 * Quantity input that allows at most two decimal places and accepts either "," or "." as the
 * separator.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class CRMEditTextQuantity extends EditText{

	public CRMEditTextQuantity(Context context, AttributeSet attrs){
		super(context, attrs);
		this.addTextChangedListener(ontextChange);
		this.setOnFocusChangeListener(onFocus);
	}
	
	private OnFocusChangeListener onFocus = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Moves the cursor to the end both when focus is gained and when it is lost.
			CRMEditTextQuantity.this.setSelection(((EditText)v).getText().length());
		}
	};
	private TextWatcher ontextChange = new TextWatcher() {
		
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
			 
			if(s!=null){
				// The comma is written back as a dot only when the text is cut: "1,23" stays as
				// typed, while "1,2345" has its dot at 1 < 6 - 3 and becomes "1.23". The nested
				// pass from setText then finds nothing to cut.
				String givenstring = s.toString().replaceAll(",", "."); 
				if(givenstring.contains(".") && givenstring.indexOf(".")<givenstring.length()-3){
					givenstring = givenstring.substring(0,
							givenstring.indexOf(".")+3);
					setText(givenstring);
					setSelection(givenstring.length());
				}
			}
		
		}
	};
	
	public static int selectionIndex;
	public static Boolean isSetTextAgain = false;
	public static int oldValueLength;
}
