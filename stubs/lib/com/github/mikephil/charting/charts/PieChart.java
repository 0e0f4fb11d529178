// Stand-in for the MPAndroidChart library (v2 API) used by this project: a plain view that draws one slice per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Legend legend = new Legend();
	private String description, centerText;
	private Highlight[] highlighted;
	private Typeface centerTextTypeface;
	private boolean usePercentValues, drawHoleEnabled, holeColorTransparent, drawCenterText, rotationEnabled, touchEnabled = true;
	private float dragDecelerationFrictionCoef, holeRadius, transparentCircleRadius, rotationAngle;
	private int transparentCircleColor;
	private OnChartValueSelectedListener listener;
	private PieData data;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	/**
	 * The highlights are stored but onDraw never marks them, and the selection listener is never
	 * called. MPAndroidChart draws highlights and reports selected values to the listener.
	 */
	public void highlightValues(Highlight[] highs) {
		highlighted = highs;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = coef;
	}

	public void setCenterTextTypeface(Typeface t) {
		centerTextTypeface = t;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHoleEnabled = enabled;
	}

	public void setHoleColorTransparent(boolean enabled) {
		holeColorTransparent = enabled;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		listener = l;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	/**
	 * Both animateY forms only redraw and ignore the easing. MPAndroidChart animates the slices
	 * over the duration.
	 */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	/**
	 * Draws plain full slices only, without the hole, center text or legend that MPAndroidChart
	 * draws.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null)
			return;
		List<Entry> entries = data.getDataSet().getEntries();
		List<Integer> colors = data.getDataSet().getColors();
		float sum = 0;
		for (Entry e : entries)
			sum += Math.max(0, e.getVal());
		if (sum <= 0)
			return;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.max(0, entries.get(i).getVal()) / sum * 360f;
			paint.setColor(colors.isEmpty() ? 0xFF33B5E5 : colors.get(i % colors.size()));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}
}
