package com.cyrinia.art.studio.collages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lays the picked photos into the chosen template, a square collage the width of the screen, and
 * puts stickers from the strip below it on top of the collage.
 */
public class Editor extends Activity implements AdapterView.OnItemClickListener {
	private FrameLayout _Collage;
	private int _CollageSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		ArrayList<String> paths = getIntent().getStringArrayListExtra("arrayOfStrings");
		int template = getIntent().getIntExtra("collageTemplate", 0);

		_Collage = (FrameLayout) findViewById(R.id.collage);
		_CollageSize = getResources().getDisplayMetrics().widthPixels;
		ArrayList<CollageObject> cells = buildTemplate(this, _Collage, template, _CollageSize);
		// Photo k goes into cell k. Photos beyond the cells are left out; other cells keep the mask.
		for (int k = 0; k < paths.size() && k < cells.size(); k++) {
			ImageLoader.getInstance().displayImage("file://" + paths.get(k), cells.get(k).getMaskImageView());
		}

		GridView stickers = (GridView) findViewById(R.id.stickers);
		stickers.setAdapter(new ListAdapter(this, 6, "sticker"));
		stickers.setOnItemClickListener(this);
	}

	/**
	 * Fills layout with template t, a grid of rows = t / 6 + 1 by cols = t % 6 + 1 cells in a square
	 * of size pixels, each cell showing the mask, and returns one CollageObject per cell.
	 */
	public static ArrayList<CollageObject> buildTemplate(Context context, ViewGroup layout, int template, int size) {
		int rows = template / 6 + 1, cols = template % 6 + 1;
		ArrayList<CollageObject> cells = new ArrayList<CollageObject>();
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < cols; c++) {
				ImageView cell = new ImageView(context);
				cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.setImageResource(R.drawable.mask);
				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(size / cols - 2, size / rows - 2);
				cellParams.setMargins(1, 1, 1, 1);
				row.addView(cell, cellParams);
				cells.add(new CollageObject(context, cell, "mask", cellParams.height, cellParams.width));
			}
			grid.addView(row);
		}
		layout.addView(grid);
		return cells;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item is the sticker's position.
		ImageView sticker = new ImageView(this);
		sticker.setImageResource(getResources().getIdentifier(
				"sticker" + parent.getItemAtPosition(position), "drawable", getPackageName()));
		_Collage.addView(sticker, new FrameLayout.LayoutParams(_CollageSize / 4, _CollageSize / 4, Gravity.CENTER));
	}
}
