/*
 * Draws each category row with its name, and shows a checkmark and pressed-style background only
 * for the row whose ID equals the selected string given by the activity. Rows reuse convertView
 * when one is supplied. getData hands back a new empty list.
 */
package com.cyretro.crm.selection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryCategory;

import java.util.ArrayList;

public class SelectProCategoryAdapter extends MISAAdapter {

	TextView txtTitle;
	String strSelectedName = null;
	
	ImageView imgChecked;
	
	public SelectProCategoryAdapter(Context context, String strId) {
		super(context);
		strSelectedName = strId;
	}

	@Override
	public View getLayout(Object aData, View convertView, int position) {
		View iView = convertView;
		// Inflates only when there is no recycled view to reuse.
		if (iView == null) {
			iView = m_Inflater.inflate(R.layout.object_item_checked, null);
		}
		imgChecked = (ImageView) iView.findViewById(R.id.imgChecked);
		txtTitle = (TextView) iView.findViewById(R.id.txtTitle);		
		
		InventoryCategory obj = (InventoryCategory) aData;
		txtTitle.setText(obj.getInventoryCategoryName());
	
		// The comparison ignores case by lowercasing both sides, and checks the ID only, not the
		// MISA code. Both branches reset visibility and background because a recycled view still
		// carries the previous row's state.
		if(strSelectedName != null && strSelectedName.toLowerCase().equals(obj.getInventoryCategoryID().toString().toLowerCase())){
			imgChecked.setVisibility(View.VISIBLE);
			iView.setBackgroundResource(R.color.ItemLVPress);

		} else {
			imgChecked.setVisibility(View.GONE);
			iView.setBackgroundDrawable(iView.getResources().getDrawable(R.drawable.ctllistview_style));
		}

		return iView;
	}


	@Override
	public ArrayList<Object> getData() {
		
		return new ArrayList<Object>();
	}
}
