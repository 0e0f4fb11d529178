/*
 * Binds a list of OriginOpp items to list rows, each showing the item's name, a tick when it is
 * selected and an expand arrow when it is a parent. A tap on a row flips the item's select flag
 * and passes the item to the OriginListener, and a tap on a parent's arrow passes it to
 * onExpendListener. setOriginListener must run before the first tap, as both handlers call the
 * listener directly.
 */
package com.crm.misa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.opportunity.OriginListener;

import java.util.List;

public class OriginAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's later edits to this list appear once the adapter is told
     * to refresh.
     */
    List<OriginOpp> origin;
    private Activity activity;
    private OriginListener originListener;

    public OriginAdapter(Activity activity, List<OriginOpp> origin) {
        this.origin = origin;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives 0 rows; otherwise the size is returned as is.
        if (origin != null) {
            return origin.size() != 0 ? origin.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return origin.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OriginViewHolder holder;

        // A new row is inflated once and its three views are cached in a holder kept as the tag,
        // so scrolling reuses rows without new lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_org_opp, null);

            holder = new OriginViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.ivExpend);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);


            convertView.setTag(holder);
        } else {
            holder = (OriginViewHolder) convertView.getTag();
        }
        final OriginOpp item = origin.get(position);

        // Reset on every bind so that a recycled row acts on its current item. The tick is not
        // redrawn here; it changes only when this row is bound again.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                originListener.onSelectListener(item);
            }
        });

        if (item != null && item.isIsParent()) {
            holder.expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    originListener.onExpendListener(origin.get(position));
                }
            });
        }
        if (item != null) {

            holder.title.setText(item.getOriginName());
            setSelectedItem(holder, item.isSelect());
            setExpendItem(holder, item);

        }
        return convertView;
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so titles line up on parent and child
     * rows.
     */
    private void setExpendItem(OriginViewHolder holder, OriginOpp opp) {

        if (opp.isIsParent()) {
            holder.expandIcon.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setOriginListener(OriginListener originListener) {
        this.originListener = originListener;
    }

    private void setSelectedItem(OriginViewHolder holder, boolean isChoose) {
        if (isChoose) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.ic_tick);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    class OriginViewHolder {
        TextView title;
        ImageView checkIcon;
        ImageView expandIcon;

    }
}
