/*
 * Collects report options (organization, staff, item category, report-by, view-by, period, year
 * and date range) on a form, starting from values kept in the inherited cache, and writes them
 * back to that cache when the statistic button is pressed. onCreate binds views and listeners,
 * then calls initData, which restores texts, view tags and list indexes. setVisibleOption then
 * shows or hides rows for the chosen view-by index, while setEnableOrg and setVisibleOrg toggle
 * the organization and staff rows from the Report_Me flag. One dialog listener serves four choice
 * dialogs, told apart by the typeSelect field set just before each dialog opens. Chooser
 * activities return organization, staff and category picks through onActivityResult, and manual
 * date picks turn the preset range into a custom one through onDataChanged.
 */
package com.crm.misa.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.common.OnDateChanged;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends the form framework, which takes its layout from SpecifyFormDetail, and implements
 * OnDateChanged so the date pickers opened here can report back to it.
 */
public class NewReportOptionActivity extends FormDetailActivity implements OnDateChanged {

	TextView txtOrgName,txtOrgNameByPeople;
	TextView txtReportBy;
	TextView txtViewBy;
	TextView txtPeriod;
	TextView txtRange;
	TextView txtYear;
	ImageView imgBackYear;
	ImageView imgNextYear;
	Button btnStatistic;
	/**
	 * Holds the view id of the option row whose dialog was opened last, and
	 * onAlertDialog_ReportType_Click switches on it to find which list a chosen position belongs
	 * to. Zero means no dialog has been opened yet.
	 */
	int typeSelect = 0;
	ArrayList<Object> lstReportBy;
	ArrayList<Object> lstViewReportBy;
	ArrayList<Object> lstReportPeriod;
	ArrayList<Object> lstTimeRange;
	/**
	 * Positions in the four lists below. -1 means nothing is chosen, and initData sets a label
	 * only when the restored index is zero or more.
	 */
	int reportByIndex = -1;
	int viewReportByIndex = -1;
	int reportPeriodIndex = -1;
	int timeRangeIndex = -1;
	/**
	 * Stays -1 until initData reads the cached year. If it is still -1 after that, the current
	 * calendar year is used.
	 */
	int year = -1;
	/**
	 * Starting values handed to the date pickers. They are refreshed from the same list as the
	 * date tags whenever a preset range is applied.
	 */
	private Date startDate;
	private Date endData;
	View linPeriod;
	View linYear;
	View linRange;

	private RadioGroup rdgDataType;
	LinearLayout lnReportBy;
	LinearLayout lnViewBy;
	LinearLayout lnYear;
	LinearLayout lnPeriod;
	LinearLayout lnRange;
	LinearLayout lnSelectOrg;
	private TextView tvStaf;
	private TextView tvItem;
	private TextView txtStartDate;
	private TextView txtEndDate;
	/**
	 * Passed to the category chooser as SelectedName and saved under
	 * Report_InventoryCategoryIDNew. It is set from the returned inventorycategoryid extra, not
	 * from the Report_InventoryCategoryID extra that becomes tvItem's tag.
	 */
	private String currentCategoryID;
	private CheckBox ckMe;
	private CheckBox cbPeople;
	private View lnViewByMe;
	private View lnViewByPeople;

	/* (non-Javadoc)
	 * @see com.cyretro.crm.framework.FormDetailActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A failure while binding is passed to CRMCommon.handleException, so the screen still
		// opens with whatever was bound before the error.
		try {
			CRMCommon.OnChange = false;
			// The empty default means the category chooser receives no earlier selection.
			currentCategoryID = cache.getString(CRMConstant.Report_InventoryCategoryIDNew, "");
			
			lnSelectOrg = (LinearLayout) findViewById(R.id.lnSelectOrg);
			lnSelectOrg.setOnClickListener(onOption_Click);
			
			lnReportBy = (LinearLayout) findViewById(R.id.lnReportBy);
			lnReportBy.setOnClickListener(onOption_Click);

			lnViewBy = (LinearLayout) findViewById(R.id.lnViewBy);
			lnViewBy.setOnClickListener(onOption_Click);

			lnPeriod = (LinearLayout) findViewById(R.id.lnPeriod);
			lnPeriod.setOnClickListener(onOption_Click);

			lnYear = (LinearLayout) findViewById(R.id.lnYear);
			lnYear.setOnClickListener(onOption_Click);

			lnRange = (LinearLayout) findViewById(R.id.lnRange);
			lnRange.setOnClickListener(onOption_Click);

			ckMe = (CheckBox)findViewById(R.id.ckMe);
			cbPeople = (CheckBox)findViewById(R.id.cbPeople);

			btnStatistic = (Button) findViewById(R.id.btnStatistic);
			btnStatistic.setOnClickListener(onStatisticClick);

			// Opens the organization chooser with the current name and id. The id is read from
			// txtOrgName's tag, which initData sets before any click can arrive, and the pick
			// comes back in onActivityResult under SelectORG.
			findViewById(R.id.lnViewByPeople).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(v.getContext(), SelectOrg.class);
						intent.putExtra("OrgName", txtOrgName.getText().toString());
						intent.putExtra("OrgID", txtOrgName.getTag().toString());
						startActivityForResult(intent, CRMConstant.SelectORG);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});

			// Whatever state the box is in after the click, this stores Report_Me as true, hides
			// the organization and staff rows, and forces this box checked and cbPeople unchecked,
			// so the two boxes behave as a pair where exactly one is checked.
			ckMe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						cache.putBoolean(CRMConstant.Report_Me, true);
						if (ckMe.isChecked()) {
							setEnableOrg(false);
							ckMe.setChecked(true);
							cbPeople.setChecked(false);
						} else {
							setEnableOrg(false);
							ckMe.setChecked(true);
							cbPeople.setChecked(false);
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
			
			// Mirrors the ckMe handler. It stores Report_Me as false, shows the organization and
			// staff rows, and keeps cbPeople checked and ckMe unchecked in both branches.
			cbPeople.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						cache.putBoolean(CRMConstant.Report_Me, false);
						if (cbPeople.isChecked()) {
							setEnableOrg(true);
							ckMe.setChecked(false);
							cbPeople.setChecked(true);
						} else {
							ckMe.setChecked(false);
							cbPeople.setChecked(true);
							setEnableOrg(true);
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
			
			txtReportBy = (TextView) findViewById(R.id.txtReportBy);
			txtViewBy = (TextView) findViewById(R.id.txtViewBy);
			txtPeriod = (TextView) findViewById(R.id.txtPeriod);
			txtRange = (TextView) findViewById(R.id.txtRange);
			txtYear = (TextView) findViewById(R.id.txtYear);
			tvStaf = (TextView) findViewById(R.id.tvStaf);
			txtStartDate = (TextView) findViewById(R.id.txtStartDate);
			txtEndDate = (TextView) findViewById(R.id.txtEndDate);		
			tvItem = (TextView) findViewById(R.id.tvItem);
			txtOrgNameByPeople = (TextView) findViewById(R.id.txtOrgNameByPeople);

			imgBackYear = (ImageView) findViewById(R.id.imgBackYear);
			imgNextYear = (ImageView) findViewById(R.id.imgNextYear);

			imgNextYear.setOnClickListener(onYear_Click);
			imgBackYear.setOnClickListener(onYear_Click);
			
			linPeriod = findViewById(R.id.linPeriod);
			linYear = findViewById(R.id.linYear);
			linRange = findViewById(R.id.linRange);
			
			lnViewByPeople = findViewById(R.id.lnViewByPeople);
			lnViewByMe = findViewById(R.id.lnViewByMe);
			
			// Opens the category chooser, passing currentCategoryID as SelectedName. The pick
			// returns through onActivityResult under SelectInventoryCategory.
			findViewById(R.id.lnItem).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(NewReportOptionActivity.this, ChooseInventoryCategoryActivity.class);
						intent.putExtra("SelectedName", currentCategoryID);
						startActivityForResult(intent, CRMConstant.SelectInventoryCategory);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});
			
			// Staff are listed for the organization held in txtOrgNameByPeople's tag. Picking a
			// new organization resets the staff label and tag, so a staff member must be chosen
			// again for that organization.
			findViewById(R.id.lnStaf).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {						
						String orgID = txtOrgNameByPeople.getTag().toString();						
						Intent intent = new Intent(NewReportOptionActivity.this, StafActivity.class);
						intent.putExtra("OrgID", orgID);
						startActivityForResult(intent, CRMConstant.SelectStaf);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
				}
			});

			// Must run after every findViewById above, because initData writes into those views
			// and ends by calling setVisibleOption.
			initData();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}

	}

	
	/**
	 * Shows or hides the organization picker row, the staff row and their separator views
	 * together. true is passed when the report covers people in an organization, false when it
	 * covers the user alone.
	 */
	protected void setEnableOrg(boolean isEnable) {		
		if (isEnable) {
			findViewById(R.id.lnViewByPeople).setVisibility(View.VISIBLE);
			findViewById(R.id.lnStaf).setVisibility(View.VISIBLE);
			findViewById(R.id.linStaf).setVisibility(View.VISIBLE);
			findViewById(R.id.linPeople).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.lnViewByPeople).setVisibility(View.GONE);
			findViewById(R.id.lnStaf).setVisibility(View.GONE);
			findViewById(R.id.linStaf).setVisibility(View.GONE);
			findViewById(R.id.linPeople).setVisibility(View.GONE);
		}
	}

	/**
	 * Restores every option from the cache into the views, fills the four choice lists from string
	 * arrays, and installs the radio group and date-row listeners. The cached Report_Me flag
	 * drives the radio group and both check boxes, so they start out in agreement.
	 */
	private void initData() {
		try {
			
			txtOrgName = (TextView) findViewById(R.id.txtOrgName);
			// Both organization labels start from the same cached name and id. The id is kept as
			// the view tag and read back when opening choosers or saving.
			txtOrgName.setText(cache.getString("OrgName", ""));
			txtOrgName.setTag(cache.getString("OrgID", ""));
			
			txtOrgNameByPeople.setText(cache.getString("OrgName", ""));
			txtOrgNameByPeople.setTag(cache.getString("OrgID", ""));
			
			
			// Read without a default, so a null result is possible, and the check below falls back
			// to the not-selected text.
			String staf = cache.getString("StafName");	
			
			rdgDataType = (RadioGroup)findViewById(R.id.rdgDataType);
			boolean isMe = cache.getBoolean(CRMConstant.Report_Me, false);
			if(isMe) {
				rdgDataType.check(R.id.rdMe);
				setEnableOrg(false);
			}else {
				rdgDataType.check(R.id.rdOrg);
				setEnableOrg(true);
			}
			
			// Added after the initial check above, so restoring the cached state does not fire the
			// listener or write Report_Me back to the cache.
			rdgDataType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int selectId = group.getCheckedRadioButtonId();
					switch (selectId) {
					case R.id.rdMe:
						cache.putBoolean(CRMConstant.Report_Me, true);
						setEnableOrg(false);
						break;
					case R.id.rdOrg:
						cache.putBoolean(CRMConstant.Report_Me, false);
						setEnableOrg(true);
						break;
					default:
						break;
					}
				}
			});
			
			if (staf != null)
				tvStaf.setText(staf);
			else
				tvStaf.setText(getString(R.string.not_selected));
			
			
			// The tag takes whatever the cache returns. onStatisticClick saves staff only when
			// this tag is non-null and otherwise clears both staff keys.
			tvStaf.setTag(cache.getString("StafID"));
			
			Resources res = getResources();
			String[] sArr = res.getStringArray(R.array.ReportBy);
			
			// Each list holds its string-array entries in order, so a position tapped in a dialog
			// is the same index that is saved to and restored from the cache.
			lstReportBy = new ArrayList<Object>();
			for (String s : sArr) {
				lstReportBy.add(s);
			}

			String[] viewArr = res.getStringArray(R.array.ViewReportBy);
			lstViewReportBy = new ArrayList<Object>();
			for (String s : viewArr) {
				lstViewReportBy.add(s);
			}

			String[] pArr = res.getStringArray(R.array.ReportPeriod);
			lstReportPeriod = new ArrayList<Object>();
			for (String s : pArr) {
				lstReportPeriod.add(s);
			}

			String[] rArr = res.getStringArray(R.array.TimeRange);
			lstTimeRange = new ArrayList<Object>();
			for (String s : rArr) {
				lstTimeRange.add(s);
			}			

			String itemCategoryID = cache.getString(CRMConstant.Report_InventoryCategoryID);
			String itemCategoryName = cache.getString(CRMConstant.Report_InventoryCategoryName);			
			// When no category id is cached, tvItem keeps its layout text and a null tag, and
			// onStatisticClick treats that as no category.
			if (itemCategoryID != null) {				
				tvItem.setTag(itemCategoryID);
				tvItem.setText(itemCategoryName);
			}

			// The checks below treat any negative value as no choice.
			reportByIndex = cache.getInt("Report_SalesBy");
			viewReportByIndex = cache.getInt("Report_ViewBy");
			reportPeriodIndex = cache.getInt("Report_Period");
			timeRangeIndex = cache.getInt("Report_Range");
			
			startDate = new Date();
			endData = new Date();

			// For a preset range, the dates are recomputed from CRMCommon.getTimeRange. Its
			// positions 0 and 1 are read as Date_Format strings for the tags and picker dates, and
			// positions 2 and 3 as display texts. A custom range (-1) reloads the four saved
			// strings instead.
			if (timeRangeIndex != -1) {
				List<String> lst = CRMCommon.getTimeRange(timeRangeIndex);
				txtStartDate.setTag(lst.get(0));
				txtStartDate.setText(lst.get(2));
				txtEndDate.setText(lst.get(3));
				txtEndDate.setTag(lst.get(1));

				startDate = CRMCommon.convertStringToDate(CRMConstant.Date_Format, lst.get(0), null);
				endData = CRMCommon.convertStringToDate(CRMConstant.Date_Format, lst.get(1), null);
			} else {
				// Labels the range as the custom option, the same text onDataChanged shows after a
				// manual date pick.
				txtRange.setText(getString(R.string.Option));
				String sttDate = cache.getString(CRMConstant.Report_StartDate);
				String edDate = cache.getString(CRMConstant.Report_EndDate);
				String sHDate = cache.getString(CRMConstant.Report_HStartDate);
				String eHDate = cache.getString(CRMConstant.Report_HEndDate);

				txtStartDate.setText(sHDate);
				txtEndDate.setText(eHDate);
				txtStartDate.setTag(sttDate);
				txtEndDate.setTag(edDate);

				startDate = CRMCommon.convertStringToDate(CRMConstant.Date_Format, sttDate, null);
				endData = CRMCommon.convertStringToDate(CRMConstant.Date_Format, edDate, null);
			}

			findViewById(R.id.lnStartDate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker opens on startDate and has the activity as its OnDateChanged
					// listener, so onDataChanged below is where a manual pick marks the range as
					// custom.
					DatePickerFragment date = new DatePickerFragment(startDate, txtStartDate, false);
					date.setTagDate(1);
					date.setListener(NewReportOptionActivity.this);
					date.show(getSupportFragmentManager(), "datePicker");
				}
			});

			findViewById(R.id.lnEndDate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatePickerFragment date = new DatePickerFragment(endData, txtEndDate, false);
					date.setTagDate(1);
					date.setListener(NewReportOptionActivity.this);
					date.show(getSupportFragmentManager(), "datePicker");
				}
			});

			year = cache.getInt("Report_Year");

			// These guards keep -1 from reaching get. An index past a list's end would throw and
			// be caught below, which skips the year, visibility and check-box steps that follow.
			if (reportByIndex >= 0)
				txtReportBy.setText(lstReportBy.get(reportByIndex).toString());
			if (viewReportByIndex >= 0)
				txtViewBy.setText(lstViewReportBy.get(viewReportByIndex).toString());
			if (reportPeriodIndex >= 0)
				txtPeriod.setText(lstReportPeriod.get(reportPeriodIndex).toString());
			if (timeRangeIndex >= 0)
				txtRange.setText(lstTimeRange.get(timeRangeIndex).toString());

			Calendar cal = Calendar.getInstance();
			// With nothing cached, year is -1 here, so the label shows the current calendar year.
			if (year == -1) {
				year = cal.get(Calendar.YEAR);
			}
			txtYear.setText(String.valueOf(year));
			
			// Visibility is applied after the labels are filled. An index of -1 falls into the
			// last branch of setVisibleOption, like any value other than 0 or 1.
			setVisibleOption(viewReportByIndex);
						
			// Re-syncs the two check boxes with the flag, since the radio group above does not
			// touch them.
			boolean isChecked = cache.getBoolean(CRMConstant.Report_Me, false); 
			if(isChecked) {
				ckMe.setChecked(true);
				cbPeople.setChecked(false);
			}else {
				ckMe.setChecked(false);
				cbPeople.setChecked(true);
			}
			
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Applies the cached Report_Me flag to the organization rows and both check boxes.
	 * setVisibleOption calls it at the end of its first and last branches, so the flag decides
	 * these rows rather than the fixed visibility set earlier in the branch.
	 */
	private void setVisibleOrg() {
		try {
			boolean isMe = cache.getBoolean(CRMConstant.Report_Me, false);
			if(isMe) {
				setEnableOrg(false);
				ckMe.setChecked(true);
				cbPeople.setChecked(false);
			}else {
				setEnableOrg(true);
				ckMe.setChecked(false);
				cbPeople.setChecked(true);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	/**
	 * Switches the layout by view-by index. 0 shows period and year with the me or people choice.
	 * 1 shows the date range and organization picker and hides staff and person rows. Any other
	 * value shows item category, date range and staff. Within a branch, a later call on the same
	 * view overrides an earlier one.
	 */
	private void setVisibleOption(int viewBy) {
		try {
			if(viewBy == 0) {
				lnPeriod.setVisibility(View.VISIBLE);
				lnYear.setVisibility(View.VISIBLE);
				lnRange.setVisibility(View.GONE);
				lnViewByPeople.setVisibility(View.VISIBLE);
				lnViewByMe.setVisibility(View.VISIBLE);
				linPeriod.setVisibility(View.VISIBLE);
				linYear.setVisibility(View.VISIBLE);
				
				findViewById(R.id.lnStaf).setVisibility(View.VISIBLE);
				findViewById(R.id.linByMe).setVisibility(View.VISIBLE);				
				findViewById(R.id.linPeople).setVisibility(View.VISIBLE);
				findViewById(R.id.linSelectOrg).setVisibility(View.GONE);
				
				lnSelectOrg.setVisibility(View.GONE);
				
				linRange.setVisibility(View.GONE);		

				findViewById(R.id.lnStaf).setVisibility(View.VISIBLE);
				findViewById(R.id.linStaf).setVisibility(View.VISIBLE);
				
				findViewById(R.id.linStartDate).setVisibility(View.GONE);
				findViewById(R.id.linEndDate).setVisibility(View.GONE);
				findViewById(R.id.lnStartDate).setVisibility(View.GONE);
				findViewById(R.id.lnEndDate).setVisibility(View.GONE);
				
				findViewById(R.id.lnItem).setVisibility(View.GONE);
				findViewById(R.id.linItem).setVisibility(View.GONE);
				
				// Runs after the blanket settings, so the cached Report_Me flag decides whether
				// the organization and staff rows stay visible.
				setVisibleOrg();
			}else if(viewBy == 1) {
				
				findViewById(R.id.lnItem).setVisibility(View.GONE);
				findViewById(R.id.linItem).setVisibility(View.GONE);
				
				findViewById(R.id.linStartDate).setVisibility(View.VISIBLE);
				findViewById(R.id.linEndDate).setVisibility(View.VISIBLE);
				findViewById(R.id.lnStartDate).setVisibility(View.VISIBLE);
				findViewById(R.id.lnEndDate).setVisibility(View.VISIBLE);
				
				findViewById(R.id.linByMe).setVisibility(View.GONE);				
				findViewById(R.id.linPeople).setVisibility(View.GONE);
				
				lnRange.setVisibility(View.VISIBLE);		

				findViewById(R.id.lnStaf).setVisibility(View.GONE);
				findViewById(R.id.linStaf).setVisibility(View.GONE);
				
				lnSelectOrg.setVisibility(View.VISIBLE);
				findViewById(R.id.linSelectOrg).setVisibility(View.GONE);
				
				lnPeriod.setVisibility(View.GONE);
				lnYear.setVisibility(View.GONE);
				lnViewByPeople.setVisibility(View.GONE);
				lnViewByMe.setVisibility(View.GONE);
				linPeriod.setVisibility(View.VISIBLE);
				linYear.setVisibility(View.VISIBLE);
				linRange.setVisibility(View.GONE);
				
			}else {				
				findViewById(R.id.lnItem).setVisibility(View.VISIBLE);
				findViewById(R.id.linItem).setVisibility(View.VISIBLE);
				
				findViewById(R.id.linStartDate).setVisibility(View.VISIBLE);
				findViewById(R.id.linEndDate).setVisibility(View.VISIBLE);
				findViewById(R.id.lnStartDate).setVisibility(View.VISIBLE);
				findViewById(R.id.lnEndDate).setVisibility(View.VISIBLE);
				
				findViewById(R.id.linByMe).setVisibility(View.VISIBLE);				
				findViewById(R.id.linPeople).setVisibility(View.VISIBLE);
				
				lnRange.setVisibility(View.VISIBLE);		

				findViewById(R.id.lnStaf).setVisibility(View.VISIBLE);
				findViewById(R.id.linStaf).setVisibility(View.VISIBLE);
				
				lnSelectOrg.setVisibility(View.GONE);
				findViewById(R.id.linSelectOrg).setVisibility(View.GONE);
				
				lnPeriod.setVisibility(View.GONE);
				lnYear.setVisibility(View.GONE);
				lnViewByPeople.setVisibility(1);
				lnViewByMe.setVisibility(1);
				linPeriod.setVisibility(View.VISIBLE);
				linYear.setVisibility(View.GONE);
				linRange.setVisibility(View.GONE);
				
				setVisibleOrg();
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}	

	/**
	 * Supplies the layout the framework inflates for this form.
	 */
	@Override
	public int SpecifyFormDetail() {
		return R.layout.report_option_new;
	}

	/**
	 * Handles taps on option rows. Each dialog case records typeSelect before showing its dialog,
	 * builds a custom header, and passes the current label text to the adapter as strSelectedName.
	 * Because the builder's checked position is -1, no row is preselected by position.
	 */
	private View.OnClickListener onOption_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

				case R.id.lnSelectOrg:
					try {
						Intent selectOrg = new Intent(v.getContext(), SelectOrg.class);
						selectOrg.putExtra("OrgName", txtOrgName.getText().toString());
						selectOrg.putExtra("OrgID", txtOrgName.getTag().toString());
						startActivityForResult(selectOrg, CRMConstant.SelectORG);
					} catch (Exception e) {
						CRMCommon.handleException(e);
					}
					break;
				case R.id.lnReportBy:
					typeSelect = R.id.lnReportBy;
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					View cview = View.inflate(v.getContext(), R.layout.header_dialog, null);
					TextView tvh = (TextView) cview.findViewById(R.id.txtDialogHeader);
					tvh.setText("Doanh số theo");
					builder.setCustomTitle(cview);
					SingleItemAdapter siItemAdapter = new SingleItemAdapter(v.getContext());
					siItemAdapter.setListItem(lstReportBy);
					siItemAdapter.strSelectedName = txtReportBy.getText().toString();
					// The shared listener reads typeSelect, so it must be assigned before the
					// dialog opens, as done above.
					builder.setSingleChoiceItems(siItemAdapter, -1, onAlertDialog_ReportType_Click);
					builder.create().show();
					break;
				case R.id.lnViewBy:
					typeSelect = R.id.lnViewBy;
					AlertDialog.Builder builder1 = new AlertDialog.Builder(v.getContext());
					View cview1 = View.inflate(v.getContext(), R.layout.header_dialog, null);
					TextView tvh1 = (TextView) cview1.findViewById(R.id.txtDialogHeader);
					tvh1.setText("Xem báo cáo theo");
					builder1.setCustomTitle(cview1);
					SingleItemAdapter siItemAdapter1 = new SingleItemAdapter(v.getContext());
					siItemAdapter1.setListItem(lstViewReportBy);
					siItemAdapter1.strSelectedName = txtViewBy.getText().toString();
					builder1.setSingleChoiceItems(siItemAdapter1, -1, onAlertDialog_ReportType_Click);
					builder1.create().show();
					break;
				case R.id.lnPeriod:
					typeSelect = R.id.lnPeriod;
					AlertDialog.Builder builder2 = new AlertDialog.Builder(v.getContext());
					View cview2 = View.inflate(v.getContext(), R.layout.header_dialog, null);
					TextView tvh2 = (TextView) cview2.findViewById(R.id.txtDialogHeader);
					tvh2.setText("Kỳ báo cáo");
					builder2.setCustomTitle(cview2);
					SingleItemAdapter siItemAdapter2 = new SingleItemAdapter(v.getContext());
					siItemAdapter2.setListItem(lstReportPeriod);
					siItemAdapter2.strSelectedName = txtPeriod.getText().toString();
					builder2.setSingleChoiceItems(siItemAdapter2, -1, onAlertDialog_ReportType_Click);
					builder2.create().show();
					break;
				case R.id.lnRange:
					typeSelect = R.id.lnRange;
					AlertDialog.Builder builder3 = new AlertDialog.Builder(v.getContext());
					View cview3 = View.inflate(v.getContext(), R.layout.header_dialog, null);
					TextView tvh3 = (TextView) cview3.findViewById(R.id.txtDialogHeader);
					tvh3.setText("Khoảng thời gian");
					builder3.setCustomTitle(cview3);
					SingleItemAdapter siItemAdapter3 = new SingleItemAdapter(v.getContext());
					siItemAdapter3.setListItem(lstTimeRange);
					siItemAdapter3.strSelectedName = txtRange.getText().toString();
					builder3.setSingleChoiceItems(siItemAdapter3, -1, onAlertDialog_ReportType_Click);
					builder3.create().show();
					break;
				// Tapping the year row does nothing. The year changes only through the arrow
				// images.
				case R.id.lnYear:

					break;
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
				CRMCommon.ShowNotifation(v.getContext(), v.getResources().getString(R.string.ERROR));
			}
		}
	};

	/**
	 * Moves the year back or forward by one and will not go past the current calendar year. If the
	 * current year is Y and year is Y, a forward tap makes Y+1, the check undoes it back to Y, and
	 * the label is left unchanged. There is no lower bound.
	 */
	private View.OnClickListener onYear_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {			
			try {
				switch (v.getId()) {
					case R.id.imgBackYear:
						year = year - 1;					
						break;
					case R.id.imgNextYear:
						year = year + 1;					
						break;
					default:
						break;
				}
				Calendar cal = Calendar.getInstance();
				if (year > cal.get(Calendar.YEAR)) {
					year = year - 1;
				} else {
					txtYear.setText(String.valueOf(year));
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
				CRMCommon.ShowNotifation(v.getContext(), v.getResources().getString(R.string.ERROR));
			}
		}
	};

	/**
	 * One listener serves all four choice dialogs. which is the tapped position in the list picked
	 * by typeSelect, and the dialog is cancelled first, so it closes even if an exception occurs
	 * below.
	 */
	private android.content.DialogInterface.OnClickListener onAlertDialog_ReportType_Click = new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			try {
				dialog.cancel();
				switch (typeSelect) {
				case R.id.lnReportBy:
					txtReportBy.setText(lstReportBy.get(which).toString());
					reportByIndex = which;
					break;
				case R.id.lnViewBy:					
					txtViewBy.setText(lstViewReportBy.get(which).toString());
					viewReportByIndex = which;
					// Re-lays out the form at once, so the visible rows match the new view-by
					// choice.
					setVisibleOption(which);
					break;
				case R.id.lnPeriod:
					txtPeriod.setText(lstReportPeriod.get(which).toString());
					reportPeriodIndex = which;
					break;
				// A preset range overwrites both date labels, their tags and the picker dates from
				// the same getTimeRange list that initData reads.
				case R.id.lnRange:
					txtRange.setText(lstTimeRange.get(which).toString());
					timeRangeIndex = which;
					List<String> lst = CRMCommon.getTimeRange(timeRangeIndex);
					txtStartDate.setText(lst.get(2));
					txtEndDate.setText(lst.get(3));
					txtStartDate.setTag(lst.get(0));
					txtEndDate.setTag(lst.get(1));
					startDate = CRMCommon.convertStringToDate(CRMConstant.Date_Format, lst.get(0), null);
					endData = CRMCommon.convertStringToDate(CRMConstant.Date_Format, lst.get(1), null);
					break;
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};

	/**
	 * Saves every option to the cache and finishes with result code 102, but only when the network
	 * is available. Otherwise a message is shown and nothing is saved. Staff and category keys are
	 * cleared when their tag is null, so an unset choice does not keep an older saved value.
	 */
	private View.OnClickListener onStatisticClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (isNetworkAvailable()) {

					// The organization is taken from txtOrgName, which is updated together with
					// txtOrgNameByPeople on each organization pick.
					cache.putString("OrgID", txtOrgName.getTag().toString());					
					cache.putString("OrgName", txtOrgName.getText().toString());
					cache.putInt("Report_SalesBy", reportByIndex);
					cache.putInt("Report_ViewBy", viewReportByIndex);
					cache.putInt("Report_Period", reportPeriodIndex);
					cache.putInt("Report_Range", timeRangeIndex);
					cache.putInt("Report_Year", year);

					if (tvStaf.getTag() != null) {
						cache.putString("StafID", tvStaf.getTag().toString());
						cache.putString("StafName", tvStaf.getText().toString());
					}else {						
						cache.clear("StafName");
						cache.clear("StafID");
					}	
					
					// Tags hold Date_Format strings and texts hold display strings, and initData
					// reads both back for a custom range. A null tag here throws and is caught, so
					// nothing after this point is saved and the activity stays open.
					cache.putString(CRMConstant.Report_StartDate, txtStartDate.getTag().toString());
					cache.putString(CRMConstant.Report_EndDate, txtEndDate.getTag().toString());
					
					cache.putString(CRMConstant.Report_HStartDate, txtStartDate.getText().toString());
					cache.putString(CRMConstant.Report_HEndDate, txtEndDate.getText().toString());
					
					if(tvItem.getTag() != null) {						
						cache.putString(CRMConstant.Report_InventoryCategoryID, tvItem.getTag().toString());
						cache.putString(CRMConstant.Report_InventoryCategoryName, tvItem.getText().toString());		
						cache.putString(CRMConstant.Report_InventoryCategoryIDNew, currentCategoryID);		
					}else {						
						cache.clear(CRMConstant.Report_InventoryCategoryID);
						cache.clear(CRMConstant.Report_InventoryCategoryName);
						cache.clear(CRMConstant.Report_InventoryCategoryIDNew);
					}					
					
					Intent intent = new Intent();
					// The options travel through the cache, not through this intent, which carries
					// no extras.
					setResult(102,intent);
					finish();
				} else {
					CRMCommon.ShowMessageBox(v.getContext(), v.getResources().getString(R.string.msgNetworkNotAl));
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
			}
		}
	};	

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {			
		// Dispatches results from the three chooser activities started above, keyed by request
		// code.
		switch (requestCode) {
		case CRMConstant.SelectInventoryCategory:
			if (resultCode == Activity.RESULT_OK) {
				try {
					if(data != null && data.getExtras() != null) {						
						// A null or blank category id counts as no selection, so the label reverts
						// to the not-selected text and the tag to null.
						if(data.getExtras().getString(CRMConstant.Report_InventoryCategoryID) != null && !data.getExtras().getString(CRMConstant.Report_InventoryCategoryID).trim().equalsIgnoreCase("")) {							
							tvItem.setText(data.getExtras().getString("inventorycategoryname"));
							tvItem.setTag(data.getExtras().getString(CRMConstant.Report_InventoryCategoryID));
							// Read from a different extra key than the tag above, so the two can
							// differ.
							currentCategoryID = data.getExtras().getString("inventorycategoryid");
						}else {								
							tvItem.setText(getString(R.string.not_selected));
							tvItem.setTag(null);
							currentCategoryID = "";
						}
					}else {											
						tvItem.setText(getString(R.string.not_selected));
						tvItem.setTag(null);
						currentCategoryID = "";
					}
				} catch (Exception e) {
					// On any error the category choice is reset rather than left half-updated.
					currentCategoryID = "";
					tvItem.setText(getString(R.string.not_selected));
					tvItem.setTag(null);
					CRMCommon.handleException(e);
				}
			}
			break;
		// resultCode is not checked here. Any result carrying an intent updates both organization
		// labels and resets the staff choice, because staff are listed per organization id.
		case CRMConstant.SelectORG:
			if(data != null) {
				try {
					txtOrgName.setText(data.getExtras().getString("OrgName"));
					txtOrgName.setTag(data.getExtras().getString("OrgID"));
					
					txtOrgNameByPeople.setText(data.getExtras().getString("OrgName"));
					txtOrgNameByPeople.setTag(data.getExtras().getString("OrgID"));
					
					tvStaf.setText(getString(R.string.not_selected));
					tvStaf.setTag(null);
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
			}
			break;
		case CRMConstant.SelectStaf:
			try {				
				// A missing intent, missing extras or a null StafID all reset the staff label and
				// tag to not selected.
				if ((data != null) && (data.getExtras() != null)) {						
					if (data.getExtras().getString("StafID") != null) {	
						tvStaf.setText(data.getExtras().getString("StafName"));
						tvStaf.setTag(data.getExtras().getString("StafID"));
					} else {
						tvStaf.setText(getString(R.string.not_selected));
						tvStaf.setTag(null);
					}
				} else {  
					tvStaf.setText(getString(R.string.not_selected));
					tvStaf.setTag(null);
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}			
			break;
		default:
			break;
		}
	}


	/* (non-Javadoc)
	 * @see com.cyretro.crm.common.OnDateChanged#onDataChanged()
	 */
	@Override
	public void onDataChanged() {
		// Any manual date pick makes the range custom. After saving, -1 makes initData reload the
		// saved dates instead of recomputing a preset.
		timeRangeIndex = -1;
		txtRange.setText(getString(R.string.Option));		
	}	
}
