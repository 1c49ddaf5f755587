/*
 * Robolectric tests that drive the logged-in app through an AppDriver as a user would: tapping
 * views, picking items of the latest alert dialog and handing back activity results. Each test
 * then checks the current fragment, the texts it shows and the lines the driver's server has
 * logged. Every helper that acts calls app.settle() before returning, so the next lookup runs
 * against the screen the action led to. The settings helper must follow openMyPage, because its
 * button is only checked and tapped on the current activity's header.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.crossover.fragment.FeedProfileFragmentCROSS;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.MapService;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.stubgeo.StubGeocodingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The own-profile jobs, each from where the user starts it, logged in (LoginTask) as the seeded
 * user: my page and my posts, edit my profile, my gallery, my functions, settings, and another
 * user's page reached from the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileJobsTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own driver; tearDown
	 * stops it whatever the test's outcome.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	// ---- driving the screens ----

	/** The user row of the slide menu. */
	private BaseFragment<?> openMyPage() {
		app.tapMenuUserRow();
		return fragment();
	}

	/** The settings button of my page's header, then one of its entries. */
	private BaseFragment<?> openSetting(int which) {
		// Fails here, not at the click, when the page is another user's: there this button is
		// GONE, as the last test checks.
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.rlBtSettings).getVisibility());
		tap(R.id.rlBtSettings);
		choose(which);
		return fragment();
	}

	/**
	 * Requires the current activity to be a BaseActivity; any other activity gives a
	 * ClassCastException.
	 */
	private BaseFragment<?> fragment() {
		return ((BaseActivity) app.current).getCurrentFragment();
	}

	private void tap(int id) {
		app.current.findViewById(id).performClick();
		app.settle();
	}

	private void choose(int which) {
		// The index follows the order of the dialog's list; in these tests the settings dialog
		// gives 0 the profile form, 1 the gallery, 2 the functions and 3 the settings.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		app.settle();
	}

	private void confirm() {
		// Acts on whichever dialog was opened last, so it must come right after the step that
		// opens the confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/** The picture picker's gallery entry, answered by the gallery with a picture. */
	private void pickPicture() {
		// Item 1 of the picker is the gallery; the result is delivered with request code 124 and a
		// 40 by 30 bitmap in the "data" extra, the same code the address-based pick in the gallery
		// test uses.
		choose(1);
		app.result(124, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	private void setText(int id, String text) {
		((EditText) app.current.findViewById(id)).setText(text);
	}

	/** The texts of the screen in view (the slide menu aside). */
	private List<String> texts() {
		// Only the current fragment's view is searched, so texts of the slide menu around it never
		// match.
		return AppDriver.visibleTexts(fragment().getView());
	}

	private List<String> log() {
		return app.server.getLog();
	}

	/**
	 * Depth-first and root first; the root itself is added when it matches, so asking for
	 * ViewGroup also returns the starting group. Results are appended to the list passed in, which
	 * callers create empty.
	 */
	private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private GridView grid() {
		// Throws IndexOutOfBoundsException when no GridView is in the window, and takes the first
		// one in depth-first order.
		return views(app.current.getWindow().getDecorView(), GridView.class, new ArrayList<GridView>()).get(0);
	}

	/** The row of a list (or grid) showing the text. */
	private View row(AbsListView list, String text) {
		// Only the attached child views are searched, not every adapter item, so a row scrolled
		// out of view fails with the list's visible texts in the message.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + AppDriver.visibleTexts(list));
	}

	/** A function of the catalogue, filled by the given step, then saved. */
	private void addFunction(String name, Runnable fill) {
		// The right header button first opens the catalogue, and after filling, the same button
		// saves. Every catalogue item with that name is clicked, as the loop does not stop at the
		// first.
		tap(R.id.btRightOne);
		ListView catalog = (ListView) app.current.findViewById(R.id.lvMyFunctionCatalog);
		for (int i = 0; i < catalog.getAdapter().getCount(); i++) {
			Object item = catalog.getAdapter().getItem(i);
			if (item instanceof MyFunction && ((MyFunction) item).getName().equals(name)) {
				// The row is built fresh with a null convertView, and its position doubles as its
				// id.
				catalog.performItemClick(catalog.getAdapter().getView(i, null, catalog), i, i);
			}
		}
		app.settle();
		fill.run();
		tap(R.id.btRightOne);
	}

	/** The value field of a parameter row of the function screen. */
	private EditText parameter(String label) {
		View rows = app.current.findViewById(R.id.llMyParameters);
		// views also returns rows itself and nested groups, so the parent check keeps only direct
		// children; a nested group holding the label would otherwise be cast and searched.
		for (View row : views(rows, ViewGroup.class, new ArrayList<ViewGroup>())) {
			if (row.getParent() == rows && AppDriver.visibleTexts(row).contains(label)) {
				return (EditText) row.findViewById(R.id.etValue);
			}
		}
		throw new AssertionError("no parameter " + label);
	}

	private static PostRO status(String text) {
		PostRO post = new PostRO();
		post.setText(text);
		post.setPostTypeKey("STATUS");
		return post;
	}

	// ---- the jobs ----

	@Test
	public void myPageShowsMyPostsUnderTheMyProfileBarWithPublish() throws Exception {
		app.launchAndLogIn();
		// Sent straight through the service as profile 1 with the session of the login, so my page
		// must list it without any posting from the UI.
		GalrolixService.sendPost(status("Prête pour l'ouverture"), 1, LoginModel.getInstance().getSessionId());

		assertTrue(openMyPage() instanceof FeedProfileFragmentCROSS);

		// The other user's page in the last test reports STANDARD, so this value tells my page
		// apart from a visit.
		assertEquals("MY_PROFILE", ((BaseActivity) app.current).getTypeNavigationConfiguration());
		assertTrue(texts().contains("Camille Martin"));
		assertTrue(texts().contains("Prête pour l'ouverture"));
		tap(R.id.btRightOne);
		// The right header button on my page opens the publish dialog, whose first entry is the
		// status header.
		assertEquals(Resources.StringResources.FEEDS_HEADER_STATUS,
				ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, for the form's layout
	public void editMyProfileSavesOnTheServerAndShowsOnReturn() {
		app.launchAndLogIn();
		openMyPage();
		assertTrue(openSetting(0) instanceof MyInformationFragment);
		assertTrue(texts().contains("Martin"));
		// the form: "choose a picture" on the photo's bottom, first and last name beside the photo,
		// the other shown fields below it in order, no two shown views overlapping
		View photo = app.current.findViewById(R.id.wivProfile);
		ViewGroup form = (ViewGroup) photo.getParent();
		// Child 2 of the photo's parent, the "choose a picture" view, must end at the photo's
		// bottom edge.
		assertEquals(photo.getBottom(), form.getChildAt(2).getBottom());
		List<Integer> names = Arrays.asList(R.id.tvFirstname, R.id.etFirstname, R.id.tvLastname, R.id.etLastname);
		List<Rect> shown = new ArrayList<>(Arrays.asList(new Rect(photo.getLeft(), photo.getTop(), photo.getRight(), photo.getBottom())));
		int bottom = 0;
		// Children from index 3 on are checked in order. Name fields must sit right of the photo
		// and below the previous shown view; every other view is left-aligned with the photo and
		// below both. For example, with the photo ending at 200 and the last name field at 180,
		// the next field must start at 200 or lower. Hidden views are skipped and do not move
		// bottom.
		for (int i = 3; i < form.getChildCount(); i++) {
			View view = form.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				boolean name = names.contains(view.getId());
				assertTrue(view + " in place", name ? view.getLeft() >= photo.getRight() && view.getTop() >= bottom
						: view.getLeft() == photo.getLeft() && view.getTop() >= Math.max(bottom, photo.getBottom()));
				Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				// Each shown view is checked against the photo and every earlier shown view, not
				// only its neighbour.
				assertTrue(view + " overlaps", shown.stream().noneMatch(other -> Rect.intersects(other, bounds)));
				shown.add(bounds);
				bottom = view.getBottom();
			}
		}

		setText(R.id.etLastname, "Durand");
		setText(R.id.etDescription, "Fan de brass");
		tap(R.id.wivProfile);
		pickPicture();
		tap(R.id.btRightOne);

		// Log lines read as method, path and status.
		assertTrue(log().contains("POST /v2/profile/1 200"));
		assertTrue(fragment() instanceof FeedProfileFragmentCROSS);
		assertTrue(texts().contains("Camille Durand"));
		assertTrue(texts().contains("Fan de brass"));
		// The chosen picture must come back from the server as a numbered jpg after the return to
		// my page.
		assertTrue(log().stream().anyMatch(line -> line.matches("GET /files/\\d+\\.jpg 200")));
	}

	@Test
	public void myProfileFormRefusesAnEmptyRequiredName() {
		app.launchAndLogIn();
		openMyPage();
		openSetting(0);

		// A name made only of a space must be refused like an empty one, with no profile request
		// sent.
		setText(R.id.etFirstname, " ");
		tap(R.id.btRightOne);

		assertTrue(fragment() instanceof MyInformationFragment);
		assertTrue(AppDriver.visibleTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
				.contains(Resources.StringResources.SUBSCRIPTION_FIRST_NAME_EMPTY));
		assertFalse(log().contains("POST /v2/profile/1 200"));
	}

	@Test
	public void myGalleryAddsAPictureAndDeletesIt() {
		app.launchAndLogIn();
		openMyPage();
		assertTrue(openSetting(1) instanceof AlbumFragment);
		assertTrue(texts().contains(Resources.StringResources.MY_ALBUM_EMPTY));

		tap(R.id.btRightOne);
		pickPicture();
		assertTrue(log().contains("PUT /v1/profile/1/media 200"));
		assertEquals(1, grid().getAdapter().getCount());

		// Clicking the single cell opens the photo viewer; deleting there and confirming leads
		// back to the empty album.
		grid().performItemClick(grid().getChildAt(0), 0, 0);
		app.settle();
		assertTrue(app.current instanceof PhotosViewerActivity);
		tap(R.id.btControlDelete);
		confirm();

		assertTrue(log().stream().anyMatch(line -> line.matches("DELETE /v1/profile/1/media/\\d+ 200")));
		assertTrue(fragment() instanceof AlbumFragment);
		assertTrue(texts().contains(Resources.StringResources.MY_ALBUM_EMPTY));

		// a picture the gallery gives by its address, as galleries do
		tap(R.id.btRightOne);
		choose(1);
		// Here the picture comes as a content address in the intent's data instead of a bitmap
		// extra.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The supplier makes a new stream on each read, so the JPEG bytes (quality 90) can be read
		// more than once.
		shadowOf(app.current.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		app.result(124, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(1, grid().getAdapter().getCount());
	}

	@Test
	public void myFunctionsAddFromTheCatalogSortUpdateAndDelete() throws Exception {
		StubGeocodingServer geo = new StubGeocodingServer("stubs/geo/places.json");
		// Port 0 lets the stub take any free port; its address reaches the map service through the
		// system property, and the finally block stops the stub even when an assertion fails.
		geo.start(0);
		System.setProperty(MapService.URL_PROPERTY, geo.getBaseUrl());
		try {
			app.launchAndLogIn();
			openMyPage();
			assertTrue(openSetting(2) instanceof MyFunctionsFragment);
			assertTrue(texts().contains(Resources.StringResources.FUNCTIONS_EMPTY));

			addFunction("Site web", () -> parameter("Adresse").setText("http://camille.test"));
			addFunction("Me trouver", () -> {
				parameter("Nom").setText("Chez Camille");
				// A touch down, not typed text, on the address field opens the location picker.
				parameter("Adresse").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
				app.settle();
				assertTrue(app.current instanceof SelectLocationActivity);
				setText(R.id.etSearch2, "Quai des Docks");
				tap(R.id.btnSearch);
				// The search's first result is written back into the address field of the function
				// screen.
				assertEquals("1 Quai des Docks, 06300 Nice, France", parameter("Adresse").getText().toString());
			});
			assertEquals(2, grid().getAdapter().getCount());

			// Drag "Me trouver" onto "Site web": the new order is saved when the screen is left.
			grid().getOnItemLongClickListener().onItemLongClick(grid(), row(grid(), "Me trouver"), 1, 1);
			int[] at = new int[2];
			row(grid(), "Site web").findViewById(R.id.ddgvCell).getLocationOnScreen(at);
			View layer = (View) grid().getParent();
			layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 1, at[1] + 1, 0));
			layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
			// Opening a function leaves the grid screen, which is when the new order is posted.
			grid().performItemClick(row(grid(), "Site web"), 1, 1);
			app.settle();
			assertTrue(log().contains("POST /v1/profile/1/myfunctions/sort 200"));
			parameter("Adresse").setText("http://camille.test/festival");
			tap(R.id.btRightOne);
			assertTrue(log().contains("POST /v1/profile/1/myfunction 200"));

			assertEquals("Me trouver", ((MyFunction) grid().getAdapter().getItem(0)).getName());
			assertTrue(((ImageView) row(grid(), "Me trouver").findViewById(R.id.ibDelete)).getDrawable() != null);
			row(grid(), "Me trouver").findViewById(R.id.ibDelete).performClick();
			confirm();
			assertTrue(log().stream().anyMatch(line -> line.matches("DELETE /v1/profile/1/myfunction/\\d+ 200")));
			assertEquals(1, grid().getAdapter().getCount());
			// After the delete, "Site web" is the only item and sits at position 0.
			grid().performItemClick(row(grid(), "Site web"), 0, 0);
			app.settle();
			assertEquals("http://camille.test/festival", parameter("Adresse").getText().toString());
		} finally {
			geo.stop();
		}
	}

	@Test
	public void settingsShowTheAccountWithoutTermsNorAboutLogo() {
		app.launchAndLogIn();
		openMyPage();

		assertTrue(openSetting(3) instanceof SettingsFragment);

		assertTrue(texts().containsAll(Arrays.asList("user@crossover.test", Resources.StringResources.CHANGE_PASSWORD,
				Resources.StringResources.LOGOUT, Resources.StringResources.SETTINGS_SECTION_ABOUT)));
		assertFalse(texts().contains(Resources.StringResources.SUBSCRIPTION_CGU_TITLE));
		// No ImageView anywhere in the settings view means no logo is shown.
		assertTrue(views(fragment().getView(), ImageView.class, new ArrayList<ImageView>()).isEmpty());
	}

	@Test
	public void anotherUsersPageFromAFeedAuthorCallsAndShowsThePhoto() throws Exception {
		// A second user logs in and posts as profile 2 before the app starts, so the first feed
		// screen already lists that post.
		String alex = GalrolixService.login(LoginModel.getInstance().login("alex@crossover.test", "password"));
		GalrolixService.sendPost(status("Qui vient samedi ?"), 2, alex);
		app.launchAndLogIn();

		// Every display-name view beginning with "Alex Durand" in the feed list is clicked; one
		// settle follows the whole loop.
		for (TextView author : views(app.current.findViewById(R.id.lvFeeds), TextView.class, new ArrayList<TextView>())) {
			if (author.getId() == R.id.tvDisplayName && author.getText().toString().startsWith("Alex Durand")) {
				author.performClick();
			}
		}
		app.settle();

		assertTrue(fragment() instanceof FeedProfileFragmentCROSS);
		assertEquals("STANDARD", ((BaseActivity) app.current).getTypeNavigationConfiguration());
		assertTrue(texts().contains("Alex Durand"));
		assertEquals(View.GONE, app.current.findViewById(R.id.rlBtSettings).getVisibility());
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.rlBtCall).getVisibility());
		app.current.findViewById(R.id.rlBtCall).performClick();
		// The call button starts a dial intent rather than a screen, and getNextStartedActivity
		// takes it off the queue of started activities.
		Intent dial = shadowOf(app.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Compared after Uri.decode, so however the number is encoded in the data string, it
		// matches.
		assertEquals("tel:+33600000002", Uri.decode(dial.getDataString()));
		tap(R.id.wivProfile);
		assertTrue(app.current instanceof PhotosViewerActivity);
		assertTrue(app.current.getIntent().getStringExtra("imageURL").endsWith("files/user2.png"));
	}
}
