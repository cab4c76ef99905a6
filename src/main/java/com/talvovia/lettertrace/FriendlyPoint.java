package com.talvovia.lettertrace;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A touch sample joined to the one before it: drawn as its dot plus a line back to that point.
 */
public class FriendlyPoint extends Point {
	private final Point neighbour;

	public FriendlyPoint(float x, float y, int col_in, Point neighbour, float wid_in) {
		super(x, y, col_in, wid_in);
		this.neighbour = neighbour;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		paint.setStrokeWidth(width);
		// neighbour must not be null here; the shared paint keeps this stroke width after the
		// call.
		canvas.drawLine(neighbour.x, neighbour.y, x, y, paint);
	}
}
