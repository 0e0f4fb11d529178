/*
 * Form screen whose layout, opp_inventory_add, holds money-entry fields for quantity, unit price,
 * amount, discount rate and amount, VAT amount and total, plus an inventory selector row. onCreate
 * runs the base setup, then init binds the fields and attaches the row's click listener. Save and
 * delete both delegate to the base form.
 */
package com.cyretro.crm.opportunity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.CRMEditTextMoney;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;

public class InventoryInOppAdd extends FormDetailActivity {
    /**
     * Each cast assumes the layout declares these ids as CRMEditTextMoney. A mismatch throws in
     * init and is handled by the catch in onCreate.
     */
    private CRMEditTextMoney edQuantity, edUnitPrice, edAmount, edDisCountRate, edDisCountAmount, edVATAmount, edTotalAmount;
    LinearLayout lnSelectInventory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // init runs after super.onCreate, and FillDataWhenEdit follows init so that any fill
            // logic can rely on the bound fields.
            init();
            FillDataWhenEdit();

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void init() {
        edQuantity = (CRMEditTextMoney) findViewById(R.id.edQuantity);
        edUnitPrice = (CRMEditTextMoney) findViewById(R.id.edUnitPrice);
        edAmount = (CRMEditTextMoney) findViewById(R.id.edAmount);
        edDisCountRate = (CRMEditTextMoney) findViewById(R.id.edDisCountRate);
        edDisCountAmount = (CRMEditTextMoney) findViewById(R.id.edDisCountAmount);
        edVATAmount = (CRMEditTextMoney) findViewById(R.id.edVATAmount);
        edTotalAmount = (CRMEditTextMoney) findViewById(R.id.edTotalAmount);
        lnSelectInventory = (LinearLayout) findViewById(R.id.lnSelectInventory);
        lnSelectInventory.setOnClickListener(inventoryClick);
    }

    /**
     * Created as a field initializer, so it already exists when init attaches it, even though it
     * is declared below init.
     */
    private View.OnClickListener inventoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id) {
                case R.id.lnSelectInventory:
                    break;
            }
        }
    };

    @Override
    public int SpecifyFormDetail() {
        return R.layout.opp_inventory_add;
    }


    @Override
    public Object onSaveWhenEdit() {
        return super.onSaveWhenEdit();
    }

    @Override
    public Object OnDelete() {
        return super.OnDelete();
    }

    private void FillDataWhenEdit() {
    }
}
