/*
 * Binds ReasonWinLost items to rows that show a name and a tick, and shows a cancel/agree
 * confirmation bar under the final row only. A row tap flips the item's select flag, redraws its
 * tick at once and passes the item to the ReasonWinLostListener; cancel and agree hide the soft
 * keyboard first and then notify the same listener. The listener must be set before rows are
 * tapped, since the row handler calls it directly while the button handlers skip when it is null.
 */
package com.crm.misa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.opportunity.ReasonWinLostListener;

import java.util.List;

public class ReasonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<ReasonWinLost> reasonWinLosts;
    private Activity activity;
    private ReasonWinLostListener reasonWinLostListener;

    public ReasonAdapter(Activity activity,List<ReasonWinLost> reasonWinLosts){
        this.reasonWinLosts = reasonWinLosts;
        this.activity = activity;
        inflater= LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The list must not be null; the count is its size, or 0 when it is empty.
        return reasonWinLosts.size() != 0 ? reasonWinLosts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reasonWinLosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;

        // New rows are inflated with no parent and their five views cached in the holder tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reason_winlost, null);

            holder = new ReasonViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.confirmLayout = (LinearLayout) convertView.findViewById(R.id.lnConfirm);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.tvCancel);
            holder.agreeButton = (TextView) convertView.findViewById(R.id.tvArgree);

            convertView.setTag(holder);
        } else {
            holder = (ReasonViewHolder) convertView.getTag();
        }

        final ReasonWinLost item = reasonWinLosts.get(position);

        // Redraws the tick through this bind's holder right away, so the row updates before any
        // refresh of the list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                setChooseReason(holder, item.isSelect());
                reasonWinLostListener.onSelectListener(item);
            }
        });

        // Set on every row, but the buttons can only be reached on the last row, where the bar is
        // visible.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonWinLostListener != null) {
                    CRMCommon.hideSoftInputFromWindow(v);
                    reasonWinLostListener.onCancelListener();
                }
            }
        });
        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonWinLostListener != null) {
                    CRMCommon.hideSoftInputFromWindow(v);
                    reasonWinLostListener.onAgreeListener();
                }
            }
        });

        if (item != null) {
            // Set textview
            holder.title.setText(item.getWinLostReasonName());
            // The bar shows only when indexOf, which matches by equals and returns the first hit,
            // gives the last index: with 3 reasons, the row for the third shows it and the other
            // two set it to GONE, which also clears it from a recycled row that was last before.
            setChooseReason(holder, item.isSelect());

            // Nếu là item cuối khởi tạo lớp button xác nhận
            if (reasonWinLosts.indexOf(item) == reasonWinLosts.size() - 1) {
                holder.confirmLayout.setVisibility(View.VISIBLE);
            } else {
                holder.confirmLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setReasonWinLostListener(ReasonWinLostListener reasonWinLostListener) {
        this.reasonWinLostListener = reasonWinLostListener;
    }

    private void setChooseReason(ReasonViewHolder holder, boolean isChoose) {
        if (isChoose) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.ic_tick);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    class ReasonViewHolder {
        TextView title;
        ImageView checkIcon;
        LinearLayout confirmLayout;
        TextView cancelButton;
        TextView agreeButton;
    }
}
