/*
 * Reads the app's Configuration and checks profile type lookup. EVENT maps to
 * FeedEventFragmentCROSS, event returns that same object, and a null type gives null.
 */
package com.galrolix.framework.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galrolix.crossover.fragment.FeedEventFragmentCROSS;
import com.galrolix.framework.main.GalrolixApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	@Test
	public void profileTypeLookupIgnoresCase() {
		Configuration configuration = GalrolixApp.getInstance().getConfiguration();

		ProfileTypeConfiguration event = configuration.getProfileTypeConfiguration("EVENT");
		assertEquals(FeedEventFragmentCROSS.class, event.getProfileFragment());
		// assertSame requires the very same instance, not an equal copy.
		assertSame(event, configuration.getProfileTypeConfiguration("event"));
		assertNull(configuration.getProfileTypeConfiguration(null));
	}
}
