package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.model.LoginModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void launcherEndsOnMenuAsGuestWithHomeFeed() {
		Activity activity = app.launch();

		assertEquals(MenuActivity.class, activity.getClass());
		assertTrue(LoginModel.getInstance().isGuest());
		assertTrue(((MenuActivity) activity).getCurrentFragment() instanceof HomeFragmentCROSS);
		List<String> texts = app.visibleTexts();
		System.out.println(texts);
	}
}
