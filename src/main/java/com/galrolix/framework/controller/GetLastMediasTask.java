/*
 * Reads one page of recent medias from the server with the current session and converts them with
 * MediaModel. It shows no progress or error message and runs for guests.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;

import java.util.List;

/**
 * Fetches one page of the latest medias, of all profiles.
 */
public class GetLastMediasTask extends BaseTask<List<Media>> {

	/**
	 * Boxed Integers, so null page bounds reach the service as null, with no default put in here.
	 */
	private final Integer startIndex;
	private final Integer nbResults;

	public GetLastMediasTask(BaseActivity context, Integer startIndex, Integer nbResults) {
		super(context);
		this.startIndex = startIndex;
		this.nbResults = nbResults;

		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
	}

	@Override
	public List<Media> executeTask() throws Exception {
		return MediaModel.getInstance().getMediasFromROs(GalrolixService.getLastMedias(
				LoginModel.getInstance().getSessionId(), startIndex, nbResults));
	}
}
