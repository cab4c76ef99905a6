/*
 * A letter-tracing game view. It draws a red letter picked by index and stretches a board bitmap
 * over it. Touched points are drawn on top, and after each draw it counts the exact red and black
 * pixels in its drawing cache. The first count after a reset is kept as a baseline. A round is
 * lost when black pixels fall below about 95% of that baseline and won when red pixels fall below
 * about 25% of it. The result dialog's buttons reset the flags and points, and can also pick a new
 * letter.
 */
package com.talvovia.lettertrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrawView extends View implements View.OnTouchListener {
	Bitmap letterboard;
	List<Point> points = new ArrayList<Point>();
	Paint paint = new Paint();
	Paint letter = new Paint();
	Bitmap bitmap;
	private static SoundPool mSounds;
	private static int goodSound;
	private static int badSound;
	/**
	 * Index 0..25 into R.array.alphabet, used by onDraw to pick the letter text.
	 */
	private int choix;
	Context context;
	int somme = 0;
	int somme2 = 0;
	/**
	 * Baseline red and black pixel counts, captured by the first onDraw after firstTime is set.
	 */
	int red = 0, black = 0;
	/**
	 * While true, the next onDraw stores its pixel counts as the new baseline and then clears this
	 * flag.
	 */
	boolean firstTime = true;
	Random gen;
	int col_mode;
	float wid_mode;
	private static final String TAG = "DrawView";
	boolean gameover = false;
	char caractere = 'A';
	/**
	 * Counts finished rounds as 1→2→3; at 3 it resets to 1 and shows the interstitial, so the ad
	 * appears on every second finished round.
	 */
	int playedGame = 1;
	private AdRequest adRequest = new AdRequest.Builder().build();
	InterstitialAd interstitial;

	public DrawView(Context context) {
		super(context);
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitial.loadAd(adRequest);
		this.context = context;
		letterboard = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.letterboard);
		// Without intent extras a random letter is chosen; otherwise the caller's "choix" int is
		// used and must lie in 0..25 to index the alphabet array.
		if (((Activity) context).getIntent().getExtras() == null) {

			choix = (int) (Math.random() * 26 + 0);

		} else {
			choix = ((Activity) context).getIntent().getExtras().getInt("choix");
		}

		// Example: choix 2 turns 'A' into 'C'.
		caractere += choix;
		col_mode = 0;
		// The pool is shared by all DrawViews, so the one it replaces is released here.
		if (mSounds != null) {
			mSounds.release();
		}
		mSounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		goodSound = mSounds.load(context, R.raw.win, 1);
		badSound = mSounds.load(context, R.raw.error, 1);
		setFocusable(true);
		setFocusableInTouchMode(true);

		this.setOnTouchListener(this);

		paint.setAntiAlias(true);

		letter.setStyle(Paint.Style.FILL);
		letter.setStrokeWidth(1);
		letter.setColor(Color.RED);
		setDrawingCacheEnabled(true);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		setBackgroundColor(Color.BLACK);
	}

	public void clearPoints() {
		points.clear();
		forceRedraw();
	}

	public void forceRedraw() {
		invalidate();
	}

	public void changeColour(int col_in) {
		col_mode = col_in;
	}

	public void changeWidth(int wid_in) {
		wid_mode = wid_in;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDraw(Canvas canvas) {
		// Integer product and division run before the square root. Example: 1080×1920 gives
		// 2073600/3 = 691200, so size ≈ 831.4 and wid_mode ≈ 83.1.
		float size = (float) Math
				.sqrt((getWidth() * getHeight()) / 3);
		// Recomputed on every draw, so a width set through changeWidth lasts only until the next
		// onDraw.
		wid_mode = size / 10;
		letter.setTextSize(size);
		// The letter is drawn first, the board over the whole view next and the points last, so
		// the pixel counts below see all three layers.
		canvas.drawText(getResources().getStringArray(R.array.alphabet)[choix],
				getWidth() / 2 - getWidth() / 8, getHeight() / 2
				+ getHeight() / 5 + 30, letter);
		canvas.drawBitmap(letterboard, null, new RectF(0, 0, getWidth(),
				getHeight()), null);
		for (Point point : points) {
			point.draw(canvas, paint);
		}

		buildDrawingCache();
		bitmap = getDrawingCache(true);

		int rr = 0, bl = 0;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		somme = 0;

		// Count the remaining letter (red) pixels and the background (black) pixels
		for (int i = 0; i < pixels.length; i++) {

			// Matching is by exact ARGB value, so antialiased edge pixels in an in-between shade
			// count as neither red nor black.
			if (pixels[i] == Color.RED)
				rr++;
			if (pixels[i] == Color.BLACK)
				bl++;

		}

		if (firstTime) {
			red = rr;
			black = bl;
			firstTime = false;
		}

		Log.i("Red", "" + red);
		Log.i("Green", "" + bl);

		// Integer division runs first: black / 100 * 95 rounds down to a multiple of 95, so losing
		// means covering roughly more than 5% of the black background.
		if (bl < black / 100 * 95 && !gameover) {
			showDialog(context.getString(R.string.sorry),
					context.getString(R.string.loose));
			gameover = true;
			playedGame++;
			if (playedGame == 3) {
				playedGame = 1;
				interstitial.show();

				interstitial.loadAd(adRequest);

			}

		}

		// Example: a baseline of 1000 red pixels gives 1000/100*25 = 250, so the round is won once
		// fewer than 250 remain. With a baseline below 100 the threshold is 0 and this branch
		// cannot fire.
		if (rr < red / 100 * 25 && !gameover) {
			showDialog(context.getString(R.string.congrats),
					context.getString(R.string.win));
			gameover = true;
			playedGame++;
			if(playedGame == 3){
				playedGame = 1;
				interstitial.show();

				interstitial.loadAd(adRequest);
				
			}
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int new_col = 0;

		// A negative mode picks a random colour index 0..7 and stores it, so later touches keep
		// that same colour.
		if (col_mode < 0) {
			gen = new Random();
			col_mode = gen.nextInt(8);
		}

		if (col_mode >= 0) {
			switch (col_mode) {

			case 0:
				new_col = Color.WHITE;
				break;
			case 1:
				new_col = Color.BLUE;
				break;
			case 2:
				new_col = Color.CYAN;
				break;
			case 3:
				new_col = Color.GREEN;
				break;
			case 4:
				new_col = Color.MAGENTA;
				break;
			case 5:
				new_col = Color.RED;
				break;
			case 6:
				new_col = Color.YELLOW;
				break;
			case 7:
				new_col = Color.BLACK;
				break;
			}
		}

		Point point;
		buildDrawingCache();

		Log.i("X", "" + (int) event.getX());
		Log.i("Y", "" + (int) event.getY());

		// bitmap is only assigned in onDraw, so this check relies on at least one draw having
		// happened.
		if (event.getX() > 0 && event.getX() < bitmap.getWidth()
				&& event.getY() > 0 && event.getY() < bitmap.getHeight() ) {
			
			int co = getDrawingCache(true).getPixel((int) event.getX(),
					(int) event.getY());
			// Counts touches that land on an exact red pixel of the cached image.
			if (co == Color.RED) {
				somme2++;
			}
		}
		// A move links to the last stored point, so it relies on an earlier ACTION_DOWN having
		// added one. On an empty list the get call throws.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			point = new FriendlyPoint(event.getX(), event.getY(), new_col,
					points.get(points.size() - 1), wid_mode);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			point = new Point(event.getX(), event.getY(), new_col, wid_mode);
		} else {
			// Other actions, such as ACTION_UP, are not consumed and add no point.
			return false;
		}
		points.add(point);
		forceRedraw();
		Log.d(TAG, "point: " + point);
		return true;
	}

	void showDialog(final String title, final String str) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title).setMessage(str).setCancelable(false);
		// The branch is chosen by message text: only a message exactly equal to "You Win" gets the
		// win sound and a single Next button. Any other message gets the error sound plus Try
		// again and Next.
		if (str.equals("You Win")) {
			mSounds.play(goodSound, 1, 1, 1, 0, 1f);
			dialog.setPositiveButton(context.getString(R.string.next),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Next: a new random letter, a baseline retaken on the following draw,
							// and an empty point list.
							gameover = false;
							firstTime = true;
							choix = (int) (Math.random() * 26 + 0);
							points.removeAll(points);
							forceRedraw();
						}
					}).show();
		} else {
			mSounds.play(badSound, 1, 1, 1, 0, 1f);
			dialog.setPositiveButton(context.getString(R.string.try_again),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Try again keeps the same choix and only resets the flags and points.
							gameover = false;
							firstTime = true;
							forceRedraw();
							points.removeAll(points);
						}
					})
					.setNegativeButton(context.getString(R.string.next),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									gameover = false;
									firstTime = true;
									choix = (int) (Math.random() * 26 + 0);
									points.removeAll(points);
									forceRedraw();
								}
							}).create().show();
		}

	}

}
