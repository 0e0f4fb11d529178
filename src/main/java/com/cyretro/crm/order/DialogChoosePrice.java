/*
 * Presents a dialog that lists prices through ChooseUnitPriceAdapter with one of them preselected.
 * When a price is tapped, it reports the price's double value to the caller's IChoosePriceListener
 * and closes. newInstance stores the title, list, selection index and listener, and initView later
 * reads them to build the header and the RecyclerView.
 */
package com.cyretro.crm.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.BaseDialogFragment;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

import java.util.ArrayList;

public class DialogChoosePrice extends BaseDialogFragment {

    private TextView txtDialogHeader;
    private RecyclerView rvData;
    private ArrayList<PriceObject> data;
    /**
     * An index into data that tells the adapter which row to tick.
     */
    private int positionSelected = 0;
    private String title;

    private ChooseUnitPriceAdapter adapter;

    private IChoosePriceListener mListener;

    /**
     * The arguments are written straight into fields instead of a Bundle, and initView reads them
     * when the view is built.
     */
    public static DialogChoosePrice newInstance(String headerText, ArrayList<PriceObject> lstPrice, int priceSelect, IChoosePriceListener listener){
        DialogChoosePrice dialog = new DialogChoosePrice();
        dialog.data = lstPrice;
        dialog.positionSelected = priceSelect;
        dialog.mListener = listener;
        dialog.title = headerText;

        return  dialog;
    }

    @Override
    protected void initView(View view) {
        try {
            txtDialogHeader = (TextView) view.findViewById(R.id.txtDialogHeader);
            // The title goes through CRMCommon.getStringData before display instead of being set
            // directly.
            txtDialogHeader.setText(CRMCommon.getStringData(title));
            rvData = (RecyclerView) view.findViewById(R.id.rvData);
            // The activity is passed as the adapter's context, so this must run while the fragment
            // is attached.
            adapter = new ChooseUnitPriceAdapter(getActivity(), choosePriceListener, positionSelected);
            adapter.setData(data);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                    false);

            rvData.setLayoutManager(manager);
            rvData.setAdapter(adapter);
        }catch (Exception ex){
            CRMCommon.handleException(ex);
        }
    }

    @Override
    protected int getDialogWidth() {
        // The dialog is the screen width minus a fixed 200 pixels.
        return CRMCommon.getScreenWidth(getActivity()) - 200;
    }

    @Override
    public String getTAG() {
        return DialogChoosePrice.class.getSimpleName();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_choose_price;
    }

    /**
     * Row clicks arrive through the adapter listener, so this handler does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private ChooseUnitPriceAdapter.IChooseUnitPriceListener choosePriceListener = new ChooseUnitPriceAdapter.IChooseUnitPriceListener() {
        @Override
        public void onSelected(PriceObject value) {
            if (mListener != null){
                // Only the double value is passed on, and the dialog is dismissed even when no
                // listener is set.
                mListener.onDone(value.getValue());
            }
            dismiss();
        }
    };

    public interface IChoosePriceListener{
        void onDone(double value);
    }
}
