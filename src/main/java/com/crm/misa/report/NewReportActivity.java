/*
 * Shows a sales revenue report either as a bar chart over time or as a pie chart split by
 * organization unit or by product category. onCreate builds both chart views, then
 * getReportDataFromServer reads the report options from cache, works out a date range and sends
 * one request through ServiceController. The matching listener turns the JSON rows into chart
 * data, sets mView and listLengen, and calls updateChart, which places the chart and its legend
 * rows in lnChart. The options screen is opened from the button or the header with request code
 * 102, and a returned result code of 102 with data runs the query again.
 */
package com.crm.misa.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrganizationUnit;
import com.cyretro.crm.model.RequestGetRevenuesByInventoryCategory;
import com.cyretro.crm.model.RequestGetRevenuesByOrganization;
import com.cyretro.crm.model.RequestGetRevenuesByTime;
import com.cyretro.crm.model.RevenuesByInventoryItemJson;
import com.cyretro.crm.model.RevenuesByOrganizationJson;
import com.cyretro.crm.model.RevenuesByTime;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.order.ParseJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class NewReportActivity extends FormDetailActivity implements
		OnChartValueSelectedListener, CRMCommon.IMainHeaderDelegate {
	ImageButton btnOption;
	TextView tvUnit;
	private BarChart barChart;
	/**
	 * The chart picked by the last response. Each request method sets it to null after sending,
	 * and a listener sets it again only when rows came back, so updateChart shows the no-data
	 * message otherwise.
	 */
	private View mView;
	private PieChart mChart;
	LinearLayout lnChart;
	/**
	 * Legend rows built by the two pie listeners and added under the chart by updateChart. The
	 * time report clears it, so the bar chart gets no legend rows left over from an earlier pie.
	 */
	private List<LengenChart> listLengen;
	public static final String TITLE = "title";
	public static final String CHART = "chart";
	/**
	 * These option indexes are -1 until getReportDataFromServer reads them from cache. After that
	 * read, reportByIndex holds the report type that is sent to the server.
	 */
	int reportByIndex = -1;
	int viewReportByIndex = -1;
	int reportPeriodIndex = -1;
	int timeRangeIndex = -1;
	int year = -1;
	private ServiceController serviceController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		serviceController = new ServiceController(this);
		super.onCreate(savedInstanceState);
		try {
			// initView must run first because the two setup methods configure the chart objects it
			// creates. An exception in any step skips the steps after it and is only passed to
			// handleException.
			initView();
			setupBarChart();
			setupPie();
			getReportDataFromServer();
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}

	}

	/**
	 * Khởi tạo view
	 */
	private void initView() {

		btnOption = (ImageButton) findViewById(R.id.btnReportOption);
		btnOption.setOnClickListener(OnOptionClick);
		tvUnit = (TextView) findViewById(R.id.tvUnit);
		// Both charts are created in code rather than found in the layout. Only one of them is
		// attached to lnChart at a time, by updateChart.
		barChart = new BarChart(this);
		mChart = new PieChart(this);
	}

	/**
	 * Khởi tạo biểu đồ cột
	 */
	private void setupBarChart() {
		barChart.setDescription("");

		// Value labels on the bars are drawn only while no more than 60 entries are visible.
		barChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		barChart.setPinchZoom(false);

		barChart.setDrawBarShadow(false);
		barChart.setDrawGridBackground(false);
		// The right axis keeps no labels, so only the left axis shows the scale.
		barChart.getAxisRight().setDrawLabels(false);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
		barChart.getAxisLeft().setDrawGridLines(false);
		// This first animation runs on an empty chart; updateChart animates again for 2000 ms once
		// data is set.
		barChart.animateY(2500);

		barChart.getLegend().setEnabled(false);

	}

	/**
	 * Khởi tạo biểu đồ tròn
	 */
	public void setupPie() {
		try {
			// Slices are drawn as shares of the total, and the PercentFormatter set by the
			// listeners adds the percent sign.
			mChart.setUsePercentValues(true);
			mChart.setDescription("");
			mChart.highlightValues(null);
			mChart.getLegend().setWordWrapEnabled(true);
			mChart.setDragDecelerationFrictionCoef(0.95f);
			mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),
					"OpenSans-Light.ttf"));
			mChart.setDrawHoleEnabled(true);
			mChart.setHoleColorTransparent(true);
			mChart.setTransparentCircleColor(Color.BLACK);
			// The hole takes 58% of the radius and the transparent ring 61%, which leaves a 3%
			// ring around the hole.
			mChart.setHoleRadius(58f);
			mChart.setTransparentCircleRadius(61f);
			mChart.setDrawCenterText(true);
			mChart.setRotationAngle(0);
			// enable rotation of the chart by touch
			mChart.setRotationEnabled(true);
			mChart.setOnChartValueSelectedListener(this);
			// Only a starting value: each pie listener sets the center text again when data
			// arrives.
			mChart.setCenterText(cache.getString("OrgName"));
			// Animation
			mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
			mChart.setTouchEnabled(true);

			Legend l = mChart.getLegend();
			l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
			l.setXEntrySpace(0f);
			l.setYEntrySpace(0f);
			l.setYOffset(0f);
			l.setFormSize(13f);
			l.setTextSize(13f);
			// The built-in legend is hidden because the LengenChart rows added by updateChart take
			// its place.
			l.setEnabled(false);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * Opens the options screen with request code 102, the same one onMainSetting uses.
	 */
	private View.OnClickListener OnOptionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent showContent = new Intent(v.getContext(),
						NewReportOptionActivity.class);
				startActivityForResult(showContent, 102);
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
				CRMCommon.ShowNotifation(v.getContext(), v.getResources()
						.getString(R.string.ERROR));
			}

		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload depends on the result code 102 sent back by the options screen, not on the
		// request code. A missing data intent or any other result code leaves the current chart as
		// it is.
		if (data != null) {
			if (resultCode == 102) {
				getReportDataFromServer();
			}
		}
	}

	private void getReportDataFromServer() {
		// The button is found again here only so its context can be passed to SQLDataSource below.
		btnOption = (ImageButton) findViewById(R.id.btnReportOption);
		reportByIndex = cache.getInt("Report_SalesBy");
		boolean isMe = cache.getBoolean(CRMConstant.Report_Me, false);
		String stafId = cache.getString("StafID");
		// The stored index 2 is sent as report type 3, and indexes 0 and 1 are sent unchanged. Any
		// other value, including -1, passes through as it is.
		switch (reportByIndex) {
		case 0:
			reportByIndex = 0;

			break;
		case 1:
			reportByIndex = 1;

			break;
		case 2:
			reportByIndex = 3;

			break;
		}
		// view theo
		viewReportByIndex = cache.getInt("Report_ViewBy");

		reportPeriodIndex = cache.getInt("Report_Period");

		timeRangeIndex = cache.getInt("Report_Range");

		year = cache.getInt("Report_Year");

		// Lấy org
		OrganizationUnit org = new SQLDataSource(btnOption.getContext())
				.getOrganizationUnitByID(cache.getString("OrgID", ""));

		String startDate = "";
		String endDate = "";

		// Calendar.MONTH is zero-based, with 0 for January, and it is passed to the CRMCommon date
		// helpers in that form.
		Calendar c = Calendar.getInstance();
		switch (timeRangeIndex) {
		// Tuần này
		case 0:
			startDate = CRMCommon.getFirstDateOfWeek("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			endDate = CRMCommon.getLastDateOfWeek("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			break;
		// Tháng này
		case 1:
			startDate = CRMCommon.getFirstDateOfMonth("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			endDate = CRMCommon.getLastDateOfMonth("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			break;
		// Quý này
		case 2:
			startDate = CRMCommon.getFirstDateOfQuarter("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			endDate = CRMCommon.getLastDateOfQuarter("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			break;
		// Năm nay
		case 3:
			startDate = CRMCommon.getFirstDateOfYear("MM-dd-yyyy",
					c.get(Calendar.YEAR));
			endDate = CRMCommon.getLastDateOfYear("MM-dd-yyyy",
					c.get(Calendar.YEAR));
			break;
		// Tuần trước
		case 4:
			startDate = CRMCommon.getFirstDateOfPreviousWeek("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			endDate = CRMCommon.getLastDateOfPreviousWeek("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			break;
		// Tháng trước
		case 5:
			// Worked case: in January MONTH is 0, so previousMonth becomes -1, wraps to 11
			// (December), and the year drops by one so the range covers December of the year
			// before.
			int previousMonth = c.get(Calendar.MONTH) - 1;
			int y = c.get(Calendar.YEAR);
			if (previousMonth < 0) {
				previousMonth = 11;
				y--;
			}
			startDate = CRMCommon.getFirstDateOfMonth("MM-dd-yyyy",
					previousMonth, y);
			endDate = CRMCommon.getLastDateOfMonth("MM-dd-yyyy", previousMonth,
					y);
			break;
		// Quý trước
		case 6:
			startDate = CRMCommon.getFirstDateOfBeforeQuarter("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			endDate = CRMCommon.getLastDateOfBeforeQuarter("MM-dd-yyyy",
					c.get(Calendar.MONTH), c.get(Calendar.YEAR));
			break;
		// Năm trước
		case 7:
			startDate = CRMCommon.getFirstDateOfYear("MM-dd-yyyy",
					c.get(Calendar.YEAR) - 1);
			endDate = CRMCommon.getLastDateOfYear("MM-dd-yyyy",
					c.get(Calendar.YEAR) - 1);
			break;
		// chọn thời gian từ trước đến sau
		default:
			startDate = cache.getString(CRMConstant.Report_StartDate);
			endDate = cache.getString(CRMConstant.Report_EndDate);
			break;
		}
		// View 0 asks for the bar report, which uses year and period but not the dates. View 1
		// asks for the pie by organization and view 2 for the pie by product. Any other view index
		// sends no request, so updateChart is not called.
		switch (viewReportByIndex) {
		// xem theo thời gian
		case 0:
			getRevenuesByTime(reportByIndex, viewReportByIndex,
					reportPeriodIndex, timeRangeIndex, year, org, isMe, stafId);
			break;
		// xem theo Tổ chức
		case 1:
			if (timeRangeIndex == -1) {
				startDate = cache.getString(CRMConstant.Report_StartDate);
				endDate = cache.getString(CRMConstant.Report_EndDate);
			}
			getRevenuesByOrganization_Pie(reportByIndex, viewReportByIndex,
					reportPeriodIndex, timeRangeIndex, year, org, startDate,
					endDate);
			break;
		// xem theo sản phẩm
		case 2:
			getRevenuesByInventoryCategory(reportByIndex, viewReportByIndex,
					reportPeriodIndex, timeRangeIndex, year, org, startDate,
					endDate, isMe);
			break;
		}
	}

	/**
	 * Truy vấn, hiển thị biểu đồ "Doanh số theo Tổ chức"
	 */
	private Object getRevenuesByOrganization_Pie(int reportBy, int viewBy,
			int period, int range, int year, OrganizationUnit orgUnit,
			String from, String to) {
		try {
			RequestGetRevenuesByOrganization request = new RequestGetRevenuesByOrganization();
			request.setOrgmisacode(CRMCommon.EncodeBase64(orgUnit.getMISACode()));
			
			request.setFdate(CRMCommon.EncodeBase64(from));
			request.setReportype(reportBy);
			request.setTdate(CRMCommon.EncodeBase64(to));
			getRevenuesByOrganization(request);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
			mView = null;
			return false;
		}
		mView = null;
		return false;
	}

	/**
	 * Truy vấn, hiển thị biểu đồ "Doanh số theo sản phẩm/dịch vụ"
	 */
	private Object getRevenuesByInventoryCategory(int reportBy, int viewBy,
			int period, int range, int year, OrganizationUnit orgUnit,
			String from, String to, boolean isMe) {
		try {
			RequestGetRevenuesByInventoryCategory request = new RequestGetRevenuesByInventoryCategory();
			request.setFdate(CRMCommon.EncodeBase64(from));
			String stafId = cache.getString("StafID");
			if (!isMe) {
				if (stafId != null) {
					request.setEmployeeID(stafId);
				} else {
					request.setOrgmisacode(CRMCommon.EncodeBase64(orgUnit
							.getMISACode()));
				}
			}
			// ID nhom san pham
			String invenCode = cache
					.getString(CRMConstant.Report_InventoryCategoryID);

			if (invenCode != null) {
				request.setInventorycode(CRMCommon.EncodeBase64(invenCode));
			}
			request.setReportype(reportBy);
			request.setTdate(CRMCommon.EncodeBase64(to));
			request.setViewnumber(5);
			getRevenuesByInventoryCategory(request);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
			mView = null;
			return false;
		}
		mView = null;
		return false;
	}

	/**
	 * Truy vấn, hiển thị biểu đồ Doanh số theo thời gian
	 */
	private Object getRevenuesByTime(int reportBy, int viewBy, int period,
			int range, int year, OrganizationUnit orgUnit,
			boolean isCurrentOrganizationUnit, String employeeId) {
		
		try {
			// Clearing the legend list keeps pie legend rows from being drawn under the bar chart.
			listLengen = null;
			RequestGetRevenuesByTime request = new RequestGetRevenuesByTime();
			request.setYear(year);
			request.setReportype(reportBy);
			// Period index 0 maps to time type 1 and any other value to 2. timeListener labels the
			// bars to match, using Q for period index 1 and T otherwise.
			request.setTimetype((period == 0) ? 1 : 2);
			// Kiem tra xem co phai nhan vien ko, neu employee != null => nhan
			// vien, == null => theo to chuc
			if (!isCurrentOrganizationUnit) {
				if (employeeId == null) {
					request.setOrgmisacode(CRMCommon.EncodeBase64(orgUnit
							.getMISACode()));
					request.setEmployeeID("");
				} else {
					request.setOrgmisacode("");
					request.setEmployeeID(employeeId);
				}

			}
			getRevenuesByTime(request);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
			mView = null;
			return false;
		}

		mView = null;
		return false;
	}

	/** Lấy text cho Pie biểu đồ
	 * @return
	 * Một tổ chức, một người, của tôi
	 */
	private String getCenterText() {
		String radioSelected = "";
		try {
			String text;
			if( cache.getBoolean(CRMConstant.Report_Me, false)){
				text = "Của tôi";
			}else{
				text = cache.getString("StafName","");
				if(text == null || text.length() <= 0){
					text = cache.getString("OrgName","");
				}
			}
			radioSelected = text;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return radioSelected;
	}
	/**
	 * Hiển thị tiêu đề biểu đồ
	 */

	private void setReportTitle() {

		int index = cache.getInt("Report_SalesBy");
		boolean isMe = cache.getBoolean(CRMConstant.Report_Me, false);
		String title ="";
		switch (index) {
			case 0:
				try {
					title = "Biểu đồ doanh số theo Cơ hội - "
					+ cache.getString("OrgName");
					if (isMe) {
						title += " - của tôi";
					} else {
						String stafId = cache.getString("StafID");
						if (stafId != null && stafId.length() > 0) {
							title += " - "+cache.getString("StafName");
						}
					}
					
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				break;
			case 1:
				title = "Biểu đồ doanh số theo Đơn đặt hàng - "+ cache.getString("OrgName");
				break;
			case 2:
				try {
					title = "Biểu đồ doanh số theo Hợp đồng - "
					+ cache.getString("OrgName");
					if (isMe) {
						title += " - của tôi";
					} else {
						String stafId = cache.getString("StafID");
						if (stafId != null && stafId.length() > 0) {
							title += " - "+cache.getString("StafName");
						}
					}
				} catch (Exception e) {
					CRMCommon.handleException(e);
				}
				
				break;
		}
			((TextView) findViewById(R.id.reportTitle)).setText(title);

	}

	@Override
	public int SpecifyFormDetail() {
		return R.layout.report_new;
	}


	/**
	 * The header add and filter actions do nothing on this screen.
	 */
	@Override
	public void onMainAdd() {
	}

	@Override
	public void onMainFilter() {

	}

	/**
	 * Slice selection is ignored; the pie listeners also turn touch off once data is set.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * The header settings action opens the same options screen as btnOption, with the same request
	 * code 102.
	 */
	@Override
	public void onMainSetting(View view) {
		try {

			Intent showContent = new Intent(view.getContext(),
					NewReportOptionActivity.class);
			startActivityForResult(showContent, 102);
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
			CRMCommon.ShowNotifation(view.getContext(), view.getResources()
					.getString(R.string.ERROR));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header delegate is set again on every resume, so header actions reach this screen
		// after the user returns from another one.
		CRMCommon.setHeaderDelegate(this);

	}
	// service
	// Lay doanh so theo thoi gian
	private void getRevenuesByTime(RequestGetRevenuesByTime request) {
		serviceController.getRevenuesByTime(request, timeListener);
	}

	// Lấy doanh số theo tổ chức
	private void getRevenuesByOrganization(
			RequestGetRevenuesByOrganization request) {
		serviceController.getRevenuesByOrganization(request, orgListener);
	}

	// lấy doanh số theo  sản phẩm
	private void getRevenuesByInventoryCategory(
			RequestGetRevenuesByInventoryCategory request) {
		serviceController.GetRevenuesByInventoryCategory(request,
				inventoryListener);
	}

	/**
	 * Makes two passes over the rows. The first sums every non-null revenue into total, and the
	 * second builds one slice per row together with its label and legend text.
	 */
	private ServiceController.ResponseJsonArrayListener orgListener = new ServiceController.ResponseJsonArrayListener() {

		@Override
		public void onResponse(JSONArray response) {
			ArrayList<Object> list = (new ParseJson())
					.arrFromJsonArray(response.toString(),
							RevenuesByOrganizationJson.class);
			if (list != null && list.size() > 0) {
				listLengen = new ArrayList<LengenChart>();
				ArrayList<Integer> legendIndexes = new ArrayList<Integer>();
				ArrayList<Entry> yVals1 = new ArrayList<Entry>();
				ArrayList<String> xVals = new ArrayList<String>();
				// Tong cua ca danh sach
				double total = 0;
				for (int i = 0; i < list.size(); i++) {
					RevenuesByOrganizationJson item = (RevenuesByOrganizationJson) list.get(i);
					// Revenue is read through its string form, so any value whose text parses as a
					// double is accepted.
					if (item.getRevenues() != null) {
						total = total
								+ Double.valueOf(item.getRevenues()
										.toString());
					}
				}
				for (int i = 0; i < list.size(); i++) {

					RevenuesByOrganizationJson item = (RevenuesByOrganizationJson) list.get(i);
					if (item.getRevenues() != null) {
						Double dRevenues = Double.valueOf(item.getRevenues()
								.toString());
						// Values are shown in millions. Worked case: 2,500,000 out of a total of
						// 10,000,000 gives a slice value of 2.5 and a share of 25. The total == 0
						// check returns 0 instead of dividing by zero.
						float revenues = (float) (dRevenues / 1000000);
						yVals1.add(new Entry(revenues, i));
						xVals.add(item.getOrganizationUnitName() + ": "
								+ CRMCommon.priceWithDecimalM(dRevenues / 1000000) +" (" + CRMCommon.valueOfPie(total == 0 ? 0 : dRevenues/total * 100)+ ")");
						LengenChart legendChart = new LengenChart(
								NewReportActivity.this);
						legendChart
								.setText(item.getOrganizationUnitName()
										+ ": "
										+ CRMCommon
												.priceWithDecimalM(dRevenues / 1000000)+ " (" + CRMCommon.valueOfPie(total == 0 ? 0 : dRevenues/total * 100)+ ")");
						listLengen.add(legendChart);
						legendIndexes.add(i);
					} else {
						// A row with null revenue still takes slice index i, with value 0 and the
						// label "...", but it gets no legend row. legendIndexes therefore stores
						// the slice index for each legend row, so each legend row's color index
						// matches its slice.
						yVals1.add(new Entry(0, i));
						xVals.add("...");
					}
				}
				String label = "";
				PieDataSet dataSet = new PieDataSet(yVals1, label);
				dataSet.setSliceSpace(3f);
				dataSet.setSelectionShift(5f);

				// add a lot of colors

				ArrayList<Integer> colors = new ArrayList<Integer>();

				// The five library palettes and holo blue are joined into one list. The slices and
				// the legend rows look up colors in this same list by slice index.
				for (int c : ColorTemplate.VORDIPLOM_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.JOYFUL_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.COLORFUL_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.LIBERTY_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.PASTEL_COLORS)
					colors.add(c);

				colors.add(ColorTemplate.getHoloBlue());

				dataSet.setColors(colors);

				// Each legend row takes the color of the slice it was built from.
				for (int i = 0; i < listLengen.size(); i++) {

					listLengen.get(i).setColor(colors.get(legendIndexes.get(i)));
				}

				PieData data = new PieData(xVals, dataSet);
				data.setValueFormatter(new PercentFormatter());
				data.setValueTextSize(11f);
				data.setValueTextColor(Color.BLACK);
				mChart.setCenterText(cache.getString("OrgName"));
				// Touch is turned off once data is shown, so onValueSelected is not reached for
				// this chart.
				mChart.setTouchEnabled(false);
				mChart.setData(data);
				mView = mChart;
			}
			// This runs even when no rows came back; mView is then still null from the request, so
			// updateChart shows the no-data message.
			updateChart();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showErrorMessage();
		}
	};

	/**
	 * Works like orgListener, but the total is summed before the row check, a zero revenue is
	 * drawn with value 1, and the slice label leaves out the percentage that the legend row
	 * includes.
	 */
	private ServiceController.ResponseJsonArrayListener inventoryListener = new ServiceController.ResponseJsonArrayListener() {

		@Override
		public void onResponse(JSONArray response) {
			ArrayList<Object> list = (new ParseJson())
					.arrFromJsonArray(response.toString(),
							RevenuesByInventoryItemJson.class);
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			ArrayList<String> xVals = new ArrayList<String>();
			Double total = (double) 0;
			for (int i = 0; i < list.size(); i++) {
				RevenuesByInventoryItemJson item = (RevenuesByInventoryItemJson) list.get(i);
				if (item.getRevenues() != null) {
					total = total
							+ Double.valueOf(item.getRevenues().toString());
				}

			}
			if (list != null && list.size() > 0) {
				listLengen = new ArrayList<LengenChart>();
				ArrayList<Integer> legendIndexes = new ArrayList<Integer>();
				for (int i = 0; i < list.size(); i++) {

					RevenuesByInventoryItemJson item = (RevenuesByInventoryItemJson) list.get(i);
					if (item.getRevenues() != null) {
						Double dRevenues = Double.valueOf(item.getRevenues()
								.toString());
						double revenues = dRevenues / 1000000;
						// a zero slice would not be drawn, so it gets a minimal value
						if (revenues == 0) {
							yVals1.add(new Entry(1, i));
						} else {
							yVals1.add(new Entry((float) revenues, i));
						}

						// The rename happens before xVals is filled, so it changes both the slice
						// label and the legend text.
						if(item.getInventoryItemName().equals("MISAOtherTarget")){
							item.setInventoryItemName("Khác");
						}
						xVals.add(item.getInventoryItemName()
								+ ": "
								+ CRMCommon
										.priceWithDecimalM(dRevenues / 1000000));
						LengenChart legendChart = new LengenChart(
								NewReportActivity.this);
						legendChart.setText(item.getInventoryItemName() + ": "
								+ CRMCommon.priceWithDecimalM(dRevenues / 1000000)
								+ " (" + CRMCommon.valueOfPie(total == 0 ? 0 : dRevenues / total * 100)
								+ ")");
						listLengen.add(legendChart);
						legendIndexes.add(i);
					} else {
						yVals1.add(new Entry(0, i));
						xVals.add("...");
					}

				}
				String label = "";
				PieDataSet dataSet = new PieDataSet(yVals1, label);
				dataSet.setSliceSpace(3f);
				dataSet.setSelectionShift(5f);

				// add a lot of colors

				ArrayList<Integer> colors = new ArrayList<Integer>();

				for (int c : ColorTemplate.VORDIPLOM_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.JOYFUL_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.COLORFUL_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.LIBERTY_COLORS)
					colors.add(c);
				for (int c : ColorTemplate.PASTEL_COLORS)
					colors.add(c);

				colors.add(ColorTemplate.getHoloBlue());

				dataSet.setColors(colors);

				for (int i = 0; i < listLengen.size(); i++) {

					listLengen.get(i).setColor(colors.get(legendIndexes.get(i)));
				}

				PieData dataInventory = new PieData(xVals, dataSet);
				dataInventory.setValueFormatter(new PercentFormatter());
				dataInventory.setValueTextSize(11f);
				dataInventory.setValueTextColor(Color.BLACK);
				mChart.setData(dataInventory);
				// The center text here comes from getCenterText and reflects the staff or "mine"
				// choice; the organization pie shows only OrgName.
				mChart.setCenterText(getCenterText());
				mChart.setTouchEnabled(false);
				mView = mChart;
			}
			updateChart();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showErrorMessage();
		}
	};

	/**
	 * Builds one bar per row, dividing each value by 1,000,000. A row with a null value gets no
	 * bar but still gets a label and a color, so the x index i stays lined up with the labels.
	 */
	private ServiceController.ResponseJsonArrayListener timeListener = new ServiceController.ResponseJsonArrayListener() {

		@Override
		public void onResponse(JSONArray response) {
			ArrayList<Object> list = (new ParseJson())
					.arrFromJsonArray(response.toString(), RevenuesByTime.class);
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
			ArrayList<String> xVals = new ArrayList<String>();
			// Colors are stored by list index, one for every period.
			int[] arrColor = new int[list.size()];
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					RevenuesByTime item = (RevenuesByTime) list.get(i);
					if (item.getValue() != null) {
						yVals.add(new BarEntry(Float.valueOf(item.getValue()
								.toString()) / 1000000, i));
					}
						// Worked case: four rows with period index 1 give the labels Q1 to Q4.
						// Twelve rows with any other period index give T1 to T12.
						if (reportPeriodIndex == 1) {
							xVals.add("Q" + (i + 1));
						} else {
							xVals.add("T" + (i + 1));
						}

						// Every bar gets the same green; the array is indexed by row only so that
						// its length matches the rows.
						int color = Color.parseColor("#a2cb3c");
						arrColor[i] = color;

				}
				BarDataSet set1 = new BarDataSet(yVals, "Tháng");
				set1.setColors(arrColor);
				set1.setDrawValues(true);

				ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
				dataSets.add(set1);
				BarData data = new BarData(xVals, dataSets);
				barChart.setData(data);
				mView = barChart;
			}
			updateChart();
		}

		@Override
		public void onHandleError(VolleyError error) {
			showErrorMessage();
		}
	};

	/**
	 * update chart
	 */
	private void updateChart() {
		// Attaches mView to lnChart at full screen width. The bar chart's height is the screen
		// height minus 155 dp converted to pixels. The pie is square, so on a 1080 px wide screen
		// it is 1080 × 1080.
		lnChart = (LinearLayout) findViewById(R.id.lnChart);
		// The title is rebuilt from cache on every response, including responses that bring no
		// data.
		setReportTitle();
		if (mView != null) {
			mView.invalidate();
			int widthChart = getResources().getDisplayMetrics().widthPixels;
			int heightChart = getResources().getDisplayMetrics().heightPixels;
			int heightFormDetail = (int) CRMCommon.convertDpToPixel(this, 155);
			int height = heightChart - heightFormDetail;
			switch (viewReportByIndex) {
			case 0:
				if (barChart != null) {
					barChart.animateY(2000);

				}

				break;
			case 1:
			case 2:
				if (mChart != null) {
					mChart.animateY(2000);

				}
				height = widthChart;
				break;

			}
			// The old views are removed first so that repeated reloads do not stack charts. Legend
			// rows are added after the chart, and each is filled once it is in the layout.
			lnChart.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthChart, height);
			lnChart.addView(mView, params);
			if (listLengen != null) {
				for(LengenChart lengen : listLengen){
					lnChart.addView(lengen);
					lengen.fillData();
				}
			}
			
			// The unit label is visible only while a chart is shown and is hidden again on the
			// no-data path.
			tvUnit.setVisibility(View.VISIBLE);
		} else {
			lnChart.removeAllViews();
			tvUnit.setVisibility(View.GONE);
			CRMCommon.ShowNotifation(this, "Không có dữ liệu");
		}

	}

	/**
	 * Used by all three listeners when a request fails. It only shows a notice and leaves lnChart
	 * as it was.
	 */
	private void showErrorMessage() {
		CRMCommon.ShowNotifation(this, getString(R.string.noLoadingData));
	}
}
