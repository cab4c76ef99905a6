/*
 * An immutable coloured dot: draw sets the shared paint's colour and fills a circle whose diameter
 * equals width. toString omits width.
 */
package com.talvovia.lettertrace;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Point {
	public final float x,y;
	public final float width;
	public final int col;

	public Point(float x, float y, int col_in, float wid_in) {
		this.x = x;
		this.y = y;
		this.col = col_in;
		this.width = wid_in;
	}

	public void draw(Canvas canvas, Paint paint) {
		// The caller's paint keeps this colour after the call returns.
		paint.setColor(col);
		// This is where we do our drawing
        canvas.drawCircle(x, y, width/2, paint);
	}

	@Override
	public String toString() {
		return x + ", " + y+", "+col;
	}
}
