/*
 * Binds each filter choice in the customer filter dialog to a row that shows either a radio button
 * or plain text labels, plus an optional edit marker. The row at the index stored through
 * setSelection is drawn checked, so the owner must call setSelection and then refresh the adapter
 * to move the check. Each row's view is tagged with its FilterCustomer.
 */
package com.cyretro.crm.selection;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.FilterCustomer;

import java.util.ArrayList;

public class FilterCustomerAdapter extends MISAAdapter{

	/**
	 * Khởi tạo
	 * @param c
	 */
	public FilterCustomerAdapter(Context c) {
		super(c);
	}

	@Override
	public View getLayout(Object item, View view, int position) {
		// A recycled row is reused as it is, and every label, check state and visibility below is
		// set again on each call, so nothing from the previous item stays on the row.
		if(view == null){
			view = m_Inflater.inflate(R.layout.item_list_filter_customer, null);
		}
		FilterCustomer filterCustomer = (FilterCustomer)item;
		view.setTag(filterCustomer);
		RadioButton rdLoadType = (RadioButton) view.findViewById(R.id.rdBLoadTypeCustomer);
		TextView txtLoadType = (TextView) view.findViewById(R.id.txtLoadType);
		TextView txtOppFilterName = (TextView) view.findViewById(R.id.txtOppFilterName);
		txtOppFilterName.setText(filterCustomer.getOppFilterName());
		rdLoadType.setText(filterCustomer.getFilterName());
		txtLoadType.setText(filterCustomer.getFilterName());
		// Only one row can be checked: with selection 1, rows 0 and 2 are cleared and row 1 is
		// checked.
		rdLoadType.setChecked(position == selection);

		View vEdit = view.findViewById(R.id.vEdit);
		// In text mode the radio is hidden and two text labels show the filter name and the
		// alternate name; otherwise only the radio shows, carrying the filter name.
		if(filterCustomer.isShowTextView()){
			rdLoadType.setVisibility(View.GONE);
			txtLoadType.setVisibility(View.VISIBLE);
			txtOppFilterName.setVisibility(View.VISIBLE);
			
		}else{
			rdLoadType.setVisibility(View.VISIBLE);
			txtLoadType.setVisibility(View.GONE);
			txtOppFilterName.setVisibility(View.GONE);
		}
		
		if(filterCustomer.isEdit()){
			vEdit.setVisibility(View.VISIBLE);
		}else{
			vEdit.setVisibility(View.GONE);
		}
		return view;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}
	/**
	 * Index of the checked row, compared against each row's position; it starts at 0 until
	 * setSelection is called.
	 */
	private int selection;
	@Override
	public ArrayList<Object> getData() {
		return null;
	}
	
}
