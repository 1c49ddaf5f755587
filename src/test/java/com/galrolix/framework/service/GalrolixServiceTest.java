/*
 * Runs the service calls that the app's tasks and models make, against a local server seeded from
 * stubs/server/seed.json whose base URL reaches the app through a system property. Each test
 * starts logged out with a freshly initialised database helper, then logs in as a guest the way
 * the app does. One test checks that the guest session authorises the account check, refresh and
 * account fetch; the other checks that a logged-out session turns into an auth exception carrying
 * HTTP 401.
 */
package com.galrolix.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.environment.Environment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.galrolix.GalrolixClientAuthException;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.stubserver.GalrolixStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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
		// Set before any service call so that every request in the test goes to this server.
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
		// Refreshing a live session is expected to hand back the same session id.
		assertEquals(sessionId, GalrolixService.refreshSession(sessionId, LoginModel.getInstance().login(null, null)));
		assertEquals(myProfileId, GalrolixService.getMyAccount(sessionId).getProfiles().get(0).getProfileId());
	}

	@Test
	public void lostSessionMapsToTheAuthException() throws Exception {
		String sessionId = loginGuest();
		GalrolixService.logout(sessionId);
		try {
			// The session was ended just above, so this call must throw; fail() is reached only if
			// it returns normally.
			GalrolixService.getFeedsProfile(1L, null, sessionId, false, false, null, null, null, null, null, null, null);
			fail();
		} catch (GalrolixClientAuthException e) {
			assertEquals(401, e.getStatusCode());
		}
	}

	/** The guest login of AuthenticateTask. */
	private static String loginGuest() throws Exception {
		String sessionId = GalrolixService.loginGuest(LoginModel.getInstance().login(null, null));
		// Stores the session and guest flag in LoginModel so that later tasks such as
		// CheckMyAccountTask can read them.
		LoginModel.getInstance().setSessionId(sessionId);
		LoginModel.getInstance().setGuest(true);
		return sessionId;
	}
}
