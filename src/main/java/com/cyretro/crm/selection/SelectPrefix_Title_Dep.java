/*
 * Lists system values of one kind (prefix, title or department) from the local datasource and
 * returns the chosen one to the caller. The LoadType extra picks the kind for both the header and
 * the query, and the SelectedName extra marks the current value. Data lives in the shared
 * CRMCommon.detailObjects, which the selection index lookup and client search both scan.
 */
package com.cyretro.crm.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ObjectSystem;

import java.util.ArrayList;

/**
 * Chọn danh xưng, chức danh hoặc phòng ban
 *
 */
public class SelectPrefix_Title_Dep extends FormListActivity {

	/**
	 * onCreate của Chọn
	 * Khởi tạo giao diện tiêu đề
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LoadType 0, 1 or 2 sets the header; any other value leaves the header unchanged, though
		// the query still runs with that type.
		int m_nLoadType = getIntent().getExtras().getInt("LoadType", 0);
		switch (m_nLoadType) {
		case 0:
			txtHeader.setText(getResources().getString(R.string.SelectPrefix));
			break;
		case 1:
			txtHeader.setText(getResources().getString(R.string.SelectTitle));
			break;
		case 2:
			txtHeader.setText(getResources().getString(R.string.SelectDep));
			break;
		}
	}

	/**
	 * khởi tạo Adapter cho Chọn
	 */
	@Override
	public MISAAdapter GetAdapter() {
		return new SelectPrefix_Title_Dep_Adapter(this,getIntent().getExtras().getString("SelectedName"));	
	}
	
	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		CRMCommon.detailObjects = datasource.getObjectSystemByType(getIntent().getExtras().getInt("LoadType", 0));
		return CRMCommon.detailObjects;
	}
	
	@Override
	public int getIndexForSelection() {
		int indexPre=-1;
		for (ObjectSystem obj : (ArrayList<ObjectSystem>)(Object)CRMCommon.detailObjects) {
			indexPre++;
			if(getIntent().getExtras().getString("SelectedName") != null && getIntent().getExtras().getString("SelectedName").equals(obj.getName()))
			{
				return indexPre;
			}
		}
		return 0;
	}
	
	/**
	 * Tìm kiếm dữ liệu trong danh sách ban đầu
	 */
	@Override
	public ArrayList<Object> onSearchClient(String key) {
		// Matches against each item's stored search name, using the key trimmed, lowercased and
		// passed through replaceUnicode.
		ArrayList<Object> result = new ArrayList<Object>();
		for (ObjectSystem obj : (ArrayList<ObjectSystem>)(Object)CRMCommon.detailObjects) {
			if(obj.getNameSearch().contains(CRMCommon.replaceUnicode(key.trim().toLowerCase())))
			{
				result.add(obj);
			}
		}
		return result;
	}
	
	@Override
	public ArrayList<Object> onSearchServer(Integer offset, String key, Integer total) {
			return null;
	}
	
	/**
	 * Thiết lập click list
	 */
	@Override
	public void NavigateToFormDetail(AdapterView<?> arg0, View v, int arg2) {
		// Takes the item from the adapter by position rather than from a view tag. Its name and
		// tag go back with result code SelectObject.
		ObjectSystem obj = (ObjectSystem)adapter.getItem(arg2);
		Intent intent =new Intent();
		intent.putExtra("ObjSystemName", obj.getName());
		intent.putExtra("ObjSystemTag", obj.getTag());
		setResult(CRMConstant.SelectObject, intent);
		finish();
	}

	/**
	 * Đẩy giao diện của danh sách lên lớp cha sử lý
	 */
	@Override
	public int SpecifyFormList() {
		return R.layout.select_product_category;
	}


}
