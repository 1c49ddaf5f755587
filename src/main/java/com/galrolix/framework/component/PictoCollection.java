/*
 * Builds String constants during class initialization, each the text of one string resource read
 * through Util.getAppContext. All the fields are assigned in declaration order in a single static
 * initialization, so the first access to any of them reads every resource at once. The values are
 * computed at run time, not compile-time constants, so classes that use them read the field
 * instead of copying in its value.
 */
package com.galrolix.framework.component;

import static com.galrolix.framework.utils.Util.getAppContext;

import com.galrolix.framework.R;

/**
 * Characters of the picto font (Configuration.getDefaultPictoFont), one constant per picto, given
 * to PictoView.setChar and PictoConfiguration. Each glyph code is kept in the picto_* string
 * resources, so it follows the font shipped in the assets. The fields are read on first use of the
 * class, which needs the application context.
 */
public class PictoCollection {

	/**
	 * Static initialization runs once. If any getString call here throws, the first access fails
	 * with ExceptionInInitializerError and every later access with NoClassDefFoundError, because
	 * the JVM does not retry a failed class initialization.
	 */
	public static final String ADD = getAppContext().getString(R.string.picto_add);
	public static final String AROBAS = getAppContext().getString(R.string.picto_arobas);
	public static final String CAMERA = getAppContext().getString(R.string.picto_camera);
	public static final String CANCEL = getAppContext().getString(R.string.picto_cancel);
	public static final String CHECK = getAppContext().getString(R.string.picto_check);
	public static final String CLOCK = getAppContext().getString(R.string.picto_clock);
	public static final String COMPACT_DISC = getAppContext().getString(R.string.picto_compact_disc);
	public static final String DOUBLE_BUBBLE_MESSAGE_LEFT = getAppContext().getString(R.string.picto_double_bubble_message_left);
	public static final String ENVELOPE = getAppContext().getString(R.string.picto_envelope);
	public static final String EVENT = getAppContext().getString(R.string.picto_event);
	public static final String EXCLAMATION = getAppContext().getString(R.string.picto_exclamation);
	public static final String FAX = getAppContext().getString(R.string.picto_fax);
	public static final String FLOPPY = getAppContext().getString(R.string.picto_floppy);
	public static final String FOLLOW = getAppContext().getString(R.string.picto_follow);
	public static final String GALLERY = getAppContext().getString(R.string.picto_gallery);
	public static final String HEART = getAppContext().getString(R.string.picto_heart);
	public static final String HEART_EMPTY_THIN = getAppContext().getString(R.string.picto_heart_empty_thin);
	public static final String HEART_FILL = getAppContext().getString(R.string.picto_heart_fill);
	public static final String HOTSPOT = getAppContext().getString(R.string.picto_hotspot);
	public static final String LOCATION = getAppContext().getString(R.string.picto_location);
	/**
	 * Each value is read from the resources as they stand at first use and never read again, so a
	 * later configuration change does not update these fields.
	 */
	public static final String MAGNIFYING_GLASS_THIN = getAppContext().getString(R.string.picto_magnifying_glass_thin);
	public static final String MORE = getAppContext().getString(R.string.picto_more);
	public static final String NEXT = getAppContext().getString(R.string.picto_next);
	public static final String OPEN_IN_BROWSER = getAppContext().getString(R.string.picto_open_in_browser);
	public static final String PAUSE = getAppContext().getString(R.string.picto_pause);
	public static final String PENCIL = getAppContext().getString(R.string.picto_pencil);
	public static final String PHONE = getAppContext().getString(R.string.picto_phone);
	public static final String PLACE = getAppContext().getString(R.string.picto_place);
	public static final String PLANET = getAppContext().getString(R.string.picto_planet);
	public static final String PLAY = getAppContext().getString(R.string.picto_play);
	public static final String PUBLISH = getAppContext().getString(R.string.picto_publish);
	public static final String REFRESH = getAppContext().getString(R.string.picto_refresh);
	public static final String SETTINGS = getAppContext().getString(R.string.picto_settings);
	public static final String SHARE = getAppContext().getString(R.string.picto_share);
	public static final String SIMPLE_BUBBLE_MESSAGE_LEFT = getAppContext().getString(R.string.picto_simple_bubble_message_left);
	public static final String TICKET = getAppContext().getString(R.string.picto_ticket);
	/**
	 * Adding a picto means adding its picto_* string resource first: R.string fields are generated
	 * from the resources, so a field that names a missing one does not compile.
	 */
	public static final String USER_DEFAULT = getAppContext().getString(R.string.picto_user_default);
}
