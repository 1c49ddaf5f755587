package com.galrolix.framework.controller;

import static org.junit.Assert.assertEquals;

import com.galrolix.crossover.AppDriver;
import com.galrolix.crossover.fragment.FeedEventFragmentCROSS;
import com.galrolix.crossover.fragment.FeedProfileFragmentCROSS;
import com.galrolix.crossover.fragment.PlaceFragmentCROSS;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.ProfileFragment;
import com.galrolix.framework.fragment.ProfileListChildrenFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ShowProfileTask opens the page that the profile type's configuration (CROSSApp) names, for
 * profiles fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowProfileTaskTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	private Class<?> show(long profileId, Long currentProfileId, Class<?> currentFragmentClass) {
		BaseActivity activity = (BaseActivity) app.current;
		new ShowProfileTask(profileId, null, currentProfileId, currentFragmentClass, activity).executeAsync(null);
		return ((BaseActivity) app.settle()).getCurrentFragment().getClass();
	}

	@Test
	public void eachProfileTypeOpensItsPage() {
		app.launch();

		assertEquals(FeedEventFragmentCROSS.class, show(30, null, null));
		// the same event page already open: the second page of the type
		assertEquals(FeedProfileFragmentCROSS.class, show(30, 30L, FeedEventFragmentCROSS.class));
		assertEquals(FeedEventFragmentCROSS.class, show(32, 30L, FeedEventFragmentCROSS.class));
		assertEquals(PlaceFragmentCROSS.class, show(40, null, null));
		assertEquals(ProfileListChildrenFragment.class, show(10, null, null));
		// PLACE is not configured by CROSSApp
		assertEquals(ProfileFragment.class, show(20, null, null));
		// a resource without function or phone opens its website in a new screen
		assertEquals(WebPageFragment.class, show(70, null, null));
	}
}
