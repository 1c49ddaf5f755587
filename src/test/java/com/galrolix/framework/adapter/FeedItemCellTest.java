/*
 * Launches the app, runs a login with LoginTask, then finds the first TITLE row on screen in the
 * home feed. It checks that row's author, time of day and profile picture. The row's exclamation
 * picto asks for confirmation; the positive button then sends a report, which is checked in the
 * server log and by a toast. row() is public because FeedListViewTest uses it to find the footer
 * of a feed item.
 */
package com.galrolix.framework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.crossover.AppDriver;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cells of the home feed, bound to the news the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedItemCellTest {

	/**
	 * A new driver for each test, stopped in tearDown.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	/** The on-screen row of the first item of a type. */
	public static View row(ListView list, FeedItem.FeedItemType type) {
		// Only children laid out on screen are scanned; child i is adapter position
		// firstVisiblePosition + i, so first visible 2 and child 1 give item 3.
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			// Entries that are not FeedItem are skipped by the instanceof, and only the first row
			// of the type is returned.
			if (item instanceof FeedItem && ((FeedItem) item).getType() == type) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no " + type + " row");
	}

	@Test
	public void titleCellShowsAuthorTimeAndPictureAndItsPictoReportsThePost() {
		app.launch();
		// The login runs on the current BaseActivity and the app settles before the list is read,
		// since the feed checked below follows the login.
		new LoginTask((BaseActivity) app.current, LoginModel.getInstance().login("user@crossover.test", "password")).executeAsync(null);
		app.settle();
		ListView list = ((GalrolixPullToRefreshListView) app.current.findViewById(R.id.lvFeeds)).getListView();
		View title = row(list, FeedItem.FeedItemType.TITLE);

		assertTrue(((TextView) title.findViewById(R.id.tvDisplayName)).getText().toString().startsWith("Crossover"));
		// the home feed is a timeline: the time of day only
		assertTrue(((TextView) title.findViewById(R.id.tvFeedDates)).getText().toString().matches("\\d{1,2}:\\d{2}"));
		assertEquals(View.VISIBLE, ((ImagePictoView) title.findViewById(R.id.wivProfile)).getFinalImageView().getVisibility());

		PictoView action = (PictoView) title.findViewById(R.id.ivAction);
		// The action picto shows the EXCLAMATION glyph before it is clicked.
		assertEquals(PictoCollection.EXCLAMATION, action.getPictoTextView().getText().toString());
		action.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		// Method, path and status are matched exactly; on failure the whole server log is shown.
		assertTrue(app.server.getLog().toString(), app.server.getLog().contains("PUT /v2/post/4/report 200"));
		assertEquals(Resources.StringResources.REPORT_FEED_SUCCESS, ShadowToast.getTextOfLatestToast());
	}
}
