/*
 * Binds InventoryCategory rows for the category picker and forwards taps to an ItemListener. The
 * same class backs both lists: in search mode rows show only the name and check mark, while in
 * browse mode bind also shows a back icon on the root header and a go-to-child icon on parent
 * rows. Each row's views carry its position as a tag, and the three click listeners use that tag
 * to fetch the item and call onClick, onGoToChild or onBack.
 */
package com.crm.misa.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.AbstractListAdapter;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryCategory;

/**
 * Class
 * Description hiển thị danh sách các loại vật tư
 */
public class ChooseInventoryCategoryAdapter extends AbstractListAdapter<InventoryCategory,ChooseInventoryCategoryAdapter.ViewHolder> {
    private ItemListener itemListener;
    /**
     * Fixed at construction; decides whether navigation icons can be shown at all.
     */
    private boolean isSearchMode;
    public ChooseInventoryCategoryAdapter(Context context, boolean isSearchMode, ItemListener itemListener) {
        super(context);
            this.isSearchMode = isSearchMode;
        this.itemListener = itemListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivChecked;
        private ImageView ivGoToChild;
        private ImageView ivBack;
        private View contentView;
        public ViewHolder(View view) {
            super(view);
            contentView = view;
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivChecked = (ImageView) view.findViewById(R.id.ivChecked);
            ivGoToChild = (ImageView) view.findViewById(R.id.ivGoToChild);
            ivBack = (ImageView) view.findViewById(R.id.ivBack);
            // Listeners are attached once per holder and bind only refreshes the position tags, so
            // a recycled holder reports the row it currently shows.
            contentView.setOnClickListener(clickListener);
            ivGoToChild.setOnClickListener(goToChildListener);
            ivBack.setOnClickListener(backListener);
        }

        /**
         * Description hiển thị dữ liệu của một nhóm vật tư
         * @params item nhóm vật tư, position vị trí trong danh sách
         */
        public void bind(InventoryCategory item, int position) {
            try{
                tvName.setText(CRMCommon.getStringData(item.getInventoryCategoryName()));
                if (item.isChecked()) {
                    ivChecked.setVisibility(View.VISIBLE);
                }
                else
                    {

                    // INVISIBLE rather than GONE keeps the icon's space, so names line up whether
                    // or not a row is checked.
                    ivChecked.setVisibility(View.INVISIBLE);
                }
                if (isSearchMode) {
                    ivBack.setVisibility(View.GONE);
                    ivGoToChild.setVisibility(View.GONE);
                }
                else
                    {

                    // Root takes precedence over parent: a root header never shows the go-to-child
                    // icon, even when it has children.
                    if (item.isRoot()) {
                        ivBack.setVisibility(View.VISIBLE);
                        ivGoToChild.setVisibility(View.GONE);
                    }
                    else
                        {

                        ivBack.setVisibility(View.GONE);
                        if (item.isParent()) {
                            ivGoToChild.setVisibility(View.VISIBLE);
                        }
                        else {
                            ivGoToChild.setVisibility(View.GONE);
                        }
                    }
                }

                contentView.setTag(position);
                ivGoToChild.setTag(position);
                ivBack.setTag(position);
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The position comes from the tag set in bind and is used to look the row's
                    // item up again.
                    int position = (int)view.getTag();
                    InventoryCategory item = (InventoryCategory)getItem(position);
                    itemListener.onClick(item);
                }
                catch(Exception e) {
                    CRMCommon.handleException(e);
                }
            }
        };

        private View.OnClickListener goToChildListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    int position = (int)view.getTag();
                    InventoryCategory item = (InventoryCategory)getItem(position);
                    itemListener.onGoToChild(item);
                }
                catch(Exception e) {
                    CRMCommon.handleException(e);
                }
            }
        };

        private View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    int position = (int)view.getTag();
                    InventoryCategory item = (InventoryCategory) getItem(position);
                    itemListener.onBack(item);
                }
                catch(Exception e) {
                    CRMCommon.handleException(e);
                }
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row view itself.
        View view = mInflater.inflate(R.layout.item_choose_inventory_category,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseInventoryCategoryAdapter.ViewHolder viewHolder, int position) {
        // Rows come from mData, the list held by AbstractListAdapter.
        viewHolder.bind(mData.get(position), position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public interface ItemListener {
        void onClick(InventoryCategory item);

        void onGoToChild(InventoryCategory item);

        void onBack(InventoryCategory item);
    }
}
