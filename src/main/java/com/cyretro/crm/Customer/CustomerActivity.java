/*
 * Lists customers, pages more in from the server, searches them and opens the matching detail
 * screen. The overrides give the base list activity the local rows, the next server page, a full
 * refresh, and client or server search results; each keeps CRMCommon.objects, the shared list of
 * loaded customers, in step with what it returns. loadedCount is used as the start index of the
 * next page request. The filter dialog stores LoadType in the cache and reloads, and EventBus add
 * or update events start the same reload.
 */
package com.cyretro.crm.Customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.selection.SelectCustomerAdapter;
import com.cyretro.crm.services.OrderServices;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * Danh sách khách hàng. CRMCommon.objects giữ các dòng đã nạp; tab liên hệ thay khách hàng vừa sửa
 * trong danh sách này và bật CRMCommon.isNotifiyCustomerList.
 */
public class CustomerActivity extends FormListActivity implements CRMCommon.CustomFilterDelegate {
    /**
     * Used as the start index of the next page request; a refresh resets it to the size of the
     * first page.
     */
    private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm

    @Override
    public int SpecifyFormList() {
        return R.layout.customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paging is switched on before super.onCreate runs, so it is already set while the base
        // class is created.
        isLoadMore = true;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume so this screen is the filter target whenever it is in front.
        CRMCommon.setCustomFilterDelegate(this);
        if (CRMCommon.isNotifiyCustomerList) {
            CRMCommon.isNotifiyCustomerList = false;
            // The adapter gets a copy of the shared list, so later additions to CRMCommon.objects
            // don't change its rows until the next reload.
            adapter.setListItem(new ArrayList<Object>(CRMCommon.objects));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new SelectCustomerAdapter(this);
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        // LoadType 0 reads only the current user's customers; any other value, such as the 2 the
        // filter writes, reads all customers.
        if (cache.getInt("LoadType") == 0) {
            CRMCommon.objects = datasource.getMyAccountingObject(cache.getString("UserID", null));
        } else {
            CRMCommon.objects = datasource.getAllAccountingObject();
        }
        // The local row count becomes the next server start index; 40 cached rows, for example,
        // make the next page request start at 40.
        loadedCount = CRMCommon.objects.size();
        return CRMCommon.objects;
    }

    @Override
    public ArrayList<Object> OnLoadMoreData(Integer loadType) {
        ArrayList<Object> newData = new ArrayList<Object>();
        // Without a network an empty list comes back and neither the shared list nor loadedCount
        // changes.
        if (isNetworkAvailable()) {
            newData = saveCustomers(new OrderServices().GetCustomer(loadType, CRMConstant.LoadPage,
                    loadedCount, "", false));
            CRMCommon.objects.addAll(newData);
            // Only rows that saveCustomers stored are counted, since rows that createAccount
            // rejects are left out of newData.
            loadedCount += newData.size();
        }
        return newData;
    }

    @Override
    public ArrayList<Object> getLatestDataFromServer(int loadType) {
        ArrayList<Object> newData = new ArrayList<Object>();
        if (isNetworkAvailable()) {
            // A refresh asks for the first page, starting at index 0.
            ArrayList<Object> customers = new OrderServices().GetCustomer(loadType, CRMConstant.LoadPage, 0, "", false);
            // The local table is cleared only when the server returned a list, so a failed call
            // keeps the cached customers.
            if (customers != null) {
                new SQLDataSource(this).DeleteAllData("AccountObject");
                newData = saveCustomers(customers);
                // The shared list is replaced rather than appended to, and loadedCount restarts
                // from the size of this page.
                CRMCommon.objects = new ArrayList<Object>(newData);
                loadedCount = newData.size();
            }
        }
        return newData;
    }

    @Override
    public ArrayList<Object> onSearchClient(String key) {
        ArrayList<Object> result = new ArrayList<Object>();
        // The key is trimmed and lower-cased before replaceUnicode, and each field gets the same
        // lower-casing and replaceUnicode, so " ABC " and "abc" find the same customers.
        String text = CRMCommon.replaceUnicode(key.trim().toLowerCase());
        for (Object item : CRMCommon.objects) {
            AccountObject acc = (AccountObject) item;
            // A customer matches when its name, code, mobile or telephone contains the key; null
            // fields are skipped, and the break adds each customer at most once.
            for (String field : new String[]{acc.getAccountObjectName(), acc.getAccountObjectCode(),
                    acc.getContactMobile(), acc.getTel()}) {
                if (field != null && CRMCommon.replaceUnicode(field.toLowerCase()).contains(text)) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public ArrayList<Object> onSearchServer(Integer loadType, String text, Integer startIndex) {
        OrderServices services = new OrderServices();
        // An empty AMIS version selects FindCustomer, any other value selects searchCustomer, both
        // with the same arguments.
        ArrayList<Object> found = CRMCommon.isNullOrEmpty(CRMCommon.getAMISVersion())
                ? services.FindCustomer(text, loadType, CRMConstant.LoadPageForSearch, startIndex, "")
                : services.searchCustomer(text, loadType, CRMConstant.LoadPageForSearch, startIndex, "");
        // Only the stored rows join the shared list, while the full server result is returned to
        // the caller, including rows that createAccount did not store.
        CRMCommon.objects.addAll(saveCustomers(found));
        return found;
    }

    /**
     * Lưu khách hàng vào SQLite, trả về những khách hàng được lưu mới.
     */
    private ArrayList<Object> saveCustomers(ArrayList<Object> customers) {
        // A null input gives an empty list; a row counts as stored when createAccount returns a
        // non-null value.
        ArrayList<Object> saved = new ArrayList<Object>();
        if (customers != null) {
            SQLDataSource ds = new SQLDataSource(this);
            for (Object item : customers) {
                if (ds.createAccount((AccountObject) item) != null)
                    saved.add(item);
            }
        }
        return saved;
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View view, int position) {
        // SelectCustomerAdapter gắn AccountObject vào tag của dòng.
        AccountObject acc = (AccountObject) view.getTag();
        // Personal customers open the contact screen and the others the account screen, both keyed
        // by the customer ID string.
        Intent detail = new Intent(view.getContext(),
                acc.getIsPersonal() ? ContactInfoActivity.class : AccountInfoAcitivity.class);
        detail.putExtra("customerid", acc.getAccountObjectID().toString());
        startActivity(detail);
    }

    @Override
    public void onAdd() {
        startActivity(new Intent(this, AddEditCustomerActivity.class));
    }

    /**
     * Lọc dữ liệu của tôi (LoadType 0) hoặc của công ty (LoadType 2).
     */
    @Override
    public void onCustomFilter(Context context) {
        View title = View.inflate(context, R.layout.header_dialog, null);
        ((TextView) title.findViewById(R.id.txtDialogHeader)).setText("Lọc dữ liệu");
        String[] items = {getString(R.string.mydata), getString(R.string.mycompanydata)};
        new AlertDialog.Builder(context).setCustomTitle(title)
                .setSingleChoiceItems(items, cache.getInt("LoadType") == 0 ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choice 0 stores LoadType 0 and choice 1 stores 2, and onActionFilter
                        // then reloads with the new value.
                        cache.putInt("LoadType", which == 0 ? 0 : 2);
                        onActionFilter();
                    }
                }).show();
    }

    /**
     * Khách hàng vừa sửa đã được lưu vào SQLite: nạp lại danh sách như khi thêm mới.
     */
    @Subscribe
    public void onEvent(OnUpdateCustomer event) {
        onEvent(new OnAddCustomer());
    }

    @Subscribe
    public void onEvent(OnAddCustomer event) {
        // Events may arrive off the UI thread, so the reload is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onActionFilter();
            }
        });
    }
}
