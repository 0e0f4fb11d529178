// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.components;

public class YAxis {
	private boolean drawLabels = true;
	private boolean drawGridLines = true;

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}
}
