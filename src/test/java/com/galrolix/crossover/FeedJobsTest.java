/*
 * Drives the app's home feed under Robolectric through an AppDriver and its local server, checking
 * both the screen and the server's request log after each step. Every action goes through a helper
 * that calls app.settle() afterwards, so assertions see the UI and network work finished.
 * requests() shares the logMark cursor across a test: each call returns only the log lines added
 * since the previous call and then moves the mark, so a test calls it once to drop earlier traffic
 * before the action it checks. Row helpers find feed items by type among the rows currently laid
 * out, which is why the class asks for a very tall screen.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.widget.FacebookDialog;
import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.crossover.fragment.PlaceFragmentCROSS;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.controller.AddServiceDataTask;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.ProfileListChildrenFragment;
import com.galrolix.framework.fragment.ProfileListLikerFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.FeedItem.FeedItemType;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources.StringResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The feed jobs from the home screen against the replacement server: reading the news, acting on
 * an item, publishing a post or a photo, sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FeedJobsTest {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own driver and
	 * logMark starts at zero.
	 */
	private final AppDriver app = new AppDriver();
	/**
	 * Index into the server log up to which requests were already handed out; only requests()
	 * moves it.
	 */
	private int logMark;

	@After
	public void tearDown() {
		// @After runs whether the test passed or failed, so the driver is always stopped.
		app.stop();
	}

	// ---- helpers ----

	private void logIn() {
		app.launchAndLogIn();
		// Drops the login traffic so the test's first requests() call returns only what follows.
		requests();
	}

	/** The requests the server got since the last call. */
	private List<String> requests() {
		// Example: log size 5 and mark 3 give the entries at 3 and 4, then the mark becomes 5. The
		// copy detaches the result from the live log, which a subList view would stay tied to.
		List<String> log = new ArrayList<String>(app.server.getLog().subList(logMark, app.server.getLog().size()));
		logMark = app.server.getLog().size();
		return log;
	}

	private ListView list() {
		// The pull-to-refresh wrapper holds the ListView that actually carries the feed rows.
		return ((GalrolixPullToRefreshListView) app.current.findViewById(R.id.lvFeeds)).getListView();
	}

	/** The on-screen row of the nth item of a type. */
	private View row(FeedItemType type, int nth) {
		ListView list = list();
		// Only children that are laid out are scanned; child i shows adapter position firstVisible
		// + i.
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			// The post-decrement runs only after the type matches, so nth counts matching rows:
			// nth = 1 skips the first match and returns the second.
			if (item instanceof FeedItem && ((FeedItem) item).getType() == type && nth-- == 0) {
				return list.getChildAt(i);
			}
		}
		// A row that the adapter holds but that is off screen also fails here.
		throw new AssertionError("no such " + type + " row");
	}

	private List<String> texts(FeedItemType type, int nth) {
		return AppDriver.visibleTexts(row(type, nth));
	}

	private void tap(View view) {
		// performClick fires even on an invisible view, so tests can click controls the user could
		// not see.
		view.performClick();
		// Settling lets posted UI work and background requests finish before the caller asserts.
		app.settle();
	}

	private void tapRight() {
		// The activity's top-right button, which these tests use for the publish menu, the send
		// action and the share menu.
		tap(((BaseActivity) app.current).getRightButtonOne());
	}

	/** Picks an entry of the last list dialog. */
	private void choose(int which) {
		// Only the most recent dialog is reached; indexes follow its item order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		app.settle();
	}

	private void confirm() {
		// The positive button confirms the delete or report dialogs opened from comment and title
		// rows.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private BaseFragment<?> fragment() {
		return ((BaseActivity) app.current).getCurrentFragment();
	}

	private void back() {
		((BaseActivity) app.current).backFragment();
		app.settle();
	}

	private Intent lastOutside() {
		// The last intent the app sent outside itself (picker, camera, SMS, mail); it throws if
		// none was sent.
		return app.outside.get(app.outside.size() - 1);
	}

	/** The texts of the news items (POST rows) the home list holds, in order. */
	private List<String> newsTexts() {
		List<String> texts = new ArrayList<String>();
		ListView list = list();
		// Unlike row(), this walks the whole adapter, so items scrolled off screen are counted
		// too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof FeedItem && ((FeedItem) item).getType() == FeedItemType.POST) {
				texts.add(((FeedItem) item).getContent().toString());
			}
		}
		return texts;
	}

	/** Scrolls the list to the news item with this title and returns its on-screen row. */
	private View scrollTo(String title) {
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof FeedItem && title.equals(((FeedItem) item).getTitle())) {
				// Selecting the position lays its row out; the settle is needed before the child
				// can be read.
				list.setSelection(i);
				app.settle();
				// Child index is adapter position minus the first visible position.
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no news " + title);
	}

	private String alexSession() throws Exception {
		// Logs in a second account through the API; the body is a JSON string, and stripping its
		// quotes leaves the session passed to later requests.
		return app.request("POST", "v1/login", "{\"username\":\"alex@crossover.test\",\"password\":\"password\"}", null).replace("\"", "");
	}

	/** A picture file as the gallery or the camera leaves it. */
	private File picture(File file) throws Exception {
		// The camera's output path may point into a folder that does not exist yet.
		file.getParentFile().mkdirs();
		// A small solid-colour bitmap saved as JPEG gives a file the app can decode; its content
		// is not checked.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	// ---- job 13: read the news feed ----

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void homeShowsTheNewsAndLoadsTheNextPageAtTheEndOfTheList() throws Exception {
		// 20 newer posts by someone else: the first page holds only these
		String session = alexSession();
		// Posts made before launch are newer than the seeded ones, so they fill the first page.
		for (int i = 1; i <= 20; i++) {
			app.request("PUT", "v2/profile/2/post", "{\"text\":\"Nouvelle " + i + "\"}", session);
		}
		// Launched without logging in, so the feed is read as a guest.
		app.launch();
		assertTrue(fragment() instanceof HomeFragmentCROSS);
		List<String> firstPage = newsTexts();
		assertEquals(20, firstPage.size());
		assertEquals("Nouvelle 20", firstPage.get(0));
		// The second text of a TITLE row is the author line.
		assertTrue(texts(FeedItemType.TITLE, 0).get(1).startsWith("Alex Durand"));
		// Drops the launch traffic so the next check sees only the paging request.
		requests();

		// the end of the list asks for what is older than the last item shown
		list().setSelection(list().getCount() - 1);
		// Reaching the last row is what triggers the next-page request.
		app.settle();
		// Only the first request is compared, since image downloads can follow it.
		assertEquals(Arrays.asList("POST /v2/feed/ 200"), requests().subList(0, 1));
		List<String> news = newsTexts();
		// The older page is appended; the first page stays in place and in order.
		assertEquals(firstPage, news.subList(0, 20));
		assertTrue(news.contains("Retour en images sur la soirée d'ouverture."));
		// the seed's 7 news posts (its article has no POST row)
		assertEquals(20 + 7, news.size());
		View merci = scrollTo("Merci !");
		// its picture is the server's
		assertTrue(app.server.getLog().contains("GET /files/news4.png 200"));
		assertEquals(View.VISIBLE, merci.findViewById(R.id.ivImg).getVisibility());

		// past the last page, an empty page ends the paging (the clock moves on to the list's next layout)
		list().setSelection(list().getCount() - 1);
		// Advances the main looper clock by 100 ms so delayed layout work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		app.settle();
		// The loading footer is removed once an empty page ends the paging.
		assertEquals(0, list().getFooterViewsCount());
		// Scrolling away and back to the end must not ask for another page.
		list().setSelection(0);
		list().setSelection(list().getCount() - 1);
		app.settle();
		assertFalse(requests().contains("POST /v2/feed/ 200"));
	}

	// ---- job 14: act on a feed item ----

	@Test
	public void likeDislikeAndCancelChangeCountsOnServerAndScreenThenLikersOpen() {
		logIn();
		// The first FOOTER row belongs to the post the server knows as 4, as the requests below
		// show.
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llLike));
		assertEquals(Arrays.asList("PUT /v2/post/4/like 200"), requests());
		assertTrue(texts(FeedItemType.FOOTER, 0).containsAll(Arrays.asList("1 like", StringResources.CANCEL_LIKE)));

		// Disliking a liked post sends only the dislike, and the like count drops back to 0.
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llDislike));
		assertEquals(Arrays.asList("PUT /v2/post/4/dislike 200"), requests());
		assertTrue(texts(FeedItemType.FOOTER, 0).containsAll(Arrays.asList("0 like", "1 dislike", StringResources.CANCEL_DISLIKE)));

		// A second dislike tap cancels it with a DELETE.
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llDislike));
		assertEquals(Arrays.asList("DELETE /v2/post/4/dislike 200"), requests());
		assertTrue(texts(FeedItemType.FOOTER, 0).containsAll(Arrays.asList("0 dislike", StringResources.DISLIKE)));

		// Two like taps in a row: the first likes, the second cancels.
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llLike));
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llLike));
		assertEquals(Arrays.asList("PUT /v2/post/4/like 200", "DELETE /v2/post/4/like 200"), requests());
		assertTrue(texts(FeedItemType.FOOTER, 0).contains("0 like"));

		// the like count opens who liked, as the server knows it
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llLike));
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llLike2));
		assertTrue(fragment() instanceof ProfileListLikerFragment);
		assertTrue(app.visibleTexts().contains("Camille Martin"));
	}

	@Test
	public void detailShowsCommentsWhereOwnCommentIsDeletedAndAnotherReported() throws Exception {
		// The other account comments before login, so its comment is the first COMMENT row.
		app.request("PUT", "v2/comment/post/4", "Quelle soirée !", alexSession());
		logIn();
		tap(row(FeedItemType.POST, 0).findViewById(R.id.vGroup));
		assertTrue(fragment() instanceof FeedFragment);
		// The comment text view starts with a space, kept in the expected value.
		assertEquals(Arrays.asList("Alex Durand", " Quelle soirée !"), texts(FeedItemType.COMMENT, 0).subList(0, 2));

		((EditText) app.current.findViewById(R.id.etMessage)).setText("Super soirée");
		tap(app.current.findViewById(R.id.btSend));
		assertEquals(Arrays.asList("Camille Martin", " Super soirée"), texts(FeedItemType.COMMENT, 1).subList(0, 2));
		assertTrue(texts(FeedItemType.FOOTER, 0).contains("2 comments"));
		// Drops the posting traffic before the delete is checked.
		requests();

		// The action on one's own comment asks to delete it.
		tap(row(FeedItemType.COMMENT, 1).findViewById(R.id.rlAction));
		confirm();
		// Matched by pattern because the server assigns the comment id.
		assertTrue(requests().get(0).matches("DELETE /v2/comment/\\d+ 200"));
		assertTrue(texts(FeedItemType.FOOTER, 0).contains("1 comment"));

		// The action on someone else's comment offers a report instead.
		tap(row(FeedItemType.COMMENT, 0).findViewById(R.id.rlAction));
		confirm();
		assertTrue(requests().stream().anyMatch(r -> r.matches("PUT /v2/comment/\\d+/report 200")));
		assertEquals(StringResources.REPORT_FEED_SUCCESS_COMMENT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void authorAndArticleOpenFromTheirRows() {
		app.launch();
		tap(row(FeedItemType.TITLE, 0).findViewById(R.id.rlProfile));
		assertTrue(fragment() instanceof ProfileListChildrenFragment);
		assertTrue(app.visibleTexts().contains("Crossover #1 : Opening"));
		// Returns to the home list so the article row can be found.
		back();

		tap(row(FeedItemType.ARTICLE, 0).findViewById(R.id.rlWrapper));
		assertTrue(fragment() instanceof ArticleViewerFragment);
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Dans les coulisses du Hangar"));
		assertTrue(texts.toString(), texts.contains("Montage de la scène, balances et dernières répétitions avant l'ouverture."));
		// Only the prefix is checked for this text.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Crossover - ")));
	}

	// ---- job 15: publish a text post or a photo ----

	@Test
	public void publishedTextPostShowsInFeedAndItsAuthorDeletesIt() {
		logIn();
		tapRight();
		// Entry 0 of the publish menu opens the text post screen.
		choose(0);
		assertTrue(fragment() instanceof SendPostFragment);
		assertTrue(((ImageView) app.current.findViewById(R.id.ivChange)).getDrawable() != null);
		View send = ((BaseActivity) app.current).getRightButtonOne();
		// performClick still fires on this invisible button, so the next tap tests the blank-text
		// check itself.
		assertEquals(View.INVISIBLE, send.getVisibility());
		// blank text is not sent
		((EditText) app.current.findViewById(R.id.etContent)).setText("   ");
		tap(send);
		assertTrue(fragment() instanceof SendPostFragment);
		assertTrue(requests().isEmpty());

		((EditText) app.current.findViewById(R.id.etContent)).setText("Rendez-vous au Hangar");
		tap(send);
		assertEquals(StringResources.POST_SUCCESS, ShadowToast.getTextOfLatestToast());
		assertTrue(fragment() instanceof HomeFragmentCROSS);
		// The post goes to the logged-in user's profile, number 1 on this server.
		assertEquals("PUT /v2/profile/1/post 200", requests().get(0));
		assertTrue(texts(FeedItemType.TITLE, 0).get(1).startsWith("Camille Martin"));
		assertEquals("Rendez-vous au Hangar", newsTexts().get(0));

		// The action icon on one's own title row offers deletion.
		tap(row(FeedItemType.TITLE, 0).findViewById(R.id.ivAction));
		confirm();
		assertTrue(requests().get(0).matches("DELETE /v2/feed/\\d+ 200"));
		assertFalse(newsTexts().contains("Rendez-vous au Hangar"));
	}

	@Test
	public void photosFromGalleryAndCameraShowInFeedAndOneIsSharedOnFacebook() throws Exception {
		logIn();
		tapRight();
		// Entry 1 opens the photo choice, and its entry 1 picks from the gallery.
		choose(1);
		choose(1);
		Intent pick = lastOutside();
		// The app sends a chooser whose EXTRA_INTENT carries the ACTION_PICK intent.
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri picked = Uri.fromFile(picture(new File(app.current.getCacheDir(), "gallery.jpg")));
		// Hands the picked file back as if the gallery returned it.
		shadowOf(app.current).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		app.settle();
		assertEquals(StringResources.IMAGE_ADDED, ShadowToast.getTextOfLatestToast());
		assertTrue(requests().contains("PUT /v1/profile/1/media 200"));

		tapRight();
		choose(1);
		// Entry 0 of the photo choice starts the camera.
		choose(0);
		Intent camera = lastOutside();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the picture where the app told the camera to save it.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera result carries no data; the app reads the file it named.
		shadowOf(app.current).receiveResult(camera, Activity.RESULT_OK, null);
		app.settle();
		assertTrue(requests().contains("PUT /v1/profile/1/media 200"));
		// Both uploads appear as the newest two items, by the logged-in user.
		assertTrue(texts(FeedItemType.TITLE, 0).get(1).startsWith("Camille Martin"));
		assertTrue(texts(FeedItemType.TITLE, 1).get(1).startsWith("Camille Martin"));

		tap(row(FeedItemType.PICTURE, 0).findViewById(R.id.rlInfo));
		assertEquals(PhotosViewerActivity.class, app.current.getClass());
		tap(app.current.findViewById(R.id.btControlFacebook));
		// Only the tapped photo is passed to the share dialog.
		assertEquals(1, ((List<?>) FacebookDialog.getLastPresented().getParams().get("photos")).size());
	}

	// ---- job 16: share ----

	@Test
	public void postIsSharedBySmsEmailFacebookAndTwitterWithTheServersTexts() {
		logIn();
		tap(row(FeedItemType.POST, 0).findViewById(R.id.vGroup));
		// The shared link is built from the server's base URL.
		String page = app.server.getBaseUrl() + "page/post/4";
		tapRight();
		assertEquals(Arrays.asList(StringResources.SHARE_BY_FACEBOOK, StringResources.SHARE_BY_TWITTER, StringResources.SHARE_BY_SMS,
				StringResources.SHARE_BY_EMAIL), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		choose(2);
		assertEquals("smsto:", lastOutside().getDataString());
		assertEquals("Merci ! " + page, lastOutside().getStringExtra("sms_body"));

		tapRight();
		choose(3);
		assertEquals("mailto:", lastOutside().getDataString());
		assertEquals("Merci !\n\nRetour en images sur la soirée d'ouverture.\n\n" + page, lastOutside().getStringExtra(Intent.EXTRA_TEXT));

		tapRight();
		choose(0);
		assertEquals(page, FacebookDialog.getLastPresented().getParams().get("link"));
		assertEquals("Merci !", FacebookDialog.getLastPresented().getParams().get("name"));
		requests();

		// Twitter posts through the server once an account is linked (its OAuth step needs twitter.com)
		ServiceDataRO twitter = new ServiceDataRO();
		twitter.setType(ServiceDataRO.TokenTypeRO.TWITTER);
		twitter.setToken("tw-token");
		// The task runs asynchronously; the settle lets the link request finish before sharing.
		new AddServiceDataTask((BaseActivity) app.current, twitter).executeAsync(null);
		app.settle();
		tapRight();
		choose(1);
		assertTrue(requests().contains("PUT /v2/post/4/share/twitter 200"));
		assertEquals(StringResources.POST_SUCCESS_TWITTER, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void partnerProfileIsSharedAndTheAppRecommendedFromTheMenu() {
		app.launch();
		// Walks TITLE rows until the partner's row is tapped; the tap opens the place screen and
		// ends the loop, and row() fails if no row matches.
		for (int i = 0; !(fragment() instanceof PlaceFragmentCROSS); i++) {
			if (texts(FeedItemType.TITLE, i).get(1).startsWith("Brasserie du Port")) {
				tap(row(FeedItemType.TITLE, i).findViewById(R.id.rlProfile));
			}
		}
		tapRight();
		choose(2);
		assertEquals("Brasserie du Port " + app.server.getBaseUrl() + "page/profile/50", lastOutside().getStringExtra("sms_body"));

		// The side menu list is searched for the recommend section by its item type.
		ListView menu = (ListView) app.current.findViewById(R.id.lvMenu);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (menu.getAdapter().getItem(i) instanceof MenuSectionRecommend) {
				// A fresh view from the adapter is clicked, since the section's row need not be
				// laid out.
				tap(menu.getAdapter().getView(i, null, menu).findViewById(R.id.llMenuSectionWrap));
			}
		}
		// The fifth entry of the recommend dialog is the rating entry; entry 3 shares by email.
		assertEquals(StringResources.RATE_THIS_APP, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[4]);
		choose(3);
		assertEquals("Crossover\n\nToute la programmation, les artistes et les news du festival Crossover dans une seule app.\n\n"
				+ app.server.getBaseUrl() + "page/app", lastOutside().getStringExtra(Intent.EXTRA_TEXT));
	}

	// ---- what a guest may not do ----

	@Test
	public void guestIsRefusedLikesTwitterSharesAndPhotoUploads() throws Exception {
		app.launch();
		// comment: the login screen, whose back returns to the post
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llComment));
		assertEquals(LoginActivity.class, app.current.getClass());
		app.current.onBackPressed();
		app.settle();
		assertTrue(fragment() instanceof FeedFragment);
		// Leaves the post detail so the home footer is on screen again.
		back();
		requests();
		tap(row(FeedItemType.FOOTER, 0).findViewById(R.id.llLike));
		// A guest's like shows the guest dialog and sends no like request.
		assertEquals(StringResources.GUEST_TITLE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(requests().toString().contains("/like"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The count stays at 0 after the refused like.
		assertTrue(texts(FeedItemType.FOOTER, 0).contains("0 like"));

		tap(row(FeedItemType.POST, 0).findViewById(R.id.vGroup));
		requests();
		tapRight();
		choose(1);
		// A guest's Twitter share sends nothing to the server.
		assertTrue(requests().isEmpty());
		tapRight();
		choose(0);
		// The Facebook share still fetches its texts from the server, even for a guest.
		assertEquals(Arrays.asList("GET /v2/post/4/share/facebook 200"), requests());
		back();

		// a picked picture is not uploaded for a guest
		tapRight();
		choose(1);
		choose(1);
		Uri picked = Uri.fromFile(picture(new File(app.current.getCacheDir(), "gallery.jpg")));
		// The same gallery result as for a logged-in user, delivered to the last outside intent.
		shadowOf(app.current).receiveResult(lastOutside(), Activity.RESULT_OK, new Intent().setData(picked));
		app.settle();
		String sent = requests().toString();
		// Neither a post nor a media upload may appear in the guest's requests.
		assertFalse(sent, sent.contains("/post 200") || sent.contains("/media 200"));
	}
}
