/*
 * Checks how FeedModel reads the action URLs found in feeds: getIdFromAction takes the numeric id
 * that ends each kind of action URL, and getActionFromRO builds an Action whose like and dislike
 * URLs follow its executed state. The model is the shared singleton, so the tests need no setup.
 */
package com.galrolix.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.service.ro.ActionRO;

import org.junit.Test;

/**
 * The action URLs the server puts in feeds, as the app reads them.
 */
public class FeedModelTest {

	private final FeedModel model = FeedModel.getInstance();

	@Test
	public void idIsReadAfterEachPrefixUpToTheQuestionMarkOfProfileAndFeedUrls() {
		// The first two cases stop at the question mark, whether the query after it is empty or
		// holds text; the others end on the number.
		assertEquals(Long.valueOf(12), model.getIdFromAction("http://profile/12?"));
		assertEquals(Long.valueOf(7), model.getIdFromAction("http://feed/7?true"));
		assertEquals(Long.valueOf(4), model.getIdFromAction("http://like/remove/post/4"));
		assertEquals(Long.valueOf(9), model.getIdFromAction("http://dislike/add/feed/9"));
		assertEquals(Long.valueOf(31), model.getIdFromAction("http://comment/add/media/31"));
		assertEquals(Long.valueOf(5), model.getIdFromAction("http://delete/comment/5"));
		assertEquals(Long.valueOf(8), model.getIdFromAction("http://report/comment/8"));
		assertEquals(Long.valueOf(3), model.getIdFromAction("http://share/post/3"));
		// A null URL yields a null id rather than an exception.
		assertNull(model.getIdFromAction(null));
	}

	@Test
	public void likeAndDislikeUrlsFollowTheirStateWhileOthersStay() {
		ActionRO ro = new ActionRO();
		ro.setType(ActionRO.ActionTypeRO.LIKE);
		ro.setUrl("http://like/add/post/4");
		ro.setCount(1);
		ro.setExecuted(true);
		Action like = model.getActionFromRO(ro);
		// a done like is undone by its next tap
		assertEquals("http://like/remove/post/4", like.getUrl());
		like.setExecuted(false);
		assertEquals("http://like/add/post/4", like.getUrl());

		ro.setType(ActionRO.ActionTypeRO.COMMENT);
		ro.setUrl("http://comment/add/post/4");
		Action comment = model.getActionFromRO(ro);
		assertTrue(comment.isExecuted());
		assertEquals("http://comment/add/post/4", comment.getUrl());
	}
}
