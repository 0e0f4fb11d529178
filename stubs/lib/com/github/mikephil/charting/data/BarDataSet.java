// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
	private final List<BarEntry> entries;
	private final String label;
	private int[] colors = { 0xFF8CEAFF };
	private boolean drawValues = true;

	public BarDataSet(List<BarEntry> yVals, String label) {
		entries = yVals;
		this.label = label;
	}

	public List<BarEntry> getEntries() {
		return entries;
	}

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	/**
	 * Only stored here; in the library it turns value labels off.
	 */
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}
}
