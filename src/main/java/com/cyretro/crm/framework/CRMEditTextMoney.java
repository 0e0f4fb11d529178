/*
 * Money input that keeps its text as a comma-grouped whole number and holds the cursor steady as
 * commas appear or vanish. The watcher strips commas, reformats and, when the result differs,
 * calls setText, which runs the watcher again; isSetTextAgain, selectionIndex and oldValueLength
 * carry cursor state between those nested passes.
 */
package com.cyretro.crm.framework;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.cyretro.crm.common.CRMCommon;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CRMEditTextMoney extends EditText{

	public CRMEditTextMoney(Context context, AttributeSet attrs){
		super(context, attrs);
		this.addTextChangedListener(ontextChange);
		this.setOnFocusChangeListener(onFocus);
		setLongClickable(false);
		}
	
	private OnFocusChangeListener onFocus = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			// Moves the cursor to the end 150 ms later on this thread's looper; any failure goes
			// to CRMCommon.handleException.
			new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {
				    	try{
				    		CRMEditTextMoney.this.setSelection(((EditText)v).getText().length());
				    	}catch (Exception e) {
				    		CRMCommon.handleException(e);
						}
				    }
				}, 150);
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
			if (s != null) {
				// An emptied field becomes "0"; setText re-enters the watcher, so this pass
				// returns.
				if (s.length() == 0) {
					setText("0");
					setSelection(getText().length());
					return;
				}
				String givenstring = s.toString().replaceAll(",", "");
				
					// At most 14 digits are kept, and the pattern has no fraction digits, so
					// DecimalFormat rounds away any decimal part.
					if (givenstring.length() > 14) {
						givenstring = givenstring.substring(0, 14);
					}
					DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
					otherSymbols.setGroupingSeparator(',');
					DecimalFormat dform = new DecimalFormat("##,###,###,###,###",
							otherSymbols);
					String formattedString = dform.format(Double.parseDouble(givenstring));
					if (!isSetTextAgain) {
						selectionIndex = getSelectionStart();
					}
					if (!formattedString.equalsIgnoreCase(s.toString())) {
						isSetTextAgain = true;
						setText(formattedString);
					} else {
						isSetTextAgain = false;
					}
					// Lengths 3, 7, 11 and 15 are one digit short of a new comma, so the cursor
					// moves one extra place; 5, 9, 13 and 17 mirror this on delete. E.g. "123"
					// plus "4": the outer pass saves cursor 4 and sets "1,234", then the nested
					// pass sees 5 > 3 and places the cursor at 5.
					if (formattedString.length() > oldValueLength) {
						if(oldValueLength == 3 || oldValueLength == 7 || oldValueLength == 11 || oldValueLength == 15 )
						{
							selectionIndex++;
						}

					}
					if (formattedString.length() < oldValueLength) {
						if(oldValueLength == 5 || oldValueLength == 9 || oldValueLength == 13 || oldValueLength == 17)
						{
							selectionIndex--;
						}	
					}
					if (selectionIndex < 0) {
						selectionIndex = 0;
					}
					if(selectionIndex > formattedString.length()) {
						CRMEditTextMoney.this.setSelection(formattedString.length());
					} else {
						CRMEditTextMoney.this.setSelection(selectionIndex);
					}
					oldValueLength = formattedString.length();
			}			
		}
	};
	
	/**
	 * These fields belong to each CRMEditTextMoney instance, so every field keeps its own cursor state.
	 */
	public int selectionIndex;
	/**
	 * True from the outer pass's setText until the nested pass, so that pass keeps the saved
	 * cursor instead of rereading it.
	 */
	public Boolean isSetTextAgain = false;
	/**
	 * Formatted length from the previous pass; it starts at 0.
	 */
	public int oldValueLength;
}
