/*
 * Shows the company's inventory items in a pull-to-refresh list with two kinds of search: typing
 * filters rows already loaded on the device, and the keyboard search action asks the server. Each
 * server call goes through getRequestParam, which turns the number of rows already shown into a
 * page index and page size, and then through ServiceController with one of four listeners that
 * decide whether the reply replaces or extends the list. Three lists are shared between them:
 * mData and dataClone hold the unfiltered rows, while mDataSeacrch holds the rows that local
 * filtering and search paging work on. Tapping a row opens InventoryDetailActivity with the item's
 * ID.
 */
package com.cyretro.crm.inventory;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.framework.RefreshableListView;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.RequestGetInventoryItemListByCategoryList;
import com.cyretro.crm.networking.ServiceController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Lấy danh sách hàng hóa theo danh mục
 */
public class InventoryActivity extends FormListActivity {

    private boolean loadMoreWhenRefresh = false;
    /**
     * Unfiltered copy of every row loaded by refresh and plain load-more; the clear button and an
     * empty mDataSeacrch are restored from it.
     */
    private  ArrayList<Object> dataClone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        this.isLoadMore = true;
        super.onCreate(savedInstanceState);
        try {
            dataClone = new ArrayList<>();
            svController = new ServiceController(this);
            CRMCommon.lstUnEditableFields.clear();
            // Initial load asks for page 1 of 10 rows with no keyword, and refreshListener handles
            // the reply.
            getDataFromServer();
            ((RefreshableListView) lvData)
                    .setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (isNetworkAvailable()) {
                                // Emptying the search box makes the reload a plain list, and a
                                // later load-more will not take the search branch because
                                // checkIsLoadmoreSearch needs non-empty text.
                                if (txtKeySearch != null){
                                    txtKeySearch.setText("");
                                }
                                // Turns the service dialog off for this request; refreshCompleted
                                // sets it back to true.
                                svController.setUsingDialog(false);
                                getDataFromServer();
                            } else {
                                ((RefreshableListView) lvData).onRefreshCompleted(null);
                                CRMCommon.ShowNotifation(lvData.getContext(),
                                        getString(R.string.check_network_connection));
                            }
                        }

                        @Override
                        public void onLoadMore() {
                            if (isNetworkAvailable()){
                                svController.setUsingDialog(false);

                                // check search trc đó có loadMore ?
                                boolean isLoadmoreSearch = checkIsLoadmoreSearch();

                                // The rows already on screen become the offset for the next page;
                                // for example, 20 rows make getRequestParam ask for page 3 of 10.
                                int totalItem = adapter.getListItem().size();
                                String key = null;
                                if (txtKeySearch.getText() != null)
                                    key = txtKeySearch.getText().toString();

                                // There are three cases. If the box still holds the last server
                                // keyword, the next page of those results is fetched. If the box
                                // is empty, the next page of the full list is fetched. If the text
                                // has changed since the last server search, a new search starts
                                // from page 1.
                                if (isLoadmoreSearch) {
                                    // loadmoreSearchListener appends to mDataSeacrch, so it is
                                    // first pointed at the list the adapter currently shows.
                                    mDataSeacrch = adapter.getListItem();
                                    loadMoreDataWithKeySearch(loadmoreSearchListener, sLastKeySearch, totalItem);
                                }else if(key == null || key.length() == 0){

                                    loadmoreDataFromServer(loadMoreListener, totalItem);
                                }else{
                                    sLastKeySearch = txtKeySearch.getText().toString();
                                    getDataWithKeySearch(searchListener, sLastKeySearch);
                                }
                            }else{
                                ((RefreshableListView) lvData).onLoadMoreCompleted();
                                CRMCommon.ShowNotifation(lvData.getContext(),
                                        getString(R.string.check_network_connection));
                            }
                        }
                    });

            // TextChanged filters locally on every edit, OnSearch runs a server search, and
            // clearListener restores the full list.
            txtKeySearch.addTextChangedListener(TextChanged);
            txtKeySearch.setOnEditorActionListener(OnSearch);
            btnClear.setOnClickListener(clearListener);

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }



    @Override
    public int SpecifyFormList() {
        return R.layout.activity_inventory;
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new InventoryAdapter(this);
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View view,
                                     int position) {
        try {
            // The tag is the InventoryItemInfo that InventoryAdapter.getLayout put on the row
            // view.
            InventoryItemInfo currentObject = (InventoryItemInfo) view.getTag();
            if(currentObject!=null) {
                CRMCommon.hideSoftInputFromWindow(view);
                Intent intent = new Intent(this, InventoryDetailActivity.class);

                // InventoryDetailActivity reads this ID back with the same KEY_ID constant.
                intent.putExtra(InventoryDetailActivity.KEY_ID, currentObject.getInventoryItemID());
                startActivity(intent);
            }
        } catch (Resources.NotFoundException ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Returns null; rows are loaded by the ServiceController listeners below rather than through
     * this hook.
     */
    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        return null;
    }

    @Override
    public ArrayList<Object> OnLoadMoreData(Integer pageIndex) {
        return null;
    }

    protected ArrayList<Object> getArrayListFromJSonArray(JSONArray array) {
        return null;
    }

    @Override
    public ArrayList<Object> getLatestDataFromServer(int loadType) {
        return null;
    }

    @Override
    public ArrayList<Object> onSearchClient(String keySearch) {
        return null;
    }

    @Override
    public ArrayList<Object> onSearchServer(Integer pageIndex, String key, Integer totalItem) {

        return null;
    }

    /**
     * The clear button empties the box and the last server keyword, then shows every loaded row
     * again.
     */
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // setText fires TextChanged at once, which may show filtered rows from
                // mDataSeacrch; the list set below replaces them, so this order matters.
                txtKeySearch.setText("");
                sLastKeySearch = "";
                // The adapter gets a new list holding dataClone's items rather than the dataClone
                // object itself.
                ArrayList<Object> lstData = new ArrayList<>();
                lstData.addAll(dataClone);
                adapter.setListItem(lstData);
                // Emptying mDataSeacrch makes the next edit in the box refill it from dataClone
                // before filtering.
                mDataSeacrch.clear();
                adapter.notifyDataSetChanged();
                btnClear.setVisibility(View.GONE);
                CRMCommon.hideSoftInputFromWindow(v);
            }catch (Exception ex){
                CRMCommon.handleException(ex);
            }

        }
    };

    /**
     * Only the keyboard search action starts a server search; other actions return false, so they
     * are not consumed here.
     */
    private TextView.OnEditorActionListener OnSearch = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CRMCommon.hideSoftInputFromWindow(v);
                // The key is remembered so that checkIsLoadmoreSearch can tell when load-more
                // should continue this search.
                if(txtKeySearch != null && txtKeySearch.getText() != null)
                    sLastKeySearch = txtKeySearch.getText().toString();
                getDataWithKeySearch(searchListener, sLastKeySearch);
                result = true;
            }
            return result;
        }
    };

    /**
     * Unfiltered rows set on the adapter by refresh and plain load-more.
     */
    protected ArrayList<Object> mData = new ArrayList<>();
    /**
     * Rows that client filtering runs over, and where server search results and their later pages
     * are stored.
     */
    protected ArrayList<Object> mDataSeacrch = new ArrayList<>();

    /**
     * Last keyword sent to the server; it is compared with the box text to pick the load-more
     * branch.
     */
    private String sLastKeySearch;

    private TextWatcher TextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try{
                // The clear button is shown only when the text holds something besides whitespace.
                if (txtKeySearch.getText() != null && txtKeySearch.getText().toString().trim().length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                }else {
                    btnClear.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                CRMCommon.handleException(ex);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (txtKeySearch.getText() != null )
                {
                    // When mDataSeacrch is empty it is refilled from dataClone, so filtering
                    // covers every loaded row; after a server search with results, it covers only
                    // those results.
                    if (mDataSeacrch.size() == 0) {
                        mDataSeacrch.addAll(dataClone);
                    }
                    ArrayList<Object> result = searchClient(txtKeySearch.getText().toString());
                    // When nothing matches, an empty list is shown rather than the old rows.
                    if (result != null && result.size() > 0) {
                        adapter.setListItem(result);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        adapter.setListItem(new ArrayList<Object>());
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }

    };


    /**
     * Matches by case-insensitive substring against the item code and name joined with no
     * separator; for example, code "A01" and name "Pen" give "A01Pen", which the key "1p" matches.
     * An empty key matches every row, and the result is a new list that is empty when mDataSeacrch
     * is empty.
     */
    public ArrayList<Object> searchClient(String key) {
        ArrayList<Object> listResult = new ArrayList<>();
        try {
            if(mDataSeacrch != null && mDataSeacrch.size() > 0) {
                for (Object col : mDataSeacrch) {
                    String Name  = ((InventoryItemInfo) col).getInventoryItemCode() + ((InventoryItemInfo) col).getInventoryItemName();
                    if (Name != null
                            && Name.toLowerCase().contains(key.toLowerCase())) {
                        listResult.add(col);
                    }
                }
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        return listResult;
    }

    //region GET; SEARCH; LOADMORE
    /**
     * get data with key search
     * @param listener
     * @param mKeySearch
     */
    protected void getDataWithKeySearch(final ServiceController.ResponseJsonArrayListener listener, String mKeySearch){
        // Passing 0 as the offset asks for page 1 of 10 rows for the keyword.
        RequestGetInventoryItemListByCategoryList param = getRequestParam(mKeySearch, 0);
        getInventoryItemListByCategoryList(param, listener);
    }

    /**
     * load more data request server
     * @param loadMoreReqListener
     * @param pageSize
     */
    protected void loadmoreDataFromServer(final ServiceController.ResponseJsonArrayListener loadMoreReqListener, int pageSize){
        // No keyword is sent; pageSize here is the number of rows already shown, which
        // getRequestParam converts into a page.
        RequestGetInventoryItemListByCategoryList param = getRequestParam("", pageSize);
        getInventoryItemListByCategoryList(param, loadMoreReqListener);
    }

    /**
     *
     * @param loadMoreReqListener
     * @param mKeySearch
     * @param pageSize
     */
    protected void loadMoreDataWithKeySearch(final ServiceController.ResponseJsonArrayListener loadMoreReqListener, String mKeySearch, int pageSize){
        RequestGetInventoryItemListByCategoryList param = getRequestParam(mKeySearch, pageSize);
        getInventoryItemListByCategoryList(param, loadMoreReqListener);
    }

    /**
     * check IsLoadmoreSearch
     * trươc đó có search rồi hay không ?
     * @return
     */
    protected boolean checkIsLoadmoreSearch(){
        // True only when the box is non-empty and holds exactly the last keyword sent to the
        // server.
        return  (
                txtKeySearch != null
                        &&
                        txtKeySearch.getText() != null
                        &&
                        txtKeySearch.getText().toString().length() > 0
                        &&
                        txtKeySearch.getText().toString().equals(sLastKeySearch)
        );
    }

    protected void loadmoreCompleted(){
        ((RefreshableListView) lvData).onLoadMoreCompleted();
        // Restores the service dialog after load-more and search requests, which may have turned
        // it off.
        svController.setUsingDialog(true);
    }

    /**
     * loadmore getInventoryItemListByCategoryList Listener
     */
    protected ServiceController.ResponseJsonArrayListener loadmoreSearchListener = new ServiceController.ResponseJsonArrayListener() {
        @Override
        public void onResponse(JSONArray response) {
            ArrayList<Object> listResults = new ArrayList<>();
            Type type = new TypeToken<List<InventoryItemInfo>>(){}.getType();
            // Gson builds a List of InventoryItemInfo from the JSON array, and the TypeToken
            // carries the element type for it.
            listResults = new Gson().fromJson(response.toString(), type);
            if(listResults != null && listResults.size() > 0){
                // Appends the next page of search results; dataClone is left alone, so clearing
                // still returns to the unfiltered list.
                mDataSeacrch.addAll(listResults);
                adapter.setListItem(mDataSeacrch);
                adapter.notifyDataSetChanged();
            }else{
                // An empty page leaves the list as it is and only shows a notice.
                showMessage(getString(R.string.noData));
            }
            loadmoreCompleted();
        }

        @Override
        public void onHandleError(VolleyError error) {
            showMessage(getString(R.string.noLoadingData));
            loadmoreCompleted();
        }
    };

    /**
     * load more
     */
    protected ServiceController.ResponseJsonArrayListener loadMoreListener = new ServiceController.ResponseJsonArrayListener() {
        @Override
        public void onResponse(JSONArray response) {
            ArrayList<Object> listResults = new ArrayList<>();

            Type type = new TypeToken<List<InventoryItemInfo>>(){}.getType();
            listResults = new Gson().fromJson(response.toString(), type);
            if(listResults != null && listResults.size() > 0){
                // Appends to both unfiltered lists, which keeps dataClone in step with mData for
                // the clear button and local filtering.
                mData.addAll(listResults);
                adapter.setListItem(mData);
                dataClone.addAll(listResults);
                adapter.notifyDataSetChanged();
            }else{
                showMessage(getString(R.string.noData));
            }
            loadmoreCompleted();
        }

        @Override
        public void onHandleError(VolleyError error) {
            showMessage(getString(R.string.noLoadingData));
            loadmoreCompleted();
        }
    };

    /**
     * searchListener: là 1 response listener kế thừa từ ReponseJsonArrayListener
     * khi search được call trong onResponse -> listener.onResponse
     */
    protected ServiceController.ResponseJsonArrayListener searchListener = new ServiceController.ResponseJsonArrayListener() {
        @Override
        public void onResponse(JSONArray response) {
            // A new search replaces the previous results.
            mDataSeacrch.clear();
            ArrayList<Object> listResults = new ArrayList<>();

            Type type = new TypeToken<List<InventoryItemInfo>>(){}.getType();
            listResults = new Gson().fromJson(response.toString(), type);

            if(listResults != null && listResults.size() > 0){
                mDataSeacrch.addAll(listResults);
                adapter.setListItem(mDataSeacrch);
                adapter.notifyDataSetChanged();
            }else{
                // On an empty result, the adapter keeps its previous rows while mDataSeacrch stays
                // empty.
                showMessage(getString(R.string.noData));
            }
            ((RefreshableListView) lvData).showLoadMore(true);
            loadmoreCompleted();
        }

        @Override
        public void onHandleError(VolleyError error) {
            showMessage(getString(R.string.noLoadingData));
            loadmoreCompleted();
        }
    };

    //region CALL DATA FROM SV
    private String txtKey = "@@##$$%";
    int pageIndex = 1;
    int PageSize = 10;
    boolean loadMore = false;
    private int pageIndexLoadMore = 1;
    protected ServiceController svController;
    /**
     * Handles the first-page reply after startup and after pull-to-refresh.
     */
    protected ServiceController.ResponseJsonArrayListener refreshListener = new ServiceController.ResponseJsonArrayListener() {
        @Override
        public void onResponse(JSONArray response) {
            // Every list is emptied, so an empty response leaves no old rows to show or restore.
            mData.clear();
            mDataSeacrch.clear();
            dataClone.clear();
            ArrayList<Object> listResults = new ArrayList<>();

            Type type = new TypeToken<List<InventoryItemInfo>>(){}.getType();
            listResults = new Gson().fromJson(response.toString(), type);
            if(listResults != null  && listResults.size() > 0){
                mData.addAll(listResults);
                dataClone.addAll(listResults);
            }else{
                showMessage(getString(R.string.noData));
            }
            adapter.setListItem(mData);
            adapter.notifyDataSetChanged();
            refreshCompleted();
        }

        @Override
        public void onHandleError(VolleyError error) {
            showMessage(getString(R.string.noLoadingData));
            // On error, the old rows stay on screen and the refresh indicator is still closed.
            refreshCompleted();
        }
    };


    /**
     * get data from server
     */
    private void getDataFromServer() {
        try {
            // Offset 0 gives page 1 of 10 rows with no keyword.
            getInventoryItemListByCategoryList( getRequestParam("", 0), refreshListener);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * RequestGetInventoryItemListByCategoryList
     * @param key
     * @param pageSize
     * @return
     */
    private RequestGetInventoryItemListByCategoryList getRequestParam(String key, int pageSize){
        // Converts the number of rows already loaded into a page request and stores the result in
        // pageIndex and PageSize. A multiple of 10 uses pages of 10, so 0 gives page 1 and 20
        // gives page 3. Any other count becomes the page size with page 2, so 23 gives page 2 of
        // 23 rows.
        RequestGetInventoryItemListByCategoryList param = new RequestGetInventoryItemListByCategoryList();
        param.setKeyWord(key);

        this.PageSize = 10;

        // điều chỉnh page index và pagesize
        if (pageSize % this.PageSize == 0) {
            this.PageSize = 10;
            this.pageIndex = pageSize / this.PageSize + 1;
        } else {
            this.PageSize = pageSize;
            this.pageIndex = 2;
        }

        param.setPageIndex(this.pageIndex);
        param.setPageSize( this.PageSize);
        param.setLstInventoryCategoryID(CRMCommon.EncodeBase64(""));
        // The company code is read from CRMCache under "companycode", with null as the default.
        param.setCompanyCode(CRMCache.getSingleton().getString("companycode", null));

        return param;
    }

    /**
     * request 1 RequestGetInventoryItemListByCategoryList
     */
    private void getInventoryItemListByCategoryList(RequestGetInventoryItemListByCategoryList params, ServiceController.ResponseJsonArrayListener listener){
        svController.GetInventoryItemListByCategoryList(params, listener);
    }

    /**
     * Show thông báo
     * @param msg
     */
    private void showMessage(String msg){
        CRMCommon.ShowNotifation(this, msg);
    }

    /**
     * Refresh Complete
     */
   protected void refreshCompleted() {
       // The day, month and time fields are not zero-padded, and the hour is on a 24-hour clock.
       // For example, 14:05:09 shows as 14:5:9.
       Calendar c = Calendar.getInstance();
       String mDate = "Ngày cập nhật:  " + c.get(Calendar.DAY_OF_MONTH) + "/"
               + (c.get(Calendar.MONTH) + 1) + "/"
               + c.get(Calendar.YEAR) + "  "
               + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":"
               + c.get(Calendar.SECOND);

       // The text is stored in the cache under LatestTimeToUpdate and is also passed to the list's
       // refresh completion.
       cache.putString("LatestTimeToUpdate",
               mDate);
       ((RefreshableListView) lvData).onRefreshCompleted(mDate);
       // Turns the service dialog back on after pull-to-refresh turned it off.
       svController.setUsingDialog(true);
   }
    //endregion
}
