package com.galrolix.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.environment.Environment;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.galrolix.GalrolixClientAuthException;
import com.galrolix.framework.service.galrolix.GalrolixClientDefaultException;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.stubserver.GalrolixStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The service layer as the app's tasks and models join it, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalrolixServiceTest {

	private GalrolixStubServer server;

	@Before
	public void setUp() throws Exception {
		server = new GalrolixStubServer("stubs/server/seed.json");
		server.start(0);
		System.setProperty(Environment.WS_HOST_PROPERTY, server.getBaseUrl());
		// The models are singletons that outlive one test's application.
		LoginModel.getInstance().logout();
		DatabaseHelper.initInstance();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void guestSessionAuthorisesTheAccountCheckAndSurvivesRefresh() throws Exception {
		String sessionId = loginGuest();

		new CheckMyAccountTask(null).execute();

		Long myProfileId = LoginModel.getInstance().getMyProfile().getProfileId();
		assertEquals(AccountRO.AccountStatusRO.ACTIVATED, LoginModel.getInstance().getStatus());
		// GetProfileFromIdTask stored my profile in the local database.
		assertNotNull(ProfileModel.getInstance().getProfile(myProfileId));
		assertEquals(sessionId, GalrolixService.refreshSession(sessionId, LoginModel.getInstance().login(null, null)));
		assertEquals(myProfileId, GalrolixService.getMyAccount(sessionId).getProfiles().get(0).getProfileId());
	}

	@Test
	public void listsByKeyAreFetchedOnceAndReadFromTheLocalDatabase() throws Exception {
		// No session yet: the application names itself.
		ProfileList artists = new GetProfileListFromKeyTask("ARTISTS", null).execute();
		assertEquals(names("Nova Brass", "Lune Rouge", "Sable Noir"), names(artists));
		new GetProfileListFromKeyTask("ARTISTS", null).execute();
		assertEquals(1, count("GET /v2/list/ARTISTS 200"));

		// With a session, the synchronised lists are stored; an unchanged server sends none again.
		loginGuest();
		new SynchronizeProfileListsTask(false, null).execute();
		assertEquals(names("Crossover", "Crossover Sessions"), names(ProfileListModel.getInstance().getListFromKey("CATEGORIES_EVENTS")));
		assertNotNull(ProfileListModel.getInstance().getLastSynchronizeProfileListsDate());
		assertTrue(GalrolixService.synchronizeProfileLists(ProfileListModel.getInstance().getLastSynchronizeProfileListsDate(),
				LoginModel.getInstance().getSessionId()).isEmpty());
	}

	@Test
	public void feedPagesFollowOnFromTheLastCachedDate() throws Exception {
		loginGuest();
		FeedInfo feedInfo = new FeedInfo();
		feedInfo.key = "test-feed";

		new GetFeedsTask(true, false, feedInfo, null, 2L).execute();
		new GetFeedsTask(false, true, feedInfo, null, 2L).execute();

		List<FeedWebRO> feeds = FeedModel.getInstance().getFeedWebROs(feedInfo.key);
		assertEquals(4, feeds.size());
		for (int i = 1; i < feeds.size(); i++) {
			assertTrue(feeds.get(i).getDate().before(feeds.get(i - 1).getDate()));
		}
	}

	@Test
	public void postGetsACommentAndALikeThroughItsActions() throws Exception {
		// Writing needs an account: the e-mail login of LoginTask.
		String sessionId = GalrolixService.login(LoginModel.getInstance().login("user@crossover.test", "password"));
		LoginModel.getInstance().setSessionId(sessionId);
		new CheckMyAccountTask(null).execute();
		PostRO post = new PostRO();
		post.setText("Qui vient samedi ?");
		post.setPostTypeKey("STATUS");
		FeedWebRO sent = GalrolixService.sendPost(post, LoginModel.getInstance().getMyProfile().getProfileId(), sessionId);

		FeedItem footer = footer(sent.getFeedId());
		new FeedActionTask(footer, footer.getAction(Action.ActionType.COMMENT).getUrl(), "Moi !", null, null).execute();
		new FeedActionTask(footer, footer.getAction(Action.ActionType.LIKE).getUrl(), null, null).execute();

		List<FeedItem> items = feedItems(sent.getFeedId());
		Action like = footer(items).getAction(Action.ActionType.LIKE);
		assertEquals(Integer.valueOf(1), like.getCount());
		assertTrue(like.isExecuted());
		assertEquals(Integer.valueOf(1), footer(items).getAction(Action.ActionType.COMMENT).getCount());
		assertTrue(item(items, FeedItem.FeedItemType.COMMENT).getContent().toString().endsWith("Moi !"));

		// The like now reads as its cancel.
		new FeedActionTask(footer, like.getUrl(), null, null).execute();
		assertFalse(footer(sent.getFeedId()).getAction(Action.ActionType.LIKE).isExecuted());
	}

	@Test
	public void refusedLoginAndLostSessionMapToTheirExceptions() throws Exception {
		try {
			GalrolixService.login(LoginModel.getInstance().login("user@crossover.test", "wrong"));
			fail();
		} catch (GalrolixClientException e) {
			assertEquals(403, e.getStatusCode());
			assertEquals("Invalid login or password", e.getMessage());
		}

		String sessionId = loginGuest();
		GalrolixService.logout(sessionId);
		try {
			GalrolixService.getFeedsProfile(1L, null, sessionId, false, false, null, null, null, null, null, null, null);
			fail();
		} catch (GalrolixClientAuthException e) {
			assertEquals(401, e.getStatusCode());
		}
		try {
			GalrolixService.getMyAccount(sessionId);
			fail();
		} catch (GalrolixClientDefaultException e) {
			assertEquals(0, e.getStatusCode());
		}
	}

	/** The guest login of AuthenticateTask. */
	private static String loginGuest() throws Exception {
		String sessionId = GalrolixService.loginGuest(LoginModel.getInstance().login(null, null));
		LoginModel.getInstance().setSessionId(sessionId);
		LoginModel.getInstance().setGuest(true);
		return sessionId;
	}

	private static List<FeedItem> feedItems(Long feedId) throws Exception {
		FeedInfo feedInfo = new FeedInfo();
		feedInfo.loadComment = true;
		return new GetFeedTask(true, "feed-" + feedId, feedId, feedInfo, null).execute();
	}

	private static FeedItem footer(Long feedId) throws Exception {
		return footer(feedItems(feedId));
	}

	private static FeedItem footer(List<FeedItem> items) {
		return item(items, FeedItem.FeedItemType.FOOTER);
	}

	private static FeedItem item(List<FeedItem> items, FeedItem.FeedItemType type) {
		for (FeedItem item : items) {
			if (item.getType() == type) {
				return item;
			}
		}
		throw new AssertionError("No " + type + " in " + items);
	}

	private static List<String> names(String... names) {
		return java.util.Arrays.asList(names);
	}

	private static List<String> names(ProfileList list) {
		List<String> names = new ArrayList<String>();
		for (ProfileListItem item : list.getItems()) {
			names.add(item.getDisplayName());
		}
		return names;
	}

	private int count(String line) {
		int n = 0;
		for (String l : new ArrayList<String>(server.getLog())) {
			if (l.equals(line)) {
				n++;
			}
		}
		return n;
	}
}
