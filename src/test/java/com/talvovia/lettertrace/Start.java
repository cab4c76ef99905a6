package com.talvovia.lettertrace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android is the host and Robolectric stands in for it, so this starts MainActivity as
 * Android would, writes its screen to target/start.png, taps Play, starts the activity that the
 * tap asked for and writes its screen to target/tracing.png. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		write(frame(main), "target/start.png");
		tap(main, main.findViewById(R.id.play));
		Activity round = Robolectric.buildActivity(DrawingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		write(frame(round), "target/tracing.png");
	}

	/** Draws the window as one of Android's frames would. */
	static Bitmap frame(Activity activity) {
		// The decor must already be laid out: a zero width or height makes createBitmap throw.
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		return screen;
	}

	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time equals the event time and no meta keys are held. Each event is sent to the
		// decor in window coordinates.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		// The event goes back to the pool, so it must not be used after this.
		event.recycle();
	}

	static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// This is the view's centre in window coordinates, which the decor expects.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		// A View posts its click on ACTION_UP, so the click runs only when the looper idles.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void write(Bitmap screen, String file) throws Exception {
		// The target folder must already exist. PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
