// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner that, once loaded,
// shows a plain grey box of its size in place of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize size = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdUnitId(String id) {
	}

	/**
	 * This checks no ad unit ID or size and loads no ad, where the SDK requires both.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float dp = getResources().getDisplayMetrics().density;
		int width = size.width < 0 ? MeasureSpec.getSize(widthSpec) : (int) (size.width * dp);
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize((int) (size.height * dp), heightSpec));
	}
}
