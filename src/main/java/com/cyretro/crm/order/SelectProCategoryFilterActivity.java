/*
 * Lets the user pick inventory categories for SelectInventoryActivity's filter. OnLoadDefaultData
 * fills the static CRMCommon.detailObjects with every category and puts a synthetic "Tất cả"
 * (select-all) entry at index 0. It restores the checks either all at once from a cached flag or
 * by matching IDs in the "SelectedName" extra. Taps toggle the checks in that shared list, and
 * SelectProCategoryFilterAdapter draws them. The confirm button returns the checked IDs joined as
 * "id;id;", or an empty string when select-all is checked. The clear button always returns an
 * empty string, and both use result code Inventory_Filter_Code.
 */
package com.cyretro.crm.order;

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

import org.odata4j.core.Guid;

public class SelectProCategoryFilterActivity extends FormListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The btnCancel view serves as the confirm button on this screen.
		Button rightButton = (Button) findViewById(R.id.btnCancel);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String values = "";
				// Index 0 is always the select-all entry, and its state is cached for the next
				// visit. When select-all is checked, values stays empty. Otherwise each checked ID
				// gets a trailing ";", so two checked categories give "id1;id2;".
				if (CRMCommon.detailObjects != null
						&& CRMCommon.detailObjects.size() > 0) {
					InventoryCategory category = (InventoryCategory) CRMCommon.detailObjects
							.get(0);
					// Save "Select all"
					cache.putBoolean(CRMConstant.IS_CHECK_ALL_INVENTORY_CATEGORY,
							category.isChecked());

					if (!category.isChecked()) {
						for (InventoryCategory ic : (ArrayList<InventoryCategory>) (ArrayList) CRMCommon.detailObjects) {
							if (ic.isChecked())
								values += ic.getInventoryCategoryID() + ";";
						}
					}
				}
				Intent resultIntent = new Intent();

				resultIntent.putExtra(CRMConstant.Inventory_Filter,
						values);

				setResult(CRMConstant.Inventory_Filter_Code, resultIntent);
				// Close this screen
				finish();
			}
		});

		// Clearing returns an empty filter but leaves the cached select-all flag unchanged.
		View btnClearFilter = findViewById(R.id.btnClearFilter);
		btnClearFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent resultIntent = new Intent();

				resultIntent.putExtra(CRMConstant.Inventory_Filter,
						"");

				setResult(CRMConstant.Inventory_Filter_Code, resultIntent);
				// Close this screen
				finish();
			}
		});
	}

	@Override
	public MISAAdapter GetAdapter() {

		return new SelectProCategoryFilterAdapter(this);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {

		// The shared list is rebuilt on every load, and the select-all entry is inserted at index
		// 0, which the confirm button and NavigateToFormDetail rely on.
		InventoryCategory inventoryCategory = createInventoryCategoryAll();

		CRMCommon.detailObjects = this.datasource
				.getAllInventoryCategory();

		CRMCommon.detailObjects.add(0, inventoryCategory);

		try {
			// IDs are matched by substring within the passed string. A missing extra or a null
			// "SelectedName" throws, the exception is swallowed, and the list is returned with no
			// restored checks.
			Bundle b = getIntent().getExtras();
			String selectedName = b.getString("SelectedName");

			if (cache.getBoolean(CRMConstant.IS_CHECK_ALL_INVENTORY_CATEGORY,
					false)) {
				setCheckAll(true);
			} else {
				for (InventoryCategory ic : (ArrayList<InventoryCategory>) (ArrayList) CRMCommon.detailObjects) {
					if (selectedName.contains(ic.getInventoryCategoryID()
							.toString())) {
						ic.setChecked(true);
					}
				}
			}

		} catch (Exception ex) {
		}

		return CRMCommon.detailObjects;
	}

	/**
	 * NavigateToFormDetail recognizes this entry only when the ID, the empty MISA code and the
	 * name all match together.
	 */
	private InventoryCategory createInventoryCategoryAll() {
		InventoryCategory selAll = new InventoryCategory();
		selAll.setInventoryCategoryID(Guid.fromString("00000000-0000-0000-0000-000000000000"));
		selAll.setInventoryCategoryName("Tất cả");
		selAll.setMisaCode("");
		return selAll;
	}

	@Override
	public ArrayList<Object> onSearchClient(String strSearch) {
		try {
			// Đẩy danh sách lên listview sau khi tìm kiếm
			ArrayList<Object> listAfterSearch = new ArrayList<Object>();
			// Tìm trong danh sách ban đầu

			for (Object ob : CRMCommon.detailObjects) {
				InventoryCategory category = (InventoryCategory) ob;

				// Both sides are lowercased, trimmed and passed through replaceUnicode before
				// matching. The select-all entry is always kept so it stays reachable during a
				// search. Any exception yields null.
				String kq = CRMCommon.replaceUnicode(category
						.getInventoryCategoryName().trim().toLowerCase());

				if (kq.contains(CRMCommon
						.replaceUnicode(strSearch.trim().toLowerCase()))
						|| category.getInventoryCategoryName().equals("Tất cả")) {
					listAfterSearch.add(ob);
				}
			}

			return listAfterSearch;
		} catch (Exception ex) {
            CRMCommon.handleException(ex);
			return null;
		}
	}

	/**
	 * Performs the same local match as onSearchClient and ignores index and PageSize.
	 */
	@Override
	public ArrayList<Object> onSearchServer(Integer index, String strSearch,
			Integer PageSize) {
		// Load dữ liệu theo key search

		try {
			// Đẩy danh sách lên listview sau khi tìm kiếm
			ArrayList<Object> listAfterSearch = new ArrayList<Object>();
			// Tìm trong danh sách ban đầu

			for (Object ob : CRMCommon.detailObjects) {
				InventoryCategory category = (InventoryCategory) ob;

				String kq = CRMCommon.replaceUnicode(category
						.getInventoryCategoryName().trim().toLowerCase());

				if (kq.contains(CRMCommon
						.replaceUnicode(strSearch.trim().toLowerCase()))
						|| category.getInventoryCategoryName().equals("Tất cả")) {
					listAfterSearch.add(ob);
				}
			}

			return listAfterSearch;
		} catch (Exception ex) {
            CRMCommon.handleException(ex);
			return null;
		}
	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> parent, View v, int position) {

		// The tapped item comes from the adapter, whose list may be a search result, while
		// categoryPos is always the select-all entry in the full list. Toggling select-all sets
		// every entry. Unchecking any other entry also unchecks select-all. Checking every entry
		// one by one does not re-check select-all.
		InventoryCategory category = (InventoryCategory) adapter
				.getItem(position);
		InventoryCategory categoryPos = (InventoryCategory) CRMCommon.detailObjects
				.get(0);

		if (category.getInventoryCategoryID().toString()
				.equals("00000000-0000-0000-0000-000000000000")
				&& category.getMisaCode().equals("")
				&& category.getInventoryCategoryName().equals("Tất cả")) {
			setCheckAll(!category.isChecked());
		} else {
			if (category.isChecked()) {
				category.setChecked(false);
				categoryPos.setChecked(false);
			} else {
				category.setChecked(true);
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void setCheckAll(boolean isChecked) {
		// The double cast through Object lets the Object list be iterated as categories.
		for (InventoryCategory ic : (ArrayList<InventoryCategory>) (Object) CRMCommon.detailObjects) {
			ic.setChecked(isChecked);
		}
	}

	@Override
	public int SpecifyFormList() {
		return R.layout.select_product_category_filter;
	}

	@Override
	public int getIndexForSelection() {
		return 0;
	}

}
