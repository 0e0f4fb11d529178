/*
 * Draws each category as a title and a checkbox that mirrors its isChecked flag. Toggling is done
 * by SelectProCategoryFilterActivity, which then calls notifyDataSetChanged so these rows are
 * redrawn.
 */
package com.cyretro.crm.order;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryCategory;

import java.util.ArrayList;

public class SelectProCategoryFilterAdapter extends MISAAdapter {

	/**
	 * These fields are reassigned on every bind and refer only to the last row drawn.
	 */
	CheckBox cbChecked;
	TextView txtTitle;

	public SelectProCategoryFilterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object object, View view, int position) {
		if (view == null) {
			view = this.m_Inflater
					.inflate(R.layout.select_invetory_categories_item, null);
		}
		InventoryCategory ic = (InventoryCategory) object;

		cbChecked = (CheckBox) view.findViewById(R.id.cbChecked);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);

		txtTitle.setText(ic.getInventoryCategoryName());
		// The checkbox is set from the model on every bind, so a recycled row never keeps a stale
		// check.
		cbChecked.setChecked(ic.isChecked());

		return view;
	}

	@Override
	public ArrayList<Object> getData() {
		// Returns a new empty list on each call.
		return new ArrayList<Object>();
	}
}
