/*
 * Launches the app through AppDriver, which starts the stub server, builds the launcher activity
 * and follows every activity the app opens until the main looper stays quiet. The test then checks
 * where the app settled: the menu activity, a guest session, the home fragment, the expected menu
 * titles, and one news text that comes from the server's seed.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Each test instance builds its own driver, so a new stub server is started and the web
	 * service host property points at it before the app is launched.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		// Pauses the top activity if it is resumed, ending the timers it runs, before the server
		// stops.
		app.stop();
	}

	@Test
	public void launcherEndsOnMenuAsGuestWithHomeFeed() {
		// Returns only after the looper has been idle for 1.5 seconds or 30 seconds have passed,
		// following each started activity from the splash screen on, so this is the activity the
		// app settled on.
		Activity activity = app.launch();

		assertEquals(MenuActivity.class, activity.getClass());
		assertTrue(LoginModel.getInstance().isGuest());
		assertTrue(((MenuActivity) activity).getCurrentFragment() instanceof HomeFragmentCROSS);
		List<String> menu = new ArrayList<String>();
		SlideMenuAdapter adapter = ((MenuActivity) activity).getMenuAdapter();
		// Reads every adapter entry, including rows not on screen; containsAll ignores order and
		// extra entries.
		for (int i = 0; i < adapter.getCount(); i++) {
			menu.add(adapter.getItem(i).getTitle());
		}
		assertTrue(menu.toString(), menu.containsAll(Arrays.asList(Resources.StringResources.NEWS,
				CROSSResources.StringResources.MY_FESTIVAL, Resources.StringResources.AGENDA,
				CROSSResources.StringResources.ARTISTS, CROSSResources.StringResources.PARTNERS,
				Resources.StringResources.USEFUL_LINKS, CROSSResources.StringResources.PRACTICAL_INFORMATION)));
		// the home feed shows the news the server holds
		assertTrue(app.visibleTexts().contains("Retour en images sur la soirée d'ouverture."));
	}
}
