/*
 * Spinner adapter for a list of CCYInfo currencies. Each row shows the currency ID and a check
 * image when that ID equals the static CRMCommon.selectedCCYInfoID.
 */
package com.cyretro.crm.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CCYInfo;

import java.util.ArrayList;

public class SpnAdapter extends BaseAdapter {
	Context context;
	ArrayList<CCYInfo> ccYInfo;
	private LayoutInflater m_Inflater;

	public SpnAdapter(Context context, ArrayList<CCYInfo> ccYInfo) {
		this.context = context;
		this.ccYInfo = ccYInfo;
		m_Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return ccYInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return ccYInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports ID 0, so positions are the only way to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View rowView = m_Inflater.inflate(R.layout.order_item_spinner, null);
		TextView textView = (TextView) rowView.findViewById(R.id.spItem);
		ImageView imgView = (ImageView) rowView
				.findViewById(R.id.imgCheckStage);

		// With no selected currency, every row hides its check image.
		if (CRMCommon.selectedCCYInfoID != null
				&& ccYInfo.get(position).getCurrencyID()
				.equals(CRMCommon.selectedCCYInfoID)) {
			imgView.setVisibility(View.VISIBLE);
		} else {
			imgView.setVisibility(View.INVISIBLE);
		}
		textView.setText(this.ccYInfo.get(position).getCurrencyID());

		return rowView;
	}
}
