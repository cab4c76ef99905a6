/*
 * A start screen that inflates the main layout inside a RelativeLayout with a banner ad pinned to
 * the top. The play button starts DrawingActivity. showMoreGames opens a store search and shows a
 * toast when no app handles the intent.
 */
package com.talvovia.lettertrace;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout mainlayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.activity_main, null);
		mainlayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		Button playbutton = mainlayout.findViewById(R.id.play);
		playbutton.setOnClickListener(this);
		AdView adView = new AdView(this);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The wrapper is a RelativeLayout so the banner's CENTER_HORIZONTAL and ALIGN_PARENT_TOP
		// rules take effect. mainlayout is added first, so the banner draws above it.
		RelativeLayout layout = new RelativeLayout(MainActivity.this);
		layout.addView(mainlayout);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(AdSize.BANNER);

		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		
		adView.loadAd(adRequest);
		layout.addView(adView, params2);
		setContentView(layout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void showMoreGames(View v) {

		// The market: scheme is only handled by an installed store app, so on devices without one,
		// startActivity throws and the catch below runs.
		Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "You don't have Google Play installed",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		
			// Any click routed here starts DrawingActivity without extras, whichever view was
			// clicked.
			Intent i = new Intent(MainActivity.this,DrawingActivity.class);
			startActivity(i);
		
		
	}

}
