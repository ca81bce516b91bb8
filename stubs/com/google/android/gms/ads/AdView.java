// Stand-in for the ads SDK, which is not served here: a plain text view that logs the calls handed
// on to it and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("AdView", "loadAd");
	}

	public void pause() {
		Log.i("AdView", "pause");
	}

	public void resume() {
		Log.i("AdView", "resume");
	}

	public void destroy() {
		Log.i("AdView", "destroy");
	}
}
