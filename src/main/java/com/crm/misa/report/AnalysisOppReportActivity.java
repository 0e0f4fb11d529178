package com.crm.misa.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AnalysisReportParam;
import com.cyretro.crm.model.AnalysisReportResult;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.order.ParseJson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

/**
 * Phân tích số liệu Opp
 */
public class AnalysisOppReportActivity extends FormDetailActivity{
	
	private LinearLayout lnContentChart;
	private TextView txtTitleReport;//tiêu đề báo cáo
	private String unit;
	private ArrayList<Object>lstData;
	private View.OnClickListener onButtonClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btnReportOption){
				Intent intent=new Intent(v.getContext(),AnalysisOppReportSettingActivity.class);
				startActivityForResult(intent,1);
			}
		}
	};
	@Override
	public int SpecifyFormDetail() {
		
		return R.layout.activity_analysis_opp_report;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lnContentChart=(LinearLayout)findViewById(R.id.lnContentChart);
		txtTitleReport=(TextView)findViewById(R.id.txtTitleReport);
		findViewById(R.id.btnReportOption).setOnClickListener(onButtonClick);
		GetAnalysisByOppStageFunnel();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The report reloads only for request code 1 with result code 1 from the settings screen.
		// Any other result keeps the current chart.
		if(requestCode==1 && resultCode==1){
			GetAnalysisByOppStageFunnel();
		}
		
	}
	/**
	 * Get dữ liệu tuỳ vào option truyền vào từ activity thiết lập báo cáo
	 */
	private void GetAnalysisByOppStageFunnel(){
		try {
			AnalysisReportParam param=CRMCache.getSingleton().getAnalysisReportParam();
			// When loading for the current user, the cached UserID replaces any chosen employee.
			if(param.isLoadForMe()){//lấy report cho tôi mới lấy userId
				param.setUserID(cache.getString("UserID"));
			}
			//có userId thì load theo nhân viên
			if(!param.isLoadForMe() && param.getUserID()!=null && param.getUserID().length()>0)
				param.setLoadForMe(true);
			// Display names are cleared before the param is serialized, so the Gson request string
			// carries only ids and options.
			param.setEmployeeName(null);
			param.setOrganizationName(null);
			param.setSaleProcessName(null);
			String SortParam = new Gson().toJson(param);
			new ServiceController(this).GetAnalysisByOppStageFunnel(listener,SortParam);	
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
	}
	
	
	private ServiceController.ResponseJsonArrayListener listener=new ServiceController.ResponseJsonArrayListener() {
		@Override
		public void onResponse(JSONArray response) {
			 lstData=new ParseJson().arrFromJsonArray(response.toString(),AnalysisReportResult.class);
			 FillDataToForm();
		}
		
		@Override
		public void onHandleError(VolleyError error) {
			try {
				// On error only a toast is shown. The last drawn chart and lstData are left as
				// they were.
				Toast.makeText(AnalysisOppReportActivity.this, getString(R.string.noLoadingData), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};
	/**
	 * hiển thị dữ liệu trên form
	 */
	protected void FillDataToForm() {
		try {
			//xoá hết view cũ
			lnContentChart.removeAllViews();
			
			AnalysisReportParam param=CRMCache.getSingleton().getAnalysisReportParam();
			
			// A value of 0 means the report is by opportunity count with no unit. Any other value
			// means amounts shown in millions.
			if (param.getAnalysisReportBy() == 0) {//tổng số opp
				unit = "";
			} else {
				unit =" " + getString(R.string.Milion);
			}
			drawTitleReport(param);//vẽ tiêu đề báo cáo
			
			// This sums raw counts or raw amounts, not the divided chart values. It only decides
			// between drawing the chart and showing the no-data text. Empty data, all-hidden
			// stages or all-zero values all end with no-data.
			double totalValue=0;//tổng giá trị để kiểm tra có tồn tại 1 giá trị nào đó >0 hay ko để vẽ hay ko vẽ chart
			
			if(lstData !=null && lstData.size()>0)
			{
				ArrayList<PipeLineObject>lstLine=new ArrayList<PipeLineObject>();//list object để vẽ biểu đồ
				 
				for(Object ob:lstData){
					AnalysisReportResult obReport= (AnalysisReportResult)ob;
					// giai đoạn có CustomVisible thì không đưa lên biểu đồ
					if(obReport.isCustomVisible())
						continue;
					
					PipeLineObject lineObject=new PipeLineObject();
					lineObject.setTitle(obReport.getStageName());
					//theo số lượng opportunity
					if(param!=null && param.getAnalysisReportBy()==0){
						lineObject.setValue(obReport.getTotalOpportunity());
						lineObject.setRatio(obReport.getConversionRateNumber());
						totalValue+=obReport.getTotalOpportunity();
					}else{//theo tỉ lệ giá trị
						lineObject.setRatio(obReport.getConversionRateAmount());
						
						//giá trị tính theo triệu
						lineObject.setValue(obReport.getAmountOpportunity() /1000000);
						totalValue+=obReport.getAmountOpportunity();
					}
					//thêm vào list vẽ chart
					lstLine.add(lineObject);
				}
				
				//có dữ liệu mới vẽ
				if(totalValue!=0){
					PipeLineViewChart chart= new PipeLineViewChart(AnalysisOppReportActivity.this, lstLine);
					chart.setValues(lstLine);// data
					 //đơn vị hiển thị
					chart.setUnit(unit);
					lnContentChart.addView(chart);//đưa vào màn hình
					
					// Fades the chart from half to full opacity over 500 ms. setFillAfter keeps it
					// at full opacity afterwards.
					AlphaAnimation ap = new AlphaAnimation(0.5f, 1.0f);//using Alpha
					ap.setDuration(500);
					ap.setStartOffset(0);
					ap.setFillAfter(true);
					chart.startAnimation(ap);// hiệu ứng
					
					// Legend rows are added after the chart in list order. Index i picks both the
					// value and its chart colour, so the two stay paired.
					for(int i=0;i<lstLine.size();i++){
						PipeLineObject obReport=(PipeLineObject) chart.getValues().get(i);
						int color=chart.getColor(i);
						String strToDraw = getTitle(obReport, i);
						drawNoteTitle(strToDraw, color);	
					}
				}
			}
			//tổng giá trị bằng 0 thì hiển thị không có dữ liệu
			if(totalValue==0){
				TextView txtTemp= new TextView(AnalysisOppReportActivity.this);
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		        int height = metrics.heightPixels;
		        int width = metrics.widthPixels;
		        // Removes 100 dp from the screen height. For example, at density 2.0 that is 200
		        // px.
		        height-=metrics.density*100;//trừ bớt 100dp chiều cao
		        //vẽ độ rộng  theo vùng màn hình còn sử dụng dc
				txtTemp.setLayoutParams(new ViewGroup.LayoutParams(width, height));
				
				txtTemp.setText(getString(R.string.noData));
				txtTemp.setGravity(Gravity.CENTER);
				lnContentChart.addView(txtTemp);
			}
			
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}
	
	private String getTitle(PipeLineObject obReport, int i) {
		try {
			String str = "";
			str += obReport.getTitle() + ": " + CRMCommon.getDecimalFromDouble(obReport.getValue()) + unit;
			// The first stage shows only title, value and unit. Later stages also append the
			// conversion ratio with "%".
			if (i == 0) {
				return str;
			} else {
				return str + " - "+ CRMCommon.getDecimalFromDouble(obReport.getRatio()) + "%";
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return "";
	}
	
	/**
	 * hiển thị tiêu đề cho biểu đồ
	 */
	private void drawTitleReport(AnalysisReportParam param){
		try {
			String strTitle=getString(R.string.AnalysisReportTitle);
			// The suffix is chosen in order: own data, then the chosen employee, then the chosen
			// organization. If none applies, there is no suffix.
			if(param.isLoadForMe()){
				strTitle+=" - "+getString(R.string.mydata) ;//dữ liệu của tôi
			}else if(param.getUserID()!=null && param.getUserID().length()>0){
				strTitle+=" - "+param.getEmployeeName();//tên nhân viên dc chọn
			}else if(param.getOrganizationName()!=null){
				strTitle+=" - "+param.getOrganizationName();//tên tổ chức dc chọn
			}
			txtTitleReport.setText(strTitle);
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	} 
	
	/**
	 * Vẽ chú thích
	 */
	private void drawNoteTitle(String title,int color){
		try {
			//khung chứa cả linear và textview để hiển thị một dòng
			LinearLayout linnerInside=new LinearLayout(AnalysisOppReportActivity.this);
			linnerInside.setOrientation(LinearLayout.HORIZONTAL);
			linnerInside.setGravity(Gravity.CENTER_VERTICAL);
			
			//view hiển thị màu chú thích tương ứng mỗi đối tượng
			View vChart=new View(AnalysisOppReportActivity.this);
			// The colour swatch is a 14 dp square. At 320 dpi that is 320/160 × 14 = 28 px.
			int size = (int) convertDpToPixel(14); 
			LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(size, size);
			// These margins are raw pixels, not dp.
			vLayoutParams.setMargins(15, 0, 0, 0);
			vChart.setLayoutParams(vLayoutParams);
			vChart.setBackgroundColor(color);
			
			linnerInside.addView(vChart);//thêm vào khung cả dòng
			
			//hiển thị tên cho chú thích màu
			TextView txtTitle=new TextView(AnalysisOppReportActivity.this);
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText(title);
			LinearLayout.LayoutParams lpTitle=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpTitle.setMargins(15, 0, 10, 0);
			txtTitle.setLayoutParams(lpTitle);
			linnerInside.addView(txtTitle);//add vào khung để hiển thị
			
			lnContentChart.addView(linnerInside);
			
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	 //convert Dp to Pixel
    private float convertDpToPixel(int intDp)
    {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        return  ((float) densityDpi/160)*intDp;
	}
}
