/*
 * Shares an application, media item, post or profile through SMS, email, Facebook, Twitter,
 * Google+ or LinkedIn, or opens a Facebook comments page, as a background task. With no share type
 * set, executeTask posts chooseShareType to the UI thread, whose list dialog starts a fresh
 * ShareTask carrying the picked type. With a type set, checkServiceData runs first: it refuses
 * guests for networks other than SMS, email and Facebook, starts account linking when needed, and
 * opens the comments page. share then turns content type and share type into a service call or a
 * dialog and sets successText, which onPostExecute shows as a toast; onError reports failures and,
 * on a 400 status, rechecks the account.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ArticleConfiguration;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.service.ro.ShareContentRO;
import com.galrolix.framework.utils.Resources.StringResources;
import com.galrolix.framework.utils.Util;
import com.facebook.Session;
import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Content identity is held in id, plus the media, profile, feedItem and bitmap objects; the share
 * and comment paths read id and these objects.
 */
public class ShareTask extends BaseTask<Void>  {
	
	/**
	 * Selects the outer branch of share; APPLICATION also adds the rate-app entry and a different
	 * title to the chooser.
	 */
	public static enum ContentType {
		APPLICATION, MEDIA, POST, ALBUM, PROFILE
	}
	
	/**
	 * COMMENT_FACEBOOK is handled only in checkServiceData, since no branch of share matches it.
	 */
	public static enum ShareType {
		SMS, EMAIL, FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN, COMMENT_FACEBOOK
	}

	private ContentType contentType;
	private ShareType shareType;
	private Long id;
	private FeedItem feedItem;
	private Media media;
	private Profile profile;
	private Bitmap bitmap;
	
	/**
	 * Unboxed in chooseShareType, so the Facebook comment entry appears only when this is true.
	 */
	private Boolean showCommentAction;
	
	/**
	 * Position of each option in the chooser list, or -1 when the option is not listed;
	 * chooseShareType assigns them in order, and the click handler compares the clicked index with
	 * them.
	 */
	private int shareSMS=-1;
	private int shareEMAIL=-1;
	private int shareFACEBOOK=-1;
	private int shareTWITTER=-1;
	private int shareGOOGLEPLUS=-1;
	private int shareLINKEDIN=-1;
	private int commentFACEBOOK=-1;
	private int ratingApp=-1;

	
	private boolean shareFacebookAuthorizationOK = false;
	/**
	 * Message for the success toast; null means no toast, as for SMS, email and Facebook, which
	 * only open a dialog for the user to finish.
	 */
	private String successText = null;
	
	/**
	 * Main constructor; the others delegate here or copy its task flags, and a null shareType
	 * makes executeTask show the chooser instead of sharing.
	 */
	public ShareTask(BaseActivity context, ContentType contentType, ShareType shareType, Long id, Boolean showCommentAction, FeedItem feedItem) {
		super(context);
		this.contentType = contentType;
		this.shareType = shareType;
		this.id = id;
		this.showCommentAction = showCommentAction;
		this.feedItem = feedItem;
		
		setWorkOnGuest(true);
		setWorkWithoutZone(false);
		setErrorVisible(false);
	}
	
	/**
	 * The media's own id becomes the share id, so service calls and analytics refer to the same
	 * item.
	 */
	public ShareTask(BaseActivity context, Media media, ShareType shareType, Boolean showCommentAction, FeedItem feedItem) {
		this(context, ContentType.MEDIA, shareType, media.getMediaId(), showCommentAction, feedItem);
		
		this.media = media;
	}
	
	/**
	 * The bitmap is used only by the Facebook media branch, which needs an image to build the
	 * photo dialog.
	 */
	public ShareTask(BaseActivity context, Media media, Bitmap bitmap, ShareType shareType, Boolean showCommentAction, FeedItem feedItem) {
		this(context, media, shareType, showCommentAction, feedItem);
		
		this.bitmap = bitmap;
	}
	
	/**
	 * Profile shares have no feed item, so feedItem is null and the comment entry cannot be built
	 * for them.
	 */
	public ShareTask(BaseActivity context, Profile profile, ShareType shareType, Boolean showCommentAction) {
		this(context, ContentType.PROFILE, shareType, profile.getProfileId(), showCommentAction, null);
		
		this.profile = profile;
	}
	
	/**
	 * Leaves both shareType and id null, so running it opens the chooser, which passes the null id
	 * on to the new task.
	 */
	public ShareTask(BaseActivity context, ContentType contentType, Boolean showCommentAction, FeedItem feedItem) {
		this(context, contentType, null, null, showCommentAction, feedItem);
	}
	public ShareTask(BaseActivity context, ContentType contentType, Long id, Boolean showCommentAction, FeedItem feedItem) {
		this(context, contentType, null, id, showCommentAction, feedItem);
	}
	
	public ShareTask(BaseActivity context, ContentType contentType, ShareType shareType, Boolean showCommentAction, FeedItem feedItem) {
		this(context, contentType, shareType, (Long)null, showCommentAction, feedItem);
	}
	
	public ShareTask(BaseActivity context, String action) {
		this(context, action, null);
	}
	
	public ShareTask(BaseActivity context, String action, FeedItem feedItem) {
		super(context);
		
		this.feedItem = feedItem;
		
		id = FeedModel.getInstance().getIdFromAction(action);
		if (action.startsWith("http://share/album/")) contentType = ContentType.ALBUM;
		else if (action.startsWith("http://share/media/")) contentType = ContentType.MEDIA;
		else if (action.startsWith("http://share/post/")) contentType = ContentType.POST;
		else if (action.startsWith("http://share/profile/")) contentType = ContentType.PROFILE;
		
		// Action-link shares never offer the Facebook comment entry.
		showCommentAction = false;
		
		setWorkOnGuest(true);
		setWorkWithoutZone(false);
		setErrorVisible(false);

	}



	/**
	 * Returns null in every case; the visible result comes from the dialogs started here and from
	 * successText.
	 */
	public Void executeTask() throws Exception {
		
		if (shareType == null) {
			// No share type yet: let the user pick one, which starts a new task
			getContext().runOnUiThread(new Runnable() {
				public void run() {
					chooseShareType();
				}
			});
		} else if (checkServiceData()) {
			
			// Runs only when checkServiceData reports that no account linking is pending.
			try {
				share();
			} catch (Exception e) {
				// Clears any text set before the failing call, so the task holds no success
				// message once the share has failed.
				successText = null;
				throw e;
			}
			
		}
		
		return null;
	}
	
	/**
	 * Builds the chooser from configuration. Facebook, Twitter and LinkedIn appear only when
	 * enabled there; SMS and email are always listed. With Facebook and LinkedIn enabled and
	 * Twitter off, the indexes are Facebook 0, LinkedIn 1, SMS 2 and Email 3.
	 */
	private void chooseShareType() {
		
		List<String> itemsList = new ArrayList<String>();
		String title =  StringResources.SHARE;
		
		int position = 0;
		
		// Each added entry takes the next index through position++, so list order and the stored
		// index always match.
		if (GalrolixApp.getInstance().getConfiguration().getFacebookConfiguration().isShareEnabled()) {
			itemsList.add(StringResources.SHARE_BY_FACEBOOK);
			shareFACEBOOK = position++;
		}
		
		if (GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration().isShareEnabled()) {
			itemsList.add(StringResources.SHARE_BY_TWITTER);
			shareTWITTER = position++;
		}
		
		if (GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().isShareEnabled()) {
			itemsList.add(StringResources.SHARE_BY_LINKEDIN);
			shareLINKEDIN = position++;
		}
		
		itemsList.add(StringResources.SHARE_BY_SMS);
		shareSMS = position++;
		
		itemsList.add(StringResources.SHARE_BY_EMAIL);
		shareEMAIL = position++;
		
		// All three conditions are needed: the caller allows comments, the article comment type is
		// FACEBOOK, and the feed item has a COMMENT action.
		if (showCommentAction && GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().getTypeComment() == ArticleConfiguration.TypeComment.FACEBOOK && feedItem.getAction(Action.ActionType.COMMENT) != null) {
			itemsList.add(StringResources.COMMENT_ON_FACEBOOK);
			commentFACEBOOK = position++;
		}
		
		
		// Application sharing adds a rate entry, always last, and uses the recommend title instead
		// of the share title.
		if (contentType == ContentType.APPLICATION) {
			title =  StringResources.RECOMMEND_APP;
			
			itemsList.add(StringResources.RATE_THIS_APP);
			ratingApp = position++;
		}
			
		
		String []itemsListArray=itemsList.toArray(new String[itemsList.size()]);
		
		AlertDialog listDialog;
		listDialog = Util.createListDialog(getContext(), title, itemsListArray, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)  {
				// Rating is handled directly and starts no task; every other index becomes a new
				// ShareTask.
				if (which == ratingApp) {
					Util.ratingApp(getContext());
				} else {
					
					// SMS is the fallback when no stored index matches the click.
					ShareType shareType = ShareType.SMS;
					
					if (which == shareSMS) shareType = ShareType.SMS;
					else if (which == shareEMAIL) shareType =ShareType.EMAIL;
					else if (which == shareFACEBOOK) shareType =ShareType.FACEBOOK;
					else if (which == shareTWITTER) shareType =ShareType.TWITTER;
					else if (which == shareGOOGLEPLUS) shareType =ShareType.GOOGLEPLUS;
					else if (which == shareLINKEDIN) shareType =ShareType.LINKEDIN;
					else if (which == commentFACEBOOK) shareType =ShareType.COMMENT_FACEBOOK;
					
					// showCommentAction is false because the type is already chosen. The profile
					// is passed through setProfile, since this constructor has no profile
					// parameter.
					ShareTask task = new ShareTask(context, contentType, shareType, id, false, feedItem);
					task.setProfile(profile);
					task.executeAsync(null);
				}
			}
		});	
		listDialog.show();
		
	}
	
	// Returns false when the social account must be linked first; the share is retried afterwards
	private boolean checkServiceData() throws NotWorkOnGuestException {
		// Stays true for SMS, email, Facebook and COMMENT_FACEBOOK, and for linked accounts; it
		// becomes false only when a linking flow starts.
		boolean result = true;
		
		// Guests may use only SMS, email and Facebook. Any other type, COMMENT_FACEBOOK included,
		// throws before the switch, and onError shows no toast for that exception.
		if (shareType !=ShareType.SMS && shareType !=ShareType.EMAIL && shareType !=ShareType.FACEBOOK && LoginModel.getInstance().isGuest()) {
			throw new NotWorkOnGuestException(this);
		}
		
		// shareType is never null here, because executeTask calls this only in its non-null
		// branch.
		switch (shareType) {
		case TWITTER:
			if (!LoginModel.getInstance().checkTwitterStatus()) {
				// Two-step linking: fetch the Twitter service data, add it to the account, then
				// call executeAsync again so the share is retried. Errors at either step are
				// dropped silently.
				new GetTwitterServiceDataTask(getContext(), new GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener() {
					
					public void  onOK(ServiceDataRO serviceData) {
						new AddServiceDataTask(context, serviceData)
						.executeAsync(new Task.ITaskListener<Void>() {
							
							public void onStart() {};
							
							public void onCancel() {};
							
							public void onSuccess(Void result) {
								executeAsync(null);
							}
							
							public void onError(Exception e) {};
						});
					}
					
					public void onError(Exception e) {}
				}).execute();
				
				// False makes executeTask skip share for now; the retry after linking runs
				// checkServiceData again, which then passes.
				result = false;
			}
				
			break;
			
		case GOOGLEPLUS:
			if (!LoginModel.getInstance().checkGooglePlusStatus()) {
				// Same fetch, add and retry chain as Twitter, for Google+.
				new GetGoogleplusServiceDataTask (getContext(), new GetGoogleplusServiceDataTask.GetGoogleplusServiceDataTaskListener() {
					
					public void  onOK(ServiceDataRO serviceData) {
						new AddServiceDataTask(context, serviceData)
						.executeAsync(new Task.ITaskListener<Void>() {
							
							public void onStart() {};
							
							public void onCancel() {};
							
							public void onSuccess(Void result) {
								executeAsync(null);
							}
							
							public void onError(Exception e) {};
						});
					}
					
					public void onError(Exception e) {}
				}).execute();
				
				result = false;
			}
				
			break;
		case LINKEDIN:
			if (!LoginModel.getInstance().checkLinkedinStatus()) {
				// Same chain as Twitter, for LinkedIn; the extra true is passed as-is to the data
				// task.
				new GetLinkedinServiceDataTask(getContext(), true, new GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener() {
					
					public void  onOK(ServiceDataRO serviceData) {
						new AddServiceDataTask(context, serviceData)
						.executeAsync(new Task.ITaskListener<Void>() {
							
							public void onStart() {};
							
							public void onCancel() {};
							
							public void onSuccess(Void result) {
								executeAsync(null);
							}
							
							public void onError(Exception e) {};
						});
					}
					
					public void onError(Exception e) {}
				}).execute();
				
				result = false;
			}
				
			break;
			
		case COMMENT_FACEBOOK:
			// The feed item's action is turned into text and URL-encoded, then appended as the url
			// query parameter of the site's comments page.
			String url = GalrolixApp.getInstance().getEnvironment().getWebSiteUrl() + "/fbcomments?url=" + Uri.encode(String.valueOf(feedItem.getAction()));
			
			WebFragment webFragmentcomment = new WebFragment();
			webFragmentcomment.setParameter(WebFragment.createParameter(-1, "", url, "", false));
			
			// Result stays true, so share still runs afterwards, but no branch there matches
			// COMMENT_FACEBOOK, so this page is the only effect.
			context.showFragment(webFragmentcomment, true, true);
			
			break;
		}
		
		return result;
	}
	
	/**
	 * Dispatches first on content type, then on share type. Twitter, Google+ and LinkedIn each
	 * make one service call and set a success text. SMS and email fetch text from the service and
	 * open the device dialog. Facebook fetches share content and opens the Facebook dialog. Any
	 * combination without a case, such as MEDIA with SMS, does nothing.
	 */
	private void share() throws Exception {
		
		switch (contentType) {
		
		case APPLICATION:
			
			switch (shareType) {
			case SMS:
				
				successText = null;
				
				String content = GalrolixService.getShareApplicationSMS(LoginModel.getInstance().getSessionId());
			
				// A null text from the service skips the dialog without error, so the task still
				// ends normally.
				if (content != null) 
					Util.openDialogSMS("", content);
				
				
				break;
				
			case EMAIL:
				
				successText = null;
				
				String contentS = GalrolixService.getShareApplicationEmail(LoginModel.getInstance().getSessionId());
				
				if (contentS != null)
					Util.sendEmail("",  StringResources.APPLICATION_NAME, contentS);
				
				break;
				
			case FACEBOOK:
				
				successText = null;
				
				ShareContentRO shareContent = GalrolixService.getShareApplicationFacebook(LoginModel.getInstance().getSessionId());
				
				openFacebookShareDialog(shareContent);
				
				break;
				
				
			case TWITTER:

				// Set before the call; if the call throws, executeTask clears it again.
				successText = StringResources.POST_SUCCESS_TWITTER;
				
				GalrolixService.shareApplicationTwitter(LoginModel.getInstance().getSessionId());
								
				break;
			
			case GOOGLEPLUS:
				
				successText = StringResources.POST_SUCCESS_GOOGLEPLUS;
				
				GalrolixService.shareApplicationGoogleplus(LoginModel.getInstance().getSessionId());
								
				break;
			case LINKEDIN:

				successText = StringResources.POST_SUCCESS_LINKEDIN;
				
				GalrolixService.shareApplicationLinkedin(LoginModel.getInstance().getSessionId());
								
				break;
			}
			
			break;
			
		case MEDIA:
			
			switch (shareType) {
			
			case FACEBOOK:
				
				successText = null;
				
				// Without a bitmap no dialog is shown, but the analytics event below is still
				// sent.
				if (bitmap != null) {
					List<Bitmap> listBitmaps = new ArrayList<Bitmap>();
					listBitmaps.add(bitmap);
					
					com.facebook.widget.FacebookDialog.PhotoShareDialogBuilder builder = 
						new FacebookDialog.PhotoShareDialogBuilder(getContext())
						.setApplicationName(StringResources.APPLICATION_NAME)
						.addPhotos(listBitmaps);
					
					FacebookDialog shareDialog = builder.build();
					shareDialog.present();
				}
				
				
				// Media analytics take the media object, which is null for tasks built without
				// one.
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.Facebook);
				
				break;
				
			case TWITTER:

				successText = StringResources.SHARE_MEDIA_TWITTER;
				
				GalrolixService.shareMediaTwitter(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.Twitter);
								
				break;
			
			case GOOGLEPLUS:
				
				successText = StringResources.SHARE_MEDIA_GOOGLEPLUS;
				
				GalrolixService.shareMediaGoogleplus(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.GooglePlus);
								
				break;
			case LINKEDIN:

				successText = StringResources.SHARE_MEDIA_LINKEDIN;
				
				GalrolixService.shareMediaLinkedin(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.Linkedin);

								
				break;
			}
		
			break;
			
		case POST:
			
			switch (shareType) {
			case SMS:
				
				successText = null;
				
				String content = GalrolixService.getSharePostSMS(id, LoginModel.getInstance().getSessionId());
			
				// For posts, the analytics event is sent only when the service returned text, that
				// is, only when the SMS dialog actually opens.
				if (content != null) {
					GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.SMS);
					Util.openDialogSMS("", content);
				}
				
				break;
				
			case EMAIL:
				
				successText = null;
				
				String contentE = GalrolixService.getSharePostEmail(id, LoginModel.getInstance().getSessionId());
				
				if (contentE != null) {
					GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Email);
					Util.sendEmail("",  StringResources.APPLICATION_NAME, contentE);
				}
				
				break;
				
			case FACEBOOK:
				
				successText = null;
				
				ShareContentRO shareContent = GalrolixService.getSharePostFacebook(id, LoginModel.getInstance().getSessionId());
				
				// The Facebook analytics event is sent right after the dialog opens; whether the
				// user posts is not checked.
				openFacebookShareDialog(shareContent);
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Facebook);
				
				break;
				
				
			case TWITTER:

				successText = StringResources.POST_SUCCESS_TWITTER;
				
				GalrolixService.sharePostTwitter(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Twitter);
								
				break;
			
			case GOOGLEPLUS:
				
				successText = StringResources.POST_SUCCESS_GOOGLEPLUS;
				
				GalrolixService.sharePostGoogleplus(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.GooglePlus);
								
				break;
			case LINKEDIN:

				successText = StringResources.POST_SUCCESS_LINKEDIN;
				
				GalrolixService.sharePostLinkedin(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Linkedin);
				
								
				break;
			}
			
			break;
			
		// Same per-network pattern as posts, but analytics use the profile object and Twitter,
		// Google+ and LinkedIn show content-share messages.
		case PROFILE:
			
			switch (shareType) {
			case SMS:
				
				successText = null;
				
				String content = GalrolixService.getShareProfileSMS(id, LoginModel.getInstance().getSessionId());
			
				if (content != null) {
					GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.SMS);

					Util.openDialogSMS("", content);
				}
				
				break;
				
			case EMAIL:
				
				successText = null;
				
				String contentE = GalrolixService.getShareProfileEmail(id, LoginModel.getInstance().getSessionId());
				
				if (contentE != null) {
					GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Email);
					Util.sendEmail("",  StringResources.APPLICATION_NAME, contentE);
				}
				
				break;
				
			case FACEBOOK:
				
				successText = null;
				
				ShareContentRO shareContent = GalrolixService.getShareProfileFacebook(id, LoginModel.getInstance().getSessionId());
				
				openFacebookShareDialog(shareContent);
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Facebook);
				
				break;
				
				
			case TWITTER:

				successText = StringResources.SHARE_CONTENT_TWITTER;
				
				GalrolixService.shareProfileTwitter(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Twitter);
								
				break;
			
			case GOOGLEPLUS:
				
				successText = StringResources.SHARE_CONTENT_GOOGLEPLUS;
				
				GalrolixService.shareProfileGoogleplus(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.GooglePlus);
								
				break;
			case LINKEDIN:

				successText = StringResources.SHARE_CONTENT_LINKEDIN;
				
				GalrolixService.shareProfileLinkedin(id, LoginModel.getInstance().getSessionId());
				
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Linkedin);
								
				break;
			}
			
			break;
		}
		
	}

	/**
	 * Runs only after the share has succeeded, and shows the toast only for the networks that set
	 * a success text.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (successText != null) {
			Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onError(Exception e) {
		super.onError(e);
		
		if (e != null) {
			
			if (!(e instanceof NotWorkOnGuestException)) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			if (e instanceof GalrolixClientException) {
				GalrolixClientException exception = (GalrolixClientException)e;
				
				if (exception.getStatusCode() == 400) {
					
					// For Facebook shares, the active Facebook session and its token are cleared
					// first, so the next attempt starts without the old session.
					if (shareType == ShareType.FACEBOOK && Session.getActiveSession() != null) {
						Session.getActiveSession().closeAndClearTokenInformation();
					}

					// Runs for any 400 client error, whatever the share type.
					new CheckMyAccountTask(getContext()).executeAsync(null);
				}
			}
		}
	}
	
	public Profile getProfile() {
		return profile;
	}

	/**
	 * Used by the chooser to pass the profile on to the task it starts.
	 */
	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	/**
	 * Maps server-provided share content onto the Facebook link dialog: URL as link, title as
	 * name, plus caption, description and picture URL, under the application name.
	 */
	private void openFacebookShareDialog(ShareContentRO shareContent) {
		
		com.facebook.widget.FacebookDialog.ShareDialogBuilder builder = 
			new FacebookDialog.ShareDialogBuilder(getContext())
			.setLink(shareContent.getUrl())
			.setApplicationName(StringResources.APPLICATION_NAME)
			.setCaption(shareContent.getCaption())
			.setDescription(shareContent.getDescription())
			.setName(shareContent.getTitle())
			.setPicture(shareContent.getPictureUrl());
		
		FacebookDialog shareDialog = builder.build();
		shareDialog.present();	
		
	}
	
}
