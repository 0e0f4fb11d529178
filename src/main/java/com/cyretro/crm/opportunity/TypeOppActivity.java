/*
 * Shows a picker for opportunity types loaded from JSON in CRMCache and arranged as a tree by
 * parent ID. The user can drill into children, go back up a level, search by name and tick items.
 * onCreate finds the views, then bindData builds lsTypeOppFull, picks the starting level from the
 * intent's category list and attaches the adapter, and only then are listeners wired.
 * lsTypeOppSearch is the visible list, refilled in place by expand, back, search and clear, while
 * lsSelected holds ticked items across all levels. Confirming returns lsSelected as JSON in the
 * result intent.
 */
package com.cyretro.crm.opportunity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.misa.adapter.TypeOppAdapter;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.order.ParseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class TypeOppActivity extends Activity implements TypeOppListener {

    private ListView lvTypeOrigin;
    private TypeOppAdapter adapter;
    private EditText edSearch;
    List<TypeOpp> lsTypeOppSearch;
    /**
     * Every loaded type, optionally only active ones; search, select-all and the tree walks for
     * expand and back all read this list.
     */
    List<TypeOpp> lsTypeOppFull = new ArrayList<>();
    /**
     * Ticked items; replaced in createData by the list from getTypeOppSelected, then changed by
     * onSelectListener and setSelectAll.
     */
    List<TypeOpp> lsSelected = new ArrayList<>();
    /**
     * Snapshot of the starting level taken in createData; an empty search or the clear button
     * restores lsTypeOppSearch from it, whatever level was showing before.
     */
    List<TypeOpp> lsTypeOppNoSearch;
    //button
    ImageButton btnBack;
    TextView tvSelect;
    /**
     * Debounce delay in milliseconds between the last keystroke and the search run.
     */
    private static long DELAY_TIME = 250;
    private Timer timer;
    Button btnClear;
    // textview
    TextView tvTitle;
    // gan bien toan cuc de neo lai
    private TypeOpp typeFirstOpp;
    private String typeOppID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Autofill is turned off for the whole window on API 26 and above, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.type_origin_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending debounced search from touching views after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        // Views must be found before bindData sets visibility and the adapter, and bindData must
        // run before the listeners that use adapter and lsTypeOppSearch.
        findViewByID();
        bindData();
        initListener();
    }

    private void findViewByID() {
        btnBack = findViewById(R.id.btnBack);
        tvSelect = findViewById(R.id.tvSelectAll);
        tvTitle = findViewById(R.id.tvTitle);
        edSearch = findViewById(R.id.txtKeySearch);
        lvTypeOrigin = findViewById(R.id.lvTypeOrigin);
        btnClear = findViewById(R.id.btnClear);
    }

    private void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRMCommon.hideSoftInputFromWindow(v);
                onBackPressed();
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRMCommon.hideSoftInputFromWindow(v);
                selectAllTypeOpp();
            }
        });
        edSearch.addTextChangedListener(onTextChangeListener());
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lsTypeOppSearch stays null when bindData found no types. The list is refilled
                // before the text is cleared; clearing then fires the watcher, which schedules an
                // empty-key search that restores the same snapshot again.
                if (lsTypeOppSearch != null) {
                    lsTypeOppSearch.clear();
                    lsTypeOppSearch.addAll(lsTypeOppNoSearch);
                    cleanTextSearch();
                    tvSelect.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    protected void selectAllTypeOpp() {
        // isSelectAll checks the whole lsTypeOppFull, so this toggles every type at every level,
        // not just the visible rows.
        if (isSelectAll()) { //uncheck all
            setSelectAll(false);
        } else {// ckeck all
            setSelectAll(true);
        }
        setTextRight();
    }

    /**
     * Leaves lsSelected equal to the full list when selecting and empty when not.
     */
    private void setSelectAll(boolean isSelect) {
        lsSelected.clear();
        for (TypeOpp typeOpp : lsTypeOppFull) {
            typeOpp.setSelect(isSelect);
        }
        lsSelected.addAll(lsTypeOppFull);
        if (!isSelect) lsSelected.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Xóa chi tiết tìm kiếm của người dùng
     */
    protected void cleanTextSearch() {
        edSearch.getText().clear();
    }

    private TextWatcher onTextChangeListener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The select-all label is hidden while a non-blank search is shown, so select-all
                // is offered only on an unfiltered level.
                if (!edSearch.getText().toString().trim().isEmpty()) {
                    btnClear.setVisibility(View.VISIBLE);
                    tvSelect.setVisibility(View.GONE);
                } else {
                    btnClear.setVisibility(View.GONE);
                    tvSelect.setVisibility(View.VISIBLE);
                }
                // The key is trimmed and upper-cased here; names are upper-cased inside the
                // search, so the match ignores case.
                searchTypeOpp(edSearch.getText().toString().trim().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return textWatcher;
    }

    /**
     * tim kiếm loại cơ hội
     */
    protected void searchTypeOpp(String key) {
        if (lsTypeOppSearch == null) {
            return;
        }
        // Each keystroke cancels the previous timer, so typing "ab" quickly runs one filter 250 ms
        // after "b" rather than one per letter.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The filter runs on the UI thread because it changes the list passed to the
                // adapter and calls notifyDataSetChanged.
                runOnUiThread(new Runnable() {
                    public void run() {
                        String keyword = CRMCommon.stripAcents(key);
                        lsTypeOppSearch.clear();

                        // A non-empty key searches all of lsTypeOppFull, so matches from any level
                        // are listed together; an empty key restores the starting-level snapshot.
                        if (key != null && !key.isEmpty()) {
                            for (TypeOpp type : lsTypeOppFull) {
                                String name = type.getDictionaryCategoryName();
                                String convertName = CRMCommon.stripAcents(name.toUpperCase());
                                // Both key and name pass through CRMCommon.stripAcents before the
                                // contains check.
                                if (convertName.contains(keyword)) {
                                    lsTypeOppSearch.add(type);
                                }
                            }
                        } else {
                            lsTypeOppSearch.addAll(lsTypeOppNoSearch);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        timer.schedule(task, DELAY_TIME);
    }

    /**
     * bo chon tat ca cac loai trong danh sach tim kiem
     */
    private void setUnSelectAll() {
        // Clears flags only on the visible rows and leaves lsSelected unchanged.
        for (TypeOpp typeOpp : lsTypeOppSearch) {
            typeOpp.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * setup lai TextView
     */
    private void setTextRight() {
        tvSelect.setText(isSelectAll() ? getString(R.string.string_unselect) : getString(R.string.string_select_all));
    }

    /**
     * Returns true for an empty lsTypeOppFull, since no item fails the check.
     */
    private boolean isSelectAll() {
        for (TypeOpp typeOpp : lsTypeOppFull) {
            if (!typeOpp.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * kill ban hien tai
     */
    protected void finishCurrentActivity() {
        this.finish();
    }

    public boolean haveSelectedItem() {
        return !lsSelected.isEmpty();
    }

    @Override
    public void onBackPressed() {
        //TH tu man hinh 2 tro lai man hinh 1
        if (typeFirstOpp == null) {
            // No anchor means the root level is showing, so back closes the screen without setting
            // a result.
            finishCurrentActivity();
        } else {
            // Moves up one level: with anchor B under A, the loop lists A's children (B and its
            // siblings) and makes A the anchor and title; if B is a root, the roots are listed and
            // the anchor is cleared, so the next back closes the screen.
            lsTypeOppSearch.clear();

            if (typeFirstOpp.getParentID() != null) {
                // tu ban ghi lay parent den ban ghi
                String parentID = typeFirstOpp.getParentID();
                for (TypeOpp typeOpp : lsTypeOppFull) {
                    // The parent ID is read once before the loop because typeFirstOpp can be
                    // replaced inside this loop.
                    if (parentID != null) {
                        //neu cha của nó = cha cua doi tuong truoc thi add vao con
                        if (typeOpp.getParentID() != null && typeOpp.getParentID().equalsIgnoreCase(parentID)) {
                            lsTypeOppSearch.add(typeOpp);
                        }
                        //set lai parent cho đối tượng
                        if (typeOpp.getDictionaryCategoryID().equalsIgnoreCase(parentID)) {
                            tvTitle.setText(typeOpp.getDictionaryCategoryName());
                            typeFirstOpp = typeOpp;
                        }
                    }
                }
            } else {
                for (TypeOpp typeOpp : lsTypeOppFull) {
                    if (typeOpp.getParentID() == null) {
                        lsTypeOppSearch.add(typeOpp);
                    }
                }
                typeFirstOpp = null;
                tvTitle.setText(getString(R.string.string_type_opp));
            }
            setTextRight();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null selects the root level; otherwise the children of the given item.
     */
    private List<TypeOpp> loadListOriginByListObject(TypeOpp typeOpp) {
        if (typeOpp == null) {
            return loadListTypeByParentID(null);
        }
        return loadListTypeByParentID(typeOpp.getDictionaryCategoryID());
    }

    /**
     * @param originID : loc loai ket qua co orginID= id gui vao
     */
    private List<TypeOpp> loadListTypeByParentID(String originID) {
        // Parent IDs are matched ignoring case; returns null only when lsTypeOppFull is null.
        List<TypeOpp> lsContactSearch = new ArrayList<>();
        if (lsTypeOppFull != null) {
            //hien thi dữ liệu gốc
            if (originID == null) {
                for (TypeOpp typeOpp : lsTypeOppFull) {
                    if (typeOpp.getParentID() == null) {
                        lsContactSearch.add(typeOpp);
                    }
                }
            } else {
                // hien thi dữ theo cha
                for (TypeOpp typeOpp : lsTypeOppFull) {
                    if (typeOpp.getParentID() != null && typeOpp.getParentID().equalsIgnoreCase(originID)) {
                        lsContactSearch.add(typeOpp);
                    }
                }
            }
            return lsContactSearch;
        }
        return null;
    }

    /**
     * get ban ghi cha cua loai co hoi
     */
    private TypeOpp getOrginParent(String orginID) {
        // Returns null when the ID is not found or the found item is a root, so createData then
        // starts at the root level.
        TypeOpp type = getTypeByID(orginID);
        if (type != null) {
            if (type.getParentID() == null) {
                return null;
            }
            for (TypeOpp tp : lsTypeOppFull) {
                if (type.getParentID().equalsIgnoreCase(tp.getDictionaryCategoryID())) {
                    return tp;
                }
            }
        }
        return null;
    }

    /***
     * Lay doi tuong
     */
    private TypeOpp getTypeByID(String id) {
        if (lsTypeOppFull != null && id != null) {
            for (TypeOpp dts : lsTypeOppFull) {
                // Lookup is by getMISACode, ignoring case, and returns the first match.
                if (dts.getMISACode().equalsIgnoreCase(id)) {
                    return dts;
                }
            }
        }
        return null;
    }

    private String getFirstCatergory(String opportunityID) {
        List<String> listCategory = OpportinityBussiness.getCategoryListID(opportunityID);//danh sach loai co hoi
        if (listCategory != null) {
            // The first category ID decides which level opens first.
            return listCategory.get(0);
        }
        return null;
    }

    /**
     * Xep lieh cac muc cua loai co hoi
     */
    private void settingListCategoryOpp(String opportunityID) {
        List<String> listCategory = OpportinityBussiness.getCategoryListID(opportunityID);//danh sach loai co hoi
        OpportinityBussiness.setupListTypeOpp(listCategory, lsTypeOppFull);
    }

    /**
     * Khoi tao dữ liệu
     */
    protected void createData(String opportunityID) {
        // settingListCategoryOpp runs on lsTypeOppFull before the selected list is built from it.
        // The starting level is the siblings of the first category: with first category C under
        // parent P, the view opens on P's children with P as the anchor.
        settingListCategoryOpp(opportunityID);
        lsTypeOppNoSearch = new ArrayList<>();
        typeOppID = getFirstCatergory(opportunityID);
        lsSelected = OpportinityBussiness.getTypeOppSelected(OpportinityBussiness.getCategoryListID(opportunityID), lsTypeOppFull);//loai co hoi dang chon de khoi to cho no
        typeFirstOpp = getOrginParent(typeOppID);
        lsTypeOppSearch = loadListOriginByListObject(typeFirstOpp);
        // Copies the starting level so later in-place edits to lsTypeOppSearch do not change the
        // snapshot.
        lsTypeOppNoSearch.addAll(lsTypeOppSearch);
    }

    /**
     * mapping dữ liệu len activity
     */

    private void bindData() {
        lsTypeOppFull = getLsTypeOppFull();//lay ra danh sach loai co hoi
        // With no types the adapter is never created and lsTypeOppSearch stays null.
        if (!lsTypeOppFull.isEmpty()) {
            // The extra named TypeOppID is passed to createData as the opportunity ID.
            String opportunityID = getIntent().getStringExtra("TypeOppID");
            createData(opportunityID);
            adapter = new TypeOppAdapter(this, lsTypeOppSearch);
            btnClear.setVisibility(View.GONE);
            adapter.setTypeOppListener(this);
            lvTypeOrigin.setAdapter(adapter);
            setTextRight();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; false when
            // the service or the array is missing.
            @SuppressLint("MissingPermission") NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int index = 0; index < netInfoArray.length; index++) {
                    if (netInfoArray[index].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void unSelectedAll() {
        // Touches only the visible rows; lsSelected is not changed.
        for (TypeOpp tp : lsTypeOppSearch) {
            tp.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    private List<TypeOpp> getLsTypeOppFull() {
        List<TypeOpp> lsTypeOppFull = new ArrayList<>();
        // Reads the JSON stored under the key TypeOpp in CRMCache.
        String lsTypeOppJson = CRMCache.getSingleton().getString("TypeOpp");
        try {
            List<TypeOpp> lsTypes = new ParseJson().jsonToTypeOpp(lsTypeOppJson);
            // When the extra OriginOppOrTypeOpp is true, inactive types are left out; otherwise
            // all are kept. Either way the list is then passed to
            // OpportinityBussiness.sortListTypeOpp.
            boolean isActive = getIntent().getBooleanExtra("OriginOppOrTypeOpp", false);
            // chi lay trang thai hoat dong
            if (isActive) {
                for (TypeOpp tp : lsTypes) {
                    if (!tp.isInactive()) {
                        // add trang thai hoat dong vao danh sach loai co hoi
                        lsTypeOppFull.add(tp);
                    }
                }
            } else { //neu khong thi lay ra ca 2 loai trang thai
                lsTypeOppFull.addAll(lsTypes);
            }
            OpportinityBussiness.sortListTypeOpp(lsTypeOppFull);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get an empty list when the cached JSON cannot be parsed.
            return new ArrayList<>();
        }
        return lsTypeOppFull;
    }

    /**
     * @param typeOpp : chon hoac bo chon doi tuong trong danh sach da chon
     */
    @Override
    public void onSelectListener(TypeOpp typeOpp) {
        // Matches on DictionaryCategoryID ignoring case, so a different object with the same ID
        // still toggles off.
        for (TypeOpp tp : lsSelected) {
            if (tp.getDictionaryCategoryID().equalsIgnoreCase(typeOpp.getDictionaryCategoryID())) {
                // An item already selected is dropped from lsSelected and its select flag cleared.
                typeOpp.setSelect(false);
                // The removal inside the for-each is followed at once by return, so the iterator
                // never advances after the change and no ConcurrentModificationException is
                // raised.
                lsSelected.remove(tp);
                setTextRight();
                return;
            }
        }
        // No match was found, so the item is ticked and appended.
        typeOpp.setSelect(true);
        lsSelected.add(typeOpp);
        setTextRight();
    }

    @Override
    public void onExpendListener(TypeOpp typeOpp) {
        // Drills into the tapped item: it becomes the anchor and title, and its direct children,
        // with parent ID compared case-sensitively here, replace the visible list.
        lsTypeOppSearch.clear();
        tvTitle.setText(typeOpp.getDictionaryCategoryName());
        typeFirstOpp = typeOpp;
        for (TypeOpp type : lsTypeOppFull) {
            if (type.getParentID() != null && typeOpp.getDictionaryCategoryID().equals(type.getParentID())) {
                lsTypeOppSearch.add(type);
            }
        }
        setTextRight();
        // Clearing the text fires the watcher, which schedules an empty-key search that would swap
        // the children back to the starting snapshot; cancelling the timer right after drops that
        // task.
        edSearch.getText().clear();
        if (timer != null) {
            timer.cancel();
        }
        adapter.notifyDataSetChanged();
        CRMCommon.hideSoftInputFromWindow(edSearch);
    }

    @Override
    public void onCancelListener() {
        finishCurrentActivity();
    }

    @Override
    public void onAgreeListener() {
        Intent intentResult = new Intent();
        // Empty string when nothing is ticked, otherwise lsSelected serialized by Gson.
        intentResult.putExtra("TypeOpp", lsSelected.isEmpty() ? "" : new Gson().toJson(lsSelected));
        // The result code is CRMConstant.ACTION_TYPE_OPP.
        setResult(CRMConstant.ACTION_TYPE_OPP, intentResult);
        finish();
    }

}
