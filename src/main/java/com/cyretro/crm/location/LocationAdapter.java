/*
 * Shows LocationEntity rows in a RecyclerView, puts a check on the row whose name equals the given
 * selected name, and reports taps through ILocationListener. onBindViewHolder fills a ViewHolder
 * from mData, and bind stores the row position as the view's tag. The click listener reads that
 * tag back, looks up the entity in mData and passes it to the listener. ChooseLocationActivity
 * supplies and replaces the list through setData.
 */
package com.cyretro.crm.location;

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

/**
 *  Adapter cho các chọn vị trí
 */
public class LocationAdapter extends AbstractListAdapter<LocationEntity, LocationAdapter.ViewHolder> {

    private ILocationListener mIListener;
    /**
     * Holds a location name, which the activity takes from KEY_LOCATION; bind compares it with
     * each entity's name, ignoring case, and a null value matches no row.
     */
    private String selectedId;

    public LocationAdapter(Context context, ILocationListener iListener, String selectedId) {
        super(context);
        this.mIListener = iListener;
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mData.get(position),position);
    }

    @Override
    public Filter getFilter() {
        // No Filter is provided; ChooseLocationActivity does the filtering itself and calls
        // setData with the result.
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_location, parent, false));
    }

    //----------------------------- EVENT CLICK ----------------------------
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private TextView txtTitle;
        private ImageView imgChecked;

        public ViewHolder(View view) {
            super(view);
            contentView = view;
            // Init view
            txtTitle = view.findViewById(R.id.txtTitle);
            imgChecked = view.findViewById(R.id.imgChecked);
            // Each holder has one listener that finds the item through the tag set in bind rather
            // than a captured entity, so recycled holders pick the right row.
            contentView.setOnClickListener(chooseItemListener);
        }

        public void bind(LocationEntity entity, int position) {
            try {
                txtTitle.setText(CRMCommon.getStringData(entity.getLocationName()));
                // A null or empty name never shows the check. Both branches set visibility because
                // recycled views keep the icon state of their previous row.
                if(!CRMCommon.isNullOrEmpty(entity.getLocationName())){
                    if(entity.getLocationName().equalsIgnoreCase(selectedId)){
                        imgChecked.setVisibility(View.VISIBLE);
                    }else {
                        imgChecked.setVisibility(View.GONE);
                    }
                }else {
                    imgChecked.setVisibility(View.GONE);
                }
                // The tag must be refreshed on every bind, since chooseItemListener uses it as the
                // index into mData.
                contentView.setTag(position);
            }catch (Exception e){
                CRMCommon.handleException(e);
            }

        }

        private View.OnClickListener chooseItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = (int) v.getTag();
                    // With a null listener, taps do nothing.
                    if(mIListener != null){
                        mIListener.onSelected(mData.get(position));
                    }
                }catch (Exception e){
                    CRMCommon.handleException(e);
                }
            }
        };
    }
    //----------------------------- EVENT CLICK ----------------------------

    //----------------------------- LISTENER ----------------------------
    public interface ILocationListener{
        /**
         * Receives the tapped entity.
         */
        public void onSelected(LocationEntity location);
    }
    //----------------------------- LISTENER ----------------------------
}
