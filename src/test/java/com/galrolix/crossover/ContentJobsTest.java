/*
 * Drives the content screens reached from the slide menu against the stub server, checking what
 * each screen shows, which requests the server logged, and which intents the app sent outside
 * itself. Tests launch as a guest or log in as the seed's user, open a menu entry by its fragment
 * class, then tap views by their visible text. The helpers walk the view tree for visible views of
 * a class, climb from a text to the row holding an id, read the last URL a WebView loaded, count
 * log lines by prefix and suffix, and assert the contrast of pictos. The database helper is reset
 * before each test and the driver is stopped after it.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.widget.FacebookDialog;
import com.galrolix.crossover.fragment.ArtistsFragmentCROSS;
import com.galrolix.crossover.fragment.FeedEventFragmentCROSS;
import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.crossover.fragment.InformationsFragmentCROSS;
import com.galrolix.crossover.fragment.MyFestivalFragmentCROSS;
import com.galrolix.crossover.fragment.PartnersFragmentCROSS;
import com.galrolix.crossover.fragment.PlaceFragmentCROSS;
import com.galrolix.crossover.fragment.UsefulLinksFragmentCROSS;
import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.NavigationBarView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.AddServiceDataTask;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.fragment.ProfileListChildrenFragment;
import com.galrolix.framework.fragment.ProgrammationEventFragment;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FileDataRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The content jobs of the menu (survey jobs 17-30), each from the menu entry or screen where the
 * user starts it, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	/**
	 * Not final because one test stops this driver and replaces it with one seeded from a
	 * temporary file; tearDown then stops whichever driver the field holds.
	 */
	private AppDriver app = new AppDriver();

	/** Each test starts on a device without the cache a former test left in the still open database. */
	@Before
	public void freshCache() {
		// The field's driver has already started its server at this point, but the app itself only
		// starts inside each test.
		DatabaseHelper.initInstance();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	// ---- My Festival (17, 18) ----

	@Test
	public void myFestivalListsTheFollowedEventsAndOpensTheCashlessPage() {
		// Logs in by running LoginTask directly, without the login dialog, then settles.
		app.launchAndLogIn();
		app.openMenu(MyFestivalFragmentCROSS.class);

		assertTrue(app.visibleTexts().contains("Crossover #1 : Opening"));
		// The second event is in the programme, but it must not appear here: this list holds
		// followed events only.
		assertFalse(app.visibleTexts().contains("Crossover #2"));
		app.tap(CROSSResources.StringResources.MY_CASHLESS);
		// Tapping the cashless entry loads that profile's page in a WebView, and loadedUrl reads
		// the last WebView's last loaded URL.
		assertEquals(app.server.getBaseUrl() + "page/profile/60", loadedUrl());
	}

	@Test
	public void aGuestHasAnEmptyFestivalNoCashlessWithoutSiteAndCannotFollow() throws Exception {
		// A festival whose cashless profile has no site.
		JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		// Drops the website key from each profile whose key is CASHLESS; profiles that have no key
		// field are skipped by the has check.
		for (JsonElement profile : seed.getAsJsonArray("profiles")) {
			if (profile.getAsJsonObject().has("key") && profile.getAsJsonObject().get("key").getAsString().equals("CASHLESS")) {
				profile.getAsJsonObject().remove("website");
			}
		}
		// AppDriver takes a seed path, so the edited seed is written to a temporary file that is
		// deleted when the JVM exits.
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		// Stops the first driver before the second is built; the new driver then sets the web
		// service host property to its own server.
		app.stop();
		app = new AppDriver(file.getPath());
		app.launch();
		app.openMenu(MyFestivalFragmentCROSS.class);

		// A guest follows no events, so the empty-festival text shows.
		assertTrue(app.visibleTexts().contains(CROSSResources.StringResources.MY_FESTIVAL_EMPTY));
		app.tap(CROSSResources.StringResources.MY_CASHLESS);
		assertTrue(app.visibleTexts().contains(CROSSResources.StringResources.NO_CASHLESS_SYSTEM));
		// With no WebView on the screen, loadedUrl returns null, which means no page was loaded.
		assertEquals(null, loadedUrl());

		// The agenda's heart asks a guest to sign in and sends nothing.
		app.openMenu(ProgrammationEventFragment.class);
		// The agenda's date tabs show day numbers and are tapped by that text.
		app.tap("04");
		// Climbs from the event's title to the nearest ancestor that holds the favourite button.
		View heart = inRow("Crossover #2", R.id.bt_favorite);
		heart.performClick();
		app.settle();
		assertEquals(Resources.StringResources.GUEST_TITLE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The heart stays enabled, and no follow request for that event's profile reaches the
		// server.
		assertTrue(heart.isEnabled());
		assertFalse(app.server.getLog().contains("POST /v1/profile/32/friendship 200"));
	}

	// ---- #Crossover album and photo viewer (19, 29) ----

	@Test
	public void albumOpensThePhotoViewerToLikeSaveShareLoadMoreAndDeleteOnesOwn() throws Exception {
		app.launchAndLogIn();
		// The user has published 30 photos: with the seed's, more than the album's first page.
		byte[] png;
		// A seed image fetched from the stub server serves as the body of every upload.
		try (InputStream in = new URL(app.server.getBaseUrl() + "files/news1.png").openStream()) {
			png = in.readAllBytes();
		}
		// Uploads go through the service layer, not the UI, each with the PNG encoded as base64
		// without line breaks.
		for (int i = 0; i < 30; i++) {
			FileDataRO file = new FileDataRO();
			file.setData(Base64.encodeToString(png, Base64.NO_WRAP));
			GalrolixService.uploadMedia(file, 1L, LoginModel.getInstance().getSessionId());
		}
		// The server's full list for this session, asked for with a window of 100; the viewer's
		// count must reach this total once it has loaded more.
		int total = GalrolixService.getLastMedias(LoginModel.getInstance().getSessionId(), 0, 100).size();
		app.openMenu(AlbumFragment.class);
		GridView grid = all(fragment().getView(), GridView.class).get(0);
		// The grid holds only the album's first page, 30 entries, fewer than total.
		assertEquals(30, grid.getAdapter().getCount());
		// Tapping the first cell starts the photo viewer activity, which the driver follows and
		// makes current.
		clickItem(grid, 0);

		assertEquals(PhotosViewerActivity.class, app.current.getClass());
		View viewer = app.current.getWindow().getDecorView();
		ViewPager pager = all(viewer, ViewPager.class).get(0);
		assertEquals(30, pager.getAdapter().getCount());
		viewer.findViewById(R.id.btControlLike).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("1 likes"));
		// count matches log lines by prefix and suffix because the media id sits between them.
		assertEquals(1, count("PUT /v2/media/", "/like 200"));
		assertEquals(PictoCollection.HEART_FILL, ((PictoView) viewer.findViewById(R.id.btControlLike)).getPictoTextView().getText().toString());

		// Swipe, save to the gallery folder, share.
		pager.setCurrentItem(1);
		app.settle();
		viewer.findViewById(R.id.btControlDownload).performClick();
		app.settle();
		assertEquals(Resources.StringResources.PHOTO_DOWNLOAD_SUCCESS, ShadowToast.getTextOfLatestToast());
		// The gallery folder must then hold exactly one file, the photo just saved.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Crossover").list().length);
		viewer.findViewById(R.id.btControlFacebook).performClick();
		app.settle();
		assertEquals(1, ((List<?>) FacebookDialog.getLastPresented().getParams().get("photos")).size());
		// Twitter, once an account is linked, shares the photo shown too.
		ServiceDataRO twitter = new ServiceDataRO();
		twitter.setType(ServiceDataRO.TokenTypeRO.TWITTER);
		twitter.setToken("tw-token");
		// The Twitter token is linked through the app's own task before the tap, since the share
		// needs a linked account.
		new AddServiceDataTask((BaseActivity) app.current, twitter).executeAsync(null);
		app.settle();
		viewer.findViewById(R.id.btControlTwitter).performClick();
		app.settle();
		// The share request must carry the id of the media at index 1, the photo being shown.
		assertTrue(app.server.getLog().contains("PUT /v2/media/" + MediaModel.getInstance().getCurrentMedias().get(1).getMediaId() + "/share/twitter 200"));

		// Near the end the viewer loads the next page.
		pager.setCurrentItem(29);
		app.settle();
		assertEquals(total, pager.getAdapter().getCount());

		// One's own photo can be deleted, after confirmation.
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.btControlDelete).getVisibility());
		viewer.findViewById(R.id.btControlDelete).performClick();
		// The delete tap only opens a confirmation dialog; the request and the page removal follow
		// confirm().
		app.settle();
		confirm();
		assertEquals(1, count("DELETE /v2/media/", " 200"));
		assertEquals(total - 1, pager.getAdapter().getCount());

		// Deleting the second photo shows the first, which the next delete removes.
		pager.setCurrentItem(1);
		app.settle();
		// The first media's id is read before the deletes change the list, so the log can be
		// searched for it afterwards.
		long first = MediaModel.getInstance().getCurrentMedias().get(0).getMediaId();
		// The first pass deletes the photo at index 1, which leaves the first photo shown; the
		// second pass deletes that one.
		for (int i = 0; i < 2; i++) {
			viewer.findViewById(R.id.btControlDelete).performClick();
			app.settle();
			confirm();
		}
		assertTrue(app.server.getLog().contains("DELETE /v2/media/" + first + " 200"));
	}

	// ---- Agenda and events (20, 21) ----

	@Test
	public void agendaShowsFutureAndDateTabsFilteredByCategoryAndFollowsAnEvent() {
		app.launchAndLogIn();
		app.openMenu(ProgrammationEventFragment.class);

		// The future tab comes first: of the programme, only the 2099 night is still to come.
		assertTrue(app.visibleTexts().contains("Crossover 2099"));
		// Before any tab is tapped the future tab is shown, so the no-event text must be absent.
		assertFalse(app.visibleTexts().contains(Resources.StringResources.NO_EVENT));
		app.tap("04");
		assertTrue(app.visibleTexts().contains("Crossover #2"));
		Spinner filter = all(fragment().getView(), Spinner.class).get(0);
		// Spinner index 2 selects a category that hides the second event; index 0 later restores
		// the full list.
		filter.setSelection(2);
		app.settle();
		assertTrue(app.visibleTexts().contains("Crossover Sessions"));
		assertFalse(app.visibleTexts().contains("Crossover #2"));
		app.tap("18");
		assertTrue(app.visibleTexts().contains("Session #1"));
		filter.setSelection(0);
		app.settle();

		app.tap("04");
		// Records the unfollowed heart's glyph colour, with its contrast asserted, to compare with
		// the followed heart later.
		int notFollowed = shows(inRow("Crossover #2", R.id.bt_favorite));
		inRow("Crossover #2", R.id.bt_favorite).performClick();
		app.settle();
		// Following posts a friendship on the event's profile and shows the notify alert.
		assertTrue(app.server.getLog().contains("POST /v1/profile/32/friendship 200"));
		assertEquals(Resources.StringResources.BE_NOTIFIED_PROGRAMMATION, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		app.openMenu(MyFestivalFragmentCROSS.class);
		assertTrue(app.visibleTexts().contains("Crossover #2"));
		// the followed heart, and the date and place pictos, show on their background; the heart unlike a not-followed one
		assertTrue(notFollowed != shows(inRow("Crossover #2", R.id.bt_favorite)));
		// The return values are unused; these calls only run the contrast assertion on the date
		// and place pictos.
		shows(inRow("Crossover #2", R.id.icon_event));
		shows(inRow("Crossover #2", R.id.icon_location));
	}

	@Test
	public void anEventPageShowsHeaderDatePlaceDescriptionContactsAndFunctions() {
		// Runs as a guest; the event page needs no login.
		app.launch();
		app.openMenu(ProgrammationEventFragment.class);
		app.tap("21");
		app.tap("Crossover #1 : Opening");

		assertTrue(fragment() instanceof FeedEventFragmentCROSS);
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Crossover"));
		assertTrue(texts.contains("Crossover #1 : Opening"));
		// Checked on the joined list, so the date may sit inside a longer text view.
		assertTrue(texts.toString().contains("Saturday 21 January 2017"));
		// The place is one text view with its name, street and town on separate lines.
		assertTrue(texts.contains("Le Hangar\n1 quai des Docks\n06300 Nice"));
		assertTrue(texts.contains("Soirée d'ouverture."));
		assertTrue(texts.contains("+33493000030"));
		assertTrue(texts.contains("soirees@crossover.test"));
		assertTrue(texts.contains("Billetterie"));
	}

	// ---- Artists and partners (22, 23) ----

	@Test
	public void anArtistOpensThePageOfItsProfileType() {
		app.launch();
		app.openMenu(ArtistsFragmentCROSS.class);
		// tapCover clicks the cover image in the cell that holds the name, then settles.
		tapCover("Lune Rouge");

		assertTrue(fragment() instanceof PlaceFragmentCROSS);
		assertTrue(app.visibleTexts().contains("Duo house."));

		// The list is not synchronized, so the next visit asks the server for it again.
		int asked = count("GET /v2/list/ARTISTS", " 200");
		app.openMenu(ArtistsFragmentCROSS.class);
		assertTrue(count("GET /v2/list/ARTISTS", " 200") > asked);
	}

	@Test
	public void aPartnerPageShowsQuickAccessAlbumInfoFunctionsRelatedEventsAndShares() {
		app.launch();
		openPartner();

		assertTrue(fragment() instanceof PlaceFragmentCROSS);
		List<String> texts = app.visibleTexts();
		// Quick-access titles are compared upper-cased, as quick() produces them.
		for (String text : new String[] {quick(Resources.StringResources.CALL), quick(Resources.StringResources.LOCATION), quick(Resources.StringResources.CONTACT),
				"Partenaire boissons.", "contact@brasserie-du-port.test", app.server.getBaseUrl() + "page/profile/50", "Crossover #1 : Opening"}) {
			assertTrue(text, texts.contains(text));
		}
		// The first visible grid in the fragment holds five items.
		assertEquals(5, all(fragment().getView(), GridView.class).get(0).getAdapter().getCount());
		assertEquals(1, all(fragment().getView(), AlbumSliderHeader.class).size());

		// The first navigation bar's first right item opens the share chooser; item 3 is checked
		// to be share-by-email before it is clicked.
		all(app.current.getWindow().getDecorView(), NavigationBarView.class).get(0).getRightItemOne().performClick();
		app.settle();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Resources.StringResources.SHARE_BY_EMAIL, shadowOf(chooser).getItems()[3]);
		shadowOf(chooser).clickOnItem(3);
		app.settle();
		// Email sharing fetches the share text from the server, then sends a SENDTO intent, which
		// the driver records in outside.
		assertTrue(app.server.getLog().contains("GET /v2/profile/50/share/email 200"));
		Intent mail = app.outside.get(0);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.server.getBaseUrl() + "page/profile/50"));
	}

	// ---- Useful links and practical information (24, 26) ----

	@Test
	public void usefulLinksRunAResourceFunctionElseDialElseOpenItsSite() {
		app.launch();
		app.openMenu(UsefulLinksFragmentCROSS.class);

		// The ticketing link runs a resource function: an in-app page whose address gets a source
		// parameter.
		app.tap("Billetterie");
		assertTrue(fragment() instanceof WebPageFragment);
		assertEquals(app.server.getBaseUrl() + "page/profile/70?utm_source=CROSSOVER", loadedUrl());
		// back() finishes the top activity; while settling, the driver pops it and restarts and
		// resumes the one below.
		back();
		app.tap(CROSSResources.StringResources.STAYS);
		app.tap("Hôtel de la Gare");
		// The dial intent leaves the app, so the driver records it in outside; the plus sign of
		// the number is URI-encoded in the data.
		assertEquals(Intent.ACTION_DIAL, app.outside.get(0).getAction());
		assertEquals("tel:%2B33493000071", app.outside.get(0).getDataString());
		app.tap("Auberge du Vieux-Nice");
		// This link opens its site in a WebFragment, and its address carries no source parameter.
		assertTrue(fragment() instanceof WebFragment);
		assertEquals(app.server.getBaseUrl() + "page/profile/72", loadedUrl());
	}

	@Test
	public void practicalInformationHasATabPerInfosProfileWithItsContent() {
		app.launch();
		app.openMenu(InformationsFragmentCROSS.class);

		assertTrue(app.visibleTexts().contains("Accès"));
		assertTrue(app.visibleTexts().contains("Venir au festival."));
		// Only the first tab's content shows until another tab is tapped.
		assertFalse(app.visibleTexts().contains("Boire et manger sur place."));
		app.tap("Bar & food");
		assertTrue(app.visibleTexts().contains("Boire et manger sur place."));
	}

	// ---- Functions, contact and location (27, 28) ----

	@Test
	public void profileFunctionsRunByTheirType() {
		app.launch();
		openPartner();

		// runFunction finds the function by name in the first visible grid and clicks its item.
		runFunction("Appli");
		assertTrue(fragment() instanceof WebPageFragment);
		assertEquals(app.server.getBaseUrl() + "page/profile/50", loadedUrl());
		back();
		runFunction("Nous trouver");
		assertTrue(fragment() instanceof GoogleMapFragment);
		back();
		runFunction("Notre artiste");
		// A profile-type function leaves that profile loaded in the model before its page opens.
		assertNotNull(ProfileModel.getInstance().getProfileEntity(40L));
		assertTrue(fragment() instanceof PlaceFragmentCROSS);
		back();
		runFunction("Site web");
		assertTrue(fragment() instanceof WebFragment);
		assertEquals(app.server.getBaseUrl() + "page/profile/50", loadedUrl());
		back();
		runFunction("Être rappelé");
		// The callback function asks for confirmation first; its execute request is sent only
		// after confirm().
		assertEquals("Envoyer votre demande de rappel ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(app.server.getLog().contains("GET /v1/functioninstance/execute/94 200"));
		confirm();
		assertTrue(app.server.getLog().contains("GET /v1/functioninstance/execute/94 200"));
		assertEquals("Être rappelé : OK", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProfileIsCalledMailedVisitedLocatedAndItsVideoPlayed() {
		app.launch();
		openPartner();

		// The call tap, the contact tap, the email tap and the video picto together must produce
		// four outside intents, in this order.
		app.tap(quick(Resources.StringResources.CALL));
		app.tap(quick(Resources.StringResources.CONTACT));
		app.tap("contact@brasserie-du-port.test");
		inRow(quick(Resources.StringResources.CALL), R.id.pictoVideo).performClick();
		app.settle();
		assertEquals("tel:%2B33493000050", app.outside.get(0).getDataString());
		assertEquals(Intent.ACTION_DIAL, app.outside.get(0).getAction());
		for (int i = 1; i <= 2; i++) {
			assertEquals(Intent.ACTION_SENDTO, app.outside.get(i).getAction());
			// Both contact taps produce the same mailto URI, with the at sign encoded.
			assertEquals("mailto:contact%40brasserie-du-port.test", app.outside.get(i).getDataString());
		}
		assertEquals(Intent.ACTION_VIEW, app.outside.get(3).getAction());
		assertEquals(app.server.getBaseUrl() + "files/brasserie.mp4", app.outside.get(3).getDataString());

		// The site, tapped by its shown address, opens in the app with the source parameter
		// appended.
		app.tap(app.server.getBaseUrl() + "page/profile/50");
		assertTrue(fragment() instanceof WebPageFragment);
		assertEquals(app.server.getBaseUrl() + "page/profile/50?utm_source=CROSSOVER", loadedUrl());
		back();
		app.tap(quick(Resources.StringResources.LOCATION));
		assertTrue(fragment() instanceof GoogleMapFragment);
		MapView map = all(app.current.getWindow().getDecorView(), MapView.class).get(0);
		// The marker's latitude is compared within a tolerance of 1e-9.
		assertEquals(43.6955, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-9);
		// Clicking the marker's info window sends a navigation intent, the fifth one recorded in
		// outside.
		map.getMap().clickInfoWindow(map.getMap().getMarkers().get(0));
		app.settle();
		assertEquals("google.navigation:q=43.6955,7.2852", app.outside.get(4).getDataString());
	}

	// ---- A category of events (30) ----

	@Test
	public void aCategoryOfEventsOpensItsChildren() {
		app.launch();
		app.openMenu(HomeFragmentCROSS.class);
		// The home feed post for the category shows its name and verb on two lines; tapping it
		// opens the category's children list.
		app.tap("Crossover\na publié");

		assertTrue(fragment() instanceof ProfileListChildrenFragment);
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Crossover #1 : Opening"));
		assertTrue(texts.contains("Crossover #3 : Closing"));
		// Only this category's children show; the session belongs to another category.
		assertFalse(texts.contains("Session #1"));
	}

	// ---- helpers ----

	private void openPartner() {
		app.openMenu(PartnersFragmentCROSS.class);
		tapCover("Brasserie du Port");
	}

	/** A title of the quick-access bar as shown. */
	private static String quick(String title) {
		// Uses the default locale, so the expected text follows the JVM's locale.
		return title.toUpperCase(java.util.Locale.getDefault());
	}

	private BaseFragment<?> fragment() {
		// The cast fails if the current activity is not a BaseActivity.
		return ((BaseActivity) app.current).getCurrentFragment();
	}

	/** Leaves the activity on top (a page opened in a new one). */
	private void back() {
		// With a single activity on the stack nothing is popped, and that activity stays current.
		app.current.finish();
		app.settle();
	}

	/** The view of an id in the row (or block) showing a text. */
	private View inRow(String text, int id) {
		// Starts from the first visible text view equal to the text; a missing text or an id found
		// in no ancestor ends in an exception.
		View row = AppDriver.find(app.current.getWindow().getDecorView(), text);
		while (row.findViewById(id) == null) row = (View) row.getParent();
		return row.findViewById(id);
	}

	/** Checks that a picto's glyph stands out (contrast 3:1) from what it shows on: its background, else the light page. */
	private static int shows(View picto) {
		TextView glyph = ((PictoView) picto).getPictoTextView();
		// Expects a ColorDrawable background; a fully transparent one, such as 0x00000000, counts
		// as white, the light page.
		int behind = ((ColorDrawable) glyph.getBackground()).getColor();
		behind = Color.alpha(behind) == 0 ? Color.WHITE : behind;
		// For example, black on white gives (1.0 + 0.05) / (0.0 + 0.05) = 21, well over 3.
		assertTrue(AppDriver.contrast(glyph.getCurrentTextColor(), behind) >= 3);
		// Returns the glyph colour so callers can compare two pictos.
		return glyph.getCurrentTextColor();
	}

	/** Taps the cover picture of the cover cell showing a name. */
	private void tapCover(String name) {
		inRow(name, R.id.ivCover).performClick();
		app.settle();
	}

	private void runFunction(String name) {
		GridView grid = all(app.current.getWindow().getDecorView(), GridView.class).get(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items are cast to Function; the first one whose name matches is clicked, and none
			// throws an AssertionError.
			if (name.equals(((Function) grid.getAdapter().getItem(i)).getName())) {
				clickItem(grid, i);
				return;
			}
		}
		throw new AssertionError("No function " + name);
	}

	/** The visible views of a class under a view. */
	private static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Subtrees that are not visible are skipped whole; results come depth-first, each parent
		// before its children.
		if (view.getVisibility() != View.VISIBLE) return found;
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	private void clickItem(AdapterView<?> list, int position) {
		// Builds the row view fresh from the adapter, then passes it with its position and id, as
		// a tap on it would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		app.settle();
	}

	private void confirm() {
		// Acts on the most recent alert dialog, so it must follow the tap that opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/** The last web page loaded on the screen. */
	private String loadedUrl() {
		List<WebView> webViews = all(app.current.getWindow().getDecorView(), WebView.class);
		// Takes the last WebView in depth-first order, or returns null when the screen has none.
		return webViews.isEmpty() ? null : shadowOf(webViews.get(webViews.size() - 1)).getLastLoadedUrl();
	}

	/** How many requests the server answered that start and end so. */
	private int count(String start, String end) {
		int n = 0;
		// Iterates a copy of the log; for example, count("DELETE /v2/media/", " 200") counts every
		// successful delete, whatever its id.
		for (String line : new ArrayList<String>(app.server.getLog())) if (line.startsWith(start) && line.endsWith(end)) n++;
		return n;
	}
}
