/*
 * Home screen: a ViewPager of collage templates with a circle indicator, plus ad banners and
 * interstitials from the WAMS library. The page number times 12 becomes collageTemplate, and the
 * static openGallery adds an item id to it, clears earlier picks and starts an in-app multi-pick
 * activity for result. onActivityResult turns the returned paths into path and URI lists and
 * launches Editor with them and the template index. openGallery relies on static fields set in
 * onCreate, so a Main must have been created first.
 */
package com.cyrinia.art.studio.collages;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.customGallery.CustomGallery;
import com.helper.PagerGalleryAdapter;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrinia.art.studio.collages.promotion.PromoWall;
import com.viewpagerindicator.CirclePageIndicator;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;

import java.io.File;
import java.util.ArrayList;

public class Main extends WAMSActivity implements View.OnClickListener,CirclePageIndicator.PageNumEvent {
	/**
	 * Set in onCreate so the static openGallery can call startActivityForResult on the live
	 * activity.
	 */
	private static Main _MainInstance;
	private RelativeLayout BannerLayout;
	public static Context context;
	public static String PACKAGE_NAME;
	private CirclePageIndicator _Indicator;
	private ViewPager _Pager;
	/**
	 * Static so openGallery can clear it; it is cleared on create, on resume and in each
	 * openGallery, and picker results append to it.
	 */
	private static ArrayList<String> _SelectedImagePath = new ArrayList<String>();
	private ArrayList<Uri> _ChosenImageUri = new ArrayList<Uri>();
	/**
	 * Example: page 2 gives collageTemplate 24, and openGallery with id 5 then sets
	 * selectedTemplate to 29.
	 */
	public static int selectedTemplate = 0;
	public static int collageTemplate = 0;
	ImageView moreAppsButton;
	
	private PagerGalleryAdapter _PagerAdapter;
	Handler handler;
	ImageLoader imageLoader;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		context = getApplicationContext();
		PACKAGE_NAME = getApplicationContext().getPackageName();
		_MainInstance = Main.this;
		_SelectedImagePath.clear();
		
		WAMS.getInstance().init(this, this);
		WAMS.getInstance().setShowLog(true);

		//get the indicator
		RelativeLayout circleViewHolder = (RelativeLayout) findViewById(R.id.circleViewHolderRelativeLayout);
		_Indicator = (CirclePageIndicator) circleViewHolder.findViewById(R.id.circle);
		_Pager = (ViewPager) findViewById(R.id.pager);
		_Indicator.setActivity(this);
		
		_PagerAdapter = new PagerGalleryAdapter(this);
		_Pager.setAdapter(_PagerAdapter);
		
		//fix states of indicator:
		float tempFloatDensity = getResources().getDisplayMetrics().density;
		_Indicator.setRadius(	getResources().getDimension(R.dimen.circleRadius) * tempFloatDensity);
		_Indicator.setFillColor(getResources().getColor(R.color.innerOfSelectedCircleColor));
		_Indicator.setPageColor(getResources().getColor(R.color.innerOfCircleColor));
		_Indicator.setStrokeColor(getResources().getColor(R.color.outerOfCircleColor));
		// Stroke width is 1.5 scaled by density, e.g. 3 pixels at density 2.
		_Indicator.setStrokeWidth(1.5f * tempFloatDensity);
		_Indicator.setViewPager(_Pager);
		
		initImageLoader();
		
	 //init ads
		BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);
		BannerLayout.setVisibility(View.VISIBLE);
	
		moreAppsButton  = (ImageView) findViewById(R.id.more_apps_button);
		moreAppsButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_apps_button:
				Intent i = new Intent(this,PromoWall.class);
				startActivity(i);
				break;
	
			default:
				break;
		}
	}

	public static void openGallery(Context con, int id) {
		_SelectedImagePath.clear();
		selectedTemplate = collageTemplate + id;
		Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
		// setPackage keeps the pick action within this app, so only an activity of this package
		// can answer it.
		i.setPackage(PACKAGE_NAME);
		_MainInstance.startActivityForResult(i, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 200 from openGallery with RESULT_OK proceeds; a cancelled pick leaves the
		// lists as they are.
		if (requestCode == 200 && resultCode == RESULT_OK) {

			String[] all_path = data.getStringArrayExtra("all_path");

			ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

			// keep the URIs in step with the freshly picked paths
			_ChosenImageUri.clear();

			for (String string : all_path) {

				CustomGallery item = new CustomGallery();

				// The plain path becomes a URI with no scheme, e.g. /sdcard/a.jpg keeps that same
				// text.
				_ChosenImageUri.add(Uri.parse(new File(string).toString()));

				item.sdcardPath = string;
				_SelectedImagePath.add(string);
				dataT.add(item);
			}

			Intent i = new Intent(this, Editor.class);
			i.putStringArrayListExtra("arrayOfStrings", _SelectedImagePath);

			i.putExtra("arrayOfUris", _ChosenImageUri);
		    i.putExtra("collageTemplate", selectedTemplate);
			startActivity(i);
		}
	}

	/**
	 * Reads the DATA column of the first row a managed query returns for uri; it expects at least
	 * one row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private void initImageLoader() 
	{
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// alpha.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		
		// A weak-reference memory cache lets the garbage collector reclaim decoded bitmaps under
		// pressure.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());
		
		ImageLoaderConfiguration config = builder.build();
		
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so this configuration applies to every later
		// caller of getInstance.
		imageLoader.init(config);
		
		handler = new Handler();
	}	
	
	@Override
	public void onResume()
	{
		super.onResume();
		_SelectedImagePath.clear();
		// Recomputes the base from the indicator's page on return, e.g. page 1 gives 12.
		collageTemplate = _Indicator.getCurrentPage() * 12;
	}

	@Override
	public void onPagerSelectedPage(int pageNum) {
		collageTemplate = pageNum * 12;
	}
	
	
	@Override
	public void onBackPressed() {
		System.gc();
		// If no interstitial is shown the activity finishes at once; otherwise finishing waits for
		// onInterstitialClose with the Exit id.
		if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Exit), this))
		{
			finish();
		}
	}
	
	@Override
	public void onInterstitialClose(String actionId)
	{
		// Only the Exit interstitial ends the activity; closing the Start one leaves it open.
		if (actionId.equalsIgnoreCase(getString(R.string.Exit)))
		{
			WAMS.getInstance().finish();
			System.gc();
			finish();
		}
	}

	@Override
	public void onWAMSBannerReady(String id)
	{
		// Replaces whatever banner the holder had with the new one; a null view keeps the old
		// content.
		View bv = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
		if (bv != null)
		{
			BannerLayout.removeAllViews();
			BannerLayout.addView(bv);
		}
	}

	@Override
	public void onWAMSReady(boolean success)
	{
		if (success)
		{
			// Polls every 250 ms for up to 2.5 s, about ten checks; the first tick where the Start
			// interstitial is ready shows it and cancels, so it appears at most once and not at
			// all if never ready in time.
			CountDownTimer timer = new CountDownTimer(2500, 250)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					if (WAMS.getInstance().isInterstitialReadyForAction(Main.this, getString(R.string.Start)))
					{
						WAMS.getInstance().showInterstitial(Main.this, getString(R.string.Start), Main.this);
						cancel();
					}
				}

				@Override
				public void onFinish()
				{
				}
			};

			timer.start();
		}
	}
	
	
}
