/*
 * Gathers the app's shared constants into static nested classes: localized UI strings and message
 * templates, storage and parameter keys, numeric settings, pixel dimensions, a tablet flag, colors
 * and default drawables. Nearly every field is read from Android resources through
 * Util.getAppContext() in a static initializer. Each nested class therefore does all of its
 * lookups once, on the first use of one of its non-constant members, and keeps the results for the
 * rest of the process, so getAppContext() must already return a usable context at that moment. The
 * static methods, by contrast, read resources on each call and fill templates with counts, names
 * and dates, and the drawable methods return a new Drawable per call. Plain literal constants are
 * inlined into callers and can be read without initializing anything.
 */
package com.galrolix.framework.utils;

import static com.galrolix.framework.utils.Util.getAppContext;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.R;
import com.galrolix.framework.model.DateModel;

import java.util.Date;
import java.util.Locale;

/**
 * Serves purely as a namespace: it has no members of its own, and the JVM initializes each nested
 * class separately on its first active use. Reading a ColorResources field therefore runs only the
 * color lookups, and if one nested class's initializer throws, the other nested classes can still
 * initialize normally.
 */
public class Resources {

	/**
	 * Field initializers run once, in textual order, when the class is first initialized, so an
	 * initializer that read a field declared below it would see null. Almost every initializer
	 * calls getAppContext().getString, so the first access to any non-constant member performs all
	 * of this class's string lookups on the calling thread before it returns. The methods in this
	 * class do their own lookups on every call, and they are the only members here that see
	 * resources as they are at call time.
	 */
	public static class StringResources {
		// PREFERENCES
		public static final String PREFERENCE_NAME = "Galrolix";

		/**
		 * The PREFERENCE_ and PREF_ values are string literals and therefore compile-time
		 * constants: javac copies them into each class that reads them, reading them never
		 * triggers initialization of this class, and a changed value reaches other classes only
		 * once they are recompiled. Anything keyed by one of these strings can be found again only
		 * with the identical spelling, case included.
		 */
		public static final String PREFERENCE_CURRENT_LANGUAGE = "CurrentLanguage";
		public static final String PREFERENCE_CURRENT_FRAMEWORK = "CurrentFramework";
		public static final String PREFERENCE_ZONE_ID = "ZoneID";
		public static final String PREFERENCE_DATE_DIFF = "DateDiff";
		public static final String PREFERENCE_SHORTCUT = "ShortCut";
		public static final String PREFERENCE_STATUS = "Status";
		public static final String PREFERENCE_SESSION_ID = "SessionId";
		public static final String PREFERENCE_SESSION_PWD = "SessionPwd";
		public static final String PREFERENCE_NOTIFICATION_ID = "NotificationId";
		public static final String PREFERENCE_PICTURE_URL = "PictureUrl";
		public static final String PREFERENCE_ISGUEST = "IsGuest";
		public static final String PREFERENCE_LAST_FEED_SYNCHRONIZATION_DATE = "LastFeedSynchronizationDate";
		public static final String PREFERENCE_LAST_CONTACT_SYNCHRONIZATION_DATE = "LastContactSynchronizationDate";
		public static final String PREFERENCE_ACCOUNT_ID = "AccountId";
		public static final String PREFERENCE_PROFILE_ID = "ProfileId";
		public static final String PREFERENCE_TALK_ID = "TalkId";

		/**
		 * The PREF_ group uses lowerCamel spellings, unlike the capitalised PREFERENCE_ keys
		 * above. Only the literal text matters at run time, so renaming a field is harmless but
		 * editing its value is not.
		 */
		public static final String PREF_DEVICE_ID = "deviceID";
		/**
		 * This value is a file name with a .bin extension rather than a bare key, so any edit must
		 * keep it a valid file name.
		 */
		public static final String PREF_MY_ACCOUNT_FILENAME = "my_account.bin";
		public static final String PREF_RETRY = "retryInterval";
		public static final String PREF_STARTED = "isStarted";

		// FUNCTIONS
		public static final String FUNCTION_APP_URL = "app_url";
		/**
		 * Keys in this group are matched by exact text: "name" and "Name" are different strings to
		 * String.equals and to any map lookup, so the lower-case spellings must be kept as they
		 * are.
		 */
		public static final String FUNCTION_CONFIRMATION = "confirmation";
		public static final String FUNCTION_IDENTIFIER = "identifier";
		public static final String FUNCTION_INSTANCE_ID = "functionInstanceId";
		public static final String FUNCTION_LOCATION = "location";
		public static final String FUNCTION_NAME = "name";
		public static final String FUNCTION_PACKAGE = "package";
		/**
		 * '|' is a metacharacter in regular expressions. Passed unquoted to String.split it
		 * matches the empty string between characters, so "a|b".split("|") yields the pieces a, |
		 * and b. Splitting on it needs Pattern.quote(FUNCTION_PARAMETER_SPLIT) or the escaped form
		 * "\\|", whereas String.indexOf and String.replace treat it literally.
		 */
		public static final String FUNCTION_PARAMETER_SPLIT = "|";
		public static final String FUNCTION_URL = "url";

		// COUNTRY / LOCALE
		public static final String COUNTRY_CODE = Locale.getDefault().getCountry();

		// APPLICATION
		public static final String TAG = "Galrolix";
		/**
		 * APPLICATION_NAME is the first initializer in textual order that calls getAppContext().
		 * If that call returned null, the NullPointerException would abort initialization of
		 * StringResources. The access that triggered it would throw ExceptionInInitializerError,
		 * and every later access in the process would throw NoClassDefFoundError, leaving no
		 * string in this class reachable.
		 */
		public static final String APPLICATION_NAME = getAppContext().getString(R.string.app_name);
		public static final String GOTO = getAppContext().getString(R.string.go_to);
		public static final String USER_AGENT = "Galrolix";

		// GUEST
		public static final String GUEST_TITLE = getAppContext().getString(R.string.guest_title);
		/**
		 * Like every getString-backed field, this keeps the text of the locale in effect when the
		 * class was initialized. Switching the app or device language afterwards leaves these
		 * fields in the old language until the process restarts, whereas methods such as
		 * LAST_UPDATE read the resources again on each call.
		 */
		public static final String GUEST_CONNECT = getAppContext().getString(R.string.guest_connect);
		public static final String GUEST_SUBSCRIBE = getAppContext().getString(R.string.guest_subscribe);
		public static final String GUEST_SUBSCRIBE_EMAIL = getAppContext().getString(R.string.guest_subscribe_email);
		public static final String GUEST_SUBSCRIBE_FACEBOOK = getAppContext().getString(R.string.guest_subscribe_facebook);
		public static final String GUEST_SUBSCRIBE_TWITTER = getAppContext().getString(R.string.guest_subscribe_twitter);
		public static final String GUEST_SUBSCRIBE_GOOGLEPLUS = getAppContext().getString(R.string.guest_subscribe_googleplus);
		public static final String GUEST_SUBSCRIBE_LINKEDIN = getAppContext().getString(R.string.guest_subscribe_linkedin);
		public static final String GUEST_CONTINUE = getAppContext().getString(R.string.guest_continue);
		public static final String GUEST_REGISTER = getAppContext().getString(R.string.guest_register);

		/**
		 * MAYBE reads the same maybe entry that MAYBE_NUMBER returns for a hidden zero. This field
		 * keeps the text read at initialization, while the method reads it again on each call.
		 */
		public static final String MAYBE = getAppContext().getString(R.string.maybe);
		public static final String REGISTERED = getAppContext().getString(R.string.registered);
		public static final String REGISTER = getAppContext().getString(R.string.register);

		public static final String LAST_MEDIA = getAppContext().getString(R.string.last_media);
		public static final String GALERY = getAppContext().getString(R.string.galery);

		public static final String NO_CONTACTS = getAppContext().getString(R.string.no_contacts);
		public static final String NO_EVENT = getAppContext().getString(R.string.no_event);

		public static final String NO_ACCOUNT_SELECTED = getAppContext().getString(R.string.no_account_selected);
		public static final String NO_PROFILE_SELECTED = getAppContext().getString(R.string.no_profile_selected);

		public static final String PROFILE_ALBUM_EMPTY = getAppContext().getString(R.string.profile_album_empty);

		public static final String FEEDS_GUEST_EMPTY = getAppContext().getString(R.string.feeds_guest_empty);
		/**
		 * FEEDS_EMPTY and FEED_EMPTY further down both read the feeds_empty entry, so editing that
		 * one resource changes the text of both fields.
		 */
		public static final String FEEDS_EMPTY = getAppContext().getString(R.string.feeds_empty);
		public static final String ACTION_DISCUSSION_TEXT = getAppContext().getString(R.string.action_discussion_text);
		public static final String ACTION_REPORT = getAppContext().getString(R.string.action_report);
		public static final String FEEDS_HEADER_IMAGE = getAppContext().getString(R.string.feeds_header_image);
		public static final String FEEDS_HEADER_STATUS = getAppContext().getString(R.string.feeds_header_status);
		public static final String FEEDS_HEADER_DISCUSSION = getAppContext().getString(R.string.feeds_header_discussion);

		public static final String PROFILE_GROUP_DISABLE_NOTIFY = getAppContext().getString(R.string.profile_group_disable_notify);
		public static final String PROFILE_GROUP_NOTIFY = getAppContext().getString(R.string.profile_group_notify);
		public static final String PROFILE_GROUP_QUIT = getAppContext().getString(R.string.profile_group_quit);
		public static final String PROFILE_GROUP_JOIN = getAppContext().getString(R.string.profile_group_join);
		public static final String GROUP_DISCUSSION = getAppContext().getString(R.string.group_discussion);

		public static final String EVENT_YOUR_OWNER = getAppContext().getString(R.string.event_your_owner);
		public static final String CITY = getAppContext().getString(R.string.city);
		public static final String DATE_OF_BIRTHDAY = getAppContext().getString(R.string.date_of_birthday);
		/**
		 * MEMBER and MEMBERS are separate singular and plural entries. MEMBERS_NUMBER returns the
		 * same members entry when a zero count is hidden, and uses its own counted templates
		 * otherwise.
		 */
		public static final String MEMBER = getAppContext().getString(R.string.member);
		public static final String MEMBERS = getAppContext().getString(R.string.members);
		public static final String CONTACT = getAppContext().getString(R.string.contact);
		public static final String CONTACTS = getAppContext().getString(R.string.contacts);
		public static final String COMPANY = getAppContext().getString(R.string.company);
		public static final String COMPANY_ACTORS = getAppContext().getString(R.string.company_actors);
		public static final String COMPANIES = getAppContext().getString(R.string.companies);
		public static final String NEWS = getAppContext().getString(R.string.news);
		public static final String MY_MESSAGES = getAppContext().getString(R.string.my_messages);
		public static final String MESSAGES = getAppContext().getString(R.string.messages);
		public static final String MESSAGE = getAppContext().getString(R.string.message);
		public static final String MY_PROFILE = getAppContext().getString(R.string.my_profile);
		public static final String MY_INFORMATION = getAppContext().getString(R.string.my_information);
		public static final String FUNCTIONS = getAppContext().getString(R.string.functions);
		public static final String EVENTS = getAppContext().getString(R.string.events);
		public static final String MY_EVENTS = getAppContext().getString(R.string.my_events);
		public static final String MY_FUNCTIONS = getAppContext().getString(R.string.my_functions);
		public static final String MY_NEWS = getAppContext().getString(R.string.my_news);
		public static final String MY_ALBUM_EMPTY = getAppContext().getString(R.string.my_album_empty);
		public static final String SETTINGS = getAppContext().getString(R.string.settings);
		public static final String GENDER = getAppContext().getString(R.string.gender);
		public static final String GENDER_MALE = getAppContext().getString(R.string.gender_male);
		public static final String GENDER_FEMALE = getAppContext().getString(R.string.gender_female);

		public static final String MENU_SEARCH = getAppContext().getString(R.string.menu_search);
		public static final String MENU_CALL_LOG = getAppContext().getString(R.string.menu_call_log);
		public static final String MENU_BEETALK = getAppContext().getString(R.string.menu_beetalk);
		/**
		 * MENU_BOOK_TALK reads the same menu_beetalk entry as MENU_BEETALK on the line above, so
		 * the two fields hold identical text.
		 */
		public static final String MENU_BOOK_TALK = getAppContext().getString(R.string.menu_beetalk);
		public static final String MENU_INVIT = getAppContext().getString(R.string.menu_invit);
		public static final String MENU_ALBUM = getAppContext().getString(R.string.menu_album);
		public static final String MENU_MY_PROFILE = getAppContext().getString(R.string.menu_my_profile);
		public static final String MENU_MY_FUNCTIONS = getAppContext().getString(R.string.menu_my_functions);
		/**
		 * The resource behind MENU_MY_CATALOG_FUNCTIONS is menu_my_catalog_function, in the
		 * singular, which matters when searching the resource files for it.
		 */
		public static final String MENU_MY_CATALOG_FUNCTIONS = getAppContext().getString(R.string.menu_my_catalog_function);
		public static final String MENU_MY_INFORMATION = getAppContext().getString(R.string.menu_my_information);
		public static final String MENU_MY_ALBUM = getAppContext().getString(R.string.menu_my_album);
		public static final String MENU_LOGOUT = getAppContext().getString(R.string.menu_logout);
		public static final String MENU_SETTINGS = getAppContext().getString(R.string.menu_settings);
		public static final String MENU_MY_PASSWORD = getAppContext().getString(R.string.menu_my_password);
		public static final String MENU_SKILLS = getAppContext().getString(R.string.menu_skills);
		public static final String MENU_MY_SKILLS = getAppContext().getString(R.string.menu_my_skills);
		public static final String MENU_WELCOME = getAppContext().getString(R.string.menu_welcome);

		public static final String RECOMMEND = getAppContext().getString(R.string.recommend);
		public static final String RECOMMEND_APP = getAppContext().getString(R.string.recommend_app);
		public static final String CALL = getAppContext().getString(R.string.call);
		public static final String COUNTRY = getAppContext().getString(R.string.country);
		public static final String LOCATION = getAppContext().getString(R.string.location);
		public static final String FOLLOW = getAppContext().getString(R.string.follow);
		public static final String UNFOLLOW = getAppContext().getString(R.string.unfollow);
		/**
		 * As with MEMBERS, FOLLOWERS_NUMBER returns the same followers entry when a zero count is
		 * hidden, but it picks between its own singular and plural templates when showing a
		 * number.
		 */
		public static final String FOLLOWER = getAppContext().getString(R.string.follower);
		public static final String FOLLOWERS = getAppContext().getString(R.string.followers);
		public static final String MY_FOLLOWERS = getAppContext().getString(R.string.my_followers);
		public static final String FOLLOWING = getAppContext().getString(R.string.following);
		public static final String FOLLOWINGS = getAppContext().getString(R.string.followings);
		public static final String MY_FOLLOWINGS = getAppContext().getString(R.string.my_followings);
		public static final String PARTICIPANT = getAppContext().getString(R.string.participant);
		public static final String PARTICIPANTS = getAppContext().getString(R.string.participants);
		public static final String SCORING_SCORE = getAppContext().getString(R.string.scoring_score);
		public static final String SCORING_SCORES = getAppContext().getString(R.string.scoring_scores);

		public static final String JOIN = getAppContext().getString(R.string.join);
		public static final String I_RECOMMEND = getAppContext().getString(R.string.i_recommend);

		public static final String GALROLIX_SECTION = getAppContext().getString(R.string.galrolix_section);
		public static final String NO_GALROLIX_SECTION = getAppContext().getString(R.string.no_galrolix_section);

		public static final String SEND = getAppContext().getString(R.string.send);
		public static final String SENT = getAppContext().getString(R.string.sent);
		public static final String RECEIVED = getAppContext().getString(R.string.received);
		public static final String CANCEL = getAppContext().getString(R.string.cancel);
		public static final String OK = getAppContext().getString(R.string.ok);
		public static final String VALID = getAppContext().getString(R.string.valid);
		public static final String SYNCHRONIZE = getAppContext().getString(R.string.synchronize);
		public static final String SAID = getAppContext().getString(R.string.said);
		public static final String ADD = getAppContext().getString(R.string.add);
		public static final String REMOVE = getAppContext().getString(R.string.remove);
		public static final String YES = getAppContext().getString(R.string.yes);
		public static final String NO = getAppContext().getString(R.string.no);
		public static final String SAVE = getAppContext().getString(R.string.save);
		public static final String RETRY = getAppContext().getString(R.string.retry);
		public static final String LOGOUT = getAppContext().getString(R.string.logout);

		public static final String HELP = getAppContext().getString(R.string.help);
		public static final String DISPLAY = getAppContext().getString(R.string.display);
		public static final String SUBSCRIBE = getAppContext().getString(R.string.subscribe);
		public static final String UNSUBSCRIBE = getAppContext().getString(R.string.unsubscribe);
		public static final String PATH = getAppContext().getString(R.string.path);
		public static final String NAVIGATE = getAppContext().getString(R.string.navigate);

		public static final String VISUALIZE = getAppContext().getString(R.string.visualize);
		/**
		 * PHOTOS is the same photos entry that PHOTOS_NUMBER returns when a zero count is hidden.
		 */
		public static final String PHOTO = getAppContext().getString(R.string.photo);
		public static final String PHOTOS = getAppContext().getString(R.string.photos);

		public static final String ZONE = getAppContext().getString(R.string.zone);
		public static final String ALL_ZONES = getAppContext().getString(R.string.all_zones);
		public static final String CHANGE_ZONE = getAppContext().getString(R.string.change_zone);
		
		public static final String CHOOSE_SKILLS = getAppContext().getString(R.string.choose_skills);
		public static final String SKILL_UPDATED = getAppContext().getString(R.string.skill_updated);
		public static final String SKILLS_UPDATED = getAppContext().getString(R.string.skills_updated);

		public static final String LAUNCH_NAVIGATION = getAppContext().getString(R.string.launch_navigation);

		public static final String ADMINISTRATOR = getAppContext().getString(R.string.administrator);

		public static final String ALL_TIMETABLES = getAppContext().getString(R.string.all_timetables);
		public static final String BE_NOTIFIED_PROGRAMMATION = getAppContext().getString(R.string.be_notified_programmation);

		public static final String ALL = getAppContext().getString(R.string.all);
		public static final String SINGLE_IMAGE = getAppContext().getString(R.string.single_image);
		public static final String MULTI_IMAGES = getAppContext().getString(R.string.multi_images);
		public static final String SINGLE_MESSAGE = getAppContext().getString(R.string.single_message);
		/**
		 * MULTI_MESSAGE reads the plural entry multi_messages, while its neighbours' field and
		 * resource names otherwise line up.
		 */
		public static final String MULTI_MESSAGE = getAppContext().getString(R.string.multi_messages);

		public static final String INVITE_SMS = getAppContext().getString(R.string.invite_sms);

		public static final String ADD_CONTACT_TITLE = getAppContext().getString(R.string.add_contact_title);
		public static final String ADD_CONTACT_EMPTY_PHONE = getAppContext().getString(R.string.add_contact_empty_phone);
		public static final String ADD_CONTACT_EMPTY_NAME = getAppContext().getString(R.string.add_contact_empty_name);
		public static final String ADD_CONTACT_LOCALE_FOUND = getAppContext().getString(R.string.add_contact_locale_found);
		public static final String ADD_CONTACT_GALROLIX_FOUND = getAppContext().getString(R.string.add_contact_galrolix_found);

		/**
		 * getString with only a resource id does no formatting. These messages are therefore
		 * returned exactly as stored, and any % sequence in a translation appears literally.
		 * Placeholders are filled only by the methods further down that pass arguments.
		 */
		public static final String SUBSCRIPTION_WRONG_PASSWORD = getAppContext().getString(R.string.subscription_wrong_password);
		public static final String SUBSCRIPTION_NICKNAME_EMPTY = getAppContext().getString(R.string.subscription_nickname_empty);
		public static final String SUBSCRIPTION_EMAIL_EMPTY = getAppContext().getString(R.string.subscription_email_empty);
		public static final String SUBSCRIPTION_PASSWORD_EMPTY = getAppContext().getString(R.string.subscription_password_empty);
		public static final String SUBSCRIPTION_PHONE_NUMBER_EMPTY = getAppContext().getString(R.string.subscription_phone_number_empty);
		public static final String SUBSCRIPTION_FIRST_NAME_EMPTY = getAppContext().getString(R.string.subscription_firstname_empty);
		public static final String SUBSCRIPTION_LAST_NAME_EMPTY = getAppContext().getString(R.string.subscription_lastname_empty);
		public static final String SUBSCRIPTION_NAME_EMPTY = getAppContext().getString(R.string.subscription_name_empty);
		public static final String SUBSCRIPTION_BIRTHDAY_EMPTY = getAppContext().getString(R.string.subscription_birthday_empty);
		public static final String SUBSCRIPTION_GENDER_EMPTY = getAppContext().getString(R.string.subscription_gender_empty);
		public static final String SUBSCRIPTION_CGU_NOT_CHECKED = getAppContext().getString(R.string.subscription_cgu_not_checked);
		public static final String SUBSCRIPTION_EMAIL_SENT = getAppContext().getString(R.string.subscription_email_sent);
		public static final String SUBSCRIPTION_EMAIL_ERROR = getAppContext().getString(R.string.subscription_email_error);
		public static final String SUBSCRIPTION_CGU_MUST_ACCEPT = getAppContext().getString(R.string.subscription_cgu_must_accept);
		public static final String SUBSCRIPTION_FIELD_EMPTY1 = getAppContext().getString(R.string.subscription_field_empty1);
		public static final String SUBSCRIPTION_CGU_TITLE = getAppContext().getString(R.string.subscription_cgu_title);
		public static final String SUBSCRIPTION_ZONE_EMPTY = getAppContext().getString(R.string.subscription_zone_empty);

		public static final String NICKNAME = getAppContext().getString(R.string.nickname);
		public static final String FIRSTNAME = getAppContext().getString(R.string.firstname);
		public static final String LASTNAME = getAppContext().getString(R.string.lastname);
		public static final String EMAIL = getAppContext().getString(R.string.email);
		public static final String BIRTHDATE = getAppContext().getString(R.string.birthdate);
		public static final String PHONE_NUMBER = getAppContext().getString(R.string.phone_number);
		public static final String FUNCTION = getAppContext().getString(R.string.function);
		public static final String ONGOING_PROJECT = getAppContext().getString(R.string.ongoing_project);

		public static final String CHANGE_PASSWORD = getAppContext().getString(R.string.change_password);
		public static final String CHANGE_PASSWORD_OLD_EMPTY = getAppContext().getString(R.string.change_password_old_empty);
		public static final String CHANGE_PASSWORD_NEW_EMPTY = getAppContext().getString(R.string.change_password_new_empty);
		public static final String CHANGE_PASSWORD_CONFIRM_EMPTY = getAppContext().getString(R.string.change_password_confirm_empty);
		public static final String CHANGE_PASSWORD_CONFIRM_ERROR = getAppContext().getString(R.string.change_password_confirm_error);
		public static final String CHANGE_PASSWORD_SUCCESS = getAppContext().getString(R.string.change_password_success);

		public static final String FORGOT_PASSWORD_EMAIL_SENT = getAppContext().getString(R.string.forgot_password_email_sent);

		public static final String SEND_POST = getAppContext().getString(R.string.send_post);
		public static final String SEND_POST_HINT_DISCUSSION = getAppContext().getString(R.string.send_post_hint_discussion);
		public static final String SEND_POST_NO_GROUP_SELECTED = getAppContext().getString(R.string.send_post_no_group_selected);
		public static final String ASK_QUESTION_TO_GUEST = getAppContext().getString(R.string.ask_question_to_guest);

		public static final String SEND_PROGRESS = getAppContext().getString(R.string.send_progress);
		public static final String SUPPRESS_PROGRESS = getAppContext().getString(R.string.suppress_progress);
		public static final String SYNCHRO_START = getAppContext().getString(R.string.synchro_start);
		public static final String SYNCHRO_IMPORT = getAppContext().getString(R.string.synchro_import);
		public static final String SYNCHRO_SAVE_DATABASE = getAppContext().getString(R.string.synchro_save_database);
		public static final String SYNCHRO_SERVER_REQUEST = getAppContext().getString(R.string.synchro_server_request);
		public static final String SYNCHRO_PROFILES = getAppContext().getString(R.string.synchro_profiles);

		public static final String NETWORK_ERROR = getAppContext().getString(R.string.network_error);
		public static final String SERVICE_ERROR = getAppContext().getString(R.string.service_error);

		public static final String PHOTO_DOWNLOAD_SUCCESS = getAppContext().getString(R.string.photo_download_success);
		public static final String PHOTO_DOWNLOAD_ERROR = getAppContext().getString(R.string.photo_download_error);
		public static final String PHOTO_DOWNLOAD_PROGRESS = getAppContext().getString(R.string.photo_download_progress);

		public static final String VIDEO_PLAY_ERROR = getAppContext().getString(R.string.video_play_error);
		public static final String VIDEO = getAppContext().getString(R.string.video);

		public static final String CONFIGURE_ADDRESS = getAppContext().getString(R.string.configure_address);
		/**
		 * NO_RESULTS reads configure_list_empty rather than an entry named after the field.
		 */
		public static final String NO_RESULTS = getAppContext().getString(R.string.configure_list_empty);

		public static final String ADD_PHONE_BOOK = getAppContext().getString(R.string.add_phone_book);
		public static final String ADD_PHONE_BOOK_ADDED = getAppContext().getString(R.string.add_phone_book_added);
		public static final String ADD_PHONE_BOOK_LINK = getAppContext().getString(R.string.add_phone_book_link);
		public static final String ADD_PHONE_BOOK_ADD = getAppContext().getString(R.string.add_phone_book_add);
		public static final String ADD_PHONE_BOOK_PROGRESS = getAppContext().getString(R.string.add_phone_book_progress);

		public static final String RECOMMENDATION = getAppContext().getString(R.string.recommendation);
		public static final String RECOMMENDATION_PROGRESS = getAppContext().getString(R.string.recommendation_progress);
		public static final String RECOMMENDATION_SUCCESS = getAppContext().getString(R.string.recommendation_success);
		public static final String RECOMMENDATION_ERROR = getAppContext().getString(R.string.recommendation_error);
		public static final String RECOMMENDATIONS_SENT = getAppContext().getString(R.string.recommendations_sent);
		public static final String RECOMMENDATIONS_RECEIVED = getAppContext().getString(R.string.recommendations_received);
		public static final String RECOMMENDATIONS_SENT_LIST_EMPTY = getAppContext().getString(R.string.recommendations_sent_list_empty);
		public static final String RECOMMENDATIONS_RECEIVED_LIST_EMPTY = getAppContext().getString(R.string.recommendations_received_list_empty);

		public static final String SOCIAL_NETWORKS = getAppContext().getString(R.string.social_networks);
		public static final String PROFILES = getAppContext().getString(R.string.profiles);

		public static final String MY_INFORMATION_SAVED = getAppContext().getString(R.string.my_information_saved);
		public static final String GOOGLEMAPS_ASK_INSTALL = getAppContext().getString(R.string.googlemaps_ask_install);

		public static final String POST_SUCCESS = getAppContext().getString(R.string.post_success);
		public static final String POST_SUCCESS_FACEBOOK = getAppContext().getString(R.string.post_success_facebook);
		public static final String POST_SUCCESS_TWITTER = getAppContext().getString(R.string.post_success_twitter);
		public static final String POST_SUCCESS_GOOGLEPLUS = getAppContext().getString(R.string.post_success_googleplus);
		public static final String POST_SUCCESS_LINKEDIN = getAppContext().getString(R.string.post_success_linkedin);

		public static final String SHARE_MEDIA_SUCCESS = getAppContext().getString(R.string.share_media_success);
		/**
		 * SHARE_MEDIA_FACEBOOK and the three fields after it read share_media_success_* entries.
		 * The word success appears only in the resource names, and the SHARE_CONTENT_* fields
		 * below follow the same pattern with share_content_success_*.
		 */
		public static final String SHARE_MEDIA_FACEBOOK = getAppContext().getString(R.string.share_media_success_facebook);
		public static final String SHARE_MEDIA_TWITTER = getAppContext().getString(R.string.share_media_success_twitter);
		public static final String SHARE_MEDIA_GOOGLEPLUS = getAppContext().getString(R.string.share_media_success_googleplus);
		public static final String SHARE_MEDIA_LINKEDIN = getAppContext().getString(R.string.share_media_success_linkedin);
		public static final String SHARE_MEDIA_ERROR = getAppContext().getString(R.string.share_media_error);

		public static final String SHARE_CONTENT_SUCCESS = getAppContext().getString(R.string.share_content_success);
		public static final String SHARE_CONTENT_FACEBOOK = getAppContext().getString(R.string.share_content_success_facebook);
		public static final String SHARE_CONTENT_TWITTER = getAppContext().getString(R.string.share_content_success_twitter);
		public static final String SHARE_CONTENT_GOOGLEPLUS = getAppContext().getString(R.string.share_content_success_googleplus);
		public static final String SHARE_CONTENT_LINKEDIN = getAppContext().getString(R.string.share_content_success_linkedin);
		public static final String SHARE_CONTENT_ERROR = getAppContext().getString(R.string.share_content_error);

		public static final String FEEDS_PROGRESS = getAppContext().getString(R.string.feeds_progress);
		public static final String FUNCTION_REMOVE_CONFIRM = getAppContext().getString(R.string.function_remove_confirm);
		public static final String FUNCTION_ADDED = getAppContext().getString(R.string.function_added);
		public static final String FUNCTION_SAVED = getAppContext().getString(R.string.function_saved);
		public static final String FUNCTION_REMOVED = getAppContext().getString(R.string.function_removed);
		/**
		 * FUNCTIONS_EMPTY reads functions_list_empty.
		 */
		public static final String FUNCTIONS_EMPTY = getAppContext().getString(R.string.functions_list_empty);

		public static final String SELECT_PICTURE = getAppContext().getString(R.string.select_picture);
		public static final String SELECT_PICTURE_CAMERA = getAppContext().getString(R.string.select_picture_camera);
		public static final String SELECT_PICTURE_GALLERY = getAppContext().getString(R.string.select_picture_gallery);
		/**
		 * The R.string reference must match the resource name exactly, and this one is spelled
		 * select_picture_confiration in both places.
		 */
		public static final String SELECT_PICTURE_CONFIRMATION = getAppContext().getString(R.string.select_picture_confiration);
		public static final String SELECT_CROP_APP = getAppContext().getString(R.string.select_crop_app);
		public static final String SELECT_PROFILE_RECOMMENDATION = getAppContext().getString(R.string.select_profile_recommendation);

		public static final String LOGIN_PROGRESS = getAppContext().getString(R.string.login_progress);

		public static final String LOADING = getAppContext().getString(R.string.loading);
		public static final String LOADING_PROGRESS = getAppContext().getString(R.string.loading_progress);
		public static final String SAVING_PROGRESS = getAppContext().getString(R.string.saving_progress);
		public static final String WORKING_PROGRESS = getAppContext().getString(R.string.working_progress);
		public static final String LOGIN_SOCIALNETWORK_SUCCESS = getAppContext().getString(R.string.login_socialnetwork_success);

		public static final String FILL_ALL_FIELD = getAppContext().getString(R.string.fill_all_field);

		public static final String WAIT_FOR_PHOTO_LOAD_END = getAppContext().getString(R.string.wait_for_photo_load_end);

		public static final String DELETE_FEED = getAppContext().getString(R.string.delete_feed);
		public static final String DELETE_FEED_COMMENT = getAppContext().getString(R.string.delete_feed_comment);
		public static final String REPORT_FEED = getAppContext().getString(R.string.report_feed);
		public static final String REPORT_FEED_COMMENT = getAppContext().getString(R.string.report_feed_comment);
		public static final String REPORT_FEED_SUCCESS = getAppContext().getString(R.string.report_feed_success);
		public static final String REPORT_FEED_SUCCESS_COMMENT = getAppContext().getString(R.string.report_feed_success_comment);

		public static final String DELETE_PHOTO_CONFIRM = getAppContext().getString(R.string.delete_photo_confirm);

		public static final String EVENT_SWITCH_AFTER = getAppContext().getString(R.string.event_switch_after);
		public static final String EVENT_SWITCH_BEFORE = getAppContext().getString(R.string.event_switch_before);

		/**
		 * FEED_EMPTY shares the feeds_empty entry with FEEDS_EMPTY declared near the top of the
		 * class.
		 */
		public static final String FEED_EMPTY = getAppContext().getString(R.string.feeds_empty);

		public static final String MEMBERS_EMPTY = getAppContext().getString(R.string.members_empty);

		public static final String MY_FRIENDS = getAppContext().getString(R.string.my_friends);

		public static final String CONFIGURE_URL = getAppContext().getString(R.string.configure_url);

		public static final String SEARCH_LOCALIZATION = getAppContext().getString(R.string.search_localization);
		public static final String SEARCH_IN_PROGRESS = getAppContext().getString(R.string.search_in_progress);
		public static final String SEARCH_INFO = getAppContext().getString(R.string.search_info);
		public static final String SEARCH_DEFAULT_LOCALIZATION = getAppContext().getString(R.string.search_default_localization);

		public static final String TALK_CONNECTED = getAppContext().getString(R.string.talk_connected);
		public static final String TALK_UNDEFINED = getAppContext().getString(R.string.talk_undefined);
		public static final String TALK_LIST_EMPTY = getAppContext().getString(R.string.talk_list_empty);
		public static final String TALK_GPS_CONFIRM = getAppContext().getString(R.string.talk_gps_confirm);

		public static final String GPS_ERROR = getAppContext().getString(R.string.gps_error);
		public static final String TALK_GPS_SENT = getAppContext().getString(R.string.talk_gps_sent);
		public static final String TALK_NO_MESSAGE = getAppContext().getString(R.string.talk_no_message);

		/**
		 * SEARCH_HINT_MENU reads search_menu_view_query_hint.
		 */
		public static final String SEARCH_HINT_MENU = getAppContext().getString(R.string.search_menu_view_query_hint);
		/**
		 * SEARCH_FOUND, SEARCH_FOUND_ZONE, MAP_SEARCH_FOUND and MAP_SEARCH_PLACE_FOUND return this
		 * field for counts of zero or below. Because calling one of those methods first completes
		 * this class's initialization, they see the loaded text rather than null.
		 */
		public static final String SEARCH_EMPTY = getAppContext().getString(R.string.search_empty);

		public static final String SEARCH_AREA_NO_RESULTS = getAppContext().getString(R.string.search_area_no_results);

		public static final String TALK_FILE_SENT = getAppContext().getString(R.string.talk_file_sent);
		public static final String TALK_ELEMENT_TITLE = getAppContext().getString(R.string.talk_element_title);
		public static final String TALK_ELEMENT_GPS = getAppContext().getString(R.string.talk_element_gps);
		public static final String TALK_ELEMENT_PICTURE = getAppContext().getString(R.string.talk_element_picture);
		public static final String TALK_ELEMENT_RECO = getAppContext().getString(R.string.talk_element_reco);

		public static final String TALKADAPTER_ACTION = getAppContext().getString(R.string.talkadapter_action);
		public static final String TALKADAPTER_ACTION_COPY = getAppContext().getString(R.string.talkadapter_action_copy);

		public static final String SOCIAL_CONFIGURE = getAppContext().getString(R.string.social_configure);
		public static final String CREATE_FRIENDSHIP_LIST = getAppContext().getString(R.string.create_friendship_list);
		public static final String SEARCH_SECTION_RESULTS_CONTENT_NONE = getAppContext().getString(R.string.search_section_result_content_none);
		public static final String SEARCH_SECTION_PRO = getAppContext().getString(R.string.search_section_pro);
		public static final String SEARCH_SECTION_PRO_CONTENT = getAppContext().getString(R.string.search_section_pro_content);
		public static final String ACTIONS_TITLE = getAppContext().getString(R.string.actions_title);
		public static final String PROFILE_NOTFOUND = getAppContext().getString(R.string.profile_notfound);
		public static final String PROFILE_REMOVE = getAppContext().getString(R.string.profile_remove);
		public static final String PROFILE_INFORMATION = getAppContext().getString(R.string.profile_information);
		public static final String PROFILE_DESCRIPTION2 = getAppContext().getString(R.string.profile_description2);
		public static final String PROFILE_DESCRIPTION2_INFO = getAppContext().getString(R.string.profile_description2_info);
		public static final String PROFILE_GROUP = getAppContext().getString(R.string.profile_group);
		public static final String PROFILE_GROUP_SUBSCRIBE = getAppContext().getString(R.string.profile_group_subscribe);
		public static final String GROUP_MUST_SUBSCRIBE = getAppContext().getString(R.string.group_must_subscribe);
		public static final String PROFILE_GROUP_UNSUBSCRIBE = getAppContext().getString(R.string.profile_group_unsubscribe);
		public static final String PROFILE_APPS = getAppContext().getString(R.string.profile_apps);
		public static final String PROFILE_REMOVE_CONFIRM = getAppContext().getString(R.string.profile_remove_confirm);
		public static final String PROFILE_REMOVED = getAppContext().getString(R.string.profile_removed);

		public static final String CONTACT_REMOVE = getAppContext().getString(R.string.contact_remove);
		public static final String CONTACT_REMOVE_CONFIRM = getAppContext().getString(R.string.contact_remove_confirm);
		public static final String CONTACT_REMOVED = getAppContext().getString(R.string.contact_removed);

		public static final String FAVORITE = getAppContext().getString(R.string.favorite);
		public static final String FAVORITES = getAppContext().getString(R.string.favorites);
		public static final String FAVORITE_ADD = getAppContext().getString(R.string.favorite_add);
		public static final String FAVORITE_ADDED = getAppContext().getString(R.string.favorite_added);
		public static final String FAVORITE_REMOVE = getAppContext().getString(R.string.favorite_remove);
		public static final String FAVORITE_REMOVED = getAppContext().getString(R.string.favorite_removed);

		public static final String SUBSCRIBED = getAppContext().getString(R.string.subscribed);

		/**
		 * Each PHONE_IDENTIFIER_ field reads an identifier_* entry. COMPANY maps to
		 * identifier_company_main, which is distinct from identifier_main used by
		 * PHONE_IDENTIFIER_MAIN.
		 */
		public static final String PHONE_IDENTIFIER_MOBILE = getAppContext().getString(R.string.identifier_mobile);
		public static final String PHONE_IDENTIFIER_HOME = getAppContext().getString(R.string.identifier_home);
		public static final String PHONE_IDENTIFIER_WORK = getAppContext().getString(R.string.identifier_work);
		public static final String PHONE_IDENTIFIER_FAX_HOME = getAppContext().getString(R.string.identifier_fax_home);
		public static final String PHONE_IDENTIFIER_FAX_WORK = getAppContext().getString(R.string.identifier_fax_work);
		public static final String PHONE_IDENTIFIER_COMPANY = getAppContext().getString(R.string.identifier_company_main);
		public static final String PHONE_IDENTIFIER_MAIN = getAppContext().getString(R.string.identifier_main);
		public static final String PHONE_IDENTIFIER_OTHER = getAppContext().getString(R.string.identifier_other);
		public static final String PHONE_IDENTIFIER_OTHER_FAX = getAppContext().getString(R.string.identifier_other_fax);

		public static final String MODIFY_MY_PROFILE = getAppContext().getString(R.string.modify_my_profile);

		public static final String MY_ALBUM_ADD_PICTURE = getAppContext().getString(R.string.my_album_add_picture);
		public static final String MY_ALBUM_PICTURE_ADDED = getAppContext().getString(R.string.my_album_picture_added);
		public static final String MY_ALBUM_PICTURE_REMOVE_CONFIRM = getAppContext().getString(R.string.my_album_picture_remove_confirm);
		public static final String MY_ALBUM_PICTURE_REMOVED = getAppContext().getString(R.string.my_album_picture_removed);

		public static final String NOTIFICATION_NEW_NEWS = getAppContext().getString(R.string.notification_new_news);
		public static final String NOTIFICATION_NEW_FOLLOWER = getAppContext().getString(R.string.notification_new_follower);

		public static final String SEND_ADD = getAppContext().getString(R.string.send_add);
		public static final String SEND_ADD_URL = getAppContext().getString(R.string.send_add_url);
		public static final String SEND_ADD_IMAGE = getAppContext().getString(R.string.send_add_image);

		public static final String WEB_URL_ERROR = getAppContext().getString(R.string.web_url_error);
		public static final String WEB_URL_DEFAULT = getAppContext().getString(R.string.web_url_default);

		/**
		 * Day and month names come from the app's own string resources rather than from
		 * java.text.DateFormatSymbols. They follow the app's translations and, like the other
		 * fields, stay fixed once loaded.
		 */
		public static final String TOMORROW = getAppContext().getString(R.string.tomorrow);
		public static final String TODAY = getAppContext().getString(R.string.today);
		public static final String YESTERDAY = getAppContext().getString(R.string.yesterday);
		public static final String MONDAY = getAppContext().getString(R.string.monday);
		public static final String TUESDAY = getAppContext().getString(R.string.tuesday);
		public static final String WEDNESDAY = getAppContext().getString(R.string.wednesday);
		public static final String THURSDAY = getAppContext().getString(R.string.thursday);
		public static final String FRIDAY = getAppContext().getString(R.string.friday);
		public static final String SATURDAY = getAppContext().getString(R.string.saturday);
		public static final String SUNDAY = getAppContext().getString(R.string.sunday);

		public static final String JANUARY = getAppContext().getString(R.string.january);
		public static final String FEBRUARY = getAppContext().getString(R.string.february);
		public static final String MARCH = getAppContext().getString(R.string.march);
		public static final String APRIL = getAppContext().getString(R.string.april);
		public static final String MAY = getAppContext().getString(R.string.may);
		public static final String JUNE = getAppContext().getString(R.string.june);
		public static final String JULY = getAppContext().getString(R.string.july);
		public static final String AUGUST = getAppContext().getString(R.string.august);
		public static final String SEPTEMBER = getAppContext().getString(R.string.september);
		public static final String OCTOBER = getAppContext().getString(R.string.october);
		public static final String NOVEMBER = getAppContext().getString(R.string.november);
		public static final String DECEMBER = getAppContext().getString(R.string.december);

		public static final String LIKE = getAppContext().getString(R.string.like);
		public static final String CANCEL_LIKE = getAppContext().getString(R.string.cancel_like);
		public static final String DISLIKE = getAppContext().getString(R.string.dislike);
		public static final String CANCEL_DISLIKE = getAppContext().getString(R.string.cancel_dislike);
		public static final String COMMENT = getAppContext().getString(R.string.comment);

		public static final String SHARE = getAppContext().getString(R.string.share);
		public static final String SHARE_BY_SMS = getAppContext().getString(R.string.share_by_sms);
		public static final String SHARE_BY_EMAIL = getAppContext().getString(R.string.share_by_email);
		public static final String SHARE_BY_FACEBOOK = getAppContext().getString(R.string.share_by_facebook);
		public static final String SHARE_BY_TWITTER = getAppContext().getString(R.string.share_by_twitter);
		public static final String SHARE_BY_GOOGLEPLUS = getAppContext().getString(R.string.share_by_googleplus);
		public static final String SHARE_BY_LINKEDIN = getAppContext().getString(R.string.share_by_linkedin);

		/**
		 * Resource names are case-sensitive, and this entry is named Itinerary_notfound with a
		 * capital I.
		 */
		public static final String ITINERARY_NOTFOUND = getAppContext().getString(R.string.Itinerary_notfound);

		public static final String SETTINGS_SECTION_AUTHENTIFICATION = getAppContext().getString(R.string.settings_section_authentification);
		public static final String SETTINGS_SECTION_FACEBOOK = getAppContext().getString(R.string.settings_section_facebook);
		public static final String SETTINGS_SECTION_TWITTER = getAppContext().getString(R.string.settings_section_twitter);
		public static final String SETTINGS_SECTION_GOOGLEPLUS = getAppContext().getString(R.string.settings_section_googleplus);
		public static final String SETTINGS_SECTION_LINKEDIN = getAppContext().getString(R.string.settings_section_linkedin);
		public static final String SETTINGS_SECTION_ABOUT = getAppContext().getString(R.string.settings_section_about);

		public static final String RADIO_NAME = getAppContext().getString(R.string.radio_name);
		public static final String RADIO_STOP = getAppContext().getString(R.string.radio_stop);
		public static final String RADIO_PLAYING = getAppContext().getString(R.string.radio_playing);
		public static final String RADIO_PLAYING_FULL = getAppContext().getString(R.string.radio_playing_full);

		public static final String MENU_RADIO = getAppContext().getString(R.string.menu_radio);

		/**
		 * Built in two steps at initialization: the login_title template is read, then
		 * String.format fills its first placeholder with the app_name entry. With a template such
		 * as "Welcome to %s" and a name "Demo", the field would hold "Welcome to Demo". If the
		 * template has no placeholder, String.format ignores the extra argument and returns the
		 * template as it is.
		 */
		public static final String LOGIN_TITLE = String.format(getAppContext().getResources().getString(R.string.login_title),
				getAppContext().getResources().getString(R.string.app_name));
		/**
		 * getAppContext().getResources().getString(id) and getAppContext().getString(id) return
		 * the same text. The class mixes both forms, and either works when adding an entry.
		 */
		public static final String LOGIN_SUBTITLE = getAppContext().getResources().getString(R.string.login_subtitle);
		public static final String LOGIN_FOOTER = getAppContext().getResources().getString(R.string.login_footer);

		public static final String LOGIN_BUTTON_CONNECTION_SEPARATOR = getAppContext().getResources().getString(
				R.string.login_button_connection_separator);

		public static final String LOGIN_DIALOG_CONNECTION = getAppContext().getResources().getString(R.string.login_dialog_connection);
		public static final String LOGIN_DIALOG_FORGOT_PASSWORD = getAppContext().getResources().getString(R.string.login_dialog_forgot_password);
		public static final String LOGIN_DIALOG_HINT_IDENTIFIER = getAppContext().getResources().getString(R.string.login_dialog_hint_identifier);
		public static final String LOGIN_DIALOG_HINT_PASSWORD = getAppContext().getResources().getString(R.string.login_dialog_hint_password);
		public static final String LOGIN_DIALOG_NO_IDENTIFIER = getAppContext().getResources().getString(R.string.login_dialog_no_identifier);
		public static final String LOGIN_DIALOG_NO_PASSWORD = getAppContext().getResources().getString(R.string.login_dialog_no_password);

		public static final String SUBSCRIPTION_ONE_TITLE = getAppContext().getResources().getString(R.string.subscription_one_title);
		public static final String SUBSCRIPTION_ONE_SUBTITLE = getAppContext().getResources().getString(R.string.subscription_one_subtitle);
		/**
		 * The text depends on the link passed in, so this is a method rather than a field: each
		 * call reads the accept_the_terms_and_conditions_of_use template again and substitutes
		 * linkCGU. A null link is printed as "null" by %s.
		 */
		public static final String SUBSCRIPTION_ONE_CHECKBOX_CGU(String linkCGU) {
			return String.format(getAppContext().getResources().getString(R.string.accept_the_terms_and_conditions_of_use), linkCGU);
		}

		public static final String SUBSCRIPTION_TWO_TITLE = getAppContext().getResources().getString(R.string.subscription_two_title);
		public static final String SUBSCRIPTION_TWO_SUBTITLE = getAppContext().getResources().getString(R.string.subscription_two_subtitle);

		public static final String SUBSCRIPTION_THREE_TITLE = getAppContext().getResources().getString(R.string.subscription_three_title);
		public static final String SUBSCRIPTION_THREE_SUBTITLE = getAppContext().getResources().getString(R.string.subscription_three_subtitle);
		public static final String SUBSCRIPTION_THREE_BUTTON_CONFIRM = getAppContext().getResources().getString(
				R.string.subscription_three_button_confirm);

		public static final String SUBSCRIPTION_FOUR_TITLE = getAppContext().getResources().getString(R.string.subscription_four_title);
		public static final String SUBSCRIPTION_FOUR_SUBTITLE = getAppContext().getResources().getString(R.string.subscription_four_subtitle);

		public static final String SUBSCRIPTION_FIVE_TITLE = getAppContext().getResources().getString(R.string.subscription_five_title);
		public static final String SUBSCRIPTION_FIVE_SUBTITLE = getAppContext().getResources().getString(R.string.subscription_five_subtitle);
		/**
		 * getText, unlike getString, returns a CharSequence that keeps any styling spans in the
		 * resource, and the field's type matches that return type. Converting it with toString
		 * would drop the spans, and SUBSCRIPTION_FIVE_BUTTON_GUEST below is read the same way.
		 */
		public static final CharSequence SUBSCRIPTION_FIVE_FOOTER = getAppContext().getResources().getText(R.string.subscription_five_footer);
		public static final CharSequence SUBSCRIPTION_FIVE_BUTTON_GUEST = getAppContext().getResources()
				.getText(R.string.subscription_five_button_guest);

		/**
		 * A literal, not a resource, so it is the same in every language and is inlined into
		 * callers as a compile-time constant.
		 */
		public static final String BEETALK = "Beetalk";

		public static final String PUBLISH_DIALOG_TITLE = getAppContext().getResources().getString(R.string.publish_dialog_title);

		public static final String MY_BADGE_VIEWER_FRAGMENT_TITLE = getAppContext().getResources().getString(R.string.my_badge_viewer_fragment_title);
		public static final String MY_BADGE_VIEWER_FRAGMENT_MESSAGE_USER_NOT_CONNECTED = getAppContext().getResources().getString(
				R.string.my_badge_viewer_fragment_message_user_not_connected);
		public static final String QRCODE_VIEWER_FRAGMENT_MESSAGE_NO_QRCODE = getAppContext().getResources().getString(
				R.string.qrcode_viewer_fragment_message_no_qrcode);

		/**
		 * The getString overload that takes arguments fills the template with displayName itself,
		 * giving the same kind of result as the String.format form used by
		 * TALK_FRAGMENT_USER_MOBILE_CHAT_DISABLED below. Each call reads the template again.
		 */
		public static final String TALK_FRAGMENT_NO_MESSAGES(String displayName) {
			return getAppContext().getResources().getString(R.string.talk_fragment_no_messages, displayName);
		}
		public static final String TALK_FRAGMENT_MY_MOBILE_CHAT_DISABLED = getAppContext().getResources().getString(
				R.string.talk_fragment_my_mobile_chat_disabled);
		public static final String TALK_FRAGMENT_USER_MOBILE_CHAT_DISABLED(String displayName) {
			// String.format here applies the JVM default locale to any locale-sensitive conversion
			// in the template, and displayName is its only argument.
			return String.format(getAppContext().getResources().getString(R.string.talk_fragment_user_mobile_chat_disabled), displayName);
		}

		public static final String PENDING_ADMIN_MENU_TITLE = getAppContext().getResources().getString(R.string.pending_admin_menu_title);
		public static final String PENDING_ADMIN_POP_UP_TITLE = getAppContext().getResources().getString(R.string.pending_admin_pop_up_title);
		public static final String PENDING_ADMIN_POP_UP_MESSAGE = getAppContext().getResources().getString(R.string.pending_admin_pop_up_message);

		public static final String UBER_FRAGMENT_MESSAGE_PROMO = getAppContext().getString(R.string.uber_fragment_message_promo);

		/**
		 * The prefix is fixed and is not localized. For example, id 42 gives "Galrolix42.db". A
		 * null id is printed by the formatter as "null", giving "Beepeersnull.db".
		 */
		public static final String DB_NAME(Long id) {
			// Each id maps to its own file name, so separate ids get separate database files and
			// equal ids give equal names. %d takes the Long directly, and because it formats with
			// the default locale, locales that use non-ASCII digits can change the digit
			// characters in the name.
			return String.format("%s%d.db", "Galrolix", id);
		}

		// Below DISTANCE_MAX km the distance is shown in meters
		public static String getDistance(float distance) {
			// distance is treated as kilometres. Values below DISTANCE_MAX, which is 5, are
			// converted to whole metres, and values of 5 or more are shown as whole kilometres.
			// DISTANCE_MAX is a compile-time constant, so this comparison is compiled with the
			// value 5 and does not initialize NumberResources. NaN fails the comparison and takes
			// the kilometre branch.
			if (distance < (float) NumberResources.DISTANCE_MAX) {
				// Multiplying before the cast keeps the fraction of a kilometre: 1.5 gives 1500.0
				// and "1500 m", and 0.25 gives "250 m". The cast truncates toward zero, and a
				// negative input such as -0.5 also takes this branch and gives "-500 m".
				return String.format("%d m", (int) (distance * (float) 1000));
			}
			// The cast drops the fraction, so 12.9 gives "12 km" and exactly 5.0 gives "5 km".
			// Java's float-to-int cast turns NaN into 0, giving "0 km", and clamps positive
			// infinity to Integer.MAX_VALUE.
			return String.format("%d km", (int) distance);
		}

		public static final String LAST_UPDATE(Date date) {
			// A null date yields the last_update template filled with the literal "...", so
			// callers can pass a missing date without checking it. Otherwise
			// DateModel.getFeedString(date, true, false) supplies the text for the same template.
			// Both branches read the template on each call.
			return date != null ? String.format(getAppContext().getString(R.string.last_update), DateModel.getFeedString(date, true, false))
					: String.format(getAppContext().getString(R.string.last_update), "...");
		}

		public static final String ROUTE_TO_profile(String profileName) {
			// Uses the getString overload that takes arguments, so profileName is substituted
			// inside the resource call. A null name appears as "null" wherever the template's %s
			// sits.
			return getAppContext().getString(R.string.route_to_profile, profileName);
		}

		public static final String EVENT_DATE_LOCATION(String date, String location) {
			// A location is combined with the date through the event_date_location template only
			// if it is non-null and non-empty. For a null or "" location the date comes back
			// unchanged, null included. A location made only of spaces has a length above 0 and is
			// still inserted.
			if (location != null && location.length() != 0) {
				return String.format(getAppContext().getResources().getString(R.string.event_date_location), date, location);
			}
			return date;
		}

		public static final String LOGIN_WELCOME(String firstname, String lastname) {
			// The two names are joined with one space before the single placeholder is filled.
			// String concatenation turns a null part into the text "null", so passing "A" and null
			// produces "A null" inside the template.
			return String.format(getAppContext().getString(R.string.login_welcome), firstname + " " + lastname);
		}

		public static final String INCOMING_CALL(String name) {
			// Each call reads the incoming_call template and fills its placeholder with name.
			// OUTCOMING_CALL and RECOMMEND_TO below follow the same one-argument pattern with
			// their own templates.
			return String.format(getAppContext().getString(R.string.incoming_call), name);
		}

		public static final String OUTCOMING_CALL(String name) {
			return String.format(getAppContext().getString(R.string.outcoming_call), name);
		}

		public static final String RECOMMEND_TO(String name) {
			return String.format(getAppContext().getString(R.string.recommend_to), name);
		}
		public static final String MAYBE_NUMBER(Integer number, boolean displayZero) {
			// A null count is set to 0 before anything else. This also keeps the later number == 0
			// comparison from unboxing null and throwing a NullPointerException.
			if (number == null) {
				number = 0;
			}
			// With displayZero false and a count of 0, the plain maybe label is returned with no
			// number. Every other case, including 0 with displayZero true, fills the maybe_number
			// template. For example, (null, false) gives the plain label, while (0, true) and (3,
			// false) give the template filled with 0 and 3.
			return (!displayZero && number == 0) ? getAppContext().getString(R.string.maybe) : String.format(getAppContext()
					.getString(R.string.maybe_number), number);
		}

		public static final String CREATE_FRIENDSHIP(String name) {
			return String.format(getAppContext().getString(R.string.create_friendship), name);
		}

		public static final String SEARCH_SECTION_RESULTS(int nbResults) {
			String result;
			// nbResults picks one of three inner texts: 0 selects search_section_result_none, 1
			// selects search_section_result_one, and any other value, negatives included, fills
			// search_section_result_some with the count.
			if (nbResults == 0) {
				result = getAppContext().getString(R.string.search_section_result_none);
			} else if (nbResults == 1) {
				result = getAppContext().getString(R.string.search_section_result_one);
			} else {
				result = String.format(getAppContext().getString(R.string.search_section_result_some), nbResults);
			}
			// The chosen inner text is then placed into the search_section_result template, so the
			// result is the outer template around one of the three variants. For 4, that is the
			// outer template wrapping search_section_result_some filled with 4.
			return String.format(getAppContext().getString(R.string.search_section_result), result);
		}

		public static final String PHOTOS_NUMBER(Integer number, boolean displayZero) {
			// Follows the same rule as MAYBE_NUMBER, with the photos and photos_number entries:
			// null counts as 0, and only a 0 with displayZero false returns the label without a
			// number.
			if (number == null) {
				number = 0;
			}
			return (!displayZero && number == 0) ? getAppContext().getString(R.string.photos) : String.format(getAppContext()
					.getString(R.string.photos_number), number);
		}

		public static final String PARTICIPANTS_NUMBER(Integer number, boolean displayZero, boolean number_before) {
			if (number == null) {
				number = 0;
			}
			// Decisions are made in this order. A hidden zero returns the participants label.
			// Otherwise, with number_before true, counts above 1 use
			// participants_number_numbefore, and everything else (0, 1 or negative) uses the
			// singular participant_number_numbefore. With number_before false, participants_number
			// is used for every count. For example, (1, false, true) gives the singular template
			// with 1, (0, true, true) also gives the singular template with 0, and (4, true,
			// false) gives participants_number with 4.
			return (!displayZero && number == 0) ? getAppContext().getString(R.string.participants) : (
					number_before ? (number > 1 ? String.format(getAppContext().getString(R.string.participants_number_numbefore), number)
							: String.format(getAppContext().getString(R.string.participant_number_numbefore), number)) : String
							.format(getAppContext().getString(R.string.participants_number), number));
		}

		public static final String FOLLOWERS_NUMBER(Integer number, boolean displayZero, boolean number_before) {
			if (number == null) {
				number = 0;
			}
			// Makes the same three-way decision as PARTICIPANTS_NUMBER, using the followers,
			// follower_number_numbefore, followers_number_numbefore and followers_number entries.
			// Only the number_before branch distinguishes singular from plural.
			return (!displayZero && number == 0) ? getAppContext().getString(R.string.followers) : (
					number_before ? (number > 1 ? String.format(getAppContext().getString(R.string.followers_number_numbefore), number)
							: String.format(getAppContext().getString(R.string.follower_number_numbefore), number)) : String.format(
							getAppContext().getString(R.string.followers_number), number));
		}

		public static final String MEMBERS_NUMBER(Integer number, boolean displayZero, boolean number_before) {
			if (number == null) {
				number = 0;
			}
			// Same structure again, with the members, member_number_numbefore,
			// members_number_numbefore and members_number entries. A null count is treated as 0,
			// as in the other counting methods.
			return (!displayZero && number == 0) ? getAppContext().getString(R.string.members) : (
					number_before ? (number > 1 ? String.format(getAppContext().getString(R.string.members_number_numbefore), number)
							: String.format(getAppContext().getString(R.string.member_number_numbefore), number)) : String.format(
							getAppContext().getString(R.string.members_number), number));
		}

		public static final String SELECT_MAX_PROFILES(int max) {
			// max is boxed and substituted into the select_max_profiles template on every call.
			return String.format(getAppContext().getString(R.string.select_max_profiles), max);
		}

		public static String CONNECTION_DETAIL(String firstname, String lastname) {
			// Joins the two names with a single space before formatting, as LOGIN_WELCOME does, so
			// a null part appears as "null" in the result.
			return String.format(getAppContext().getString(R.string.connection_detail), firstname + " " + lastname);
		}
		
		public static String CONNECTION_DETAIL_ID(String id) {
			// Fills connection_detail_id with the id exactly as given, with no trimming or null
			// check.
			return String.format(getAppContext().getString(R.string.connection_detail_id), id);
		}

		public static final String SOCIAL_CHANGE(String name) {
			// SOCIAL_CHANGE and SOCIAL_CONNECTED below each fill a one-placeholder template with
			// name and read it again on every call.
			return String.format(getAppContext().getString(R.string.social_change), name);
		}

		public static final String SOCIAL_CONNECTED(String name) {
			return String.format(getAppContext().getString(R.string.social_connected), name);
		}

		public static String FORGOT_PASSWORD_HEADER(boolean nickname) {
			// Chooses between two whole messages rather than formatting one: true returns
			// forgot_password_info_email_nickname and false returns forgot_password_info_email.
			return nickname ? getAppContext().getString(R.string.forgot_password_info_email_nickname) : getAppContext().getString(
					R.string.forgot_password_info_email);
		}

		public static String FRIEND_BtAdd(boolean friend) {
			// Returns friend_selected when friend is true and friend_add otherwise. Nothing is
			// cached, so each call does one resource lookup.
			return friend ? getAppContext().getString(R.string.friend_selected) : getAppContext().getString(R.string.friend_add);
		}

		public static final String SEARCH_FOUND(int nb) {
			// Counts above 0 fill the search_found template. A count of 0 or below returns the
			// shared SEARCH_EMPTY field instead of formatting a zero, so -1 and 0 give identical
			// text.
			return nb > 0 ? String.format(getAppContext().getString(R.string.search_found), nb) : SEARCH_EMPTY;
		}

		public static final String SEARCH_FOUND_ZONE(int nb) {
			// Same rule as SEARCH_FOUND: only counts above 0 are formatted, here with
			// search_found_zone.
			return nb > 0 ? String.format(getAppContext().getString(R.string.search_found_zone), nb) : SEARCH_EMPTY;
		}

		public static final String MAP_SEARCH_FOUND(int nb) {
			// MAP_SEARCH_FOUND and MAP_SEARCH_PLACE_FOUND below repeat the pattern with
			// map_search_found and map_search_place_found, falling back to SEARCH_EMPTY.
			return nb > 0 ? String.format(getAppContext().getString(R.string.map_search_found), nb) : SEARCH_EMPTY;
		}

		public static final String MAP_SEARCH_PLACE_FOUND(int nb) {
			return nb > 0 ? String.format(getAppContext().getString(R.string.map_search_place_found), nb) : SEARCH_EMPTY;
		}

		public static final String FEEDS_FOOTERS_ACTION_VALUE(int resource, String value) {
			// The caller supplies the template's resource id, so any string resource with a
			// placeholder can be used. After formatting, trim removes leading and trailing
			// whitespace: with a template such as "%s likes" and an empty value, the formatted "
			// likes" becomes "likes". An id that is not a string resource makes getString throw
			// Resources.NotFoundException.
			return String.format(getAppContext().getString(resource), value).trim();
		}

		public static final String TALK_GPS_RECEIVED(String from) {
			// Trimmed like FEEDS_FOOTERS_ACTION_VALUE, so an empty sender leaves no space at the
			// start or end. TALK_FILE_RECEIVED below does the same with its own template.
			return String.format(getAppContext().getString(R.string.talk_gps_received), from).trim();
		}

		public static final String TALK_FILE_RECEIVED(String from) {
			return String.format(getAppContext().getString(R.string.talk_file_received), from).trim();
		}

		public static final String TALK_RECOMMENDATION_SENT(String targetProfile, String targetAccount) {
			// Unlike the received variant below, this result is not trimmed. The arguments fill
			// the template's placeholders in order, targetProfile first and then targetAccount,
			// unless the translation uses explicit positions such as %2$s.
			return String.format(getAppContext().getString(R.string.talk_recommendation_sent), targetProfile, targetAccount);
		}

		public static final String TALK_RECOMMENDATION_RECEIVED(String from, String targetProfile, String targetAccount) {
			// Takes three arguments in the order from, targetProfile, targetAccount, then trims
			// the result. A template with fewer placeholders ignores the surplus arguments.
			return String.format(getAppContext().getString(R.string.talk_recommendation_received), from, targetProfile, targetAccount).trim();
		}

		public static final String SUBSCRIBED_SUCCESSFULLY(String name) {
			// Uses the getString overload that takes arguments, like ROUTE_TO_profile, as does
			// UNSUBSCRIBED_SUCCESSFULLY below.
			return getAppContext().getString(R.string.subscribed_successfully, name);
		}

		public static final String UNSUBSCRIBED_SUCCESSFULLY(String name) {
			return getAppContext().getString(R.string.unsubscribed_successfully, name);
		}

		public static final String VERSION_APP(String version) {
			// version is substituted by the getString overload that takes arguments.
			// VERSION_FRAMEWORK below does the same with two values, in the order client then
			// server.
			return String.format(getAppContext().getString(R.string.version_app, version));
		}

		public static final String VERSION_FRAMEWORK(String clientVersion, String serverVersion) {
			return String.format(getAppContext().getString(R.string.version_framework, clientVersion, serverVersion));
		}

		public static final String DISCUSSIONS = getAppContext().getResources().getString(R.string.discussions);
		public static final String NOTIFICATIONS = getAppContext().getResources().getString(R.string.notifications);

		/**
		 * Read from resources rather than written as a literal, so each translation can define its
		 * own separator.
		 */
		public static final String SEPARATOR_POINT = getAppContext().getResources().getString(R.string.separator_point);

		/**
		 * The four tags are fixed literals, the same in every language. "[#vcard]" is not a prefix
		 * of "[#vcardlocal]" because of its closing bracket, so a startsWith or contains test for
		 * one does not match the other.
		 */
		public static final String TALK_RECOMMENDATION_TAG = "[#vcard]";
		public static final String TALK_RECOMMENDATION_LOCALE_TAG = "[#vcardlocal]";
		public static final String TALK_GPS_TAG = "[#geo]";
		public static final String TALK_FILE_TAG = "[#file]";
		/**
		 * The same single character as FUNCTION_PARAMETER_SPLIT, so the same regular-expression
		 * caveat applies when it is used with String.split.
		 */
		public static final String TALK_PARAMETER_SPLIT = "|";

		public static final String YOU_DONT_FOLLOW_OR_PARTICIPATE_IN_ANY_EVENT = getAppContext().getResources().getString(
				R.string.you_dont_follow_or_participate_in_any_event);
		public static final String THIS_MEMBER_DOESNT_FOLLOW_OR_PARTICIPATE_IN_ANY_EVENT = getAppContext().getResources().getString(
				R.string.this_member_doesnt_follow_or_participate_in_any_event);

		/**
		 * A charset name for APIs that take it as a String, such as String.getBytes(String) or
		 * URLEncoder.encode(String, String). Those overloads declare the checked
		 * UnsupportedEncodingException, unlike the forms that take
		 * java.nio.charset.StandardCharsets.UTF_8.
		 */
		public static final String ENCODING = "UTF-8";
		/**
		 * A SimpleDateFormat pattern with a four-digit year, two-digit month and day, a 24-hour
		 * HH, then minutes and seconds. It has no zone, so text is written and read in whatever
		 * TimeZone the formatter is given. Because the fields are fixed-width, text of this shape
		 * sorts in the same order as the times it represents.
		 */
		public static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";


		/**
		 * Taken from the JVM's line.separator system property at initialization rather than from
		 * resources; on Android this is normally "\n".
		 */
		public static final String NEWLINE = System.getProperty("line.separator");
		public static final String TESTFLIGHT_APPID = getAppContext().getResources().getString(R.string.testflight_appId);

		/**
		 * These values are read from string resources at initialization, like the labels, so
		 * changing them means editing resource files rather than this class.
		 */
		public static final String FACEBOOK_APPID = getAppContext().getResources().getString(R.string.facebook_app_id);
		public static final String TWITTER_CONSUMER_KEY = getAppContext().getResources().getString(R.string.twitter_consumer_key);
		public static final String TWITTER_CONSUMER_SECRET = getAppContext().getResources().getString(R.string.twitter_consumer_secret);
		public static final String LINKEDIN_CONSUMER_KEY = getAppContext().getResources().getString(R.string.linkedin_consumer_key);
		public static final String LINKEDIN_CONSUMER_SECRET = getAppContext().getResources().getString(R.string.linkedin_consumer_secret);

		public static final String FEED_SEPARATOR = getAppContext().getString(R.string.feed_separator);

		public static final String HOME = getAppContext().getString(R.string.home);

		public static final String COMMENT_ON_FACEBOOK = getAppContext().getString(R.string.comment_on_facebook);
		public static final String RATE_THIS_APP = getAppContext().getString(R.string.rate_this_app);

		public static final String IMAGE_ADDED = getAppContext().getString(R.string.image_added);

		public static final String USEFUL_LINKS = getAppContext().getString(R.string.useful_links);

		public static final String VIEW_COMMENTS_WITH_NUMBER(int nbComments) {
			// Counts above 0 append the count in parentheses to the view_comments text, so 3 gives
			// that text followed by " (3)". A count of 0 or below returns the separate
			// add_a_comment text. The number is concatenated rather than formatted, so it is
			// always written in ASCII digits.
			return (nbComments > 0 ? (getAppContext().getString(R.string.view_comments) + " (" + nbComments + ")") : getAppContext().getString(
					R.string.add_a_comment));
		}

		public static final String BIOGRAPHY = getAppContext().getString(R.string.biography);
		public static final String HISTORY = getAppContext().getString(R.string.history);
		public static final String TITLE = getAppContext().getString(R.string.title);

		public static final String AGENDA = getAppContext().getString(R.string.agenda);

		public static final String BECOME_FOLLOWER = getAppContext().getString(R.string.become_follower);
		public static final String FOLLOWER_COVER = getAppContext().getString(R.string.follower_cover);
		public static final String FOLLOWERS_COVER = getAppContext().getString(R.string.followers_cover);

		public static final String MY_SPACE = getAppContext().getString(R.string.my_space);

		public static final String QUICK_ITEM_ACCESS_MORE_ITEMS_TEXT = getAppContext().getString(R.string.quick_item_access_more_items_text);
		public static final String QUICK_ITEM_ACCESS_FIND_TEXT = getAppContext().getString(R.string.quick_item_access_find_text);
		public static final String QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT = getAppContext().getString(R.string.quick_item_access_follow_toast_text);

		public static final String CONFIGURE_EMAIL = getAppContext().getString(R.string.configure_email);
		public static final String WEB_LINK = getAppContext().getString(R.string.web_link);
		public static final String BLOG_LINK = getAppContext().getString(R.string.blog_link);
		public static final String PEOPLE_WHO_LIKES = getAppContext().getString(R.string.people_who_likes);
		public static final String SEND_IMAGE = getAppContext().getString(R.string.send_image);
		public static final String SEND_POSITION = getAppContext().getString(R.string.send_position);
		public static final String DELETE_MESSAGES = getAppContext().getString(R.string.delete_messages);
		public static final String DELETE_MESSAGES_CONFIRMATION = getAppContext().getString(R.string.delete_messages_confirmation);
		public static final String SEE_ON_WEB = getAppContext().getString(R.string.see_on_web);

		public static final String MY_SKILLS = getAppContext().getString(R.string.my_skills);
		public static final String VIEW_ALL = getAppContext().getString(R.string.view_all);

		public static final String RADIO_SLIDE_MENU_PLAYING(String playing) {
			// Fills radio_slide_menu_playing with playing; ZONE_SELECTION_SUGGESTION below has the
			// same shape with its own template.
			return String.format(getAppContext().getString(R.string.radio_slide_menu_playing), playing);
		}

		public static final String ZONE_SELECTION_SUGGESTION(String name) {
			return String.format(getAppContext().getString(R.string.zone_selection_suggestion), name);
		}

		public static final String MIN = getAppContext().getString(R.string.min);

		///////////* BeePass *///////////
		public static final String MY_BADGE = getAppContext().getString(R.string.my_badge);
		public static final String MY_PASS = getAppContext().getString(R.string.my_pass);
		public static final String GO_BACK_HOME = getAppContext().getString(R.string.go_back_home);
		public static final String VALIDITY = getAppContext().getString(R.string.validity);
		public static final String PRICE = getAppContext().getString(R.string.price);
		public static final String NO_TICKET_HAS_BEEN_ADDED_IN_THE_APP_YET = getAppContext().getString(R.string.no_ticket_has_been_added_in_the_app_yet);
		public static final String BOOK_YOUR_PASS = getAppContext().getString(R.string.book_your_pass);
		public static final String YOU_CAN_ADD_YOUR_TICKET_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL = getAppContext().getString(R.string.you_can_add_your_ticket_in_the_app_from_your_confirmation_email);
		public static final String YOU_NEED_A_CASHLESS_PASS_TO_BUY_ON_SITE = getAppContext().getString(R.string.you_need_a_cashless_pass_to_buy_on_site);
		public static final String BUY_A_CASHLESS_PASS = getAppContext().getString(R.string.buy_a_cashless_pass);
		public static final String YOU_CAN_ADD_YOUR_CASHLESS_PASS_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL = getAppContext().getString(R.string.you_can_add_your_cashless_pass_in_the_app_from_your_confirmation_email);
		public static final String MY_CASHLESS_PASS = getAppContext().getString(R.string.my_cashless_pass);
		public static final String SCAN_MY_CASHLESS_PASS = getAppContext().getString(R.string.scan_my_cashless_pass);
		///////////* BeePass *///////////

		public static final String POINTS_OF_INTEREST = getAppContext().getString(R.string.points_of_interest);
		public static final String PRACTICAL_INFOS = getAppContext().getString(R.string.practical_infos);

		public static final String CLOSE = getAppContext().getString(R.string.close);
		public static final String NO_CHANGE_TO_SAVE = getAppContext().getString(R.string.no_change_to_save);


		public static final String PROFILE_LIST_MY_SUBSCRIBED_EMPTY_TEXT = getAppContext().getString(R.string.profile_list_my_subscribed_empty_text);
		public static final String PROFILE_LIST_MY_SUBSCRIBERS_EMPTY_TEXT = getAppContext().getString(R.string.profile_list_my_subscribers_empty_text);

		public static final String SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_SINGLE = getAppContext().getString(R.string.subscribers_header_btn_maybe_text_single);
		public static final String SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_PLURAL = getAppContext().getString(R.string.subscribers_header_btn_maybe_text_plural);

		public static final String SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_NORMAL = getAppContext().getString(R.string.subscription_header_btn_maybe_text_normal);
		public static final String SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_SELECTED = getAppContext().getString(R.string.subscription_header_btn_maybe_text_selected);
		public static final String SUBSCRIPTION_HEADER_BTN_YES_TEXT_NORMAL = getAppContext().getString(R.string.subscription_header_btn_yes_text_normal);
		public static final String SUBSCRIPTION_HEADER_BTN_YES_TEXT_SELECTED = getAppContext().getString(R.string.subscription_header_btn_yes_text_selected);

		/**
		 * A one-placeholder template filled with user at call time; a null user prints as "null".
		 */
		public static final String EVENT_USER_CREATED(String user) {
			return String.format(getAppContext().getString(R.string.event_user_created), user);
		}

		public static final String ADD_TICKET_DIALOG_NO_IDENTIFIER = getAppContext().getResources().getString(R.string.add_ticket_dialog_no_identifier);
		public static final String ADD_TICKET_DIALOG_NO_IDENTIFIER_EMPTY = getAppContext().getResources().getString(R.string.add_ticket_dialog_no_identifier_empty);
		public static final String NEED_TO_BE_CONNECTED_TO_GET_YOUR_TICKET = getAppContext().getResources().getString(R.string.need_to_be_connected_to_get_your_ticket);
		public static final String GETTING_YOUR_TICKET = getAppContext().getResources().getString(R.string.getting_your_ticket);
		public static final String NO_TICKET_FOUND = getAppContext().getResources().getString(R.string.no_ticket_found);
		public static final String ADD_TICKET = getAppContext().getResources().getString(R.string.add_ticket);

		public static final String LOCALE() {
			// Read on each call, so it reflects Locale.getDefault() at that moment, unlike
			// COUNTRY_CODE above, which was captured once at initialization. Locale.toString joins
			// language and country with an underscore, for example "en_US", or gives just "fr"
			// when no country is set.
			return Locale.getDefault().toString();
		}

		public static final String REQUEST_OWNER_TITLE = getAppContext().getResources().getString(R.string.request_owner_title);
		public static final String REQUEST_OWNER_SUBTITLE = getAppContext().getResources().getString(R.string.request_owner_subtitle);
		public static final String REQUEST_OWNER_EMAIL = getAppContext().getResources().getString(R.string.request_owner_email);
		public static final String REQUEST_OWNER_MESSAGE = getAppContext().getResources().getString(R.string.request_owner_message);
		public static final String REQUEST_OWNER_MESSAGE_HINT = getAppContext().getResources().getString(R.string.request_owner_message_hint);
		public static final String REQUEST_OWNER_SEND_SUCCESS = getAppContext().getResources().getString(R.string.request_owner_send_success);

		public static final String ADMIN = getAppContext().getResources().getString(R.string.admin);
		public static final String FLAG_FOLLOWER = getAppContext().getResources().getString(R.string.flag_follower);
	}

	/**
	 * Holds two kinds of values. Numeric constant expressions are inlined into callers and can be
	 * read without initializing this class, and a change reaches only the classes recompiled
	 * against it. Dimension sizes are read through getAppContext() when the class is first
	 * initialized, so they need the context to be available by then.
	 */
	public static class NumberResources {
		public static final int DB_VERSION = 1;

		// Database Synchronization
		public static final int SYNCHRONIZATION_ACCOUNTS_SIZE = 100
				;

		// View pager indicator size
		public static final int VIEW_PAGER_INDICATOR_WIDTH = (int) getAppContext().getResources().getDimension(R.dimen.view_pager_indicator_width);
		/**
		 * getDimension returns the density-scaled size in pixels as a float, and the (int) cast
		 * truncates it: 7.9 becomes 7, and a value below 1 becomes 0. The border sizes further
		 * down use getDimensionPixelSize, which rounds instead, so the two approaches can differ
		 * by one pixel for the same dimension.
		 */
		public static final int VIEW_PAGER_INDICATOR_HEIGHT = (int) getAppContext().getResources().getDimension(R.dimen.view_pager_indicator_height);

		/**
		 * A double constant written as 1E6, that is 1000000.0. Arithmetic with it is done in
		 * double, so results stored into an int or long need an explicit cast, which truncates.
		 */
		public static final double GEOPOINT_PRECISION = 1E6;

		// Maps
		public static final int DISTANCE_MAX = 5;

		public static final int DEFAULT_TOAST_DURATION = 300;

		public static final int FUNCTION_DISABLED_ALPHA = 70;

		public static final int CONTACT_ITEM_TRANSPARENT = 180;

		public static final int BEE_SIZE = 70;

		// Mail configuration
		public static final int MAIL_PORT = 465;

		// XMPP configuration
		public static final int XMPP_PORT = 5222;
		public static final int XMPP_REPLY_TIMEOUT = 40000; // 40sec
		/**
		 * Read in the same milliseconds as the 40-second reply timeout above, 720000 is 12
		 * minutes.
		 */
		public static final int XMPP_KEEP_ALIVE_INTERVAL = 720000; // Keep connection
																	// alive

		// Activity request ids
		public static final int ACTIVITY_REQUEST_DEFAULT = 13;

		// Border styles size
		public static final int BUTTON_BORDER_SIZE = getAppContext().getResources().getDimensionPixelSize(R.dimen.button_border_size);
		/**
		 * getDimensionPixelSize rounds the density-scaled value to whole pixels and returns at
		 * least 1 for any non-zero dimension, so a 0.4 px border becomes 1 while a zero dimension
		 * stays 0. Border sizes therefore never drop to zero through truncation the way the
		 * (int)-cast sizes can.
		 */
		public static final int LINEARLAYOUT_BORDER_SIZE = getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.linearlayout_border_size);
		public static final int NAVIGATION_BAR_BORDER_SIZE = getAppContext().getResources().getDimensionPixelSize(
				R.dimen.navigation_bar_border_size);
		public static final int RELATIVELAYOUT_BORDER_SIZE = getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.relativelayout_border_size);
		public static final int SLIDING_TAB_LAYOUT_BORDER_SIZE = getAppContext().getResources().getDimensionPixelSize(
				R.dimen.sliding_tab_layout_border_size);
		public static final int PADDING_BORDER = getAppContext().getResources().getDimensionPixelSize(R.dimen.padding_border);

		// Minimum length of the string to search a city in edittext
		public static final int SEARCH_CITIES_MIN_CHAR = 3;

		// Number of results to show in a profile list
		public static final int SEARCH_PROFILES_NB_RESULTS = 10;

		// Number of results to show in a recommendation list
		public static final int RECOMMENDATION_MAX_PROFILES = 5;

		// Error code of webservice response
		public static final int SERVICE_ERROR_CODE = 500;

		// Period of the request to check talk connection
		public static final int CHECK_TALK_CONNECTION_PERIOD = 15000;

		// Elapsed time to request new Feeds in ms (2 min)
		public static final int FEEDS_SYNCHRO_ELAPSED_TIME = 120000;

		// Time to wait before next contact synchronisation (2h)
		public static final int CONTACTS_SYNCHRO_PERIOD = 2 * 60 * 60 * 1000;

		/**
		 * Truncated with an (int) cast like the view pager indicator sizes, not rounded, so a
		 * fractional pixel height loses its fraction.
		 */
		public static final int QUICK_ACCESS_USER_HEIGHT = (int) getAppContext().getResources()
				.getDimension(R.dimen.quick_access_user_height);

		/**
		 * 5 * 60 * 1000 is evaluated in int, giving 300000, and only then widened to long. The
		 * same int arithmetic produces CONTACTS_SYNCHRO_PERIOD's 7200000 above. An int product
		 * past 2147483647, about 24.8 days in milliseconds, wraps to a negative number, so longer
		 * periods need a long operand such as 60L.
		 */
		public static final long LOCATION_UPDATE_TIME = 5 * 60 * 1000; // 5min
		public static final long LOCATION_UPDATE_DISTANCE = 100; // 100m

	}

	/**
	 * Each value is the density-scaled pixel size as an unrounded float from getDimension,
	 * captured once at initialization. If the configuration later selects a different dimension
	 * resource, these fields keep the first values.
	 */
	public static class DimenResources {
		public static final float LOGIN_BUTTON_CONNECTION_SEPARATOR_TOP_MARGIN = getAppContext().getResources().getDimension(
				R.dimen.login_button_connection_separator_top_margin);
		public static final float LOGIN_BUTTON_CONNECTION_SEPARATOR_BOTTOM_MARGIN = getAppContext().getResources().getDimension(
				R.dimen.login_button_connection_separator_bottom_margin);

		public static final float FEED_POST_VIDEO_IC_WIDTH = getAppContext().getResources().getDimension(R.dimen.feed_post_video_ic_width);
		public static final float FEED_POST_VIDEO_IC_HEIGHT = getAppContext().getResources().getDimension(R.dimen.feed_post_video_ic_height);
		
		public static final float FEED_MARGINED = getAppContext().getResources().getDimension(R.dimen.feed_margined);
		public static final float FEED_PROFILE_MARGINED = getAppContext().getResources().getDimension(R.dimen.feed_profile_margined);
		public static final float FEED_EVENT_MARGINED = getAppContext().getResources().getDimension(R.dimen.feed_event_margined);
	}
	
	/**
	 * Initialized independently of the other nested classes, so reading isTablet performs only
	 * this one lookup.
	 */
	public static class BooleanResources {
		/**
		 * Android resolves the boolean from whichever resource directory best matches the
		 * configuration at first access. The result is then fixed for the process and does not
		 * follow a later configuration change.
		 */
		public static final boolean isTablet = getAppContext().getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Each value is a packed ARGB int from Resources.getColor, usable directly with setTextColor
	 * or setBackgroundColor. The colors are resolved once at initialization, so a later theme or
	 * configuration change that would select other color resources is not reflected here.
	 */
	public static class ColorResources {
		// Standard colors
		public static final int BLACK = getAppContext().getResources().getColor(R.color.black);
		public static final int BLACK_LIGHT = getAppContext().getResources().getColor(R.color.black_light);
		public static final int GRAY_LIGHT = getAppContext().getResources().getColor(R.color.gray_light);
		public static final int GRAY = getAppContext().getResources().getColor(R.color.gray);
		public static final int GRAY_DARK = getAppContext().getResources().getColor(R.color.gray_dark);
		/**
		 * TRANSPARENT comes from a color resource rather than android.graphics.Color.TRANSPARENT,
		 * so its value is whatever that resource defines.
		 */
		public static final int TRANSPARENT = getAppContext().getResources().getColor(R.color.transparent);
		public static final int WHITE = getAppContext().getResources().getColor(R.color.white);
		public static final int WHITE_TRANSPARENT = getAppContext().getResources().getColor(R.color.white_transparent);

		// Main color of the application
		public static final int MAIN_COLOR = getAppContext().getResources().getColor(R.color.main_color);
		/**
		 * The MAIN_COLOR variants are read from separate resources. Nothing here derives a darker
		 * or highlighted shade from MAIN_COLOR, so each variant must be edited in the resources on
		 * its own.
		 */
		public static final int MAIN_COLOR_DARK = getAppContext().getResources().getColor(R.color.main_color_dark);
		public static final int MAIN_COLOR_DARKBRIGHT = getAppContext().getResources().getColor(R.color.main_color_darkbright);
		public static final int MAIN_COLOR_HIGHLIGHTED = getAppContext().getResources().getColor(R.color.main_color_highlighted);
		public static final int MAIN_COLOR_SECOND = getAppContext().getResources().getColor(R.color.main_color_second);
		public static final int MAIN_COLOR_SECOND_HIGHLIGHTED = getAppContext().getResources()
				.getColor(R.color.main_color_second_highlighted);

		// Generic view styles
		public static final int BORDER_COLOR = getAppContext().getResources().getColor(R.color.border_color);

		public static final int ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_COLOR = getAppContext().getResources().getColor(
				R.color.album_slider_header_show_more_picto_color);
		public static final int ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_BACKGROUND_COLOR = getAppContext().getResources().getColor(
				R.color.album_slider_header_show_more_picto_background_color);

		/**
		 * Menu sections and menu items each have normal and highlighted text and background colors
		 * plus a left-bar color, all read from independent resources.
		 */
		public static final int MENU_SECTION_TEXT = getAppContext().getResources().getColor(R.color.menu_section_text_color);
		public static final int MENU_SECTION_TEXT_HIGHLIGHTED = getAppContext().getResources().getColor(
				R.color.menu_section_text_highlighted_color);
		public static final int MENU_SECTION_BACKGROUND = getAppContext().getResources().getColor(
				R.color.menu_section_background_color);
		public static final int MENU_SECTION_BACKGROUND_HIGHLIGHTED = getAppContext().getResources().getColor(
				R.color.menu_section_background_highlighted_color);
		public static final int MENU_SECTION_LEFT_BAR = getAppContext().getResources().getColor(R.color.menu_section_left_bar_color);

		public static final int MENU_ITEM_TEXT = getAppContext().getResources().getColor(R.color.menu_item_text_color);
		public static final int MENU_ITEM_TEXT_HIGHLIGHTED = getAppContext().getResources().getColor(
				R.color.menu_item_text_highlighted_color);
		public static final int MENU_ITEM_BACKGROUND = getAppContext().getResources().getColor(R.color.menu_item_background_color);
		public static final int MENU_ITEM_BACKGROUND_HIGHLIGHTED = getAppContext().getResources().getColor(
				R.color.menu_item_background_highlighted_color);
		public static final int MENU_ITEM_LEFT_BAR = getAppContext().getResources().getColor(R.color.menu_item_left_bar_color);

		// NAVBAR /////////////////////////////////////////////////////////////
		public static final int NAVBAR_TITLE_FRAGMENT = getAppContext().getResources().getColor(R.color.navbar_title_fragment_color);
		public static final int NAVBAR_ZONE = getAppContext().getResources().getColor(R.color.navbar_zone_color);
		public static final int NAVBAR_ANY_TEXT = getAppContext().getResources().getColor(R.color.navbar_any_text);
		public static final int NAVBAR_BUTTON = getAppContext().getResources().getColor(R.color.navbar_button);
		public static final int NAVBAR_BUTTON_HIGHLIGHTED = getAppContext().getResources().getColor(R.color.navbar_button_highlighted);
		public static final int NAVBAR_BACKGROUND = getAppContext().getResources().getColor(R.color.navbar_background);
		public static final int NAVBAR_BORDER = getAppContext().getResources().getColor(R.color.navbar_border);

		// Default picto colors
		public static final int PICTO_DEFAULT_COLOR = getAppContext().getResources().getColor(R.color.picto_default_color);
		/**
		 * The default picto colors come as four separate resources: foreground and background,
		 * each in a normal and a highlighted form.
		 */
		public static final int PICTO_DEFAULT_HIGHLIGHTED_COLOR = getAppContext().getResources().getColor(
				R.color.picto_default_highlighted_color);
		public static final int PICTO_DEFAULT_BACKGROUND_COLOR = getAppContext().getResources().getColor(
				R.color.picto_default_background_color);
		public static final int PICTO_DEFAULT_BACKGROUND_HIGHLIGHTED_COLOR = getAppContext().getResources().getColor(
				R.color.picto_default_background_highlighted_color);

		// Menu picto colors
		public static final int PICTO_MENU_COLOR = getAppContext().getResources().getColor(R.color.picto_menu_color);
		public static final int PICTO_MENU_HIGHLIGHTED_COLOR = getAppContext().getResources().getColor(R.color.picto_menu_highlighted_color);

		// Other picto colors
		public static final int PICTO_ACTION_REMOVE = getAppContext().getResources().getColor(R.color.picto_action_remove);
		public static final int PICTO_ACTION_REPORT = getAppContext().getResources().getColor(R.color.picto_action_report);
		public static final int PICTO_FEED_FOOTER = getAppContext().getResources().getColor(R.color.picto_feed_footer);
		public static final int PICTO_POPUP_COLOR = getAppContext().getResources().getColor(R.color.picto_popup_color);

		public static final int PROFILE_FULL_CELL_FOLLOW_BACKGROUND_COLOR = getAppContext().getResources().getColor(
				R.color.profile_full_cell_follow_background_color);
		public static final int PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR = getAppContext().getResources().getColor(
				R.color.profile_full_cell_follow_text_color);

		public static final int PROFILE_HEADER_COVER_PICTO_COLOR = getAppContext().getResources().getColor(
				R.color.profile_header_cover_picto_color);
		public static final int PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR = getAppContext().getResources().getColor(
				R.color.profile_header_cover_picto_background_color);

		public static final int QUICK_ACCESS_BAR_BACKGROUND_COLOR = getAppContext().getResources().getColor(
				R.color.quick_access_bar_background_color);

		public static final int SUBSCRIPTION_ONE_CHECKBOX_LINK_COLOR = getAppContext().getResources().getColor(
				R.color.subscription_one_checkbox_link_color);

		public static final int BUTTON_MORE_ENABLED = getAppContext().getResources().getColor(R.color.button_more_enabled_color);
		public static final int BUTTON_MORE_DISABLED = getAppContext().getResources().getColor(R.color.button_more_disabled_color);

		public static final int STL_BACKGROUND_COLOR_STATE_PRESSED = getAppContext().getResources().getColor(
				R.color.stl_background_color_state_pressed);
		public static final int STL_INDICATOR_COLOR_SELECTED = getAppContext().getResources().getColor(
				R.color.stl_indicator_color_selected);

		public static final int STL_TEXT_COLOR_STATE_PRESSED = getAppContext().getResources().getColor(
				R.color.stl_text_color_state_pressed);
		public static final int STL_TEXT_COLOR_STATE_SELECTED = getAppContext().getResources().getColor(
				R.color.stl_text_color_state_selected);
		public static final int STL_TEXT_COLOR_STATE_NORMAL = getAppContext().getResources().getColor(R.color.stl_text_color_state_normal);

	}

	/**
	 * Unlike the other nested classes, this one holds no state: every member is a method. A
	 * Drawable is produced on demand instead of a single instance being kept in a static field and
	 * shared by every view that uses it.
	 */
	public static class DrawableResources {
		/**
		 * Each call asks Resources.getDrawable for a fresh Drawable. Drawables loaded from the
		 * same resource share their constant state, so a caller that changes alpha or a color
		 * filter should call mutate() first to keep the change to its own copy. Every method in
		 * this class works this way.
		 */
		public static Drawable ICON_FUNCTION_EMPTY() {
			return getAppContext().getResources().getDrawable(R.drawable.icon_function_empty);
		}

		public static Drawable CONTACT_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.contact_default);
		}

		public static Drawable COMPANY_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.company_default);
		}

		public static Drawable GROUP_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.group_default);
		}

		public static Drawable RESOURCE_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.default_picture_resource);
		}

		public static Drawable PLACE_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.default_picture_place);
		}

		public static Drawable PICTURE_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.picture_default);
		}

		public static Drawable FUNCTION_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.function_default);
		}

		public static Drawable EVENT_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.default_picture_event);
		}

		public static Drawable CATEGORY_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.default_picture_category);
		}

		/**
		 * Method names do not always match drawable names: this one loads feed_left_create, and
		 * BAR_HOME_FEED_DEFAULT below loads feed_left_default.
		 */
		public static Drawable BAR_HOME_NEW_PROFILE() {
			return getAppContext().getResources().getDrawable(R.drawable.feed_left_create);
		}

		public static Drawable BAR_HOME_FEED_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.feed_left_default);
		}

		public static Drawable BUTTON_SEARCH() {
			return getAppContext().getResources().getDrawable(R.drawable.icon_search);
		}

		public static Drawable BUTTON_SEARCH_OFF() {
			return getAppContext().getResources().getDrawable(R.drawable.icon_search_disabled);
		}

		/**
		 * Loads default_picture_image, and the _WIDE variant below loads def_pic_post_wide.
		 */
		public static Drawable DEFAULT_PICTURE_POST() {
			return getAppContext().getResources().getDrawable(R.drawable.default_picture_image);
		}

		public static Drawable DEFAULT_PICTURE_POST_WIDE() {
			return getAppContext().getResources().getDrawable(R.drawable.def_pic_post_wide);
		}

		public static Drawable FEED_ITEM_BACKGROUND_EMPTY1() {
			return getAppContext().getResources().getDrawable(R.drawable.feed_item_background_empty1);
		}

		public static Drawable FEED_ITEM_BACKGROUND_EMPTY1_POST_WIDE() {
			return getAppContext().getResources().getDrawable(R.drawable.feed_item_background_empty1_post_wide);
		}

		public static Drawable PROFILE_COVER_PLACE_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.profile_cover_place);
		}

		public static Drawable PROFILE_COVER_EVENT_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.profile_cover_event);
		}

		public static Drawable PROFILE_COVER_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.profile_cover_default);
		}

		public static Drawable FEED_POST_VIDEO_BACKGROUND() {
			return getAppContext().getResources().getDrawable(R.drawable.feed_post_video_background);
		}

		/**
		 * Each slide menu entry has a separate _highlighted drawable resource rather than a tinted
		 * copy of the normal one, so the two images of a pair are edited independently.
		 */
		public static Drawable SLIDE_MENU_COMPANIES() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_companies);
		}

		public static Drawable SLIDE_MENU_COMPANIES_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_companies_highlighted);
		}

		public static Drawable SLIDE_MENU_FUNCTIONS() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_functions);
		}

		public static Drawable SLIDE_MENU_FUNCTIONS_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_functions_highlighted);
		}

		public static Drawable SLIDE_MENU_INFORMATION() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_information);
		}

		public static Drawable SLIDE_MENU_INFORMATION_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_information_highlighted);
		}

		public static Drawable SLIDE_MENU_MEMBERS() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_members);
		}

		public static Drawable SLIDE_MENU_MEMBERS_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_members_highlighted);
		}

		public static Drawable SLIDE_MENU_MESSAGES() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_messages);
		}

		public static Drawable SLIDE_MENU_MESSAGES_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_messages_highlighted);
		}

		public static Drawable SLIDE_MENU_NEWS() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_news);
		}

		public static Drawable SLIDE_MENU_NEWS_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_news_highlighted);
		}

		public static Drawable SLIDE_MENU_SETTINGS() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_settings);
		}

		public static Drawable SLIDE_MENU_SETTINGS_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_settings_highlighted);
		}

		public static Drawable SLIDE_MENU_SKILLS() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_skills);
		}

		public static Drawable SLIDE_MENU_SKILLS_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_skills_highlighted);
		}

		public static Drawable SLIDE_MENU_RESOURCES() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_resources);
		}

		public static Drawable SLIDE_MENU_RESOURCES_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_resources_highlighted);
		}

		public static Drawable SLIDE_MENU_EVENTS() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_events);
		}

		public static Drawable SLIDE_MENU_EVENTS_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_events_highlighted);
		}

		public static Drawable SLIDE_MENU_PLACES() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_places);
		}

		public static Drawable SLIDE_MENU_PLACES_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_places_highlighted);
		}

		public static Drawable SLIDE_MENU_SHARE() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_share);
		}

		public static Drawable SLIDE_MENU_SHARE_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_share_highlighted);
		}

		public static Drawable SLIDE_MENU_GALERY() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_galery);
		}

		public static Drawable SLIDE_MENU_GALERY_HIGHLIGHTED() {
			return getAppContext().getResources().getDrawable(R.drawable.slide_menu_galery_highlighted);
		}

		/**
		 * RADIO_PLAY and RADIO_PAUSE load two distinct drawables, and each call returns a new
		 * instance.
		 */
		public static Drawable RADIO_PLAY() {
			return getAppContext().getResources().getDrawable(R.drawable.radio_play);
		}

		public static Drawable RADIO_PAUSE() {
			return getAppContext().getResources().getDrawable(R.drawable.radio_pause);
		}

		public static Drawable CELL_PICTO_FOLLOW() {
			return getAppContext().getResources().getDrawable(R.drawable.cell_picto_follow);
		}

		public static Drawable CELL_PICTO_EVENT_YES() {
			return getAppContext().getResources().getDrawable(R.drawable.cell_picto_event_yes);
		}

		public static Drawable CELL_PICTO_FOLLOWED() {
			return getAppContext().getResources().getDrawable(R.drawable.cell_picto_followed);
		}

		public static Drawable CELL_PICTO_MESSAGE() {
			return getAppContext().getResources().getDrawable(R.drawable.cell_picto_message);
		}

		/**
		 * Declared final, which for a static method only stops a subclass from hiding it with a
		 * method of the same signature. It behaves the same as the non-final methods above.
		 */
		public static final Drawable LOGO() {
			return getAppContext().getResources().getDrawable(R.drawable.logo);
		}
		public static final Drawable LOGO_COLOR() {
			return getAppContext().getResources().getDrawable(R.drawable.logo_color);
		}
		
		/**
		 * CONTACT_ITEM_DEFAULT and CONTACT_ITEM_SELECTED load two separate drawables, one for each
		 * state, each call returning a new instance.
		 */
		public static final Drawable CONTACT_ITEM_DEFAULT() {
			return getAppContext().getResources().getDrawable(R.drawable.contact_item_default);
		}

		public static final Drawable CONTACT_ITEM_SELECTED() {
			return getAppContext().getResources().getDrawable(R.drawable.contact_item_selected);
		}
	}
}
