/*
 * Draws up to six coloured bands as rectangles over the resistor image, placing each one by
 * fractions of the canvas size. The fragment hands over its code array, the band count and, for
 * each band, the colour list to index. onDraw looks up each band's colour as
 * colorsBand[band][code]. It always paints the first four bands, the fifth only for five or more
 * bands, and the sixth only for six.
 */
package com.zaltazo.CircuitCalculator.ResistorColorCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltazo.bjtfetcalculator.R;

import java.util.ArrayList;

public class ResistorImageView extends ImageView {
	Context context;
	int[] colorCodeValue={0,0,0,0,0,0};
	int numberOfBands=4;
	
	// band positions and sizes as fractions of the view size
	private final float firstBand = 0.34526855f;	
	private final float secondBand = 0.39641944f;
	private final float thirdBand = 0.44757032f;
	private final float fourthBand = 0.49872124f;
	private final float fifthBand = 0.5498721f;
	/**
	 * Bands are spaced two band widths apart, which leaves a gap as wide as each band.
	 */
	private final float sixthBand = 0.601023f;
	private final float bandWidth = 0.025575448f;
	private final float bandTop = 0.11111111f;
	private final float bandHeight = 0.7777778f;

	ArrayList<ArrayList<Integer>> colorsBand;
	int screenWidth, screenHeight;
	
	public ResistorImageView(Context context) {
		super(context);
		setBackgroundColor(0x00FFFFFF);
	}
	
	public ResistorImageView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		colorsBand = new ArrayList<ArrayList<Integer>>();
				
		// Every band starts with the numeric colour list; the fragment swaps in other lists
		// through setColors.
		for (int t=0;t<6;t++) {
			ArrayList<Integer> colors = new ArrayList<Integer>();
			
			int[] retrieveColor = 	
					context.getResources().getIntArray(R.array.colorNumeric);
			for (int re : retrieveColor) {
			    colors.add(re);
			}
		    colorsBand.add(colors);

		}
	}
	
	public ResistorImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs, defStyle);
	}
	
	public void setColorCode(int[] colorCode) {
		// The caller's array itself is kept, so later edits by the fragment show on the next draw.
		colorCodeValue = colorCode;
	}

	public void setNumberOfBands(int numberOfBands) {
		this.numberOfBands = numberOfBands;
	}
	
	public void setColors(int RColorID,int band) {
		ArrayList<Integer> colors = new ArrayList<Integer>();
		int[] retrieveColor = 	
				context.getResources().getIntArray(RColorID);
		for (int re : retrieveColor) {
		    colors.add(re);
		}
	    colorsBand.set(band, colors);
		
	}
	
	private void drawRect(Canvas canvas, int color, float x,float y, float w,float h) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		p.setColor(color);
		// Fractions scale to pixels: on a 1000 by 450 canvas the first band spans x 345.3 to 370.8
		// and y 50 to 400.
		canvas.drawRect(x * screenWidth, y * screenHeight, (x+w) * screenWidth, (y+h) * screenHeight, p);		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();

		// All six colours are looked up even when fewer bands are drawn, so every code must be a
		// valid index into its band's list.
		int colorBand0 = colorsBand.get(0).get(colorCodeValue[0]);
		int colorBand1 = colorsBand.get(1).get(colorCodeValue[1]);
		int colorBand2 = colorsBand.get(2).get(colorCodeValue[2]);
		int colorBand3 = colorsBand.get(3).get(colorCodeValue[3]);
		int colorBand4 = colorsBand.get(4).get(colorCodeValue[4]);
		int colorBand5 = colorsBand.get(5).get(colorCodeValue[5]);
		
		drawRect(canvas, colorBand0,firstBand,bandTop,bandWidth,bandHeight);
		drawRect(canvas, colorBand1,secondBand,bandTop,bandWidth,bandHeight);
		drawRect(canvas, colorBand2,thirdBand,bandTop,bandWidth,bandHeight);
		drawRect(canvas, colorBand3,fourthBand,bandTop,bandWidth,bandHeight);
		if (numberOfBands>4)
			drawRect(canvas, colorBand4,fifthBand,bandTop,bandWidth,bandHeight);
		if (numberOfBands>5)
			drawRect(canvas, colorBand5,sixthBand,bandTop,bandWidth,bandHeight);
	}
	
	
}
