/*
 * Draws a row of page-indicator dots, larger for the current page, and resizes itself to fit them.
 * The owner sets the count with setNumberOfPages and the current index with setPageNumber, which
 * triggers the redraw.
 */
package com.zaltazo.CircuitCalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PageViewImage extends ImageView{
	int numberOfPages = 0;
	int pageNumber = 0;

	public PageViewImage(Context context) {
		super(context);
	}

	public PageViewImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageViewImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Does not invalidate, so a new count appears on the next redraw, such as the one
	 * setPageNumber triggers.
	 */
	public void setNumberOfPages(int numOfPages) {
		this.numberOfPages = numOfPages;
	}

	public void setPageNumber(int pageNum) {
		this.pageNumber = pageNum;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float scale = this.getContext().getResources().getDisplayMetrics().density;
		// 15 dp converted to pixels and rounded; at density 2.0 this is 30 px.
		int DIAMETER = (int) (15.0f * scale + 0.5f);
				
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = DIAMETER;
		// One slot per dot plus one, since dot centres sit at (i+1) times the diameter; 3 pages at
		// 30 px give a 120 px width.
		params.width = (numberOfPages + 1) * DIAMETER;
		this.requestLayout();
		Paint p = new Paint();
		p.setColor(Color.GRAY);
		p.setStrokeWidth(canvas.getWidth() / 100);
		for (int i = 0; i < numberOfPages; i++) {
			float posx = (i+1) * DIAMETER;
			if (i == pageNumber) {
				canvas.drawCircle(posx, DIAMETER / 2, DIAMETER * 0.4f, p);
			} else {
				canvas.drawCircle(posx, DIAMETER / 2, DIAMETER * 0.2f, p);
			}
		}

		super.onDraw(canvas);
	}

}
