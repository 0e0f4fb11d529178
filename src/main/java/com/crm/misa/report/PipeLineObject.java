/*
 * Holds one funnel stage: its title and value, plus layout numbers that PipeLineViewChart fills in
 * or reads while building and drawing the chart.
 */
package com.crm.misa.report;

// value obj
public class PipeLineObject {
	private String title;
	private double value;
	/**
	 * PipeLineViewChart divides this by 36 and adds the result to the view height for each stage.
	 */
	private int widthOfPart;
	/**
	 * Height in pixels, written by PipeLineViewChart from the stage's share of the total.
	 */
	private int heightOfPart;
	private double percentage;
	private int minWidthOfPart;
	/**
	 * Shown as a percentage in the tap message for every stage except the one at index 0.
	 */
	private double ratio;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public int getWidthOfPart() {
		return widthOfPart;
	}
	public void setWidthOfPart(int widthOfPart) {
		this.widthOfPart = widthOfPart;
	}
	public int getHeightOfPart() {
		return heightOfPart;
	}
	public void setHeightOfPart(int heightOfPart) {
		this.heightOfPart = heightOfPart;
	}
	public double getPercentage() {
		return percentage;
	}
	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
	public int getMinWidthOfPart() {
		return minWidthOfPart;
	}
	public void setMinWidthOfPart(int minWidthOfPart) {
		this.minWidthOfPart = minWidthOfPart;
	}
	public double getRatio() {
		return ratio;
	}
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
}
