/*
 * Sends Google Analytics screen views and events through EasyTracker, from a single lazily created
 * instance. The profile, feed item and media overloads reduce their object to an event
 * description, a label and a numeric id. They all end in the eight-argument sendAnalyticsEvent,
 * which turns the Event into action text from a format table, adds the social network and sends
 * the hit. Each send path asks isAnalyticsValidEnvironment first; when it says no, the hit is only
 * logged. The screen name, the login id (custom dimension 1) and custom fields are set on the
 * shared tracker rather than on one hit, so later sends from that tracker carry them too.
 */
package com.galrolix.framework.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsModel {
	// Static ---------------------------------------------------------------------------------------------------------------------------------
    private static final String MENU_ACTION_LABEL_SLIDE = "Slide";
    private static final String MENU_ACTION_LABEL_BUTTON = "Button";
    
    /**
     * Feed web types that start with this prefix are reported as "Post (rest)" by
     * getFeedCompletionEventFromWebType.
     */
    private static final String FEED_WEB_TYPE_BEGIN = "POST_SENT_";
    
    private static final String POST = "Post";
    private static final String MEDIA = "Media";
    private static final String ACTIVITY = "Activity";
	
	/**
	 * Set by the first getInstance call and kept for the life of the process.
	 */
	private static GoogleAnalyticsModel _instance = null;
    
	// Enums ---------------------------------------------------------------------------------------------------------------------------------
	public enum Category {
		None,
		AdvertisingAction,
		PageClick,
		MenuAction,
		Navigation,
		SocialAction,
		SpecialAction
	}
	
	public enum Event {
		None,
		
		LeftMenuOpened,
		LeftMenuClosed,
		ClickAdvertisingBannerTop,
		ClickAdvertisingBannerMenu,
		
		ClickUber,
		
		OpenProfileWithType,
		OpenFeedWithType,
		OpenMedia,
		
		OpenPass,
		
		OpenSchemeProfileWithType,
		OpenSchemeFeedWithType,
		OpenSchemeMedia,
		OpenSchemePass,
		OpenSchemeUber,
		OpenSchemePassType,
		
		SocialActionLikeAlbum,
		SocialActionLikeFeedWithType,
		SocialActionLikeMedia,
		
		SocialActionCommentAlbum,
		SocialActionCommentFeedWithType,
		SocialActionCommentMedia,
		
		SocialActionShareFeedWithType,
		SocialActionShareMedia,
		SocialActionShareProfileWithType,
		
		SocialActionPublishMedia,
		SocialActionPublishFeedWithType,
		
		ClickMapWithProfileType,
		ClickUrlWithProfileType,
		ClickCallWithProfileType,
		ClickAlbumWithProfileType,
		ClickEmailWithProfileType,
		ClickVideoWithProfileType,
		
		ViewProfilePicture
	}
	
	public enum SocialAction {
		None,
		Email,
		SMS,
		Facebook,
		Twitter,
		Linkedin,
		GooglePlus
	}
	
	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	public static synchronized GoogleAnalyticsModel getInstance() {
        // The method is synchronized, so two threads making the first call at the same time cannot
        // create two instances.
        return _instance == null ? _instance = new GoogleAnalyticsModel() : _instance;
    }

    private GoogleAnalyticsModel() {}

    // Logic methods --------------------------------------------------------------------------------------------------------------------------
    public boolean isAnalyticsValidEnvironment(Context context) {
    	// The tracking id built into the app resources is compared with the test id from the app
    	// configuration.
    	String gaCode = context.getResources().getString(R.string.ga_trackingId);
    	String galrolixTestCode = GalrolixApp.getInstance().getConfiguration().getAnalyticsGalrolixTestTrackingID();
		
    	boolean result = false;
    	
    	// The environment flag decides first; if it is off, sending is still allowed when the
    	// built-in id equals the test id.
    	if (GalrolixApp.getInstance().getEnvironment().analitycsEnabled()) {
    		result = true;
    	} else if (gaCode.equals(galrolixTestCode)) {
    		// With the test tracking id, data is always sent to Google Analytics.
    		result = true;
    	}
    	
    	return result;
    }
    
    // Methods for VIEWS
    public void sendAnalyticsView(Activity activity, String viewName) {
		// A null or empty view name does nothing at all, not even a log line.
		if (!TextUtils.isEmpty(viewName)) {
			if (this.isAnalyticsValidEnvironment(activity)) {
				final Tracker easyTracker = EasyTracker.getInstance(activity);
				// "&cd" is set on the tracker rather than on the hit, so the app-view hit built
				// next carries this screen name.
				easyTracker.set("&cd", viewName);
				easyTracker.send(MapBuilder.createAppView().build());
				Log.d("AppFramework", "GoogleAnalyticsModel.sendAnalyticsView" + " : " + viewName);
			} else {
				Log.d("AppFramework", "GoogleAnalyticsModel.sendAnalyticsView" + " : " + viewName + " (DESACTIVATED)");
			}
		}
	}
    
    public String getAnalyticsViewName(Profile profile) {
    	// For example, analyticsName "Home" with type "Restaurant" gives "Home (Restaurant)"; a
    	// null profile gives null.
    	return profile == null ? null : this.getAnalyticsViewName(profile.getAnalyticsName(), profile.getType());
    }
    
    public String getAnalyticsViewName(String analyticsName, String profileType) {
    	String result = null;
    	// The result is null when either part is missing, which sendAnalyticsView then skips as
    	// empty.
    	if (analyticsName != null && profileType != null) {
    		result = String.format("%s (%s)", analyticsName, profileType);
    	}
    	return result;
    }
    
    public void sendAnalyticsLoginId(Activity activity, Long userId) {
		// A null id is ignored; otherwise 42L becomes the string "42".
		if (userId != null) {
			this.sendAnalyticsLoginId(activity, String.valueOf(userId));
		}
	}
    
    public void sendAnalyticsLoginId(Activity activity, String userId) {
    	// No hit is sent here; the id is stored in custom dimension 1 of the tracker and goes out
    	// with later hits. A null or empty id is skipped.
    	if (this.isAnalyticsValidEnvironment(activity) && !(userId == null || userId.length() <= 0)) {
    		EasyTracker.getInstance(activity);
    		final Tracker easyTracker = EasyTracker.getInstance(activity);
    		easyTracker.set(Fields.customDimension(1), userId); 
    	}
	}
    
    // Methods for EVENTS related with a PROFILE
    public void sendAnalyticsEvent(Activity activity, Profile profile, Category category, Event event, SocialAction socialAction) {
    	this.sendAnalyticsEvent(activity, profile, category, event, socialAction, null);
    }
    
    public void sendAnalyticsEvent(Activity activity, Profile profile, Category category, Event event, SocialAction socialAction, GoogleAnalyticsCustomField customField) {
    	if (activity != null && profile != null) {
    		// The profile type becomes the description that fills "(%s)" formats such as "Open
    		// Profile (%s)". The analytics name becomes the label and the profile id the value.
    		this.sendAnalyticsEvent(activity, category, event, profile.getType() != null ? profile.getType().toString() : null, socialAction, profile.getAnalyticsName(), profile.getProfileId(), customField);
    	}
    }
    
    // Methods for EVENTS related with a FEED ITEM
	public void sendAnalyticsEvent(Activity activity, FeedItem feedItem, Category category, Event event, SocialAction socialAction) {
    	this.sendAnalyticsEvent(activity, feedItem, category, event, socialAction, null);
    }
    
    public void sendAnalyticsEvent(Activity activity, FeedItem feedItem, Category category, Event event, SocialAction socialAction, GoogleAnalyticsCustomField customField) {
    	// A feed item without a web type is not reported; the web type is turned into the
    	// description, for example "Post (PHOTO)".
    	if (activity != null && feedItem != null && !TextUtils.isEmpty(feedItem.getWebType())) {
    		String eventDescription = this.getFeedCompletionEventFromWebType(feedItem.getWebType());
    		this.sendAnalyticsEvent(activity, category, event, eventDescription, socialAction, feedItem.getAnalyticsName(), feedItem.getFeedId(), customField);
    	}
    }
    
    // Methods for EVENTS related with a MEDIA
	public void sendAnalyticsEvent(Activity activity, Media media, Category category, Event event, SocialAction socialAction) {
    	this.sendAnalyticsEvent(activity, media, category, event, socialAction, null);
    }
    
    public void sendAnalyticsEvent(Activity activity, Media media, Category category, Event event, SocialAction socialAction, GoogleAnalyticsCustomField customField) {
    	if (activity != null && media != null) {
    		// No description is passed, so the action is the event's format text unchanged, such
    		// as "Share Media".
    		this.sendAnalyticsEvent(activity, category, event, null, socialAction, media.getAnalyticsName(), media.getMediaId(), customField);
    	}
    }
    
	// Method for EVENTS common to all classes
    public void sendAnalyticsEvent(Activity activity, Category category, Event event, String eventDescription, SocialAction socialAction, String label, Long value) {
    	this.sendAnalyticsEvent(activity, category, event, eventDescription, socialAction, label, value, null);
    }
    
    public void sendAnalyticsEvent(Activity activity, Category category, Event event, String eventDescription, SocialAction socialAction, String label, Long value, GoogleAnalyticsCustomField customField) {
    	// A null category sends nothing; a null event leaves the action null but still sends the
    	// hit.
    	if (category != null) {
    		String action = null;
    		
    		if (event != null) {
    			// With no description, the format text is used as it is, with no substitution.
    			if (TextUtils.isEmpty(eventDescription)) {
    				action = this.getActionFormatForEvent(event);
				} else {
					String format = this.getActionFormatForEvent(event);
					// For example, OpenFeedWithType with "Post (PHOTO)" gives "Open Post (PHOTO)".
					// Formats without %s ignore the extra argument.
					action = format == null ? null : String.format(format, eventDescription);
				}
    			
    			// Uses the enum name, so SocialActionShareMedia with Facebook becomes "Share Media
    			// on Facebook"; None adds nothing.
    			if ((socialAction != null) && (!socialAction.equals(SocialAction.None))) {
    				action += " on " + socialAction.toString();
    			}
			}
    		
    		EasyTracker.getInstance(activity);
    		
    		final Tracker easyTracker = EasyTracker.getInstance(activity);
    		
    		if (customField != null) {
    			// The dimension index comes from the field's property identifier; its value must
    			// be a String, or the cast throws ClassCastException.
    			easyTracker.set(Fields.customDimension(customField.getPropertyIdentifier()), (String)customField.getValue());
    		}
    		    		
    		if (this.isAnalyticsValidEnvironment(activity)) {
        		Log.d("AppFramework", String.format("GoogleAnalyticsModel.sendAnalyticsEvent - category:%s - action:%s - label:%s - value:%d", category, action, label, value));
	    		// The category is sent by its enum name; the label and value may be null.
	    		easyTracker.send(MapBuilder.createEvent(category.toString(), action, label, value).build());
    		} else {
    			Log.d("AppFramework", String.format("GoogleAnalyticsModel.sendAnalyticsEvent - category:%s - action:%s - label:%s - value:%d (DESACTIVATED)", category, action, label, value));
    		}
    	}
    }
    
    /**
     * Maps each event to its action text; "%s" marks where the caller's description goes. None,
     * OpenSchemeMedia and ViewProfilePicture fall to the default and give null.
     */
    private String getActionFormatForEvent(Event event) {
    	String result;
    	switch (event) {
		case LeftMenuOpened:
			result = "Open Left Menu";
			break;
		case LeftMenuClosed:
			result = "Close Left Menu";
			break;
		case ClickAdvertisingBannerTop:
			result = "Click Banner Top";
			break;
		case ClickAdvertisingBannerMenu:
			result = "Click Banner Menu";
			break;
		case ClickUber:
			result = "Click Uber";
			break;
		case OpenProfileWithType:
			result = "Open Profile (%s)";
			break;
		case OpenFeedWithType:
			result = "Open %s";
			break;
		case OpenMedia:
			result = "Open Media";
			break;
		case OpenPass:
			result = "Open Pass";
			break;
		case OpenSchemeProfileWithType:
			result = "Open Scheme Profile (%s)";
			break;
		case OpenSchemeFeedWithType:
			result = "Open Scheme %s";
			break;
		case OpenSchemePass:
			result = "Open Scheme Pass";
			break;
		case OpenSchemeUber:
			result = "Open Scheme Uber";
			break;
		case OpenSchemePassType:
			result = "Open Scheme Pass Screen";
			break;
		case SocialActionLikeAlbum:
			result = "Like Album";
			break;
		case SocialActionLikeFeedWithType:
			result = "Like %s";
			break;
		case SocialActionLikeMedia:
			result = "Like Media";
			break;
		case SocialActionCommentAlbum:
			result = "Comment Album";
			break;
		case SocialActionCommentFeedWithType:
			result = "Comment %s";
			break;
		case SocialActionCommentMedia:
			result = "Comment Media";
			break;
		case SocialActionShareFeedWithType:
			result = "Share %s";
			break;
		case SocialActionShareMedia:
			result = "Share Media";
			break;
		case SocialActionShareProfileWithType:
			result = "Share Profile (%s)";
			break;
		case SocialActionPublishMedia:
			result = "Publish Media";
			break;
		case SocialActionPublishFeedWithType:
			result = "Publish %s";
			break;
		case ClickMapWithProfileType:
			result = "Click Map (%s)";
			break;
		case ClickUrlWithProfileType:
			result = "Click Url (%s)";
			break;
		case ClickCallWithProfileType:
			result = "Click Call (%s)";
			break;
		case ClickAlbumWithProfileType:
			result = "Click Album (%s)";
			break;
		case ClickEmailWithProfileType:
			result = "Click Email (%s)";
			break;
		case ClickVideoWithProfileType:
			result = "Click Video (%s)";
			break;
		default:
			result = null;
			break;
		}
    	return result;
    }
    
    /**
     * A null or empty type gives null. "POST_SENT_PHOTO" becomes "Post (PHOTO)", the media-added
     * type becomes "Media", and any other type X becomes "Activity (X)". The replace call removes
     * every occurrence of the prefix, not only the leading one.
     */
    private String getFeedCompletionEventFromWebType(String webType) {
		String result = null;
		if (!TextUtils.isEmpty(webType)) {
			StringBuilder sb = new StringBuilder();
			if (webType.startsWith(FEED_WEB_TYPE_BEGIN)) {
				sb.append(POST).append(" (").append(webType.replace(FEED_WEB_TYPE_BEGIN, "")).append(")");
			} else if (webType.equals(GalrolixApp.FEED_WEB_TYPE_MEDIA_ADDED)) {
				sb.append(MEDIA);
			} else {
				sb.append(ACTIVITY).append(" (").append(webType).append(")");
			}
			result = sb.toString();
		}
		return result;
	}
    
	// Public methods -------------------------------------------------------------------------------------------------------------------------
	public void sendAnalyticsEventForClickBanner(Activity activity, Event event, String eventDescription) {
		// Sends an AdvertisingAction event on the current base activity from Util, with the banner
		// description as the label, no social action and a value of 0.
		sendAnalyticsEvent(Util.getCurrentBaseActivity(), 
				GoogleAnalyticsModel.Category.AdvertisingAction, 
				event, 
				null, 
				GoogleAnalyticsModel.SocialAction.None, 
				eventDescription, 
				Long.valueOf(0));
	}
	
	public void sendAnalyticsEventForMenu(Activity activity, Event event, boolean fromMenuButton) {
		// The label records how the menu was moved, "Button" or "Slide"; the event should be
		// LeftMenuOpened or LeftMenuClosed so it has action text.
		String label = fromMenuButton ? MENU_ACTION_LABEL_BUTTON : MENU_ACTION_LABEL_SLIDE;
		sendAnalyticsEvent(Util.getCurrentBaseActivity(), 
				GoogleAnalyticsModel.Category.MenuAction, 
				event, 
				null, 
				GoogleAnalyticsModel.SocialAction.None, 
				label, 
				Long.valueOf(0));
	}

}
