package com.galrolix.framework.fragment;

import com.galrolix.framework.component.FeedContentListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of a content profile: its title, cover, information, album and functions, shown by a single
 * FeedContentListView. The parameter is the profile id.
 */
public class FeedContentFragment extends SlidePagerFragment {

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pages = new ArrayList<PageElement>();
		pages.add(new PageElement(null, new FeedContentListView(this, (Long) getParameter())));
		return pages;
	}
}
