/*
 * Read-only detail screen for an opportunity inventory line. onCreate binds ten text views from
 * opp_inventory_info. OnLoadDetail takes the line from the shared CRMCommon.detailObjectSelected,
 * and FillDataToForm writes its name, unit, quantity, rates and money amounts into those views.
 * OnEdit opens InventoryInOppEdit. When that screen returns OK, the line is either reread from
 * SQLDataSource and redrawn, or this screen closes with OK.
 */
package com.cyretro.crm.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.SQLDataSource;

public class InventoryInOppInfo extends FormDetailActivity {
    private TextView tvInventoryName;
    private TextView tvQuantity;
    private TextView tvUnit;
    private TextView tvUnitPrice;
    private TextView tvAmount;
    private TextView tvDiscountRate;
    private TextView tvDiscountAmount;
    private TextView tvVATRate;
    private TextView tvVATAmount;
    private TextView tvTotalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            tvInventoryName = (TextView) findViewById(R.id.tvInventoryName);
            tvQuantity = (TextView) findViewById(R.id.tvQuantity);
            tvUnit = (TextView) findViewById(R.id.tvUnit);
            tvUnitPrice = (TextView) findViewById(R.id.tvUnitPrice);
            tvAmount = (TextView) findViewById(R.id.tvAmount);
            tvDiscountRate = (TextView) findViewById(R.id.tvDiscountRate);
            tvDiscountAmount = (TextView) findViewById(R.id.tvDiscountAmount);
            tvVATRate = (TextView) findViewById(R.id.tvVATRate);
            tvVATAmount = (TextView) findViewById(R.id.tvVATAmount);
            tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.opp_inventory_info;
    }


    @Override
    protected Object OnLoadDetail() {
        try {
            // A failed cast is handled and yields null rather than throwing.
            OpportunityInventoryItemInfo viewModel = (OpportunityInventoryItemInfo) CRMCommon.detailObjectSelected;
            return viewModel;
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return null;
    }

    @Override
    protected void FillDataToForm(Object obj) {
        try {
            OpportunityInventoryItemInfo viewModel = (OpportunityInventoryItemInfo) obj;
            if (viewModel != null) {
                // A null name or unit leaves the view's existing text in place instead of clearing
                // it.
                if (viewModel.getInventoryItemName() != null)
                    tvInventoryName.setText(viewModel.getInventoryItemName());
                if (viewModel.getUnit() != null)
                    tvUnit.setText(viewModel.getUnit());
                tvQuantity.setText(CRMCommon.getStringDecimal(viewModel.getQuantity()));
                // Rates are stored as fractions and shown as whole percents: 0.075 becomes
                // Math.round(7.5) = 8, shown as "8 %".
                tvDiscountRate.setText(String.valueOf(Math.round(viewModel.getDiscountRate() * 100)) + " %");
                // A negative VAT rate is displayed as the literal KCT instead of a percentage.
                if (viewModel.getVATRate() < 0.0) {
                    tvVATRate.setText("KCT");
                } else
                    tvVATRate.setText(String.valueOf(Math.round(viewModel.getVATRate() * 100)) + " %");
                setValue(tvUnitPrice, viewModel.getUnitPrice());
                setValue(tvAmount, viewModel.getAmount());
                setValue(tvDiscountAmount, viewModel.getDiscountAmount());
                setValue(tvVATAmount, viewModel.getVATAmount());
                setValue(tvTotalAmount, viewModel.getTotalAmount());
            }

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    @Override
    public void OnEdit() {
        try {
            Intent i = new Intent(this, InventoryInOppEdit.class);
            // onActivityResult keys on the result code and the IsEdit extra, not on this request
            // code.
            startActivityForResult(i, 1);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }

    }

    /**
     * Formats the value with CRMCommon.getStringDecimal and appends the " đ" suffix. Errors are
     * handled for each view separately, so one failure does not stop the remaining setValue calls.
     */
    private void setValue(TextView tv, double value) {
        try {
            tv.setText(CRMCommon.getStringDecimal(value) + " đ");
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // When IsEdit is true, the line is reloaded by the id held in
                // CRMCommon.OppInventoryItem and redrawn. Otherwise the screen closes with OK and
                // an empty intent. A missing intent or extras throws and is handled below.
                if (data.getExtras().getBoolean("IsEdit")) {
                    SQLDataSource db = new SQLDataSource(this);
                    OpportunityInventoryItemInfo viewModel = db.getInventoryByOppInventoryID(CRMCommon.OppInventoryItem.getOpportunityInventoryItemID());
                    FillDataToForm(viewModel);
                } else {
                    Intent i = new Intent();
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    }

}
