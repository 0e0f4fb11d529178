// Stand-in for the MPAndroidChart library (v2 API) used by this project.
package com.github.mikephil.charting.components;

public class XAxis {
	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition position;
	private int spaceBetweenLabels;
	private boolean drawGridLines = true;

	public void setPosition(XAxisPosition pos) {
		position = pos;
	}

	public void setSpaceBetweenLabels(int spaceCharacters) {
		spaceBetweenLabels = spaceCharacters;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}
}
