// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.components;

/**
 * These settings are only stored, and neither stub chart draws a legend, unlike MPAndroidChart.
 */
public class Legend {
	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendPosition position;
	private float xEntrySpace, yEntrySpace, yOffset, formSize, textSize;
	private boolean enabled = true;
	private boolean wordWrapEnabled;

	public void setPosition(LegendPosition pos) {
		position = pos;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public void setYOffset(float offset) {
		yOffset = offset;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setWordWrapEnabled(boolean enabled) {
		wordWrapEnabled = enabled;
	}
}
