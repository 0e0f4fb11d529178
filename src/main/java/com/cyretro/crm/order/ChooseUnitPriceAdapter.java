/*
 * Shows a list of PriceObject values in a RecyclerView, formatted as whole numbers with comma
 * grouping, and ticks the row at the position given when the adapter is built. Tapping a row
 * passes its PriceObject to the IChooseUnitPriceListener. The row's position travels to the click
 * handler through the root view's tag.
 */
package com.cyretro.crm.order;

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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ChooseUnitPriceAdapter extends AbstractListAdapter<PriceObject, ChooseUnitPriceAdapter.ViewHolder> {

    private IChooseUnitPriceListener mIListener;
    /**
     * The position is fixed at construction and is compared by index, not by value, so it must
     * match the data set passed to setData.
     */
    private int checkPosition;

    public ChooseUnitPriceAdapter(Context context, IChooseUnitPriceListener listener, int priceSelect) {
        super(context);
        this.mIListener = listener;
        this.checkPosition = priceSelect;
    }

    @Override
    public ChooseUnitPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contentView = mInflater.inflate(R.layout.item_choose_price, viewGroup, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ChooseUnitPriceAdapter.ViewHolder holder, int position) {
        holder.bind(mData.get(position), position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private TextView txtTitle;
        private ImageView imgChecked;

        public ViewHolder(View contentView) {
            super(contentView);
            this.contentView = contentView;
            txtTitle = (TextView) contentView.findViewById(R.id.spItem);
            imgChecked = (ImageView) contentView.findViewById(R.id.imgCheckStage);
            this.contentView.setOnClickListener(chooseItemListener);
        }

        public void bind(PriceObject item, int pos) {
            try {
                // The value is first rounded to a long, so for example 1234567.6 becomes
                // "1234568".
                String text = String.valueOf(Math.round(item.getValue())).replaceAll(",", "");
                if (text.contains(".") && text.indexOf(".") < (text.length() - 3)) {
                    String newValue = text.substring(0, text.indexOf(".") + 3);
                    text = newValue;
                }
                // Text longer than 14 characters keeps only its first 14 characters, which limits
                // how large a number is shown.
                if (text.length() > 14) {
                    text = text.substring(0, 14);
                }
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
                otherSymbols.setGroupingSeparator(',');
                // The grouping pattern with a ',' separator turns "1234568" into "1,234,568".
                DecimalFormat formatter = new DecimalFormat("##,###,###,###,###", otherSymbols);
                text = formatter.format(Double.parseDouble(text));
                txtTitle.setText(text);

                // Rows other than the checked one use GONE, so they take no space for the tick
                // icon.
                if (pos == checkPosition) {
                    imgChecked.setVisibility(View.VISIBLE);
                } else
                    imgChecked.setVisibility(View.GONE);

                // The click listener reads this tag to find which element of mData was tapped.
                contentView.setTag(pos);
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }

        private View.OnClickListener chooseItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = (int) v.getTag();
                    if (mIListener != null) {
                        mIListener.onSelected(mData.get(position));
                    }
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
            }


        };
    }

    public interface IChooseUnitPriceListener {
        void onSelected(PriceObject value);
    }

}
