/*
 * Holds the four corner points of one funnel part; each corner is set and read on its own and
 * stays null until its setter is called.
 */
package com.crm.misa.report;

import android.graphics.Point;

/**
 * The four corners of one funnel part, in view pixels.
 */
public class PipelineShape {
	/**
	 * Corners keep the Point objects passed in rather than copies, so changing such a Point
	 * afterwards also moves this shape.
	 */
	private Point leftTopPoint;
	private Point rightTopPoint;
	private Point leftBottomPoint;
	private Point rightBottomPoint;

	public Point getLeftTopPoint() {
		return leftTopPoint;
	}
	public void setLeftTopPoint(Point leftTopPoint) {
		this.leftTopPoint = leftTopPoint;
	}
	public Point getRightTopPoint() {
		return rightTopPoint;
	}
	public void setRightTopPoint(Point rightTopPoint) {
		this.rightTopPoint = rightTopPoint;
	}
	public Point getLeftBottomPoint() {
		return leftBottomPoint;
	}
	public void setLeftBottomPoint(Point leftBottomPoint) {
		this.leftBottomPoint = leftBottomPoint;
	}
	public Point getRightBottomPoint() {
		return rightBottomPoint;
	}
	public void setRightBottomPoint(Point rightBottomPoint) {
		this.rightBottomPoint = rightBottomPoint;
	}
}
