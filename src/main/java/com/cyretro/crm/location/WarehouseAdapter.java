/*
 * Displays Warehouse records as RecyclerView rows showing stock code, stock name and quantity,
 * with no click handling. onBindViewHolder takes the item at the given position from the inherited
 * mData and passes it to ViewHolder.bind, which writes the three fields into the inflated
 * item_warehouse_info views.
 */
package com.cyretro.crm.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.cyretro.crm.common.AbstractListAdapter;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Warehouse;

/**
 * Adapter for warehouse information
 */
public class WarehouseAdapter extends AbstractListAdapter<Warehouse, WarehouseAdapter.ViewHolder> {

    public WarehouseAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_warehouse_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mData.get(position), position);
    }

    @Override
    public Filter getFilter() {
        // No Filter is provided, so this adapter offers no built-in filtering.
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCode;
        private TextView tvName;
        private TextView tvAmount;
        private View contentView;

        public ViewHolder(View view) {
            super(view);
            contentView = view;
            // Init view
            tvCode = view.findViewById(R.id.tvCode);
            tvName = view.findViewById(R.id.tvName);
            tvAmount = view.findViewById(R.id.tvAmount);
        }

        public void bind(Warehouse warehouse, int position) {
            try {
                // Code and name go through CRMCommon.getStringData before display, while the
                // quantity is converted with String.valueOf.
                tvCode.setText(CRMCommon.getStringData(warehouse.getStockCode()));
                tvName.setText(CRMCommon.getStringData(warehouse.getStockName()));
                tvAmount.setText(String.valueOf(warehouse.getExitsQuantity()));
            } catch (Exception e) {
                // An exception here goes to handleException, and any view not yet set keeps the
                // text from the holder's previous row.
                CRMCommon.handleException(e);
            }

        }
    }
}
