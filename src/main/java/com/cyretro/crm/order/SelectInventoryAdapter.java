/*
 * Binds each inventory row: the code and name, the price with a label chosen by the tax-priority
 * flag, the stock on hand, the orderable amount, the unit, and the selection highlight. Each row's
 * tag holds its InventoryItemInfo, which SelectInventoryActivity reads when the row is tapped and
 * the warehouse button reads when clicked to open WarehouseInfoActivity. The warehouse button is
 * hidden when CRMCommon.getAMISVersion is null or empty.
 */
package com.cyretro.crm.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;

import java.util.ArrayList;

public class SelectInventoryAdapter extends MISAAdapter {

	/**
	 * These view fields are reassigned on every getLayout call, so they refer only to the row most
	 * recently bound.
	 */
	private TextView tvTitlePrice;
	private TextView mName;
	private TextView mPrice;
	private TextView mStore;
	private TextView unit, btnWarehouse;
	private InventoryItemInfo mObj;
	private ImageView mSelect;
	private TextView tvQuantity;
	private View viewBackground;
	private String ExitsQuantity = "";

	public SelectInventoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object object, View view, int position) {
		if (view == null) {
			view = this.m_Inflater.inflate(
					R.layout.order_list_item_merchandise, null);
		}
		// Render data
		mObj = (InventoryItemInfo) object;
		// The tag is reset on every bind, so a recycled view always carries the item it currently
		// shows.
		view.setTag(mObj);

		tvTitlePrice = (TextView) view.findViewById(R.id.textView2);
		mName = (TextView) view.findViewById(R.id.order_li_merchandise_info);
		mPrice = (TextView) view.findViewById(R.id.order_li_merchandise_price);
		mStore = (TextView) view.findViewById(R.id.order_li_merchandise_instore);
		tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);

		unit = (TextView) view.findViewById(R.id.order_li_merchandise_unit);
		viewBackground = view.findViewById(R.id.viewBackground);
		mSelect = (ImageView) view.findViewById(R.id.order_li_merchandise_select);
		btnWarehouse = (TextView) view.findViewById(R.id.btnWarehouse);

		if (mObj.isIsPriorityPriceAfterTax()) {
			tvTitlePrice.setText(R.string.string_unit_price_tax);

		} else {
			tvTitlePrice.setText(R.string.string_unit_price);

		}

		// Hiện thị lượng còn trong kho
		if (mObj.getExitsQuantity() == 0) {
			// Zero stock shows "Hết" and dims and disables the warehouse button. Any other value
			// shows the number and re-enables the button, which a recycled row needs.
			ExitsQuantity = "Hết";
			btnWarehouse.setEnabled(false);
			btnWarehouse.setAlpha(0.5f);
		} else {
			ExitsQuantity = String.valueOf(mObj.getExitsQuantity());
			btnWarehouse.setEnabled(true);
			btnWarehouse.setAlpha(1f);
		}
		// This field shows the amount that can be ordered, which is separate from the stock count
		// shown in mStore.
		tvQuantity.setText(String.valueOf(mObj.getAmountCanOrder()));

		mName.setText(mObj.getInventoryItemCode() + " - "
				+ mObj.getInventoryItemName());
		mPrice.setText(CRMCommon.getStringDecimal(mObj
				.getSalePrice()));
		mStore.setText(ExitsQuantity);
		// A null unit still shows the ": " prefix, followed by nothing.
		unit.setText(String.format(": %s",
				mObj.getUnit() == null ? "" : mObj.getUnit()));
		if (mObj.isSelect()) {
			mSelect.setVisibility(View.VISIBLE);
			viewBackground.setBackgroundResource(R.drawable.bg_round_blue);
		} else {
			mSelect.setVisibility(View.INVISIBLE);
			viewBackground.setBackgroundResource(R.drawable.bg_round_white);
		}

		if (CRMCommon.isNullOrEmpty(CRMCommon.getAMISVersion())) {

			btnWarehouse.setVisibility(View.GONE);
		} else {
			btnWarehouse.setVisibility(View.VISIBLE);

		}

		// The click handler reads the tag at click time instead of using mObj, because mObj
		// changes with every later bind.
		final View itemView = view;
		btnWarehouse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent warehouseIntent = new Intent(m_Context, WarehouseInfoActivity.class);
					warehouseIntent.putExtra(WarehouseInfoActivity.KEY_INVENTORY,
							(InventoryItemInfo)itemView.getTag());
					m_Context.startActivity(warehouseIntent);

				} catch (Exception e) {
                    CRMCommon.handleException(e);
				}
			}
		});

		return view;
	}

	/**
	 * Only triggers a redraw, so each row's look follows the current isSelect flags.
	 */
	public void lvClick(View v) {
		this.notifyDataSetChanged();

	}

	/**
	 * Returns a new empty list on each call.
	 */
	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}
}
