package com.crm.misa.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * ShapeDrawable that fills with getPaint() and then outlines with getStrokePaint(), both in the
 * given color at first.
 */
public class MyShapeDrawable extends ShapeDrawable {
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyShapeDrawable(Shape shape, int color) {
		super(shape);
		getPaint().setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(color);
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, paint);
		shape.draw(canvas, strokePaint);
	}
}
