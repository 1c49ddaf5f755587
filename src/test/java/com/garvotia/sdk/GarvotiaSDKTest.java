package com.garvotia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrolix.crossover.AppDriver;
import com.galrolix.crossover.main.CROSSApp;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.stubbeacon.StubBeaconPlatform;
import com.garvotia.sdk.tool.Constant;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Beacon adverts in an app that enables Garvotia, against the replacement of the beacon platform: the radio
 * (AltBeacon stand-in) sees a beacon, the SDK asks the platform, and the advert opens or is notified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarvotiaSDKTest.GarvotiaApp.class)
public class GarvotiaSDKTest {

	/** The festival app with Garvotia enabled, the way an app enables it. */
	public static class GarvotiaApp extends CROSSApp {
		@Override
		public void onCreate() {
			this.setGarvotiaEnabled(true);
			super.onCreate();
		}
	}

	private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

	private final AppDriver app = new AppDriver();
	private StubBeaconPlatform platform;

	@Before
	public void setUp() throws Exception {
		platform = new StubBeaconPlatform("stubs/beacon/adverts.json");
		platform.start(0);
		System.setProperty(Constant.HOST_API_PROPERTY, platform.getBaseUrl());
	}

	@After
	public void tearDown() {
		app.stop();
		platform.stop();
		System.clearProperty(Constant.HOST_API_PROPERTY);
	}

	/** One run of the app (the SDK keeps its state for the process): foreground, background, then refusals. */
	@Test
	public void beaconSeenOpensAdvertInForegroundAndNotifiesInBackgroundButNotWhenRefused() {
		assertEquals(MenuActivity.class, app.launch().getClass());

		// foreground: the advert's page opens, nothing is notified
		Activity advert = see(7, 0.5);
		assertEquals(AdvertActivity.class, advert.getClass());
		assertEquals("https://www.crossover-festival.example/bons-plans/bar", loadedUrl(advert));
		assertTrue(notifications().isEmpty());

		// refused in the foreground (no advert for this beacon): nothing opens
		advert.finish();
		assertEquals(MenuActivity.class, app.settle().getClass());
		assertEquals(MenuActivity.class, see(9, 0.5).getClass());

		// background: a notification, which opens the advert's page
		app.home();
		assertEquals(MenuActivity.class, see(8, 5.0).getClass());
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("Stand merch", shadowOf(notification).getContentTitle().toString());
		assertEquals("-20 % sur les t-shirts du festival", shadowOf(notification).getContentText().toString());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();

		// refused in the background (the advert is not shown at this proximity): no notification
		see(7, 5.0);
		assertEquals(1, notifications().size());

		// a second advert in the background: its own notification, which opens its own page
		see(7, 0.05);
		assertEquals(2, notifications().size());
		Intent barOpened = null;
		for (Notification posted : notifications()) {
			if ("Bar Crossover".equals(shadowOf(posted).getContentTitle().toString())) {
				barOpened = shadowOf(posted.contentIntent).getSavedIntent();
			}
		}

		assertEquals("https://www.crossover-festival.example/bons-plans/merch", loadedUrl(app.start(opened)));
		assertEquals("https://www.crossover-festival.example/bons-plans/bar", loadedUrl(app.start(barOpened)));
	}

	/** The radio sees the beacon of this minor at this distance (metres); returns the screen the app settles on. */
	private Activity see(int minor, double distance) {
		Beacon beacon = new Beacon(Identifier.parse(UUID), Identifier.parse("1"), Identifier.parse(String.valueOf(minor)), distance);
		BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication())
				.reportBeacons(Collections.singletonList(beacon), new Region("garvotia", null, null, null));
		return app.settle();
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	private static String loadedUrl(Activity advert) {
		ViewGroup content = (ViewGroup) ((ViewGroup) advert.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}
}
