/*
 * Lists an order's detail lines in a BaseAdapter, showing each line's description and its quantity
 * followed by a unit. The unit comes from getUnit, or from getUnitConvert when getUnit is null. On
 * Lollipop and later a row height from CRMCommon.order_height is applied when it is positive. The
 * list can be replaced as a whole through setListItem.
 */
package com.cyretro.crm.order;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrderDetail;

import java.util.ArrayList;

public class InventoryAdapter extends BaseAdapter {

    private Context context;
    protected LayoutInflater m_Inflater;
    private ArrayList<OrderDetail> mArrlist;
    /**
     * These view fields are overwritten on every getView call, so they only point to the most
     * recently built row.
     */
    private TextView order_li_MerchandiseName;

    private TextView order_li_quantity;

    private TextView tvisEdit;
    private LinearLayout lnRoot;

    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public InventoryAdapter(Context context) {
        this.mArrlist = new ArrayList<>();
        this.context = context;
        m_Inflater = LayoutInflater.from(context);
    }

    public ArrayList<OrderDetail> getListItem() {
        return mArrlist;
    }

    /**
     * Only the reference is swapped, with no notifyDataSetChanged, so the caller must trigger a
     * refresh.
     */
    public void setListItem(ArrayList<OrderDetail> arr) {
        mArrlist = arr;
    }

    @Override
    public int getCount() {
        return mArrlist.size();
    }

    @Override
    public OrderDetail getItem(int position) {
        return mArrlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        View viewItem = m_Inflater.inflate(R.layout.order_list_mer_in_order, null);

        lnRoot = (LinearLayout) viewItem.findViewById(R.id.lnRoot);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The fixed height applies only while the root has no layout params, which is the case
            // after inflating with a null parent.
            if (CRMCommon.order_height > 0 && lnRoot.getLayoutParams() == null)
                lnRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CRMCommon.order_height));
        }

        order_li_MerchandiseName = (TextView) viewItem
                .findViewById(R.id.order_li_MerchandiseName);

        order_li_quantity = (TextView) viewItem
                .findViewById(R.id.order_li_quantity);
        tvisEdit = (TextView) viewItem.findViewById(R.id.tvisEdit);
        order_li_MerchandiseName.setText(mArrlist.get(position).getDescription());



        // Prefer the unit, fall back to the converted unit
        String convertedUnit = mArrlist.get(position).getUnitConvert() != null ? mArrlist.get(position).getUnitConvert() : "";
        // When both unit fields are null the unit is the empty string, so the row reads "3.0 "
        // with a trailing space.
        String unit = mArrlist.get(position).getUnit() != null ? mArrlist.get(position).getUnit() : convertedUnit;

        // The quantity is joined by string concatenation, so a double quantity of 2 with unit "kg"
        // shows as "2.0 kg".
        order_li_quantity.setText(mArrlist.get(position).getQuantity() + " " + unit);

        return viewItem;
    }


}
