/*
 * Shows one feed post with its comments in a list and lets a signed-in user add a comment. The
 * fragment is built through createFragment, which stores the feed id, a keyboard flag and an
 * optional URL scheme in a Bundle. init reads that Bundle and sets up the list source, load
 * fetches the post (falling back to the cached copy from FeedModel), and bind sets up navigation,
 * analytics and the comment box. The mustScrollBottom flag is shared between send, showKeyBoard,
 * updateData and refreshData, and decides whether a refresh ends at the newest comment.
 */
package com.galrolix.framework.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class FeedFragment extends FeedFragmentBase<Bundle>
{
	// -------------------------------------
	// Private Properties
	// -------------------------------------
	private boolean			mustScrollBottom	= false;

	private Long			feedId;
	private RelativeLayout	rlMessage;

	private EditText		etMessage;
	private Button			btSend;
	// -------------------------------------
	// Constants
	// -------------------------------------
	public static final String	FEED_ID				= "FEED_ID";
	public static final String	SHOW_KEYBOARD		= "SHOW_KEYBOARD";
	public static final String	URL_SCHEME			= "URL_SCHEME";

	private static final String TAG_FEED = "OPEN_FEED_FRAGMENT";
	/**
	 * Web type prefix that allows the share button, and that is stripped from the analytics view
	 * name.
	 */
	private static final String FEED_WEB_TYPE_BEGIN = "POST_SENT_";
	
	
	public static final String	MUST_GO_DOWN		= "mustgodown";

	@Override
	protected int getLayoutId()
	{

		return R.layout.feed;
	}

	@Override
	public void onPause()
	{
		// Hides the keyboard before the fragment leaves the screen, so it does not stay open over
		// the next view.
		Util.hideSoftKeyboard(getActivity(), etMessage);
		super.onPause();

	}

	@Override
	@SuppressLint("NewApi")
	public void init()
	{
		Log.i(TAG_FEED, "BEGIN INIT");
        
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the message bar at the
		// bottom stays visible.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		super.init();


		rlMessage = (RelativeLayout) getView().findViewById(R.id.rlMessage);
		etMessage = (EditText) getView().findViewById(R.id.etMessage);
		btSend = (Button) getView().findViewById(R.id.btSend);

		// The feed id comes only from the Bundle built by setParameter; the list source key below
		// is derived from it.
		feedId = getParameter().getLong(FEED_ID);

		mainLayout = (RelativeLayout) getView().findViewById(R.id.mainLayout);

		super.initSource("v2-feed-" + feedId.toString(), true, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, false, null, Type.FEED);

		setEndFeed(true);
		
		// A tap on the text box goes through showKeyBoard, so guests are sent to authentication
		// instead of typing.
		etMessage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showKeyBoard();
				
			}
		});
		

		Log.i(TAG_FEED, "END INIT");
	}

	protected void initNavigation()
    {
        getBaseActivity().setShowBack(true);
        // Assumes load has already filled the items; only the first item, the post itself, drives
        // the buttons.
        final FeedItem feedItem = getFeedItems().get(0);
        
        final String webType = feedItem.getWebType();
        final Action action = feedItem.getAction(Action.ActionType.SHARE);

        // Sharing is offered only when the post has a SHARE action and its web type starts with
        // the prefix; for example "POST_SENT_PHOTO" qualifies but "ARTICLE" or an empty type does
        // not.
        if (action != null &&  !TextUtils.isEmpty(webType) && webType.startsWith(FEED_WEB_TYPE_BEGIN))
        {
	       

	        rightButtonAction =  new View.OnClickListener() {		                 
				public void onClick(View arg0) {
					if (feedId != null) {
						new ShareTask(getBaseActivity(), action.getUrl(), feedItem).executeAsync(null);
					}
				}
			};

			//Postshare article
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.ARTICLE);
        } 
        
        else
        {	
        	//No share action
        	getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);
        }
    }

	@Override
	public void load() throws Exception
	{

		Log.i(TAG_FEED, "BEGIN LOAD");
		
		List<FeedItem> listFeed = null;

		FeedInfo feedInfo = createFeedInfo();
		
		try
		{
			// Fetched synchronously. If the request throws, the cached list for this feed is used
			// instead, and the original exception is rethrown only when there is no cached list or
			// it is empty.
			listFeed = new GetFeedTask(true, getKey(), feedId, feedInfo, getBaseActivity()).execute();
		}
		catch(Exception exc) {
			listFeed = FeedModel.getInstance().getFeedForFeedId(feedId);
			if(listFeed == null || listFeed.isEmpty()) {
				throw exc;
			}
		}

		setFeedsItems(listFeed);
		
		Log.i(TAG_FEED, "END LOAD");
	}

	@Override
	public void bind()
	{
		Log.i(TAG_FEED, "BEGIN BIND");
		
		super.bind();

		initNavigation();

		FeedItem feed = getFeedItems().get(0);

		// For example, analytics name "Post" with web type "POST_SENT_PHOTO" gives the view name
		// "Post (PHOTO)".
		setAnalyticsViewName(feed.getAnalyticsName() + " (" +  feed.getWebType().replace(FEED_WEB_TYPE_BEGIN, "") +")" );

		
		// Analytics : feed opened from a URL scheme
		String[] urls = getParameter().getStringArray(URL_SCHEME);


		if (urls != null && urls.length > 0)
		{
			// Only the first scheme URL is reported, and only when the fragment was created with a
			// URL scheme.
			GoogleAnalyticsCustomField googleAnalyticsCustomField = new GoogleAnalyticsCustomField(2, urls[0]);
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getBaseActivity(), feed, GoogleAnalyticsModel.Category.SpecialAction, GoogleAnalyticsModel.Event.OpenSchemeFeedWithType, GoogleAnalyticsModel.SocialAction.None, googleAnalyticsCustomField);
		}


		
		GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getBaseActivity(), feed, GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenFeedWithType, GoogleAnalyticsModel.SocialAction.None);

		
		//Hide message if no comment
		if(feed == null || feed.getAction(Action.ActionType.COMMENT) == null) {
			// The comment bar is removed when the post offers no COMMENT action, so send is only
			// reachable when that action exists.
			rlMessage.setVisibility(View.GONE);
		}

		if (getParameter().getBoolean(SHOW_KEYBOARD))
		{
			// once: a reload of the post (back from the login screen) must not ask again
			getParameter().putBoolean(SHOW_KEYBOARD, false);
			showKeyBoard();

		}


		btSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				send();
			}
		});
		
		

		Log.i(TAG_FEED, "END BIND");
	}


	/**
	 * 
	 * Send comment.
	 * 
	 */
	private void send()
	{
		// Nothing is sent before items are loaded, or when the trimmed text is empty.
		if (getFeedItems() == null || getFeedItems().size() <= 0)
		{
			return;
		}

		final String text = etMessage.getText().toString().trim();

		if (text.equals(""))
		{
			return;
		}
		
		// Set before clearing the box, so the refresh after a successful post ends on the new
		// comment.
		mustScrollBottom = true;		
		etMessage.setText("");
		mustScrollBottom = true;	

		FeedItem f = getFeedItems().get(0);			

		// Posts the text to the COMMENT action URL. On success the list is reloaded, and on error
		// the typed text is put back so it is not lost.
		new FeedActionTask(f, f.getAction(Action.ActionType.COMMENT).getUrl(), text, null, getBaseActivity()).executeAsync(new Task.ITaskListener<Void>()
		{
			@Override
			public void onStart()
			{
				
			}

			@Override
			public void onSuccess(Void arg0)
			{
				//Close keyboard
				Util.hideSoftKeyboard(getBaseActivity(), etMessage);
				
				refreshData();
				
			}

			@Override
			public void onError(Exception arg0)
			{
				etMessage.setText(text);
			}

			@Override
			public void onCancel()
			{
			}
		});
	}


	public void setParameter(Long feedId, Boolean showKeyBoard)
	{
		setParameter(feedId, showKeyBoard, null);
	}

	public void setParameter(Long feedId, Boolean showKeyBoard, String urlScheme)
	{
		Bundle param = new Bundle();
		// putLong unboxes the Long, so feedId must be non-null here.
		param.putLong(FEED_ID, feedId);
		param.putBoolean(SHOW_KEYBOARD, showKeyBoard);

		if (urlScheme != null)
		{
			// Wrapped in a one-element array because bind reads the value back with getStringArray
			// and uses element 0.
			String[] urls =
			{
				urlScheme
			};

			param.putStringArray(URL_SCHEME, urls);
		}

		setParameterFromObject(param);
	}

	public static FeedFragment createFragment(Long feedId, Boolean showKeyBoard)
	{
		return createFragment(feedId, showKeyBoard, null);
	}

	/**
	 * Factory used instead of the constructor, so the Bundle read by init is always present.
	 */
	public static FeedFragment createFragment(Long feedId, Boolean showKeyBoard, String urlScheme)
	{
		
		Log.i(TAG_FEED, "BEGIN CREATE FRAGMENT");
		
		
		FeedFragment fragment = new FeedFragment();

		fragment.setParameter(feedId, showKeyBoard, urlScheme);
		
		Log.i(TAG_FEED, "END CREATE FRAGMENT");
		
		return fragment;
	}



	@Override
	public void refreshData()
	{
		FeedInfo feedInfo = createFeedInfo();

		// Asynchronous reload with the same key and FeedInfo as load. Both error and cancel hide
		// the progress bar, and error also ends the pull-to-refresh state.
		new GetFeedTask(true, getKey(), feedId, feedInfo, getBaseActivity()).executeAsync(new Task.ITaskListener<List<FeedItem>>()
		{
			@Override
			public void onStart()
			{
				getBaseActivity().displayProgressBar(true);
			}

			@Override
			public void onSuccess(List<FeedItem> respoonse)
			{
				dataUpdated(respoonse);

				lvFeeds.onRefreshComplete();

				// True only after send or showKeyBoard, so a pull-to-refresh keeps the user's
				// position.
				if (mustScrollBottom)
				{
					scrollToBottom();
				}

			}

			@Override
			public void onError(Exception arg0)
			{
				getBaseActivity().displayProgressBar(false);
				lvFeeds.onRefreshComplete();

			}

			@Override
			public void onCancel()
			{
				getBaseActivity().displayProgressBar(false);

			}
		});
	}

	@Override
	public void addData()
	{

	}

	@Override
	public void updateData()
	{
		// A manual update keeps the scroll position and marks the list as having no further pages
		// before reloading.
		mustScrollBottom = false;
		setEndFeed(true);
		refreshData();
	}

	/**
	 * Builds a cache key from the same "v2-feed-" prefix without an instance, using fixed flags:
	 * comments loaded, not a group, not a post, no subscribers.
	 */
	public static String buildKey(Long feedId)
	{
		FeedInfo feedInfo = new FeedInfo();
		feedInfo.setLoadComment(true);
		feedInfo.setIsGroup(false);
		feedInfo.setPost(false);
		feedInfo.setSubscribers(false);
		
		return FeedModel.buildKey("v2-feed-" + feedId.toString(), feedInfo);

	}

	
	public void showKeyBoard()
	{
		// Guests get the authentication flow instead of the keyboard; the SHOW_KEYBOARD flag was
		// cleared in bind, so returning here does not reopen it.
		if(LoginModel.getInstance().isGuest()) {
			new AuthenticateTask(true, true, true, getBaseActivity()).execute((Void[]) null);
		}
		else {
			mustScrollBottom = true;
			etMessage.requestFocusFromTouch();
			Util.showSoftKeyboard(getActivity(), etMessage);				
			scrollToBottom();
		}
	}

	private void scrollToBottom()
	{		
		etMessage.requestFocus();
		
		lvFeeds.setAutoScrollDown(true, true);

		// Scrolls only when rows exist and the last visible position differs from the adapter
		// count. For example, with 5 rows and row 3 last visible, it jumps and then smooth-scrolls
		// to the list's count.
		if (adapter.getCount() >= 1 && ((lvFeeds.getLastVisiblePosition() != adapter.getCount())))
		{
			lvFeeds.setSelection(lvFeeds.getCount());
			lvFeeds.getListView().smoothScrollToPosition(lvFeeds.getCount());
		}
	}

	
	/**
	 * Shared by load and refreshData so both requests ask for comments with the same group flag
	 * and date type.
	 */
	private FeedInfo createFeedInfo() {

		FeedInfo feedInfo = new FeedInfo();
		feedInfo.setLoadComment(true);
		feedInfo.setIsGroup(isGroup());
		feedInfo.setTimeType(getDatetimeType());

		return feedInfo;
	}

}
