/*
 * Drives the app the way a user would through AppDriver, finding views by walking the visible view
 * tree of the current activity's decor view and clicking them, then checking the current activity
 * class, the shown fragment, toasts, dialogs and the login state held by LoginModel. Mails come
 * from the server log: mails() keeps the lines addressed to one recipient and takes their last
 * word as a link, and open() fetches that link from the server's base url. Every test starts with
 * app.launch() and usually app.tapMenuUserRow(), and each click is followed by app.settle() before
 * the next check. The helpers find, findText and collect skip any view that is not VISIBLE,
 * together with its whole subtree.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.fragment.ForgotPasswordFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.fragment.SubscriptionFour;
import com.galrolix.framework.fragment.SubscriptionOne;
import com.galrolix.framework.fragment.SubscriptionTwo;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.SubscriptionDataRO;
import com.galrolix.framework.utils.Resources.StringResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The account jobs of the app from its start, as a user runs them, against the replacement server:
 * opening the login screen as a guest, logging in (and its errors), signing up by e-mail with the
 * activation mail, the forgotten password, Facebook and Twitter sign-in through the stand-ins, and
 * settings (password change, log out).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Account the tests log in as with the password "password"; its user row then reads "Camille
	 * Martin".
	 */
	private static final String EMAIL = "user@crossover.test";

	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own driver.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		// An @After method runs after failing tests too, so the driver is stopped whatever the
		// outcome.
		app.stop();
	}

	// ---- opening the login screen as a guest ----

	@Test
	public void guestReachesLoginFromUserRowAndComment() {
		app.launch();
		app.tapMenuUserRow();
		assertEquals(LoginActivity.class, app.current.getClass());
		app.current.onBackPressed();
		app.settle();
		assertEquals(MenuActivity.class, app.current.getClass());

		// commenting a news item
		ListView feed = (ListView) find(app.current.getWindow().getDecorView(), R.id.lvFeeds).findViewById(android.R.id.list);
		// Feed rows are built one at a time with getView(i, null, feed) until one holds a visible
		// llComment; if none does, click() fails on its null check.
		View comment = null;
		for (int i = 0; comment == null && i < feed.getAdapter().getCount(); i++) {
			comment = find(feed.getAdapter().getView(i, null, feed), R.id.llComment);
		}
		click(comment);
		assertEquals(LoginActivity.class, app.current.getClass());
	}

	// ---- log in with e-mail and password ----

	@Test
	public void logInWithEmailEndsInMenuAsTheUser() {
		app.launch();
		app.tapMenuUserRow();
		app.logIn(EMAIL, "password");

		assertEquals(MenuActivity.class, app.current.getClass());
		assertFalse(LoginModel.getInstance().isGuest());
		assertEquals("Camille Martin", userRow().getTitle());
	}

	@Test
	public void loginErrorsKeepTheUserOnTheLoginScreen() throws Exception {
		app.launch();
		app.tapMenuUserRow();

		// The bad inputs are tried in turn on the same login screen; " " gives the no-password
		// toast, so a password of only spaces counts as missing.
		app.logIn("", "password");
		assertEquals(StringResources.LOGIN_DIALOG_NO_IDENTIFIER, ShadowToast.getTextOfLatestToast());
		app.logIn(EMAIL, " ");
		assertEquals(StringResources.LOGIN_DIALOG_NO_PASSWORD, ShadowToast.getTextOfLatestToast());
		app.logIn(EMAIL, "wrong");
		assertEquals("Invalid login or password", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, app.current.getClass());
		assertTrue(LoginModel.getInstance().isGuest());

		// an account whose e-mail is not confirmed yet gets the activation screen, not the menu
		SubscriptionDataRO pending = new SubscriptionDataRO();
		pending.setEmail("pending@crossover.test");
		pending.setPassword("secret");
		GalrolixService.subscription(pending);
		app.logIn("pending@crossover.test", "secret");
		assertTrue(((BaseActivity) app.current).getCurrentFragment() instanceof SubscriptionFour);
	}

	// ---- create an account by e-mail, activation ----

	@Test
	public void signUpByEmailWaitsForActivationThenReachesMenu() throws Exception {
		app.launch();
		app.tapMenuUserRow();
		LinearLayout buttons = (LinearLayout) app.current.findViewById(R.id.llSocialNetworks);
		// The last child of llSocialNetworks opens the e-mail sign-up; children 0 and 1 are used
		// for Facebook and Twitter further down.
		click(buttons.getChildAt(buttons.getChildCount() - 1));
		assertTrue(fragment() instanceof SubscriptionOne);
		fields().get(0).setText("new@crossover.test");
		fields().get(1).setText("secret");
		click(find(app.current.getWindow().getDecorView(), R.id.btRightOne));

		// the "subscription" form: first and last name are required
		assertTrue(fragment() instanceof SubscriptionTwo);
		// With both name fields empty the click leaves SubscriptionTwo shown, which is what the
		// next assertion checks.
		click(find(app.current.getWindow().getDecorView(), R.id.btRightOne));
		assertTrue(fragment() instanceof SubscriptionTwo);
		// Typed in lower case on purpose: the user row later reads "Lou Durand", so the first
		// letter comes back capitalized.
		field(R.id.etFirstname).setText("lou");
		field(R.id.etLastname).setText("Durand");
		click(find(app.current.getWindow().getDecorView(), R.id.btRightOne));

		assertTrue(fragment() instanceof SubscriptionFour);
		click(find(app.current.getWindow().getDecorView(), R.id.btSendMail));
		assertEquals(StringResources.SUBSCRIPTION_EMAIL_SENT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The address gets two mails; the link of the second (index 1) is opened and its page must
		// contain "activated".
		assertEquals(2, mails("new@crossover.test").size());

		assertTrue(open(mails("new@crossover.test").get(1)).contains("activated"));
		// the activation screen checks the account every 15 seconds
		Thread.sleep(15500);
		app.settle();
		assertEquals(MenuActivity.class, app.current.getClass());
		assertFalse(LoginModel.getInstance().isGuest());
		assertEquals("Lou Durand", userRow().getTitle());

		// logged out, a new user's Facebook sign-up opens an empty form
		app.tapMenuUserRow();
		click(find(app.current.getWindow().getDecorView(), R.id.rlBtSettings));
		// Item 3 is the fourth entry of the settings dialog; the settings test shows that it opens
		// SettingsFragment.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		app.settle();
		click(findText(app.current.getWindow().getDecorView(), StringResources.LOGOUT));
		app.tapMenuUserRow();
		click(((ViewGroup) app.current.findViewById(R.id.llSocialNetworks)).getChildAt(0));
		assertTrue(fragment() instanceof SubscriptionTwo);
		// Concatenating the two fields checks both at once: only "" plus "" equals "".
		assertEquals("", field(R.id.etFirstname).getText().toString() + field(R.id.etLastname).getText());
	}

	// ---- forgotten password ----

	@Test
	public void forgottenPasswordIsMailedAndLetsTheUserIn() throws Exception {
		app.launch();
		app.tapMenuUserRow();
		app.current.findViewById(R.id.tvFooter).performClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tvForgotPassword));
		assertTrue(fragment() instanceof ForgotPasswordFragment);
		fields().get(0).setText(EMAIL);
		click(findText(app.current.getWindow().getDecorView(), StringResources.SEND));

		assertEquals(StringResources.FORGOT_PASSWORD_EMAIL_SENT, ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, app.current.getClass());
		String page = open(mails(EMAIL).get(0));
		// The password starts right after "new password: " (14 characters) and ends at "</body>";
		// for a page ending in "new password: abc123</body>" it yields "abc123".
		String newPassword = page.substring(page.indexOf("new password: ") + 14, page.indexOf("</body>"));
		app.logIn(EMAIL, newPassword);
		assertEquals(MenuActivity.class, app.current.getClass());
		assertEquals("Camille Martin", userRow().getTitle());
	}

	// ---- social networks ----

	@Test
	public void facebookSignInOfANewUserEndsInMenuAfterTheForm() {
		app.launch();
		app.tapMenuUserRow();
		click(((ViewGroup) app.current.findViewById(R.id.llSocialNetworks)).getChildAt(0));

		// a first sign-in completes the profile form
		assertTrue(fragment() instanceof SubscriptionTwo);
		field(R.id.etFirstname).setText("Alex");
		field(R.id.etLastname).setText("Roux");
		click(find(app.current.getWindow().getDecorView(), R.id.btRightOne));

		assertEquals(MenuActivity.class, app.current.getClass());
		assertFalse(LoginModel.getInstance().isGuest());
		// Besides being logged in, the user must be flagged as signed in through Facebook.
		assertTrue(LoginModel.getInstance().checkFacebookStatus());
		assertEquals("Alex Roux", userRow().getTitle());
	}

	@Test
	public void twitterSignInEndsInMenuAsTheUser() {
		app.launch();
		app.tapMenuUserRow();
		click(((ViewGroup) app.current.findViewById(R.id.llSocialNetworks)).getChildAt(1));

		// the authorization page sends the browser to the callback the dialog catches
		WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		// The last url loaded in the dialog's WebView is handed to its WebViewClient's
		// shouldOverrideUrlLoading as though the browser had navigated there.
		String page = shadowOf(webView).getLastLoadedUrl();
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page);
		app.settle();

		assertEquals(MenuActivity.class, app.current.getClass());
		assertFalse(LoginModel.getInstance().isGuest());
		assertEquals("Sacha Petit", userRow().getTitle());
	}

	// ---- settings: change the password, log out ----

	@Test
	public void settingsChangePasswordThenLogOutBackToGuest() throws Exception {
		app.launch();
		app.tapMenuUserRow();
		app.logIn(EMAIL, "password");
		app.tapMenuUserRow();
		click(find(app.current.getWindow().getDecorView(), R.id.rlBtSettings));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		app.settle();
		assertTrue(fragment() instanceof SettingsFragment);

		click(findText(app.current.getWindow().getDecorView(), StringResources.CHANGE_PASSWORD));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<EditText> passwords = new ArrayList<EditText>();
		// The dialog's EditTexts are filled, in tree order, with the current password and then the
		// new one twice.
		collect(dialog.getWindow().getDecorView(), EditText.class, passwords);
		passwords.get(0).setText("password");
		passwords.get(1).setText("changed");
		passwords.get(2).setText("changed");
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(StringResources.CHANGE_PASSWORD_SUCCESS, ShadowToast.getTextOfLatestToast());
		// The new password is checked directly against the service, independent of what the
		// screens show.
		LoginDataRO login = new LoginDataRO();
		login.setUsername(EMAIL);
		login.setPassword("changed");
		assertNotNull(GalrolixService.login(login));

		click(findText(app.current.getWindow().getDecorView(), StringResources.LOGOUT));
		assertEquals(MenuActivity.class, app.current.getClass());
		assertTrue(LoginModel.getInstance().isGuest());
		assertEquals(StringResources.GUEST_REGISTER, userRow().getTitle());
	}

	// ---- helpers ----

	private void click(View view) {
		// A missing or hidden view fails here with an assertion instead of a NullPointerException
		// inside performClick.
		assertNotNull(view);
		view.performClick();
		app.settle();
	}

	/**
	 * Returns the first MenuItemUser in the lvMenu adapter, or null when there is none, in which
	 * case the caller's getTitle() throws.
	 */
	private MenuItemUser userRow() {
		ListView lv = (ListView) app.current.findViewById(R.id.lvMenu);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof MenuItemUser) {
				return (MenuItemUser) lv.getAdapter().getItem(i);
			}
		}
		return null;
	}

	private Object fragment() {
		return ((BaseActivity) app.current).getCurrentFragment();
	}

	private List<EditText> fields() {
		List<EditText> fields = new ArrayList<EditText>();
		collect(app.current.getWindow().getDecorView(), EditText.class, fields);
		return fields;
	}

	private EditText field(int id) {
		return (EditText) find(app.current.getWindow().getDecorView(), id);
	}

	/** The links of the mails the server sent to this address, in order. */
	private List<String> mails(String to) {
		List<String> links = new ArrayList<String>();
		for (String line : app.server.getLog()) {
			if (line.startsWith("MAIL to " + to + " ")) {
				links.add(line.substring(line.lastIndexOf(' ') + 1));
			}
		}
		return links;
	}

	/** The user opens a link of a mail. */
	private String open(String link) throws Exception {
		InputStream in = new URL(app.server.getBaseUrl() + link).openStream();
		try {
			// The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
			// body makes next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first match; an
	 * INVISIBLE or GONE view hides its whole subtree.
	 */
	private static View find(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Matches the full text exactly, returning the first TextView in tree order, or null.
	 */
	private static View findText(View view, String text) {
		List<TextView> views = new ArrayList<TextView>();
		collect(view, TextView.class, views);
		for (TextView textView : views) {
			if (text.equals(textView.getText().toString())) {
				return textView;
			}
		}
		return null;
	}

	/**
	 * Adds matches in the same depth-first order as find, parent before children, so callers can
	 * rely on list indexes such as fields().get(0).
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
