/*
 * Shows one inventory item's quantities per warehouse. The item arrives as a Serializable extra
 * under KEY_INVENTORY, which SelectInventoryAdapter supplies. onCreate reads it, initView sets the
 * title and attaches an empty WarehouseAdapter to the RecyclerView, and callServiceGetData
 * requests the closing quantities by item ID. The listener parses the JSON reply with Gson into a
 * WareHouseResponse and replaces the adapter's data with its warehouse list.
 */
package com.cyretro.crm.order;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.location.WarehouseAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.RequestGetDetailClosingQuantityInventoryItem;
import com.cyretro.crm.model.WareHouseResponse;
import com.cyretro.crm.model.Warehouse;
import com.cyretro.crm.networking.ServiceController;

import java.util.ArrayList;

import org.json.JSONObject;

public class WarehouseInfoActivity extends Activity {
    /**
     * This intent extra key is shared with SelectInventoryAdapter, which puts the item under it.
     */
    public static final String KEY_INVENTORY = "KEY_INVENTORY";

    private ImageButton btnBack;
    private TextView tvTitleName;
    private RecyclerView rcvData;
    private WarehouseAdapter adapter;

    private ServiceController svController;
    private InventoryItemInfo inventoryItemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The autofill flag and constant exist only from API 26 onward, so the call is guarded by
        // SDK version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.activity_warehouse_info);
        try {
            // The item must be read before initView and callServiceGetData, which both use it.
            // initView runs before the request so that the adapter exists when the response
            // arrives.
            inventoryItemInfo = (InventoryItemInfo) getIntent().getSerializableExtra(KEY_INVENTORY);
            svController = new ServiceController(this);
            initView();
            callServiceGetData();
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void callServiceGetData() {
        try {
            // No request is sent when the item ID is null or empty, so the list stays empty.
            if (!CRMCommon.isNullOrEmpty(inventoryItemInfo.getInventoryItemID())) {
                svController.GetDetailClosingQuantityInventory(
                        new RequestGetDetailClosingQuantityInventoryItem(inventoryItemInfo.getInventoryItemID()),
                        getClosingQuantityListener);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void initView() {
        try {
            btnBack = findViewById(R.id.btnBack);
            tvTitleName = findViewById(R.id.tvTitleName);
            tvTitleName.setText(CRMCommon.getStringData(inventoryItemInfo.getInventoryItemName()));

            rcvData = findViewById(R.id.rcvData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rcvData.setLayoutManager(layoutManager);

            adapter = new WarehouseAdapter(this);
            // An empty list is shown until the response replaces it.
            adapter.setData(new ArrayList<Warehouse>());
            rcvData.setAdapter(adapter);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WarehouseInfoActivity.this.finish();
                }
            });
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    ServiceController.ResponseJsonObjectListener getClosingQuantityListener = new ServiceController.ResponseJsonObjectListener() {
        @Override
        public void onResponse(JSONObject object) {
            try {
                ArrayList<Warehouse> warehouses = new ArrayList<>();
                WareHouseResponse parseWareHouseResponse = new Gson().fromJson(object.toString(),
                        WareHouseResponse.class);
                // A reply with no data leaves the current list in place. onHandleError does
                // nothing, so a failed request also leaves the list as it was.
                warehouses = parseWareHouseResponse.getData();
                if (warehouses != null) {
                    adapter.setData(warehouses);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }

        @Override
        public void onHandleError(VolleyError error) {

        }
    };
}
