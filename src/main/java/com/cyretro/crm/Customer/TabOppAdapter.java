/*
 * Draws each opportunity as a row of opp_item_listview. The name goes on top, with a detail line
 * below giving the amount, stage name and probability as a percentage. Recycled rows are reused,
 * and the change-stage control is hidden in every row of this list.
 */
package com.cyretro.crm.Customer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Opportunity;

import java.util.ArrayList;

public class TabOppAdapter extends MISAAdapter {

    TextView txtOppName, txtOppDetail;
    LinearLayout lnChangeStage;

    public TabOppAdapter(Context con) {
        super(con);
    }

    @Override
    public View getLayout(Object data, View convertView, int position) {
        try {
            if (convertView == null)
                convertView = m_Inflater.inflate(R.layout.opp_item_listview,
                        null);
            Opportunity order = (Opportunity) data;
            txtOppName = (TextView) convertView.findViewById(R.id.txtTitle);
            txtOppDetail = (TextView) convertView.findViewById(R.id.txtSubtitle);

            txtOppName.setText(order.getOpportunityName());
            // Amount and probability are parsed from their toString, so both must be non-null and
            // numeric. A probability of 0.25 shows as "25.0%". A failure leaves the detail text
            // empty.
            txtOppDetail.setText("");
            txtOppDetail.setText(CRMCommon.priceWithoutDecimal(Double
                    .valueOf(order.getAmount().toString()))
                    + " - "
                    + order.getOpportunityStageName()
                    + " - "
                    + (Double.valueOf(order.getProbability().toString()) * 100)
                    + "%");

            lnChangeStage = ((LinearLayout) convertView
                    .findViewById(R.id.lnChangeStage));

            // INVISIBLE hides the change-stage control but keeps its space in the row.
            lnChangeStage.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // A cast or parse failure is handled here, and the row is still returned with whatever
            // text was already set.
            CRMCommon.handleException(e);
        }
        return convertView;
    }

    @Override
    public ArrayList<Object> getData() {
        // Returns a new empty list on every call.
        ArrayList<Object> lstData = new ArrayList<Object>();
        return lstData;
    }

}
