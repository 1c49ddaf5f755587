package com.galrolix.framework.model;

import static com.galrolix.framework.utils.Util.fromHtmlNoUnderline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;

import com.galrolix.framework.adapter.FeedItemAdapter.FeedDatetimeType;
import com.galrolix.framework.adapter.FeedItemAdapter.FeedPostDisplayMode;
import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.configuration.FeedItemConfiguration;
import com.galrolix.framework.configuration.FeedWebConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.FeedItem.FeedItemType;
import com.galrolix.framework.model.vo.FeedItemFooter;
import com.galrolix.framework.service.ro.ActionRO;
import com.galrolix.framework.service.ro.FeedDataRO.PostDisplayModeRO;
import com.galrolix.framework.service.ro.FeedWebItemRO;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton holding the feed cache, the row builders and the mappings between feed
 * enums and their RO counterparts.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class FeedModel {
	// Created on the first getInstance call and reused afterwards.
	private static FeedModel _instance = null;

	// Name of the private app directory that holds the cache files; each cache key is used
	// directly as a file name inside it.
	public static final String FEED_DIR_CACHE = "feed-cache";

	// Action URL prefixes; getIdFromAction matches them in a fixed order, and the profile and feed
	// forms carry their id between the prefix and a "?".
	public static final String FEED = "http://feed/";
	public static final String PROFILE = "http://profile/";
	public static final String PICTURE = "http://picture?url=";

	public static final String DELETE_FEED = "http://delete/feed/";
	public static final String DELETE_COMMENT = "http://delete/comment/";

	public static final String LIKE_POST = "http://like/add/post/";
	public static final String LIKE_FEED = "http://like/add/feed/";
	public static final String LIKE_MEDIA = "http://like/add/media/";
	public static final String LIKE_ALBUM = "http://like/add/album/";

	public static final String DISLIKE_POST = "http://dislike/add/post/";
	public static final String DISLIKE_FEED = "http://dislike/add/feed/";
	public static final String DISLIKE_MEDIA = "http://dislike/add/media/";
	public static final String DISLIKE_ALBUM = "http://dislike/add/album/";

	public static final String CANCEL_LIKE_POST = "http://like/remove/post/";
	public static final String CANCEL_LIKE_FEED = "http://like/remove/feed/";
	public static final String CANCEL_LIKE_MEDIA = "http://like/remove/media/";
	public static final String CANCEL_LIKE_ALBUM = "http://like/remove/album/";

	public static final String CANCEL_DISLIKE_POST = "http://dislike/remove/post/";
	public static final String CANCEL_DISLIKE_FEED = "http://dislike/remove/feed/";

	public static final String COMMENT_POST = "http://comment/add/post/";
	public static final String COMMENT_FEED = "http://comment/add/feed/";
	public static final String COMMENT_MEDIA = "http://comment/add/media/";
	public static final String COMMENT_ALBUM = "http://comment/add/album/";

	public static final String SHARE_PROFILE = "http://share/profile/";
	public static final String SHARE_MEDIA = "http://share/media/";
	public static final String SHARE_ALBUM = "http://share/album/";
	public static final String SHARE_POST = "http://share/post/";

	public static final String REPORT_POST = "http://report/post/";
	public static final String REPORT_COMMENT = "http://report/comment/";
	public static final String REPORT_MEDIA = "http://report/media/";

	public static final String KEY_ARTICLE_CATEGORY = "articleCategoryCache";

	// Cache key to (records, date) pairs; the date is the store time, or the file's last-modified
	// time for restored lists. The lists are held by reference, so addListFeeds, removeFeed and
	// replaceFeed change them in place.
	Map<String, Pair<List<FeedWebRO>, Date>> mFeedWebROs = new HashMap<String, Pair<List<FeedWebRO>, Date>>();
	// Static list created in the private constructor and exposed through getNotificationsFeedId
	// and hasNotificationFeedId.
	private static List<Long> notificationsFeedId = null;

	// Built on the first call to getAllFeedCellClasses and reused after that.
	private List<Class<? extends BaseCell<FeedItem>>> allFeedCellClasses;

	// Set from outside through setCurrentListFeeds; getFeedForFeedId searches it.
	private List<FeedItem> currentListFeeds = new ArrayList<FeedItem>();

	// The constructor replaces the static notification list with a new empty one.
	private FeedModel() {
		notificationsFeedId = new ArrayList<Long>();
	}

	// Synchronized so that two threads making the first call cannot each create an instance.
	public static synchronized FeedModel getInstance() {
		return _instance == null ? _instance = new FeedModel() : _instance;
	}

	// Stamps the list with the current time and also writes it to the cache file.
	public void updateListFeeds(String key, List<FeedWebRO> list) {
		updateListFeeds(key, list, null, true);
	}

	// Replaces any entry for the key, and a null date means now. getFeedItems and getFeedsSize
	// pass saveToLocal false when restoring from disk, so the file they just read is not written
	// again.
	public void updateListFeeds(String key, List<FeedWebRO> list, Date date, boolean saveToLocal) {
		if (mFeedWebROs.containsKey(key)) {
			mFeedWebROs.remove(key);
		}
		if (date == null) {
			date = new Date();
		}
		mFeedWebROs.put(key, Pair.create(list, date));
		if (saveToLocal)
			saveFeedWebRos(key, list);
	}

	// Appends to the cached list in place and does nothing when the key is absent. It never writes
	// the file, so the disk copy keeps the list from the last saving updateListFeeds.
	public void addListFeeds(String key, List<FeedWebRO> list) {
		if (mFeedWebROs.containsKey(key)) {
			Pair<List<FeedWebRO>, Date> temp = mFeedWebROs.get(key);
			temp.first.addAll(list);
		}
	}

	// Copies url, count and executed flag; an RO type outside the four cases leaves the Action's
	// type at whatever Action defaults to.
	public Action getActionFromRO(ActionRO actionRO) {
		Action action = new Action();

		switch (actionRO.getType()) {
			case COMMENT:
				action.setType(Action.ActionType.COMMENT);
				break;
			case LIKE:
				action.setType(Action.ActionType.LIKE);
				break;
			case DISLIKE:
				action.setType(Action.ActionType.DISLIKE);
				break;
			case SHARE:
				action.setType(Action.ActionType.SHARE);
				break;
			default:
				break;
		}
		action.setUrl(actionRO.getUrl());
		action.setCount(actionRO.getCount());
		action.setExecuted(actionRO.isExecuted());

		return action;
	}

	// A null or empty input gives an empty list, never null.
	public List<Action> getActionsFromROs(List<ActionRO> actionROs) {
		List<Action> actions = new ArrayList<Action>();

		if (actionROs != null && !actionROs.isEmpty()) {
			for (ActionRO actionRO : actionROs) {
				actions.add(getActionFromRO(actionRO));
			}
		}
		return actions;
	}

	// Expands all records first and then post-processes the combined list once, so date grouping
	// and separators span record boundaries. A null or empty input returns an empty list without
	// post-processing.
	public List<FeedItem> getFeedItemsFromROs(List<FeedWebRO> listRo, Long currentProfileId, FeedInfo feedInfo) {
		List<FeedItem> list = new ArrayList<FeedItem>();

		if (listRo != null && !listRo.isEmpty()) {
			for (FeedWebRO ro : listRo) {
				list.addAll(getFeedItemsFromOnlyRO(ro, feedInfo));
			}
		} else {
			return list;
		}
		manageListProperties(list, currentProfileId, feedInfo);

		return list;
	}

	// Single-record variant; rows get a null current profile id.
	public List<FeedItem> getFeedItemsFromRO(FeedWebRO listRo, FeedInfo feedInfo) {
		List<FeedItem> list = getFeedItemsFromOnlyRO(listRo, feedInfo);
		manageListProperties(list, null, feedInfo);
		return list;
	}

	// Walks the list by index while inserting SECTION and SEPARATOR rows into it, so i is advanced
	// past every inserted row to keep pointing at the row being handled. feedInfo must be
	// non-null.
	private void manageListProperties(List<FeedItem> list, Long currentProfileId, FeedInfo feedInfo) {
		if (list == null) {
			return;
		}

		// Date of the last row that displayed a date; each eligible row shows its date only when
		// Util.isSameDay says it differs from this one.
		Date currentDate = null;
		boolean mainTitleEnabled;
		boolean footerEnabled;
		// Formatters use the default locale; "E" gives a short day name, which is upper-cased and
		// cut to 3 chars below.
		SimpleDateFormat sdfDayTxt = new SimpleDateFormat("E");
		SimpleDateFormat sdfDayNumer = new SimpleDateFormat("dd");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
		int i = 0;
		while (i < list.size()) {
			FeedItem c = list.get(i);
			c.setCurrentProfileId(currentProfileId);

			mainTitleEnabled = true;
			footerEnabled = true;
			// When the row's web type has no configuration, both title and footer count as
			// enabled.
			if (GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(c.getWebType()) != null) {
				mainTitleEnabled = GalrolixApp.getInstance().getConfiguration()
						.getFeedWebConfigurations().get(c.getWebType()).isTitleEnabled();
				footerEnabled = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations()
						.get(c.getWebType()).isFooterEnabled();
			}

			// Date handling applies only to TITLE rows, ARTICLE rows, and any row whose web type
			// hides titles.
			if (c.getType() == FeedItemType.TITLE
					|| mainTitleEnabled == false // si on n'affiche pas le titre on ne valorise que cette propriete
					|| c.getType() == FeedItemType.ARTICLE) {

				c.setDisplayDate(!Util.isSameDay(currentDate, c.getDate()));
				if (c.isDisplayDate()) {
					currentDate = c.getDate();
					// Section mode inserts a SECTION and a SEPARATOR in front of c. Example: with
					// c at index 4, the section goes to 4, the separator to 5, c moves to 6 and i
					// ends at 6, still on c.
					if (feedInfo.timeType != null
							&& feedInfo.timeType == FeedDatetimeType.Section) {
						if (currentDate != null) {
							FeedItem section = new FeedItem(FeedItem.FeedItemType.SECTION);
							section.setTitle(DateModel.getEventFormattedString(currentDate));
							section.setDate(currentDate);
							list.add(i++, section);
							FeedItem separator = new FeedItem(FeedItem.FeedItemType.SEPARATOR);
							list.add(i++, separator);

						}
					} else {
						// Otherwise the day name, day number and month are stored on the row
						// itself; for example, a Monday in March in English becomes "MON", "dd"
						// and "MAR".
						c.setDay(sdfDayTxt.format(currentDate).toUpperCase());
						if (c.getDay().length() > 3) {
							c.setDay(c.getDay().substring(0, 3));
						}
						c.setDayNumber(sdfDayNumer.format(currentDate));
						c.setMonth(sdfMonth.format(currentDate).toUpperCase());
						if (c.getMonth().length() > 3) {
							c.setMonth(c.getMonth().substring(0, 3));
						}
					}
				}

				// ajout du type du feed suivant
				if (i < list.size() - 1) {
					// hasNextContent is true when the next row is not a TITLE and its web type
					// shows titles; the last row of the list keeps its previous value.
					FeedItem nextFeed = list.get(i + 1);

					boolean mainTitleEnabledNext = true;
					if (GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations()
							.get(nextFeed.getWebType()) != null) {
						mainTitleEnabledNext = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations()
								.get(nextFeed.getWebType()).isTitleEnabled();
					}

					c.setHasNextContent(nextFeed.getType() != FeedItem.FeedItemType.TITLE && mainTitleEnabledNext);
				}
			}

			// Moves past c, so a separator inserted at i lands directly after c.
			i++;

			// A separator follows c when nothing continues its block, when c is a footer, when its
			// type disables footers, or when the whole feed is in ARTICLE mode.
			if (c.isHasNextContent() == false
					|| c.getType() == FeedItem.FeedItemType.FOOTER
					|| footerEnabled == false
					|| feedInfo.displayMode == FeedPostDisplayMode.ARTICLE) {
				FeedItem separator = new FeedItem(FeedItem.FeedItemType.SEPARATOR);
				list.add(i, separator);
				i++;
			}
		}

		// suppression des separator suivant un footer (on n'affiche pas de separateut entre commentaire et footer
		for (i = 0; i < list.size(); i++) {
			// Drops a separator that sits right before a footer. After the removal the footer sits
			// at i and the loop steps past it, which is harmless because a footer is never a
			// separator.
			if (i < list.size() - 1 && list.get(i).getType() == FeedItem.FeedItemType.SEPARATOR
					&& list.get(i + 1).getType() == FeedItem.FeedItemType.FOOTER) {
				list.remove(i);
			}
		}
	}

	// Builds rows for one record: an optional TITLE row, one row per item of a known type, and at
	// most one FOOTER, placed either before the first comment or at the end.
	private List<FeedItem> getFeedItemsFromOnlyRO(FeedWebRO ro, FeedInfo feedInfo) {
		List<FeedItem> list = new ArrayList<FeedItem>();

		Spannable feedContent = null;
		String feedAction = null;

		// A null record yields an empty list.
		if (ro == null) {
			return list;
		}

		boolean mainTitleEnabled = true;
		boolean footerEnabled = true;
		FeedWebConfiguration currentFeedConf = GalrolixApp.getInstance().getConfiguration()
				.getFeedWebConfigurations().get(ro.getType());
		if (currentFeedConf != null) {
			mainTitleEnabled = currentFeedConf.isTitleEnabled();
			footerEnabled = currentFeedConf.isFooterEnabled();
		}

		// Only the first item that is a POST or an ARTICLE decides; the loop stops there.
		boolean isArticle = false;
		boolean isPost = false;
		for (FeedWebItemRO feedWebItemRO : ro.getItems()) {
			if (feedWebItemRO.getType() == FeedWebItemRO.FeedWebItemTypeRO.POST) {
				isPost = true;
				break;
			} else if (feedWebItemRO.getType() == FeedWebItemRO.FeedWebItemTypeRO.ARTICLE) {
				isArticle = true;
				break;
			}
		}

		// Article records, and posts shown in ARTICLE mode, get neither a title row nor a footer.
		if (isArticle || (isPost && feedInfo.displayMode == FeedPostDisplayMode.ARTICLE)) {
			mainTitleEnabled = false;
			footerEnabled = false;
		}

		if (mainTitleEnabled) {
			FeedItem f = new FeedItem(FeedItem.FeedItemType.TITLE);
			f.setAnalyticsName(ro.getAnalyticsName());
			f.setFeedId(ro.getFeedId());
			f.setDate(DateModel.getInstance().getPhoneDate(ro.getDate()));
			f.setDateNext(ro.getDateNext());
			if (GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(ro.getType()) != null) {
				f.setPictoConfigurationTitle(GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(ro.getType()).getPictoConfigurationTitle());
			}
			// Without a group name, the bold part of the content is recoloured with the main
			// color, with a line break after it. Example: "<b>Ann</b> posted" becomes "<b><font
			// color=\"#RRGGBB\">Ann</font></b><br/>posted". The mask drops alpha, so 0xFF3366CC
			// gives "#3366CC".
			if (ro.getGroupName() == null) {
				int groupColor = Resources.ColorResources.MAIN_COLOR;
				String hex = String.format("#%06X", (0xFFFFFF & groupColor));
				String featurePart = "<font color=\"" + hex + "\">";
				String content = ro.getContent().replace("</b> ", "</font></b><br/>");
				content = content.replace("<b>", "<b>" + featurePart);
				f.setContent(fromHtmlNoUnderline(content));
			} else {
				f.setContent(fromHtmlNoUnderline(ro.getContent()));
			}
			f.setProfileType(ro.getProfileType());
			f.setThumbnailUrl(ro.getThumbnailUrl());
			f.setAction(ro.getAction());
			f.setDeleteAction(ro.getDeleteAction());
			f.setReportAction(ro.getReportAction());
			f.setGroupAction(ro.getGroupAction());
			f.setGroupName(ro.getGroupName());
			f.setWebType(ro.getType());

			f.setActions(getActionsFromROs(ro.getActions()));

			list.add(f);
		}

		FeedItem f;
		FeedItemType type;
		boolean footerAdded = false;
		for (FeedWebItemRO item : ro.getItems()) {
			type = FeedItem.FeedItemType.UNDEFINED;

			// Fills in a default display mode on the caller's FeedInfo object. The ARTICLE check
			// above has already read the mode before this runs.
			if (feedInfo.getDisplayMode() == null) {
				feedInfo.setDisplayMode(FeedPostDisplayMode.DEFAULT);
			}

			// Item types without a matching row type become UNDEFINED, and those items are
			// dropped.
			switch (item.getType()) {
				case ARTICLE:
					type = FeedItem.FeedItemType.ARTICLE;
					break;
				case COMMENT:
					type = FeedItem.FeedItemType.COMMENT;
					break;
				case POST:
					type = FeedItem.FeedItemType.POST;
					break;
				case PICTURE:
					type = FeedItem.FeedItemType.PICTURE;
					break;
				case FUNCTION:
					type = FeedItem.FeedItemType.FUNCTION;
					break;
				case PROFILE:
					type = FeedItem.FeedItemType.PROFILE;
					break;
				default:
					type = FeedItem.FeedItemType.UNDEFINED;
					break;
			}

			if (type != FeedItem.FeedItemType.UNDEFINED) {
				f = new FeedItem(type);

				f.setAnalyticsName(ro.getAnalyticsName());

				f.setFeedId(ro.getFeedId());
				f.setCommentId(item.getCommentId());
				f.setDate(DateModel.getInstance().getPhoneDate(item.getDate()));
				f.setDateNext(ro.getDateNext());
				// Comment text is kept as plain text; every other type is parsed as HTML.
				if (type == FeedItem.FeedItemType.COMMENT) {
					f.setContent(new SpannableString(item.getContent()));
				} else {
					f.setContent(fromHtmlNoUnderline(item.getContent()));
					if (type == FeedItem.FeedItemType.POST) {
						// POST rows also get a short form built from the first 500 characters of
						// the raw content; shorter or null content reuses the full Spannable.
						if (item.getContent() != null && item.getContent().length() > 500) {
							f.setContentShort(fromHtmlNoUnderline(item.getContent().substring(0, 500)));
						} else {
							f.setContentShort(f.getContent());
						}
					}
				}
				f.setTitle(item.getTitle());
				f.setProfileType(item.getProfileType());
				f.setThumbnailUrl(item.getThumbnailUrl());
				f.setOriginalUrl(item.getOriginalUrl());
				f.setThumbnailUrl2(item.getThumbnailUrl2());
				f.setDetail(item.getDetail());
				f.setDetail2(item.getDetail2());

				// An item without its own date falls back to the record's date.
				if (f.getDate() == null) {
					f.setDate(DateModel.getInstance().getPhoneDate(ro.getDate()));
				}
				f.setAction(item.getAction());
				f.setDeleteAction(item.getDeleteAction());
				f.setReportAction(item.getReportAction());
				f.setGroupAction(ro.getGroupAction());
				// The group id is parsed from the group action URL and is null when no prefix
				// matches.
				f.setGroupId(getIdFromAction(ro.getGroupAction()));
				f.setGroupName(ro.getGroupName());

				f.setActions(getActionsFromROs(ro.getActions()));
				// Remembers the content and action of the latest POST or ARTICLE row for the
				// footer. When several SHARE actions exist, the last one sets the share post id.
				if (type == FeedItem.FeedItemType.POST || type == FeedItem.FeedItemType.ARTICLE) {
					feedContent = f.getContent();
					feedAction = f.getAction();
					if (ro.getActions() != null) {
						for (ActionRO action : ro.getActions()) {
							if (action.getType() == ActionRO.ActionTypeRO.SHARE) {
								f.setSharePostId(getIdFromAction(action.getUrl()));
							}
						}
					}
				}
				f.setWebType(ro.getType());
				// Each row's author is the record's raw content string and its author action is
				// the record's action.
				f.setAuthor(ro.getContent());
				f.setAuthorAction(ro.getAction());

				f.setMedias(MediaModel.getInstance().getMediasFromROs(item.getMedias()));

				// The row type follows the media count: 2 gives PICTURE2, 3 gives PICTURE3, 4 or
				// more gives PICTURE4, and 1 stays PICTURE. The local type variable keeps PICTURE
				// for the checks below.
				if (type == FeedItemType.PICTURE && f.getMedias() != null && f.getMedias().size() > 1) {
					if (f.getMedias().size() == 2) {
						f.setType(FeedItemType.PICTURE2);
					} else if (f.getMedias().size() == 3) {
						f.setType(FeedItemType.PICTURE3);
					} else {
						f.setType(FeedItemType.PICTURE4);
					}
				}

				// The footer goes in just before the first comment, so comments list under it.
				// This placement ignores footerEnabled and uses only the posts seen so far.
				if (type == FeedItem.FeedItemType.COMMENT && !footerAdded) {
					addFooter(ro, list, feedContent, feedAction);
					footerAdded = true;
				}

				list.add(f);
			}
		}

		// With no comments, a footer is added at the end only if footers are enabled and the
		// actions are more than a lone SHARE. For example, [SHARE] gives no footer, while [LIKE,
		// SHARE] gives one.
		if (!footerAdded && footerEnabled) {
			if (ro.getActions() != null && !ro.getActions().isEmpty()
					&& (ro.getActions().size() != 1 || ro.getActions().get(0).getType() != ActionRO.ActionTypeRO.SHARE)) { // ajout du footer
				addFooter(ro, list, feedContent, feedAction);
			}
		}

		return list;
	}

	// The footer copies the record's actions, action links and content; content2 and action2 carry
	// the remembered post's text and link when one was seen.
	private void addFooter(FeedWebRO ro, List<FeedItem> list, Spannable feedContent, String feedAction) {
		FeedItemFooter f;
		f = new FeedItemFooter(FeedItem.FeedItemType.FOOTER);
		f.setWebType(ro.getType());
		f.setAnalyticsName(ro.getAnalyticsName());
		f.setFeedId(ro.getFeedId());
		f.setDate(DateModel.getInstance().getPhoneDate(ro.getDate()));
		f.setDateNext(ro.getDateNext());

		f.setActions(getActionsFromROs(ro.getActions()));

		f.setAction(ro.getAction());
		f.setDeleteAction(ro.getDeleteAction());
		f.setReportAction(ro.getReportAction());
		f.setContent(fromHtmlNoUnderline(ro.getContent()));

		if (feedContent != null) {
			f.setContent2(feedContent);
		}
		if (feedAction != null) {
			f.setAction2(feedAction);
		}

		list.add(f);
	}

	public Long getIdFromAction(String action) {
		Long result = null;
		if (action != null) {
			if (action.startsWith(PROFILE))
				result = Long.valueOf(action
						.substring(PROFILE.length(), action.indexOf("?")));
			else if (action.startsWith(FEED))
				result = Long.valueOf(action.substring(FEED.length(),
						action.indexOf("?")));
			else if (action.startsWith(DELETE_FEED))
				result = Long.valueOf(action.substring(DELETE_FEED.length()));
			else if (action.startsWith(DELETE_COMMENT))
				result = Long.valueOf(action.substring(DELETE_COMMENT.length()));
			else if (action.startsWith(COMMENT_POST))
				result = Long.valueOf(action.substring(COMMENT_POST.length()));
			else if (action.startsWith(COMMENT_FEED))
				result = Long.valueOf(action.substring(COMMENT_FEED.length()));
			else if (action.startsWith(COMMENT_MEDIA))
				result = Long.valueOf(action.substring(COMMENT_MEDIA.length()));
			else if (action.startsWith(COMMENT_ALBUM))
				result = Long.valueOf(action.substring(COMMENT_ALBUM.length()));
			else if (action.startsWith(LIKE_POST))
				result = Long.valueOf(action.substring(LIKE_POST.length()));
			else if (action.startsWith(LIKE_FEED))
				result = Long.valueOf(action.substring(LIKE_FEED.length()));
			else if (action.startsWith(LIKE_MEDIA))
				result = Long.valueOf(action.substring(LIKE_MEDIA.length()));
			else if (action.startsWith(LIKE_ALBUM))
				result = Long.valueOf(action.substring(LIKE_ALBUM.length()));
			else if (action.startsWith(CANCEL_LIKE_POST))
				result = Long.valueOf(action.substring(CANCEL_LIKE_POST.length()));
			else if (action.startsWith(CANCEL_LIKE_FEED))
				result = Long.valueOf(action.substring(CANCEL_LIKE_FEED.length()));
			else if (action.startsWith(CANCEL_LIKE_MEDIA))
				result = Long.valueOf(action.substring(CANCEL_LIKE_MEDIA.length()));
			else if (action.startsWith(CANCEL_LIKE_ALBUM))
				result = Long.valueOf(action.substring(CANCEL_LIKE_ALBUM.length()));
			else if (action.startsWith(DISLIKE_POST))
				result = Long.valueOf(action.substring(DISLIKE_POST.length()));
			else if (action.startsWith(DISLIKE_FEED))
				result = Long.valueOf(action.substring(DISLIKE_FEED.length()));
			else if (action.startsWith(CANCEL_DISLIKE_POST))
				result = Long.valueOf(action.substring(CANCEL_DISLIKE_POST.length()));
			else if (action.startsWith(CANCEL_DISLIKE_FEED))
				result = Long.valueOf(action.substring(CANCEL_DISLIKE_FEED.length()));
			else if (action.startsWith(SHARE_ALBUM))
				result = Long.valueOf(action.substring(SHARE_ALBUM.length()));
			else if (action.startsWith(SHARE_MEDIA))
				result = Long.valueOf(action.substring(SHARE_MEDIA.length()));
			else if (action.startsWith(SHARE_POST))
				result = Long.valueOf(action.substring(SHARE_POST.length()));
			else if (action.startsWith(REPORT_POST))
				result = Long.valueOf(action.substring(REPORT_POST.length()));
			else if (action.startsWith(REPORT_COMMENT))
				result = Long.valueOf(action.substring(REPORT_COMMENT.length()));
			else if (action.startsWith(REPORT_MEDIA))
				result = Long.valueOf(action.substring(REPORT_MEDIA.length()));
		}
		// Null when the action is null or matches none of the prefixes.
		return result;
	}

	// Linear search that returns the first record with an equal id; cached records must have a
	// non-null feed id because equals is called on it.
	public FeedWebRO findFeedRo(String key, Long feedId) {
		if (mFeedWebROs.containsKey(key)) {
			Pair<List<FeedWebRO>, Date> feeds = mFeedWebROs.get(key);
			for (FeedWebRO feedWebRO : feeds.first) {
				if (feedWebRO.getFeedId().equals(feedId)) {
					return feedWebRO;
				}
			}
		}
		return null;
	}

	// Removes the record from the cached list only; the cache file on disk is unchanged.
	public Boolean removeFeed(String key, Long feedId) {
		FeedWebRO feedRo = findFeedRo(key, feedId);
		if (feedRo != null) {
			Pair<List<FeedWebRO>, Date> feeds = mFeedWebROs.get(key);
			return feeds.first.remove(feedRo);
		} else {
			return false;
		}
	}

	// Replaces every cached record with the same id; it adds nothing when no id matches or when
	// the key is absent.
	public void replaceFeed(String key, FeedWebRO feedWebRO) {
		if (mFeedWebROs.containsKey(key)) {
			Pair<List<FeedWebRO>, Date> feeds = mFeedWebROs.get(key);
			for (int i = 0; i < feeds.first.size(); i++) {
				if (feeds.first.get(i).getFeedId().equals(feedWebRO.getFeedId())) {
					feeds.first.set(i, feedWebRO);
				}
			}
		}
	}

	// Prefers memory, then the disk copy, which is loaded into memory without being rewritten.
	// Returns null when neither exists; otherwise rows are rebuilt from the records on every call.
	public synchronized List<FeedItem> getFeedItems(String key, Long currentProfileId, FeedInfo feedInfo) {
		List<FeedWebRO> list = null;
		if (mFeedWebROs.containsKey(key)) {
			list = mFeedWebROs.get(key).first;
		}

		if (list == null) {
			Pair<List<FeedWebRO>, Date> temp = restaureFeedWebRos(key);
			if (temp != null && temp.first != null) {
				updateListFeeds(key, temp.first, temp.second, false);
				list = temp.first;
			}
		}
		if (list == null) {
			return null;
		}
		return getFeedItemsFromROs(list, currentProfileId, feedInfo);
	}

	public List<FeedWebRO> getFeedWebROs(String key) {
		if (mFeedWebROs.containsKey(key)) {
			return mFeedWebROs.get(key).first;
		}
		return null;
	}

	// The stored date shifted by DateModel's getDateDiff offset; getLastUpdateFeedDateLocal
	// returns the unshifted value.
	public Date getLastUpdateFeedDate(String key) {
		if (mFeedWebROs.containsKey(key)) {
			Date d = mFeedWebROs.get(key).second;
			return d != null ? new Date(d.getTime() + DateModel.getInstance().getDateDiff()) : null;
		}
		return null;
	}

	public Date getLastUpdateFeedDateLocal(String key) {
		if (mFeedWebROs.containsKey(key)) {
			return mFeedWebROs.get(key).second;
		}
		return null;
	}

	// The dateNext of the last cached record, or null when the key is absent or its list is empty.
	public Date getLastFeedDate(String key) {
		if (mFeedWebROs.containsKey(key)) {
			List<FeedWebRO> total = mFeedWebROs.get(key).first;
			if (total.size() > 0) {
				return total.get(total.size() - 1).getDateNext();
			}
		}
		return null;
	}

	// Like getFeedItems, this restores from disk into memory when needed; it returns 0 when
	// neither source has the key.
	public Integer getFeedsSize(String key) {
		Integer listSize = 0;
		if (mFeedWebROs.containsKey(key)) {
			listSize = mFeedWebROs.get(key).first.size();
		} else {
			Pair<List<FeedWebRO>, Date> temp = restaureFeedWebRos(key);
			if (temp != null && temp.first != null) {
				updateListFeeds(key, temp.first, temp.second, false);
				listSize = temp.first.size();
			}
		}
		return listSize;
	}

	// Serializes only the list. The date is not written, so a restore uses the file's
	// last-modified time instead. I/O errors are printed and swallowed.
	private void saveFeedWebRos(String fileName, List<FeedWebRO> obj) {
		try {
			// crer le repertoire cache qui va contenir le fichier
			File dir = Util.getAppContext().getDir(FEED_DIR_CACHE,
					Context.MODE_PRIVATE); // Private
			// sauvegarde de l objet
			FileOutputStream fileS = new FileOutputStream(dir.getPath() + "/" + fileName);
			ObjectOutputStream os = new ObjectOutputStream(fileS);
			os.writeObject(obj);
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Deletes the whole cache directory but leaves the in-memory map as it is, so cached lists
	// stay usable until they are replaced. It also resets the app's related-articles flag.
	public void clearFeedCache() {
		File dir = Util.getAppContext().getDir(FEED_DIR_CACHE,
				Context.MODE_PRIVATE); // Private
		Util.deleteRecursive(dir);

		GalrolixApp.getInstance().setRelatedArticlesLoaded(false);
	}

	// Returns null when the file is missing or reading fails in any way. The cast expects the
	// ArrayList written by saveFeedWebRos.
	@SuppressWarnings("unchecked")
	private Pair<List<FeedWebRO>, Date> restaureFeedWebRos(String fileName) {
		Pair<List<FeedWebRO>, Date> obj = null;
		FileInputStream fileIn;
		try {
			// crer le repertoire cache qui va contenir le fichier
			File dir = Util.getAppContext().getDir(FEED_DIR_CACHE,
					Context.MODE_PRIVATE); // Private
			File file = new File(dir.getPath() + "/" + fileName);
			if (file.exists()) {
				fileIn = new FileInputStream(file);
				try {
					ObjectInputStream in = new ObjectInputStream(fileIn);
					List<FeedWebRO> feedWebRos = (ArrayList<FeedWebRO>) in.readObject();
					in.close();
					obj = new Pair<List<FeedWebRO>, Date>(feedWebRos, new Date(file.lastModified()));
				} finally {
					fileIn.close();
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}

	// feed ids that have to be notified
	public static List<Long> getNotificationsFeedId() {
		return notificationsFeedId;
	}

	public boolean hasNotificationFeedId(Long feedId) {
		return notificationsFeedId.contains(feedId);
	}

	// Null-safe equality: two nulls match, and null never matches a value.
	private static boolean sameFeedId(Long first, Long second) {
		return first == null ? second == null : first.equals(second);
	}

	// Once a row of the post-sent-article web type whose configuration disables the associated
	// profile is seen, hiding stays on for the rest of the list. A PROFILE row is then dropped
	// when it shares the feed id of the previous non-separator row, and so is the separator just
	// before such a row. Example: [POST id 5, SEPARATOR, PROFILE id 5] keeps only the POST.
	public List<FeedItem> filterFeedList(List<FeedItem> feedItems) {
		if (feedItems == null) {
			return null;
		}

		List<FeedItem> res = new ArrayList<FeedItem>();

		boolean hideAssociatedProfile = false;
		FeedItem lastNotSeparatorItem = null;
		for (int i = 0; i < feedItems.size(); i++) {
			boolean addFeed = true;
			FeedItem f = feedItems.get(i);

			FeedWebConfiguration currentFeedConf = null;

			if (f.getWebType() != null) {
				currentFeedConf = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations()
						.get(f.getWebType());
			}

			// f.getWebType() cannot be null here, because the configuration is looked up only for
			// a non-null web type.
			if (currentFeedConf != null && currentFeedConf.isShowAssociatedProfile() == false
					&& f.getWebType().equals(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE)) {
				hideAssociatedProfile = true;
			}

			if (hideAssociatedProfile) {
				if (f.getType() == FeedItem.FeedItemType.PROFILE
						&& lastNotSeparatorItem != null
						&& sameFeedId(f.getFeedId(), lastNotSeparatorItem.getFeedId())) {
					addFeed = false;
				}
				else if (f.getType() == FeedItem.FeedItemType.SEPARATOR
						&& i + 1 <= feedItems.size() - 1
						&& feedItems.get(i + 1).getType() == FeedItem.FeedItemType.PROFILE
						&& lastNotSeparatorItem != null
						&& sameFeedId(feedItems.get(i + 1).getFeedId(), lastNotSeparatorItem.getFeedId())) {
					addFeed = false;
				}
			}

			if (f.getType() != FeedItem.FeedItemType.SEPARATOR) {
				lastNotSeparatorItem = f;
			}

			if (addFeed) {
				res.add(f);
			}
		}

		return res;
	}

	// A null type returns the first row; otherwise the first row of that type, or null when none
	// matches or the list is empty.
	public FeedItem getFirstFeedItem(List<FeedItem> feedItems, FeedItemType type) {
		FeedItem result = null;
		if (feedItems == null || feedItems.size() == 0) {
			return result;
		}
		if (type != null) {
			for (FeedItem f : feedItems) {
				if (f.getType() == type) {
					result = f;
					break;
				}
			}
		} else {
			result = feedItems.get(0);
		}
		return result;
	}

	// Built once from item and web configurations without duplicates; later configuration changes
	// are not reflected in it.
	public List<Class<? extends BaseCell<FeedItem>>> getAllFeedCellClasses() {
		if (allFeedCellClasses == null) {
			allFeedCellClasses = new ArrayList<Class<? extends BaseCell<FeedItem>>>();
			for (FeedItemConfiguration itemConf : GalrolixApp.getInstance().getConfiguration().getFeedItemConfiguration().values()) {
				if (!allFeedCellClasses.contains(itemConf.getItemViewClass())) {
					allFeedCellClasses.add(itemConf.getItemViewClass());
				}
			}
			for (FeedWebConfiguration webConf : GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().values()) {
				if (webConf.getBaseCell() != null && !allFeedCellClasses.contains(webConf.getBaseCell())) {
					allFeedCellClasses.add(webConf.getBaseCell());
				}
			}
		}
		return allFeedCellClasses;
	}

	// A web type's own cell class wins. Otherwise the item-type configuration must hold an entry
	// for the row's type.
	public Class<? extends BaseCell<FeedItem>> getFeedCellClass(FeedItem feedItem) {
		FeedWebConfiguration webConf = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedItem.getWebType());
		if (webConf != null && webConf.getBaseCell() != null) {
			return webConf.getBaseCell();
		} else {
			return GalrolixApp.getInstance().getConfiguration().getFeedItemConfiguration().get(feedItem.getType()).getItemViewClass();
		}
	}

	public static boolean isTypeArticle(FeedItem feedItem) {
		return GalrolixApp.getInstance().getConfiguration().getFeedConfiguration().getArticleFeedTypes().contains(feedItem.getWebType());
	}

	// The Long is unboxed, so ids are compared by value and rows with a null id are skipped.
	public List<FeedItem> getFeedForFeedId(long feedId) {
		if (currentListFeeds == null) {
			return null;
		}
		List<FeedItem> result = new ArrayList<FeedItem>();
		for (FeedItem item : currentListFeeds) {
			Long id = item.getFeedId();
			if (id != null && id == feedId) {
				result.add(item);
			}
		}
		return result;
	}

	// Every FeedInfo field that shapes the server result becomes part of the key, and so does the
	// framework version, which keeps cache files from other versions from being matched. Array
	// entries each end with "_", so {"a","b"} appends "-postKeys:a_b_".
	public static String buildKey(String baseKey, FeedInfo feedInfo) {
		StringBuilder b = new StringBuilder(baseKey);

		b.append("-serverVersion:" + GalrolixApp.getInstance().getFrameworkVersion());
		b.append("-loadComment:" + feedInfo.loadComment);

		b.append("-isGroup:" + feedInfo.isGroup);
		b.append("-allZones:" + feedInfo.allZones);
		b.append("-groupKey:" + feedInfo.groupKey);

		b.append("-postKeys:");
		if (feedInfo.postKeys == null || feedInfo.postKeys.length == 0) {
			b.append(feedInfo.postKeys);
		} else {
			for (String postKey : feedInfo.postKeys) {
				b.append(postKey + "_");
			}
		}
		b.append("-excludedPostKeys:");
		if (feedInfo.excludedPostKeys == null || feedInfo.excludedPostKeys.length == 0) {
			b.append(feedInfo.excludedPostKeys);
		} else {
			for (String postKey : feedInfo.excludedPostKeys) {
				b.append(postKey + "_");
			}
		}
		b.append("-excludedPublic:" + feedInfo.excludedPublic);

		b.append("-post:" + feedInfo.post);
		b.append("-subscribers:" + feedInfo.subscribers);

		b.append("-scoringType:" + feedInfo.scoringType);
		b.append("-displayMode:" + feedInfo.displayMode);

		return b.toString();
	}

	// A null or unmatched value maps to DEFAULT.
	public FeedPostDisplayMode getPostDisplayModeVOFromRO(PostDisplayModeRO postDisplayModeRO) {
		if (postDisplayModeRO == null) {
			return FeedPostDisplayMode.DEFAULT;
		}

		switch (postDisplayModeRO) {
			case ARTICLE:
				return FeedPostDisplayMode.ARTICLE;
			case NEWS:
				return FeedPostDisplayMode.NEWS;
			default:
				return FeedPostDisplayMode.DEFAULT;
		}
	}

	// Inverse of getPostDisplayModeVOFromRO; a null or unmatched value maps to DEFAULT.
	public PostDisplayModeRO getPostDisplayModeROFromVO(FeedPostDisplayMode feedPostDisplayMode) {
		if (feedPostDisplayMode == null) {
			return PostDisplayModeRO.DEFAULT;
		}

		switch (feedPostDisplayMode) {
			case ARTICLE:
				return PostDisplayModeRO.ARTICLE;
			case NEWS:
				return PostDisplayModeRO.NEWS;
			default:
				return PostDisplayModeRO.DEFAULT;
		}
	}

	// Returns the held list itself, not a copy.
	public List<FeedItem> getCurrentListFeeds() {
		return currentListFeeds;
	}

	public void setCurrentListFeeds(List<FeedItem> currentListFeeds) {
		this.currentListFeeds = currentListFeeds;
	}
}
