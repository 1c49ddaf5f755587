/*
 * Loads a feed page for a FeedInfo, optionally limited to one profile, from GalrolixService and
 * merges it into the FeedModel cache. The constructors chain down to the five-argument one, which
 * maps the feed's scoring type to a service action type and sets the BaseTask indicator flags.
 * executeTask first collects the excluded post keys: the feed's own keys plus, for guests, keys
 * from the profile type's configuration. It then reloads the cached feed from scratch when asked
 * to update or when the cache is empty, and appends a further page from the last cached date when
 * add is set. The result is read back from the model and also stored as its current list.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ActionRO;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GetFeedsTask extends BaseTask<List<FeedItem>> {

	private FeedInfo feedInfo;
	private Profile profile;
	/**
	 * A null id selects the general feed endpoint; any other value selects the profile feed
	 * endpoint.
	 */
	private Long profileId;
	/**
	 * Null asks the server for the first page; otherwise the date that paging continues from. It
	 * is reset before every server call in executeTask.
	 */
	private Date lastDate;
	private Boolean update;
	/**
	 * Null when the feed has no scoring type or one outside the four mapped cases; the profile
	 * constructors force it back to null.
	 */
	private ActionRO.ActionTypeRO scoringType;
	private Boolean add;
	/**
	 * Passed only to the general feed call; null from every constructor except the five-argument
	 * one.
	 */
	private Long nbResult;
	
	public GetFeedsTask(Profile profile, Boolean update, Boolean add,
			FeedInfo feedInfo, BaseActivity baseActivity) {
		// The Profile object is kept only so guest exclusions can be looked up; constructors
		// taking just an id skip them.
		this(profile.getProfileId(), update, add, feedInfo, baseActivity);
		this.profile = profile;
	}
	
	public GetFeedsTask(Long profileId, Boolean update, Boolean add,
			FeedInfo feedInfo, BaseActivity baseActivity) {
		this(update, add, feedInfo, baseActivity);
		this.profileId = profileId;
		// Runs after the chained constructor mapped a scoring type, so profile feeds never carry
		// one; the profile endpoint takes no scoring type.
		this.scoringType = null;
	}
	
	public GetFeedsTask(Boolean update, Boolean add,
			FeedInfo feedInfo, BaseActivity baseActivity) {
		this(update, add, feedInfo, baseActivity, null);
	}
	
	public GetFeedsTask(Boolean update, Boolean add,
			FeedInfo feedInfo, BaseActivity baseActivity, Long nbResult) {
		super(baseActivity);
		this.feedInfo = feedInfo;
		this.update = update;
		this.add = add;
		this.nbResult = nbResult;
		if(feedInfo.getScoringType() != null) {
			switch (feedInfo.getScoringType()) {
			case COMMENT:
				this.scoringType = ActionRO.ActionTypeRO.COMMENT;
				break;
			case LIKE:
				this.scoringType = ActionRO.ActionTypeRO.LIKE;
				break;
			case DISLIKE:
				this.scoringType = ActionRO.ActionTypeRO.DISLIKE;
				break;
			case SHARE:
				this.scoringType = ActionRO.ActionTypeRO.SHARE;
				break;
			default:
				break;
			}
		}
		
		this.setProgressVisible(false);
		// The loading indicator is shown only for a full refresh, not when appending a page.
		this.setLoadingVisible(update);
		this.setErrorVisible(false);
		setWorkOnGuest(true);
	}
	
	@Override
	public List<FeedItem> executeTask() throws Exception {
		String[] tmpExcludedPostKeys = null;
		List<String> tmpExcludedPostKeysAll = new ArrayList<String>();
		if(feedInfo.getExcludedPostKeys() != null && feedInfo.getExcludedPostKeys().length > 0) {
			tmpExcludedPostKeysAll.addAll(new ArrayList<String>(Arrays.asList(feedInfo.getExcludedPostKeys())));
		}
		// Guest exclusions apply only when a Profile was given and the current login is a guest.
		if(profile != null && LoginModel.getInstance().isGuest()) {
			final ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
			if(profileTypeConfiguration != null && profileTypeConfiguration.getExcludedPostKeysOnGuest() != null && profileTypeConfiguration.getExcludedPostKeysOnGuest().length > 0) {
				tmpExcludedPostKeysAll.addAll(new ArrayList<String>(Arrays.asList(profileTypeConfiguration.getExcludedPostKeysOnGuest())));
			}
		}
		if(!tmpExcludedPostKeysAll.isEmpty()) {
			// toArray returns Object[], so it is copied into a String[]. With no keys at all the
			// value stays null, and the service receives null rather than an empty array.
			tmpExcludedPostKeys = Arrays.copyOf(tmpExcludedPostKeysAll.toArray(), tmpExcludedPostKeysAll.toArray().length, String[].class);
		}
		Log.w("EXCLUDED POST KEYS", Arrays.toString(tmpExcludedPostKeys));
		
		FeedModel feedModel = FeedModel.getInstance();
		
		FeedDataRO.PostDisplayModeRO displayMode = feedModel.getPostDisplayModeROFromVO(this.feedInfo.getDisplayMode());
		
		List<FeedWebRO> feedWebROs;
		// A full reload replaces the cached list. For example, update=false and add=true on an
		// empty cache first reloads with lastDate null and then, in the block below, fetches a
		// second page: two server calls.
		if(this.update || feedModel.getFeedsSize(this.feedInfo.getKey()).intValue() == 0) {
			lastDate = null;
			feedWebROs = getFeedWebROsFromServer(tmpExcludedPostKeys, displayMode);
			feedModel.updateListFeeds(this.feedInfo.getKey(), feedWebROs);
		}
		if(add) {
			// Paging continues from the date the model reports as last for this feed key.
			lastDate = feedModel.getLastFeedDate(this.feedInfo.getKey());
			feedWebROs = getFeedWebROsFromServer(tmpExcludedPostKeys, displayMode);
			feedModel.addListFeeds(this.feedInfo.getKey(), feedWebROs);
			// An empty page is the end of the feed: callers stop paging on an empty result.
			if(feedWebROs == null || feedWebROs.isEmpty()) {
				return new ArrayList<FeedItem>();
			}
		}
		// Items come from the whole cached feed for this key, filtered by profileId in the model,
		// not just from the page fetched above.
		List<FeedItem> feeds = feedModel.getFeedItems(this.feedInfo.getKey(), this.profileId, feedInfo);
		FeedModel.getInstance().setCurrentListFeeds(feeds);
		return feeds;
	}
	
	/**
	 * Get feeds from server, for the profile if one is set.
	 */
	private List<FeedWebRO> getFeedWebROsFromServer(
			String[] excludedPostKeys,
			final FeedDataRO.PostDisplayModeRO displayMode)
			throws Exception {
		List<FeedWebRO> feedWebROs;
		if(this.profileId == null) {
			// Only the general feed sends the all-zones flag, the excluded-public flag, the
			// scoring type and the result count; the profile call takes none of them.
			feedWebROs = GalrolixService.getFeeds(this.lastDate, LoginModel.getInstance().getSessionId(), feedInfo.getLoadComment(), feedInfo.getIsGroup(), feedInfo.getPost(), feedInfo.getMedia(), feedInfo.getAllZones(), feedInfo.getSubscribers(), feedInfo.getPostKeys(), excludedPostKeys, feedInfo.isExcludedPublic(), scoringType, displayMode, this.nbResult, feedInfo.external);
		} else {
			feedWebROs = GalrolixService.getFeedsProfile(this.profileId, this.lastDate, LoginModel.getInstance().getSessionId(), feedInfo.getLoadComment(), feedInfo.getIsGroup(), feedInfo.getPost(), feedInfo.getMedia(), feedInfo.getSubscribers(), feedInfo.getPostKeys(), excludedPostKeys, displayMode, feedInfo.external);
		}
		return feedWebROs;
	}
	
}
