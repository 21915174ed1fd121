/*
 * Robolectric tests of the collage flow: tapping a template starts the picker, the picker's result
 * opens the editor, the editor lays photos into cells and places stickers, and Main.getPath reads
 * paths. deviceImages writes five 40x40 PNGs, each a single colour, and registers
 * MediaStoreProvider under the media store's authority, so queries for images read those files.
 * The tests then compare centre pixels with COLOURS to tell which photo landed in which cell.
 * Native graphics mode makes the decoded bitmaps hold real pixels.
 */
package com.cyrinia.art.studio.collages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.customGallery.CustomGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFlowTest {

	/** The device's media store, the host's part: one row per image file the test writes. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * The list is static, so every query shares it. deviceImages clears and refills it before
		 * each test, and a test may shrink it to change what the picker sees.
		 */
		static final List<String> images = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
			for (int i = 0; i < images.size(); i++) {
				if (id == null || id.equals(String.valueOf(i))) {
					cursor.addRow(new Object[] { images.get(i) });
				}
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Colour k is the colour of photo file k.
	 */
	private static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN };

	@Before
	public void deviceImages() throws Exception {
		MediaStoreProvider.images.clear();
		for (int colour : COLOURS) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + MediaStoreProvider.images.size() + ".png");
			Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			photo.eraseColor(colour);
			try (FileOutputStream out = new FileOutputStream(file)) {
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			MediaStoreProvider.images.add(file.getAbsolutePath());
		}
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	private Main start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs the work that start-up posted to the main looper, so the screen is settled before
		// the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * For example, child(page, 1, 1) is the second view in the page's second row.
	 */
	private static View child(View parent, int... indices) {
		for (int i : indices) {
			parent = ((ViewGroup) parent).getChildAt(i);
		}
		return parent;
	}

	@Test
	public void thumbnailTapAsksForPhotosThenOpensEditor() {
		Main main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View page = null;
		// The pager also keeps neighbouring pages as children, so the page on screen is the one
		// whose left edge equals the scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = pager.getChildAt(i);
			}
		}
		child(page, 1, 1).performClick(); // slot 5: second row, second column

		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("luminous.ACTION_MULTIPLE_PICK", pick.intent.getAction());
		assertEquals(main.getPackageName(), pick.intent.getPackage());
		assertEquals(200, pick.requestCode);
		// Page 2 times 12 templates, plus slot 5, gives 29.
		assertEquals(29, Main.selectedTemplate);
		assertEquals(CustomGalleryActivity.class.getName(),
				main.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);

		String[] paths = { "/sdcard/a.jpg", "/sdcard/b.jpg" };
		// Sends the picker's result back to Main as if the picker had returned it.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
		assertEquals(Arrays.asList(paths), editor.getStringArrayListExtra("arrayOfStrings"));
		assertEquals(Arrays.asList(Uri.parse(paths[0]), Uri.parse(paths[1])), editor.getSerializableExtra("arrayOfUris"));
		assertEquals(29, editor.getIntExtra("collageTemplate", -1));
	}

	@Test
	public void pickerReturnsPickedPathsInPickOrder() {
		Main main = start();
		Main.openGallery(main, 0);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// The photos are removed after the pick intent exists but before the picker queries, so
		// the picker sees three rows.
		MediaStoreProvider.images.subList(3, 5).clear();

		CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gallery_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// Taps on 2, 1, 0 and then 1 again leave 2 and 0 picked, in that order.
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1); // unselects the 2nd again
		picker.findViewById(R.id.gallery_done).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertArrayEquals(new String[] { MediaStoreProvider.images.get(2), MediaStoreProvider.images.get(0) },
				shadowOf(picker).getResultIntent().getStringArrayExtra("all_path"));

		// A new picker with no taps returns an empty array.
		CustomGalleryActivity none = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
		none.findViewById(R.id.gallery_done).performClick();
		assertEquals(0, shadowOf(none).getResultIntent().getStringArrayExtra("all_path").length);
	}

	private Editor editor(int template, List<String> photos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class)
				.putStringArrayListExtra("arrayOfStrings", new ArrayList<>(photos))
				.putExtra("collageTemplate", template);
		return Robolectric.buildActivity(Editor.class, intent).setup().get();
	}

	private static int centreColour(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Waits for the image loader's threads to hand their bitmaps to the cells. */
	private static void awaitColour(ImageView cell, int colour) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, which is about five seconds, idling the looper so
		// the loader's results reach the view.
		for (int i = 0; i < 100 && centreColour(cell) != colour; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(colour, centreColour(cell));
	}

	@Test
	public void editorLaysPhotosIntoTemplateCells() throws Exception {
		start(); // Main sets the image loader up
		// Template 7 is 7/6+1 = 2 rows by 7%6+1 = 2 columns. The three photos fill cells 0 to 2,
		// and k/2 and k%2 give each cell's row and column.
		View grid = child(editor(7, MediaStoreProvider.images.subList(0, 3)).findViewById(R.id.collage), 0);
		assertEquals(2, ((ViewGroup) grid).getChildCount());
		for (int k = 0; k < 3; k++) {
			awaitColour((ImageView) child(grid, k / 2, k % 2), COLOURS[k]);
		}
		assertEquals(0xFFBDBDBD, centreColour((ImageView) child(grid, 1, 1))); // the mask

		// Template 0 is a single cell, so only the first of the five photos is shown.
		View single = child(editor(0, MediaStoreProvider.images).findViewById(R.id.collage), 0);
		assertEquals(1, ((ViewGroup) child(single, 0)).getChildCount());
		awaitColour((ImageView) child(single, 0, 0), COLOURS[0]);
	}

	@Test
	public void stickerTapPutsThatStickerOverTheCollage() {
		Editor editor = editor(0, new ArrayList<String>());
		GridView strip = (GridView) editor.findViewById(R.id.stickers);
		assertEquals(6, strip.getAdapter().getCount());
		strip.performItemClick(null, 4, 4);
		ViewGroup collage = (ViewGroup) editor.findViewById(R.id.collage);
		// Child 0 is the template grid, and child 1 is the sticker added on top of it.
		assertEquals(2, collage.getChildCount());
		assertEquals(0xFF1E88E5, centreColour((ImageView) collage.getChildAt(1))); // sticker4's blue
	}

	@Test
	public void getPathReadsMediaStoreDataColumn() {
		Main main = start();
		// The provider returns only row 1 for this URI.
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		assertEquals(MediaStoreProvider.images.get(1), main.getPath(uri));
	}
}
