/*
 * Runs one service call for a page of a profile's medias with the stored session id and converts
 * the answer into Media values through MediaModel; it works for guests and shows neither a
 * progress dialog nor an error.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;

import java.util.List;

/**
 * Fetches one page of the medias of a profile's album.
 */
public class GetProfileMediaTask extends BaseTask<List<Media>> {

	private final Long profileId;
	/**
	 * The start index and page size go to the service unchanged, so the caller must advance them
	 * from page to page.
	 */
	private final Integer startIndex;
	private final Integer nbResults;

	public GetProfileMediaTask(Long profileId, Integer startIndex, Integer nbResults, BaseActivity context) {
		super(context);
		this.profileId = profileId;
		this.startIndex = startIndex;
		this.nbResults = nbResults;

		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
	}

	@Override
	public List<Media> executeTask() throws Exception {
		return MediaModel.getInstance().getMediasFromROs(GalrolixService.getMedia(
				LoginModel.getInstance().getSessionId(), profileId, startIndex, nbResults));
	}
}
