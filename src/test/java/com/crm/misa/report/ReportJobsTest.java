/*
 * Drives the report tab's screens in Robolectric against a seeded stub server. Each test signs in,
 * seeds the cache, opens a report through the report home, waits for its chart, and checks the
 * legend and title. It then runs the option screen and checks the redrawn chart and what the cache
 * saved. report() taps a home row and opens the activity it starts, options() runs the option
 * screen and feeds its result back, choose() picks from a list dialog, and legend() reads the text
 * rows under a chart. session() runs before each test and leaves in CRMCache the org, process and
 * period settings the reports are opened with.
 */
package com.crm.misa.report;

import static com.cyretro.crm.TestSupport.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AnalysisReportParam;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The report tab's funnel and revenue charts and their options against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
	/**
	 * Taken from yesterday rather than today, so the cached year and every date range built from
	 * it fall in yesterday's year, even on the first day of a year.
	 */
	static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

	/**
	 * Starts the seeded stub server around each test; the service calls in session() and in the
	 * screens go to it.
	 */
	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	/** A signed-in admin with what the data load stores for the reports. */
	@Before
	public void session() {
		// Empties the cache singleton before signing in, so settings saved by one test do not
		// carry into the next.
		CRMCache.getSingleton().clearCache();
		SignIn.as("admin", "123456");
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		CRMService crm = new CRMService();
		// Stores the server's sale processes and org units in the local database, as the data load
		// would for the reports.
		crm.GetAllSaleProcess().forEach(db::createSaleProcess);
		crm.getAllOrg().forEach(db::createOrgUnit);
		// Default report options are sales by 0, view by 0, period 0, range 3 and yesterday's
		// year; the org name is what the titles show after the dash.
		CRMCache.getSingleton().putString("OrgID", "00000000-0000-0000-0000-000000000000").putString("OrgName", "Công ty Cổ phần Demo")
				.putInt("Report_SalesBy", 0).putInt("Report_ViewBy", 0).putInt("Report_Period", 0).putInt("Report_Range", 3)
				.putInt("Report_Year", YESTERDAY.getYear());
	}

	/** The report home's row, opened as the user taps it. */
	static Activity report(int row) throws Exception {
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), ReportingHomeActivity.class));
		home.findViewById(row).performClick();
		// A click only records the next intent on the shadow; open() builds the started screen
		// from that intent.
		return open(shadowOf(home).getNextStartedActivity());
	}

	/** Runs the option screen opened from the report, then hands its result back. */
	static void options(Activity report, Consumer<Activity> choices) throws Exception {
		report.findViewById(R.id.btnReportOption).performClick();
		// The same intent object is kept, so the result handed back below is matched to this
		// request.
		Intent intent = shadowOf(report).getNextStartedActivity();
		Activity options = open(intent);
		choices.accept(options);
		// The statistic button applies the choices and is expected to finish the screen; the
		// assertion fails at once if it stays open.
		options.findViewById(R.id.btnStatistic).performClick();
		assertTrue(options.isFinishing());
		// Delivers the option screen's result code and data to the report as onActivityResult
		// would, which starts the reload the tests then wait for.
		shadowOf(report).receiveResult(intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
	}

	/**
	 * Taps an option row, which is expected to show a list dialog, then picks the zero-based item
	 * from the latest dialog; for example choose(o, R.id.lnPeriod, 1) picks the second period
	 * entry.
	 */
	static void choose(Activity a, int row, int item) {
		a.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The legend rows under a chart. */
	static List<String> legend(ViewGroup chart) {
		List<String> rows = new ArrayList<>();
		// Starts at child 1 because child 0 is the chart itself; each later child is one legend
		// row.
		for (int i = 1; i < chart.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) chart.getChildAt(i);
			// LengenChart rows keep their text in tvTextDes; any other row is read from its last
			// child, which is cast to TextView.
			TextView text = row instanceof LengenChart ? row.findViewById(R.id.tvTextDes) : (TextView) row.getChildAt(row.getChildCount() - 1);
			rows.add(text.getText().toString());
		}
		return rows;
	}

	@Test
	public void funnelDrawsEachStageAndItsOptionsSwitchToMyValues() throws Exception {
		AnalysisReportParam param = new AnalysisReportParam(); // the defaults: the whole company, the first process
		param.setRangeTime(8);
		param.setFromDate(YESTERDAY.minusDays(100).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))); // to today
		// Cached before the report opens; the last assertion reads this cached parameter object
		// back to see the option screen's change.
		CRMCache.getSingleton().cacheAnalysisReportParam(param);
		Activity funnel = report(R.id.lnAnalysisOpp);
		LinearLayout content = funnel.findViewById(R.id.lnContentChart);
		// The chart loads in the background; more than one child means the funnel view and at
		// least one legend row are in place.
		assertTrue(TestSupport.waitFor(() -> content.getChildCount() > 1, 20000));
		PipeLineViewChart chart = (PipeLineViewChart) content.getChildAt(0);
		// Laid out and drawn onto an offscreen 720 by 1000 bitmap so the custom funnel view runs
		// its drawing code.
		chart.layout(0, 0, 720, 1000);
		chart.draw(new Canvas(Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888)));
		// The percentages read as each stage's share of the four opportunities, e.g. one of four
		// is 25%; the first stage shows a count only.
		assertEquals(List.of("Tiếp cận: 1", "Khảo sát nhu cầu: 0 - 0%", "Gửi báo giá: 1 - 25%", "Đàm phán: 1 - 25%", "Thành công: 1 - 25%",
				"Thất bại: 0 - 0%"), legend(content)); // "Quy trình bán hàng dự án": the company's four
		assertEquals("Phân tích cơ hội theo giai đoạn - Công ty Cổ phần Demo", ((TextView) funnel.findViewById(R.id.txtTitleReport)).getText().toString());

		options(funnel, o -> {
			choose(o, R.id.lnAnalysisReportBy, 1); // by value
			o.findViewById(R.id.rdMyData).performClick();
		});
		// Waits for the reload started by the option result; in value mode amounts are printed in
		// millions.
		assertTrue(TestSupport.waitFor(() -> legend(content).contains("Tiếp cận: 9 triệu"), 20000));
		// Position 4 is the fifth row, the success stage; 40% is 6 out of the 15 million that the
		// admin's two opportunities add up to.
		assertEquals("Thành công: 6 triệu - 40%", legend(content).get(4)); // the admin's two: 9 and 6 million
		assertEquals("Phân tích cơ hội theo giai đoạn - Dữ liệu của tôi", ((TextView) funnel.findViewById(R.id.txtTitleReport)).getText().toString());
		assertTrue(CRMCache.getSingleton().getAnalysisReportParam().isLoadForMe());
	}

	@Test
	public void revenueByTimeDrawsBarsAndItsOptionsAreSaved() throws Exception {
		// Opened with session()'s defaults, so report-by, view-by and period are all 0.
		Activity report = report(R.id.lnWorkingTable);
		LinearLayout chart = report.findViewById(R.id.lnChart);
		assertTrue(TestSupport.waitFor(() -> chart.getChildCount() > 0, 20000));
		// The by-time view draws a bar chart, while the by-organisation and by-product views in
		// the next test draw pies.
		assertTrue(chart.getChildAt(0) instanceof BarChart);
		assertEquals("Biểu đồ doanh số theo Cơ hội - Công ty Cổ phần Demo", title(report));

		options(report, o -> {
			choose(o, R.id.lnReportBy, 1); // orders
			choose(o, R.id.lnPeriod, 1); // quarters
			// Steps the year back by one, which the cache check below expects as yesterday's year
			// minus one.
			o.findViewById(R.id.imgBackYear).performClick();
		});
		assertTrue(TestSupport.waitFor(() -> title(report).contains("Đơn đặt hàng"), 20000));
		assertTrue(chart.getChildAt(0) instanceof BarChart);
		assertEquals(View.VISIBLE, report.findViewById(R.id.tvUnit).getVisibility());
		CRMCache cache = CRMCache.getSingleton();
		// Checked in the order sales by, view by, period, year; view by stays 0 because only
		// report-by, period and year were changed.
		assertArrayEquals(new int[] {1, 0, 1, YESTERDAY.getYear() - 1},
				new int[] {cache.getInt("Report_SalesBy"), cache.getInt("Report_ViewBy"), cache.getInt("Report_Period"), cache.getInt("Report_Year")});
	}

	@Test
	public void revenueByOrganizationAndByProductDrawPies() throws Exception {
		// The custom range's dates are cached in month-day-year form, unlike the dd/MM/yyyy
		// from-date of the funnel parameters.
		DateTimeFormatter server = DateTimeFormatter.ofPattern("MM-dd-yyyy");
		// Set before the report opens, so its first draw already uses orders, view by 1 and the
		// custom dates.
		CRMCache.getSingleton().putInt("Report_SalesBy", 1).putInt("Report_ViewBy", 1).putInt("Report_Range", -1) // orders of custom dates
				.putString(CRMConstant.Report_StartDate, YESTERDAY.minusDays(60).format(server)).putString(CRMConstant.Report_EndDate, YESTERDAY.format(server));
		Activity report = report(R.id.lnWorkingTable);
		LinearLayout chart = report.findViewById(R.id.lnChart);
		assertTrue(TestSupport.waitFor(() -> chart.getChildCount() > 0, 20000));
		assertTrue(chart.getChildAt(0) instanceof PieChart);
		List<String> units = legend(chart);
		assertEquals(2, units.size()); // the company's two top units
		// The first unit holds all the sales and so the full share; the message argument prints
		// the actual row if the pattern fails.
		assertTrue(units.get(0), units.get(0).matches("Khối Kinh doanh: [0-9,.]+tr \\(100\\.0%\\)")); // all the sales staff
		// A unit without sales prints an empty integer part, as ".00tr (.0%)" shows.
		assertEquals("Phòng Kho vận: .00tr (.0%)", units.get(1));

		options(report, o -> choose(o, R.id.lnViewBy, 2)); // by product
		// The pie is redrawn in place, so the wait is for legend rows that differ from the
		// org-unit rows.
		assertTrue(TestSupport.waitFor(() -> !legend(chart).equals(units), 20000));
		assertTrue(chart.getChildAt(0) instanceof PieChart);
		List<String> items = legend(chart);
		assertEquals(5, items.size()); // the five best sellers
		assertTrue(items.get(0), items.get(0).startsWith("Laptop Dell Latitude 5440: "));
	}

	/**
	 * The revenue report's title is in reportTitle, not in the funnel's txtTitleReport.
	 */
	static String title(Activity report) {
		return ((TextView) report.findViewById(R.id.reportTitle)).getText().toString();
	}
}
