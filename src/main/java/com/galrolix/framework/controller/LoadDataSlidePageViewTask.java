package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.SlidePageView;

/**
 * Loads the data of a page of a SlidePagerFragment in the background; the caller binds the page
 * on success.
 */
public class LoadDataSlidePageViewTask extends BaseTask<Void> {

	private final SlidePageView slidePageView;
	private boolean loadingVisible = false;

	public LoadDataSlidePageViewTask(SlidePageView slidePageView, BaseActivity context) {
		super(context);
		this.slidePageView = slidePageView;

		setProgressVisible(false);
		setErrorVisible(false);
		// Pages locked for guests are not loaded by their callers.
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		slidePageView.load();
		return null;
	}

	@Override
	public void setLoadingVisible(Boolean loadingVisible) {
		super.setLoadingVisible(loadingVisible);
		this.loadingVisible = Boolean.TRUE.equals(loadingVisible);
	}

	public boolean isLoadingVisible() {
		return loadingVisible;
	}
}
