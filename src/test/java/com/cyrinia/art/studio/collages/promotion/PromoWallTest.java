package com.cyrinia.art.studio.collages.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cyrinia.art.studio.collages.Main;
import com.cyrinia.art.studio.collages.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;

import javax.net.ssl.HttpsURLConnection;

import promoserver.PromoServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS, on both ends of the replacement server
public class PromoWallTest {
	private static PromoServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PromoServer(Paths.get("stubs/promo-server/files").toAbsolutePath(), 0);
		// These settings are set once for the class and shared by every test. stopServer clears
		// the proxy properties but leaves the default socket factory in place.
		HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/** From the start screen, the More apps button opens PromoWall, which loads its list. */
	private PromoWall open() {
		// The executor is installed before the wall is built so that its task waits here. Setup
		// then finishes with the download still pending until runAll.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.more_apps_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		PromoWall wall = Robolectric.buildActivity(PromoWall.class, intent).setup().get();
		executor.runAll();
		// The task's completion is posted to the main looper, so idling applies the result to the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return wall;
	}

	private static String title(RecyclerView list, int row) {
		// getChildAt counts only the rows that are laid out, which here covers all of them.
		return ((TextView) list.getChildAt(row).findViewById(R.id.latestAppTitle)).getText().toString();
	}

	@Test
	public void listAndCategoriesLoadAndBackFinishes() {
		PromoWall wall = open();
		RecyclerView list = (RecyclerView) wall.findViewById(R.id.promo_recycler);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, list.getChildCount());
		assertEquals("Frame Maker", title(list, 0));
		assertEquals("Block Puzzle", title(list, 1));
		assertEquals("Sticker Pack", title(list, 2));
		Spinner spinner = (Spinner) wall.findViewById(R.id.promo_categories_spinner);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		SpinnerAdapter categories = spinner.getAdapter();
		assertEquals(3, categories.getCount());
		assertEquals("All Categories", ((TextView) categories.getView(0, null, spinner)).getText().toString());
		assertEquals("Games", ((TextView) categories.getView(2, null, spinner)).getText().toString());

		wall.findViewById(R.id.promo_back_button).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void categoryShowsItsAppsAndRowOpensItsOwnLink() {
		PromoWall wall = open();
		((Spinner) wall.findViewById(R.id.promo_categories_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = (RecyclerView) wall.findViewById(R.id.promo_recycler);
		assertEquals(1, list.getChildCount());
		assertEquals("Block Puzzle", title(list, 0));

		list.getChildAt(0).performClick();
		Intent market = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.blocks", market.getDataString());

		// With this set, startActivity throws when no activity handles the intent, so the second
		// tap fails and the wall shows its error toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing opens market links
		list.getChildAt(0).performClick();
		assertEquals("Error while starting Google Play Store, please try again later!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWhileTheListLoadsTakesTheDialogAlong() {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Built without an intent, straight into setup, so the loading dialog is up while the task
		// is still paused.
		ActivityController<PromoWall> wall = Robolectric.buildActivity(PromoWall.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The activity is destroyed before the task runs, and the dialog must be gone by then.
		wall.pause().stop().destroy();
		assertFalse(loading.isShowing());
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// The task ends on a destroyed wall, and its result is never attached to the list.
		assertNull(((RecyclerView) wall.get().findViewById(R.id.promo_recycler)).getAdapter());
	}

	@Test
	public void serverDownShowsEmptyListText() throws Exception {
		// Binds a free port and closes it straight away, so connections through that port are
		// refused and the load fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			PromoWall wall = open();
			assertEquals(View.VISIBLE, wall.findViewById(R.id.emptyListText).getVisibility());
			assertEquals(View.GONE, wall.findViewById(R.id.promo_recycler).getVisibility());
			assertEquals(View.GONE, wall.findViewById(R.id.promo_categories_spinner).getVisibility());
		} finally {
			// Restores the working port so that later tests reach the server again.
			System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
		}
	}
}
