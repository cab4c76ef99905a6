/*
 * A drawing screen that puts a custom PaintView on a black layout with a banner ad and an
 * interstitial. PaintView builds one Path from touch events and renders the letter, board and path
 * into an offscreen bitmap and onto the screen canvas on each draw. It then counts red, black and
 * white pixels in the offscreen bitmap, stores the first count as a baseline, and applies the same
 * lose (black below ~95%) and win (red below ~25%) thresholds. The dialog buttons call clear(),
 * which starts a fresh path and blacks out the offscreen bitmap.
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
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class DrawingActivity extends Activity {

	PaintView pv;
	RelativeLayout reldraw;
	private AdView mAdView;
	private int choix;
	char caractere = 'A';
	int col_mode;
	InterstitialAd interstitial;
	private AdRequest adRequest;

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawing_activity);
		reldraw = findViewById(R.id.rell);
		getIntent();
		// Picks index 0..25 into R.array.alphabet.
		choix = (int) (Math.random() * 26);

		caractere += choix;
		col_mode = 0;
		// The PaintView constructor calls reldraw.setFocusable, so reldraw must be assigned before
		// this line.
		pv = new PaintView(this);
		pv.setBackgroundColor(Color.BLACK);

		reldraw.setBackgroundColor(Color.BLACK);
		reldraw.addView(pv);
		reldraw.setDrawingCacheEnabled(true);
		adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitial.loadAd(adRequest);
		AdView adView = new AdView(this);
		android.widget.RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.loadAd(adRequest);
		// The banner is added after pv, so it is drawn above the drawing area at the top of the
		// layout.
		reldraw.addView(adView, params2);

	}

	protected void onDestroy() {
		// Releases the sound pool owned by the PaintView created in onCreate.
		pv.mSounds.release();
		super.onDestroy();
	}

	private class PaintView extends View {
		/**
		 * Offscreen image created in onSizeChanged. The canvas field draws into it, and onDraw
		 * counts its pixels.
		 */
		Bitmap bitmap;
		private Canvas canvas;
		private Path path;
		Bitmap bitmap2;
		private Paint paint, letter;
		private int colour;
		int somme = 0;
		int somme2 = 0;
		int red = 0, black = 0;
		boolean firstTime = true;
		List<Point> points = new ArrayList<Point>();
		Bitmap letterboard;
		boolean gameover = false;
		/**
		 * Minimum movement, in touch coordinates along either axis, before a move extends the
		 * path.
		 */
		private static final float TOUCH_TOLERANCE = 0.8f;
		private Bitmap bgImage;
		private float mX, mY;
		int playedGame = 1;
		private Context context;
		protected Boolean pencil;
		private SoundPool mSounds;
		private int goodSound;
		private int badSound;
		float wid_mode;

		private PaintView(Context c) {

			super(c);
			context = c;

			colour = Color.WHITE;
			path = new Path();
			paint = new Paint();
			letter = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(colour);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);

			setFocusable(true);
			setFocusableInTouchMode(true);

			reldraw.setFocusable(true);
			reldraw.setFocusableInTouchMode(true);

			paint.setAntiAlias(true);
			letter.setStyle(Paint.Style.FILL);
			letter.setStrokeWidth(1);
			letter.setColor(Color.RED);
			letterboard = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.letterboard);
			mSounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			goodSound = mSounds.load(context, R.raw.win, 1);
			badSound = mSounds.load(context, R.raw.error, 1);
			this.setDrawingCacheEnabled(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			// Recreated on every size change, so strokes drawn before a resize are discarded.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);

		}

		private void touchStart(float x, float y) {
			path.moveTo(x, y);

			mX = x;
			mY = y;
			Point point = new Point(x, y, Color.WHITE, wid_mode);
			points.add(point);

		}

		private void touchUp() {
			// Ends the path at the last accepted position and stamps it into the offscreen bitmap.
			// The path is not reset, so later draws still render it.
			path.lineTo(mX, mY);

			canvas.drawPath(path, paint);

		}

		private void touchMove(float x, float y) {

			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// Curves to the midpoint using the previous position as control. Example: from
				// (10,20) to (14,28) the control is (10,20) and the end is (12,24), which smooths
				// the stroke.
				path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				// Links to the previous point, which touchStart guarantees exists within a
				// gesture.
				Point point = new FriendlyPoint(x, y, Color.WHITE,
						points.get(points.size() - 1), wid_mode);
				points.add(point);
			}

		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {

			float x = e.getX();
			float y = e.getY();

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(x, y);
				// Offsetting by the tolerance makes dx = dy = 0.8, which passes the ≥ check, so a
				// single tap still leaves a short segment.
				touchMove(x + TOUCH_TOLERANCE, y + TOUCH_TOLERANCE);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp();
				invalidate();
				break;
			}

			// Always returns true, so the view keeps receiving the rest of the gesture.
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onDraw(Canvas canvas) {

			// Same sizing as DrawView: 1080×1920 gives a text size ≈ 831.4 and a stroke width ≈
			// 83.1.
			float size = (float) Math
					.sqrt((getWidth() * getHeight()) / 3);
			wid_mode = size / 10;
			letter.setTextSize(size);
			// Each draw repaints the letter and board into the offscreen bitmap over earlier
			// content and then redraws the path. Strokes survive only because the path keeps
			// growing.
			this.canvas.drawText(
					getResources().getStringArray(R.array.alphabet)[choix],
					getWidth() / 2 - getWidth() / 8, getHeight() / 2
							+ getHeight() / 5 + 30, letter);
			this.canvas.drawBitmap(letterboard, null, new RectF(0, 0,
					getWidth(), getHeight()), null);

			// The same layers are drawn onto the screen canvas so the user sees what is being
			// counted.
			canvas.drawText(
					getResources().getStringArray(R.array.alphabet)[choix],
					getWidth() / 2 - getWidth() / 8, getHeight() / 2
							+ getHeight() / 5 + 30, letter);
			canvas.drawBitmap(letterboard, null, new RectF(0, 0, getWidth(),
					getHeight()), null);

			paint.setStrokeWidth(wid_mode);
			// Two fixed dots are stamped in the stroke colour and width on each draw; they cover
			// letter or background pixels there and are counted as white.
			this.canvas.drawPoint(200, 200, paint);
			this.canvas.drawPoint(100, 100, paint);
			this.canvas.drawPath(path, paint);

			canvas.drawPath(path, paint);

			reldraw.setDrawingCacheEnabled(true);

			int rr = 0, bl = 0, ww = 0;

			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			// Counts come from the offscreen bitmap, not from the screen canvas.
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

			somme = 0;

			// Count letter (red), background (black) and stroke (white) pixels
			for (int i = 0; i < pixels.length; i++) {

				if (pixels[i] == Color.RED)
					rr++;
				if (pixels[i] == Color.BLACK)
					bl++;
				if (pixels[i] == Color.WHITE)
					ww++;

			}

			// First draw after a reset: these counts become the baseline for both thresholds.
			if (firstTime) {
				red = rr;
				black = bl;
				firstTime = false;
				Log.i("Red", "" + red);
				Log.i("black", "" + black);
			}
			Log.i("mRed", "" + rr);
			Log.i("mblack", "" + bl);
			Log.i("white", "" + ww);
			// Integer division first: a baseline of 10000 black pixels gives 9500, so the round is
			// lost once 500 or more black pixels are covered.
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

			// Example: a baseline of 1000 red pixels gives 250, so the round is won once fewer
			// than 250 red pixels remain uncovered.
			if (rr < red / 100 * 25 && !gameover) {
				showDialog(context.getString(R.string.congrats),
						context.getString(R.string.win));
				gameover = true;
				playedGame++;
				if (playedGame == 3) {
					playedGame = 1;
					interstitial.show();
					interstitial.loadAd(adRequest);
				}
			}

		}

		protected void clear() {
			// Drops the old stroke and blacks out the offscreen bitmap. The letter and board come
			// back on the next onDraw, which also retakes the baseline because callers set
			// firstTime.
			path = new Path();
			canvas.drawColor(Color.BLACK);
			if (bgImage != null) {
				canvas.drawBitmap(bgImage, 0, 0, null);
			}

			invalidate();
		}

		void showDialog(final String title, final String str) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(title).setMessage(str).setCancelable(false);
			// Only a message exactly equal to "You Win" gets the win sound and a single Next
			// button. Any other text is treated as a loss.
			if (str.equals("You Win")) {
				mSounds.play(goodSound, 1, 1, 1, 0, 1f);

				dialog.setPositiveButton(context.getString(R.string.next),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								gameover = false;
								firstTime = true;
								choix = (int) (Math.random() * 26 + 0);
								clear();
							}
						}).show();
			} else {
				mSounds.play(badSound, 1, 1, 1, 0, 1f);
				dialog.setPositiveButton(
						context.getString(R.string.try_again),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								gameover = false;
								// Try again keeps the current letter and only clears the drawing.
								firstTime = true;

								clear();
							}
						}).setNegativeButton(context.getString(R.string.next),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								gameover = false;
								firstTime = true;
								choix = (int) (Math.random() * 26 + 0);
								clear();
							}
						}).create().show();

			}
		}

	}
}
