package com.galrolix.framework.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galrolix.crossover.fragment.FeedEventFragmentCROSS;
import com.galrolix.framework.ActionHeader.ProfileHeader;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.ProfileFragment;
import com.galrolix.framework.main.GalrolixApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	@Test
	public void profileTypeLookupIgnoresCaseAndFallsBackToDefaultPages() {
		Configuration configuration = GalrolixApp.getInstance().getConfiguration();

		ProfileTypeConfiguration event = configuration.getProfileTypeConfiguration("EVENT");
		assertEquals(FeedEventFragmentCROSS.class, event.getProfileFragment());
		assertSame(event, configuration.getProfileTypeConfiguration("event"));
		assertNull(configuration.getProfileTypeConfiguration(null));

		// a type CROSSApp leaves out gets the framework's profile pages, built anew on each lookup
		ProfileTypeConfiguration artist = configuration.getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_ARTIST);
		assertEquals(ProfileFragment.class, artist.getProfileFragment());
		assertEquals(FeedProfileFragment.class, artist.getProfileFragment2());
		assertEquals(ProfileHeader.class, artist.getProfileHeader());
		assertNotSame(artist, configuration.getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_ARTIST));
	}
}
