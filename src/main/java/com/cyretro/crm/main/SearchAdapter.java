/*
 * Renders search results as rows with the item name and an icon chosen by object type. getData
 * supplies no entries itself.
 */
package com.cyretro.crm.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.framework.MISAAdapter;

import java.util.ArrayList;

public class SearchAdapter extends MISAAdapter {

	TextView txtTitle ;
	ImageView imgObjec ;
	SearchItem item;

	public SearchAdapter(Context con) {
		super(con);
	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}

	@Override
	public View getLayout(Object entity, View convertView, int position) {
		// Reuses the recycled view when given one, otherwise inflates a new search row.
		View lnlayout ;

		if (convertView == null) {
			lnlayout   = m_Inflater.inflate(R.layout.search_item, null);
		}else{
			lnlayout = convertView;
		}
		// The entity must be a SearchItem, or this cast throws.
		item = (SearchItem) entity;
	
		//title
		txtTitle = (TextView) lnlayout.findViewById(R.id.txtTitle);
		txtTitle.setText(item.getItemName());
		//img
		imgObjec = (ImageView) lnlayout.findViewById(R.id.imgObject);
		// The Integer type is unboxed here, so a null type throws. Types other than 0–3 leave the
		// image untouched, so a recycled row keeps its previous icon.
		switch (item.getObjectType()) {
		case 0:
			imgObjec.setImageResource(R.drawable.lead);
			break;

		case 1:
			imgObjec.setImageResource(R.drawable.customer);
			break;
		
		case 2:
			imgObjec.setImageResource(R.drawable.opportunity);
			break;
			
		case 3:
			imgObjec.setImageResource(R.drawable.order);
			break;
			
		default:
			break;
		}
		
		return lnlayout;
	}
	

}
