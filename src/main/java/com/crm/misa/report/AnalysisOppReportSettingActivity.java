/*
 * Screen where the user sets the filters for the opportunity analysis report and saves them back
 * to the shared cache. initData loads the cached AnalysisReportParam and the lookup lists, and
 * updateUI copies the param into the views. After that, single-choice dialogs, date pickers and
 * the organization and staff pickers all write into the same param object. The done button caches
 * that param and finishes with result code 1. Dialog picks are sent to the right field through
 * selectDialogType, which openSelectDialog sets just before it shows a dialog.
 */
package com.crm.misa.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.common.OnDateChanged;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AnalysisReportParam;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;

import java.util.ArrayList;
import java.util.List;

public class AnalysisOppReportSettingActivity extends FormDetailActivity implements OnDateChanged {

	private TextView txtRangeTime, txtOrganizationName, txtEmployeeName, txtFromDate, txtToDate, txtAnalysisReportBy,
			txtSaleProcessName;
	/**
	 * lstTimeRange holds the TimeRange array with an extra custom entry added at index 0, so its
	 * positions are shifted by one from the stored range value.
	 */
	private ArrayList<Object> lstSaleProcess, lstTimeRange, lstAnalysisReportName;
	private AnalysisReportParam param;
	private SQLDataSource database;
	/**
	 * Id of the TextView whose dialog is open. onSelectItemClick switches on this id to decide
	 * which field a pick updates.
	 */
	private int selectDialogType;
	/**
	 * Same strings as lstAnalysisReportName. updateUI indexes this array directly with the stored
	 * analysis-by value.
	 */
	private String[] lstAnalysisReports;
	private RadioGroup rdgDataType;

	/**
	 * khoi tạo màn hình
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes the sale process name into
		// txtSaleProcessName. updateUI runs last because it reads both param and lstTimeRange.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		updateUI();
		CRMCommon.OnChange = false;
	}

	/**
	 * search controll trên màn hình
	 * 
	 */
	private void initView() {
		try {
			txtEmployeeName = (TextView) findViewById(R.id.txtEmployeeName);
			txtRangeTime = (TextView) findViewById(R.id.txtRangeTime);
			txtFromDate = (TextView) findViewById(R.id.txtFromDate);
			txtToDate = (TextView) findViewById(R.id.txtToDate);
			txtOrganizationName = (TextView) findViewById(R.id.txtOrganizationName);
			txtSaleProcessName = (TextView) findViewById(R.id.txtSaleProcessName);
			txtAnalysisReportBy = (TextView) findViewById(R.id.txtAnalysisReportBy);
			findViewById(R.id.lnSaleProcess).setOnClickListener(onLinearClick);
			findViewById(R.id.lnRangeTime).setOnClickListener(onLinearClick);
			findViewById(R.id.lnAnalysisReportBy).setOnClickListener(onLinearClick);
			findViewById(R.id.lnOrganization).setOnClickListener(onLinearClick);
			findViewById(R.id.lnEmployee).setOnClickListener(onLinearClick);
			findViewById(R.id.lnFromDate).setOnClickListener(onLinearClick);
			findViewById(R.id.lnToDate).setOnClickListener(onLinearClick);
			findViewById(R.id.btnStatistic).setOnClickListener(onButtonDoneClick);
			rdgDataType = (RadioGroup) findViewById(R.id.rdgDataType);
			rdgDataType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// updateUI also fires this listener through rdgDataType.check, so param must
					// already be loaded by then. Choosing my data hides the organization and
					// employee rows.
					switch (group.getCheckedRadioButtonId()) {
					case R.id.rdMyData:
						param.setLoadForMe(true);
						setEnableOrg(false);
						break;
					case R.id.rdOrgData:
						param.setLoadForMe(false);
						setEnableOrg(true);
						break;
					}
				}
			});
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * khởi tạo data
	 * 
	 */
	private void initData() {
		try {
			// The param object comes from the inherited cache and is edited in place by every
			// handler on this screen.
			param = cache.getAnalysisReportParam();
			database = new SQLDataSource(this);
			// The label is set only when the stored process id matches a loaded process. If
			// nothing matches, the label keeps its layout text.
			lstSaleProcess = database.getAllSalesProcess(0);
			if (param.getProcessID() != null) {
				for (int i = 0; i < lstSaleProcess.size(); i++) {
					SaleProcess item = (SaleProcess) lstSaleProcess.get(i);
					if (item.getSaleProcessID() != null
							&& item.getSaleProcessID().toString().equals(param.getProcessID())) {
						txtSaleProcessName.setText(item.getSaleProcessName());
						break;
					}
				}
			} else {
				txtSaleProcessName.setText(getResources().getString(R.string.not_selected));
			}
			String[] t = getResources().getStringArray(R.array.TimeRange);
			lstAnalysisReports = getResources().getStringArray(R.array.AnalysisReport);
			lstTimeRange = new ArrayList<Object>();
			// The custom entry goes first, so stored rangeTime r is shown at index (r + 1) % 9.
			lstTimeRange.add("Tùy chọn");
			for (String string : t) {
				lstTimeRange.add(string);
			}
			lstAnalysisReportName = new ArrayList<Object>();
			for (String string : getResources().getStringArray(R.array.AnalysisReport)) {
				lstAnalysisReportName.add(string);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * update UI
	 */
	protected void updateUI() {
		try {
			if (param != null) {
				// Lay khoang thoi gian
				int ind = (param.getRangeTime() + 1) % 9;
				txtRangeTime.setText(lstTimeRange.get(ind).toString());
				txtFromDate.setText(param.getFromDate());
				txtToDate.setText(param.getToDate());
				txtOrganizationName.setText(param.getOrganizationName());
				txtAnalysisReportBy.setText(lstAnalysisReports[param.getAnalysisReportBy()]);
				if (param.isLoadForMe()) {
					rdgDataType.check(R.id.rdMyData);
					setEnableOrg(false);
				} else {
					rdgDataType.check(R.id.rdOrgData);
					setEnableOrg(true);
				}
				// An empty user id counts as no employee chosen, the same as null.
				if (param.getUserID() != null && param.getUserID().length() > 0) {
					txtEmployeeName.setText(param.getEmployeeName());
				} else {
					txtEmployeeName.setText(getString(R.string.not_selected));
				}
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * ẩn hiện nhân viên, tổ chức
	 * 
	 * @param b
	 */
	private void setEnableOrg(boolean b) {
		try {
			if (b) {
				findViewById(R.id.lnOrganization).setVisibility(View.VISIBLE);
				findViewById(R.id.linOrganization).setVisibility(View.VISIBLE);
				findViewById(R.id.lnEmployee).setVisibility(View.VISIBLE);
				findViewById(R.id.linEmployee).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.lnOrganization).setVisibility(View.GONE);
				findViewById(R.id.linOrganization).setVisibility(View.GONE);
				findViewById(R.id.lnEmployee).setVisibility(View.GONE);
				findViewById(R.id.linEmployee).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * cập nhật khoảng thời gian tương ứng
	 * 
	 * @param rangeTime
	 */
	private void updatRangeDate(int rangeTime) {
		try {
			// The new period is read from positions 2 and 3 of the returned list, taken as from
			// and to. When null comes back, the dates stay as they were.
			List<String> range = CRMCommon.getTimeRange(rangeTime);
			if (range != null) {
				param.setToDate(range.get(3));
				param.setFromDate(range.get(2));
				txtFromDate.setText(param.getFromDate());
				txtToDate.setText(param.getToDate());
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Hiển thị hộp thoại để chọn một mục trong danh sách
	 * 
	 */
	private void openSelectDialog(Context success, String header, ArrayList<Object> items, TextView paramTextView) {
		try {
			// Records which field this dialog belongs to, so the shared onSelectItemClick can
			// route the chosen index.
			selectDialogType = paramTextView.getId();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(success);
			View headerTitle = View.inflate(success, R.layout.header_dialog, null);
			((TextView) headerTitle.findViewById(R.id.txtDialogHeader)).setText(header);
			alertDialog.setCustomTitle(headerTitle);
			SingleItemAdapter adapter = new SingleItemAdapter(success);
			adapter.setListItem(items);
			// The adapter gets the field's current text. The checked index of -1 means no row is
			// preselected by the dialog itself.
			adapter.strSelectedName = (paramTextView.getText().toString());
			alertDialog.setSingleChoiceItems(adapter, -1, onSelectItemClick);
			alertDialog.create().show();

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A new organization clears the chosen employee, so a staff member picked under the
		// previous unit is not kept.
		case CRMConstant.SelectORG:
			if (data != null) {
				try {
					String orgName = data.getExtras().getString("OrgName");
					String orgId = data.getExtras().getString("OrgID");
					txtOrganizationName.setText(orgName);
					param.setOrganizationName(orgName);
					param.setOrganizationUnitID(orgId);
					// xoa nhan vieu khi thay doi
					txtEmployeeName.setText(getString(R.string.not_selected));
					param.setUserID(null);
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
			break;
		case CRMConstant.SelectStaf:
			if (data != null) {
				try {
					// Missing extras clear the employee. Extras with an empty or null StafID leave
					// the current employee unchanged.
					if (data.getExtras() != null) {
						String staffName = data.getExtras().getString("StafName");
						String staffID = data.getExtras().getString("StafID");
						if (staffID != null && staffID.length() > 0) {
							txtEmployeeName.setText(staffName);
							param.setUserID(staffID);
							param.setEmployeeName(staffName);
						}
					} else {
						txtEmployeeName.setText(getString(R.string.not_selected));
						param.setUserID(null);
						param.setEmployeeName(null);
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * onclick item control trên màn hình
	 * 
	 */
	private View.OnClickListener onLinearClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
			case R.id.lnSaleProcess:
				try {
					// The names are built in the same order as lstSaleProcess, so the dialog index
					// also picks the matching SaleProcess in onSelectItemClick.
					ArrayList<Object> lstSaleProcessName = new ArrayList<>();
					for (int i = 0; i < lstSaleProcess.size(); i++) {
						lstSaleProcessName.add(((SaleProcess) lstSaleProcess.get(i)).getSaleProcessName());
					}
					openSelectDialog(v.getContext(), getString(R.string.SelectProcess), lstSaleProcessName,
							txtSaleProcessName);
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case R.id.lnRangeTime:
				openSelectDialog(v.getContext(), getString(R.string.TimeRange), lstTimeRange, txtRangeTime);
				break;
			case R.id.lnAnalysisReportBy:
				openSelectDialog(v.getContext(), getString(R.string.AnalysisBy), lstAnalysisReportName,
						txtAnalysisReportBy);
				break;
			case R.id.lnOrganization:
				try {
					Intent orgIntent = new Intent(v.getContext(), SelectOrg.class);
					// Null organization values are sent as empty strings so the picker always
					// receives both extras.
					String orgName = param.getOrganizationName() != null ? param.getOrganizationName() : "";
					String orgUnitID = param.getOrganizationUnitID() != null ? param.getOrganizationUnitID() : "";
					orgIntent.putExtra("OrgName", orgName);
					orgIntent.putExtra("OrgID", orgUnitID);
					startActivityForResult(orgIntent, CRMConstant.SelectORG);
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case R.id.lnEmployee:
				try {
					// With no organization chosen, an empty OrgID is passed to the staff picker.
					String orgID = "";
					if (param.getOrganizationUnitID() != null) {
						orgID = param.getOrganizationUnitID();
					}
					Intent staffIntent = new Intent(v.getContext(), StafActivity.class);
					staffIntent.putExtra("OrgID", orgID);
					startActivityForResult(staffIntent, CRMConstant.SelectStaf);
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case R.id.lnFromDate:
				try {
					// The picker starts from the stored date string. It is given the TextView it
					// fills in and reports back through onDataChanged.
					DatePickerFragment newFromFragment = new DatePickerFragment(
							CRMCommon.getDateFromServer(param.getFromDate()), txtFromDate, false);
					newFromFragment.setListener(AnalysisOppReportSettingActivity.this);
					newFromFragment.show(getSupportFragmentManager(), "datePicker");
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case R.id.lnToDate:
				try {
					DatePickerFragment newToFragment = new DatePickerFragment(
							CRMCommon.getDateFromServer(param.getToDate()), txtToDate, false);
					newToFragment.setListener(AnalysisOppReportSettingActivity.this);
					newToFragment.show(getSupportFragmentManager(), "datePicker");
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * xử lý khi chọn một mục trong hộp thoại
	 * 
	 */
	private DialogInterface.OnClickListener onSelectItemClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog closes before the pick is handled, so it still closes when a handler
			// below throws.
			dialog.dismiss();
			switch (selectDialogType) {
			case R.id.txtAnalysisReportBy:
				try {
					txtAnalysisReportBy.setText(lstAnalysisReportName.get(which).toString());
					param.setAnalysisReportBy(which);
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case R.id.txtRangeTime:
				try {
					txtRangeTime.setText(lstTimeRange.get(which).toString());
					// Inverse of the mapping in updateUI. For example, which 0 (custom) gives (0 +
					// 8) % 9 = 8, and which 1 gives 0. updatRangeDate then fills in the dates for
					// that range.
					param.setRangeTime((which + 8) % 9);
					updatRangeDate(param.getRangeTime());
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case R.id.txtSaleProcessName:
				try {
					// Works because the dialog list was built from lstSaleProcess in the same
					// order. A process with a null id clears the stored process id.
					SaleProcess item = (SaleProcess) lstSaleProcess.get(which);
					if (item != null) {
						if (item.getSaleProcessID() != null) {
							param.setProcessID(item.getSaleProcessID().toString());
						} else {
							param.setProcessID(null);
						}
						txtSaleProcessName.setText(item.getSaleProcessName());
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDataChanged() {
		try {
			param.setRangeTime(8);
			txtRangeTime.setText(getString(R.string.Option));
			param.setToDate(txtToDate.getText().toString());
			param.setFromDate(txtFromDate.getText().toString());
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	private View.OnClickListener onButtonDoneClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The edited param is saved to the singleton cache before result 1 is returned and
				// the screen closes.
				CRMCache.getSingleton().cacheAnalysisReportParam(param);
				Intent intent = new Intent();
				setResult(1, intent);
				finish();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	@Override
	public int SpecifyFormDetail() {
		return R.layout.activity_analysis_report_setting;
	}
}
