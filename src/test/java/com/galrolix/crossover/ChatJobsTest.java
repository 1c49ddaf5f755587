package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.ProfileListChildrenFragment;
import com.galrolix.framework.fragment.TalkBookFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.utils.Resources.StringResources;
import com.google.android.gms.location.LocationClient;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The chat jobs (switched off in CROSSApp's menu, still reached by the code) between two users
 * through the real XMPP server that stubs/xmpp/start-prosody.sh starts: the app logged in as Alex
 * Durand (talk id u2) and Camille Martin (user@crossover.test, talk id u1) as a plain Smack client.
 * Without that server the tests fail.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private final AppDriver app = new AppDriver();
	private XMPPTCPConnection camille;
	private final BlockingQueue<String> toCamille = new LinkedBlockingQueue<String>();

	/** The JVM trusts the chat server's self-signed certificate, as a device trusts a real one. */
	@BeforeClass
	public static void trustTheChatServer() {
		System.setProperty("javax.net.ssl.trustStore", "/tmp/crossover-xmpp/truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("galrolix.xmpp.host", "localhost");
		System.setProperty("galrolix.xmpp.domain", "localhost");
	}

	@AfterClass
	public static void forgetTheChatServer() {
		for (String name : new String[] {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
				"javax.net.ssl.trustStoreType", "galrolix.xmpp.host", "galrolix.xmpp.domain"}) {
			System.clearProperty(name);
		}
	}

	@After
	public void tearDown() throws Exception {
		if (camille != null) {
			camille.disconnect();
		}
		GalrolixApp.getInstance().getXmppService().logout();
		app.stop();
	}

	// ---- 41: XMPP login in the background; talkbook from a category's nav bar; unread badge ----

	@Test
	public void talkbookListsTheConversationAndTheBadgeCountsItsUnreadMessages() throws Exception {
		loggedInWithCamille();
		// the app is off the chat server (no network) while Camille writes: the server keeps her
		// messages until the app logs in again, on its next screen
		GalrolixApp.getInstance().getXmppService().logout();
		camilleSays("Salut Alex !");
		camilleSays("Tu viens ce soir ?");
		app.openMenu(HomeFragmentCROSS.class);
		app.tap("Crossover\na publié");
		assertTrue(fragment() instanceof ProfileListChildrenFragment);
		await(() -> "2".equals(badge().getText().toString()));
		assertEquals(View.VISIBLE, badge().getVisibility());

		app.current.findViewById(R.id.btRightOne).performClick();
		app.settle();
		assertTrue(fragment() instanceof TalkBookFragment);
		await(() -> app.visibleTexts().containsAll(Arrays.asList("Camille Martin", "Tu viens ce soir ?", "2")));

		// the conversation: its messages are read, the badge is gone back on the category
		app.current.findViewById(R.id.ibMain).performClick();
		app.settle();
		assertTrue(fragment() instanceof TalkFragment);
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salut Alex !", "Tu viens ce soir ?")));
		// back from another app (the gallery, the home screen), the conversation stays
		app.leave();
		app.comeBack();
		assertTrue(fragment() instanceof TalkFragment);
		assertNotNull(((ImageView) app.current.findViewById(R.id.btJoin)).getDrawable());
		// off the chat server a message can't go, and the banner says so
		GalrolixApp.getInstance().getXmppService().logout();
		((EditText) app.current.findViewById(R.id.etMessage)).setText("Tu es là ?");
		app.current.findViewById(R.id.btSend).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains(app.current.getString(R.string.talk_noconnected)));
		app.current.onBackPressed();
		app.settle();
		app.current.onBackPressed();
		app.settle();
		assertTrue(fragment() instanceof ProfileListChildrenFragment);
		assertEquals(View.GONE, badge().getVisibility());
	}

	// ---- the conversation: text, photo and position sent, an answer received ----

	@Test
	public void conversationSendsTextPhotoAndPositionAndShowsTheAnswer() throws Exception {
		loggedInWithCamille();
		// a screen closed before the message comes no longer counts it
		ActivityController<BaseActivity> closed = Robolectric.buildActivity(BaseActivity.class).setup();
		closed.get().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.LIST_CHILDREN);
		closed.pause().stop().destroy();
		app.leave();
		app.comeBack();
		camilleSays("Salut Alex !");
		await(() -> TalkModel.getInstance().getUnreadMessagesCount() == 1);
		assertEquals("", closed.get().getNavBadge().getText().toString());
		openConversationFromPush();

		((EditText) app.current.findViewById(R.id.etMessage)).setText("On se retrouve au Hangar");
		app.current.findViewById(R.id.btSend).performClick();
		app.settle();
		assertEquals("On se retrouve au Hangar", toCamille.poll(10, TimeUnit.SECONDS));
		await(() -> app.visibleTexts().contains("On se retrouve au Hangar"));
		assertEquals("", ((EditText) app.current.findViewById(R.id.etMessage)).getText().toString());

		// a picture from the gallery: uploaded, its address sent
		join(0);
		choose(1);
		app.result(124, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		String photo = toCamille.poll(10, TimeUnit.SECONDS);
		assertTrue(photo, photo.startsWith("[#file]" + app.server.getBaseUrl() + "files/"));
		assertNotNull(new URL(photo.substring("[#file]".length())).openStream());

		// the position of the device, once confirmed
		Location here = new Location("gps");
		here.setLatitude(43.717005);
		here.setLongitude(7.282801);
		LocationClient.setLastLocation(here);
		app.leave();
		app.comeBack();
		join(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.settle();
		assertEquals("[#geo]43.717005|7.282801", toCamille.poll(10, TimeUnit.SECONDS));

		camilleSays("Parfait, à tout à l'heure");
		await(() -> app.visibleTexts().contains("Parfait, à tout à l'heure"));
		assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
				StringResources.TALK_FILE_SENT, StringResources.TALK_GPS_SENT)));
	}

	// ---- a talkMessage push opens the conversation with its sender ----

	@Test
	public void talkMessagePushOpensTheConversationWithItsSender() throws Exception {
		loggedInWithCamille();
		camilleSays("Salut Alex !");
		await(() -> TalkModel.getInstance().getUnreadMessagesCount() == 1);
		openConversationFromPush();
		assertEquals("u1", ((TalkFragment) fragment()).profile.getTalkId());
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Camille Martin", "Salut Alex !")));
	}

	// ---- helpers ----

	/** Alex logs in from the menu, and the app to the chat server; Camille logs in to both too. */
	private void loggedInWithCamille() throws Exception {
		app.launch();
		app.logIn("alex@crossover.test", "password");
		await(() -> GalrolixApp.getInstance().getXmppService().isAuthenticated());
		// (fails when the chat server is not running: bash stubs/xmpp/start-prosody.sh)

		app.request("POST", "v1/login", "{\"username\":\"user@crossover.test\",\"password\":\"password\"}", null);
		camille = new XMPPTCPConnection(new ConnectionConfiguration("localhost", 5222));
		camille.connect();
		camille.login("u1", "password", "test");
		ChatManager.getInstanceFor(camille).addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				chat.addMessageListener(new MessageListener() {
					@Override
					public void processMessage(Chat chat, Message message) {
						toCamille.add(message.getBody());
					}
				});
			}
		});
	}

	private void camilleSays(String text) throws Exception {
		ChatManager.getInstanceFor(camille).createChat("u2@localhost", null).sendMessage(text);
	}

	/** GCM delivers the push of Camille's message to GCMIntentService; the user taps its notification. */
	private void openConversationFromPush() throws InterruptedException {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setClassName(app.current, GCMIntentService.class.getName())
				.putExtra("type", "talkMessage").putExtra("message", "Salut Alex !")
				.putExtra("username", "u1")
				.putExtra("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).format(new Date()));
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create();
		service.get().onStartCommand(intent, 0, 1);
		long end = System.currentTimeMillis() + 20000;
		while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		NotificationManager manager = (NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		app.start(shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent());
	}

	private void join(int item) {
		app.current.findViewById(R.id.btJoin).performClick();
		choose(item);
	}

	private void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		app.settle();
	}

	private TextView badge() {
		return ((BaseActivity) app.current).getNavBadge();
	}

	/** Runs the app until the condition holds (messages come from the chat server's threads). */
	private void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		app.settle();
		assertTrue(condition.getAsBoolean());
	}

	private Object fragment() {
		return ((BaseActivity) app.current).getCurrentFragment();
	}
}
