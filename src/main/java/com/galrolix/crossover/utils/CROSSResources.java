/*
 * Holds display strings read once from the application context's string resources and kept as
 * constants. The nested class's static fields are filled when it is first used, so
 * Util.getAppContext() must be ready by then. The values keep the locale that was active at that
 * moment.
 */
package com.galrolix.crossover.utils;

import com.galrolix.crossover.R;
import com.galrolix.framework.utils.Util;

public class CROSSResources {

	/**
	 * Each constant is resolved in declaration order during class initialization, and an exception
	 * from any lookup fails the whole class's initialization.
	 */
	public static class StringResources {
		/**
		 * Resolved with getString, so each value is the text as it was when the class loaded, not
		 * a resource id.
		 */
		public static final String ARTISTS = Util.getAppContext().getString(R.string.artists);
		public static final String HASTAG_CROSSOVER = Util.getAppContext().getString(R.string.hastag_crossover);
		public static final String PARTNERS = Util.getAppContext().getString(R.string.partners);
		public static final String PRACTICAL_INFORMATION = Util.getAppContext().getString(R.string.practical_information);
		public static final String CAT_EVENT_SESSIONS_CROSSOVER = Util.getAppContext().getString(R.string.cat_event_sessions_crossover);
		public static final String CAT_EVENT_CROSSOVER = Util.getAppContext().getString(R.string.cat_event_crossover);
		public static final String NO_CONTENT_USER = Util.getAppContext().getString(R.string.no_content_user);
		public static final String MY_FESTIVAL = Util.getAppContext().getString(R.string.my_festival);
		public static final String MY_FESTIVAL_EMPTY = Util.getAppContext().getString(R.string.my_festival_empty);
		public static final String MY_CASHLESS = Util.getAppContext().getString(R.string.my_cashless);
		public static final String STAYS = Util.getAppContext().getString(R.string.stays);
		public static final String LISTEN = Util.getAppContext().getString(R.string.listen);
		public static final String CROSSOVER_RADIO = Util.getAppContext().getString(R.string.crossover_radio);
		public static final String NO_CASHLESS_SYSTEM = Util.getAppContext().getString(R.string.no_cashless_system);
		public static final String TICKETS = Util.getAppContext().getString(R.string.tickets);
	}

}
