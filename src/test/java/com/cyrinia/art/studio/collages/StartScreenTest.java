/*
 * Checks the start screen that Main builds: the three pager pages of template previews, the circle
 * indicator following the pager, the banner added to adsdkContent, and how the back key and closed
 * interstitials finish the activity. No graphics mode is set, so the tests compare views and
 * state, not pixels.
 */
package com.cyrinia.art.studio.collages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private Main start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void startScreenShowsTemplatePagesIndicatorAndBanner() {
		Main main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// first page: 3 rows of 4 thumbnails; the last, template 11, is 2 rows of 6 cells
		ViewGroup page = (ViewGroup) pager.getChildAt(0);
		assertEquals(3, page.getChildCount());
		// Row 2, column 3 is slot 11 of page 0, so it shows template 11: 11/6+1 = 2 rows and
		// 11%6+1 = 6 cells per row.
		ViewGroup lastThumb = (ViewGroup) ((ViewGroup) page.getChildAt(2)).getChildAt(3);
		ViewGroup grid = (ViewGroup) lastThumb.getChildAt(0);
		assertEquals(2, grid.getChildCount());
		assertEquals(6, ((ViewGroup) grid.getChildAt(0)).getChildCount());
		assertEquals(0, ((CirclePageIndicator) main.findViewById(R.id.circle)).getCurrentPage());
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.adsdkContent);
		// A single child shows the banner view was added once.
		assertEquals(1, banner.getChildCount());
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
	}

	@Test
	public void pagingMovesIndicatorAndTemplateOffset() {
		Main main = start();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals(2, ((CirclePageIndicator) main.findViewById(R.id.circle)).getCurrentPage());
		// The offset is 2 pages times 12 templates per page.
		assertEquals(24, Main.collageTemplate);
	}

	@Test
	public void backFinishesAndOnlyExitInterstitialCloseFinishes() {
		Main main = start();
		main.onBackPressed();
		assertTrue(main.isFinishing());

		Main other = start();
		// The action id decides the outcome: closing after Start leaves Main open, and only
		// closing after Exit finishes it.
		other.onInterstitialClose(other.getString(R.string.Start));
		assertFalse(other.isFinishing());
		other.onInterstitialClose(other.getString(R.string.Exit));
		assertTrue(other.isFinishing());
	}
}
