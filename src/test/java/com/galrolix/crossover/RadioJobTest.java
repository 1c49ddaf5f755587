/*
 * Robolectric tests of the radio header in the menu: playing and stopping the stream, and opening
 * the radio screen. setUp starts a local stub stream, gives its address to the app through a
 * system property, tells the shadow MediaPlayer that address holds an hour-long source, and binds
 * the app's RadioService requests to a service built here. It also empties the RadioModel
 * singleton so no earlier test's binding remains, and tearDown undoes these steps after each test.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.RadioHeaderView;
import com.galrolix.framework.configuration.RadioConfiguration;
import com.galrolix.framework.fragment.NewRadioFragment;
import com.galrolix.framework.model.RadioModel;
import com.galrolix.framework.service.RadioService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.stubradio.StubRadioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Job 12: the festival radio from the menu header, against the replacement stream of stubs/radio.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioJobTest {

	/** First track of stubs/radio/playlist.txt, the one playing in the stream's first minutes. */
	private static final String TRACK = "Nova Lumen - Riviera Nights";

	/**
	 * A new driver per test instance, stopped in tearDown after the service and the stream.
	 */
	private final AppDriver app = new AppDriver();
	private StubRadioServer stream;
	private ServiceController<RadioService> service;

	@Before
	public void setUp() throws Exception {
		stream = new StubRadioServer("stubs/radio/playlist.txt");
		stream.start(0);
		// Must be set before the app launches in a test, for the app to use this stream instead of
		// any other.
		System.setProperty(RadioConfiguration.URL_PROPERTY, stream.getStreamUrl());
		Application context = RuntimeEnvironment.getApplication();
		// MediaPlayer is a shadow here: it plays the data sources it is told about.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(stream.getStreamUrl())),
				new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Robolectric creates no service for a bind: the app's bind to RadioService gets the binder of
		// a created one, as Android would give it.
		service = Robolectric.buildService(RadioService.class).create();
		Intent bind = new Intent(context, RadioService.class);
		// The binder comes from the test's own service, so the foreground notification checks
		// below can read it through this same controller.
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
		// The singleton would still hold the binding of an earlier test's application.
		Field instance = RadioModel.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// Sets the static _instance field to null through reflection, so the next RadioModel use
		// builds a new one bound to this test's service.
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		// The service is destroyed and the property cleared before the stream stops, so later
		// tests start without this test's address or service.
		service.destroy();
		System.clearProperty(RadioConfiguration.URL_PROPERTY);
		stream.stop();
		app.stop();
	}

	@Test
	public void headerPlaysStreamWithItsTitleInBannerAndNotificationThenStops() {
		// find returns null when there is no RadioHeaderView in the menu window, which would fail
		// at the first use of header.
		RadioHeaderView header = find(app.launch().getWindow().getDecorView(), RadioHeaderView.class);
		assertEquals(Arrays.asList(PictoCollection.PLAY, CROSSResources.StringResources.LISTEN,
				CROSSResources.StringResources.CROSSOVER_RADIO), AppDriver.visibleTexts(header));

		header.findViewById(R.id.btPlay).performClick();
		// Playback and the title fetch run off the main thread, so both the pause picto and the
		// track title are awaited together rather than checked right after the click.
		until(() -> AppDriver.visibleTexts(header).contains(PictoCollection.PAUSE)
				&& AppDriver.visibleTexts(header).contains(TRACK));
		assertEquals(Arrays.asList(PictoCollection.PAUSE, CROSSResources.StringResources.CROSSOVER_RADIO, TRACK),
				AppDriver.visibleTexts(header));
		// The service's last foreground notification carries the radio name, the playing track and
		// a stop action as its first action.
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(Resources.StringResources.RADIO_NAME, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(TRACK, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Resources.StringResources.RADIO_STOP, notification.actions[0].title.toString());
		assertFalse(shadowOf(service.get()).isForegroundStopped());

		// A second tap on the same button stops playback, ends the foreground state and brings
		// back the header's idle texts.
		header.findViewById(R.id.btPlay).performClick();
		until(() -> AppDriver.visibleTexts(header).contains(PictoCollection.PLAY));
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertEquals(Arrays.asList(PictoCollection.PLAY, CROSSResources.StringResources.LISTEN,
				CROSSResources.StringResources.CROSSOVER_RADIO), AppDriver.visibleTexts(header));
	}

	@Test
	public void tappingHeaderOpensRadioScreen() {
		MenuActivity menu = (MenuActivity) app.launch();
		find(menu.getWindow().getDecorView(), RadioHeaderView.class).findViewById(R.id.rlvBackground).performClick();
		app.settle();

		assertTrue(menu.getCurrentFragment() instanceof NewRadioFragment);
		RadioHeaderView player = find(menu.getCurrentFragment().getView(), RadioHeaderView.class);
		assertEquals(Arrays.asList(PictoCollection.PLAY, CROSSResources.StringResources.LISTEN,
				CROSSResources.StringResources.CROSSOVER_RADIO), AppDriver.visibleTexts(player));
		assertTrue(app.visibleTexts().contains(Resources.StringResources.RADIO_NAME));
		// its texts and picto read on the screen
		int behind = ((ColorDrawable) player.getBackground()).getColor();
		for (int id : new int[] {R.id.tvTitle, R.id.tvArtistAndTitle}) {
			// Each text color must reach a contrast of at least 3 against that background.
			assertTrue(AppDriver.contrast(((TextView) player.findViewById(id)).getCurrentTextColor(), behind) >= 3);
		}
		assertTrue(AppDriver.contrast(((PictoView) player.findViewById(R.id.btPlay)).getPictoTextView().getCurrentTextColor(), behind) >= 3);
	}

	/** Runs the main looper, and the background work it waits for, until the condition holds. */
	private static void until(BooleanSupplier condition) {
		// The condition is tested before each pass, so one that already holds returns at once;
		// otherwise it fails after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out");
			}
			// Idling the main looper runs posted callbacks, and the 20 ms sleep lets background
			// threads make progress between passes.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Depth-first, root first; returns the first match found, or null when none is in the tree.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
