/*
 * Lets the user pick an inventory category from a tree and returns it to the calling activity.
 * onCreate reads the preselected ID, and initView wires the widgets and listeners. initData then
 * fetches all categories from CRMService on a background thread into listDataOriginal, and
 * initDataCategory marks the preselected and parent entries and fills the browse list. Browsing
 * shows one level at a time: a header row marked root, which carries a back icon, followed by its
 * direct children; the adapter's ItemListener callbacks rebuild that level. Typing in the search
 * box swaps in a second, flat list filtered from listDataOriginal by name, and most handlers
 * report exceptions through CRMCommon.handleException instead of throwing.
 */
package com.crm.misa.report;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryCategory;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;
import java.util.List;

/**
 * Class
 * Description chọn nhóm vật tư
 */
public class ChooseInventoryCategoryActivity extends AppCompatActivity {
    /**
     * ID of the category to preselect, read from the "SelectedName" extra and compared
     * case-insensitively with each category's ID string.
     */
    private String selectedID;
    /**
     * Two lists share the screen, rcvData for level-by-level browsing and rcvDataSearch for flat
     * search results; afterTextChanged shows only one of them at a time.
     */
    private RecyclerView rcvData;
    private RecyclerView rcvDataSearch;
    private ChooseInventoryCategoryAdapter adapter;
    private ChooseInventoryCategoryAdapter adapterSearch;
    private ImageButton btnBack;
    private Button btnCancel;
    private EditText txtKeySearch;
    private Button btnClear;
    /**
     * Every browse level and every search result is built from this list, so both lists stay empty
     * until the background load has replaced it.
     */
    private List<InventoryCategory> listDataOriginal; //danh sách gốc để so sánh search
    private SQLDataSource datasource;
    /**
     * Description load view
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //cách tắt autofill từ android 8.0
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.activity_choose_inventory_category);
        Intent i = getIntent();
        selectedID = i.getStringExtra("SelectedName");
        // Order matters: initData attaches layout managers and adapters to the RecyclerViews that
        // initView looks up, so initView must run first.
        initView();
        initData();
    }
    /**
     * Description khởi tạo view
     *
     */
    private void initView() {
        try {
            btnBack = (ImageButton) findViewById(R.id.btnBack);
            btnCancel = (Button) findViewById(R.id.btnCancel);
            txtKeySearch = (EditText) findViewById(R.id.txtKeySearch);
            btnClear = (Button) findViewById(R.id.btnClear);
            rcvData = (RecyclerView) findViewById(R.id.rcvData);
            rcvDataSearch = (RecyclerView) findViewById(R.id.rcvDataSearch);
            // The clear button starts hidden; onTextChanged shows it only while the search box
            // holds text.
            btnClear.setVisibility(View.GONE);
            initListener();
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Description khởi tạo sự kiện
     *
     */
    private void initListener() {
        try {
            btnBack.setOnClickListener(backListener);
            btnCancel.setOnClickListener(cancelListener);
            txtKeySearch.addTextChangedListener(textChanged);
            txtKeySearch.setOnEditorActionListener(onSearch);
            btnClear.setOnClickListener(clearListener);
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Description khởi tạo dữ liệu
     *
     */
    private void initData() {
        try {
            listDataOriginal = new ArrayList<>();
            datasource = new SQLDataSource(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rcvData.setLayoutManager(linearLayoutManager);

            // Browse adapter with search mode off, so its rows can show back and go-to-child
            // icons; both adapters share itemListener and start with empty lists so the screen
            // renders before data arrives.
            adapter = new ChooseInventoryCategoryAdapter(this, false, itemListener);
            List<InventoryCategory> listData = new ArrayList<>();
            adapter.setData(listData);
            rcvData.setAdapter(adapter);

            LinearLayoutManager linearLayoutManagerSearch = new LinearLayoutManager(this);
            rcvDataSearch.setLayoutManager(linearLayoutManagerSearch);

            adapterSearch = new ChooseInventoryCategoryAdapter(this, true, itemListener);
            List<InventoryCategory> listDataSearch = new ArrayList<>();
            adapterSearch.setData(listDataSearch);
            rcvDataSearch.setAdapter(adapterSearch);
            // Without a connected network nothing is fetched, so both lists stay empty and no
            // message is shown.
            if (isNetworkAvailable()) {
                final MISALoadDialog loadDialog = new MISALoadDialog(this);
                loadDialog.setMessage(getResources().getString(R.string.LoadingData));
                loadDialog.setCancelable(false);
                loadDialog.show();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CRMService service = new CRMService();
                            // Replaced on the worker thread; the lists read it only once
                            // runOnUiThread has run initDataCategory.
                            listDataOriginal = service.GetInventoryCategory();

                            loadDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Adapter updates go through runOnUiThread rather than being
                                    // made directly on the worker thread.
                                    initDataCategory();
                                }
                            });

                        }
                        catch(Exception e) {
                            // On failure the dialog is closed and the browse list stays empty.
                            CRMCommon.handleException(e);
                            loadDialog.dismiss();
                        }
                    }
                });
                t.start();
            }

        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
    }
    /**
     * Description kiểm tra kết nối internet
     *
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else
            {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Description khởi tạo dữ liệu loại vật tư
     *
     */
    private void initDataCategory() {
        try {

            // The checked flag is set on the entry in listDataOriginal itself, so any list that
            // adds that entry directly shows its check mark.
            InventoryCategory selectedCategory = null;
            if (!CRMCommon.isNullOrEmpty(selectedID)) {
                for (InventoryCategory category : listDataOriginal) {
                    if (CRMCommon.getStringData(category.getInventoryCategoryID().toString()).equalsIgnoreCase(selectedID)) {
                        selectedCategory = category;
                        selectedCategory.setChecked(true);
                        break;
                    }
                }
            }
            // Marks each category that is another category's parent, which the adapter uses to
            // show the go-to-child icon. Every pair is compared, so the cost grows with the square
            // of the list size. Example: with A (no parent) and B whose ParentID equals A's ID, A
            // becomes a parent and B does not.
            for (InventoryCategory category : listDataOriginal) {
                boolean isParent = false;
                for (InventoryCategory mLocationMap : listDataOriginal) {
                    if (!CRMCommon.isNullOrEmpty(mLocationMap.getParentID())) {
                        if (mLocationMap.getParentID().equalsIgnoreCase(CRMCommon.getStringData(category.getInventoryCategoryID().toString()))) {
                            isParent = true;
                            break;
                        }
                    }
                }
                if (isParent) {
                    category.setParent(true);
                }
            }
            // Opens on the level that contains the preselected category, or on the top level when
            // there is none.
            List<InventoryCategory> listData = getListCategoryByCategorySelected(selectedCategory);
            adapter.setData(listData);
            adapter.notifyDataSetChanged();
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
    }
    /**
     * Description lấy danh sách nhóm vật tư theo dữ liệu được chọn
     * @params selectedCategory nhóm vật tư được chọn
     */
    private ArrayList<InventoryCategory> getListCategoryByCategorySelected(InventoryCategory selectedCategory) {
        ArrayList<InventoryCategory> listData = new ArrayList<InventoryCategory>();
        try {
            if (selectedCategory == null) {
                for (InventoryCategory category : listDataOriginal) {
                    if (CRMCommon.isNullOrEmpty(category.getParentID())) {
                        InventoryCategory categoryAdd = InventoryCategory.clone(category);
                        listData.add(categoryAdd);
                    }
                }
            }
            else
                {

                if (!CRMCommon.isNullOrEmpty(selectedCategory.getParentID())) {
                    InventoryCategory categoryParent = new InventoryCategory();
                    for (InventoryCategory category : listDataOriginal) {
                        if (category.getInventoryCategoryID().toString().equalsIgnoreCase(selectedCategory.getParentID())) {
                            categoryParent = InventoryCategory.clone(category);
                            // Root is set on the clone rather than the entry in listDataOriginal,
                            // so the flag applies only to this header row.
                            categoryParent.setRoot(true);
                            break;
                        }
                    }
                    listData.add(categoryParent);
                    for (InventoryCategory category : listDataOriginal) {
                        if (CRMCommon.getStringData(category.getParentID()).equalsIgnoreCase(categoryParent.getInventoryCategoryID().toString())) {
                            // Children are added as the original entries, so a checked flag set in
                            // initDataCategory shows here.
                            listData.add(category);
                        }
                    }
                }
                else
                    {

                    for (InventoryCategory category : listDataOriginal) {
                        if (CRMCommon.isNullOrEmpty(category.getParentID())) {
                            InventoryCategory categoryAdd = InventoryCategory.clone(category);
                            listData.add(categoryAdd);
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
        return listData;
    }
    /**
     * Description lấy danh sách nhóm vật tư con khi bấm vào nhóm cha
     * @params selectedCategory vật tư được chọn
     */
    private ArrayList<InventoryCategory> getListCategoryChildByParent(InventoryCategory selectedCategory) {
        ArrayList<InventoryCategory> listData = new ArrayList<InventoryCategory>();
        try {
            for (InventoryCategory category : listDataOriginal) {
                if (category.getInventoryCategoryID().toString().equalsIgnoreCase(selectedCategory.getInventoryCategoryID().toString())) {
                    selectedCategory = InventoryCategory.clone(category);
                    selectedCategory.setRoot(true);
                    break;
                }
            }
            listData.add(selectedCategory);
            for (InventoryCategory category : listDataOriginal) {
                if (CRMCommon.getStringData(category.getParentID()).equalsIgnoreCase(selectedCategory.getInventoryCategoryID().toString())) {
                    listData.add(category);
                }
            }
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
        return listData;
    }

    /**
     * Description lấy danh sách nhóm vật tư khi quay lại
     * @params selectedCategory vật tư được chọn
     */
    private ArrayList<InventoryCategory> getListCategoryWhenBackFromChild(InventoryCategory selectedCategory) {
        ArrayList<InventoryCategory> listData = new ArrayList<InventoryCategory>();
        try {
            if (!CRMCommon.isNullOrEmpty(selectedCategory.getParentID())) {
                InventoryCategory categoryParent = new InventoryCategory();
                for (InventoryCategory category : listDataOriginal) {
                    if (category.getInventoryCategoryID().toString().equalsIgnoreCase(selectedCategory.getParentID())) {
                        categoryParent = InventoryCategory.clone(category);
                        categoryParent.setRoot(true);
                        break;
                    }
                }
                listData.add(categoryParent);
                for (InventoryCategory category : listDataOriginal) {
                    if (CRMCommon.getStringData(category.getParentID()).equalsIgnoreCase(categoryParent.getInventoryCategoryID().toString())) {
                        listData.add(category);
                    }
                }
            }
            else
            {
                for (InventoryCategory category : listDataOriginal) {
                    if (CRMCommon.isNullOrEmpty(category.getParentID())) {
                        InventoryCategory categoryAdd = InventoryCategory.clone(category);
                        listData.add(categoryAdd);
                    }
                }
            }
        }
        catch(Exception e) {
            CRMCommon.handleException(e);
        }
        return listData;
    }
    /**
     * Shared by both adapters; onGoToChild and onBack fire only from the browse list, because
     * search mode hides those icons.
     */
    private ChooseInventoryCategoryAdapter.ItemListener itemListener = new ChooseInventoryCategoryAdapter.ItemListener() {
        @Override
        public void onClick(InventoryCategory item) {
            try {
                Intent intent = new Intent();
                // A row tap returns the category to the caller with three extras: its getMisaCode
                // value under Report_InventoryCategoryID, its ID and its name.
                intent.putExtra(CRMConstant.Report_InventoryCategoryID,item.getMisaCode());
                intent.putExtra("inventorycategoryid",item.getInventoryCategoryID().toString());
                intent.putExtra("inventorycategoryname",item.getInventoryCategoryName());
                setResult(RESULT_OK, intent);
                finish();
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }

        @Override
        public void onGoToChild(InventoryCategory item) {
            try {
                adapter.setData(getListCategoryChildByParent(item));
                adapter.notifyDataSetChanged();
                // Hides the keyboard tied to the search field after each level change.
                CRMCommon.hideSoftInputFromWindow(txtKeySearch);
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }

        @Override
        public void onBack(InventoryCategory item) {
            try {
                adapter.setData(getListCategoryWhenBackFromChild(item));
                adapter.notifyDataSetChanged();
                CRMCommon.hideSoftInputFromWindow(txtKeySearch);
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };
    private void showMessage(String message) {
        CRMCommon.ShowNotifation(this, message);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The back icon finishes with RESULT_CANCELED and no extras.
                setResult(RESULT_CANCELED);
                finish();
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Cancel finishes with RESULT_OK but without the category extras that
                // itemListener.onClick sets.
                setResult(RESULT_OK);
                finish();
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    private TextWatcher textChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // Runs on every edit, so the clear button is visible only while there is text to
                // clear.
                if (txtKeySearch.getText() != null && txtKeySearch.getText().toString().length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                }
                else
                    {

                    btnClear.setVisibility(View.GONE);
                }
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                String key = txtKeySearch.getText().toString();
                // An empty key brings back the browse list at whatever level it was left; the
                // search list keeps its last results but is hidden.
                if (key.equalsIgnoreCase("")) {
                    rcvData.setVisibility(View.VISIBLE);
                    rcvDataSearch.setVisibility(View.GONE);
                }
                else
                    {

                    List<InventoryCategory> listData = new ArrayList<InventoryCategory>();
                    for (InventoryCategory mCategory: listDataOriginal) {
                        // Keeps names that contain the key as a substring after both are
                        // lowercased and passed through CRMCommon.stripAcents. The search covers
                        // every level, not just the one being browsed, and adds the original
                        // entries, so a preselected entry keeps its check mark.
                        if (CRMCommon.stripAcents(mCategory.getInventoryCategoryName().toLowerCase()).contains(CRMCommon.stripAcents(key.toLowerCase()))) {
                            listData.add(mCategory);
                        }
                    }
                    adapterSearch.setData(listData);
                    adapterSearch.notifyDataSetChanged();
                    rcvData.setVisibility(View.GONE);
                    rcvDataSearch.setVisibility(View.VISIBLE);
                }
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Setting empty text fires afterTextChanged with an empty key, which switches back
                // to the browse list.
                txtKeySearch.setText("");
            }
            catch(Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    // Ẩn bàn phím khi bấm nút tìm kiếm
    private TextView.OnEditorActionListener onSearch = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the editor action; the filtering itself already ran in
            // afterTextChanged.
            CRMCommon.hideSoftInputFromWindow(v);
            return true;
        }
    };
}
