/*
 * Draws a funnel chart of stacked 3D-looking slices, one per PipeLineObject, that widen from
 * bottom to top. The constructor does all the layout at once: it turns the dp constants into
 * pixels, sums the values, sizes each slice from its share of the total, computes the four corner
 * points of every slice, and sets the view's layout size. onDraw then only paints the stored
 * shapes, each as a darkened elliptical lid over a gradient body. A tap walks the same stacking to
 * find the slice under the finger and shows its title in a toast.
 */
package com.crm.misa.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyretro.crm.common.CRMCommon;

import java.util.ArrayList;

/**
 * Form Báo cáo phễu tiêu chuẩn
 */
public class PipeLineViewChart extends View {
	
	private Context context;
	private int widthOfScreen;
	/**
	 * Sets the curve depth: the lid and bottom curves put their control point about a width/18
	 * above or below the edge, so a 360 px wide slice bends by about 20 px.
	 */
	private static float RATIO = 1/18f;
	 
	/**
	 * These defaults are replaced by dp-converted pixel values in each constructor call, and since
	 * they are static, every instance shares the latest values.
	 */
	private static int MIN_HEIGHT = 10;
	private static int ZERO_HEIGHT = 5;
	private static int MIN_WIDTH = 50;
	private static int MAGIN_TOP = 25;
	private static int MAGIN_LEFT = 20;
	private static int MAGIN_BOTTOM = 15;
	private static int DISTANCE_PART = 8;
	
	private static int MEDIUM_HEIGH_CHART_PART = 50;
	
	private ArrayList<PipeLineObject> values;
	private int _count;
	private double totalValue;
	private double heightOfChart;
	/**
	 * Index 0 is the bottom slice, which holds the last value; the last index is the top slice,
	 * which holds values[0].
	 */
	private ArrayList<PipelineShape> pipelinePoints;
	private ArrayList<Integer> colors;
	private String unit;
	
	Path path;
	
	
	public PipeLineViewChart(Context context, ArrayList<PipeLineObject> values) {
		super(context);
		try {
			path  = new Path();
			this.context = context;
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			widthOfScreen = displaymetrics.widthPixels;
			int heightOfScreen = displaymetrics.heightPixels;
			// Runs before createData so the sizes are already in pixels when heights and corner
			// points are computed.
			convertDataToPixel();
			this.values = values;
			this._count = values.size();
			createData();
			setLayoutParams(new ViewGroup.LayoutParams(getWidthOfReport(), getHeightOfReport()));
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	private void convertDataToPixel(){
		MEDIUM_HEIGH_CHART_PART = (int)convertDpToPixel(40);
		MAGIN_TOP = (int)convertDpToPixel(25);
		MAGIN_BOTTOM = (int)convertDpToPixel(15);
		MAGIN_LEFT = (int)convertDpToPixel(15);
		
		DISTANCE_PART = (int)convertDpToPixel(5);
		MIN_WIDTH = (int)convertDpToPixel(40);
		ZERO_HEIGHT = (int)convertDpToPixel(40);
		MIN_HEIGHT = (int)convertDpToPixel(7);
	}
	
	private float convertDpToPixel(int dp){
		// Scales by density relative to 160 dpi; at 320 dpi, 40 dp becomes 80 px.
		return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}
	
	private int getWidthOfReport(){
		
		return widthOfScreen;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			for (int i = 0; i < _count; i++) {
				// Shape i holds value index _count-1-i, so value k is always painted with
				// colors[k], the same color getColor(k) returns.
				drawPipeLineView(canvas, pipelinePoints.get(i), colors.get(_count -i -1));
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	private void drawPipeLineView (Canvas canvas, PipelineShape pipelineShape, int color){
		try {
			 
			path.reset();
			// vẽ phần nắp
			path.moveTo(pipelineShape.getLeftTopPoint().x + 4, pipelineShape.getLeftTopPoint().y - 2);
			path.quadTo(pipelineShape.getLeftTopPoint().x / 2 + pipelineShape.getRightTopPoint().x / 2, 
					((pipelineShape.getLeftTopPoint().y + pipelineShape.getLeftTopPoint().x * RATIO - pipelineShape.getRightTopPoint().x * RATIO) - 5f), 
					pipelineShape.getRightTopPoint().x - 4, pipelineShape.getRightTopPoint().y - 2);
			
			path.quadTo(pipelineShape.getRightTopPoint().x, 
					pipelineShape.getRightTopPoint().y, 
					pipelineShape.getRightTopPoint().x - 4, 
					pipelineShape.getRightTopPoint().y + 2);
			
			path.quadTo(pipelineShape.getLeftTopPoint().x / 2 + pipelineShape.getRightTopPoint().x / 2, 
					(pipelineShape.getLeftTopPoint().y - pipelineShape.getLeftTopPoint().x * RATIO + pipelineShape.getRightTopPoint().x * RATIO) + 5f, 
					pipelineShape.getLeftTopPoint().x + 4, 
					pipelineShape.getLeftTopPoint().y + 2);
			
			path.quadTo(pipelineShape.getLeftTopPoint().x, 
					pipelineShape.getLeftTopPoint().y, 
					pipelineShape.getLeftTopPoint().x + 4, 
					pipelineShape.getLeftTopPoint().y - 2);
			
			path.close();
			// The standard size and the bounds are both 100, so the path is not scaled and its
			// coordinates are used as canvas pixels.
			ShapeDrawable output = new MyShapeDrawable(new PathShape(path, 100, 100), color);
            output.setBounds(0, 0, 100, 100);
            int transparentColor = Color.argb(255, 0, 0, 0);
            // Blends 35% black into the slice color to make the lid darker; red (196,55,52)
            // becomes (127,35,33).
            output.getPaint().setColor(PipeLineViewChart.blendColors(transparentColor, color, 0.35f));
            ((MyShapeDrawable)output).getStrokePaint().setStrokeWidth(1.0f);
            output.draw(canvas);
			
            // vẽ lòng
            path.reset();
            // Body: the front curve of the top edge, down the right side, the bottom curve back to
            // the left, then up the left side.
            path.moveTo(pipelineShape.getLeftTopPoint().x + 4, pipelineShape.getLeftTopPoint().y + 2);
            path.quadTo(pipelineShape.getLeftTopPoint().x / 2 + pipelineShape.getRightTopPoint().x / 2, 
            		((pipelineShape.getLeftTopPoint().y - pipelineShape.getLeftTopPoint().x * RATIO + pipelineShape.getRightTopPoint().x * RATIO)), 
            		pipelineShape.getRightTopPoint().x - 4, pipelineShape.getRightTopPoint().y + 2);
			
            
            path.quadTo(pipelineShape.getRightTopPoint().x, 
            		(pipelineShape.getLeftTopPoint().y), 
            		pipelineShape.getRightTopPoint().x - 2, 
            		pipelineShape.getRightTopPoint().y + 4);
            
			path.lineTo(pipelineShape.getRightBottomPoint().x, 
					pipelineShape.getRightBottomPoint().y);
			path.quadTo(pipelineShape.getLeftBottomPoint().x / 2 + pipelineShape.getRightBottomPoint().x / 2, 
					((pipelineShape.getLeftBottomPoint().y - pipelineShape.getLeftBottomPoint().x * RATIO + pipelineShape.getRightBottomPoint().x * RATIO)), 
					pipelineShape.getLeftBottomPoint().x, 
					pipelineShape.getLeftBottomPoint().y);
			
			path.lineTo(pipelineShape.getLeftTopPoint().x + 2,
					pipelineShape.getLeftTopPoint().y + 4);
			path.quadTo(pipelineShape.getLeftTopPoint().x, 
					(pipelineShape.getLeftTopPoint().y), 
					pipelineShape.getLeftTopPoint().x + 4, 
					pipelineShape.getLeftTopPoint().y + 2);
            
            path.close();
            // The standard size equals the bounds, so this path is drawn 1:1 as well.
            ShapeDrawable innerDrawable = new MyShapeDrawable(new PathShape(path,
            		pipelineShape.getRightTopPoint().x - pipelineShape.getLeftTopPoint().x, pipelineShape.getLeftBottomPoint().y - pipelineShape.getLeftTopPoint().y), color);
            innerDrawable.setBounds(0, 0, pipelineShape.getRightTopPoint().x - pipelineShape.getLeftTopPoint().x, pipelineShape.getLeftBottomPoint().y - pipelineShape.getLeftTopPoint().y);
            
            // The gradient runs from 500 px left of the slice to 500 px right of it, black to
            // color to black, so only the bright middle falls on the slice.
            LinearGradient lGradient = new LinearGradient(pipelineShape.getLeftTopPoint().x -500, pipelineShape.getLeftTopPoint().y / 2 + pipelineShape.getLeftBottomPoint().y / 2,
            		pipelineShape.getRightTopPoint().x + 500, pipelineShape.getRightTopPoint().y /2 + pipelineShape.getRightBottomPoint().y /2,
            		new int[] {transparentColor,color,transparentColor}, null, Shader.TileMode.MIRROR);
            
            innerDrawable.getPaint().setShader(lGradient);	
        
            ((MyShapeDrawable)innerDrawable).getStrokePaint().setStrokeWidth(1.0f);
            innerDrawable.draw(canvas);
            
            
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public ArrayList<PipeLineObject> getValues() {
		return values;
	}

	/**
	 * This only replaces the list: _count, the heights and the shapes computed in the constructor
	 * stay as they were.
	 */
	public void setValues(ArrayList<PipeLineObject> values) {
		this.values = values;
	}
		
	private void createData(){
		try {
			createColor();
			// The order matters: getHeightOfChart divides by totalValue, and createPipelinePoints
			// needs heightOfChart.
			totalValue = getTotalValue();
			heightOfChart = getHeightOfChart();
			createPipelinePoints();
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	private void createColor(){
		try {
			colors = new ArrayList<Integer>();
			colors.add(Color.argb(255, 196, 55, 52)); // red
			colors.add(Color.argb(255, 255, 162, 0)); // yellow
			colors.add(Color.argb(255, 181, 86, 216)); // purple
			colors.add(Color.argb(255, 32, 188, 206)); // blue
			colors.add(Color.argb(255, 153, 203, 23)); // green
			colors.add(Color.argb(255, 98, 152, 199)); // blue2
			colors.add(Color.argb(255, 238, 136, 111));
			colors.add(Color.argb(255, 127, 118, 171)); // tim than
			colors.add(Color.argb(255, 62, 179, 153)); // xanh nhat
			colors.add(Color.argb(255, 115, 194, 128)); // xanh nen
			colors.add(Color.argb(255, 219, 103, 112));
			
			// extra colors generated when there are more parts than predefined colors
			if (_count > 11) {
				for (int i = 11; i < _count; i++) {
					colors.add(Color.argb(255, (123*i) % 255, (234*i) % 255, (100*i) % 255));
				}
			}
			
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	public int getColor(int i){
		return colors.get(i);
	}
	
	private void createPipelinePoints(){
		try {
			pipelinePoints = new ArrayList<PipelineShape>();
			double heightBottom = 0;
			double heightTop = 0;
			// Stacks from the bottom up, starting with the last value, and leaves a DISTANCE_PART
			// gap above each slice.
			for (int i = _count - 1; i >= 0; i--) {
				PipeLineObject part = values.get(i);
				heightTop = heightBottom + part.getHeightOfPart();
				PipelineShape pipelineShape = getPipelineShape(heightBottom, heightTop);
				pipelinePoints.add(pipelineShape);
				heightBottom = heightTop + DISTANCE_PART;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	private PipelineShape getPipelineShape(double heightOfBottom, double heightOfTop){
		try {
			PipelineShape pipelineShape = null;
			// This is the left edge of the narrowest point. The width grows linearly from
			// MIN_WIDTH at height 0 to chartWidth at heightOfChart. For a 720 px screen, MIN_WIDTH
			// 80 and margin 30: xCenter is 320, and at full height the slice spans 30 to 690.
			double xCenter = (widthOfScreen - MIN_WIDTH) / 2;
			double yCenter = MAGIN_TOP + heightOfChart;
			double chartWidth = widthOfScreen - 2 * MAGIN_LEFT;
			double xLeftBottom = xCenter - (chartWidth - MIN_WIDTH) * heightOfBottom/heightOfChart/2 ;
			double xRightBottom = xCenter + MIN_WIDTH + (chartWidth - MIN_WIDTH) * heightOfBottom/heightOfChart/2 ;
			double xLeftTop = xCenter - (chartWidth - MIN_WIDTH) * heightOfTop/heightOfChart/2;
			double xRightTop = xCenter + MIN_WIDTH + (chartWidth - MIN_WIDTH) * heightOfTop/heightOfChart/2 ;
			// Heights are measured up from the baseline yCenter, so the screen y is the baseline
			// minus the height.
			Point leftTopPoint = new Point((int)xLeftTop, (int)(yCenter - heightOfTop));
			Point rightTopPoint= new Point((int)xRightTop, (int)(yCenter - heightOfTop));
			Point leftBottomPoint= new Point((int)xLeftBottom, (int)(yCenter - heightOfBottom));
			Point rightBottomPoint = new Point((int)xRightBottom, (int)(yCenter - heightOfBottom));
			pipelineShape = new PipelineShape();
			pipelineShape.setLeftBottomPoint(leftBottomPoint);
			pipelineShape.setLeftTopPoint(leftTopPoint);
			pipelineShape.setRightBottomPoint(rightBottomPoint);
			pipelineShape.setRightTopPoint(rightTopPoint);
			
			return pipelineShape;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return null;
	}


	private double getHeightOfChart(){
		try {
			double chartHeight = 0;
			for (PipeLineObject part: values) {
				double percent = part.getValue() / totalValue;
				// The base height is _count*MEDIUM_HEIGH_CHART_PART, but at least 350 px. With 3
				// values of 50, 30 and 20, the slices get 175, 105 and 70 px.
				double h = _count * MEDIUM_HEIGH_CHART_PART;
				if (h < 350) h = 350;
				double v = h * percent;
				
				// A small nonzero share is raised to MIN_HEIGHT, and a zero value gets ZERO_HEIGHT
				// so its slice is still visible and tappable.
				if (v > 0 && v < MIN_HEIGHT) {
					v = MIN_HEIGHT;
				}
				if (v == 0) {
					v = ZERO_HEIGHT;
				}
				chartHeight += v;
				part.setPercentage(percent);
				part.setHeightOfPart((int) v);
			}
			// Adds one gap per slice, including the unused gap above the top slice.
			chartHeight += (_count * DISTANCE_PART);
			return chartHeight;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return 0f;
	}
	
	private int getHeightOfReport(){
		try {
			

			int height = MAGIN_BOTTOM + MAGIN_TOP + (int)heightOfChart;
			
			for(PipeLineObject obj : values){
				// The report height is the margins plus the chart plus widthOfPart/36 for each
				// stage.
				int heightOfNote = obj.getWidthOfPart() / 36;
				height = height + heightOfNote;
			}
			
			return height ;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
		return 1;
	}
	
	private double getTotalValue(){
		double totalValue = 0;
		try {
			for (PipeLineObject part: values) {
				totalValue += part.getValue();
			}
			// A sum of zero becomes 1 so the shares in getHeightOfChart come out as 0 rather than
			// a division by zero.
			if (totalValue == 0) {
				totalValue = 1f;
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return totalValue;
	}
	
	/**
	 * ratio is the weight of from; 0.35 means 35% from and 65% to.
	 */
	private static int blendColors(int from, int to, float ratio) {
		float inverseRatio = 1f - ratio;
		try {
			 
			 int color = Color.rgb((int) (Color.red(from) * ratio + Color.red(to) * inverseRatio),
			 (int) (Color.green(from) * ratio + Color.green(to) * inverseRatio),
			 (int) (Color.blue(from) * ratio + Color.blue(to) * inverseRatio));
			 return color;
		    }
	 catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
		return Color.BLUE;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			 int action = event.getAction();
			 switch (action & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_POINTER_DOWN:
			    case MotionEvent.ACTION_DOWN: 
			    {
			        break;
			    }
			    case MotionEvent.ACTION_MOVE: {
			       
			        break;
			    }
			    case MotionEvent.ACTION_POINTER_UP:
			    case MotionEvent.ACTION_UP: 
			    {
			    	// Repeats the stacking from createPipelinePoints to find the slice whose
			    	// vertical band holds the release point; a tap in a gap finds no title.
			    	double yCenter = MAGIN_TOP + heightOfChart;
			    	int y = (int) event.getY();
			    	double heightOfBottom = 0;
			    	double heightOfTop = 0;
			    	String title = "";
			    	for (int i = _count - 1; i >= 0; i--) {
			    		PipeLineObject part = values.get(i);
			    		heightOfTop = heightOfBottom + part.getHeightOfPart();
			    		if (y >= (int)(yCenter - heightOfTop) && y <= (int)(yCenter - heightOfBottom)) {
			    			title = this.getTitle(part, i);
			    			break;
			    		}
			    		heightOfBottom = heightOfTop + DISTANCE_PART;
					}
			    	if (title.length() > 0) {
			    		Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
			    		Log.d("Y", title);
			    	}
			    	
			        break;
			    }
			 }
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		
		 // Returning true consumes ACTION_DOWN, which the view needs in order to receive the later
		 // ACTION_UP.
		 return true;
	}
	
	private String getTitle(PipeLineObject obj, int i){
		try {
			String title = obj.getTitle() + ": " + CRMCommon.getDecimalFromDouble(obj.getValue()) + unit;
			// The top slice (index 0) shows only its value and unit; every other slice also gets
			// its ratio as a percentage. setUnit should be called before taps.
			if (i != 0) {
				title += " - " + CRMCommon.getDecimalFromDouble(Double.valueOf(obj.getRatio())) + "%";
			}
			return title;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return "";
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
