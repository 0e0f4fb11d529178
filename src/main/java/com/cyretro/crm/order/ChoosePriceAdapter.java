/*
 * Builds a plain list of price values for an AdapterView, ticking the row whose value equals the
 * current price and reporting the tapped value to a ChoosePriceListener. When the same price
 * appears more than once, only its first occurrence is ticked.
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

import java.util.ArrayList;

/**
 * The list and current price are fixed at construction, since nothing here can change them later.
 */
public class ChoosePriceAdapter extends BaseAdapter {
    Context context;
    ArrayList<Double> listValue;
    private LayoutInflater m_Inflater;
    private double currentPrice;
    private boolean hasTick;
    private ChoosePriceListener mListener;

    public ChoosePriceAdapter(Context context, ArrayList<Double> listValue, double currentPrice, ChoosePriceListener listener) {
        this.context = context;
        this.listValue = listValue;
        this.currentPrice = currentPrice;
        this.mListener = listener;
        hasTick = false;
        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listValue.size();
    }

    @Override
    public Object getItem(int i) {
        return listValue.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so stable ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        View viewItem = m_Inflater.inflate(R.layout.order_item_spinner, null);

        TextView tvItem = (TextView) viewItem.findViewById(R.id.spItem);
        ImageView imgCheckStage = (ImageView) viewItem.findViewById(R.id.imgCheckStage);

        // Only the first entry matching the current price gets the tick
        if (listValue.get(position) == currentPrice && position == firstTickPosition()) {
            // The tick is drawn on the first matching row every time that row is bound, so a later
            // redraw keeps it. The Double is unboxed, so the match
            // is an exact numeric comparison.
            hasTick = true;
            imgCheckStage.setVisibility(View.VISIBLE);
        } else
            imgCheckStage.setVisibility(View.INVISIBLE);
        // Double.toString is used, so 1500 is shown as "1500.0" with no grouping.
        tvItem.setText(listValue.get(position).toString() + "");

        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mListener != null) {
                        // The tapped value is unboxed to double for the callback.
                        mListener.onChoose(listValue.get(position));
                    }
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
            }
        });

        return viewItem;
    }

    /**
     * This returns the index of the first entry equal to the current price, or -1 when there is
     * none, in which case no row is ticked.
     */
    private int firstTickPosition() {
        for (int i = 0; i < listValue.size(); i++) {
            if (listValue.get(i) == currentPrice) {
                return i;
            }
        }
        return -1;
    }

    public interface ChoosePriceListener {
        void onChoose(double price);
    }
}
