/*
 * Draws one row per system value, with a check mark and a highlighted background on the row whose
 * name equals the preselected name passed to the constructor.
 */
package com.cyretro.crm.selection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ObjectSystem;

import java.util.ArrayList;

public class SelectPrefix_Title_Dep_Adapter extends MISAAdapter {
	/**
	 * When it is null, no row is marked as checked.
	 */
	private String strCheckedName = null;
	/**
	 * Khởi tạo 
	 * @param c
	 */
	public SelectPrefix_Title_Dep_Adapter(Context c,String strCheckedName) {
		super(c);
		this.strCheckedName = strCheckedName;
	}
	

	TextView txtTitle;
	ImageView imgChecked;
	
	@Override
	public View getLayout(Object item, View view, int position) {
		if (view == null) {
			view = m_Inflater.inflate(R.layout.object_item_checked, null);
		}
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		imgChecked = (ImageView) view.findViewById(R.id.imgChecked);
		txtTitle.setText(((ObjectSystem) item).getName());
		txtTitle.setTag(item);
		// Both sides are lowercased, so "Mr" and "mr" count as the same name. The compared text is
		// the name just set on the view.
		if(strCheckedName != null && strCheckedName.toLowerCase().equals(txtTitle.getText().toString().toLowerCase()))
		{
			imgChecked.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.color.ItemLVPress);
		}
		else
		{
			// Unchecked rows get the check hidden and the list style background back, so a
			// recycled row that was once checked loses its highlight.
			imgChecked.setVisibility(View.GONE);
			view.setBackgroundDrawable(view.getResources().getDrawable(
					R.drawable.ctllistview_style));
		}
		
		return view;
	}


	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}
	

}
