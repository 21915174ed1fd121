package com.wamslib;

import android.app.Activity;
import android.os.Handler;

/**
 * Part of the plain stand-in for the ad SDK (see WAMS). Its callbacks do nothing unless overridden;
 * on every resume it posts onWAMSBannerReady with the banner id.
 */
public class WAMSActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				onWAMSBannerReady("Banner");
			}
		});
	}

	public void onWAMSReady(boolean success) {
	}

	public void onWAMSBannerReady(String id) {
	}

	public void onInterstitialClose(String actionId) {
	}
}
