/*
 * Shows a paged, filterable inventory list so the user can pick items and quantities for an order,
 * then turns each pick into a priced order line. Pages come from the server through
 * ServiceController. The category filter is kept in CRMCache and the keyword search runs on the
 * server, while typing filters already loaded rows on the device. Picks go into listSelected
 * through the adapter callback and are copied back onto every freshly loaded page, so selections
 * survive reloads and searches. On Select, the picks are priced one at a time, each waiting for
 * its sale-policy reply. The lines are then published in CRMCommon.listOrderDetail and the
 * activity finishes with RESULT_OK.
 */
package com.cyretro.crm.order;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.RequestGetInventoryItemListByCategoryList;
import com.cyretro.crm.model.RequestGetSalePolicyPriceByCustomerAndInventoryItem;
import com.cyretro.crm.model.SalePolicyPrice;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.networking.ServiceController.ResponseJsonArrayListener;
import com.cyretro.crm.order.ChooseInventoryAdapter.ItemListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.odata4j.core.Guid;

public class ChooseInventoryActivity extends AppCompatActivity {
    private ImageButton btnBack, btnFilter;
    private Button btnSelect, btnClear;
    private EditText txtKeySearch;
    private SwipeRefreshLayout swipeMain;
    private RecyclerView rcvData;
    private CRMCache cache;
    private ChooseInventoryAdapter adapter;
    private ServiceController svController;
    /**
     * Category filter read from the cache and replaced by the filter screen's result.
     * getRequestParam strips one trailing ';' from it in place before encoding it.
     */
    private String filterString;
    /**
     * Keyword last submitted to the server. checkIsLoadmoreSearch compares the field text against
     * it to decide whether "more" pages the search or the full list.
     */
    private String sLastKeySearch;
    /**
     * Customer id from the launching intent, sent with every sale-policy request.
     */
    private String CustomerID = null;
    /**
     * Policy price for the item currently being priced. It is reset to null before each request,
     * so a failed or unparsable reply leaves it null and that line keeps its list price.
     */
    private SalePolicyPrice salePolicyPrice;
    /**
     * Read once from the cache. Together with each line's priority flag, it decides whether sale
     * prices are treated as tax-inclusive.
     */
    private boolean isDisplayPriceAfterTax;

    //list chứa các item đã được chọn
    private ArrayList<InventoryItemInfo> listSelected;
    /**
     * Order lines built so far during Select. Its last element is always the line whose policy
     * reply is pending, at index processProsition.
     */
    private ArrayList<OrderDetail> resultList;

    /**
     * Adapter callback that keeps listSelected in step with quantity edits. An item is matched by
     * id ignoring case, and the match gets the new quantity. A quantity of zero or less removes
     * the match and ends the scan. An item with no match is appended.
     */
    private ItemListener itemListener = new ItemListener() {
        @Override
        public void onAction(InventoryItemInfo item) {
            try {
                boolean selected = false;
                // Walks backwards so that remove(i) does not shift indexes the loop has yet to
                // visit.
                for (int i = listSelected.size() - 1; i >= 0; i--) {
                    InventoryItemInfo itemInList = listSelected.get(i);
                    if (item.getInventoryItemID().equalsIgnoreCase(itemInList.getInventoryItemID())) {
                        selected = true;
                        itemInList.setQuantity(item.getQuantity());
                        if (itemInList.getQuantity() <= 0) {
                            listSelected.remove(i);
                            selected = true;
                            break;
                        }
                    }
                }
                // Only reached when no entry shares the id, so each id appears at most once as
                // long as items are only added here.
                if (!selected) {
                    listSelected.add(item);
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    //list chứa dữ liệu ban đầu lấy từ server
    private ArrayList<Object> mData;
    /**
     * Rows behind the current search view. It is filled by server searches, by search paging, or
     * by copying mData when the client-side filter first runs.
     */
    private ArrayList<Object> mDataSeacrch;

    /**
     * Handles a full first-page load from onCreate, pull-to-refresh and filter changes, replacing
     * everything loaded before.
     */
    private ResponseJsonArrayListener listener = new ResponseJsonArrayListener() {

        @Override
        public void onResponse(JSONArray response) {
            swipeMain.setRefreshing(false);
            // Both caches are cleared so later paging and client-side filtering start from this
            // response alone.
            mData.clear();
            mDataSeacrch.clear();
            ArrayList listData = getArrayListFromJSonArray(response);
            if (listData != null && listData.size() > 0) {
                // Copies the selected flag and quantity from listSelected onto matching rows, so
                // items picked earlier still show as picked after a reload.
                for (InventoryItemInfo item1 : (ArrayList<InventoryItemInfo>) listData) {
                    for (InventoryItemInfo item2 : listSelected) {
                        if (item1.getInventoryItemID().equalsIgnoreCase(item2.getInventoryItemID())) {
                            item1.setSelect(item2.isSelect());
                            item1.setQuantity(item2.getQuantity());
                        }
                    }
                }
                mData.addAll(listData);
                // The adapter receives listData itself while mData receives its elements, so the
                // next loadMoreListener reply switches the adapter over to mData.
                adapter.setData(listData);
                adapter.notifyDataSetChanged();
            } else {
                // On an empty reply the list is shown empty, using mData just cleared above, and a
                // no-data message appears.
                adapter.setData(mData);
                adapter.notifyDataSetChanged();
                showMessage(getString(R.string.noData));
            }

        }

        @Override
        public void onHandleError(VolleyError error) {
            showMessage(getString(R.string.noLoadingData));
            swipeMain.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_inventory);
        initView();
        initData();
    }

    private void initData() {
        try {
            // The lists must exist before the request is sent, because its callbacks clear and
            // fill them.
            mData = new ArrayList<>();
            mDataSeacrch = new ArrayList<>();
            listSelected = new ArrayList<>();

            cache = CRMCache.getSingleton();
            // A launch without extras throws here and the catch below skips the rest of setup,
            // leaving the adapter unset.
            CustomerID = getIntent().getExtras().getString("customerid");
            isDisplayPriceAfterTax = CRMCache.getSingleton().getBoolean("DisplayPriceAfterTax", false);

            svController = new ServiceController(this);
            // A missing cached filter becomes an empty string so getRequestParam can call endsWith
            // on it.
            filterString = cache.getString(CRMConstant.Inventory_Filter);
            if (filterString == null)
                filterString = "";

            LinearLayoutManager manager = new LinearLayoutManager(this);
            rcvData.setLayoutManager(manager);
            adapter = new ChooseInventoryAdapter(this, itemListener);
            // Gives the adapter an empty list so it has data to show before the first reply
            // arrives.
            adapter.setData(new ArrayList());
            rcvData.setAdapter(adapter);
            getDataFromServer(listener);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Parses the reply's JSON text into InventoryItemInfo objects. The callers cast the result to
     * that type.
     */
    private ArrayList<Object> getArrayListFromJSonArray(JSONArray array) {
        ParseJson parse = new ParseJson();
        return parse.arrFromJsonArray(array.toString(), InventoryItemInfo.class);
    }

    private void getDataFromServer(ResponseJsonArrayListener listener) {
        // A count of 0 with no keyword asks for page 1 of the unsearched list.
        RequestGetInventoryItemListByCategoryList requestGetInventoryItemListByCategoryList = getRequestParam("", 0);
        getInventoryItemListByCategoryList(requestGetInventoryItemListByCategoryList, listener);
    }

    private void getInventoryItemListByCategoryList(RequestGetInventoryItemListByCategoryList request, ResponseJsonArrayListener listener) {
        svController.GetInventoryItemListByCategoryList(request, listener);
    }

    /**
     * Builds a list request. The page size and index come from how many rows are already shown,
     * and the side effect leaves pageIndex and PageSize holding the values sent.
     */
    private RequestGetInventoryItemListByCategoryList getRequestParam(String keyWord, int countData) {
        RequestGetInventoryItemListByCategoryList request = new RequestGetInventoryItemListByCategoryList();
        request.setKeyWord(keyWord);
        PageSize = 10;
        // When the count is a whole number of pages, the next page of 10 is requested. For
        // example, 0 gives page 1 and 20 gives page 3.
        if (countData % PageSize == 0) {
            PageSize = 10;
            pageIndex = countData / PageSize + 1;
        } else {
            PageSize = countData;
            pageIndex = 2;
        }
        request.setPageIndex(pageIndex);
        request.setPageSize(PageSize);
        // Removes a single trailing ';'. The trim is written back to the field, so it is also what
        // the filter screen receives next time.
        if(filterString.endsWith(";"))
            // Bỏ bớt ký tự cuối chuỗi khi là;
            filterString = filterString.substring(0, filterString.length() - 1);
        // The filter is sent base64-encoded, as produced by CRMCommon.EncodeBase64.
        request.setLstInventoryCategoryID(CRMCommon.EncodeBase64(filterString));
        request.setCompanyCode(CRMCache.getSingleton().getString("companycode", null));
        return request;
    }

    private void showMessage(String mess) {
        CRMCommon.ShowNotifation(this, mess);
    }

    private void initView() {
        try {
            // Runs before initData because initData attaches the layout manager and adapter to
            // rcvData. The load-more views are also looked up here, before initListener wires
            // lnLoadMore.
            btnBack = (ImageButton) findViewById(R.id.btnBack);
            btnFilter = (ImageButton) findViewById(R.id.btnFilter);
            btnSelect = (Button) findViewById(R.id.btnSelect);
            txtKeySearch = (EditText) findViewById(R.id.txtKeySearch);
            btnClear = (Button) findViewById(R.id.btnClear);
            swipeMain = (SwipeRefreshLayout) findViewById(R.id.swipeMain);
            rcvData = (RecyclerView) findViewById(R.id.rcvData);
            prLoadMore = (ProgressBar) findViewById(R.id.prLoadMore);
            txtViewMore = (TextView) findViewById(R.id.txtViewMore);
            lnLoadMore = (LinearLayout) findViewById(R.id.lnLoadMore);

            initListener();
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void initListener() {
        try {
            btnBack.setOnClickListener(backListener);
            btnFilter.setOnClickListener(filterListener);
            btnSelect.setOnClickListener(selectListener);
            txtKeySearch.addTextChangedListener(textChanged);
            txtKeySearch.setOnEditorActionListener(onSearch);
            btnClear.setOnClickListener(clearListener);
            // The load-more bar reacts to clicks only. No scroll position triggers paging.
            lnLoadMore.setOnClickListener(moreListener);
            swipeMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing the field first makes the text watcher reset the client-side filter
                    // before page 1 is fetched again.
                    txtKeySearch.setText("");
                    getDataFromServer(listener);
                }
            });

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    //region loadmore

    private LinearLayout lnLoadMore;
    private TextView txtViewMore;
    private ProgressBar prLoadMore;
    /**
     * Overwritten by each getRequestParam call. They record the last request and do not drive the
     * next one.
     */
    int pageIndex = 1;
    int PageSize = 10;

    /**
     * Puts the load-more bar back to its idle label ("Xem thêm") and hides the spinner. Every
     * search and paging callback calls it on both success and error.
     */
    private void loadmoreCompleted() {
        try {
            txtViewMore.setText("Xem thêm");
            prLoadMore.setVisibility(View.GONE);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Pages the unsearched list. countData is the number of rows currently shown by the adapter.
     */
    private void loadmoreDataFromServer(ResponseJsonArrayListener listener1, int countData) {
        RequestGetInventoryItemListByCategoryList requestGetInventoryItemListByCategoryList = getRequestParam("", countData);
        getInventoryItemListByCategoryList(requestGetInventoryItemListByCategoryList, listener1);
    }


    private void loadMoreDataWithKeySearch(ResponseJsonArrayListener listener1, String keyword, int countData) {
        RequestGetInventoryItemListByCategoryList requestGetInventoryItemListByCategoryList = getRequestParam(keyword, countData);
        getInventoryItemListByCategoryList(requestGetInventoryItemListByCategoryList, listener1);
    }

    /**
     * True only when the field is non-empty and equals the keyword last sent, meaning the shown
     * rows are a server search result that can be paged.
     */
    private boolean checkIsLoadmoreSearch() {
        if (txtKeySearch != null && txtKeySearch.getText() != null
                && txtKeySearch.getText().toString().length() > 0
                && txtKeySearch.getText().toString().equals(sLastKeySearch)) {
            return true;
        }
        return false;
    }


    /**
     * Starts a fresh server search with a count of 0, so page 1 is requested.
     */
    private void getDataWithKeySearch(ResponseJsonArrayListener listener1, String key) {
        RequestGetInventoryItemListByCategoryList requestGetInventoryItemListByCategoryList = getRequestParam(key, 0);
        getInventoryItemListByCategoryList(requestGetInventoryItemListByCategoryList, listener1);
    }

    /**
     * Filters mDataSeacrch on the device. A row matches when its code and name, joined and
     * lowercased, contain the lowercased key. For example, "ab" matches code "A1" with name "Bag"
     * because "a1bag" contains it. An empty key matches every row.
     */
    private ArrayList<Object> onSearchClient(String txtKeySearch) {
        ArrayList<Object> arrResult = new ArrayList<>();
        if (mDataSeacrch != null && mDataSeacrch.size() > 0) {
            for (Object obj : mDataSeacrch) {
                InventoryItemInfo customer = (InventoryItemInfo) obj;
                String findValue = customer.getInventoryItemCode() + customer.getInventoryItemName();
                findValue = findValue.toLowerCase();
                if (findValue.contains(txtKeySearch.toLowerCase())) {
                    arrResult.add(obj);
                }
            }

        }
        return arrResult;
    }

    /**
     * Applies a sale-policy reply to the given line, then builds and requests pricing for the next
     * selected item. It runs once per reply, so the picks are priced strictly one after another.
     * After the last one it publishes the lines and closes.
     */
    private void processDataWithPolicy(OrderDetail item)
    {
        try {
            // A null policy, from an error or a failed parse, leaves the line exactly as the
            // initial pricing set it.
            if (salePolicyPrice != null) {
                item.setUnitPrice(salePolicyPrice.getPrice());
                // The policy price is taken as pre-tax. For example, a price of 100 at VAT 0.1
                // shows 110 after tax.
                if (item.getVATRate() > 0 && isDisplayPriceAfterTax && item.isIsPriorityPriceAfterTax())
                    item.setPriceAfterTax(item.getUnitPrice() * (1d + item.getVATRate()));
                // Method 0 is a percentage. For example, a value of 10 gives rate 0.1, and with
                // price 100 and quantity 3 the discount is 30.
                if (salePolicyPrice.getMethodID() == 0) {
                    item.setDiscountRate(salePolicyPrice.getDiscountValue() / 100d);
                    item.setDiscountAmountOC(item.getUnitPrice() * item.getQuantity() * item.getDiscountRate());
                } else {
                    item.setDiscountRate(0d);
                    item.setDiscountAmountOC(salePolicyPrice.getDiscountValue() * item.getQuantity());
                }
                // A negative VAT rate counts as 0.
                double vatTileDetail = item.getVATRate() < 0 ? 0 : item.getVATRate();
                double amaount = item.getUnitPrice() * item.getQuantity();
                // This follows the rate, so for per-unit methods it comes out 0 while
                // DiscountAmountOC holds the amount.
                double discountAmount = amaount * (item.getDiscountRate());
                // VAT is charged on the amount after DiscountAmountOC. For example, (300 − 30) ×
                // 0.1 = 27.
                double vatAmount = vatTileDetail * (amaount - item.getDiscountAmountOC());

                item.setAmountOC(Math.round(amaount));
                item.setVATAmountOC(Math.round(vatAmount));
                item.setAmount(Math.round(amaount));
                item.setDiscountAmount(Math.round(discountAmount));
                item.setVATAmount(Math.round(vatAmount));
                // Each processed line receives a new random detail id.
                item.setRefDetailID(Guid.randomGuid().toString());
            }

            // Moves to the next selected item. The index must be advanced before resultList is
            // read again in the listener.
            processProsition += 1;
            if (processProsition < listSelected.size()) {
                InventoryItemInfo inventoryItemInfo = listSelected.get(processProsition);
                OrderDetail orderDetail = new OrderDetail();
                OrderCommon.setOrderDetailFromInventoryItem(orderDetail, inventoryItemInfo);
                orderDetail.setQuantity(inventoryItemInfo.getQuantity());
                // Same initial pricing as in selectListener, repeated for each later item.
                if (isDisplayPriceAfterTax && orderDetail.isIsPriorityPriceAfterTax()) // Nếu được ưu tiên lấy đơn giá sau thuế
                {
                    // The sale price is treated as tax-inclusive and the tax is backed out. For
                    // example, 110 at rate 0.1 gives a unit price of 100, with a negative rate
                    // counted as 0.
                    orderDetail.setUnitPrice(inventoryItemInfo.getSalePrice() / ((inventoryItemInfo.getTaxRate() < 0d ? 0d : inventoryItemInfo.getTaxRate()) + 1d));
                    orderDetail.setPriceAfterTax(inventoryItemInfo.getSalePrice());
                } else {
                    orderDetail.setUnitPrice(inventoryItemInfo.getSalePrice());
                    orderDetail.setPriceAfterTax(0);
                }
                // These amounts use the line's own VAT and discount rates before any policy is
                // applied, and are recomputed if a policy reply arrives.
                double vatTileDetail = orderDetail.getVATRate() < 0 ? 0 : orderDetail.getVATRate();
                double amaount = orderDetail.getUnitPrice() * orderDetail.getQuantity();
                double discountAmount = amaount * (orderDetail.getDiscountRate());

                double vatAmount = vatTileDetail * (amaount - discountAmount);

                orderDetail.setAmountOC(Math.round(amaount));
                orderDetail.setVATAmountOC(Math.round(vatAmount));
                orderDetail.setAmount(Math.round(amaount));
                orderDetail.setDiscountAmount(Math.round(discountAmount));
                orderDetail.setVATAmount(Math.round(vatAmount));
                orderDetail.setRefDetailID(Guid.randomGuid().toString());
                // Appended before the request goes out, so the reply handler finds this line at
                // resultList.get(processProsition).
                resultList.add(orderDetail);
                // Cleared so that an error reply does not reuse the previous item's policy.
                salePolicyPrice = null;
                RequestGetSalePolicyPriceByCustomerAndInventoryItem policyParam = new RequestGetSalePolicyPriceByCustomerAndInventoryItem();
                policyParam.setCustomerID(CustomerID);
                policyParam.setInventoryItemID(inventoryItemInfo.getInventoryItemID());
                // A separate controller with its loading dialog on, leaving the shared
                // svController's dialog setting as paging left it.
                ServiceController svController = new ServiceController(this);
                svController.setUsingDialog(true);
                svController.GetSalePolicyPriceByCustomerAndInventoryItem(policyParam, getPolicyListener);
            } else {
                // All picks are priced. The lines are handed over through a static list that is
                // replaced, not appended to, and the activity ends with RESULT_OK and no result
                // intent.
                CRMCommon.listOrderDetail = new ArrayList<>();
                CRMCommon.listOrderDetail.addAll(resultList);
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }

    }
    /**
     * Receives each sale-policy reply and continues the pricing chain. A parse failure or an error
     * reply still continues, with no policy, so one failure does not stop the remaining items.
     */
    private ServiceController.ResponseJsonObjectListener getPolicyListener = new ServiceController.ResponseJsonObjectListener() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // The reply JSON is mapped straight onto SalePolicyPrice with Gson.
                salePolicyPrice = new Gson().fromJson(response.toString(), SalePolicyPrice.class);
                processDataWithPolicy(resultList.get(processProsition));
            }
            catch (Exception e)
            {
                // If parsing throws, salePolicyPrice stays as it was before the parse. Since it
                // was nulled before the request, the line keeps its list price.
                CRMCommon.handleException(e);
                processDataWithPolicy(resultList.get(processProsition));
            }
        }

        @Override
        public void onHandleError(VolleyError error) {
            try {
                processDataWithPolicy(resultList.get(processProsition));
            }
            catch (Exception e)
            {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Appends a further page of the submitted search to the rows already shown.
     */
    protected ResponseJsonArrayListener loadmoreSearchListener = new ResponseJsonArrayListener() {
        @Override
        public void onResponse(JSONArray response) {
            try {
                ArrayList listData = getArrayListFromJSonArray(response);
                if (listData != null && listData.size() > 0) {
                    for (InventoryItemInfo item1 : (ArrayList<InventoryItemInfo>) listData) {
                        for (InventoryItemInfo item2 : listSelected) {
                            if (item1.getInventoryItemID().equalsIgnoreCase(item2.getInventoryItemID())) {
                                item1.setSelect(item2.isSelect());
                                item1.setQuantity(item2.getQuantity());
                            }
                        }
                    }
                    // moreListener has just pointed mDataSeacrch at the adapter's list, so this
                    // adds the page to what is on screen.
                    mDataSeacrch.addAll(listData);
                    adapter.setData(mDataSeacrch);
                    adapter.notifyDataSetChanged();

                } else {
                    showMessage(getString(R.string.noData));
                }
                loadmoreCompleted();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }

        }

        @Override
        public void onHandleError(VolleyError error) {
            try {
                showMessage(getString(R.string.noLoadingData));
                loadmoreCompleted();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Appends a further page of the unsearched list to mData and shows mData.
     */
    protected ResponseJsonArrayListener loadMoreListener = new ResponseJsonArrayListener() {

        @Override
        public void onResponse(JSONArray response) {
            try {
                ArrayList listData = getArrayListFromJSonArray(response);
                if (listData != null && listData.size() > 0) {
                    for (InventoryItemInfo item1 : (ArrayList<InventoryItemInfo>) listData) {
                        for (InventoryItemInfo item2 : listSelected) {
                            if (item1.getInventoryItemID().equalsIgnoreCase(item2.getInventoryItemID())) {
                                item1.setSelect(item2.isSelect());
                                item1.setQuantity(item2.getQuantity());
                            }
                        }
                    }

                    // mData grows across pages and is cleared only by a full reload in listener.
                    mData.addAll(listData);
                    adapter.setData(mData);
                    adapter.notifyDataSetChanged();

                } else {
                    showMessage(getString(R.string.noData));
                }
                loadmoreCompleted();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }

        @Override
        public void onHandleError(VolleyError error) {
            try {
                showMessage(getString(R.string.noLoadingData));
                loadmoreCompleted();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Runs the server search when the keyboard's search action is pressed. Other actions are
     * returned false so default handling still applies.
     */
    private OnEditorActionListener onSearch = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CRMCommon.hideSoftInputFromWindow(v);

                if (txtKeySearch != null && txtKeySearch.getText() != null)
                    sLastKeySearch = txtKeySearch.getText().toString();

                // Sends whatever was last stored, including an empty string when the field is
                // empty.
                getDataWithKeySearch(searchListener, sLastKeySearch);

                return true;
            }
            return false;
        }
    };

    /**
     * Handles page 1 of a server search, replacing the current search rows.
     */
    private ResponseJsonArrayListener searchListener = new ResponseJsonArrayListener() {

        @Override
        public void onResponse(JSONArray response) {
            try {
                // Cleared even when the reply is empty, so a no-result search leaves no old rows
                // to page or filter.
                mDataSeacrch.clear();
                ArrayList listData = getArrayListFromJSonArray(response);
                if (listData != null && listData.size() > 0) {

                    for (InventoryItemInfo item1 : (ArrayList<InventoryItemInfo>) listData) {
                        for (InventoryItemInfo item2 : listSelected) {
                            if (item1.getInventoryItemID().equalsIgnoreCase(item2.getInventoryItemID())) {
                                item1.setSelect(item2.isSelect());
                                item1.setQuantity(item2.getQuantity());
                            }
                        }
                    }

                    mDataSeacrch.addAll(listData);
                    adapter.setData(mDataSeacrch);
                    adapter.notifyDataSetChanged();

                } else {
                    showMessage(getString(R.string.noData));
                }
                // Resets the load-more bar, because moreListener can also start a search and leave
                // it showing progress.
                loadmoreCompleted();
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }

        @Override
        public void onHandleError(VolleyError error) {
            try {
                showMessage(getString(R.string.noLoadingData));
                loadmoreCompleted();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Opens the category filter screen with the current filter. The choice comes back through
     * onActivityResult.
     */
    private View.OnClickListener filterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(ChooseInventoryActivity.this, SelectProCategoryFilterActivity.class);
                intent.putExtra("SelectedName", filterString);
                // 1234 is the request code onActivityResult checks for.
                startActivityForResult(intent, 1234);
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Leaves search mode and shows the full loaded list again without a new request.
     */
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // setText fires the text watcher, which also swaps the adapter data. The following
                // lines then set the data back to mData.
                txtKeySearch.setText("");
                sLastKeySearch = "";
                adapter.setData(mData);
                mDataSeacrch.clear();
                adapter.notifyDataSetChanged();
                btnClear.setVisibility(View.GONE);
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Handles the load-more bar. With no connection it only shows a notice ("Kiểm tra kết nối
     * mạng"). Otherwise it chooses between paging the submitted search, running the typed search,
     * and paging the full list.
     */
    private View.OnClickListener moreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (isNetworkAvailable()) {
                    // Paging shows the inline spinner instead of the controller's dialog.
                    svController.setUsingDialog(false);
                    prLoadMore.setVisibility(View.VISIBLE);
                    txtViewMore.setText("Đang tải dữ liệu...");

                    boolean isLoadmoreSearch = checkIsLoadmoreSearch();
                    // The number of rows shown decides the next page in getRequestParam.
                    int countData = adapter.getData().size();
                    String key = null;
                    if (txtKeySearch.getText() != null)
                        key = txtKeySearch.getText().toString();

                    // Pages the search only when the field still holds the keyword last sent.
                    if (isLoadmoreSearch) {
                        //lưu lại
                        mDataSeacrch = (ArrayList<Object>) adapter.getData();
                        loadMoreDataWithKeySearch(loadmoreSearchListener, sLastKeySearch, countData);

                    } else if (key != null && key.length() != 0) {
                        sLastKeySearch = txtKeySearch.getText().toString();
                        getDataWithKeySearch(searchListener, sLastKeySearch);
                    } else {
                        // An empty field pages the full list.
                        loadmoreDataFromServer(loadMoreListener, countData);
                    }
                } else {
                    CRMCommon.ShowNotifation(ChooseInventoryActivity.this, "Kiểm tra kết nối mạng");
                }

            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    //endregion
    private TextWatcher textChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // With text present, the clear button is shown and the filter button hidden. Otherwise the
        // reverse. Whitespace alone counts as empty.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (txtKeySearch.getText() != null && txtKeySearch.getText().toString().trim().length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                    if (null != btnFilter)
                        btnFilter.setVisibility(View.INVISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                    if (null != btnFilter)
                        btnFilter.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }

        }

        // Re-filters on the device after each edit, using the rows held in mDataSeacrch.
        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (txtKeySearch.getText() != null) {
                    // When no search rows are held yet, the full loaded list is copied in as the
                    // source to filter.
                    if (mDataSeacrch.size() == 0)
                        mDataSeacrch.addAll(mData);

                    ArrayList arrayList = onSearchClient(txtKeySearch.getText().toString());
                    if (arrayList != null && arrayList.size() > 0) {
                        adapter.setData(arrayList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setData(new ArrayList());
                        adapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                onBackPressed();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };
    /**
     * Index into listSelected of the item whose policy reply is pending during Select.
     */
    int processProsition;
    /**
     * Starts pricing the picks. It builds the first line and requests its policy, and
     * getPolicyListener continues with the rest. With nothing picked it just goes back.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // An empty selection leaves no lines to build, so the activity closes through
                // onBackPressed without setting a result.
                if (null != listSelected && !listSelected.isEmpty()) {
                    processProsition = 0;
                    resultList = new ArrayList<>();
                    InventoryItemInfo inventoryItemInfo = listSelected.get(processProsition);
                    OrderDetail orderDetail = new OrderDetail();
                    OrderCommon.setOrderDetailFromInventoryItem(orderDetail, inventoryItemInfo);
                    orderDetail.setQuantity(inventoryItemInfo.getQuantity());
                    // Same tax-inclusive price handling as in processDataWithPolicy. For example,
                    // 110 at rate 0.1 gives a unit price of 100.
                    if (isDisplayPriceAfterTax && orderDetail.isIsPriorityPriceAfterTax()) // Nếu được ưu tiên lấy đơn giá sau thuế
                    {
                        orderDetail.setUnitPrice(inventoryItemInfo.getSalePrice() / ((inventoryItemInfo.getTaxRate() < 0d ? 0d : inventoryItemInfo.getTaxRate()) + 1d));
                        orderDetail.setPriceAfterTax(inventoryItemInfo.getSalePrice());
                    } else {
                        orderDetail.setUnitPrice(inventoryItemInfo.getSalePrice());
                        orderDetail.setPriceAfterTax(0);
                    }
                    double vatTileDetail = orderDetail.getVATRate() < 0 ? 0 : orderDetail.getVATRate();
                    double amaount = orderDetail.getUnitPrice() * orderDetail.getQuantity();
                    double discountAmount = amaount * (orderDetail.getDiscountRate());

                    double vatAmount = vatTileDetail * (amaount - discountAmount);

                    orderDetail.setAmountOC(Math.round(amaount));
                    orderDetail.setVATAmountOC(Math.round(vatAmount));
                    orderDetail.setAmount(Math.round(amaount));
                    orderDetail.setDiscountAmount(Math.round(discountAmount));
                    orderDetail.setVATAmount(Math.round(vatAmount));
                    orderDetail.setRefDetailID(Guid.randomGuid().toString());
                    // The first line sits at index 0, matching processProsition = 0 when its reply
                    // arrives.
                    resultList.add(orderDetail);
                    salePolicyPrice = null;
                    RequestGetSalePolicyPriceByCustomerAndInventoryItem policyParam = new RequestGetSalePolicyPriceByCustomerAndInventoryItem();
                    policyParam.setCustomerID(CustomerID);
                    policyParam.setInventoryItemID(inventoryItemInfo.getInventoryItemID());
                    ServiceController svController = new ServiceController(ChooseInventoryActivity.this);
                    svController.setUsingDialog(true);
                    svController.GetSalePolicyPriceByCustomerAndInventoryItem(policyParam, getPolicyListener);
                } else {
                    // Nothing picked, so the screen closes like the back button.
                    onBackPressed();
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * True as soon as any network the ConnectivityManager reports is in the CONNECTED state. It
     * returns false when the service is missing or no networks are listed.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (null == connectivityManager)
            return false;

        NetworkInfo[] networkInfo = null;
        networkInfo = connectivityManager.getAllNetworkInfo();

        if (null != networkInfo && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            // The result code is not checked. Only a returned intent triggers the update.
            if (data != null) {
                try {
                    filterString = data.getExtras().getString(CRMConstant.Inventory_Filter);
                    // Saved so the next time this screen opens it starts with the same category
                    // filter.
                    cache.putString(CRMConstant.Inventory_Filter, filterString);
                    getDataFromServer(listener);
                } catch (Exception ex) {
                }
            }
        }
    }
}
