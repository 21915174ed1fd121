package com.wamslib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plain stand-in for the ad SDK: there is no ad network here. It serves no real ads: init reports
 * ready, a banner is a placeholder view with the word "Ad", and no interstitial is ever ready.
 */
public class WAMS {
	private static WAMS _Instance;
	private WAMSActivity listener;
	private boolean showLog;

	public static WAMS getInstance() {
		if (_Instance == null) {
			_Instance = new WAMS();
		}
		return _Instance;
	}

	/**
	 * Posts onWAMSReady(true) to the listener on the main thread, never inside init itself.
	 */
	public void init(Activity activity, WAMSActivity listener) {
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (WAMS.this.listener != null) {
					WAMS.this.listener.onWAMSReady(true);
				}
			}
		});
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public boolean isInterstitialReadyForAction(Activity activity, String actionId) {
		return false;
	}

	public boolean showInterstitial(Activity activity, String actionId, WAMSActivity listener) {
		if (showLog) {
			Log.i("WAMS", "no interstitial for " + actionId);
		}
		return false;
	}

	public View addBanner(Activity activity, String id) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * activity.getResources().getDisplayMetrics().density)));
		return banner;
	}

	public void finish() {
		listener = null;
		showLog = false;
	}
}
