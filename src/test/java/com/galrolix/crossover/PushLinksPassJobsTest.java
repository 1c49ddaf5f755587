package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.galrolix.crossover.fragment.FeedProfileFragmentCROSS;
import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.crossover.fragment.PlaceFragmentCROSS;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.SubscriptionFour;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.fragment.TicketsFragment;
import com.galrolix.framework.fragment.UberFragment;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.PassManager;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.SubscriptionDataRO;
import com.galrolix.framework.utils.Resources.StringResources;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The jobs the app runs without a screen of their own, from its start: push registration and the
 * push messages GCM delivers to GCMIntentService (each notification opened as the user would),
 * the deep links of DeepLinkingActivity, the pass wallet, and the background list
 * synchronisation and session refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinksPassJobsTest {

	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	// ---- 1. push registration at start ----

	@Test
	public void registrationAtStartIsStoredAndSentOnceToTheServer() {
		app.launch();
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());

		deliver(registration);
		String regId = GCMRegistrar.getRegistrationId(app.current);
		assertFalse(regId.isEmpty());
		assertEquals(regId, LoginModel.getInstance().getNotificationId());
		assertEquals(1, count("POST /v1/login/refresh 200"));

		// the same id again: the server already has it
		deliver(registration);
		assertEquals(1, count("POST /v1/login/refresh 200"));
	}

	// ---- 2. push messages ----

	@Test
	public void postSubscriptionAndTalkPushesOpenTheirScreens() {
		app.launch();
		app.logIn("user@crossover.test", "password");

		// a news item: its feed page; the same item again is not notified twice
		String feedId = newestNewsId();
		openNotification(push("postMessage", "Merci !", "feedId", feedId, "feedType", "NEWS"));
		assertTrue(fragment() instanceof FeedFragment);
		assertTrue(app.visibleTexts().contains("Retour en images sur la soirée d'ouverture."));
		assertNull(push("postMessage", "Merci !", "feedId", feedId, "feedType", "NEWS"));

		// a post of a profile: its page; no profile: the first screen
		openNotification(push("postMessage", "Nova Brass a publié", "profileId", "40"));
		assertTrue(fragment() instanceof PlaceFragmentCROSS);
		openNotification(push("postMessage", "Nouveautés"));
		assertTrue(fragment() instanceof HomeFragmentCROSS);

		// a new follower: the follower's page
		openNotification(push("subscription", "Alex Durand vous suit", "profileId", "2"));
		assertTrue(fragment() instanceof FeedProfileFragmentCROSS);

		// a chat message: the conversation with its sender, notified once per message
		openNotification(push("talkMessage", "Salut !", "username", "u2", "date", "2017-01-20T10:00:00.000+0100"));
		assertTrue(fragment() instanceof TalkFragment);
		assertNull(push("talkMessage", "Salut !", "username", "u2", "date", "2017-01-20T10:00:00.000+0100"));
	}

	@Test
	public void activationPushWithTheAppClosedOpensTheMenuOnceActivated() throws Exception {
		SubscriptionDataRO pending = new SubscriptionDataRO();
		pending.setEmail("pending@crossover.test");
		pending.setPassword("secret");
		app.launch();
		GalrolixService.subscription(pending);
		app.logIn("pending@crossover.test", "secret");
		assertTrue(fragment() instanceof SubscriptionFour);

		open(mail("pending@crossover.test"));
		app.leave();
		Notification notification = push("activation", "Votre compte est activé");
		assertEquals(StringResources.APPLICATION_NAME, shadowOf(notification).getContentTitle());
		openNotification(notification);

		assertEquals(MenuActivity.class, app.current.getClass());
		assertFalse(LoginModel.getInstance().isGuest());
	}

	// ---- 3. deep links ----

	@Test
	public void deepLinksOpenTheirScreensAndOtherHostsTheApp() {
		app.launch();

		link("crossover://feed/" + newestNewsId());
		assertTrue(fragment() instanceof FeedFragment);
		assertTrue(app.visibleTexts().contains("Retour en images sur la soirée d'ouverture."));
		link("crossover://profile/40");
		assertTrue(fragment() instanceof PlaceFragmentCROSS);
		link("crossover://uber");
		assertTrue(fragment() instanceof UberFragment);
		// the passes of a type: none yet, and a guest is asked to log in to get them
		link("crossover://pass/type/YURPLAN");
		assertTrue(fragment() instanceof TicketsFragment);
		assertTrue(app.visibleTexts().contains(StringResources.NEED_TO_BE_CONNECTED_TO_GET_YOUR_TICKET));

		// a shared pass: fetched from its provider, kept and shown with the passes of its type
		link("crossover://pass/YURPLAN/YP-2017-0001");
		assertTrue(fragment() instanceof TicketsFragment);
		assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("YP-2017-0001"));

		link("crossover://somewhere/else");
		assertEquals(MenuActivity.class, app.current.getClass());
	}

	// ---- 4. pass wallet ----

	@Test
	public void cashlessWalletListsOnlyTheValidPassAdded() {
		app.launch();
		link("crossover://pass/type/CASHLESS");

		// an expired cashless pass is kept but not listed
		addTicket("YF-2017-0001");
		assertNotNull(PassManager.getInstance().getPass("YUFLOW", "YF-2017-0001"));
		assertFalse(app.visibleTexts().toString().contains("YF-2017-0001"));
		assertTrue(app.visibleTexts().contains(StringResources.BUY_A_CASHLESS_PASS));
		// a valid one is listed, and takes the place of the other (one cashless pass at a time)
		addTicket("YF-2099-0001");
		assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("YF-2099-0001"));
		assertNull(PassManager.getInstance().getPass("YUFLOW", "YF-2017-0001"));
		// no identifier typed
		addTicket("");
		assertEquals(StringResources.ADD_TICKET_DIALOG_NO_IDENTIFIER_EMPTY, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	// ---- 5. list synchronisation and session refresh ----

	@Test
	public void listsSyncInBackgroundAndSessionRefreshesOnceAfterAnUpdate() {
		app.launch();
		assertEquals(1, count("POST /v2/list/sync 200"));
		assertNotNull(ProfileListModel.getInstance().getLastSynchronizeProfileListsDate());
		assertEquals(2, ProfileListModel.getInstance().getListFromKey("CATEGORIES_EVENTS").getItems().size());
		assertFalse(SynchronizationModel.getInstance().isSynchronizationWorking());
		// the guest login told the server the locale and version
		assertEquals(0, count("POST /v1/login/refresh 200"));

		// after an update of the app (an older framework version stored), the next start refreshes the session once
		LoginModel.getInstance().setCurrentFramework("2.6.2");
		app.launch();
		assertEquals(1, count("POST /v1/login/refresh 200"));
		assertEquals(2, count("POST /v2/list/sync 200"));
		app.launch();
		assertEquals(1, count("POST /v1/login/refresh 200"));
	}

	// ---- helpers ----

	/** GCM hands the intent to the app's GCMIntentService, which handles it on its own thread. */
	private void deliver(Intent intent) {
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create();
		service.get().onStartCommand(intent, 0, 1);
		long end = System.currentTimeMillis() + 20000;
		while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		app.settle();
	}

	/** Delivers a push message of this type and extras; returns the notification it posted, or null. */
	private Notification push(String type, String message, String... extras) {
		NotificationManager manager = (NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> before = shadowOf(manager).getAllNotifications();
		Intent intent = new Intent(RECEIVE).setClassName(app.current, GCMIntentService.class.getName())
				.putExtra("type", type).putExtra("message", message);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		deliver(intent);
		List<Notification> now = shadowOf(manager).getAllNotifications();
		now.removeAll(before);
		return now.isEmpty() ? null : now.get(0);
	}

	/** The user taps the notification. */
	private void openNotification(Notification notification) {
		assertNotNull(notification);
		app.start(shadowOf(notification.contentIntent).getSavedIntent());
	}

	private void link(String uri) {
		app.start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
				.setClassName(app.current, "com.galrolix.framework.activity.DeepLinkingActivity"));
	}

	/** Adds a pass by its identifier from the tickets screen's "add" button. */
	private void addTicket(String passId) {
		app.current.findViewById(R.id.btRightOne).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(passId);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/** The id of the first item of the home news feed ("Merci !"). */
	private String newestNewsId() {
		for (FeedItem item : FeedModel.getInstance().getCurrentListFeeds()) {
			if (item.getFeedId() != null) {
				return String.valueOf(item.getFeedId());
			}
		}
		return null;
	}

	private Object fragment() {
		return ((BaseActivity) app.current).getCurrentFragment();
	}

	private int count(String line) {
		int n = 0;
		for (String logged : app.server.getLog()) {
			n += logged.equals(line) ? 1 : 0;
		}
		return n;
	}

	/** The link of the last mail the server sent to this address. */
	private String mail(String to) {
		String link = null;
		for (String line : app.server.getLog()) {
			if (line.startsWith("MAIL to " + to + " ")) {
				link = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return link;
	}

	/** The user opens a link of a mail. */
	private void open(String link) throws Exception {
		InputStream in = new URL(app.server.getBaseUrl() + link).openStream();
		in.close();
	}
}
