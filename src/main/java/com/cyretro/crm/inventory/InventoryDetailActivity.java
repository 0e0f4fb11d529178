/*
 * Shows the details of one inventory item. onCreate reads the item ID passed under KEY_ID, looks
 * up the views in initView and then requests the item through ServiceController.
 * getInventoryItemListener parses the JSON reply and fills in the name, category, unit, prices and
 * tax rate.
 */
package com.cyretro.crm.inventory;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.RequestGetInventoryItemByID;
import com.cyretro.crm.networking.ServiceController;

import org.json.JSONObject;

public class InventoryDetailActivity extends Activity{
    /**
     * Intent extra key for the item ID; InventoryActivity.NavigateToFormDetail uses the same
     * constant.
     */
    public final static String KEY_ID="KEY_ID";
    private TextView tvUnitPrice,tvInventoryUnit,tvInventoryCategory,tvName,tvSalePrice,tvSalePrice1,tvSalePrice2, tvFixPrice,tvTaxRate;
    private ImageButton btnBack;
    private String inventoryItemID;
    private ServiceController svController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // setImportantForAutofill exists only from API 26 (Android O), so the window's decor view
        // is marked not important for autofill only on those versions.
        if (currentapiVersion >= Build.VERSION_CODES.O){
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);}
        // The layout is set before the try block, so the lookups in initView find their views.
        setContentView(R.layout.activity_inventory_info);
        try {
            svController = new ServiceController(this);
            inventoryItemID = getIntent().getStringExtra(KEY_ID);
            // Views are found before the request is sent, so the listener has them when the reply
            // arrives.
            initView();
            callServiceGetData();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }
    private void callServiceGetData(){
        try{
            // With no ID in the intent, no request is sent and the fields are never filled.
            if (!CRMCommon.isNullOrEmpty(inventoryItemID)){
                svController.GetInventoryItemByID(new RequestGetInventoryItemByID(inventoryItemID), getInventoryItemListener);
            }
        }catch (Exception ex){
            CRMCommon.handleException(ex);
        }
    }
    private void initView(){
        try {
            btnBack             =(ImageButton)findViewById(R.id.btnBack);
            tvName              =(TextView)findViewById(R.id.tvName);
            tvInventoryCategory =(TextView)findViewById(R.id.tvInventoryCategory);
            tvInventoryUnit     =(TextView)findViewById(R.id.tvInventoryUnit);
            tvUnitPrice         =(TextView)findViewById(R.id.tvUnitPrice);
            tvSalePrice         =(TextView)findViewById(R.id.tvSalePrice);
            tvSalePrice1        =(TextView)findViewById(R.id.tvSalePrice1);
            tvSalePrice2        =(TextView)findViewById(R.id.tvSalePrice2);
            tvFixPrice          =(TextView)findViewById(R.id.tvFixPrice);
            tvTaxRate           =(TextView) findViewById(R.id.tvTaxRate);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }catch (Exception ex){
            CRMCommon.handleException(ex);
        }
    }
    //Lắng nghe service GetData
    ServiceController.ResponseJsonObjectListener getInventoryItemListener  = new ServiceController.ResponseJsonObjectListener() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // Gson maps the reply's fields onto InventoryItemInfo by name.
                InventoryItemInfo objInventory = new Gson().fromJson(response.toString(), InventoryItemInfo.class);
                // The inventory_detail_name format string receives the code first and then the
                // name, each passed through getStringData.
                tvName.setText(String.format(getString(R.string.inventory_detail_name),
                        CRMCommon.getStringData(objInventory.getInventoryItemCode()),
                        CRMCommon.getStringData(objInventory.getInventoryItemName())));
                tvInventoryCategory.setText(CRMCommon.getStringData(objInventory.getInventoryCategoryName()));
                tvInventoryUnit.setText(CRMCommon.getStringData(objInventory.getUnit()));
                // Every price goes through getStringDecimal, the same formatter the list rows use.
                tvUnitPrice.setText(CRMCommon.getStringDecimal(objInventory.getUnitPrice()));
                tvSalePrice.setText(CRMCommon.getStringDecimal(objInventory.getSalePrice()));
                tvSalePrice1.setText(CRMCommon.getStringDecimal(objInventory.getSalePrice1()));
                tvSalePrice2.setText(CRMCommon.getStringDecimal(objInventory.getSalePrice2()));
                tvFixPrice.setText(CRMCommon.getStringDecimal(objInventory.getFixedSalePrice()));

                //Thuế GTGT
                int _taxRate = (int)(objInventory.getTaxRate() * 100);
                // The rate is multiplied by 100 and the cast drops any fraction, so 0.5 shows as
                // 50% and 0.085 as 8%. After scaling, -1 shows "KCT" and -2 leaves the field
                // blank.
                if (_taxRate == -1)
                {
                    tvTaxRate.setText("KCT");
                }
                else if (_taxRate == -2)
                {
                    tvTaxRate.setText("");
                }
                else
                {
                	tvTaxRate.setText(_taxRate + "%");
                }
            }catch (Exception ex){
                // Any exception during parsing or display goes to CRMCommon.handleException, and
                // the fields set before it keep their values.
                CRMCommon.handleException(ex);
            }

        }

        @Override
        public void onHandleError(VolleyError error) {

        }
    };
}
