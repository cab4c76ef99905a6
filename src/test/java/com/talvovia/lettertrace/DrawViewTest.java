/*
 * Checks DrawView on its own, hosted in a bare Activity whose intent carries "choix". The letter
 * it draws is red, and tracing it or scribbling beside it brings up the win or lose dialog.
 * Strokes take the set colour, and clearPoints brings back the first frame. Each test calls host
 * first, so activity and view are set before use.
 */
package com.talvovia.lettertrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** DrawView hosted by a caller's plain Activity, with the letter from the intent's "choix". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

	Activity activity;
	DrawView view;

	void host(int choix) {
		activity = Robolectric.buildActivity(Activity.class,
				new Intent().putExtra("choix", choix)).setup().get();
		view = new DrawView(activity);
		activity.setContentView(view);
		// Idling the main looper runs whatever the setup posted before a test draws or touches the
		// view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theChosenLetterIsDrawnAndTracingItWins() {
		host(8);
		Bitmap screen = Start.frame(activity);
		// The bounds start inverted, with left at the width and right at 0, so the first red pixel
		// sets all four.
		int left = screen.getWidth(), right = 0, top = screen.getHeight(), bottom = 0;
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++)
				if (screen.getPixel(x, y) == Color.RED) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
		// For example, a red box 20 wide and 200 tall passes, since 80 < 200; a box wider than a
		// quarter of its height fails.
		assertTrue("an I: tall and thin", (right - left) * 4 < bottom - top);
		AlertDialog won = GameTest.trace(activity);
		assertEquals("Congratulations", shadowOf(won).getTitle().toString());
		assertEquals("You Win", shadowOf(won).getMessage().toString());
	}

	@Test
	public void scribblingOverTheBackgroundLoses() {
		host(22);
		AlertDialog lost = GameTest.scribble(activity);
		assertEquals("Sorry", shadowOf(lost).getTitle().toString());
		assertEquals("You Lose", shadowOf(lost).getMessage().toString());
	}

	@Test
	public void strokesTakeTheChosenColourAndClearPointsWipesThem() {
		host(0);
		Bitmap start = Start.frame(activity);
		view.changeColour(1);
		Start.touch(activity, MotionEvent.ACTION_DOWN, 60, 150);
		Start.touch(activity, MotionEvent.ACTION_MOVE, 60, 250);
		// The 100-pixel stroke from (60,150) down to (60,250) must leave more than 1000 blue
		// pixels, so colour 1 draws blue.
		assertTrue(GameTest.count(Start.frame(activity), Color.BLUE) > 1000);
		view.clearPoints();
		// After clearPoints the frame must match the one taken before any stroke, pixel for pixel.
		assertTrue(start.sameAs(Start.frame(activity)));
	}
}
