// Stand-in for the MPAndroidChart library (v2 API) used by this project: a plain view that draws one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final XAxis xAxis = new XAxis();
	private final Legend legend = new Legend();
	private String description;
	private int maxVisibleValueCount;
	private boolean pinchZoom, drawBarShadow, drawGridBackground;
	private BarData data;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stored but never drawn, as are the axes, legend and other settings here. MPAndroidChart
	 * draws them.
	 */
	public void setDescription(String desc) {
		description = desc;
	}

	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * This only redraws at once, whereas MPAndroidChart animates the bars over the given duration.
	 */
	public void animateY(int durationMillis) {
		invalidate();
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null)
			return;
		float max = 0;
		int slots = data.getXVals().size();
		for (BarDataSet set : data.getDataSets())
			for (BarEntry e : set.getEntries()) {
				max = Math.max(max, e.getVal());
				slots = Math.max(slots, e.getXIndex() + 1);
			}
		if (max <= 0)
			return;
		float slot = getWidth() / (float) slots;
		for (BarDataSet set : data.getDataSets()) {
			List<BarEntry> entries = set.getEntries();
			int[] colors = set.getColors();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry e = entries.get(i);
				float left = e.getXIndex() * slot;
				paint.setColor(colors[i % colors.length]);
				canvas.drawRect(left + slot * 0.1f, getHeight() * (1 - Math.max(0, e.getVal()) / max), left + slot * 0.9f, getHeight(), paint);
			}
		}
	}
}
