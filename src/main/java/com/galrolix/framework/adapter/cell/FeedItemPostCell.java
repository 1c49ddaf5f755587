/*
 * Renders a post entry in a feed list: a title, body text, an optional thumbnail with a video
 * marker, and a "see on web" link. The constructor finds the child views in the inflated layout
 * and forwards plain taps on the text to the container. bind then fills the views from a FeedItem
 * and picks behaviour from the adapter's type: the full linked content when the type is FEED, and
 * a five-line short version otherwise. Outside FEED, taps open the item's feed by setting the next
 * key on the shared FeedInfo and running a FeedActionTask with a feed URL.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.layout.GalrolixRelativeLayout;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class FeedItemPostCell extends FeedItemCell {
	protected boolean manageMaxLines = false;
	private final static int MAX_LINES = 5;
	/**
	 * Read once, when the class is initialized, so the app configuration must already exist then;
	 * a later change to this setting does not change the layout chosen for new cells.
	 */
	private final static boolean isWide = GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getStyleFeedConfiguration().isPostImageWide();
	
	protected GalrolixTextView tvTitle;
	protected GalrolixTextView tvText;
	protected GalrolixRelativeLayout brlImage;
	protected ImagePictoView ivImg;
	protected TextView tvAction;
	protected ViewGroup vGroup;
	protected PictoView pictoVideo;
	
	/**
	 * Passes a caller-chosen layout to the parent but looks up none of the child views, so the
	 * view fields stay null here, and bind dereferences them.
	 */
	public FeedItemPostCell(BaseActivity activity,int layoutId, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		  super(activity,layoutId,inflater, parent, imageModel, feedInfo);
		}

	public FeedItemPostCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, getLayoutId(), inflater, parent, imageModel, feedInfo);
		tvTitle = (GalrolixTextView) getCellView().findViewById(R.id.tvTitle);
		tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
		brlImage = (GalrolixRelativeLayout) getCellView().findViewById(R.id.brlImage);
		ivImg = (ImagePictoView) getCellView().findViewById(R.id.ivImg);
		tvAction = (TextView) getCellView().findViewById(R.id.tvAction);
		vGroup = (ViewGroup) getCellView().findViewById(R.id.vGroup);
		pictoVideo = (PictoView) getCellView().findViewById(R.id.pictoVideo);
		
		// ORs in the underline flag so the paint flags already set on the action text are kept.
		tvAction.setPaintFlags(tvAction.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		tvText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int selectionStart = tvText.getSelectionStart();
				int seletionEnd = tvText.getSelectionEnd();
				// Both ends are -1 only when the text has no selection, so a plain tap is
				// forwarded to the container's click handler and a tap that leaves a selection is
				// not.
				if (selectionStart == -1 && seletionEnd == -1) {
					vGroup.performClick();
				}
			}
			
		});
	}
	
	/**
	 * The second constructor calls this before super, so it must stay static and depend only on
	 * the flag read at class initialization.
	 */
	public static int getLayoutId(){
		// return right id if image is wide
		return isWide ? R.layout.feed_item_post_cell_wide : R.layout.feed_item_post_cell;
	}

	@Override
	public void bind(FeedItem feedItem) {
		super.bind(feedItem);
		final FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();
		
		// in the feed itself the whole text and the web link are shown
		if (adapter.getType() == FeedFragmentBase.Type.FEED) {
			// Restores unlimited lines and no ellipsis, undoing the truncation the other branch
			// applies if this view was bound in that mode before.
			tvText.setMaxLines(Integer.MAX_VALUE);
			tvText.setEllipsize(null);
			tvText.setText(feedItem.getContent());
			tvText.setMovementMethod(LinkMovementMethod.getInstance());
			// The web link row is shown only when the item has an action, and a tap opens that
			// action inside the app.
			if (feedItem.getAction() != null) {
				tvAction.setText(Resources.StringResources.SEE_ON_WEB);
				tvAction.setVisibility(View.VISIBLE);
				tvAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						BaseActivity.openLinkInApplication(
								Util.getCurrentBaseActivity(),
								feedItem.getAction(), true);
					}
				});
			} else {
				tvAction.setVisibility(View.GONE);
			}
		}else{ // if it isn't feed we have to cut out description
			// Outside FEED the short content is cut to five lines with a trailing ellipsis.
			manageMaxLines = true;
			tvText.setMaxLines(MAX_LINES);
			tvText.setEllipsize(TextUtils.TruncateAt.END);
			tvText.setText(feedItem.getContentShort());
		}
		PictoConfiguration pictoConf = new PictoConfiguration("");
		// if it is a post we have also to display title
		if (feedItem.getTitle() != null && !feedItem.getTitle().equals("")) {
			tvTitle.setText(feedItem.getTitle());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		
		// Video items get a null picto configuration, and that same value goes to applyPictoConf
		// and to imageModel.bind below.
		if (feedItem.hasVideo()) {
			pictoConf = null;
		}
		ivImg.applyPictoConf(pictoConf);
		
		if (feedItem.hasPicture()) {
			ivImg.displayPicto();
			ivImg.setVisibility(View.VISIBLE);
			brlImage.setVisibility(View.VISIBLE);
		} else {
			ivImg.setVisibility(View.GONE);
			brlImage.setVisibility(View.GONE);
		}
		// The thumbnail is bound even when the image area was just hidden.
		imageModel.bind(ivImg, feedItem.getThumbnailUrl(),pictoConf);
		vGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();

				
				// In FEED mode a container tap does nothing; elsewhere it opens the item's feed.
				if (adapter.getType() != FeedFragmentBase.Type.FEED) {
					try {
						feedInfo.setNextKey(FeedFragment.buildKey(feedItem
								.getFeedId()));
						new FeedActionTask(feedItem, "http://feed/"
								+ feedItem.getFeedId().toString() + "?" + false,
								feedItem.getCurrentProfileId(),
								getActivity()).execute();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		ivImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For video items the image tap is handed to the video marker, whose listener is
				// set further down in this method.
				if (feedItem.hasVideo()) {
					pictoVideo.performClick();
				}else{
					FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();
	
					if ( adapter.getType() == FeedFragmentBase.Type.FEED) {
						new FeedActionTask(feedItem, feedItem.getOriginalUrl(), feedItem.getCurrentProfileId(),
								getActivity()).executeAsync(null);
					} else {
						openFeed(feedItem);
					}
				}
			}
		});
		// A video item without a picture still shows the image area, which overrides the GONE set
		// above.
		if (feedItem.hasVideo()) {
			if(!feedItem.hasPicture()){
				brlImage.setVisibility(View.VISIBLE);
				ivImg.setVisibility(View.VISIBLE);
			}
			if (pictoVideo != null) {
				pictoVideo.setVisibility(View.VISIBLE);
				pictoVideo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.openVideo(feedItem.getDetail(), activity);
					}
				});
			}
		} else {
			if (pictoVideo != null) {
				pictoVideo.setVisibility(View.GONE);
				// Clearing the listener stops a cell that is bound again to a non-video item from
				// opening the previous item's video.
				pictoVideo.setOnClickListener(null);
			}
		}
	}

	/**
	 * Repeats the container's non-FEED steps: it sets the next key first, then runs the task with
	 * the same feed URL.
	 */
	private void openFeed(FeedItem feedItem) {
		try {
			feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
			new FeedActionTask(feedItem, "http://feed/"
					+ feedItem.getFeedId().toString() + "?" + false, feedItem
					.getCurrentProfileId(), getActivity()).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
