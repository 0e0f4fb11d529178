// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	private final List<Entry> entries;
	private final String label;
	private float sliceSpace, selectionShift;
	/**
	 * Starts empty; the library's data sets start with one default color.
	 */
	private List<Integer> colors = new ArrayList<Integer>();

	public PieDataSet(List<Entry> yVals, String label) {
		entries = yVals;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public List<Integer> getColors() {
		return colors;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}
}
