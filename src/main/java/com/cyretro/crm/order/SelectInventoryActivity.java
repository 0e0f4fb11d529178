/*
 * Shows inventory items fetched from the server page by page, narrowed by a category filter, and
 * lets the user pick one to hand back to the caller. The filter string is read from the cache in
 * onLoadDataDefault, replaced by the reply from SelectProCategoryFilterActivity in
 * onActivityResult, and saved back to the cache. All four fetch hooks (default, keyword, load
 * more, and load more with keyword) build their request in getRequestParam and send it through
 * getInventoryItemListByCategoryList. A tap marks one row as selected, and the select button then
 * publishes that item through the static CRMCommon.inventoryItemInfoObject before finishing with
 * RESULT_OK.
 */
package com.cyretro.crm.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.framework.MISAFormListActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.RequestGetInventoryItemListByCategoryList;
import com.cyretro.crm.networking.ServiceController;

import java.util.ArrayList;

import org.json.JSONArray;

public class SelectInventoryActivity extends MISAFormListActivity {

    private Button btnSelect;
    private String filterString;
    ArrayList<Object> listAdapter = new ArrayList<Object>();
    /**
     * Null until a row is tapped, so pressing select before that returns nothing.
     */
    private InventoryItemInfo ivtInfo = null;

    int pageIndex = 1;
    int PageSize = 10;
    boolean loadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // Both flags are assigned before super.onCreate, so they already hold these values
            // while the base class runs its own creation step.
            isLoadMore = true;
            isShowDialogDefault = true;

            super.onCreate(savedInstanceState);
            btnSelect = (Button) findViewById(R.id.btnSelect);

            btnFilter.setVisibility(View.VISIBLE);

            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Passes the current semicolon-joined category IDs as "SelectedName" so
                        // the filter screen can pre-check them. Its reply comes back to
                        // onActivityResult under Inventory_Filter_Code.
                        Intent siF = new Intent(
                                SelectInventoryActivity.this,
                                SelectProCategoryFilterActivity.class);
                        siF.putExtra("SelectedName", filterString);
                        startActivityForResult(siF, CRMConstant.Inventory_Filter_Code);
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                }
            });

            // Removes any context-menu listener from the filter button, and the long-click handler
            // below returns false so it does not consume the event.
            btnFilter.setOnCreateContextMenuListener(null);

            btnFilter.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            btnSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chosen item travels through the shared static field, not through the
                    // intent, which carries no extras. A caller receiving RESULT_OK must read
                    // CRMCommon.inventoryItemInfoObject.
                    if (ivtInfo != null) {
                        CRMCommon.inventoryItemInfoObject = ivtInfo;
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            });

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    @Override
    protected void onLoadDataDefault() {
        // A missing cached filter becomes an empty string so that getRequestParam can call
        // endsWith on it without a null check.
        filterString = cache.getString(CRMConstant.Inventory_Filter);
        if (filterString == null) {
            filterString = "";
        }

        getDataFromServer(refreshListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The filter screen sets its result code to Inventory_Filter_Code rather than RESULT_OK,
        // so only the request code and the presence of data are tested here.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the category filter screen
        if (requestCode == CRMConstant.Inventory_Filter_Code
                && data != null) {
            try {
                filterString = data.getExtras().getString(
                        CRMConstant.Inventory_Filter);

                // Caching the new filter lets the next onLoadDataDefault reuse it. The reload then
                // starts again from page 1.
                cache.putString(CRMConstant.Inventory_Filter, filterString);

                getDataFromServer(refreshListener);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new SelectInventoryAdapter(this);
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View v, int position) {
        try {
            // The tag is the InventoryItemInfo that SelectInventoryAdapter.getLayout put on the
            // row. The loop clears every flag so that at most one item stays selected, and the
            // redraw switches the row backgrounds between blue and white.
            ivtInfo = (InventoryItemInfo) v.getTag();

            for (int i = 0; i < adapter.getListItem().size(); i++) {
                ((InventoryItemInfo) adapter.getListItem().get(i))
                        .setSelect(false);
            }

            ((InventoryItemInfo) adapter.getListItem().get(position)).setSelect(true);

            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            CRMCommon.handleException(e);

        }
    }

    @Override
    public int SpecifyFormList() {
        return R.layout.select_merchandise;
    }

    @Override
    public ArrayList<Object> onSearchClient(String strSearch) {
        // Đẩy danh sách lên listview sau khi tìm kiếm
        ArrayList<Object> listAfterSearch = new ArrayList<Object>();
        // Tìm trong danh sách ban đầu

        if (mDataSeacrch != null && mDataSeacrch.size() > 0) {
            // Matching is case-insensitive over the code joined directly to the name. For example,
            // code "A01" with name "Pen" gives "A01Pen", so the search "01p" matches it. An empty
            // or null source list yields an empty result.
            for (Object ob : mDataSeacrch) {
                InventoryItemInfo ivtInfo = (InventoryItemInfo) ob;


                String kq = ivtInfo.getInventoryItemCode() + ivtInfo.getInventoryItemName();

                if (kq.toLowerCase().contains(strSearch.toLowerCase())) {
                    listAfterSearch.add(ob);
                }
            }
        }

        return listAfterSearch;
    }

    @Override
    protected void getDataFromServer(ServiceController.ResponseJsonArrayListener listener) {
        // An empty keyword with offset 0 gives page 1 with a size of 10 in getRequestParam.
        RequestGetInventoryItemListByCategoryList requestGetInventoryItemListByCategoryList = getRequestParam(
                "", 0);
        getInventoryItemListByCategoryList(requestGetInventoryItemListByCategoryList,
                listener);
    }

    @Override
    protected void getDataWithKeySearch(ServiceController.ResponseJsonArrayListener listener,
                                        String strKeySearch) {
        RequestGetInventoryItemListByCategoryList requestGetInventoryAdvanceSearch = getRequestParam(
                strKeySearch, 0);
        getInventoryItemListByCategoryList(requestGetInventoryAdvanceSearch,
                listener);
    }

    @Override
    protected void loadmoreDataFromServer(ServiceController.ResponseJsonArrayListener listener,
                                          int Position) {
        // Position is the count of items already loaded, and getRequestParam turns it into a page
        // index and page size.
        RequestGetInventoryItemListByCategoryList requestGetInventoryAdvanceSearch = getRequestParam(
                "", Position);
        getInventoryItemListByCategoryList(requestGetInventoryAdvanceSearch,
                listener);
    }

    @Override
    protected void loadMoreDataWithKeySearch(ServiceController.ResponseJsonArrayListener listener,
                                             String strKeySrearch, int Position) {
        RequestGetInventoryItemListByCategoryList requestGetInventoryAdvanceSearch = getRequestParam(
                strKeySrearch, Position);
        getInventoryItemListByCategoryList(requestGetInventoryAdvanceSearch,
                listener);
    }

    /**
     * Every fetch path ends here, and the result is delivered to the listener supplied by the base
     * class.
     */
    private void getInventoryItemListByCategoryList(
            RequestGetInventoryItemListByCategoryList requestGetInventoryItemListByCategoryList,
            ServiceController.ResponseJsonArrayListener requestCallBack) {
        svController.GetInventoryItemListByCategoryList(requestGetInventoryItemListByCategoryList,
                requestCallBack);
    }

    @Override
    protected ArrayList<Object> getArrayListFromJSonArray(JSONArray jsonArray) {

        // Each element of the response array is converted to an InventoryItemInfo through
        // ParseJson.
        return new ParseJson().arrFromJsonArray(jsonArray.toString(), InventoryItemInfo.class);
    }

    private RequestGetInventoryItemListByCategoryList getRequestParam(
            String keySearch, int position) {
        RequestGetInventoryItemListByCategoryList requestGetInventoryAdvanceSearch = new RequestGetInventoryItemListByCategoryList();
        requestGetInventoryAdvanceSearch.setKeyWord(keySearch);
        // PageSize is reset to 10 on every call. An offset that is a multiple of 10 maps to the
        // next page of 10: offset 20 gives page 3. Any other offset becomes both the page size and
        // page 2: offset 15 gives size 15, page 2, which starts right after the 15 items already
        // shown.
        PageSize = 10;
        if (position % PageSize == 0) {
            PageSize = 10;
            pageIndex = (position / PageSize) + 1;
        } else {
            PageSize = position;
            pageIndex = 2;
        }
        requestGetInventoryAdvanceSearch.setPageIndex(pageIndex);
        requestGetInventoryAdvanceSearch.setPageSize(PageSize);
        // The filter screen joins IDs as "id1;id2;", so the trailing separator is dropped ("a;b;"
        // becomes "a;b") before the string is Base64-encoded through CRMCommon.
        if (filterString.endsWith(";"))
            filterString = filterString.substring(0, filterString.length() - 1);

        requestGetInventoryAdvanceSearch.setLstInventoryCategoryID(CRMCommon.EncodeBase64(filterString));
        // The company code comes from the CRMCache singleton under "companycode", or null if it is
        // absent.
        requestGetInventoryAdvanceSearch.setCompanyCode(CRMCache.getSingleton().getString("companycode", null));

        return requestGetInventoryAdvanceSearch;
    }

}
