/*
 * Shows every inventory category in a list so the user can pick one, and returns the choice to the
 * launching screen through setResult with CRMConstant.SelectInventoryCategory. OnLoadDefaultData
 * fills the shared CRMCommon.detailObjects list. getIndexForSelection and onSearchClient then read
 * that same list, so it must be loaded first. The caller's "SelectedName" extra drives both the
 * adapter's checkmark and the initial index. Tapping a row returns its code, ID and name; Cancel
 * returns empty ID and name.
 */
package com.cyretro.crm.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryCategory;

import java.util.ArrayList;

public class SelectProCategoryActivity extends FormListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel clears the selected category
				Intent returnIntent = new Intent();
				// Empty strings under the same keys and result code as a real pick let the caller
				// treat Cancel as clearing the chosen category.
				returnIntent.putExtra("inventorycategoryid", "");
				returnIntent.putExtra("inventorycategoryname", "");
				setResult(CRMConstant.SelectInventoryCategory, returnIntent);
				finish();
			}
		});
	}

	@Override
	public MISAAdapter GetAdapter() {
		// Assumes the launching intent carries extras; the adapter compares this value against
		// each category ID to mark the checked row.
		String strSelecetedName = getIntent().getExtras().getString("SelectedName");
		return new SelectProCategoryAdapter(this, strSelecetedName);
	}
	
	@Override
	public int SpecifyFormList() {
		return R.layout.select_product_category;
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		// Stored in the shared static list so that getIndexForSelection and onSearchClient iterate
		// exactly what was loaded here.
		CRMCommon.detailObjects = datasource.getAllInventoryCategory();
		return CRMCommon.detailObjects;

	}

	@Override
	public int getIndexForSelection() {
		// The index starts at -1 and is incremented before the test, so a match on the third
		// category returns 2. No match returns 0, the same as a match on the first item. The
		// selected value matches either a category ID or its MISA code.
		int index = -1;

		for (Object objectInSearch : CRMCommon.detailObjects) {

			index++;
			String productAccountName = getIntent().getExtras().getString("SelectedName");
			InventoryCategory obj = ((InventoryCategory) objectInSearch);
			
			if(productAccountName.equals(obj.getInventoryCategoryID().toString()) || productAccountName.equals(obj.getMisaCode().toString()) )
				return index;
		}

		return 0;
	}


	@Override
	public void NavigateToFormDetail(AdapterView<?> arg0, View v, int arg2) {
		InventoryCategory co = (InventoryCategory) adapter.getItem(arg2);
		Intent returnIntent = new Intent();
		// The MISA code goes under the report key, while ID and name go under plain string keys.
		returnIntent.putExtra(CRMConstant.Report_InventoryCategoryID, co.getMisaCode().toString());
		returnIntent.putExtra("inventorycategoryid", co.getInventoryCategoryID().toString());
		returnIntent.putExtra("inventorycategoryname", co.getInventoryCategoryName());
		setResult(CRMConstant.SelectInventoryCategory, returnIntent);
		finish();
	
	}

	@Override
	public ArrayList<Object> onSearchClient(String textSearch) {
		ArrayList<Object> listObjectFinded = new ArrayList<Object>();
		for (Object objectInSearch : CRMCommon.detailObjects) {
			InventoryCategory obj = ((InventoryCategory) objectInSearch);
			// Both sides are trimmed, lowercased and passed through replaceUnicode, so " Tea "
			// matches "tea"; empty search text matches every category because contains("") is
			// true.
			if (CRMCommon.replaceUnicode(obj.getInventoryCategoryName().trim().toLowerCase()).contains(CRMCommon.replaceUnicode((textSearch.trim().toLowerCase())))) {
				listObjectFinded.add(objectInSearch);

			}

		}
		return listObjectFinded;
	}


	@Override
	public ArrayList<Object> onSearchServer(Integer iPageNow, String strTextSearch, Integer iObjectSearch) {
		return null;
	}

}
