/*
 * Lists every image path that the media store returns for external storage, shows each one as a
 * square thumbnail a third of the screen wide, and lets taps build a pick list. _Images holds the
 * rows in cursor order, and _Picked holds the selected items in tap order. getView reads _Picked
 * to colour each cell, so a change to the selection only shows after notifyDataSetChanged. The
 * Done button copies the paths from _Picked into the result and finishes the activity.
 */
package com.customGallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyrinia.art.studio.collages.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The multi-pick screen (luminous.ACTION_MULTIPLE_PICK): lists the device's images, a tap selects or
 * unselects one, and Done returns the selected paths, in the order picked, as String[] "all_path".
 */
public class CustomGalleryActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ArrayList<CustomGallery> _Images = new ArrayList<CustomGallery>();
	/**
	 * Each item appears here at most once, because a second tap removes it instead of adding it
	 * again. Items match by identity, since CustomGallery does not override equals.
	 */
	private ArrayList<CustomGallery> _Picked = new ArrayList<CustomGallery>();
	private BaseAdapter _Adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor leaves _Images empty, so the grid is blank and Done returns an empty
		// array.
		while (cursor != null && cursor.moveToNext()) {
			CustomGallery item = new CustomGallery();
			item.sdcardPath = cursor.getString(0);
			_Images.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}

		// On a screen 1080 pixels wide, each cell is 360 by 360 pixels.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		_Adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return _Images.size();
			}

			@Override
			public Object getItem(int position) {
				return _Images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell keeps its size and padding, so only its background and its image
				// are set again below.
				ImageView thumb = (ImageView) convertView;
				if (thumb == null) {
					thumb = new ImageView(CustomGalleryActivity.this);
					thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
					thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thumb.setPadding(8, 8, 8, 8);
				}
				// A selected image is framed in blue.
				thumb.setBackgroundColor(_Picked.contains(_Images.get(position)) ? Color.BLUE : Color.TRANSPARENT);
				// sdcardPath is a plain file path, and the loader needs a file URI to reach it.
				ImageLoader.getInstance().displayImage("file://" + _Images.get(position).sdcardPath, thumb);
				return thumb;
			}
		};
		GridView grid = (GridView) findViewById(R.id.gallery_grid);
		grid.setAdapter(_Adapter);
		grid.setOnItemClickListener(this);
		findViewById(R.id.gallery_done).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomGallery item = _Images.get(position);
		// remove returns true when the item was already picked, so that tap unselects it;
		// otherwise the item is added to the end of the list.
		if (!_Picked.remove(item)) {
			_Picked.add(item);
		}
		_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// With nothing picked, the array is empty rather than null, and RESULT_OK is still sent.
		String[] all_path = new String[_Picked.size()];
		for (int i = 0; i < all_path.length; i++) {
			all_path[i] = _Picked.get(i).sdcardPath;
		}
		setResult(RESULT_OK, new Intent().putExtra("all_path", all_path));
		finish();
	}
}
