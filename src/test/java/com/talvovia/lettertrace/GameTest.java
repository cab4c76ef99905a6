/*
 * Drives the game through MainActivity and DrawingActivity as a player would, by tapping and
 * dragging on the drawn window and reading back its pixels and dialogs. play starts a round from
 * the Play button and draws its first frame. trace taps dots onto red letter pixels until a dialog
 * shows, and scribble drags across the black background until one shows. press clicks a dialog
 * button and then idles the looper so the click's work runs. showing yields the latest alert
 * dialog only while it is still on screen.
 */
package com.talvovia.lettertrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game as MainActivity joins it: the start screen, then rounds of DrawingActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	@Test
	public void startScreenShowsPlayAndMoreGames() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Button play = main.findViewById(R.id.play);
		// The button after Play in the same parent is taken as "More games", so this relies on the
		// layout's child order.
		Button more = (Button) ((ViewGroup) play.getParent()).getChildAt(1);
		assertTrue(play.isShown() && more.isShown());
		assertEquals("Play", play.getText().toString());
		assertEquals("More games", more.getText().toString());
		// The banner is the second child of the buttons' grandparent and must sit at the top of
		// its own parent.
		View banner = ((ViewGroup) play.getParent().getParent()).getChildAt(1);
		assertTrue(banner instanceof AdView && banner.isShown() && banner.getTop() == 0);
	}

	@Test
	public void moreGamesOpensTheStoreSearchOrSaysThereIsNone() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View more = ((ViewGroup) main.findViewById(R.id.play).getParent()).getChildAt(1);
		Start.tap(main, more);
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pub:Example+Studio", search.getDataString());

		// With activity checking on, a start with no matching activity fails, so the second tap
		// must take the toast path.
		shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
		Start.tap(main, more);
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
	}

	/** Starts a round as Play does, and draws its first frame. */
	static DrawingActivity play() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Start.tap(main, main.findViewById(R.id.play));
		// Starting DrawingActivity with the very intent Play sent carries its extras into the
		// round.
		Intent round = shadowOf(main).getNextStartedActivity();
		assertEquals(DrawingActivity.class.getName(), round.getComponent().getClassName());
		DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, round).setup().get();
		Start.frame(activity);
		return activity;
	}

	@Test
	public void tracingTheLetterWinsAndNextClearsTheBoard() {
		DrawingActivity activity = play();
		AlertDialog won = trace(activity);
		assertEquals("You Win", shadowOf(won).getMessage().toString());
		assertEquals("Congratulations", shadowOf(won).getTitle().toString());
		press(won, AlertDialog.BUTTON_POSITIVE);
		Bitmap board = Start.frame(activity);
		// After the positive button the board shows a letter in red again, and no white pixels
		// remain from strokes.
		assertTrue(count(board, Color.RED) > 1000);
		assertEquals(0, count(board, Color.WHITE));
	}

	@Test
	public void paintingOverTheBackgroundLosesAndTryAgainClearsTheSameLetter() {
		DrawingActivity activity = play();
		Bitmap start = Start.frame(activity);
		AlertDialog lost = scribble(activity);
		assertEquals("Sorry", shadowOf(lost).getTitle().toString());
		assertEquals("You Lose", shadowOf(lost).getMessage().toString());
		press(lost, AlertDialog.BUTTON_POSITIVE);
		// Try again must restore exactly the starting frame, so the same letter is shown.
		assertTrue(start.sameAs(Start.frame(activity)));
	}

	@Test
	public void aRoundAfterNextIsJudgedOnWhatTheScreenShows() {
		DrawingActivity activity = play();
		press(scribble(activity), AlertDialog.BUTTON_NEGATIVE);
		// After the lose dialog's negative button, tracing whatever letter is now drawn must still
		// win.
		assertEquals("You Win", shadowOf(trace(activity)).getMessage().toString());
	}

	@Test
	public void anInterstitialShowsAfterEverySecondRound() {
		DrawingActivity activity = play();
		press(scribble(activity), AlertDialog.BUTTON_POSITIVE);
		// No interstitial is logged when the first round ends; the second round's end brings the
		// first log line.
		assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
		scribble(activity);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void everyLetterCanComeUp() {
		Set<Character> letters = new HashSet<>();
		// Up to 600 fresh activities are created, stopping early once all 26 letters have been
		// seen; caractere is read straight after create.
		for (int i = 0; i < 600 && letters.size() < 26; i++)
			letters.add(Robolectric.buildActivity(DrawingActivity.class).create().get().caractere);
		assertEquals(26, letters.size());
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog showing() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null both when no dialog has been made and when the latest one was dismissed.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static int count(Bitmap screen, int colour) {
		int n = 0;
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++)
				if (screen.getPixel(x, y) == colour) n++;
		return n;
	}

	/** Taps the letter where a dot covers the most red and the least black, until a dialog shows. */
	static AlertDialog trace(Activity activity) {
		// There are at most 200 taps, and each pass takes a fresh frame so every pick sees the
		// dots already drawn.
		for (int tap = 0; tap < 200 && showing() == null; tap++) {
			Bitmap screen = Start.frame(activity);
			int w = screen.getWidth(), h = screen.getHeight(), r = 10, best = 0, bx = 0, by = 0;
			int[] px = new int[w * h];
			screen.getPixels(px, 0, w, 0, 0, w, h);
			// Centres are sampled every 2 pixels and kept r from each edge, so the disc of radius
			// 10 stays inside the bitmap.
			for (int y = r; y < h - r; y += 2)
				for (int x = r; x < w - r; x += 2) {
					if (px[y * w + x] != Color.RED) continue;
					int score = 0;
					for (int dy = -r; dy <= r; dy++)
						for (int dx = -r; dx <= r; dx++) {
							int p = px[(y + dy) * w + x + dx];
							// In the disc each red pixel adds 1 and each black pixel takes 2. For
							// example, 200 red and 40 black score 200 - 80 = 120, and other
							// colours add nothing.
							if (dx * dx + dy * dy <= r * r)
								score += p == Color.RED ? 1 : p == Color.BLACK ? -2 : 0;
						}
					if (score > best) { best = score; bx = x; by = y; }
				}
			// A best of 0 means no red centre scored above zero, so tapping stops and the dialog
			// check below decides.
			if (best == 0) break;
			Start.touch(activity, MotionEvent.ACTION_DOWN, bx, by);
			// The board is drawn between press and release, as during a real touch.
			Start.frame(activity);
			Start.touch(activity, MotionEvent.ACTION_UP, bx, by);
		}
		Start.frame(activity);
		assertNotNull("no dialog", showing());
		return showing();
	}

	/**
	 * Strokes to and fro across the black above the letter, a frame after each move, until a dialog
	 * shows; the finger lifts after it, drawing one more frame.
	 */
	static AlertDialog scribble(Activity activity) {
		Bitmap screen = Start.frame(activity);
		// top is the first row with black and redTop the first row with red; left and right span
		// the black across all rows.
		int top = -1, redTop = -1, left = screen.getWidth(), right = 0;
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++) {
				int p = screen.getPixel(x, y);
				if (p == Color.RED && redTop < 0) redTop = y;
				if (p != Color.BLACK) continue;
				if (top < 0) top = y;
				left = Math.min(left, x);
				right = Math.max(right, x);
			}
		Start.touch(activity, MotionEvent.ACTION_DOWN, left + 15, top + 15);
		// Rows run 20 pixels apart, from 15 below the black top to 15 above the first red row,
		// with 60-pixel steps across each row. For example, top 0 and redTop 200 give rows 15, 35,
		// …, 175. Both loops stop as soon as a dialog shows.
		for (int y = top + 15; y < redTop - 15 && showing() == null; y += 20)
			for (int x = left + 15; x < right - 15 && showing() == null; x += 60) {
				Start.touch(activity, MotionEvent.ACTION_MOVE, x, y);
				Start.frame(activity);
			}
		Start.touch(activity, MotionEvent.ACTION_UP, right - 15, top + 15);
		Start.frame(activity);
		assertNotNull("no dialog", showing());
		return showing();
	}
}
