/*
 * Shows one contract's details, loaded from the local database by the ObjectID extra, and opens
 * the contact and inventory tabs for it. OnLoadDetail returns the contract. FillDataToForm stores
 * it in con and as the shared selected item, fills the listed text fields by property name, then
 * formats the amounts and dates one by one. The tab click handler reads con, which FillDataToForm
 * sets.
 */
package com.cyretro.crm.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.SQLDataSource;

public class ContractInfoActivity extends FormDetailActivity {

    Contract con;
    LinearLayout lnTabContact, lnTabInventory;
    /**
     * Each of these TextViews carries a tag naming the Contract property it shows; FillDataToForm
     * looks up the value by that name.
     */
    int[] listIDs = new int[]{R.id.txtcustomerName,
            R.id.txtcontractSubject, R.id.txtcontractStatusName,
            R.id.txtdescription, R.id.txtownerName, R.id.txtOwner,
            R.id.txtcreatedBy, R.id.txtmodifiedBy};

    private View.OnClickListener OnContractClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // Both tabs receive the customer name as the header and the contract ID, so the
                // tab screens can load rows for this contract.
                case R.id.lnTabContact:
                    intent = new Intent(v.getContext(), TabContact_Contract_Activity.class);
                    intent.putExtra("Header", con.getCustomerName());
                    intent.putExtra("ObjectID", con.getContractID().toString());
                    startActivity(intent);
                    break;
                case R.id.lnTabInventory:
                    intent = new Intent(v.getContext(), TabInventoryContractActivity.class);
                    intent.putExtra("Header", con.getCustomerName());
                    intent.putExtra("ObjectID", con.getContractID().toString());
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lnTabContact = (LinearLayout) findViewById(R.id.lnTabContact);
        lnTabContact.setOnClickListener(OnContractClick);
        lnTabInventory = (LinearLayout) findViewById(R.id.lnTabInventory);
        lnTabInventory.setOnClickListener(OnContractClick);
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.contract_info;
    }

    @Override
    protected Object OnLoadDetail() {
        // ObjectID is the contract ID string that the list screen put in the intent.
        String ObjectID = getIntent().getExtras().getString("ObjectID");
        SQLDataSource datasource = new SQLDataSource(this);
        return datasource.getContractByID(ObjectID);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void FillDataToForm(Object objects) {
        con = (Contract) objects;
        CRMCommon.setSelectedItem(con);
        TextView txt;
        for (int i = 0; i < listIDs.length; i++) {
            txt = (TextView) findViewById(listIDs[i]);
            // Reads the property named by the view's tag through getProperty. A field left with no
            // text gets a placeholder hint instead.
            txt.setText(CRMCommon.getProperty(objects, txt.getTag().toString())
                    .toString());
            if (txt.length() == 0)
                txt.setHint("<Chưa có số liệu>");
        }

        // Each amount is converted to Double through its string form and printed with
        // priceWithoutDecimal; a null amount leaves the field as laid out.
        if (con.getContractAmount() != null) {
            Double value = Double.valueOf(con.getContractAmount().toString());
            txt = ((TextView) findViewById(R.id.txtcontractAmount));
            txt.setText(CRMCommon.priceWithoutDecimal(value));
        }

        if (con.getTotalReceiptedAmount() != null) {
            Double value = Double.valueOf(con.getTotalReceiptedAmount()
                    .toString());
            txt = ((TextView) findViewById(R.id.txttotalReceiptedAmount));
            txt.setText(CRMCommon.priceWithoutDecimal(value));
        }

        if (con.getBalanceReceiptAmount() != null) {
            Double value = Double.valueOf(con.getBalanceReceiptAmount()
                    .toString());
            txt = ((TextView) findViewById(R.id.txtbalanceReceiptAmount));
            txt.setText(CRMCommon.priceWithoutDecimal(value));
        }
        if (con.getPaymentDate() != null) {
            txt = ((TextView) findViewById(R.id.txtpaymentDate));
            txt.setText(CRMCommon.GetDateStringFromLocalDateTime(con
                    .getPaymentDate()));
        }

        if (con.getCreatedDate() != null) {
            // The loop above has already set this field's text, and the time and date are appended
            // after it. Minutes are not zero-padded, so 09:05 shows as "9:5".
            TextView createText = (TextView) findViewById(R.id.txtcreatedBy);
            createText.setText(createText.getText()
                    + ", "
                    + con.getCreatedDate().getHourOfDay()
                    + ":"
                    + con.getCreatedDate().getMinuteOfHour()
                    + ", "
                    + CRMCommon.GetDateStringFromLocalDateTime(con
                    .getCreatedDate()));
        }

        if (con.getModifiedDate() != null) {
            // Same pattern for the modified line: it appends to the text the loop has already set.
            TextView createText = (TextView) findViewById(R.id.txtmodifiedBy);
            createText.setText(createText.getText()
                    + ", "
                    + con.getModifiedDate().getHourOfDay()
                    + ":"
                    + con.getModifiedDate().getMinuteOfHour()
                    + ", "
                    + CRMCommon.GetDateStringFromLocalDateTime(con
                    .getModifiedDate()));
        }

        if (con.getEffectiveDate() != null) {
            txt = (TextView) findViewById(R.id.txtEffectiveDate);
            txt.setText(CRMCommon.GetDateStringFromLocalDateTime(con
                    .getEffectiveDate()));

        }
        if (con.getDeadlineDate() != null) {
            txt = (TextView) findViewById(R.id.txtDeadlineDate);
            txt.setText(CRMCommon.GetDateStringFromLocalDateTime(con
                    .getDeadlineDate()));

        }
    }

}
