/*
 * Loads the home feed and checks that its FOOTER row shows 0 like. A second account then likes
 * post 4 straight through the server. The test then pulls the list down and expects the footer to
 * read 1 like once refreshing has ended. The h1200dp qualifier gives a tall screen, which keeps
 * more rows laid out for row() to scan.
 */
package com.galrolix.framework.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrolix.crossover.AppDriver;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemCellTest;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.model.vo.FeedItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FeedListViewTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	/** A finger drawn down the view from its top. */
	private static void pullDown(View view) {
		// Down at y 10, moves at 40, 100, up to 400 in seven steps of 60, each timed y ms after
		// the down, then up at 400 after 500 ms: a 390 px drag down the middle.
		float x = view.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 40; y <= 400; y += 60) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
	}

	private TextView likes(GalrolixPullToRefreshListView feed) {
		return (TextView) FeedItemCellTest.row(feed.getListView(), FeedItem.FeedItemType.FOOTER).findViewById(R.id.tvLike);
	}

	@Test
	public void pullingTheFeedDownReloadsItFromTheServer() throws Exception {
		app.launch();
		GalrolixPullToRefreshListView feed = (GalrolixPullToRefreshListView) app.current.findViewById(R.id.lvFeeds);
		assertEquals("0 like", likes(feed).getText().toString());

		// meanwhile someone else likes the news
		String session = app.request("POST", "v1/login", "{\"username\":\"alex@crossover.test\",\"password\":\"password\"}", null);
		app.request("PUT", "v2/post/4/like", null, session.replace("\"", ""));

		pullDown(feed);
		app.settle();
		// Refreshing must be over before the like count is read.
		assertFalse(feed.isRefreshing());
		assertEquals("1 like", likes(feed).getText().toString());
	}
}
