/*
 * Adapter that shows a numbered run of drawables named after a category. The constructor resolves
 * every resource id once; getView then inflates or recycles a list_item row and sets the cached id
 * on its image.
 */
package com.cyrinia.art.studio.collages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mThumbIds = {};
	String mCategoryName;
	int[] colors = { 0x000000,0xFFFFFF,0xFFFF00,0x00FF00,0x00FFFF,0x0000FF,0xFF00FF,
			0xC1272D,0xED1C24,0xF15A24,0xF7931E,0xFBB03B,0xFCEE21,
			0x8CC63F,0x39B54A,0x006837,0x22B573,0x00A99D,0x29ABE2,
			0x0071BC, 0x2E3192, 0x1B1464, 0x662D91, 0x9E005D, 0xD4145A,
			0xED1E79, 0xC7B299, 0x998675, 0x736357, 0x534741, 0xC69C6D,
			0xA67C52, 0x8C6239, 0x754C24, 0x42210B };

	public ListAdapter(Context c, int numberOfStickers, String categoryName) {
		mContext = c;
		mThumbIds = new Integer[numberOfStickers];
		mCategoryName = categoryName;
		// For category "sticker" and 3 items this looks up sticker0, sticker1 and sticker2; a name
		// with no matching drawable resolves to 0.
		for (int i = 0; i < mThumbIds.length; i++) {
			mThumbIds[i] = mContext.getResources().getIdentifier(
					mCategoryName + String.valueOf(i), "drawable",
					mContext.getPackageName());
		}
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The index serves as both item and id, since only the position is needed to reach a
		// thumbnail.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// inflate or reuse a list item and show the drawable for this position
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item, null, true);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.sticker_thumb);
			holder.image.setImageResource(mThumbIds[position]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, so a recycled row shows this position's image and not the one it was
		// created for.
		holder.image.setImageResource(mThumbIds[position]);
		return convertView;

	}

	/**
	 * Caches the image lookup per inflated row; only image is ever assigned.
	 */
	private class ViewHolder {
		public LinearLayout linearLay;
		public ImageView image;
		public TextView text;
	}

}
