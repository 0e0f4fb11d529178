/*
 * Lists the inventory items of the opportunity whose ID arrives in the "OpportunityID" intent
 * extra. LoadData first reads the local SQL store. When that is empty, it fetches from the server
 * on a worker thread behind a non-cancelable dialog. The fetch deletes the opportunity's local
 * items, recreates them from the service result and mirrors them into CRMCommon.detailObjects,
 * which NavigateToFormDetail indexes by row position. Returning from the add or edit screens
 * reloads the list from the store. Back sums the line totals and, if the sum differs from the
 * opportunity amount and the user may edit, offers to send the new amount to the server before
 * closing.
 */
package com.cyretro.crm.opportunity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.ObjectResult;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

public class TabInventoryOppActivity extends FormListActivity {
	/**
	 * Written on the worker thread in LoadData and read on the UI thread inside runOnUiThread.
	 */
	ArrayList<Object> data;
	/**
	 * Set in onBackPressed and read later by the thread in updateAmountOpp.
	 */
	private double totalAmount = 0;

	@Override
	public int SpecifyFormList() {
		return R.layout.tab_inventory;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			isLoadMore = true;
			super.onCreate(savedInstanceState);
			btnAdd.setVisibility(View.VISIBLE);
			// A missing extras bundle throws here and is passed to handleException, leaving the
			// rest of setup skipped.
			txtHeader.setText(txtHeader.getText() + " - "
					+ getIntent().getExtras().getString("Header"));
			// The add button's final visibility follows the "BU_Opportunity" edit permission,
			// overriding the VISIBLE set above.
			CRMCommon.setVisible(btnAdd,
					CRMRoleObject.getEditPermission("BU_Opportunity"));
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	protected void LoadData() {
		// datasource is replaced here; OnLoadDefaultData, getLatestDataFromServer and
		// updateAmountOpp use this same field.
		datasource = new SQLDataSource(this);
		data = datasource.getInventoryByOppID(getIntent().getExtras()
				.getString("OpportunityID"));
		// The server is contacted only when the store holds no items for this opportunity.
		if (data == null || data.size() == 0) {
			final MISALoadDialog loadDialog = new MISALoadDialog(this);
			loadDialog.setMessage(getResources().getString(R.string.loadingdata));
			loadDialog.setCancelable(false);
			loadDialog.show();
			// The network call runs off the UI thread; the dialog dismissal and fillData are
			// posted back with runOnUiThread because they touch views and the adapter.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					data = getLatestDataFromServer(0);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadDialog.dismiss();
							fillData(data);
						}
					});
				}
			});
			thread.start();
		} else {
			fillData(data);
		}

	}

	/**
	 * A null or empty list leaves the adapter untouched and only shows a notice: an error for
	 * null, which a failed fetch returns, and no data for an empty list.
	 */
	private void fillData(ArrayList<Object> data) {
		if (data != null && data.size() > 0) {
			adapter.setListItem(data);
			adapter.notifyDataSetChanged();
		} else
			CRMCommon.ShowNotifation(adapter.getCon(), data == null ? getString(R.string.ERROR) : "Không có dữ liệu.");
	}

	@Override
	public ArrayList<Object> OnLoadMoreData(Integer page) {
		return null;
	}

	@Override
	public MISAAdapter GetAdapter() {
		return new TabInventoryOppAdapter(this);
	}

	@Override
	public ArrayList<Object> OnLoadDefaultData() {
		try {
			// If the store returns null, detailObjects becomes null and the method returns null.
			CRMCommon.detailObjects = new ArrayList<Object>();
			CRMCommon.detailObjects = datasource
					.getInventoryByOppID(getIntent().getExtras().getString(
							"OpportunityID"));
			if (CRMCommon.detailObjects != null) {
				return CRMCommon.detailObjects;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}

	@Override
	public ArrayList<Object> getLatestDataFromServer(int loadType) {
		try {
			OrderServices orderServices;
			ArrayList<Object> arrList = new ArrayList<Object>();
			// Local items are deleted before the service call. If the call or the loop throws, the
			// local rows are already gone and null is returned, which fillData reports as an
			// error.
			CRMCommon.detailObjects = new ArrayList<Object>();
			datasource.deleteAllInventoryOfOpp(getIntent().getExtras()
					.getString("OpportunityID"));
			orderServices = new OrderServices();
			ArrayList<OpportunityInventoryItemInfo> _data = orderServices
					.GetInventoryByOppID(getIntent().getExtras().getString(
							"OpportunityID"));
			for (OpportunityInventoryItemInfo item : _data) {
				// The list holds what createInventoryOfOpportunity returns for each server item,
				// not the raw service objects.
				arrList.add(datasource.createInventoryOfOpportunity(item));
			}

			CRMCommon.detailObjects.addAll(arrList);
			return arrList;
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return null;
		}

	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> adapter, View arg1,
			int position) {
		try {
			// Without edit permission, tapping a row does nothing.
			if (CRMRoleObject.getEditPermission("BU_Opportunity")) {
				CRMCommon.detailObjectSelected = new Object();
				// The row position indexes detailObjects, so that list must be in the same order
				// as the adapter's list.
				CRMCommon.detailObjectSelected = CRMCommon.detailObjects
						.get(position);
				Intent i = new Intent(this, InventoryInOppInfo.class);
				// CRMCommon.edit is the shared flag telling the next screen whether it edits or
				// adds. It is true here and false in OnAdd.
				CRMCommon.edit = true;
				startActivityForResult(i, 1);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public void OnAdd(View v) {
		try {
			Intent i = new Intent(this, InventoryInOppEdit.class);
			CRMCommon.edit = false;
			startActivityForResult(i, 2);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		try {
			// The request and result codes are ignored, so the list reloads from the store after
			// every return, including a cancel.
			adapter.setListItem((ArrayList<Object>) OnLoadDefaultData());
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			Opportunity opp = (Opportunity) CRMCommon.getSelectedItem();
			totalAmount = 0;
			// The raw cast relies on the adapter holding only OpportunityInventoryItemInfo
			// objects.
			ArrayList<OpportunityInventoryItemInfo> data = (ArrayList<OpportunityInventoryItemInfo>) (ArrayList) adapter
					.getListItem();
			for (OpportunityInventoryItemInfo opportunityInventoryItemInfo : data) {
				totalAmount += opportunityInventoryItemInfo.getTotalAmount();
			}
			// Exact double comparison. For example, lines of 100.5 and 200 total 300.5, which
			// differs from an amount of 300, so the prompt is shown. A non-numeric amount throws
			// NumberFormatException, which is caught below.
			if (totalAmount != Double.parseDouble(opp.getAmount().toString())
					&& CRMRoleObject.getEditPermission("BU_Opportunity")) {
				final MISADialog dialog = new MISADialog(this, getResources()
						.getString(R.string.msgUpdateAmountOpp));
				// "No" closes without updating. "Yes" runs updateAmountOpp, which closes the
				// screen only on success.
				dialog.btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.Cancel();
						back();
					}
				});
				dialog.btnYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							dialog.Cancel();
							updateAmountOpp();
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
					}
				});
				dialog.ShowDialog();
			} else
				back();
		} catch (NumberFormatException e) {
			CRMCommon.handleException(e);
		} catch (Resources.NotFoundException e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Sends totalAmount to the server. On success, the local opportunity is updated with its stage
	 * and probability unchanged, and the shared selection is reloaded from the store. Only a
	 * successful result closes the screen; a failed one shows an error and leaves it open.
	 */
	public void updateAmountOpp() {
		final Opportunity selectedOpp = (Opportunity) CRMCommon
				.getSelectedItem();
		final MISALoadDialog loadDialog = new MISALoadDialog(this);
		loadDialog.setMessage(getResources().getString(R.string.Saving));
		loadDialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					OrderServices orderServices = new OrderServices();
					ObjectResult result = (ObjectResult) orderServices.UpdateAmoutByOppID(
							selectedOpp.getOpportunityID().toString(),
							totalAmount);
					// A false result falls through to the error notice below, the same as an
					// exception does.
					if (result.isResult()) {
						Opportunity opp = datasource
								.GetOpportunityByID(selectedOpp
										.getOpportunityID().toString());
						// Stage, stage name and probability are read back from the store and
						// written unchanged; only the amount is replaced.
						datasource.UpdateOpportunity(opp.getOpportunityID()
								.toString(), opp.getOpportunityStageID()
								.toString(), opp.getOpportunityStageName(), opp
								.getProbability().toString(),
								String.valueOf(totalAmount));
						CRMCommon.setSelectedItem(datasource
								.GetOpportunityByID(selectedOpp
										.getOpportunityID().toString()));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadDialog.dismiss();
								back();
							}
						});
						// Returning here skips the error notice that follows.
						return;
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadDialog.dismiss();
						CRMCommon.ShowNotifation(TabInventoryOppActivity.this, getString(R.string.msgErrorProcessing));
					}
				});
			}
		}).start();
	}

	/**
	 * Always reports RESULT_OK to the caller, whether or not the amount was updated.
	 */
	private void back() {
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
	}
}
