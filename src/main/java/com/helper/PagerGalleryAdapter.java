/*
 * Builds each of the three pager pages on demand as a 3-by-4 grid of template previews.
 * Editor.buildTemplate draws each preview, so the previews match the layouts the editor uses. Page
 * p shows templates p*12 to p*12+11, but the click handler passes only the slot number, from 0 to
 * 11.
 */
package com.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrinia.art.studio.collages.Editor;
import com.cyrinia.art.studio.collages.Main;

/**
 * Three pages of 12 template thumbnails, 4 columns by 3 rows. Tapping thumbnail i of a page calls
 * Main.openGallery with i; Main adds the page offset.
 */
public class PagerGalleryAdapter extends PagerAdapter {
	private Context context;

	public PagerGalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int size = context.getResources().getDisplayMetrics().widthPixels / 4;
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		for (int r = 0; r < 3; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 4; c++) {
				final int slot = r * 4 + c;
				FrameLayout thumb = new FrameLayout(context);
				thumb.setPadding(6, 6, 6, 6);
				// Each thumbnail is a quarter of the screen wide. The preview gets size - 12 so
				// that it fits inside the 6 pixels of padding on each side. For example, page 1,
				// slot 5 draws template 17.
				Editor.buildTemplate(context, thumb, position * 12 + slot, size - 12);
				thumb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Main.openGallery(context, slot);
					}
				});
				row.addView(thumb, size, size);
			}
			page.addView(row);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page returned by instantiateItem is its own key object, so isViewFromObject compares
		// the two by identity.
		container.removeView((View) object);
	}
}
