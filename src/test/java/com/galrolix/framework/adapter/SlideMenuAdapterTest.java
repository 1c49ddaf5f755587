/*
 * Builds a menu of plain, dynamic-profile-list and agenda sections with a single item, hands it to
 * SlideMenuAdapter, and checks which elements getItems keeps. The activity is only built, not set
 * up, and the adapter's third argument is null.
 */
package com.galrolix.framework.adapter;

import static org.junit.Assert.assertEquals;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionAgenda;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuAdapterTest {

	@Test
	public void menuDropsSectionsWithNothingUnderThem() {
		MenuSection news = new MenuSection("News", true, false);
		// Followed directly by another section, so nothing sits under it.
		MenuSection artists = new MenuSectionDynamicProfileList("Artists", true, "ARTISTS");
		MenuSection partners = new MenuSectionDynamicProfileList("Partners", true, "PARTNERS");
		// The only item; it sits under partners, so that section has something beneath it.
		MenuItem partner = new MenuItem("Partner", false, true, false, null, null, null);
		MenuSection agenda = new MenuSectionAgenda("Agenda", true, "AGENDA");
		MenuSection info = new MenuSection("Info", true, false);
		List<MenuElement> items = Arrays.<MenuElement>asList(news, artists, partners, partner, agenda, info);

		// The expected list keeps the input order, minus the dropped sections.
		SlideMenuAdapter adapter = new SlideMenuAdapter(Robolectric.buildActivity(MenuActivity.class).get(), items, null);

		// a list section followed by another section goes, and so does the trailing section; an
		// agenda section stays
		assertEquals(Arrays.<MenuElement>asList(news, partners, partner, agenda), adapter.getItems());
	}
}
