// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.data;

public class Entry {
	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
