/*
 * Shows contracts in a paged list screen. The first page comes from the local database: the user's
 * own contracts or all of them, depending on the cached load type. Further pages and refreshes
 * come from the CRM service and are saved locally, and searches run either over the loaded list or
 * on the server. Every load and search path here changes the shared CRMCommon.objects list.
 * loadedCount is sent with each next-page request.
 */
package com.cyretro.crm.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

import org.core4j.Enumerable;

public class ContractActivity extends FormListActivity {
    private int loadedCount;//Số bản ghi đã tải theo trang, không tính kết quả tìm kiếm

    @Override
    public int SpecifyFormList() {
        return R.layout.contract;
    }

    @Override
    public void NavigateToFormDetail(AdapterView<?> parent, View view,
                                     int position) {
        // The adapter stores each row's Contract in the view's tag, so the ID is read from the
        // view rather than looked up by position.
        Intent detail = new Intent(view.getContext(), ContractInfoActivity.class);
        Contract con = (Contract) view.getTag();
        detail.putExtra("ObjectID", con.getContractID().toString());
        startActivity(detail);
    }

    @Override
    public MISAAdapter GetAdapter() {
        return new ContractAdapter(this);
    }

    @Override
    public ArrayList<Object> OnLoadDefaultData() {
        // LoadType 0 loads only the user's own contracts; any other value loads every stored
        // contract.
        if (cache.getInt("LoadType") == 0) {
            // get my Contract
            String userId = cache.getString("UserID", null);
            CRMCommon.objects = datasource.getMyContract(userId);
        } else {
            CRMCommon.objects = datasource.getAllContract();
        }
        // Resets the count to the rows just loaded from the local database.
        loadedCount = CRMCommon.objects.size();
        return CRMCommon.objects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate runs, so the flag is already in place during the base
        // setup.
        isLoadMore = true;
        super.onCreate(savedInstanceState);

    }

    @Override
    public ArrayList<Object> OnLoadMoreData(Integer pageIndex) {
        ArrayList<Object> newData = new ArrayList<Object>();
        if (isNetworkAvailable()) {
            CRMService service = new CRMService();
            // The count of paged contracts, not search hits, is passed along with the page index.
            Enumerable<Contract> listContract = service.getContract(pageIndex,
                    CRMConstant.LoadPage, loadedCount, false);
            SQLDataSource d = new SQLDataSource(this);
            for (Contract item : listContract) {
                // Only contracts that createContract returns non-null for are added to the list
                // and counted. With no network, an empty list is returned and the shared list and
                // count stay as they are.
                if (d.createContract(item) != null)
                    newData.add(item);
            }
            CRMCommon.objects.addAll(newData);
            loadedCount += newData.size();
        }
        return newData;
    }

    @Override
    public ArrayList<Object> getLatestDataFromServer(int loadType) {
        ArrayList<Object> newData = new ArrayList<Object>();
        if (isNetworkAvailable()) {
            CRMService service = new CRMService();
            Enumerable<Contract> listContract = service.getContract(loadType,
                    CRMConstant.LoadPage, 0, false);
            SQLDataSource d = new SQLDataSource(this);
            // A refresh first empties the local Contract table, then rebuilds the shared list and
            // loadedCount only from what this call returns.
            d.DeleteAllData("Contract");
            for (Contract item : listContract) {
                if (d.createContract(item) != null)
                    newData.add(item);
            }
            CRMCommon.objects = new ArrayList<Object>();
            CRMCommon.objects.addAll(newData);
            loadedCount = newData.size();
        }
        return newData;
    }

    @Override
    public ArrayList<Object> onSearchClient(String txt) {
        ArrayList<Object> data = new ArrayList<Object>();
        // Case-insensitive substring match on the subject, with both sides passed through
        // replaceUnicode and the query trimmed. An empty query matches every contract.
        for (Object item : CRMCommon.objects) {
            Contract con = (Contract) item;
            if (CRMCommon.replaceUnicode(
                    con.getContractSubject().toLowerCase()).contains(
                    CRMCommon.replaceUnicode(txt.trim().toLowerCase()))) {
                data.add(item);
            }
        }
        return data;
    }

    @Override
    public ArrayList<Object> onSearchServer(Integer index, String txt,
                                            Integer total) {
        CRMService service = new CRMService();
        Enumerable<Contract> listContact = service.findContract(txt, index,
                CRMConstant.LoadPageForSearch, total, false);
        ArrayList<Object> searchData = new ArrayList<Object>();
        ArrayList<Object> newData = new ArrayList<Object>();
        SQLDataSource dasa = new SQLDataSource(this);
        // Every server hit is returned as a search result, but only the ones createContract stores
        // are appended to the shared list. loadedCount is not changed.
        for (Contract item : listContact) {
            if (dasa.createContract(item) != null)
                newData.add(item);
            searchData.add(item);
        }
        CRMCommon.objects.addAll(newData);
        return searchData;
    }
}
