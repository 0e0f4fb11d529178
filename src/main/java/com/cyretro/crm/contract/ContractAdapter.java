/*
 * Builds each contract row: the subject as the title, and a subtitle made of the formatted amount
 * and the status name. The row's tag is set to its Contract so the list screen can open the right
 * detail.
 */
package com.cyretro.crm.contract;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Contract;

import java.util.ArrayList;

public class ContractAdapter extends MISAAdapter {

    @Override
    public ArrayList<Object> getData() {
        return new ArrayList<Object>();
    }

    Contract con;
    TextView txtPoolTitle, txtSubTitle;

    public ContractAdapter(Context context) {
        super(context);
    }

    @Override
    public View getLayout(Object objects, View convertView, int position) {
        View v = convertView;
        // A recycled row is reused as is; every field below is set again, so no text from an
        // earlier contract remains.
        if (v == null) {
            v = m_Inflater.inflate(R.layout.contract_item_listview, null);
        }
        con = (Contract) objects;
        v.setTag(con);
        txtPoolTitle = (TextView) v.findViewById(R.id.txtTitle);
        txtSubTitle = (TextView) v.findViewById(R.id.txtSubTitle);
        txtPoolTitle.setText(con.getContractSubject());

        String subTitle = "";
        subTitle += "Giá trị: ";
        // A non-empty amount is converted to Double through its string form. A stored null amount
        // reads back as "".
        if (con.getContractAmount() != null && con.getContractAmount().toString().length() > 0) {
            subTitle += CRMCommon.priceWithoutDecimal(Double.valueOf(con.getContractAmount()
                    .toString()));
        }
        // The separator is always added, so with no amount the subtitle is the value label
        // followed directly by " - " and the status name.
        subTitle += " - ";
        subTitle += con.getContractStatusName();
        txtSubTitle.setText(subTitle);
        return v;
    }
}
