// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
